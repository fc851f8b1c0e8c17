/*
 * Builds SQLExceptions that take their message and SQL state either from a static table keyed by
 * error code or directly from a server CtreeCA. The static block fills the table once, when the
 * class is loaded. For codes not in the table, lookups fall back by range: codes from -30000 down
 * to -30999 become network errors with state 08S01, and any other code becomes a generic error
 * with state HY000. Each constructor also sets one class-wide error position, which
 * getErrorPosition() returns for the most recently built exception.
 */
package ctree.jdbc;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * The driver's SQLException: driver codes (260xx) with their messages and
 * SQL states, server errors taken from the SQLCA, and network codes (-300xx).
 */
public class CtreeSQLException extends SQLException {

	/**
	 * Maps Integer codes to CtreeErrorObject. It must stay above the static block that fills it,
	 * because static initializers run in text order and add() would otherwise find a null table.
	 */
	private static Hashtable ErrorTable = new Hashtable();

	/* position in the SQL text of the last server error (0 when unknown) */
	private static int lastErrorPosition = 0;

	public CtreeSQLException(int code) {
		// The lookups are static, so they can run inside the super() arguments before this object
		// exists; the code also becomes the vendor code.
		super(getErrorMessage(code), getSQLState(code), code);
		// Driver and network errors carry no position, so the value left by an earlier server
		// error is cleared.
		lastErrorPosition = 0;
	}

	public CtreeSQLException(String msg, int code) {
		// The caller supplies the text; only the SQL state is looked up by code.
		super(msg, getSQLState(code), code);
		lastErrorPosition = 0;
	}

	public CtreeSQLException(CtreeCA ca) {
		// Server errors take their message, state and code from the CA and skip the table.
		super(ca.getErrorMessage(), ca.getSqlstate(), ca.getErrorCode());
		lastErrorPosition = ca.getSqlerrd(4);
	}

	/**
	 * @return the 1-based position in the SQL text of the last error the
	 *         server reported (SQLCA sqlerrd[4]), or 0 when unknown
	 */
	public static int getErrorPosition() {
		return lastErrorPosition;
	}

	public static void add(int code, String sqlstate, String message) {
		// A second add for the same code replaces the earlier entry, because Hashtable.put
		// overwrites.
		ErrorTable.put(Integer.valueOf(code), new CtreeErrorObject(sqlstate, message));
	}

	public static String getErrorMessage(int code) {
		CtreeErrorObject eo = (CtreeErrorObject) ErrorTable.get(Integer.valueOf(code));
		if (eo != null)
			return eo.getErrorMessage();
		// Range test, e.g. -30500 gives "Network error -30500.", while -31000 and an unlisted
		// 26070 both give "c-tree error ...".
		if (code <= -30000 && code > -31000)
			return "Network error " + code + ".";
		return "c-tree error " + code + ".";
	}

	public static String getSQLState(int code) {
		CtreeErrorObject eo = (CtreeErrorObject) ErrorTable.get(Integer.valueOf(code));
		if (eo != null)
			return eo.getSQLState();
		// Same range as getErrorMessage, so an unlisted code gets a matching message and state:
		// -30500 gives 08S01, and any other unlisted code gives HY000.
		if (code <= -30000 && code > -31000)
			return "08S01";
		return "HY000";
	}

