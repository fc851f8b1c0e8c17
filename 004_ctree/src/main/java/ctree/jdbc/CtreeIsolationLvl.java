package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Transaction isolation level of a transaction handle.
 * On the wire: one int, the level.
 */
public class CtreeIsolationLvl {
	private int level;

	public CtreeIsolationLvl() {
		level = CtreeError.READ_COMMITTED;
	}

	public CtreeIsolationLvl(int level) {
		this.level = level;
	}

	public int getIsolationLvl() {
		return level;
	}

	public void marshal(DataOutputStream out) throws IOException {
		out.writeInt(level);
	}

	public void unmarshal(DataInputStream in) throws IOException {
		level = in.readInt();
	}
}
