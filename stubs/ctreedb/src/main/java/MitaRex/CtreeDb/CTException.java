/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * the exception every call raises, carrying c-tree's error number and message.
 */
package MitaRex.CtreeDb;

public class CTException extends Exception {

    // c-tree error numbers the stand-in raises
    static final int KDUP_ERR = 2;        // key value already exists
    static final int FNOP_ERR = 12;       // could not open file
    static final int DCRT_ERR = 17;       // could not create data file
    static final int FNUM_ERR = 22;       // file number not in use
    static final int DLOK_ERR = 42;       // could not obtain data record lock
    static final int INOT_ERR = 101;      // could not satisfy ISAM search request
    static final int ASKY_ERR = 133;      // could not find the server
    static final int RNON_ERR = 401;      // no resources in this file
    static final int RNOT_ERR = 408;      // resource not found
    static final int DNOT_ERR = 438;      // no field definitions (DODA) in this file
        // c-treeDB layer errors
    static final int NOTACTIVE = 4012;    // object not active
    static final int NOTFOUND = 4024;     // field, index or segment not found
    static final int INVARG = 4007;       // invalid argument
    static final int NOTRAN = 4027;       // no transaction active
    static final int DUPNAME = 4028;      // name already in use
    static final int CNDX_ERR = 4049;     // conditional expression could not be parsed

    private final int errorCode;

    public CTException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int GetErrorCode() {
        return errorCode;
    }

    public String GetErrorMsg() {
        return getMessage();
    }
}
