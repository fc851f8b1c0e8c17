/*
 * Stand-in helper for the c-tree stand-in (stubs/ctree-engine): builds the Isam.Structures
 * objects the natives return, by reflection through the caller's class loader (the engine does
 * not depend on the isam module), and encodes/decodes the engine's own DODA buffer.
 *
 * DODA buffer (GETDODA mode 4), one entry per field:
 *   int32 fadr, int32 ftype, int32 flen, int16 name length, name bytes (ISO-8859-1), all little-endian.
 */
package ctree.engine;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public final class Structs {

    private Structs() {
    }

    static ClassLoader loader(Object self) {
        Class<?> c = self instanceof Class ? (Class<?>) self : self != null ? self.getClass() : Structs.class;
        ClassLoader l = c.getClassLoader();
        return l != null ? l : ClassLoader.getSystemClassLoader();
    }

    /** A new object of the named class (no-arg constructor), loaded through self's class loader. */
    public static Object make(Object self, String className) {
        try {
            return Class.forName(className, true, loader(self)).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + className, e);
        }
    }

    /** Sets a public field, converting numbers to the field's type. */
    public static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getField(name);
            Class<?> t = f.getType();
            if (value instanceof Number) {
                Number n = (Number) value;
                if (t == short.class) {
                    f.setShort(o, n.shortValue());
                } else if (t == int.class) {
                    f.setInt(o, n.intValue());
                } else if (t == long.class) {
                    f.setLong(o, n.longValue());
                } else if (t == byte.class) {
                    f.setByte(o, n.byteValue());
                } else if (t == double.class) {
                    f.setDouble(o, n.doubleValue());
                } else {
                    f.set(o, value);
                }
            } else {
                f.set(o, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set " + name, e);
        }
    }

    /** Calls a public one-argument method by name. */
    public static Object call(Object o, String method, Object arg) {
        try {
            for (java.lang.reflect.Method m : o.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == 1) {
                    return m.invoke(o, arg);
                }
            }
            throw new IllegalStateException("no method " + method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + method, e);
        }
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
        try {
            Class<?> c = Class.forName("Isam.Structures$CONVMAP_STRUCT", true, loader(self));
            return c.getConstructor(byte.class, byte.class, byte.class, byte.class, int.class, int.class, int.class)
                    .newInstance(b[0], b[1], b[2], b[3], Bytes.getInt(b, 4), Bytes.getInt(b, 8), Bytes.getInt(b, 12));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build CONVMAP_STRUCT", e);
        }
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
