package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Cost estimate of a statement, carried in the SQLCA.
 * On the wire: int estimatedCost, int estimatedRows.
 */
public class CtreeCostInfo {
	private int estimatedCost;
	private int estimatedRows;

	public CtreeCostInfo() {
		estimatedCost = 0;
		estimatedRows = 0;
	}

	public void marshal(DataOutputStream out) throws IOException {
		out.writeInt(estimatedCost);
		out.writeInt(estimatedRows);
	}

	public void unmarshal(DataInputStream in) throws IOException {
		estimatedCost = in.readInt();
		estimatedRows = in.readInt();
	}
}
