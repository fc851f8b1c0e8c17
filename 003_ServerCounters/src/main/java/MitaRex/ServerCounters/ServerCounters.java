/*
 * Describes the counters shown for one kind of server statistics and refreshes them through a
 * CtreeMonitor session. The constructor picks the kind from COUNTERS_TYPE and fills the instance's
 * counters list in a fixed order, and the first instance also fills two shared static label lists.
 * After setSession, each update measures the seconds since the last call, fetches the matching
 * snapshot or array, checks the server's byte order against the client's and hands every counter
 * its value. The static scthrtimbas is shared, so one instance's update changes what others use.
 * Other methods list users, read one profile and switch function timing.
 */
package MitaRex.ServerCounters;

import ServerMonitor.CtreeMonitor;
import ServerMonitor.Enums;
import ServerMonitor.Structures;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


/**
 * An instance is bound to one COUNTERS_TYPE for its whole life. cType is assigned only in the
 * constructor and update dispatches on it, so watching another kind of statistics needs another
 * instance. The counters list belongs to each instance, while categories, countersTypes,
 * scthrtimbas and clientByteOrder are static and seen by every instance at once.
 */
public class ServerCounters {
	public static final int ctGSMSvern = 18;

	/**
	 * Status codes returned by update and kept in the error field. The methods shown here only
	 * ever produce NO_ERROR and INVALID_SESSION. error is written only when session is null, and
	 * nothing here clears it, so after one such call getError keeps reporting INVALID_SESSION even
	 * when later calls succeed.
	 */
	public enum ERROR {
		NO_ERROR(0),
		LOST_CONNECTION(1),
		INVALID_SESSION(-1);
		
		/**
		 * The code as an int, fixed per constant when the enum is initialised and never changed
		 * afterwards.
		 */
		public final int value;

		private ERROR(int value) {
			this.value = value;
		}
		
		/**
		 * Narrows the code to a short for callers that want that width. 0, 1 and -1 all fit in a
		 * short, so the cast never alters the value.
		 */
		public short value() {
			return (short)value;
		}
	}

	// Class COUNTERS_TYPE defines in enum format
	// the valid counter types
	public enum COUNTERS_TYPE
	{
		/**
		 * Each constant selects both a constructor branch and an update branch. SYSTEM_CONFIG
		 * reads the SysCfg int array. SYSTEM_SNAPSHOT, USER_SNAPSHOT, FILE_SNAPSHOT and
		 * SQL_SNAPSHOT each read the matching snapshot structure. IO_PERF reads IOPerformanceX,
		 * and FUNCTIONS reads a system snapshot and then the function table. CONN_USERS has no
		 * branch in either place, so its counters list stays empty and update reads nothing for
		 * it.
		 */
		SYSTEM_CONFIG,
		SYSTEM_SNAPSHOT,
		USER_SNAPSHOT,
		FILE_SNAPSHOT,
		CONN_USERS,
		IO_PERF,
		FUNCTIONS,
		SQL_SNAPSHOT
	};
	
	/**
	 * Groups used to file each counter. initializeCategories adds one label per constant in
	 * exactly this order, so the 24 constants from NONE to CONNECTIONS land at list positions
	 * equal to their ordinals. SIZE_OF_CATEGORIES_ENUM, ordinal 24, gets no entry and equals that
	 * count. A new category must be added here and in initializeCategories at the same position to
	 * keep the two aligned.
	 */
	public enum COUNTER_CATEGORY {
		NONE,
		RW,
		LOCKS,
		MISC,
		LOGS,
		DATIDX,
		TRANS,
		NO_TRANS,
		SYNC,
		ISAM,
		MEMORY,
		INTERNAL,
		SQLS,
		DYN_SYS_RES,
		SRV_IMPL,
		COMP_TIME,
		APP,
		CONFIG,
		FEATURE,
		STATS,
		VERSION,
		BROADCAST,
		CACHE,
		CONNECTIONS,
		SIZE_OF_CATEGORIES_ENUM
	}
	
	/**
	 * Display form chosen per counter in the constructor. Every counter that carries a bit mask
	 * uses YES_NO. Whole bitmaps and flag words such as cfgFEACHK, cfgCFGCHK, sisolev and servid
	 * use INTHEX. INTHEX_NO_PREFIX is used only by cfgSERIALNBR, and ELAP_TIME_MSEC only by the
	 * two commit delay block times of the system snapshot.
	 */
	public enum FORMAT {
		CHAR, // Regular string
		INTDEC, // Integer decimal
		INTHEX, // Integer hex // 0x 
		INTHEX_NO_PREFIX, // Integer hex no 0x prefix
		DATE, // Date ie: 2/3/2014 4:52:10 PM
		ELAP_TIME_DAY, // ie: 12 days 12 hrs 23 min 12 sec 333 msec
		ELAP_TIME_SEC, // Elapsed time shown in seconds
		ELAP_TIME_MSEC, // Elapsed time shown in msec
		/**
		 * cfgVERSIONID uses VERSION_ID, while cfgVERSIONID2 and cfgVERSIONID_BASE both use
		 * VERSION_ID2. PORT_ID goes with cfgPORTID, and IP_ADDRESS goes with the user snapshot's
		 * sipaddr counter.
		 */
		VERSION_ID,
		PORT_ID,
		IP_ADDRESS,
		VERSION_ID2,
		VERSIONID_BASE,
		YES_NO 
	}
	
	/**
	 * An inner class, not a static one, so an instance can only be created through an enclosing
	 * ServerCounters, as getUserInfo does. Fields start at Java defaults (0 and null). They keep
	 * those defaults when getUserInfo has no session, and past the first failed date parse.
	 */
	public class USER_INFO {
		/**
		 * Set from the parsed task id string even before the profile is fetched, so it is filled
		 * whenever a session exists and the id parses.
		 */
		public int TaskId;
		public int ActiveRequestIndicator;
		public String Name;
		public String CommInfo;
		public String LastFunctionName;
		public int UserMemory;
		/**
		 * The four Date fields are parsed from strings that CtreeMonitor.DateFromTicks builds from
		 * server tick values. getUserInfo fills them in the order LogonTime, CurrentTime,
		 * TimeOfLastRequest, TimeOfLastTranBeg. A failed parse leaves that field and every field
		 * assigned after it untouched.
		 */
		public Date LogonTime;
		public Date CurrentTime;
		public Date TimeOfLastRequest;
		public Date TimeOfLastTranBeg;
		/**
		 * NumberOfOpenFiles, LastFunctionNumber and NodeIdInfo are assigned after the four dates.
		 * A date that fails to parse therefore also leaves these three at 0, 0 and null.
		 */
		public int NumberOfOpenFiles;
		public int LastFunctionNumber;
		public String NodeIdInfo;
	}
	
	/**
	 * Shared by all instances and filled once, by the first constructor call, through
	 * initializeCategories. It holds one Category per COUNTER_CATEGORY constant except
	 * SIZE_OF_CATEGORIES_ENUM, in ordinal order.
	 */
	public static ArrayList<Category> categories = new ArrayList<Category>(); // List of categories
	/**
	 * Shared label list for the eight counter types, filled once by initializeCountersTypes on the
	 * first construction. Its order is alphabetical by label, not COUNTERS_TYPE order, so a
	 * position here cannot be used as an ordinal.
	 */
	public static ArrayList<CounterType> countersTypes = new ArrayList<CounterType>(); // Counters to be monitored in this list
	/**
	 * The counters for this instance's type, in constructor order. For SYSTEM_CONFIG each counter
	 * finds its data through its own array index, and snapshot counters are handed the whole
	 * structure. For IO_PERF and FUNCTIONS, however, the list position itself decides which value
	 * a counter receives, so entries there must not be reordered or removed.
	 */
	public ArrayList<Counter> counters = new ArrayList<Counter>(); // List of values for each counter
	/**
	 * Fixed by the constructor; getType returns it and update dispatches on it.
	 */
	private COUNTERS_TYPE cType; // The counters type
	/**
	 * Equals the 32 counters the constructor adds for IO_PERF, because update hands the i-th
	 * counter values[i]. Adding an IO_PERF counter without raising this number makes values[i++]
	 * run past the array with an ArrayIndexOutOfBoundsException.
	 */
	private int IP_PERF_CNTS=32;
	/**
	 * Null until setSession is called. getUsersTaskId, getUserInfo, isServerActive and update
	 * check for null and record INVALID_SESSION. isFunctionTimingActive, and the three timing
	 * methods that call it, use session directly, so a session must be set before they are called.
	 */
	private CtreeMonitor session;
	/**
	 * Starts null, and getError returns it as it is. Before any failed session check, a caller
	 * therefore gets null rather than NO_ERROR.
	 */
	private ERROR error;
	/**
	 * True when values from the latest snapshot must have their byte order reversed. The snapshot
	 * branches and the FUNCTIONS branch of update set it on every successful fetch. SYSTEM_CONFIG
	 * and IO_PERF never set it and pass along whatever an earlier update left, which is false for
	 * a new instance.
	 */
	private boolean revertBytes;

	/**
	 * Server timer ticks per second, used as a divisor. It is static but written through this in
	 * update, so a snapshot read by any instance replaces the value every other instance passes to
	 * its counters. Each writer raises 0 to 1, yet the field starts at 0 until some snapshot
	 * update runs, and SYSTEM_CONFIG and IO_PERF pass it on unchanged.
	 */
	public static long scthrtimbas;
	/**
	 * Whole seconds between this update and the previous one, never below 1. It is passed to every
	 * counter's setter.
	 */
	private int refreshInterval;
	/**
	 * Initialised at construction, so the first update measures the gap since the instance was
	 * built.
	 */
	private Calendar previousUpdateTime = Calendar.getInstance();
	/**
	 * 1 when this JVM runs big endian and 2 otherwise. It is compared with the sflvr byte-order
	 * field of system and user snapshots, and of the FUNCTIONS branch's system snapshot, to set
	 * revertBytes. Every constructor call rewrites it with the same value.
	 */
	public static int clientByteOrder; 
	


	/**
	 * Names the slots of the int array that SysCfg fills. Each SYSTEM_CONFIG counter passes
	 * ordinal() as its array index, so a constant's position is the slot it reads. Inserting or
	 * moving a constant anywhere except just before DUMMY shifts every later ordinal and makes
	 * counters read the wrong slots. The array length comes from Enums.SYSCFG.ctCFGLMT, so any
	 * ordinal a counter uses must be below that value.
	 */
	public enum SYSCFG_IDX {
		/**
		 * cfgFILES is ordinal 0, and the constants that follow run on without gaps. That is why
		 * the numbered placeholders below carry their own slot numbers in their names.
		 */
		cfgFILES,
		cfgUSERS,
		cfgIDX_MEMORY,
		cfgDAT_MEMORY,
		cfgTOT_MEMORY,
		cfgUSR_MEMORY,
		cfgPREIMAGE_FILE,
		cfgPAGE_SIZE,
		cfgCOMMIT_DELAY_USEC,
		cfgLOG_SPACE,
		cfgLOG_EVEN,
		cfgLOG_ODD,
		cfgSTART_EVEN,
		cfgSTART_ODD,
		cfgSERVER_DIRECTORY,
		cfgLOCAL_DIRECTORY,
		cfgSERVER_NAME,
		cfgDUMP,
		cfgSQL_DATABASE,
		cfgKEEP_LOGS,
		cfgCOMM_PROTOCOL,
		cfgMPAGE_CACHE,
		cfgLIST_MEMORY,
		cfgSORT_MEMORY,
		cfgBUFR_MEMORY,
		cfgPREIMAGE_HASH,
		cfgLOCK_HASH,
		cfgUSR_MEM_RULE,
		cfgGUEST_MEMORY,
		cfgQUERY_MEMORY,
		cfgTRAN_TIMEOUT,
		cfgMAX_DAT_KEY,
		cfgBUFFER_RUNLENGTH,
		cfgSEMAPHORE_BLK,
		cfgSESSION_TIMEOUT,
		cfgTASKER_SLEEP,
		cfgFILE_HANDLES,
		cfgMEMORY_MONITOR,
		cfgTASKER_PC,
		cfgTASKER_SP,
		cfgTASKER_NP,
		cfgNODE_DELAY,
		cfgDEADLOCK_MONITOR,
		cfgNODEQ_MONITOR,
		cfgCOMMIT_DELAY,
		cfgCHECKPOINT_MONITOR,
		cfgNODEQ_SEARCH,
		cfgMAX_KEY_SEG,
		cfgFUNCTION_MONITOR,
		cfgTASKER_LOOP,
		cfgREQUEST_DELAY,
		cfgREQUEST_DELTA,
		cfg9074_MONITOR,
		cfg9477_MONITOR,
		cfgSKIP_MISSING_FILES,
		cfgTMPNAME_PATH,
		cfgLOG_EVEN_MIRROR,
		cfgLOG_ODD_MIRROR,
		cfgSTART_EVEN_MIRROR,
		cfgSTART_ODD_MIRROR,
		cfgADMIN_MIRROR,
		cfgSKIP_MISSING_MIRRORS,
		cfgCOMMENTS,
		cfgMIRRORS,
		cfg749X_MONITOR,
		cfgCOMPATIBILITY,
		cfgDIAGNOSTICS,
		cfgCONTEXT_HASH,
		cfgGUEST_LOGON,
		cfgTRANSACTION_FLUSH,
		cfgCHECKPOINT_FLUSH,
		cfgLOCK_MONITOR,
		cfgMEMORY_TRACK,
		cfgSUPPRESS_LOG_FLUSH,
		cfgPREIMAGE_DUMP,
		cfgRECOVER_MEMLOG,
		cfgRECOVER_DETAILS,
		cfgCHECKPOINT_INTERVAL,
		cfgRECOVER_SKIPCLEAN,
		cfgSIGNAL_READY,
		cfgSIGNAL_MIRROR_EVENT,
		cfgCHECKPOINT_IDLE,
		cfgSIGNAL_DOWN,
		cfgFORCE_LOGIDX,
		cfgCHECKPOINT_PREVIOUS,
		cfgTRAN_HIGH_MARK,
		cfgCTSTATUS_MASK,
		cfgCTSTATUS_SIZE,
		cfgMONITOR_MASK,
		cfgRECOVER_FILES,
		cfgSYNC_DELAY,
		cfgDIAGNOSTIC_INT,
		cfgDIAGNOSTIC_STR,
		cfgMAX_VIRTUAL_FILES,
		cfgFIXED_LOG_SIZE,
		cfgLANGUAGE,
		cfgMAX_FILES_PER_USER,
		cfgLOG_ENCRYPT,
		cfgCONSOLE,
		cfgSKIP_MISSING_LOG_MIRRORS,
		cfgCONNECTIONS,
		cfgNULL_STRING,
		cfgLOGON_FAIL_LIMIT,
		cfgLOGON_FAIL_TIME,
		cfgADMIN_ENCRYPT,
		cfgDISK_FULL_LIMIT,
		cfgDISK_FULL_VOLUME,
		cfgSESSCHG_ENABLE,
		cfgADMIN_WORD,
		cfgADMIN_KEY,
		cfgSYSLOG,
		cfgLOGON_MUST_TIME,
		cfgBROADCAST_PORT,
		cfgBROADCAST_DATA,
		cfgBROADCAST_INTERVAL,
		cfgLMT_MEMORY,
		cfgMIRROR_DIRECTORY,
		cfgCTSRVR_CFG,
		cfgCACHE_LINE,
		cfgSYSVIEW_WHAT,
		cfgSYSVIEW_WHEN,
		cfgDEAD_CLIENT_INTERVAL,
		cfgSERVER_SDK,
		cfgSTARTUP_BLOCK_LOGONS,
		cfgPROCESS_PRIORITY,
		cfgSQL_PORT,
		cfgLAST,
		/**
		 * cfg127 sits at ordinal 127, just as cfg155 to cfg160 and cfg189 to cfg191 sit at the
		 * ordinals in their names. These placeholders hold slots so that later names keep their
		 * ordinals; for example, cfgMEMORY_USAGE stays at 192.
		 */
		cfg127,
		cfgDISKIO_MODEL,
		cfgTRANPROC,
		cfgRESOURCE,
		cfgCTBATCH,
		cfgCTSUPER,
		cfgFUTURE1,
		cfgVARLDATA,
		cfgVARLKEYS,
		cfgPARMFILE,
		cfgRTREE,
		cfgCTS_ISAM,
		cfgBOUND,
		cfgNOGLOBALS,
		cfgPROTOTYPE,
		cfgPASCALst,
		cfgPASCAL24,
		cfgWORD_ORDER,
		cfgFUTURE2,
		cfgUNIFRMAT,
		cfgLOCLIB,
		cfgANSI,
		cfgFILE_SPECS,
		cfgPATH_SEPARATOR,
		cfgLOGIDX,
		cfgHISTORY,
		cfgCONDIDX,
		cfgSRV_MODEL,
		cfg155,
		cfg156,
		cfg157,
		cfg158,
		cfg159,
		cfg160,
		cfgTRANPROCapp,
		cfgRESOURCEapp,
		cfgCTBATCHapp,
		cfgCTSUPERapp,
		cfgFUTURE1app,
		cfgVARLDATAapp,
		cfgVARLKEYSapp,
		cfgPARMFILEapp,
		cfgRTREEapp,
		cfgCTS_ISAMapp,
		cfgTHREADapp,
		cfgINIT_CTREEapp,
		cfgPROTOTYPEapp,
		cfgPASCALstapp,
		cfgPASCAL24app,
		cfgWORD_ORDERapp,
		cfgFUTURE2app,
		cfgANSIapp,
		cfgPATH_SEPARATORapp,
		cfgLOGIDXapp,
		cfgHISTORYapp,
		cfgCONDIDXapp,
		cfgSERIALNBR,
		/**
		 * cfgVERSIONID is ordinal 184. cfgPORTID, cfgMAX_CONNECT, cfgVERSIONID2 and
		 * cfgVERSIONID_BASE follow at 185 to 188.
		 */
		cfgVERSIONID,
		cfgPORTID,
		cfgMAX_CONNECT,
		cfgVERSIONID2,
		cfgVERSIONID_BASE,
		cfg189,
		cfg190,
		cfg191,		
		cfgMEMORY_USAGE,
		cfgMEMORY_HIGH,
		cfgNET_ALLOCS,
		cfgDNODE_QLENGTH,
		cfgCHKPNT_QLENGTH,
		cfgSYSMON_QLENGTH,
		cfgMONAL1_QLENGTH,
		cfgMONAL2_QLENGTH,
		cfgLOGONS,
		cfgNET_LOCKS,
		cfgPHYSICAL_FILES,
		cfgOPEN_FILES,
		cfgOPEN_FCBS,
		cfgUSER_FILES,
		cfgUSER_MEMORY,
		cfgLOG_RECORD_LIMIT,
		/**
		 * cfgFEACHK is ordinal 208. The constructor's feature counters all read this one slot and
		 * differ only by bit mask.
		 */
		cfgFEACHK,
		cfgMAX_LOGONS,
		cfgMAX_NET_LOCKS,
		cfgMAX_PHYSICAL_FILES,
		cfgMAX_OPEN_FILES,
		cfgMAX_OPEN_FCBS,
		cfgFLEX_FCBS,
		cfgSYSLOG_QLENGTH,
		cfgRSPACE_QLENGTH,
		cfgCACHE_PAGES,
		cfgCACHE_PAGES_INUSE,
		cfgCACHE_PAGES_MXUSE,
		cfgCACHE_PAGES_DED,
		cfgCACHE_PAGES_DEDINUSE,
		cfgCACHE_PAGES_DEDMXUSE,
		cfgBUFFER_PAGES,
		cfgBUFFER_PAGES_INUSE,
		cfgBUFFER_PAGES_MXUSE,
		cfgMAX_CLIENT_NODES,
		cfgMAX_CONN_PER_NODE,
		cfgLOCAL_CONN_ONLY,
		cfgPROCESS_ID,
		cfgCOUNTED_LOGONS,
		/**
		 * cfgCFGCHK is ordinal 231. It is read by one whole-bitmap counter and by four single-bit
		 * counters.
		 */
		cfgCFGCHK,
		cfgCACHE_STAT_ARRAY_SIZE,
		cfgDATA_LRU_LISTS,
		cfgINDEX_LRU_LISTS,
		cfgMEMORY_HASH,
		cfgCACHE_PAGES_SCN,
		cfgCACHE_PAGES_SCNINUSE,
		cfgCACHE_PAGES_SCNMXUSE,
		/**
		 * cfgFEACHK2, ordinal 239, is a second feature word read by three counters. A new slot
		 * goes after it, which moves DUMMY from 240 to 241 but shifts no existing name.
		 */
		cfgFEACHK2,
		// PLEASE INSERT NEW ITEMS BEFORE THIS ITEM!!!
		DUMMY
	}

