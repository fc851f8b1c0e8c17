/*
 * Stand-in for the c-tree client library: the natives of ServerMonitor.CtreeMonitor (snapshots,
 * configuration, users, open files, SYSMON, transaction history, quiesce) and JCtree.SYSCFG,
 * called by stubs/ctree-native. All values come from the Engine's state and from ServerState.
 * Every instance method sets the caller's last error. Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the c-tree monitoring and configuration calls from this process's own Engine and
 * ServerState, not from a connection to a running c-tree server, so every count it reports
 * describes the in-process store and every limit and version is a fixed constant. Snapshots,
 * SYSCFG slots and IoPerformanceX copy shared Engine totals, reading them under Engine.SYNC.
 * Wildcard finds and history selections are kept for each calling object in identity maps until
 * NEXT calls use them up or a CLOSE or LOG call drops them. SYSMON lets one monitoring object at a
 * time wait, checking every 100 ms for an event or a cancel.
 */
public class CtreeMonitorBridge {

    private static final String S = "ServerMonitor.Structures$";

    // c-tree errors
    private static final int FNOP_ERR = 12;
    private static final int INOT_ERR = 101;
    private static final int NTIM_ERR = 156;    // SYSMON: no event within the wait, keep monitoring
    private static final int SMON_ERR = 560;    // another monitor is active
    private static final int HENT_ERR = 618;    // no more history
    private static final int XMON_ERR = 760;    // monitor cancelled

    // server limits reported by SYSCFG and the snapshots
    private static final int MAX_FILES = 1024;
    private static final int MAX_USERS = 128;
    private static final int MAX_FILES_PER_USER = 1024;
    private static final int MAX_KEY_SEG = 16;
    private static final int MAX_DAT_KEY = 64;
    /**
     * Version, build and platform IDs are constants here, whatever the host, unlike a real server,
     * which reports its own build.
     */
    private static final int VERSION = (1 << 25) | (5 << 20);      // V11.5.0
    private static final int PORT_LINUX = 584965410;
    private static final long TICKS = 1000000000L;                 // System.nanoTime ticks per second
    private static final int GSMS_VERSION = 18;

