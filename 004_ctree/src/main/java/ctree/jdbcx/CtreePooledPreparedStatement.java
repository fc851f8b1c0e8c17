package ctree.jdbcx;

import ctree.jdbc.CtreePreparedStatement;
import ctree.jdbc.CtreeResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class wraps a prepared statement for use with a pooled connection.
 * An object of this class is returned by CtreeConnectionHandle
 * when prepareStatement method is called
 */

class CtreePooledPreparedStatement extends CtreePreparedStatement
{
	// Reference to the pooled connection which created this statement
	private CtreePooledConnection pooledConnection;

	/**
	 * PreparedStatement constructor which instantiates  preparedstatement
	 */
	public CtreePooledPreparedStatement(
					CtreePooledConnection pooledConnection,
					CtreeConnectionHandle conhandle,
					String stmt ) throws SQLException
	{
		// Fixed to forward-only and read-only, whatever the caller might want.
		super( conhandle, stmt, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );

		// Set after super(), so anything the base constructor throws goes straight to the caller,
		// not to the pool.
		this.pooledConnection = pooledConnection;
	}

	/**
	 * Executing this query
	 * Calls the executequery method of <code>PreparedStatement</code>
	 *
	 * @return a <code>ResultSet</code>
	 * @exception <code>SQLException</code>
	 */
	public ResultSet executeQuery() throws SQLException
	{
		ResultSet rs = null;
		try
		{
			rs = super.executeQuery();
		}
		catch(SQLException e)
		{
			// The pool is told of the error. If it does not rethrow, null is returned.
			pooledConnection.handleSQLException(e);
		}

		return rs;
	}

	/**
	 * Executes an INSERT, UPDATE, or DELETE statement
	 *
	 * @return int the updated count
	 * @exception SQLException
	 */
	public int executeUpdate() throws SQLException
	{
		int updateCount = 0;
		try
		{
			updateCount = super.executeUpdate();
		}
		catch(SQLException e)
		{
			// If the pool handler returns normally, an update count of 0 is returned.
			pooledConnection.handleSQLException(e);
		}


		return updateCount;
	}

	/**
	 * Executes the prepared statement
	 *
	 * @return boolean the execution result
	 * @exception SQLException
	 */
	public boolean execute() throws SQLException
	{
		boolean rv = false;
		try {
			rv = super.execute();
		} catch(SQLException e) {
			// If the pool handler returns, the caller sees false.
			pooledConnection.handleSQLException(e);
		}

		return rv;
	}


	protected CtreeResultSet createCtreeResultSet() throws SQLException
	{
		// Result sets from this statement report to the same pool.
		return new CtreePooledResultSet( pooledConnection, this );
	}

}