	/**
	 * Builds the counter list for cType. Each branch compares the argument with ==, so CONN_USERS,
	 * or a null argument, matches no branch and leaves counters empty. Such an instance still
	 * answers getUsersTaskId, getUserInfo and the timing methods. The static label lists are
	 * filled before any branch runs, whatever the type.
	 */
	public ServerCounters(COUNTERS_TYPE cType){

		// Single bits of the cfgCFGCHK word, values 1, 2, 4 and 8. Each is passed as the bit mask
		// of one YES_NO counter, so that counter's value is either the bit's value or 0.
		int configChkBit1 = 1;
		int configChkBit2 = 2;
		int configChkBit4 = 4;
		int configChkBit8 = 8;

		// Bit masks for the cfgFEACHK word, each a power of two from 2^0 to 2^30. Each variable is
		// named after the bit's value, so featureBit1024 is bit 10.
		int featureBit1 = 1;
		int featureBit2 = 2;
		int featureBit4 = 4;
		int featureBit8 = 8;
		int featureBit16 = 16;
		int featureBit32 = 32;
		int featureBit64 = 64;
		int featureBit128 = 128;
		int featureBit256 = 256;
		int featureBit512 = 512;
		int featureBit1024 = 1024;
		int featureBit2048 = 2048;
		int featureBit4096 = 4096;
		int featureBit8192 = 8192;
		int featureBit16384 = 16384;
		int featureBit32768 = 32768;
		int featureBit65536 = 65536;
		int featureBit131072 = 131072;
		int featureBit262144 = 262144;
		int featureBit524288 = 524288;
		int featureBit1048576 = 1048576;
		int featureBit2097152 = 2097152;
		int featureBit4194304 = 4194304;
		int featureBit8388608 = 8388608;
		int featureBit16777216 = 16777216;
		int featureBit33554432 = 33554432;
		int featureBit67108864 = 67108864;
		int featureBit134217728 = 134217728;
		int featureBit268435456 = 268435456;
		int featureBit536870912 = 536870912;
		int featureBit1073741824 = 1073741824;
		// Bit 31 is 2147483648, one more than Integer.MAX_VALUE, so it needs a long. In update the
		// int slot is widened to long with sign extension before the AND, so a slot with bit 31
		// set still yields 2147483648 under this mask.
		long featureBitHighest = 2147483648L;

		// Masks for the separate cfgFEACHK2 word: bit 0 and bit 1.
		long copyFileBit = 1L;
		long replDeferBit = 2L;

		//Record the native byte order of this client: 1 for big endian, 2 for little endian
		if (ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN)){
			clientByteOrder = 1; 
		}
		else {
			clientByteOrder = 2;
		}

		// Stored before any counter is built. Most branches below pass the argument cType to their
		// counters, and the later system snapshot ones pass this.cType; both hold the same value.
		this.cType = cType;

		//Initialize counters types and category descriptions once; they are shared by all counters types
		if (countersTypes.isEmpty()) initializeCountersTypes();
		// Because both lists are static, only the first instance fills them. Later instances find
		// them non-empty and reuse them. If outside code ever empties one of the lists, the next
		// construction refills it.
		if (categories.isEmpty()) initializeCategories();

