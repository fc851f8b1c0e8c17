package ctree.jdbcx;

import ctree.jdbc.CtreeCallableStatement;
import ctree.jdbc.CtreeResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class wraps a callable statement for use with a pooled connection.
 * An object of this class is returned by CtreeConnectionHandle
 * when prepareCall method is called
 */

class CtreePooledCallableStatement extends CtreeCallableStatement 
{
	// Reference to the pooled connection which created this statement
	private CtreePooledConnection pooledConnection;

	/**
	 * Constructor for pooledcallablestatement, which instantiates callablestatement
	 */
	public CtreePooledCallableStatement(CtreePooledConnection pooledConnection, 
										  CtreeConnectionHandle handle, String stmt )
										  throws SQLException {
		// Always forward-only and read-only, whatever the caller might want.
		super(handle, stmt, ResultSet.TYPE_FORWARD_ONLY, 
						    ResultSet.CONCUR_READ_ONLY);

		// Set after super(), so anything the base constructor throws goes straight to the caller,
		// not to the pool.
		this.pooledConnection = pooledConnection;
	}


	/**
	 * Executes the query, reporting errors to the pooled connection
	 */
	public ResultSet executeQuery() throws SQLException {

        ResultSet rs = null;
        try {
			rs = super.executeQuery();
		} catch(SQLException e) {
			// The pool is told of the error. If it does not rethrow, null is returned.
			pooledConnection.handleSQLException(e);
		}

		return rs; 
	}

	/**
	 * Executes the update, reporting errors to the pooled connection
	 */
	public int executeUpdate() throws SQLException {

        int rv = 0;
        try {
			rv = super.executeUpdate();
		} catch(SQLException e) {
			// If the pool handler returns, the caller sees an update count of 0.
			pooledConnection.handleSQLException(e);
		}

		return rv;
	}

	/**
	 * Executes the statement, reporting errors to the pooled connection
	 */
	public boolean execute() throws SQLException {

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
