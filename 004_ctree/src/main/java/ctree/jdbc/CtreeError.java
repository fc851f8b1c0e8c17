package ctree.jdbc;

/**
 * Classes implement this interface to use these constants unqualified. Every field is a
 * compile-time constant, so its value is copied into each class that uses it; after a change those
 * classes must be recompiled too.
 */
public interface CtreeError
{
    /* ctree error messages */

    public final static int STATUS_OK=0;
    /**
     * SQL_SUCCESS is an alias of STATUS_OK; both are 0.
     */
    public final static int SQL_SUCCESS=STATUS_OK;
    public final static int SQL_SUCCESS_WITH_INFO=1;
    public final static int SQL_NOT_FOUND=100;

    /**
     * The CTREE_ and DSN_ status codes are negative and the JDBC_ codes further down are positive,
     * so the sign tells the two groups apart.
     */
    public final static int CTREE_LPWD_ERR=-17451;
    public final static int CTREE_LSEC_ERR=-17941;
    public final static int CTREE_LSES_ERR=-17942;
    public final static int CTREE_LSEV_ERR=-17959;

    // Sizes of arrays for registered type, name, host names
    public final static int DSN_MAXNAME_LEN	 	 = 256;
    public final static int DSN_MAXIFCNAME_LEN	 = 32;
    public final static int DSN_MAXTPNAME_LEN	 = 256;
    public final static int DSN_MAXHOSTNAME_LEN	 = 256;
    public final static int DSN_MAXPROC	         = 100;
    public final static int DSN_MAXBUF_SZ        = 10000;
    public final static int DSN_MAX_STRSZ        = 1024;
    public final static int DSN_MAXARG           = 5;
    public final static int DSN_NBLOCK		 	 = 2;

    // dsn error
    public final static int DSN_STATUS_OK            = 0;
    /**
     * Values do not follow declaration order: DSN_NO_MEM is -30011, while the names after it start
     * again at -30002.
     */
    public final static int DSN_NO_MEM               = -30011;
    public final static int DSN_INV_HDL              = -30002;
    public final static int DSN_INV_INTERFACE        = -30003;
    public final static int DSN_INV_PROC             = -30004;
    public final static int DSN_ALREADY_ATCHD        = -30005;
    public final static int DSN_ENT_NOTFND           = -30006;
    public final static int DSN_ENT_EXISTS           = -30007;
    public final static int DSN_SIZE_MISMATCH        = -30008;
    public final static int DSN_INV_SVRID            = -30009;
    public final static int DSN_INV_REPLY            = -30010;
    public final static int DSN_XMIT_ERR             = -30031;
    public final static int DSN_RECV_ERR             = -30032;
    public final static int DSN_NO_DATA              = -30033;
    public final static int DSN_ERR_NWERR            = -30034;
    public final static int DSN_IN_PROCESS           = -30051;
    public final static int DSN_DAEMON_ERR           = -30061;
    public final static int DSN_ARGCNT_ERR           = -30062;
    public final static int DSN_IFACE_NFND           = -30063;
    public final static int DSN_INV_PROCID           = -30064;
    public final static int DSN_SVR_NOTAVL           = -30065;
    public final static int DSN_INV_CONFIG           = -30066;
    public final static int DSN_IFACE_NSUP           = -30067;  	//Iface not supported
    public final static int DSN_SERVICE_ERR          = -30091;
    public final static int DSN_HOST_ERR             = -30092;
    public final static int DSN_ACCEPT_ERR           = -30093;
    public final static int DSN_CONNECT_ERR          = -30094;
    public final static int DSN_BIND_ERR             = -30095;
    public final static int DSN_SOC_ERR              = -30096;
    public final static int DSN_HDLOPT_ERR           = -30097;
    public final static int DSN_ATTACH_TYPE_ERR      = -30098;
    public final static int DSN_MARSHAL_ERR          = -30099;
    public final static int DSN_UNMARSHAL_ERR        = -30100;
    public final static int DSN_INTERRUPTED          = -30101;
    public final static int DSN_ERR_NOTCOMPAT        = -30102;
    public final static int DSN_SOCKET_TIMEOUT       = -30103;

    // Size of the control info sent before the marshalled data
    public final static int DSN_CTLSZ 	= "0000".length();

    //The version supported by the client
    public final static int SNW_VERSION= 1400;

    // Size of header information preceding the packet
    public final static int HEADER_SIZE= 68;

