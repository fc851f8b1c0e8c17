package MitaRex.ServerCounters;

import ServerMonitor.CtreeMonitor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ServerCounters {
	public static final int ctGSMSvern = 18;

	public enum ERROR {
		NO_ERROR(0),
		LOST_CONNECTION(1),
		INVALID_SESSION(-1);
		
		public final int value;

		private ERROR(int value) {
			this.value = value;
		}
		
		public short value() {
			return (short)value;
		}
	}

	// Class COUNTERS_TYPE defines in enum format
	// the valid counter types
	public enum COUNTERS_TYPE
	{
		SYSTEM_CONFIG,
		SYSTEM_SNAPSHOT,
		USER_SNAPSHOT,
		FILE_SNAPSHOT,
		CONN_USERS,
		IO_PERF,
		FUNCTIONS,
		SQL_SNAPSHOT
	};
	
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
	
	public enum FORMAT {
		CHAR, // Regular string
		INTDEC, // Integer decimal
		INTHEX, // Integer hex // 0x 
		INTHEX_NO_PREFIX, // Integer hex no 0x prefix
		DATE, // Date ie: 2/3/2014 4:52:10 PM
		ELAP_TIME_DAY, // ie: 12 days 12 hrs 23 min 12 sec 333 msec
		ELAP_TIME_SEC, // Elapsed time shown in seconds
		ELAP_TIME_MSEC, // Elapsed time shown in msec
		VERSION_ID,
		PORT_ID,
		IP_ADDRESS,
		VERSION_ID2,
		VERSIONID_BASE,
		YES_NO 
	}
	
	public class USER_INFO {
		public int TaskId;
		public int ActiveRequestIndicator;
		public String Name;
		public String CommInfo;
		public String LastFunctionName;
		public int UserMemory;
		public Date LogonTime;
		public Date CurrentTime;
		public Date TimeOfLastRequest;
		public Date TimeOfLastTranBeg;
		public int NumberOfOpenFiles;
		public int LastFunctionNumber;
		public String NodeIdInfo;
	}
	
	public static ArrayList<Category> categories = new ArrayList<Category>(); // List of categories
	public static ArrayList<CounterType> countersTypes = new ArrayList<CounterType>(); // Counters to be monitored in this list
	public ArrayList<Counter> counters = new ArrayList<Counter>(); // List of values for each counter
	private COUNTERS_TYPE cType; // The counters type
	private int IP_PERF_CNTS=32;
	private CtreeMonitor session;
	private ERROR error;
	private boolean revertBytes;

	public static long scthrtimbas;
	private int refreshInterval;
	private Calendar previousUpdateTime = Calendar.getInstance();
	public static int clientByteOrder; 
	


	public enum SYSCFG_IDX {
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
		cfgCFGCHK,
		cfgCACHE_STAT_ARRAY_SIZE,
		cfgDATA_LRU_LISTS,
		cfgINDEX_LRU_LISTS,
		cfgMEMORY_HASH,
		cfgCACHE_PAGES_SCN,
		cfgCACHE_PAGES_SCNINUSE,
		cfgCACHE_PAGES_SCNMXUSE,
		cfgFEACHK2,
		// PLEASE INSERT NEW ITEMS BEFORE THIS ITEM!!!
		DUMMY
	}
}