		// For System Configuration counters
		if (cType == COUNTERS_TYPE.SYSTEM_CONFIG){
			//Dynamic System Resources	=	DYN_SYS_RES
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgMEMORY_USAGE",		"Current system memory usage",																Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMEMORY_USAGE.ordinal()));	
			// Like every SYSTEM_CONFIG counter, this one ends with the ordinal of its SYSCFG_IDX
			// constant, which update uses to pick the slot it reads. The order of these lines does
			// not matter to update, and the banner comments only group them visually. The
			// COUNTER_CATEGORY argument is what actually files each counter.
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgMEMORY_HIGH",			"Highest system memory use",																Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMEMORY_HIGH.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgNET_ALLOCS",			"Current system net allocations",															Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgNET_ALLOCS.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgOPEN_FILES",			"c-tree files opened by system",															Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgOPEN_FILES.ordinal()));
			// Per its description this count can exceed cfgOPEN_FILES. The two counters read
			// separate slots, 202 and 203, and nothing here ties them together.
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgPHYSICAL_FILES",		"Physical c-tree files open. Includes superfile members omitted from cfgOPEN_FILES count",	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgPHYSICAL_FILES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgOPEN_FCBS",			"c-tree file control blocks in use by system",												Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgOPEN_FCBS.ordinal()));
			// YES_NO with no mask, so update hands this counter the whole value of slot 151 rather
			// than a single bit.
			counters.add(new Counter(cType, COUNTER_CATEGORY.DYN_SYS_RES, "cfgLOGIDX",				"Is file mode ctLOGIDX supported?",															Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgLOGIDX.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Server Implementation	=	SRV_IMPL
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgDNODE_QLENGTH",			"Messages in delete node queue",															Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgDNODE_QLENGTH.ordinal()));
			// Queue lengths here are readings of the moment: each update passes the latest slot
			// value, with no memory of earlier ones in this class.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgCHKPNT_QLENGTH",			"Messages in checkpoint queue",																Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCHKPNT_QLENGTH.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgSYSMON_QLENGTH",			"Messages in system monitor queue",															Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgSYSMON_QLENGTH.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgLOGONS",					"Current number of logons",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgLOGONS.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgNET_LOCKS",				"Current number of pending locks (system wide)",											Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgNET_LOCKS.ordinal()));
			// cfgUSERS reads slot 1 and cfgMAX_CONNECT, on the next line, reads slot 186. The two
			// limits come from unrelated positions in the same SysCfg array.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgUSERS",					"Maximum number of logons",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgUSERS.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgMAX_CONNECT",			"The limit for the maximum number of logons",												Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_CONNECT.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgUSER_FILES",				"Number of c-tree files opened by calling user",											Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgUSER_FILES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgUSER_MEMORY",			"Current user memory usage",																Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgUSER_MEMORY.ordinal()));
			// An Integer counter with FORMAT.CHAR. Per its description the slot holds a character
			// code rather than a string; only the format differs from the numeric counters around
			// it.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgPATH_SEPARATOR",			"ASCII value for the file name path separator",												Integer.class, 0, FORMAT.CHAR,					false, false, false, SYSCFG_IDX.cfgPATH_SEPARATOR.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgMAX_CLIENT_NODES",		"The maximum number of client nodes that can be connected at a time (a value of zero indicates no limit)",Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_CLIENT_NODES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgMAX_CONN_PER_NODE",		"The maximum number of concurrent connections per client node (a value of zero indicates no limit)",Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_CONN_PER_NODE.ordinal()));
			// Read as a plain number with INTDEC. Per the description, 0 means remote connections
			// are allowed, so the value reads the opposite way from a YES_NO flag.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SRV_IMPL, "cfgLOCAL_CONN_ONLY",		"Whether or not connections from remote systems are allowed (a value of zero indicates that remote connections are allowed)",Integer.class, 0, FORMAT.INTDEC,	false, false, false, SYSCFG_IDX.cfgLOCAL_CONN_ONLY.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Compile Time Settings	=	COMP_TIME
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.COMP_TIME, "cfgFILES",					"Maximum number of c-tree file control blocks available system wide.",						Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgFILES.ordinal()));
			// Compile-time limits are still re-read on every update, like any other slot, because
			// the loop in update does not distinguish categories.
			counters.add(new Counter(cType, COUNTER_CATEGORY.COMP_TIME, "cfgMAX_DAT_KEY",			"Maximum number of indices per data file",													Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_DAT_KEY.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.COMP_TIME, "cfgMAX_KEY_SEG",			"Maximum number of key segments per index",													Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_KEY_SEG.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Application	=	APP
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgSERIALNBR",					"The c-treeACE Server serial number",														Integer.class, 0, FORMAT.INTHEX_NO_PREFIX,		false, false, false, SYSCFG_IDX.cfgSERIALNBR.ordinal()));
			// Long descriptions such as this one are stored as given. Only the name, not the
			// description, is matched by getCounter.
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgBOUND",						"Indicates if the application is bound to a database library. See the discussion on the different MitaRex I/O models in these notes", Integer.class, 0, FORMAT.YES_NO,		false, false, false, SYSCFG_IDX.cfgBOUND.ordinal()));
			// Shown with INTDEC rather than YES_NO; per its description the slot holds a model
			// code, 0 or 1.
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgDISKIO_MODEL",				"Disk I/O model in use (0=NOTFORCE, 1=FPUTFGET)",											Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgDISKIO_MODEL.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgLOCLIB",						"Local Library support",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgLOCLIB.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgNOGLOBALS",					"Globals are supported i.e. indicating all globals are stored in an allocated structure. This is the default setting", Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgNOGLOBALS.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgUNIFRMAT",					"MitaRex\u00e2\u20ac\u2122s automatic byte flipping (UNIFRMAT) is active",									Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgUNIFRMAT.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgANSI",						"Specifies whether to use ANSI",															Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgANSI.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgCONDIDX",						"Application supports MitaRex\u00e2\u20ac\u2122s Conditional Index Logic",									Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCONDIDX.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgCTBATCH",						"Application supports Batch Operations",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCTBATCH.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgCTSUPER",						"Application supports Superfiles",															Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCTSUPER.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgCTS_ISAM",					"Application supports FairCom\u00e2\u20ac\u2122s ISAM API",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCTS_ISAM.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgHISTORY",						"Application supports FairCom\u00e2\u20ac\u2122s History Logic",												Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgHISTORY.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgINIT_CTREEapp",				"Determine whether c-tree has been initialized",											Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgINIT_CTREEapp.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgLOGIDXapp",					"Application supports the ctLOGIDX Logic",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgLOGIDXapp.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgPARMFILE",					"Parameter files are supported",															Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgPARMFILE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgPASCAL24",					"2-byte/4-byte length delimited strings are using the traditional pascal length convention", Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgPASCAL24.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgPASCALst",					"Byte length delimited strings are using the traditional pascal length convention",			Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgPASCALst.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgPROTOTYPE",					"Application supports Prototypes",															Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgPROTOTYPE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgRESOURCE",					"Application supports Resource Records",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgRESOURCE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgRTREE",						"Application supports r-tree",																Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgRTREE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgTHREADapp",					"Indicates if threading has been enabled",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgTHREADapp.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgTRANPROC",					"Application supports Transaction Processing",												Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgTRANPROC.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgVARLDATA",					"Application supports Variable-length Records",												Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgVARLDATA.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgVARLKEYS",					"Application supports Variable-length Keys i.e. Key compression",							Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgVARLKEYS.ordinal()));
			// Unlike the YES_NO application flags around it, this one uses INTDEC. Per its
			// description, any non-zero value means Low_High order.
			counters.add(new Counter(cType, COUNTER_CATEGORY.APP, "cfgWORD_ORDER",					"Indicates the client data order: Low_High or High_Low. A non-zero value indicates Low_High", Integer.class, 0, FORMAT.INTDEC,			false, false, false, SYSCFG_IDX.cfgWORD_ORDER.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Config	=	CONFIG
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONFIG, "cfgCFGCHK",					"Config Bitmap",																			Integer.class, 0, FORMAT.INTHEX,				false, false, false, SYSCFG_IDX.cfgCFGCHK.ordinal()));
			// Masked counters share a slot, and for this one update computes slot & 1. Worked
			// example: if cfgCFGCHK holds 0x5, this counter gets 1, the mtclient one (mask 2) gets
			// 0 and the xfrfile one (mask 4) gets 4. A set bit therefore yields the mask's value,
			// not 1.
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONFIG, "cfgCFGCHKreplmap",			"REPL_MAPPINGS is in effect for c-treeACE Server",											Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCFGCHK.ordinal(), configChkBit1));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONFIG, "cfgCFGCHKmtclient",			"mtclient DLL loaded (V11 and later)",														Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCFGCHK.ordinal(), configChkBit2));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONFIG, "cfgCFGCHKxfrfile",			"File transfer API enabled (V11 and later)",												Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgCFGCHK.ordinal(), configChkBit4));
			// Last of the four cfgCFGCHK bits. Any bit above 8 in that word is visible only
			// through the whole-bitmap counter.
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONFIG, "cfgCFGCHKadvenc",				"Advanced encryption enabled",																Integer.class, 0, FORMAT.YES_NO,					false, false, false, SYSCFG_IDX.cfgCFGCHK.ordinal(), configChkBit8));
			//======================================================================================================
			//======================================================================================================
			
			//Feature	=	FEATURE
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHK",					"Features Bitmap",																			Integer.class, 0, FORMAT.INTHEX,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal()));
			// First of 31 int masks on cfgFEACHK, plus one long mask for bit 31, so every one of
			// the word's 32 bits has its own counter. cfgFEACHK itself stays unmasked, so the raw
			// word is shown as well.
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKplusName",			"+index name support for PermIIndex.",														Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit1));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKhugeFile",			"Huge file support",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit2));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKcloseInTran",		"Close or delete of an updated file inside an active transaction does not abort the transaction: either an error is returned, or the close or delete is deferred until transaction commit or abort",Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit4));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKencryption",		"Encryption is supported",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit8));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKflexFile",			"Flexible file limits are supported",														Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit16));
			// diskFull uses bit 64 and the next line uses bit 32, so list order here does not
			// follow bit order. It need not, because each counter carries its own mask and its own
			// slot index.
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKdiskFull",			"Support disk full checks",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit64));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKuniqFile",			"Support auto reassignment of duplicated file IDs",											Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit32));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKxtdCmp",			"Extended key compression",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit128));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHK6BT",				"Extended 6-byte tran#",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit256));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKoldBCD",			"Old BCD compatibility",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit512));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKeventLogVer2",		"Advanced event log",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit1024));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKchkPntLst",			"Adj checkpoint list counters",																Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit2048));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKnoFlushDel",		"Suppress flush on delete",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit4096));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKzeroRecbyt",		"Zero RECBYT support",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit8192));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKsysView",			"System view log",																			Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit16384));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKencrypTCPIP",		"Encrypt TCPIP",																			Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit32768));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKlowlCRC",			"Common low-level CRC",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit65536));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKcommSUMCHK",		"Common sum check",																			Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit131072));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKpag64K",			"64K page size supported",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit262144));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKreadShare",			"Read-only for shared files",																Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit524288));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKsplCache",			"Cache priming support",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit1048576));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKpriCache",			"Dedicated cache support",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit2097152));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKnoCache",			"No cache data file list",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit4194304));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKnoFlush",			"Suppress flush on delete",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit8388608));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKfpgCache",			"Data cache FPUTFGET",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit16777216));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKdataFilter",		"Data filters",																				Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit33554432));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKdepRename",			"TRANDEP rename support",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit67108864));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKchannels",			"Flexible I/O channels",																	Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit134217728));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKalgnchnl",			"Aligned I/O channels",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit268435456));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKkeepopen",			"KEEPOPEN 4 nonMEMFILES",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit536870912));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKiict",				"Immediate Commit Transaction (IICT) support",												Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBit1073741824));
			// Uses the long mask for bit 31. Worked example: a slot of 0x80000000 is the int
			// -2147483648. Widened, it becomes 0xFFFFFFFF80000000, and ANDed with 2147483648 it
			// gives 2147483648, so this counter sees the bit as set.
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHKxtdfldtyp",			"Extended Data Types",																		Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK.ordinal(), featureBitHighest));
			// A second whole-bitmap counter, reading slot 239 instead of 208. The two masked
			// counters that follow apply to this word, not to cfgFEACHK.
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHK2",					"Features Bitmap",																			Integer.class, 0, FORMAT.INTHEX,				false, false, false, SYSCFG_IDX.cfgFEACHK2.ordinal()));
			// Masks 1 and 2 select bits 0 and 1 of cfgFEACHK2. For a slot holding 3, both counters
			// are non-zero; for a slot holding 2, only the defer-tran counter on the next line is.
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHK2copyfile",			"File copy API enabled (V11 and later)",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK2.ordinal(), copyFileBit));
			counters.add(new Counter(cType, COUNTER_CATEGORY.FEATURE, "cfgFEACHK2repldefertran",	"Repl defer tran feature (V11 and later)",													Integer.class, 0, FORMAT.YES_NO,				false, false, false, SYSCFG_IDX.cfgFEACHK2.ordinal(), replDeferBit));
			//======================================================================================================
			//======================================================================================================
			
			//Statistics	=	STATS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgCACHE_PAGES",				"Available cache pages",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES.ordinal()));
			// Available, in-use and maximum-used page counts are separate slots. All three come
			// from the same SysCfg call within one update.
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgCACHE_PAGES_INUSE",			"Cache pages in use",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_INUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgCACHE_PAGES_MXUSE",			"Maximum cache pages used",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_MXUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgCACHE_PAGES_DED",			"Available dedicated cache pages",															Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_DED.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgCACHE_PAGES_DEDINUSE",		"Dedicated cache pages in use",																Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_DEDINUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgCACHE_PAGES_DEDMXUSE",		"Maximum dedicated cache pages used",														Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_DEDMXUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgBUFFER_PAGES",				"Available index buffers",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgBUFFER_PAGES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgBUFFER_PAGES_INUSE",		"Index buffers in use",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgBUFFER_PAGES_INUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.STATS, "cfgBUFFER_PAGES_MXUSE",		"Maximum index buffers used",																Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgBUFFER_PAGES_MXUSE.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Version	=	VERSION
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.VERSION, "cfgVERSIONID",				"The version number",																		Integer.class, 0, FORMAT.VERSION_ID,			false, false, false, SYSCFG_IDX.cfgVERSIONID.ordinal()));
			// cfgVERSIONID2 and cfgVERSIONID_BASE both use VERSION_ID2 and read slots 187 and 188.
			// No check here tells whether the server fills them, so whatever the slots hold is
			// passed on.
			counters.add(new Counter(cType, COUNTER_CATEGORY.VERSION, "cfgVERSIONID2",				"The mini version and build date values (V10.3 and later)",									Integer.class, 0, FORMAT.VERSION_ID2,		false, false, false, SYSCFG_IDX.cfgVERSIONID2.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.VERSION, "cfgVERSIONID_BASE",			"The base build date value (V10.3 and later)",												Integer.class, 0, FORMAT.VERSION_ID2,		false, false, false, SYSCFG_IDX.cfgVERSIONID_BASE.ordinal()));
			// Reads slot 185 with PORT_ID, the only counter that uses that format.
			counters.add(new Counter(cType,	COUNTER_CATEGORY.VERSION, "cfgPORTID",					"OS identifier",																			Integer.class, 0, FORMAT.PORT_ID,			false, false, false, SYSCFG_IDX.cfgPORTID.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Broadcast	=	BROADCAST
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.BROADCAST, "cfgBROADCAST_PORT",		"The TCP/IP port used for the broadcast (default: 5595)",									Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgBROADCAST_PORT.ordinal()));
			// Added before cfgBROADCAST_DATA even though its slot, 114, comes after that counter's
			// 113. For SYSTEM_CONFIG the array index, not the list position, decides what each
			// counter reads.
			counters.add(new Counter(cType, COUNTER_CATEGORY.BROADCAST, "cfgBROADCAST_INTERVAL",	"The number of seconds between broadcasts",													Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgBROADCAST_INTERVAL.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.BROADCAST, "cfgBROADCAST_DATA",		"A token to be broadcast following the Server Name",										Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgBROADCAST_DATA.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Cache	=	CACHE
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgCACHE_LINE",				"The smallest amount of "+
					"memory a processor will retrieve and store in its highest speed cache",												Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_LINE.ordinal()));
			// Descriptions split across source lines are joined with + into one constant string at
			// compile time; the counter sees a single description.
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgCACHE_PAGES_SCN",			"The number "+
					"of data cache pages allowed to be used as scanner LRU pages. The configuration option SCAN_CACHE_PERCENT "+
					"can be used to set this value as a percentage of the total data cache size",													Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_SCN.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgCACHE_PAGES_SCNINUSE",		"The current "+
					"number of data cache pages that are being used as scanner LRU pages",									Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_SCNINUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgCACHE_PAGES_SCNMXUSE",		"The high-water mark "+
					"(maximum number at any time in the past) of data cache pages that have been used as scanner LRU pages",	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_PAGES_SCNMXUSE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgCACHE_STAT_ARRAY_SIZE",		"The number "+
					"of memory locations for each counter (data cache requests, data cache hits, index cache requests, index cache hits)",	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCACHE_STAT_ARRAY_SIZE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgDATA_LRU_LISTS",			"The number of LRU lists maintained for data cache pages",								Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgDATA_LRU_LISTS.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CACHE, "cfgINDEX_LRU_LISTS",			"The number of LRU lists maintained for index buffer pages",											Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgINDEX_LRU_LISTS.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Connections	=	CONNECTIONS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONNECTIONS, "cfgCONNECTIONS",			"The maximum number of connections to the c-treeACE Server",								Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCONNECTIONS.ordinal()));
			// Per its description this reads 0 unless the server uses connection group support, so
			// a 0 here is not by itself a count of zero logons.
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONNECTIONS, "cfgCOUNTED_LOGONS",		"The current "+
					"number of logons that count toward the connection limit if the server uses connection group support (otherwise, the value is 0)",	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgCOUNTED_LOGONS.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONNECTIONS, "cfgLOGON_FAIL_LIMIT",	"The optional limit on the number of consecutive failed logons that causes subsequent logon attempts to fail for LOGON_FAIL_TIME minutes",	Integer.class, 0, FORMAT.INTDEC,	false, false, false, SYSCFG_IDX.cfgLOGON_FAIL_LIMIT.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONNECTIONS, "cfgLOGON_FAIL_TIME",		"The length of time logons are blocked after the logon limit is exceeded",					Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgLOGON_FAIL_TIME.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONNECTIONS, "cfgLOGON_MUST_TIME",		"A non-zero value requires users to log on at-least-once within the defined time or else their profile will be deactivated",	Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgLOGON_MUST_TIME.ordinal()));
			// A high-water mark kept by the server. Each update passes the current slot value, so
			// the counter follows whatever the server reports.
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONNECTIONS, "cfgMAX_LOGONS",			"High-water mark of concurrent logons: the largest number of connections that have existed at one time since server startup", Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_LOGONS.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "cfgLANGUAGE",					"Support the r-tree language feature in an r-tree enabled server",							Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgLANGUAGE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "cfgMAX_PHYSICAL_FILES",			"High-water mark "+
					"of open physical files: the largest number of physically opened files that have existed at one time since server startup",	Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_PHYSICAL_FILES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "cfgMAX_VIRTUAL_FILES",			"The maximum number of virtual files that may be opened at one time",								Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgMAX_VIRTUAL_FILES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "cfgPROCESS_ID",					"The process ID of the c-tree Server process",													Integer.class, 0, FORMAT.INTDEC,				false, false, false, SYSCFG_IDX.cfgPROCESS_ID.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Memory	=	MEMORY
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MEMORY, "cfgMEMORY_HASH",				"The number "+
					"of internal memory suballocator lists to be created for each of 11 ranges of allocation size "+
					"(an entry of N indicates 11N lists are created, with N dedicated to a particular range of allocation size)",	Integer.class, 0, FORMAT.INTDEC,		false, false, false, SYSCFG_IDX.cfgMEMORY_HASH.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Internal	=	INTERNAL
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "cfgFLEX_FCBS",				"System file number high-water mark: the largest system file number that has been used since server startup",	Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgFLEX_FCBS.ordinal()));
			// INTERNAL counters in this type are read from their slots exactly like the others;
			// the category only files them.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "cfgRECOVER_FILES",			"The number of files used during automatic recovery if greater than the FILES keyword",				Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgRECOVER_FILES.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "cfgRSPACE_QLENGTH",			"Current number of entries in the space reclamation queue",												Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgRSPACE_QLENGTH.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Config	=	CONFIG
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.CONFIG, "cfgSRV_MODEL",					"This value indicates whether the server supports only ISAM functionality (1) or SQL functionality (2)",	Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgSRV_MODEL.ordinal()));
			//======================================================================================================
			//======================================================================================================
			
			//Logs	=	LOGS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "cfgLOG_SPACE",					"The number of megabytes of disk space allocated to storing active transaction logs",						Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgLOG_SPACE.ordinal()));
			// cfgLOG_RECORD_LIMIT and cfgFIXED_LOG_SIZE, on the next line, are linked by their
			// descriptions but read separate slots, 207 and 220.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "cfgLOG_RECORD_LIMIT",			"The data record length limit that triggers an increase the size of the log files",							Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgLOG_RECORD_LIMIT.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "cfgFIXED_LOG_SIZE",				"Indicates if the feature to automatically adjust the size of the log files to accommodate long records has been disabled (see also cfgLOG_RECORD_LIMIT)",Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgFIXED_LOG_SIZE.ordinal()));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "cfgSYNC_DELAY",					"The number of seconds between log flushes",																	Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgSYNC_DELAY.ordinal()));
			// Last SYSTEM_CONFIG counter. Every counter in this branch is an Integer, because each
			// reads one int slot.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "cfgSYSLOG_QLENGTH",				"The current number of entries in the SYSLOG queue. This queue contains entries that the system logging thread is going to write to the SYSLOG file", Integer.class, 0, FORMAT.INTDEC,false, false, false, SYSCFG_IDX.cfgSYSLOG_QLENGTH.ordinal()));
			//======================================================================================================
			//======================================================================================================
		}
		//For User Statistics counters
		else if (cType == COUNTERS_TYPE.USER_SNAPSHOT){
			//Internal
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "client_ver",				"client version of structure",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			// USER_SNAPSHOT counters carry no array index; update hands each one the whole user
			// snapshot through setGUMSValue. Names such as sflvr and scthrtimbas match fields that
			// update reads from the same structure. An array field becomes one counter per
			// element, with the index in the name.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "server_ver",				"server version of structure",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fixlen",					"length of fixed portion of snapshot",															Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "varlen",					"length of variable region (if any)",															Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "contents",					"bit map of var len contents",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	  "unused",					"available for use",																			Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			// A Long with DATE format, while slogtime and srqstime further down are Integers with
			// DATE. Both widths share the same format constant.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "snapshottm",				"snapshot time stamp",																			Long.class, 0, FORMAT.DATE,					false, false, false));
			//Transaction/transaction times related
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntsum",					"user trntime sum",																				Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntmax",					"user trntime max",																				Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			// A counter distinct from the static field of the same name. update separately copies
			// the snapshot's scthrtimbas, reversed if needed, into that static.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "scthrtimbas",				"high res timer ticks per sec.",																Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "strntbox",					"width of trntdet boxes",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			// Eight reserved Long slots, avail8[0] to avail8[7], filed under NONE. The same names
			// occur in the file snapshot, but each instance searches only its own list.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[0]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[1]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[2]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[3]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[4]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[5]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[6]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "avail8[7]",					"available for future use",																		Long.class, 0, FORMAT.INTDEC,				false, false, false));
			// smarktim has eight Long elements with ELAP_TIME_SEC. smarkcnt, below, pairs eight
			// Integer elements with the same format.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[0]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[1]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[2]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[3]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[4]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[5]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[6]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarktim[7]",				"user mark elapsed times",																		Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[0]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[1]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[2]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[3]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[4]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[5]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[6]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "smarkcnt[7]",				"user mark counts",																				Integer.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			// strntdet[0] to strntdet[23] hold 24 detail elements. strntbox, above, is described
			// as the width of these boxes.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[0]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[1]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[2]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[3]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[4]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[5]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[6]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[7]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[8]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[9]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[10]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[11]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[12]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[13]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[14]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[15]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[16]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[17]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[18]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[19]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[20]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[21]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[22]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntdet[23]",				"trntime detail",																				Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "slOWNR",					"thread handle (OWNER)",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			// sisolev is shown in hex, while sctstate, two lines down, is described as a bit mask
			// yet uses INTDEC.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sisolev",					"transaction isolation level",																	Integer.class, 0, FORMAT.INTHEX,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctops",					"set operation state bit mask",																	Integer.class, 0, FORMAT.INTHEX,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctstate",					"internal state bit mask",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS, 	"sabnlog",					"begtran log for abandoned tran",																Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "strntcnt",					"user trntime count",																			Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			// From here the transaction and lock counts pass true as their first flag, unlike the
			// identity and timing fields above.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctutrbeg",					"user tran begin count",																		Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctutrend",					"user tran end count",																			Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctutrabt",					"user tran abort count",																		Integer.class, 0, FORMAT.INTDEC,				true, false, false));

			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "snbrfile",					"number of files in use",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			// slogtime and srqstime are Integer fields shown with DATE, narrower than the Long
			// snapshottm.
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "slogtime",					"logon time",																					Integer.class, 0, FORMAT.DATE,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "srqstime",					"last request time",																			Integer.class, 0, FORMAT.DATE,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "srqsfunc",					"last request function #",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "srqssubf",					"last request sub-function #",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "sactflag",					"active / inactive flag",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sct_trdflg",				"thread operation flag",																		Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	  "sabnflg",				"stage of abandon tran processing",																Integer.class, 0, FORMAT.INTDEC,				false, false, false));

			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	   "sctusrprf",				"user profile word",																			Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	   "sctumxfil",				"max files for user",																			Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,     "scthghfil", 			"highest file number limit",																	Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Locks	=	LOCKS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"sloktry",					"total lock attempts",																			Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			// User lock counters all pass true, false, false, except slokkil at the end of the
			// group.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokhlk",					"header lock attempts",																			Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokblk",					"total lock wait count",																		Integer.class, 0, FORMAT.INTDEC,				true, false, false));	
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokhbk",					"header lock wait count",																		Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokdlk",					"deadlocks",																					Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokdny",					"total locks denied",																			Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokfre",					"total locks freed",																			Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, 	"slokrel",					"total blocks released",																		Integer.class, 0, FORMAT.INTDEC,				true, false, false));	
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "slokcur",					"current count of locks held",																	Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	   "sblkcur",				"current count of blocked requests",															Integer.class, 0, FORMAT.INTDEC,				true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctstat2",				"internal state bit mask2",																		Integer.class, 0, FORMAT.INTDEC,				true, false, false));	
			// slokkil passes false as its first flag, while the other lock counters in this group
			// pass true.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "slokkil",					"killed: removed from lock wait list",															Integer.class, 0, FORMAT.INTDEC,				false, false, false));
			//======================================================================================================
			//======================================================================================================
			
			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "sipaddr",				"host ip address",																				Integer.class, 0, FORMAT.IP_ADDRESS,			false, false, false));
			//======================================================================================================
			//======================================================================================================
			
			//None
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail4",					"available for future use",																		Integer.class, 7, FORMAT.INTDEC,				false, false, false));
			// avail4, avail41 and avail42 pass 7 in the integer argument after the class, as the
			// avail4 elements of the file snapshot do.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail41",				"available for future use",																		Integer.class, 7, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail42",				"available for future use",																		Integer.class, 7, FORMAT.INTDEC,				false, false, false));
			// One-character layout fields. sflvr, three lines down, is the server byte order that
			// update compares with clientByteOrder for this type.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "clflvr",				"user flavor",																					Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "clalgn",				"user alignment",																				Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "clpntr",				"user pointer size",																			Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sflvr",					"server byte order",																			Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "salgn",					"server alignment",																				Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "spntr",					"server pointer size",																			Character.class, 0, FORMAT.INTDEC,				false, false, false));
			// availt[0] to availt[25] are 26 reserved one-character slots.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[0]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[1]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[2]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[3]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[4]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[5]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[6]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[7]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[8]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[9]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[10]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[11]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[12]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[13]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[14]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[15]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[16]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[17]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[18]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[19]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[20]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[21]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[22]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[23]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[24]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[25]",				"available for future use",																		Character.class, 0, FORMAT.INTDEC,				false, false, false));
			//======================================================================================================
			//======================================================================================================
			
			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,    "snodname",			"node name", 						String.class, 32, FORMAT.CHAR, false, false, false));
			// The String counters pass 32 in the integer argument after the class; the file
			// snapshot's filename passes 256.
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,    "sct_userid",			"user id", 						String.class, 32, FORMAT.CHAR, false, false, false));
			//======================================================================================================
			//======================================================================================================
		}

		//For File Statistics
		else if (cType == COUNTERS_TYPE.FILE_SNAPSHOT){
			//Internal
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "client_ver",			"client version of structure",									Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		// FILE_SNAPSHOT counters are filled by setGFMSValue from the structure GetFileSnapshot
		// returns. Like the user snapshot counters, they carry no array index.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "server_ver",			"server version of structure",									Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fixlen",				"length of fixed portion of snapshot",							Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "varlen",				"length of variable region (if any)",							Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		// The description gives the time stamp as seconds since 1970 ("70"); it is shown with
		// DATE.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "snapshottm",	    	"snapshot time stamp: seconds since 70",						Long.class, 0, FORMAT.DATE,    						false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "phyrec",				"physical file size",											Long.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "numrec",				"logical file size",											Long.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sernum",				"serial number",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
		// nument passes true as its third flag. hghtrn, idxhgt, flokcur, fblkcur, datspl, bufcnt,
		// datcnt, fusrcnt and memcnt do the same.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "nument",				"active entries",												Long.class, 0, FORMAT.INTDEC,				false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "hghtrn",				"tran# high water mark for idx",								Long.class, 0, FORMAT.INTDEC,				false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "tstamp",				"update time stamp",											Long.class, 0, FORMAT.ELAP_TIME_SEC,			false, false, false));
		// mxfilz passes true only as its second flag. The read and write counters that follow pass
		// true for both of the first two.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "mxfilz",				"max file size",												Long.class, 0, FORMAT.INTDEC,				false, true, false));
			
			//ReadWrite	=	RW
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.RW,	   "fredops",				"file specific # of read  ops",									Long.class, 0, FORMAT.INTDEC,				true, true, false));
		// fredops to fwrtbyt pass 0 in the integer argument after the class, except fwrtbyt, which
		// passes 1.
		counters.add(new Counter(cType, COUNTER_CATEGORY.RW,	   "fredbyt",				"file specific # of bytes read",								Long.class, 0, FORMAT.INTDEC,				true, true, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.RW,	   "fwrtops",				"file specific # of write ops",									Long.class, 0, FORMAT.INTDEC,				true, true, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.RW,	   "fwrtbyt",				"file specific # of bytes written",								Long.class, 1, FORMAT.INTDEC,				true, true, false));
			//======================================================================================================
			//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "scthrtimbas",			"high res timer ticks per sec",									Long.class, 0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//ReadWrite	=	RW
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "mhghbyt",				"memory file high water bytes",									Long.class, 0, FORMAT.INTDEC,				true, true, false));
		// fredtim passes 1 in that integer argument, and fwrttim passes 0.
		counters.add(new Counter(cType, COUNTER_CATEGORY.RW,	   "fredtim", 				"file specific disk read call time",							Long.class, 1, FORMAT.INTDEC,				false, true, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.RW,  	   "fwrttim",				"file specific disk write call time",							Long.class, 0, FORMAT.INTDEC,				false, true, false));
		// Six reserved Long slots here, avail8[0] to avail8[5], against eight in the user
		// snapshot.
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail8[0]",				"available for future use",										Long.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail8[1]",				"available for future use",										Long.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail8[2]",				"available for future use",										Long.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail8[3]",				"available for future use",										Long.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail8[4]",				"available for future use",										Long.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "avail8[5]",				"available for future use",										Long.class, 0, FORMAT.INTDEC,				false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "idxhgt",				"index height",													Integer.class, 0, FORMAT.INTDEC,					false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fileid",				"unique file id",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		// servid is shown in hex, while fileid, just above, is decimal.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "servid",				"unique server id",												Integer.class, 0, FORMAT.INTHEX,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "timeid",				"time id#",														Integer.class, 0, FORMAT.ELAP_TIME_SEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "nodsiz",				"node size",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "reclen",				"fixed data record length",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "logtyp",				"permanent components of file mode",							Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "maxkbl",				"maximum key bytes leaf-var",									Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "maxkbn",				"maximum key bytes non leaf-var",								Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "filtyp",				"flag for file type",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "keylen",			    "key length",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "kmem",				    "key member #",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "nmem",			 	    "number of members",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "suptyp",			    "super file type",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "maxmrk",			    "maximum exc mark entries per leaf",							Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "hdrseq",			    "wrthdr sequence #",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Locks	=	LOCKS
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "floktry",					"total lock attempts",											Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		// The file lock counters mirror the user ones, with an f prefix in place of s.
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokhlk",					"header lock attempts",											Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokblk",					"total lock wait count",										Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokhbk",					"header lock wait count",										Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokdlk",					"deadlocks",													Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokdny",					"total locks denied",											Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokfre",					"total locks freed",											Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokrel",					"total blocks released",										Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		// flokcur passes true for both its first and third flags.
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokcur",					"current count of locks held",									Integer.class, 0, FORMAT.INTDEC,					true, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fblkcur",					"current count of blocked requests",							Integer.class, 0, FORMAT.INTDEC,					false, false, true));
			//======================================================================================================
			//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "datlmt",				"max number of special cache pages",							Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		// datspl, bufcnt and datcnt are page counts that pass true as their third flag; datlmt,
		// the limit above them, does not.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "datspl",				"actual number of special cache pages",							Integer.class, 0, FORMAT.INTDEC,					false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "bufcnt",				"number of buffer pages",										Integer.class, 0, FORMAT.INTDEC,					false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "datcnt",				"number of data cache pages",									Integer.class, 0, FORMAT.INTDEC,					false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "numchn",				"number of channels",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fusrcnt",				"number of users with file open",								Integer.class, 0, FORMAT.INTDEC,					false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "memcnt",			    "current # of memory records",									Integer.class, 0, FORMAT.INTDEC,					false, false, true));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "hghcnt",			    "high water # of memory recors",								Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Locks	=	LOCKS
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "flokkil",					"killed locks",													Integer.class, 0, FORMAT.INTDEC,					true, false, false));
		// avail4[0] to avail4[4] are five reserved ints, each passing 7.
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "avail4[0]",					"available for future use",										Integer.class, 7, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "avail4[1]",					"available for future use",										Integer.class, 7, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "avail4[2]",					"available for future use",										Integer.class, 7, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "avail4[3]",					"available for future use",										Integer.class, 7, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "avail4[4]",					"available for future use",										Integer.class, 7, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "contents",				"bit map of var len contents",									Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "segmax",				"maximum # of segments",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "seglst",			    "# activated segments",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		// updflg is a one-character field shown in hex; per its description it marks an update or
		// corrupt state.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "updflg",			   "update (corrupt) flag",											Character.class, 0, FORMAT.INTHEX,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "ktype",					"file type flag",												Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "autodup",				"duplicate flag",												Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "deltyp",				"flag for type of idx delete",									Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "keypad",				"padding byte",													Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "flflvr",				"file flavor",													Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "flalgn",				"file alignment",												Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "flpntr",				"file pointer size",											Character.class, 0, FORMAT.INTDEC,				false, false, false));
		// Here too sflvr names the field update tests. For file snapshots, update reverses bytes
		// only when that field equals 1.
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sflvr",					"server byte order",											Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "salgn",					"server alignment",												Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "spntr",					"server pointer size",											Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[0]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[1]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[2]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[3]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[4]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[5]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[6]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[7]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
		// availt[0] to availt[8] are nine reserved one-character slots for files, against 26 for
		// users.
		counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "availt[8]",				"available for future use",										Character.class, 0, FORMAT.INTDEC,				false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
		counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,    "filename",					"file name",														String.class, 256, FORMAT.CHAR,					false, false, false));
		//======================================================================================================
		//======================================================================================================
	}
		//For Server Statistics
		else if (cType == COUNTERS_TYPE.SYSTEM_SNAPSHOT){
			//Internal
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "client_ver",					    "client version of structure",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// SYSTEM_SNAPSHOT counters are filled by setGSMSValue from the structure
			// GetSystemSnapshot returns. The sflvr and scthrtimbas fields of that same structure
			// decide byte reversal and the tick rate passed with each value.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "server_ver",			            "server version of structure",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fixlen",							"length of fixed portion of snapshot",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "varlen",						    "length of variable region (if any)",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "contents",							"bit map of var len contents",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "logsets",							"number of multiple log sets",  													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// snapshottm is a Long with DATE, matching the other snapshot types.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "snapshottm",					    "snapshot time stamp",	  															Long.class, 0, FORMAT.DATE,    					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctdnd_red",						"delete node thread queue reads",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctdnd_wrt",						"delete node thread queue writes",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctdnd_rwt",						"delete node thread queue rewrites",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctdnd_abn",						"delete node thread queue abandons",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctdnd_rmv",						"delete node thread queue removals",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			// Six delete-node queue counters: reads, writes, rewrites, abandons, removals and
			// no-action cases.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctdnd_non",						"delete node thread queue no action",												Long.class, 0, FORMAT.INTDEC,					false, false, false));

			//Locks	=	LOCKS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctloktry",						"count of lock attempts",															Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// System lock counters are Long here, where the user and file lock counters are
			// Integer.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokhlk",						"subcount of hdr lock attempts",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokdny",						"count of locks denied",															Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokblk",						"count of locks blocked",															Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// sctlokhbk and sctlokdlk pass false as their first flag. sctlokdlk and sctlokcur also
			// pass 1 in the integer argument after the class.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokhbk",						"subcount of header blocks",														Long.class, 0, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokdlk",						"count of dead locks",																Long.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokfre",						"count of locks freed",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokrel",						"count of blocks released",															Long.class, 0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctlokcur",						"current count of locks held",														Long.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,    "sctblkcur",						"current count of blocked requests",												Long.class, 0, FORMAT.INTDEC,					false, true, false));
			//======================================================================================================
			//======================================================================================================

			//Transaction/transaction times related
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,		"scttrntim",						"cumulative transaction time",														Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			// scttrncnt is the only one of the three transaction-time counters to pass true as its
			// first flag.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,		"scttrncnt",						"cumulative transaction count",														Long.class, 0, FORMAT.INTDEC,					true, false, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,		"scttrnmax",						"maximum elapsed tran time",														Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sct_compflg3",						"3rd compatibility word",															Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sctrqtmonint",						"request time monitor interval",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"scttot_call",						"system-wide c-tree calls",															Long.class, 0, FORMAT.INTDEC,					false, false, false));
			// These three system-wide totals are shown with ELAP_TIME_DAY, the long
			// day/hour/minute form.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"scttot_recv",						"system-wide time waiting for request",												Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"scttot_work",						"system-wide time performing requests",												Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"scttot_send",						"system-wide time to send request",													Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Memory	=	MEMORY
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MEMORY,	"sctmemhgh",						"system memory highwater mark",														Long.class, 0, FORMAT.INTDEC,					false, true, false));
			// sctmemhgh and sctmemsum pass true as their second flag. The SQL snapshot reuses both
			// names for its own values.
			counters.add(new Counter(cType, COUNTER_CATEGORY.MEMORY,	"sctmemsum",						"current aggregate sum",															Long.class, 0, FORMAT.INTDEC,					false, true, false));
			//======================================================================================================
			//======================================================================================================

			//DatIdx	=	DATIDX
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sct_dbrqs",						"data buffer requests",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// Hits and requests are separate counters. Any ratio between them has to be formed
			// from two counters, since none here holds it.
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sct_dbhit",						"data buffer hits",																	Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sct_ibrqs",						"index buffer requests",															Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sct_ibhit",						"index buffer hits",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			//======================================================================================================
			//======================================================================================================

			//ReadWrite	=	RW
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_rdops",						"number of read operations",														Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// Byte counts in this group pass 1000000 in the integer argument after the class,
			// while operation counts pass 0. The log byte counts below do the same.
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_rdbyt",						"bytes read",																		Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_wrops",						"number of write operations",														Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_wrbyt",						"bytes written",																	Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_rcops",						"number of comm read operations",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_rcbyt",						"comm bytes read",																	Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_wcops",						"number of comm write operations",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.RW,		"sct_wcbyt",						"comm bytes written",																Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			//======================================================================================================
			//======================================================================================================

			//Logs	=	LOGS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS,		"sctwlgops",						"number of log write operations",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS,		"sctwlgbyt",						"bytes written to log file",														Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS,		"sctrlgops",						"number of log read operations",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS,		"sctrlgbyt",						"bytes read from log file",															Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS,		"sctxlgops",						"number of log extension operations",												Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS,		"sctxlgbyt",						"log file extension bytes",															Long.class, 1000000, FORMAT.INTDEC,				true, true, false));
			//======================================================================================================
			//======================================================================================================

			//Transaction/transaction times related
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS, 	"sct_trbeg",						"# transaction begins",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// Transaction begin, end, abort, savepoint and restore counts all pass true for their
			// first two flags.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS, 	"sct_trend",						"# transaction ends",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sct_trabt",						"# transaction aborts",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sct_trsav", 					    "# transaction savepoints",															Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS, 	"sct_trrst",						"# transaction restores",															Long.class, 0, FORMAT.INTDEC,					true, true, false));	
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sct_trfls",						"# transaction log flush writes",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// The three sync-call counters are filed under SYNC even though they sit among
			// transaction counters.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,		"sctsync_dosfls",					"DOSFLUSH sync calls",																Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,		"sctsync_logfil",					"transaction log sync calls",														Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,		"sctsync_regfil",					"c-tree file sync calls",															Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// The snapshot's tick rate as a displayed counter. update copies the same field into
			// the static scthrtimbas used for FUNCTIONS times.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,		"scthrtimbas",					"high res timer ticks per sec",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,		"sctchkpnttim",						"cumulative checkpoint time",														Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpntsiz",						"cumulative checkpoint size",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			// sctchkpnt[0] to sctchkpnt[7] are eight checkpoint times shown with ELAP_TIME_SEC.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[0]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[1]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[2]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[3]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[4]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[5]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[6]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctchkpnt[7]",						"intermediate checkpoint times",													Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtdlytry",						"cmtdly eligible count",															Long.class, 0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtdlycnt",						"cmtdly concurrent trans exist",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtdlycoh",						"cmtdly cohorts exist (success)",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtcohmax",						"cmtdly max cohort count",															Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtdlyclr",						"cmtdly cohort appeared (success)",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtlopclr",						"cmtdly appeared loop count",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtdlynot",						"cmtdly direct flush count",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtlopfls",						"cmtdly log flush loop count",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtdlydfr",						"cmtdly loop defer count",															Long.class, 0, FORMAT.INTDEC,					false, false, false));
			// sctcmtlopmax and sctcmtmaxadp are Integers among Long neighbours.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtlopmax",						"max loop defer count",																Integer.class,	0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtmaxadp",						"max adaptive LFW loop counter",													Integer.class,	0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctcmtavgadp",						"avg adaptive LFW loop counter",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "sctcmtlopfls2",						"cmtdly log flush2 loop count",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			// stimchk[0] to stimchk[7] are eight diagnostic times, filed under NONE.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[0]",						"diagnostic time ct_udefer check", 													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[1]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[2]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[3]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[4]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[5]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[6]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchk[7]",						"diagnostic time ct_udefer check",													Long.class,	0, FORMAT.ELAP_TIME_SEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,     "selapwrktim",						"elapsed time func timings turned on",												Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,     "selapsrvtim",						"elapsed server operation time",													Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,		"sctcmtblktim",						"accum time for cmtdly blocks",														Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,		"sctcmtclrtim",						"accum time for cmtdly clears",														Long.class, 0, FORMAT.ELAP_TIME_DAY,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchktarget",					"ct_udefer expected result",														Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchkconsec",					"time between consecutive hrt in usec",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchkavg",						"avg time ofr hrtimer call in usec",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,		"sctcmtdlyfls",						"cmtdly log flushed anyway (success)",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,		"sctcmtfls", 						"commit/abort tran log flush rqst",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,     "sctbegfls", 						"begin tran log flush rqst",														Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,     "sctidxfls", 						"LOGIDX tran log flush rqst",														Long.class, 0, FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,     "sctupdfls", 						"file 1st upd tran log flush rqst",													Long.class, 0, FORMAT.INTDEC,					true, true, false));
			// This counter and sctcmtmaxdfr are the only counters that use ELAP_TIME_MSEC.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,     "sctcmtavgdfr", 					"avg commit delay block time",														Long.class, 0, FORMAT.ELAP_TIME_MSEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS, 	"sctcmtmaxdfr",						"max commit delay block time",														Long.class, 0, FORMAT.ELAP_TIME_MSEC,		false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SYNC,     "sctcmtdlyfls2",						"dmtdly log flushed anyway2 (success)",												Long.class, 0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"scttrnbox",						"width of cttrndet boxes",															Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,    "sctlogfls", 						"log flush count",																	Long.class, 0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sctlogtim",						"log flush time",																	Long.class, 0, FORMAT.ELAP_TIME_SEC,		false, false, false));
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sctSQLmemsum",						"current aggregate sum for SQL",													Long.class, 0, FORMAT.INTDEC,					false, false, false));
			// Memory sums for the SQL and database layers, filed under NONE with no flags set.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sctDBmemsum",						"current aggregate sum for CTDB-STUB",												Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "sctredcmtlpc",						"RED_CMTLOK loop count",															Long.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "sctrepfls",						"replication log flush rqst",														Long.class, 0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "sctchkbufwrt",						"checkpoint index buffer writes",													Long.class, 0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,     "sctchkchewrt",						"checkpoint data cache writes",														Long.class, 0, FORMAT.INTDEC,					true, false, false));
			//======================================================================================================
			//======================================================================================================

			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scttrndet[0]",						"tran time detail",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// scttrndet[0] to scttrndet[23] are 24 detail elements; scttrnbox, above, is described
			// as their width.
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scttrndet[1]",						"tran time detail",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scttrndet[2]",						"tran time detail",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scttrndet[3]",						"tran time detail",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scttrndet[4]",						"tran time detail",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scttrndet[5]",						"tran time detail",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[6]",						"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[7]",						"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[8]",						"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[9]",						"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[10]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[11]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[12]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[13]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[14]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[15]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[16]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[17]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[18]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[19]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[20]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[21]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[22]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"scttrndet[23]",					"tran time detail",																	Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctactfil",						"# open physical files",															Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			// File and user counts in this group pass 1 in the integer argument after the class,
			// and true as their second flag.
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"scttotfil",						"# open logical files",																Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"scttotblk",						"# c-tree FCBs in use",																Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctactfilx",						"max physical files opened",														Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"scttotfilx",						"max logical files opened",															Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"scttotblkx",						"max c-tree FCBs in use",															Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctnusers",						"number of users",																	Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctnusersx",						"max number of users",																Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			//======================================================================================================
			//======================================================================================================

			//Locks	=	LOCKS
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,	"sctloknm",							"net locks over unlocks",															Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			// sctloknmx is the high-water counterpart of sctloknm and is flagged the same way.
			counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS,	"sctloknmx",						"max net locks over unlocks",														Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			//======================================================================================================
			//======================================================================================================

			//DatIdx	=	DATIDX
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sct_mxbuf",						"number of index buffer pages",														Integer.class, 1, FORMAT.INTDEC,					false, true, false));
			// Index buffer and data cache page counts follow the same pattern: available, in use,
			// maximum in use.
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sctbufcnt",						"index buffer pages in use",														Integer.class, 1, FORMAT.INTDEC,					false, true, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sctbufhgh",						"max index buffers in use",															Integer.class, 1, FORMAT.INTDEC,					false, true, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sct_dxbuf",						"available data cache pages",														Integer.class, 1, FORMAT.INTDEC,					false, true, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sctdatcnt",						"data cache pages in use",															Integer.class, 1, FORMAT.INTDEC,					false, true, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.DATIDX,	"sctdathgh",						"max data cache pages in use",														Integer.class, 1, FORMAT.INTDEC,					false, true, false)); 
			//======================================================================================================
			//======================================================================================================

			//Transaction/transaction times related
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,    "scmtblkseq",						"not flow through cmtdly block",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,	"sct_compflg",					"compatibility flag",																Integer.class, 0, FORMAT.INTHEX,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,	"sct_compflg2",					"2nd compatibility word",															Integer.class, 0, FORMAT.INTHEX,					false, false, false));
			// sct_diagflg is the word isFunctionTimingActive reads to test bit 28, which marks
			// function timing as on.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,	"sct_diagflg",					"diagnostic flag",																	Integer.class, 0, FORMAT.INTHEX,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,	"sct_diagflg2",					"2nd diagnostic flag",																Integer.class, 0, FORMAT.INTHEX,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sct_cmtdly",					"commit delay",																		Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sct_chkdly",					"checkpoint tranac_cnt delay",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sct_cmtscl",					"cmtdlytim block to clear ratio",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sct_cmtbas",					"cmtdlytim cohort size measure",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchkusec",					"ct_udefer test interval in usec's",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"stimchkiter",					"ct_udefer test iterations",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sct_udefer_thld",				"ct_udefer usec threshold",															Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,		"sct_udefer_64yd",				"sleep duration for 64 yields (usec)",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctITIMretry",					"ITIM_ERR auto retry count",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctTPNDretry",					"TPND_ERR auto retry count",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,    "sctITIMlimit",					"ITIM_ERR auto retry limit",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctITIMfailed",					"ITIM_ERR auto retry failed",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctredcmtdfr",					"RED_CMTLOK loop defer time millisecs",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS,	"sctredcmtlpr",					"RED_CMTLOK loopers",																Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// sctITIMdefer uses ELAP_TIME_SEC, while the other ITIM counters are plain INTDEC
			// numbers.
			counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"sctITIMdefer",					"ITIM_ERR auto retry defer",														Integer.class, 0, FORMAT.ELAP_TIME_SEC,					false, false, false));
		//======================================================================================================
		//======================================================================================================

			//ISAM	=	ISAM
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.ISAM, "sctismaddcnt",				 "ISAM record add count",												Long.class, 0, FORMAT.INTDEC,					true, true, false));
		  // The ISAM add and delete counts pass true for both of their first two flags; the update
		  // and read counts come later in the list.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.ISAM, "sctismdelcnt",				 "ISAM record delete count",											Long.class, 0, FORMAT.INTDEC,					true, true, false));
		  // The special cache page counters are filed under RW.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_dxspllmt",				 "avail   data file special cache pages",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_dxsplcnt",				 "actual  data file special cache pages",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_dxsplhgh",				 "maximum data file special cache pages",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		//======================================================================================================
		//======================================================================================================

		  //Transaction/transaction times related
		  //======================================================================================================
		  //======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.TRANS, "sctcpcnt",					 "check point count",													Integer.class,  0, FORMAT.INTDEC,					false, true, false));
		//======================================================================================================
		//======================================================================================================

			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "sct_numvfil",				 "number of virtual files open",										Integer.class,  1, FORMAT.INTDEC,					false, true, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "sct_avlfil",				 "# available file control blocks",										Integer.class,  1, FORMAT.INTDEC,					false, true, false));
		  // This description starts with a space, which is kept as written.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "sctactusr",				 " number of threads active in foregrnd",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		//======================================================================================================
		//======================================================================================================


			//ReadWrite	=	RW
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_nutcnt",					 "# of index buffers on upd list (tran)",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_nupcnt",					 "# of index buffers on upd list",										Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_dutcnt",					 "# of data caches on upd list (tran)",									Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.RW, "sct_dupcnt",					 "# of data caches on upd list",										Integer.class,  0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================

			//Miscellaneous	=	MISC
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC, "sctwatshtdwn",			 "wait on shut down in seconds",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
			//======================================================================================================
			//======================================================================================================


			//Logs	=	LOGS
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sct_wrtcmp",             "calls to ctwrtlog",											Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sct_no_cmp",             "ctwrtlog below compression threshold",							Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sct_tp_cmp",             "trantyp not compressed (DIFIMAGE)",								Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sct_rj_cmp",             "ctwrtlg compression not effective",							Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sct_bytcmp",             "total bytes saved by log compression",							Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sctlogcmpfloor",			 "no log compression below this size",									Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOGS, "sctlogcmpfactor",			 "out-size must not > this % of in-size",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		//======================================================================================================
		//======================================================================================================

		  //Miscellaneous	=	MISC
		  //======================================================================================================
		  //======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,     "sct_mxfil",					 "total number of c-tree FCBs",											Short.class, 0, FORMAT.INTDEC,					false, false, false));
		  // sct_mxfil and sct_ndsec are the only Short counters here.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,		 "sct_ndsec",						 "# of sectors per node",												Short.class, 0, FORMAT.INTDEC,					false, false, false));
		//======================================================================================================
		//======================================================================================================

			//Internal
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sflvr",					 "server byte order",													Character.class, 0, FORMAT.INTDEC,				false, false, false));
		  // Server layout bytes again; sflvr, just above, is the field update reads for the system
		  // byte-order test.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "salgn",					 "server alignment",													Character.class, 0, FORMAT.INTDEC,				false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "spntr",					 "server pointer size",													Character.class, 0, FORMAT.INTDEC,				false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	"availt",					 "available for future use",											Character.class, 0, FORMAT.INTDEC,				false, false, false));
			//======================================================================================================
			//======================================================================================================

			//LocksNumbers	=	LOCKS
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokkil",				 "count of killed locks",												Long.class, 1, FORMAT.INTDEC,					false, true, false));
		//======================================================================================================
		//======================================================================================================

			//ISAM	=	ISAM
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.ISAM, "sctismupdcnt",				 "ISAM record update count",											Long.class,  0, FORMAT.INTDEC,					true, true, false));
		  // sctismredcnt completes the four ISAM counts, all passing true for their first two
		  // flags.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.ISAM, "sctismredcnt",				 "ISAM record read count",												Long.class,  0, FORMAT.INTDEC,					true, true, false));
		//======================================================================================================
		//======================================================================================================

			//LocksCounts	=	LOCKS
			//======================================================================================================
			//======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctloktim",				 "cumulative lock wait time",											Long.class,  0,  FORMAT.ELAP_TIME_DAY,		false, false, false));
		  // Lock wait counters: time, count, maximum, box width, then sctlokdet[0] to
		  // sctlokdet[15] as 16 detail elements.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokcnt",				 "cumulative lock wait count",											Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokmax",				 "maximum elapsed lock wait time",										Long.class,  0,  FORMAT.ELAP_TIME_DAY,		false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokbox",				 "width of detail boxes",												Long.class,  0,  FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[0]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[1]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[2]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[3]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[4]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[5]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[6]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[7]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[8]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[9]",				 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[10]",			 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[11]",			 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[12]",			 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[13]",			 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[14]",			 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctlokdet[15]",			 "lock block time details",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		  // The index lock counters repeat the lock layout with an x prefix, including 16
		  // sctxlkdet elements.
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlktim",				 "cumulative idx lock wait time",										Long.class,  0, FORMAT.ELAP_TIME_DAY,		false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkcnt",				 "cumulative idx lock wait count",										Long.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkmax",				 "maximum elapsed idx lock wait time",									Long.class,  0, FORMAT.ELAP_TIME_DAY,		false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkbox",				 "width of detail boxes",												Long.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[0]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[1]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[2]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[3]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[4]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[5]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[6]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[7]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[8]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[9]",				 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[10]",			 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[11]",			 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[12]",			 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[13]",			 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[14]",			 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		  counters.add(new Counter(cType, COUNTER_CATEGORY.LOCKS, "sctxlkdet[15]",			 "idx lock block time details",											Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		//======================================================================================================
		//======================================================================================================

		  //Miscellaneous	=	MISC
		  //======================================================================================================
		  //======================================================================================================
		  counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,   "description",				 "optional text description",											Character.class, 128, FORMAT.INTDEC,			false, false, false));
		//======================================================================================================
		//======================================================================================================

		 //Internal
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,"sctcurusr",				 "threads in use total\t(ctaddwork)",									Integer.class,    0, FORMAT.INTDEC,					false, false, false));
		 // The description counter just above is a Character passing 128, with INTDEC format.
		 counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL,"sctmaxusr",				 "max threads in use   (ctaddwork)",									Integer.class,    0, FORMAT.INTDEC,					false, false, false));
		 // scti_svvr is shown in hex; the description's hint about decoding refers to display
		 // outside this class.
		 counters.add(new Counter(cType, COUNTER_CATEGORY.MISC,	"scti_svvr",				 "internal version number (hover to decode)",							Integer.class,   0, FORMAT.INTHEX,					false, false, false));
		 counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sctioblkretry",			 "I/O error auto retry count",											Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sct_compflg4",			 "4th compatibility word",												Integer.class,   0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================

		 //Memory	=	MEMORY
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.MEMORY, "sct_dxscan",				 "avail scan cache pages",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 // From here the counters pass this.cType rather than the argument; the value is the same.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.MEMORY, "sct_dxscancnt",			 "actual scan cache pages",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.MEMORY, "sct_dxscanhgh",			 "maximum scan cache pages",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================

		 //DatIdx	=	DATIDX
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.DATIDX, "sct_hbTbuf",				 "index hash bin Threshold",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 // The hash bin threshold and reset limits come as index and data pairs.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.DATIDX, "sct_hbRbuf",				 "index hash bin Reset limit",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.DATIDX, "sct_hbTcac",				 "data hash bin Threshold",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.DATIDX, "sct_hbRcac",				 "data hash bin Reset limit",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================

		 //Internal & Miscellaneous	=	INTERNAL
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.INTERNAL, "sct_diagflg3",			 "3rd diagnostic flag",													Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.INTERNAL,"sctmldmsec",			 "MAX_LOG_DEFER_SEC (in msecs)",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 // avail1[0] and avail1[1] have empty descriptions, as do the avail82 elements below.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NONE, "avail1[0]",	 "",																						Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NONE, "avail1[1]",	 "",																						Integer.class, 0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================

		 //Transaction/transaction times related
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctdatflschk",			 "data cache tran log checks",											Long.class, 0, FORMAT.INTDEC,					false, false, false));
		 // These three tran log counters are Long and pass no flags.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctdatfls",				 "data cache tran log flush rqst",										Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctmldfls",				 "MAX LOG DEFER log flush rqst",										Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NONE, "avail82[0]",	 "",																						Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 // avail82[0] to avail82[2] are three reserved Long slots.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NONE, "avail82[1]",	 "",																						Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NONE, "avail82[2]",	 "",																						Long.class,  0, FORMAT.INTDEC,					false, false, false));

		 //Non-transaction	=	NO_TRANS
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntdlmt",				 "time limit for dirty non-transaction data pages",							Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 // The non-transaction data page counters run limit, max, age, flushes, then nominal and
		 // current buckets. The index buffer group below has the same layout.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntdmax",				 "highwater time for dirty non-transaction data page",						Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntdage",				 "current oldest dirty non-transaction data page",							Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntdfls",				 "number of non-transaction data page flushes",								Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntdbkt",				 "non-transaction data page counter buckets (nominal)",						Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntdbkc",				 "non-transaction data page counter buckets (current)",						Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntilmt",				 "time limit for dirty non-transaction index buffers",						Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 // The index buffer version of the same six counters.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntimax",				 "highwater time for dirty non-transaction index buffer",					Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntiage",				 "current oldest dirty non-transaction index buffer",						Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntifls",				 "number of non-transaction index buffer flushes",							Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntibkt",				 "non-transaction index buffer counter buckets (nominal)",					Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.NO_TRANS, "sctntibkc",				 "non-transaction index buffer counter buckets (current)",					Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================

		 //Transaction/transaction times related
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntdlmt_2",				 "time limit for dirty TRNLOG data pages",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 // The _2 suffix marks the TRNLOG variants of the non-transaction counters above, filed
		 // under TRANS instead of NO_TRANS.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntdmax_2",				 "highwater time for dirty TRNLOG data page",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntdage_2",				 "current oldest dirty TRNLOG data page",									Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntdfls_2",				 "number of TRNLOG data page flushes",										Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntdbkt_2",				 "TRNLOG data page counter buckets (nominal)",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntdbkc_2",				 "TRNLOG data page counter buckets (current)",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntilmt_2",				 "time limit for dirty TRNLOG index buffers",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntimax_2",				 "highwater time for dirty TRNLOG index buffer",							Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntiage_2",				 "current oldest dirty TRNLOG index buffer",								Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntifls_2",				 "number of TRNLOG index buffer flushes",									Long.class,  0, FORMAT.INTDEC,					false, false, false));
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntibkt_2",				 "TRNLOG index buffer counter buckets (nominal)",							Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 // Last SYSTEM_SNAPSHOT counter.
		 counters.add(new Counter(this.cType, COUNTER_CATEGORY.TRANS, "sctntibkc_2",				 "TRNLOG index buffer counter buckets (current)",							Integer.class,  0, FORMAT.INTDEC,					false, false, false));
		 //======================================================================================================
		 //======================================================================================================
		}

		//For SQL Statistics
		else if (cType == COUNTERS_TYPE.SQL_SNAPSHOT){
			//Internal
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "client_ver",		"client version of structure",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// SQL_SNAPSHOT counters are filled by setSQLSValue from the structure GetSqlSnapshot
			// returns.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "server_ver",		"server version of structure",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "fixlen",			    "length of fixed portion of snapshot",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "varlen",			    "length of variable region (if any)",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "contents",			"bit map of var len contents",												Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "unused",			 	    "available for use",														Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// The description gives seconds since 1970, shown with DATE.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "snapshottm",		"snapshot time stamp: seconds since 70",									Long.class,  0,  FORMAT.DATE,					false, false, false));
			// These reuse the system snapshot names sctmemhgh and sctmemsum under SQLS. Each
			// instance has its own list, so getCounter on an SQL instance finds these.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctmemhgh",			"SQL memory highwater mark",												Long.class,  0,  FORMAT.INTDEC,					false, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctmemsum",			"current aggregate sum",													Long.class,  0,  FORMAT.INTDEC,					false, true, false));
			// Cache request and hit counts pass true for their first two flags; the local cache
			// ones later do not.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctdscrqs",			"dynamic statement cache requests",											Long.class,  0,  FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctdschit",			"dynamic statement cache hits",												Long.class,  0,  FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctsscrqs",			"static statement cache requests",											Long.class,  0,  FORMAT.INTDEC,					true, true, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctsschit",			"static statement cache hits",												Long.class,  0,  FORMAT.INTDEC,					true, true, false));
			// sctmemcnt, sctdschgh and sctssctot pass true as their third flag.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctmemcnt",			"current net SQL memory allocations",										Integer.class, 0, FORMAT.INTDEC,					false, false, true));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctdsctot",			"current dynamic stmt cache entries",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctdschgh",			"highest dynamic stmt cache entries",										Integer.class, 0, FORMAT.INTDEC,					false, false, true));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctdscmax",			"maximum dynamic stmt cache entries",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctssctot",			"current static stmt cache entries",										Integer.class, 0, FORMAT.INTDEC,					false, false, true));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctsschgh",			"highest static stmt cache entries",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,	   "sctsscmax",			"maximum static stmt cache entries",										Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			// The SQL sflvr field is the one update tests against 1 for this type.
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "sflvr",			    "server byte order", 														Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "salgn",			    "server alignment",															Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.INTERNAL, "spntr",			    "server pointer size",														Character.class, 0, FORMAT.INTDEC,				false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE,	   "availt",			 	"available for use",														Character.class, 0, FORMAT.INTDEC,				false, false, false));
			// Counts of dynamic, static and local caches.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctdyn",				"current number of dynamic caches",								Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctsta",				"current number of static caches",									Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctloc",				"current number of local caches",									Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctlsctot",			"current local stmt cache entries",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctlschgh",			"highest local stmt cache entries",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctlscmax",			"maximum local stmt cache entries",											Integer.class, 0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctlscrqs",			"local statement cache requests",											Long.class,  0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctlschit",			"local statement cache hits",												Long.class,  0, FORMAT.INTDEC,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctidxonly",			"Tuple fetches by index only scan",											Long.class,  0, FORMAT.INTDEC,					false, false, false));
			// Last SQL counter.
			counters.add(new Counter(cType, COUNTER_CATEGORY.SQLS,		 "sctidxrec",			"Tuple fetches by index scan with record retrival",							Long.class,  0, FORMAT.INTDEC,					false, false, false));
		}

		//For i/o perf Statistics
		else if (cType == COUNTERS_TYPE.IO_PERF){
			// For IO_PERF the list position is the array slot: this counter gets values[0], the
			// next values[1], and so on up to 31. Each description repeats its name.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DataBufferRequests",				"DataBufferRequests"				,Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DataBufferHits",				    "DataBufferHits"					,Integer.class,  0, FORMAT.INTDEC,					true, false, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "IndexBufferRequests",			"IndexBufferRequests"				,Integer.class,  0, FORMAT.INTDEC,					true, false, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "IndexBufferHits", 				"IndexBufferHits"					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrReadOperations", 				"NbrReadOperations"					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrBytesRead",						"NbrBytesRead"						,Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrWriteOperations",	  			"NbrWriteOperations"		        ,Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrBytesWritten",	 	  			"NbrBytesWritten"					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrCommReadOperations",		 		"NbrCommReadOperations"				,Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrCommBytesRead",		 	  		"NbrCommBytesRead"					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrCommWriteOperations",	 		"NbrCommWriteOperations"			,Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrCommBytesWritten",			    "NbrCommBytesWritten"			    ,Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrTranSavepoint",			    	"NbrTranSavepoint"				    ,Integer.class,  0, FORMAT.INTDEC,					true, false, false));   	
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrTranRestores",					"NbrTranRestores"					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrTranBegins",						"NbrTranBegins"						,Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrTranEnds", 						"NbrTranEnds"						,Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrTranAborts", 				    "NbrTranAborts" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrCheckPoints", 					"NbrCheckPoints" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// SystemTimeValue is the only IO_PERF counter with DATE, and the only one passing
			// false as its first flag.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SystemTimeValue", 					"SystemTimeValue" 					,Integer.class,  0, FORMAT.DATE,					false, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrSyncDosFlush", 					"NbrSyncDosFlush" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrSyncLogFile", 					"NbrSyncLogFile" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NbrSyncCtreeFile", 					"NbrSyncCtreeFile" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// Ten "Not Implemented" placeholders fill positions 22 to 31, so the list reaches the
			// 32 entries IP_PERF_CNTS expects. getCounter("Not Implemented") returns only the
			// first of them, position 22.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// Position 31, the last slot of the 32-element array.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Not Implemented", 					"Not Implemented" 					,Integer.class,  0, FORMAT.INTDEC,					true, false, false));
		}

		//For RPC function, etc. statistics
		else if (cType == COUNTERS_TYPE.FUNCTIONS){
			// For FUNCTIONS the list position is the server's function number. Totals is index 0,
			// PUTFIL index 1, and so on up to ctSETCOMPRESS at index 312, giving 313 entries.
			// Placeholders such as "?? 128 ??" sit at the index named in them, so nothing may be
			// inserted or removed without shifting every later function.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "Totals",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			// Function number 1; update stores its call count and total time here.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PUTFIL",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "UPDCURI",			 	"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false)); 
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELFIL",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LKISAM",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));  
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELREC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ALCSET",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));   	
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CHGSET",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELVREC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CLISAM",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));    
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "STPUSR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRESET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CLSFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANEND", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));   
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANRST", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANABT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANCLR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CLRFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELRFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ALCBAT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CHGBAT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FREBAT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PERFORM", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "USERLIST", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "USERINFO", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTKLUSR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTTESTFUNC", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CHGICON", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CLSICON", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTFLUSH", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTCHKPNT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANABTX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CHGHST", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FREHST", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SAVPCLR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TESTHUGE", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctRENFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "UPDCIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETFLTR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ADDUSR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ADDREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RWTREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RRDREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETALTSEQ", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETALTSEQ", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETDEFBLKX", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "MIDSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PUTDODAX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETVARBYTS", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSVSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTVSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "MIDVSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANRDY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SYSMON", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "WRTVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RDVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "REDREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "WRTREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// SETCURI appears at index 64 and again at 68. getCounter("SETCURI") finds only index
			// 64, though update fills both positions by number.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETCURI", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RETREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RETVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "reset_cur", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// The second SETCURI, index 68.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETCURI", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "EQLVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTEVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LTEVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LTVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETMNAME", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETNAM", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETSEG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETMAP", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SECURITY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SYSLOG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "EQLREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTEREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LTEREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LTREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "REDIREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "STPUSRA", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CHGUSR", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CREISAM", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "OPNISAM", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANISO", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RBLIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CREIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CLIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "OPNIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRMIIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TMPIIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PUTIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CMPIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "EXPIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RBLIIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTVSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVVSET", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "INTREE", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "INTISAM", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETFLTRN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RESETFLTR", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RENIFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETNODE", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "UNDOFLEX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSETSEG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctLOKDMP", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RWTPREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ADDVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RWTVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "REDVREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELRES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ENARES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "UPDRES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ADDRES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PUTCRES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// "?? 128 ??" is at index 128; it is a placeholder name that keeps later functions at
			// their numbers.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "?? 128 ??", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PTADMIN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ADDKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LOADKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELCHK", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FREBATN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRESETN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FREHSTN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETOPS", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRERNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSVRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CREDAT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CREIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CREMEM", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctDROPIDX", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTVRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTVRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVVRNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTEKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LTKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LTEKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DELBLD", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "EQLKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRSKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LSTKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETCURP", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NEWREC", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DATENT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "IDXENT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SERIALNUM", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANBEG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NXTKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PRVKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETRES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTDIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctDISTINCTest", 		"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTUSER",	 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETFIL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SEPLNG", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// CTUSERX occupies index 172 and again 176.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTUSERX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTSQLCTL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTSRVCTL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctDISTINCTset", 		"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// The second CTUSERX, index 176; getCounter returns the one at 172.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTUSERX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctImpersonateTask", 	"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// "?? 178 ??" and "?? 179 ??" fill indices 178 and 179.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "?? 178 ??", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "?? 179 ??", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GTVLEN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETVLEN", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETIFILX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETDODAX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETCRES", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETCIDX", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// "?? 186 ??" fills index 186.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "?? 186 ??", 			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOTSENT", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TFRMKEY", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETCURK", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETCURKL", 				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "BATSETX",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTSBLDX",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TSTVREC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "COMMBUF",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SQR",					"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "OPNRFIL",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TMPNAME",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG",					"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DYNDMP",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "FRCKEY",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "AVLFILNUM",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "OPNFIL",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "BATSET",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "LOKREC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ESTKEY",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NEWVREC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANSAV",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANBAK",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETFNDVAL",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "IOPERFORMANCE",			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CLNIDXX",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RNGENT",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ORDKEY",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "OPNICON",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SYSCFG",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PUTHDR",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CUST_LOGON",			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CUST_LOGOFF",			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CUST_OPC1",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CUST_OPC2",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CUST_OPC3",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CUST_OPC4",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTHIST",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "IOPERFORMANCEX",		"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "REDIVREC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "reset_cur2",			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTSCRIPT",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSETENCRYPT",			"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SESSVAL",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SESSINC",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SPCLSAV",				"",				Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// NOFUNCT fills indices 232 to 237.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCT", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCT", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCT", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCT", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCT", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCT", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_MAKE", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_OPEN", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_CLOSE", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_WRITE", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_READ", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_START", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_NEXTPREV", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_REWDEL", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_DELETE", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_UNLOCK", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_VERSION", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_SQLINFO", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_SQLLINK", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "RTG_COPY", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// DUMMY fills indices 252 to 255. NOFUNCSEP follows at 256.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DUMMY", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DUMMY", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DUMMY", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "DUMMY", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "NOFUNCSEP", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "PUTKSEGDEF", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETKSEGDEF", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "XFMKSEGDEF", 			"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctunic", 				"", 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "GETXCREBLK", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTFLUSHX", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "CTASYNC", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctksegswpchk", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSNAPSHOT", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSYSPUT", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctCLSNAM", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueOpen", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueClose", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueWrite", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueLIFOWrite", 	""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueRead", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueMlen", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSysQueueCount", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctNotify", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ALCRNG", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "BLKIREC", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "TRANUSR", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctReplSetPosByLogPos", 	""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctReplSetPosByTime", 	""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctReplGetFileName", 	""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctReplGetNextChange",	""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctReplPersistMinLog",	""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "SETCBRBL", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctFILMTX", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctLOKLST", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctFILBLK", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSETCFG", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctFILWCD", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctQUIET", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctLOKTIMOUT", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctUPDTICU", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctGetOpenFiles", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctGetFileUsers", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctGetFileLocks", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// The second ctGetFileLocks, index 296; the first is at 295.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctGetFileLocks", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctLOKDYN", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctReplAgentOp", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctTransferFile", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ESTRNG", 				""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSEQUENCE", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctMASTERCTL", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctDISTINCTestXtd", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctDISTINCTsetXtd", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctVERIFYidx", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "addIDfield", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "delIDfield", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "getIDfield", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "resetIDfield", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "wchIDfield", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctMEMSTAT", 			""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
			// Index 312 is the last position. update ends the loop at function numbers from 314 to
			// 511, and for 313 or beyond 511 the lookup throws and that element is skipped.
			counters.add(new Counter(cType, COUNTER_CATEGORY.NONE, "ctSETCOMPRESS", 		""	, 			Integer.class,  0, FORMAT.INTDEC,					true, false, false));
		}
	}

    /**
     * Adds one CounterType per COUNTERS_TYPE constant, eight in all. It is called only from the
     * constructor, while the static list is empty.
     */
    private void initializeCountersTypes() {
       
    	// Labels are added alphabetically, so CONN_USERS is first here although it is fifth,
    	// ordinal 4, in COUNTERS_TYPE.
    	countersTypes.add(new CounterType(COUNTERS_TYPE.CONN_USERS, "Connected Users", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.FILE_SNAPSHOT, "File Snapshot", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.FUNCTIONS, "Function Stats", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.IO_PERF, "IO Performances", false));
        // The third argument is true only for SQL_SNAPSHOT, SYSTEM_SNAPSHOT and USER_SNAPSHOT.
        countersTypes.add(new CounterType(COUNTERS_TYPE.SQL_SNAPSHOT, "Sql Snapshot", true));        
        countersTypes.add(new CounterType(COUNTERS_TYPE.SYSTEM_CONFIG, "System Config", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.SYSTEM_SNAPSHOT, "System Snapshot", true));
        countersTypes.add(new CounterType(COUNTERS_TYPE.USER_SNAPSHOT, "User Snapshot", true));

    }
    
    /**
     * Adds one Category per COUNTER_CATEGORY constant, from NONE to CONNECTIONS, in ordinal order.
     * That gives 24 entries, so list position equals ordinal.
     */
    private void initializeCategories() {
        
        // NONE has an empty label and false; every other category passes true.
        categories.add(new Category(COUNTER_CATEGORY.NONE, "", false));        
        categories.add(new Category(COUNTER_CATEGORY.RW, "Read / Write", true));
        categories.add(new Category(COUNTER_CATEGORY.LOCKS, "Locks", true));
        categories.add(new Category(COUNTER_CATEGORY.MISC, "Miscellaneous", true));
        categories.add(new Category(COUNTER_CATEGORY.LOGS, "Logs", true));
        categories.add(new Category(COUNTER_CATEGORY.DATIDX, "Data / Index", true));
        categories.add(new Category(COUNTER_CATEGORY.TRANS, "Transactions", true));
        categories.add(new Category(COUNTER_CATEGORY.NO_TRANS, "Non Transactions", true));
        categories.add(new Category(COUNTER_CATEGORY.SYNC, "Sync / Flush", true));
        categories.add(new Category(COUNTER_CATEGORY.ISAM, "Isam Operations", true));
        categories.add(new Category(COUNTER_CATEGORY.MEMORY, "Memory", true));
        categories.add(new Category(COUNTER_CATEGORY.INTERNAL, "Internal", true));
        categories.add(new Category(COUNTER_CATEGORY.SQLS, "Sql Cache", true));
        categories.add(new Category(COUNTER_CATEGORY.DYN_SYS_RES, "Dynamic System Resources", true));
        categories.add(new Category(COUNTER_CATEGORY.SRV_IMPL, "Server Implementations", true));
        categories.add(new Category(COUNTER_CATEGORY.COMP_TIME, "Static Compile-Time Values", true));
        categories.add(new Category(COUNTER_CATEGORY.APP, "Client and Server Versions", true));
        categories.add(new Category(COUNTER_CATEGORY.CONFIG, "Configuration Bitmaps", true));
        categories.add(new Category(COUNTER_CATEGORY.FEATURE, "Feature Bitmaps", true));
        categories.add(new Category(COUNTER_CATEGORY.STATS, "Cache and Buffer Statistics", true));
        categories.add(new Category(COUNTER_CATEGORY.VERSION, "Version Information", true));
        categories.add(new Category(COUNTER_CATEGORY.BROADCAST, "Broadcast", true));
        categories.add(new Category(COUNTER_CATEGORY.CACHE, "Cache", true));
        // CONNECTIONS lands at position 23, its ordinal.
        categories.add(new Category(COUNTER_CATEGORY.CONNECTIONS, "Connections / Logons", true));       
        
    }
    

    /**
     * Returns the type fixed at construction.
     */
    public COUNTERS_TYPE getType() {
        return cType;
    }
    
    /**
     * Returns the last recorded error, or null if none was ever recorded.
     */
    public ERROR getError() {
        return error;
    }
    
    /**
     * Returns the task ids of connected users as decimal strings. With no session it records
     * INVALID_SESSION and returns an empty list; it never returns null.
     */
    public ArrayList<String> getUsersTaskId() {
        
        // Starts empty and stays empty when the server lists no users or no profile confirms an
        // id.
        ArrayList<String> list = new ArrayList<String>() ;
        
        if (session != null) {
            
            /*
             * GetUserList fills the array; its first element holds the number
             * of task ids that follow it.
             */
            short[] userList = new short[8193];

            if (session != null) {
                // Fills userList in place; slot 0 then holds the count and slots 1 onward hold the
                // ids.
                session.GetUserList(userList);

                if (userList != null) {
                    // Worked example: if userList[0] is 3, ids are read from slots 1, 2 and 3. A
                    // count of 0 or less runs no iterations, and i < 8193 keeps the index inside
                    // the array even when the count reported in slot 0 is larger.
                    for (Short i = 1; i <= userList[0] && i < 8193; i++) {
                    	// One GetUserInfo call per listed id, so the cost grows with the number of
                    	// users.
                    	Structures.MUSRPRF musrprf = session.GetUserInfo(userList[i]);
                        // An id is kept only when the profile returned for it reports the same
                        // utaskid, so entries whose profile shows another task are dropped.
                        if (musrprf.utaskid == userList[i]) {                           
                            // Stored as the decimal string of the short, for example 12 becomes
                            // "12". getUserInfo parses that string back with Short.parseShort, and
                            // update can pass it as taskId.
                            list.add(Short.valueOf(musrprf.utaskid).toString());                          
                        }
                    }

                }
            }
        } else {
           // The only outcome recorded when session is missing; the empty list is still returned.
           error = ERROR.INVALID_SESSION;
        }
        
        return list;
    }
    
    /**
     * Linear search by exact, case-sensitive name that returns the first match. Duplicate names,
     * such as SETCURI or "Not Implemented", therefore reach only their first entry.
     */
    public Counter getCounter(String name) {
        
        for (int i = 0; i < counters.size(); i++) {
            Counter counter = counters.get(i);
            if (counter.getName().equals(name)) {
                return counter;
            }
        }
        
        // No counter with that name in this instance's list.
        return null;
    }
    
    /**
     * Reads one user's profile into a new USER_INFO. With no session it records INVALID_SESSION
     * and returns an object whose fields all hold defaults.
     */
    public USER_INFO getUserInfo(String taskId) {
        
        USER_INFO info = new USER_INFO();
        
        if (session != null) {            
        	
        	  // The pattern the tick strings are parsed with, for example "Mon Mar 03 16:52:10
        	  // 2014". Locale.ENGLISH makes day and month names match regardless of the JVM's
        	  // default locale.
        	  SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH );
            
        	  // Parsed outside the try, so a non-numeric id, or one outside -32768 to 32767 such
        	  // as "70000", throws NumberFormatException to the caller.
        	  short us = Short.parseShort(taskId);
        	  info.TaskId = us;
        	
            // Fetched once; all fields below come from this profile.
            Structures.MUSRPRF musrprf = session.GetUserInfo(us); 
                          
            info.TaskId = us;
            // Assigned outside the try, so it is set even if a later date parse fails.
            info.ActiveRequestIndicator = musrprf.uactflg;
            // Any exception from here on, including a ParseException from a date, ends the filling
            // silently and leaves the remaining fields at their defaults.
            try {
                
                info.Name = musrprf.uname;
                info.CommInfo = musrprf.ucominfo;
                info.LastFunctionName = musrprf.urqst;       
                info.UserMemory = musrprf.umemsum;
                // Each tick value is converted to a string and parsed back to a Date. A string
                // that does not match the pattern throws ParseException into the catch.
                info.LogonTime = format.parse(CtreeMonitor.DateFromTicks(musrprf.ulogtim));
                info.CurrentTime = format.parse(CtreeMonitor.DateFromTicks(musrprf.ucurtim));
                info.TimeOfLastRequest = format.parse(CtreeMonitor.DateFromTicks(musrprf.urqstim));
                info.TimeOfLastTranBeg = format.parse(CtreeMonitor.DateFromTicks(musrprf.utrntim));               
                info.NumberOfOpenFiles = musrprf.unbrfil;
                info.LastFunctionNumber = musrprf.urqstfn;
                info.NodeIdInfo = musrprf.unodnam;
                
            } catch (Exception ex) {}
        
        } else {
            // Records the missing session; info is returned with every field at its default.
            error = ERROR.INVALID_SESSION;
        }
        
        return info;
    }
     
     /**
      * Reports whether the server has function timing on, by testing one bit of the system
      * snapshot's diagnostic flag. It returns false when the snapshot is null. A session must
      * already be set.
      */
     public boolean isFunctionTimingActive() {
        
        // Stays false unless the snapshot is present and the bit is set.
        boolean ret = false;  
                
        // A full system snapshot is fetched just to read one flag word, so each timing method
        // below costs one snapshot fetch.
        Structures.GSMS gsms = session.GetSystemSnapshot();
        
        // A null snapshot is treated as timing off.
        if (gsms != null) {
            
            // long, so the int flag word widens before the mask is applied; bit 28 is unaffected
            // by sign extension.
            long k = 0;
            
            // Same byte-order test as update's system branch: the server's sflvr against this
            // client's code.
            if(gsms.sflvr != clientByteOrder) {                     
                // The flag word is 32 bits wide, so RevInt32 is used for it.
                k = CtreeMonitor.RevInt32(gsms.sct_diagflg);                      
            } else {                
                k = gsms.sct_diagflg;                      
                
            }

            /* diagnostic flag bit that marks function timing as on */
            if((k & 0x10000000L) != 0 ) {               
               // Worked example: a flag word of 0x10000004 ANDed with 0x10000000 gives 0x10000000,
               // which is non-zero, so timing is reported on.
               ret = true;
            }
            
        }
        
        return ret;
    }
    
    /**
     * Turns function timing on only when it is currently off, so repeated calls do not issue
     * repeated start requests.
     */
    public void startFunctionTiming() {
        
        if (!isFunctionTimingActive()) {
            session.StartFunctionTiming();
        }
    }
    
    /**
     * Turns timing off only when it is currently on.
     */
    public void stopFunctionTiming() {      
        
        if (isFunctionTimingActive()) {
            session.StopFunctionTiming();
        }
    }
    
    /**
     * Clears timing data only while timing is off; with timing on the call does nothing, so
     * callers stop timing first.
     */
    public void clearFunctionTiming() {     
                
        if (!isFunctionTimingActive()) {
            session.ClearFunctionTiming();
        }
    }
    
    /**
     * Calls clear on each counter in this instance's list; the static lists and shared fields are
     * not touched.
     */
    public void clear() {
    	
        for (Counter counter : counters) {
            counter.clear();            
        }        
    }
    
    /**
     * Returns true only when a session exists and KeepAlive returns 0. Any other return value, or
     * a missing session, gives false, and the missing session is also recorded as INVALID_SESSION.
     */
    public boolean isServerActive() {
        
        boolean isAlive = false;        
        
        if (session != null) {           
           // A return of 0 from KeepAlive is the only value treated as alive.
           if( session.KeepAlive()==0 ) {
              isAlive=true;
           }
           else isAlive=false;
        } else {
            error = ERROR.INVALID_SESSION;
        }
        
        return isAlive;
    }
    
    /**
     * Replacing the session does not reset error, the counters or the shared tick rate; they keep
     * their values until the next successful update.
     */
    public void setSession(CtreeMonitor session) {        
        this.session = session;       
    }  
    
    /**
     * Same as update(null): the user snapshot comes without a task id, and the file snapshot
     * request receives null.
     */
    public ERROR update() {
        return update(null);
    }
    
    /**
     * Refreshes every counter of this instance's type from the session. It returns INVALID_SESSION
     * when session is null and NO_ERROR otherwise, including when a fetch returns null or the type
     * has no branch.
     */
    public ERROR update(String taskId) {
        
        // Captured once, so the interval and the new baseline share the same instant.
        Calendar instance = Calendar.getInstance();
        
        // Worked example: if the previous update ran at 12.000 s and this one at 14.700 s, the gap
        // is 2700 ms, and integer division by 1000 gives 2. The long is narrowed to int before
        // dividing, so the figure holds for gaps up to Integer.MAX_VALUE ms, about 24.8 days.
        refreshInterval = (Long.valueOf((instance.getTimeInMillis() - previousUpdateTime.getTimeInMillis())).intValue()/1000);
        
        // Two updates less than a second apart give 0; raising it keeps the interval passed to
        // setters at one second or more.
        if(refreshInterval < 1) refreshInterval=1;
        
        // The baseline moves on every call, even when session is null and the call returns
        // INVALID_SESSION, so the next interval is measured from this attempt.
        previousUpdateTime = instance;
        
        // Every fetch below needs the session; without one, only the interval bookkeeping above
        // has happened.
        if (session != null) {
        
            /*******************************************************************************************************************************************/
            /*SYSTEM CONFIG COUNTERS */
            if (cType == COUNTERS_TYPE.SYSTEM_CONFIG) {
            
                // A fresh array on each call, sized by Enums.SYSCFG.ctCFGLMT. A counter whose
                // array index is at or beyond that length would throw
                // ArrayIndexOutOfBoundsException in the loop below.
                int[] values = new int[(Enums.SYSCFG.ctCFGLMT.value)];
                                
                // Fills values in place; each counter then reads its own slot.
                session.SysCfg(values);
                
                for(Counter counter : counters) {
                    
                    
                    // Both values were fixed in the constructor: the SYSCFG_IDX ordinal and, for
                    // single-flag counters, the mask.
                    int arrIndex = counter.getArrIndex();
                    // A positive mask marks a single-flag counter; counters added without a mask
                    // take the else branch as long as their mask is not positive.
                    long bitMask = counter.getBitMask();
                    
                    // Worked example: a slot of 0x0000000C gives 4 under mask 4 and 0 under mask
                    // 2. The whole-bitmap counter on the same slot receives 12.
                    if (bitMask > 0) {
                        
                        double value;
                        // The int slot is widened to long with sign extension before the AND,
                        // which is what lets the bit-31 mask pick up the top bit. The long result
                        // then widens to double.
                        value = values[arrIndex] & bitMask;                      
                        counter.setValue(value,  revertBytes,  scthrtimbas,  refreshInterval);
                    } else {
                        double value;
                        // The whole slot, widened from int to double; negative slots stay
                        // negative.
                        value = values[arrIndex];                       
                        counter.setValue(value,  revertBytes,  scthrtimbas,  refreshInterval);                        
                    }
                }  
                
            }
            
            /*******************************************************************************************************************************************/                
            /*SYSTEM SNAPSHOT COUNTER*/    
            else   if (cType == COUNTERS_TYPE.SYSTEM_SNAPSHOT) {                
                             
                // One structure carries every system counter, and each update fetches it afresh.
                Structures.GSMS gsms = session.GetSystemSnapshot();                
                
                // A null snapshot skips everything below, so counters, revertBytes and scthrtimbas
                // keep their previous values and update still returns NO_ERROR.
                if(gsms!=null) {
                	
                
                    // The server reports its byte order in sflvr using the same 1 or 2 code the
                    // constructor stored in clientByteOrder. Any difference, including a value
                    // other than 1 or 2, turns reversal on.
                    if(gsms.sflvr != clientByteOrder) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    if(this.revertBytes) {
                        // The tick rate is a 64-bit field, so it is reversed with RevInt64 before
                        // being stored in the shared static.
                        this.scthrtimbas = CtreeMonitor.RevInt64(gsms.scthrtimbas);
                    } else {
                        this.scthrtimbas = gsms.scthrtimbas;
                    }

                    // A zero rate is replaced by 1 so that dividing tick counts by it, as the
                    // FUNCTIONS branch does, never divides by zero. With 1, tick counts pass
                    // through unchanged.
                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    for (Counter counter : counters) {                                                    
                        // Each counter receives the whole structure together with the reversal
                        // flag, tick rate and interval, and takes its own value from it.
                        counter.setGSMSValue(gsms, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }                      
                
                }
            
            }
            /*******************************************************************************************************************************************/                
            /*USER SNAPSHOT COUNTER*/    
            else   if (cType == COUNTERS_TYPE.USER_SNAPSHOT) {                
            	
            	// Declared without a value; exactly one of the two fetches below assigns it.
            	Structures.GUMS gums;
            
                if (taskId == null) {
                    // Reached for update() and for update(null).
                    gums = session.GetUserSnapshot();
                } else {
                	// The task id string is forwarded unchanged, for example an id returned by
                	// getUsersTaskId.
                	gums = session.GetUserSnapshotByTaskId(taskId);
                }


                // A null user snapshot leaves counters and the shared fields as they were.
                if(gums!=null) {

                    // Same test as the system branch: gums.sflvr against clientByteOrder.
                    if(gums.sflvr != clientByteOrder) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    // This also overwrites the shared static tick rate, so a user snapshot update
                    // changes the rate other instances, including a FUNCTIONS one, pass on until
                    // they fetch their own.
                    if(this.revertBytes) {
                        this.scthrtimbas = CtreeMonitor.RevInt64(gums.scthrtimbas);
                    } else {
                        this.scthrtimbas = gums.scthrtimbas;
                    }

                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    // Each user counter receives the whole user snapshot plus the current flag,
                    // rate and interval.
                    for (Counter counter : counters) {
                        counter.setGUMSValue(gums, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }
                
                }
            }
            /*******************************************************************************************************************************************/                
            /*FILE SNAPSHOT COUNTER*/    
            else   if (cType == COUNTERS_TYPE.FILE_SNAPSHOT) {                
            	
            	// Declared here and assigned from the single fetch below.
            	Structures.GFMS gfms;          
                              
                // taskId is forwarded as given, including null when the call comes through
                // update().
                gfms = session.GetFileSnapshot(taskId);

                // A null file snapshot leaves every file counter and the shared fields unchanged.
                if(gfms!=null) {

                    // Unlike the system and user branches, this test does not use clientByteOrder.
                    // Bytes are reversed exactly when the file snapshot reports sflvr 1 and left
                    // as they are for any other value, whatever this client's own order is.
                    if(gfms.sflvr == 1) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    // The tick rate comes from the file snapshot and, as in the other branches,
                    // replaces the shared static.
                    if(this.revertBytes) {
                        this.scthrtimbas = CtreeMonitor.RevInt64(gfms.scthrtimbas);
                    } else {
                        this.scthrtimbas = gfms.scthrtimbas;
                    }

                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    // Each file counter receives the whole file snapshot plus the flag, rate and
                    // interval.
                    for (Counter counter : counters) {
                        counter.setGFMSValue(gfms, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }
                }
            }
             /*******************************************************************************************************************************************/                
            /*SQL SNAPSHOT COUNTERS*/
            else if(cType == COUNTERS_TYPE.SQL_SNAPSHOT) {
            	
            	Structures.SQLS sqls;            	  
                              
                // One fetch per update; a null result skips the branch.
                sqls = session.GetSqlSnapshot();

                if(sqls!=null) {

                    // As in the file branch, reversal depends only on sqls.sflvr being 1.
                    if(sqls.sflvr == 1) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    // The SQL snapshot's tick rate is not read here. The branch keeps the shared
                    // value left by the last snapshot update of any instance and only raises an
                    // untouched 0 to 1.
                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    // Each SQL counter receives the whole SQL snapshot plus the flag, rate and
                    // interval.
                    for (Counter counter : counters) {
                        counter.setSQLSValue(sqls, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }
              }  
                
            }       
            /*******************************************************************************************************************************************/                
            
            else if (cType == COUNTERS_TYPE.IO_PERF) {
                
                /*
                IOPerformanceX fills an array of ints; negative values are
                read as unsigned 32-bit numbers.
                */
                int[] values = new int[IP_PERF_CNTS];
                // Fills values in place. The array has IP_PERF_CNTS slots and is matched to
                // counters purely by position.
                session.IOPerformanceX(values);                
                // i tracks the slot for the current counter, so the first counter,
                // DataBufferRequests, gets values[0].
                int i = 0;
                
                for(Counter counter : counters) {
                    
                    long value;
                    // Widening to long keeps the sign, so the check below can see a value above
                    // the int range that was stored as negative.
                    value = values[i++];
                    
                    if (value < 0) {                      
                        // Masking with 0xFFFFFFFF keeps the low 32 bits as an unsigned number: -2
                        // becomes 4294967294. Non-negative values never reach this line.
                        value = value & 0xFFFFFFFFL; 
                    }                   
                    
                    // The long becomes a double. revertBytes and scthrtimbas are whatever earlier
                    // updates left, since this branch sets neither.
                    counter.setValue((double) value,  revertBytes,  scthrtimbas,  refreshInterval);
                } 
                
            } else if (cType == COUNTERS_TYPE.FUNCTIONS) {
                
            	// Function stats fetch the system snapshot first, and only its byte order and tick
            	// rate are used here.
            	Structures.GSMS gsms = session.GetSystemSnapshot();   
                
                if(gsms == null) {
                    // With no snapshot the branch stops early and returns NO_ERROR, leaving every
                    // function counter unchanged.
                    return ERROR.NO_ERROR;
                }
                
                // Same clientByteOrder test as the system branch; the flag decides how the count,
                // fnc and tim are read below.
                if(gsms.sflvr != clientByteOrder) {
                    this.revertBytes = true;
                } else {
                    this.revertBytes = false;
                }

                // The tick rate is stored in the shared static, just as a system snapshot update
                // would store it.
                if(this.revertBytes) {
                    this.scthrtimbas = CtreeMonitor.RevInt64(gsms.scthrtimbas);
                } else {
                    this.scthrtimbas = gsms.scthrtimbas;
                }

                if(this.scthrtimbas == 0) {
                    this.scthrtimbas = 1;
                }
                
        
                // The function table. The cnt of element 0 is read below as the number of entries
                // to walk.
                Structures.WRKSTT[] wrkstts = session.GetFunctionsSnapshot();
                // A long, so the reversed or raw count can be compared with j directly.
                long j_scounters;
                
                if(this.revertBytes) {
                    // Reversed with RevInt32 when the orders differ, matching the 32-bit read of
                    // fnc.
                    j_scounters = CtreeMonitor.RevInt32(wrkstts[0].cnt);
                } else {
                    j_scounters = wrkstts[0].cnt;
                }
                
                
                // Visits elements 0 through j_scounters inclusive: for a count of 5, six elements,
                // 0 to 5, are processed, and element 0 is also handled as an ordinary record. An
                // index past the array end throws inside the try below, and that element is
                // skipped.
                for(int j = 0; j <= j_scounters; j++) {

                    // Any exception for one element, such as an index outside counters or outside
                    // the table, is swallowed, and the loop moves on to the next element.
                    try {

                        
                        // Will hold the function number that selects the counter.
                        int k = 0;
                        Long l = Long.valueOf(0);
                        // Placeholder until a function number passes the range check; it is
                        // replaced by k before any use.
                        int counterIndex = -1;
                        Double functionTime = Double.valueOf(0);
                        
                        // fnc is a 32-bit field, reversed with RevInt32 when the orders differ.
                        if(this.revertBytes) {
                            k = CtreeMonitor.RevInt32(wrkstts[j].fnc);
                        } else {
                            k = wrkstts[j].fnc;
                        }

                        // Both clauses reduce to k > counters.size() together with k < 512. For
                        // FUNCTIONS the list has 313 entries, so a function number from 314 to 511
                        // ends the whole loop at once. A number of 313, 512 or more, or a negative
                        // one makes counters.get throw, which the catch turns into a skipped
                        // element.
                        if(    ( k < 256 && k > this.counters.size())
                            || ( k < 512 && k > this.counters.size()) ) {

                            break;
                        }

                        // The function number is used directly as the list position: number 1
                        // updates PUTFIL and number 0 updates Totals.
                        counterIndex = k;
                        // cnt is boxed as a Double without reversal here, and revertBytes is
                        // passed along with it to setValue.
                        Double value = Double.valueOf(wrkstts[j].cnt);                                  
                        counters.get(counterIndex).setValue(value, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);

                        // tim is a 64-bit tick total, reversed with RevInt64 when needed.
                        if(this.revertBytes) {
                            l = CtreeMonitor.RevInt64(wrkstts[j].tim);
                        } else {
                            l = wrkstts[j].tim;
                        }

                        try {
                            // Ticks divided by ticks per second give seconds. With tim 2500000 and
                            // scthrtimbas 1000000, the time is 2.5. The rate was forced away from
                            // 0 above, so the divisor is never zero.
                            functionTime = Double.valueOf(l) / this.scthrtimbas;
                        } catch(Exception ex) {}                  
                        
                        // Stored as the counter's total elapsed time, separately from the call
                        // count set just above.
                        counters.get(counterIndex).setFunctionTotalElapsedTime(functionTime);
                    
                    } catch(Exception ex) {}

                    // Also ends the loop once j reaches the list size, 313 for FUNCTIONS, even if
                    // the table reports more entries.
                    if(j >= this.counters.size()) {    
                        
                        break;
                    }
                
                }
                
            }
           
            
        } else {   
           // Recorded in the field as well as returned, so getError reports it later.
           error = ERROR.INVALID_SESSION;
		   return ERROR.INVALID_SESSION;
        }
        
       
        
        // Reached after every branch except the early FUNCTIONS return and a null session,
        // including when a fetch returned null or cType had no branch.
        return ERROR.NO_ERROR;
        
    }
    
	
}
