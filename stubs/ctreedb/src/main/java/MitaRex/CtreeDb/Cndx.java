/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * conditional index expressions, C-like: field names, numbers, "strings", ( ),
 * ! - * / % + - < <= > >= == != && ||. A record is in a conditional index when
 * its expression is true (non-zero).
 */
package MitaRex.CtreeDb;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Cndx {

    private final String src;
    private final List<CTField> fields;
    private int pos;
    private final Node root;

    private interface Node {
        Object eval(Object[] values, boolean[] nulls);
    }

    /** Compiles the expression against the fields; throws when it is not valid. */
    Cndx(String expr, List<CTField> fields) throws CTException {
        this.src = expr;
        this.fields = fields;
        root = parseOr();
        skip();
        if (pos < src.length()) {
            throw error("unexpected '" + src.charAt(pos) + "'");
        }
    }

    boolean matches(Object[] values, boolean[] nulls) {
        return truth(root.eval(values, nulls));
    }

    private CTException error(String what) {
        return new CTException(CTException.CNDX_ERR, "Conditional expression error at position " + pos + ": " + what);
    }

    private void skip() {
        while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) {
            pos++;
        }
    }

    private boolean eat(String op) {
        skip();
        if (src.startsWith(op, pos)) {
            // do not take "<" from "<=", "=" from "==" and the like
            if (op.length() == 1 && pos + 1 < src.length() && "<>!=".indexOf(op) >= 0 && src.charAt(pos + 1) == '=') {
                return false;
            }
            if ((op.equals("&") || op.equals("|")) && pos + 1 < src.length() && src.charAt(pos + 1) == op.charAt(0)) {
                return false;
            }
            pos += op.length();
            return true;
        }
        return false;
    }

    private Node parseOr() throws CTException {
        Node l = parseAnd();
        while (eat("||")) {
            Node a = l, b = parseAnd();
            l = (v, n) -> num(truth(a.eval(v, n)) || truth(b.eval(v, n)));
        }
        return l;
    }

    private Node parseAnd() throws CTException {
        Node l = parseEq();
        while (eat("&&")) {
            Node a = l, b = parseEq();
            l = (v, n) -> num(truth(a.eval(v, n)) && truth(b.eval(v, n)));
        }
        return l;
    }

    private Node parseEq() throws CTException {
        Node l = parseRel();
        while (true) {
            Node a = l;
            if (eat("==")) {
                Node b = parseRel();
                l = (v, n) -> num(cmp(a.eval(v, n), b.eval(v, n)) == 0);
            } else if (eat("!=")) {
                Node b = parseRel();
                l = (v, n) -> num(cmp(a.eval(v, n), b.eval(v, n)) != 0);
            } else {
                return l;
            }
        }
    }

    private Node parseRel() throws CTException {
        Node l = parseAdd();
        while (true) {
            Node a = l;
            if (eat("<=")) {
                Node b = parseAdd();
                l = (v, n) -> num(cmp(a.eval(v, n), b.eval(v, n)) <= 0);
            } else if (eat(">=")) {
                Node b = parseAdd();
                l = (v, n) -> num(cmp(a.eval(v, n), b.eval(v, n)) >= 0);
            } else if (eat("<")) {
                Node b = parseAdd();
                l = (v, n) -> num(cmp(a.eval(v, n), b.eval(v, n)) < 0);
            } else if (eat(">")) {
                Node b = parseAdd();
                l = (v, n) -> num(cmp(a.eval(v, n), b.eval(v, n)) > 0);
            } else {
                return l;
            }
        }
    }

    private Node parseAdd() throws CTException {
        Node l = parseMul();
        while (true) {
            Node a = l;
            if (eat("+")) {
                Node b = parseMul();
                l = (v, n) -> {
                    Object x = a.eval(v, n), y = b.eval(v, n);
                    if (x instanceof String || y instanceof String) {
                        return x.toString() + y.toString();
                    }
                    return dbl(x) + dbl(y);
                };
            } else if (eat("-")) {
                Node b = parseMul();
                l = (v, n) -> dbl(a.eval(v, n)) - dbl(b.eval(v, n));
            } else {
                return l;
            }
        }
    }

    private Node parseMul() throws CTException {
        Node l = parseUnary();
        while (true) {
            Node a = l;
            if (eat("*")) {
                Node b = parseUnary();
                l = (v, n) -> dbl(a.eval(v, n)) * dbl(b.eval(v, n));
            } else if (eat("/")) {
                Node b = parseUnary();
                l = (v, n) -> dbl(a.eval(v, n)) / dbl(b.eval(v, n));
            } else if (eat("%")) {
                Node b = parseUnary();
                l = (v, n) -> dbl(a.eval(v, n)) % dbl(b.eval(v, n));
            } else {
                return l;
            }
        }
    }

    private Node parseUnary() throws CTException {
        if (eat("!")) {
            Node a = parseUnary();
            return (v, n) -> num(!truth(a.eval(v, n)));
        }
        if (eat("-")) {
            Node a = parseUnary();
            return (v, n) -> -dbl(a.eval(v, n));
        }
        return parsePrimary();
    }

    private Node parsePrimary() throws CTException {
        skip();
        if (pos >= src.length()) {
            throw error("unexpected end of expression");
        }
        char c = src.charAt(pos);
        if (c == '(') {
            pos++;
            Node e = parseOr();
            if (!eat(")")) {
                throw error("')' expected");
            }
            return e;
        }
        if (c == '"' || c == '\'') {
            int end = src.indexOf(c, pos + 1);
            if (end < 0) {
                throw error("unterminated string");
            }
            String s = src.substring(pos + 1, end);
            pos = end + 1;
            return (v, n) -> s;
        }
        if (Character.isDigit(c) || c == '.') {
            int start = pos;
            while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '.')) {
                pos++;
            }
            String t = src.substring(start, pos);
            try {
                double d = t.startsWith("0x") || t.startsWith("0X") ? Long.parseLong(t.substring(2), 16) : Double.parseDouble(t);
                return (v, n) -> d;
            } catch (NumberFormatException e) {
                throw error("bad number " + t);
            }
        }
        if (Character.isLetter(c) || c == '_' || c == '$') {
            int start = pos;
            while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_' || src.charAt(pos) == '$')) {
                pos++;
            }
            String name = src.substring(start, pos);
            for (int i = 0; i < fields.size(); i++) {
                if (fields.get(i).name.equalsIgnoreCase(name)) {
                    final int k = i;
                    final int type = fields.get(i).type;
                    return (v, n) -> value(v[k], type);
                }
            }
            pos = start;
            throw error("unknown field " + name);
        }
        throw error("unexpected '" + c + "'");
    }

    /** A field value as the expression sees it: a String for strings, else a number (MONEY in units, DATE in days). */
    private static Object value(Object o, int type) {
        Object x = Values.logical(o, type);
        if (x instanceof String) {
            return x;
        }
        if (x instanceof byte[]) {
            return new String((byte[]) x, StandardCharsets.ISO_8859_1);
        }
        return Values.decimal(x).doubleValue();
    }

    private static double dbl(Object o) {
        if (o instanceof Double) {
            return (Double) o;
        }
        if (o instanceof Long) {
            return (Long) o;
        }
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).doubleValue();
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        if (o instanceof String) {
            try {
                return Double.parseDouble(((String) o).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private static Object num(boolean b) {
        return b ? 1.0 : 0.0;
    }

    private static boolean truth(Object o) {
        if (o instanceof String) {
            return !((String) o).isEmpty();
        }
        return dbl(o) != 0;
    }

    private static int cmp(Object a, Object b) {
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof String || b instanceof String) {
            return a.toString().compareTo(b.toString());
        }
        return Double.compare(dbl(a), dbl(b));
    }
}
