/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a database of a session, whose dictionary (<path>/<name>.fdd!ctdbdict.dat) lists its tables.
 */
package MitaRex.CtreeDb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CTDatabase {

    final CTSession session;
    String name = "";
    String path = "";
    private String host;
    private boolean active;
    private List<Dict.Entry> cursor;
    private int cursorAt;
    final List<CTTable> tables = new ArrayList<>();

    public CTDatabase(CTSession session) {
        this.session = session;
    }

    public void Connect(String name) throws CTException {
        session.active();
        if (active) {
            throw new CTException(CTException.INVARG, "Database is already connected");
        }
        Dict.Entry e = session.findDatabase(name);
        if (e == null) {
            throw new CTException(CTException.INOT_ERR, "Database not found in the session dictionary: " + name);
        }
        String h = new File(e.path, e.fileName + e.ext).getPath();
        if (!Handle.exists(Dict.member(h))) {
            throw new CTException(CTException.FNOP_ERR, "Could not open file " + h);
        }
        this.name = e.name;
        this.path = e.path;
        this.host = h;
        active = true;
        session.databases.add(this);
        session.current = this;
    }

    public void Disconnect() throws CTException {
        if (!active) {
            throw new CTException(CTException.NOTACTIVE, "Database is not connected");
        }
        for (CTTable t : new ArrayList<>(tables)) {
            if (t.IsActive()) {
                t.Close();
            }
        }
        tables.clear();
        active = false;
        session.databases.remove(this);
        if (session.current == this) {
            session.current = session.databases.isEmpty() ? null : session.databases.get(session.databases.size() - 1);
        }
    }

    public boolean IsActive() throws CTException {
        return active;
    }

    public boolean FirstTable(StringBuffer name, StringBuffer path) throws CTException {
        Handle h = openDictionary(false);
        try {
            cursor = Dict.list(h, Dict.TABLE);
        } finally {
            h.close();
        }
        cursorAt = 0;
        return NextTable(name, path);
    }

    public boolean NextTable(StringBuffer name, StringBuffer path) throws CTException {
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

    /** Adds an existing data file to the database; name is the file name, with or without its extension. */
    public void AddTable(String name, String path) throws CTException {
        String file = name;
        String ext = ".dat";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            file = name.substring(0, dot);
            ext = name.substring(dot);
        }
        addTable(file, file, ext, path);
    }

    /** Adds an existing data file (physical name, in path) under another table name. */
    public void AddTableXtd(String name, String physicalName, String path) throws CTException {
        String file = physicalName;
        String ext = ".dat";
        int dot = physicalName.lastIndexOf('.');
        if (dot > 0) {
            file = physicalName.substring(0, dot);
            ext = physicalName.substring(dot);
        }
        addTable(name, file, ext, path);
    }

    private void addTable(String name, String file, String ext, String path) throws CTException {
        active();
        String dir = path == null ? "" : path;
        String data = new File(dir, file + ext).getPath();
        Handle t = Handle.open(session, data, false);
        t.close();
        StringBuilder forced = new StringBuilder();
        if ("1".equals(session.sqlCallback(14, name, false, forced)) && forced.length() > 0) {
            name = forced.toString();
        }
        Dict.Entry e = new Dict.Entry();
        e.type = Dict.TABLE;
        e.fileName = file;
        e.name = name;
        e.path = dir;
        e.ext = ".idx";
        e.dext = ext;
        Handle h = openDictionary(false);
        try {
            Dict.add(h, e);
        } finally {
            h.close();
        }
    }

    /** Removes a table from the database, keeping its files. */
    public void DropTable(String name) throws CTException {
        Handle h = openDictionary(false);
        try {
            Dict.Entry e = Dict.find(h, Dict.TABLE, name);
            if (e == null) {
                throw new CTException(CTException.INOT_ERR, "Table not found in database " + this.name + ": " + name);
            }
            Dict.remove(h, e);
        } finally {
            h.close();
        }
    }

    /** Removes a table from the database and deletes its files. */
    public void DeleteTable(String name, String password) throws CTException {
        // The password argument is ignored in this stub; c-treeDB's DeleteTable uses it to open a
        // password-protected table before removing it.
        Handle h = openDictionary(false);
        try {
            Dict.Entry e = Dict.find(h, Dict.TABLE, name);
            if (e == null) {
                throw new CTException(CTException.INOT_ERR, "Table not found in database " + this.name + ": " + name);
            }
            Handle t = Handle.open(session, dataFile(e), true);
            t.close();
            Dict.remove(h, e);
            deleteFiles(e);
        } finally {
            h.close();
        }
    }

    static String dataFile(Dict.Entry t) {
        return new File(t.path, t.fileName + t.dext).getPath();
    }

    static void deleteFiles(Dict.Entry t) {
        // Only the data file is deleted in this stub, so the index file (fileName with the entry's
        // ext, .idx as AddTable sets it) stays on disk, whereas c-treeDB's DeleteTable removes
        // both the data and index files.
        Handle.file(dataFile(t)).delete();
    }

    /** True for a database made by c-tree SQL (its dictionary lives in an SQL_SYS directory). */
    public boolean IsSQL() {
        String p = path.replace('\\', '/');
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toUpperCase().endsWith("SQL_SYS");
    }

    public String GetPath() {
        return path;
    }

    // ---- helpers ----------------------------------------------------------------------------

    void active() throws CTException {
        if (!active) {
            throw new CTException(CTException.NOTACTIVE, "Database is not connected");
        }
    }

    Handle openDictionary(boolean exclusive) throws CTException {
        active();
        session.active();
        return Handle.open(session, Dict.member(host), exclusive);
    }

    Dict.Entry findTable(String name) throws CTException {
        Handle h = openDictionary(false);
        try {
            return Dict.find(h, Dict.TABLE, name);
        } finally {
            h.close();
        }
    }

    void addEntry(Dict.Entry e) throws CTException {
        Handle h = openDictionary(false);
        try {
            Dict.add(h, e);
        } finally {
            h.close();
        }
    }

    String dictionaryFile() {
        return Dict.member(host);
    }
}
