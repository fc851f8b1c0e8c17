/*
 * Stand-in for the c-tree server process (the real server cannot be had). Part of stubs/ctree-engine.
 * Holds the one state of the server (Engine, ServerState, AdminTables, the monitor) and serves
 * the calls that the client library stand-in (Client) sends on this machine's loopback:
 *
 *   java -jar ctree-engine-1.0.jar [-port 5597] [-dir DIR]
 *
 * Protocol (Java serialization, one stream each way): a client process opens one control
 * connection, String[] {"ctree", clientId, "control"}, and one call connection per client thread,
 * String[] {"ctree", clientId, "call"}. A call is Object[] {bridge class, native name, self id,
 * arguments (structures as Struct)}; the reply Object[] {result, error, arguments after the call}.
 * When a client's control connection closes, its instances are logged off and unregistered.
 */
package ctree.engine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Server {

    /** The port when none is set (system property ctree.server.port). */
    public static final int DEFAULT_PORT = 5597;

    private static ServerSocket listener;
    private static Thread acceptor;
    /** The objects that stand for the clients' JCtree, CtreeMonitor and CtreeAdmin objects. */
    private static final Map<String, Object> SELVES = new HashMap<>();

    private Server() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = DEFAULT_PORT;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-dir")) {
                System.setProperty("ctree.engine.dir", new File(args[i + 1]).getAbsolutePath());
            }
        }
        System.out.println("c-tree server stand-in FAIRCOMS on localhost port " + start(port));
        acceptor.join();
    }

    /**
     * Starts serving on a port of this machine's loopback (0: a free one) and points this JVM's
     * clients at it (ctree.server.port); a second call returns the port already served.
     */
    public static synchronized int start(int port) throws IOException {
        if (listener == null) {
            listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            acceptor = new Thread(Server::accept, "ctree-server");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        System.setProperty("ctree.server.port", String.valueOf(listener.getLocalPort()));
        return listener.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try {
                Socket s = listener.accept();
                Thread t = new Thread(() -> serve(s), "ctree-server-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        String client = null;
        boolean control = false;
        try (Socket socket = s) {
            socket.setTcpNoDelay(true);
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            out.flush();
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
            String[] hello = (String[]) in.readObject();
            client = hello[1];
            control = hello[2].equals("control");
            Engine.TS.get().client = client;
            if (control) {
                in.read();
                return;
            }
            while (true) {
                Object[] call = (Object[]) in.readObject();
                Object[] args = (Object[]) call[3];
                Object r = call((String) call[0], (String) call[1], self(client, (Long) call[2]), args);
                out.writeObject(new Object[] {r, Engine.lastError(), args});
                out.flush();
                out.reset();
            }
        } catch (IOException | ClassNotFoundException e) {
            // the client has gone
        } finally {
            if (control) {
                drop(client);
            }
        }
    }

    /** One native call, as the client library's trampolines made it: quiesce, call, count, error. */
    static Object call(String bridge, String name, Object self, Object[] args) {
        Engine.setError(0);
        long t = ServerState.begin(name);
        Object r = null;
        boolean called = false;
        if (Engine.lastError() == 0) {
            try {
                r = invoke(bridge.replace('/', '.'), name, self, args);
                called = true;
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (ReflectiveOperationException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (!called && Engine.lastError() == 0) {
            Engine.setError(999);   // bridge missing or failed
        }
        ServerState.end(name, t);
        return r;
    }

    /** A public static method of a ctree.engine class, with self as its first argument or without it. */
    private static Object invoke(String bridge, String name, Object self, Object[] args) throws ReflectiveOperationException {
        if (!bridge.startsWith("ctree.engine.")) {
            throw new ClassNotFoundException(bridge);
        }
        for (Method m : Class.forName(bridge).getMethods()) {
            int n = m.getParameterCount();
            if (!m.getName().equals(name) || n != args.length + 1 && n != args.length) {
                continue;
            }
            int skip = n - args.length;
            Object[] values = new Object[n];
            if (skip == 1) {
                values[0] = self;
            }
            for (int i = 0; i < args.length; i++) {
                values[i + skip] = Struct.convert(args[i], m.getParameterTypes()[i + skip]);
            }
            return m.invoke(null, values);
        }
        throw new NoSuchMethodException(bridge + "." + name);
    }

    private static Object self(String client, long id) {
        if (id == 0) {
            return null;
        }
        synchronized (SELVES) {
            return SELVES.computeIfAbsent(client + "#" + id, k -> new Object());
        }
    }

    /** Logs off and unregisters the instances of a client process that has gone. */
    private static void drop(String client) {
        List<Engine.Instance> gone = new ArrayList<>();
        synchronized (Engine.SYNC) {
            for (Iterator<Map.Entry<String, Engine.Instance>> it = Engine.INSTANCES.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Engine.Instance> e = it.next();
                if (e.getKey().startsWith(client + "/")) {
                    gone.add(e.getValue());
                    it.remove();
                }
            }
        }
        for (Engine.Instance i : gone) {
            MonitorKill.kill(i);
        }
        synchronized (SELVES) {
            SELVES.keySet().removeIf(k -> k.startsWith(client + "#"));
        }
    }
}
