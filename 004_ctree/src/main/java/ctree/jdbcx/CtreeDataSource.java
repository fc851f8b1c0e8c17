package ctree.jdbcx;

import ctree.jdbc.CtreeConnection;
import ctree.jdbc.CtreeError;
import ctree.jdbc.CtreeSQLException;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Wrapper;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * c-treeACE JDBC DataSource.
 */
public class CtreeDataSource implements DataSource,
		Referenceable, Serializable, CtreeError, Wrapper {

	/**
	 * The user name and password used for connecting
	 */
	String user;
	/**
	 * Used by the no-argument getConnection and written into the Reference built by getReference.
	 */
	String password;

	/**
	 * The port number of the server to connect to
	 */
	String portNumber = "6597";

	/**
	 * The c-treeACE JDBC server to connect to
	 */
	String serverName = "localhost";

	/**
	 * The name of the database to connect to
	 */
	String databaseName;

	/**
	 * The name of this datasource
	 */
	String dataSourceName;

	/**
	 * The description of this datasource
	 */
	String description = ("c-treeACE DataSource");

	/**
	 * The login timeout is not used. Not implemented.
	 */
	int loginTimeout;

	/**
	 * The PrintWriter for this datasource. Currently ignored. Not implemented.
	 */
	PrintWriter printWriter;

	/**
	 * Attempt to establish a database connection.
	 * 
	 * @return a Connection to the database
	 * 
	 * @exception SQLException
	 */
	public Connection getConnection() throws SQLException {
		// Each call opens a new physical connection; nothing is pooled here. loginTimeout and
		// printWriter are not passed on.
		return new CtreeConnection(getURL(), user, password,
				"");
	}

	/**
	 * Attempt to establish a database connection.
	 * 
	 * @param user
	 *            the user name
	 * @param password
	 *            the password
	 * 
	 * @return a Connection to the database
	 * 
	 * @exception SQLException
	 */
	public Connection getConnection(String user, String password)
			throws SQLException {
		// Uses the arguments, not the stored user and password fields, which stay unchanged.
		return new CtreeConnection(getURL(), user, password,
				"");
	}

	/**
	 * Get the PrintWriter.
	 * 
	 * @return PrintWriter set to for this datasource.
	 * 
	 * @exception SQLException
	 */
	public PrintWriter getLogWriter() throws SQLException {
		// Returns whatever was set, possibly null; nothing in this class writes to it.
		return printWriter;
	}

	/**
	 * Set the PrintWriter.
	 * 
	 * @param printWriter
	 *            to be set.
	 * 
	 * @exception SQLException
	 */
	public void setLogWriter(PrintWriter printWriter) throws SQLException {
		this.printWriter = printWriter;
	}

	/**
	 * Set the login timeout
	 * 
	 * @param loginTimeout
	 *            to be set.
	 * 
	 * @exception SQLException
	 * 
	 */
	public void setLoginTimeout(int loginTimeout) throws SQLException {
		// Only stored and returned; getConnection does not pass it on.
		this.loginTimeout = loginTimeout;
	}

	/**
	 * Get the login timeout set.
	 * 
	 * @return loginTimeout
	 * 
	 * @exception SQLException
	 */
	public int getLoginTimeout() throws SQLException {
		return loginTimeout;
	}

	/**
	 * Set the server name
	 * 
	 * @param serverName
	 *            the name of the server
	 * 
	 */
	public void setServerName(String serverName) {
		// Goes into the URL as given; the default is localhost.
		this.serverName = serverName;
	}

	/**
	 * Sets the database name
	 * 
	 * @param databaseName
	 *            name of the database
	 * 
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Sets the DataSource name
	 * 
	 * @param dataSourceName
	 *            The datasource
	 * 
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Sets the port number of the server.
	 * 
	 * @param portNumber
	 *            the port number of the server
	 */
	public void setPortNumber(String portNumber) {
		// Kept as a string and placed in the URL unchanged, with no numeric check.
		this.portNumber = portNumber;
	}

	/**
	 * Sets the user name for the database connection.
	 * 
	 * @param user
	 *            the name of the user account used for connecting to the
	 *            database server
	 * 
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Sets the password of the user account.
	 * 
	 * @param password
	 *            the password of the user account used for connecting to the
	 *            database server
	 * 
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Sets a description
	 * 
	 * @param description
	 *            a description of this data source
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the password of the user account.
	 * 
	 * @return the database password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Returns the user name for this connection
	 * 
	 * @return the user name
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Returns the name of the database
	 * 
	 * @return the database name
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Returns the description of this DataSource
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the name of the DataSource
	 * 
	 * @return the datasource name
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Returns the name of the server
	 * 
	 * @return the server name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Returns the portnumber of the ctree server
	 * 
	 * @return the port number
	 */
	public String getPortNumber() {
		return portNumber;
	}

	/**
	 * Return a connection url
	 * 
	 * @return URL in the form [jdbc:ctree://<host>:<port>/<database>]
	 */
	public String getURL() {
		return "jdbc:ctree://" + serverName + ":" + portNumber + "/"
				+ databaseName;
	}

	/**
	 * After setting all the properties of a CtreeDataSource, return an actual
	 * Reference that can be used with Java Naming and Directory Interface to
	 * create a CtreeDatasource.
	 * 
	 * @return a {@link javax.naming.Reference}
	 */
	public Reference getReference() {
		// Names the factory used when the Reference is resolved. It is a string, so renaming that
		// class is not caught at compile time.
		Reference ref = new Reference(getClass().getName(),
				"ctree.jdbcx.CtreeObjectFactory", null);
		// Each address key matches a field name. Unset properties are stored with null content.
		ref.add(new StringRefAddr("serverName", getServerName()));
		ref.add(new StringRefAddr("dataSourceName", getDataSourceName()));
		ref.add(new StringRefAddr("databaseName", getDatabaseName()));
		ref.add(new StringRefAddr("user", getUser()));
		ref.add(new StringRefAddr("password", getPassword()));
		ref.add(new StringRefAddr("portNumber", getPortNumber()));
		ref.add(new StringRefAddr("description", getDescription()));
		return ref;

	}

	/**
	 * Returns true if this either implements the interface argument or is
	 * directly or indirectly a wrapper for an object that does.
	 * 
	 * @return true or false
	 * 
	 * @param iface
	 *            - a Class defining an interface. The returned value is true if
     *            this object implements the interface or is directly or
     *            indirectly a wrapper for an object that does. A return of false
     *            does not guarantee that an object that implements the
     *            interface can not be unwrapped. Bear this in mind if coding
     *            for a derived connection driver.
	 * 
	 * @exception SQLException
	 *                - if an error occurs while determining whether this is a
	 *                wrapper for an object with the given interface.
	 */
	
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// Matches only this exact class by name. DataSource, Wrapper or any superclass gives
		// false.
		return ( getClass().getName().equals( iface.getName() ) );
	}

	
	/**
     * Returns an object that implements the given interface to allow access to
     * non-standard methods, or standard methods not exposed by the proxy.<br>
     * If the receiver implements the interface then the result is the receiver
     * or a proxy for the receiver. If the receiver is a wrapper and the
     * wrapped object implements the interface then the result is the wrapped
     * object or a proxy for the wrapped object. Otherwise return the the result
     * of calling <code>unwrap</code> recursively on the wrapped object or a
     * proxy for that result. If the receiver is not a wrapper and does not
     * implement the interface, then an <code>SQLException</code> is thrown.
     * 
     * @param iface
     *            - A Class defining an interface that the result must
     *            implement.
     * @return - an object that implements the interface. May be a proxy for the
     *            actual implementing object.
     * @exception SQLException - If no object found that implements the given interface
     */
	
	public CtreeDataSource unwrap( Class iface ) throws SQLException
	{
		// Any other class, including DataSource itself, raises error 26094.
		if ( !( iface.getName().equals( getClass().getName() ) ) )
			throw new CtreeSQLException( 26094 );

		return this;
	}

	
	/**
	 * This method returns the Logger.
	 * 
	 * @return always throws java.sql.SQLFeatureNotSupportedException
	 * 
	 * 
	 * @throws SQLFeatureNotSupportedException
	 *             if the JDBC driver does not support this method
	 * 
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		// Always throws. The message, SQL state and vendor code all come from error 26030.
		throw new SQLFeatureNotSupportedException(
				CtreeSQLException.getErrorMessage( 26030 ),
				CtreeSQLException.getSQLState( 26030 ),
				26030 );
	}
}
