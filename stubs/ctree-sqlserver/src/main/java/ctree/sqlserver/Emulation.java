/*
 * Stand-in for the c-tree SQL server (stubs/ctree-sqlserver): the c-tree
 * statements H2 has no counterpart for, done by the stand-in itself with the
 * catalog tables of schema ctcat (see Catalog): users, GRANT / REVOKE,
 * procedures, functions and triggers with Java bodies (stored, never run),
 * RENAME, public synonyms, views WITH CHECK OPTION, ALTER TABLE on a table
 * that has synonyms, and the query plans of SET QUERY PLAN.
 */
package ctree.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses each statement with a small word scanner and either carries it out against H2 plus the
 * ctcat catalog tables, or returns false so the statement is left alone. Catalog writes share the
 * session connection, and run commits them only when some step also ran H2 DDL. SET QUERY PLAN
 * stores a plan-table name in planTable, which writePlan later reads. writePlan turns H2's EXPLAIN
 * text into a small node tree and writes its rows through a second, autocommitting connection.
 */
final class Emulation {

    private static final Pattern BEGIN = Pattern.compile("\\bbegin\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern END = Pattern.compile("\\bend\\b\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHECK_OPTION = Pattern.compile("\\s+with\\s+check\\s+option\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern QUERY_PLAN = Pattern.compile("set\\s+query[\\s_]+plan\\s+(on|off)(?:\\s+into\\s+(.+?))?\\s*;?",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SCHEMA_USER = Pattern.compile("set\\s+schema\\s+user\\s*;?", Pattern.CASE_INSENSITIVE);
    private static final int TEXT_ROW = 2000;
    private static final Map<String, String> PRIVILEGES = new LinkedHashMap<>();

    static {
        PRIVILEGES.put("select", "sel");
        PRIVILEGES.put("insert", "ins");
        PRIVILEGES.put("delete", "del");
        PRIVILEGES.put("update", "upd");
        PRIVILEGES.put("index", "ndx");
        PRIVILEGES.put("alter", "alt");
        PRIVILEGES.put("execute", "exe");
    }

    private final CtreeSqlServer server;
    private final Connection conn;
    private final String user;
    private final String db;
    /** The plan table of SET QUERY PLAN ON: {owner, table}, or null. */
    String[] planTable;

    Emulation(CtreeSqlServer server, Connection conn, String user, String db) {
        this.server = server;
        this.conn = conn;
        this.user = user;
        this.db = db;
    }

    static SQLException error(int code, String message) {
        return new SQLException(message, code == -20005 ? "42S02" : "42000", code);
    }

    // ---------------------------------------------------------------- a small scanner

    /** Reads words, names and punctuation of a statement. */
    private static final class Scan {
        final String s;
        int at;

        Scan(String s) {
            this.s = s;
        }

        void space() {
            while (at < s.length() && Character.isWhitespace(s.charAt(at))) {
                at++;
            }
        }

        boolean end() {
            space();
            return at >= s.length() || s.charAt(at) == ';';
        }

        /** The next word (letters, digits, _) lower case, or the next character; the position does not move. */
        String peek() {
            int save = at;
            String w = word();
            at = save;
            return w;
        }

        String word() {
            space();
            if (at >= s.length()) {
                return "";
            }
            int from = at;
            if (Character.isLetterOrDigit(s.charAt(at)) || s.charAt(at) == '_') {
                while (at < s.length() && (Character.isLetterOrDigit(s.charAt(at)) || s.charAt(at) == '_' || s.charAt(at) == '$')) {
                    at++;
                }
            } else {
                at++;
            }
            return s.substring(from, at).toLowerCase();
        }

        boolean accept(String w) {
            if (peek().equals(w)) {
                word();
                return true;
            }
            return false;
        }

        void expect(String w) throws SQLException {
            if (!accept(w)) {
                throw error(-20003, "Syntax error: " + w.toUpperCase() + " expected at position " + (at + 1));
            }
        }

        /** A name: "quoted" as written, 'quoted' as written, otherwise lower case. */
        String name() throws SQLException {
            space();
            if (at < s.length() && (s.charAt(at) == '"' || s.charAt(at) == '\'')) {
                char q = s.charAt(at);
                StringBuilder b = new StringBuilder();
                at++;
                while (at < s.length()) {
                    if (s.charAt(at) == q) {
                        if (at + 1 < s.length() && s.charAt(at + 1) == q) {
                            b.append(q);
                            at += 2;
                            continue;
                        }
                        at++;
                        return b.toString();
                    }
                    b.append(s.charAt(at++));
                }
                throw error(-20003, "Syntax error: unterminated name");
            }
            String w = word();
            if (w.isEmpty() || !(Character.isLetterOrDigit(w.charAt(0)) || w.charAt(0) == '_')) {
                throw error(-20003, "Syntax error: name expected at position " + at);
            }
            return w;
        }

        /** [owner.]name: {owner (defaultOwner when absent), name}. */
        String[] qualified(String defaultOwner) throws SQLException {
            String n = name();
            space();
            if (at < s.length() && s.charAt(at) == '.') {
                at++;
                return new String[] {n, name()};
            }
            return new String[] {defaultOwner, n};
        }

        /** The text of the parenthesized list at the position, without its parentheses. */
        String parens() throws SQLException {
            space();
            if (at >= s.length() || s.charAt(at) != '(') {
                throw error(-20003, "Syntax error: ( expected at position " + (at + 1));
            }
            int depth = 0;
            int from = at + 1;
            for (; at < s.length(); at++) {
                char c = s.charAt(at);
                if (c == '(') {
                    depth++;
                } else if (c == ')' && --depth == 0) {
                    at++;
                    return s.substring(from, at - 1);
                }
            }
            throw error(-20003, "Syntax error: ) expected");
        }
    }

    /** Splits a list at the commas outside parentheses. */
    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i <= list.length(); i++) {
            char c = i < list.length() ? list.charAt(i) : ',';
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                if (!list.substring(from, i).trim().isEmpty()) {
                    items.add(list.substring(from, i).trim());
                }
                from = i + 1;
            }
        }
        return items;
    }

    private static String q(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // ---------------------------------------------------------------- dispatch

    /** Set when the statement ran DDL in H2, which H2 commits. */
    private boolean ddl;

    /**
     * Runs a statement H2 lacks; false when it is none of them. When it ran DDL in H2 (committed by H2), the
     * stand-in's catalog rows written with it are committed too, so other sessions see them at once.
     */
    boolean run(String sql) throws SQLException {
        ddl = false;
        boolean done = dispatch(sql);
        if (ddl) {
            conn.commit();
        }
        return done;
    }

    private boolean dispatch(String sql) throws SQLException {
        Scan sc = new Scan(sql.trim());
        String w1 = sc.word();
        String w2 = sc.peek();
        switch (w1) {
        case "create":
            switch (w2) {
            case "user": sc.word(); createUser(sc); return true;
            case "procedure": case "function": sc.word(); createProc(sc, w2, sql); return true;
            case "trigger": sc.word(); createTrigger(sc, sql); return true;
            case "public": sc.word(); sc.expect("synonym"); createSynonym(sc, true); return true;
            case "synonym": sc.word(); createSynonym(sc, false); return true;
            case "view": sc.word(); createView(sc, sql); return true;
            default: return false;
            }
        case "drop":
            switch (w2) {
            case "user": sc.word(); dropUser(sc.name()); return true;
            case "procedure": case "function": case "trigger": sc.word(); dropProc(sc, w2); return true;
            case "public": sc.word(); sc.expect("synonym"); dropPublicSynonym(sc); return true;
            case "table": case "view": sc.word(); dropTable(sc, sql); return true;
            default: return false;
            }
        case "grant":
        case "revoke":
            grant(sc, w1.equals("grant"));
            return true;
        case "rename":
            rename(sc);
            return true;
        case "alter":
            if (w2.equals("table")) {
                sc.word();
                return alterTable(sc, sql);
            }
            return false;
        case "call":
            // c-tree SQL runs a stored procedure's Java body on CALL. This stub runs none: it
            // fails with -20000 for any name recorded in ctcat.procs, and returns false for a name
            // it has no record of.
            String[] p = sc.qualified(user);
            if (procId(p[0], p[1], null) != null) {
                throw error(-20000, "Stored procedure " + p[0] + "." + p[1]
                        + " has a Java body, which this server cannot execute");
            }
            return false;
        case "set":
            if (SCHEMA_USER.matcher(sql.trim()).matches()) {
                // USER is the logged-on user (H2's would be its own login)
                try (Statement st = conn.createStatement()) {
                    st.execute("set schema " + q(user));
                }
                return true;
            }
            Matcher m = QUERY_PLAN.matcher(sql.trim());
            if (!m.matches()) {
                return false;
            }
            if (m.group(1).equalsIgnoreCase("off")) {
                planTable = null;
            } else {
                planTable = m.group(2) == null ? new String[] {user, "plan"} : new Scan(m.group(2)).qualified(user);
            }
            return true;
        default:
            return false;
        }
    }

    private int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }

    private Object one(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    private void h2(String sql) throws SQLException {
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
        ddl = true;
    }

    // ---------------------------------------------------------------- users and grants

    private void createUser(Scan sc) throws SQLException {
        String name = sc.name().toLowerCase();
        sc.expect("identified");
        sc.expect("by");
        String pw = sc.name();
        if (name.equalsIgnoreCase(server.user) || !server.addUser(name, pw)) {
            throw error(-20000, "User " + name + " already exists");
        }
        h2("create schema if not exists " + q(name));
    }

    private void dropUser(String name) throws SQLException {
        name = name.toLowerCase();
        if (!server.dropUser(name)) {
            throw error(-20005, "User " + name + " not found");
        }
        update("delete from ctcat.dbauth where grantee = ?", name);
        update("delete from ctcat.tabauth where grantee = ?", name);
    }

    private void grant(Scan sc, boolean grant) throws SQLException {
        boolean optionOnly = false;
        if (!grant && sc.peek().equals("grant")) {
            sc.word();
            sc.expect("option");
            sc.expect("for");
            optionOnly = true;
        }
        List<String> privs = new ArrayList<>();
        while (true) {
            String p = sc.word();
            if (p.equals("all")) {
                sc.accept("privileges");
                privs.addAll(Arrays.asList("select", "insert", "delete", "update", "index", "alter"));
            } else if (PRIVILEGES.containsKey(p) || p.equals("dba") || p.equals("resource") || p.equals("references")) {
                privs.add(p);
                if (sc.peek().equals("(")) {
                    sc.parens(); // column lists: the grant covers the table
                }
            } else {
                throw error(-20003, "Syntax error: unknown privilege " + p);
            }
            if (!sc.accept(",")) {
                break;
            }
        }
        if (privs.contains("dba") || privs.contains("resource")) {
            sc.expect(grant ? "to" : "from");
            for (String u : users(sc)) {
                dbAuth(u, privs.contains("dba"), privs.contains("resource"), grant);
            }
            return;
        }
        sc.expect("on");
        String[] obj = sc.qualified(user);
        boolean proc = procId(obj[0], obj[1], null) != null || !one("select count(*) from information_schema.routines"
                + " where routine_schema = ? and routine_name = ?", obj[0], obj[1]).toString().equals("0");
        if (!proc && one("select count(*) from information_schema.tables where table_schema = ? and table_name = ?",
                obj[0], obj[1]).toString().equals("0")) {
            throw error(-20005, "Table/View/Procedure " + obj[0] + "." + obj[1] + " not found");
        }
        sc.expect(grant ? "to" : "from");
        List<String> grantees = users(sc);
        String value = "y";
        if (grant && sc.accept("with")) {
            sc.expect("grant");
            sc.expect("option");
            value = "g";
        }
        boolean held = false;
        for (String u : grantees) {
            if (one("select count(*) from ctcat.tabauth where grantee = ? and tblowner = ? and tbl = ?",
                    u, obj[0], obj[1]).toString().equals("0")) {
                update("insert into ctcat.tabauth values (?, ?, ?, '', '', '', '', '', '', '')", u, obj[0], obj[1]);
            }
            for (String p : privs) {
                String col = PRIVILEGES.get(p);
                if (col == null) {
                    continue;
                }
                if (grant) {
                    update("update ctcat.tabauth set " + col + " = case when " + col + " = 'g' then 'g' else ? end"
                            + " where grantee = ? and tblowner = ? and tbl = ?", value, u, obj[0], obj[1]);
                } else {
                    held |= update("update ctcat.tabauth set " + col + " = ? where grantee = ? and tblowner = ? and tbl = ?"
                            + " and " + col + " <> ''", optionOnly ? "y" : "", u, obj[0], obj[1]) > 0;
                }
            }
        }
        update("delete from ctcat.tabauth where sel = '' and ins = '' and del = '' and upd = '' and exe = ''"
                + " and ndx = '' and alt = ''");
        if (!grant && !held) {
            throw error(-20004, "Privilege not granted, cannot revoke");
        }
    }

    private static List<String> users(Scan sc) throws SQLException {
        List<String> us = new ArrayList<>();
        do {
            us.add(sc.name().toLowerCase());
        } while (sc.accept(","));
        return us;
    }

    private void dbAuth(String u, boolean dba, boolean res, boolean grant) throws SQLException {
        if (!u.equals("public") && !u.equalsIgnoreCase(server.user) && server.password(u) == null) {
            throw error(-20005, "User " + u + " not found");
        }
        Object[] row = null;
        try (PreparedStatement ps = conn.prepareStatement("select dba_acc, res_acc from ctcat.dbauth where grantee = ?")) {
            ps.setString(1, u);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    row = new Object[] {rs.getString(1), rs.getString(2)};
                }
            }
        }
        String d = row == null ? "" : (String) row[0];
        String r = row == null ? "" : (String) row[1];
        if (!grant && (dba && d.isEmpty() || res && r.isEmpty())) {
            throw error(-20004, "Privilege not granted, cannot revoke");
        }
        d = dba ? (grant ? "y" : "") : d;
        r = res ? (grant ? "y" : "") : r;
        update("delete from ctcat.dbauth where grantee = ?", u);
        if (!d.isEmpty() || !r.isEmpty()) {
            update("insert into ctcat.dbauth values (?, ?, ?)", u, d, r);
        }
    }

    // ---------------------------------------------------------------- procedures, functions, triggers

    /** The id of a stored procedure or function (kind 'stored' / 'udf', null for either), or null. */
    private Integer procId(String owner, String name, String kind) throws SQLException {
        Object id = kind == null
                ? one("select proc_id from ctcat.procs where owner = ? and proc_name = ?", owner, name)
                : one("select proc_id from ctcat.procs where owner = ? and proc_name = ? and proc_type = ?", owner, name, kind);
        return id == null ? null : ((Number) id).intValue();
    }

    private int nextId() throws SQLException {
        Object a = one("select max(proc_id) from ctcat.procs");
        Object b = one("select max(triggerid) from ctcat.triggers");
        int max = 1000;
        for (Object o : new Object[] {a, b}) {
            if (o != null) {
                max = Math.max(max, ((Number) o).intValue());
            }
        }
        return max + 1;
    }

    /** Stores the IMPORT text (first row) and the body (then in rows of TEXT_ROW characters) from "IMPORT .. BEGIN .. END". */
    private void storeText(int id, String kind, String tail) throws SQLException {
        String imports = "";
        Matcher b = BEGIN.matcher(tail);
        if (!b.find()) {
            throw error(-20003, "Syntax error: BEGIN expected");
        }
        String head = tail.substring(0, b.start()).trim();
        if (head.toLowerCase().startsWith("import")) {
            imports = head.substring("import".length()).trim();
        } else if (!head.isEmpty()) {
            throw error(-20003, "Syntax error near " + head);
        }
        String body = tail.substring(b.end());
        Matcher e = END.matcher(body);
        if (!e.find()) {
            throw error(-20003, "Syntax error: END expected");
        }
        body = body.substring(0, e.start()).replaceFirst("^[ \\t]*\\r?\\n", "").replaceFirst("\\r?\\n[ \\t]*$", "");
        update("insert into ctcat.proctext values (?, 0, ?, ?)", id, imports, kind);
        for (int i = 0, seq = 1; i < body.length() || seq == 1; i += TEXT_ROW, seq++) {
            update("insert into ctcat.proctext values (?, ?, ?, ?)", id, seq,
                    body.substring(i, Math.min(body.length(), i + TEXT_ROW)), kind);
        }
    }

    /** A parameter or result type: {c-tree type name, width, scale}. */
    private static Object[] type(String text) {
        Matcher m = Pattern.compile("([a-zA-Z_ ]+?)\\s*(?:\\(\\s*(\\d+)\\s*(?:,\\s*(\\d+)\\s*)?\\))?").matcher(text.trim());
        if (!m.matches()) {
            return new Object[] {text.trim().toLowerCase(), 0, 0};
        }
        String t = m.group(1).trim().toLowerCase().replaceAll("\\s+", " ");
        switch (t) {
        case "char": t = "character"; break;
        case "int": t = "integer"; break;
        case "double precision": t = "double"; break;
        case "decimal": t = "numeric"; break;
        default: break;
        }
        int width;
        switch (t) {
        case "integer": case "real": case "date": case "time": width = 4; break;
        case "smallint": width = 2; break;
        case "tinyint": case "bit": width = 1; break;
        case "bigint": case "float": case "double": case "timestamp": width = 8; break;
        case "numeric": case "money": width = 32; break;
        default: width = 1; break;
        }
        if (m.group(2) != null) {
            width = Integer.parseInt(m.group(2));
        }
        return new Object[] {t, width, m.group(3) == null ? 0 : Integer.parseInt(m.group(3))};
    }

    private void column(int procId, int id, String col, String typeText, String argtype) throws SQLException {
        Object[] t = type(typeText);
        update("insert into ctcat.proccols values (?, ?, ?, ?, ?, ?, ?)", procId, id, col, t[0], argtype, t[1], t[2]);
    }

    private void createProc(Scan sc, String what, String sql) throws SQLException {
        boolean function = what.equals("function");
        String[] n = sc.qualified(user);
        if (procId(n[0], n[1], null) != null) {
            throw error(function ? -20182 : -20140, (function ? "Function " : "Procedure ") + n[0] + "." + n[1]
                    + " already exists");
        }
        int id = nextId();
        int col = 0;
        if (sc.peek().equals("(")) {
            for (String p : split(sc.parens())) {
                Scan ps = new Scan(p);
                String arg = "IN";
                if (ps.peek().matches("in|out|inout")) {
                    arg = ps.word().toUpperCase();
                }
                String name = ps.name();
                column(id, col++, name, p.substring(ps.at), arg);
            }
        }
        if (!function && sc.accept("result")) {
            for (String r : split(sc.parens())) {
                Scan rs = new Scan(r);
                String name = rs.name();
                column(id, col++, name, r.substring(rs.at), "result");
            }
        }
        if (function) {
            sc.expect("returns");
            int from = sc.at;
            Matcher m = Pattern.compile("\\b(import|begin)\\b", Pattern.CASE_INSENSITIVE).matcher(sc.s);
            if (!m.find(from)) {
                throw error(-20003, "Syntax error: BEGIN expected");
            }
            column(id, col, "return_value", sc.s.substring(from, m.start()), "udf_return");
            sc.at = m.start();
        }
        update("insert into ctcat.procs values (?, ?, ?, ?, ?)", id, n[1], n[0], user, function ? "udf" : "stored");
        storeText(id, "SP", sc.s.substring(sc.at));
    }

    private void createTrigger(Scan sc, String sql) throws SQLException {
        String[] n = sc.qualified(user);
        if (one("select count(*) from ctcat.triggers where owner = ? and triggername = ?", n[0], n[1]).toString()
                .equals("1")) {
            throw error(-20000, "Trigger " + n[0] + "." + n[1] + " already exists");
        }
        String time = sc.word();
        if (!time.equals("before") && !time.equals("after")) {
            throw error(-20003, "Syntax error: BEFORE or AFTER expected");
        }
        String event = sc.word();
        if (!event.matches("insert|update|delete")) {
            throw error(-20003, "Syntax error: INSERT, UPDATE or DELETE expected");
        }
        List<String> cols = new ArrayList<>();
        if (sc.accept("of")) {
            if (sc.peek().equals("(")) {
                for (String c : split(sc.parens())) {
                    cols.add(new Scan(c).name());
                }
            } else {
                do {
                    cols.add(sc.name());
                } while (sc.accept(","));
            }
        }
        sc.expect("on");
        String[] tbl = sc.qualified(user);
        Map<String, Integer> ids = new LinkedHashMap<>();
        try (PreparedStatement ps = conn.prepareStatement("select column_name, ordinal_position - 1 from"
                + " information_schema.columns where table_schema = ? and table_name = ? order by ordinal_position")) {
            ps.setString(1, tbl[0]);
            ps.setString(2, tbl[1]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ids.put(rs.getString(1), rs.getInt(2));
                }
            }
        }
        if (ids.isEmpty()) {
            throw error(-20005, "Table " + tbl[0] + "." + tbl[1] + " not found");
        }
        boolean oldRow = false;
        boolean newRow = false;
        if (sc.accept("referencing")) {
            do {
                String r = sc.word();
                oldRow |= r.equals("oldrow");
                newRow |= r.equals("newrow");
            } while (sc.accept(","));
        }
        String each = "row";
        if (sc.accept("for")) {
            sc.expect("each");
            each = sc.word();
        }
        int id = nextId();
        if (event.equals("update")) {
            for (String c : cols.isEmpty() ? new ArrayList<>(ids.keySet()) : cols) {
                if (!ids.containsKey(c)) {
                    throw error(-20003, "Column " + c + " not found");
                }
                update("insert into ctcat.trigcols values (?, ?, ?)", n[0], n[1], ids.get(c));
            }
        }
        update("insert into ctcat.triggers values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, n[1], n[0], tbl[1], tbl[0],
                time.equals("before") ? "B" : "A", event.substring(0, 1).toUpperCase(), oldRow ? "Y" : "N",
                newRow ? "Y" : "N", each.equals("statement") ? "S" : "R");
        storeText(id, "TP", sc.s.substring(sc.at));
    }

    private void dropProc(Scan sc, String what) throws SQLException {
        String[] n = sc.qualified(user);
        if (what.equals("trigger")) {
            Object id = one("select triggerid from ctcat.triggers where owner = ? and triggername = ?", n[0], n[1]);
            if (id == null) {
                throw error(-20005, "Trigger " + n[0] + "." + n[1] + " not found");
            }
            update("delete from ctcat.triggers where triggerid = ?", id);
            update("delete from ctcat.trigcols where owner = ? and triggername = ?", n[0], n[1]);
            update("delete from ctcat.proctext where id = ? and proc_type = 'TP'", id);
            return;
        }
        Integer id = procId(n[0], n[1], what.equals("function") ? "udf" : "stored");
        if (id == null) {
            throw error(-20005, (what.equals("function") ? "Function " : "Procedure ") + n[0] + "." + n[1] + " not found");
        }
        update("delete from ctcat.procs where proc_id = ?", id);
        update("delete from ctcat.proccols where proc_id = ?", id);
        update("delete from ctcat.proctext where id = ? and proc_type = 'SP'", id);
        update("delete from ctcat.tabauth where tblowner = ? and tbl = ?", n[0], n[1]);
    }

    // ---------------------------------------------------------------- views, synonyms, rename, alter

    private void createView(Scan sc, String sql) throws SQLException {
        String[] n = sc.qualified(user);
        String text = sql.trim().replaceFirst("\\s*;\\s*$", "");
        Matcher co = CHECK_OPTION.matcher(text);
        boolean check = co.find();
        if (check) {
            text = text.substring(0, co.start());
        }
        h2(Dialect.translate(text, 0));
        Matcher as = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE).matcher(text);
        as.find(sc.at);
        update("delete from ctcat.views where owner = ? and viewname = ?", n[0], n[1]);
        update("insert into ctcat.views values (?, ?, ?, ?)", n[0], n[1], text.substring(as.end()).trim(), check ? "Y" : "N");
    }

    /** DROP TABLE / VIEW, and the catalog rows of the stand-in that belong to it. */
    private void dropTable(Scan sc, String sql) throws SQLException {
        String[] n = sc.qualified(user);
        try {
            h2(Dialect.translate(sql, 0));
        } catch (SQLException e) {
            // c-tree drops a table under its views, which stay until their own DROP VIEW; H2 drops them with it
            if (e.getErrorCode() != 90107 || !sql.trim().toLowerCase().startsWith("drop table")
                    || !one("select count(*) from information_schema.referential_constraints r join information_schema.table_constraints p"
                    + " on p.constraint_schema = r.unique_constraint_schema and p.constraint_name = r.unique_constraint_name"
                    + " where p.table_schema = ? and p.table_name = ?", n[0], n[1]).toString().equals("0")) {
                throw e;
            }
            Map<String, String> views = new LinkedHashMap<>();
            try (Statement st = conn.createStatement();
                 ResultSet rs = st.executeQuery("select table_schema, table_name, view_definition from information_schema.views"
                         + " where table_schema <> 'information_schema'")) {
                while (rs.next()) {
                    views.put(q(rs.getString(1)) + "." + q(rs.getString(2)), rs.getString(3));
                }
            }
            h2(Dialect.translate(sql, 0) + " cascade");
            for (Map.Entry<String, String> v : views.entrySet()) {
                h2("create force view if not exists " + v.getKey() + " as " + v.getValue());
            }
        }
        update("delete from ctcat.views where owner = ? and viewname = ?", n[0], n[1]);
        update("delete from ctcat.tabauth where tblowner = ? and tbl = ?", n[0], n[1]);
        try (PreparedStatement ps = conn.prepareStatement("select triggerid, owner, triggername from ctcat.triggers"
                + " where tblowner = ? and tbl = ?")) {
            ps.setString(1, n[0]);
            ps.setString(2, n[1]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    update("delete from ctcat.trigcols where owner = ? and triggername = ?", rs.getString(2), rs.getString(3));
                    update("delete from ctcat.proctext where id = ? and proc_type = 'TP'", rs.getInt(1));
                }
            }
        }
        update("delete from ctcat.triggers where tblowner = ? and tbl = ?", n[0], n[1]);
    }

    private void createSynonym(Scan sc, boolean isPublic) throws SQLException {
        String[] n = sc.qualified(user);
        sc.expect("for");
        String[] t = sc.qualified(user);
        String schema = isPublic ? "public" : n[0];
        if (!one("select count(*) from information_schema.synonyms where synonym_schema = ? and synonym_name = ?",
                schema, n[1]).toString().equals("0")
                || !one("select count(*) from information_schema.tables where table_schema = ? and table_name = ?",
                        schema, n[1]).toString().equals("0")) {
            throw error(-20041, "Table/View/Synonym " + n[1] + " already exists");
        }
        h2("create schema if not exists " + q(schema));
        h2("create synonym " + q(schema) + "." + q(n[1]) + " for " + q(t[0]) + "." + q(t[1]));
        if (isPublic) {
            update("insert into ctcat.pubsyn values (?, ?)", n[1], n[0]);
        }
    }

    private void dropPublicSynonym(Scan sc) throws SQLException {
        String[] n = sc.qualified(user);
        if (update("delete from ctcat.pubsyn where sname = ?", n[1]) == 0) {
            throw error(-20005, "Public synonym " + n[1] + " not found");
        }
        h2("drop synonym public." + q(n[1]));
    }

    /** The synonyms on a table: {schema, name} each. */
    private List<String[]> synonymsOn(String owner, String table) throws SQLException {
        List<String[]> syns = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement("select synonym_schema, synonym_name from"
                + " information_schema.synonyms where synonym_for_schema = ? and synonym_for = ?")) {
            ps.setString(1, owner);
            ps.setString(2, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    syns.add(new String[] {rs.getString(1), rs.getString(2)});
                }
            }
        }
        return syns;
    }

    private void rename(Scan sc) throws SQLException {
        String[] n = sc.qualified(user);
        sc.expect("to");
        String to = sc.name();
        Object type = one("select table_type from information_schema.tables where table_schema = ? and table_name = ?",
                n[0], n[1]);
        if (type == null) {
            if (one("select count(*) from information_schema.synonyms where synonym_schema = ? and synonym_name = ?",
                    n[0], n[1]).toString().equals("0") && one("select sname from ctcat.pubsyn where sname = ? and sowner = ?",
                    n[1], n[0]) == null) {
                throw error(-20005, "Table/View/Synonym " + n[0] + "." + n[1] + " not found");
            }
            boolean isPublic = one("select sname from ctcat.pubsyn where sname = ? and sowner = ?", n[1], n[0]) != null;
            String schema = isPublic ? "public" : n[0];
            String[] target = new String[2];
            try (PreparedStatement ps = conn.prepareStatement("select synonym_for_schema, synonym_for from"
                    + " information_schema.synonyms where synonym_schema = ? and synonym_name = ?")) {
                ps.setString(1, schema);
                ps.setString(2, n[1]);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    target[0] = rs.getString(1);
                    target[1] = rs.getString(2);
                }
            }
            h2("drop synonym " + q(schema) + "." + q(n[1]));
            h2("create synonym " + q(schema) + "." + q(to) + " for " + q(target[0]) + "." + q(target[1]));
            update("update ctcat.pubsyn set sname = ? where sname = ? and sowner = ?", to, n[1], n[0]);
            return;
        }
        if (!one("select count(*) from information_schema.tables where table_schema = ? and table_name = ?",
                n[0], to).toString().equals("0")) {
            throw error(-20041, "Table/View " + n[0] + "." + to + " already exists");
        }
        List<String[]> syns = synonymsOn(n[0], n[1]);
        for (String[] s : syns) {
            h2("drop synonym " + q(s[0]) + "." + q(s[1]));
        }
        h2("alter " + ("VIEW".equals(type) ? "view " : "table ") + q(n[0]) + "." + q(n[1]) + " rename to " + q(to));
        for (String[] s : syns) {
            h2("create synonym " + q(s[0]) + "." + q(s[1]) + " for " + q(n[0]) + "." + q(to));
        }
        update("update ctcat.views set viewname = ? where owner = ? and viewname = ?", to, n[0], n[1]);
        update("update ctcat.tabauth set tbl = ? where tblowner = ? and tbl = ?", to, n[0], n[1]);
        update("update ctcat.triggers set tbl = ? where tblowner = ? and tbl = ?", to, n[0], n[1]);
    }

    /** ALTER TABLE on a table with synonyms: H2 refuses it, so the synonyms are taken off and put back. */
    private boolean alterTable(Scan sc, String sql) throws SQLException {
        String[] n = sc.qualified(user);
        List<String[]> syns = synonymsOn(n[0], n[1]);
        if (syns.isEmpty()) {
            return false;
        }
        for (String[] s : syns) {
            h2("drop synonym " + q(s[0]) + "." + q(s[1]));
        }
        try {
            h2(Dialect.translate(sql, 0));
        } finally {
            for (String[] s : syns) {
                h2("create synonym " + q(s[0]) + "." + q(s[1]) + " for " + q(n[0]) + "." + q(n[1]));
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- query plans

    /** One node of a plan: its c-tree node type, info, cost and cardinality, and its children. */
    private static final class Node {
        String type;
        String info;
        double card;
        List<Node> children = new ArrayList<>();

        Node(String type, String info, double card, Node... children) {
            this.type = type;
            this.info = info;
            this.card = card;
            this.children.addAll(Arrays.asList(children));
        }

        double cost() {
            double c = card;
            for (Node n : children) {
                c += n.cost();
            }
            return c;
        }
    }

    private static final Pattern SCAN = Pattern.compile("^\\s*/\\* ([^ ]+?)(\\.tableScan|: .*?)? \\*/\\s*$");
    private static final Pattern FROM = Pattern.compile("^\\s*(?:FROM|INNER JOIN|LEFT OUTER JOIN|RIGHT OUTER JOIN|UPDATE|DELETE FROM)"
            + " \"([^\"]+)\"\\.\"([^\"]+)\"");

    /**
     * Writes the plan of a SELECT, UPDATE or DELETE into the plan table of SET QUERY PLAN, from H2's EXPLAIN
     * (nothing for a statement H2 can't explain, such as one with parameters).
     */
    void writePlan(String sql, String h2sql) {
        String kind = h2sql.trim().split("\\s+")[0].toLowerCase();
        if (planTable == null || !kind.matches("select|update|delete")) {
            return;
        }
        try {
            explain(sql, h2sql, kind);
        } catch (SQLException e) {
            // no plan for this statement
        }
    }

    private void explain(String sql, String h2sql, String kind) throws SQLException {
        List<String> lines = new ArrayList<>();
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("explain " + h2sql)) {
            if (rs.next()) {
                lines.addAll(Arrays.asList(rs.getString(1).split("\n")));
            }
        }
        Node tree = null;
        boolean where = false;
        boolean order = false;
        for (int i = 0; i < lines.size(); i++) {
            String l = lines.get(i);
            Matcher f = FROM.matcher(l);
            if (f.find()) {
                Object count = one("select count(*) from " + q(f.group(1)) + "." + q(f.group(2)));
                double card = ((Number) count).doubleValue();
                Node scan = new Node("table scan", f.group(1) + "." + f.group(2), card);
                Matcher s = i + 1 < lines.size() ? SCAN.matcher(lines.get(i + 1)) : null;
                if (s != null && s.matches() && (s.group(2) == null || !s.group(2).equals(".tableScan"))) {
                    String idx = s.group(1).substring(s.group(1).indexOf('.') + 1);
                    scan = new Node(s.group(2) == null ? "index scan" : "index scan", idx
                            + (s.group(2) == null ? "" : " (" + s.group(2).substring(2) + ")"), Math.max(1, card / 10));
                }
                tree = tree == null ? scan : new Node("join", "", Math.max(tree.card, scan.card), tree, scan);
            } else if (l.startsWith("WHERE")) {
                where = true;
            } else if (l.startsWith("ORDER BY") || l.startsWith("GROUP BY")) {
                order = true;
            } else if (l.contains("/* index sorted */") || l.contains("/* group sorted */")) {
                order = false;
            }
        }
        if (tree == null) {
            return;
        }
        if (where) {
            tree = new Node("restrict", "", tree.card, tree);
        }
        if (order) {
            tree = new Node("sort in temp table", "", tree.card, tree);
        }
        if (kind.equals("select")) {
            tree = new Node("project", "", tree.card, tree);
        }
        String o = q(planTable[0]);
        String t = o + "." + q(planTable[1]);
        try (Connection pc = server.openDatabase(db); Statement st = pc.createStatement()) {
            pc.setAutoCommit(true);
            st.execute("create schema if not exists " + o);
            st.execute("create table if not exists " + t + " (stmt_id integer, query_id integer, query_stmt varchar(8192),"
                    + " parent_id integer, node_type varchar(64), node_id integer, is_supportive char(1), cost float,"
                    + " cardinality float, node_info varchar(2000), child_number integer,"
                    + " ctrowid bigint invisible default next value for ctcat.rowids)");
            int id;
            try (ResultSet rs = st.executeQuery("select coalesce(max(stmt_id), 0) + 1 from " + t)) {
                rs.next();
                id = rs.getInt(1);
            }
            try (PreparedStatement ps = pc.prepareStatement("insert into " + t + " values (?, ?, ?, ?, ?, ?, 'N', ?, ?, ?, ?)")) {
                String text = sql.length() > 8192 ? sql.substring(0, 8192) : sql;
                row(ps, id, text, -1, "statement", 0, tree.cost(), tree.card, kind, 0);
                addNodes(ps, id, text, tree, 0, new int[] {1}, 0);
            }
        }
    }

    private static void row(PreparedStatement ps, int id, String text, int parent, String type, int node, double cost,
            double card, String info, int child) throws SQLException {
        ps.setInt(1, id);
        ps.setInt(2, id);
        ps.setString(3, text);
        ps.setInt(4, parent);
        ps.setString(5, type);
        ps.setInt(6, node);
        ps.setDouble(7, cost);
        ps.setDouble(8, card);
        ps.setString(9, info);
        ps.setInt(10, child);
        ps.executeUpdate();
    }

    /** The nodes parent first, left child before right child. */
    private static void addNodes(PreparedStatement ps, int id, String text, Node n, int parent, int[] next, int child)
            throws SQLException {
        int me = next[0]++;
        row(ps, id, text, parent, n.type, me, n.cost(), n.card, n.info, child);
        for (int i = 0; i < n.children.size(); i++) {
            addNodes(ps, id, text, n.children.get(i), me, next, i);
        }
    }
}
