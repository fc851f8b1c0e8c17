/*
 * Moves request and response bytes between the driver and a local server through native
 * shared-memory calls, holding a socket id and one direct buffer for replies. connect() must
 * succeed before send() or getInputStream() can be used. send() puts the marshalled control packet
 * in front of each packet and drops any unread reply bytes. Replies are pulled through readByte(),
 * which refills the buffer when it is drained. receive() and the stream from getInputStream()
 * share that buffer and read position, so the stream and receive() can be used in turn on the same
 * reply.
 */
package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Shared-memory transport to a local server, through the native ctsqlshm
 * library (ctSHMjni). When the library is not loaded, connect() fails and
 * the driver connects over TCP instead.
 */
final public class CtreeSHMSQLTransportImpl extends SQLTransport implements CtreeError {

	/**
	 * Capacity of the reply buffer allocated on connect.
	 */
	private static final int BUFFER_SIZE = 65536;

	/**
	 * Native socket handle from createSocketID(); it stays 0 until connect() runs.
	 */
	private long sockid = 0;
	private boolean connected = false;
	private ByteBuffer buffer;
	/**
	 * available is the byte count of the last refill and offset the next unread position; offset
	 * >= available means the buffer is drained.
	 */
	private int available = 0;
	private int offset = 0;

	public CtreeSHMSQLTransportImpl() {
		ControlPacket = new SQLControlPacket();
	}

	public void connect(String host, int port, int timeout) throws SQLNetworkException {
		if (!ctSHMjni.available())
			throw new SQLNetworkException(DSN_SVR_NOTAVL);
		sockid = ctSHMjni.createSocketID();
		if (ctSHMjni.connect(sockid, timeout, port) != 0)
			throw new SQLNetworkException(DSN_CONNECT_ERR);
		// Allocated only after the native connect succeeds, so a failed connect leaves connected
		// false.
		buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
		connected = true;
	}

	@Override
	public void send(byte[] packet) throws IOException, SQLNetworkException {
		if (!connected)
			throw new SQLNetworkException(DSN_SOCKET_TIMEOUT);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ControlPacket.marshal(byteStream);
		byteStream.write(packet);
		byte[] data = byteStream.toByteArray();
		// The native send takes a direct buffer, so the heap bytes are copied into one sized
		// exactly to the packet.
		ByteBuffer out = ByteBuffer.allocateDirect(data.length);
		out.put(data);
		if (ctSHMjni.send(sockid, out, data.length) < 0)
			throw new SQLNetworkException(DSN_XMIT_ERR);
		// Resetting the read position drops any bytes left from the previous reply, so the next
		// read starts with a fresh receive.
		available = 0;
		offset = 0;
	}

	private int readByte() throws SQLNetworkException {
		if (offset >= available) {
			available = ctSHMjni.receive(sockid, buffer, 0);
			offset = 0;
			// A receive of zero or fewer bytes throws a size mismatch instead of returning a short
			// read.
			if (available <= 0)
				throw new SQLNetworkException(DSN_SIZE_MISMATCH);
		}
		// Masked to 0-255 so a byte of 0xFF is not returned as -1, which InputStream reserves for
		// end of stream.
		return buffer.get(offset++) & 0xff;
	}

	@Override
	public byte[] receive(int length) throws SQLNetworkException, IOException {
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
			data[i] = (byte) readByte();
		return data;
	}

	@Override
	public void unmarshal(InputStream replyData) throws IOException {
		ControlPacket.unmarshal(replyData);
	}

	@Override
	public void close() throws IOException {
		// A second close does not call the native close again.
		if (connected)
			ctSHMjni.close(sockid);
		connected = false;
	}

	@Override
	public InputStream getInputStream() throws IOException, SQLNetworkException {
		if (!connected)
			throw new SQLNetworkException(DSN_SOCKET_TIMEOUT);
		return new InputStream() {
			public int read() throws IOException {
				try {
					return readByte();
				} catch (SQLNetworkException e) {
					// InputStream.read can only throw IOException, so the network error is
					// rewrapped with its message.
					throw new IOException(e.getMessage());
				}
			}
		};
	}

	@Override
	boolean isSHM() {
		return true;
	}

	@Override
	void SslHandshake(int nTimeOutMilliSec) throws IOException {
		throw new IOException("SSL is not used over shared memory");
	}
}
