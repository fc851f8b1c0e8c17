/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a table: a data file of the c-tree engine stand-in with its field definitions (DODA),
 * indexes (IFIL) and a "CTDB!TABLE" resource holding what c-treeDB adds (create mode,
 * extensions, extents, pad and delimiter, identity field, null/precision/scale/binary flags,
 * index names and files, conditional index expressions). Fields, indexes and segments can be
 * edited on an open table; Alter rebuilds the file with them.
 */
package MitaRex.CtreeDb;

import ctree.engine.Client;
import ctree.engine.CtFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CTTable {

    // GetStatus bits: what was changed since the table was opened
    static final int ST_INDEX_CHANGED = 1, ST_INDEX_ADDED = 2, ST_FIELD_CHANGED = 4, ST_FIELD_ADDED = 8, ST_PROPERTY = 0x10;
    // create mode bits
    static final int VLENGTH = 0x10, NORECBYT = 0x20, NOROWID = 0x40, NODELFLD = 0x200, NONULFLD = 0x400;
    static final int LAYOUT_BITS = NOROWID | NODELFLD | NONULFLD;
    // open mode bits
    static final int OPEN_EXCLUSIVE = 1;

    static final String DELFLD = "$DELFLD$", NULFLD = "$NULFLD$", ROWID = "$ROWID$";
    static final String RESOURCE = "CTDB!TABLE";
    static final int RESOURCE_TYPE = 0x10001;

    final CTSession session;
    final CTDatabase database;
    String name = "";
    String path = "";
    String dataExt = ".dat";
    String indexExt = ".idx";
    int dataExtent;
    int indexExtent;
    int padChar = ' ';
    int dlmChar = 0;
    int createMode;
    String identity;
    long identitySeed;
    long identityIncrement;
    final ArrayList<CTField> fields = new ArrayList<>();
    final ArrayList<CTIndex> indexes = new ArrayList<>();
    int status;
    Handle handle;
    private boolean attached;
    private int openMode;
    private String fileName;
    /** The definition the records of the open file have. */
    Schema schema;

    public CTTable(CTSession session) {
        this.session = session;
        this.database = null;
    }

    public CTTable(CTDatabase database) {
        this.session = database.session;
        this.database = database;
    }

    // ---- open, close, attach --------------------------------------------------------------

    /** Attaches to a file the session has open: 2 the session dictionary, 8 the dictionary of the connected database. */
    public void Attach(int fileNo) throws CTException {
        session.active();
        String file;
        if (fileNo == 2 && session.type == 2) {
            file = Dict.member(Dict.SESSION_FILE);
        } else if (fileNo == 8 && session.current != null) {
            file = session.current.dictionaryFile();
        } else {
            throw new CTException(CTException.FNUM_ERR, "File number " + fileNo + " is not in use");
        }
        openFile(file, 0);
        attached = true;
        name = new File(file).getName();
        path = new File(file).getParent() == null ? "" : new File(file).getParent();
    }

    public void Detach() throws CTException {
        if (!attached || !IsActive()) {
            throw new CTException(CTException.NOTACTIVE, "Table is not attached");
        }
        closeFile();
        attached = false;
    }

    public void SetPath(String path) throws CTException {
        this.path = path == null ? "" : path;
    }

    public String GetPath() throws CTException {
        return path;
    }

    /** Opens a table: through the database dictionary, or by file name in the path. */
    public void Open(String name, int mode) throws CTException {
        session.active();
        if (IsActive()) {
            throw new CTException(CTException.INVARG, "Table is already open");
        }
        String file;
        if (database != null) {
            Dict.Entry e = database.findTable(name);
            if (e == null) {
                throw new CTException(CTException.FNOP_ERR, "Could not open table " + name + ": not in database " + database.name);
            }
            path = e.path;
            file = CTDatabase.dataFile(e);
        } else {
            String n = name;
            if (n.lastIndexOf('.') <= 0) {
                n = n + dataExt;
            }
            file = new File(path, n).getPath();
        }
        openFile(file, mode);
        this.name = name;
        if (database != null) {
            database.tables.add(this);
        }
    }

    private void openFile(String file, int mode) throws CTException {
        Handle h = Handle.open(session, file, (mode & OPEN_EXCLUSIVE) != 0);
        try {
            load(h.file());
        } catch (CTException e) {
            h.close();
            throw e;
        }
        handle = h;
        fileName = file;
        openMode = mode;
        int dot = new File(file).getName().lastIndexOf('.');
        if (dot > 0) {
            dataExt = new File(file).getName().substring(dot);
        }
        schema = new Schema(this);
        status = 0;
    }

    public void Close() throws CTException {
        if (!IsActive()) {
            throw new CTException(CTException.NOTACTIVE, "Table is not open");
        }
        closeFile();
        attached = false;
        if (database != null) {
            database.tables.remove(this);
        }
    }

    private void closeFile() {
        handle.close();
        handle = null;
    }

    public boolean IsActive() {
        return handle != null;
    }

    /** Creates the table's file from its fields and indexes (and adds it to the database); the table is left open. */
    public void Create(String name, int mode) throws CTException {
        session.active();
        if (IsActive()) {
            throw new CTException(CTException.INVARG, "Table is already open");
        }
        if (name == null || name.isEmpty()) {
            throw new CTException(CTException.INVARG, "Invalid table name");
        }
        if (fields.isEmpty()) {
            throw new CTException(CTException.INVARG, "Table " + name + " has no fields");
        }
        createMode = mode;
        if (path.isEmpty() && database != null) {
            path = database.path;
        }
        String file = new File(path, name + dataExt).getPath();
        File f = Handle.file(file);
        if (f.exists()) {
            throw new CTException(CTException.DCRT_ERR, "Could not create data file " + file + ": file exists");
        }
        if (database != null && database.findTable(name) != null) {
            throw new CTException(CTException.KDUP_ERR, "Key value already exists: table " + name + " is in database " + database.name);
        }
        for (CTField x : fields) {
            x.origin = -1;
        }
        Schema s = new Schema(this);
        try {
            CtFile c = build(s);
            c.create(f);
            c.close();
        } catch (IOException e) {
            f.delete();
            throw new CTException(CTException.DCRT_ERR, "Could not create data file " + file + ": " + e.getMessage());
        }
        if (database != null) {
            Dict.Entry e = new Dict.Entry();
            e.type = Dict.TABLE;
            e.fileName = name;
            e.name = name;
            e.path = path;
            e.ext = indexExt;
            e.dext = dataExt;
            try {
                database.addEntry(e);
            } catch (CTException ex) {
                f.delete();
                throw ex;
            }
        }
        openFile(file, 0);
        this.name = name;
        if (database != null) {
            database.tables.add(this);
        }
    }

    // ---- properties ----------------------------------------------------------------------

    public String GetDataExtension() throws CTException {
        return dataExt;
    }

    public void SetDataExtension(String ext) throws CTException {
        dataExt = ext == null ? "" : ext;
    }

    public String GetIndexExtension() throws CTException {
        return indexExt;
    }

    public void SetIndexExtension(String ext) throws CTException {
        indexExt = ext == null ? "" : ext;
    }

    public int GetDataDefaultExtentSize() throws CTException {
        return dataExtent;
    }

    public void SetDataDefaultExtentSize(int size) throws CTException {
        dataExtent = size;
    }

    public int GetIndexDefaultExtentSize() throws CTException {
        return indexExtent;
    }

    public void SetIndexDefaultExtentSize(int size) throws CTException {
        indexExtent = size;
    }

    public int GetPadChar() throws CTException {
        return padChar;
    }

    public int GetDlmChar() throws CTException {
        return dlmChar;
    }

    public void SetPadChar(char pad, char dlm) throws CTException {
        padChar = pad;
        dlmChar = dlm;
    }

    /** Changes the pad and delimiter chars of an open table; its records are rewritten with them. */
    public void UpdatePadChar(char pad, char dlm, boolean rebuild) throws CTException {
        open();
        int oldPad = padChar, oldDlm = dlmChar;
        padChar = pad;
        dlmChar = dlm;
        try {
            // The rebuild argument is ignored here, so the records are always rewritten with the
            // new pad and delimiter chars; in c-treeDB that flag decides whether existing records
            // are rewritten.
            rebuild();
        } catch (CTException e) {
            padChar = oldPad;
            dlmChar = oldDlm;
            throw e;
        }
    }

    public int GetCreateMode() throws CTException {
        return createMode;
    }

    /** Changes the create mode of an open table (the bits that change the record layout stay). */
    public void UpdateCreateMode(int mode) throws CTException {
        open();
        int old = createMode;
        createMode = (mode & ~LAYOUT_BITS) | (createMode & LAYOUT_BITS);
        try {
            rebuild();
        } catch (CTException e) {
            createMode = old;
            throw e;
        }
    }

    public int GetStatus() throws CTException {
        return status;
    }

    public boolean HasRecbyt() throws CTException {
        return (createMode & NORECBYT) == 0;
    }

    public boolean HasRowid() throws CTException {
        return IsActive() ? schema.rowidAt >= 0 : (createMode & NOROWID) == 0;
    }

    public boolean HasDelField() throws CTException {
        return IsActive() ? schema.delAt >= 0 : (createMode & NODELFLD) == 0;
    }

    public boolean HasNullFieldSupport() throws CTException {
        return IsActive() ? schema.nulAt >= 0 : (createMode & NONULFLD) == 0;
    }

    // ---- identity --------------------------------------------------------------------------

    public String GetIdentityField() throws CTException {
        return identity;
    }

    public long GetIdentityFieldSeed() throws CTException {
        return identitySeed;
    }

    public long GetIdentityFieldIncrement() throws CTException {
        return identityIncrement;
    }

    public void SetIdentityField(String field, long seed, long increment) throws CTException {
        CTField f = GetField(field);
        if (!Codec.isInteger(f.type)) {
            throw new CTException(CTException.INVARG, "Identity field " + field + " must be an integer field");
        }
        identity = f.name;
        identitySeed = seed;
        identityIncrement = increment == 0 ? 1 : increment;
        changed(ST_PROPERTY);
    }

    // ---- fields ------------------------------------------------------------------------------

    public int GetFieldCount() {
        return fields.size();
    }

    public CTField GetField(int n) throws CTException {
        if (n < 0 || n >= fields.size()) {
            throw new CTException(CTException.NOTFOUND, "Field " + n + " not found in table " + name);
        }
        return fields.get(n);
    }

    public CTField GetField(String name) throws CTException {
        for (CTField f : fields) {
            if (f.name.equalsIgnoreCase(name)) {
                return f;
            }
        }
        throw new CTException(CTException.NOTFOUND, "Field " + name + " not found in table " + this.name);
    }

    public CTField AddField(String name, int type, int length) throws CTException {
        return InsertField(fields.size(), name, type, length);
    }

    public CTField InsertField(int n, String name, int type, int length) throws CTException {
        if (n < 0 || n > fields.size()) {
            throw new CTException(CTException.INVARG, "Invalid field number " + n);
        }
        if (name == null || name.isEmpty()) {
            throw new CTException(CTException.INVARG, "Invalid field name");
        }
        if (!Codec.isKnownType(type)) {
            throw new CTException(CTException.INVARG, "Invalid field type " + type);
        }
        for (CTField f : fields) {
            if (f.name.equalsIgnoreCase(name)) {
                throw new CTException(CTException.DUPNAME, "Field name already in use: " + name);
            }
        }
        CTField f = new CTField(this, name, type, Codec.fieldLength(type, length));
        fields.add(n, f);
        changed(ST_FIELD_ADDED);
        return f;
    }

    public void DeleteField(int n) throws CTException {
        CTField f = GetField(n);
        for (CTIndex i : indexes) {
            for (CTSegment s : i.segments) {
                if (s.field == f) {
                    throw new CTException(CTException.INVARG, "Field " + f.name + " is used by index " + i.name);
                }
            }
        }
        fields.remove(n);
        if (f.name.equalsIgnoreCase(identity)) {
            identity = null;
        }
        changed(ST_FIELD_ADDED);
    }

    public void MoveField(int from, int to) throws CTException {
        CTField f = GetField(from);
        if (to < 0 || to >= fields.size()) {
            throw new CTException(CTException.INVARG, "Invalid field number " + to);
        }
        fields.remove(from);
        fields.add(to, f);
        changed(ST_FIELD_ADDED);
    }

    // ---- indexes and segments --------------------------------------------------------------

    public int GetIndexCount() {
        return indexes.size();
    }

    public CTIndex GetIndex(int n) throws CTException {
        if (n < 0 || n >= indexes.size()) {
            throw new CTException(CTException.NOTFOUND, "Index " + n + " not found in table " + name);
        }
        return indexes.get(n);
    }

    public CTIndex GetIndex(String name) throws CTException {
        for (CTIndex i : indexes) {
            if (i.name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new CTException(CTException.NOTFOUND, "Index " + name + " not found in table " + this.name);
    }

    public CTIndex AddIndex(String name, int keyType, boolean duplicates, boolean nullKeys) throws CTException {
        if (name == null || name.isEmpty()) {
            throw new CTException(CTException.INVARG, "Invalid index name");
        }
        for (CTIndex i : indexes) {
            if (i.name.equalsIgnoreCase(name)) {
                throw new CTException(CTException.DUPNAME, "Index name already in use: " + name);
            }
        }
        CTIndex i = new CTIndex(this, name, 0, duplicates, nullKeys);
        i.SetKeyType(keyType);
        indexes.add(i);
        changed(ST_INDEX_ADDED);
        return i;
    }

    public void DelIndex(int n) throws CTException {
        GetIndex(n);
        indexes.remove(n);
        changed(ST_INDEX_ADDED);
    }

    public CTSegment GetSegment(CTIndex index, int n) throws CTException {
        return index.GetSegment(n);
    }

    public CTSegment AddSegment(String index, String field, int mode) throws CTException {
        return AddSegment(GetIndex(index), field, mode);
    }

    public CTSegment AddSegment(CTIndex index, String field, int mode) throws CTException {
        return insertSegment(index, index.segments.size(), field, mode);
    }

    public CTSegment InsertSegment(String index, int n, String field, int mode) throws CTException {
        return insertSegment(GetIndex(index), n, field, mode);
    }

    private CTSegment insertSegment(CTIndex index, int n, String field, int mode) throws CTException {
        if (index.table != this) {
            throw new CTException(CTException.INVARG, "Index does not belong to table " + name);
        }
        if (n < 0 || n > index.segments.size()) {
            throw new CTException(CTException.INVARG, "Invalid segment number " + n);
        }
        CTSegment s = new CTSegment(index, GetField(field), mode);
        s.status = CTSegment.ST_NEW;
        index.segments.add(n, s);
        changed(ST_INDEX_CHANGED);
        return s;
    }

    public void MoveSegment(String index, int from, int to) throws CTException {
        CTIndex i = GetIndex(index);
        CTSegment s = i.GetSegment(from);
        if (to < 0 || to >= i.segments.size()) {
            throw new CTException(CTException.INVARG, "Invalid segment number " + to);
        }
        i.segments.remove(from);
        i.segments.add(to, s);
        changed(ST_INDEX_CHANGED);
    }

    // ---- conditional indexes ---------------------------------------------------------------

    public String GetCndxIndex(int n) throws CTException {
        return GetIndex(n).condition;
    }

    public String GetCndxIndex(String name) throws CTException {
        return GetIndex(name).condition;
    }

    /** Sets (or with "" removes) the condition of an index of the open table and rebuilds it. */
    public void UpdateCndxIndex(String name, String expr) throws CTException {
        open();
        CTIndex i = GetIndex(name);
        String e = expr == null ? "" : expr.trim();
        if (e.isEmpty() && i.condition.isEmpty()) {
            throw new CTException(CTException.RNOT_ERR, "Resource not found: index " + name + " has no conditional expression");
        }
        if (!e.isEmpty()) {
            new Cndx(e, fields);
        }
        String old = i.condition;
        i.condition = e;
        try {
            rebuild();
        } catch (CTException ex) {
            i.condition = old;
            throw ex;
        }
    }

    // ---- transactions and alter ------------------------------------------------------------

    public void Begin() throws CTException {
        session.begin();
    }

    public void Commit() throws CTException {
        session.commit();
    }

    public void Abort() throws CTException {
        session.abort();
    }

    /** Rebuilds the open table's file with its edited fields, indexes and properties. */
    public void Alter(int action) throws CTException {
        // The action argument is ignored here, so every call does a full rebuild of the file;
        // c-treeDB uses the action to choose between a normal, index-only or full alter.
        open();
        rebuild();
    }

    // ---- helpers ---------------------------------------------------------------------------

    void changed(int bit) {
        status |= bit;
    }

    private void open() throws CTException {
        if (!IsActive()) {
            throw new CTException(CTException.NOTACTIVE, "Table is not open");
        }
        if (attached) {
            throw new CTException(CTException.INVARG, "An attached file cannot be changed");
        }
    }

    /** Writes the file again with the current definition, carrying over every record (fields matched by origin). */
    private void rebuild() throws CTException {
        for (CTIndex i : indexes) {
            for (CTSegment s : i.segments) {
                if (s.field != null && !fields.contains(s.field)) {
                    throw new CTException(CTException.INVARG, "Index " + i.name + " uses a field that is not in the table");
                }
            }
        }
        String p = handle.path;
        Object[] open = (Object[]) Client.call("ctree/engine/CtreeMonitorBridge", "ctGetFileUsers", session, new Object[] {p});
        int users = open == null ? 0 : open.length;
        if (handle.users() > 1 || users > 1) {
            throw new CTException(CTException.FNOP_ERR, "Could not open file " + fileName + " exclusively: it is in use");
        }
        Schema old = schema;
        Schema s = new Schema(this);
        List<byte[]> out = new ArrayList<>();
        for (byte[] rec : handle.records().values()) {
            Row r = old.read(rec);
            Object[] v = new Object[s.user.size()];
            boolean[] nul = new boolean[s.user.size()];
            for (int i = 0; i < s.user.size(); i++) {
                CTField f = s.user.get(i);
                int o = fields.get(i).origin;
                if (o >= 0 && o < old.user.size()) {
                    nul[i] = r.nulls[o];
                    v[i] = old.user.get(o).type == f.type ? r.values[o] : Values.convert(r.values[o], old.user.get(o).type, f.type, f.length);
                } else {
                    nul[i] = s.nulAt >= 0;
                    v[i] = Codec.empty(f.type);
                }
            }
            out.add(s.write(new Row(v, nul, r.rowid)));
        }
        s.checkUnique(out);
        File target = Handle.file(fileName);
        File tmp = new File(target.getPath() + ".rebuild");
        try {
            CtFile c = build(s);
            c.create(tmp);
            for (byte[] b : out) {
                c.add(b);
            }
            c.close();
        } catch (IOException e) {
            tmp.delete();
            throw new CTException(CTException.DCRT_ERR, "Could not rebuild " + fileName + ": " + e.getMessage());
        }
        boolean exclusive = handle.exclusive;
        closeFile();
        if (!target.delete() || !tmp.renameTo(target)) {
            throw new CTException(CTException.DCRT_ERR, "Could not replace " + fileName);
        }
        String keepName = name;
        openFile(fileName, exclusive ? OPEN_EXCLUSIVE : 0);
        name = keepName;
    }

    /** The engine file for a definition: DODA, IFIL (segments as ISAM segments), conversion map, resource. */
    private CtFile build(Schema s) {
        boolean variable = (createMode & VLENGTH) != 0 || s.layout.firstVariable < s.all.size();
        CtFile c = new CtFile(s.layout.fixedLength, variable);
        c.padding = padChar;
        c.delim = dlmChar;
        if (dataExtent > 0) {
            c.dxtdsiz = dataExtent;
        }
        if (indexExtent > 0) {
            c.ixtdsiz = indexExtent;
        }
        for (int i = 0; i < s.all.size(); i++) {
            CTField f = s.all.get(i);
            c.addField(f.name, f.type, s.layout.offset[i], f.length);
        }
        for (CTIndex x : s.indexes) {
            List<int[]> segs = new ArrayList<>();
            int keylen = 0;
            boolean plain = x.condition.isEmpty() && !x.nullFlag;
            for (CTSegment g : x.segments) {
                if (g.field == null) {
                    continue;
                }
                int k = s.all.indexOf(g.field);
                int mode = isamMode(g.field.type, g.mode);
                if (k >= s.layout.firstVariable || g.field.type == Codec.NUMBER || (g.mode & Keys.ENDSEG) != 0) {
                    plain = false;
                    segs.add(new int[]{k, g.field.length, 12 | (g.mode & CTSegment.DSCSEG)});
                } else {
                    segs.add(new int[]{s.layout.offset[k], g.field.length, mode});
                }
                keylen += g.field.length;
            }
            // the engine checks unique keys itself only where its keys are the same as c-treeDB's
            CtFile.Index ci = c.addIndex(x.name, x.fileName.isEmpty() ? null : x.fileName, keylen,
                    x.duplicateFlag || !plain ? 1 : 0, segs.toArray(new int[0][]));
            ci.keytyp = x.keyType;
            ci.nulkey = x.nullFlag ? 1 : 0;
            ci.empchr = x.emptyChar;
        }
        c.addResource(RESOURCE_TYPE, 1, RESOURCE, describe(s).getBytes(StandardCharsets.UTF_8));
        return c;
    }

    private static int isamMode(int type, int mode) {
        int desc = mode & CTSegment.DSCSEG;
        int base = mode & 0x0F;
        boolean upper = base == Keys.UREGSEG || base == Keys.UVARSEG || base == Keys.USCHSEG || base == Keys.UVSCHSEG;
        switch (type) {
            case Codec.CHAR: case Codec.INT2: case Codec.INT4: case Codec.INT8: case Codec.MONEY:
            case Codec.DATE: case Codec.TIME: case Codec.TIMEMS: case Codec.CURRENCY:
                return 8 | desc;
            case Codec.CHARU: case Codec.INT2U: case Codec.INT4U: case Codec.INT8U: case Codec.BOOL:
                return 1 | desc;
            case Codec.SFLOAT: case Codec.DFLOAT: case Codec.EFLOAT: case Codec.TIMES: case Codec.TIMESMS:
                return 9 | desc;
            default:
                return (upper ? 2 : 0) | desc;
        }
    }

    /** The c-treeDB resource text. */
    private String describe(Schema s) {
        StringBuilder b = new StringBuilder();
        b.append("createmode=").append(createMode).append('\n');
        b.append("dext=").append(dataExt).append('\n');
        b.append("iext=").append(indexExt).append('\n');
        b.append("dextent=").append(dataExtent).append('\n');
        b.append("iextent=").append(indexExtent).append('\n');
        b.append("pad=").append(padChar).append('\n');
        b.append("dlm=").append(dlmChar).append('\n');
        if (identity != null) {
            b.append("identity=").append(identity).append('|').append(identitySeed).append('|').append(identityIncrement).append('\n');
        }
        for (CTField f : s.user) {
            b.append("field=").append(f.name).append('|').append(f.type).append('|').append(f.length).append('|')
                    .append(f.nullFlag ? 1 : 0).append('|').append(f.precision).append('|').append(f.scale).append('|')
                    .append(f.binaryFlag).append('\n');
        }
        for (CTIndex x : s.indexes) {
            b.append("index=").append(x.name).append('|').append(hex(x.filePath)).append('|').append(hex(x.fileName))
                    .append('|').append(x.keyType).append('|').append(x.duplicateFlag ? 1 : 0).append('|')
                    .append(x.nullFlag ? 1 : 0).append('|').append(x.emptyChar).append('|').append(hex(x.condition)).append('\n');
            for (CTSegment g : x.segments) {
                b.append("seg=").append(g.field == null ? -1 : s.user.indexOf(g.field)).append('|').append(g.mode).append('\n');
            }
        }
        return b.toString();
    }

    /** Reads the definition of a file: the c-treeDB resource, else the DODA and IFIL. */
    private void load(CtFile c) throws CTException {
        fields.clear();
        indexes.clear();
        identity = null;
        CtFile.Resource res = null;
        for (CtFile.Resource r : c.resources) {
            if (RESOURCE.equals(r.name)) {
                res = r;
            }
        }
        if (res != null) {
            loadResource(new String(res.data, StandardCharsets.UTF_8));
        } else {
            loadIsam(c);
        }
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).origin = i;
        }
    }

    private void loadResource(String text) {
        CTIndex idx = null;
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String k = line.substring(0, eq);
            String[] v = line.substring(eq + 1).split("\\|", -1);
            switch (k) {
                case "createmode": createMode = Integer.parseInt(v[0]); break;
                case "dext": dataExt = v[0]; break;
                case "iext": indexExt = v[0]; break;
                case "dextent": dataExtent = Integer.parseInt(v[0]); break;
                case "iextent": indexExtent = Integer.parseInt(v[0]); break;
                case "pad": padChar = Integer.parseInt(v[0]); break;
                case "dlm": dlmChar = Integer.parseInt(v[0]); break;
                case "identity":
                    identity = v[0];
                    identitySeed = Long.parseLong(v[1]);
                    identityIncrement = Long.parseLong(v[2]);
                    break;
                case "field": {
                    CTField f = new CTField(this, v[0], Integer.parseInt(v[1]), Integer.parseInt(v[2]));
                    f.nullFlag = v[3].equals("1");
                    f.precision = Integer.parseInt(v[4]);
                    f.scale = Integer.parseInt(v[5]);
                    f.binaryFlag = Integer.parseInt(v[6]);
                    fields.add(f);
                    break;
                }
                case "index":
                    idx = new CTIndex(this, v[0], Integer.parseInt(v[3]), v[4].equals("1"), v[5].equals("1"));
                    idx.filePath = unhex(v[1]);
                    idx.fileName = unhex(v[2]);
                    idx.emptyChar = Integer.parseInt(v[6]);
                    idx.condition = unhex(v[7]);
                    indexes.add(idx);
                    break;
                case "seg": {
                    int n = Integer.parseInt(v[0]);
                    CTSegment g = new CTSegment(idx, n >= 0 && n < fields.size() ? fields.get(n) : null, Integer.parseInt(v[1]));
                    idx.segments.add(g);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** A plain c-tree file: fields from the DODA ($DELFLD$, $NULFLD$, $ROWID$ are c-treeDB's own), indexes from the IFIL. */
    private void loadIsam(CtFile c) throws CTException {
        if (c.fields.isEmpty() && c.resources.isEmpty()) {
            throw new CTException(CTException.RNON_ERR, "No resources in this file: it has no table definition");
        }
        if (c.fields.isEmpty()) {
            throw new CTException(CTException.DNOT_ERR, "No field definitions (DODA) in this file");
        }
        createMode = NODELFLD | NONULFLD | NOROWID | NORECBYT | (c.variable ? VLENGTH : 0);
        padChar = c.padding;
        dlmChar = c.delim;
        dataExtent = c.dxtdsiz;
        indexExtent = c.ixtdsiz;
        List<CtFile.Field> doda = c.fields;
        for (CtFile.Field d : doda) {
            if (d.name.equals(DELFLD)) {
                createMode &= ~NODELFLD;
            } else if (d.name.equals(NULFLD)) {
                createMode &= ~NONULFLD;
            } else if (d.name.equals(ROWID)) {
                createMode &= ~NOROWID;
            } else {
                fields.add(new CTField(this, d.name, d.type, d.length));
            }
        }
        int n = 0;
        for (CtFile.Index x : c.indexes) {
            String iname = x.name != null ? x.name : "index" + n;
            n++;
            CTIndex idx = new CTIndex(this, iname, x.keytyp, x.dup != 0, x.nulkey != 0);
            idx.fileName = x.altName == null ? "" : x.altName;
            idx.emptyChar = x.empchr;
            for (CtFile.Segment g : x.segs) {
                CtFile.Field d = null;
                if ((g.mode & 0x0F) >= 12 && g.offset < doda.size()) {
                    d = doda.get(g.offset);
                } else {
                    for (CtFile.Field f : doda) {
                        if (f.offset == g.offset) {
                            d = f;
                            break;
                        }
                    }
                }
                CTField f = null;
                if (d != null) {
                    for (CTField u : fields) {
                        if (u.name.equals(d.name)) {
                            f = u;
                        }
                    }
                }
                CTSegment s = new CTSegment(idx, f, g.mode);
                idx.segments.add(s);
            }
            indexes.add(idx);
        }
    }

    private static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            b.append(String.format("%02x", x & 0xFF));
        }
        return b.toString();
    }

    private static String unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    /** A record's user values, null flags and ROWID. */
    static final class Row {
        final Object[] values;
        final boolean[] nulls;
        long rowid;

        Row(Object[] values, boolean[] nulls, long rowid) {
            this.values = values;
            this.nulls = nulls;
            this.rowid = rowid;
        }
    }

    /**
     * The definition of the records: a copy of the fields and indexes (so that editing the
     * table does not change how its records read until Alter), the layout and hidden fields.
     */
    static final class Schema {
        final List<CTField> user = new ArrayList<>();
        final List<CTField> all = new ArrayList<>();
        final List<CTIndex> indexes = new ArrayList<>();
        final Cndx[] cndx;
        final Codec.Layout layout;
        final int delAt, nulAt, rowidAt, hidden;
        final int pad, dlm;
        final int identityAt;
        final long seed, increment;

        Schema(CTTable t) throws CTException {
            CTTable shadow = new CTTable(t.session);
            for (CTField f : t.fields) {
                CTField c = new CTField(shadow, f.name, f.type, f.length);
                c.nullFlag = f.nullFlag;
                c.precision = f.precision;
                c.scale = f.scale;
                c.binaryFlag = f.binaryFlag;
                user.add(c);
            }
            int d = -1, nl = -1, r = -1;
            if ((t.createMode & NODELFLD) == 0) {
                d = all.size();
                all.add(new CTField(shadow, DELFLD, Codec.ARRAY, 4));
            }
            if ((t.createMode & NONULFLD) == 0) {
                nl = all.size();
                all.add(new CTField(shadow, NULFLD, Codec.ARRAY, Math.max(1, (user.size() + 7) / 8)));
            }
            if ((t.createMode & NOROWID) == 0) {
                r = all.size();
                all.add(new CTField(shadow, ROWID, Codec.INT8, 8));
            }
            delAt = d;
            nulAt = nl;
            rowidAt = r;
            hidden = all.size();
            all.addAll(user);
            layout = t.IsActive() ? layoutOf(t.handle.file(), all) : new Codec.Layout(all);
            pad = t.padChar;
            dlm = t.dlmChar;
            cndx = new Cndx[t.indexes.size()];
            for (int k = 0; k < t.indexes.size(); k++) {
                CTIndex x = t.indexes.get(k);
                CTIndex c = new CTIndex(shadow, x.name, x.keyType, x.duplicateFlag, x.nullFlag);
                c.condition = x.condition;
                c.emptyChar = x.emptyChar;
                c.fileName = x.fileName;
                c.filePath = x.filePath;
                for (CTSegment g : x.segments) {
                    int n = t.fields.indexOf(g.field);
                    c.segments.add(new CTSegment(c, n >= 0 ? user.get(n) : null, g.mode));
                }
                indexes.add(c);
                cndx[k] = x.condition.isEmpty() ? null : new Cndx(x.condition, user);
            }
            int id = -1;
            for (int k = 0; k < user.size(); k++) {
                if (user.get(k).name.equalsIgnoreCase(t.identity)) {
                    id = k;
                }
            }
            identityAt = id;
            seed = t.identitySeed;
            increment = t.identityIncrement == 0 ? 1 : t.identityIncrement;
        }

        /** The layout of the open file when its DODA has these fields, else the computed one. */
        private static Codec.Layout layoutOf(CtFile c, List<CTField> all) {
            Codec.Layout computed = new Codec.Layout(all);
            if (c.fields.size() != all.size()) {
                return computed;
            }
            int[] off = new int[all.size()];
            for (int i = 0; i < all.size(); i++) {
                CtFile.Field d = c.fields.get(i);
                if (!d.name.equals(all.get(i).name) || d.type != all.get(i).type) {
                    return computed;
                }
                off[i] = d.offset;
            }
            int fixed = computed.firstVariable < all.size() ? c.reclen : Math.max(c.reclen, computed.fixedLength);
            return new Codec.Layout(off, fixed, computed.firstVariable);
        }

        Row read(byte[] rec) {
            Object[] v = Codec.decode(rec, all, layout, pad, dlm);
            Object[] u = Arrays.copyOfRange(v, hidden, v.length);
            boolean[] nul = new boolean[user.size()];
            if (nulAt >= 0) {
                byte[] bits = (byte[]) v[nulAt];
                for (int i = 0; i < nul.length; i++) {
                    nul[i] = i / 8 < bits.length && (bits[i / 8] & (0x80 >> (i % 8))) != 0;
                }
            }
            long rowid = rowidAt >= 0 ? (Long) v[rowidAt] : 0;
            return new Row(u, nul, rowid);
        }

        byte[] write(Row r) {
            Object[] v = new Object[all.size()];
            if (delAt >= 0) {
                v[delAt] = new byte[4];
            }
            if (nulAt >= 0) {
                byte[] bits = new byte[all.get(nulAt).length];
                for (int i = 0; i < r.nulls.length; i++) {
                    if (r.nulls[i]) {
                        bits[i / 8] |= (byte) (0x80 >> (i % 8));
                    }
                }
                v[nulAt] = bits;
            }
            if (rowidAt >= 0) {
                v[rowidAt] = r.rowid;
            }
            for (int i = 0; i < user.size(); i++) {
                v[hidden + i] = r.nulls[i] || r.values[i] == null ? Codec.empty(user.get(i).type) : r.values[i];
            }
            return Codec.encode(v, all, layout, pad, dlm);
        }

        /** The key of a record for index k, or null when it is not in the index (null key, condition false). */
        byte[] key(int k, Row r) {
            if (cndx[k] != null && !cndx[k].matches(r.values, r.nulls)) {
                return null;
            }
            return Keys.build(indexes.get(k), user, r.values, r.nulls);
        }

        /** Error 2 when two of the records have the same key in an index without duplicates. */
        void checkUnique(List<byte[]> records) throws CTException {
            for (int k = 0; k < indexes.size(); k++) {
                if (indexes.get(k).duplicateFlag) {
                    continue;
                }
                Set<String> seen = new HashSet<>();
                for (byte[] b : records) {
                    byte[] key = key(k, read(b));
                    if (key != null && !seen.add(Arrays.toString(key))) {
                        throw new CTException(CTException.KDUP_ERR, "Key value already exists in index " + indexes.get(k).name);
                    }
                }
            }
        }

        /** Error 2 when another record has the same key as r in an index without duplicates. */
        void checkUnique(Handle h, Row r, long self) throws CTException {
            for (int k = 0; k < indexes.size(); k++) {
                if (indexes.get(k).duplicateFlag) {
                    continue;
                }
                byte[] key = key(k, r);
                if (key == null) {
                    continue;
                }
                for (Map.Entry<Long, byte[]> e : h.records().entrySet()) {
                    if (e.getKey() != self) {
                        byte[] o = key(k, read(e.getValue()));
                        if (o != null && Arrays.equals(o, key)) {
                            throw new CTException(CTException.KDUP_ERR, "Key value already exists in index " + indexes.get(k).name);
                        }
                    }
                }
            }
        }
    }
}
