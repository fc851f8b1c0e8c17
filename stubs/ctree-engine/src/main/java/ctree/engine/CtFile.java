/*
 * Stand-in for a c-tree data file with its indexes and resources (the real c-tree file
 * format is not available). Part of stubs/ctree-engine; the format is described in
 * the README. Usable from Java without the natives:
 *
 *   CtFile f = new CtFile(64, false);
 *   f.addField("name", CtFile.FSTRING, 0, 32);
 *   f.addIndex("byName", null, 32, 0, new int[][] {{0, 32, 0}});
 *   f.create(new File("people.dat"));
 *   long pos = f.add(record);
 *   f.close();
 *   CtFile g = CtFile.open(new File("people.dat"));
 */
package ctree.engine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every active record is held in memory, and the file is a text header followed by records that
 * each carry a one-byte deleted flag and a little-endian length, unlike c-tree's binary data and
 * index files; the indexes here exist only in memory.
 */
public class CtFile {

    // field type codes (the DODA codes of Isam.Enums.FIELD_TYPE)
    public static final int BOOL = 0x08, CHAR = 0x10, CHARU = 0x18, INT2 = 0x21, INT2U = 0x29,
            INT4 = 0x33, INT4U = 0x3B, INT8 = 231, INT8U = 239, MONEY = 0x43, DATE = 0x4B,
            TIME = 0x53, SFLOAT = 0x5B, DFLOAT = 0x67, EFLOAT = 0x77, TIMES = 0x7C, ARRAY = 0x80,
            CURRENCY = 0x8F, NUMBER = 0x69, FSTRING = 0x90, FPSTRING = 0x98, F2STRING = 0xA0,
            F4STRING = 0xA8, VSTRING = 0x92, VPSTRING = 0x9A, V2STRING = 0xA2, V4STRING = 0xAA,
            UNICODE = 0xB9, UNICODE2 = 0xC9, FUNICODE = 0xB1, FUNICODE2 = 0xC1;

    // file mode bits (Isam.Enums.FILE_MODE)
    public static final int SHARED = 0x0001, PERMANENT = 0x0002, VLENGTH = 0x0004, TRNLOG = 0x0030;

    static final String MAGIC = "CTFILE 1";

    public static class Field {
        public String name;
        public int type, offset, length;
    }

    public static class Segment {
        public int offset, length, mode;
    }

    public static class Index {
        public String name, altName;
        public int keylen, keytyp, dup, nulkey, empchr;
        public final List<Segment> segs = new ArrayList<>();
        List<Long> order;       // positions in key order, null when stale
        Map<Long, byte[]> keys; // key of each position in order
    }

    public static class Resource {
        public int type, number;
        public String name;
        public byte[] data;
        public long pos;

        /** Type, number, NUL-terminated name, data: the bytes GETRES hands out. */
        public byte[] image() {
            byte[] n = name.getBytes(StandardCharsets.ISO_8859_1);
            byte[] b = new byte[8 + n.length + 1 + data.length];
            Bytes.putInt(b, 0, type);
            Bytes.putInt(b, 4, number);
            System.arraycopy(n, 0, b, 8, n.length);
            System.arraycopy(data, 0, b, 9 + n.length, data.length);
            return b;
        }
    }

    // definition
    public int reclen;
    public boolean variable;
    public int filmod;
    public int delim = 0;
    public int padding = 32;
    public int align = 8;
    public long created = System.currentTimeMillis() / 1000;
    public int dxtdsiz = 4096, ixtdsiz = 4096, ifilmod = 0;
    public String rfstfld, rlstfld;
    public int[] xcreblk = new int[16];
    public final List<Field> fields = new ArrayList<>();
    public final List<Index> indexes = new ArrayList<>();
    public final List<Resource> resources = new ArrayList<>();
    public final Map<String, Long> header = new LinkedHashMap<>();

    // store
    File path;
    long dataStart;
    RandomAccessFile raf;
    final TreeMap<Long, byte[]> records = new TreeMap<>();

    public CtFile(int reclen, boolean variable) {
        this.reclen = reclen;
        this.variable = variable;
        this.filmod = variable ? VLENGTH : 0;
    }

    public Field addField(String name, int type, int offset, int length) {
        Field f = new Field();
        f.name = name;
        f.type = type;
        f.offset = offset;
        f.length = length;
        fields.add(f);
        return f;
    }

