package ctree.jdbc;

/**
 * An entry of the error tables: SQL state and message of one code.
 */
class CtreeErrorObject {
	private String sqlState;
	private String message;

	CtreeErrorObject(String sqlState, String message) {
		this.sqlState = sqlState;
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}

	public String getSQLState() {
		return sqlState;
	}
}
