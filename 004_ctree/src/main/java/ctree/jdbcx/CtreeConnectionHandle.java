package ctree.jdbcx;

import ctree.jdbc.CtreeCallableStatement;
import ctree.jdbc.CtreeConnection;
import ctree.jdbc.CtreeDatabaseMetaData;
import ctree.jdbc.CtreePreparedStatement;
import ctree.jdbc.CtreeSQLException;
import ctree.jdbc.CtreeStatement;
import ctree.jdbc.SQLXApi;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Backend connection handle belonging to a CtreePooledConnection.
 */
class CtreeConnectionHandle extends CtreeConnection 
{
	/**
	 * The pool that owns this handle. Caught SQLExceptions, close events and every statement made
	 * here report to it.
	 */
	private CtreePooledConnection pooledConnection;
	/**
	 * Set by closeHandle or closeBackendConnection. Once true it stays true, so close() does
	 * nothing from then on.
	 */
	private boolean               isHandleClosed = false;

	
	/**
	 * Create a connection handle..
	 * 
	 * @param connurl  		the database URL
	 * @param user			the user name
	 * @param password		the password
	 * @param pooledConnection the pooled connection
	 * 
	 * @exception SQLException
	 */
	public CtreeConnectionHandle(String connurl, String user, String password, 
								 CtreePooledConnection pooledConnection) 
								 throws SQLException
	{
		super(connurl, user, password, null);

		// Refer back to the pooled connection
		this.pooledConnection = pooledConnection;
	}

	
	/**
	 * Create a connection handle..
	 * 
	 * @param connurl  		the database URL
	 * @param user			the user name
	 * @param password		the password
	 * @param pooledConnection the pooled connection
	 * @param api			an existing API
	 * 
	 * @exception SQLException
	 */
	public CtreeConnectionHandle(String connurl, String user, String password, 
								 CtreePooledConnection pooledConnection,
								 SQLXApi api) 
								 throws SQLException
	{
		super(connurl, user, password, null, api);

		// Refer back to the pooled connection
		this.pooledConnection = pooledConnection;
	}
	/**
	 * Create a prepared statement.
	 * 
	 * @param pstmt
	 * 
	 * @return a {@link PreparedStatement}
	 * 
	 * @exception SQLException
	 */
	public PreparedStatement prepareStatement(String pstmt) throws SQLException 
	{
		PreparedStatement ps = null;
		try {
			ps = super.prepareStatement(pstmt);
		} catch(SQLException e) {
			// The error goes to the pool instead of being rethrown here. If handleSQLException
			// returns normally, null is returned.
			pooledConnection.handleSQLException(e);
		}

		return ps; 
	}

	/**
	 * Create a callable statement.
	 * 
	 * @param stmt
	 * 
	 * @return a {@link CallableStatement}
	 * 
	 * @exception SQLException
	 */
	public CallableStatement prepareCall(String stmt) throws SQLException 
	{
		CallableStatement c = null;
		try {
			c = super.prepareCall(stmt);
		} catch(SQLException e) {
			// As in prepareStatement: if the pool handler returns, the caller gets null.
			pooledConnection.handleSQLException(e);
		}

		return c; 
	}

	/**
	 * Commit a transaction.
	 * 
	 * @exception SQLException
	 */
	public void commit() throws SQLException 
	{
		try {
			super.commit();
		} catch(SQLException e) {
			// If the pool handler returns normally, the failed commit reaches the caller as a
			// normal return.
			pooledConnection.handleSQLException(e);
		}
	}

	/**
	 * Rollback a transaction.
	 * 
	 * @exception SQLException
	 */
	public void rollback() throws SQLException 
	{
		try {
			super.rollback();
		} catch(SQLException e) {
			pooledConnection.handleSQLException(e);
		}
	}

	/**
	 * Close the connection handle.
	 * A flag isHandleClosed to avoid double connectionClosed events on this connection (and 
	 * its underlying physical connection)
	 */
	public synchronized void close() throws SQLException 
	{
		// Guards against firing connectionClosed twice for one handle.
		if(isHandleClosed)
			return;
		// Roll back and mark closed first, so the pool is notified only after the handle refuses
		// further use.
		closeHandle();
		pooledConnection.fireConnectionClosed();
	}

	/**
	 * This method does not really close the connection.
	 * It rolls back pending work and marks the handle as closed.
	 * 
	 * @exception SQLException
	 */
	synchronized void closeHandle() throws SQLException 
	{
		// Roll back any pending transaction
		try {
			// Rolls back only while open. The overridden rollback() sends errors to the pool, and
			// anything still thrown is dropped, so the handle is always marked closed.
			if(!isHandleClosed) {
				rollback();
			}
		} catch(SQLException e) {
			//do not throw an exception
		}

		isHandleClosed = true;
	}

	/**
	 * Close the underlying connection.
	 * This method is called by {@link ctree.jdbcx.CtreePooledConnection}.
	 * 
	 * @exception SQLException
	 */
	synchronized void closeBackendConnection() throws SQLException 
	{
		// Closes the physical connection through the base class rather than this class's close(),
		// so no connectionClosed event fires.
		super.close();
		// Reached only if super.close() did not throw.
		isHandleClosed = true;
	}

	/**
	 * Create a CtreeStatement.
	 * 
	 * @param type	   type of the statement
	 * @param concurrency concurrency of the statement
	 * 
	 * @exception SQLException
	 * 
	 * @return a {@link CtreeStatement}
	 */
	protected CtreeStatement createCtreeStatement(int type, int concurrency) throws SQLException 
	{
		// Statements get both the pool and this handle, so their errors reach the same pool.
		return new CtreePooledStatement(pooledConnection, this, type, concurrency);
	}

	/**
	 * Create a CtreePreparedStatement.
	 * 
	 * @param stmt	the SQL statement string
	 * 
	 * @return a {@link CtreePreparedStatement}
	 * 
	 * @exception SQLException
	 */
	protected CtreePreparedStatement createCtreePreparedStatement(String stmt) throws SQLException 
	{
		return new CtreePooledPreparedStatement(pooledConnection, this, stmt);
	}

	/**
	 * Create a CtreeCallableStatement.
	 * 
	 * @param stmt	the SQL statement string
	 * 
	 * @return a {@link CtreeCallableStatement}
	 * 
	 * @exception SQLException
	 */
	protected CtreeCallableStatement createCtreeCallableStatement(String stmt) throws SQLException 
	{
		return new CtreePooledCallableStatement(pooledConnection, this, stmt);
	}

	/**
	 * Create a database metadata.
	 * 
	 * @return a {@link CtreeDatabaseMetaData}
	 * 
	 * @exception SQLException
	 */
	protected CtreeDatabaseMetaData createCtreeDatabaseMetaData() throws SQLException 
	{
		return new CtreePooledDatabaseMetaData(pooledConnection, this);
	}

	/**
	 * This method gets if the a connectionhandle is closed or not
	 * 
	 * @exception SQLException
	 * 
	 * @return true if the connection handle is closed
	 */
	public synchronized boolean isClosed() throws SQLException
	{
		return (isHandleClosed) ? true : false;
	}

	/**
	 * This method checks if the a connectionhandle is closed or not
	 * 
	 * @exception SQLException
	 */
	protected void checkConnection() throws SQLException
	{
		// Error 26002 is raised once the handle is closed, even while the physical connection
		// stays open for the pool.
		if (isClosed())
			throw new CtreeSQLException(26002);
    }
}
