/*
 * Stand-in for the c-tree client library: builds and fills the ServerMonitor.Structures and
 * ServerAdmin.Structures objects of 001_Isam by reflection (ctree-engine does not depend on isam).
 * Part of stubs/ctree-engine.
 */
package ctree.engine;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

class MonitorStructs {

    /** Loads a class such as "ServerMonitor.Structures$GSMS" with the loader of the calling object. */
    static Class<?> type(Object self, String name) {
        ClassLoader loader = self != null ? self.getClass().getClassLoader() : null;
        if (loader == null) {
            loader = Thread.currentThread().getContextClassLoader();
        }
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(name, ex);
        }
    }

    /** A new object through its no-argument constructor. */
    static Object create(Object self, String name) {
        try {
            return type(self, name).getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(name, ex);
        }
    }

    /** A new object through its only constructor. */
    static Object construct(Class<?> c, Object... args) {
        try {
            Constructor<?> ctor = c.getConstructors()[0];
            Class<?>[] types = ctor.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(args[i], types[i]);
            }
            return ctor.newInstance(values);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(c.getName(), ex);
        }
    }

    static Object array(Class<?> c, int length) {
        return Array.newInstance(c, length);
    }

    /** Sets a public field, converting the number to the field's type. */
    static void set(Object o, String field, Object value) {
        try {
            Field f = o.getClass().getField(field);
            f.set(o, convert(value, f.getType()));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(field, ex);
        }
    }

    static Object get(Object o, String field) {
        try {
            return o.getClass().getField(field).get(o);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(field, ex);
        }
    }

    static String getString(Object o, String field) {
        return o == null ? null : (String) get(o, field);
    }

    private static Object convert(Object value, Class<?> type) {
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
            } else if (type == char.class) {
                return (char) n.intValue();
            }
        }
        return value;
    }
}
