/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a record buffer of a table. Records are read in the order of the default index
 * (an index of the table, 10000 RECBYT, 10001 ROWID or 10002 physical order), found by
 * key (0 EQ, 1 LT, 2 LE, 3 GT, 4 GE), by ROWID or by position, and written back:
 * a new record is added, a read one rewritten.
 */
package MitaRex.CtreeDb;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CTRecord {

    static final int RECBYT_INDEX = 10000, ROWID_INDEX = 10001, DATA_INDEX = 10002;
    static final int FIND_EQ = 0, FIND_LT = 1, FIND_LE = 2, FIND_GT = 3, FIND_GE = 4;
    static final int ICUR_ERR = 100;

    private final CTTable table;
    private CTTable.Schema schema;
    private Object[] values;
    private boolean[] nulls;
    private long rowid;
    private long pos;
    private boolean isNew = true;
    private int defaultIndex = -1;
    private byte[] curKey;

    // index order cache
    private List<Entry> order;
    private int orderIndex;
    private long orderGeneration;
    private Object orderFile;

    private static final class Entry {
        final byte[] key;
        final long pos;

        Entry(byte[] key, long pos) {
            this.key = key;
            this.pos = pos;
        }
    }

    public CTRecord(CTTable table) throws CTException {
        if (table == null) {
            throw new CTException(CTException.INVARG, "No table");
        }
        this.table = table;
    }

    // ---- navigation ----------------------------------------------------------------------

    public boolean First() throws CTException {
        List<Entry> o = order();
        if (o.isEmpty()) {
            return false;
        }
        load(o.get(0).pos, "FRSREC");
        return true;
    }

    public boolean Next() throws CTException {
        List<Entry> o = order();
        if (pos == 0) {
            throw new CTException(ICUR_ERR, "No current record");
        }
        int i = search(o, curKey, pos, true);
        if (i >= o.size()) {
            return false;
        }
        load(o.get(i).pos, "NXTREC");
        return true;
    }

    /** Finds a record by the key the record's fields make for the default index. */
    public boolean Find(int mode) throws CTException {
        List<Entry> o = order();
        int k = index();
        byte[] target;
        if (k == ROWID_INDEX) {
            target = rowKey(rowid);
        } else if (k >= RECBYT_INDEX) {
            target = rowKey(pos);
        } else {
            target = Keys.build(schema.indexes.get(k), schema.user, values, nulls);
            if (target == null) {
                return false;
            }
        }
        return find(o, target, mode, "EQLREC");
    }

    public boolean FindRowid(long id, int mode) throws CTException {
        sync();
        if (schema.rowidAt < 0) {
            throw new CTException(CTException.INVARG, "Table " + table.name + " has no ROWID");
        }
        List<Entry> l = new ArrayList<>();
        for (Map.Entry<Long, byte[]> e : table.handle.records().entrySet()) {
            l.add(new Entry(rowKey(schema.read(e.getValue()).rowid), e.getKey()));
        }
        l.sort(CTRecord::compare);
        return find(l, rowKey(id), mode, "EQLREC");
    }

    /** Reads the record at a position of the data file. */
    public void SeekRecord(long position) throws CTException {
        sync();
        if (position <= 0 || table.handle.records().get(position) == null) {
            throw new CTException(CTException.INOT_ERR, "No record at position " + position + " of " + table.name);
        }
        load(position, "SETCURI");
    }

    private boolean find(List<Entry> o, byte[] target, int mode, String function) throws CTException {
        int at;
        switch (mode) {
            case FIND_EQ:
                at = lower(o, target);
                if (at >= o.size() || Keys.compare(o.get(at).key, target) != 0) {
                    return false;
                }
                break;
            case FIND_GE:
                at = lower(o, target);
                break;
            case FIND_GT:
                at = upper(o, target);
                break;
            case FIND_LE:
                at = upper(o, target) - 1;
                break;
            case FIND_LT:
                at = lower(o, target) - 1;
                break;
            default:
                throw new CTException(CTException.INVARG, "Invalid find mode " + mode);
        }
        if (at < 0 || at >= o.size()) {
            return false;
        }
        load(o.get(at).pos, function);
        return true;
    }

    /** First entry whose key is not below the target. */
    private static int lower(List<Entry> o, byte[] target) {
        int lo = 0, hi = o.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (Keys.compare(o.get(mid).key, target) < 0) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /** First entry whose key is above the target. */
    private static int upper(List<Entry> o, byte[] target) {
        int lo = 0, hi = o.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (Keys.compare(o.get(mid).key, target) <= 0) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /** First entry after (key, pos) when after, else the first not below it. */
    private static int search(List<Entry> o, byte[] key, long p, boolean after) {
        Entry e = new Entry(key == null ? new byte[0] : key, p);
        int lo = 0, hi = o.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            int c = compare(o.get(mid), e);
            if (c < 0 || (after && c == 0)) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    private static int compare(Entry a, Entry b) {
        int c = Keys.compare(a.key, b.key);
        return c != 0 ? c : Long.compare(a.pos, b.pos);
    }

    private static byte[] rowKey(long v) {
        byte[] k = new byte[8];
        long x = v ^ Long.MIN_VALUE;
        for (int i = 0; i < 8; i++) {
            k[i] = (byte) (x >> (8 * (7 - i)));
        }
        return k;
    }

    /** The entries of the default index in order. */
    private List<Entry> order() throws CTException {
        sync();
        int k = index();
        if (order != null && orderIndex == k && orderGeneration == Handle.generation && orderFile == table.handle.file()) {
            return order;
        }
        List<Entry> l = new ArrayList<>();
        for (Map.Entry<Long, byte[]> e : table.handle.records().entrySet()) {
            byte[] key = keyOf(k, e.getKey(), schema.read(e.getValue()));
            if (key != null) {
                l.add(new Entry(key, e.getKey()));
            }
        }
        l.sort(CTRecord::compare);
        order = l;
        orderIndex = k;
        orderGeneration = Handle.generation;
        orderFile = table.handle.file();
        return l;
    }

    private byte[] keyOf(int k, long p, CTTable.Row r) {
        if (k == ROWID_INDEX) {
            return rowKey(r.rowid);
        }
        if (k >= RECBYT_INDEX) {
            return rowKey(p);
        }
        return schema.key(k, r);
    }

    private int index() {
        if (defaultIndex >= 0) {
            return defaultIndex;
        }
        return schema.indexes.isEmpty() ? DATA_INDEX : 0;
    }

    private void load(long p, String function) throws CTException {
        byte[] b = table.handle.read(p, function);
        if (b == null) {
            throw new CTException(CTException.INOT_ERR, "No record at position " + p + " of " + table.name);
        }
        if (table.session.lockMode != 0) {
            table.handle.lock(p, table.session.lockMode >= 3);
        }
        CTTable.Row r = schema.read(b);
        values = r.values;
        nulls = r.nulls;
        rowid = r.rowid;
        pos = p;
        isNew = false;
        byte[] k = keyOf(index(), p, r);
        curKey = k == null ? new byte[0] : k;
    }

    /** Binds the buffer to the table's current record definition. */
    private void sync() throws CTException {
        if (!table.IsActive()) {
            throw new CTException(CTException.NOTACTIVE, "Table " + table.name + " is not open");
        }
        if (schema != table.schema) {
            schema = table.schema;
            clear();
            order = null;
            if (defaultIndex >= 0 && defaultIndex < RECBYT_INDEX && defaultIndex >= schema.indexes.size()) {
                defaultIndex = -1;
            }
        }
    }

    private void clear() {
        values = new Object[schema.user.size()];
        nulls = new boolean[schema.user.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Codec.empty(schema.user.get(i).type);
            nulls[i] = schema.nulAt >= 0;
        }
        rowid = 0;
        pos = 0;
        isNew = true;
        curKey = null;
    }

    // ---- record information ----------------------------------------------------------------

    public long GetRecordCount() throws CTException {
        sync();
        return table.handle.count();
    }

    public int GetRecordLength() throws CTException {
        sync();
        if (pos != 0) {
            byte[] b = table.handle.records().get(pos);
            if (b != null) {
                return b.length;
            }
        }
        return schema.layout.fixedLength;
    }

    public long GetRowid() throws CTException {
        sync();
        if (schema.rowidAt < 0) {
            throw new CTException(CTException.INVARG, "Table " + table.name + " has no ROWID");
        }
        if (pos == 0) {
            throw new CTException(ICUR_ERR, "No current record");
        }
        return rowid;
    }

    public long GetRecordPos() throws CTException {
        sync();
        if (pos == 0) {
            throw new CTException(ICUR_ERR, "No current record");
        }
        return pos;
    }

    public void SetDefaultIndex(int n) throws CTException {
        sync();
        if (n == RECBYT_INDEX && !table.HasRecbyt() || n == ROWID_INDEX && schema.rowidAt < 0) {
            throw new CTException(CTException.NOTFOUND, "Table " + table.name + " has no index " + n);
        }
        if ((n < 0 || n >= schema.indexes.size()) && n != RECBYT_INDEX && n != ROWID_INDEX && n != DATA_INDEX) {
            throw new CTException(CTException.NOTFOUND, "Index " + n + " not found in table " + table.name);
        }
        defaultIndex = n;
        rekey();
    }

    public void SetDefaultIndex(String name) throws CTException {
        sync();
        for (int i = 0; i < schema.indexes.size(); i++) {
            if (schema.indexes.get(i).name.equalsIgnoreCase(name)) {
                defaultIndex = i;
                rekey();
                return;
            }
        }
        throw new CTException(CTException.NOTFOUND, "Index " + name + " not found in table " + table.name);
    }

    public int GetDefaultIndex() throws CTException {
        sync();
        return index();
    }

    private void rekey() {
        if (pos != 0) {
            byte[] k = keyOf(index(), pos, new CTTable.Row(values, nulls, rowid));
            curKey = k == null ? new byte[0] : k;
        }
    }

    // ---- fields ----------------------------------------------------------------------------

    private CTField field(int i) throws CTException {
        sync();
        if (i < 0 || i >= schema.user.size()) {
            throw new CTException(CTException.NOTFOUND, "Field " + i + " not found in table " + table.name);
        }
        return schema.user.get(i);
    }

    private int number(String name) throws CTException {
        sync();
        for (int i = 0; i < schema.user.size(); i++) {
            if (schema.user.get(i).name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new CTException(CTException.NOTFOUND, "Field " + name + " not found in table " + table.name);
    }

    private Object logical(int i) throws CTException {
        CTField f = field(i);
        return Values.logical(values[i], f.type);
    }

    /** Length of the field's data in the record (the string length for strings). */
    public int GetFieldLength(int i) throws CTException {
        CTField f = field(i);
        if (values[i] instanceof byte[] && (Codec.isVariable(f.type) || Codec.isString(f.type))) {
            return ((byte[]) values[i]).length;
        }
        return f.length;
    }

    public String GetFieldName(int i) throws CTException {
        return field(i).name;
    }

    public boolean IsNullField(int i) throws CTException {
        field(i);
        return nulls[i];
    }

    public void ClearField(int i) throws CTException {
        CTField f = field(i);
        values[i] = Codec.empty(f.type);
        nulls[i] = schema.nulAt >= 0;
    }

    public boolean GetFieldAsBoolean(int i) throws CTException {
        Object o = logical(i);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return (Boolean) Values.store(o instanceof byte[] ? Values.text(o) : o, Codec.BOOL, 1);
    }

    public int GetFieldAsInt(int i) throws CTException {
        return number(i).intValue();
    }

    public long GetFieldAsLong(int i) throws CTException {
        return number(i).longValue();
    }

    public double GetFieldAsDouble(int i) throws CTException {
        field(i);
        Object o = values[i];
        if (o instanceof Double) {
            return (Double) o;
        }
        return number(i).doubleValue();
    }

    public BigDecimal GetFieldAsBigDecimal(int i) throws CTException {
        return number(i);
    }

    private BigDecimal number(int i) throws CTException {
        Object o = logical(i);
        try {
            return Values.decimal(o);
        } catch (NumberFormatException e) {
            throw new CTException(CTException.INVARG, "Field " + schema.user.get(i).name + " is not a number: " + Values.text(o));
        }
    }

    /** The date, time or date-time of a field; null when the field is null. */
    public Calendar GetFieldAsCalendar(int i) throws CTException {
        CTField f = field(i);
        if (nulls[i]) {
            return null;
        }
        Object o = Values.logical(values[i], f.type);
        try {
            switch (f.type) {
                case Codec.DATE:
                case Codec.TIME:
                case Codec.TIMEMS:
                case Codec.TIMES:
                case Codec.TIMESMS:
                    return Values.calendar(o);
                default:
                    return Values.calendar(Values.dateTime(o));
            }
        } catch (RuntimeException e) {
            throw new CTException(CTException.INVARG, "Field " + f.name + " is not a date or time");
        }
    }

    public String GetFieldAsString(int i) throws CTException {
        CTField f = field(i);
        Object o = Values.logical(values[i], f.type);
        if (o instanceof byte[]) {
            return new String((byte[]) o, Values.charset(f.type));
        }
        return Values.text(o);
    }

    public byte[] GetFieldAsBytes(int i) throws CTException {
        CTField f = field(i);
        if (values[i] instanceof byte[]) {
            return ((byte[]) values[i]).clone();
        }
        return GetFieldAsString(i).getBytes(Values.charset(f.type));
    }

    public byte[] GetFieldAsBytes(String name) throws CTException {
        return GetFieldAsBytes(number(name));
    }

    private void set(int i, Object logical) throws CTException {
        CTField f = field(i);
        values[i] = Values.store(logical, f.type, f.length);
        nulls[i] = false;
    }

    public void SetFieldAsString(String name, String value) throws CTException {
        set(number(name), value);
    }

    public void SetFieldAsBoolean(int i, boolean value) throws CTException {
        set(i, value);
    }

    public void SetFieldAsInt(int i, int value) throws CTException {
        set(i, BigDecimal.valueOf(value));
    }

    public void SetFieldAsLong(int i, long value) throws CTException {
        set(i, BigDecimal.valueOf(value));
    }

    public void SetFieldAsDouble(int i, double value) throws CTException {
        set(i, value);
    }

    public void SetFieldAsBigDecimal(int i, BigDecimal value) throws CTException {
        set(i, value);
    }

    public void SetFieldAsCalendar(int i, Calendar value) throws CTException {
        set(i, value);
    }

    public void SetFieldAsBytes(int i, byte[] value) throws CTException {
        set(i, value);
    }

    // ---- writing ---------------------------------------------------------------------------

    public void SetNew(boolean flag) throws CTException {
        sync();
        isNew = flag;
    }

    /** Adds the record when it is new, else rewrites the current record. */
    public void Write() throws CTException {
        sync();
        Handle h = table.handle;
        if (!isNew && pos == 0) {
            throw new CTException(ICUR_ERR, "No current record to rewrite");
        }
        if (isNew) {
            if (schema.rowidAt >= 0) {
                long max = 0;
                for (byte[] b : h.records().values()) {
                    max = Math.max(max, schema.read(b).rowid);
                }
                // This stub sets the ROWID to one above the highest ROWID among the records now in
                // the file, so deleting the most recently added record lets its ROWID be handed
                // out again; c-treeDB takes the ROWID from a serial counter kept by the file and
                // does not reuse it.
                rowid = max + 1;
            }
            if (schema.identityAt >= 0) {
                int k = schema.identityAt;
                Long last = null;
                for (byte[] b : h.records().values()) {
                    CTTable.Row r = schema.read(b);
                    long v = (Long) r.values[k];
                    if (last == null || (schema.increment > 0 ? v > last : v < last)) {
                        last = v;
                    }
                }
                CTField f = schema.user.get(k);
                values[k] = Values.store(BigDecimal.valueOf(last == null ? schema.seed : last + schema.increment), f.type, f.length);
                nulls[k] = false;
            }
        } else if (table.session.lockMode != 0) {
            h.lock(pos, true);
        }
        CTTable.Row row = new CTTable.Row(values, nulls, rowid);
        schema.checkUnique(h, row, isNew ? 0 : pos);
        byte[] b = schema.write(row);
        pos = isNew ? h.add(b) : h.rewrite(pos, b);
        isNew = false;
        rekey();
    }

    public void Delete() throws CTException {
        sync();
        if (pos == 0 || isNew) {
            throw new CTException(ICUR_ERR, "No current record to delete");
        }
        table.handle.delete(pos);
        pos = 0;
    }

    /** Session lock mode: 0 frees the locks (kept until commit inside a transaction), 1-2 read, 3-4 write locks. */
    public void Lock(int mode) throws CTException {
        sync();
        table.session.lockMode = mode;
        if (mode == 0) {
            if (!table.session.transActive()) {
                Handle.unlockAll(table.session, null);
            }
        } else if (pos != 0) {
            table.handle.lock(pos, mode >= 3);
        }
    }

    public void Begin() throws CTException {
        table.session.begin();
    }

    public void Commit() throws CTException {
        table.session.commit();
    }

    public void Abort() throws CTException {
        table.session.abort();
    }

    public boolean IsTransActive() {
        return table.session.transActive();
    }

    /** Checks a conditional expression against the table's fields. */
    public void CndxCompile(String expr) throws CTException {
        new Cndx(expr, table.fields);
    }
}
