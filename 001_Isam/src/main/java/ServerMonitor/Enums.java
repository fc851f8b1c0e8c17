/*
 * Holds the integer codes that the monitor exchanges with a database server, grouped into enums
 * whose constants each carry their code in a public final value field set by a private
 * constructor. SYSCFG codes select configuration, compile-option and status items, HISTORY_MODE
 * and ctQT are bit flags meant to be ORed together, and HISTORY_TYPE, FIND_FILE and SYSMON_MODE
 * are plain codes. The code is value, never ordinal(): the codes have gaps, and some SYSCFG codes
 * repeat.
 */
package ServerMonitor;

public class Enums {

	// SYSCFG values
	public enum SYSCFG {
		/**
		 * Codes 0 through 125 are configuration items, numbered one per constant, and LAST(126)
		 * closes that run.
		 */
		FILES(0), USERS(1), IDX_MEMORY(2), DAT_MEMORY(3), TOT_MEMORY(4), USR_MEMORY(5), PREIMAGE_FILE(6), PAGE_SIZE(7), // RmtCFG
		COMMIT_DELAY_USEC(8), LOG_SPACE(9), LOG_EVEN(10), LOG_ODD(11), START_EVEN(12), START_ODD(13), SERVER_DIRECTORY(
				14),
		LOCAL_DIRECTORY(15), SERVER_NAME(16), DUMP(17), SQL_DATABASE(18), KEEP_LOGS(19), COMM_PROTOCOL(20), MPAGE_CACHE(
				21),
		LIST_MEMORY(22), SORT_MEMORY(23), BUFR_MEMORY(24), PREIMAGE_HASH(25), LOCK_HASH(26), USR_MEM_RULE(
				27), GUEST_MEMORY(28),
		QUERY_MEMORY(29), TRAN_TIMEOUT(30), MAX_DAT_KEY(31), BUFFER_RUNLENGTH(32), SEMAPHORE_BLK(
				33),
		SESSION_TIMEOUT(34), TASKER_SLEEP(35), FILE_HANDLES(36), MEMORY_MONITOR(37), TASKER_PC(
				38),
		TASKER_SP(39), TASKER_NP(40), NODE_DELAY(41), DEADLOCK_MONITOR(42), NODEQ_MONITOR(43), COMMIT_DELAY(
				44),
		CHECKPOINT_MONITOR(45), NODEQ_SEARCH(46), MAX_KEY_SEG(47), FUNCTION_MONITOR(48), TASKER_LOOP(
				49),
		REQUEST_DELAY(50), REQUEST_DELTA(51), _9074_MONITOR(52), _9477_MONITOR(53), SKIP_MISSING_FILES(
				54),
		TMPNAME_PATH(55), LOG_EVEN_MIRROR(56), LOG_ODD_MIRROR(57), START_EVEN_MIRROR(58), START_ODD_MIRROR(
				59),
		ADMIN_MIRROR(60), SKIP_MISSING_MIRRORS(61),

		// XTSSP
		COMMENTS(62), MIRRORS(63),

		// LMT
		_749X_MONITOR(64), COMPATIBILITY(65), DIAGNOSTICS(66), CONTEXT_HASH(67), GUEST_LOGON(68),

		// CT
		TRANSACTION_FLUSH(69), CHECKPOINT_FLUSH(70), LOCK_MONITOR(71), MEMORY_TRACK(72), SUPPRESS_LOG_FLUSH(
				73),
		PREIMAGE_DUMP(74), RECOVER_MEMLOG(75), RECOVER_DETAILS(76), CHECKPOINT_INTERVAL(77), RECOVER_SKIPCLEAN(
				78),
		SIGNAL_READY(79), SIGNAL_MIRROR_EVENT(80), CHECKPOINT_IDLE(81), SIGNAL_DOWN(82), FORCE_LOGIDX(83),
		CHECKPOINT_PREVIOUS(84), TRAN_HIGH_MARK(85), CTSTATUS_MASK(86), CTSTATUS_SIZE(87), MONITOR_MASK(88),
		RECOVER_FILES(89), SYNC_DELAY(90), DIAGNOSTIC_INT(91), DIAGNOSTIC_STR(92), MAX_VIRTUAL_FILES(93),
		FIXED_LOG_SIZE(94), LANGUAGE(95), MAX_FILES_PER_USER(
				96),
		LOG_ENCRYPT(97), CONSOLE(98), SKIP_MISSING_LOG_MIRRORS(99), CONNECTIONS(100), NULL_STRING(101),

