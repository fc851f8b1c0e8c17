/*
 * Plain mutable data holders are grouped as static nested classes inside one outer class that has
 * no fields or methods of its own. Some classes take every value through a constructor and store
 * it unchanged. The others have no declared constructor, or only one that allocates arrays, so
 * callers create them with new and then set the public fields one at a time. Numbers start at
 * zero, strings at null, and most array fields are allocated at fixed lengths when the object is
 * built. No class checks its input, and the classes share no state with each other, so only
 * construction has to come before field access.
 */
package ServerMonitor;

/**
 * Each nested class is static, so callers create it as new Structures.CtFileInfo(...) without any
 * Structures instance.
 */
public class Structures {

    /**
     * The constructor sets all five values, but the fields are public and not final, so any holder
     * of the object can change them later.
     */
    public static class CtFileInfo {

        public int filno;               /* file number */
        public int status;              /* status of the file */
        /**
         * filtyp and suptyp are Java char values, unsigned 16-bit from 0 to 65535; a numeric code
         * must be cast in, e.g. (char)65 stores 'A'.
         */
        public char filtyp;             /* file type */
        public char suptyp;
        public String filnam;           /* file name */

        /**
         * Copies each argument into the field of the same name with no checks, so a null filnam is
         * kept as null and the string reference itself is stored.
         */
        public CtFileInfo(int filno, int status, char filtyp, char suptyp, String filnam) {
            this.filno = filno;
            this.status = status;
            this.filtyp = filtyp;
            this.suptyp = suptyp;
            this.filnam = filnam;
        }

    }

    /**
     * The only constructor sets all three fields, so every CtUserInfo built this way carries a
     * task id, the user's file number and a name, which may be null.
     */
    public static class CtUserInfo {

        public int taskid;
        public int ufilno;           /* user's internal file number */
        public String usrnam;

        public CtUserInfo(int taskid, int ufilno, String usrnam) {
            this.taskid = taskid;
            this.ufilno = ufilno;
            this.usrnam = usrnam;
        }

    }

    /**
     * All five values come in through the constructor and are stored as given; nothing limits
     * loktyp or waitcnt to any range.
     */
    public static class CtLockInfo {

        /**
         * recbyt is a long, so byte positions above 2,147,483,647 fit here, unlike the int fields
         * beside it.
         */
        public long recbyt;             /* record byte position */
        public int loktyp;              /* lock type */
        public int taskid;              /* who has it locked */
        public int waitcnt;             /* how many waiting on it? */
        public String usrnam;

        /**
         * Parameters arrive in field order; recbyt is the only long, so an int argument passed
         * there widens without a cast.
         */
        public CtLockInfo(long recbyt, int loktyp, int taskid, int waitcnt, String usrnam) {
            this.recbyt = recbyt;
            this.loktyp = loktyp;
            this.taskid = taskid;
            this.waitcnt = waitcnt;
            this.usrnam = usrnam;
        }

    }

    /**
     * Thirteen public fields are set by one constructor in declaration order; the class has no
     * other behaviour.
     */
    public static class MUSRPRF
    {
        /**
         * utaskid and uactflg are short, so callers must cast an int in; (short)40000 stores
         * -25536 because the value wraps modulo 65536.
         */
        public short utaskid;       // Task id
        public short uactflg;	// Active flag
        public String uname;	// User name
        public String ucominfo;
        public String urqst;
        public int umemsum; 	// Current memory usage
        public int ulogtim; 	// Login time
        public int ucurtim; 	// Current system timer value
        public int urqstim;
        public int utrntim;
        public int unbrfil;
        public int urqstfn;
        public String unodnam;	// Computer nodename
        
        /**
         * Seven of these parameters are consecutive-type ints (umemsum through urqstfn), so
         * swapping two of them still compiles; argument position is the only thing that routes
         * each value to its field.
         */
        public MUSRPRF(short utaskid, short uactflg, String uname, String ucominfo, String urqst, int umemsum, int ulogtim, int ucurtim, int urqstim, int utrntim, int unbrfil, int urqstfn, String unodnam) {
            this.utaskid = utaskid;
            this.uactflg = uactflg;
            this.uname = uname;
            this.ucominfo = ucominfo;
            this.urqst = urqst;
            this.umemsum = umemsum;
            this.ulogtim = ulogtim;
            this.ucurtim = ucurtim;
            this.urqstim = urqstim;
            this.utrntim = utrntim;
            this.unbrfil = unbrfil;
            this.urqstfn = urqstfn;
            this.unodnam = unodnam;
        }
    }
    
