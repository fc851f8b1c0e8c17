package ctree.jdbcx;

import ctree.jdbc.SQLXApi;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * A physical connection to the server that hands out logical connections
 * (CtreeConnectionHandle), one at a time, for a connection pool.
 * Closing a handle tells the listeners that the connection can be reused;
 * an error that breaks the connection (network or disconnect codes) tells
 * them that it cannot.
 */
public class CtreePooledConnection implements PooledConnection
{
	private String url;
	private String user;
	private String password;

	private SQLXApi api = null;
	private CtreeConnectionHandle handle = null;
	private Vector listeners = new Vector();
	private boolean closed = false;

	public CtreePooledConnection(String url, String user, String password)
	{
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Returns a new logical connection over the physical one; the previous
	 * logical connection, if still open, is closed.
	 */
	public synchronized Connection getConnection() throws SQLException
	{
		if (closed)
			throw new ctree.jdbc.CtreeSQLException(26002);

		if (handle != null)
			handle.closeHandle();

		if (api == null) {
			handle = new CtreeConnectionHandle(url, user, password, this);
			api = handle.connectionID;
		} else {
			handle = new CtreeConnectionHandle(url, user, password, this, api);
		}
		return handle;
	}

	/**
	 * Closes the physical connection.
	 */
	public synchronized void close() throws SQLException
	{
		if (closed)
			return;
		closed = true;
		if (handle != null) {
			handle.closeHandle();
			handle.closeBackendConnection();
		}
		handle = null;
		api = null;
	}

	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		listeners.add(listener);
	}

	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		listeners.remove(listener);
	}

	public void addStatementEventListener(StatementEventListener listener)
	{
		// statement pooling is not supported
	}

	public void removeStatementEventListener(StatementEventListener listener)
	{
	}

	/**
	 * Tells the listeners that the logical connection was closed.
	 */
	void fireConnectionClosed()
	{
		ConnectionEvent event = new ConnectionEvent(this);
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++)
			((ConnectionEventListener) copy.get(i)).connectionClosed(event);
	}

	/**
	 * Tells the listeners that the connection broke, when the error is one
	 * that leaves it unusable, then rethrows the error.
	 */
	void handleSQLException(SQLException e) throws SQLException
	{
		int code = e.getErrorCode();
		if ((code <= -30000 && code > -31000) || code == 26002 || code == 26003 || code == 26064) {
			ConnectionEvent event = new ConnectionEvent(this, e);
			Vector copy = (Vector) listeners.clone();
			for (int i = 0; i < copy.size(); i++)
				((ConnectionEventListener) copy.get(i)).connectionErrorOccurred(event);
		}
		throw e;
	}
}
