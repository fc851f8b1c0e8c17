package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * An input stream over a reader: one byte per character.
 */
public class CtreeReaderInputStream extends InputStream {
	private Reader reader;

	public CtreeReaderInputStream(Reader reader) {
		this.reader = reader;
	}

	public int read() throws IOException {
		int c = reader.read();
		if (c < 0)
			return -1;
		return c & 0xFF;
	}

	public void close() throws IOException {
		reader.close();
	}
}
