/*
 * Stand-in for the c-tree server's session and file state (the real server cannot be had).
 * Part of stubs/ctree-engine. The natives of stubs/ctree-native reach it through Client, Server and the *Bridge classes.
 *
 * API for the monitor/admin side and other stand-ins (hold SYNC while walking the lists):
 *   Engine.lastError() / Engine.setError(int)   per-thread error of the current native call
 *                                               (the trampoline resets it to 0 before each call
 *                                               and hands it to JCtree.SetError afterwards)
 *   Engine.instances()                          registered client instances (Instance: name, user, node,
 *                                               logonTime ms, taskId, threadId, loggedOn, files)
 *   Engine.current()                            the calling thread's instance (REGCTREE/SWTCTREE), or null
 *   Engine.openFiles()                          every open file (OpenFile: fileNo, name, path, owner, mode,
 *                                               recordCount(), keyCount(), locks(), stats())
 *   Engine.openFile(fileNo)                     the open file of the current instance that owns a file
 *                                               number (data file number or one of its index numbers)
 *   Engine.total, Engine.fileStats(path)        read/write/add/rewrite/delete counters, global and per file
 *   Engine.tranBegun, tranCommitted, tranAborted, logons, logoffs   global counters
 *   Engine.journal(path)                        change journal of a file (JournalEntry: tranno, type ADD/
 *                                               REWRITE/DELETE, pos, time s, user, node, fileName, image)
 *   Engine.resolve(name)                        a file name as the engine finds it (ctree.engine.dir)
 */
