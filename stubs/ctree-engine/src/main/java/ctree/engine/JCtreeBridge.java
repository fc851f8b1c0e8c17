/*
 * Stand-in for the c-tree client library behind Isam.JCtree's natives (the real library and
 * server cannot be had). Part of stubs/ctree-engine: the trampolines of stubs/ctree-native call,
 * through Client and Server, one static method here per native, with self = the JCtree object.
 * Errors go to Engine.setError.
 */
package ctree.engine;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Emulates a c-tree ISAM client over local files: each public method takes the calling JCtree
 * object as self, returns a c-tree style result, and records failures through Engine.fail so
 * GetIsamErrorCode can report them. Most calls hold Engine.SYNC, and each thread's current
 * instance in Engine.TS decides which session and which open file numbers a call sees. A session
 * must be registered, or be created by a logon, before files open; a file must be open before
 * records are read or written. Reads set the current record that rewrites, deletes and rereads act
 * on, and changes made inside a transaction are kept as undo entries that an abort replays in
 * reverse.
 */
public class JCtreeBridge {

    private static final int FIRST = 0, NEXT = 1, PREV = 2, LAST = 3;

    // ---- sessions -----------------------------------------------------------------------

    public static short REGCTREE(Object self, String name) {
        synchronized (Engine.SYNC) {
            if (Engine.INSTANCES.containsKey(Engine.key(name))) {
                return (short) Engine.fail(Engine.REGC_DUP);
            }
            Engine.Instance i = new Engine.Instance(name, Engine.nextTask++);
            i.threadId = Thread.currentThread().getId();
            Engine.INSTANCES.put(Engine.key(name), i);
            Engine.TS.get().current = i;
            return 0;
        }
    }

