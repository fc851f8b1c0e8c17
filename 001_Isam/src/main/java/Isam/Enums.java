package Isam;

/**
 * Class that contains all the enums. Every enum here is used in any of the
 * isam4j classes
 *
 */
public class Enums {

    private static final int ctLK_BLOCK = 1;
    private static final int ctENABLE = 2;
    private static final int ctREADREC = 4;
    private static final int ctLK_RECR = 512;
    private static final int ctSHADOW = 16;
    private static final int ctLOGFIL = 32;
    private static final int ctAUTOSAVE = 32768;
    private static final int ctSAVENV = 256;
    private static final int ctCOMMIT_SWAP = 16384;

    public static enum USER_PROF {

        NONE(0x0000),
        NTKEY(0x0001),
        SAVENV(0x0002),
        TRANREPL(0x0004),
        SERIAL(0x0008),
        MEMABS(0x0010),
        NDATA(0x0020),
        LOCLIB(0x0040),
        PTHTMP(0x0080),
        CODCNV(0x0100),
        CLRCHK(0x0200),
        CUSTOM(0x0400),
        ENCRYPT(0x0800),
        ADMSPCL(0x1000),
        LOGRED(0x2000),
        REPLWRT(0x4000);
        public int value;

        private USER_PROF(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }

        public static USER_PROF setValue(int value) {
            for (USER_PROF _value : USER_PROF.values()) {
                if (_value.value == value) {
                    return _value;
                }
            }
            return NONE;
        }
    }

    /**
     * Enumerator with the different modes for opening/creating files
     */
    public static enum FILE_MODE {

        /**
         * EXCLUSIVE, VIRTUAL and FIXED all carry 0, so they are aliases of one another and no bit
         * test can tell them apart. A mode is EXCLUSIVE, VIRTUAL or FIXED only in the sense that
         * the SHARED, PERMANENT or VLENGTH bit is clear.
         */
        EXCLUSIVE(0x0000), //default if not specified
        SHARED(0x0001),
        VIRTUAL(0x0000),  //default if not specified
        PERMANENT(0x0002),
        FIXED(0x0000),
        VLENGTH(0x0004),
        READFIL(0x0008),
        PREIMG(0x0010),
        /**
         * TRNLOG is 0x0030, which includes the PREIMG bit 0x0010. Any mode with TRNLOG set
         * therefore also tests true for PREIMG. A mode with only 0x0010 set is PREIMG but not
         * TRNLOG.
         */
        TRNLOG(0x0030),
        WRITETHRU(0x0040),
        CHECKLOCK(0x0080),
        DUPCHANEL(0x0100),
        SUPERFILE(0x0200),
        CHECKREAD(0x0400),
        DISABLERES(0x0800),
        ADMOPEN(0x1000),
        MIRROR_SKP(0x2000),
        OPENCRPT(0x4000),
        /**
         * LOGIDX is the top bit of 16. Through value() it becomes the short -32768, while the int
         * field stays 32768.
         */
        LOGIDX(0x8000);
        public int value;

        private FILE_MODE(int value) {
            this.value = value;
        }

        /**
         * This is a narrowing cast, so the result is only correct for values up to 0x7FFF. LOGIDX
         * (0x8000) comes out negative.
         */
        public short value() {
            return (short) value;
        }

        /**
         * This needs an exact match on the whole value, so an OR of several flags finds no
         * constant. Because values() runs in declaration order, 0 returns EXCLUSIVE rather than
         * VIRTUAL or FIXED.
         */
        public static FILE_MODE setValue(int value) {
            for (FILE_MODE _value : FILE_MODE.values()) {
                if (_value.value == value) {
                    return _value;
                }
            }
            return ADMOPEN;
        }

        /**
         * This lists the names of all non-zero flags fully contained in mode, in declaration
         * order, separated by ", ". If mode is 0, or has no known flag, the result is the empty
         * string. For example, 0x0031 gives "SHARED, PREIMG, TRNLOG".
         */
        public static String decodeMode(int mode) {
            String sfilmod = "";
            boolean bNothing = true;
            for (FILE_MODE each : FILE_MODE.values()) {
                // Zero-valued constants are skipped because (0 & mode) == 0 would match every
                // mode. Without this, the EXCLUSIVE, VIRTUAL and FIXED aliases would always be
                // listed.
                if (each.value > 0) {
                    // Every bit of a multi-bit flag must be present. For example, 0x0011 yields
                    // "SHARED, PREIMG" without TRNLOG, because TRNLOG also needs 0x0020.
                    if ((each.value & mode) == each.value) {
                        if (bNothing) {
                            bNothing = false;
                        } else {
                            sfilmod += ", ";
                        }
                        sfilmod += each.toString();
                    }
                }

            }
            return sfilmod;
        }
    }

    /**
     * Enumerator with the different modes for opening/creating files. The only
     * different with {@link FILE_MODE} is that this one is useful for decoding
     * the open mode.
     */
    public static enum FILE_MODE_DISPLAY {

        /**
         * FIXED is the only zero-valued constant in this enum, so setValue(0) returns FIXED. This
         * is the enum to use when a single name per value is needed for display.
         */
        FIXED(0x0000),
        SHARED(0x0001),
        PERMANENT(0x0002),
        VLENGTH(0x0004),
        READFIL(0x0008),
        PREIMG(0x0010),
        /**
         * As in FILE_MODE, TRNLOG (0x0030) contains the PREIMG bit, so decodeMode reports both
         * whenever TRNLOG is set.
         */
        TRNLOG(0x0030),
        WRITETHRU(0x0040),
        CHECKLOCK(0x0080),
        DUPCHANEL(0x0100),
        SUPERFILE(0x0200),
        CHECKREAD(0x0400),
        DISABLERES(0x0800),
        ADMOPEN(0x1000),
        MIRROR_SKP(0x2000),
        OPENCRPT(0x4000),
        LOGIDX(0x8000);
        public final int value;

        /**
         * This needs an exact match on the whole value; a combination of several flags matches no
         * constant.
         */
        public static FILE_MODE_DISPLAY setValue(int value) {
            for (FILE_MODE_DISPLAY _value : FILE_MODE_DISPLAY.values()) {
                if (_value.value == value) {
                    return _value;
                }
            }
            return FILE_MODE_DISPLAY.SHARED;
        }

        /**
         * This behaves exactly like FILE_MODE.decodeMode. Zero (FIXED) is never listed, and an
         * empty string means no non-zero flag was found. For example, 0x0006 gives "PERMANENT,
         * VLENGTH".
         */
        public static String decodeMode(int mode) {
            String sfilmod = "";
            boolean bNothing = true;
            for (FILE_MODE_DISPLAY each : FILE_MODE_DISPLAY.values()) {
                if (each.value > 0) {
                    if ((each.value & mode) == each.value) {
                        if (bNothing) {
                            bNothing = false;
                        } else {
                            sfilmod += ", ";
                        }
                        sfilmod += each.toString();
                    }
                }

            }
            return sfilmod;
        }

        private FILE_MODE_DISPLAY(int value) {
            this.value = value;
        }

        /**
         * Values above 0x7FFF become negative here; LOGIDX gives -32768.
         */
        public short value() {
            return (short) value;
        }
    }

    /**
     * enumerator with the different modes for getting names in the
     * {@link Isam.getnam()} call
     */
    public static enum GETNAM_MODE {

        FILNAM(0), //the name at the time of open
        FRSFLD(1),
        LSTFLD(2),
        IDXNAM(3),
        MIRNAM(4),
        OWNNAM(5),
        GRPNAM(6),
        DEXTNAM(7),
        IEXTNAM(8),
        /**
         * The codes from WRKDIR onward form a second range starting at 0x80. All of them still fit
         * in a positive short.
         */
        WRKDIR(0x80),
        FILPTH(0x81),
        MIRPTH(0x82),
        SRVNAM(0x83),
        FIRST_ITEM(0x84),
        NEXT_ITEM(0x85),
        ctNODEID(0x86);
        public final int value;

