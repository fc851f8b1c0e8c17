/*
 * Gives JDBC Blob access to one column of a result set's current row without copying data up
 * front. Each read fetches the whole column from the result set, and each write hands the bytes to
 * the result set's putData at the given position. Searching and truncating throw a not-supported
 * error.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A class for BLOB data methods: the BLOB column of the current row of a
 * result set.
 */
public class CtreeBlob implements Blob, CtreeError
{
    int columnIndex;
    CtreeResultSet rs;

    CtreeBlob( CtreeResultSet rs, int columnIndex )
    {
	this.rs = rs;
	this.columnIndex = columnIndex;
    }

    public long length() throws SQLException
    {
	return rs.getLength(columnIndex);
    }

    public byte[] getBytes( long pos, int length ) throws SQLException
    {
	if (pos < 1)
	    throw new CtreeSQLException(JDBC_ERR_INVPOS);
	if (length < 0)
	    throw new CtreeSQLException(JDBC_ERR_INVLEN);
	byte[] all = rs.getBytes(columnIndex);
	if (all == null)
	    return null;
	// Positions are 1-based. For a 10-byte value, pos 9 and length 5 give start 8 and len min(5,
	// 2) = 2, which are the last two bytes.
	int start = (int) pos - 1;
	// A start equal to the length is allowed and yields an empty array; only a start past the end
	// is rejected.
	if (start > all.length)
	    throw new CtreeSQLException(JDBC_ERR_INVPOS);
	int len = Math.min(length, all.length - start);
	byte[] part = new byte[len];
	System.arraycopy(all, start, part, 0, len);
	return part;
    }

    public InputStream getBinaryStream() throws SQLException
    {
	return rs.getBinaryStream(columnIndex);
    }

    public InputStream getBinaryStream( long pos, long length ) throws SQLException
    {
	byte[] part = getBytes(pos, (int) length);
	// The stream reads a newly allocated slice, so later writes to the column do not show through
	// it.
	return (part == null) ? null : new ByteArrayInputStream(part);
    }

    public long position( byte[] pattern, long start ) throws SQLException
    {
	throw (new CtreeSQLException("Driver does not support this function",JDBC_ERR_NOTSUP));
    }

    public long position( Blob pattern, long start ) throws SQLException
    {
	throw (new CtreeSQLException("Driver does not support this function",JDBC_ERR_NOTSUP));
    }

    public int setBytes( long pos, byte[] bytes ) throws SQLException
    {
	if (bytes == null)
	    throw new CtreeSQLException("Invalid byte array",JDBC_ERR_BADARG);
	rs.putData(columnIndex, (int) pos, new ByteArrayInputStream(bytes));
	// Reports the length of the array handed over, not a count returned by putData.
	return bytes.length;
    }

    public int setBytes( long pos, byte[] bytes, int offset, int len ) throws SQLException
    {
	if (bytes == null)
	    throw new CtreeSQLException("Invalid byte array",JDBC_ERR_BADARG);
	if ((offset < 0) || (offset > bytes.length))
	    throw new CtreeSQLException(JDBC_ERR_INVOFF);
	if ((len < 0) || (offset + len > bytes.length))
	    throw new CtreeSQLException(JDBC_ERR_INVLEN);
	rs.putData(columnIndex, (int) pos, new ByteArrayInputStream(bytes, offset, len));
	return len;
    }

    public OutputStream setBinaryStream( long pos ) throws SQLException
    {
	return new CtreeLOBOutputStream(this, (int) pos);
    }

    public void truncate( long len ) throws SQLException
    {
	throw (new CtreeSQLException("Driver does not support this function",JDBC_ERR_NOTSUP));
    }

    public void free() throws SQLException
    {
	// Only drops the result-set reference; any later call on this object has no result set to work
	// with.
	rs = null;
    }
}
