/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * key values of an index, built segment by segment from the record's fields so that
 * an unsigned byte comparison gives the index order.
 */
package MitaRex.CtreeDb;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

final class Keys {

    static final int UREGSEG = 2, UVARSEG = 5, USCHSEG = 13, UVSCHSEG = 15;
    static final int ENDSEG = 0x40;

    private Keys() {
    }

    /** Length the segment on this field takes in a key. */
    static int segmentLength(CTField f) {
        switch (f.type) {
            case Codec.NUMBER:
                return 8;
            case Codec.VPSTRING:
                return Math.max(1, f.length - 1);
            case Codec.FPSTRING: case Codec.F2STRING: case Codec.FUNICODE2:
            case Codec.V2STRING: case Codec.UNICODE2: case Codec.F4STRING: case Codec.V4STRING:
                return Math.max(1, f.length);
            default:
                return f.length;
        }
    }

    /**
     * The key of a record for an index, or null when the index skips null keys and
     * every segment field is null.
     */
    static byte[] build(CTIndex idx, List<CTField> fields, Object[] values, boolean[] nulls) {
        int len = 0;
        for (CTSegment s : idx.segments) {
            if (s.field != null) {
                len += segmentLength(s.field);
            }
        }
        byte[] key = new byte[len];
        int at = 0;
        boolean allNull = true;
        for (CTSegment s : idx.segments) {
            if (s.field == null) {
                continue;
            }
            int n = fields.indexOf(s.field);
            int slen = segmentLength(s.field);
            boolean isNull = n < 0 || nulls[n];
            if (!isNull) {
                allNull = false;
                segment(key, at, slen, s, values[n]);
            }
            if ((s.mode & CTSegment.DSCSEG) != 0) {
                for (int i = at; i < at + slen; i++) {
                    key[i] = (byte) ~key[i];
                }
            }
            at += slen;
        }
        if (allNull && idx.nullFlag && !idx.segments.isEmpty()) {
            return null;
        }
        return key;
    }

    private static void segment(byte[] key, int at, int slen, CTSegment s, Object v) {
        int t = s.field.type;
        int base = s.mode & 0x0F;
        if (v instanceof Long) {
            long x = (Long) v;
            boolean signed = t == Codec.CHAR || t == Codec.INT2 || t == Codec.INT4 || t == Codec.INT8
                    || t == Codec.MONEY || t == Codec.DATE || t == Codec.TIME || t == Codec.TIMEMS || t == Codec.CURRENCY;
            if (signed) {
                x ^= 1L << (slen * 8 - 1);
            }
            for (int i = 0; i < slen; i++) {
                key[at + i] = (byte) (x >> (8 * (slen - 1 - i)));
            }
        } else if (v instanceof Double || v instanceof java.math.BigDecimal) {
            double d = v instanceof Double ? (Double) v : ((java.math.BigDecimal) v).doubleValue();
            long bits;
            if (slen == 4) {
                int b = Float.floatToIntBits((float) d);
                b = b < 0 ? ~b : b | 0x80000000;
                bits = b & 0xFFFFFFFFL;
            } else {
                bits = Double.doubleToLongBits(d);
                bits = bits < 0 ? ~bits : bits | 0x8000000000000000L;
            }
            for (int i = 0; i < slen; i++) {
                key[at + i] = (byte) (bits >> (8 * (slen - 1 - i)));
            }
        } else if (v instanceof Boolean) {
            key[at] = (byte) (((Boolean) v) ? 1 : 0);
        } else if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            boolean upper = base == UREGSEG || base == UVARSEG || base == USCHSEG || base == UVSCHSEG;
            if (Codec.isUnicode(t)) {
                b = new String(b, StandardCharsets.UTF_16LE).getBytes(StandardCharsets.UTF_16BE);
                if (upper) {
                    b = new String(b, StandardCharsets.UTF_16BE).toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_16BE);
                }
            } else if (upper) {
                b = b.clone();
                for (int i = 0; i < b.length; i++) {
                    if (b[i] >= 'a' && b[i] <= 'z') {
                        b[i] -= 32;
                    }
                }
            }
            if ((s.mode & ENDSEG) != 0) {
                byte[] r = new byte[b.length];
                for (int i = 0; i < b.length; i++) {
                    r[i] = b[b.length - 1 - i];
                }
                b = r;
            }
            System.arraycopy(b, 0, key, at, Math.min(b.length, slen));
        }
    }

    /** Unsigned byte comparison. */
    static int compare(byte[] a, byte[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int d = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (d != 0) {
                return d;
            }
        }
        return a.length - b.length;
    }
}
