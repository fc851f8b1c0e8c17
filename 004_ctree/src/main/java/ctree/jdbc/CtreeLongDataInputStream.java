/*
 * Streams a long column value from a result set in chunks of up to MAXBUFSZ bytes. fillBuffer
 * calls rs.getData with a shared CtreeData whose position serves as the offset into the whole
 * value, and it sets the position to -1 once the last chunk has been taken. Each time the current
 * chunk's stream runs dry, read and skip call fillBuffer for the next chunk. For NCHAR data, read
 * joins byte pairs into chars. The getBytes and getString helpers collect the rest of the value on
 * top of read, skip and fillBuffer.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class CtreeLongDataInputStream extends InputStream implements CtreeError {

    protected static final int MAXBUFSZ = 8192;
    
    protected CtreeResultSet rs;
    protected byte [] buf;
    protected CtreeData data;
    protected InputStream istream;
    protected boolean convReqd;
    int hostType;
    /**
     * remain starts from the count that getData leaves in the position. Reads then lower it, and
     * getString sizes its char array from it.
     */
    int remain;  

    public CtreeLongDataInputStream(CtreeResultSet rs, String cname, int stype, boolean b)  throws SQLException {
	this.rs = rs;
	convReqd = b;
	// Character types never go through hex conversion, whatever b says; only binary types honour
	// it. Any other stype is rejected with JDBC_ERR_INTYPES.
	switch(stype) {
	case TPE_DT_CLOB:
	case TPE_DT_LVC:
	    this.hostType = TPE_DT_CHAR;
	    convReqd = false;
	    break;
	case TPE_DT_BLOB:
	case TPE_DT_LVB:
	    this.hostType = TPE_DT_BINARY;
	    break;
	case TPE_DT_NCLOB:
	case TPE_DT_NLVC:
	    this.hostType = TPE_DT_NCHAR;
	    convReqd = false;
	    break;
	default:
	    throw new CtreeSQLException(JDBC_ERR_INTYPES);
	}
	buf = new byte[MAXBUFSZ];
	data = new CtreeData(buf, 0, buf.length, (short)this.hostType, cname);
	istream = null;

	// The first chunk is fetched at construction. If that fetch yields nothing, istream stays
	// null, and the getters check for that.
	fillBuffer();
    }

    public int available() throws IOException {
	// Under Unicode compatibility, NCHAR uses two bytes per char, so the byte count is halved.
	if ( rs.UnicodeCompatibility() && hostType == TPE_DT_NCHAR)
	    return( istream.available() / 2 );
	else
	    return( istream.available() );
    }
    
    public void close() throws IOException {
	super.close();
	if (istream != null) {
	    istream.close();
	}
	rs = null;
	buf = null;
	data = null;
	istream = null;
    }
    
    public int read() throws IOException {
	int c = -1;
	
	c = istream.read();
	// When the current chunk is drained, one new chunk is fetched and the read is retried once. If
	// nothing more remains, fillBuffer leaves the drained stream in place and -1 is returned.
	if (c < 0) {
	    try {
		fillBuffer();
	    } catch (SQLException e) {
		throw new IOException(e.getMessage());
	    }
	    c = istream.read();
	}
	
	// two-byte characters are assembled from a high and a low byte
	if ( hostType == TPE_DT_NCHAR )
        {
	    // The high byte comes first: 0x00 then 0x41 gives 0x0041, 'A'. A missing second byte makes
	    // the result -1.
	    int lsb = istream.read();

            if ( c < 0 )
	       c = c;
            else
               if ( lsb < 0 )
	          c = lsb;
               else
                   c = (char)((c << 8) + 
                   ( lsb << 0));
	}

        // remain drops once per value returned, and a second time for NCHAR, never going below
        // zero.
        if (remain > 0 && c >= 0) {
            remain--;
        }

        if (hostType == TPE_DT_NCHAR ) {
            if(remain > 0 && c >= 0) {
              remain--;
        }
       }

      return ( c );
    }

    /**
     * Skips within the current chunk, then fetches further chunks until n is met, a chunk skips
     * nothing or a fetch fails. Example: n = 10000 with 8192-byte chunks skips 8192, fetches,
     * skips 1808, and returns 10000.
     */
    public long skip(long n) throws IOException {
	long oldn = n;
	
	n -= istream.skip(n);
	while (n > 0) {
	    try {
		fillBuffer();
	    } catch (SQLException e) {
		break;
	    }
	    long sk = istream.skip(n);
	    if (sk <= 0) {
		break;
	    }
	    n -= sk;
	}
	if (n <= 0) {
	    n = 0;
	}
	return oldn - n;
    }

    protected void fillBuffer() throws SQLException {
     int offset = data.getPosition();

     if (offset >= 0) {
	    rs.getData(data);
       /* remain = bytes still to read,
          length = bytes received in the buffer,
          offset = position within the whole value */
           remain = data.getPosition();
           
           // A remain of 0 is still accepted on the first fetch (offset 0), so a value shorter
           // than the buffer is read.
           if ((remain > 0) || ((remain == 0) && (offset == 0))) {
     	    int length = data.getLength();
	    if (convReqd) {
		istream = new CtreeHexToCharModulatorStream(new ByteArrayInputStream(buf, 0, length));
	    } else {
		istream = new ByteArrayInputStream(buf, 0, length);
	    }
	    // The length is reset to full capacity so the next getData call can fill the whole buffer.
	    data.setLength(buf.length);
             // For NCHAR the offset advances by chars, length/2. Otherwise it advances by bytes.
             // Example: offset 0, length 8192, remain 10000 gives a next offset of 8192, while
             // remain 5000 gives -1, which stops further fetches.
             if ( hostType == TPE_DT_NCHAR )
                 data.setPosition( (remain*2 >= buf.length) ? (offset + length/2) : -1);
             else
	        data.setPosition((remain >= buf.length) ? (offset + length) : -1);
	        }
	}
    }
    
    protected byte[] getBytes() throws SQLException {
	ByteArrayOutputStream stream = getByteArrayOutputStream();
	return (stream == null) ? null : stream.toByteArray();
    }

    protected byte[] getBytes(int start, int len) throws SQLException {
	if (istream == null) {
	    return null;
	}
	byte[] ba = new byte[len];
	try {
	    skip(start);
	    read(ba, 0, len);
	    return (ba);
	} catch (IOException e) {
	    throw new CtreeSQLException(e.getMessage(), JDBC_ERR_INTERNAL);
	}
    }

    protected String getString() throws SQLException {
       
       if (istream == null) {
	   return null;
	}

	if(( hostType == TPE_DT_CHAR) || ( hostType == TPE_DT_NCHAR ))
         {
                /* Using the data length 'remain' to read the clob*/
             	char [] read_buf = null;
             	
	        try
                {
                   int  rd_count;

                   // Reads at most remain values, stopping early at end of stream; each value
                   // becomes one char.
                   int remainLen = remain;
                   read_buf = new char[remainLen];  

                   for(int i=0;i< remainLen; i++)
                   {
                      rd_count = read();
                      if (rd_count < 0) 
	                  break;
                      read_buf[i] = (char)rd_count;
                   }
                } catch (Exception ex){
          	   
                }

            return(new String(read_buf));
          } 
     
	// Binary data is gathered in full and decoded with the platform default charset.
	ByteArrayOutputStream stream = getByteArrayOutputStream();
	return (stream == null) ? null : stream.toString();
    }
    
    protected String getString(int start, int len) throws SQLException {
	if (istream == null) {
	    return null;
	}
	ByteArrayOutputStream stream = new ByteArrayOutputStream();
	try {
	    byte[] ba = new byte[len];
	    // start is 1-based, so start 1 skips nothing.
	    skip(start - 1);
	    int n = read(ba, 0, len);
	    if (n > 0) {
		stream.write(ba, 0, n);
	    }
	    return stream.toString();
	} catch (IOException e) {
	    throw new CtreeSQLException(e.getMessage(), JDBC_ERR_INTERNAL);
	}
    }
    
    protected ByteArrayOutputStream getByteArrayOutputStream() throws SQLException {
	if (istream == null) {
	    return null;
	}
	ByteArrayOutputStream stream = new ByteArrayOutputStream();
	try {
	    int n = 0;
	    // The buffer is twice the chunk size, so one read from a plain ByteArrayInputStream chunk
	    // takes the whole chunk before fillBuffer replaces it. The loop ends when a drained stream
	    // returns -1.
	    byte[] nbuf = new byte[buf.length *2];

	    while ((n = istream.read(nbuf)) > 0) {
		stream.write(nbuf, 0, n);
		fillBuffer();
	    }
	    istream.close();
	    return stream;
	} catch (IOException e) {
	    throw new CtreeSQLException(e.getMessage(), JDBC_ERR_INTERNAL);
	}
    }
}