		LOGON_FAIL_LIMIT(102), LOGON_FAIL_TIME(103), ADMIN_ENCRYPT(104), DISK_FULL_LIMIT(105),
		DISK_FULL_VOLUME(106), SESSCHG_ENABLE(107),
		ADMIN_WORD(108), ADMIN_KEY(109), SYSLOG(110), LOGON_MUST_TIME(111),

		BROADCAST_PORT(112), BROADCAST_DATA(113), BROADCAST_INTERVAL(114), LMT_MEMORY(115), MIRROR_DIRECTORY(
				116),
		CTSRVR_CFG(117), CACHE_LINE(118), SYSVIEW_WHAT(119), SYSVIEW_WHEN(120), DEAD_CLIENT_INTERVAL(121),
		SERVER_SDK(122), STARTUP_BLOCK_LOGONS(123), PROCESS_PRIORITY(124),

		SQL_PORT(125),

		LAST(126),

		/**
		 * Code 127 is skipped; codes 128 through 154 are compile-time option items.
		 */
		DISKIO_MODEL(128),TRANPROC(129), RESOURCE(130), CTBATCH(131), CTSUPER(132), FUTURE1(133), VARLDATA(134),
		VARLKEYS(135), PARMFILE(136), RTREE(137), CTS_ISAM(138), BOUND(139), NOGLOBALS(140),PROTOTYPE(141), PASCALst(142),
		PASCAL24(143), WORD_ORDER(144), FUTURE2(145), UNIFRMAT(146), LOCLIB(147), ANSI(148), FILE_SPECS(149),
		PATH_SEPARATOR(150), LOGIDX(151), HISTORY(152), CONDIDX(153), SRV_MODEL(154),

		/**
		 * These five app constants reuse the code of their counterpart, so UNIFRMAT and
		 * UNIFRMATapp both carry 146 and a code alone cannot tell them apart. The counterparts are
		 * declared earlier, so their value is already set; referring to a later constant here
		 * would be an illegal forward reference.
		 */
		UNIFRMATapp(UNIFRMAT.value), LOCLIBapp(LOCLIB.value),DISKIO_MODELapp(DISKIO_MODEL.value),
		BOUNDapp(BOUND.value), NOGLOBALSapp(NOGLOBALS.value),
		/**
		 * These app codes are the counterpart plus 32, e.g. TRANPROC 129 gives TRANPROCapp 161 and
		 * CTS_ISAM 138 gives 170.
		 */
		TRANPROCapp(TRANPROC.value+32), RESOURCEapp(RESOURCE.value+32), CTBATCHapp(CTBATCH.value+32), CTSUPERapp(CTSUPER.value+32),
		FUTURE1app(FUTURE1.value+32), VARLDATAapp(VARLDATA.value+32),VARLKEYSapp(VARLKEYS.value+32),
		PARMFILEapp(PARMFILE.value+32), RTREEapp(RTREE.value+32), CTS_ISAMapp(CTS_ISAM.value+32),
		/**
		 * The fixed codes 171 and 172 fill the gap between CTS_ISAMapp 170 and PROTOTYPEapp 173
		 * (141 + 32), so the app codes run from 161 to 182 without a hole.
		 */
		THREADapp(171), INIT_CTREEapp(172),PROTOTYPEapp(PROTOTYPE.value+32),
		PASCALstapp(PASCALst.value+32), PASCAL24app(PASCAL24.value+32), WORD_ORDERapp(WORD_ORDER.value+32),
		FUTURE2app(FUTURE2.value+32), ANSIapp(178), PATH_SEPARATORapp(179),
		LOGIDXapp(180), HISTORYapp(181), CONDIDXapp(182),

		// fsinfo
		SERIALNBR(183), VERSIONID(184), PORTID(185), MAX_CONNECT(186),

		/**
		 * Codes 187 through 191 are skipped before the status counters.
		 */
		MEMORY_USAGE(192), MEMORY_HIGH(193), NET_ALLOCS(194), DNODE_QLENGTH(195), CHKPNT_QLENGTH(196), SYSMON_QLENGTH(
				197), MONAL1_QLENGTH(198), MONAL2_QLENGTH(199), LOGONS(200), NET_LOCKS(201), PHYSICAL_FILES(202),
		OPEN_FILES(203), OPEN_FCBS(204), USER_FILES(205), USER_MEMORY(206), LOG_RECORD_LIMIT(207), FEACHK(208),
		MAX_LOGONS(209), MAX_NET_LOCKS(210), MAX_PHYSICAL_FILES(211), MAX_OPEN_FILES(212), MAX_OPEN_FCBS(213),
		FLEX_FCBS(214),
		SYSLOG_QLENGTH(215), RSPACE_QLENGTH(216), CACHE_PAGES(217), CACHE_PAGES_INUSE(218), CACHE_PAGES_MXUSE(219),
		CACHE_PAGES_DED(220), CACHE_PAGES_DEDINUSE(221), CACHE_PAGES_DEDMXUSE(222), BUFFER_PAGES(223),
		BUFFER_PAGES_INUSE(224), BUFFER_PAGES_MXUSE(225), MAX_CLIENT_NODES(226), MAX_CONN_PER_NODE(227),
		LOCAL_CONN_ONLY(228), PROCESS_ID(229), COUNTED_LOGONS(230), CFGCHK(231),

