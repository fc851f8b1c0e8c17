/*
 * Exposes one column of a CtreeResultSet as a java.sql.Clob without holding any data itself: each
 * read and write is forwarded to the stored result set with the stored column index. Strings are
 * written by turning them into an input stream, and the encoding of that stream depends on the
 * result set's Unicode compatibility flag. The writer and output-stream views are built over this
 * object at a given position. Position searching and truncation throw JDBC_ERR_NOTSUP.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A class for CLOB data methods.
 */

public class CtreeClob implements Clob, CtreeError
{
    int columnIndex;
    CtreeResultSet	rs;
    
    CtreeClob( CtreeResultSet rs,int columnIndex )
    {
	this.rs = rs;
	this.columnIndex = columnIndex;
    }

    public InputStream getAsciiStream() throws SQLException
    {
	InputStream stream = null;

	stream = rs.getAsciiStream(columnIndex);
	return stream;
    }

    public Reader getCharacterStream() throws SQLException 
    {
	return (rs.getCharacterStream(columnIndex));
    }
    
    public String getSubString( long pos, int length ) throws SQLException 
    {
	// Only a negative length is rejected here; pos is narrowed to int and passed on unchecked.
	if(length < 0)
	    throw new CtreeSQLException(JDBC_ERR_INVLEN);
	return (rs.getString(columnIndex,(int)pos,length));
    }

    public long length() throws SQLException 
    { 
	return(rs.getLength(columnIndex));
    }

    public long position(Clob searchstr , long start ) throws SQLException
    { 
	throw (new CtreeSQLException("Driver does not support this function",JDBC_ERR_NOTSUP));
    }

    public long position(String searchstr , long start) throws SQLException
    { 
	throw (new CtreeSQLException("Driver does not support this function",JDBC_ERR_NOTSUP));
    }

    /**
     * pos is narrowed to int, and the returned stream keeps a reference to this Clob.
     */
    public OutputStream setAsciiStream(long pos ) throws SQLException
    { 
	OutputStream stream;

	stream = new CtreeLOBOutputStream(this, (int)pos);
	return (stream);
    }
	
    public Writer setCharacterStream(long pos ) throws SQLException 
    { 
	Writer writer;

	writer =  new CtreeLOBWriter(this, (int) pos);
	return(writer);
    }

    public int setString(long pos, String setstr ) throws SQLException 
    { 
	int length = 0;
	
	if(setstr  == null)
	    throw new CtreeSQLException("Invalid string object",JDBC_ERR_BADARG);

	try 
	{
	    InputStream instream = null;

	    // In Unicode-compatible mode the chars go through CtreeReaderUnicodeInputStream and the
	    // count is the char count. Otherwise the string is encoded as US-ASCII and the count is
	    // the byte total, which available() gives because a fresh ByteArrayInputStream has read
	    // nothing. Example: "abc" returns 3 either way.
	    if(rs.UnicodeCompatibility())
	    {
		instream = new CtreeReaderUnicodeInputStream(new StringReader(setstr));
		length = setstr.length();
	    }
	    else
	    {
		instream = new ByteArrayInputStream(setstr.getBytes("US-ASCII"));
		length = instream.available();
	    }
	    rs.putData(columnIndex,(int)pos,instream);

	}catch(IOException ioe){
	    // Encoding or stream failures surface as a CtreeSQLException with JDBC_ERR_INTERNAL.
	    throw new CtreeSQLException(ioe.getMessage(),JDBC_ERR_INTERNAL);
	}
	return (length);
    }

    public int setString(long pos, String setstr, int offset, int len) throws SQLException 
    { 
	if(setstr == null)
	    throw new CtreeSQLException("Invalid string object",JDBC_ERR_BADARG);

	// Bounds are checked against the length of the string's bytes in the platform default charset.
	// The chars from offset to offset+len are then written through the two-argument setString.
	// Example: "hello", offset 1, len 3 writes "ell" and returns 3.
	byte barray[] = setstr.getBytes();
	if((offset < 0) || (offset > barray.length))
	    throw new CtreeSQLException(JDBC_ERR_INVOFF); 

	// The offset + len < 0 test catches int overflow when both values are large and positive.
	if ((len < 0) ||(offset + len > barray.length) || (offset + len < 0) )
	    throw new CtreeSQLException(JDBC_ERR_INVLEN);
	return(setString(pos,setstr.substring(offset, offset + len)));
    }
   
    public void truncate(long len) throws SQLException
    {
	throw (new CtreeSQLException("Driver does not support this function",JDBC_ERR_NOTSUP));
    }

    public Reader getCharacterStream(long pos, long length) { 
        System.out.println("To be implemented ");
        return null; 
    }

    public void free() { 
        System.out.println("To be implemented ");
    }
}
