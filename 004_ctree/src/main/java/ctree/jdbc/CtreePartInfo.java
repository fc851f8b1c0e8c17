/*
 * Pairs a node id with a CtreeUUid. marshal writes the id as an int and then the UUID, and
 * unmarshal reads them back in the same order, so the two must stay in step.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CtreePartInfo implements CtreeError {
    int NodeID;
    CtreeUUid DbsUUid;


    /**
     * Defaults let marshal run before either setter is called.
     */
    public CtreePartInfo() {
	NodeID = 0;
	DbsUUid = new CtreeUUid();
    }

    public void setNodeID( int nodeid) {
	NodeID = nodeid;
    }

    public void setUUid(CtreeUUid u ) {
	DbsUUid = u;
    }

    public int getNodeID() {
	return NodeID;
    }

    public CtreeUUid getUUid() {
	return DbsUUid;
    }

    public void marshal(SQLPacket pkt) throws IOException {
	pkt.getOutputStream().writeInt(NodeID);
	DbsUUid.marshal(pkt);
    }

    public void unmarshal(InputStream s) throws IOException {

       DataInputStream ds = new DataInputStream(s);
	NodeID = ds.readInt();
	DbsUUid.unmarshal(ds);
    }
  
}
