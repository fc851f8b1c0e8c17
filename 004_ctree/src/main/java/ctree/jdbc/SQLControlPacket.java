/*
 * Four-byte control header exchanged with the server: marshal status, machine code, Unicode
 * compatibility flag and an unused byte, in that order. A new packet has MarshalStatus 1 and every
 * other byte 0.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SQLControlPacket implements CtreeError {

	
	byte buf[];
	private byte MachineCode;
	private byte MarshalStatus;
	private byte UnicodeCompatibility;
	public int CHAR_SZ = 1;
	private byte UnusedByte;
	
		
	public SQLControlPacket() {
		MachineCode = 0;
		MarshalStatus = 1;
		UnusedByte = 0;		
	}
	public void marshal(OutputStream sqltxtStream) throws IOException {

		DataOutputStream d_stream = new DataOutputStream(sqltxtStream);
		
		d_stream.write(MarshalStatus);
		// The machine code position is always written as 0, whatever MachineCode holds.
		d_stream.write(0);
		d_stream.write(UnicodeCompatibility);
		d_stream.write(UnusedByte);
	}
	
	public void unmarshal(InputStream in) throws IOException {

			
		DataInputStream d_stream = new DataInputStream(in);

		MarshalStatus = (byte) d_stream.read();
		MachineCode = (byte) d_stream.read();
		UnicodeCompatibility = (byte) d_stream.read();
		UnusedByte = (byte) d_stream.read();
		// A flag of 1 sets CHAR_SZ to 2; other values leave it unchanged, so once it is 2 it stays
		// 2.
		if (UnicodeCompatibility == 1)
			CHAR_SZ=2;
	}
	
	

	public void setMachineCode(byte machineCode) {
		MachineCode = machineCode;
	}
	public byte getMachineCode() {
		return MachineCode;
	}
	
	public void setMarshalStatus(byte marshalStatus) {
		MarshalStatus = marshalStatus;
	}
	public byte getMarshalStatus() {
		return MarshalStatus;
	}
	
	public void setUnicodeCompatibility(byte unicodeCompatibility) {
		UnicodeCompatibility = unicodeCompatibility;
	}
	public byte getUnicodeCompatibility() {
		return UnicodeCompatibility;
	}
	
	public void setUnusedByte(byte unusedByte) {
		UnusedByte = unusedByte;
	}
	public byte getUnusedByte() {
		return UnusedByte;
	}

}
