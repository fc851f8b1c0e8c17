/*
 * Holds fixed, stateless constants for the driver. These are identity and version values, the
 * default port as a string, and the protocol and subprotocol parts of a jdbc:ctree URL. They also
 * include logon-security sizes and hash-format flags, key-exchange settings, and block sizes.
 */
package ctree.jdbc;

public class CtreeCustom
{
    /**
     * These are compile-time constants, so javac inlines them into the classes that read them. A
     * changed value only takes effect in those classes once they are recompiled.
     */
    public final static int DH_MAJOR_VERSION = 1160;
    public final static int DH_MINOR_VERSION = 64930;
    public final static int DH_JDBC_MAJOR_VERSION = 11;
    public final static int DH_JDBC_MINOR_VERSION = 6;
    public final static String DH_PRODUCT_NAME = "c-treeACE SQL";
    public final static String DH_ACCESS_VERSION = "11.5.1.64930";
    public final static String DH_DRIVER_VERSION = "11.5.1.64930";
    public final static String DH_DRIVER_NAME = "ctree.jdbc.ctreeDriver";
    public final static String DH_VENDOR = "c-treeACE";
    public final static String DH_PORT_STRING = "6597";
    public final static String DH_PROTOCOL = "jdbc";
    public final static String DH_SUB_PROTOCOL = "ctree";
    public final static String DH_TRANSPORT = "T";
    public final static String DH_STORAGE_MANAGER_ID = "store_in_dharma";
    public final static String DH_DBA_NAME = "admin";

    // Prefix for login names; none is used
    public static String getPowner(String loginName)
    {
	return "";
    }


    //
    // Logon security parameters
    //

    public static final int LOGONSEC          		= 1;
    public static final int LOGONSECHSHLEN1   		= 16;
    public static final int LOGONSECHDRLEN1   		= 4;
    public static final int LOGONSECVER1      		= 1;

    // Version 1 number of password specific Z blocks
    public static final int PWZ1              		= 10;
    public static final int PWDLEN            		= 1;

    /**
     * LOGONSECVER sits beside the version 1 values above. The PWS, PWH and PWZ sizes and the LSBLK
     * offsets below use the version 2 numbering.
     */
    public  final static int LOGONSECVER      		= 2;

    public static final int PWS               		= 32;
    public static final int PWH               		= 64;
    public static final int PWZ               		= 64;

    // Version 2 logon security block layout
    public static final int LSBLK_HDR_LEN     		= (PWDLEN*4);
    /**
     * Worked layout: the header is PWDLEN*4 = 4 bytes. The salt starts at offset 4 and runs PWS =
     * 32 bytes. The random part starts at 36 for another 32 bytes, so SIZEOF_LSBLK is 68.
     */
    public static final int LSBLK_SALT_OFFSET 		= (LSBLK_HDR_LEN);
    public static final int LSBLK_RAND_OFFSET 		= (LSBLK_SALT_OFFSET+PWS);
    public static final int SIZEOF_LSBLK      		= (LSBLK_RAND_OFFSET+PWS);

    // Password hash format flags
    public final static int ctPwdHsh				= 0x0008;
    /**
     * The three hash-format flags use distinct bits (0x08, 0x10, 0x20), so they can be combined
     * with OR and tested with AND.
     */
    public final static int ctPwdHs2				= 0x0010;
    public final static int ctPwdKeyExchg			= 0x0020;

    // Do key exchange
    public final static int KEY_EXCHANGE			= 1;
    public final static int CTKXVER				= 1; // Client and server key exchange version
    // PASS values
    public static final int CVBLKSIZ          		= 8;
    public static final int PWDSEC_BLKSIZ     		= 16;

    // ========================= version management ==========================
    public final static int ctVER_MAJOR			= 11;
    public final static int ctVER_MINOR			= 5; 	   // decimal
    public final static int ctVER_MINI			= 1;
    public final static int ctVER_REVSN			= 64930;
    public final static int ctVER_REAL_REVSN            = 206561;
    public final static int ctVER_BASE_REVSN            = 0;

    public final static int PRODUCT_EDITION         = 1;
}
