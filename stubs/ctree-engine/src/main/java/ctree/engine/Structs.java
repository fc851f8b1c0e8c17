/*
 * Stand-in helper for the c-tree stand-in (stubs/ctree-engine): builds the Isam.Structures
 * objects the natives return as Struct, which the client makes into the real objects (the engine
 * does not depend on the isam module), and encodes/decodes the engine's own DODA buffer.
 *
 * DODA buffer (GETDODA mode 4), one entry per field:
 *   int32 fadr, int32 ftype, int32 flen, int16 name length, name bytes (ISO-8859-1), all little-endian.
 */
package ctree.engine;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class Structs {

    private Structs() {
    }

    /** A new object of the named class, built by the client (Struct). */
    public static Object make(Object self, String className) {
        return new Struct(className);
    }

    /** Sets a public field (the client converts numbers to the field's type). */
    public static void set(Object o, String name, Object value) {
        ((Struct) o).fields.put(name, value);
    }

    /** Calls a public one-argument method by name (on the client, in order). */
    public static Object call(Object o, String method, Object arg) {
        ((Struct) o).calls.add(new Object[] {method, arg});
        return null;
    }

    static byte[] doda(CtFile f) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (CtFile.Field d : f.fields) {
            byte[] n = d.name.getBytes(StandardCharsets.ISO_8859_1);
            byte[] e = new byte[14 + n.length];
            Bytes.putInt(e, 0, d.offset);
            Bytes.putInt(e, 4, d.type);
            Bytes.putInt(e, 8, d.length);
            Bytes.putLong(e, 12, n.length, 2);
            System.arraycopy(n, 0, e, 14, n.length);
            out.write(e, 0, e.length);
        }
        return out.toByteArray();
    }

    static Object convMap(Object self, byte[] b) {
        return MonitorStructs.construct("Isam.Structures$CONVMAP_STRUCT",
                b[0], b[1], b[2], b[3], Bytes.getInt(b, 4), Bytes.getInt(b, 8), Bytes.getInt(b, 12));
    }

    static Object datobj(Object self, int i, byte[] b) {
        int off = 0;
        for (int k = 0; k < i && off + 14 <= b.length; k++) {
            off += 14 + ((b[off + 12] & 0xFF) | (b[off + 13] & 0xFF) << 8);
        }
        if (off + 14 > b.length) {
            Engine.fail(Engine.INOT_ERR);
            return null;
        }
        int len = (b[off + 12] & 0xFF) | (b[off + 13] & 0xFF) << 8;
        Object d = make(self, "Isam.Structures$DATOBJ_STRUCT");
        set(d, "fsymb", new String(b, off + 14, len, StandardCharsets.ISO_8859_1));
        set(d, "fadr", Bytes.getInt(b, off));
        set(d, "flen", Bytes.getInt(b, off + 8));
        call(d, "SetEnum", Bytes.getInt(b, off + 4));
        return d;
    }
}
