/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a session with the c-tree engine stand-in (stubs/ctree-engine). Type 1 works on
 * files directly (tables opened by path), type 2 is a server session with the session
 * dictionary ctdbdict.fsd listing its databases. Logon registers a client instance of
 * the engine and checks the user and password against the server's user table. Every call
 * goes to the server stand-in through ctree.engine.Client, the natives' own path.
 */
package MitaRex.CtreeDb;

import ctree.engine.Client;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CTSession {

    private static int instances;

    final int type;
    private String instance;
    private boolean active;
    private boolean transaction;
    private String engine;
    private String callbackLib;
    private Object sqlTarget;
    private Method sqlMethod;
    private List<Dict.Entry> cursor;
    private int cursorAt;
    final List<CTDatabase> databases = new ArrayList<>();
    CTDatabase current;
    int lockMode;

    public CTSession(int type) {
        this.type = type;
    }

    public boolean IsActive() {
        return active;
    }

    /** Loads a callback library: it must exist. */
    public void LoadCallbackLib(String library, String params, boolean flag) throws CTException {
        // This stub only checks that the library file exists and stores its path, ignoring params
        // and flag; it never loads the library, whereas c-treeDB loads it so its callbacks run.
        if (library == null || !new File(library).isFile()) {
            throw new CTException(CTException.INVARG, "Could not load callback library " + library);
        }
        callbackLib = library;
    }

    public void UnLoadCallbackLib(boolean flag) throws CTException {
        callbackLib = null;
    }

    /** Logs on: engine "#port@host", "name@host" or a server name; error 12 when a server session has no session dictionary. */
    public void Logon(String engine, String user, String password) throws CTException {
        if (active) {
            throw new CTException(CTException.INVARG, "Session is already logged on");
        }
        if (engine == null || engine.trim().isEmpty() || engine.startsWith("@") || engine.endsWith("@")) {
            throw new CTException(CTException.ASKY_ERR, "Could not find server " + engine);
        }
        logonInstance(user, password);
        if (type == 2 && !Handle.exists(Dict.member(Dict.SESSION_FILE))) {
            logoffInstance();
            throw new CTException(CTException.FNOP_ERR, "Could not open file: session dictionary " + Dict.SESSION_FILE + " not found");
        }
        this.engine = engine;
        active = true;
    }

    private void logonInstance(String user, String password) throws CTException {
        synchronized (CTSession.class) {
            instance = "CTDB" + (++instances) + "@" + Integer.toHexString(System.identityHashCode(this));
        }
        isam("REGCTREE", instance);
        if (Client.lastError() == Client.ASKY_ERR) {
            instance = null;
            throw new CTException(Client.ASKY_ERR, "Could not connect to the c-tree server");
        }
        int r = isam("INTISAMX", (short) 10, (short) 32, (short) 64, (short) 10, (short) 0,
                user, password == null ? "" : password, "");
        if (r != 0) {
            int e = Client.lastError();
            isam("UNRCTREE", instance);
            instance = null;
            throw new CTException(e != 0 ? e : r, r == 450 || e == 450 ? "Invalid user id: " + user
                    : "Could not log on user " + user + " (invalid password or user)");
        }
    }

    public void Logoff() throws CTException {
        if (!active) {
            throw new CTException(CTException.NOTACTIVE, "Session is not active");
        }
        DisconnectAll();
        Handle.unlockAll(this, null);
        Handle.closeAll(this);
        logoffInstance();
        active = false;
    }

    private void logoffInstance() throws CTException {
        try {
            use();
            isam("CLISAM");
            isam("UNRCTREE", instance);
        } finally {
            instance = null;
            transaction = false;
        }
    }

    /** Creates the session dictionary, checking the user first. */
    public void Create(String engine, String user, String password) throws CTException {
        if (!active) {
            logonInstance(user, password);
            try {
                Dict.create(Dict.SESSION_FILE);
            } finally {
                logoffInstance();
            }
        } else {
            Dict.create(Dict.SESSION_FILE);
        }
    }

    public void SetCurrentNodeName(String node) throws CTException {
        use();
        isam("SETNODE", node);
    }

    // ---- session dictionary ---------------------------------------------------------------

    Handle openDictionary() throws CTException {
        active();
        if (type != 2) {
            throw new CTException(CTException.INVARG, "The session has no session dictionary");
        }
        return Handle.open(this, Dict.member(Dict.SESSION_FILE), false);
    }

    Dict.Entry findDatabase(String name) throws CTException {
        Handle h = openDictionary();
        try {
            return Dict.find(h, Dict.DATABASE, name);
        } finally {
            h.close();
        }
    }

    public boolean FirstDatabase(StringBuffer name, StringBuffer path) throws CTException {
        Handle h = openDictionary();
        try {
            cursor = Dict.list(h, Dict.DATABASE);
        } finally {
            h.close();
        }
        cursorAt = 0;
        return NextDatabase(name, path);
    }

    public boolean NextDatabase(StringBuffer name, StringBuffer path) throws CTException {
        active();
        if (cursor == null || cursorAt >= cursor.size()) {
            return false;
        }
        Dict.Entry e = cursor.get(cursorAt++);
        name.setLength(0);
        name.append(e.name);
        path.setLength(0);
        path.append(e.path);
        return true;
    }

    public void CreateDatabase(String name, String path) throws CTException {
        String dir = path == null ? "" : path;
        String host = new File(dir, name + Dict.DB_EXT).getPath();
        Handle h = openDictionary();
        try {
            if (Dict.find(h, Dict.DATABASE, name) != null) {
                throw new CTException(CTException.KDUP_ERR, "Key value already exists: database " + name);
            }
            Dict.create(host);
            try {
                Dict.add(h, entry(name, dir));
            } catch (CTException e) {
                Dict.delete(host);
                throw e;
            }
        } finally {
            h.close();
        }
    }

    public void AddDatabase(String name, String path) throws CTException {
        String dir = path == null ? "" : path;
        String host = new File(dir, name + Dict.DB_EXT).getPath();
        if (!Handle.exists(Dict.member(host))) {
            throw new CTException(CTException.FNOP_ERR, "Could not open file " + host);
        }
        Handle h = openDictionary();
        try {
            Dict.add(h, entry(name, dir));
        } finally {
            h.close();
        }
    }

    private static Dict.Entry entry(String name, String dir) {
        Dict.Entry e = new Dict.Entry();
        e.type = Dict.DATABASE;
        e.fileName = name;
        e.name = name;
        e.path = dir;
        e.ext = Dict.DB_EXT;
        return e;
    }

    public void DropDatabase(String name) throws CTException {
        Handle h = openDictionary();
        try {
            Dict.Entry e = Dict.find(h, Dict.DATABASE, name);
            if (e == null) {
                throw new CTException(CTException.INOT_ERR, "Database not found: " + name);
            }
            disconnect(name);
            Dict.remove(h, e);
        } finally {
            h.close();
        }
    }

    /** Removes a database from the session and deletes its dictionary and its tables' files. */
    public void DeleteDatabase(String name) throws CTException {
        Handle h = openDictionary();
        try {
            Dict.Entry e = Dict.find(h, Dict.DATABASE, name);
            if (e == null) {
                throw new CTException(CTException.INOT_ERR, "Database not found: " + name);
            }
            disconnect(name);
            String host = new File(e.path, e.fileName + e.ext).getPath();
            Handle d = Handle.open(this, Dict.member(host), true);
            List<Dict.Entry> tables;
            try {
                tables = Dict.list(d, Dict.TABLE);
            } finally {
                d.close();
            }
            for (Dict.Entry t : tables) {
                CTDatabase.deleteFiles(t);
            }
            Dict.delete(host);
            Dict.remove(h, e);
        } finally {
            h.close();
        }
    }

    private void disconnect(String name) throws CTException {
        for (CTDatabase d : new ArrayList<>(databases)) {
            if (d.name.equalsIgnoreCase(name)) {
                d.Disconnect();
            }
        }
    }

    public void DisconnectAll() throws CTException {
        for (CTDatabase d : new ArrayList<>(databases)) {
            d.Disconnect();
        }
    }

    /** Sets the SQL import callback (target.methodName(int, String, boolean) returning byte[]); -1 if one is already set. */
    public int SetSqlCallback(Object target, String methodName) {
        if (methodName == null) {
            sqlTarget = null;
            sqlMethod = null;
            return 0;
        }
        if (sqlMethod != null) {
            return -1;
        }
        try {
            Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
            Method m = c.getMethod(methodName, int.class, String.class, boolean.class);
            sqlTarget = target;
            sqlMethod = m;
            return 0;
        } catch (NoSuchMethodException | RuntimeException e) {
            return -1;
        }
    }

    /** Asks the SQL callback: the answer flag, and the text after it (null when there is no callback). */
    String sqlCallback(int request, String data, boolean dflt, StringBuilder text) {
        if (sqlMethod == null) {
            return null;
        }
        try {
            byte[] r = (byte[]) sqlMethod.invoke(java.lang.reflect.Modifier.isStatic(sqlMethod.getModifiers()) ? null : sqlTarget,
                    request, data, dflt);
            if (r == null || r.length == 0) {
                return null;
            }
            int n = 1;
            while (n < r.length && r[n] != 0) {
                n++;
            }
            text.append(new String(r, 1, n - 1, java.nio.charset.StandardCharsets.US_ASCII));
            return r[0] != 0 ? "1" : "0";
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    void active() throws CTException {
        if (!active) {
            throw new CTException(CTException.NOTACTIVE, "Session is not logged on");
        }
    }

    /** Makes this session's client instance the calling thread's current one. */
    void use() throws CTException {
        if (instance == null || isam("SWTCTREE", instance) != 0) {
            throw new CTException(CTException.NOTACTIVE, "Session is not logged on");
        }
    }

    /** An ISAM call of this session's client instance on the server; its result as a number (0 for none). */
    int isam(String function, Object... args) {
        Object r = Client.call("ctree/engine/JCtreeBridge", function, this, args);
        return r instanceof Number ? ((Number) r).intValue() : 0;
    }

    /** The engine's last error as an exception. */
    CTException error(String what) {
        int e = Client.lastError();
        return new CTException(e != 0 ? e : CTException.FNOP_ERR, what + " (error " + e + ")");
    }

    // ---- transactions (one a session) ---------------------------------------------------

    void begin() throws CTException {
        active();
        if (transActive()) {
            throw new CTException(CTException.INVARG, "A transaction is already active");
        }
        use();
        if (isam("TRANBEG", (short) 0) == 0) {
            throw error("Could not begin transaction");
        }
        transaction = true;
    }

    void commit() throws CTException {
        if (!transActive()) {
            throw new CTException(CTException.NOTRAN, "No active transaction");
        }
        use();
        if (isam("TRANEND", (short) 0) != 0) {
            throw error("Could not commit transaction");
        }
        transaction = false;
        Handle.unlockAll(this, null);
    }

    void abort() throws CTException {
        if (!transActive()) {
            throw new CTException(CTException.NOTRAN, "No active transaction");
        }
        use();
        Handle.generation++;
        if (isam("TRANABT") != 0) {
            throw error("Could not abort transaction");
        }
        transaction = false;
        Handle.unlockAll(this, null);
    }

    boolean transActive() {
        return instance != null && transaction;
    }

    String getEngine() {
        return engine;
    }

    String getCallbackLib() {
        return callbackLib;
    }
}
