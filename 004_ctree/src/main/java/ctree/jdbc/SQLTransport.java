package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for client transports. Subclasses move raw bytes and unmarshal replies. The Unicode and
 * character-size queries below all read the shared control packet.
 */
public abstract class SQLTransport
{

	/**
	 * Must be set before IsUnicodeServer, ServerCharSize or UnicodeCompatibility is called, since
	 * each reads it without a null check.
	 */
	protected SQLControlPacket 	ControlPacket;			/* the control packet instance 					*/
	
	int 						RequestID;				/* the request id for the API call 				*/

	
	/**
	 * Default, do nothing constructor.
	 */
    public SQLTransport() 
    {
    }

    
    /**
     * Send a buffer of data.
     * 
     * @param buffer the data to send
     * 
     * @exception IOException
     * @exception SQLNetworkException
     */
	abstract	public void send(byte[]buffer) throws IOException, SQLNetworkException;
	
	
	/**
	 * Read a buffer of data into a byte array.
	 * 
	 * @param length the size of the buffer
	 */
	abstract	public byte[] receive(int length) throws SQLNetworkException, IOException;

	
	/**
	 * Un-marshal data from an InputStream into the Reply Packet.
	 * 
	 * @param replyData an InputStream containing the packet
	 * 
	 * @exception IOException
	 */
	abstract	public void unmarshal(InputStream replyData) throws IOException;
	
	
	/**
	 * Release any resources associated with the transport.
	 * 
	 * @exception IOException
	 */
	abstract	public void close() throws IOException;


	/**
	 * @return the socket's input stream
	 */
	abstract	public InputStream getInputStream() throws IOException, SQLNetworkException;


    /**
     * Returns true if client is using SHM
     * 
     * @return true if client is using SHM
     */
	abstract boolean isSHM();

	
	/**
	 * Perform SSL handshake
	 * 
	 * @param nTimeOutMilliSec	Timeout
	 * 
	 * @exception IOException
	 */
	abstract	void SslHandshake(int nTimeOutMilliSec) throws IOException;
	
	
	/**
	 * @return true if the control packet reports unicode compatibility
	 */
	public boolean IsUnicodeServer()
	{
		// Only the value 1 counts as Unicode; 0 or any other value gives false.
		return (1 == ControlPacket.getUnicodeCompatibility());
	}
	
	
    /**
     * Returns size of character (in bytes) on the server.
     * 
     * @return the size of a character on the server
     */
	public int ServerCharSize() { return ControlPacket.CHAR_SZ; } 
	
    
	/**
	 * @return true if unicode server and Unicode compatibility mode turned on
	 */
	public boolean UnicodeCompatibility()
	{
		// Same test as IsUnicodeServer; both answer from the one control packet flag.
		return (1 == ControlPacket.getUnicodeCompatibility());
	}
}
