package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Output stream into a CLOB (ASCII characters) or a BLOB (bytes) of the
 * current row, from the given 1-based position. The bytes are sent to the
 * server on flush and on close.
 */
public class CtreeLOBOutputStream extends OutputStream {
	private CtreeClob clob;
	private CtreeBlob blob;
	private int pos;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public CtreeLOBOutputStream(CtreeClob clob, int pos) {
		this.clob = clob;
		this.pos = pos;
	}

	public CtreeLOBOutputStream(CtreeBlob blob, int pos) {
		this.blob = blob;
		this.pos = pos;
	}

	public void write(int b) throws IOException {
		buffer.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		buffer.write(b, off, len);
	}

	public void flush() throws IOException {
		if (buffer.size() == 0)
			return;
		byte[] data = buffer.toByteArray();
		buffer.reset();
		try {
			if (clob != null)
				clob.setString(pos, new String(data, "US-ASCII"));
			else
				blob.setBytes(pos, data);
		} catch (SQLException e) {
			throw new IOException(e.getMessage());
		}
		pos += data.length;
	}

	public void close() throws IOException {
		flush();
	}
}