    public final static int TPE_MAX_FLDLEN= 8192;
    public final static int TPE_EXT_MAX_FLDLEN= 32752;

    public final static int CONTROL_SIZE=4;

    /**
     * CtreeCltSvr accepts only SN_CLIENT and SN_SERVER; any other host type becomes SN_UNKNOWN.
     */
    public final static int SN_CLIENT= 0;
    public final static int SN_SERVER= 1;
    public final static int SN_UNKNOWN= 2;


    public final static short INPUT_PARAM = 0;
    public final static short INPUT_OUTPUT_PARAM = 1;

    public final static int READ_UNCOMMITTED = 0;
    public final static int READ_COMMITTED = 1;
    public final static int REPEATABLE_READ = 2;
    public final static int SERIALIZABLE = 3;

    //const defns for data types
    public final static short TPE_DT_ERR = -1;

    public final static short TPE_DT_CHAR = 1;
    public final static short TPE_DT_NUMERIC = 2;
    public final static short TPE_DT_SMALLINT = 3;
    public final static short TPE_DT_INTEGER = 4;
    public final static short TPE_DT_SMALLFLOAT = 5;
    /**
     * TPE_DT_REAL shares the value 5 with TPE_DT_SMALLFLOAT, so a switch may list only one of them
     * as a case label.
     */
    public final static short TPE_DT_REAL = 5;
    public final static short TPE_DT_FLOAT = 6;
    public final static short TPE_DT_DATE = 7;
    public final static short TPE_DT_MONEY = 8;
    public final static short TPE_DT_TIME = 9;
    public final static short TPE_DT_TIMESTAMP = 10;
    public final static short TPE_DT_TINYINT = 11;
    public final static short TPE_DT_BINARY = 12;
    public final static short TPE_DT_BIT = 13;
    public final static short TPE_DT_LVC = 14;
    public final static short TPE_DT_LVB = 15;
    public final static short TPE_DT_BIGINT = 16;


    public final static short TPE_DT_NCHAR = 17;
    public final static short TPE_DT_NVARCHAR = 18;
    public final static short TPE_DT_VARCHAR = 21;
    /**
     * CtreeLongDataInputStream reads CLOB and LVC as CHAR, NCLOB and NLVC as NCHAR, and BLOB and
     * LVB as BINARY. Any other type fails there with JDBC_ERR_INTYPES.
     */
    public final static short TPE_DT_BLOB     = 22;
    public final static short TPE_DT_CLOB = 23;
    public final static short TPE_DT_NLVC	  = 24;
    public final static short TPE_DT_NCLOB    = 25;
    public final static short TPE_DT_VARBINARY   = 26;
    public final static boolean DHSQL80 = false;

    /**
     * The length of "000", which is 3.
     */
    public final static int MAX_CHAR_SZ = "000".length();//Maximum size of an entry for the data type field

    /**
     * Because this is a constant false, the compiler can drop code guarded by if (debug).
     */
    public static final boolean debug = false;

    /* defn for datatype sizes */
    public final static int BOOL_SZ = 1;
    public final static int	BYTE_SZ = 1;
    public final static int SHORT_SZ = Integer.SIZE  / Byte.SIZE;
    /**
     * Sizes in bytes: INT_SZ 4, LONG_SZ 8, FLOAT_SZ 4, DOUBLE_SZ 8.
     */
    public final static int	INT_SZ = Integer.SIZE / Byte.SIZE;
    public final static int LONG_SZ = Long.SIZE / Byte.SIZE;
    public final static int FLOAT_SZ = Float.SIZE / Byte.SIZE;
    public final static int	DOUBLE_SZ = Double.SIZE / Byte.SIZE;

    /**
     * MAX_BYTE follows the extended limit, 32752, not TPE_MAX_FLDLEN.
     */
    public final static int MAX_BYTE= TPE_EXT_MAX_FLDLEN;
    public final static int TPE_MAX_FLDLEN_P1= 2001;
    public final static int TPE_BINARY_HDR_SZ=INT_SZ;
    /**
     * 8192 data bytes plus a 4-byte header, 8196 in all.
     */
    public final static int TPE_BINARY_DT_SZ= (TPE_MAX_FLDLEN+TPE_BINARY_HDR_SZ);
    public final static int TPE_NUMERIC_SIZE=16;
    /**
     * TPE_NUMERIC_SIZE plus 3, which is 19.
     */
    public final static int TPE_NUM_SZ= (TPE_NUMERIC_SIZE+3);

