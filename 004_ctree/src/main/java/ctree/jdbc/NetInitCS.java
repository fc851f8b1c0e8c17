/*
 * Performs the initial login exchange over an SQLNetwork. FindSvr1 sends one packet through
 * handshake, which selects procedure 2 of the netinit interface and passes two marshalled strings
 * to rsvp. When chgdpasswd is nonzero, that first packet carries an empty string and a
 * one-character string instead of the credentials. SslHandshake then runs, and a fresh packet
 * resends the real user name and password.
 */
package ctree.jdbc;

import java.io.IOException;
import java.sql.SQLException;

public final class NetInitCS implements CtreeError {

	SQLNetwork NetworkHandle = null;

	public NetInitCS(SQLNetwork nwHandle)

	{
		NetworkHandle = nwHandle;
	}

	private void handshake(SQLPacket obj, SQLPacket response, String Uname,
			String Passwd, int chgdpasswd) throws SQLNetworkException {

		int procedureNumber = 2;

		String interfaceName = new String("netinit");

		NetworkHandle.setProcedureNumber(procedureNumber);

		NetworkHandle.setInterfaceName(interfaceName);

		obj.getOutputStream();

		try {

			if (chgdpasswd != 0) {
				obj.marshalString("");
				obj.marshalString(Character.toString((char) 1));
			} else {
				obj.marshalString(Uname);
				obj.marshalString(Passwd);
			}
		} catch (IOException ioException_StrandardBinaryField) {
			throw new SQLNetworkException(-30099,
					ioException_StrandardBinaryField);

		}

		try {

			NetworkHandle.rsvp(obj, response);

		} catch (SQLNetworkException error1) {

			throw error1;

		}
	}

	public void FindSvr1(String Uname, String Passwd, int chgdpasswd)
	throws SQLNetworkException, SQLException {
		SQLPacket bufPkt;
		SQLPacket rspPkt;
		try {

			bufPkt = new SQLPacket(1, false, null);
			rspPkt = new SQLPacket(1, false, null);
		} catch (IOException ex) {
			System.out.println(ex);
			ex.printStackTrace();
			throw new SQLNetworkException(-30011, ex);
		}
		handshake(bufPkt, rspPkt, Uname, Passwd, chgdpasswd);

		if (chgdpasswd != 0) {
			try
			{
				NetworkHandle.SslHandshake(chgdpasswd);
			} catch (SQLNetworkException error1) {
				throw error1;
			}
			// After the SSL handshake, send the user name and password again
			try {

				bufPkt = new SQLPacket(1, false, null);
			} catch (IOException ex) {
				throw new SQLNetworkException(-30011, ex);
			}
			// The response packet is reused; passing chgdpasswd 0 makes this round send the
			// credentials.
			handshake(bufPkt, rspPkt, Uname, Passwd, 0);
		}
		rspPkt.getInputStream();
		return;

	}

}
