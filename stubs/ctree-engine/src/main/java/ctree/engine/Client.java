/*
 * Stand-in for the c-tree client library's connection to the server (the real library cannot be
 * had). Part of stubs/ctree-engine. Every native trampoline of stubs/ctree-native, and the
 * CtreeDb stand-in, hands its call here; it goes to the server stand-in (Server) on this
 * machine's loopback, port ctree.server.port (default 5597), over one connection per thread.
 * Structures go as Struct; arrays, StringBuilders and structures handed in get back what the
 * server left in them. When no server answers, the call fails with ASKY_ERR (133).
 */
package ctree.engine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.Cleaner;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class Client {

    /** c-tree's "could not connect to the server". */
    public static final int ASKY_ERR = 133;

    private static final String ID = ProcessHandle.current().pid() + "-" + System.nanoTime();
    private static final Cleaner CLEANER = Cleaner.create();
    private static final ThreadLocal<Connection> CONNECTION = new ThreadLocal<>();
    private static final ThreadLocal<int[]> ERROR = ThreadLocal.withInitial(() -> new int[1]);
    private static final Map<Object, Long> SELVES = Collections.synchronizedMap(new WeakHashMap<>());
    private static Connection control;
    private static long selves;

    private Client() {
    }

    private static final class Connection {
        final Socket socket;
        final ObjectOutputStream out;
        final ObjectInputStream in;

        Connection(String kind) throws IOException {
            socket = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("ctree.server.port", Server.DEFAULT_PORT));
            socket.setTcpNoDelay(true);
            out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            out.writeObject(new String[] {"ctree", ID, kind});
            out.flush();
            in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
        }
    }

    /** The error of the calling thread's last call, 0 on success. */
    public static int lastError() {
        return ERROR.get()[0];
    }

    /** Runs bridge.name(self, args...) on the server (bridge: "ctree/engine/JCtreeBridge" or with dots). */
    public static Object call(String bridge, String name, Object self, Object[] args) {
        ClassLoader loader = loader(self);
        try {
            Connection c = connection();
            Object[] sent = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                sent[i] = Struct.of(args[i]);
            }
            c.out.writeObject(new Object[] {bridge, name, id(self), sent});
            c.out.flush();
            c.out.reset();
            Object[] reply = (Object[]) c.in.readObject();
            Object r = reply[0];
            Object[] back = (Object[]) reply[2];
            for (int i = 0; i < args.length; i++) {
                copyBack(args[i], back[i], loader);
                if (r == back[i] && r instanceof Struct) {
                    r = args[i];
                }
            }
            ERROR.get()[0] = (Integer) reply[1];
            return Struct.make(r, loader);
        } catch (IOException | ClassNotFoundException e) {
            Connection c = CONNECTION.get();
            CONNECTION.remove();
            close(c);
            ERROR.get()[0] = ASKY_ERR;
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Connection connection() throws IOException {
        Connection c = CONNECTION.get();
        if (c == null) {
            synchronized (Client.class) {
                if (control == null || control.socket.isClosed()) {
                    control = new Connection("control");
                }
            }
            c = new Connection("call");
            CONNECTION.set(c);
            Connection done = c;
            CLEANER.register(Thread.currentThread(), () -> close(done));
        }
        return c;
    }

    private static void close(Connection c) {
        try {
            if (c != null) {
                c.socket.close();
            }
        } catch (IOException e) {
            // gone already
        }
    }

    private static long id(Object self) {
        if (self == null || self instanceof Class) {
            return 0;
        }
        synchronized (SELVES) {
            return SELVES.computeIfAbsent(self, k -> ++selves);
        }
    }

    private static ClassLoader loader(Object self) {
        Class<?> c = self instanceof Class ? (Class<?>) self : self != null ? self.getClass() : Client.class;
        return c.getClassLoader() != null ? c.getClassLoader() : ClassLoader.getSystemClassLoader();
    }

    /** What the server left in an array, StringBuilder or structure handed in. */
    private static void copyBack(Object arg, Object back, ClassLoader loader) throws ReflectiveOperationException {
        if (arg instanceof StringBuilder) {
            ((StringBuilder) arg).setLength(0);
            ((StringBuilder) arg).append((StringBuilder) back);
        } else if (back instanceof Struct && !(arg instanceof Object[])) {
            ((Struct) back).fill(arg, loader);
        } else if (arg != null && arg.getClass().isArray() && !(arg instanceof Object[])) {
            System.arraycopy(back, 0, arg, 0, java.lang.reflect.Array.getLength(arg));
        }
    }
}
