/*
 * Stand-in for the c-tree SQL server (stubs/ctree-sqlserver): listens on
 * localhost, speaks the c-tree SQL wire protocol of the ctree.jdbc driver and
 * hands the SQL to an embedded H2 database, one folder per c-tree database
 * under the data directory.
 *
 * Start: java -cp <classes>:<h2.jar> ctree.sqlserver.CtreeSqlServer
 *        [-port 6597] [-data ctree-data] [-user ADMIN] [-password ADMIN]
 * (or the system properties ctree.port, ctree.data, ctree.user, ctree.password).
 */
package ctree.sqlserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class CtreeSqlServer {

    final File dataDir;
    final String user;
    final String password;
    String debugFlags = "NNNNNNNNNNNNN";
    private final int port;
    private ServerSocket socket;
    private final Set<String> installed = new HashSet<>();
    /** Users made with CREATE USER (name, password), kept in <data>/users.properties for all databases. */
    private final Properties users = new Properties();

    public CtreeSqlServer(int port, File dataDir, String user, String password) {
        this.port = port;
        this.dataDir = dataDir;
        this.user = user;
        this.password = password;
    }

    /** Binds the port on localhost and starts accepting; returns the bound port. */
    public synchronized int start() throws IOException {
        dataDir.mkdirs();
        Catalog.server = this;
        File f = new File(dataDir, "users.properties");
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                users.load(in);
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "ctree-sqlserver-" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = socket.accept();
                s.setTcpNoDelay(true);
                Thread t = new Thread(new Session(this, s), "ctree-session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // socket closed: stop accepting
        }
    }

    /** The password of a user made with CREATE USER, or null. */
    String password(String name) {
        synchronized (users) {
            return users.getProperty(name);
        }
    }

    List<String> userNames() {
        synchronized (users) {
            List<String> names = new ArrayList<>(users.stringPropertyNames());
            Collections.sort(names);
            return names;
        }
    }

    boolean addUser(String name, String pw) {
        synchronized (users) {
            if (users.containsKey(name)) {
                return false;
            }
            users.setProperty(name, pw);
            return saveUsers();
        }
    }

    boolean dropUser(String name) {
        synchronized (users) {
            return users.remove(name) != null && saveUsers();
        }
    }

    private boolean saveUsers() {
        try (FileOutputStream out = new FileOutputStream(new File(dataDir, "users.properties"))) {
            users.store(out, "c-tree SQL server stand-in: users made with CREATE USER");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens (creating when needed) the H2 database of a c-tree database. */
    Connection openDatabase(String db) throws SQLException {
        File dir = new File(dataDir, db);
        dir.mkdirs();
        String url = "jdbc:h2:file:" + new File(dir, db).getAbsolutePath() + ";DATABASE_TO_LOWER=TRUE";
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.setAutoCommit(false);
        synchronized (installed) {
            if (installed.add(db)) {
                Catalog.install(c, user);
            }
        }
        return c;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("ctree.port", 6597);
        String data = System.getProperty("ctree.data", "ctree-data");
        String user = System.getProperty("ctree.user", "ADMIN");
        String password = System.getProperty("ctree.password", "ADMIN");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
            case "-port": port = Integer.parseInt(args[i + 1]); break;
            case "-data": data = args[i + 1]; break;
            case "-user": user = args[i + 1]; break;
            case "-password": password = args[i + 1]; break;
            default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        CtreeSqlServer server = new CtreeSqlServer(port, new File(data), user, password);
        int bound = server.start();
        System.out.println("c-tree SQL server stand-in listening on localhost:" + bound + ", data in "
                + new File(data).getAbsolutePath());
        Thread.currentThread().join();
    }
}
