/*
 * Stand-in for the c-tree SQL server (stubs/ctree-sqlserver): one client
 * connection. Reads the framed requests (control packet, 64-byte header,
 * body), answers netinit, the RemAttach login (challenge, SHA-512 answer),
 * and the netfns calls Exec, Describe, DescribeParam, Fetch, TmExec, GetData
 * and PutData, doing the SQL work in the H2 database of the c-tree database.
 */
package ctree.sqlserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Session implements Runnable {

    private static final int SERVER_VERSION = 956302712;
    // ClRqTypes methods
    private static final int PREPARE = 0, EXECUTE = 1, CLOSE = 6, COMMIT = 11, ABORT = 12, MARK_ABORT = 13,
            EXECDIRECTBATCH = 22, EXECBATCH = 23, EXECDIRECT1 = 25, OPEN1 = 26;
    private static final int LOB_LENGTH = 65535;
    private static final Pattern INSERT = Pattern.compile("^\\s*insert\\s+into\\s+([^\\s(]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern CREATE_TABLE = Pattern.compile("^\\s*create\\s+table\\s+([^\\s(]+)", Pattern.CASE_INSENSITIVE);

    private final CtreeSqlServer server;
    private final Socket socket;
    private String db = "ctreesql";
    private byte[] challenge;
    private String loginUser = "";
    private Connection conn;
    private long lastRowid;
    private Emulation emu;
    private static final Pattern NO_SCHEMA = Pattern.compile("Schema \"([^\"]+)\" not found");
    private final Map<String, Stmt> stmts = new HashMap<>();

    /** A statement of the client, keyed by its UUID. */
    private static final class Stmt {
        String sql;
        PreparedStatement ps;
        Statement st;
        ResultSet rs;
        ResultSetMetaData md;
        long fetched;
        Object[] lobs;
        String[] names;
        List<Integer> pending = new ArrayList<>();
        int[] types;
        ByteArrayOutputStream lobData;
        boolean lobStarted;
    }

    /** The parameter data area a request carries. */
    private static final class DA {
        int nCols;
        int nRows;
        int[] hostTypes;
        int[][] ind;
        Object[][] values;
    }

    /** The transaction handle echoed in every answer. */
    private static final class TmHdl {
        String user;
        int isolation;
        int flags;
        int level;
        byte[] uuid;
    }

    Session(CtreeSqlServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] hdr = new byte[64];
            while (true) {
                in.readFully(new byte[4]);
                in.readFully(hdr);
                ByteBuffer h = ByteBuffer.wrap(hdr);
                int len = h.getInt(4);
                int reqId = h.getInt(12);
                int nameLen = Math.min(Math.max(h.getInt(16), 0), 32);
                String name = new String(hdr, 20, nameLen, StandardCharsets.US_ASCII).replace("\0", "").trim();
                int proc = h.getInt(56);
                byte[] body = new byte[len];
                in.readFully(body);
                byte[] answer = dispatch(name, proc, body);
                ByteBuffer r = ByteBuffer.allocate(68 + answer.length);
                r.put(new byte[] {1, 0, 0, 0});
                r.putInt(0).putInt(answer.length).putInt(SERVER_VERSION).putInt(reqId).putInt(32);
                r.put(Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 32));
                r.putInt(10).putInt(proc).putInt(0);
                r.put(answer);
                out.write(r.array());
                out.flush();
            }
        } catch (EOFException e) {
            // client went away
        } catch (IOException e) {
            // connection broken
        } finally {
            close();
        }
    }

    private void close() {
        try {
            if (conn != null) {
                conn.rollback();
                conn.close();
            }
        } catch (SQLException e) {
            // closing anyway
        }
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private byte[] dispatch(String iface, int proc, byte[] body) throws IOException {
        Wire.In in = new Wire.In(body);
        Wire.Out out = new Wire.Out();
        if (iface.equalsIgnoreCase("netinit")) {
            String name = in.str();
            int semi = name.indexOf(';');
            if (semi >= 0) {
                name = name.substring(0, semi);
            }
            if (!name.isEmpty()) {
                db = name.toLowerCase();
            }
            return out.i(0).bytes();
        }
        if (iface.equals("netfns") && proc == 1) {
            return attach(in, body.length);
        }
        int method = in.i();
        TmHdl tm = readTm(in);
        switch (iface + proc) {
        case "netfns10":
            exec(method, tm, in, out);
            break;
        case "netfns6":
        case "netfns7":
            describe(proc == 7, tm, in, out);
            break;
        case "netfns15":
            fetch(tm, in, out);
            break;
        case "netfns8":
            tmExec(method, tm, out);
            break;
        case "netfns4":
            getData(tm, in, out);
            break;
        case "netfns11":
            putData(tm, in, out);
            break;
        default:
            // fcfns dump/deploy and unused calls: not supported
            writeTm(out, tm);
            out.i(-20000).i(-1);
            break;
        }
        return out.bytes();
    }

    // ---------------------------------------------------------------- login

    private byte[] attach(Wire.In in, int length) throws IOException {
        Wire.Out out = new Wire.Out();
        if (challenge != null && length == 71) {
            byte[] answer = in.bytes(64);
            byte[] ch = challenge;
            String user = loginUser.equalsIgnoreCase(server.user) ? server.user.toLowerCase() : loginUser.toLowerCase();
            String pw = loginUser.equalsIgnoreCase(server.user) ? server.password : server.password(user);
            challenge = null;
            if (pw == null || !MessageDigest.isEqual(answer, expectedAnswer(ch, pw))) {
                writeCa(out, -17451, "Invalid password or user name", "28000", 0, 0);
                return out.i(-17451).bytes();
            }
            try {
                conn = server.openDatabase(db);
                try (Statement st = conn.createStatement()) {
                    st.execute("create schema if not exists \"" + user + "\"");
                    st.execute("set schema \"" + user + "\"");
                    st.execute("set schema_search_path \"" + user + "\", admin, public");
                }
                conn.commit();
                emu = new Emulation(server, conn, user, db);
            } catch (SQLException e) {
                writeError(out, e, "");
                return out.i(-20000).bytes();
            }
            writeCa(out, 0, null, null, 0, 0);
            return out.i(0).bytes();
        }
        db = in.str().toLowerCase();
        loginUser = in.str();
        challenge = new byte[68];
        new SecureRandom().nextBytes(challenge);
        challenge[0] = 2;
        challenge[1] = 8;
        challenge[2] = 0;
        challenge[3] = 0;
        return challenge.clone();
    }

    private static byte[] expectedAnswer(byte[] ch, String password) {
        try {
            String pw = password.length() >= 64 ? password.substring(0, 63) : password;
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(ch, 4, 32);
            md.update(pw.getBytes());
            byte[] first = md.digest();
            md.reset();
            md.update(first);
            md.update(ch, 36, 32);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- handles

    private TmHdl readTm(Wire.In in) throws IOException {
        TmHdl t = new TmHdl();
        t.user = in.str();
        t.isolation = in.i();
        t.flags = in.i();
        t.level = in.i();
        t.uuid = in.bytes(16);
        return t;
    }

    private void writeTm(Wire.Out out, TmHdl t) throws IOException {
        out.str(t.user).i(t.isolation).i(t.flags).i(t.level).raw(t.uuid);
    }

    private static String readUuid(Wire.In in) throws IOException {
        int high = in.i();
        int low = in.i();
        in.i();
        in.bytes(4);
        return high + "/" + low;
    }

    /** SQLCA: sqlcode, the error strings when negative, sqlerrd[8], sqlwarn, cost, command and dynamic function. */
    private static void writeCa(Wire.Out out, int code, String msg, String state, int rows, int position)
            throws IOException {
        out.i(code);
        if (code < 0) {
            out.i(0).str(msg).str(state).str("").str("").str("").str("");
        }
        int[] errd = new int[8];
        errd[2] = rows;
        errd[3] = rows;
        errd[4] = position;
        for (int v : errd) {
            out.i(v);
        }
        out.str("").i(0).i(0).str("").str("");
    }

    private void writeError(Wire.Out out, Exception x, String sql) throws IOException {
        SQLException e = x instanceof SQLException ? (SQLException) x : new SQLException(x.toString(), "HY000", -20000);
        writeCa(out, ctreeCode(e), message(e), e.getSQLState() == null ? "HY000" : e.getSQLState(), 0,
                errorPosition(e, sql));
    }

    /** The c-tree error number for an H2 error. */
    static int ctreeCode(SQLException e) {
        if (e.getErrorCode() < 0) {
            return e.getErrorCode();
        }
        if (e.getCause() instanceof SQLException && ((SQLException) e.getCause()).getErrorCode() < 0) {
            return ((SQLException) e.getCause()).getErrorCode();
        }
        switch (e.getErrorCode()) {
        case 42101: case 90038: return -20041;  // table or view exists
        case 42111: return -20028;  // index exists
        case 90045: return -17018;  // constraint exists
        case 42102: case 42104: return -20005;  // table or view not found
        case 42122: return -20003;  // column not found
        case 42000: case 42001: return -20003;  // syntax error
        case 23505: return -17002;  // duplicate key
        default: return -20000;
        }
    }

    private static String message(SQLException e) {
        String m = e.getMessage() == null ? "" : e.getMessage();
        int cut = m.indexOf("; SQL statement:");
        if (cut > 0) {
            m = m.substring(0, cut);
        }
        return m.replaceAll("\\s*\\[[0-9]+-[0-9]+\\]$", "");
    }

    /** 1-based position of the error in the client's SQL text, from H2's [*] marker. */
    private static int errorPosition(SQLException e, String sql) {
        String m = e.getMessage();
        int mark = m == null ? -1 : m.indexOf("[*]");
        if (mark < 0 || sql == null) {
            return 0;
        }
        int start = m.lastIndexOf('"', mark);
        int q = m.indexOf("statement \"");
        if (q >= 0 && q < mark) {
            start = q + "statement ".length();
        }
        String before = m.substring(start + 1, mark);
        String tail = before.length() > 12 ? before.substring(before.length() - 12) : before;
        int at = sql.toLowerCase().indexOf(tail.toLowerCase());
        return at >= 0 ? at + tail.length() + 1 : Math.min(before.length() + 1, sql.length());
    }

    // ---------------------------------------------------------------- data areas

    private static DA readDA(Wire.In in) throws IOException {
        in.i();
        in.i();
        int n = in.i();
        if (n == 0) {
            return null;
        }
        DA da = new DA();
        da.nCols = n;
        in.i();
        da.hostTypes = new int[n];
        for (int i = 0; i < n; i++) {
            da.hostTypes[i] = in.i();
        }
        for (int k = 0; k < 2; k++) {
            if (in.i() != 0) {
                for (int i = 0; i < n; i++) {
                    in.i();
                }
            }
        }
        da.nRows = in.i();
        for (int i = 0; i < n; i++) {
            in.i();
        }
        da.ind = new int[n][da.nRows];
        da.values = new Object[n][da.nRows];
        for (int c = 0; c < n; c++) {
            for (int r = 0; r < da.nRows; r++) {
                da.ind[c][r] = in.i();
            }
        }
        for (int c = 0; c < n; c++) {
            for (int r = 0; r < da.nRows; r++) {
                if (da.ind[c][r] != -1) {
                    da.values[c][r] = in.value(da.hostTypes[c]);
                }
            }
        }
        return da;
    }

    private static boolean isLob(int hostType) {
        return hostType == 14 || hostType == 15 || hostType == 22 || hostType == 23 || hostType == 24;
    }

    /** Binds row r of the data area. */
    private static void bind(Stmt s, DA da, int r, int nParams) throws SQLException {
        for (int c = 0; c < nParams; c++) {
            s.ps.setObject(c + 1, da.ind[c][r] == -1 ? null : da.values[c][r]);
        }
    }

    /**
     * A LOB parameter with indicator -1 is NULL or has its data sent by PutData after EXECUTE (last
     * parameter first); the statement waits for that data, with NULL bound meanwhile.
     */
    private static void awaitLobs(Stmt s, DA da) {
        s.pending.clear();
        for (int c = 0; c < da.nCols; c++) {
            if (da.ind[c][0] == -1 && isLob(da.hostTypes[c])) {
                s.pending.add(0, c);
            }
        }
        s.types = da.hostTypes;
        s.lobData = new ByteArrayOutputStream();
        s.lobStarted = false;
    }

    // ---------------------------------------------------------------- exec

    private void exec(int method, TmHdl tm, Wire.In in, Wire.Out out) throws IOException {
        String key = readUuid(in);
        in.str();
        in.i();
        String sql = in.str();
        in.i();
        DA da = readDA(in);
        writeTm(out, tm);
        Stmt s = stmts.get(key);
        long count = 0;
        int[] counts = null;
        try {
            if (method != PREPARE && method != EXECDIRECT1 && method != EXECDIRECTBATCH && s == null) {
                throw new SQLException("Statement not prepared", "HY010", -20000);
            }
            flushPending();
            switch (method) {
            case PREPARE:
                closeStmt(stmts.remove(key));
                s = new Stmt();
                s.sql = sql;
                String h2p = h2(sql);
                s.ps = conn.prepareStatement(h2p);
                s.md = columns(s.ps.getMetaData());
                stmts.put(key, s);
                emu.writePlan(sql, h2p);
                break;
            case EXECDIRECT1:
                closeStmt(stmts.remove(key));
                s = new Stmt();
                s.sql = sql;
                stmts.put(key, s);
                if (emu.run(sql)) {
                    break;
                }
                String h2 = h2(sql);
                s.st = conn.createStatement();
                if (execute(s.st, h2) && columns(s.st.getResultSet().getMetaData()) != null) {
                    s.rs = s.st.getResultSet();
                    s.md = s.rs.getMetaData();
                } else {
                    count = Math.max(s.st.getUpdateCount(), 0);
                    s.st.close();
                    s.st = null;
                    noteInsert(h2);
                }
                emu.writePlan(sql, h2);
                break;
            case EXECUTE:
                if (s.md != null) {
                    // a call with a result set runs on OPEN1
                    if (da != null) {
                        bind(s, da, 0, da.nCols);
                    }
                    break;
                }
                if (da != null) {
                    bind(s, da, 0, da.nCols);
                    awaitLobs(s, da);
                }
                if (!s.pending.isEmpty()) {
                    // sqlerrd[2] not 0: the client sends the data of its streamed parameters
                    count = 1;
                } else {
                    count = runPrepared(s);
                }
                break;
            case OPEN1:
                closeCursor(s);
                if (da != null) {
                    bind(s, da, 0, da.nCols);
                }
                if (s.ps != null) {
                    s.rs = s.ps.executeQuery();
                } else {
                    s.st = conn.createStatement();
                    s.rs = s.st.executeQuery(h2(s.sql));
                }
                s.md = s.rs.getMetaData();
                s.fetched = 0;
                break;
            case CLOSE:
                closeCursor(s);
                break;
            case EXECDIRECTBATCH:
                counts = new int[da.nRows];
                try (Statement st = conn.createStatement()) {
                    for (int r = 0; r < da.nRows; r++) {
                        String h = (String) da.values[0][r];
                        if (emu.run(h)) {
                            continue;
                        }
                        h = h2(h);
                        execute(st, h);
                        counts[r] = Math.max(st.getUpdateCount(), 0);
                        noteInsert(h);
                    }
                }
                break;
            case EXECBATCH:
                for (int r = 0; r < da.nRows; r++) {
                    bind(s, da, r, da.nCols - 1);
                    s.ps.addBatch();
                }
                counts = s.ps.executeBatch();
                break;
            default:
                throw new SQLException("Method " + method + " not supported", "HYC00", -20000);
            }
        } catch (SQLException | RuntimeException e) {
            out.i(-1).i(0);
            writeError(out, e, sql != null && !sql.isEmpty() ? sql : s == null ? "" : s.sql);
            out.i(0);
            return;
        }
        out.i(0).i(0);
        if (counts == null) {
            out.i(0).i(0);
        } else {
            // the row counts come back in the last (output) column of the data area
            int n = da.nCols;
            out.i(n).i(n);
            for (int c = 0; c < n; c++) {
                out.i(c == n - 1 ? 1 : 0);
            }
            for (int r = 0; r < da.nRows; r++) {
                out.i(0);
            }
            int ht = da.hostTypes[n - 1];
            for (int r = 0; r < da.nRows; r++) {
                out.value(ht == 3 || ht == 4 || ht == 11 || ht == 16 ? ht : 4, r < counts.length ? counts[r] : -3);
            }
            count = counts.length;
        }
        writeCa(out, 0, null, null, (int) count, 0);
        out.i(0);
    }

    /** The statement in H2's SQL, with hex texts for binary columns as binary literals. */
    private String h2(String sql) {
        return Dialect.translate(sql, lastRowid, this::tableColumns);
    }

    private Map<String, Boolean> tableColumns(String owner, String table) {
        Map<String, Boolean> cols = new LinkedHashMap<>();
        try (PreparedStatement ps = conn.prepareStatement("select column_name, data_type, is_identity from information_schema.columns"
                + " where table_schema = ? and table_name = ? and is_visible order by ordinal_position")) {
            ps.setString(1, owner == null ? conn.getSchema() : owner);
            ps.setString(2, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    cols.put(rs.getString(1), "YES".equals(rs.getString(3)) ? null
                            : rs.getString(2).toUpperCase().startsWith("BINARY"));
                }
            }
        } catch (SQLException e) {
            return null;
        }
        return cols;
    }

    /** Runs a statement; a CREATE for an owner that has no schema yet creates it first, as c-tree owners need none. */
    private boolean execute(Statement st, String h2) throws SQLException {
        try {
            return st.execute(h2);
        } catch (SQLException e) {
            Matcher m = NO_SCHEMA.matcher(String.valueOf(e.getMessage()));
            if (e.getErrorCode() != 90079 || !h2.trim().toLowerCase().startsWith("create") || !m.find()) {
                throw e;
            }
            st.execute("create schema \"" + m.group(1).replace("\"", "\"\"") + "\"");
            return st.execute(h2);
        }
    }

    /** The result columns, or null when there are none (a procedure without result set has one NULL column in H2). */
    private static ResultSetMetaData columns(ResultSetMetaData md) throws SQLException {
        if (md == null || md.getColumnCount() == 0
                || (md.getColumnCount() == 1 && md.getColumnType(1) == Types.NULL)) {
            return null;
        }
        return md;
    }

    private long runPrepared(Stmt s) throws SQLException {
        if (s.ps.execute() && columns(s.ps.getResultSet().getMetaData()) != null) {
            s.rs = s.ps.getResultSet();
            s.md = s.rs.getMetaData();
            return 0;
        }
        noteInsert(s.sql);
        return Math.max(s.ps.getUpdateCount(), 0);
    }

    /** Remembers the rowid of the last inserted row for last_rowid(); a new table gets a rowid column of its own that no key changes. */
    private void noteInsert(String sql) {
        Matcher c = CREATE_TABLE.matcher(sql);
        if (c.find()) {
            try (Statement st = conn.createStatement()) {
                st.execute("alter table " + c.group(1) + " add column if not exists ctrowid bigint invisible"
                        + " default next value for ctcat.rowids");
            } catch (SQLException e) {
                // not created: no rowid
            }
        }
        Matcher m = INSERT.matcher(sql);
        if (m.find()) {
            try (Statement st = conn.createStatement();
                 ResultSet rs = st.executeQuery("select max(ctrowid) from " + m.group(1))) {
                if (rs.next()) {
                    lastRowid = rs.getLong(1);
                }
            } catch (SQLException e) {
                // not a plain table: no rowid
            }
        }
    }

    /** Runs a statement still waiting for LOB data, with NULL for what never came: the request after it is no PutData. */
    private void flushPending() throws SQLException {
        for (Stmt s : stmts.values()) {
            if (!s.pending.isEmpty()) {
                s.pending.clear();
                runPrepared(s);
            }
        }
    }

    private static void closeCursor(Stmt s) throws SQLException {
        if (s.rs != null) {
            s.rs.close();
            s.rs = null;
        }
        if (s.st != null) {
            s.st.close();
            s.st = null;
        }
    }

    private static void closeStmt(Stmt s) throws SQLException {
        if (s != null) {
            closeCursor(s);
            if (s.ps != null) {
                s.ps.close();
            }
        }
    }

    // ---------------------------------------------------------------- describe

    private static int hostType(int jdbcType) {
        switch (jdbcType) {
        case Types.CHAR: case Types.NCHAR: return 1;
        case Types.CLOB: case Types.NCLOB: case Types.LONGVARCHAR: case Types.LONGNVARCHAR: return 14;
        case Types.BLOB: case Types.LONGVARBINARY: return 15;
        case Types.BINARY: return 12;
        case Types.VARBINARY: return 26;
        case Types.INTEGER: return 4;
        case Types.SMALLINT: return 3;
        case Types.TINYINT: return 11;
        case Types.BIGINT: return 16;
        case Types.REAL: return 5;
        case Types.FLOAT: case Types.DOUBLE: return 6;
        case Types.NUMERIC: case Types.DECIMAL: return 2;
        case Types.BOOLEAN: case Types.BIT: return 13;
        case Types.DATE: return 7;
        case Types.TIME: case Types.TIME_WITH_TIMEZONE: return 9;
        case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 10;
        default: return 21;
        }
    }

    private static int length(int hostType, int precision) {
        switch (hostType) {
        case 1: case 21: return Math.min(Math.max(precision, 1), 8192) + 1;
        case 12: case 26: return Math.min(Math.max(precision, 1), 8192);
        case 14: case 15: case 22: case 23: return LOB_LENGTH;
        case 4: case 5: return 4;
        case 3: return 2;
        case 11: case 13: return 1;
        case 16: case 6: return 8;
        case 2: return 17;
        case 7: return 4;
        case 9: return 8;
        case 10: return 12;
        default: return 4;
        }
    }

    private void describe(boolean params, TmHdl tm, Wire.In in, Wire.Out out) throws IOException {
        String key = readUuid(in);
        if (!params) {
            in.str();
        }
        in.i();
        in.str();
        if (!params) {
            in.i();
        }
        in.i();
        in.i();
        int capacity = in.i();
        int varnm = in.i();
        writeTm(out, tm);
        Stmt s = stmts.get(key);
        int n = 0;
        int[] types = null;
        int[] prec = null;
        int[] scale = null;
        int[] nullable = null;
        String[] names = null;
        String[] tables = null;
        try {
            if (s != null && !params && s.md != null) {
                ResultSetMetaData md = s.md;
                n = md.getColumnCount();
                types = new int[n];
                prec = new int[n];
                scale = new int[n];
                nullable = new int[n];
                names = new String[n];
                tables = new String[n];
                for (int i = 0; i < n; i++) {
                    types[i] = hostType(md.getColumnType(i + 1));
                    prec[i] = Catalog.odbcinfo(Catalog.ctype(md.getColumnTypeName(i + 1)), md.getPrecision(i + 1), "precision");
                    scale[i] = md.getScale(i + 1);
                    nullable[i] = md.isNullable(i + 1) == ResultSetMetaData.columnNoNulls ? 0 : 1;
                    names[i] = md.getColumnLabel(i + 1);
                    tables[i] = md.getTableName(i + 1);
                }
                s.names = names;
            } else if (s != null && params && s.ps != null) {
                ParameterMetaData pm = s.ps.getParameterMetaData();
                n = pm.getParameterCount();
                types = new int[n];
                prec = new int[n];
                scale = new int[n];
                nullable = new int[n];
                names = new String[n];
                tables = new String[n];
                for (int i = 0; i < n; i++) {
                    // LOB parameters as BLOB / CLOB, which setBlob / setClob need (H2 has no LVARBINARY / LVARCHAR of its own)
                    int t = pm.getParameterType(i + 1);
                    types[i] = t == Types.BLOB ? 22 : t == Types.CLOB ? 23 : hostType(t);
                    prec[i] = pm.getPrecision(i + 1);
                    scale[i] = pm.getScale(i + 1);
                    nullable[i] = pm.isNullable(i + 1) == ParameterMetaData.parameterNoNulls ? 0 : 1;
                    names[i] = "";
                    tables[i] = "";
                }
            }
        } catch (SQLException | RuntimeException e) {
            out.i(-1).i(0);
            writeError(out, e, s == null ? "" : s.sql);
            out.i(0);
            return;
        }
        out.i(0).i(0);
        if (n > capacity) {
            // too small: the client grows its area to -nvars and asks again
            out.i(0).i(-n).i(0);
        } else {
            out.i(n).i(n);
            for (int i = 0; i < n; i++) {
                out.i(types[i]);
            }
            for (int i = 0; i < n; i++) {
                out.i(Math.min(prec[i], Integer.MAX_VALUE));
            }
            for (int i = 0; i < n; i++) {
                out.i(scale[i]);
            }
            for (int i = 0; i < n; i++) {
                out.i(nullable[i]);
            }
            for (int i = 0; i < n; i++) {
                out.i(length(types[i], prec[i]));
            }
            out.i(varnm);
            if (varnm != 0) {
                for (int i = 0; i < n; i++) {
                    out.str(names[i]);
                }
            }
            for (int i = 0; i < n; i++) {
                out.i(length(types[i], prec[i]));
            }
            for (int i = 0; i < n; i++) {
                out.i(length(types[i], prec[i]));
            }
            for (int k = 0; k < 7; k++) {
                // odbc flag, date interval code and precision, searchable, updatable, parameter type, verbose type
                for (int i = 0; i < n; i++) {
                    out.i(k == 3 ? 3 : k == 5 ? (params ? 1 : 0) : 0);
                }
            }
            for (int k = 0; k < 5; k++) {
                // collation, charset, base table, base column, table
                for (int i = 0; i < n; i++) {
                    out.str(k == 2 || k == 4 ? tables[i] : k == 3 ? names[i] : "");
                }
            }
        }
        writeCa(out, 0, null, null, 0, 0);
        out.i(0);
    }

    // ---------------------------------------------------------------- fetch

    private void fetch(TmHdl tm, Wire.In in, Wire.Out out) throws IOException {
        String key = readUuid(in);
        in.str();
        in.i();
        int position = in.i();
        in.str();
        in.i();
        in.i();
        in.i();
        int n = in.i();
        int[] types = new int[n];
        for (int i = 0; i < n; i++) {
            types[i] = in.i();
        }
        int max = Math.max(in.i(), 1);
        writeTm(out, tm);
        Stmt s = stmts.get(key);
        List<Object[]> rows = new ArrayList<>();
        try {
            flushPending();
            if (s == null || s.rs == null) {
                throw new SQLException("Cursor not open", "24000", -20000);
            }
            while (rows.size() < max && s.rs.next()) {
                Object[] row = new Object[n];
                for (int c = 0; c < n; c++) {
                    row[c] = read(s.rs, c + 1, types[c]);
                }
                rows.add(row);
            }
        } catch (SQLException | RuntimeException e) {
            out.i(position);
            out.i(-1).i(0);
            writeError(out, e, s == null ? "" : s.sql);
            out.i(0);
            return;
        }
        s.fetched += rows.size();
        out.i((int) s.fetched);
        if (rows.isEmpty()) {
            out.i(100).i(0);
            writeCa(out, 100, null, null, 0, 0);
            out.i(0);
            return;
        }
        int count = rows.size();
        out.i(0).i(0).i(count).i(n);
        for (int c = 0; c < n; c++) {
            for (Object[] row : rows) {
                out.i(row[c] == null ? -1 : 0);
            }
        }
        Object[] last = rows.get(count - 1);
        s.lobs = new Object[n];
        for (int c = 0; c < n; c++) {
            for (Object[] row : rows) {
                if (row[c] != null) {
                    if (isLob(types[c])) {
                        out.str("");
                    } else {
                        out.value(types[c], row[c]);
                    }
                }
            }
            if (isLob(types[c])) {
                s.lobs[c] = last[c];
            }
        }
        writeCa(out, 0, null, null, count, 0);
        out.i(0);
    }

    /** Reads a column in the Java form of the host type the client asked for. */
    private static Object read(ResultSet rs, int c, int hostType) throws SQLException {
        if (rs.getObject(c) == null) {
            return null;
        }
        switch (hostType) {
        case 12: case 26: case 15: case 22: return rs.getBytes(c);
        case 3: return rs.getShort(c);
        case 4: return rs.getInt(c);
        case 11: return rs.getByte(c);
        case 16: return rs.getLong(c);
        case 5: return rs.getFloat(c);
        case 6: return rs.getDouble(c);
        case 13: return rs.getBoolean(c);
        case 7: return rs.getObject(c, LocalDate.class);
        case 9: return rs.getObject(c, LocalTime.class);
        case 10: return rs.getObject(c, LocalDateTime.class);
        case 2: case 8: return rs.getBigDecimal(c);
        default: return rs.getString(c);
        }
    }

    // ---------------------------------------------------------------- transactions

    private void tmExec(int method, TmHdl tm, Wire.Out out) throws IOException {
        try {
            if (method == COMMIT) {
                flushPending();
                conn.commit();
                tm.flags &= ~1;
            } else if (method == ABORT) {
                for (Stmt s : stmts.values()) {
                    s.pending.clear();
                }
                conn.rollback();
                tm.flags &= ~1;
            } else if (method == MARK_ABORT) {
                tm.flags |= 1;
            }
        } catch (SQLException | RuntimeException e) {
            writeTm(out, tm);
            writeError(out, e, "");
            out.i(e instanceof SQLException ? ctreeCode((SQLException) e) : -20000);
            return;
        }
        writeTm(out, tm);
        writeCa(out, 0, null, null, 0, 0);
        out.i(0);
    }

    // ---------------------------------------------------------------- long data

    private void getData(TmHdl tm, Wire.In in, Wire.Out out) throws IOException {
        String key = readUuid(in);
        in.str();
        in.i();
        in.str();
        in.i();
        in.i();
        int hostType = in.i();
        int length = in.i();
        int position = in.i();
        String handle = in.str();
        writeTm(out, tm);
        Stmt s = stmts.get(key);
        int col = -1;
        if (s != null && s.names != null) {
            for (int i = 0; i < s.names.length; i++) {
                if (s.names[i].equalsIgnoreCase(handle)) {
                    col = i;
                }
            }
            if (col < 0 && handle.matches("\\d+")) {
                col = Integer.parseInt(handle) - 1;
            }
        }
        if (s == null || s.lobs == null || col < 0 || col >= s.lobs.length) {
            out.i(-1).i(0);
            writeCa(out, -20000, "No long data for column " + handle, "HY000", 0, 0);
            out.i(-20000);
            return;
        }
        Object v = s.lobs[col];
        byte[] all = v == null ? new byte[0] : v instanceof byte[] ? (byte[]) v
                : v.toString().getBytes(hostType == 17 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1);
        int from = Math.min(Math.max(position, 0), all.length);
        int len = Math.min(Math.max(length, 0), all.length - from);
        out.i(0).i(0).i(hostType).i(all.length - from).i(len);
        out.raw(Arrays.copyOfRange(all, from, from + len));
        out.pad(len);
        writeCa(out, 0, null, null, 0, 0);
        out.i(0);
    }

    private void putData(TmHdl tm, Wire.In in, Wire.Out out) throws IOException {
        String key = readUuid(in);
        in.str();
        in.i();
        in.str();
        in.i();
        in.i();
        int hostType = in.i();
        int length = in.i();
        in.i();
        byte[] chunk = new byte[0];
        if (length >= 0) {
            chunk = in.bin();
        }
        writeTm(out, tm);
        Stmt s = stmts.get(key);
        long count = 0;
        try {
            if (s == null || s.pending.isEmpty()) {
                flushPending();
                throw new SQLException("No parameter waits for data", "HY010", -20000);
            }
            s.lobData.write(chunk);
            if (chunk.length > 0 || !s.lobStarted) {
                s.lobStarted = true;
            } else {
                // the empty chunk after data ends this parameter; the LOB parameters of the other kind
                // (binary or text) before it in the order of sending got no data: they stay NULL
                boolean binary = hostType == 12;
                while ((s.types[s.pending.get(0)] == 15 || s.types[s.pending.get(0)] == 22) != binary
                        && s.pending.size() > 1) {
                    s.pending.remove(0);
                }
                int p = s.pending.remove(0);
                byte[] data = s.lobData.toByteArray();
                Object v = hostType == 12 ? data : new String(data,
                        hostType == 17 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1);
                s.ps.setObject(p + 1, v);
                s.lobData = new ByteArrayOutputStream();
                s.lobStarted = false;
                if (s.pending.isEmpty()) {
                    count = runPrepared(s);
                }
            }
        } catch (SQLException | RuntimeException e) {
            out.i(-1).i(0);
            writeError(out, e, s == null ? "" : s.sql);
            out.i(0);
            return;
        }
        out.i(0).i(0);
        writeCa(out, 0, null, null, (int) count, 0);
        out.i(0);
    }
}
