/*
 * Stand-in helper for the c-tree stand-in (stubs/ctree-engine): a structure object of the client
 * (Isam, ServerMonitor and ServerAdmin structures) as it crosses between the client library
 * (Client) and the server (Server). The server builds and reads these; the client makes the real
 * object from one (fields, constructor arguments, then method calls) and one from a real object.
 * A caller that does not have the client's classes gets the Struct itself.
 */
package ctree.engine;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Struct implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The client's class name; "[" + element class name for an array. */
    final String type;
    final Map<String, Object> fields = new LinkedHashMap<>();
    /** Constructor arguments (null: the no-argument constructor), or the items of an array. */
    Object[] args;
    /** One-argument method calls made on the object, in order: {name, argument}. */
    final List<Object[]> calls = new ArrayList<>();

    Struct(String type) {
        this.type = type;
    }

    static Struct array(String elementType, Object[] items) {
        Struct s = new Struct("[" + elementType);
        s.args = items;
        return s;
    }

    /** What the server gets for a value of the client: structures and their arrays as Struct. */
    static Object of(Object o) {
        if (o == null || o instanceof Serializable && !(o instanceof Object[]) && isPlain(o.getClass())) {
            return o;
        }
        if (o instanceof Object[]) {
            Object[] a = (Object[]) o;
            Object[] items = new Object[a.length];
            for (int i = 0; i < a.length; i++) {
                items[i] = of(a[i]);
            }
            return array(o.getClass().getComponentType().getName(), items);
        }
        Struct s = new Struct(o.getClass().getName());
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                try {
                    s.fields.put(f.getName(), of(f.get(o)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(f.getName(), e);
                }
            }
        }
        return s;
    }

    private static boolean isPlain(Class<?> c) {
        return c.isArray() || c.getName().startsWith("java.");
    }

    /** The client's object for a value the server sent, classes loaded through loader. */
    static Object make(Object v, ClassLoader loader) {
        if (!(v instanceof Struct)) {
            return v;
        }
        Struct s = (Struct) v;
        try {
            if (s.type.startsWith("[")) {
                Object a = Array.newInstance(Class.forName(s.type.substring(1), true, loader), s.args.length);
                for (int i = 0; i < s.args.length; i++) {
                    Array.set(a, i, make(s.args[i], loader));
                }
                return a;
            }
            Class<?> c = Class.forName(s.type, true, loader);
            Object o;
            if (s.args == null) {
                o = c.getConstructor().newInstance();
            } else {
                o = construct(c, s.args, loader);
            }
            s.fill(o, loader);
            return o;
        } catch (ClassNotFoundException e) {
            // a caller without the client's classes (the CtreeDb stand-in): the Struct, or an array of them
            return s.type.startsWith("[") ? s.args : s;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + s.type, e);
        }
    }

    /** Sets the fields and replays the calls on a real object. */
    void fill(Object o, ClassLoader loader) throws ReflectiveOperationException {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Field f = o.getClass().getField(e.getKey());
            if (!Modifier.isFinal(f.getModifiers())) {
                f.set(o, convert(make(e.getValue(), loader), f.getType()));
            }
        }
        for (Object[] call : calls) {
            for (Method m : o.getClass().getMethods()) {
                if (m.getName().equals(call[0]) && m.getParameterCount() == 1) {
                    m.invoke(o, convert(make(call[1], loader), m.getParameterTypes()[0]));
                    break;
                }
            }
        }
    }

    private static Object construct(Class<?> c, Object[] args, ClassLoader loader) throws ReflectiveOperationException {
        for (Constructor<?> k : c.getConstructors()) {
            if (k.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(make(args[i], loader), k.getParameterTypes()[i]);
                }
                return k.newInstance(values);
            }
        }
        throw new NoSuchMethodException(c.getName() + " with " + args.length + " arguments");
    }

    /** A number as the primitive type it goes into. */
    static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class) {
                return n.longValue();
            } else if (type == int.class) {
                return n.intValue();
            } else if (type == short.class) {
                return n.shortValue();
            } else if (type == byte.class) {
                return n.byteValue();
            } else if (type == double.class) {
                return n.doubleValue();
            } else if (type == float.class) {
                return n.floatValue();
            } else if (type == char.class) {
                return (char) n.intValue();
            }
        }
        return value;
    }
}