    /** segs: {offset, length, mode} each; dup 1 allows duplicate keys. */
    public Index addIndex(String name, String altName, int keylen, int dup, int[][] segs) {
        Index x = new Index();
        x.name = name;
        x.altName = altName;
        x.keylen = keylen;
        x.dup = dup;
        for (int[] s : segs) {
            Segment g = new Segment();
            g.offset = s[0];
            g.length = s[1];
            g.mode = s[2];
            x.segs.add(g);
        }
        indexes.add(x);
        return x;
    }

    public Resource addResource(int type, int number, String name, byte[] data) {
        Resource r = new Resource();
        r.type = type;
        r.number = number;
        r.name = name;
        r.data = data;
        resources.add(r);
        return r;
    }

    /** Writes a new file with this definition and no records, and keeps it open. */
    public void create(File file) throws IOException {
        StringBuilder sb = new StringBuilder(MAGIC).append('\n');
        sb.append("reclen ").append(reclen).append('\n');
        sb.append("variable ").append(variable ? 1 : 0).append('\n');
        sb.append("filmod ").append(filmod).append('\n');
        sb.append("delim ").append(delim).append('\n');
        sb.append("padding ").append(padding).append('\n');
        sb.append("align ").append(align).append('\n');
        sb.append("created ").append(created).append('\n');
        sb.append("ifil ").append(dxtdsiz).append(' ').append(ixtdsiz).append(' ').append(ifilmod)
                .append(' ').append(word(rfstfld)).append(' ').append(word(rlstfld)).append('\n');
        sb.append("xcreblk");
        for (int v : xcreblk) {
            sb.append(' ').append(v);
        }
        sb.append('\n');
        for (Field f : fields) {
            sb.append("field ").append(f.name).append(' ').append(f.type).append(' ')
                    .append(f.offset).append(' ').append(f.length).append('\n');
        }
        for (Index x : indexes) {
            sb.append("index ").append(word(x.name)).append(' ').append(word(x.altName)).append(' ')
                    .append(x.keylen).append(' ').append(x.keytyp).append(' ').append(x.dup).append(' ')
                    .append(x.nulkey).append(' ').append(x.empchr);
            for (Segment s : x.segs) {
                sb.append(' ').append(s.offset).append('/').append(s.length).append('/').append(s.mode);
            }
            sb.append('\n');
        }
        for (Resource r : resources) {
            sb.append("resource ").append(r.type).append(' ').append(r.number).append(' ')
                    .append(r.name).append(' ').append(hex(r.data)).append('\n');
        }
        for (Map.Entry<String, Long> e : header.entrySet()) {
            sb.append("header ").append(e.getKey()).append(' ').append(e.getValue()).append('\n');
        }
        sb.append("data\n");
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        CtFile loaded = open(file);
        this.path = loaded.path;
        this.dataStart = loaded.dataStart;
        this.raf = loaded.raf;
        this.resources.clear();
        this.resources.addAll(loaded.resources);
        this.records.clear();
    }

