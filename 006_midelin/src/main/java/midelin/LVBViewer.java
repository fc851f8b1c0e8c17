/*
 * Shows a column's bytes as read-only monospaced text in a dialog. showDialog sets the title,
 * formats the bytes with Display under a wait cursor, then makes the dialog visible. Display
 * builds either a hex dump with 16 bytes per line, an offset and a character column, or the bytes
 * turned one-for-one into characters by getString. The Close button only hides the dialog.
 */
package midelin;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class LVBViewer extends javax.swing.JDialog {
	private javax.swing.JButton CloseButton;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTextPane jTextPane1;

	/** Creates new form LVBViewer */
	public LVBViewer(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * Lays out a scrolling read-only text pane with a preferred size of 590 by 380 above a panel
	 * holding the Close button; pack sizes the dialog from these.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		jTextPane1 = new javax.swing.JTextPane();
		jPanel2 = new javax.swing.JPanel();
		CloseButton = new javax.swing.JButton();



		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Column : ");
		setResizable(false);
		jPanel1.setName("jPanel1"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		jTextPane1.setEditable(false);
		jTextPane1.setFont(new java.awt.Font("Lucida Sans Typewriter", 0, 11));
		jTextPane1.setName("jTextPane1"); // NOI18N
		jScrollPane2.setViewportView(jTextPane1);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 590, Short.MAX_VALUE)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
		);

		jPanel2.setName("jPanel2"); // NOI18N

		CloseButton.setMnemonic('C');
		CloseButton.setText("Close");
		CloseButton.setName("CloseButton"); // NOI18N
		CloseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CloseButtonActionPerformed(evt);
			}
		});

		 
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGap(250, 250, 250)
				.addComponent(CloseButton, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(261, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(CloseButton))
		);

	

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		pack();
	}//GEN-END:initComponents

	private void CloseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CloseButtonActionPerformed
		// Hides rather than disposes; with a modal dialog this returns control to showDialog's
		// caller.
		setVisible(false);
	}//GEN-LAST:event_CloseButtonActionPerformed

	/**
	 * Always returns true; when the dialog was built modal, setVisible blocks until Close hides
	 * it.
	 */
	public boolean showDialog(String colName , int mode, byte[] value) {
		boolean result = false;
		setTitle("Column : " + colName);
		// Enter activates Close.
		getRootPane().setDefaultButton(CloseButton);
		Globals.ShowWaitCursor();
		Display(value, mode);
		Globals.ShowNormalCursor();
		setVisible(true);
		result = true;
		return result;
	}

	
	/**
	 * Mode 1 or 4 gives a hex dump and mode 3 the raw characters; mode 2 or any other value leaves
	 * the pane empty.
	 */
	private void Display(byte[] pData, int mode) {
		int d = 0;
		int max;
		int i = 0, j;
		StringBuilder output = new StringBuilder(64);
		StringBuilder charOutput = new StringBuilder(64);
		StringBuilder fullOutput = new StringBuilder(64);
		switch (mode) {
		case 1:
		case 4:
			d = 0;
			// A do-while, so an empty array still prints one line holding only the offset
			// 00000000h.
			do {
				j = 0;
				output.setLength(0);
				charOutput.setLength(0);
				// Offset of the line's first byte in eight hex digits; it grows by 16 per line, so
				// line two starts at 00000010h.
				output.append(String.format("%08Xh: ",d));
				while ((j < 16) && (i < pData.length)) {
					// The mask gives the unsigned value 0 to 255 for the character column. %02X
					// applied to a byte also prints negative values as two unsigned digits, e.g.
					// -1 as FF.
					char c = (char) (pData[i] & 0xFF);
					byte b = pData[i];
					String ss = String.format("%02X ", b);
					output.append(ss);
					if (c < 32)
						charOutput.append('.');
					else
						charOutput.append(c);
					j++;
					i++;
				}

				if (j > 0) {
					// Pads a short last line with three spaces per missing byte so its ';' lines
					// up; a 20-byte array leaves 4 bytes on line two and adds 12 pads.
					for (max = j + 1; max <= 16; max++) {
						output.append("   ");
					}
					fullOutput.append(output.toString()).append("; ").append(charOutput.toString()).append("\n");
				} else {
					// Only reached for an empty array, whose line has no bytes and no character
					// column.
					fullOutput.append(output.toString()).append("\n");
				}
				d = d + 16;
			} while (i < pData.length);
			break;

		case 2:

			break;

		case 3:
			fullOutput.append(getString(pData));
			break;

		}
		
		jTextPane1.setText(fullOutput.toString());
		// Caret position 1 needs at least one character, so an empty pane is left alone; moving
		// the caret there brings the view back to the start.
		if (fullOutput.length() > 0) {
			jTextPane1.setCaretPosition(1);
		}
	}

	/**
	 * Maps each byte to the char with its unsigned value, e.g. 0x41 to 'A' and -1 to char 255;
	 * null input gives null.
	 */
	public static String getString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(2 * bytes.length);
		for (byte b : bytes) {
			int v = b & 255;
			char c = (char) v;
			builder.append(c);
		}
		return builder.toString();
	}

	final static String HEXES = "0123456789ABCDEF";
}