    /**
     * With no declared constructor, new GUMS() yields zero numbers, null strings and the four
     * preallocated arrays; callers then fill the fields one by one.
     */
    public static class GUMS {
                
        public int client_ver;
        public int server_ver;
        public int fixlen;
        public int varlen;
        public int contents;
        public int unused;
        
        public long snapshottm;         /* relative time of snapshot */
        public long strntsum;
        public long strntmax;
        public long scthrtimbas;

        public long strntbox;
        /**
         * avail8, smarktim and smarkcnt hold 8 elements and strntdet holds 24, so index 8 of
         * avail8 throws ArrayIndexOutOfBoundsException; because the fields are not final, a caller
         * can replace an array with one of another length.
         */
        public long[] avail8 = new long[8];
        public long[] smarktim = new long[8];
        public int[] smarkcnt = new int[8];
        public int[] strntdet = new int[24];
        public int slOWNR;
        public int sisolev;
        public int sctops;                      /* ops counter */
        public int sctstate;                    /* returned state */
        public int sabnlog;
        public int strntcnt;
        public int sctutrbeg;                   /* trans begun counter */
        public int sctutrend;                   /* trans ended counter */
        public int sctutrabt;                   /* trans aborted counter */
        public int snbrfile;
        public int slogtime;
        public int srqstime;
        public int srqsfunc;
        public int srqssubf;
        public int sactflag;
        public int sct_trdflg;
        public int sabnflg;
        public int sctusrprf;
        public int sctumxfil;                   /* max fil */
        public int scthghfil;                   /* high file# */
        public int sloktry;                     /* loktry */
        public int slokhlk;                     /* lokhlk */
        public int slokblk;                     /* lokblk */
        public int slokhbk;                     /* lokhbk */
        public int slokdlk;                     /* lokdlk */
        public int slokdny;                     /* lokdny */
        public int slokfre;                     /* lokfre */
        public int slokrel;                     /* lokrel */
        public int slokcur;                     /* lokcur */
        public int sblkcur;                     /* blkcur */
        public int sctstat2;                    /* returned extra info */
        public int slokkil;                     /* lokkil */
        
        /**
         * The address is kept both as an int and as a String; a new object has 0 and null.
         */
        public int sipaddr;
        public String sip6addr;
        public int avail4;
        public int avail41;
        public int avail42;
        
        /**
         * Byte fields hold -128 to 127, so (byte)200 reads back as -56, and an unsigned reading
         * needs a mask: -56 & 0xFF gives 200.
         */
        public byte clflvr;             /* client flavor */
        public byte clalgn;             /* client alignment */
        public byte clpntr;             /* client pointer size */
        public byte sflvr;
	public byte salgn;
	public byte spntr;
	/**
	 * availt has 26 elements, all zero until written.
	 */
	public byte[] availt = new byte[26];
        
        public String snodname;
	public String sct_userid;

    }

    /**
     * Like GUMS, this has only the implicit no-argument constructor, so every field is set by the
     * caller after new GFMS().
     */
    public static class GFMS {

