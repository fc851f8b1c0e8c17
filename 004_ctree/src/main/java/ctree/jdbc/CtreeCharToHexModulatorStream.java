package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a stream of hex characters into the bytes they stand for, one byte
 * per two characters.
 */
public class CtreeCharToHexModulatorStream extends InputStream {
	private InputStream in;

	public CtreeCharToHexModulatorStream(InputStream in) {
		this.in = in;
	}

	private int digit() throws IOException {
		int c = in.read();
		if (c < 0)
			return -1;
		int d = Character.digit((char) c, 16);
		if (d < 0)
			throw new IOException("Invalid hex character: " + (char) c);
		return d;
	}

	public int read() throws IOException {
		int high = digit();
		if (high < 0)
			return -1;
		int low = digit();
		if (low < 0)
			throw new IOException("Odd number of hex characters");
		return (high << 4) | low;
	}

	public int available() throws IOException {
		return in.available() / 2;
	}

	public void close() throws IOException {
		in.close();
	}
}
