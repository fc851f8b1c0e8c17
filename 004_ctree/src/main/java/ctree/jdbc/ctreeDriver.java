package ctree.jdbc;

import java.sql.SQLException;

/**
 * The driver under the class name that applications load
 * (CtreeCustom.DH_DRIVER_NAME); the same driver as ctree.jdbc.Driver,
 * which registers itself when this class is loaded.
 */
public class ctreeDriver extends Driver {

	public ctreeDriver() throws SQLException {
		super();
	}
}
