package ctree.jdbc;

import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Wrapper;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * JDBC Connection backed by the native SQLXApi held in connectionID. The connection is open
 * exactly while connectionID is non-null. The synchronized methods serialise native calls made
 * through one connection.
 */
public class CtreeConnection extends CtreeJDBCObject implements Connection,
		CtreeError, StatementType, ConnectOptions, Wrapper {
	private static final PrintStream out = java.lang.System.out;

	/**
	 * Option key for the isolation level in Set/GetConnectOption. The value stored under it is a
	 * DHXN_* level, not a JDBC constant.
	 */
	final int TRANSACTIONLEVEL = 4;

	// Transaction Isolation Levels
	final int DHXN_READ_UNCOMMITTED = 0;
	final int DHXN_READ_COMMITTED = 1;
	final int DHXN_REPEATABLE_READ = 2;
	final int DHXN_SERIALIZABLE = 3;

	// Native API object for this connection
	public SQLXApi connectionID;

	// Userid for this connection
	private String userId;

	// Warnings and exceptions for this connection
	private SQLWarning warnings;

	private SQLException exceptions;

	// Connection string
	private String URL;

	// Max length of username
	private static final int DH_MAX_USERNAME_LEN = 64;

	// Maximum length for DBOptions string
	private static final int DH_DBOPTIONS_LEN = 512;

	/**
	 * Communication area shared by commit, rollback and closeCursor. getWarnings reads its sqlwarn
	 * flags.
	 */
	private CtreeCA m_consqlca;
	/**
	 * Set to true by executeDirect and execute when auto-commit is off. Cleared by commit,
	 * rollback and setAutoClose. setTransactionIsolation reads it to refuse a level change partway
	 * through a transaction.
	 */
	private boolean m_isMidofTransaction = false;

	private Properties clientInfo;

	/**
	 * 2 is ResultSet.CLOSE_CURSORS_AT_COMMIT, the only holdability accepted. The field is never
	 * changed after this.
	 */
	private int holdability = 2;

	public CtreeConnection(String connectStr, String userId, String passwd,
			String DBOptions) throws SQLException {
		Int_CtreeConnection(-1, connectStr, userId, passwd, DBOptions);
	}

	public CtreeConnection(String connectStr, String userId, String passwd,
			String DBOptions, int port) throws SQLException {
		Int_CtreeConnection(port, connectStr, userId, passwd, DBOptions);
	}

	private void Int_CtreeConnection(int port, String connectStr,
			String userId, String passwd, String DBOptions) throws SQLException {
		m_consqlca = new CtreeCA();
		warnings = null;
		exceptions = null;
		if (traceOn()) {
			trace("@CtreeConnection ( connectStr = " + connectStr + ", userid = "
					+ userId + ", passwd =  **** )");
		}
		// Limits are checked before any native connection is made, so an oversized argument fails
		// without connecting. userId and passwd must be non-null, while DBOptions may be null.
		if (userId.length() > DH_MAX_USERNAME_LEN) {
			throw new CtreeSQLException(26081);
		}

		// The password is held to the same 64-character limit as the user name.
		if (passwd.length() > DH_MAX_USERNAME_LEN) {
			throw new CtreeSQLException(26082);
		}

		if (DBOptions != null) {
			if (DBOptions.length() > DH_DBOPTIONS_LEN) {
				throw new CtreeSQLException(26083);
			}
		}

		this.userId = userId;

		// Save for getURL
		URL = connectStr;

		// Initiates connection with SQLX API
		if (port >= 0) {
			connectionID = new SQLXApi(port, connectStr, userId, passwd,
					DBOptions);
		} else {
			connectionID = new SQLXApi(connectStr, userId, passwd, DBOptions);
		}

		if (traceOn()) {
			trace("@CtreeConnection<return> connectionID = " + connectionID);
		}

		// The three standard client-info names start as empty strings, so getClientInfo(name)
		// returns "" rather than null for them.
		clientInfo = new Properties();
		// initialize the client info list to empty strings
		clientInfo.setProperty("ApplicationName", "");
		clientInfo.setProperty("ClientUser", "");
		clientInfo.setProperty("ClientHostname", "");
	}

	// Constructor to be used for initiating connection from the Pooled Data
	// Source
	public CtreeConnection(String connectStr, String userId, String passwd,
			String DBOptions, SQLXApi connectionID) throws SQLException {
		m_consqlca = new CtreeCA();
		warnings = null;
		exceptions = null;
		if (traceOn()) {
			trace("@CtreeConnection ( connectStr = " + connectStr + ", userid = "
					+ userId + ", passwd =  **** ). Reuse of pooled connection");
		}

		if (userId.length() > DH_MAX_USERNAME_LEN) {
			throw new CtreeSQLException(26081);
		}

		if (passwd.length() > DH_MAX_USERNAME_LEN) {
			throw new CtreeSQLException(26082);
		}

		if (DBOptions != null) {
			if (DBOptions.length() > DH_DBOPTIONS_LEN) {
				throw new CtreeSQLException(26083);
			}
		}

		this.userId = userId;

		// Save for getURL
		URL = connectStr;

		// Assign the passed SQLXAPI connection to this internal structure
		this.connectionID = connectionID;

		clientInfo = new Properties();

		// initialize the client info list to empty strings
		clientInfo.setProperty("ApplicationName", "");
		clientInfo.setProperty("ClientUser", "");
		clientInfo.setProperty("ClientHostname", "");
	}

	/**
	 * Lets an unreferenced connection still disconnect. Errors are printed rather than thrown,
	 * because nothing can catch them from a finalizer.
	 */
	protected void finalize() {
		try {
			if (traceOn()) {
				trace("@CtreeConnection.finalize (connectionID = " + connectionID
						+ ")");
			}
			close();
		} catch (Exception e) {
			out.println("CtreeConnection " + e);
		}
	}

	/***************************************************************************
	 * Creates a Statement object for sending SQL statements to the database. SQL
	 * statements without parameters are normally executed using Statement
	 * objects. If the same SQL statement is executed many times, it is more
	 * efficient to use a PreparedStatement object.
	 *
	 * @return a new Statement object
	 *
	 * @throws SQLException if a database error occurs
	 *
	 * @see Statement
	 * @see PreparedStatement
	 **************************************************************************/
	public synchronized Statement createStatement() throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.createStatement()");
		}
		return (Statement) createCtreeStatement(ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, holdability);
	}

	/***************************************************************************
	 * Creates a PreparedStatement object for sending parameterized SQL
	 * statements to the database. A SQL statement with or without IN parameters
	 * can be pre-compiled and stored in a PreparedStatement object. This object
	 * can then be used to efficiently execute this statement multiple times.
	 *
	 * @exception SQLException if a database access error occurs
	 *
	 * @see PreparedStatement
	 **************************************************************************/
	public synchronized PreparedStatement prepareStatement(String sql)
			throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.prepareStatement (sql=" + sql + ")");
		}
		return (PreparedStatement) createCtreePreparedStatement(sql,
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
	}

	/***************************************************************************
	 * Creates a CallableStatement object for calling database stored
	 * procedures. The CallableStatement provides methods for setting up its IN
	 * and OUT parameters, and methods for executing the call.
	 *
	 * @param sql the SQL statement that represents the stored procedure call.
	 *
	 * @return a new CallableStatement object containing the pre-compiled SQL
	 *         statement
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized CallableStatement prepareCall(String sql)
			throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.prepareCall (sql=" + sql + ")");
		}
		return (CallableStatement) createCtreeCallableStatement(sql,
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
	}

	/***************************************************************************
	 * Converts the given SQL statement into the system's native SQL grammar.
	 * The statement is returned unchanged.
	 *
	 * @param sql an SQL statement that may contain one or more '?' parameter
	 *          placeholders
	 *
	 * @return the native form of this statement
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public String nativeSQL(String sql) throws SQLException {
		// No translation is done. Escape handling is left to the escapeProcess flag passed with
		// each execution.
		return sql;
	}

	/***************************************************************************
	 * Returns a DatabaseMetaData object for this connection. DatabaseMetaData
	 * contains information about the database as a whole.
	 *
	 * @return a DatabaseMetaData object
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized DatabaseMetaData getMetaData() throws SQLException {
		return (DatabaseMetaData) createCtreeDatabaseMetaData();
	}

	/***************************************************************************
	 * Closes this connection and releases any database resources.
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized void close() throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.close (connectionID = " + connectionID + ")");
		}

		// Setting connectionID to null is what makes isClosed true and makes checkConnection fail
		// with 26002 from then on. A second close does nothing. If Disconnect throws, connectionID
		// stays set.
		if (connectionID != null) {
			// Disconnect the connection through the API
			connectionID.Disconnect();
			connectionID = null;
		}
	}

	/***************************************************************************
	 * Tests to see if this Connection object is closed.
	 *
	 * @return <code>true</code> if this Connection object is closed;
	 *         <code>false</code> otherwise
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized boolean isClosed() throws SQLException {
		if (connectionID == null) {
			return true;
		} else {
			return false;
		}
	}

	/***************************************************************************
	 * Sets the current catalog name in order to select a subspace of this
	 * Connection object's database in which to work.
	 *
	 * <p> If the driver does not support catalogs, it will silently ignore this
	 * request.
	 *
	 * @param catalog the name of a catalog (subspace in this Connection object's
	 *          database) in which to work
	 *
	 * @exception SQLException if a database access error occurs
	 *
	 * @see #getCatalog
	 **************************************************************************/
	public void setCatalog(String catalog) throws SQLException {
		// ignore this as cTree Plus does not support catalog currently
	}

	/***************************************************************************
	 * Returns the Connection object's current catalog name.
	 *
	 * @return the current catalog name or null if there is none
	 *
	 * @exception SQLException if a database access error occurs
	 *
	 * @see #setCatalog
	 **************************************************************************/
	public String getCatalog() throws SQLException {
		return null;
	}

	/***************************************************************************
	 * The first warning reported by calls on this Connection is returned.
	 * Subsequent Connection warnings will be chained to this
	 * SQLWarning.
	 *
	 * Warnings are typically reported when statements are closed and most of
	 * them have limited scope; i.e., are only valid between commits. As a
	 * result, Connection warnings should be polled during a transaction to
	 * insure proper operation.
	 *
	 * @return Connection warning SQLWarning, null if there aren't any.
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public SQLWarning getWarnings() throws SQLException {
		// Each call builds a fresh chain, so callers never get the stored SQLWarning objects back.
		// The chain holds the flags from the last m_consqlca operation first, then a copy of every
		// pending warning. The copies carry only the error code. When sqlwarn is non-null it must
		// be at least 7 characters long, because index 6 is read; indexes 0 and 5 are never looked
		// at.
		String sqlwarn = m_consqlca.getSqlwarn();
		CtreeSQLWarning warning = null;

		if (sqlwarn != null) {
			if (sqlwarn.charAt(1) == 'W') {
				if (warning == null)
					warning = new CtreeSQLWarning(26070);
				else {
					// SQLWarning.setNextWarning appends to the end of the chain, so calling it on
					// the head keeps the warnings in the order they were found.
					warning.setNextWarning(new CtreeSQLWarning(
							26070));
				}
			}
			if (sqlwarn.charAt(2) == 'W') {
				if (warning == null)
					warning = new CtreeSQLWarning(26071);
				else {
					warning.setNextWarning(new CtreeSQLWarning(26071));
				}
			}
			if (sqlwarn.charAt(3) == 'W') {
				if (warning == null)
					warning = new CtreeSQLWarning(26072);
				else {
					warning.setNextWarning(new CtreeSQLWarning(26072));
				}
			}

			if (sqlwarn.charAt(4) == 'W') {
				if (warning == null)
					warning = new CtreeSQLWarning(26073);
				else {
					warning.setNextWarning(new CtreeSQLWarning(
							26073));
				}
			}
			if (sqlwarn.charAt(6) == 'W') {
				if (warning == null)
					warning = new CtreeSQLWarning(26074);
				else {
					warning
							.setNextWarning(new CtreeSQLWarning(26074));
				}
			}
		}

		if (warnings != null) {
			SQLWarning tmpWarning = warnings;
			while (tmpWarning != null) {
				if (warning == null)
					warning = new CtreeSQLWarning(tmpWarning.getErrorCode());
				else {
					warning.setNextWarning(new CtreeSQLWarning(tmpWarning
							.getErrorCode()));
				}
				tmpWarning = tmpWarning.getNextWarning();
			}
		}
		return warning;
	}

	/***************************************************************************
	 * Clears the warnings reported for this Connection.
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public void clearWarnings() throws SQLException {
		// Each link is cut before moving on, so no old warning stays reachable from another, and
		// the loop ends with warnings null. Only the pending chain is cleared. The sqlwarn flags
		// in m_consqlca are not reset, so getWarnings can still report them.
		while (warnings != null) {
			SQLWarning w = warnings.getNextWarning();
			warnings.setNextWarning(null);
			warnings = w;
		}
	}

	/***************************************************************************
	 * Sets this connection's auto-close mode to the given state. If a connection
	 * is closed after a transaction, there is no need for explicitly closing a
	 * Connection with close call.
	 *
	 * @param autoClose true enables Auto-close; false disables close-mode
	 * @exception SQLException if a database access error occurs
	 *
	 * @see #getAutoClose
	 **************************************************************************/
	public synchronized void setAutoClose(boolean autoClose) throws SQLException {
		int connectOpt = 0;

		if (autoClose) {
			connectOpt = 1;
		}

		checkConnection();

		// Resetting the flag here means a later setTransactionIsolation is allowed even with
		// auto-commit off.
		connectionID.SetConnectOption(2, connectOpt);
		m_isMidofTransaction = false;
	}

	/***************************************************************************
	 * Gets the current auto-close mode for this Connection object.
	 *
	 * @return the current state of this Connection object's auto-close mode
	 *
	 * @exception SQLException if a database error occurs
	 *
	 * @see #setAutoClose
	 **************************************************************************/
	public synchronized boolean getAutoClose() throws SQLException {
		int connectOption = 0;

		checkConnection();

		// Option 2 is the same key setAutoClose writes. Any nonzero value reads as true.
		connectOption = connectionID.GetConnectOption(2);

		if (connectOption == 0) {
			return false;
		}
		return true;
	}

	/***************************************************************************
	 * Sets this connection's auto-commit mode to the given state. If a connection
	 * is in auto-commit mode, then all its SQL statements will be executed and
	 * committed as individual transactions. Otherwise, its SQL statements are
	 * grouped into transactions that are terminated by a call to either the
	 * method commit or the method rollback.
	 *
	 * @param autoCommit true enables auto-commit; false disables auto-commit.
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized void setAutoCommit(boolean autoCommit)
			throws SQLException {
		int connectOpt = 0;

		checkConnection();

		// Option 3 is 1 when auto-commit is on and 0 otherwise.
		if (!autoCommit) {
			connectOpt = 0;
		} else {
			connectOpt = 1;
		}

		connectionID.SetConnectOption(3, connectOpt);
	}

	/***************************************************************************
	 * Gets the current auto-commit mode for this Connection object.
	 *
	 * @return the current state of this Connection object's auto-commit mode
	 *
	 * @exception SQLException if a database error occurs
	 *
	 * @see #setAutoCommit
	 **************************************************************************/
	public synchronized boolean getAutoCommit() throws SQLException {
		int connectOption = 0;

		checkConnection();

		// Option 3 is the key setAutoCommit writes. Each call asks the native layer again; nothing
		// is cached.
		connectOption = connectionID.GetConnectOption(3);

		if (connectOption == 0) {
			return false;
		}
		return true;
	}

	/***************************************************************************
	 * Makes all changes made since the previous commit/rollback permanent and
	 * releases any database locks currently held by this Connection object. This
	 * method should be used only when auto-commit mode is disabled.
	 *
	 * @exception SQLException if a database access error occurs
	 *
	 * @see #setAutoCommit
	 **************************************************************************/
	public synchronized void commit() throws SQLException {
		checkConnection();

		connectionID.Commit(m_consqlca);
		m_isMidofTransaction = false;
	}

	/***************************************************************************
	 * Undoes all changes made in the current transaction and releases any
	 * database locks currently held by this Connection object. This method should
	 * be used only when auto-commit mode has been disabled.
	 *
	 * @exception SQLException if a database access error occurs
	 *
	 * @see #setAutoCommit
	 **************************************************************************/
	public synchronized void rollback() throws SQLException {
		checkConnection();

		connectionID.Rollback(m_consqlca);
		m_isMidofTransaction = false;
	}

	/***************************************************************************
	 * Attempts to changes the transaction isolation level to the one given. The
	 * constants defined in the interface Connection are the possible transaction
	 * isolation levels.
	 *
	 * <p> Note: If auto-commit is disabled and a transaction is in progress,
	 * this method fails.
	 *
	 * @param level one of the TRANSACTION_* isolation values with the exception
	 *          of TRANSACTION_NONE
	 * @exception SQLException if a database access error occurs
	 * @see DatabaseMetaData#supportsTransactionIsolationLevel
	 *
	 * @see #getTransactionIsolation
	 **************************************************************************/
	public synchronized void setTransactionIsolation(int level)
			throws SQLException {
		// getAutoCommit runs checkConnection first, so a closed connection fails here with 26002
		// before the transaction check. The change is refused only when auto-commit is off and a
		// statement has run since the last commit, rollback or setAutoClose.
		if (!getAutoCommit() && m_isMidofTransaction) {
			throw new CtreeSQLException(
					"Transaction isolation level cannot be set in the middle of Transaction",
					26063);
		}
		checkConnection();

		connectionID.SetConnectOption(TRANSACTIONLEVEL, getCtreeXnLevel(level));
	}

	/***************************************************************************
	 * Gets this Connection object's current transaction isolation level.
	 *
	 * @return the current TRANSACTION_* mode value
	 *
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized int getTransactionIsolation() throws SQLException {
		int connectOption = 0;

		checkConnection();

		connectOption = connectionID.GetConnectOption(TRANSACTIONLEVEL);

		return getJDBCXnLevel(connectOption);
	}

	/***************************************************************************
	 * Sets this connection's read only mode to the given state.
	 *
	 * @param readOnly true enables read only mode; false disables read only mode.
	 * @exception SQLException if a database access error occurs
	 **************************************************************************/
	public synchronized void setReadOnly(boolean readOnly) throws SQLException {
		int connectOpt = 0;

		checkConnection();

		// Option 1 is 1 when read-only mode is on and 0 otherwise.
		if (readOnly) {
			connectOpt = 1;
		}

		connectionID.SetConnectOption(1, connectOpt);
	}

	/***************************************************************************
	 * Returns whether this connection is in read only mode.
	 **************************************************************************/
	public synchronized boolean isReadOnly() throws SQLException {
		int connectOption = 0;

		checkConnection();

		// Option 1 is the key setReadOnly writes. Any nonzero value reads as true.
		connectOption = connectionID.GetConnectOption(1);

		if (connectOption == 0) {
			return false;
		}
		return true;
	}

	/***************************************************************************
	 * Returns whether or not the server supports unicode
	 **************************************************************************/
	public synchronized boolean isUnicodeServer() throws SQLException {
		checkConnection();
		return connectionID.IsUnicodeServer();
	}

	/***************************************************************************
	 * Returns number of bytes that a character in this database contains
	 * 
	 * @throws SQLException if a database access error occurs
	 **************************************************************************/
	protected int charSize() throws SQLException {
		checkConnection();
		return connectionID.charSize();
	}

	// converts JDBC transaction levels to ctree transaction levels
	private int getCtreeXnLevel(int jdbcXnLevel) throws SQLException {
		// Maps the JDBC isolation constants (1, 2, 4, 8) onto the native values 0 to 3. For
		// example, TRANSACTION_REPEATABLE_READ (4) becomes DHXN_REPEATABLE_READ (2). Any other
		// input, including TRANSACTION_NONE, throws 26055.
		switch (jdbcXnLevel) {
		case TRANSACTION_READ_UNCOMMITTED:
			return DHXN_READ_UNCOMMITTED;
		case TRANSACTION_READ_COMMITTED:
			return DHXN_READ_COMMITTED;
		case TRANSACTION_REPEATABLE_READ:
			return DHXN_REPEATABLE_READ;
		case TRANSACTION_SERIALIZABLE:
			return DHXN_SERIALIZABLE;
		}
		throw new CtreeSQLException(26055);
	}

	// converts ctree transaction levels to JDBC transaction levels
	private int getJDBCXnLevel(int ctreeXnLevel) throws SQLException {
		// The inverse of getCtreeXnLevel. A native level outside 0 to 3 throws 26055 instead of
		// being passed on to the caller.
		switch (ctreeXnLevel) {
		case DHXN_READ_UNCOMMITTED:
			return TRANSACTION_READ_UNCOMMITTED;
		case DHXN_READ_COMMITTED:
			return TRANSACTION_READ_COMMITTED;
		case DHXN_REPEATABLE_READ:
			return TRANSACTION_REPEATABLE_READ;
		case DHXN_SERIALIZABLE:
			return TRANSACTION_SERIALIZABLE;
		}
		throw new CtreeSQLException(26055);
	}

	// This method returns the userid with which this object is connected
	public String getuserid() throws SQLException {
		return userId;
	}

	// Check if the connection is closed or not.
	private void checkConnection() throws SQLException {
		if (isClosed()) {
			throw new CtreeSQLException(26002);
		}
	}

	// These methods will be used by Statement to access the API methods
	// ////////// Method s from the XN_Direct Category of the API
	synchronized int getRowCount(StatementUid stmtUid) throws SQLException {
		checkConnection();

		int nrRows = -1;

		nrRows = connectionID.NrRows(stmtUid);

		// A negative count from the native layer is turned into error 26048 instead of being
		// returned as a row count.
		if (nrRows < 0) {
			// Error in getting the result set
			throw new CtreeSQLException(26048);
		}

		return nrRows;
	}

	synchronized boolean hasResultSet(StatementUid stmtUid) throws SQLException {
		checkConnection();

		// A negative statement type means the handle is not usable, so 26033 is raised before
		// asking whether it has a result set.
		if (connectionID.GetStatementType(stmtUid) < 0) {
			throw new CtreeSQLException(26033);
		}
		return connectionID.HasResultset(stmtUid);
	}

	synchronized CursorT getCursor(StatementUid stmtUid) {
		return connectionID.getCursor(stmtUid);
	}

	synchronized String getCursorName(StatementUid stmtUid) {
		return connectionID.getCursorName(stmtUid);
	}

	synchronized void setCursorName(StatementUid stmtUid, String cursorName) {
		connectionID.setCursorName(stmtUid, cursorName);
	}

	// ////////// Method s from the XN_Metadata Category of the API

	synchronized int getStatementType(StatementUid stmtUid) {
		return connectionID.GetStatementType(stmtUid);
	}

	synchronized StatementUid Tables(String catalog, String schemaPattern,
			String tablePattern, String types[], CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.Tables(stmtUD, catalog, schemaPattern, tablePattern, types,
				dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid Columns(String catalog, String schemaPattern,
			String table, String column, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		int returnCode = 0;
		StatementUid stmtUD = new StatementUid();

		connectionID.Columns(stmtUD, catalog, schemaPattern, table, column, dArea,
				cArea);

		return stmtUD;
	}

	synchronized StatementUid TypeInfo(CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.TypeInfo(stmtUD, dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid Schemas(CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.Schemas(stmtUD, dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid Catalogs(CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.Catalogs(stmtUD, dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid TableTypes(CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.TableTypes(stmtUD, dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid Procedures(String catalog, String schemaPattern,
			String table, CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.Procedures(stmtUD, catalog, schemaPattern, table, dArea,
				cArea);
		return stmtUD;
	}

	/**
	 * Each metadata call returns a new handle filled in by the native layer, along with dArea and
	 * cArea.
	 */
	synchronized StatementUid TablePrivileges(String catalog,
			String schemaPattern, String table, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.TablePrivileges(stmtUD, catalog, schemaPattern, table,
				dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid VersionColumns(String catalog,
			String schemaPattern, String table, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.VersionColumns(stmtUD, catalog, schemaPattern, table, dArea,
				cArea);
		return stmtUD;
	}

	synchronized StatementUid PrimaryKeys(String catalog, String schemaPattern,
			String table, CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.PrimaryKeys(stmtUD, catalog, schemaPattern, table, dArea,
				cArea);
		return stmtUD;
	}

	synchronized StatementUid ExportedKeys(String catalog,
			String schemaPattern, String table, CtreeDatabaseMetaData dmd,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.ExportedKeys(stmtUD, catalog, schemaPattern, table, dmd,
				dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid CrossReference(String pcatalog,
			String pschemaPattern, String ptable, String fcatalog,
			String fschemaPattern, String ftable, CtreeDatabaseMetaData dmd,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.CrossReference(stmtUD, pcatalog, pschemaPattern, ptable,
				fcatalog, fschemaPattern, ftable, dmd, dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid ImportedKeys(String catalog,
			String schemaPattern, String table, CtreeDatabaseMetaData dmd,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		connectionID.ImportedKeys(stmtUD, catalog, schemaPattern, table, dmd,
				dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid IndexInfo(String catalog, String schema,
			String table, boolean unique, boolean approx, CtreeDatabaseMetaData dmd,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.IndexInfo(stmtUD, catalog, schema, table, unique, approx, dmd,
				dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid BestRowIdentifier(String catalog, String schema,
			String table, int scope, boolean nullable, CtreeDatabaseMetaData dmd,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.BestRowIdentifier(stmtUD, catalog, schema, table, scope,
				nullable, dmd, dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid ProcedureColumns(String catalog,
			String schemaPattern, String procedurePattern, String columnPattern,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.ProcedureColumns(stmtUD, catalog, schemaPattern,
				procedurePattern, columnPattern, dArea, cArea);
		return stmtUD;
	}

	synchronized StatementUid ColumnPrivileges(String catalog,
			String schemaPattern, String table, String columnPattern, CtreeDA dArea,
			CtreeCA cArea) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.ColumnPrivileges(stmtUD, catalog, schemaPattern, table,
				columnPattern, dArea, cArea);
		return stmtUD;
	}

	// ///////// Method s from the XN_General Category of the API

	public synchronized StatementUid executeDirect(String sql, CtreeDA dArea,
			CtreeCA cArea, String cursorName, int queryTimeout, int maxFieldSize,
			boolean escapeProcess) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		// The cursor name is set on the handle before execution, so the native call can see it.
		stmtUD.setCursorName(cursorName);
		checkConnection();

		connectionID.ExecDirect(stmtUD, sql, dArea, cArea, queryTimeout,
				maxFieldSize, escapeProcess);
		// Reached only if ExecDirect returned without throwing. A failed statement therefore never
		// marks a transaction as open.
		if (!getAutoCommit()) {
			m_isMidofTransaction = true;
		}
		return stmtUD;
	}

	synchronized StatementUid prepare(String sql, CtreeDA dArea, CtreeDA descrDa,
			boolean escapeProcess) throws SQLException {
		StatementUid stmtUD = new StatementUid();
		checkConnection();
		connectionID.Prepare(stmtUD, sql, false, dArea, descrDa, escapeProcess);
		return stmtUD;
	}

	synchronized boolean execute(StatementUid stmtUid, CtreeDA dArea,
			CtreeCA cArea) throws SQLException {
		checkConnection();

		// A nonzero native result returns false before the transaction flag is touched.
		if (connectionID.Execute(stmtUid, dArea, cArea) != 0) {
			return false;
		}
		if (!getAutoCommit()) {
			m_isMidofTransaction = true;
		}
		return true;
	}

	synchronized void freeStatement(StatementUid stmtUid) throws SQLException {
		// On a closed connection this does nothing rather than throwing, so statements can still
		// be cleaned up after the connection is gone.
		if (!isClosed()) {
			connectionID.FreeStatement(stmtUid, true);
		}
	}

	synchronized boolean fetch(StatementUid stmtUid, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		return connectionID.Fetch(stmtUid, dArea, cArea);
	}

	synchronized boolean getData(StatementUid stmtUid, CtreeData data)
			throws SQLException {
		return connectionID.getData(stmtUid, data);
	}

	synchronized void putData(StatementUid stmtUid, InputStream is, int nrBytes,
			String method, int nullValue) throws SQLException {
		connectionID.putData(stmtUid, is, nrBytes, method, nullValue);
	}

	public void cancel() throws SQLException {
		// cTree Plus does not have a cancel mechanism
	}

	public synchronized void closeCursor(StatementUid stmtUid)
			throws SQLException {
		// Same rule as freeStatement: closing a cursor after the connection closed is a no-op, and
		// it is only traced.
		if (!isClosed()) {
			if (traceOn()) {
				trace("@CtreeConnection:closeCursor, closing cursor");
			}

			connectionID.CloseCursor(stmtUid, m_consqlca);
		} else {
			if (traceOn()) {
				trace("@CtreeConnection:closeCursor, cursor not open");
			}
		}
	}

	public synchronized boolean isOpen(StatementUid stmtUid) throws SQLException {
		checkConnection();
		return connectionID.isOpen(stmtUid);
	}

	public String getURL() {
		return URL;
	}

	public PreparedStatement prepareStatement(String sql, int rsType,
			int rsConcurrency) throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.PreparedStatement(resultSetType = " + rsType
					+ ", resultSetConcurrency = " + rsConcurrency + ")");
		}
		return (PreparedStatement) createCtreePreparedStatement(sql, rsType,
				rsConcurrency, holdability);

	}

	public Map getTypeMap() throws SQLException {
		return null;
	}

	/**
	 * The map is discarded. The call only records warning 26075, and getTypeMap keeps returning
	 * null.
	 */
	public void setTypeMap(Map map) throws SQLException {
		if (warnings != null) {
			warnings.setNextWarning(new CtreeSQLWarning(26075));
		} else
			warnings = new CtreeSQLWarning(26075);
	}

	public CallableStatement prepareCall(String sql, int rsType,
			int rsConcurrency) throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.prepareCall(resultSetType = " + rsType
					+ ", resultSetConcurrency = " + rsConcurrency + ")");
		}
		return (CallableStatement) createCtreeCallableStatement(sql, rsType,
				rsConcurrency, holdability);
	}

	public Statement createStatement(int type, int concurrency)
			throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.createStatement(resultSetType = " + type
					+ ", resultSetConcurrency = " + concurrency + ")");
		}
		return (Statement) createCtreeStatement(type, concurrency, holdability);
	}

	/**
	 * An unsupported type is not rejected. The statement is still created as
	 * TYPE_SCROLL_INSENSITIVE, and warning 26078 is added to the connection chain. So
	 * TYPE_SCROLL_SENSITIVE silently becomes scroll-insensitive.
	 */
	private int fixResultSetType(int resultSetType) throws SQLException {
		// only forward only and scroll insensitive ResultSets are supported
		if (resultSetType != ResultSet.TYPE_FORWARD_ONLY
				&& resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE) {
			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(26078));
			else
				warnings = new CtreeSQLWarning(26078);
			resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
		}
		return resultSetType;
	}

	/**
	 * Any updatable concurrency is downgraded to CONCUR_READ_ONLY, and warning 26098 is recorded
	 * instead of an exception being thrown.
	 */
	private int fixResultSetConcurrency(int resultSetConcurrency)
			throws SQLException {
		// cTree does not support ResultSet updates
		if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY) {
			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(
						26098));
			else
				warnings = new CtreeSQLWarning(26098);
			resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
		}
		return resultSetConcurrency;
	}

	/**
	 * Always returns 2, whatever is asked for. Any other request adds warning 26099.
	 */
	private int fixResultSetHoldability(int resultSetHoldability)
			throws SQLException {
		// only holdability 2 is supported
		if (resultSetHoldability != 2) {
			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(
						26099));
			else
				warnings = new CtreeSQLWarning(26099);
		}
		// The holdability of 2 returned here is the value the create methods work with.
		return 2;
	}

	/**
	 * Creates a CtreeStatement with a supported result set type and
	 * concurrency
	 */
	protected CtreeStatement createCtreeStatement(int type, int concurrency,
			int holdability) throws SQLException {
		// The three fix calls run in this order, so their warnings are chained type first, then
		// concurrency, then holdability.
		type = fixResultSetType(type);
		concurrency = fixResultSetConcurrency(concurrency);
		holdability = fixResultSetHoldability(holdability);
		return new CtreeStatement(this, type, concurrency);
	}

	/**
	 * Creates a forward only, read only CtreePreparedStatement
	 */
	protected CtreePreparedStatement createCtreePreparedStatement(String sql)
			throws SQLException {
		return new CtreePreparedStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * Creates a CtreePreparedStatement with a supported result set type and
	 * concurrency
	 */
	protected CtreePreparedStatement createCtreePreparedStatement(String sql,
			int type, int concurrency, int holdability) throws SQLException {
		type = fixResultSetType(type);
		concurrency = fixResultSetConcurrency(concurrency);
		holdability = fixResultSetHoldability(holdability);
		return new CtreePreparedStatement(this, sql, type, concurrency);
	}

	/**
	 * Creates a forward only, read only CtreeCallableStatement
	 */
	protected CtreeCallableStatement createCtreeCallableStatement(String sql)
			throws SQLException {
		return new CtreeCallableStatement(this, sql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY);
	}

	/**
	 * Creates a CtreeCallableStatement with a supported result set type and
	 * concurrency
	 */
	protected CtreeCallableStatement createCtreeCallableStatement(String sql,
			int type, int concurrency, int holdability) throws SQLException {
		type = fixResultSetType(type);
		concurrency = fixResultSetConcurrency(concurrency);
		holdability = fixResultSetHoldability(holdability);
		return new CtreeCallableStatement(this, sql, type, concurrency);
	}

	/**
	 * Creates the CtreeDatabaseMetaData for this connection
	 */
	protected CtreeDatabaseMetaData createCtreeDatabaseMetaData()
			throws SQLException {
		return new CtreeDatabaseMetaData(this);
	}

	/**
	 * Only 2 is accepted. Any other value throws 26065, the same code used for savepoints and
	 * generated keys.
	 */
	public synchronized void setHoldability(int holdability)
			throws SQLException {
		// The value is only checked; nothing is stored, because 2 is already the current
		// holdability.
		if (holdability != 2) {
			throw new CtreeSQLException(26065);
		}
	}

	public int getHoldability() throws SQLException {
		return holdability;
	}

	public synchronized Savepoint setSavepoint() throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized Savepoint setSavepoint(String name)
			throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized void rollback(Savepoint savepoint) throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized void releaseSavepoint(Savepoint savepoint)
			throws SQLException {
		throw new CtreeSQLException(26065);
	}

	public synchronized Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.createStatement(resultSetType = " + resultSetType
					+ ", resultSetConcurrency = " + resultSetConcurrency
					+ ", resultSetHoldability = " + resultSetHoldability + ")");
		}
		return (Statement) createCtreeStatement(resultSetType,
				resultSetConcurrency, resultSetHoldability);
	}

	public synchronized PreparedStatement prepareStatement(String sql,
			int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.prepareStatement(resultSetType = " + resultSetType
					+ ", resultSetConcurrency = " + resultSetConcurrency
					+ ", resultSetHoldability = " + resultSetHoldability + ")");

		}
		return (PreparedStatement) createCtreePreparedStatement(sql,
				resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public synchronized CallableStatement prepareCall(String sql,
			int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		if (traceOn()) {
			trace("@CtreeConnection.prepareCall(resultSetType = " + resultSetType
					+ ", resultSetConcurrency = " + resultSetConcurrency
					+ ", resultSetHoldability = " + resultSetHoldability + ")");
		}
		return (CallableStatement) createCtreeCallableStatement(sql, resultSetType,
				resultSetConcurrency, resultSetHoldability);
	}

	public synchronized PreparedStatement prepareStatement(String sql,
			int autoGeneratedKeys) throws SQLException {
		// Only NO_GENERATED_KEYS is accepted, and it behaves exactly like prepareStatement(sql).
		// Any other value is reported as a missing feature, not ignored.
		if (autoGeneratedKeys == Statement.NO_GENERATED_KEYS) {
			return prepareStatement(sql);
		} else {
			throw new SQLFeatureNotSupportedException(
					CtreeSQLException.getErrorMessage(26065),
					CtreeSQLException.getSQLState(26065),
					26065);
		}
	}

	public synchronized PreparedStatement prepareStatement(String sql,
			int[] columnIndexes) throws SQLException {
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26065),
				CtreeSQLException.getSQLState(26065),
				26065);

	}

	public synchronized PreparedStatement prepareStatement(String sql,
			String[] columnNames) throws SQLException {
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26065),
				CtreeSQLException.getSQLState(26065),
				26065);
	}

	synchronized StatementUid SuperTypes(String catalog, String schemaPattern,
			String typeNamePattern, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.SuperTypes(stmtUD, catalog, schemaPattern, typeNamePattern,
				dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid PseudoColumns(String catalog,
			String schemaPattern, String tableNamePattern,
			String columnNamePattern, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.PseudoColumns(stmtUD, catalog, schemaPattern, tableNamePattern,
				columnNamePattern, dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid SuperTables(String catalog, String schemaPattern,
			String tableNamePattern, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.SuperTables(stmtUD, catalog, schemaPattern, tableNamePattern,
				dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid Attributes(String catalog, String schemaPattern,
			String typeNamePattern, String attributeNamePattern, CtreeDA dArea,
			CtreeCA cArea) throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.Attributes(stmtUD, catalog, schemaPattern, typeNamePattern,
				attributeNamePattern, dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid UDTs(String catalog, String schemaPattern,
			String typeNamePattern, int[] dataTypes, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.UDTs(stmtUD, catalog, schemaPattern, typeNamePattern, dataTypes,
				dArea, cArea);

		return stmtUD;
	}

	// ///////// Method s to support PreparedStatement batch updates
	// //////////////////////

	public synchronized StatementUid executeDirectBatch(String query,
			Vector batch, CtreeCA cArea, String cursorName, int fetchSize)
			throws SQLException {
		StatementUid stmtUD = new StatementUid();
		stmtUD.setCursorName(cursorName);
		checkConnection();

		// The fetch size and cursor name travel with the handle into the native batch call. The
		// handle is returned even when the batch produced no rows.
		connectionID.ExecDirectBatch(query, batch, cArea, stmtUD, fetchSize);
		return stmtUD;
	}

	public int[] getRowCounts(StatementUid stmtUid) throws SQLException {
		checkConnection();
		// The per-row counts come straight from the native layer for the handle that
		// ExecDirectBatch or ExecBatch filled in.
		return connectionID.GetNrBatchRows(stmtUid);
	}

	public synchronized boolean executeBatch(StatementUid stmtUid, CtreeDA dArea,
			CtreeCA cArea) throws SQLException {
		checkConnection();
		return connectionID.ExecBatch(stmtUid, dArea, cArea);
	}

	/**
	 * Values over 128 characters only add warning 26093 here. Truncation is left to the caller.
	 */
	void validateClientInfoValue(String name, String value) {
		if (value.length() > 128) {
			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(26093));
			else
				warnings = new CtreeSQLWarning(26093);
		}
	}

	/**
	 * Only the three standard names pass silently. Any other name adds warning 26092 but is not
	 * rejected.
	 */
	void validateClientInfoKey(String key) {
		if (	key.equals("ApplicationName") || key.equals("ClientUser") ||
				key.equals("ClientHostname")) {
			return;
		}
		else {
			if (warnings != null)
				warnings.setNextWarning(new CtreeSQLWarning(26092));
			else
				warnings = new CtreeSQLWarning(26092);
		}
	}

	public String getClientInfo(String name) throws SQLException {
		validateClientInfoKey(name);

		return clientInfo.getProperty(name);
	}

	/**
	 * The copy takes clientInfo as its defaults instead of holding its own entries. getProperty
	 * and propertyNames still see every value, but size(), keySet() and entrySet() report it as
	 * empty. Later changes to clientInfo also show through the returned object.
	 */
	public Properties getClientInfo() throws SQLException {

		return new Properties(clientInfo);
	}

	/**
	 * A closed connection is reported as a SQLClientInfoException with code 26015, the type this
	 * signature allows. An unrecognised name only adds warning 26092 and is still stored. A value
	 * over 128 characters adds warning 26093 and is cut, so a 200-character value keeps characters
	 * 0 to 127.
	 */
	public void setClientInfo(String name, String value)
			throws SQLClientInfoException {
		int connectOpt = 0;
		boolean isConClosed = true;

		try {
			isConClosed = this.isClosed();
		} catch (SQLException sqle) {
			sqle = new CtreeSQLException(26015);

			throw new SQLClientInfoException(CtreeSQLException
					.getErrorMessage(26015), CtreeSQLException
					.getSQLState(26015), 26015, null);
		}

		if (isConClosed) {
			new CtreeSQLException(26015);

			throw new SQLClientInfoException(CtreeSQLException
					.getErrorMessage(26015), CtreeSQLException
					.getSQLState(26015), 26015, null);
		}

		validateClientInfoKey(name);
		validateClientInfoValue(name, value);
		if (value.length() <= 128) {
			clientInfo.setProperty(name, value);
		} else {
			clientInfo.setProperty(name, value.substring(0, 128));
		}
	}

	synchronized StatementUid getClientInfoProperties(CtreeDA dArea,
			CtreeCA cArea) throws SQLException {
		checkConnection();
		StatementUid stmtUD = new StatementUid();
		connectionID.getClientInfoProperties(stmtUD, dArea,cArea);
		return stmtUD;
	}

	/**
	 * An empty argument puts the three standard names back to "" and keeps any other entries. A
	 * non-empty argument first clears everything, so a standard name it leaves out reads back as
	 * null. Entries copied here get no key warning and no 128-character truncation.
	 */
	public void setClientInfo(Properties properties)
			throws SQLClientInfoException {
		if (properties.isEmpty()) {
			clientInfo.setProperty("ApplicationName", "");
			clientInfo.setProperty("ClientUser", "");
			clientInfo.setProperty("ClientHostname", "");
		} else {
			clientInfo.clear();
			String name;
			for (Enumeration e = properties.propertyNames(); e
					.hasMoreElements();) {
				name = (String) e.nextElement();
				clientInfo.setProperty(name, properties.getProperty(name));
			}
		}
	}

	/**
	 * A negative timeout throws 26096, and a closed connection returns false without touching the
	 * server. Otherwise the connection counts as valid only if "SELECT 999" runs and returns 999
	 * in its first column. Any SQLException along the way yields false instead of propagating.
	 */
	public boolean isValid(int timeout) throws SQLException {
		CtreePreparedStatement dummy = null;
		boolean isValid = false;

		// Zero is allowed and, under JDBC, means the probe has no time limit.
		if (timeout < 0) {
			throw new CtreeSQLException(26096);
		}

		if (this.isClosed()) {
			return false;
		}

		try {

			// Uses the overload without fix calls, so a validity probe never adds warnings to the
			// connection chain.
			dummy = createCtreePreparedStatement("SELECT 999");
			dummy.setQueryTimeout(timeout);

			CtreeResultSet rs = (CtreeResultSet) dummy.executeQuery();

			if (rs.next()) {
				if (rs.getInt(1) == 999) {
					isValid = true;
				}
			}

		} catch (SQLException sqle) {

			isValid = false;

		} finally {
			// reset the timeout and release the statement
			if (dummy != null) {
				// The probe statement is always closed, even when execution failed, so it does not
				// linger on the native connection.
				dummy.setQueryTimeout(0);
				dummy.close();
			}
		}
		return isValid;
	}

	public Blob createBlob() throws SQLException {
		// creating BLOB objects is not supported
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	public Clob createClob() throws SQLException {
		// creating CLOB objects is not supported
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	/**
	 * Compares exact class names. Asking about Connection, Wrapper or any superclass returns
	 * false, and unwrap throws 26094 for them.
	 */
	public boolean isWrapperFor(Class iface) throws SQLException {
		return this.getClass().getName().equals(iface.getName());
	}

	public CtreeConnection unwrap(Class iface) throws SQLException {
		if ( !iface.getName().equals(this.getClass().getName())) {
			throw new CtreeSQLException(26094);
		}
		return this;
	}
	
	synchronized StatementUid getFunctions(String catalog, String schemaPattern,String functionNamePattern,
			CtreeDA dArea, CtreeCA cArea) throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.getFunctions(stmtUD, catalog, schemaPattern, functionNamePattern,
				dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
												 String columnNamePattern,        CtreeDA dArea, CtreeCA cArea)
	throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.getFunctionColumns(stmtUD,catalog,schemaPattern, functionNamePattern, columnNamePattern, dArea, cArea);

		return stmtUD;
	}

	synchronized StatementUid getSchemas(String catalog, String schemaPattern, CtreeDA dArea, CtreeCA cArea)
			throws SQLException {
		checkConnection();

		StatementUid stmtUD = new StatementUid();

		connectionID.getSchemas(stmtUD, catalog, schemaPattern, dArea, cArea);

		return stmtUD;
	}

	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException {
		// ctree does not support creating Array objects
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	public NClob createNClob() throws SQLException {
		// creating NCLOB objects is not supported
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	public SQLXML createSQLXML() throws SQLException {
		// cTree does not support the XML type
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException {
		// cTree does not support the STRUCT type
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds)
			throws SQLException {
		// network timeouts are not supported
		new CtreeSQLException(26030);
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage(26030),
				CtreeSQLException.getSQLState(26030),
				26030);
	}

	public int getNetworkTimeout() throws SQLException {
		// network timeouts are not supported, so this is always zero
		return 0;
	}
	
	public void setSchema(String schema) throws SQLException
	{
		// selecting a schema is not supported; the request is ignored
	}
	
	public String getSchema() throws SQLException
	{
		// no current schema is tracked
		return null;
	}
	
	public void abort(Executor executor) throws SQLException
	{
		// abort is not supported; does nothing
	}
	
	public int dumpSp( CtreeSQLProcInfo spInfo  )
	{
		return connectionID.dumpSp( spInfo );
	}
	
	public int deploySp(   CtreeSQLProcInfo spInfo , CtreeSQLProcInfo.CtreeSQLProcOptions deployOptions )
	{
		// The options are stored on the caller's spInfo before deploying, so the passed object
		// keeps them afterwards.
		spInfo.setOptions(deployOptions);		
		return connectionID.deploySp( spInfo );
	}
	
	public Charset getCharset( ) {
        // Returns null after close instead of throwing 26002.
        if ( connectionID == null ) {
            return null;
        }
	    return connectionID.getCharset(  );
	}
	
	protected int getNOfRows( StatementUid stmtUD ) throws SQLException
	{
		checkConnection();
		return this.connectionID.getNOfRows( stmtUD );
	}
	
}