        public int client_ver;
        public int server_ver;
        public int fixlen;
        public int varlen;
        public long snapshottm;    /* relative time of snapshot */
        public long phyrec;
        public long numrec;             /* numrecs */
        public long sernum;             /* serial number */
        public long nument;
        public long hghtrn;             /* transaction high */
        public long tstamp;             /* modify timestamp */
        public long mxfilz;             /* max file size */
        public long fredops;
        public long fredbyt;
        public long fwrtops;            /* file write ops */
        public long fwrtbyt;            /* file write bytes */
        public long scthrtimbas;
        public long mhghbyt;            /* high byte # */
        public long fredtim;
        public long fwrttim;
        /**
         * avail8 has 6 elements here, not 8 as in GUMS; fields sharing a name across these classes
         * do not share sizes, so code copying between them must check lengths.
         */
        public long[] avail8 = new long[6];
        public int idxhgt;
        public int fileid;
        public int servid;
        public int timeid;
        public int nodsiz;
        public int reclen;
        public int logtyp;
        public int maxkbl;
        public int maxkbn;
        /**
         * filtyp and suptyp are int here but char in CtFileInfo, so moving a value across needs a
         * cast, and (char) keeps only the low 16 bits, e.g. 65601 becomes 65 ('A').
         */
        public int filtyp;              /* type */
        public int keylen;
        public int kmem;
        public int nmem;
        public int suptyp;
        public int maxmrk;
        public int hdrseq;
        public int floktry;
        public int flokhlk;
        public int flokblk;
        public int flokhbk;
        public int flokdlk;
        public int flokdny;
        public int flokfre;
        public int flokrel;
        public int flokcur;
        public int fblkcur;
        public int datlmt;
        public int datspl;
        public int bufcnt;
        public int datcnt;
        public int numchn;
        public int fusrcnt;             /* users */
        public int memcnt;
        public int hghcnt;
        public int flokkil;
        /**
         * avail4 is an int[5] array here, while GUMS declares avail4 as a single int.
         */
        public int[] avail4 = new int[5];
        public int contents;
        public int segmax;
        public int seglst;
        public byte updflg;             /* update */
        public byte ktype;
        public byte autodup;
        public byte deltyp;
        public byte keypad;
        public byte flflvr;             /* file flavor */
        public byte flalgn;             /* file alignment */
        public byte flpntr;             /* file pointer size */
        public byte sflvr;
        public byte salgn;
        public byte spntr;
        /**
         * availt holds 9 bytes here, against 26 in GUMS.
         */
        public byte[] availt = new byte[9];
        public String filename;
    }

    /**
     * The only class with an explicit constructor; Java runs the field initializers first and the
     * constructor body after them.
     */
    public static class GSMS {

