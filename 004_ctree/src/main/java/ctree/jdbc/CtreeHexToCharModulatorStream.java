/*
 * Presents the bytes of a wrapped stream as upper-case hex digits, two characters per byte.
 */
package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a stream of bytes into a stream of hex characters, two per byte.
 */
public class CtreeHexToCharModulatorStream extends InputStream {
	private static final String HEX = "0123456789ABCDEF";

	private InputStream in;
	private int pending = -1;

	public CtreeHexToCharModulatorStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		if (pending >= 0) {
			int c = pending;
			pending = -1;
			return c;
		}
		int b = in.read();
		if (b < 0)
			return -1;
		// Keeps the low digit for the next read and returns the high one now, so a byte 0x3C reads
		// as '3' then 'C'.
		pending = HEX.charAt(b & 0x0F);
		return HEX.charAt((b >> 4) & 0x0F);
	}

	public int available() throws IOException {
		return in.available() * 2 + ((pending >= 0) ? 1 : 0);
	}

	public void close() throws IOException {
		in.close();
	}
}
