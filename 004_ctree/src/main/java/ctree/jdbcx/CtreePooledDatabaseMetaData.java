package ctree.jdbcx;

import ctree.jdbc.CtreeDatabaseMetaData;

/**
 * The database metadata of a logical connection of a pooled connection.
 */
class CtreePooledDatabaseMetaData extends CtreeDatabaseMetaData
{
	private CtreePooledConnection pooledConnection;

	public CtreePooledDatabaseMetaData(CtreePooledConnection pooledConnection,
									   CtreeConnectionHandle handle)
	{
		super(handle);
		this.pooledConnection = pooledConnection;
	}
}
