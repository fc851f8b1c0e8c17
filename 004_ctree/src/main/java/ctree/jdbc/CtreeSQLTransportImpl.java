/*
 * Socket-based SQLTransport that puts the marshalled control packet in front of each outgoing
 * packet and reads replies of a known size. Both directions go through getInputStream and the
 * private getOutputStream. Once SslHandshake has layered a TLS socket over the plain one, these
 * return the TLS streams, so the handshake must run before any traffic meant to be encrypted.
 * After close nulls the socket, every send, receive or stream request fails with
 * SQLNetworkException -30103.
 */
package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

final public class CtreeSQLTransportImpl extends SQLTransport implements CtreeError {
	private Socket socket;
	private SSLSocket sslSocket = null;

	public CtreeSQLTransportImpl(Socket s) {
		socket = s;
		ControlPacket = new SQLControlPacket();
	}

	@Override
	public void close() throws IOException {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException err) {
			throw err;
		}
		socket = null;
		ControlPacket = null;
	}

	@Override
	public void finalize() throws IOException {
		close();
	}

	@Override
	public void send(byte[] packet) throws IOException, SQLNetworkException {
		// Header and payload are built in one buffer, so the control packet always comes first and
		// both leave in a single write.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		if (socket == null)
			throw new SQLNetworkException(-30103);

		ControlPacket.marshal(byteStream);
		byteStream.write(packet);
		OutputStream outStream = getOutputStream();
		outStream.write(byteStream.toByteArray());
	}

	@Override
	public byte[] receive(int len) throws SQLNetworkException, IOException {
		byte[] recvbuffer = new byte[len];
		int counter = 0;

		InputStream is = getInputStream();
		// A read may return fewer bytes than asked for, so reading resumes at offset counter until
		// len bytes have arrived. A len of 0 returns an empty array without reading.
		while (counter < len) {
			int readsize = 0;
			try {
				readsize = is.read(recvbuffer, counter, len - counter);
			} catch (InterruptedIOException ioe) {
				this.close();
				throw new SQLNetworkException(-30103);
			}

			// A negative count means the peer ended the stream before len bytes arrived.
			if (readsize < 0)
				throw new SQLNetworkException(-30008);

			counter += readsize;
		}
		if (counter != len) {
			System.out.println("check " + counter + " " + len);
			throw new SQLNetworkException(-30008);
		}

		return recvbuffer;
	}

	@Override
	public InputStream getInputStream() throws IOException, SQLNetworkException {
		if (socket == null)
			throw new SQLNetworkException(-30103);
		if (sslSocket != null)
			return sslSocket.getInputStream();
		else
			return socket.getInputStream();
	}

	private OutputStream getOutputStream() throws IOException, SQLNetworkException {
		if (socket == null)
			throw new SQLNetworkException(-30103);
		if (sslSocket != null)
			return sslSocket.getOutputStream();
		else
			return socket.getOutputStream();
	}

	@Override
	public void unmarshal(InputStream is) throws IOException {
		ControlPacket.unmarshal(is);
	}

	@Override
	boolean isSHM() {
		return false; // sockets based transport. not shared memory.
	}

	@Override
	public void SslHandshake(int trustMgr) throws IOException{
		SSLSocketFactory sssf;
		if (trustMgr == 1) {
			X509TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {}
				public void checkServerTrusted(X509Certificate[] chain, String authType) {}
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			};
			SSLContext ctx = null;
			try {
				ctx = SSLContext.getInstance("TLSv1.2");
				ctx.init(null, new TrustManager[] {tm}, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sssf = ctx.getSocketFactory();
		} else {
			sssf = (SSLSocketFactory) SSLSocketFactory.getDefault();
		}

		// Wraps the socket that is already connected instead of opening a new one. With autoClose
		// false, closing the TLS layer leaves the plain socket open, and close() shuts that
		// socket. From here on both stream getters return the TLS streams.
		sslSocket = (SSLSocket) sssf.createSocket(socket, null, socket.getPort(), false);
	}
}
