package MitaRex.Helper.VelraNix;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The MitaRexErrors class stores the errors
 *
 * An instance set up to store multiple Products, each with any number of errors.
 */
@XmlRootElement( name = "MitaRexErrors" )
@XmlAccessorType( XmlAccessType.NONE )
public class MitaRexErrors
{
	/** The Products node */
	@XmlElement( name = "Products" )
	private Products _products = new Products();

	public Products getProducts() 
	{
		// This is not null unless setProducts was given null.
		return this._products;
	}

	public void setProducts( Products products ) 
	{
		this._products = products;
	}
}
