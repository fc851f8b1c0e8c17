/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a data file opened through the c-tree engine stand-in (stubs/ctree-engine) by the
 * session's client instance, as c-treeDB opens its files through the ISAM layer.
 * Reads go to the shared file, writes through the ISAM calls (journal, transaction,
 * counters); the exclusive opens and record locks of c-treeDB are kept here.
 */
package MitaRex.CtreeDb;

import ctree.engine.CtFile;
import ctree.engine.Engine;
import ctree.engine.JCtreeBridge;
import ctree.engine.ServerState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Handle {

    /** Open handles of each file, for exclusive opens. */
    private static final Map<String, List<Handle>> OPEN = new HashMap<>();
    /** Record locks of each file: position -> locking session and whether it is a write lock. */
    private static final Map<String, Map<Long, Lock>> LOCKS = new HashMap<>();

    private static final class Lock {
        final CTSession owner;
        final boolean write;

        Lock(CTSession owner, boolean write) {
            this.owner = owner;
            this.write = write;
        }
    }

    /** Bumped on every change made through this layer, so that cached index orders are rebuilt. */
    static volatile long generation;

    final CTSession session;
    final String name;
    final String path;
    final boolean exclusive;
    private short fileNo;
    private Engine.OpenFile of;

    private Handle(CTSession session, String name, String path, boolean exclusive) {
        this.session = session;
        this.name = name;
        this.path = path;
        this.exclusive = exclusive;
    }

    static File file(String name) {
        return Engine.resolve(name);
    }

    static boolean exists(String name) {
        return file(name).isFile();
    }

    /** Opens a file for a session: error 12 when it is missing, not a c-tree file or held exclusively. */
    static Handle open(CTSession session, String name, boolean exclusive) throws CTException {
        String path = file(name).getPath();
        synchronized (OPEN) {
            List<Handle> l = OPEN.get(path);
            if (l != null && !l.isEmpty() && (exclusive || l.get(0).exclusive)) {
                throw new CTException(CTException.FNOP_ERR, "Could not open file " + name + ": in use exclusively");
            }
            Handle h = new Handle(session, name, path, exclusive);
            h.attach();
            OPEN.computeIfAbsent(path, p -> new ArrayList<>()).add(h);
            return h;
        }
    }

    private void attach() throws CTException {
        long t = ServerState.begin("OPNFIL");
        try {
            session.use();
            short n = JCtreeBridge.AVLFILNUM(session, (short) 1);
            if (n < 0) {
                throw session.error("Could not open file " + name);
            }
            if (JCtreeBridge.OPNFIL(session, n, path, (short) (exclusive ? 0 : CtFile.SHARED)) != 0) {
                throw session.error("Could not open file " + name);
            }
            fileNo = n;
            of = Engine.openFile(n);
        } finally {
            ServerState.end("OPNFIL", t);
        }
    }

    void close() {
        synchronized (OPEN) {
            List<Handle> l = OPEN.get(path);
            if (l != null) {
                l.remove(this);
                if (l.isEmpty()) {
                    OPEN.remove(path);
                }
            }
        }
        unlockAll(session, this);
        detach();
    }

    private void detach() {
        long t = ServerState.begin("CLSFIL");
        try {
            session.use();
            JCtreeBridge.CLSFIL(session, fileNo);
        } catch (CTException e) {
            // the instance is gone: its files are closed
        } finally {
            ServerState.end("CLSFIL", t);
        }
    }

    /** Closes every handle a session still has open (at logoff). */
    static void closeAll(CTSession s) {
        List<Handle> mine = new ArrayList<>();
        synchronized (OPEN) {
            for (List<Handle> l : OPEN.values()) {
                for (Handle h : l) {
                    if (h.session == s) {
                        mine.add(h);
                    }
                }
            }
        }
        for (Handle h : mine) {
            h.close();
        }
    }

    /** Number of handles open on this file. */
    int users() {
        synchronized (OPEN) {
            List<Handle> l = OPEN.get(path);
            return l == null ? 0 : l.size();
        }
    }

    CtFile file() {
        return of.file;
    }

    /** Active records in physical order. */
    TreeMap<Long, byte[]> records() {
        return of.file.records();
    }

    long count() {
        return of.file.count();
    }

    /** Reads a record (counted as a read of the engine), null if there is none at pos. */
    byte[] read(long pos, String function) {
        long t = ServerState.begin(function);
        try {
            byte[] r = of.file.get(pos);
            if (r != null) {
                Engine.total.reads++;
                of.stats().reads++;
            }
            return r;
        } finally {
            ServerState.end(function, t);
        }
    }

    long add(byte[] rec) throws CTException {
        String fn = of.file.variable ? "ADDVREC" : "ADDREC";
        long t = ServerState.begin(fn);
        try {
            session.use();
            int r = of.file.variable ? JCtreeBridge.ADDVREC(session, fileNo, rec, rec.length)
                    : JCtreeBridge.ADDREC(session, fileNo, rec);
            generation++;
            if (r != 0) {
                throw session.error("Could not add record to " + name);
            }
            return of.current();
        } finally {
            ServerState.end(fn, t);
        }
    }

    /** Rewrites the record at pos; returns its position, which moves when its length changes. */
    long rewrite(long pos, byte[] rec) throws CTException {
        checkLock(pos);
        String fn = of.file.variable ? "RWTVREC" : "RWTREC";
        long t = ServerState.begin(fn);
        try {
            session.use();
            setCurrent(pos);
            int r = of.file.variable ? JCtreeBridge.RWTVREC(session, fileNo, rec, rec.length)
                    : JCtreeBridge.RWTREC(session, fileNo, rec);
            generation++;
            if (r != 0) {
                throw session.error("Could not rewrite record of " + name);
            }
            long now = of.current();
            if (now != pos) {
                moveLock(pos, now);
            }
            return now;
        } finally {
            ServerState.end(fn, t);
        }
    }

    void delete(long pos) throws CTException {
        checkLock(pos);
        long t = ServerState.begin("DELREC");
        try {
            session.use();
            setCurrent(pos);
            generation++;
            if (JCtreeBridge.DELREC(session, fileNo) != 0) {
                throw session.error("Could not delete record of " + name);
            }
        } finally {
            ServerState.end("DELREC", t);
        }
    }

    private void setCurrent(long pos) throws CTException {
        if (JCtreeBridge.SETCURI(session, fileNo, pos, null, 0) != 0) {
            throw session.error("No record at position " + pos + " of " + name);
        }
    }

    // ---- record locks ---------------------------------------------------------------------

    /** Locks a record for the session; error 42 when another session holds a conflicting lock. */
    void lock(long pos, boolean write) throws CTException {
        synchronized (LOCKS) {
            Map<Long, Lock> m = LOCKS.computeIfAbsent(path, p -> new HashMap<>());
            Lock l = m.get(pos);
            if (l != null && l.owner != session && (write || l.write)) {
                throw new CTException(CTException.DLOK_ERR, "Could not obtain data record lock: record " + pos + " of " + name + " is locked");
            }
            if (l == null || l.owner != session || write) {
                m.put(pos, new Lock(session, write));
            }
        }
    }

    private void checkLock(long pos) throws CTException {
        synchronized (LOCKS) {
            Map<Long, Lock> m = LOCKS.get(path);
            Lock l = m == null ? null : m.get(pos);
            if (l != null && l.owner != session) {
                throw new CTException(CTException.DLOK_ERR, "Could not obtain data record lock: record " + pos + " of " + name + " is locked");
            }
        }
    }

    private void moveLock(long from, long to) {
        synchronized (LOCKS) {
            Map<Long, Lock> m = LOCKS.get(path);
            if (m != null && m.containsKey(from)) {
                m.put(to, m.remove(from));
            }
        }
    }

    /** Frees the locks a session holds (on one file, or on all when h is null). */
    static void unlockAll(CTSession s, Handle h) {
        synchronized (LOCKS) {
            for (Map.Entry<String, Map<Long, Lock>> e : LOCKS.entrySet()) {
                if (h == null || e.getKey().equals(h.path)) {
                    e.getValue().values().removeIf(l -> l.owner == s);
                }
            }
        }
    }
}
