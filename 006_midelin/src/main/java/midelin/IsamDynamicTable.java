/*
 * Provides a Swing table over an IsamTableModel. It shades cells that are read-only, truncated or
 * shown in a special mode, marks tagged cells with an icon and a tooltip, and refuses to leave a
 * row whose changes the model rejects. A right-click menu, offered only for some column types,
 * carries one ViewAsAction per item, built with a view column and a code. Codes below 100 switch
 * the column's display mode. Codes of 100 and up open a viewer, load or save the cell's bytes, or
 * set it to null. Display modes live in the model's columnsMode list, which is indexed by data
 * column number, so view columns are always converted first.
 */
package midelin;

import MitaRex.Helper.Classes.FcBaseDynamicTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Keeps the model in a typed field so getModel returns IsamTableModel directly.
 */
public class IsamDynamicTable extends FcBaseDynamicTable {
	private IsamTableModel isamTableModel;
	/**
	 * Set when a row change was refused, so the selection event caused by moving back to that row
	 * is let through instead of being checked again.
	 */
	protected boolean inError;

	/**
	 * One pale background shared by every shaded cell.
	 */
	private Color readOnlyColor = new Color(255, 244, 221);

	public IsamDynamicTable(boolean isAlias) {
		super();
		this.isamTableModel = new IsamTableModel(this, isAlias);
		setModel(isamTableModel);

		addMouseListener(new PopupListener());
	}

	public IsamTableModel getModel() {
		return this.isamTableModel;
	}

	/**
	 * Updating the field and the JTable's model together keeps getModel and the rendered model the
	 * same object.
	 */
	public void setModel(IsamTableModel model) {
		isamTableModel = model;
		super.setModel(isamTableModel);
	}

	/**
	 * The alert icon is shown only when the model's tableType is 1 and the cell carries a tag;
	 * otherwise the result is null.
	 */
	public ImageIcon getCellIconAt(int rowP, int columnP) {
		if (isamTableModel.tableType == 1) {
			if (isamTableModel.getTagAt(rowP, columnP) != null) {
				return Globals.getIcon("Alert.png");
			}
		}

		return null;
	}

	/**
	 * Every check below sets the same pale background and black text, so any single match shades
	 * the cell, and a cell matching none keeps the colors chosen by super.prepareRenderer.
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
		Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

		// A non-null tag marks a truncated cell; the tooltip quotes the limit from the application
		// properties.
		if (isamTableModel.getTagAt(rowIndex, vColIndex) != null) {
			if (c instanceof JComponent) {
				JComponent jc = (JComponent) c;
				jc.setToolTipText("<html>Column has been truncated to " + Globals.appProps.maxCharsInColumns + " bytes."
						+ "<br>Click \"View in Window\" to view the whole column</html>");
			}
		} 

		// With debug columns shown on an editable table, the first three view columns are shaded.
		if (!isamTableModel.isReadOnly() && Globals.isamShowDebugColumns) {
			if (vColIndex < 3) {
				c.setBackground(readOnlyColor);
				c.setForeground(Color.black);
			}
		}
		int mode = isamTableModel.columnsMode.get(isamTableModel.getDataColumnNumber(vColIndex));
		if (mode == isamTableModel.HEX) {
			c.setBackground(readOnlyColor);
			c.setForeground(Color.black);
		}
		if (mode == isamTableModel.IMG) {
			c.setBackground(readOnlyColor);
			c.setForeground(Color.black);
		}
		//if the table is editable, show its read-only columns in readOnlyColor
		if (!isamTableModel.isReadOnly() && isamTableModel.isColumnReadOnly(vColIndex)) {
			c.setBackground(readOnlyColor);
			c.setForeground(Color.black);
		}

		//if the cell has been truncated, display it in readOnlyColor
		if (isamTableModel.getTagAt(rowIndex, vColIndex) != null) {
			c.setBackground(readOnlyColor);
			c.setForeground(Color.black);
		}

		return c;
	}

	/**
	 * Checks the row being left before accepting the new selection, then updates the record
	 * counter and passes the event on.
	 */
	public void valueChanged(ListSelectionEvent event) { //row select changed
		if (event.getValueIsAdjusting()) {
			return;
		}
		int newIndex = ((ListSelectionModel) event.getSource()).getMinSelectionIndex();

		// Before anything is selected previousRow is -1, so selecting row 0 sets it to 0, and
		// rowChanged is asked about row 0 in this same event.
		if ((previousRow == -1) && (newIndex == 0)) {
			previousRow = 0;
		}

		// If the model rejects the previous row, an editor opens on its first column and the
		// selection moves back. That fires another selection event, which takes the else branch
		// because inError is set, clearing it.
		if (!inError && (previousRow >= 0) && (!getModel().rowChanged(previousRow))) {
			inError = true;
			// previousRow holds a model index, so it is converted back to a view index for editing
			// and selecting.
			int viewRow = convertRowIndexToView(previousRow);
			editCellAt(viewRow, 0); 
			setRowSelectionInterval(viewRow, viewRow);
		} else {
			inError = false;

			int rowIndex = -1;
			if (newIndex >= 0) {
				// Storing the model index keeps the check on the same record even if the view is
				// sorted.
				rowIndex = convertRowIndexToModel(newIndex);
			}
			previousRow = rowIndex;
		}
		// Shows the 1-based view row; with no selection newIndex is -1 and the label reads 0.
		Globals.appFrame.isamTableSelectedRecord.setText(Integer.toString(newIndex+1));

		super.valueChanged(event);
	}

