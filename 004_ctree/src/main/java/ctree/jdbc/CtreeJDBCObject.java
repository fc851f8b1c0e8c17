package ctree.jdbc;

import java.io.PrintWriter;
import java.sql.DriverManager;

/**
 * Base of the driver objects that trace: the trace goes to the
 * DriverManager log writer, and is on only while one is set.
 */
public class CtreeJDBCObject {

	public CtreeJDBCObject() {
	}

	public boolean traceOn() {
		return DriverManager.getLogWriter() != null;
	}

	public void trace(String message) {
		PrintWriter out = DriverManager.getLogWriter();
		if (out != null) {
			out.println(message);
			out.flush();
		}
	}
}
