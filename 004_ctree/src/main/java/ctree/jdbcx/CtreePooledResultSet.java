package ctree.jdbcx;

import ctree.jdbc.CtreeResultSet;
import ctree.jdbc.CtreeStatement;

import java.sql.SQLException;

/**
 * A result set of a statement of a pooled connection; errors while
 * reading rows are reported to the pooled connection.
 */
class CtreePooledResultSet extends CtreeResultSet
{
	private CtreePooledConnection pooledConnection;

	public CtreePooledResultSet(CtreePooledConnection pooledConnection, CtreeStatement statement)
		throws SQLException
	{
		super(statement);
		this.pooledConnection = pooledConnection;
	}

	public boolean next() throws SQLException
	{
		boolean b = false;
		try {
			b = super.next();
		} catch(SQLException e) {
			pooledConnection.handleSQLException(e);
		}
		return b;
	}
}
