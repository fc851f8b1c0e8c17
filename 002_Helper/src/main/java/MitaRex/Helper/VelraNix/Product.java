/*
 * Holds one product's name, bound to a Name attribute, and its errors, bound to Error elements
 * inside an Errors wrapper, for JAXB within Products. The no-argument constructor is the one JAXB
 * needs when unmarshalling. contains scans the list for an error with a given numeric code.
 */
package MitaRex.Helper.VelraNix;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * The Product class stores the product name and its errors.
 *
 */
@XmlAccessorType( XmlAccessType.NONE )
class Product
{
	/** The errors of this product */
	@XmlElementWrapper(name="Errors")
	@XmlElement(name="Error")
	private ArrayList<Error>	_errors	= new ArrayList<Error>();

	/** The name of the product. */
	@XmlAttribute( name = "Name" )
	private String		_name;

	public Product()
	{
	}

	public Product( String name )
	{
		this._name	= name;
	}

	public ArrayList<Error> getErrors()
	{
		return _errors;
	}

	public void setErrors( ArrayList<Error> errors )
	{
		this._errors = errors;
	}

	public String getName()
	{
		return _name;
	}

	public void setName( String name )
	{
		_name = name;
	}
	/**
	 * Scans the errors in order and returns true at the first matching code. It returns false for
	 * an empty list.
	 */
	public boolean contains( int errors )
	{
		for( Error e : this._errors )
		{
			if( e.getCode() == errors)
			{
				return true;
			}
		}
		return false;	
	}
}
