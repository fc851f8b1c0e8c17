/*
 * Stand-in helper: little-endian byte access for the c-tree stand-in (stubs/ctree-engine).
 */
package ctree.engine;

final class Bytes {

    private Bytes() {
    }

    static void putInt(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    static int getInt(byte[] b, int off) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v |= (b[off + i] & 0xFF) << (8 * i);
        }
        return v;
    }

    static void putLong(byte[] b, int off, long v, int size) {
        for (int i = 0; i < size; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    static String cString(byte[] b, int off) {
        int end = off;
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
