/*
 * Serializes one piecewise data read, addressed by a handle string, around a CtreeData, with the
 * CltSvr type flipped by marshal as in the other messages. From a type-0 object, marshal sends
 * host type, requested length, position and handle. From a type-1 object, it sends host type,
 * position and the buffer bytes with their count. unmarshal reads the latter layout into GetData's
 * existing buffer, or reads the former with readUTF for the handle.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

final public class CtreeSnGetData implements CtreeError {
	int status = 0;
	CtreeCltSvr CltSvr;
	CtreeData GetData;

	public CtreeSnGetData () {
		CltSvr = new CtreeCltSvr(1);
		GetData = new CtreeData();
	}

	public CtreeSnGetData (int gbt,CtreeData gd) {
		CltSvr = new CtreeCltSvr(gbt);
		GetData = gd;
	}

	public void setStatus(int st) {
		status = st;
	}

	public void setCltSvr(CtreeCltSvr cs) {
		CltSvr = cs;
	}

	public void setGetData(CtreeData gd) {
		GetData = gd;
	}

	public int getStatus() {
		return status;
	}

	public CtreeCltSvr getCltSvr() {
		return CltSvr;
	}

	public CtreeData getGetData() {
		return GetData;
	}
	

	public void marshal(SQLPacket sql)
			throws java.io.IOException,java.sql.SQLException {
		DataOutputStream ds = (DataOutputStream) sql.getOutputStream();

		ds.writeInt(status);
		if (CltSvr.getType() == 0) {
			CltSvr.setType(1);
			CltSvr.marshal(sql);
			ds.writeInt(GetData.getHostType());
			ds.writeInt(GetData.getLength());
			ds.writeInt(GetData.getPosition());
			sql.marshalString(GetData.getHandle());
		} else if (CltSvr.getType() == 1) {
			CltSvr.setType(0);
			CltSvr.marshal(sql);

			if (status != 0)
				return;
			ds.writeShort(GetData.getHostType());
			ds.writeInt(GetData.getPosition());
			// The whole buffer array is sent, so its length is the data length the reader sees.
			ds.writeInt(GetData.getBuffer().length);
			ds.write(GetData.getBuffer(), 0, GetData.getBuffer().length);

		}
	}

	public void unmarshal(InputStream is)
		throws java.io.IOException,java.sql.SQLException {
		// Takes a raw stream instead of a SQLPacket and wraps it here for typed reads.
		DataInputStream ds = new DataInputStream(is);
		status = ds.readInt();
		CltSvr.unmarshal(ds);
		if (CltSvr.getType() == 0) {	
			if (status != 0)
				return;
			int len;
			GetData.setHostType((short) ds.readInt()); 
			GetData.setPosition(ds.readInt()); 
			len =  ds.readInt();  
			GetData.setLength(len); 			
			// GetData's buffer must already hold at least len bytes. readFully throws EOFException
			// if the stream ends early.
			if (len > 0) {
				ds.readFully(GetData.getBuffer(), 0, len);			
			}
			// skip the padding up to the next 4-byte boundary
			if ((len > 0 ) && (len%4 != 0)) {
				byte [] buf = new byte[4];
				ds.readFully(buf, 0, 4 - (len%4));			
			}
		} else if (CltSvr.getType() == 1) {			
			GetData.setHostType(ds.readShort()); 
			GetData.setLength(ds.readInt()); 
			GetData.setPosition(ds.readInt());
			GetData.setHandle(ds.readUTF());
		}
	}

}
