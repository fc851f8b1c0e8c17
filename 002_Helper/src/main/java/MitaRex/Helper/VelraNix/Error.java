package MitaRex.Helper.VelraNix;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Error class stores one error: its code, symbolic name and description.
 *
 */
@XmlAccessorType( XmlAccessType.NONE )
class Error
{
	/** The error code. */
	@XmlAttribute( name = "Code" )
	private int		_code;

	/** The symbolic constant of the error. */
	@XmlAttribute( name = "Symbol" )
	private String		_symbolicName;

	/** The description of the error. */
	@XmlElement( name = "Description" )
	private String		_description;

	public Error()
	{
	}

	public int getCode()
	{
		return _code;
	}

	public String getSymbolicName()
	{
		return _symbolicName;
	}

	public String getDescription()
	{
		return _description;
	}
}