package ctree.engine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Engine {

    public static final Object SYNC = Engine.class;

    // c-tree error numbers used by the engine
    public static final int KDUP_ERR = 2, FNOP_ERR = 12, FNUM_ERR = 22, FACS_ERR = 26, READ_ERR = 36,
            WRITE_ERR = 37, FUSE_ERR = 46, FINT_ERR = 47, FMOD_ERR = 48, TRAN_ERR = 81, ICUR_ERR = 100,
            INOT_ERR = 101, VBSZ_ERR = 153, RNOT_ERR = 408, REGC_DUP = 518, NSUP_ERR = 454;

    static class ThreadState {
        int lastError, isamError, sysError, high, owner;
        Instance current;
        /** The client process whose calls this thread serves (Server); instance names are per client. */
        String client = "";
    }

    static final ThreadLocal<ThreadState> TS = ThreadLocal.withInitial(ThreadState::new);

    public static class Stats {
        public long reads, writes, adds, rewrites, deletes;

        void read() {
            reads++;
        }
    }

    public static class JournalEntry {
        public static final int ADD = 1, REWRITE = 2, DELETE = 3;
        public int tranno, type;
        public long pos, time;
        public String user, node, fileName;
        public byte[] image;
    }

    static class Undo {
        OpenFile file;
        int type;
        long pos, newPos;
        byte[] old;
    }

    public static class Instance {
        public final String name;
        public String user, node, logPath, tempDir;
        public long logonTime;
        public final int taskId;
        public long threadId;
        public boolean loggedOn;
        public final TreeMap<Integer, OpenFile> files = new TreeMap<>();
        int tranno;
        final List<Undo> undo = new ArrayList<>();

        Instance(String name, int taskId) {
            this.name = name;
            this.taskId = taskId;
        }

        /** The transaction number in progress, 0 if none. */
        public int transaction() {
            return tranno;
        }
    }

    public static class OpenFile {
        public final int fileNo;
        public final String name, path;
        public final CtFile file;
        public final Instance owner;
        public final int mode;
        public final boolean withResources;
        public final int indexCount;
        long cur;
        byte[] curImage;

        OpenFile(int fileNo, String name, String path, CtFile file, Instance owner, int mode, boolean withResources) {
            this.fileNo = fileNo;
            this.name = name;
            this.path = path;
            this.file = file;
            this.owner = owner;
            this.mode = mode;
            this.withResources = withResources;
            this.indexCount = withResources ? file.indexes.size() : 0;
        }

        public int recordCount() {
            return file.count();
        }

        /** Entries of the first index, or the record count when no index is open. */
        public int keyCount() {
            return indexCount > 0 ? file.order(0).size() : file.count();
        }

        /** Record positions this file's owner has changed in its open transaction (held until commit). */
        public List<Long> locks() {
            List<Long> l = new ArrayList<>();
            for (Undo u : owner.undo) {
                if (u.file == this) {
                    l.add(u.newPos != 0 ? u.newPos : u.pos);
                }
            }
            return l;
        }

        public Stats stats() {
            return fileStats(path);
        }

        /** Current record position, 0 if none. */
        public long current() {
            return cur;
        }
    }

    static final Map<String, Instance> INSTANCES = new LinkedHashMap<>();
    static final Map<String, CtFile> FILES = new HashMap<>();
    static final Map<String, Integer> FILE_USES = new HashMap<>();
    static final Map<String, Stats> FILE_STATS = new HashMap<>();
    static final Map<String, List<JournalEntry>> JOURNALS = new HashMap<>();
    static int nextTask = 10;
    static int nextTran = 1;

    public static final Stats total = new Stats();
    public static long tranBegun, tranCommitted, tranAborted, logons, logoffs;

    public static int lastError() {
        return TS.get().lastError;
    }

    /** Sets the calling thread's error; a non-zero value is also the ISAM error. */
    public static void setError(int e) {
        ThreadState t = TS.get();
        t.lastError = e;
        if (e != 0) {
            t.isamError = e;
        }
    }

    static int fail(int e) {
        setError(e);
        return e;
    }

    /** The key of a client instance name of the calling thread's client process. */
    static String key(String name) {
        return TS.get().client + "/" + name;
    }

    public static List<Instance> instances() {
        synchronized (SYNC) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    public static Instance current() {
        return TS.get().current;
    }

    public static List<OpenFile> openFiles() {
        synchronized (SYNC) {
            List<OpenFile> l = new ArrayList<>();
            for (Instance i : INSTANCES.values()) {
                l.addAll(i.files.values());
            }
            return l;
        }
    }

    public static OpenFile openFile(int fileNo) {
        Instance inst = current();
        if (inst == null) {
            return null;
        }
        synchronized (SYNC) {
            Map.Entry<Integer, OpenFile> e = inst.files.floorEntry(fileNo);
            if (e != null && fileNo <= e.getKey() + e.getValue().indexCount) {
                return e.getValue();
            }
            return null;
        }
    }

    public static Stats fileStats(String path) {
        synchronized (SYNC) {
            return FILE_STATS.computeIfAbsent(path, p -> new Stats());
        }
    }

    public static List<JournalEntry> journal(String path) {
        synchronized (SYNC) {
            return new ArrayList<>(JOURNALS.getOrDefault(path, new ArrayList<>()));
        }
    }

    /** A file name resolved against the system property ctree.engine.dir (default: the working directory). */
    public static File resolve(String name) {
        File f = new File(name);
        if (!f.isAbsolute()) {
            f = new File(System.getProperty("ctree.engine.dir", System.getProperty("user.dir")), name);
        }
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            return f.getAbsoluteFile();
        }
    }

    // ---- used by the bridges ------------------------------------------------------------

    static CtFile share(File f) throws IOException {
        String p = f.getPath();
        CtFile c = FILES.get(p);
        if (c == null) {
            c = CtFile.open(f);
            FILES.put(p, c);
        }
        FILE_USES.merge(p, 1, Integer::sum);
        return c;
    }

    static void unshare(String p) {
        int n = FILE_USES.merge(p, -1, Integer::sum);
        if (n <= 0) {
            FILE_USES.remove(p);
            CtFile c = FILES.remove(p);
            try {
                c.close();
            } catch (IOException e) {
                TS.get().sysError = 5;
            }
        }
    }

    static void journal(OpenFile of, int type, long pos, byte[] image) {
        JournalEntry j = new JournalEntry();
        j.tranno = of.owner.tranno;
        j.type = type;
        j.pos = pos;
        j.time = System.currentTimeMillis() / 1000;
        j.user = of.owner.user;
        j.node = of.owner.node;
        j.fileName = of.name;
        j.image = image;
        JOURNALS.computeIfAbsent(of.path, p -> new ArrayList<>()).add(j);
    }
}