        private GETNAM_MODE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }
    }



    /**
     * enumerator with the different modes for getting field info in the
     * {@link getfil()} call
     */
    public static enum GETFIL_MODE {

        /**
         * Send value, not ordinal(). There is no constant for 8 or 9, so from LOGSIZ onward the
         * two differ (LOGSIZ has ordinal 8 but value 10).
         */
        RECLEN(0), //Length of logic record    
        KEYLEN(1), //Primary key length     
        FILTYP(2), //File type     
        FILMOD(3), //File permission 
        REVMAP(4), //Revision map 
        KEYTYP(5), //Key type  
        KEYDUP(6), //Key dup descriptor 
        NULKEY(7), //Key null value 
        LOGSIZ(10), //Length of logical record 
        PHYSIZ(11), //Length of physical record 
        NODSIZ(12), //Node size    
        KEYMEM(13), //Key memory bytes   
        KEYPAD(14), //Key pad byte    
        FLDELM(15), //Field element descriptor 
        RECPAD(16), //Data pad byte    
        MIRRST(17), //Mirror status    
        RELKEY(18), //Elkey entry div  
        PERMSK(19), //Permission mask   
        FILDEF(20), //File default permission
        ALIGNM(21), //File alignment   
        EXTSIZ(22), //Extent size    
        SUPTYP(23), //Super file type   
        SUPMBR(24), //Number of super file members 
        UPDFLG(25), //Unique key flag    
        XFLMOD(26), //Extended File mode flag  

        LXTSIZ(27), // Loaded Extent size
        FXTSIZ(28), // Loaded Extent size (grows)

        NKYMEM(29), // Non Inherited Key memory in bytes 
        PRTKEY(30), // Primary key size
        BEGBYT(31), // Record position of primary key start
        UNQKEY(32), // Unique key expression

        FLMODE2(33), //Permissions, File mode and Xfile mode
        FLMODE3(34), //Extended File mode flag2 

        FILEID(35), // Unique File ID
        TIMEID(36), // Unique Time ID (epoch secs)
        SERVID(37), // Unique Server ID


        // Partition Info
        FRSACTPRT(38), // First Active Partition
        LSTACTPRT(39), // Last Active Partition Partition
        NUMACTPRT(40); // Number active Partitions
        public final int value;

        private GETFIL_MODE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }
    }

    /**
     * Enum that contains the types of fields that you can define to a FCS
     * specification in the {@link FCS} object
     */
    public static enum SEG_MODE {

        /**
         * The first sixteen constants are type codes held in the low four bits. Exactly one of
         * them applies to a given mode.
         */
        REGSEG(0x0000),
        INTSEG(0x0001),
        UREGSEG(0x0002),
        SRLSEG(0x0003),
        VARSEG(0x0004),
        UVARSEG(0x0005),
        YOURSEG1(0x0006),
        YOURSEG2(0x0007),
        SGNSEG(0x0008),
        FLTSEG(0x0009),
        DECSEG(0x000A),
        BCDSEG(0x000B),
        SCHSEG(0x000C),
        USCHSEG(0x000D),
        VSCHSEG(0x000E),
        UVSCHSEG(0x000F),
        /**
         * RECBYT and SCHSRL use bit 0x0100 as part of the type code. That is why the type mask in
         * decodeMode is 0x010F and not 0x000F.
         */
        RECBYT(0x0100),
        SCHSRL(0x0101),
        /**
         * From here on the constants are single-bit modifiers outside the type mask, and they can
         * be OR-ed onto any type code.
         */
        DSCSEG(0x0010),
        ALTSEG(0x0020),
        ENDSEG(0x0040),
        UNCSEG(0x0080),
        GNXSEG(0x0400),
        NOTPRT(0x0200);
        public final int value;

        private SEG_MODE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }

        /**
         * This needs an exact match, so a type combined with a modifier (for example 0x0024) finds
         * no constant and falls back to REGSEG.
         */
        public static SEG_MODE setValue(int value) {
            for (SEG_MODE _value : SEG_MODE.values()) {
                if (_value.value == value) {
                    return _value;
                }
            }
            return SEG_MODE.REGSEG;
        }

        /**
         * This emits at most one type name, then every modifier bit present, in declaration order.
         * Unlike the FILE_MODE decoders it does print the zero type: mode 0 gives "REGSEG", and
         * 0x0010 gives "REGSEG, DSCSEG".
         */
        public static String decodeMode(int mode) {
            String sfielddescr = "";
            boolean bNothing = true;
            for (SEG_MODE each : SEG_MODE.values()) {
                // A constant counts as a type code when it has no bits outside 0x010F. This holds
                // for REGSEG through UVSCHSEG, RECBYT and SCHSRL.
                boolean isType = (each.value & ~0x010F) == 0;
                // Type codes are compared for equality against the masked mode, while modifiers
                // are tested bit by bit. For example, 0x0024 gives "VARSEG, ALTSEG" (0x0024 &
                // 0x010F = 0x0004). Masked values 0x0102 to 0x010F match no type name.
                if (isType ? ((mode & 0x010F) == each.value) : ((each.value & mode) == each.value)) {
                    if (bNothing) {
                        bNothing = false;
                    } else {
                        sfielddescr += ", ";
                    }
                    sfielddescr += each.toString();
                }
            }
            return sfielddescr;
        }
    }

    /**
     * Enum that contains the types of fields that you can define to a FCS
     * specification in the {@link FCS} object
     */
    public static enum KEY_TYPE {

        FIXED(0x0000),
        LEADING(0x0004),
        PADDING(0x0008),
        LEADPAD(0x000C);
        public final int value;

        private KEY_TYPE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }

        /**
         * Only bits 0x000C are examined, and the four constants cover all four possible values.
         * The result is therefore always exactly one name and never empty. For example, 0x000D
         * gives "LEADPAD".
         */
        public static String decodeMode(int mode) {
            String sfielddescr = "";
            boolean bNothing = true;
            for (KEY_TYPE each : KEY_TYPE.values()) {
                if ((mode & 0x000C) == each.value) {
                    if (bNothing) {
                        bNothing = false;
                    } else {
                        sfielddescr += ", ";
                    }
                    sfielddescr += each.toString();
                }
            }
            return sfielddescr;
        }
    }

    /**
     * Enum that contains the modes for getting operations in a transaction
     */
    public static enum LOG_MODE {

        /**
         * Values 1 to 7 form a plain number, not a set of flags: START (3) is not ALL plus LOG.
         */
        ALL(0x0001),
        LOG(0x0002),
        START(0x0003),
        LOG_EVEN(0x0004),
        LOG_ODD(0x0005),
        START_EVEN(0x0006),
        START_ODD(0x0007),
        /**
         * STATUS (8) has no mirror variant in this enum.
         */
        STATUS(0x0008),
        /**
         * The mirror variants OR bit 0x0010 onto the base mode. For example, ALL_MIRROR is 0x0011
         * and START_ODD_MIRROR is 0x0017.
         */
        ALL_MIRROR(0x0001 | 0x0010),
        LOG_MIRROR(0x0002 | 0x0010),
        START_MIRROR(0x0003 | 0x0010),
        LOG_EVEN_MIRROR(0x0004 | 0x0010),
        LOG_ODD_MIRROR(0x0005 | 0x0010),
        START_EVEN_MIRROR(0x0006 | 0x0010),
        START_ODD_MIRROR(0x0007 | 0x0010);
        public final int value;

        private LOG_MODE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }
    }

    /**
     * Enum that specify the mode you need to use in the IsamAdmin object
     */
    public static enum THREAD_MODE {

        /**
         * No automatic Thread creation, one IsamAdmin object per requested
         * operation.
         */
        AUTO(0),
        /**
         * No Automatic Thread Cleaning on.
         */
        FIXED(1);
        public final int value;

        private THREAD_MODE(int value) {
            this.value = value;
        }

        /**
         * This returns int, unlike most enums here, which narrow to short.
         */
        public int value() {
            return value;
        }
    }


     /** enum that contains the different transaction initialization modes */
    public static enum TRAN_BEGIN_MODE {

        /**
         * TRNLOG (0x0030) contains the PREIMG bit 0x0010, so passing TRNLOG already implies
         * PREIMG.
         */
        TRNLOG(0x0030),
        PREIMG(0x0010),
        ENABLE(2),
        READREC(4),
        LK_BLOCK(1),
        LK_RECR(0x0200),
        SAVENV(0x0100),
        /**
         * AUTOSAVE is 0x8000. It stays positive only because value() returns int; a short cast
         * would make it -32768.
         */
        AUTOSAVE(0x8000),
        COMMIT_SWAP(0x4000);
        public final int value;

        private TRAN_BEGIN_MODE(int value) {
            this.value = value;
        }

        /**
         * This returns int so that AUTOSAVE (0x8000) and flag combinations above 0x7FFF keep their
         * positive value.
         */
        public int value() {
            return value;
        }
    }

    /**
     * Enum that indicates the lock status after closing a file that is under
     * transaction mode
     */
    public static enum TRAN_END_MODE {

        FREE(0),
        KEEP(9),
        KEEP_OUT(41),
        KEEP_OUT_ALL(42);
        public final int value;

        private TRAN_END_MODE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }
    }

    /**
     * enum used to expose the file type when calling the
     * {@link Isam.getfil()} operation
     */
    public static enum FILE_TYPE {

        /**
         * UNKNOW is -1, which keeps that value through the short cast in value().
         */
        UNKNOW(-1),
        DATA_FILE(0),
        INDX_FILE(1),
        VDAT_FILE(2);
        public final int value;

        private FILE_TYPE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }
    }

    /**
     * enum that contains the Unify internal field type codes from the SCHEMA
     */
    public static enum FIELD_TYPE {

        BOOL(0x08),
        CHAR(0x10),
        CHARU(0x18),
        INT2(0x21),
        INT2U(0x29),
        INT4(0x33),
        INT4U(0x3B),
        /**
         * INT8 and INT8U are written in decimal, unlike the hex codes around them: 231 is 0xE7 and
         * 239 is 0xEF.
         */
        INT8(231),
        INT8U(239),
        MONEY(0x43),
        DATE(0x4B),
        TIME(0x53),
        SFLOAT(0x5B),
        DFLOAT(0x67),
        EFLOAT(0x77),
        TIMES(0x7C),
        ARRAY(0x80),
        CURRENCY(0x8F),
        NUMBER(0x69),
        FSTRING(0x90),
        FPSTRING(0x98),
        F2STRING(0xA0),
        F4STRING(0xA8),
        /**
         * Each variable-length string code is its fixed-length code plus 2. VSTRING is 0x92,
         * VPSTRING 0x9A, V2STRING 0xA2 and V4STRING 0xAA. These constants must stay declared after
         * the F*STRING constants they read, because a constant cannot be referred to before its
         * declaration.
         */
        VSTRING(FSTRING.value + 2),
        VPSTRING(FPSTRING.value + 2),
        V2STRING(F2STRING.value + 2),
        V4STRING(F4STRING.value + 2),
        UNICODE(0xB9),
        UNICODE2(0xC9),
        FUNICODE(0xB1),
        FUNICODE2(0xC1),
        XXX(0x7f),
        TIMESMS(0x101),
        TIMEMS(0x102),
        /**
         * UNKNOWN (999) is the value setValue returns for any unmatched code. A real code of 999
         * also maps here.
         */
        UNKNOWN(999);
        public final int value;

        private FIELD_TYPE(int value) {
            this.value = value;
        }

        public short value() {
            return (short) value;
        }

        /**
         * All FIELD_TYPE values are distinct, so the first match is the only match. A code that is
         * not listed yields UNKNOWN rather than null.
         */
        public static FIELD_TYPE setValue(int value) {
            for (FIELD_TYPE _value : FIELD_TYPE.values()) {
                if (_value.value == value) {
                    return _value;
                }
            }
            return FIELD_TYPE.UNKNOWN;
        }
    }


    /**
     * The values act as bits. SCHEMA_MAPandNAMES (0x3) is SCHEMA_MAP (0x1) OR SCHEMA_NAMES (0x2),
     * and SCHEMA_DODA (0x4) is a separate bit.
     */
    public static enum GETDODA_MODE {
        /**
         * Schema schema field names,table names, nls info
         */
        SCHEMA_MAP(0x1),
        /**
         * Dictionary schema, enums,names,functions,descriptions
         */
        SCHEMA_NAMES(0x2),
        /**
         * DODA and MAP
         */
        SCHEMA_MAPandNAMES(0x3) // DODA and MAP
        , /**
         * DODA schema, database objects
         */
        SCHEMA_DODA(0x4);
        public final int value;
        private GETDODA_MODE(int value) {
            this.value = value;
        }
        public short value() {
            return (short)value;
        }
    };
    /**
     * Extended X8_MODEs used in the {@link Isam.open()} and
     * {@link Isam.create()} calls
     */
    public static enum EXTENDED_MODE {

        /**
         * These are long because ctMEMFILE (0x80000000) does not fit in a positive int.
         */
        ctFRC2HDRS(0x00000002L),
        ctFILESEGM(0x00000008L),
        ctTRANDEP((0x00000010L)),
        ctFILEPOS8(0x00000040L),
        ctNOSPACHK(0x00000080L),
        ctNOENCRYP((0x00000100L)),
        ctTRANMODE(0x00000200L),
        ctPIMGMODE((0x00000400L)),
        ctRSTRDEL((0x00000800L)),
        ctNO2HDRS((0x00010000L)),
        ctLEXTSIZE(0x00020000L),
        ctFEXTSIZE(0x00040000L),
        ctMAXFILEZ(0x00080000L),
        ctSPACEAVL(0x00100000L),
        ctSEGAUTO(0x00200000L),
        ctPARTHOST(0x00400000L),
        ctPARTAUTO(0x00800000L),
        ctADD2END(0x10000000L),
        ct6BTRAN((0x20000000L)),
        ctNO6BTRAN((0x40000000L)),
        /**
         * ctMEMFILE is the top bit of 32. As a long it is 2147483648; as an int it would be
         * negative.
         */
        ctMEMFILE((0x80000000L));
        /**
         * value() returns the long unchanged; no narrowing happens here.
         */
        public final long value;

        private EXTENDED_MODE(long value) {
            this.value = value;
        }

        public long value() {
            return value;
        }

        /**
         * mode is an int. When its top bit is set, it is sign-extended to a long for the test
         * below. Since every constant fits in the low 32 bits, the extra high bits never cause a
         * false match, and ctMEMFILE is still found. For example, 0x00000042 gives "ctFRC2HDRS,
         * ctFILEPOS8".
         */
        public static String decodeX8Mode(int mode) {
            String sfilmod = "";
            boolean bNothing = true;
            for (EXTENDED_MODE each : EXTENDED_MODE.values()) {
                // The value > 0 check keeps any zero-valued constant from matching every mode. No
                // constant shown here is zero.
                if ( ((each.value > 0) && ((each.value & mode) == each.value))) {
                    if (bNothing) {
                        bNothing = false;
                    } else {
                        sfilmod += ", ";
                    }
                    sfilmod += each.toString();
                }
            }
            return sfilmod;
        }
    }

    /** enum that define the different modes for getting the status
     *  of the different UNIFY internal Resources and in the
     *  {@link Isam.freeResource()} call
     */
    public static enum RESOURCE_MODE {

        /**
         * Each constant is a single bit, so several can be combined with OR into one request.
         */
        LOCK(0x01),
        TYPNUM(0x02),
        TYPE(0x04),
        FIRST(0x08),
        NAME(0x10),
        POS(0x20),
        LENGTH(0x40),
        NEXT(0x80),
        UNAVL(0x100);
        public final int value;

        private RESOURCE_MODE(int value) {
            this.value = value;
        }

        /**
         * This returns int; every value fits without narrowing.
         */
        public int value() {
            return value;
        }
    }

    /**
     * Enum that contains all the UNIFY error codes that are returned from the
     * ISAM library.
     */
    public static enum ERROR_CODE {

        /**
         * The declaration order is not numeric (SORT_ERR 370 comes after 471). Iterate with
         * values() and compare value, never ordinal(). The enum has no lookup by value.
         */
        NO_ERROR(0), // 0 No error
        KDUP_ERR(2), // 2 Attempted to write a record which already exists
        KMAT_ERR(3), // 3 Primary key does not exist
        KDEL_ERR(4), // 4 Attempted to delete a record whichh does not exist
        KBLD_ERR(5), // 5 No primary key while creating a file
        BJMP_ERR(6), // 6 btree failure
        TUSR_ERR(7), // 7 Trying to access a file that is locked
        /**
         * Some codes are stored negative (FCNF_COD -8, FDEV_COD -9, BFIL_COD -539 and others),
         * while their trailing comments give the positive number. A match must compare the signed
         * value.
         */
        FCNF_COD(-8), // Warning: File not available 
        FDEV_COD(-9),// warning:  Trying to read/delete/update in a file open in write only
        SPAC_ERR(10), // 10 There is not enough disk space for the file or file hard coded too small    
        SPRM_ERR(11), // 11 No access permission for the file
        FNOP_ERR(12), // 12 Trying to access a closed file
        FUNK_ERR(13), // 13 Not allowed to create a new file with a file type which does not exist in the IDS
        FCRP_ERR(14), // 14 Not supported flag or mode
        FCMP_ERR(15), // 15 Illegal file descriptor name, key name or field name
        KCRAT_ERR(16), // 16 Key creation Error
        DCRAT_ERR(17), // 17 Data creation Error
        KOPN_ERR(18), // 18 File not found (key file)
        DOPN_ERR(19), // 19 File not found (data file) usually means that the name of the file+extension is more than 15/18 chars
        KMIN_ERR(20), // 20 Key value too small
        DREC_ERR(21), // 21 Data record number out of range or IDS mismatch
        FNUM_ERR(22), // 22 Trying to allocate more files than MAX_OPEN_FILES
        KMEM_ERR(23), // 23 Key exceeds keylimit specification
        FCLS_ERR(24), // 24 File has been physically closed but was not logically closed
        KLNK_ERR(25), // 25 Error in key file block structure
        FACS_ERR(26), // 26 Not a Dos Ascii file
        LBOF_ERR(27), // 27 Beginning of a file
        ZDRN_ERR(28), // 28 Zero length data record
        ZREC_ERR(29), // 29 Zero length record
        LEOF_ERR(30), // 30 Last record
        DELFLG_ERR(31), // 31 Data identified as deleted by deletion flag
        DDRN_ERR(32), // 32 Data identified as deleted by bad record number
        DNUL_ERR(33), // 33 Data identified as deleted by its first key byte
        PRDS_ERR(34), // 34 Data identified as deleted using the delete function
        SEEK_ERR(35), // 35 Attempt to seek to a non existent file address
        READ_ERR(36), // 36 Physical read error
        WRITE_ERR(37), // 37 Physical write error
        VRTO_ERR(38), // 38 Unsuported transaction operation on virtual file
        FULL_ERR(39), // 39 Record duplication function on fixed length record files    
        KSIZ_ERR(40), // 40 Key larger than maximum key length allowed
        UDLK_ERR(41), // 41 Trying to update a record without having the record lock
        DLOK_ERR(42), // 42 Already has a lock on the record
        FVER_ERR(43), // 43 Wrong file version
        OSRL_ERR(44), // 44 Trying to record lock on a on update record file within a transaction
        KLEN_ERR(45), // 45 Very odd
        FUSE_ERR(46), // 46 Wrong file use internal code
        FINT_ERR(47), // 47 Field conversion error
        FMOD_ERR(48), // 48 Wrong open mode
        FSAV_ERR(49), // 49 Warning: Trying to use an invalid  glock context
        LNOD_ERR(50), // 50 Illegal block address
        UNOD_ERR(51), // 51 Unformated block
        KTYP_ERR(52), // 52 Unavailable key file number
        FTYP_ERR(53), // 53 Can't compare strings/floats/dates as floats/integers/strings
        REDF_ERR(54), // 54 Attempt to read a virtual file in physical mode
        DLTF_ERR(55), // 55 Can't do a physical delete on a virtual file
        DLTP_ERR(56), // 56 Locking information not available for fixed length files
        DADV_ERR(57), // 57 Attempt to write forward on fixed length files
        KLOD_ERR(58), // 58 Can not read key file
        KLOR_ERR(59), // 59 Locking on read has a conflict
        KFRC_ERR(60), // 60 Warning: Key file is masked
        CTNL_ERR(61), // 61 Control file error (concurrency)
        LERR_ERR(62), // 62 Lock request error
        RSER_ERR(63), // 63 Resource is not available
        RLEN_ERR(64), // 64 Illegal resource length
        RMEM_ERR(65), // 65 Insufficient memory for resource
        RCHK_ERR(66), // 66 Resource has not been released in a previous call
        RENF_ERR(67), // 67 Resource entry not found
        LALC_ERR(68), // 68 Automatic unlock of locks on close
        BNOD_ERR(69), // 69 Bad Node detected (loaddynafiles)  
        TEXS_ERR(70), // 70 Attempt to begin an already started transaction
        TNON_ERR(71), // 71 Transaction definition not found  
        TSHD_ERR(72), // 72 Attempt to use a file in a transaction when this  
                      // process has not started the transaction
        TLOG_ERR(73), // 73 Warning: Error writing to log file  
        TRAC_ERR(74), // 74 Transaction creation failure  
        TROW_ERR(75), // 75 Transaction row not found  
        TBAD_ERR(76), // 76 Transaction row corrupted  
        TRNM_ERR(77), // 77 Transaction name not found  
        TABN_ERR(78), // 78 Transaction abend due to system error
        FLOG_ERR(79), // 79 File logical close error  
        BKEY_ERR(80), // 80 Bad formed secondary key detected 
        ATRN_ERR(81), // 81 Attempt to abort a non started transaction 
        UALC_ERR(82), // 82 Uid not in table  
        IALC_ERR(83), // 83 Illegal action to uid allocated  
        MUSR_ERR(84), // 84 Maximum number of users reached  
        LUPD_ERR(85), // 85 Error log update
        DEAD_ERR(86), // 86 Process recovered
        QIET_ERR(87), // 87 Change resource severity warnings  
        LMEM_ERR(88), // 88 Can't alloc 16K for transactions
        TMEM_ERR(89), // 89 Can't alloc local memory for transactions
        NQUE_ERR(90), // 90 No message on queue  
        QWRT_ERR(91), // 91 Error writing message queue
        QMRT_ERR(92), // 92 Message queue write error
        QRED_ERR(93), // 93 Message queue read error
        PNDG_ERR(94), // 94 Thread aborted
        STSK_ERR(95), // 95 Process table overflow
        LOPN_ERR(96), // 96 Log file error
        SUSR_ERR(97), // 97 Trying to change a user state which can not be changed
        BTMD_ERR(98), // 98 Unavailable transaction mode
        TTYP_ERR(99), // 99 Unlocking a record with a type lock context
        ICUR_ERR(100), // 100 Illegal persistent current set
        INOT_ERR(101), // 101 No isam internal memory
        INOD_ERR(102), // 102 Uid descriptor not found
        IGIN_ERR(103), // 103 Unable to get uid
        IFIL_ERR(104), // 104 File structure mismatch (ficr)
        IUND_ERR(105), // 105 Undefined error (ilok)
        IDRI_ERR(106), // 106 Error in wait lock
        IDRK_ERR(107), // 107 Unknow resource type
        IMKY_ERR(108), // 108 Message queue mark failure  
        IKRS_ERR(109), // 109 Unable to find resource
        ISRC_ERR(110), // 110 Resource counter mismatch
        IKRI_ERR(111), // 111 Resource initialization failure  
        IPND_ERR(112), // 112 Barrier in use
        INOL_ERR(113), // 113 No lock context exists
        IRED_ERR(114), // 114 Error handler invocation failure
        ISLN_ERR(115), // 115 Trying to unlock a not lock tioned lock
        IMOD_ERR(116), // 116 Internal mode error
        IMRI_ERR(117), // 117 Mark resource initialization failure
        SKEY_ERR(118), // 118 Error in KSM, corrupted key file
        RRLN_ERR(120), // 120 Record Locking Rebuild failed
        KBUF_ERR(121), // 121 Ksm data buffer overflow
        RMOD_ERR(122), // 122 Illegal resource operation
        RVHD_ERR(123), // 123 No resource header present
        INIX_ERR(124), // 124 Unable to compute internal index
        IINT_ERR(125), // 125 Unable to get internal memory after interrupt
        ABDR_ERR(126), // 126 Bad argument to aconv
        ARQS_ERR(127), // 127 Invalid access request
        ARSP_ERR(128), // 128 Invalid access response
        NINT_ERR(129), // 129 Invalid access data structure initialization  
        AFNM_ERR(130), // 130 Foreign machine file name truncated
        AFLN_ERR(131), // 131 Bad foreign stream lin
        ASPC_ERR(132), // 132 Buffer space overflow
        ASKY_ERR(133), // 133 Stream key missing
        ASID_ERR(134), // 134 Foreign machine software identification mismatch
        AAID_ERR(135), // 135 Foreign machine stream id not matched
        AMST_ERR(136), // 136 Illegal Internal isite st
        AMQZ_ERR(137), // 137 Error in Qsite atts
        AMRD_ERR(138), // 138 Illegal isite read pos
        ABNM_ERR(139), // 139 Foreign machine stream id checking disabled
        VMAX_ERR(140), // 140 Version Map size
        AMSG_ERR(141), // 141 Invalid access message
        SMXL_ERR(142), // 142 String maximum length reached
        SHND_ERR(143), // 143 Invalid handle
        QMEM_ERR(144), // 144 Message queue space overflow
        SCSF_ERR(145), // 145 To much simultaneous sessions from the local machine
  
        VDLK_ERR(146), // 146 Virtual delete without mandatory record lock
        VDLFLG_ERR(147), // 147 Trying to delete a already deleted datarecord in a virtual file
        VLEN_ERR(148), // 148 Bad Logical record length
        VRLN_ERR(149), // 149 Bad Physical record length
        SHUT_ERR(150), // 150 File system shut down
        STRN_ERR(151), // 151 File system shut down
        LEXT_ERR(152), // 152 Bad logical EOF position
        VBSZ_ERR(153), // 153 Trying overwrite (delete?) a valid datarecord in a virtual file
        VRCL_ERR(154), // 154 Unable to set packing on virtual datarecord
        SYST_ERR(155), // 155 could'nt lock system resources
  
        NTIM_ERR(156), // 156 No timeout value on datarecord lock
        VFLG_ERR(158), // 158 Wrong Virtual indicator flags
        VPNT_ERR(159), // 159  Virtual free pointer out of datarecords
  
        ITIM_ERR(160), // 160 Wrong Verdate compare or socket error
        SINA_ERR(161), // 161 Sock initialization error (winsock)
        SGON_ERR(162), // 162 Sock server goodby
        SFRE_ERR(163), // 163 Sock free
        SFIL_ERR(164), // 164 Sock file functions
        SNFB_ERR(165), // 165 Client session (socket) ended (reset?)
        SNMC_ERR(166), // 166 Notify method call error
        SRQS_ERR(167), // 167 No file context server state
        SRSP_ERR(168), // 168 No authentication response info
        TCRE_ERR(169), // 169 Could'nt create tplist (main)
        SFUN_ERR(170), // 170 possible SyncServer problem (not in local machine)
        SMSG_ERR(171), // 171 malformed message
        SSPC_ERR(172), // 172 out of memory on server machine
        SSKY_ERR(173), // 173 possible SyncServer problem
        SSID_ERR(174), // 174 File permission type mismatch on reopts
        SAMS_ERR(175), // 175 Could'nt alloc memory for sockets array or bnum
        SMST_ERR(176), // 176 Invalid session type
        SMQZ_ERR(177), // 177 Bad multiquery message
        SINM_ERR(178), // 178 Parity error
        SOUT_ERR(179), // 179 Mem alloc error (main thread)
        IKRU_ERR(180), // 180 Not resource space in net conversion
  
        IKMU_ERR(181), // 181 Netthread locks not initialized
        IKSR_ERR(182), // 182 Error on resource share info
        IDRU_ERR(183), // 183 Could'nt create datarecord for socket comunications
  
        ISDP_ERR(184), // 184 Password autentication internal state error
  
        ISAL_ERR(185), // 185 Can't alloc com semaphore
        ISNM_ERR(186), // 186 Socket buffer overwriten
        IRBF_ERR(187), // 187 Con alloc recbufs for fork thread
        ITBF_ERR(188), // 188 Can't alloc recbufs for fork thread
  
        IJSK_ERR(189), // 189 Job size important stack overwriten
        IJER_ERR(190), // 190 Error on job size messages
        IJNL_ERR(191), // 191 Bad job read lenth during messages
  
        IDSK_ERR(192), // 192 No space for std ou in socket machines
        IDER_ERR(193), // 193 Error on std ou in for socket machines
        IDNL_ERR(194), // 194 Bad stdou read length during messages
        IDMU_ERR(195), // 195 Stdou read/write wrong mutex
        ITML_ERR(196), // 196 Error converting multi aliasing
        IMEM_ERR(197), // 197 Can't alloc internal buffers
        BIFL_ERR(198), // 198 format mismatch (bk_rebuild)
        NSCH_ERR(199), // 199 No schema info
        RCRE_ERR(400), // 400 Cannot create resource in initialization
        RNON_ERR(401), // 401 Resource communication non initialized
        RXCL_ERR(402), // 402 Resource context corrupted
        RZRO_ERR(403), // 403 Impossible data record
        RBUF_ERR(404), // 404 No space in the buffer to hold the data
        RDUP_ERR(405), // 405 Attempt to add already existing resource
        RCSE_ERR(406), // 406 Resource server error
        RRED_ERR(407), // 407 Resource name already in use
        RNOT_ERR(408), // 408 Resource server not available
        RELN_ERR(409), // 409 Resource unable to load in boot time
        USTP_ERR(410), // 410 Stop called without preceding start
        BSUP_ERR(411), // 411 Start done after process has been started
        LCIP_ERR(412), // 412 Lock context in progress
        SDIR_ERR(413), // 413 Socket direction
        SNST_ERR(414), // 414 Socket state
        SADD_ERR(415), // 415 Socket address indicator
        SDEL_ERR(416), // 416 Socket lock request type
        SPAG_ERR(417), // 417 Socket data page type
        SNAM_ERR(418), // 418 Socket file name length
        SRCV_ERR(419), // 419 Socket lock context request type
        TPND_ERR(420), // 420 Foreground transaction being committed
        BTFL_ERR(421), // 421 Buffer filled during gtran call
        BTFN_ERR(422), // 422 Trying to register a transfer table of null lenght or mismatching with cur
        BTIC_ERR(423), // 423 Disk I/O Error on swap buffers
        BTAD_ERR(424), // 424 Memory allocation error
        BTIP_ERR(425), // 425 more than one null key log during gtran
        BTNO_ERR(426), // 426 getmask to illegal context of already started transaction
        BTST_ERR(427), // 427 Transaction state does not allow a gtran
        BTMT_ERR(428), // 428 Message type does not match the transaction state  
        BTBZ_ERR(429), // 429 GetImg to a record locked by other user
        BTRQ_ERR(430), // 430 Transaction version pointers overflow
        LAGR_ERR(431), // 431 Lease agreement type mismatch
        FLEN_ERR(432), // 432 Field has not enough space during schema creation with sppr
        SSCH_ERR(433), // 433 Schema not complete (sppr)
        DLEN_ERR(434), // 434 DIS record can't be added because different lenths (setdis)
        FMEM_ERR(435), // 435 Dis list doesn't match the maximum of files (setdis)
        DNUM_ERR(436), // 436 Number of elements on d list is different than the n (setdis)
        DADR_ERR(437), // 437 Bad dis address (defdis)
        DZRO_ERR(438), // 438 Dis field name length ie 0 (defdis)
        DCNV_ERR(439), // 439 Dis record lenth to big to be converted to ascii (defdis)
        DDDM_ERR(440), // 440 deftransfer table, blockdef1 or prepdef with another blockdef active on same file
        DMEM_ERR(441), // 441 Dis records overflow  (defdisrec)
        DAVL_ERR(442), // 442 Can't found field criteria (defdisrec)
        DSIZ_ERR(443), // 443 Dis size greater than keylimit
        DCRE_ERR(444), // 444 Error during structure creation (defdis)
        SDAT_ERR(445), // 445 Data field in schema does not match deffim lenth (defdis)
        BMOD_ERR(446), // 446 disk I/O error in swap transaction
        BOWN_ERR(447), // 447 wrong swipe after cc invalid
        DEFP_ERR(448), // 448 No default fim with a null criteria (defdis)
        DADM_ERR(449), // 449 Discant match equal record search to very large recnum (search.c)
        LUID_ERR(450), // 450 Lease associated uid does not match log uid of invoking process (sppr)
        LPWD_ERR(451), // 451 Lease associated password does not match log password of process (sppr)
        LSRV_ERR(452), // 452 Bad Lease associated server name (sppr)
        NSRV_ERR(453), // 453 Can't find sprr name definition in tables (sppr)
        NSUP_ERR(454), // 454 More than one db definition in separated pr names
        SGRP_ERR(455), // 455 Too much CACLs or DACLs (sppr)
        SACS_ERR(456), // 456 To much user-access on unix's groups (sppr)
        SPWD_ERR(457), // 457 lenth mismatch between pwd ids calc and sprr internal codes (sppr)
        SWRT_ERR(458), // 458 Can't prepare privileges to write passwords (sppr)
        SDLT_ERR(459), // 459 Can't prepare privileges to delete a pr definition (sppr)
        SRES_ERR(460), // 460 Can't prepare privileges to really delete the definition (sppr)
        SPER_ERR(461), // 461 Can't prepare privileges to really write the definition (sppr)
        SHDR_ERR(462), // 462 Wrong or unrecognized header (sppr)
        UQID_ERR(463), // 463 daemon alread started
        IISM_ERR(464), // 464 streaming address memory saturated
        IINI_ERR(465), // 465 Streaming address small buffer
        IIDT_ERR(466), // 466 Bad number of iterator transactions
        IINM_ERR(467), // 467 Memory saturated
        IITR_ERR(468), // 468 Bad iteratior activation context
        NGIO_ERR(469), // 469 Bad I/O from the plink layer
        LGST_ERR(470), // 470 Process status not allowed for logical system files
        JOBT_ERR(471), // 471 Too much concurrent application (mapping cgi apps)
  
  
        /**
         * SORT_ERR is declared out of numeric order, between 471 and 498.
         */
        SORT_ERR(370), // 370 Invalid sort request, can't open sort file
        NLOG_ERR(498), // 498 Bad log attachment during transaction restart recovery
        FIDD_ERR(499), // 499 Integrity data descriptor

        SQLINIT_ERR(500), // 500 - SQL Layer initialization failure
        SQLCONNECT_ERR(501), // 501 - SQL Layer Connection failure  
        SQL_REQUEST_ERROR(502), // 502 - Last SQL Request error
        SQL_INVALID_CONTINUE(503), // 503 - Fethch or Get information continue without call fetch/get first time or after continue result
        NSQL_ERR(504), // 504 - Not SQL Connection
        USQL_ERR(505), // 505 - Unknow SQL Fields type
        SRFL_ERR(506), // 506 - Socket Read File Error
        SRIO_ERR(507), // 507 - Socket Read I/O Error
        SRIN_ERR(508), // 508 - Socket Read with wrong internal state id
        DSRV_ERR(509), // 509 - Dual State Server Error on RLOG Actions
        RFCK_ERR(510), // 510 - Record information check sum error
        ILOP_ERR(511), // 511 - Link operation without any record
        DLOP_ERR(512), // 512 - Deviant logic operation, file already open
        SBLF_ERR(513), // 513 - Error on switching between files
        CQUE_ERR(514), // 514 - Artefact queue system error
        OIFL_ERR(515), // 515 - Removed LIVE file
        GNUL_ERR(516), // 516 - Interrupt on non null-key log
        GNOT_ERR(517), // 517 - Interrupt on non transaction state
        GEXS_ERR(518), // 518 - Null-key log on existing transaction error
        IEOF_ERR(519), // 519 - The current file in BTRV was requested for TRUNCATE
        HTRN_ERR(520), // 520 - Hyper transaction error

        BIDX_ERR(527), // 527 Can't build index
        SLEN_ERR(528), // 528 Bad schema match
        CHKP_ERR(529), // 529 Checkpoint error
        LMTC_ERR(530), // 530 Lock mutex locking error
        BREP_ERR(531), // 531 Bad report debugging frame error

        ASAV_ERR(532), // 532 Cannot do save env on trans log file
        MTRN_ERR(533), // 533 Transaction does not match
        OTRN_ERR(534), // 534 Transaction is overloaded
        REGC_ERR(535), // 535 Regional Client Access error (network layer)
        AREG_ERR(536), // 536 Regional Access error
        TCOL_ERR(537), // 537 image to large for page, triggers
        PIOT_ERR(538), // 538 Regional libraries not ready or loaded
        BFIL_COD(-539), // 539 Brute-force protection file created  

        PNUL_ERR(540), // 540 Previous Partition unlinked error  
        LWRT_ERR(541), // 541 Can't have write lock on that location  

        MCRE_ERR(542), // 542 Cant Create Mirror
        MOPN_ERR(543), // 543 Cant Open Mirror
        MCLS_ERR(544), // 544 Mirror not open
        MDLT_ERR(545), // 545 Cant delete MIrror due to error
        MWRT_ERR(546), // 546 Cant wrtie into mirror due to error
        MSAV_ERR(547), // 547 Cant sync Mirror
        MRED_ERR(548), // 548 Cant read delete mirror (not perm fix etc)
        MHDR_ERR(549), // 549 Cant create header dir (invalid)
        MSKP_ERR(550), // 550 Could not skip to mirror file
        MNOT_ERR(551), // 551 Could not find mirror file
        MSEG_ERR(552), // 552 Could not write mirror seglist
        FBEG_ERR(553), // 553 Could not write to FBEGIN
        ISRL_ERR(554),
        PREA_ERR(555), // 555 Pre Image write error

        PWRT_ERR(556), // 556 Partial only write error

        CWRT_ERR(557), // 557 File header not a live file
        PSAV_ERR(558), // 558 Partial save even error

        CSAV_ERR(559), // 559 Can't have a save in the middle of a commit
        SMON_ERR(560), // 560 Server monitor error

        DDMP_BEG(561), // 561 Datadump log-file begin
        DDMP_END(562), // 562 Datadump log-file end
        DDMP_ERR(563), // 563 Datadump log-file stack warning

        RCL1_ERR(570), // 570 Physical Lock context description mismatch
        RCL2_ERR(571), // 571 Physical Lock context no resources
        RCL3_ERR(572), // 572 Physical Lock context cannot obtain mutex
        RCL4_ERR(573), // 573 Physical Unlock context free resources mismatch
        RCL5_ERR(574), // 574 Physical Unlock context resource not found
        RCL6_ERR(575), // 575 Physical Lock context no lkgas found
        RCL7_ERR(576), // 576 Physical Lock or Unlock context can't get resource

        DWRT_ERR(577), // 577 Data wrote out of sequence /partial logging 
        LIVL_ERR(579), // 579 Partial logging invalid
        FSEC_ERR(580), // 580 FBegin section error
        EGRP_ERR(581), // 581 Empty eX8 Group
        KSML_ERR(582), // 582 Skipped key malloc error (too long)
        SAVL_ERR(583), // 583 Save error partial data entry too long

        LRSM_ERR(584), // 584 Logical memory alloc error (bootdefault)
        LVAL_ERR(585), // 585 Bad partition value in data range check

        MFID_COD(-586), // 586 File created in Otrn mode (register partial)

        CPND_COD(-587), // 587 Can't commit pending data
        CPND_ERR(588), // 588 No file recovery sem mutex to commit pending

        LADM_ERR(589), // 589 No quota on last adm user cgi
        
        NCON_ERR(590), // 590 Not getting connection info !!!
        OCON_ERR(591), // 591 Old connection driver not enabled
        ECON_ERR(592), // 592 Error returning connection info
        XUSR_ERR(593), // 593 Uid out of range (pr service)
        XUSR_COD(-594), // 594 Uid out of range (user machine)
        CLEN_ERR(595), // 595 Connection string exceeds 1024 chars
        CMIS_ERR(596), // 596 netlayer mismatch driver user mismatch
        CINI_ERR(597), // 597 unregistered connection
        CVAL_ERR(598), // 598 Connection members size mismatch
        DEXT_ERR(599), // 599  Error in disk extend
        CTHD_ERR(600), // 600 Error creating unify thread net driver

        VRFY_ERR(601), // 601 Verify error
        CMEM_ERR(602), // 602 Memory Alloc error (unify infos)
        FLEX_ERR(603), // 603 Virtual Tail file size error 
        FINC_ERR(604), // 604 Cant find include in advanced message  
        KSRL_ERR(605), // 605 Too long string in key !!!

        DCOD_ERR(606), // 606 Error on dynamic code calls
        RCOD_ERR(607), // 607 Network code // Didmisc action alternate code etc.

        IAIX_ERR(608), // 608 AIX Reverse tree alloc error

        LTPW_ERR(609), // 609 Local password too long
        HNUL_ERR(610), // 610 Null Hyper handle
        HLOG_ERR(611), // 611 Hyperlog error
        HSTR_ERR(612), // 612 Hyper open to start of transaction

        HONE_ERR(613), // 613 Hyper transaction to be created
        HMAP_ERR(614), // 614 Hyper Map test failure
        HIDX_ERR(615), // 615 Hyper test index error
        HACT_ERR(616), // 616 hyper active not in logic system error
        HNOT_ERR(617), // 617 Hyper logic ntran mismatch vs isam
        HENT_ERR(618), // 618 Invalid hyper entry
        HZRO_ERR(619), // 619 Entry with size zero / null test pointer
        HSIZ_ERR(620), // 620 Wrong hyper entry size
        HTYP_ERR( 621),// 621 Invalid Hyper entry type
        HMID_ERR (622),// 622 Can't Receive complete MID pack
        HMEM_ERR (623),// 623 No isam memory on Hyper lock request
        HNET_ERR (624),// 624 Net HCTL_RESP send error
        HMTC_ERR (625),// 625 Hyper bad used context
        HUND_ERR (626),// 626  Hyper Undeleted in non commit mode
        HUNK_ERR( 627),// 627 Hyper bad key context on hnxt/hprv
        HFIL_ERR( 628),// 628 File mismatch between hyper and sserv
        HTFL_ERR( 629),// 629 Unlink file not found in context man
        HUNX_ERR( 630), // 630 Hyper unused
  
        SSLO_ERR( 631),// 631 Superfile slot out of bounds
        LLOK_COD( -632),// 632 Loadlocktable - only debug
        NPLN_ERR (633),// 633 No available plink call
        NLEN_ERR( 634),// 634 Invalid local cgi drivers
        TSYC_ERR(635),// 635 Transfer file close (generic) during sync
        TSYF_ERR(636),// 636 Sync file mismatch
        TSYR_ERR(637), // 637 Sync remote file file mismatch
        TQUE_ERR(638), // 638 Tchat queue
        TZRO_ERR(639),// 639 Flushed rubbish in packet
        TINT_ERR(640),// 640 Unknown dir len
        TSYX_ERR(641),// 641 Tran abort error after sync
        EXCT_ERR(642),// 642 Found conflict on a not null user list context
        DPND_ERR(643),// 643 FCPY with mark DEL
        RDEL_COD(-644),// 644 Use TRand 
        CHGF_ERR(645), // 645 Nls Plink change case checked
        SDEP_ERR(646),// 646 Extended file max seg size has depen on curr fl sz

        E2GB_COD( -647),// 647 fcpy file 2 gb
        E4GB_COD( -648),// 648 use filepos8g

        DUPJ_ERR(650),// 650 Dup Jutil file
        DUPX_ERR(651),// 651 Dup Xml Schema
        DUPL_ERR(652),// 652 Dup Jutil file
        MAPL_ERR(653),// 653 map locking error
        TLNG_ERR(654),// 654 Table too long
        FREO_ERR (655),// 655 Invalid file read open Corrupted data
        LHDR_ERR(656),// 656 invalid live header

        CPYF_ERR(657),// 657 General copy error
        CPYW_ERR(658),// 658 Warning while copy
        CPYR_ERR(659),// 659 error  open source file
        CPYB_ERR(660),// 660 error creating backup file
        CPYX_ERR(661),// 661 error reading source file
        CPYJ_ERR(662),// 662 error in journal
        CPYL_ERR(663),// 663 error closing file
        LPRI_ERR(664),//664 Invalid locpri file   

        LMIR_ERR(665),//665 Mirror status problem during locking   
        LFRM_ERR (666),// 666 Wrong locpri format ---- 666 Number of files overflow
        MAXZ_ERR( 667),// 667 Maxrecs greater realfilesize (excepting virtual file without datarecords)
        LRGN_ERR(668),// 668 Region used not locdef'ed
        XCRE_ERR(669),// 669 Undefined crx create
        HMIN_ERR(670),// 670 Hyper idx data mismatch
        XOVR_ERR(671),// 671 Crx overwrite on reopt
        HDR8_ERR(672),// 672 Heade extend fatal error

        SIG8_ERR(673),// 673 Wrong signature on extended header
        SEGM_ERR(674),// 674 Can't malloc preallocated segment list
        SEGS_ERR(675),// 675 Error reading the segment list
        SEGO_ERR(676),// 676 Double open on segment list
        SEGD_ERR(677),// 677 Segments list already open on disk
        SEGN_ERR(678),// 678 No enough resource space
        SEGZ_ERR(679),// 679  Invalid new segment preallocate argument or
                       // New segment added not fit in file desc
        SEGC_ERR(680),// 680 No enough conventional memory with segment list
        SEGH_ERR(681),// 681 Bad file handle on freesegment
        SEGL_ERR(682),// 682 Segment list release fault
        SEGU_ERR(683), // 683  No free segments in the segment list
        SEGX_ERR(684), // 684  Bad segment size in the segment list
        SEGF_ERR(685),// 685 Bad segment fd in the segment list
        SEGR_ERR(686),// 686 Can't read  segmented extended data file
        SEGQ_ERR(687),// 687 Can't commit segmented extended data file
        SEGP_ERR(688),// 688 Can't write  segmented extended data file
        SEQ8_ERR(689),// 689 Seg returned extended size out of range
        CREQ_ERR(690),// 690 Cache send request
        CRSP_ERR(691),// 691 Cache receive response
        CRCQ_ERR(692),// 692 Cache receive request
        CRCP_ERR(693),// 693 Cache send response
        NUNC_ERR(694),// 694 Imput Cache commit error

        BSPC_ERR(695),// 695 Lost blocks on superfile, failed super file commit.
        SEGK_ERR(696),// 696 Segment memory tail end, can't verify file/block integrity.

        DSPC_ERR(697),// 697 Out of disk space
        OSEG_ERR (700),// 700 files registered as superfile they are live even in read-only mode
        CSEG_ERR (701),// 701 Value out of range for disk extension
        ASEG_ERR (702),// 702 Bad segment argument
        HSEG_ERR (703), // 703 Disk Segment open error
        SSEG_ERR (704), // 704 Can't open segment file
        DSEG_ERR (705), // 705 Dynamic Segment is invalid_
        NSEG_ERR (706), // 706 Segment FNUM exausted
        USEG_ERR ( 707), // 707 SOM not supported
        MBSP_ERR ( 708),// 708 Error setting mbr to super file
        MBNM_ERR (709), // 709 Name of super file memeber has mallocation error
        MBFM_ERR (710), // 710 Superfile member is not compatible with superfile
        DIDX_ERR (711),// 711 Bad device index on super file info

        PLOW_ERR(712),// 712 Too far backwards step on cur path (data files on lower layer)
        PHST_ERR(713),// 713 Hosting can't set extended properties
        PMBR_ERR(714),// 714 Hosting active, unable really add/replace member
        PNOT_ERR(715),// 715 Hosting logic, partition can't be find
        PXPR_ERR(716),// 716 Can't xopen on a proposal partition
        POVR_ERR(717),// 717 Partitioning overlapping value option
        PUSD_ERR(718),// 718 Partitioning Unused
        PPND_ERR(719),// 719 Partioning pending values
        PPRG_ERR(720),// 720 No valid pprg informtion defins,
        PARC_ERR(721),// 721 Hosting archive open error
        PLST_ERR(722),// 722 Partition Last activity pending restore
        PTRY_ERR(723),// 723 Partitioning overflow retyr dumb
        PCRP_ERR(724),// 724 Partitioning Corrupted
        PVRN_ERR(725),// 725 Verification error
        PPRG_COD(-726),// 726 changes on partitioning defnitions pending
        PFMD_ERR(727),// 727 Wrong superfile hosting bitmask;
        PSUP_ERR(728),// 728 Super member file not found
        PUNQ_ERR(729),// 729 Unique key violated
        PHGH_ERR(730),// 730 Invalid hosting partition
        PRIK_ERR(731),// 731 Invalid restore key context
        UMOD_ERR(732),// 732 Xfile bitmask flags mismatch

        PMOP_ERR(733),// 733 Wrong partition open mode
        EXTH_ERR(734),// 734 External hosting id found
        CUNF_ERR(735),// 735 //User file not found (suitable for cgi-exe's )
        AOVR_ERR(736),// 736 //Audit overflow
        PMTC_ERR(737),// 737  //Data content partition bad state computation
        MINT_ERR(738),// 738  //Bad mirror initiation error
        FFLT_ERR(739),// 739  //Cliam free ses lock filter
        DDCR_ERR(740),// 740  //Part distributed create members no
        DDDR_ERR(741),// 741  //Part distributed create members retry dumb
  
        S6BT_ERR(742), // 742 Sync block transfer error

        SFHI_ERR(743),// 743 network vfile seek to end
        FREL_ERR(744),// 744 Freezed release error

        R6BT_ERR(745),// 745 Rsnyc receive block type error
        ACHN_ERR(746),// 746 Aux channel error
        RSYN_ERR(747),// 747 Unlink rsync error
        REXT_ERR(748),// 748 Rsync bad message
        PBAD_ERR(749),// 749 Bad base partition info
        ICUV_ERR(750),// 750 DmsCreateUserFile no virtual

        CHKM_ERR(751),// 751 Cheksum mirror error
        LSET_ERR(752),// 752 FCNTL locks for advanced multithread error

        SPCL_ERR(753),// 753 aliased special characters filter

        QOWN_ERR(754),// 754 enqueue current user limit or not current user(on reopened context
        SQUE_ERR(755),// 755 Saved dynamic segment overrides queue temp
        NACT_ERR(756),// 756 Call to F_SETLK for active locks failed

        STPU_ERR(757),// 757 Invalid selecting, not limited or unique index

        QNOT_ERR(758),// 758 LESS THAN PAGE NO ITEMS
        QUIN_ERR(759),// 759 INVALID SQL SCHEMA INSUFFICIENT UNIQUE PK

        XMON_ERR(760),// 760 transition monitor overflow
        NMON_ERR(761),// 761 no transition hosting registered
        NRNG_ERR(762),// 762 number range limit on integer

        /**
         * ORNG_COD and MSTK_COD are positive despite the _COD suffix, so the suffix does not
         * predict the sign.
         */
        ORNG_COD(763),// 763 out of range on external hosting info
        CRNG_ERR(764),// 764 caution out of range

        CIOB_ERR(765),// 765 // cpy from/to inter ob
        VCLS_ERR(766),// 766 // read after vclose
        FALG_ERR(767),// 767 // invalid file alignment
        CMLK_ERR(768),// 768 Multithread lock naming collision error

        CULK_ERR(769),// 769 Multithread lock naming collision error
        XTRN_ERR(770),// 770 Bad XID format
        COMP_ERR(771),// 771 Compare field mismatch
        PLAT_ERR(772),// 772 Invalid PLATFORM specification in QNX/LINIX
        SREP_ERR(773),// 773 No space for data replication in server restart
        SMEM_ERR(774),// 774 Memalloc error during data replication
        UNQK_ERR(775),// 775 Unique key not on log (integrity data replication)
        SUPR_ERR(776),// 776 Suport error error iid field alias
        REPU_ERR(777),// 777 Remote uid not found (xuser exists but not vuser, remuser does not exist not in datassert)
        REPI_ERR(778),// 778 iid field not found (replacing SUPR_ERR)
        REPR_ERR(779),// 779 Field key agains uid field in table, remote uid field is a key
        REPA_ERR(780),// 780 // Are not registered import and export
        REPC_ERR(781),// 781 // Remote uid not found on dmsAuthRemote
        UCMP_ERR(782),// 782 // Use datassert comparsion (datconv)
        IITI_ERR(783),// 783 // iid field iid alias

        LDPI_ERR(784),// 784 // Ldp connexion fail 2 to 1
        LDPC_ERR(785),// 785 // Not found server(connexion) side ldp
        LDPB_ERR(786),// 786 // Not found client(connexion) side ldp
        LDPA_ERR(787),// 787 // Error on accessing argument ldp state
        LDPG_ERR(788),// 788 // Ldp version compatibility
        LGRP_ERR(789),// 789 // Data record len greater isam limits
        LSST_ERR(790),// 790 // Wrong LSST authentication info
        LSSK_ERR(791),// 791 // Unsupported virtual scan error
        XSHT_ERR(792),// 792 // salpro datascript close not allowed on dont close
        PKSP_ERR(793),// 793 // Pack key insuficient space
        XBUF_ERR(794),// 794 // Extfile server response to big

        VTSM_COD(-795),// 795 // Home file
        FCPY_ERR(796),// 796 // FSEEK file to  position or EOF
        DRST_ERR(797),// 797 // Updating set_dr file directory
        FBLK_ERR(798),// 798 // Attempt to lock nested transaction box if forward enabled
        FBLK_RDO(799),// 799 // Fioouttimeout on read req
        TDEP_ERR(800),// 800 // TP Commit
        FBLK_PND(801),// 801 // Lcrdunlock last unlock page error
        FBLK_SUP(802),// 802 // Lcrdlock after lrdt
        LNEW_ERR(803),// 803 // Couple of new suport error codes
        SETO_ERR(804),// 804 // Seto/setu invalid curr chain
        MSTK_ERR(805),// 805 // TP Commit bad msg size header
        KCON_ERR(806),// 806 // TP Commit bad size key description
        MSTK_COD(807),// 807  //TP Commit bad msg size header
        TRQS_ERR(808),// 808 // trst tpcommit begin or end error
        TRSP_ERR(809),// 809 // trst tpcommit begin/prepare results mismatch
        SLOG_ERR(810),// 810 // switch out of space for logical datastream
        IAPI_ERR(811),// 811 // Integrity api(checksum) error
        ZRCZ_ERR(812),// 812 // Dataget returned record but size is zero no limit
        UBLK_ERR(813),// 813 // Unbuffered error
        FBLK_ACT(814),// 814 // Lock transactional file already locked
        FBLK_NTF(815),// 815 // Lcrdgpg record deleted in other transaction

        QTUQ_ERR(816),// 816 // Multithread error finalizing queued transactions
        QTAB_ERR(817),// 817 // Transaction transaction backup creation failure

        QTFB_ERR(818),// 818 // Multithread error mapping live file in context dbfile
        QTBB_ERR(819),// 819 // Multithread error unable back live file and pend on only live file
        QTBK_PND(820),// 820 // Multithread error enqueued transactions has blocked in lock after release lock
        MLAB_ERR(821),// 821 // Log manager transactional context abend
        MLHG_ERR(822),// 822 // Log manager transactional context high level
        TRAB_COD(-823),// 823 // Trid transaction has found aborted on search
        MIMP_ERR(824),// 824 // Replication\Mirror integrity error
        QTOP_ERR(825),// 825 // Opposite queued thread still running
        QBAD_ERR(826),// 826 // Bad request queue context during queued commit
        UTIM_OUT(827),// 827 // Update   (tplist  hwnd )
        ICUV_COD(-828),// 828 // Iiddmsoutcursqlval test error
        ICUV_REB(-829),// 829 // Iiddmsoutcursqlval debug only
        TTAB_ERR(830),// 830 // Transactional transaction creation failure
        TTHG_ERR(831),// 831 // Transactional transaction high level error
        ITMP_COD(-832),// 832 // Multitable driver bad table definition
        XNOD_ERR(833),// 833 // print invalid iid returns null
        XCON_ERR(834),// 834 // print invalid context

        TRAB_ERR(835),// 835 // Trid transaction has found aborted on reading the last log commit record
        LCON_ERR(836),// 836 // Win code pair
        IDUP_COD(-837),// 837 // Xid  insert pairs
        CEXC_ERR(838),// 838 // Computef error
        CTRN_ERR(839),// 839 // unreselng
        CTRN_COD(-840),// 840 // unreselng cod
        SHMC_ERR(841),// 841 // Shared memory segment error
        FBLK_ABT(842),// 842 // Intersec filter block creation failure
        QTBK_ABT(843),// 843 // multithreaded commit error (isamio, data files)
        BTNO_COD(-844),// 844 // after start log trans only
        DNCT_ERR(845),// 845 // unsupported operation (date number)
        DNCT_XCL(846),// 846 // xcl flag
        RPTD_ERR(847),// 847 // RepeatedBlocking responsible unlocking
        RDND_COD(-848),// 848 // repeated datarecord do no repeat
        SAVP_COD(-849),// 849 // Datacall do not continue to partition
        TR_CLIL_ERR(850),// 850 // TR_CLIL_ERR -> Client Call Error
        TR_RMAP_ERR(851),// 851 //TR_RMAP_ERR -> Client Map Calc Error
        TR_RATR_ERR(852),// 852 // TR_RATR_ERR -> Server ATRN Error
        TR_FNOD_ERR(853),// 853 // TR_FNOD_ERR -> File Node Error
        TR_REDF_ERR(854),// 854 // TR_REDF_ERR -> Reading File Error
        TR_SAVP_ERR(855),// 855 // TR_SAVP_ERR -> Partition Save Error
        TR_RDIF_ERR(856),// 856 // TR_RDIF_ERR -> Reading File Server Error
        TR_KTFM_ERR(857), // 857 // TR_KTFM_ERR -> Key File Open Error
        TR_NSUP_ERR(858), // 858 // TR_NSUP_ERR -> Not Super File Server Error
        UVRC_ERR(859),// 859 //  //Uvrcd context

        UVRS_ERR(860)// 860 //   Bad uvrt size
        ;

        public final int value;

        private ERROR_CODE(int value) {
            this.value = value;
        }

        /**
         * Every code lies between -848 and 860, so the short cast loses nothing.
         */
        public short value() {
            return (short) value;
        }
        }
    }