		/**
		 * Codes 232 through 255 are skipped, and ctCFGLMT at 256 sits above every other SYSCFG
		 * code.
		 */
		ctCFGLMT(256);

		public final int value;

		private SYSCFG(int value2) {
			value = value2;
		}
	}

	// HISTORY modes
	public enum HISTORY_MODE {
		/**
		 * Each mode is a single bit, so modes combine with OR; bits 512 through 2048 are unused.
		 */
		LOG(1), FIRST(2), NEXT(4), FORWARD(8), USER(16), NODE(32), POS(64), KEY(128), LIMIT(256), DATA(4096), INDEX(
				8192), NET(16384), INFO(32768);

		public final short value;

		private HISTORY_MODE(int value2) {
			// The short cast keeps every bit pattern, but INFO's 32768 becomes -32768; widening to
			// int sign-extends it, and masking with 0xFFFF gives 32768 back.
			value = (short) value2;
		}
	}

	// HISTORY log entry types
	public enum HISTORY_TYPE {
		/**
		 * These are entry codes, not bits: 12 | 2 gives 14, which is OLDIMAGE, so they are
		 * compared, never ORed.
		 */
		LADDKEY(2), LDELKEY(4), NEWLINK(10), NEWIMAGE(12), OLDFILL(13), OLDIMAGE(14), DIFIMAGE(15), LOGEXTFIL(
				18), NODEXTFIL(19);

		public final int value;

		private HISTORY_TYPE(int value2) {
			value = value2;
		}
	}

	// ctFindFirstFile / ctFindNextFile actions
	public enum FIND_FILE {
		/**
		 * Powers of two, so an action can be tested with a bit mask.
		 */
		FIRST(1), NEXT(2), CLOSE(4);

		public final int value;

		private FIND_FILE(int value2) {
			value = value2;
		}
	}

	// Modes for ctMonitor
	public enum SYSMON_MODE {
		/**
		 * Plain selectors: OFF is 99 and the two cancel modes are 100 and 101.
		 */
		MAIN(0), PERF(1), OFF(99), CANCEL_MAIN(100), CANCEL_PERF(101);

		public final int value;

		private SYSMON_MODE(int value2) {
			value = value2;
		}
	}

	public enum ctQT {
		BlockFiles(1), // Block all activity on file
		BlockAllFiles(2), // Block all activity on all files
		BlockAllTranFiles(4),// Block all activity on transaction files
		BlockAllNonTranFiles(8),// Block all activity on non-transaction files
		BlockLogons(0x10),
		BlockTransactions(0x20), // Block starting of new transactions
		BlockError(0x40), // Succeed but return state
		NoActiveTran(0x80),// Abort if trying to update files and already
		// in a transaction
		BlockLogFiles(0x100), // Block all activity on log files
		UnblockTransactions(0x200), // Unblock new transactions
		UnblockLogons(0x400), // Unblock logons
		UnblockFiles(0x800), // Unblock file access
		UnblockLogFiles(0x1000), // Unblock log file access
		BlockAPI(0x4000), // Block logons, file access, transactions
		UnblockAPI(0x8000), // Unblock logons, file access, transactions
		FlushTranFiles(0x20000), // Flush all transaction files
		FlushNonTranFiles(0x40000), // Flush all non-transaction files
		/**
		 * Combined masks built from earlier constants: BlockALL is 0x2 | 0x100 | 0x4000 = 0x4102,
		 * FlushAllFiles is 0x20000 | 0x40000 = 0x60000, and UnblockALL is 0x200 | 0x400 | 0x800 |
		 * 0x1000 | 0x8000 = 0x9E00.
		 */
		BlockALL(BlockAllFiles.value | BlockLogFiles.value | BlockAPI.value), // Block
														// all
														// activity
		FlushAllFiles(FlushTranFiles.value | FlushNonTranFiles.value), // Flush
														// all
														// files
		UnblockALL(UnblockTransactions.value | UnblockLogons.value | UnblockFiles.value
				| UnblockLogFiles.value | UnblockAPI.value); // Unblock all

		public final int value;

		private ctQT(int value2) {
			value = value2;
		}
	}
}
