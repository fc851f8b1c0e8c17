/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * field types and the record image. Fields sit at their offsets in the fixed part
 * (little-endian numbers); from the first variable-length field on, fields are packed
 * after the fixed part, as the DODA of a c-tree data file describes them.
 */
package MitaRex.CtreeDb;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Codec {

    static final int BOOL = 0x08, CHAR = 0x10, CHARU = 0x18, INT2 = 0x21, INT2U = 0x29,
            INT4 = 0x33, INT4U = 0x3B, INT8 = 231, INT8U = 239, MONEY = 0x43, DATE = 0x4B,
            TIME = 0x53, SFLOAT = 0x5B, DFLOAT = 0x67, EFLOAT = 0x77, TIMES = 0x7C,
            ARRAY = 0x80, CURRENCY = 0x8F, NUMBER = 0x69, FSTRING = 0x90, FPSTRING = 0x98,
            F2STRING = 0xA0, F4STRING = 0xA8, VSTRING = 0x92, VPSTRING = 0x9A, V2STRING = 0xA2,
            V4STRING = 0xAA, FUNICODE = 0xB1, FUNICODE2 = 0xC1, UNICODE = 0xB9, UNICODE2 = 0xC9,
            TIMESMS = 0x101, TIMEMS = 0x102;

    private Codec() {
    }

    static boolean isKnownType(int t) {
        switch (t) {
            case BOOL: case CHAR: case CHARU: case INT2: case INT2U: case INT4: case INT4U:
            case INT8: case INT8U: case MONEY: case DATE: case TIME: case SFLOAT: case DFLOAT:
            case EFLOAT: case TIMES: case ARRAY: case CURRENCY: case NUMBER: case FSTRING:
            case FPSTRING: case F2STRING: case F4STRING: case VSTRING: case VPSTRING:
            case V2STRING: case V4STRING: case FUNICODE: case FUNICODE2: case UNICODE:
            case UNICODE2: case TIMESMS: case TIMEMS:
                return true;
            default:
                return false;
        }
    }

    static boolean isVariable(int t) {
        return t == VSTRING || t == VPSTRING || t == V2STRING || t == V4STRING || t == UNICODE || t == UNICODE2;
    }

    static boolean isString(int t) {
        return t >= FSTRING && t <= UNICODE2;
    }

    static boolean isUnicode(int t) {
        return t == FUNICODE || t == FUNICODE2 || t == UNICODE || t == UNICODE2;
    }

    static boolean isInteger(int t) {
        return t == CHAR || t == CHARU || t == INT2 || t == INT2U || t == INT4 || t == INT4U || t == INT8 || t == INT8U;
    }

    static boolean isFloat(int t) {
        return t == SFLOAT || t == DFLOAT || t == EFLOAT;
    }

    /** Length a field of this type takes; numbers have a fixed size, strings and arrays the given one. */
    static int fieldLength(int t, int len) {
        switch (t) {
            case BOOL: case CHAR: case CHARU:
                return 1;
            case INT2: case INT2U:
                return 2;
            case INT4: case INT4U: case MONEY: case DATE: case TIME: case SFLOAT: case TIMEMS:
                return 4;
            case INT8: case INT8U: case DFLOAT: case EFLOAT: case TIMES: case CURRENCY: case TIMESMS:
                return 8;
            case NUMBER:
                return len > 0 ? len : 20;
            default:
                return len > 0 ? len : 1;
        }
    }

    /** Offsets of the fields and the length of the fixed part. */
    static final class Layout {
        final int[] offset;
        final int fixedLength;
        final int firstVariable;    // index of the first variable-length field, or count

        Layout(int[] offset, int fixedLength, int firstVariable) {
            this.offset = offset;
            this.fixedLength = fixedLength;
            this.firstVariable = firstVariable;
        }

        Layout(List<CTField> fields) {
            offset = new int[fields.size()];
            int off = 0;
            int firstVar = fields.size();
            for (int i = 0; i < fields.size(); i++) {
                CTField f = fields.get(i);
                offset[i] = off;
                if (firstVar == fields.size() && isVariable(f.type)) {
                    firstVar = i;
                }
                off += f.length;
            }
            firstVariable = firstVar;
            fixedLength = firstVar < fields.size() ? offset[firstVar] : off;
        }
    }

    /** Decodes a record image into one value a field. */
    static Object[] decode(byte[] rec, List<CTField> fields, Layout lay, int pad, int dlm) {
        Object[] v = new Object[fields.size()];
        int pos = 0;
        for (int i = 0; i < fields.size(); i++) {
            CTField f = fields.get(i);
            int at = i < lay.firstVariable ? lay.offset[i] : pos;
            if (at >= rec.length) {
                v[i] = empty(f.type);
                continue;
            }
            int len = f.length;
            switch (f.type) {
                case VSTRING: {
                    int end = at;
                    while (end < rec.length && rec[end] != (byte) dlm) {
                        end++;
                    }
                    v[i] = copy(rec, at, end - at);
                    pos = end + 1;
                    continue;
                }
                case UNICODE: {
                    int end = at;
                    while (end + 1 < rec.length && !(rec[end] == (byte) dlm && rec[end + 1] == 0)) {
                        end += 2;
                    }
                    v[i] = copy(rec, at, Math.min(end, rec.length) - at);
                    pos = end + 2;
                    continue;
                }
                case VPSTRING: {
                    int n = rec[at] & 0xFF;
                    v[i] = copy(rec, at + 1, n);
                    pos = at + 1 + n;
                    continue;
                }
                case V2STRING:
                case UNICODE2: {
                    int n = (int) le(rec, at, 2) & 0xFFFF;
                    v[i] = copy(rec, at + 2, n);
                    pos = at + 2 + n;
                    continue;
                }
                case V4STRING: {
                    int n = (int) le(rec, at, 4);
                    v[i] = copy(rec, at + 4, n);
                    pos = at + 4 + n;
                    continue;
                }
                default:
                    break;
            }
            v[i] = decodeFixed(rec, at, f.type, len, pad);
            pos = at + len;
        }
        return v;
    }

    private static Object decodeFixed(byte[] rec, int at, int t, int len, int pad) {
        switch (t) {
            case BOOL:
                return rec[at] != 0;
            case CHAR:
                return (long) rec[at];
            case CHARU:
                return (long) (rec[at] & 0xFF);
            case INT2:
                return (long) (short) le(rec, at, 2);
            case INT2U:
                return le(rec, at, 2) & 0xFFFFL;
            case INT4: case MONEY: case DATE: case TIME: case TIMEMS:
                return (long) (int) le(rec, at, 4);
            case INT4U:
                return le(rec, at, 4) & 0xFFFFFFFFL;
            case INT8: case INT8U: case CURRENCY:
                return le(rec, at, 8);
            case SFLOAT:
                return (double) Float.intBitsToFloat((int) le(rec, at, 4));
            case DFLOAT: case EFLOAT: case TIMES: case TIMESMS:
                return Double.longBitsToDouble(le(rec, at, 8));
            case NUMBER: {
                String s = new String(rec, at, Math.min(len, rec.length - at), StandardCharsets.US_ASCII).trim();
                int z = s.indexOf('\0');
                if (z >= 0) {
                    s = s.substring(0, z).trim();
                }
                try {
                    return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
                } catch (NumberFormatException e) {
                    return BigDecimal.ZERO;
                }
            }
            case FSTRING: {
                int n = Math.min(len, rec.length - at);
                while (n > 0 && (rec[at + n - 1] == (byte) pad || rec[at + n - 1] == 0)) {
                    n--;
                }
                return copy(rec, at, n);
            }
            case FUNICODE: {
                int n = Math.min(len, rec.length - at) & ~1;
                while (n > 1 && rec[at + n - 1] == 0 && (rec[at + n - 2] == (byte) pad || rec[at + n - 2] == 0)) {
                    n -= 2;
                }
                return copy(rec, at, n);
            }
            case FPSTRING:
                return copy(rec, at + 1, Math.min(rec[at] & 0xFF, len - 1));
            case F2STRING: case FUNICODE2:
                return copy(rec, at + 2, Math.min((int) le(rec, at, 2) & 0xFFFF, len - 2));
            case F4STRING:
                return copy(rec, at + 4, Math.min((int) le(rec, at, 4), len - 4));
            default:
                return copy(rec, at, Math.min(len, rec.length - at));
        }
    }

    /** Encodes the values into a record image. */
    static byte[] encode(Object[] v, List<CTField> fields, Layout lay, int pad, int dlm) {
        int size = lay.fixedLength;
        for (int i = lay.firstVariable; i < fields.size(); i++) {
            CTField f = fields.get(i);
            int n = v[i] instanceof byte[] ? ((byte[]) v[i]).length : 0;
            switch (f.type) {
                case VSTRING: size += n + 1; break;
                case UNICODE: size += n + 2; break;
                case VPSTRING: size += 1 + Math.min(n, 255); break;
                case V2STRING: case UNICODE2: size += 2 + Math.min(n, 0xFFFF); break;
                case V4STRING: size += 4 + n; break;
                default: size += f.length; break;
            }
        }
        byte[] rec = new byte[size];
        int pos = lay.fixedLength;
        for (int i = 0; i < fields.size(); i++) {
            CTField f = fields.get(i);
            int at = i < lay.firstVariable ? lay.offset[i] : pos;
            Object o = v[i] == null ? empty(f.type) : v[i];
            switch (f.type) {
                case VSTRING: {
                    byte[] b = (byte[]) o;
                    System.arraycopy(b, 0, rec, at, b.length);
                    rec[at + b.length] = (byte) dlm;
                    pos = at + b.length + 1;
                    continue;
                }
                case UNICODE: {
                    byte[] b = (byte[]) o;
                    System.arraycopy(b, 0, rec, at, b.length);
                    rec[at + b.length] = (byte) dlm;
                    pos = at + b.length + 2;
                    continue;
                }
                case VPSTRING: {
                    byte[] b = (byte[]) o;
                    int n = Math.min(b.length, 255);
                    rec[at] = (byte) n;
                    System.arraycopy(b, 0, rec, at + 1, n);
                    pos = at + 1 + n;
                    continue;
                }
                case V2STRING:
                case UNICODE2: {
                    byte[] b = (byte[]) o;
                    int n = Math.min(b.length, 0xFFFF);
                    putLe(rec, at, 2, n);
                    System.arraycopy(b, 0, rec, at + 2, n);
                    pos = at + 2 + n;
                    continue;
                }
                case V4STRING: {
                    byte[] b = (byte[]) o;
                    putLe(rec, at, 4, b.length);
                    System.arraycopy(b, 0, rec, at + 4, b.length);
                    pos = at + 4 + b.length;
                    continue;
                }
                default:
                    encodeFixed(rec, at, f.type, f.length, o, pad);
                    pos = at + f.length;
            }
        }
        return rec;
    }

    private static void encodeFixed(byte[] rec, int at, int t, int len, Object o, int pad) {
        switch (t) {
            case BOOL:
                rec[at] = (byte) (((Boolean) o) ? 1 : 0);
                return;
            case CHAR: case CHARU:
                rec[at] = (byte) ((Long) o).longValue();
                return;
            case INT2: case INT2U:
                putLe(rec, at, 2, (Long) o);
                return;
            case INT4: case INT4U: case MONEY: case DATE: case TIME: case TIMEMS:
                putLe(rec, at, 4, (Long) o);
                return;
            case INT8: case INT8U: case CURRENCY:
                putLe(rec, at, 8, (Long) o);
                return;
            case SFLOAT:
                putLe(rec, at, 4, Float.floatToIntBits(((Double) o).floatValue()));
                return;
            case DFLOAT: case EFLOAT: case TIMES: case TIMESMS:
                putLe(rec, at, 8, Double.doubleToLongBits((Double) o));
                return;
            case NUMBER: {
                byte[] b = ((BigDecimal) o).toPlainString().getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(b, 0, rec, at, Math.min(b.length, len - 1));
                return;
            }
            case FSTRING: {
                byte[] b = (byte[]) o;
                int n = Math.min(b.length, len);
                System.arraycopy(b, 0, rec, at, n);
                for (int i = n; i < len; i++) {
                    rec[at + i] = (byte) pad;
                }
                return;
            }
            case FUNICODE: {
                byte[] b = (byte[]) o;
                int n = Math.min(b.length, len) & ~1;
                System.arraycopy(b, 0, rec, at, n);
                for (int i = n; i + 1 < len; i += 2) {
                    rec[at + i] = (byte) pad;
                }
                return;
            }
            case FPSTRING: {
                byte[] b = (byte[]) o;
                int n = Math.min(Math.min(b.length, len - 1), 255);
                rec[at] = (byte) n;
                System.arraycopy(b, 0, rec, at + 1, n);
                return;
            }
            case F2STRING: case FUNICODE2: {
                byte[] b = (byte[]) o;
                int n = Math.min(b.length, len - 2);
                putLe(rec, at, 2, n);
                System.arraycopy(b, 0, rec, at + 2, n);
                return;
            }
            case F4STRING: {
                byte[] b = (byte[]) o;
                int n = Math.min(b.length, len - 4);
                putLe(rec, at, 4, n);
                System.arraycopy(b, 0, rec, at + 4, n);
                return;
            }
            default: {
                byte[] b = (byte[]) o;
                System.arraycopy(b, 0, rec, at, Math.min(b.length, len));
            }
        }
    }

    /** The value of an empty (null or cleared) field. */
    static Object empty(int t) {
        switch (t) {
            case BOOL:
                return Boolean.FALSE;
            case SFLOAT: case DFLOAT: case EFLOAT: case TIMES: case TIMESMS:
                return 0.0;
            case NUMBER:
                return BigDecimal.ZERO;
            case CHAR: case CHARU: case INT2: case INT2U: case INT4: case INT4U: case INT8:
            case INT8U: case MONEY: case DATE: case TIME: case TIMEMS: case CURRENCY:
                return 0L;
            default:
                return new byte[0];
        }
    }

    static long le(byte[] b, int at, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (at + i < b.length ? b[at + i] & 0xFF : 0);
        }
        return v;
    }

    static void putLe(byte[] b, int at, int n, long v) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    static byte[] copy(byte[] b, int at, int n) {
        n = Math.max(0, Math.min(n, b.length - at));
        byte[] r = new byte[n];
        System.arraycopy(b, at, r, 0, n);
        return r;
    }
}
