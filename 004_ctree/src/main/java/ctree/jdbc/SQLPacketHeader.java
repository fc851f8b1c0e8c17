/*
 * Holds the fixed-size header that comes before each SQL packet and writes or reads it through
 * DataOutputStream and DataInputStream. marshal and unmarshal use the same 64-byte layout: four
 * ints, a length int and a 32-byte name field, then three more ints, all big-endian. The third int
 * is sent from NetworkVersion but read back into ServerVersion, and the interface version is
 * always sent as 10.
 */
package ctree.jdbc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final public class SQLPacketHeader implements CtreeError, ctreeOEM, ctreeOEMX
{
	byte [] buf;

	private int InterfaceVersion = 10;
	private String InterfaceName = null;
	private int MessageLength = 0;
	private int NetworkVersion = 956302712;
	private int ServerVersion;
	private int RequestIdentifier = 0; /* relates requests & responses */
	private int ProcedureNumber = 0;
	private int InterfaceID;
	private int MarshalStatus = 0;

	public SQLPacketHeader()
	{
	}
	public byte[] getData()
	{
		return this.buf;
	}
	public void setData(byte[] b)
	{
		this.buf = b;
		return;
	}

	/**
	 * setInterfaceName must be called first and the name must fit in 32 bytes; it is copied into a
	 * zero-filled field, and the length written is always 32.
	 */
	public void marshal(OutputStream out) throws IOException
	{
		byte[] bArr =
		{
			0, 0, 0, 0
		};
		DataOutputStream dout = new DataOutputStream(out);

		dout.writeInt(0); //checksum
		dout.writeInt(this.MessageLength);
		dout.writeInt(this.NetworkVersion);
		dout.writeInt(this.RequestIdentifier);

		//interface name
		bArr = new byte[32];
		dout.writeInt(bArr.length);
		System.arraycopy(this.InterfaceName.getBytes(), 0, bArr, 0, this.InterfaceName.length());
		dout.write(bArr, 0, bArr.length);

		//interface version
		dout.writeInt(10);
		dout.writeInt(this.ProcedureNumber);
		dout.writeInt(this.MarshalStatus);
		return;
	}

	/**
	 * All 32 name bytes are read before the length is checked, so the stream stays aligned; the
	 * name is the first len bytes, so a length of 32 keeps any zero padding in the string.
	 */
	public void unmarshal(InputStream in) throws IOException
	{
		DataInputStream din = new DataInputStream(in);

		//checksum
		din.readInt();
		this.MessageLength = din.readInt();
		this.ServerVersion = din.readInt();
		this.RequestIdentifier = din.readInt();

		//name
		int len = din.readInt();
		byte[] arr = new byte[32];

		din.readFully(arr, 0, 32); // prevent partial reads
		if (len < 0 || len > arr.length)
		{
			throw new IOException("Invalid length: " + len);
		}
		this.InterfaceName = new String(arr, 0, len);

		//version
		this.InterfaceVersion = din.readInt();
		this.ProcedureNumber = din.readInt();
		this.MarshalStatus = din.readInt();
	}

	public void setInterfaceVersion(int iv)
	{
		this.InterfaceVersion = iv;
		return;
	}

	public void setProcedureNumber(int procedurenumber)
	{
		this.ProcedureNumber = procedurenumber;
		return;
	}
	public int getProcedureNumber()
	{
		return this.ProcedureNumber;
	}

	public int getInterfaceVersion()
	{
		return this.InterfaceVersion;
	}

	/**
	 * Also sets InterfaceID from the name through setInterfaceID(String).
	 */
	public void setInterfaceName(String interfacename)
	{
		this.InterfaceName = interfacename;
		this.setInterfaceID(interfacename);
		return;
	}

	public void setInterfaceID(int id)
	{
		InterfaceID = id;
		return;
	}

	public void setStatus(int status)
	{
		MarshalStatus = status;
		return;
	}

	public int getStatus()
	{
		return MarshalStatus;
	}

	public void setRequestIdentifier(int id)
	{	this.RequestIdentifier = id;
		return;
	}

	public int getRequestIdentifier()
	{
		return this.RequestIdentifier;
	}
	public int getServerVersion()
	{
		return this.ServerVersion;
	}
	public void setMessageLength(int size)
	{
		this.MessageLength = size;
		return;
	}
	public int getMessageLength()
	{
		return MessageLength;
	}
	public String getInterfaceName()
	{
		return this.InterfaceName;
	}
	public int getInterfaceID()
	{
		return this.InterfaceID;
	}
	/**
	 * Maps the three known names to 0, 1 and 2 by exact, case-sensitive match; any other name
	 * gives -1.
	 */
	public void setInterfaceID(String interfaceName)
	{
		if(interfaceName.equals("netInit"))
		{
			this.InterfaceID = 0;
		}
		else if(interfaceName.equals("netfns"))
		{
			this.InterfaceID = 1;
		}
		else if (interfaceName.equals("cntliface"))
		{
			this.InterfaceID = 2;
		}
		else
		{
			this.InterfaceID = -1;
		}
		return ;
	}
}
