/*
 * Answers parameter questions for a prepared statement from its data area. Each JDBC index goes
 * through param, which turns the 1-based index into the area's 0-based column and rejects any
 * index outside 1 to the column count. Type and class names of BLOB and CLOB parameters are fixed
 * here; every other answer comes from the data area.
 */
package ctree.jdbc;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The description of the parameters of a prepared statement, from the
 * parameter data area (described by the server, or counted by the client).
 */
public class CtreeParameterMetaData implements ParameterMetaData, CtreeError {

	private CtreeDA da;

	public CtreeParameterMetaData(CtreeDA da) {
		this.da = da;
	}

	/**
	 * Maps a 1-based parameter to its 0-based column: with 3 columns, 1 gives 0 and 3 gives 2,
	 * while 0 or 4 throw.
	 */
	private int param(int param) throws SQLException {
		if (param < 1 || param > da.getNColumns())
			throw new CtreeSQLException(26049);
		return param - 1;
	}

	public int getParameterCount() throws SQLException {
		return da.getNColumns();
	}

	public int isNullable(int param) throws SQLException {
		// Called only to reject an index out of range; nullability is reported as unknown for
		// every parameter.
		param(param);
		return parameterNullableUnknown;
	}

	public boolean isSigned(int param) throws SQLException {
		return da.isSigned(param(param));
	}

	public int getPrecision(int param) throws SQLException {
		return da.getPrecision(param(param));
	}

	public int getScale(int param) throws SQLException {
		return da.getScale(param(param));
	}

	public int getParameterType(int param) throws SQLException {
		return da.getSqlType(param(param));
	}

	public String getParameterTypeName(int param) throws SQLException {
		int p = param(param);
		switch (da.getSqlType(p)) {
		case Types.BLOB:
			return "blob";
		case Types.CLOB:
			return "clob";
		}
		return da.getTypeName(p);
	}

	public String getParameterClassName(int param) throws SQLException {
		int p = param(param);
		switch (da.getSqlType(p)) {
		case Types.BLOB:
			return "java.sql.Blob";
		case Types.CLOB:
			return "java.sql.Clob";
		}
		return da.getColumnClassName(p);
	}

	/**
	 * The mode as the server describes it, in ODBC terms: 1 input,
	 * 2 input/output, 4 output.
	 */
	public int getParameterMode(int param) throws SQLException {
		switch (da.getParamType(param(param))) {
		case 1:
			return parameterModeIn;
		case 2:
			return parameterModeInOut;
		case 4:
			return parameterModeOut;
		}
		// Any other mode value from the server, 0 included, reads as unknown.
		return parameterModeUnknown;
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		return iface.isInstance(this);
	}

	public Object unwrap(Class iface) throws SQLException {
		if (iface.isInstance(this))
			return this;
		throw new CtreeSQLException(26094);
	}
}
