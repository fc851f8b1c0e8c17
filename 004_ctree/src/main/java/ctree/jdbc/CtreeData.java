package ctree.jdbc;

/**
 * One chunk of long data (LOB) sent with PutData or read with GetData:
 * the buffer, the position of the chunk in the value, its length, the
 * host type of the column and the handle (the column name).
 */
public class CtreeData {
	private byte[] buffer;
	private int position;
	private int length;
	private short hostType;
	private String handle;

	public CtreeData() {
		buffer = new byte[0];
		position = 0;
		length = 0;
		hostType = 0;
		handle = "";
	}

	public CtreeData(byte[] buffer, int position, int length, short hostType, String handle) {
		this.buffer = buffer;
		this.position = position;
		this.length = length;
		this.hostType = hostType;
		this.handle = handle;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public short getHostType() {
		return hostType;
	}

	public void setHostType(short hostType) {
		this.hostType = hostType;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}
}
