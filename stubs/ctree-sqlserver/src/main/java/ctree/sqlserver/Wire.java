/*
 * Stand-in for the c-tree SQL server (stubs/ctree-sqlserver): the encoding of
 * the c-tree SQL wire protocol as the ctree.jdbc driver reads and writes it
 * (big-endian ints, 4-byte padded strings and binaries, base-100 numerics,
 * dates and times by field). Written from the driver's callers, not copied.
 */
package ctree.sqlserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

final class Wire {

    /** Reads a request body. */
    static final class In {
        final DataInputStream in;

        In(byte[] body) {
            in = new DataInputStream(new ByteArrayInputStream(body));
        }

        int i() throws IOException {
            return in.readInt();
        }

        int available() throws IOException {
            return in.available();
        }

        byte[] bytes(int n) throws IOException {
            byte[] b = new byte[n];
            in.readFully(b);
            return b;
        }

        void pad(int len) throws IOException {
            if (len % 4 != 0) {
                in.skipBytes(4 - len % 4);
            }
        }

        String str() throws IOException {
            int len = in.readInt();
            byte[] b = bytes(len);
            pad(len);
            return new String(b, StandardCharsets.UTF_8);
        }

        byte[] bin() throws IOException {
            int len = in.readInt();
            byte[] b = bytes(len);
            pad(len);
            return b;
        }

        /** Reads one value of the given host type as a Java object for H2. */
        Object value(int hostType) throws IOException {
            switch (hostType) {
            case 1: case 17: case 18: case 21: case 14: case 24: case 23:
                return str();
            case 15: case 22:
                return str().getBytes(StandardCharsets.ISO_8859_1);
            case 12: case 26:
                return bin();
            case 3:
                return (short) in.readInt();
            case 4:
                return in.readInt();
            case 11:
                return (byte) in.readInt();
            case 16: {
                long low = in.readInt() & 0xFFFFFFFFL;
                long high = in.readInt();
                return (high << 32) | low;
            }
            case 5:
                return in.readFloat();
            case 6:
                return in.readDouble();
            case 13: {
                in.readInt();
                boolean b = in.readBoolean();
                in.skipBytes(3);
                return b;
            }
            case 7:
                return date();
            case 9:
                return time();
            case 10: {
                LocalDate d = date();
                return LocalDateTime.of(d, time());
            }
            case 2: case 8:
                return num();
            default:
                throw new IOException("unknown host type " + hostType);
            }
        }

        LocalDate date() throws IOException {
            int y = in.readShort();
            int m = in.readByte();
            int d = in.readByte();
            return LocalDate.of(y, m, d);
        }

        LocalTime time() throws IOException {
            int ms = in.readInt();
            int s = in.readShort();
            int mi = in.readByte();
            int h = in.readByte();
            return LocalTime.of(h, mi, s, ms * 1000000);
        }

        /** Base-100 numeric: byte 0 exponent (excess 64, 0x80 = positive), then digit pairs. */
        BigDecimal num() throws IOException {
            int len = in.readInt();
            byte[] b = bytes(len);
            pad(len);
            boolean pos = (b[0] & 0x80) != 0;
            int exp = pos ? (b[0] & 0x7f) - 64 : 63 - (b[0] & 0x7f);
            StringBuilder digits = new StringBuilder();
            for (int i = 1; i < len; i++) {
                int d = b[i];
                if (!pos) {
                    d = (i < len - 1) ? 99 - d : 100 - d;
                }
                digits.append((char) ('0' + d / 10)).append((char) ('0' + d % 10));
            }
            if (digits.length() == 0) {
                return BigDecimal.ZERO;
            }
            BigDecimal v = new BigDecimal(new java.math.BigInteger(digits.toString()), 2 * (len - 1 - exp));
            return pos ? v : v.negate();
        }
    }

    /** Writes a response body. */
    static final class Out {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(buf);

        Out i(int v) throws IOException {
            out.writeInt(v);
            return this;
        }