	static {
		// Driver codes use the 260xx range; codes missing from the list, such as 26070 to 26079,
		// fall back to HY000.
		add(26001, "08001", "Unable to connect to the server.");
		add(26002, "08003", "No connection: the connection is closed.");
		add(26003, "08S01", "Network error.");
		add(26004, "08001", "Invalid URL.");
		add(26005, "HYT00", "Login timeout expired.");
		add(26006, "08001", "Invalid host.");
		add(26007, "08001", "Daemon not available.");
		add(26008, "08001", "SQL server not available.");
		add(26009, "08001", "Service not found.");
		add(26010, "08001", "Unknown host.");
		add(26011, "08S01", "Network error.");
		add(26012, "08001", "Invalid protocol in URL: the URL must start with jdbc:ctree.");
		add(26013, "08001", "Invalid host name.");
		add(26014, "08002", "Duplicate connection name.");
		add(26015, "08003", "No active connection.");
		add(26016, "08001", "Multiple local connections.");
		add(26017, "08001", "Invalid protocol.");
		add(26018, "08004", "Exceeded the maximum number of connections.");
		add(26019, "22007", "Invalid date.");
		add(26020, "22007", "Invalid date string.");
		add(26021, "22018", "Invalid number.");
		add(26022, "22018", "Invalid numeric string.");
		add(26023, "22007", "Invalid time.");
		add(26024, "22007", "Invalid time string.");
		add(26025, "22007", "Invalid timestamp string.");
		add(26026, "HY000", "Internal error.");
		add(26027, "HY001", "Out of memory.");
		add(26028, "HY004", "Incompatible data types.");
		add(26029, "07001", "Not all parameters are bound.");
		add(26030, "0A000", "Feature not yet implemented.");
		add(26031, "HY000", "executeUpdate produced a result set.");
		add(26032, "24000", "Result set not closed.");
		add(26033, "HY000", "No result set.");
		add(26034, "22001", "Data overflow.");
		add(26035, "08001", "No database.");
		add(26036, "08001", "Database not started.");
		add(26037, "22001", "Input size too high.");
		add(26038, "42000", "Bad statement.");
		add(26039, "HY024", "Bad parameter.");
		add(26040, "22003", "Numeric value out of range.");
		add(26041, "01004", "Data truncated.");
		add(26042, "08S01", "RPC error.");
		add(26043, "HY001", "Out of memory.");
		add(26044, "24000", "Cursor not closed.");
		add(26045, "HY010", "Function sequence error.");
		add(26046, "24000", "Cursor not opened.");
		add(26047, "HY106", "Invalid fetch type.");
		add(26048, "HY109", "Invalid row.");
		add(26049, "07009", "Invalid column or parameter index.");
		add(26050, "HYC00", "The connection is not transaction capable.");
		add(26051, "HYT00", "Transaction timeout.");
		add(26052, "22018", "Invalid string.");
		add(26053, "34000", "Invalid cursor.");
		add(26054, "24000", "Cursor already opened.");
		add(26055, "HY024", "Bad arguments.");
		add(26056, "22003", "Value out of range.");
		add(26057, "HY008", "Operation cancelled.");
		add(26058, "22003", "Scale exceeds the value.");
		add(26059, "22003", "Precision exceeds the value.");
		add(26060, "07009", "Invalid parameter number.");
		add(26061, "HY024", "Invalid parameter value.");
		add(26062, "08004", "Connection rejected.");
		add(26063, "HY000", "General error.");
		add(26064, "08003", "Disconnected connection.");
		add(26065, "HYC00", "Not supported.");
		add(26066, "08001", "Incompatible driver.");
		add(26067, "08001", "Load error.");
		add(26068, "24000", "No cursor.");
		add(26069, "HY004", "Invalid result data type.");
		add(26080, "08001", "Bad database name.");
		add(26081, "28000", "User name too long.");
		add(26082, "28000", "Password too long.");
		add(26083, "08001", "Database options too long.");
		add(26084, "HY010", "A batch is active: execute is not allowed.");
		add(26085, "HYC00", "Batch does not support the maximum parameter setting.");
		add(26086, "07001", "Not all variables of the batch are bound.");
		add(26087, "HY000", "Thread creation denied.");
		add(26088, "HY090", "Invalid position.");
		add(26089, "HY090", "Invalid length.");
		add(26090, "HY090", "Invalid offset.");
		add(26091, "HYC00", "Operation not supported.");
		add(26092, "HY024", "Invalid client info property name.");
		add(26093, "22001", "Client info property value truncated.");
		add(26094, "HY000", "Object not found.");
		add(26095, "HY010", "Statement already closed.");
		add(26096, "HY024", "Invalid timeout value.");
		add(26097, "08001", "Client and server editions do not match.");
		// Listed network codes override the range fallback, e.g. -30011 reports HY001 instead of
		// 08S01.
		add(-30008, "08S01", "Size mismatch: the connection was closed by the server.");
		add(-30011, "HY001", "Network layer out of memory.");
		add(-30099, "08S01", "Error marshalling a request.");
		add(-30100, "08S01", "Error unmarshalling a response.");
		add(-30102, "08S01", "Server not compatible.");
		add(-30103, "08S01", "Socket timeout or closed connection.");
	}
}
