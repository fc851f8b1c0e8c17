package ctree.jdbc;

/**
 * Identifies a statement of a connection: the index of its slot in the
 * connection's statement table, its cursor name, and the UUID sent to the
 * server (time high, time low, and the query timeout).
 */
public class StatementUid extends CtreeUUid {
	private int statementId = -1;
	private String cursorName = null;

	public StatementUid() {
	}

	public int GetStatementId() {
		return statementId;
	}

	public void SetStatementId(int id) {
		statementId = id;
	}

	public void setUUid(int timeHigh, short timeLow, int timeout) {
		setTimeHigh(timeHigh);
		setTimeLow(timeLow);
		setTimeOut(timeout);
	}

	public String getCursorName() {
		return cursorName;
	}

	public void setCursorName(String name) {
		cursorName = name;
	}
}
