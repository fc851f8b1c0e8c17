package MitaRex.Helper.Classes;

/**
 * Conversions between byte buffers and numbers or strings.
 * Numbers are read in c-tree's native (little-endian) byte order.
 */
public class BitConverter {

    static final String HEXES = "0123456789ABCDEF";

    /**
     * 4 bytes at offset as an int
     */
    public static int toInt32(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF)
                | ((buffer[offset + 1] & 0xFF) << 8)
                | ((buffer[offset + 2] & 0xFF) << 16)
                | ((buffer[offset + 3] & 0xFF) << 24);
    }

    /**
     * 2 bytes at offset as a short
     */
    public static short toInt16(byte[] buffer, int offset) {
        return (short) ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
    }

    /**
     * The bytes as text, one character a byte
     */
    public static String toString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The text as bytes, one byte a character
     */
    public static byte[] getBytes(String s) {
        if (s == null) {
            return null;
        }
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }

    /**
     * The bytes as hex digits, "0A 1F ..." when spaced, "0A1F..." otherwise
     */
    public static String toHexString(byte[] bytes, boolean spaced) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (spaced && i > 0) {
                sb.append(' ');
            }
            sb.append(HEXES.charAt((bytes[i] & 0xF0) >> 4)).append(HEXES.charAt(bytes[i] & 0x0F));
        }
        return sb.toString();
    }

    /**
     * Hex digits (spaces allowed) back to bytes: the inverse of toHexString
     */
    public static byte[] getBytesFromBytes(String s) {
        if (s == null) {
            return null;
        }
        String hex = s.replaceAll("\\s", "");
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * A hex dump: 16 bytes a line, offset, hex digits and the printable characters
     */
    public static String toHexAscii(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int line = 0; line < bytes.length; line += 16) {
            StringBuilder chars = new StringBuilder(16);
            sb.append(String.format("%08X: ", line));
            for (int i = line; i < line + 16; i++) {
                if (i < bytes.length) {
                    sb.append(HEXES.charAt((bytes[i] & 0xF0) >> 4)).append(HEXES.charAt(bytes[i] & 0x0F)).append(' ');
                    int c = bytes[i] & 0xFF;
                    chars.append(c < 32 || c > 126 ? '.' : (char) c);
                } else {
                    sb.append("   ");
                }
            }
            sb.append(' ').append(chars);
            if (line + 16 < bytes.length) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