        public int client_ver;
        public int server_ver;
        public int fixlen;
        public int varlen;
        public int contents;
        public int logsets;
        public long snapshottm;         /* relative time of snapshot */
        public long sctdnd_red;
        public long sctdnd_wrt;
        public long sctdnd_rwt;
        public long sctdnd_abn;
        public long sctdnd_rmv;
        public long sctdnd_non;
        public long sctloktry;
        public long sctlokhlk;
        public long sctlokdny;
        public long sctlokblk;
        public long sctlokhbk;
        public long sctlokdlk;
        public long sctlokfre;
        public long sctlokrel;
        public long sctlokcur;
        public long sctblkcur;
        public long scttrntim;          /* trans elapsed time */
        public long scttrncnt;          /* trans completed */
        public long scttrnmax;          /* max trans time */
        public int sct_compflg3;
        public long sctrqtmonint;
        public long scttot_call;        /* client # requests */
        public long scttot_recv;        /* elapsed in rcv */
        public long scttot_work;        /* work */
        public long scttot_send;        /* elapsed in snd */
        public long sctmemhgh;
        public long sctmemsum;
        public long sct_dbrqs;
        public long sct_dbhit;
        public long sct_ibrqs;
        public long sct_ibhit;
        public long sct_rdops;
        public long sct_rdbyt;
        public long sct_wrops;
        public long sct_wrbyt;
        public long sct_rcops;
        public long sct_rcbyt;
        public long sct_wcops;
        public long sct_wcbyt;
        public long sctwlgops;
        public long sctwlgbyt;
        public long sctrlgops;
        public long sctrlgbyt;
        public long sctxlgops;
        public long sctxlgbyt;
        public long sct_trbeg;
        public long sct_trend;
        public long sct_trabt;
        public long sct_trsav;
        public long sct_trrst;
        public long sct_trfls;
        public long sctsync_dosfls;
        public long sctsync_logfil;
        public long sctsync_regfil;
        public long scthrtimbas;
        public long sctchkpnttim;       /* elapsed in checkpointing */
        public long sctchkpntsiz;
        /**
         * sctchkpnt and stimchk are each allocated with 8 longs when the object is built.
         */
        public long[] sctchkpnt = new long[8];
        public long sctcmtdlytry;
        public long sctcmtdlycnt;
        public long sctcmtdlycoh;
        public long sctcmtcohmax;
        public long sctcmtdlyclr;
        public long sctcmtlopclr;
        public long sctcmtdlynot;
        public long sctcmtlopfls;
        public long sctcmtdlydfr;
        public int sctcmtlopmax;
        public int sctcmtmaxadp;
        public long sctcmtavgadp;
        public long sctcmtlopfls2;
        public long[] stimchk = new long[8];
        public long selapwrktim;
        public long selapsrvtim;
        public long sctcmtblktim;
        public long sctcmtclrtim;
        public long stimchktarget;
        public long stimchkconsec;
        public long stimchkavg;
        public long sctcmtdlyfls;
        public long sctcmtfls;
        public long sctbegfls;
        public long sctidxfls;
        public long sctupdfls;
        public long sctcmtavgdfr;
        public long sctcmtmaxdfr;
        public long sctcmtdlyfls2;
        public long scttrnbox;
        public long sctlogfls;
        public long sctlogtim;
        /**
         * available81 has no initializer; the constructor gives it 2 elements, so it is non-null
         * once construction ends.
         */
        public long[] available81;
        public long sctSQLmemsum;
        public long sctDBmemsum;
        public long sctredcmtlpc;
        public long sctrepfls;
        public long sctchkbufwrt;
        public long sctchkchewrt;
        /**
         * scttrndet holds 24 ints, the same length as strntdet in GUMS.
         */
        public int[] scttrndet = new int[24];
        public int sctactfil;
        public int scttotfil;
        public int scttotblk;
        public int sctactfilx;
        public int scttotfilx;
        public int scttotblkx;
        public int sctnusers;
        public int sctnusersx;
        public int sctloknm;
        public int sctloknmx;
        public int sct_mxbuf;
        public int sctbufcnt;
        public int sctbufhgh;
        public int sct_dxbuf;
        public int sctdatcnt;
        public int sctdathgh;
        public int scmtblkseq;
        public int sct_compflg;
        public int sct_compflg2;
        public int sct_diagflg;
        public int sct_diagflg2;
        public int sct_cmtdly;
        public int sct_chkdly;
        public int sct_cmtscl;
        public int sct_cmtbas;
        public int stimchkusec;
        public int stimchkiter;
        public int sct_udefer_thld;
        public int sct_udefer_64yd;
        public int sctITIMretry;
        public int sctTPNDretry;
        public int sctITIMlimit;
        public int sctITIMfailed;
        public int sctredcmtdfr;
        public int sctredcmtlpr;
        public int sctITIMdefer;
        public long sctismaddcnt;
        public long sctismdelcnt;
        public int sct_dxspllmt;
        public int sct_dxsplcnt;
        public int sct_dxsplhgh;
        public int sctcpcnt;
        public int sct_numvfil;
        public int sct_avlfil;
        public int sctactusr;
        public int sct_nutcnt;
        public int sct_nupcnt;
        public int sct_dutcnt;
        public int sct_dupcnt;
        public int sctwatshtdwn;
        public long sct_wrtcmp;
        public long sct_no_cmp;
        public long sct_tp_cmp;
        public long sct_rj_cmp;
        public long sct_bytcmp;
        public int sctlogcmpfloor;
        public int sctlogcmpfactor;
        /**
         * These two are short, so they top out at 32767; a larger int forced in by cast wraps to a
         * negative value.
         */
        public short sct_mxfil;
        public short sct_ndsec;
        public byte sflvr;             /* flavor of running server */
        public byte salgn;
        public byte spntr;
        /**
         * availt is a single byte here, not an array as in GUMS and GFMS.
         */
        public byte availt;
        
