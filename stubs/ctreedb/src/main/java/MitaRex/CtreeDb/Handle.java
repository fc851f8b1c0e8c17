/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a data file opened on the c-tree server stand-in (stubs/ctree-engine) by the
 * session's client instance, as c-treeDB opens its files through the ISAM layer.
 * Records are read and written through the ISAM calls (journal, transaction, counters);
 * the scans and index orders use the file as the server wrote it to disk, read again
 * when it has changed. The exclusive opens and record locks of c-treeDB are kept here.
 */
package MitaRex.CtreeDb;

import ctree.engine.Client;
import ctree.engine.CtFile;

import java.io.File;
import java.io.IOException;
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
    /** The file as last read from disk, with its length, time and the generation it was read at. */
    private CtFile disk;
    private long diskLength, diskTime, diskGeneration;

    private Handle(CTSession session, String name, String path, boolean exclusive) {
        this.session = session;
        this.name = name;
        this.path = path;
        this.exclusive = exclusive;
    }

    /** A file name as the server resolves it. */
    static File file(String name) {
        return (File) Client.call("ctree/engine/Engine", "resolve", null, new Object[] {name});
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
        session.use();
        short n = (short) session.isam("AVLFILNUM", (short) 1);
        if (n < 0) {
            throw session.error("Could not open file " + name);
        }
        if (session.isam("OPNFIL", n, path, (short) (exclusive ? 0 : CtFile.SHARED)) != 0) {
            throw session.error("Could not open file " + name);
        }
        fileNo = n;
        file();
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
        try {
            session.use();
            session.isam("CLSFIL", fileNo);
        } catch (CTException e) {
            // the instance is gone: its files are closed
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

    /** The file as the server has written it, read again when it has changed. */
    CtFile file() {
        File f = new File(path);
        if (disk == null || diskGeneration != generation || diskLength != f.length() || diskTime != f.lastModified()) {
            try {
                long length = f.length(), time = f.lastModified(), g = generation;
                CtFile c = CtFile.open(f);
                c.close();
                disk = c;
                diskLength = length;
                diskTime = time;
                diskGeneration = g;
            } catch (IOException e) {
                // being written: keep the last one read
            }
        }
        return disk;
    }

    /** Active records in physical order. */
    TreeMap<Long, byte[]> records() {
        return file().records();
    }

    long count() {
        return file().count();
    }

    /** Reads a record through the server (SETCURI), null if there is none at pos. */
    byte[] read(long pos, String function) {
        byte[] r = file().get(pos);
        if (r == null) {
            return null;
        }
        try {
            session.use();
        } catch (CTException e) {
            return null;
        }
        return session.isam("SETCURI", fileNo, pos, r, 0) == 0 ? r : null;
    }

    long add(byte[] rec) throws CTException {
        boolean variable = file().variable;
        session.use();
        int r = variable ? session.isam("ADDVREC", fileNo, rec, rec.length) : session.isam("ADDREC", fileNo, rec);
        generation++;
        if (r != 0) {
            throw session.error("Could not add record to " + name);
        }
        return session.isam("GETCURP", fileNo);
    }

    /** Rewrites the record at pos; returns its position, which moves when its length changes. */
    long rewrite(long pos, byte[] rec) throws CTException {
        checkLock(pos);
        boolean variable = file().variable;
        session.use();
        setCurrent(pos);
        int r = variable ? session.isam("RWTVREC", fileNo, rec, rec.length) : session.isam("RWTREC", fileNo, rec);
        generation++;
        if (r != 0) {
            throw session.error("Could not rewrite record of " + name);
        }
        long now = session.isam("GETCURP", fileNo);
        if (now != pos) {
            moveLock(pos, now);
        }
        return now;
    }

    void delete(long pos) throws CTException {
        checkLock(pos);
        session.use();
        setCurrent(pos);
        generation++;
        if (session.isam("DELREC", fileNo) != 0) {
            throw session.error("Could not delete record of " + name);
        }
    }

    private void setCurrent(long pos) throws CTException {
        if (session.isam("SETCURI", fileNo, pos, null, 0) != 0) {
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
