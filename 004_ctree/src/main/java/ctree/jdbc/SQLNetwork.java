/*
 * Transport used by the driver: NetInitCS sets a procedure number and an interface name, then
 * calls rsvp with a request packet and a response packet.
 */
package ctree.jdbc;

public interface SQLNetwork {

	public void setProcedureNumber(int procedureNUmber);

	public void setInterfaceName(String interfaceName);

	public void rsvp(SQLPacket request, SQLPacket response)
			throws SQLNetworkException;

	public void setInterfaceID(int interfaceID);

	public void cancel() throws SQLNetworkException;

	public int getDsnHdl();

	public void close();
	
	public void setInputCaching(boolean newCachingValue);

	public void SslHandshake(int chgdpasswd) throws SQLNetworkException;

}
