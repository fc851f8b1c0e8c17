/*
 * Lists the resources stored in a c-tree file as a tree and, when one is selected, shows a hex
 * dump and a field-by-field decoding of its bytes in two text panes of the main view. fill walks
 * the file's resources with repeated NEXT reads. It stores each resource's raw bytes in a
 * RESOURCE_STRUCT tagged on a level-one node, with Type, Number and Length child nodes under it.
 * valueChanged finds that tagged node from whatever was clicked and hands it to showResourceDump
 * and showResourceStruct. The CtreeFile kept by fill is read again when an FC!DFLD resource is
 * decoded, so fill must run before a selection.
 */
package obrevia;

import MitaRex.Helper.Classes.FcDynamicTree;
import MitaRex.Helper.Classes.FcTreeNode;

import Isam.CtreeFile;
import Isam.Enums;
import Isam.JCtree;
import Isam.Structures;

import javax.swing.event.TreeSelectionEvent;

public class ResourcesTree extends FcDynamicTree {

	/**
	 * File last passed to fill; only the FC!DFLD decoding reads it, to get the number of fields.
	 */
	CtreeFile	ctreeFile			= null;

	void fill(CtreeFile ctFile, int flags) {

		ctreeFile = ctFile;
		clear();

		// Cap on resources read, so a resource chain that never ends cannot loop forever.
		int iMax = 1000;
		int ii = 0;
		long offset = 0;
		byte [] rbuf = new byte[100];
		// Receives each resource's data, so a single resource must fit in 1 MB.
		byte[] dbuf = new byte[1024 * 1024];
		int length = 0;

		do {
			ii++;

			// Seeds the request buffer with the first 50 bytes of the previous result before each
			// NEXT call.
			System.arraycopy(dbuf, 0, rbuf, 0, 50);

			// This call, with LENGTH set, is used for the size, read from byte 8 of dbuf; a result
			// of zero or less ends the walk.
			offset = ctFile.getCtResource(rbuf, dbuf,
					Enums.RESOURCE_MODE.NEXT.value
							| Enums.RESOURCE_MODE.LENGTH.value);

			if (offset > 0) {

				length = CtreeFile.byteArrayToInt(dbuf, 8);
				Structures.RESOURCE_STRUCT rs = new Structures.RESOURCE_STRUCT(length);

				// This call, without LENGTH, fills dbuf with the resource bytes; its return value
				// is stored and also drives the loop condition.
				offset = rs.offset = ctFile.getCtResource(rbuf, dbuf,
						Enums.RESOURCE_MODE.NEXT.value);

				// Header layout in dbuf: type at byte 0, number at byte 4, name from byte 8; info
				// keeps the first length bytes for the two show methods.
				rs.type = CtreeFile.byteArrayToInt(dbuf, 0);
				rs.number = CtreeFile.byteArrayToInt(dbuf, 4);
				rs.length = length;
				rs.name = CtreeFile.byteArrayToString(dbuf, 8);
				System.arraycopy(dbuf, 0, rs.info, 0,
						length);

				FcTreeNode ftnode = new FcTreeNode(rs.name);
				ftnode.tag = rs;
				addObject(ftnode);
				addObject(ftnode, new FcTreeNode("Type = "+rs.type));
				addObject(ftnode, new FcTreeNode("Number = "+rs.number));
				addObject(ftnode, new FcTreeNode("Length = "+rs.length));
				expandNode(ftnode);
			}

		} while (offset > 0 && ii < iMax);
		repaint();

		// ii equals iMax whenever the loop ran 1000 times, whether or not more resources followed.
		if (ii == iMax)
			Globals.showMessage("More than " + iMax + " resources found.\n\n"
					+ "Corrupt File ?", "Error");
		ObreViaView tv = (ObreViaView)ObreViaApp.getApplication().getMainView();
		// Empties both panes, since no resource is selected after a refill.
		tv.resDumpTP.setText("");
		tv.resStructTP.setText("");
	}

