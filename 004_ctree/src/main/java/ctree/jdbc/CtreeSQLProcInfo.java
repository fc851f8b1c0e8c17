package ctree.jdbc;

import java.io.IOException;

/**
 * A stored procedure as dumped from or deployed to the server ("fcfns").
 * On the wire: string name, then string text (the text is sent on deploy,
 * mode 1, and read back on dump).
 */
public class CtreeSQLProcInfo {

	/**
	 * Options of a deploy.
	 */
	public static class CtreeSQLProcOptions {
		public CtreeSQLProcOptions() {
		}
	}

	private String name;
	private String text;
	private CtreeSQLProcOptions options;

	public CtreeSQLProcInfo(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setOptions(CtreeSQLProcOptions options) {
		this.options = options;
	}

	public void marshal(SQLPacket packet, int mode) throws IOException {
		packet.marshalString(name);
		if (mode == 1)
			packet.marshalString(text);
	}

	public void unmarshal(SQLPacket packet, int mode) throws IOException {
		name = packet.unmarshalString();
		text = packet.unmarshalString();
	}
}
