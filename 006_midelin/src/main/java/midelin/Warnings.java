/*
 * Dialog that shows either conversion warnings or a failed create statement with its error marked
 * in red, and reports which button closed it as an EXIT_CODE. Callers pass the text, error message
 * and error position through the setters, then call showDialog, which fills the panes and, when
 * modal, waits until a button hides the dialog. A right-click finds the word under the caret and
 * stores its bounds in lowindex and highindex. The context menu actions use those bounds to add or
 * remove double quotes around that word. The zoom buttons change a font size shared by every
 * instance.
 */
package midelin;

import midelin.sql.CreateSqlTable;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 *Shows the conversion warnings
 * 
 *
 */
public class Warnings extends javax.swing.JDialog {

	/**
	 * Text shown in the lower pane: the warnings on success, or the failed statement on error.
	 */
	private String warningText;
	/**
	 * Shown in red in the top pane in error mode; showDialog(false) calls its length, so it must
	 * be set before that call.
	 */
	private String errorMessage;
	/**
	 * Offset in the lower pane's document of the single character painted red in error mode.
	 */
	private int ErrorPosition;
	JPopupMenu contextMenu;
	PopupActions popupActions;
	/**
	 * Static, so a zoom level chosen in one dialog carries over to later instances; only error
	 * mode reapplies it when showing.
	 */
	static int fontSize=12;
	/**
	 * Set by the button handlers and returned by showDialog; it starts as OK.
	 */
	EXIT_CODE returnCode;
	/**
	 * Both styles are created on infoTB; nullStyle carries no attributes, so applying it with
	 * replace set to true clears earlier colouring.
	 */
	Style redStyle,nullStyle;
 

	/**
	 * Creates new form Warnings
	 */
	public Warnings(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
                returnCode= EXIT_CODE.OK;
		this.getRootPane().setDefaultButton(closeBT);
		initComponents();
		redStyle = infoTB.addStyle("Red",null);
		nullStyle= infoTB.addStyle("Null",null);
		
		StyleConstants.setForeground(redStyle, Color.red);
//		 Register the listener with the textArea.
		textArea.addMouseListener(new PopupListener(textArea));

		//Create the popup menu.
		popupActions = new PopupActions(textArea);
		// Each item's label is also its action command, and PopupActions compares it with these
		// exact strings, so a renamed label must be renamed there too.
		contextMenu = new JPopupMenu("Edit");
		contextMenu.add(makeMenuItem("Surround with Double Quotes",popupActions));
		contextMenu.add(makeMenuItem("Remove Double Quotes",popupActions));
		  
	}
	 private JMenuItem makeMenuItem(String name, ActionListener al) {
	        JMenuItem mi = new JMenuItem(name);
	        mi.addActionListener(al);
	        return mi;
	    }

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Generated layout: the blue info pane and zoom buttons on top, the statement or warning
		// pane in the middle, and the Save/Execute, Close and Next View buttons at the bottom.
		jPanel1 = new javax.swing.JPanel();
		executeBT = new javax.swing.JButton();
		closeBT = new javax.swing.JButton();
		nextBT = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		zoomInBT = new javax.swing.JButton();
		zoomOutBT = new javax.swing.JButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		infoTB = new javax.swing.JTextPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		textArea = new javax.swing.JTextPane();

		// Closing the window frame runs no button handler, so showDialog returns whatever
		// returnCode already holds.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Conversion Warnings");

		jPanel1.setName("jPanel1");

