package ctree.jdbc;

/**
 * <p>Interface for c-treeACE ODBC/JDBC partners.</p>
 * 
 * <p>The following OEM constants define/declare protocol info between partner
 * client connection access and another partner's server backend.</p>
 */
public interface ctreeOEMX
{
	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants.
	 */
	int ctExpressLCBYTVAL	= 57
		 ,ctExpressLCBYTRNG = 5
		 ,ctExpressLCBYTSRV	= 137
	;

}