    /** Reads a file in this format; throws IOException if it is missing or not in the format. */
    public static CtFile open(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "rw");
        CtFile f = new CtFile(0, false);
        try {
            String line = in.readLine();
            if (!MAGIC.equals(line)) {
                throw new IOException("not a stand-in c-tree file: " + file);
            }
            while (true) {
                long lineStart = in.getFilePointer();
                line = in.readLine();
                if (line == null) {
                    throw new IOException("truncated header: " + file);
                }
                String[] w = line.split(" ");
                switch (w[0]) {
                    case "reclen": f.reclen = Integer.parseInt(w[1]); break;
                    case "variable": f.variable = w[1].equals("1"); break;
                    case "filmod": f.filmod = Integer.parseInt(w[1]); break;
                    case "delim": f.delim = Integer.parseInt(w[1]); break;
                    case "padding": f.padding = Integer.parseInt(w[1]); break;
                    case "align": f.align = Integer.parseInt(w[1]); break;
                    case "created": f.created = Long.parseLong(w[1]); break;
                    case "ifil":
                        f.dxtdsiz = Integer.parseInt(w[1]);
                        f.ixtdsiz = Integer.parseInt(w[2]);
                        f.ifilmod = Integer.parseInt(w[3]);
                        f.rfstfld = unword(w[4]);
                        f.rlstfld = unword(w[5]);
                        break;
                    case "xcreblk":
                        for (int i = 0; i < 16 && i + 1 < w.length; i++) {
                            f.xcreblk[i] = Integer.parseInt(w[i + 1]);
                        }
                        break;
                    case "field":
                        f.addField(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                        break;
                    case "index": {
                        int[][] segs = new int[w.length - 8][];
                        for (int i = 8; i < w.length; i++) {
                            String[] s = w[i].split("/");
                            segs[i - 8] = new int[]{Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])};
                        }
                        Index x = f.addIndex(unword(w[1]), unword(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[5]), segs);
                        x.keytyp = Integer.parseInt(w[4]);
                        x.nulkey = Integer.parseInt(w[6]);
                        x.empchr = Integer.parseInt(w[7]);
                        break;
                    }
                    case "resource": {
                        Resource r = f.addResource(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w[3],
                                w.length > 4 ? unhex(w[4]) : new byte[0]);
                        r.pos = lineStart;
                        break;
                    }
                    case "header": f.header.put(w[1], Long.parseLong(w[2])); break;
                    case "data": break;
                    default: throw new IOException("bad header line in " + file + ": " + line);
                }
                if (w[0].equals("data")) {
                    break;
                }
            }
            f.dataStart = in.getFilePointer();
            long pos = f.dataStart;
            long end = in.length();
            while (pos + 5 <= end) {
                in.seek(pos);
                int flag = in.read();
                int len = Integer.reverseBytes(in.readInt());
                if (flag == 0) {
                    byte[] b = new byte[len];
                    in.readFully(b);
                    f.records.put(pos, b);
                }
                pos += 5 + len;
            }
        } catch (IOException | RuntimeException e) {
            in.close();
            throw e instanceof IOException ? (IOException) e : new IOException(e.toString(), e);
        }
        f.raf = in;
        f.path = file;
        return f;
    }

    public void close() throws IOException {
        if (raf != null) {
            raf.close();
            raf = null;
        }
    }

    public File getPath() {
        return path;
    }

    public long fileLength() {
        try {
            return raf.length();
        } catch (IOException e) {
            return 0;
        }
    }

    // ---- records ------------------------------------------------------------------------

    /** Active record positions in physical order with their bytes. */
    public TreeMap<Long, byte[]> records() {
        return records;
    }

    public int count() {
        return records.size();
    }

    public byte[] get(long pos) {
        return records.get(pos);
    }

    /** The stored form of a record: fixed files keep exactly reclen bytes. */
    byte[] fit(byte[] data, int len) {
        int n = variable ? len : reclen;
        return Arrays.copyOf(data, n);
    }

    /** Index number (0-based) whose unique key the record would duplicate, or -1. */
    public int duplicate(byte[] data, long ignorePos) {
        for (int i = 0; i < indexes.size(); i++) {
            Index x = indexes.get(i);
            if (x.dup != 0) {
                continue;
            }
            byte[] k = key(i, data);
            if (k == null) {
                continue;
            }
            // Uniqueness is checked by comparing the key with that of every active record, not by
            // an index lookup, so the cost grows with the number of records.
            for (Map.Entry<Long, byte[]> e : records.entrySet()) {
                if (e.getKey() != ignorePos && Arrays.equals(k, key(i, e.getValue()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Appends a record and returns its position. */
    public long add(byte[] data) throws IOException {
        long pos = raf.length();
        raf.seek(pos);
        raf.write(0);
        raf.writeInt(Integer.reverseBytes(data.length));
        raf.write(data);
        records.put(pos, data);
        stale();
        return pos;
    }

    public void delete(long pos) throws IOException {
        raf.seek(pos);
        raf.write(1);
        records.remove(pos);
        stale();
    }

    /** Makes a deleted record active again with its old bytes. */
    void undelete(long pos, byte[] data) throws IOException {
        raf.seek(pos);
        raf.write(0);
        records.put(pos, data);
        stale();
    }

    /** Replaces a record; in place when the length is the same, else moved to the end. Returns the new position. */
    public long rewrite(long pos, byte[] data) throws IOException {
        byte[] old = records.get(pos);
        if (old != null && old.length == data.length) {
            raf.seek(pos + 5);
            raf.write(data);
            records.put(pos, data);
            stale();
            return pos;
        }
        delete(pos);
        return add(data);
    }

    // ---- indexes ------------------------------------------------------------------------

    void stale() {
        for (Index x : indexes) {
            x.order = null;
            x.keys = null;
        }
    }

    /** Key of a record for index i (0-based), or null when it is a null key. */
    public byte[] key(int i, byte[] rec) {
        Index x = indexes.get(i);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Segment s : x.segs) {
            int base = s.mode & 0x0F;
            int off = s.offset;
            if (base >= 0x0C && s.offset < fields.size()) {
                off = fields.get(s.offset).offset; // schema segments name a field
            }
            byte[] v = new byte[s.length];
            for (int j = 0; j < s.length && off + j < rec.length; j++) {
                v[j] = rec[off + j];
            }
            switch (base) {
                case 0x02: case 0x05: case 0x0D: case 0x0F:
                    for (int j = 0; j < v.length; j++) {
                        v[j] = (byte) Character.toUpperCase((char) (v[j] & 0xFF));
                    }
                    break;
                case 0x01: case 0x03:
                    reverse(v);
                    break;
                case 0x08:
                    reverse(v);
                    if (v.length > 0) {
                        v[0] ^= (byte) 0x80;
                    }
                    break;
                case 0x09:
                    reverse(v);
                    if (v.length > 0 && (v[0] & 0x80) != 0) {
                        for (int j = 0; j < v.length; j++) {
                            v[j] = (byte) ~v[j];
                        }
                    } else if (v.length > 0) {
                        v[0] ^= (byte) 0x80;
                    }
                    break;
                default:
                    break;
            }
            if ((s.mode & 0x10) != 0) {
                for (int j = 0; j < v.length; j++) {
                    v[j] = (byte) ~v[j];
                }
            }
            out.write(v, 0, v.length);
        }
        byte[] k = out.toByteArray();
        if (x.nulkey != 0) {
            boolean allEmpty = true;
            for (byte b : k) {
                allEmpty &= (b & 0xFF) == x.empchr;
            }
            if (allEmpty) {
                return null;
            }
        }
        return k;
    }

    private static void reverse(byte[] v) {
        for (int a = 0, b = v.length - 1; a < b; a++, b--) {
            byte t = v[a];
            v[a] = v[b];
            v[b] = t;
        }
    }

    /** Record positions in the key order of index i (0-based). */
    public List<Long> order(int i) {
        Index x = indexes.get(i);
        // Key order is rebuilt by sorting all active records whenever it is stale, instead of
        // being kept in an index file as c-tree does; each add, delete, undelete or rewrite clears
        // the order of every index.
        if (x.order == null) {
            Map<Long, byte[]> keys = new HashMap<>();
            List<Long> order = new ArrayList<>();
            for (Map.Entry<Long, byte[]> e : records.entrySet()) {
                byte[] k = key(i, e.getValue());
                if (k != null) {
                    keys.put(e.getKey(), k);
                    order.add(e.getKey());
                }
            }
            order.sort((a, b) -> compare(keys.get(a), a, keys.get(b), b));
            x.keys = keys;
            x.order = order;
        }
        return x.order;
    }

    public byte[] orderKey(int i, long pos) {
        order(i);
        return indexes.get(i).keys.get(pos);
    }

    static int compare(byte[] ka, long pa, byte[] kb, long pb) {
        int c = Arrays.compareUnsigned(ka, kb);
        return c != 0 ? c : Long.compare(pa, pb);
    }

    /** Number of entries in index i before the entry (key, pos): where it is or would be. */
    public int rank(int i, byte[] key, long pos) {
        List<Long> order = order(i);
        Map<Long, byte[]> keys = indexes.get(i).keys;
        int lo = 0, hi = order.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            long p = order.get(mid);
            if (compare(keys.get(p), p, key, pos) < 0) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    // ---- helpers ------------------------------------------------------------------------

    private static String word(String s) {
        return s == null || s.isEmpty() ? "-" : s;
    }

    private static String unword(String s) {
        return s.equals("-") ? null : s;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.length() == 0 ? "-" : sb.toString();
    }

    static byte[] unhex(String s) {
        if (s.equals("-")) {
            return new byte[0];
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
