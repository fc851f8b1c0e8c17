package ctree.jdbc;

/**
 * The kind of a procedure argument returned with the parameter data:
 * 0 = input, 1 = output (its value comes back from the server).
 */
public class CtreeProcArgType {
	private int procType;

	public CtreeProcArgType() {
		procType = 0;
	}

	public CtreeProcArgType(short flag) {
		procType = flag;
	}

	public int getProcType() {
		return procType;
	}
}