	@Override
	public void valueChanged(TreeSelectionEvent arg0) {

		FcTreeNode  curnode2 = (FcTreeNode) getLastSelectedPathComponent();
		if (curnode2 != null) {
			FcTreeNode curnode1 = curnode2;
			// Root is level 0, resources level 1 and their detail lines level 2, so clicking
			// "Length = ..." climbs to and shows its parent resource.
			int level = curnode1.getLevel();
			// climb up to the resource node holding the structure
			while( level > 1) {
				curnode1 = curnode1.getParent();
				level = curnode1.getLevel();
			}
			Object userobj = curnode1.tag;
			if (userobj != null && userobj instanceof Structures.RESOURCE_STRUCT) {

				Structures.RESOURCE_STRUCT e = (Structures.RESOURCE_STRUCT)userobj;
				showResourceDump( e);
				showResourceStruct(curnode1, e);

			}
		}
	}

	/**
	 * Hex dump with 8 bytes per line, each line prefixed by its decimal offset padded to eight
	 * digits and followed by a character column.
	 */
	private void showResourceDump(Structures.RESOURCE_STRUCT e) {

		byte [] buf = e.info;
		int cnt = 0;
		int offset = 0;
		char c;
		ObreViaView tv = (ObreViaView)ObreViaApp.getApplication().getMainView();
		StringBuilder sb  = new StringBuilder(64);
		StringBuilder sbf = new StringBuilder(64);
		StringBuilder sbc = new StringBuilder(64);
		// Being a do-while, an empty info array still yields one line, "00000000: ".
		do  {
			sb.setLength(0);
			sbc.setLength(0);
			sb.append(String.format("%08d: ", offset));
			for (cnt=0;cnt<8 && offset < buf.length;cnt++,offset++) {
				c =  (char) (buf[offset] & 0x000000ff);
				sb.append(String.format("%02X ", buf[offset]));
				// Bytes below a space show as a dot; every other byte, 0x7F and up included, is
				// appended as its char.
				if (c < ' ')
					sbc.append(" .");
				else {
					sbc.append(" ");
					sbc.append(c);
				}
			}
			if (cnt > 0) {
				// Pads short last lines so the character column lines up: a 20-byte buffer gives
				// lines at 00000000, 00000008 and 00000016, the last holding 4 bytes plus four
				// 3-space blanks.
				while (cnt++ < 8)
					sb.append("   ");
				sbf.append(sb.toString()).append("  ").append(sbc.toString()).append("\n");
			} else {
				sbf.append(sb.toString()).append("\n");

			}
		} while (offset < buf.length);
		tv.resDumpTP.setText(sbf.toString());
		if (sbf.length() > 0)
			tv.resDumpTP.setCaretPosition(1);
	}

