package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns an ASCII stream into a Unicode stream: two bytes (UTF-16BE) per
 * ASCII byte.
 */
public class CtreeUnicodeInputStream extends InputStream {
	private InputStream in;
	private int pending = -1;

	public CtreeUnicodeInputStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		if (pending >= 0) {
			int b = pending;
			pending = -1;
			return b;
		}
		int c = in.read();
		if (c < 0)
			return -1;
		pending = c;
		return 0;
	}

	public int available() throws IOException {
		return in.available() * 2 + ((pending >= 0) ? 1 : 0);
	}

	public void close() throws IOException {
		in.close();
	}
}