        Out raw(byte[] b) throws IOException {
            out.write(b);
            return this;
        }

        void pad(int len) throws IOException {
            if (len % 4 != 0) {
                out.write(new byte[4 - len % 4]);
            }
        }

        Out str(String s) throws IOException {
            byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
            out.writeInt(b.length);
            out.write(b);
            pad(b.length);
            return this;
        }

        Out bin(byte[] b) throws IOException {
            out.writeInt(b.length);
            out.write(b);
            pad(b.length);
            return this;
        }

        byte[] bytes() {
            return buf.toByteArray();
        }

        /** Writes one value in the encoding of the given host type. */
        void value(int hostType, Object v) throws IOException {
            switch (hostType) {
            case 1: case 17: case 18: case 21: case 14: case 24: case 23: case 15: case 22:
                str(v == null ? "" : v.toString());
                break;
            case 12: case 26:
                bin((byte[]) v);
                break;
            case 3: case 4: case 11:
                out.writeInt(((Number) v).intValue());
                break;
            case 16: {
                long l = ((Number) v).longValue();
                out.writeInt((int) l);
                out.writeInt((int) (l >>> 32));
                break;
            }
            case 5:
                out.writeFloat(((Number) v).floatValue());
                break;
            case 6:
                out.writeDouble(((Number) v).doubleValue());
                break;
            case 13:
                out.writeInt(1);
                out.writeBoolean((Boolean) v);
                out.write(new byte[3]);
                break;
            case 7:
                date((LocalDate) v);
                break;
            case 9:
                time((LocalTime) v);
                break;
            case 10:
                date(((LocalDateTime) v).toLocalDate());
                time(((LocalDateTime) v).toLocalTime());
                break;
            case 2: case 8:
                num((BigDecimal) v);
                break;
            default:
                throw new IOException("unknown host type " + hostType);
            }
        }

        void date(LocalDate d) throws IOException {
            out.writeShort(d.getYear());
            out.writeByte(d.getMonthValue());
            out.writeByte(d.getDayOfMonth());
        }

        void time(LocalTime t) throws IOException {
            out.writeInt(t.getNano() / 1000000);
            out.writeShort(t.getSecond());
            out.writeByte(t.getMinute());
            out.writeByte(t.getHour());
        }

        void num(BigDecimal v) throws IOException {
            byte[] b = numBytes(v);
            out.writeInt(b.length);
            out.write(b);
            pad(b.length);
        }
    }

    /** Encodes a decimal as the base-100 numeric of at most 17 bytes. */
    static byte[] numBytes(BigDecimal v) {
        if (v.signum() == 0) {
            return new byte[] {(byte) 0xC1, 0};
        }
        boolean neg = v.signum() < 0;
        String plain = v.abs().stripTrailingZeros().toPlainString();
        int dot = plain.indexOf('.');
        String ip = dot < 0 ? plain : plain.substring(0, dot);
        String fp = dot < 0 ? "" : plain.substring(dot + 1);
        ip = ip.replaceFirst("^0+", "");
        if (ip.length() % 2 == 1) {
            ip = "0" + ip;
        }
        if (fp.length() % 2 == 1) {
            fp = fp + "0";
        }
        int exp = ip.length() / 2;
        String digits = ip + fp;
        while (digits.startsWith("00")) {
            digits = digits.substring(2);
            exp--;
        }
        while (digits.endsWith("00")) {
            digits = digits.substring(0, digits.length() - 2);
        }
        int n = Math.min(digits.length() / 2, 16);
        byte[] b = new byte[n + 1];
        for (int i = 0; i < n; i++) {
            int d = Integer.parseInt(digits.substring(2 * i, 2 * i + 2));
            b[i + 1] = (byte) (neg ? 99 - d : d);
        }
        if (neg) {
            b[n]++;
            b[0] = (byte) (63 - exp);
        } else {
            b[0] = (byte) (0x80 | (64 + exp));
        }
        return b;
    }

    private Wire() {
    }
}
