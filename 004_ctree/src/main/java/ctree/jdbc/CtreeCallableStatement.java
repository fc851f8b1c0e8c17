/*
 * Lets a prepared call read output parameters back by position. registerOutParameter checks the
 * index and, when no input value is bound, binds a typed NULL. After execution, every typed getter
 * goes through outValue, which reads row 0 of the parameter data area and records for wasNull
 * whether the value was NULL. Type conversion is left to the value object. Named parameters,
 * locators and SQL3 types all throw the not-supported exception that notSupported builds.
 */
package ctree.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/*
 Implements the java.sql.CallableStatement interface
 of the Ctree JDBC driver.
 Output parameters come back from the server into the parameter
 data area (first row), and are read from there.
 Parameters are addressed by index only (no named parameters).
*/

public class CtreeCallableStatement extends CtreePreparedStatement
implements CallableStatement
{
	/**
	 * Set by each outValue call, so wasNull reports on the most recent getter; it is false before
	 * any getter has run.
	 */
	private boolean lastWasNull = false;

	/**
	 * The constructor is protected, so instances come from this package or from subclasses; the
	 * scroll type and concurrency are passed straight to the prepared statement.
	 */
	protected CtreeCallableStatement( CtreeConnection con, String sql, int resultSetScrollType, int resultSetConcurrency ) throws SQLException
	{
		super( con, sql, resultSetScrollType, resultSetConcurrency );
	}

	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException
	{
		checkConnection();
		// Indexes are 1-based and must not exceed the number of columns in the parameter data
		// area; column parameterIndex - 1 of row 0 holds the value.
		if( parameterIndex < 1 || parameterIndex > paramDA.getNColumns() )
			throw new CtreeSQLException( 26049 );
		// an output parameter without an input value is sent as NULL of its type
		CtreeValue v = paramDA.getValue( parameterIndex - 1, 0 );
		// A missing or NULL value is bound as NULL of sqlType, while a value the caller already
		// set is only marked bound, so a parameter used for both input and output keeps its input.
		if( v == null || v.isNull() )
			setNull( parameterIndex, sqlType );
		else
			setBoundFlag( parameterIndex - 1 );
	}

	/**
	 * scale is ignored, and the parameter is registered exactly as in the two-argument form.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException
	{
		registerOutParameter( parameterIndex, sqlType );
	}

	/**
	 * typeName is ignored as well.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException
	{
		registerOutParameter( parameterIndex, sqlType );
	}

	/**
	 * The value of an output parameter; null (and wasNull true) for SQL NULL.
	 */
	private CtreeValue outValue( int parameterIndex ) throws SQLException
	{
		checkConnection();
		if( parameterIndex < 1 || parameterIndex > paramDA.getNColumns() )
			throw new CtreeSQLException( 26049 );
		CtreeValue v = paramDA.getValue( parameterIndex - 1, 0 );
		// A missing entry and a NULL value both count as SQL NULL. The flag is stored before
		// returning, so wasNull is correct even if the caller discards the result.
		lastWasNull = ( v == null || v.isNull() );
		// Returning null for NULL lets each getter choose its own NULL default with a single null
		// test.
		return lastWasNull ? null : v;
	}

	public boolean wasNull() throws SQLException
	{
		// Reports only on the last index-based getter; the named getters throw and leave the flag
		// as it was.
		return lastWasNull;
	}

	public String getString(int parameterIndex) throws SQLException
	{
		// Each getter reads the stored value again, so calling two getters on one parameter gives
		// two independent conversions of the same value.
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? null : v.getString();
	}

	public boolean getBoolean(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// Primitive getters map SQL NULL to false or 0, so callers must ask wasNull to tell NULL
		// apart from a real zero.
		return ( v == null ) ? false : v.getBooleanValue();
	}

	public byte getByte(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// Narrowing to byte, short or int is left to the value object; this class adds no range
		// check.
		return ( v == null ) ? 0 : v.getByteValue();
	}

	public short getShort(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? 0 : v.getShortValue();
	}

	public int getInt(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? 0 : v.getIntegerValue();
	}

	public long getLong(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? 0 : v.getLongValue();
	}

	public float getFloat(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// Float and double also use 0 for NULL, not NaN.
		return ( v == null ) ? 0 : v.getFloatValue();
	}

	public double getDouble(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? 0 : v.getDoubleValue();
	}

	/** @deprecated */
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// The caller's scale is passed through unchanged.
		return ( v == null ) ? null : v.getBigDecimal( scale );
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// Passes the fixed value -475 where the deprecated form passes the caller's scale; what it
		// means is decided by the value object.
		return ( v == null ) ? null : v.getBigDecimal( -475 );
	}

	public byte[] getBytes(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? null : v.getBytes();
	}

	public Date getDate(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// Date, time and timestamp getters return null for SQL NULL and otherwise whatever the
		// value object builds.
		return ( v == null ) ? null : v.getDate();
	}

	public Time getTime(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? null : v.getTime();
	}

	public Timestamp getTimestamp(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		return ( v == null ) ? null : v.getTimestamp();
	}

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException
	{
		// The Calendar is ignored, so the value is converted exactly as by the one-argument
		// getter.
		return getDate( parameterIndex );
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		return getTime( parameterIndex );
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
	{
		return getTimestamp( parameterIndex );
	}

	public Object getObject(int parameterIndex) throws SQLException
	{
		CtreeValue v = outValue( parameterIndex );
		// Returns the value object's own Java representation, which the Class-typed overload below
		// starts from.
		return ( v == null ) ? null : v.getObject();
	}

	public Object getObject(int parameterIndex, Map map) throws SQLException
	{
		// The type map is ignored.
		return getObject( parameterIndex );
	}

	public Object getObject(int parameterIndex, Class type) throws SQLException
	{
		Object o = getObject( parameterIndex );
		// An object already of the requested type, or SQL NULL, is returned as is. Otherwise only
		// String, Integer, Long, Double and BigDecimal are converted, each by the matching typed
		// getter, which reads the parameter again; for example, asking for Long.class when
		// getObject gives an Integer returns getLong's value.
		if( o == null || type.isInstance( o ) )
			return o;
		if( type == String.class )
			return getString( parameterIndex );
		if( type == Integer.class )
			return Integer.valueOf( getInt( parameterIndex ) );
		if( type == Long.class )
			return Long.valueOf( getLong( parameterIndex ) );
		if( type == Double.class )
			return Double.valueOf( getDouble( parameterIndex ) );
		if( type == BigDecimal.class )
			return getBigDecimal( parameterIndex );
		// Any other requested type ends in this exception rather than a cast.
		throw new CtreeSQLException( 26028 );
	}

	public Reader getCharacterStream(int parameterIndex) throws SQLException
	{
		// The character stream wraps the whole string in memory, and NULL gives a null reader.
		String s = getString( parameterIndex );
		return ( s == null ) ? null : new StringReader( s );
	}

	public String getNString(int parameterIndex) throws SQLException
	{
		// The national-character variants share the plain string path, with no separate
		// conversion.
		return getString( parameterIndex );
	}

	public Reader getNCharacterStream(int parameterIndex) throws SQLException
	{
		// Delegates to getCharacterStream, which reads getString, so NULL again gives null.
		return getCharacterStream( parameterIndex );
	}

	/**
	 * Returns the exception instead of throwing it, so callers can write throw notSupported() and
	 * the compiler sees that the method ends there; each call builds a new exception.
	 */
	private static SQLException notSupported()
	{
		return new CtreeSQLException( 26065 );
	}

	// SQL3 types and locators of output parameters are not supported
	public Ref getRef(int parameterIndex) throws SQLException { throw notSupported(); }
	/**
	 * Each of these index getters throws at once, without checking the index or the connection.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException { throw notSupported(); }
	public Clob getClob(int parameterIndex) throws SQLException { throw notSupported(); }
	public Array getArray(int parameterIndex) throws SQLException { throw notSupported(); }
	public URL getURL(int parameterIndex) throws SQLException { throw notSupported(); }
	public RowId getRowId(int parameterIndex) throws SQLException { throw notSupported(); }
	public NClob getNClob(int parameterIndex) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw notSupported(); }

	// named parameters are not supported
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw notSupported(); }
	/**
	 * The named forms throw before looking at any argument, so even a null name gets the same
	 * exception.
	 */
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw notSupported(); }
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw notSupported(); }
	public void setURL(String parameterName, URL val) throws SQLException { throw notSupported(); }
	/**
	 * This setNull throws, even though the index form of setNull is what registerOutParameter
	 * relies on.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException { throw notSupported(); }
	public void setBoolean(String parameterName, boolean x) throws SQLException { throw notSupported(); }
	public void setByte(String parameterName, byte x) throws SQLException { throw notSupported(); }
	public void setShort(String parameterName, short x) throws SQLException { throw notSupported(); }
	public void setInt(String parameterName, int x) throws SQLException { throw notSupported(); }
	public void setLong(String parameterName, long x) throws SQLException { throw notSupported(); }
	public void setFloat(String parameterName, float x) throws SQLException { throw notSupported(); }
	public void setDouble(String parameterName, double x) throws SQLException { throw notSupported(); }
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw notSupported(); }
	public void setString(String parameterName, String x) throws SQLException { throw notSupported(); }
	public void setBytes(String parameterName, byte[] x) throws SQLException { throw notSupported(); }
	public void setDate(String parameterName, Date x) throws SQLException { throw notSupported(); }
	public void setTime(String parameterName, Time x) throws SQLException { throw notSupported(); }
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw notSupported(); }
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw notSupported(); }
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw notSupported(); }
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw notSupported(); }
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw notSupported(); }
	public void setObject(String parameterName, Object x) throws SQLException { throw notSupported(); }
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw notSupported(); }
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw notSupported(); }
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw notSupported(); }
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw notSupported(); }
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw notSupported(); }
	public void setRowId(String parameterName, RowId x) throws SQLException { throw notSupported(); }
	public void setNString(String parameterName, String value) throws SQLException { throw notSupported(); }
	public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { throw notSupported(); }
	public void setNClob(String parameterName, NClob value) throws SQLException { throw notSupported(); }
	public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw notSupported(); }
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw notSupported(); }
	public void setBlob(String parameterName, Blob x) throws SQLException { throw notSupported(); }
	public void setClob(String parameterName, Clob x) throws SQLException { throw notSupported(); }
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw notSupported(); }
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw notSupported(); }
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw notSupported(); }
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw notSupported(); }
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw notSupported(); }
	public void setNCharacterStream(String parameterName, Reader value) throws SQLException { throw notSupported(); }
	public void setClob(String parameterName, Reader reader) throws SQLException { throw notSupported(); }
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw notSupported(); }
	public void setNClob(String parameterName, Reader reader) throws SQLException { throw notSupported(); }
	/**
	 * None of the named getters reads the parameter data area; they exist only to complete
	 * CallableStatement.
	 */
	public String getString(String parameterName) throws SQLException { throw notSupported(); }
	public boolean getBoolean(String parameterName) throws SQLException { throw notSupported(); }
	public byte getByte(String parameterName) throws SQLException { throw notSupported(); }
	public short getShort(String parameterName) throws SQLException { throw notSupported(); }
	public int getInt(String parameterName) throws SQLException { throw notSupported(); }
	public long getLong(String parameterName) throws SQLException { throw notSupported(); }
	public float getFloat(String parameterName) throws SQLException { throw notSupported(); }
	public double getDouble(String parameterName) throws SQLException { throw notSupported(); }
	public byte[] getBytes(String parameterName) throws SQLException { throw notSupported(); }
	public Date getDate(String parameterName) throws SQLException { throw notSupported(); }
	public Time getTime(String parameterName) throws SQLException { throw notSupported(); }
	public Timestamp getTimestamp(String parameterName) throws SQLException { throw notSupported(); }
	public Object getObject(String parameterName) throws SQLException { throw notSupported(); }
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw notSupported(); }
	public Object getObject(String parameterName, Map map) throws SQLException { throw notSupported(); }
	/**
	 * Unlike the index version, this overload does no type conversion; it throws like the other
	 * named getters.
	 */
	public Object getObject(String parameterName, Class type) throws SQLException { throw notSupported(); }
	public Ref getRef(String parameterName) throws SQLException { throw notSupported(); }
	public Blob getBlob(String parameterName) throws SQLException { throw notSupported(); }
	public Clob getClob(String parameterName) throws SQLException { throw notSupported(); }
	public Array getArray(String parameterName) throws SQLException { throw notSupported(); }
	public Date getDate(String parameterName, Calendar cal) throws SQLException { throw notSupported(); }
	public Time getTime(String parameterName, Calendar cal) throws SQLException { throw notSupported(); }
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw notSupported(); }
	public URL getURL(String parameterName) throws SQLException { throw notSupported(); }
	public RowId getRowId(String parameterName) throws SQLException { throw notSupported(); }
	public NClob getNClob(String parameterName) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(String parameterName) throws SQLException { throw notSupported(); }
	public String getNString(String parameterName) throws SQLException { throw notSupported(); }
	public Reader getNCharacterStream(String parameterName) throws SQLException { throw notSupported(); }
	public Reader getCharacterStream(String parameterName) throws SQLException { throw notSupported(); }
}