    public static int SWTCTREE(Object self, String name) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = Engine.INSTANCES.get(Engine.key(name));
            if (i == null) {
                return Engine.fail(Engine.FINT_ERR);
            }
            i.threadId = Thread.currentThread().getId();
            Engine.TS.get().current = i;
            return 0;
        }
    }

    public static short UNRCTREE(Object self, String name) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = Engine.INSTANCES.get(Engine.key(name));
            if (i == null) {
                return (short) Engine.fail(Engine.FINT_ERR);
            }
            if (i.loggedOn) {
                logoff(i);
            }
            Engine.INSTANCES.remove(Engine.key(name));
            if (Engine.TS.get().current == i) {
                Engine.TS.get().current = null;
            }
            return 0;
        }
    }

    public static String WCHCTREE(Object self) {
        Engine.Instance i = Engine.current();
        return i == null ? null : i.name;
    }

    /**
     * The buffer, file-control, name-length and profile arguments and the owner are ignored, and
     * only the user and password reach the logon, whereas the c-tree library uses these counts to
     * set up its buffers and file control blocks.
     */
    public static short INTISAMX(Object self, short dbufcnt, short fcbcnt, short namelen, short ibufcnt,
            short userprof, String user, String password, String owner) {
        return logon(user, password);
    }

    /**
     * All three counts are ignored here, unlike the c-tree library, which uses them to size its
     * buffers and file control blocks.
     */
    public static short INTISAM(Object self, short bufcnt, short fcbcnt, short namelen) {
        return logon("GUEST", "");
    }

    private static short logon(String user, String password) {
        int r = ServerState.logon(user, password);
        if (r != 0) {
            return (short) Engine.fail(r);
        }
        synchronized (Engine.SYNC) {
            Engine.Instance i = Engine.current();
            if (i == null) {
                REGCTREE(null, "");
                i = Engine.current();
            }
            if (i.loggedOn) {
                logoff(i);
            }
            i.user = user;
            i.loggedOn = true;
            i.logonTime = System.currentTimeMillis();
            i.threadId = Thread.currentThread().getId();
            Engine.logons++;
            ServerState.event("User# " + i.taskId + " " + user + " logged on (instance " + i.name + ")");
            return 0;
        }
    }

    public static short CLISAM(Object self) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = Engine.current();
            if (i == null || !i.loggedOn) {
                return (short) Engine.fail(Engine.FINT_ERR);
            }
            logoff(i);
            return 0;
        }
    }

    private static void logoff(Engine.Instance i) {
        abort(i);
        for (Engine.OpenFile of : new ArrayList<>(i.files.values())) {
            close(of);
        }
        i.loggedOn = false;
        Engine.logoffs++;
        ServerState.event("User# " + i.taskId + " " + i.user + " logged off (instance " + i.name + ")");
    }

    public static short SETNODE(Object self, String node) {
        Engine.Instance i = Engine.current();
        if (i != null) {
            i.node = node;
        }
        return 0;
    }

    public static int SETLOGPATH(Object self, String path, int mode) {
        Engine.Instance i = Engine.current();
        if (i != null) {
            i.logPath = path;
        }
        return 0;
    }

    public static void ctSetCtTempDirName(Object self, String dir) {
        Engine.Instance i = Engine.current();
        if (i != null) {
            i.tempDir = dir;
        }
    }

    /**
     * Sets up no thread state, ignores both arguments and returns 0, as ctThrdTerm and
     * ctThrdAttach below also do; the c-tree thread calls manage per-thread contexts.
     */
    public static int ctThrdInit(Object self, int conns, int attach) {
        return 0;
    }

    public static int ctThrdTerm(Object self) {
        return 0;
    }

    public static int ctThrdAttach(Object self) {
        return 0;
    }

    public static int ctThrdDetach(Object self) {
        Engine.TS.get().current = null;
        return 0;
    }

    public static short cttestfunc(Object self) {
        Engine.Instance i = Engine.current();
        return (short) (i != null && i.loggedOn ? 0 : Engine.fail(Engine.FINT_ERR));
    }

    public static int ctOWNER(Object self) {
        return Engine.TS.get().owner;
    }

    public static void ctSetOWNER(Object self, int owner) {
        Engine.TS.get().owner = owner;
    }

    public static int GetIsamErrorCode(Object self) {
        return Engine.TS.get().isamError;
    }

    public static int GetSystemErrorCode(Object self) {
        return Engine.TS.get().sysError;
    }

    public static int ctGETHGH(Object self) {
        return Engine.TS.get().high;
    }

    public static int CTSQLCTL(Object self, StringBuilder stmt, String dbname, StringBuilder err) {
        if (err != null) {
            err.append("SQL is not served by the c-tree stand-in");
        }
        return Engine.fail(Engine.NSUP_ERR);
    }

    public static short SYSCFG(Object self, int[] idx) {
        try {
            Method m = Class.forName("ctree.engine.CtreeMonitorBridge").getMethod("SYSCFG", Object.class, int[].class);
            return ((Number) m.invoke(null, self, idx)).shortValue();
        } catch (ReflectiveOperationException e) {
            return (short) Engine.fail(Engine.NSUP_ERR);
        }
    }

    // ---- transactions -------------------------------------------------------------------

    public static long TRANBEG(Object self, short mode) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = loggedOn();
            if (i == null) {
                return 0;
            }
            if (i.tranno == 0) {
                i.tranno = Engine.nextTran++;
                Engine.tranBegun++;
            }
            return i.tranno;
        }
    }

    public static int TRANEND(Object self, short mode) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = loggedOn();
            if (i == null) {
                return Engine.lastError();
            }
            if (i.tranno == 0) {
                return Engine.fail(Engine.TRAN_ERR);
            }
            i.undo.clear();
            i.tranno = 0;
            Engine.tranCommitted++;
            return 0;
        }
    }

    public static int TRANABT(Object self) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = loggedOn();
            if (i == null) {
                return Engine.lastError();
            }
            if (i.tranno == 0) {
                return Engine.fail(Engine.TRAN_ERR);
            }
            abort(i);
            return 0;
        }
    }

    private static void abort(Engine.Instance i) {
        if (i.tranno == 0) {
            return;
        }
        for (int k = i.undo.size() - 1; k >= 0; k--) {
            Engine.Undo u = i.undo.get(k);
            CtFile f = u.file.file;
            try {
                if (u.type == Engine.JournalEntry.ADD) {
                    f.delete(u.pos);
                } else if (u.type == Engine.JournalEntry.DELETE) {
                    f.undelete(u.pos, u.old);
                } else if (u.newPos == u.pos) {
                    f.rewrite(u.pos, u.old);
                } else {
                    f.delete(u.newPos);
                    f.undelete(u.pos, u.old);
                }
            } catch (IOException e) {
                Engine.TS.get().sysError = 5;
            }
        }
        i.undo.clear();
        i.tranno = 0;
        Engine.tranAborted++;
    }

    // ---- open and close -----------------------------------------------------------------

    public static short AVLFILNUM(Object self, short count) {
        synchronized (Engine.SYNC) {
            Engine.Instance i = loggedOn();
            if (i == null) {
                return -1;
            }
            return (short) freeNumber(i, Math.max(1, (int) count));
        }
    }

    /** Lowest number n with n .. n+count-1 free and room for 8 index numbers after them. */
    private static int freeNumber(Engine.Instance i, int count) {
        for (int n = 0; n + count + 8 < Short.MAX_VALUE; n++) {
            if (free(i, n, n + count + 7)) {
                return n;
            }
        }
        return -1;
    }

    private static boolean free(Engine.Instance i, int from, int to) {
        for (Engine.OpenFile of : i.files.values()) {
            if (of.fileNo <= to && from <= of.fileNo + of.indexCount) {
                return false;
            }
        }
        return true;
    }

    public static short OPNFIL(Object self, short filno, String name, short mode) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = open(filno, name, mode, false);
            return (short) (of == null ? Engine.lastError() : 0);
        }
    }

    public static short OPNRFIL(Object self, short filno, String name, short mode) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = open(filno, name, mode, true);
            return (short) (of == null ? -1 : of.fileNo);
        }
    }

    private static Engine.OpenFile open(int filno, String name, int mode, boolean withRes) {
        Engine.Instance i = loggedOn();
        if (i == null) {
            return null;
        }
        Engine.TS.get().isamError = 0;
        if (name == null) {
            Engine.fail(Engine.FNOP_ERR);
            return null;
        }
        File f = Engine.resolve(name);
        if (!f.isFile()) {
            Engine.TS.get().sysError = 2;
            Engine.fail(Engine.FNOP_ERR);
            ServerState.event("Could not open " + name + ": error " + Engine.FNOP_ERR);
            return null;
        }
        CtFile c;
        try {
            c = Engine.share(f);
        } catch (IOException e) {
            Engine.TS.get().sysError = 5;
            Engine.fail(Engine.FNOP_ERR);
            ServerState.event("Could not open " + name + ": " + e.getMessage());
            return null;
        }
        int nidx = withRes ? c.indexes.size() : 0;
        if (withRes && nidx == 0) {
            Engine.unshare(f.getPath());
            Engine.fail(Engine.RNOT_ERR);
            return null;
        }
        if (filno < 0) {
            filno = freeNumber(i, 1 + nidx);
        }
        if (filno < 0 || !free(i, filno, filno + nidx)) {
            Engine.unshare(f.getPath());
            Engine.fail(filno < 0 ? Engine.FNUM_ERR : Engine.FUSE_ERR);
            return null;
        }
        Engine.OpenFile of = new Engine.OpenFile(filno, name, f.getPath(), c, i, mode, withRes);
        i.files.put(filno, of);
        ServerState.event("User# " + i.taskId + " " + i.user + " opened " + name + " as file " + filno);
        return of;
    }

    public static short CLSFIL(Object self, short filno) {
        return closeNumber(filno);
    }

    public static short CLRFIL(Object self, short filno) {
        return closeNumber(filno);
    }

    private static short closeNumber(int filno) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(filno);
            if (of == null) {
                return (short) Engine.lastError();
            }
            close(of);
            return 0;
        }
    }

    private static void close(Engine.OpenFile of) {
        of.owner.files.remove(of.fileNo);
        Engine.unshare(of.path);
        ServerState.event("User# " + of.owner.taskId + " " + of.owner.user + " closed " + of.name);
    }

    // ---- reading ------------------------------------------------------------------------

    public static short FRSREC(Object self, short fn, byte[] buf) {
        return (short) read(fn, buf, FIRST, false);
    }

    public static short NXTREC(Object self, short fn, byte[] buf) {
        return (short) read(fn, buf, NEXT, false);
    }

    public static short PRVREC(Object self, short fn, byte[] buf) {
        return (short) read(fn, buf, PREV, false);
    }

    public static short LSTREC(Object self, short fn, byte[] buf) {
        return (short) read(fn, buf, LAST, false);
    }

    public static int FRSVREC(Object self, short fn, byte[] buf) {
        return read(fn, buf, FIRST, true);
    }

    public static int NXTVREC(Object self, short fn, byte[] buf) {
        return read(fn, buf, NEXT, true);
    }

    public static int PRVVREC(Object self, short fn, byte[] buf) {
        return read(fn, buf, PREV, true);
    }

    public static int LSTVREC(Object self, short fn, byte[] buf) {
        return read(fn, buf, LAST, true);
    }

    /** Fixed reads return 0 or the error; variable reads return the record length (0 on error). */
    private static int read(int fn, byte[] buf, int dir, boolean v) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return v ? 0 : Engine.lastError();
            }
            int idx = fn - of.fileNo;
            if ((dir == NEXT || dir == PREV) && of.cur == 0) {
                Engine.fail(Engine.ICUR_ERR);
                return v ? 0 : Engine.ICUR_ERR;
            }
            long pos = step(of, idx, dir);
            if (pos == 0) {
                Engine.fail(Engine.INOT_ERR);
                return v ? 0 : Engine.INOT_ERR;
            }
            byte[] rec = of.file.get(pos);
            of.cur = pos;
            of.curImage = rec;
            deliver(of, rec, buf);
            return v ? rec.length : 0;
        }
    }

    private static long step(Engine.OpenFile of, int idx, int dir) {
        CtFile f = of.file;
        if (idx == 0) {
            TreeMap<Long, byte[]> r = f.records();
            Long k;
            switch (dir) {
                case FIRST: k = r.isEmpty() ? null : r.firstKey(); break;
                case LAST: k = r.isEmpty() ? null : r.lastKey(); break;
                case NEXT: k = r.higherKey(of.cur); break;
                default: k = r.lowerKey(of.cur); break;
            }
            return k == null ? 0 : k;
        }
        List<Long> order = f.order(idx - 1);
        if (order.isEmpty()) {
            return 0;
        }
        switch (dir) {
            case FIRST: return order.get(0);
            case LAST: return order.get(order.size() - 1);
            default: break;
        }
        byte[] key = f.key(idx - 1, of.curImage);
        int r = f.rank(idx - 1, key == null ? new byte[0] : key, of.cur);
        if (dir == NEXT) {
            if (r < order.size() && order.get(r) == of.cur) {
                r++;
            }
            return r < order.size() ? order.get(r) : 0;
        }
        return r > 0 ? order.get(r - 1) : 0;
    }

    private static void deliver(Engine.OpenFile of, byte[] rec, byte[] buf) {
        if (buf != null) {
            System.arraycopy(rec, 0, buf, 0, Math.min(rec.length, buf.length));
        }
        Engine.total.reads++;
        of.stats().reads++;
    }

    public static int RRDREC(Object self, short fn, byte[] buf) {
        return reread(fn, buf);
    }

    public static int REDVREC(Object self, short fn, byte[] buf) {
        return reread(fn, buf);
    }

    private static int reread(int fn, byte[] buf) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return Engine.lastError();
            }
            byte[] rec = of.file.get(of.cur);
            if (rec == null) {
                return Engine.fail(Engine.ICUR_ERR);
            }
            of.curImage = rec;
            deliver(of, rec, buf);
            return 0;
        }
    }

    public static int GETVLEN(Object self, short fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            byte[] rec = of.file.get(of.cur);
            if (rec == null) {
                Engine.fail(Engine.ICUR_ERR);
                return 0;
            }
            return rec.length;
        }
    }

    public static short SETCURI(Object self, short fn, long pos, byte[] buf, int keyNo) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return (short) Engine.lastError();
            }
            byte[] rec = of.file.get(pos);
            if (rec == null) {
                return (short) Engine.fail(Engine.ICUR_ERR);
            }
            of.cur = pos;
            of.curImage = rec;
            if (buf != null) {
                System.arraycopy(rec, 0, buf, 0, Math.min(rec.length, buf.length));
            }
            return 0;
        }
    }

    public static int GETCURP(Object self, short fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            if (of.cur == 0) {
                Engine.fail(Engine.ICUR_ERR);
                return 0;
            }
            return low(of.cur);
        }
    }

    public static int DATENT(Object self, short fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            return of == null ? 0 : low(of.file.count());
        }
    }

    public static int IDXENT(Object self, short fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            int idx = fn - of.fileNo;
            return low(idx == 0 ? of.file.count() : of.file.order(idx - 1).size());
        }
    }

    /** Record position of the entry at 0-based ordinal n of an index (or of the data file in physical order). */
    public static long ORDKEY(Object self, short fn, byte[] target, long n, byte[] keyOut) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            int idx = fn - of.fileNo;
            CtFile f = of.file;
            long pos = 0;
            byte[] key = null;
            if (idx == 0) {
                long k = 0;
                for (Long p : f.records().keySet()) {
                    if (k++ == n) {
                        pos = p;
                        break;
                    }
                }
            } else {
                List<Long> order = f.order(idx - 1);
                if (n >= 0 && n < order.size()) {
                    pos = order.get((int) n);
                    key = f.orderKey(idx - 1, pos);
                }
            }
            if (pos == 0) {
                Engine.fail(Engine.INOT_ERR);
                return 0;
            }
            if (key != null && keyOut != null) {
                System.arraycopy(key, 0, keyOut, 0, Math.min(key.length, keyOut.length));
            }
            of.cur = pos;
            of.curImage = f.get(pos);
            return pos;
        }
    }

    // ---- writing ------------------------------------------------------------------------

    public static short ADDREC(Object self, short fn, byte[] rec) {
        return (short) add(fn, rec, rec == null ? 0 : rec.length, false);
    }

    public static short ADDVREC(Object self, short fn, byte[] rec, int len) {
        return (short) add(fn, rec, len, true);
    }

    private static int add(int fn, byte[] rec, int len, boolean v) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return Engine.lastError();
            }
            CtFile f = of.file;
            if (rec == null || v != f.variable) {
                return Engine.fail(Engine.FMOD_ERR);
            }
            byte[] data = f.fit(rec, Math.min(len, rec.length));
            if (f.duplicate(data, 0) >= 0) {
                return Engine.fail(Engine.KDUP_ERR);
            }
            long pos;
            try {
                pos = f.add(data);
            } catch (IOException e) {
                Engine.TS.get().sysError = 5;
                return Engine.fail(Engine.WRITE_ERR);
            }
            of.cur = pos;
            of.curImage = data;
            changed(of, Engine.JournalEntry.ADD, pos, pos, null, data);
            of.stats().adds++;
            Engine.total.adds++;
            return 0;
        }
    }

    public static int RWTREC(Object self, short fn, byte[] rec) {
        return rewrite(fn, rec, rec == null ? 0 : rec.length, false);
    }

    public static int RWTVREC(Object self, short fn, byte[] rec, int len) {
        return rewrite(fn, rec, len, true);
    }

    private static int rewrite(int fn, byte[] rec, int len, boolean v) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return Engine.lastError();
            }
            CtFile f = of.file;
            if (rec == null || v != f.variable) {
                return Engine.fail(Engine.FMOD_ERR);
            }
            byte[] old = f.get(of.cur);
            if (old == null) {
                return Engine.fail(Engine.ICUR_ERR);
            }
            byte[] data = f.fit(rec, Math.min(len, rec.length));
            if (f.duplicate(data, of.cur) >= 0) {
                return Engine.fail(Engine.KDUP_ERR);
            }
            long pos;
            try {
                pos = f.rewrite(of.cur, data);
            } catch (IOException e) {
                Engine.TS.get().sysError = 5;
                return Engine.fail(Engine.WRITE_ERR);
            }
            changed(of, Engine.JournalEntry.REWRITE, of.cur, pos, old, data);
            of.cur = pos;
            of.curImage = data;
            of.stats().rewrites++;
            Engine.total.rewrites++;
            return 0;
        }
    }

    public static short DELREC(Object self, short fn) {
        return (short) delete(fn);
    }

    public static short DELVREC(Object self, short fn) {
        return (short) delete(fn);
    }

    private static int delete(int fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return Engine.lastError();
            }
            byte[] old = of.file.get(of.cur);
            if (old == null) {
                return Engine.fail(Engine.ICUR_ERR);
            }
            try {
                of.file.delete(of.cur);
            } catch (IOException e) {
                Engine.TS.get().sysError = 5;
                return Engine.fail(Engine.WRITE_ERR);
            }
            changed(of, Engine.JournalEntry.DELETE, of.cur, of.cur, old, old);
            of.stats().deletes++;
            Engine.total.deletes++;
            return 0;
        }
    }

    private static void changed(Engine.OpenFile of, int type, long pos, long newPos, byte[] old, byte[] image) {
        Engine.Instance i = of.owner;
        if (i.tranno != 0) {
            Engine.Undo u = new Engine.Undo();
            u.file = of;
            u.type = type;
            u.pos = pos;
            u.newPos = newPos;
            u.old = old;
            i.undo.add(u);
        }
        Engine.journal(of, type, newPos, image);
        of.stats().writes++;
        Engine.total.writes++;
    }

    // ---- file information ---------------------------------------------------------------

    public static int GETFIL(Object self, short fn, short mode) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            CtFile f = of.file;
            int idx = fn - of.fileNo;
            CtFile.Index x = idx > 0 ? f.indexes.get(idx - 1) : null;
            switch (mode) {
                case 0: return x != null ? x.keylen : f.reclen;                // RECLEN
                case 1: return x != null ? x.keylen : 0;                       // KEYLEN
                case 2: return x != null ? 1 : f.variable ? 2 : 0;             // FILTYP
                case 3: return (x != null ? f.ifilmod : f.filmod) | of.mode;   // FILMOD
                case 5: return x != null ? x.keytyp : 0;                       // KEYTYP
                case 6: return x != null ? x.dup : 0;                          // KEYDUP
                case 7: return x != null ? x.nulkey : 0;                       // NULKEY
                case 10:                                                        // LOGSIZ
                case 11: return low(f.fileLength());                           // PHYSIZ
                // A fixed node size is reported for every file, rather than the node size the file
                // was created with as in the c-tree library.
                case 12: return 8192;                                          // NODSIZ
                case 14:                                                        // KEYPAD
                case 16: return f.padding;                                     // RECPAD
                case 15: return f.delim;                                       // FLDELM
                case 21: return f.align;                                       // ALIGNM
                case 22: return x != null ? f.ixtdsiz : f.dxtdsiz;             // EXTSIZ
                case 26: return f.xcreblk[0];                                  // XFLMOD
                case 27: return f.xcreblk[5];                                  // LXTSIZ
                case 28: return f.xcreblk[4];                                  // FXTSIZ
                case 30: return f.xcreblk[9];                                  // PRTKEY
                case 35: return of.path.hashCode() & 0x7FFFFFFF;               // FILEID
                case 36: return (int) f.created;                               // TIMEID
                case 37: return 1;                                             // SERVID
                default: return 0;
            }
        }
    }

    public static String GETNAM(Object self, short fn, short mode) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return "";
            }
            int idx = fn - of.fileNo;
            CtFile.Index x = idx > 0 ? of.file.indexes.get(idx - 1) : null;
            switch (mode) {
                case 0: return x != null && x.altName != null ? x.altName : of.name; // FILNAM
                case 1: return nz(of.file.rfstfld);                                  // FRSFLD
                case 2: return nz(of.file.rlstfld);                                  // LSTFLD
                case 3: return x != null ? nz(x.name) : "";                          // IDXNAM
                case 0x80: return nz(new File(of.path).getParent());                 // WRKDIR
                case 0x81: return of.path;                                           // FILPTH
                default: return "";
            }
        }
    }

    public static String GETMNAME(Object self, short fn, short mode) {
        file(fn);
        Engine.fail(Engine.INOT_ERR); // no superfiles in the stand-in
        return null;
    }

    public static Object GETIFIL(Object self, short fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            Object ifil = Structs.make(self, "Isam.Structures$IFIL_STRUCT");
            if (of == null) {
                return ifil;
            }
            CtFile f = of.file;
            String name = of.name;
            int dot = name.lastIndexOf('.');
            if (dot > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'))) {
                name = name.substring(0, dot);
            }
            Structs.set(ifil, "pfilnam", name);
            Structs.set(ifil, "dfilno", of.fileNo);
            Structs.set(ifil, "dreclen", f.reclen);
            Structs.set(ifil, "dxtdsiz", f.dxtdsiz);
            Structs.set(ifil, "dfilmod", f.filmod);
            Structs.set(ifil, "dnumidx", f.indexes.size());
            Structs.set(ifil, "ixtdsiz", f.ixtdsiz);
            Structs.set(ifil, "ifilmod", f.ifilmod);
            Structs.set(ifil, "rfstfld", f.rfstfld);
            Structs.set(ifil, "rlstfld", f.rlstfld);
            for (CtFile.Index x : f.indexes) {
                Object ix = Structs.make(self, "Isam.Structures$IIDX_STRUCT");
                Structs.set(ix, "ikeylen", x.keylen);
                Structs.set(ix, "ikeytyp", x.keytyp);
                Structs.set(ix, "ikeydup", x.dup);
                Structs.set(ix, "inulkey", x.nulkey);
                Structs.set(ix, "iempchr", x.empchr);
                Structs.set(ix, "inumseg", x.segs.size());
                Structs.set(ix, "ridxnam", x.name);
                Structs.set(ix, "aidxnam", x.altName);
                for (CtFile.Segment s : x.segs) {
                    Object seg = Structs.make(self, "Isam.Structures$ISEG_STRUCT");
                    Structs.set(seg, "soffset", s.offset);
                    Structs.set(seg, "slength", s.length);
                    Structs.set(seg, "segmode", s.mode);
                    Structs.call(ix, "addISEG", seg);
                }
                Structs.call(ifil, "addIIDX", ix);
            }
            return ifil;
        }
    }

    private static final String[] XCREBLK = {"x8mode", "segsiz", "mxfilzhw", "mxfilzlw", "fxtsiz", "lxtsiz",
        "segmax", "dskful", "filkey", "prtkey", "splval", "rs4_0", "rs4_1", "rs4_2", "instnc", "callparm"};

    public static Object GETXCREBLK(Object self, short fn) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            Object x = Structs.make(self, "Isam.Structures$XCREBLK_STRUCT");
            if (of != null) {
                for (int k = 0; k < XCREBLK.length; k++) {
                    Structs.set(x, XCREBLK[k], of.file.xcreblk[k]);
                }
            }
            return x;
        }
    }

    public static int GetCtFileHeader(Object self, short fn, byte[] buf) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            return Header.write(of, fn - of.fileNo, buf);
        }
    }

    // ---- schema (DODA) ------------------------------------------------------------------

    /** Mode 1: the schema map (16 bytes); mode 4: the DODA entries. Returns the needed length. */
    public static int GETDODA(Object self, short fn, int buflen, byte[] buf, short mode) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            CtFile f = of.file;
            if (f.fields.isEmpty()) {
                Engine.fail(Engine.RNOT_ERR);
                return 0;
            }
            byte[] out;
            if ((mode & 4) != 0 || mode == 2) {
                out = Structs.doda(f);
            } else {
                out = new byte[16];
                out[0] = 2;
                out[1] = (byte) f.align;
                out[2] = (byte) f.delim;
                out[3] = (byte) f.padding;
                Bytes.putInt(out, 4, 16 + 16 * f.fields.size());
                Bytes.putInt(out, 8, f.fields.size());
                Bytes.putInt(out, 12, f.fields.size());
            }
            if (buf != null) {
                System.arraycopy(out, 0, buf, 0, Math.min(out.length, Math.min(buflen, buf.length)));
            }
            return out.length;
        }
    }

    public static Object DecodeConvMap(Object self, byte[] buf) {
        return Structs.convMap(self, buf);
    }

    public static Object DecodeDodaStruct(Object self, int i, byte[] buf) {
        return Structs.datobj(self, i, buf);
    }

    // ---- resources ----------------------------------------------------------------------

    /**
     * rbuf names the current resource (type at 0, number at 4, name at 8). NEXT (0x80) finds the
     * following one; LENGTH (0x40) hands type, number and total length; otherwise the whole
     * resource (type, number, name, data) goes to dbuf. Returns the resource position (low word).
     */
    public static int GETRES(Object self, short fn, byte[] rbuf, byte[] dbuf, int dataLen, short mode) {
        synchronized (Engine.SYNC) {
            Engine.OpenFile of = file(fn);
            if (of == null) {
                return 0;
            }
            int type = rbuf != null && rbuf.length >= 8 ? Bytes.getInt(rbuf, 0) : 0;
            int number = rbuf != null && rbuf.length >= 8 ? Bytes.getInt(rbuf, 4) : 0;
            String name = rbuf != null && rbuf.length > 8 ? Bytes.cString(rbuf, 8) : "";
            CtFile.Resource found = null;
            for (CtFile.Resource r : of.file.resources) {
                boolean ok;
                if ((mode & 0x80) != 0) {
                    int c = Integer.compareUnsigned(r.type, type);
                    ok = c > 0 || (c == 0 && Integer.compareUnsigned(r.number, number) > 0);
                } else if ((mode & 0x10) != 0) {
                    ok = r.name.equals(name);
                } else if ((mode & 0x02) != 0) {
                    ok = r.type == type && r.number == number;
                } else if ((mode & 0x04) != 0) {
                    ok = r.type == type;
                } else {
                    ok = true;
                }
                if (ok && (found == null || Integer.compareUnsigned(r.type, found.type) < 0
                        || (r.type == found.type && Integer.compareUnsigned(r.number, found.number) < 0))) {
                    found = r;
                }
            }
            if (found == null) {
                Engine.fail(Engine.RNOT_ERR);
                return 0;
            }
            byte[] image = found.image();
            if (dbuf != null) {
                if ((mode & 0x40) != 0) {
                    if (dbuf.length >= 12) {
                        Bytes.putInt(dbuf, 0, found.type);
                        Bytes.putInt(dbuf, 4, found.number);
                        Bytes.putInt(dbuf, 8, image.length);
                    }
                } else {
                    System.arraycopy(image, 0, dbuf, 0, Math.min(image.length, Math.min(dataLen, dbuf.length)));
                }
            }
            Engine.TS.get().high = (int) (found.pos >>> 32);
            return (int) found.pos;
        }
    }

    // ---- helpers ------------------------------------------------------------------------

    private static Engine.Instance loggedOn() {
        Engine.Instance i = Engine.current();
        if (i == null || !i.loggedOn) {
            Engine.fail(Engine.FINT_ERR);
            return null;
        }
        return i;
    }

    /** The open file owning a file number of the current instance; sets the error if none. */
    private static Engine.OpenFile file(int fn) {
        if (loggedOn() == null) {
            return null;
        }
        Engine.TS.get().isamError = 0;
        Engine.OpenFile of = Engine.openFile(fn);
        if (of == null) {
            Engine.fail(Engine.FACS_ERR);
        }
        return of;
    }

    private static int low(long v) {
        Engine.TS.get().high = (int) (v >>> 32);
        return (int) v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

}