    /* Index to error messages */

    public final static int JDBC_ERR_CONNECT= 26001;
    public final static int JDBC_ERR_NOCONN= 26002;
    public final static int JDBC_ERR_NW= 26003;
    public final static int JDBC_ERR_URL= 26004;
    public final static int JDBC_ERR_HOST= 26006;
    public final static int JDBC_ERR_DAEMON= 26007;
    public final static int JDBC_ERR_SQLSVR= 26008;
    public final static int JDBC_ERR_SERVICE= 26009;
    public final static int JDBC_ERR_INVHOST= 26010;
    public final static int JDBC_ERR_NWERR= 26011;
    public final static int JDBC_ERR_INVPROTO= 26012;
    public final static int JDBC_ERR_INVHOSTNAME= 26013;
    public final static int JDBC_ERR_DUPCONNAME= 26014;
    public final static int JDBC_ERR_NOACTIVECONN= 26015;
    public final static int JDBC_ERR_MULTILOCALCON= 26016;
    public final static int JDBC_ERR_INVPROTOCOL= 26017;
    public final static int JDBC_ERR_EXCEEDEDMAXCON= 26018;
    public final static int JDBC_ERR_INVDATE= 26019;		/* invalid date */
    public final static int JDBC_ERR_INVDATESTR= 26020; 	/* invalid date string */
    public final static int JDBC_ERR_INVNUMBER= 26021;		/* invalid num */
    public final static int JDBC_ERR_INVNUMSTR= 26022;		/* invalid numstr */
    public final static int JDBC_ERR_INVTIME= 26023;		/* invalid time */
    public final static int JDBC_ERR_INVTIMESTR= 26024; 	/* invalid Time string */
    public final static int JDBC_ERR_INVTSSTR= 26025; 	/* invalid TS string */

    public final static int JDBC_ERR_INTERNAL= 26026;
    public final static int JDBC_ERR_NOMEM= 26027;
    public final static int JDBC_ERR_INTYPES= 26028;

   public final static int JDBC_ERR_NOINS= 26029;
   public final static int JDBC_ERR_NOTYET= 26030;
   public final static int JDBC_ERR_EXECSELECT= 26031 ;
   public final static int JDBC_ERR_NOTCLOSED= 26032;
   public final static int JDBC_ERR_NORESULT= 26033;
   public final static int JDBC_ERR_OVERFLOW= 26034;	 	  // Data overflow
   public final static int JDBC_ERR_NODB= 26035 ; 		// No database
   public final static int JDBC_ERR_DBNOTSTARTED= 26036;
   public final static int JDBC_ERR_INPUTSZHI= 26037;
   public final static int JDBC_ERR_BADSTMT= 26038;
   public final static int JDBC_ERR_BADPARAM= 26039;
   public final static int JDBC_ERR_NUMRANGE= 26040; 		 // numeric out of range
   public final static int JDBC_ERR_DATATRUNC= 26041; 	//! Data being truncated
   public final static int JDBC_ERR_RPC= 26042;
   public final static int JDBC_ERR_NOMEMORY= 26043;
   public final static int JDBC_ERR_NOTCLOSE= 26044;
   public final static int JDBC_ERR_SEQ= 26045;                /* Sequence Error */

   public final static int JDBC_ERR_NOTOPENED= 26046;

   public final static int JDBC_ERR_FETCHTYPE= 26047;

   public final static int JDBC_ERR_INVROW= 26048;		/* Invalid row */
   public final static int JDBC_ERR_INVCOL= 26049;		/* Invalid column */
 //The error returned while a transaction operation is attempted
// on a non transaction capable connection
   public final static int JDBC_ERR_CAPABLE= 26050;
 
   public final static int JDBC_ERR_TIMEOUT= 26051;  //transaction timeout
   public final static int JDBC_ERR_INVSTR= 26052;		/* Invalid string */
   public final static int JDBC_ERR_INVCUR= 26053;		/* Invalid Cursor */
   public final static int JDBC_ERR_DUPCUR= 26054;		/* Cursor already opened */
   public final static int JDBC_ERR_BADARG= 26055;		/* bad arguments */
   public final static int JDBC_ERR_RANGE= 26056;		/* range is out of bound */
   public final static int JDBC_ERR_CANCEL= 26057;		/* users cancelled */

