/*
 * Stand-in for the c-tree client library: builds, fills and reads the ServerMonitor.Structures and
 * ServerAdmin.Structures objects of 001_Isam as Struct, which the client makes into the real
 * objects and back (ctree-engine does not depend on isam).
 * Part of stubs/ctree-engine.
 */
package ctree.engine;


class MonitorStructs {

    /** A new object (no-argument constructor) of a class such as "ServerMonitor.Structures$GSMS", built by the client. */
    static Object create(Object self, String name) {
        return new Struct(name);
    }

    /** A new object through its constructor with these arguments. */
    static Object construct(String type, Object... args) {
        Struct s = new Struct(type);
        s.args = args;
        return s;
    }

    /** An array of these objects. */
    static Object array(String type, Object[] items) {
        return Struct.array(type, items);
    }

    /** Sets a public field (the client converts the number to the field's type). */
    static void set(Object o, String field, Object value) {
        ((Struct) o).fields.put(field, value);
    }

    static Object get(Object o, String field) {
        return ((Struct) o).fields.get(field);
    }

    static String getString(Object o, String field) {
        return o == null ? null : (String) get(o, field);
    }
}
