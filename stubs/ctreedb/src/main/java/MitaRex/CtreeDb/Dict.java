/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * the session dictionary (ctdbdict.fsd, member ctdbdict.dat: one record a database) and
 * each database's dictionary (<path>/<name>.fdd, member ctdbdict.dat: one record a table).
 * They are c-tree data files of the engine stand-in. Record layout (563 bytes):
 * uid int32 @0, version int32 @4, type int32 @8 (1 database, 2 table), status int32 @12,
 * filename @16 (128), name @144 (128), flags int32 @272, path @276 (255),
 * ext @531 (16: database file or index extension), dext @547 (16: data extension).
 */
package MitaRex.CtreeDb;

import ctree.engine.CtFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Dict {

    static final String SESSION_FILE = "ctdbdict.fsd";
    static final String MEMBER = "ctdbdict.dat";
    static final String DB_EXT = ".fdd";
    static final int DATABASE = 1, TABLE = 2;
    static final int RECLEN = 563;

    /** One dictionary record. */
    static final class Entry {
        int uid;
        int type;
        int status;
        String fileName = "";
        String name = "";
        String path = "";
        String ext = "";
        String dext = "";
        long pos;
    }

    private Dict() {
    }

    /** The dictionary member of a host file. */
    static String member(String host) {
        return host + "!" + MEMBER;
    }

    /** Creates a host file and its dictionary member. */
    static void create(String host) throws CTException {
        File h = Handle.file(host);
        File m = Handle.file(member(host));
        if (h.exists() || m.exists()) {
            throw new CTException(CTException.DCRT_ERR, "Could not create " + host + ": file exists");
        }
        try {
            CtFile f = new CtFile(0, false);
            f.create(h);
            f.close();
            CtFile d = new CtFile(RECLEN, true);
            d.addField("uid", CtFile.INT4, 0, 4);
            d.addField("version", CtFile.INT4, 4, 4);
            d.addField("type", CtFile.INT4, 8, 4);
            d.addField("status", CtFile.INT4, 12, 4);
            d.addField("filename", CtFile.FSTRING, 16, 128);
            d.addField("name", CtFile.FSTRING, 144, 128);
            d.addField("flags", CtFile.INT4, 272, 4);
            d.addField("path", CtFile.FSTRING, 276, 255);
            d.addField("ext", CtFile.FSTRING, 531, 16);
            d.addField("dext", CtFile.FSTRING, 547, 16);
            d.addIndex("name", null, 128, 0, new int[][]{{144, 128, Keys.UREGSEG}});
            d.addIndex("uid", null, 4, 0, new int[][]{{0, 4, 1}});
            d.create(m);
            d.close();
        } catch (IOException e) {
            h.delete();
            m.delete();
            throw new CTException(CTException.DCRT_ERR, "Could not create " + host + ": " + e.getMessage());
        }
    }

    /** Deletes a host file and its dictionary member. */
    static void delete(String host) {
        Handle.file(member(host)).delete();
        Handle.file(host).delete();
    }

    static List<Entry> list(Handle h, int type) {
        List<Entry> l = new ArrayList<>();
        for (Map.Entry<Long, byte[]> e : h.records().entrySet()) {
            Entry d = decode(e.getValue());
            d.pos = e.getKey();
            if (type == 0 || d.type == type) {
                l.add(d);
            }
        }
        return l;
    }

    static Entry find(Handle h, int type, String name) {
        for (Entry e : list(h, type)) {
            if (e.name.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    static void add(Handle h, Entry e) throws CTException {
        if (find(h, 0, e.name) != null) {
            throw new CTException(CTException.KDUP_ERR, "Key value already exists: " + e.name + " is already in the dictionary");
        }
        int uid = 0;
        for (Entry x : list(h, 0)) {
            uid = Math.max(uid, x.uid);
        }
        e.uid = uid + 1;
        e.pos = h.add(encode(e));
    }

    static void remove(Handle h, Entry e) throws CTException {
        h.delete(e.pos);
    }

    static Entry decode(byte[] r) {
        Entry e = new Entry();
        e.uid = (int) Codec.le(r, 0, 4);
        e.type = (int) Codec.le(r, 8, 4);
        e.status = (int) Codec.le(r, 12, 4);
        e.fileName = str(r, 16, 128);
        e.name = str(r, 144, 128);
        e.path = str(r, 276, 255);
        e.ext = str(r, 531, 16);
        e.dext = str(r, 547, 16);
        return e;
    }

    static byte[] encode(Entry e) {
        byte[] r = new byte[RECLEN];
        Codec.putLe(r, 0, 4, e.uid);
        Codec.putLe(r, 4, 4, 1);
        Codec.putLe(r, 8, 4, e.type);
        Codec.putLe(r, 12, 4, e.status);
        put(r, 16, 128, e.fileName);
        put(r, 144, 128, e.name);
        put(r, 276, 255, e.path);
        put(r, 531, 16, e.ext);
        put(r, 547, 16, e.dext);
        return r;
    }

    private static String str(byte[] r, int at, int len) {
        int n = Math.min(len, Math.max(0, r.length - at));
        while (n > 0 && (r[at + n - 1] == ' ' || r[at + n - 1] == 0)) {
            n--;
        }
        return new String(r, at, n, StandardCharsets.UTF_8);
    }

    private static void put(byte[] r, int at, int len, String s) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, len);
        System.arraycopy(b, 0, r, at, n);
        for (int i = n; i < len; i++) {
            r[at + i] = ' ';
        }
    }
}