	/**
	 * Handles both press and release because platforms differ on which of them is the popup
	 * trigger.
	 */
	class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			JMenuItem menuItem = null;
			Component c = e.getComponent();
			// The exact class comparison excludes subclasses of this table.
			if (c.getClass() == IsamDynamicTable.class) {
				IsamDynamicTable t = (IsamDynamicTable) c;
				IsamTableModel m = t.getModel();
				int col = t.columnAtPoint(e.getPoint());
				int row = t.rowAtPoint(e.getPoint());
				// A click below the last row, where rowAtPoint gives -1, refreshes the whole
				// model.
				if (row == -1){
					m.fireTableDataChanged();
				}

				if (e.isPopupTrigger()) {
					// Stopping the editor commits a pending edit before the selection moves and an
					// action reads the cell.
					TableCellEditor editor = t.getCellEditor();
					if (editor != null) {
						editor.stopCellEditing();
					}

					// Selects the clicked cell, so getCurrentRow in ViewAsAction later returns
					// this row.
					changeSelection(row, col, false, false);

					// Read-only tables still get the selection change but no menu.
					if (m.isReadOnly()) {
						return;
					}

					JPopupMenu popup = new JPopupMenu();

					// Figure out the mode, with a sane default
					int columnNum = m.getDataColumnNumber(col);
					int mode = isamTableModel.columnsMode.get(columnNum);
					if (mode == -1) {
						mode = isamTableModel.TEXT;
					}

					// only these column types get the popup menu
					switch (m.getColumnType(columnNum)) {
						case 128:
						case 144:
						case 146:
						case 152:
						case 154:
						case 160:
						case 162:
						case 168:
						case 170:
						break;

						default:
						return;
					}

					// Each of the four check items sends its mode code unchanged, which is below
					// 100, and is ticked when it matches the current mode.
					menuItem = new JCheckBoxMenuItem("View as Text");
					menuItem.addActionListener(new ViewAsAction(col, isamTableModel.TEXT));
					if (mode == isamTableModel.TEXT) {
						menuItem.setSelected(true);
					}
					popup.add(menuItem);

					menuItem = new JCheckBoxMenuItem("View as Byte Array");
					menuItem.addActionListener(new ViewAsAction(col, isamTableModel.BYTE));
					if (mode == isamTableModel.BYTE) {
						menuItem.setSelected(true);
					}
					popup.add(menuItem);

					menuItem = new JCheckBoxMenuItem("View as Hex/ASCII");
					menuItem.addActionListener(new ViewAsAction(col, isamTableModel.HEX));
					if (mode == isamTableModel.HEX) {
						menuItem.setSelected(true);
					}
					popup.add(menuItem);

					menuItem = new JCheckBoxMenuItem("View as Image");
					menuItem.addActionListener(new ViewAsAction(col, isamTableModel.IMG));
					if (mode == isamTableModel.IMG) {
						menuItem.setSelected(true);
					}
					popup.add(menuItem);

					popup.add(new JPopupMenu.Separator());
					menuItem = new JMenuItem("View in Window");
					// An offset of 100 marks a one-shot action. View in Window sends 100 plus the
					// current mode, so the viewer is told how to show the value.
					menuItem.addActionListener(new ViewAsAction(col, 100 + mode));
					popup.add(menuItem);

					popup.add(new JPopupMenu.Separator());
					menuItem = new JMenuItem("Load from File");
					menuItem.addActionListener(new ViewAsAction(col, 100 + isamTableModel.LOAD));
					popup.add(menuItem);
					
					menuItem = new JMenuItem("Save to File");
					menuItem.addActionListener(new ViewAsAction(col, 100 + isamTableModel.SAVE));
					popup.add(menuItem);
					
					menuItem = new JMenuItem("Set NULL");
					menuItem.addActionListener(new ViewAsAction(col, 100 + isamTableModel.NULL));
					popup.add(menuItem);					

					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
	}

	/**
	 * Holds the view column and code from when the menu was built; the row is read only when the
	 * item fires.
	 */
	class ViewAsAction implements java.awt.event.ActionListener {
		int col;
		int mode;

		public ViewAsAction(int col, int mode) {
			this.col = col;
			this.mode = mode;
		}

		public void actionPerformed(ActionEvent e) {
			//selected one of TEXT, BYTE, HEX, IMG
			IsamTableModel m = getModel();
			int row = getCurrentRow();
			int colnum = m.getDataColumnNumber(col);
			String colname = m.getColumnName(col);

			// A display mode is stored per data column, and mustResizeRows with a full refresh
			// lets row heights adapt to the new rendering.
			if (mode < 100) {
				isamTableModel.columnsMode.set(colnum, mode);
				isamTableModel.mustResizeRows = true;
				isamTableModel.fireTableDataChanged();
				return;
			}
			// Removing the offset lets mode be compared against LOAD, SAVE, NULL or a display
			// mode.
			mode = mode - 100;
			//selected to view in a separate window or chose to load, save or set null
			if (mode == isamTableModel.LOAD){
				JFrame frame = MideLinApp.getApplication().getMainFrame();
				JFileChooser fileChooser = new JFileChooser();

				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int result = fileChooser.showOpenDialog(frame);
				if (result == JFileChooser.APPROVE_OPTION) {
					FileInputStream myInputStream = null;
					try {
						File file = fileChooser.getSelectedFile();
						long len = file.length();
				        // A byte array is indexed by int, so longer files are refused.
				        if (len > Integer.MAX_VALUE) {
				            throw new IOException("File too big" + file.getName());
				        }
				        byte[] value = new byte[(int)len];
				        myInputStream = new FileInputStream(file);
				        int offset = 0, numRead = 0;
				        // read may return fewer bytes than requested, so the loop continues until
				        // the array is full or read returns -1. A short total is then reported as
				        // an error.
				        while (offset < value.length
				               && (numRead=myInputStream.read(value, offset, value.length-offset)) >= 0) {
				            offset += numRead;
				        }
				        if (offset < value.length) {
				            throw new IOException("Could not completely read file "+file.getName());
				        }	
				        // The bytes are stored through the view row and column, and the column is
				        // marked dirty so the change is noticed.
				        setValueAt(value, row, col);
				        isamTableModel.setColumnDirty(col);
					} catch (FileNotFoundException e2) {
						Globals.showMessage(e2.getMessage(), "Load from File");
					} catch (IOException e2) {
						Globals.showMessage(e2.getMessage(), "Load from File");
					}finally{
						if (myInputStream != null) {
							try {
								myInputStream.close();
							} catch (IOException e2) {
								Globals.showMessage(e2.getMessage(), "Load from File");
					        }
						}
					}
				}
			}
			else if (mode == isamTableModel.SAVE){
				JFrame frame = MideLinApp.getApplication().getMainFrame();
				JFileChooser fileChooser = new JFileChooser();

				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int result = fileChooser.showSaveDialog(frame);
				if (result == JFileChooser.APPROVE_OPTION) {
					FileOutputStream myOutputStream = null;
					// The wait cursor is restored after the block, even when the value is not a
					// byte array and nothing is written.
					Globals.ShowWaitCursor();
					Object obj = m.getSpecialValueAt(row, m.getDataColumnNumber(col));
					byte[] value=null;
					if (obj instanceof byte[])
					{
						value = (byte[]) obj;
						File file=null;
						try {
							file = fileChooser.getSelectedFile();
							// Opening the stream creates the chosen file, or truncates it if it
							// exists.
							myOutputStream = new FileOutputStream(file);
							if (value == null){
								file.delete();
								file.createNewFile();
							}
							else{
								myOutputStream.write(value);
							}
						} catch (FileNotFoundException e2) {
							Globals.showMessage(e2.getMessage(), "Save To File");
						} catch (IOException e2) {
							Globals.showMessage(e2.getMessage(), "Save To File");
						}finally{
							if (myOutputStream != null) {
								try {
									myOutputStream.close();
								} catch (IOException e2) {
									Globals.showMessage(e2.getMessage(), "Save To File");
								}
							}
						}	
					}
					Globals.ShowNormalCursor();
				}
			}
			else if  (mode == isamTableModel.NULL){
				// Stores null and marks the column dirty, as loading does.
				setValueAt(null, row, col);
				isamTableModel.setColumnDirty(col);
			}
			else{
				Object obj = m.getSpecialValueAt(row, m.getDataColumnNumber(col));
				byte[] value=null;
				if (obj instanceof byte[])
				{
					value = (byte[]) obj;
					if (value != null) {
						JFrame frame = MideLinApp.getApplication().getMainFrame();
						// A mode of 2 opens ImageViewer; any other mode opens LVBViewer with that
						// mode.
						if (mode == 2) {
							ImageViewer	dialog = new ImageViewer(frame, true);

							dialog.setLocationRelativeTo(frame);
							dialog.showDialog(colname , value);
							dialog.dispose();
						}
						else {
							LVBViewer lvDialog = new LVBViewer(frame, true);
		
							lvDialog.setLocationRelativeTo(frame);
			
							lvDialog.showDialog(colname , mode, value);
						}
						value = null;
					}
				}								
			}		
		}
	}
}
