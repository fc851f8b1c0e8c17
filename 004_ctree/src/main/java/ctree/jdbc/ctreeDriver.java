package ctree.jdbc;

import java.sql.SQLException;

/**
 * The driver under the class name that applications load
 * (CtreeCustom.DH_DRIVER_NAME); the same driver as ctree.jdbc.Driver.
 */
public class ctreeDriver extends Driver {

	static {
		try {
			new ctreeDriver();
		} catch (SQLException e) {
			o.println("ctreeDriver " + e);
		}
	}

	public ctreeDriver() throws SQLException {
		super();
	}
}
