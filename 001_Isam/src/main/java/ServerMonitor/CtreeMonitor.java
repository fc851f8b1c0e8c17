/*
 * Java front end to native monitoring and control routines. Most public methods forward to a
 * private native method and return its result unchanged, adapting only the argument types. Several
 * wrappers narrow int arguments to short, and two reorder or derive arguments, so a Java signature
 * does not always match its native one. DateFromTicks and the three static Rev wrappers need no
 * instance; everything else runs on an instance of this JCtree subclass.
 */
package ServerMonitor;

import Isam.JCtree;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CtreeMonitor extends JCtree {

	/**
	 * Reads Ticks as seconds from the epoch and formats the result in the default time zone with a
	 * fixed English pattern of weekday, month, day, time and year; for example, 3600 gives one
	 * hour past the epoch. Negative input returns the literal text instead of a date.
	 */
	public static String DateFromTicks(int Ticks) {
		if (Ticks < 0)
			return "Invalid Date";

		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

		Calendar tmpDt = Calendar.getInstance();
		tmpDt.setTimeInMillis(0L);
		tmpDt.add(Calendar.SECOND, Ticks);

		Date date = tmpDt.getTime();
		return sdf.format(date);
	}
	
	private native Structures.CtLockInfo[] ctGetFileLocks(String name);

	public Structures.CtLockInfo[] GetFileLocks(String name) {
		return ctGetFileLocks(name);
	}
	
	private native Structures.CtUserInfo[] ctGetFileUsers(String name);

	public Structures.CtUserInfo[] GetFileUsers(String name) {
		return ctGetFileUsers(name);
	}
	
	private native Structures.WRKSTT[] FunctionsSnapshot();

	public Structures.WRKSTT[] GetFunctionsSnapshot() {
		return FunctionsSnapshot();
	}
	
	private native Structures.GFMS FileSnapshot(String name);

	public Structures.GFMS GetFileSnapshot(String name) {
		return FileSnapshot(name);
	}
	
	private native String ctFILWCD(String name, int findType);

	public String FindFileByName(String name, Enums.FIND_FILE findType) {
		// findType must not be null, because its value field is read before the native call.
		return ctFILWCD(name, findType.value);
	}

	private native Structures.CtFileInfo[] ctGetOpenFiles(short user);

	public Structures.CtFileInfo[] GetOpenFilesByServer() {
		// Passes -1 as the user number, and it stays -1 after the short cast.
		return GetOpenFilesByUser(-1);
	}

	public Structures.CtFileInfo[] GetOpenFilesByUser(int user) {
		// The int is narrowed to short, so values outside -32768..32767 wrap; for example, 70000
		// becomes 4464. KillUser, and the tMode argument of StopServer, are narrowed the same way.
		return ctGetOpenFiles((short)user);
	}
	
	private native short ctklusr(short user, String task);

	public short KillUser(int user, String task) {
		return ctklusr((short)user, task);
	}
	
	private native int quiesceServer(String name, long qlk, long qque);

	public int QuiesceServer(String name, long qlk, long qque) {
		return quiesceServer(name, qlk, qque);
	}
	
	private native short IoPerformanceX(int[] A);

	public short IOPerformanceX(int[] A) {
		return IoPerformanceX(A);
	}
	
	private native Structures.SQLS SqlSnapshot();

	public Structures.SQLS GetSqlSnapshot() { return SqlSnapshot(); }
	

	private native Structures.GSMS SystemSnapshot();

	public Structures.GSMS GetSystemSnapshot() { return SystemSnapshot(); }
	
	private native int startFunctionTiming();

	public int StartFunctionTiming() {
		return startFunctionTiming();
	}
	
	private native int stopFunctionTiming();

	public int StopFunctionTiming() {
		return stopFunctionTiming();
	}
	
	private native int stopServer(String svrName, String name, String pass, short tMode);

	public int StopServer(String svrName, String name, String pass, int tMode) {
		return stopServer(svrName, name, pass, (short)tMode);
	}
	
	private native int stopUser();

	public int StopUser() {
		return stopUser();
	}
	
	private native int clearFunctionTiming();

	public int ClearFunctionTiming() {
		return clearFunctionTiming();
	}
	
	private native String SYSMON(short Cmd, int tMode);

	public String SysMon(int Cmd, int tMode) {
		// Only Cmd is narrowed; tMode passes through as an int.
		return SYSMON((short)Cmd, tMode);
	}
	
	private native byte[] ctHist(short user, String task, long id, short flags);

	public byte[] TransactionHistory(int flags, int user, String task, long id) {
		// The public order puts flags first, but the native call takes it last; flags and user are
		// both narrowed to short.
		return ctHist((short)user, task, id, (short)flags);
	}
	
	private native short UserList(short[] users);

	public short GetUserList(short[] users) {
		return UserList(users);
	}
	
	private native Structures.MUSRPRF UserInfo(short user);

	public Structures.MUSRPRF GetUserInfo(short user) {
		return UserInfo(user);
	}
	
	private native Structures.GUMS UserSnapshot();

	public Structures.GUMS GetUserSnapshot() {
		return UserSnapshot();
	}
	
	private native Structures.GUMS UserSnapshotByTaskId(String task);

	public Structures.GUMS GetUserSnapshotByTaskId(String task) {
		return UserSnapshotByTaskId(task);
	}
	
	private static native short Revbyt(short value);

	public static short RevInt16(short value) {
		return Revbyt(value);
	}
	
	private static native int Revlng(int value);

	public static int RevInt32(int value) {
		return Revlng(value);
	}
	
	private static native long Revobj(long value);

	public static long RevInt64(long value) {
		return Revobj(value);
	}
}
