package ctree.jdbc;

/**********************************************************************************************
 * This data structure is for the c-treeACE ODBC/JDBC partners.  These OEM constants define/declare
 * protocol info between partner client connection access and another partner's server backend.
 ***********************************************************************************************/
public interface ctreeOEM {
    /**
     * Same value as ctExpressLCBYTVAL in ctreeOEMX. Interface fields are implicitly public, static
     * and final.
     */
    final int ctLCBYT = 57;
}
