/*
 * Turns each character of a reader into two bytes, high byte first, and holds the low byte in
 * pending for the next read; 'A' (0x0041) reads as 0x00 then 0x41.
 */
package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * An input stream over a reader: two bytes per character (UTF-16BE).
 */
public class CtreeReaderUnicodeInputStream extends InputStream {
	private Reader reader;
	private int pending = -1;

	public CtreeReaderUnicodeInputStream(Reader reader) {
		this.reader = reader;
	}

	public int read() throws IOException {
		if (pending >= 0) {
			int b = pending;
			pending = -1;
			return b;
		}
		int c = reader.read();
		if (c < 0)
			return -1;
		pending = c & 0xFF;
		return (c >> 8) & 0xFF;
	}

	public void close() throws IOException {
		reader.close();
	}
}
