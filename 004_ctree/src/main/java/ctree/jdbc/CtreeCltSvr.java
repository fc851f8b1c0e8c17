/*
 * Holds a host role that is limited to SN_CLIENT, SN_SERVER or SN_UNKNOWN. The role is sent as a
 * single int through SQLPacket and read back as a 4-byte int.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CtreeCltSvr implements CtreeError {
    int HostType;

    public CtreeCltSvr(int hosttype) {
	HostType = SN_UNKNOWN; //default
	setType(hosttype);
    }

    public void setType(int hosttype) {
	// Any other value, such as 5, is stored as SN_UNKNOWN.
	if (hosttype == SN_SERVER || hosttype == SN_CLIENT )
	    HostType = hosttype;
	else
	    HostType = SN_UNKNOWN;
    }

    public int getType()  {
	return HostType;
    }

    public void marshal(SQLPacket pkt) throws IOException {
	pkt.marshalInt(HostType);
    }

    public void unmarshal(InputStream s) throws IOException {

	DataInputStream ds = new DataInputStream(s);
	HostType = ds.readInt();
    }
}
