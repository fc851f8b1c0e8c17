/*
 * JDBC entry point for c-tree. Loading the class runs a static block that creates one instance,
 * and the constructor registers that instance with DriverManager. connect checks the URL with
 * CtreeURL and builds a CtreeConnection from the user, password and optional sock_timeout
 * properties. The remaining methods report fixed driver metadata.
 */
package ctree.jdbc;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver extends CtreeJDBCObject
	implements java.sql.Driver, CtreeError {

 	protected static final PrintStream o = System.out; 
	protected static boolean debugFlag = true;
	static {

		// A failure during registration is only printed to standard output, so class loading still
		// completes.
		try {

			new Driver();

		} catch (Exception e) {

			o.println("Driver " + e);

		}

	}

	public Driver() throws SQLException {
		if (traceOn()) {
			trace("@Driver(). Created a new Instance. ");

		}
		DriverManager.registerDriver(this);
	}

	public Connection connect(final String URL, final Properties info)
	throws SQLException {
		if (traceOn()) {
			trace("@Driver.connect (URL=" + URL + ", info= " + info + ")");

		}
		try {
			// Returning null rather than throwing tells DriverManager that this driver does not
			// handle the URL, as the JDBC contract expects.
			if (!acceptsURL(URL)) {
				return null;
			}

			String userName = info.getProperty("user");
			String password = info.getProperty("password");
			String socktime = info.getProperty("sock_timeout");

			// Missing credentials become a single space rather than null.
			if (userName == null)
				userName = " ";
			if (password == null)
				password = " ";

			CtreeConnection conObj;
			if (socktime!= null)
			{
				// sock_timeout must be a decimal integer; otherwise the Integer constructor throws
				// NumberFormatException.
				Integer sock_timeout = new Integer(socktime);
				conObj = new CtreeConnection(URL, userName, password, null, sock_timeout.intValue());
			}
			else
			{
				conObj = new CtreeConnection(URL, userName, password, null);
			}
			return (Connection) conObj;
		} catch (SQLException e) {
			throw e;
		}
	}

	public boolean acceptsURL(final String URL) {
		try {
			// With fullParse true only the URL structure is checked and its query properties are
			// not read; any parse error rejects the URL.
			new CtreeURL(URL, true);
		} catch (CtreeSQLException orEx) {
			return false;
		}
		return true;
	}

	public String getdbOptions(String urlstr) {
		return null;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url,
			Properties info)
			throws SQLException {
		if (!acceptsURL(url))
			throw new CtreeSQLException(26004);

		// Reports two required properties, user and password, with no default value.
		DriverPropertyInfo[] driverProperties = new DriverPropertyInfo[2];

		driverProperties[0] = new DriverPropertyInfo("user", null);
		driverProperties[0].description = "user";
		driverProperties[0].required = true;
		driverProperties[0].choices = new String[1];
		driverProperties[0].choices[0] = "No choices are available";

		driverProperties[1] = new DriverPropertyInfo("password", null);
		driverProperties[1].description = "password";
		driverProperties[1].required = true;
		driverProperties[1].choices = new String[1];
		driverProperties[1].choices[0] = "No choices are available";

		return driverProperties;
	}

	public int getMajorVersion() {
		return 1160;

	}

	public int getMinorVersion() {
		return 64930;

	}

	public boolean jdbcCompliant() {
		return true;

	}

  /*
   * @see java.sql.Driver#getParentLogger()
   */
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    new CtreeSQLException(26030);
    throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
                    CtreeSQLException.getSQLState(26030),26030);
  }
}