    private static long memoryHigh;
    private static int logonsHigh;

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The byte order flavor of this server: 1 big-endian, 2 little-endian (as ServerCounters.clientByteOrder). */
    private static int flavor() {
        return ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN) ? 1 : 2;
    }

    private static long memory() {
        Runtime r = Runtime.getRuntime();
        long used = r.totalMemory() - r.freeMemory();
        synchronized (CtreeMonitorBridge.class) {
            memoryHigh = Math.max(memoryHigh, used);
        }
        return used;
    }

    private static List<Engine.Instance> loggedOn() {
        List<Engine.Instance> list = new ArrayList<Engine.Instance>();
        for (Engine.Instance i : Engine.instances()) {
            if (i.loggedOn) {
                list.add(i);
            }
        }
        synchronized (CtreeMonitorBridge.class) {
            logonsHigh = Math.max(logonsHigh, list.size());
        }
        return list;
    }

    /** Distinct open physical files (by path). */
    private static int physicalFiles(List<Engine.OpenFile> open) {
        List<String> paths = new ArrayList<String>();
        for (Engine.OpenFile f : open) {
            if (!paths.contains(f.path)) {
                paths.add(f.path);
            }
        }
        return paths.size();
    }

    /** Open file numbers, counting each open index too. */
    private static int fcbs(List<Engine.OpenFile> open) {
        int n = 0;
        for (Engine.OpenFile f : open) {
            n += 1 + f.indexCount;
        }
        return n;
    }

    // System configuration (JCtree.SYSCFG, forwarded by JCtreeBridge)

    public static short SYSCFG(Object self, int[] idx) {
        List<Engine.OpenFile> open = Engine.openFiles();
        int logons = loggedOn().size();
        Engine.Instance me = Engine.current();
        int mine = me == null ? 0 : me.files.size();
        int mem = (int) Math.min(Integer.MAX_VALUE, memory());

        set(idx, 0, MAX_FILES);                 // cfgFILES
        set(idx, 1, MAX_USERS);                 // cfgUSERS
        set(idx, 7, 8192);                      // cfgPAGE_SIZE
        set(idx, 31, MAX_DAT_KEY);              // cfgMAX_DAT_KEY
        set(idx, 47, MAX_KEY_SEG);              // cfgMAX_KEY_SEG
        set(idx, 96, MAX_FILES_PER_USER);       // cfgMAX_FILES_PER_USER
        set(idx, 100, logons);                  // cfgCONNECTIONS
        set(idx, 118, 64);                      // cfgCACHE_LINE
        // server features: transactions, resources, batches, superfiles, variable length data and keys,
        // parameter files, ISAM, no globals, prototypes, ANSI, ctLOGIDX, history, conditional indexes
        int[] yes = {129, 130, 131, 132, 134, 135, 136, 138, 140, 141, 148, 151, 152, 153, 154,
            161, 162, 163, 164, 166, 167, 168, 170, 171, 173, 178, 180, 181, 182};
        for (int i : yes) {
            set(idx, i, 1);
        }
        set(idx, 144, flavor());                // cfgWORD_ORDER
        set(idx, 176, flavor());                // cfgWORD_ORDERapp
        set(idx, 150, File.separatorChar);      // cfgPATH_SEPARATOR
        set(idx, 179, File.separatorChar);      // cfgPATH_SEPARATORapp
        set(idx, 172, me != null && me.loggedOn ? 1 : 0);       // cfgINIT_CTREEapp
        set(idx, 184, VERSION);                 // cfgVERSIONID
        set(idx, 185, PORT_LINUX);              // cfgPORTID
        set(idx, 186, MAX_USERS);               // cfgMAX_CONNECT
        set(idx, 187, 1 << 7);                  // cfgVERSIONID2: build 1, mini 0
        set(idx, 188, VERSION);                 // cfgVERSIONID_BASE
        set(idx, 192, mem);                     // cfgMEMORY_USAGE
        set(idx, 193, (int) Math.min(Integer.MAX_VALUE, memoryHigh));   // cfgMEMORY_HIGH
        set(idx, 197, ServerState.eventCount()); // cfgSYSMON_QLENGTH
        set(idx, 200, logons);                  // cfgLOGONS
        set(idx, 201, locks(open));             // cfgNET_LOCKS
        set(idx, 202, physicalFiles(open));     // cfgPHYSICAL_FILES
        set(idx, 203, physicalFiles(open));     // cfgOPEN_FILES
        set(idx, 204, fcbs(open));              // cfgOPEN_FCBS
        set(idx, 205, mine);                    // cfgUSER_FILES
        set(idx, 209, logonsHigh);              // cfgMAX_LOGONS
        set(idx, 211, MAX_FILES);               // cfgMAX_PHYSICAL_FILES
        set(idx, 212, MAX_FILES);               // cfgMAX_OPEN_FILES
        set(idx, 213, MAX_FILES);               // cfgMAX_OPEN_FCBS
        set(idx, 229, (int) ProcessHandle.current().pid());     // cfgPROCESS_ID
        set(idx, 230, logons);                  // cfgCOUNTED_LOGONS
        set(idx, 231, 2);                       // cfgCFGCHK: client library loaded
        Engine.setError(0);
        return 0;
    }

    private static void set(int[] idx, int i, int value) {
        if (idx != null && i < idx.length) {
            idx[i] = value;
        }
    }

    private static int locks(List<Engine.OpenFile> open) {
        int n = 0;
        synchronized (Engine.SYNC) {
            for (Engine.OpenFile f : open) {
                n += f.locks().size();
            }
        }
        return n;
    }

    // Snapshots

    public static Object SystemSnapshot(Object self) {
        Object g = MonitorStructs.create(self, S + "GSMS");
        List<Engine.OpenFile> open = Engine.openFiles();
        List<Engine.Instance> users = loggedOn();
        long mem = memory();
        long reads, writes, adds, rewrites, deletes;
        synchronized (Engine.SYNC) {
            reads = Engine.total.reads;
            writes = Engine.total.writes;
            adds = Engine.total.adds;
            rewrites = Engine.total.rewrites;
            deletes = Engine.total.deletes;
        }
        MonitorStructs.set(g, "client_ver", GSMS_VERSION);
        MonitorStructs.set(g, "server_ver", GSMS_VERSION);
        MonitorStructs.set(g, "snapshottm", now());
        MonitorStructs.set(g, "sflvr", flavor());
        MonitorStructs.set(g, "salgn", 8);
        MonitorStructs.set(g, "spntr", 8);
        MonitorStructs.set(g, "scthrtimbas", TICKS);
        MonitorStructs.set(g, "sct_diagflg", ServerState.isTiming() ? ServerState.FUNCTION_TIMING : 0);
        MonitorStructs.set(g, "description", "c-tree stand-in server (ctree-engine)");
        MonitorStructs.set(g, "scttot_call", ServerState.allCalls());
        MonitorStructs.set(g, "sctmemsum", mem);
        MonitorStructs.set(g, "sctmemhgh", memoryHigh);
        MonitorStructs.set(g, "sct_rdops", reads);
        MonitorStructs.set(g, "sct_wrops", writes);
        MonitorStructs.set(g, "sct_dbrqs", reads + writes);
        // Buffer hits always equal requests in this stub, so the hit ratio is always complete,
        // unlike a real server, whose cache can miss.
        MonitorStructs.set(g, "sct_dbhit", reads + writes);
        MonitorStructs.set(g, "sct_trbeg", Engine.tranBegun);
        MonitorStructs.set(g, "sct_trend", Engine.tranCommitted);
        MonitorStructs.set(g, "sct_trabt", Engine.tranAborted);
        MonitorStructs.set(g, "scttrncnt", Engine.tranCommitted);
        MonitorStructs.set(g, "sctismaddcnt", adds);
        MonitorStructs.set(g, "sctismdelcnt", deletes);
        MonitorStructs.set(g, "sctismupdcnt", rewrites);
        MonitorStructs.set(g, "sctismredcnt", reads);
        MonitorStructs.set(g, "sctloknm", locks(open));
        MonitorStructs.set(g, "sctlokcur", locks(open));
        MonitorStructs.set(g, "sctactfil", physicalFiles(open));
        MonitorStructs.set(g, "scttotfil", fcbs(open));
        MonitorStructs.set(g, "sctnusers", users.size());
        MonitorStructs.set(g, "sctcurusr", users.size());
        MonitorStructs.set(g, "sctmaxusr", MAX_USERS);
        MonitorStructs.set(g, "sctactusr", users.size());
        MonitorStructs.set(g, "sct_mxfil", MAX_FILES);
        MonitorStructs.set(g, "sct_avlfil", MAX_FILES - fcbs(open));
        Engine.setError(0);
        return g;
    }

    public static Object UserSnapshot(Object self) {
        Engine.Instance me = Engine.current();
        if (me == null) {
            Engine.setError(INOT_ERR);
            return null;
        }
        return userSnapshot(self, me);
    }

    public static Object UserSnapshotByTaskId(Object self, String task) {
        Engine.Instance inst = null;
        try {
            inst = MonitorSessions.byTask(Integer.parseInt(task.trim()));
        } catch (RuntimeException ex) {
            inst = null;
        }
        if (inst == null) {
            Engine.setError(INOT_ERR);
            return null;
        }
        return userSnapshot(self, inst);
    }

    private static Object userSnapshot(Object self, Engine.Instance inst) {
        Object g = MonitorStructs.create(self, S + "GUMS");
        MonitorSessions.Activity a = MonitorSessions.of(inst);
        int files, high, locks = 0;
        synchronized (Engine.SYNC) {
            files = inst.files.size();
            high = inst.files.isEmpty() ? 0 : inst.files.lastKey() + inst.files.lastEntry().getValue().indexCount;
            for (Engine.OpenFile f : inst.files.values()) {
                locks += f.locks().size();
            }
        }
        MonitorStructs.set(g, "client_ver", GSMS_VERSION);
        MonitorStructs.set(g, "server_ver", GSMS_VERSION);
        MonitorStructs.set(g, "snapshottm", now());
        MonitorStructs.set(g, "sflvr", flavor());
        MonitorStructs.set(g, "salgn", 8);
        MonitorStructs.set(g, "spntr", 8);
        MonitorStructs.set(g, "clflvr", flavor());
        MonitorStructs.set(g, "scthrtimbas", TICKS);
        MonitorStructs.set(g, "sctutrbeg", a.tranBegun);
        MonitorStructs.set(g, "sctutrend", a.tranEnded);
        MonitorStructs.set(g, "sctutrabt", a.tranAborted);
        MonitorStructs.set(g, "strntcnt", a.tranEnded);
        MonitorStructs.set(g, "snbrfile", files);
        MonitorStructs.set(g, "sctumxfil", MAX_FILES_PER_USER);
        MonitorStructs.set(g, "scthghfil", high);
        MonitorStructs.set(g, "slokcur", locks);
        MonitorStructs.set(g, "slogtime", inst.logonTime / 1000);
        MonitorStructs.set(g, "srqstime", a.requestTime);
        MonitorStructs.set(g, "srqsfunc", a.functionNumber);
        MonitorStructs.set(g, "sactflag", inst == Engine.current() ? 1 : 0);
        MonitorStructs.set(g, "snodname", text(inst.node));
        MonitorStructs.set(g, "sct_userid", text(inst.user));
        MonitorStructs.set(g, "sip6addr", "");
        Engine.setError(0);
        return g;
    }

    public static Object FileSnapshot(Object self, String name) {
        Engine.OpenFile of = openByName(name);
        if (of == null) {
            Engine.setError(FNOP_ERR);
            return null;
        }
        Object g = MonitorStructs.create(self, S + "GFMS");
        Engine.Stats st = of.stats();
        int users = 0, locks = 0;
        long records, length;
        synchronized (Engine.SYNC) {
            for (Engine.OpenFile f : Engine.openFiles()) {
                if (f.path.equals(of.path)) {
                    users++;
                    locks += f.locks().size();
                }
            }
            records = of.recordCount();
            length = of.file.fileLength();
        }
        MonitorStructs.set(g, "client_ver", GSMS_VERSION);
        MonitorStructs.set(g, "server_ver", GSMS_VERSION);
        MonitorStructs.set(g, "snapshottm", now());
        MonitorStructs.set(g, "sflvr", flavor());
        MonitorStructs.set(g, "salgn", 8);
        MonitorStructs.set(g, "spntr", 8);
        MonitorStructs.set(g, "flflvr", flavor());
        MonitorStructs.set(g, "flalgn", of.file.align);
        MonitorStructs.set(g, "flpntr", 8);
        MonitorStructs.set(g, "scthrtimbas", TICKS);
        MonitorStructs.set(g, "filename", of.name);
        MonitorStructs.set(g, "phyrec", length);
        MonitorStructs.set(g, "numrec", records);
        MonitorStructs.set(g, "nument", records);
        MonitorStructs.set(g, "tstamp", new File(of.path).lastModified() / 1000);
        MonitorStructs.set(g, "mhghbyt", length);
        MonitorStructs.set(g, "fredops", st.reads);
        MonitorStructs.set(g, "fwrtops", st.writes);
        MonitorStructs.set(g, "reclen", of.file.reclen);
        MonitorStructs.set(g, "filtyp", of.file.variable ? 2 : 0);
        MonitorStructs.set(g, "nmem", of.file.indexes.size());
        MonitorStructs.set(g, "fusrcnt", users);
        MonitorStructs.set(g, "flokcur", locks);
        MonitorStructs.set(g, "updflg", st.writes > 0 ? 1 : 0);
        Engine.setError(0);
        return g;
    }

    public static Object SqlSnapshot(Object self) {
        // the stand-in serves no SQL: its caches stay empty
        Object g = MonitorStructs.create(self, S + "SQLS");
        MonitorStructs.set(g, "client_ver", GSMS_VERSION);
        MonitorStructs.set(g, "server_ver", GSMS_VERSION);
        MonitorStructs.set(g, "snapshottm", now());
        MonitorStructs.set(g, "sflvr", flavor());
        MonitorStructs.set(g, "salgn", 8);
        MonitorStructs.set(g, "spntr", 8);
        Engine.setError(0);
        return g;
    }

    public static short IoPerformanceX(Object self, int[] a) {
        long reads, writes;
        synchronized (Engine.SYNC) {
            reads = Engine.total.reads;
            writes = Engine.total.writes;
        }
        set(a, 0, (int) (reads + writes));      // DataBufferRequests
        set(a, 1, (int) (reads + writes));      // DataBufferHits: the store is held in memory
        set(a, 4, (int) reads);                 // NbrReadOperations
        set(a, 6, (int) writes);                // NbrWriteOperations
        set(a, 8, (int) ServerState.allCalls());        // NbrCommReadOperations: one request per call
        set(a, 10, (int) ServerState.allCalls());       // NbrCommWriteOperations
        set(a, 14, (int) Engine.tranBegun);
        set(a, 15, (int) Engine.tranCommitted);
        set(a, 16, (int) Engine.tranAborted);
        set(a, 18, (int) now());                // SystemTimeValue
        Engine.setError(0);
        return 0;
    }

    // Function timing

    public static Object FunctionsSnapshot(Object self) {
        TreeMap<Integer, long[]> byNumber = new TreeMap<Integer, long[]>();
        for (Map.Entry<String, long[]> e : ServerState.functionStats().entrySet()) {
            int n = MonitorFunctions.number(e.getKey());
            if (n > 0) {
                long[] v = byNumber.get(n);
                if (v == null) {
                    v = new long[2];
                    byNumber.put(n, v);
                }
                v[0] += e.getValue()[0];
                v[1] += e.getValue()[1];
            }
        }
        String c = S + "WRKSTT";
        Object[] list = new Object[byNumber.size() + 1];
        list[0] = MonitorStructs.construct(c, 0, byNumber.size(), ServerState.totalTime());
        int i = 1;
        for (Map.Entry<Integer, long[]> e : byNumber.entrySet()) {
            list[i++] = MonitorStructs.construct(c, e.getKey(), e.getValue()[0], e.getValue()[1]);
        }
        Engine.setError(0);
        return MonitorStructs.array(c, list);
    }

    public static int startFunctionTiming(Object self) {
        ServerState.setTiming(true);
        Engine.setError(0);
        return 0;
    }

    public static int stopFunctionTiming(Object self) {
        ServerState.setTiming(false);
        Engine.setError(0);
        return 0;
    }

    public static int clearFunctionTiming(Object self) {
        ServerState.clearTiming();
        Engine.setError(0);
        return 0;
    }

    // Users

    public static short UserList(Object self, short[] users) {
        List<Engine.Instance> list = loggedOn();
        int n = 0;
        for (Engine.Instance i : list) {
            if (users != null && n + 1 < users.length) {
                users[++n] = (short) i.taskId;
            }
        }
        if (users != null && users.length > 0) {
            users[0] = (short) n;
        }
        Engine.setError(0);
        return 0;
    }

    public static Object UserInfo(Object self, short user) {
        Engine.Instance inst = MonitorSessions.byTask(user);
        if (inst == null) {
            Engine.setError(INOT_ERR);
            return null;
        }
        MonitorSessions.Activity a = MonitorSessions.of(inst);
        int files;
        synchronized (Engine.SYNC) {
            files = inst.files.size();
        }
        // The communication protocol is always reported as TCP/IP, whatever way the session
        // actually connects.
        Object info = MonitorStructs.construct(S + "MUSRPRF",
                inst.taskId, inst == Engine.current() ? 1 : 0, text(inst.user), "F_TCPIP", a.function,
                0, inst.logonTime / 1000, now(), a.requestTime, inst.transaction() != 0 ? a.tranTime : 0,
                files, a.functionNumber, text(inst.node));
        Engine.setError(0);
        return info;
    }

    public static short ctklusr(Object self, short user, String task) {
        Engine.Instance inst = MonitorSessions.byTask(user);
        if (inst == null) {
            Engine.setError(INOT_ERR);
            return INOT_ERR;
        }
        MonitorKill.kill(inst);
        ServerState.event("User# " + inst.taskId + " " + text(inst.user) + " killed");
        Engine.setError(0);
        return 0;
    }

    public static int stopUser(Object self) {
        Engine.Instance me = Engine.current();
        if (me != null) {
            MonitorKill.kill(me);
        }
        Engine.setError(0);
        return 0;
    }

    public static int stopServer(Object self, String svrName, String name, String pass, short tMode) {
        int error = AdminTables.logon(name, pass);
        if (error != 0) {
            Engine.setError(error);
            return error;
        }
        for (Engine.Instance i : Engine.instances()) {
            MonitorKill.kill(i);
        }
        ServerState.event("Server " + text(svrName) + " stopped by " + name);
        Engine.setError(0);
        return 0;
    }

    // Open files, locks and users of a file

    public static Object ctGetOpenFiles(Object self, short user) {
        List<Object[]> rows = new ArrayList<Object[]>();
        synchronized (Engine.SYNC) {
            for (Engine.OpenFile f : Engine.openFiles()) {
                if (user != -1 && f.owner.taskId != user) {
                    continue;
                }
                rows.add(new Object[] {f.fileNo, 1, 'D', ' ', f.name});
                for (int k = 0; k < f.indexCount; k++) {
                    rows.add(new Object[] {f.fileNo + k + 1, 1, 'I', ' ', f.name + " index " + (k + 1)});
                }
            }
        }
        String c = S + "CtFileInfo";
        Object[] list = new Object[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            list[i] = MonitorStructs.construct(c, rows.get(i));
        }
        Engine.setError(0);
        return MonitorStructs.array(c, list);
    }

    public static Object ctGetFileLocks(Object self, String name) {
        List<Object[]> rows = new ArrayList<Object[]>();
        synchronized (Engine.SYNC) {
            for (Engine.OpenFile f : openAll(name)) {
                for (Long pos : f.locks()) {
                    rows.add(new Object[] {pos, 9, f.owner.taskId, 0, text(f.owner.user)});   // 9: exclusive write lock
                }
            }
        }
        String c = S + "CtLockInfo";
        Object[] list = new Object[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            list[i] = MonitorStructs.construct(c, rows.get(i));
        }
        Engine.setError(0);
        return MonitorStructs.array(c, list);
    }

    public static Object ctGetFileUsers(Object self, String name) {
        List<Object[]> rows = new ArrayList<Object[]>();
        synchronized (Engine.SYNC) {
            for (Engine.OpenFile f : openAll(name)) {
                rows.add(new Object[] {f.owner.taskId, f.fileNo, text(f.owner.user)});
            }
        }
        String c = S + "CtUserInfo";
        Object[] list = new Object[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            list[i] = MonitorStructs.construct(c, rows.get(i));
        }
        Engine.setError(0);
        return MonitorStructs.array(c, list);
    }

    /** Every open use of a file, matched by resolved path or by name. */
    private static List<Engine.OpenFile> openAll(String name) {
        List<Engine.OpenFile> list = new ArrayList<Engine.OpenFile>();
        if (name == null) {
            return list;
        }
        String path = Engine.resolve(name).getPath();
        for (Engine.OpenFile f : Engine.openFiles()) {
            if (f.path.equals(path) || f.name.equalsIgnoreCase(name)) {
                list.add(f);
            }
        }
        return list;
    }

    private static Engine.OpenFile openByName(String name) {
        List<Engine.OpenFile> list = openAll(name);
        return list.isEmpty() ? null : list.get(0);
    }

    // Find files by a wildcard name: FIRST (1), NEXT (2), CLOSE (4)

    private static final Map<Object, List<String>> finds = new IdentityHashMap<Object, List<String>>();

    public static String ctFILWCD(Object self, String name, int findType) {
        synchronized (finds) {
            if ((findType & 4) != 0) {
                finds.remove(self);
                Engine.setError(0);
                return null;
            }
            if ((findType & 1) != 0) {
                finds.put(self, find(name));
            }
            List<String> left = finds.get(self);
            if (left == null || left.isEmpty()) {
                Engine.setError(INOT_ERR);
                return null;
            }
            Engine.setError(0);
            return left.remove(0);
        }
    }

    private static List<String> find(String pattern) {
        List<String> found = new ArrayList<String>();
        if (pattern == null || pattern.isEmpty()) {
            return found;
        }
        File f = Engine.resolve(pattern);
        File dir = f.getParentFile();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.toPath(), f.getName())) {
            for (Path p : ds) {
                found.add(new File(new File(pattern).getParent() == null ? "" : new File(pattern).getParent(),
                        p.getFileName().toString()).getPath());
            }
        } catch (IOException | RuntimeException ex) {
            return found;
        }
        java.util.Collections.sort(found);
        return found;
    }

    // SYSMON: waits for an event line (mode 0; about 1 s when tMode is not -1) or reports activity (mode 1)

    private static final Object monitorLock = new Object();
    private static Object monitorOwner;
    private static Thread monitorThread;
    private static boolean monitorWaiting;
    private static long monitorSeen;
    private static int monitorGeneration;

    public static String SYSMON(Object self, short cmd, int tMode) {
        int generation;
        synchronized (monitorLock) {
            boolean active = monitorOwner != null
                    && (monitorWaiting || System.currentTimeMillis() - monitorSeen < 3000);
            if (cmd >= 99 || (active && monitorOwner == self && Thread.currentThread() != monitorThread)) {
                // OFF, cancel (mode + 100), or the monitoring object called from another thread: stop it
                monitorOwner = null;
                monitorThread = null;
                monitorGeneration++;
                Engine.setError(0);
                return "";
            }
            if (active && monitorOwner != self) {
                Engine.setError(SMON_ERR);
                return "";
            }
            monitorOwner = self;
            monitorThread = Thread.currentThread();
            monitorWaiting = true;
            generation = monitorGeneration;
        }
        String line = null;
        // MAIN with tMode -1 waits for an event (or a cancel); PERF reports about every second
        long until = cmd == 0 && tMode < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + 1000;
        boolean cancelled = false;
        while (!cancelled && line == null && System.currentTimeMillis() < until) {
            if (cmd == 0) {
                line = ServerState.nextEvent(Math.min(100, Math.max(1, until - System.currentTimeMillis())));
            } else {
                try {
                    Thread.sleep(Math.min(100, Math.max(1, until - System.currentTimeMillis())));
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    cancelled = true;
                }
            }
            synchronized (monitorLock) {
                cancelled |= generation != monitorGeneration;
            }
        }
        synchronized (monitorLock) {
            if (generation == monitorGeneration) {
                monitorWaiting = false;
                monitorSeen = System.currentTimeMillis();
            }
        }
        if (cancelled) {
            Engine.setError(XMON_ERR);
            return "";
        }
        if (cmd != 0) {
            line = performance();
        }
        Engine.setError(NTIM_ERR);
        return line == null ? "" : line;
    }

    private static String performance() {
        long reads, writes;
        synchronized (Engine.SYNC) {
            reads = Engine.total.reads;
            writes = Engine.total.writes;
        }
        return "Users: " + loggedOn().size() + "  Open files: " + physicalFiles(Engine.openFiles())
                + "  Reads: " + reads + "  Writes: " + writes + "  Transactions: " + Engine.tranCommitted
                + "  Requests: " + ServerState.allCalls();
    }

    // Transaction history: FIRST (2) selects the entries, NEXT (4) returns them one by one, LOG (1) ends

    private static final int HIST_LOG = 1, HIST_FIRST = 2, HIST_NEXT = 4, HIST_USER = 16, HIST_NODE = 32,
            HIST_POS = 64, HIST_KEY = 128;
    private static final int NEWIMAGE = 12, OLDIMAGE = 14;

    private static class HistEntry {
        Engine.JournalEntry j;
        int fileNo;
        int member;
        boolean variable;
    }

    private static final Map<Object, List<HistEntry>> histories = new IdentityHashMap<Object, List<HistEntry>>();

    public static byte[] ctHist(Object self, short user, String task, long id, short flags) {
        if ((flags & HIST_FIRST) != 0) {
            List<HistEntry> list = new ArrayList<HistEntry>();
            if (user == -1) {
                Map<String, List<Engine.JournalEntry>> all;
                synchronized (Engine.SYNC) {
                    all = new TreeMap<String, List<Engine.JournalEntry>>();
                    for (Map.Entry<String, List<Engine.JournalEntry>> e : Engine.JOURNALS.entrySet()) {
                        all.put(e.getKey(), new ArrayList<Engine.JournalEntry>(e.getValue()));
                    }
                }
                for (List<Engine.JournalEntry> journal : all.values()) {
                    select(list, journal, -1, 0, false, null, task, id, flags);
                }
            } else {
                Engine.OpenFile of = Engine.openFile(user);
                if (of == null) {
                    Engine.setError(FNOP_ERR);
                    return null;
                }
                select(list, Engine.journal(of.path), of.fileNo, user - of.fileNo, of.file.variable, of.file,
                        task, id, flags);
            }
            synchronized (histories) {
                histories.put(self, list);
            }
            return nextHistory(self);
        } else if ((flags & HIST_NEXT) != 0) {
            return nextHistory(self);
        } else if ((flags & HIST_LOG) != 0) {
            synchronized (histories) {
                histories.remove(self);
            }
        }
        Engine.setError(0);
        return null;
    }

    private static void select(List<HistEntry> list, List<Engine.JournalEntry> journal, int fileNo, int member,
            boolean variable, CtFile file, String task, long id, short flags) {
        byte[] key = task == null ? null : task.getBytes(StandardCharsets.ISO_8859_1);
        for (Engine.JournalEntry j : journal) {
            if ((flags & HIST_POS) != 0 && j.pos != id) {
                continue;
            }
            if ((flags & HIST_USER) != 0 && task != null && !task.equalsIgnoreCase(j.user)) {
                continue;
            }
            if ((flags & HIST_NODE) != 0 && task != null && !task.equalsIgnoreCase(j.node)) {
                continue;
            }
            if ((flags & HIST_KEY) != 0 && key != null && !keyMatches(file, member, j.image, key)) {
                continue;
            }
            HistEntry h = new HistEntry();
            h.j = j;
            h.fileNo = fileNo;
            h.member = member;
            h.variable = variable;
            list.add(h);
        }
    }

    /** Whether the record's key of the index (member 1 = first index) starts with the key text. */
    private static boolean keyMatches(CtFile file, int member, byte[] image, byte[] key) {
        if (file == null || image == null || file.indexes.isEmpty()) {
            return false;
        }
        int i = Math.max(0, Math.min(file.indexes.size() - 1, member - 1));
        byte[] k;
        synchronized (Engine.SYNC) {
            k = file.key(i, image);
        }
        if (k == null || k.length < key.length) {
            return false;
        }
        for (int n = 0; n < key.length; n++) {
            if (k[n] != key[n]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] nextHistory(Object self) {
        HistEntry h;
        synchronized (histories) {
            List<HistEntry> list = histories.get(self);
            if (list == null || list.isEmpty()) {
                Engine.setError(HENT_ERR);
                return null;
            }
            h = list.remove(0);
        }
        Engine.setError(0);
        return historyBuffer(h);
    }

    /** The history buffer: a 44-byte header, the record image, "user|node", the file name. */
    private static byte[] historyBuffer(HistEntry h) {
        Engine.JournalEntry j = h.j;
        byte[] rec = j.image == null ? new byte[0] : j.image;
        boolean deleted = j.type == Engine.JournalEntry.DELETE;
        int imglen = 10 + rec.length;
        ByteBuffer b = ByteBuffer.allocate(44 + imglen).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0);                            // tranno2
        b.putInt(j.tranno);                     // tranno
        b.putInt((int) j.pos);                  // recbyt
        b.putInt(1);                            // lognum
        b.putInt(0);                            // logpos
        b.putInt(imglen);                       // imglen
        b.putInt((int) j.time);                 // trntim
        b.putInt(h.fileNo);                     // trnfil
        b.putInt((int) (j.pos >>> 32));         // rechgh
        b.putShort((short) h.member);           // membno
        b.putShort((short) ((h.variable ? 0x0800 : 0x0200) | 10));    // imgmap: data file, 10-byte record header
        b.putShort((short) (deleted ? OLDIMAGE : NEWIMAGE));            // trntyp
        b.putShort((short) 0);                  // trnusr
        b.putShort((short) (deleted ? -515 : -1286));                   // record mark
        b.putInt(rec.length);
        b.putInt(rec.length);
        b.put(rec);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b.array(), 0, b.position());
        byte[] who = (text(j.user) + "|" + text(j.node)).getBytes(StandardCharsets.ISO_8859_1);
        out.write(who, 0, who.length);
        out.write(0);
        byte[] file = text(j.fileName).getBytes(StandardCharsets.ISO_8859_1);
        out.write(file, 0, file.length);
        out.write(0);
        return out.toByteArray();
    }

    // Quiesce

    public static int quiesceServer(Object self, String name, long qlk, long qque) {
        int[] sysiocode = new int[1];
        int error = ServerState.quiesce(name, qque, sysiocode);
        Engine.setError(error == 826 ? sysiocode[0] : error);
        return error;
    }

    // Byte order (static natives: self is the class)

    public static short Revbyt(Object self, short value) {
        return Short.reverseBytes(value);
    }

    public static int Revlng(Object self, int value) {
        return Integer.reverseBytes(value);
    }

    public static long Revobj(Object self, long value) {
        return Long.reverseBytes(value);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
