/*
 * Answers JDBC column-metadata queries from a CtreeDA describe area. Each public method passes its
 * 1-based column index through col(), which checks it and turns it into the 0-based index the area
 * uses, and then reads the type, flags, precision, length or names from the area. Some answers are
 * derived from the SQL type code rather than stored, such as case sensitivity, searchability and
 * display size. Several attributes, such as catalog, schema, auto-increment and writability, are
 * fixed constants that still check the index.
 */
package ctree.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The description of the columns of a result set, as the server described
 * them into the output data area. The describe flag of a column is 1 when
 * the column may be NULL.
 */
public class CtreeResultSetMetaData implements ResultSetMetaData, CtreeError {

	/**
	 * Bit mask tested against the column's ODBC flag by isCurrency; a column counts as currency
	 * only when this bit is set.
	 */
	private static final short ITEM_MONEY = 64;

	/**
	 * Describe area every answer is read from at call time; this class keeps no copy of any value.
	 */
	private CtreeDA da;

	public CtreeResultSetMetaData(CtreeDA da) {
		this.da = da;
	}

	/**
	 * Converts a 1-based JDBC index to the area's 0-based index: column 3 of 3 gives 2, while 0, a
	 * negative index or 4 throws error 26049 (SQL state 07009).
	 */
	private int col(int column) throws SQLException {
		if (column < 1 || column > da.getNColumns())
			throw new CtreeSQLException(26049);
		return column - 1;
	}

	public int getColumnCount() throws SQLException {
		return da.getNColumns();
	}

	/**
	 * The fixed answers below still call col(), so an out-of-range index fails the same way here
	 * as in the methods that read the area.
	 */
	public boolean isAutoIncrement(int column) throws SQLException {
		col(column);
		return false;
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		switch (da.getSqlType(col(column))) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return true;
		}
		return false;
	}

	/**
	 * Long and large-object types are reported as not searchable; every other type code, including
	 * unknown ones, counts as searchable.
	 */
	public boolean isSearchable(int column) throws SQLException {
		int type = da.getSqlType(col(column));
		return type != Types.LONGVARBINARY && type != Types.LONGVARCHAR
				&& type != Types.BLOB && type != Types.CLOB;
	}

	public boolean isCurrency(int column) throws SQLException {
		return (da.getOdbcFlag(col(column)) & ITEM_MONEY) == ITEM_MONEY;
	}

	public int isNullable(int column) throws SQLException {
		// Only the low bit of the describe flag counts and other bits are ignored, so
		// columnNullableUnknown is never returned.
		return ((da.getFlag(col(column)) & 1) != 0) ? columnNullable : columnNoNulls;
	}

	public boolean isSigned(int column) throws SQLException {
		return da.isSigned(col(column));
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		int c = col(column);
		switch (da.getSqlType(c)) {
		case Types.BIT:
			return 1;
		case Types.TINYINT:
			return 4;
		case Types.SMALLINT:
			return 6;
		case Types.INTEGER:
			return 11;
		case Types.BIGINT:
			return 20;
		case Types.REAL:
			return 14;
		case Types.FLOAT:
		case Types.DOUBLE:
			return 24;
		case Types.NUMERIC:
		case Types.DECIMAL:
			// Precision plus two, e.g. a DECIMAL with precision 10 gives 12.
			return da.getPrecision(c) + 2;
		case Types.DATE:
			return 10;
		case Types.TIME:
			return 8;
		case Types.TIMESTAMP:
			return 23;
		case Types.BINARY:
		case Types.VARBINARY:
			// Twice the precision, or twice the length when the precision is not positive; e.g. a
			// VARBINARY of length 16 with precision 0 gives 32.
			return da.getPrecision(c) > 0 ? 2 * da.getPrecision(c) : 2 * da.getLength(c);
		}
		// Other types, such as the character types, use the precision when it is positive and the
		// length otherwise.
		if (da.getPrecision(c) > 0)
			return da.getPrecision(c);
		return da.getLength(c);
	}

	public String getColumnLabel(int column) throws SQLException {
		// Label and name are always the same string, including the empty string for an unnamed
		// column.
		return getColumnName(column);
	}

	public String getColumnName(int column) throws SQLException {
		String name = da.getVarName(col(column));
		return (name == null) ? "" : name;
	}

	public String getSchemaName(int column) throws SQLException {
		col(column);
		return "";
	}

	public int getPrecision(int column) throws SQLException {
		return da.getPrecision(col(column));
	}

	public int getScale(int column) throws SQLException {
		return da.getScale(col(column));
	}

	public String getTableName(int column) throws SQLException {
		int c = col(column);
		String name = da.getTableName(c);
		// Falls back to the base table name and then to the empty string, so callers never get
		// null.
		if (name == null)
			name = da.getBaseTableName(c);
		return (name == null) ? "" : name;
	}

	public String getCatalogName(int column) throws SQLException {
		col(column);
		return "";
	}

	public int getColumnType(int column) throws SQLException {
		return da.getSqlType(col(column));
	}

	public String getColumnTypeName(int column) throws SQLException {
		int c = col(column);
		switch (da.getSqlType(c)) {
		// Large-object types are named here without asking the area; every other type takes the
		// area's type name.
		case Types.BLOB:
			return "blob";
		case Types.CLOB:
			return "clob";
		}
		return da.getTypeName(c);
	}

	public boolean isReadOnly(int column) throws SQLException {
		col(column);
		return false;
	}

	public boolean isWritable(int column) throws SQLException {
		col(column);
		return true;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		col(column);
		return false;
	}

	public String getColumnClassName(int column) throws SQLException {
		int c = col(column);
		switch (da.getSqlType(c)) {
		case Types.BLOB:
			return "java.sql.Blob";
		case Types.CLOB:
			return "java.sql.Clob";
		}
		return da.getColumnClassName(c);
	}

	/**
	 * True for this class and for any interface it implements, such as ResultSetMetaData.
	 */
	public boolean isWrapperFor(Class iface) throws SQLException {
		return iface.isInstance(this);
	}

	public Object unwrap(Class iface) throws SQLException {
		if (iface.isInstance(this))
			return this;
		// Error 26094 maps to SQL state HY000 in CtreeSQLException's table.
		throw new CtreeSQLException(26094);
	}
}