        public long sctlokkil;          /* lokkil */
        public long sctismupdcnt;
        public long sctismredcnt;
        public long sctloktim;
        public long sctlokcnt;
        public long sctlokmax;
        public long sctlokbox;
        /**
         * sctlokdet and sctxlkdet are each allocated with 16 ints.
         */
        public int[] sctlokdet = new int[16];
        public long sctxlktim;
        public long sctxlkcnt;
        public long sctxlkmax;
        public long sctxlkbox;
        public int[] sctxlkdet = new int[16];
        /**
         * description stays null until a caller assigns it.
         */
        public String description;      /* server description string */
        public int sctcurusr;
        public int sctmaxusr;
        public int scti_svvr;
        public int sctioblkretry;
        public int sct_compflg4;
        public int sct_dxscan;
        public int sct_dxscancnt;
        public int sct_dxscanhgh;
        public int sct_hbTbuf;
        public int sct_hbRbuf;
        public int sct_hbTcac;
        public int sct_hbRcac;
        public int sct_diagflg3;
        public int sctmldmsec;
        /**
         * avail1 gets 2 elements in the constructor.
         */
        public int[] avail1;
        public long sctdatflschk;
        public long sctdatfls;
        public long sctmldfls;
        /**
         * avail82 gets 3 elements in the constructor.
         */
        public long[] avail82;
        public long sctntdfls;
        public long sctntifls;
        public int sctntdlmt;
        public int sctntilmt;
        public int sctntdage;
        public int sctntiage;
        public int sctntdbkt;
        public int sctntdbkc;
        public int sctntibkt;
        public int sctntibkc;
        public int sctntdmax;
        public int sctntimax;
        /**
         * The _2 fields repeat the types of the unsuffixed group above, long pair first and then
         * ten ints, so the two groups can be filled in the same order.
         */
        public long sctntdfls_2;
        public long sctntifls_2;
        public int sctntdlmt_2;
        public int sctntilmt_2;
        public int sctntdage_2;
        public int sctntiage_2;
        public int sctntdbkt_2;
        public int sctntdbkc_2;
        public int sctntibkt_2;
        public int sctntibkc_2;
        public int sctntdmax_2;
        public int sctntimax_2;

        /**
         * Because field initializers run first, after this body every array field of GSMS is
         * non-null: sctchkpnt and stimchk with 8 elements each, scttrndet with 24, sctlokdet and
         * sctxlkdet with 16 each, and available81, avail82 and avail1 with 2, 3 and 2.
         */
        public GSMS() {
            available81 = new long[2];
            avail82 = new long[3];
            avail1 = new int[2];
        }
    }

    /**
     * SQLS has only the implicit constructor; the explicit 0 on client_ver is the same value an
     * int field gets by default, so every number starts at zero.
     */
    public static class SQLS {
        public int client_ver = 0;
        public int server_ver;
        public int fixlen;
        public int varlen;
        public int contents;
        public int unused;
        public long snapshottm;

        public long sctmemhgh;
        public long sctmemsum;
        public long sctdscrqs;
        public long sctdschit;
        public long sctsscrqs;
        public long sctsschit;
        public int sctmemcnt;
        public int sctdsctot;
        public int sctdschgh;
        public int sctdscmax;
        public int sctssctot;
        public int sctsschgh;
        public int sctsscmax;
        public byte sflvr;
	public byte salgn;
	public byte spntr;
	/**
	 * availt is a single byte here, as in GSMS.
	 */
	public byte availt;
        public int sctdyn;
        public int sctsta;
        public int sctloc;
        public int sctlsctot;
        public int sctlschgh;
        public int sctlscmax;
        /**
         * These two counters are long while the neighbouring count fields are int, so they can
         * pass 2,147,483,647 without wrapping.
         */
        public long sctlscrqs;
        public long sctlschit;
        
        public long sctidxonly;
        public long sctidxrec;

    }

    /**
     * Holds one triple of two ints and a long, all set by the constructor and stored unchanged.
     */
    public static class WRKSTT {

        public int fnc;
        /**
         * cnt is an int, so if a caller increments it past 2,147,483,647 it wraps to
         * -2,147,483,648; tim is a long and does not hit that limit there.
         */
        public int cnt;
        public long tim;

        public WRKSTT(int fnc, int cnt, long tim) {
            this.fnc = fnc;
            this.cnt = cnt;
            this.tim = tim;
        }
    }

    /**
     * There is no constructor and no array, so every field of a new HistoryHeader is zero until
     * assigned.
     */
    public static class HistoryHeader {

        public int recbyt;
        /**
         * trntyp, trnusr, membno and imgmap are short among int fields; an int stored here must be
         * cast and keeps only its low 16 bits, e.g. (short)65535 is -1.
         */
        public short trntyp;
        public int tranno;
        public int tranno2;
        public int trntim;
        public short trnusr;
        public int lognum;
        public int logpos;
        public int imglen;
        public short membno;
        public int rechgh;
        public short imgmap;
        public int trnfil;

    }

    /**
     * All four fields start at zero; recordMark is a short, and the three length fields are ints.
     */
    public static class RecordHeader {

        public short recordMark;
        public int length;
        public int totalLength;
        public int utilizedLength;

    }
    
}
