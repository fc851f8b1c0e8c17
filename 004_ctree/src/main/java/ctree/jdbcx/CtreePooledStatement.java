package ctree.jdbcx;

import ctree.jdbc.CtreeResultSet;
import ctree.jdbc.CtreeStatement;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class wraps a statement for use with a pooled connection.
 * An object of this class is returned by CtreeConnectionHandle
 * when createStatement  method is called
 */

class CtreePooledStatement extends CtreeStatement 
{
	// Reference to the pooled connection which created this statement
	protected CtreePooledConnection pooledConnection;
	protected CtreeConnectionHandle connectionHandle;

	/**
	 * Statement constructor which instantiates the statement
	 */
	public CtreePooledStatement(
					CtreePooledConnection pooledConnection,
					CtreeConnectionHandle conhandle,
					int type, 
					int concurrency) throws SQLException {
		// Type and concurrency come from the caller, unlike the pooled prepared and callable
		// statements, which fix forward-only and read-only.
		super(conhandle, type, concurrency);
		this.pooledConnection = pooledConnection;
	}

	/**
	 * Executing this query
	 * Calls the executequery method of <code>Statement</code>
	 *
	 * @return a <code>ResultSet</code>
	 * @exception <code>SQLException</code>
	 */
	public ResultSet executeQuery(String query) throws SQLException {

		ResultSet result = null;
		try {
			result = super.executeQuery(query);
		} catch(SQLException e) {
			// The pool is told of the error. If it does not rethrow, null is returned.
			pooledConnection.handleSQLException(e);
		}

		return result;
	}

	/**
	 * Executes an INSERT, UPDATE, or DELETE statement
	 *
	 * @return int the updated count
	 * @exception SQLException
	 */
	public int executeUpdate(String query) throws SQLException {

		int updateCount = 0;
		try {
			updateCount = super.executeUpdate(query);
		} catch(SQLException e) {
			// If the pool handler returns normally, an update count of 0 is returned.
			pooledConnection.handleSQLException(e);
		}

		return updateCount;
	}

	/**
	 * Closes the statement object and releases the resultset and statement handles
	 *
	 * @exception SQLException
	 */
	public void close() throws SQLException {

		try {
			super.close();
		} catch(SQLException e) {
			// Close errors go to the pool too, so a failed close can reach the caller as a normal
			// return.
			pooledConnection.handleSQLException(e);
		}
	}

	/**
	 * Executes an sql statement
	 *
	 * @return boolean the query result
	 * @exception SQLException
	 */
	public boolean execute(String query) throws SQLException {

		boolean rs = false;

		try {
			rs = super.execute(query);
		} catch(SQLException e) {
			// If the pool handler returns, the caller sees false.
			pooledConnection.handleSQLException(e);
		}

		return rs;
	}

	
	protected CtreeResultSet createCtreeResultSet() throws SQLException 
	{
		// Result sets from this statement report to the same pool.
		return new CtreePooledResultSet( pooledConnection, this );
	}


}
