package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Request/response framing of the c-tree SQL wire protocol over an SQLTransport.
 *
 * Every message, in both directions, is
 *   the 4-byte control packet (SQLControlPacket: MarshalStatus, MachineCode,
 *   UnicodeCompatibility, unused; written by the transport's send()),
 *   the 64-byte SQLPacketHeader (big-endian: checksum 0, MessageLength,
 *   NetworkVersion, RequestIdentifier, int 32 + 32-byte interface name,
 *   InterfaceVersion 10, ProcedureNumber, MarshalStatus),
 *   then MessageLength bytes of body.
 * The interface name ("netinit", "netfns", "fcfns") and the ProcedureNumber
 * select the call. The client numbers its requests with an increasing
 * RequestIdentifier; the response echoes it and the client checks it.
 * In the response header the NetworkVersion slot carries the server version
 * and MarshalStatus the status: 0 = OK, otherwise a transport-level error
 * code (DSN_*, -300xx) that the client raises as SQLNetworkException.
 *
 * Layouts fixed by this project for structures inside the bodies:
 *   CtreeCostInfo     = int estimatedCost, int estimatedRows
 *   CtreeIsolationLvl = int level
 *   CtreeSQLProcInfo  = string name, string text
 *   CtreeSQLException.getErrorPosition() = SQLCA sqlerrd[4] of the last
 *   error (1-based character position in the SQL text, 0 when unknown).
 *   Describe flag of a column (CtreeSnDesc): 1 = the column may be NULL
 *   (CtreeResultSetMetaData.isNullable).
 */
public class CtreeSQLNetworkImpl implements SQLNetwork, CtreeError {

	private static final int PACKET_HEADER_SIZE = HEADER_SIZE - CONTROL_SIZE;

	private SQLTransport transport;
	private String interfaceName = "netfns";
	private int procedureNumber = 0;
	private int interfaceID = 0;
	private int requestID = 0;
	private boolean inputCaching = true;

	public CtreeSQLNetworkImpl(SQLTransport transport) {
		this.transport = transport;
	}

	public void setProcedureNumber(int procedureNumber) {
		this.procedureNumber = procedureNumber;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void setInterfaceID(int interfaceID) {
		this.interfaceID = interfaceID;
	}

	public void setInputCaching(boolean newCachingValue) {
		inputCaching = newCachingValue;
	}

	public void rsvp(SQLPacket request, SQLPacket response) throws SQLNetworkException {
		if (transport == null)
			throw new SQLNetworkException(DSN_SOCKET_TIMEOUT);

		byte[] body = request.getPacketData();
		SQLPacketHeader header = new SQLPacketHeader();
		header.setInterfaceName(interfaceName);
		header.setProcedureNumber(procedureNumber);
		header.setMessageLength(body.length);
		header.setRequestIdentifier(++requestID);

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(PACKET_HEADER_SIZE + body.length);
			header.marshal(out);
			out.write(body);
			transport.send(out.toByteArray());

			InputStream in = transport.getInputStream();
			transport.unmarshal(in);

			SQLPacketHeader reply = new SQLPacketHeader();
			reply.unmarshal(new ByteArrayInputStream(transport.receive(PACKET_HEADER_SIZE)));

			int length = reply.getMessageLength();
			if (length < 0)
				throw new SQLNetworkException(DSN_SIZE_MISMATCH);
			byte[] replyBody = transport.receive(length);

			if (reply.getRequestIdentifier() != header.getRequestIdentifier())
				throw new SQLNetworkException(DSN_INV_REPLY);
			if (reply.getStatus() != 0)
				throw new SQLNetworkException(reply.getStatus());

			if (inputCaching)
				response.setPacketData(replyBody);
			else
				response.setPacketData(new ByteArrayInputStream(replyBody));
		} catch (IOException e) {
			throw new SQLNetworkException(DSN_RECV_ERR, e);
		}
	}

	/**
	 * The protocol has no cancel request (see CtreeConnection.cancel):
	 * nothing is sent.
	 */
	public void cancel() throws SQLNetworkException {
	}

	public int getDsnHdl() {
		return interfaceID;
	}

	public void close() {
		if (transport != null) {
			try {
				transport.close();
			} catch (IOException e) {
			}
		}
		transport = null;
	}

	public void SslHandshake(int chgdpasswd) throws SQLNetworkException {
		try {
			transport.SslHandshake(chgdpasswd);
		} catch (IOException e) {
			throw new SQLNetworkException(DSN_CONNECT_ERR, e);
		}
	}
}
