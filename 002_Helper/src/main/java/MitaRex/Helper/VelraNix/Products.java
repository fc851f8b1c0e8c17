/*
 * Binds the list of Product elements under the Products node and offers lookup by product name.
 * contains and getProduct both scan the list in order, comparing names with equals, so the first
 * product with a given name wins. ErrorsTable calls contains before getProduct.
 */
package MitaRex.Helper.VelraNix;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Products class stores the Product and its errors.
 *
 */
@XmlAccessorType( XmlAccessType.NONE )
class Products
{
	/** The Product node */
	@XmlElement( name = "Product" )
	private ArrayList<Product>	_products	= new ArrayList<Product>();

	public Products()
	{
	}

	public ArrayList<Product> getProduct()
	{
		return _products;
	}

	public void setProduct( ArrayList<Product> products )
	{
		this._products = products;
	}
	public boolean contains( String product )
	{
		for( Product s : this._products )
		{
			if( s.getName().equals( product ))
			{
				return true;
			}
		}
		return false;
	}
	public Product getProduct( String product )
	{
		for( Product s : this._products )
		{
			if( s.getName().equals( product ))
			{
				return s;
			}
		}
		// Returns null when no product has that name. Callers check contains first.
		return null;
	}
	public void add( Product product ) 
	{
		_products.add( product );
	}
}