	/**
	 * Chooses a layout by the node's text; cnt is the running byte offset, and the decoded
	 * branches start with type, number and an 8-byte name, 16 bytes in all.
	 */
	private void showResourceStruct(FcTreeNode ftnode, Structures.RESOURCE_STRUCT e) {
		byte [] buf = e.info;
		ObreViaView tv = (ObreViaView)ObreViaApp.getApplication().getMainView();
		String name = ftnode.getText();
		int cnt = 0;
		Integer mptr;
		StringBuilder sb = new StringBuilder();
		if (name.equals("FC!DPAD")) {
			sb.append("Rtype:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRtnum:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRname:\t");
			cnt = appendStringBytes(sb, buf, cnt, 8);
			sb.append("\nVersion:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\n\nHigh:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nLow:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nPadchar:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nDlmchar:\t");
			cnt = appendIntBytes(sb, buf, cnt);
		} else if (name.equals("FC!DFLD")) {
			int nflds;
			try {
				nflds = ctreeFile.getNumberOfFields();
			} catch (JCtree.CtreeException ce) {
				// On failure the structure pane keeps whatever text it held before.
				return;
			}
			sb = new StringBuilder(100 + nflds * 100);
			sb.append("Rtype:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRtnum:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRname:\t");
			cnt = appendStringBytes(sb, buf, cnt, 8);
			sb.append("\nVersion:\t");
			int version =  0;
			mptr = CtreeFile.byteArrayToInt(buf, cnt);cnt+=4;
			version = mptr.intValue();
			sb.append(mptr.toString());
			sb.append("\n\n----- Fields data -----");
			int skip = 0;
			int i = 0;
			// Version sits at bytes 16 to 19; version 2 skips 58 more bytes, so its first field
			// entry starts at 20 + 58 = 78. Versions 2 and up number fields from 3, others from 0.
			if (version == 2) {
				i = 3;
				skip = 58;cnt += skip;
			} else if (version >= 3) {
				i = 3;
			}
			// Reads nflds - 3 entries of 32 bytes each: three 2-byte slots whose first byte is
			// printed, then 26 more bytes, of which version 4 prints the first as BinFlag.
			for (int n = 0; n < nflds - 3; n++) {
				sb.append("\n\nField[").append(i).append("] data:\t\t");
				sb.append("\nNull Flag:\t\t");
				cnt += 2;
				// Null flag is printed as a signed byte; precision and scale are masked to 0 to
				// 255.
				sb.append(buf[cnt-2]);
				sb.append("\nPrecision:\t\t");
				cnt += 2;
				sb.append(buf[cnt-2] & 0x000000ff);
				sb.append("\nScale:\t\t");
				cnt += 2;
				sb.append(buf[cnt-2] & 0x000000ff);
				if (version == 4) {
					sb.append("\nBinFlag:\t\t");
					sb.append(buf[cnt]);cnt += 26;
				} else
					cnt += 26;
				i++;
			}
		} else if (name.equals("FC!COBF")) {
			sb.append("Rtype:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRtnum:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRname:\t");
			cnt = appendStringBytes(sb, buf, cnt, 8);
			sb.append("\n\nCobol Sign:\t");
			cnt++;
			sb.append(buf[cnt-1] & 0x000000ff);
		} else if (name.equals("FC!COBN")) {
			sb.append("Rtype:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRtnum:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRname:\t");
			cnt = appendStringBytes(sb, buf, cnt, 8);
			sb.append("\n\nMax Record Len:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nBlocking Factor:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nPreallocation:\t\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nExtension:\t\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nCompress:\t\t");
			// Layout check: 16 header bytes plus four ints put Compress at byte 32 and the 31-byte
			// comment at 33 to 63, so Min Record Len at 64 ends exactly at length 68.
			cnt++;
			sb.append(buf[cnt-1] & 0x000000ff);
			sb.append("\nComment:\t\t");
			cnt = appendStringBytes(sb, buf, cnt, 31);
			if (e.length == 68) {
				sb.append("\nMin Record Len:\t");
				cnt = appendIntBytes(sb, buf, cnt);
			}
		} else if (name.equals("FC!COBX")) {
			sb.append("Rtype:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRtnum:\t");
			cnt = appendIntBytes(sb, buf, cnt);
			sb.append("\nRname:\t");
			cnt = appendStringBytes(sb, buf, cnt, 8);
			sb.append("\n\nDefinition:\n");
			// -1 takes every byte left after the header.
			cnt = appendStringBytes(sb, buf, cnt, -1);
		} else if (name.equals("FC!DEF")) {
			sb.append("This resource contains SCHEMA informations\n\n"
					+ "Please switch to IFIL and DATOBJ panes");
		} else
			sb.append("Unknown structure");
		tv.resStructTP.setText(sb.toString());
		if (sb.length() > 0)
			tv.resStructTP.setCaretPosition(1);

	}

	/**
	 * Returns the offset moved past the 4-byte int so calls can be chained.
	 */
	private int appendIntBytes(StringBuilder sb, byte [] buf, int cnt) {
		sb.append(Integer.valueOf(CtreeFile.byteArrayToInt(buf, cnt)).toString());
		return cnt + 4;
	}

	/**
	 * len -1 means the rest of the buffer; bytes are turned into text with the platform default
	 * charset and nothing is trimmed.
	 */
	private int appendStringBytes(StringBuilder sb, byte [] buf, int cnt, int len) {
		if (len == -1)
			len = buf.length - cnt;
		sb.append(new String(buf, cnt ,len));
		return cnt + len;
	}
}
