/*
 * Stand-in for the c-tree SQL server (stubs/ctree-sqlserver): the small
 * rewriting of the c-tree SQL that the driver and midelin send into SQL that
 * H2 understands (single-quoted aliases, convert('type', x), rowid, c-tree
 * type names, IDENTITY(s,i), STORAGE_ATTRIBUTES, CTOPTION, SYSDATE, ...).
 */
package ctree.sqlserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Dialect {

    /** Words after which a string literal is a value, never an alias. */
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
            "like", "then", "else", "when", "and", "or", "not", "select", "in", "values", "is",
            "by", "set", "default", "escape", "return", "date", "time", "timestamp", "interval",
            "where", "on", "having", "distinct", "all", "top", "case", "end", "between", "to"));

    private static final class Tok {
        char kind; // s = string, q = quoted identifier, w = word, n = number, p = punctuation, ' ' = space
        String text;

        Tok(char kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        boolean is(String w) {
            return (kind == 'w' || kind == 'p') && text.equalsIgnoreCase(w);
        }
    }

    private static List<Tok> lex(String sql) {
        List<Tok> toks = new ArrayList<>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int j = i + 1;
            char kind;
            if (c == '\'' || c == '"') {
                kind = c == '\'' ? 's' : 'q';
                while (j < n) {
                    if (sql.charAt(j) == c) {
                        if (j + 1 < n && sql.charAt(j + 1) == c) {
                            j += 2;
                            continue;
                        }
                        j++;
                        break;
                    }
                    j++;
                }
            } else if (Character.isWhitespace(c)) {
                kind = ' ';
                while (j < n && Character.isWhitespace(sql.charAt(j))) {
                    j++;
                }
            } else if (Character.isLetter(c) || c == '_') {
                kind = 'w';
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_' || sql.charAt(j) == '$')) {
                    j++;
                }
            } else if (Character.isDigit(c)) {
                kind = 'n';
                while (j < n && (Character.isDigit(sql.charAt(j)) || sql.charAt(j) == '.')) {
                    j++;
                }
            } else {
                kind = 'p';
            }
            toks.add(new Tok(kind, sql.substring(i, j)));
            i = j;
        }
        return toks;
    }

    private static int next(List<Tok> t, int i) {
        i++;
        while (i < t.size() && t.get(i).kind == ' ') {
            i++;
        }
        return i;
    }

    private static int prev(List<Tok> t, int i) {
        i--;
        while (i >= 0 && t.get(i).kind == ' ') {
            i--;
        }
        return i;
    }

    private static int matching(List<Tok> t, int open) {
        int depth = 0;
        for (int i = open; i < t.size(); i++) {
            if (t.get(i).is("(")) {
                depth++;
            } else if (t.get(i).is(")") && --depth == 0) {
                return i;
            }
        }
        return t.size() - 1;
    }

    private static void blank(List<Tok> t, int from, int to) {
        for (int i = from; i <= to && i < t.size(); i++) {
            t.get(i).text = "";
            t.get(i).kind = ' ';
        }
    }

    /** c-tree takes an IDENTITY column declared NULL (the value is never null); H2 does not: the NULL after it goes. */
    private static void nullable(List<Tok> t, int identityEnd) {
        int n = next(t, identityEnd);
        if (n < t.size() && t.get(n).is("null")) {
            blank(t, n, n);
        }
    }

    /** The columns of a table in order, true for the binary ones (BINARY, VARBINARY, LVARBINARY), null for an identity column. */
    interface Columns {
        Map<String, Boolean> of(String owner, String table);
    }

    /** Rewrites one c-tree statement for H2; lastRowid replaces last_rowid(). */
    static String translate(String sql, long lastRowid) {
        return translate(sql, lastRowid, null);
    }

    /** As above; columns (when given) tells which INSERT / UPDATE values go to binary columns and which column is the identity. */
    static String translate(String sql, long lastRowid, Columns columns) {
        String s = sql.trim();
        if (s.startsWith("{") && s.endsWith("}")) {
            s = s.substring(1, s.length() - 1).trim();
        }
        while (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        List<Tok> t = lex(s);
        if (columns != null) {
            hexLiterals(t, columns);
        }
        boolean caseText = false;
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.kind == 'w') {
                String w = k.text.toLowerCase();
                int nx = next(t, i);
                boolean call = nx < t.size() && t.get(nx).is("(");
                if (w.equals("convert") && call) {
                    int a = next(t, nx);
                    int comma = next(t, a);
                    if (a < t.size() && t.get(a).kind == 's' && comma < t.size() && t.get(comma).is(",")) {
                        int close = matching(t, nx);
                        String type = t.get(a).text;
                        type = type.substring(1, type.length() - 1);
                        k.text = "cast";
                        blank(t, a, comma);
                        t.get(close).text = " as " + type + ")";
                    }
                } else if (w.equals("rowid") && !call) {
                    k.text = "ctrowid";
                } else if (w.equals("last_rowid") && call) {
                    int close = matching(t, nx);
                    blank(t, nx, close);
                    k.text = Long.toString(lastRowid);
                } else if (w.equals("ctoption") && call) {
                    blank(t, i, matching(t, nx));
                } else if (w.equals("storage_attributes") && nx < t.size() && t.get(nx).kind == 's') {
                    blank(t, i, nx);
                } else if (w.equals("lvarchar") || w.equals("nlvarchar")) {
                    k.text = "clob";
                } else if (w.equals("lvarbinary")) {
                    k.text = "blob";
                } else if (w.equals("float") && call) {
                    // c-tree's FLOAT(n) is the catalog's float, width 8: a double, where H2 makes FLOAT(n <= 24) a REAL
                    k.text = "double precision";
                    blank(t, nx, matching(t, nx));
                } else if (w.equals("money")) {
                    if (call) {
                        int p = next(t, nx);
                        int close = matching(t, nx);
                        k.text = "numeric(" + t.get(p).text + ",2)";
                        blank(t, nx, close);
                    } else {
                        k.text = "numeric(19,2)";
                    }
                } else if (w.equals("identity") && call) {
                    int a = next(t, nx);
                    int comma = next(t, a);
                    int b = next(t, comma);
                    int close = matching(t, nx);
                    if (comma < t.size() && t.get(comma).is(",")) {
                        k.text = "generated by default as identity (start with " + t.get(a).text
                                + " increment by " + t.get(b).text + ")";
                        blank(t, nx, close);
                        nullable(t, close);
                    }
                } else if (w.equals("identity") && (t.get(next(t, -1)).is("create") || t.get(next(t, -1)).is("alter"))) {
                    // a bare IDENTITY counts from 1 by 1
                    k.text = "generated by default as identity";
                    nullable(t, i);
                } else if (w.equals("modify") && t.get(next(t, -1)).is("alter")) {
                    k.text = "alter column";
                } else if (w.equals("case")) {
                    caseText = false;
                } else if (w.equals("then") && nx < t.size() && t.get(nx).kind == 's') {
                    caseText = true;
                } else if (w.equals("else") && caseText && nx < t.size() && (t.get(nx).kind == 'w' || t.get(nx).kind == 'q')
                        && next(t, nx) < t.size() && t.get(next(t, nx)).is("end")) {
                    // c-tree converts the other branches of a CASE with a text branch to text
                    t.get(nx).text = "cast(" + t.get(nx).text + " as varchar)";
                    t.get(nx).kind = 'p';
                } else if (w.equals("sysdate")) {
                    k.text = "current_date";
                } else if (w.equals("systime")) {
                    k.text = "current_time";
                } else if (w.equals("systimestamp")) {
                    k.text = "current_timestamp";
                }
            } else if (k.kind == 'q' && k.text.startsWith("\"sys_constraint_")) {
                k.text = "\"CONSTRAINT_" + k.text.substring(16);
            } else if (k.kind == 's' && isAlias(t, i)) {
                k.text = "\"" + k.text.substring(1, k.text.length() - 1) + "\"";
            } else if (k.kind == 's') {
                k.text = isoDate(k.text);
            }
        }
        StringBuilder b = new StringBuilder();
        for (Tok k : t) {
            b.append(k.text);
        }
        return b.toString();
    }

    private static final Pattern HEX = Pattern.compile("'([0-9a-fA-F]*)'");

    /** A name token without its quotes; unquoted names are lower case. */
    private static String name(Tok k) {
        return k.kind == 'q' ? k.text.substring(1, k.text.length() - 1).replace("\"\"", "\"") : k.text.toLowerCase();
    }

    /** The [owner.]table starting at token i: {owner or null, table, index of the last token}. */
    private static Object[] tableName(List<Tok> t, int i) {
        if (i >= t.size() || (t.get(i).kind != 'w' && t.get(i).kind != 'q')) {
            return null;
        }
        int dot = next(t, i);
        if (dot < t.size() && t.get(dot).is(".")) {
            int tb = next(t, dot);
            return new Object[] {name(t.get(i)), name(t.get(tb)), tb};
        }
        return new Object[] {null, name(t.get(i)), i};
    }

    /** c-tree reads a quoted hex text as the bytes of a binary column: X'..' for H2. */
    private static void hex(Tok k) {
        Matcher m = HEX.matcher(k.text);
        if (k.kind == 's' && m.matches()) {
            String h = m.group(1);
            k.text = "X'" + (h.length() % 2 == 1 ? "0" : "") + h + "'";
            k.kind = 'p';
        }
    }

    /** Hex texts for binary columns as binary literals; an INSERT without column list that leaves out the identity gets the list. */
    private static void hexLiterals(List<Tok> t, Columns columns) {
        int first = next(t, -1);
        if (first >= t.size()) {
            return;
        }
        if (t.get(first).is("insert") && t.get(next(t, first)).is("into")) {
            Object[] tn = tableName(t, next(t, next(t, first)));
            if (tn == null) {
                return;
            }
            Map<String, Boolean> cols = columns.of((String) tn[0], (String) tn[1]);
            if (cols == null || !cols.containsValue(true) && !cols.containsValue(null)) {
                return;
            }
            List<String> names = new ArrayList<>(cols.keySet());
            int i = next(t, (Integer) tn[2]);
            boolean listed = i < t.size() && t.get(i).is("(");
            if (listed) {
                names = new ArrayList<>();
                int close = matching(t, i);
                for (int j = i + 1; j < close; j++) {
                    if (t.get(j).kind == 'w' || t.get(j).kind == 'q') {
                        names.add(name(t.get(j)));
                    }
                }
                i = next(t, close);
            }
            if (i >= t.size() || !t.get(i).is("values")) {
                return;
            }
            int open = next(t, i);
            int close = matching(t, open);
            List<Integer> values = new ArrayList<>(); // the token of each value, -1 when it has more than one
            int depth = 0;
            int start = open + 1;
            for (int j = open + 1; j <= close; j++) {
                if (t.get(j).is("(")) {
                    depth++;
                } else if (t.get(j).is(")") && depth > 0) {
                    depth--;
                } else if (depth == 0 && (t.get(j).is(",") || j == close)) {
                    int v = next(t, start - 1);
                    values.add(next(t, v) == j ? v : -1);
                    start = j + 1;
                }
            }
            if (!listed && values.size() < names.size() && cols.containsValue(null)) {
                // c-tree fills the identity column when the values leave it out; H2 needs the other columns named
                names.removeIf(c -> cols.get(c) == null);
                StringBuilder list = new StringBuilder(" (");
                for (String c : names) {
                    list.append(list.length() > 2 ? ", " : "").append('"').append(c.replace("\"", "\"\"")).append('"');
                }
                t.get((Integer) tn[2]).text += list.append(")");
            }
            for (int n = 0; n < values.size() && n < names.size(); n++) {
                if (values.get(n) >= 0 && Boolean.TRUE.equals(cols.get(names.get(n)))) {
                    hex(t.get(values.get(n)));
                }
            }
        } else if (t.get(first).is("update")) {
            Object[] tn = tableName(t, next(t, first));
            if (tn == null) {
                return;
            }
            Map<String, Boolean> cols = columns.of((String) tn[0], (String) tn[1]);
            if (cols == null || !cols.containsValue(true)) {
                return;
            }
            for (int j = (Integer) tn[2]; j < t.size() && !t.get(j).is("where"); j++) {
                int eq = next(t, j);
                int v = next(t, eq);
                if ((t.get(j).kind == 'w' || t.get(j).kind == 'q') && eq < t.size() && t.get(eq).is("=")
                        && v < t.size() && Boolean.TRUE.equals(cols.get(name(t.get(j))))) {
                    hex(t.get(v));
                }
            }
        }
    }

    private static final Pattern US_DATE = Pattern.compile("'(\\d{1,2})/(\\d{1,2})/(\\d{4})(\\s+[0-9:.]+)?'");

    /** A c-tree date literal 'MM/dd/yyyy[ HH:mm:ss]' in the ISO form H2 reads. */
    private static String isoDate(String literal) {
        Matcher m = US_DATE.matcher(literal);
        if (!m.matches()) {
            return literal;
        }
        return String.format("'%s-%02d-%02d%s'", m.group(3), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                m.group(4) == null ? "" : " " + m.group(4).trim());
    }

    /** A string literal right after an expression and before a comma, FROM or the end is a column alias. */
    private static boolean isAlias(List<Tok> t, int i) {
        int p = prev(t, i);
        int nx = next(t, i);
        if (p < 0) {
            return false;
        }
        boolean after = nx >= t.size() || t.get(nx).is(",") || t.get(nx).is("from") || t.get(nx).is("union");
        if (!after) {
            return false;
        }
        Tok pt = t.get(p);
        if (pt.is("as")) {
            return true;
        }
        if (pt.kind == 'w') {
            return p == i - 1 ? false : !KEYWORDS.contains(pt.text.toLowerCase());
        }
        return pt.kind == 'q' || pt.kind == 'n' || (pt.kind == 'p' && pt.text.endsWith(")"));
    }

    private Dialect() {
    }
}