		// showDialog(false) relabels this button to Execute, and its handler branches on that
		// label.
		executeBT.setText("Save To File");
		executeBT.setName("executeBT");
		executeBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				executeBTActionPerformed(evt);
			}
		});

		closeBT.setText("Close");
		closeBT.setName("closeBT");
		closeBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeBTActionPerformed(evt);
			}
		});

		nextBT.setText("Next View");
		nextBT.setName("nextBT");
		nextBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nextBTActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				jPanel1Layout
						.createSequentialGroup()
						.addGap(196, 196, 196)
						.addComponent(executeBT)
						.addGap(36, 36, 36)
						.addComponent(closeBT,
								javax.swing.GroupLayout.PREFERRED_SIZE, 85,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								76, Short.MAX_VALUE).addComponent(nextBT)
						.addGap(36, 36, 36)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap(13, Short.MAX_VALUE)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(nextBT)
														.addComponent(closeBT)
														.addComponent(
																executeBT))
										.addContainerGap()));

		jPanel2.setName("jPanel2");

		zoomInBT.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/midelin/images/ZoomIn.png"))); // NOI18N
		zoomInBT.setName("zoomInBT");
		zoomInBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoomInBTActionPerformed(evt);
			}
		});

		zoomOutBT.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/midelin/images/ZoomOut.png")));
		zoomOutBT.setName("zoomOutBT");
		zoomOutBT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				zoomOutBTActionPerformed(evt);
			}
		});

		jScrollPane2.setBorder(null);
		jScrollPane2.setName("jScrollPane2");

		infoTB.setBorder(null);
		infoTB.setEditable(false);
		infoTB.setFont(new java.awt.Font("Tahoma", 1, 11));
		infoTB.setForeground(java.awt.Color.blue);
		infoTB.setName("infoTB");
		infoTB.setOpaque(false);
		jScrollPane2.setViewportView(infoTB);

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jScrollPane2,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												496, Short.MAX_VALUE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(zoomOutBT,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												29,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(10, 10, 10)
										.addComponent(zoomInBT,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												29,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(21, 21, 21)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jScrollPane2,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												81, Short.MAX_VALUE))
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addGap(33, 33, 33)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																zoomOutBT)
														.addComponent(
																zoomInBT))
										.addContainerGap(34, Short.MAX_VALUE)));

		jScrollPane1.setName("jScrollPane1");

		textArea.setFont(new java.awt.Font("Tahoma", 0, 12));
		textArea.setName("textArea");
		jScrollPane1.setViewportView(textArea);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addComponent(jScrollPane1,
						javax.swing.GroupLayout.DEFAULT_SIZE, 601,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addComponent(jPanel2,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jScrollPane1,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										246, Short.MAX_VALUE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel1,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)));

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void zoomInBTActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_zoomInBTActionPerformed

		// Grows the lower pane font by one point and keeps the size for later dialogs.
		fontSize++;
		textArea.setFont(new Font("Tahoma", 0, fontSize));
	}// GEN-LAST:event_zoomInBTActionPerformed

	private void zoomOutBTActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_zoomOutBTActionPerformed

		fontSize--;
		textArea.setFont(new Font("Tahoma", 0, fontSize));
	}// GEN-LAST:event_zoomOutBTActionPerformed

	private void executeBTActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_executeBTActionPerformed
		// In error mode the button reads Execute and returns OK so the caller can rerun the edited
		// statement; otherwise it saves the pane text to a file.
		if ( executeBT.getText().equals("Execute"))
		{
			returnCode = EXIT_CODE.OK;
			this.setVisible(false);
		}
		else {
		JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
		JFileChooser fc = new JFileChooser();
				fc.setFileFilter(
						new FileNameExtensionFilter
								("text files (*.txt)", "txt"));
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setCurrentDirectory(new File( Globals.execDir));

				if( fc.showSaveDialog(mainFrame)== JFileChooser.APPROVE_OPTION)
				{
				FileWriter fr = null;
				try {
					String fileName = fc.getSelectedFile().getAbsolutePath();
                                        // Appends .txt unless the path already contains ".t":
                                        // "report" becomes "report.txt", while "a.txt" and "x.tmp"
                                        // stay as they are.
                                        if (!fileName.isEmpty() && !fileName.contains(".t"))
					    fileName += ".txt";
					fr = new FileWriter(fileName);
					fr.write(textArea.getText());
					fr.close();
				} catch (IOException ex) {
					Globals.showException(ex, "Save File");
				} finally {
					// Closes the writer if the write failed after the file was opened.
					try {
						if (fr != null)
							fr.close();
					} catch (IOException ex) {
						Logger.getLogger(CreateSqlTable.class.getName()).log(
								Level.SEVERE, null, ex);
					}
				}
			}
		}

	}// GEN-LAST:event_executeBTActionPerformed

	private void closeBTActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeBTActionPerformed
		// Hiding the dialog ends a modal setVisible(true) in showDialog, which then returns this
		// code.
		returnCode  = EXIT_CODE.ABORT;
		this.setVisible(false);
	}// GEN-LAST:event_closeBTActionPerformed

	private void nextBTActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_nextBTActionPerformed
		// Only reachable in error mode, because success mode hides this button.
		returnCode  = EXIT_CODE.RETRY;
		this.setVisible(false);
	}// GEN-LAST:event_nextBTActionPerformed

	/**
	 * Fills the panes for success or error mode, shows the dialog and returns returnCode; objName
	 * is used only in error mode, for the title and prompt.
	 */
	public EXIT_CODE showDialog( boolean success , String objName ) {
		if (success) {   //On success only the warnings are shown
			textArea.setText(warningText);
			infoTB.setText("Conversion completed with the following warnings / errors:");
			// Success mode offers no retry, so Next View is hidden and the first button keeps its
			// Save To File label.
			nextBT.setVisible(false);
			this.getRootPane().setDefaultButton(closeBT);
			closeBT.requestFocus();
			setVisible(true);
                        return returnCode;
		} else { // On error the statement is shown with the error message and error position in red
			// Applies the zoom level kept from earlier dialogs.
			textArea.setFont(new Font("Tahoma", 0, fontSize));
			this.setTitle("Create "+ objName);
			String prompt = "Create "+objName+" failed with the following error:\r\n";
			 infoTB.setText(prompt);
			String promptWithError= prompt+errorMessage+
					"\r\nTry to edit and reexecute the statement.\r\n( Look for missing double quotes around " +
					"objects names - Right click to add them)";
			infoTB.setText(promptWithError);
			
             // setText stores the prompt's \r\n as a single \n, so the message starts at
             // prompt.length()-1: for objName T the prompt is 43 characters and the message begins
             // at offset 42.
             StyledDocument doc = (StyledDocument)infoTB.getDocument();				
					doc.setCharacterAttributes(prompt.length()-1, errorMessage.length(), redStyle,true);

					infoTB.setSelectionColor(Color.red);
					
					textArea.setText(warningText);
					
					 doc = (StyledDocument)textArea.getDocument();	
					// Clears all colouring, then marks the one character at ErrorPosition red; the
					// attributes of redStyle are copied onto this document even though the style
					// was created on infoTB.
					doc.setCharacterAttributes(0, warningText.length(), nullStyle,true);
					doc.setCharacterAttributes(ErrorPosition, 1, redStyle,true);					
 
			this.getRootPane().setDefaultButton(closeBT);
			// Turns Save To File into Execute, whose handler returns OK.
			executeBT.setText("Execute");
			closeBT.requestFocus();
			setVisible(true);
                        return returnCode;
		}
	}

	/**
	 * Get the value of textArea
	 *
	 * @return the value of textArea
	 */
	public String getWarningText() {
		// Reads the pane rather than warningText, so it returns the statement as the user edited
		// it.
		return textArea.getText();
	}

	/**
	 * Set the value of warningText
	 *
	 * @param warningText new value of warningText
	 */
	public void setWarningText(String warningText) {
		this.warningText = warningText;
	}

	/**
	 * Set the value of errorMessage
	 *
	 * @param errorMessage new value of errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

       
        /**
	 * Set the value of ErrorPosition
	 *
	 * @param startPosition new value of ErrorPosition
	 */
	public void setErrorPosition(int startPosition) {
		ErrorPosition = startPosition;
	}  
 	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton closeBT;
	private javax.swing.JButton executeBT;
	private javax.swing.JTextPane infoTB;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JButton nextBT;
	private javax.swing.JTextPane textArea;
	private javax.swing.JButton zoomInBT;
	private javax.swing.JButton zoomOutBT;
	// End of variables declaration//GEN-END:variables

	class PopupListener extends MouseAdapter {

		JTextPane pane;

		public PopupListener(JTextPane pane) {
			this.pane = pane;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// A right press is turned into a synthetic left click so the caret moves under the
			// pointer; that click comes back through the else branch, which finds the word.
			if(e.getButton() == MouseEvent.BUTTON3){
			
			try {
				Robot robot = new Robot();
				robot.mousePress(MouseEvent.BUTTON1_MASK);
				robot.mouseRelease(MouseEvent.BUTTON1_MASK);
			} catch (AWTException ex) {
				Logger.getLogger(Warnings.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
				
			else{	
			
		// Compares exact classes, so a subclass of JTextPane would skip the word scan.
		Object o = e.getComponent().getClass(); 

		if (o == JTextPane.class) {
		char chr;
		int	i = pane.getCaretPosition();
			String textPane;
        textPane = pane.getText();
		lowindex=highindex=i;
		 
		// charAtOrSpace makes a caret at the end of the text read as whitespace instead of
		// indexing past the string.
		chr= charAtOrSpace(textPane, i );
		// MOVE LEFT
		for (; lowindex > -1 && !Character.isWhitespace( chr ) && Character.isLetterOrDigit(chr) 
				||  chr=='_' ; chr=textPane.charAt(lowindex--) );
		
		// The scan leaves lowindex two before the word start, so 2 is added: for "ab cd" with the
		// caret on d (4) it stops at 1 and becomes 3. Running off the start gives -1, clamped to
		// 0, and a caret on whitespace leaves lowindex at the caret.
		if ( lowindex == -1) 
				lowindex=0;
		else if (lowindex < i) lowindex +=2;
		// MOVE RIGHT
		for (chr=charAtOrSpace(textPane, highindex++); Character.isLetterOrDigit(chr) ||  chr=='_' ; chr=charAtOrSpace(textPane, highindex++) ) ;

		}
            // Shows the menu only if this press is the platform's popup trigger.
            maybeShowPopup(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// The menu is shown here on platforms whose popup trigger is the release.
			maybeShowPopup(e);
		}

		private char charAtOrSpace(String s, int idx) {
			return idx < s.length() ? s.charAt(idx) : ' ';
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				contextMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	/**
	 * Word bounds written by PopupListener and read by PopupActions: lowindex is the word's first
	 * character and highindex-1 is its exclusive end.
	 */
	private int lowindex;
	private int highindex;

	/**
	 * Applies the chosen menu command to the word PopupListener last found, replacing the whole
	 * pane text.
	 */
	class PopupActions implements ActionListener {

		JTextPane pane;

		public PopupActions(JTextPane pane) {
			this.pane = pane;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String str, actionwSp;


			String allText = pane.getText();
				
                        actionwSp = e.getActionCommand();
                        
			if ( actionwSp.equals("Surround with Double Quotes") ) {
                            // For "ab cd" with lowindex 3 and highindex 6, this builds ab "cd".
                            str = allText.substring(0, lowindex) + "\"" +
                                    allText.substring(lowindex, highindex - 1) + "\""
                                    + allText.substring(highindex - 1);
                            pane.setText(str);
			}
			else
				if ( actionwSp.equals("Remove Double Quotes") ) {
					// For a word at the text start, such as "cd" wrapped in quotes, the scan reads
					// the quote at 0, runs off the start and is clamped to 0, so 1 is used to test
					// that quote.
					if ( lowindex == 0) lowindex=1; 
					// Drops the quote before the word and also the character at highindex-1 just
					// after it as the closing quote: in ab "cd" with the caret on d, lowindex 4
					// and highindex 7 give ab cd.
					if (lowindex>0 && allText.charAt(lowindex - 1) == '"') {
						str = allText.substring(0, lowindex - 1)
								+ allText.substring(lowindex, highindex - 1)
								+ allText.substring(highindex);
						pane.setText(str);
					}
				}
		}
	}

}