   public final static int JDBC_ERR_SCALE= 26058;		/* Scale exceeds the value */
   public final static int JDBC_ERR_PREC= 26059;		/* Precision exceeds the value */
   public final static int JDBC_ERR_PARAMNUM= 26060;		/* Invalid Parameter number */
   public final static int JDBC_ERR_PARAMVAL= 26061;
   public final static int JDBC_ERR_CONREJECT= 26062;		/* Connection Rejected */
   public final static int JDBC_ERR_GEN= 26063;                /* General Error */
   public final static int JDBC_ERR_DISCONN= 26064;          //disconnected connections
   /**
    * CtreeClob raises this from position and truncate, which it does not support.
    */
   public final static int JDBC_ERR_NOTSUP= 26065;           //not yet supported
   public final static int JDBC_ERR_NODRIVER= 26066;         //driver incompatible
   public final static int JDBC_ERR_LOAD= 26067;             //load error
   public final static int JDBC_ERR_NOCURSOR= 26068;
   public final static int JDBC_ERR_RESDATATYPE= 26069;


  //Warning msges
   public final static int JDBC_WAR_DATATRUN= 26070;         //data truncated
   public final static int JDBC_WAR_COMPUTE=26071;
   public final static int JDBC_WAR_PARAMISMAT= 26072;//Preparestmt mismatch with RS
   public final static int JDBC_WAR_NOWHERECL= 26073;//No Where Clause used.
   public final static int JDBC_WAR_DEADLOCK=26074;
   public final static int JDBC_WAR_MAPNOTSUP=26075;
   public final static int JDBC_WAR_CALNOTSUP=26076;
   public final static int JDBC_WAR_NOPREFETCH=26077;
   public final static int JDBC_WAR_TYPENOTSUP=26078;
   /**
    * This warning is 26079, separate from the error JDBC_ERR_NOTSUP at 26065.
    */
   public final static int JDBC_WAR_NOTSUP= 26079;           //not yet supported


    //errors related to connection using URL
    public final static int JDBC_ERR_BAD_DBNAME=26080;
    public final static int JDBC_ERR_BAD_USERNAME=26081;
    public final static int JDBC_ERR_BAD_PASSWD=26082;
    public final static int JDBC_ERR_BAD_DBOPTIONS=26083;
    /**
     * This takes 26005, the value skipped between JDBC_ERR_URL and JDBC_ERR_HOST.
     */
    public final static int JDBC_ERR_LOGIN_TIMEOUT=26005;
	//
	// Code related to Batch 
	
    //This exception is to indicate that once we enter batch cannot use the execute prepared statements
    public final static int JDBC_ERR_BATCH_ACTIVE= 26084;
    
    //Batch inserts dont support Max param setting
    public final static int JDBC_ERR_BATCH_MAXPARAMNOTSUP=26085;
    
    //If all the variables are not bound a function is called will throw this.
    public final static int JDBC_ERR_BATCH_NOTALLVARBOUND=26086;
	
	//Code to indicate that thread spawning is not allowed.
	public final static int JDBC_ERR_THREADCREATIONDENIED=26087;

	//Invalid position in case of setString,setAsciiStream,setCharacterStream
	public final static int JDBC_ERR_INVPOS=26088;
	
	//Invalid length in case of setString etc.
	public final static int JDBC_ERR_INVLEN=26089;
	
	//Invalid offset
	public final static int JDBC_ERR_INVOFF=26090;
       
	//Operation not supported
	public final static int JDBC_ERR_UNSUPOPERATION=26091;
	
	//Invalid clientInfo property name
	public final static int JDBC_ERR_CLIINFO_INVNAME=26092;
	
	//Truncated malformed clientInfo property value
	public final static int JDBC_ERR_CLIINFO_TRUNC=26093;
	
	//This error code is for checking the object validity.
	public final static int JDBC_ERR_OBJNOTFOUND=26094;
	
	//Error to check if stmt is closed.
	public final static int JDBC_ERR_STMT_CLOSED=26095;
	
	public final static int JDBC_ERR_INVTIMEOUT=26096;

    // Client and server editions do not match
    public final static int JDBC_ERR_CLIENT_SERVER_EDITION_MISMATCH=26097;
    
    public final static int JDBC_WAR_CONCNOTSUP=26098;
    public final static int JDBC_WAR_HOLDNOTSUP=26099;
}
