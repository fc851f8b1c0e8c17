package ctree.jdbc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An int passed by reference, read from the wire as a 4-byte big-endian int.
 */
public class CtreeInt {
	private int value;

	public CtreeInt() {
		value = 0;
	}

	public CtreeInt(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void unmarshal(InputStream in) throws IOException {
		value = new DataInputStream(in).readInt();
	}
}
