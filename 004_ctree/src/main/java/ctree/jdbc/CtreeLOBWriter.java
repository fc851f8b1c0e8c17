package ctree.jdbc;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

/**
 * Writer into a CLOB of the current row, from the given 1-based position.
 * The characters are sent to the server on flush and on close.
 */
public class CtreeLOBWriter extends Writer {
	private CtreeClob clob;
	private int pos;
	private StringBuffer buffer = new StringBuffer();

	public CtreeLOBWriter(CtreeClob clob, int pos) {
		this.clob = clob;
		this.pos = pos;
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		buffer.append(cbuf, off, len);
	}

	public void flush() throws IOException {
		if (buffer.length() == 0)
			return;
		String s = buffer.toString();
		buffer.setLength(0);
		try {
			clob.setString(pos, s);
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}
		pos += s.length();
	}

	public void close() throws IOException {
		flush();
	}
}
