/*
 * Displays SQL query records in a table backed by a SqlTableModel, and lets the user switch how a
 * column is rendered or act on a cell's data through a right-click menu. The constructor installs
 * the model and a PopupListener. The listener builds a menu for character and binary column types
 * and wires each item to a ViewAsAction that carries the column and a mode code. ViewAsAction
 * either stores a view mode in the model's columnsMode list and refreshes the table, or, for codes
 * of 100 and above, loads a file into the cell, saves the cell to a file, sets it to null or opens
 * a viewer dialog. prepareRenderer tints cells that are identity, long, truncated, read-only or
 * shown in hex or image mode, and valueChanged asks the model to check the previous row before the
 * selection is allowed to move.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import midelin.MideLinApp;
import midelin.Globals;
import midelin.ImageViewer;
import midelin.LVBViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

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
 * Table showing SQL records, with per-column view modes and a popup menu
 * to view, load, save or clear column data.
 */
public class SqlDynamicTable extends FcBaseDynamicTable {
    
    /**
     * The model this table renders, kept in a typed field so this class and its inner listeners
     * get a SqlTableModel without casting; setModel reassigns it.
     */
    private SqlTableModel sqlTableModel;

    /**
     * Set when the model rejects the row being left, so the selection event that this class itself
     * fires when moving back to that row skips the model check.
     */
    private boolean inError;
    
    /**
     * Pale background shared by every tint in prepareRenderer: identity, long, hex, image,
     * read-only and truncated cells.
     */
    private Color readOnlyColor = new Color(0xFF, 0xF4, 0xDD);
    
    /**
     * readOnly is handed to the new model, and the menu and renderer later read it back through
     * isReadOnly.
     */
    public SqlDynamicTable(boolean readOnly) {
        
        super();
        
        // The model receives a reference back to this table.
        sqlTableModel = new SqlTableModel(this, readOnly);
        // Uses the typed setModel overload so the field and the base table refer to the same model
        // object.
        setModel(sqlTableModel);
        this.addMouseListener(new PopupListener());
    }
    
    public SqlTableModel getModel() {
        return sqlTableModel;
    }
    
    /**
     * This overloads rather than overrides the JTable method, so only calls that pass a
     * SqlTableModel update the field; a call through the base setModel with another TableModel
     * type leaves the field unchanged.
     */
    public void setModel(SqlTableModel sqlTableModel) {
        
        this.sqlTableModel = sqlTableModel;
        
        super.setModel(sqlTableModel);
    }
        
    /**
     * Returns the alert icon only when the model's tableType is 1 and the cell carries a tag;
     * every other cell gets null.
     */
    public ImageIcon getCellIconAt(int rowIndex, int columnIndex) {
        
        ImageIcon icon = null;
        
        if (sqlTableModel.tableType == 1) {
            if (sqlTableModel.getTagAt(rowIndex, columnIndex) != null) {
                icon = Globals.getIcon("Alert.png");
            }
        }
        
        return icon;
    }
    
    public Component prepareRenderer(TableCellRenderer renderer,
            int rowIndex, int columnIndex) {
        
        // Later blocks overwrite the colors set by earlier ones, but all of them use readOnlyColor
        // with black text, so their order does not change the result.
        Component c = super.prepareRenderer(renderer, rowIndex, columnIndex);
        
        // A non-null tag marks a value cut to Globals.appProps.maxCharsInColumns bytes, and the
        // tooltip is set only when the renderer is a JComponent.
        if (sqlTableModel.getTagAt(rowIndex, columnIndex) != null) {

            if (c instanceof JComponent) {

                JComponent jc = ((JComponent)c);

                jc.setToolTipText("<html>"
                    + "Column has been truncated to " 
                    + Globals.appProps.maxCharsInColumns + " bytes.<br>"
                    + "Click \"View in Window\" to view the whole column</html>");
            }
        }

        // Identity columns are looked up by view column index in the connection's column list, and
        // the size check keeps an index past that list, such as a seventh column when only six are
        // described, from throwing. Selected identity cells keep the selection colors.
        if(!sqlTableModel.isReadOnly() && Globals.currentSqlConnection.tableColumnsForRecords.size() > columnIndex
            && Globals.currentSqlConnection.tableColumnsForRecords.get(columnIndex).IsIdentity) {
            if (!this.isCellSelected(rowIndex, columnIndex)) {
                c.setBackground(readOnlyColor);
                c.setForeground(Color.black);
            }
        }
        
        // Unlike the identity check, this tint and the ones that follow apply to selected cells as
        // well.
        int columnType = sqlTableModel.getColumnType(columnIndex);

        if(columnType == Types.LONGVARBINARY 
                || columnType == Types.LONGVARCHAR
                || columnType == Types.LONGNVARCHAR
                || columnType == Types.BLOB
                || columnType == Types.CLOB) {
            c.setBackground(readOnlyColor);
            c.setForeground(Color.black);
        }
        
        // columnsMode is indexed by data column, so the view index is translated through
        // getDataColumnNumber first, and the stored Integer is unboxed before it is compared with
        // HEX.
        if(((Integer) sqlTableModel.columnsMode.get(
                sqlTableModel.getDataColumnNumber(columnIndex)))
                    == sqlTableModel.HEX) {
            
            c.setBackground(readOnlyColor);
            c.setForeground(Color.black);
        }

        if(((Integer) sqlTableModel.columnsMode.get(
                sqlTableModel.getDataColumnNumber(columnIndex)))
                    == sqlTableModel.IMG) {
            
            c.setBackground(readOnlyColor);
            c.setForeground(Color.black);
        }
        
        // This check runs only for editable tables; in a read-only table no column is singled out
        // this way.
        if(!sqlTableModel.isReadOnly() 
                && sqlTableModel.isColumnReadOnly(columnIndex)) {
            
            c.setBackground(readOnlyColor);
            c.setForeground(Color.black);
        }
        
        if (sqlTableModel.getTagAt(rowIndex, columnIndex) != null) {

            c.setBackground(readOnlyColor);
            c.setForeground(Color.black);
        }
            
        return c;
    }

    
    @Override
    public void valueChanged(ListSelectionEvent e) {

        // Skips intermediate events while the user is still dragging, so the row check runs once
        // per completed selection change.
        if (e.getValueIsAdjusting()) 
        {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();      

        // The lowest selected view row, or -1 when nothing is selected.
        int row = lsm.getMinSelectionIndex();
        
        // previousRow holds the model index of the last selected row. When the selection leaves
        // that row, rowChanged decides whether the move is allowed. If it returns false, the
        // editor is reopened on column 0 of that row and the selection is forced back to it.
        if(!inError && previousRow >= 0) {
            
            if(!sqlTableModel.rowChanged(previousRow)) {
                
                // The flag is set before the selection moves back because setRowSelectionInterval
                // fires this method again. That nested call takes the else branch, clears the flag
                // and records the restored row without asking the model a second time.
                inError = true;
                int viewRow = convertRowIndexToView(previousRow);
                editCellAt(viewRow, 0);
                setRowSelectionInterval(viewRow, viewRow);
            }
            else {
                
                inError = false;
                
                // Stored in model coordinates so that sorting the view does not change which
                // record is checked next; -1 means no row.
                int convertedRow = -1;

                if (row >= 0) {
                    convertedRow = convertRowIndexToModel(row);
                }

                previousRow = convertedRow;
            }
        }
        else {
            
            inError = false;
            
            int convertedRow = -1;

            if (row >= 0) {
                convertedRow = convertRowIndexToModel(row);
            }

            previousRow = convertedRow;
        }

        // Shows a 1-based number taken from the view row, so an empty selection (-1) displays 0.
        Globals.appFrame.sqlTableSelectedRecord.setText(Integer.toString(row + 1));
                    
        // The base handler runs last, after any forced reselection above.
        super.valueChanged(e);
    }
    
    /**
     * Handles both press and release because, depending on the platform, Swing reports the popup
     * trigger on one or the other.
     */
    class PopupListener extends MouseAdapter {
        
        public void mousePressed(MouseEvent e) {

            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {

            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {

            Object reservedForFuture = null;
            
            Component c = e.getComponent();      
            // This is an exact class match, so a subclass of this table would not get the menu.
            if (c.getClass() == SqlDynamicTable.class) {
                
                SqlDynamicTable table = (SqlDynamicTable) c;
                SqlTableModel model = table.getModel();

                // columnAtPoint and rowAtPoint return -1 outside any cell; when no row is under
                // the pointer, the model is told that all data changed.
                int col = table.columnAtPoint(e.getPoint());
                int row = table.rowAtPoint(e.getPoint());
                
                // Every press or release selects the cell under the pointer, which also runs
                // valueChanged and its row check.
                changeSelection(row, col, false, false);

                if (row == -1) {
                    model.fireTableDataChanged();
                }
                
                if (e.isPopupTrigger()) {
                    
                    // Any pending edit is stopped before the menu is shown, so the menu actions
                    // work on the committed value.
                    TableCellEditor tce = table.getCellEditor();
                    if (tce != null) {
                        tce.stopCellEditing();
                    }
                    
                    changeSelection(row, col, false, false);           
        
                    JPopupMenu popup = new JPopupMenu();

                    // A stored mode of -1 means no mode has been chosen yet, and it is shown as
                    // TEXT so that the text item appears checked.
                    int viewMode = (Integer) model.columnsMode.get(col);
                    
                    if(viewMode == -1) {
                        viewMode = model.TEXT;
                    }

                    String txt;
                    JMenuItem menuItem;
                    
                    // The menu is built only for the listed character and binary SQL types; for
                    // any other type, such as a numeric column, no menu appears.
                    switch (model.getColumnType(col)) {

                        case Types.LONGNVARCHAR:
                        case Types.NCHAR:
                        case Types.LONGVARBINARY:
                        case Types.VARBINARY:
                        case Types.BINARY:
                        case Types.LONGVARCHAR:
                        case Types.CHAR:
                        case Types.VARCHAR:
                        case Types.BLOB:
                        case Types.CLOB:
                            
                            txt = "View as Text";
                            // Each view item is a check box, checked when it matches the column's
                            // current mode, and its action stores a mode code below 100.
                            JMenuItem viewAsTxt = new JCheckBoxMenuItem(txt);
                            viewAsTxt.addActionListener(new ViewAsAction(col, model.TEXT));
                            if(viewMode == model.TEXT) {
                                viewAsTxt.setSelected(true);
                            }
                            popup.add(viewAsTxt);

                            txt = "View as Byte Array";
                            JMenuItem viewAsLvb = new JCheckBoxMenuItem(txt);
                            viewAsLvb.addActionListener(new ViewAsAction(col, model.BYTE));
                            if(viewMode == model.BYTE) {
                                viewAsLvb.setSelected(true);
                            }
                            popup.add(viewAsLvb);

                            txt = "View as Hex/ASCII";
                            JMenuItem viewAsHex = new JCheckBoxMenuItem(txt);
                            viewAsHex.addActionListener(new ViewAsAction(col, model.HEX));
                            if(viewMode == model.HEX) {
                                viewAsHex.setSelected(true);
                            }
                            popup.add(viewAsHex);

                            txt = "View as Image";
                            JMenuItem viewAsImg = new JCheckBoxMenuItem(txt);
                            viewAsImg.addActionListener(new ViewAsAction(col, model.IMG));
                            if(viewMode == model.IMG) {
                                viewAsImg.setSelected(true);
                            }
                            popup.add(viewAsImg);
                            
                            popup.add(new JPopupMenu.Separator());
                            
                            // modes of 100 and above are actions rather than view modes
                            txt = "View in Window";
                            menuItem = new JMenuItem(txt);
                            // Passes 100 plus the current view mode, and ViewAsAction subtracts
                            // 100 to pick a viewer; for example, a current mode of 2 gives 102,
                            // which becomes 2 and opens the image viewer.
                            menuItem.addActionListener(new ViewAsAction(col, 100 + viewMode));
                            popup.add(menuItem);
                            
                            popup.add(new JPopupMenu.Separator());
                            
                            txt = "Load from File";
                            menuItem = new JMenuItem(txt);
                            menuItem.addActionListener(new ViewAsAction(col, 100 + model.LOAD));
                            // Loading is disabled for read-only models, while Save to File and Set
                            // NULL stay enabled.
                            menuItem.setEnabled(!model.isReadOnly());
                            popup.add(menuItem);
                            
                            txt = "Save to File";
                            menuItem = new JMenuItem(txt);
                            menuItem.addActionListener(new ViewAsAction(col, 100 + model.SAVE));
                            popup.add(menuItem);
                            
                            txt = "Set NULL";
                            menuItem = new JMenuItem(txt);
                            menuItem.addActionListener(new ViewAsAction(col, 100 + model.NULL));
                            popup.add(menuItem);

                            popup.show(e.getComponent(), e.getX(), e.getY());
                            
                            break;
                    }    
                }
            }
        }
    }
    
    /**
     * Carries the view column and mode code chosen in the menu; actionPerformed overwrites mode
     * when it subtracts 100, and a new instance is created each time the menu is built.
     */
    class ViewAsAction implements ActionListener {

        int mode;
        int column;

        public ViewAsAction(int column, int mode) {
            this.column = column;
            this.mode = mode;
        }

        public void actionPerformed(ActionEvent arg0) {

            SqlTableModel model = getModel();
            int row = getCurrentRow();
            int dataColumn = model.getDataColumnNumber(column);
            String columnName = model.getColumnName(column);
            
            FcBaseTableModel.RowData rowData = model.getRow(row);
            
            Object keyValue = null;
            
            // In editable tables the record key sits just past the visible columns, at index
            // getColumnCount(), and the load path uses it to address the record in the database.
            if(!model.isReadOnly()) {
                
                keyValue = rowData.getData(model.getColumnCount()).getData();
            }
            
            if(mode < 100) {
                
                // View modes are stored per data column, and mustResizeRows is flagged before the
                // full data-changed refresh.
                model.columnsMode.set(dataColumn, mode);
                model.mustResizeRows = true;
                model.fireTableDataChanged();       
            }
            else {
                
                mode = mode - 100;
                
                if(mode == model.LOAD) {
                    
                    // The model checks the row before the file is loaded, as it does when the
                    // selection leaves a row.
                    model.rowChanged(row);
                    
                    JFrame parent = MideLinApp.getApplication().getMainFrame();

                    JFileChooser fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

                    int response = fc.showOpenDialog(parent);
                    if (response == JFileChooser.APPROVE_OPTION) {

                        FileInputStream input = null;

                        try {

                            File selectedFile = fc.getSelectedFile();

                            // A file longer than Integer.MAX_VALUE bytes cannot fit in one array,
                            // so it is refused with an IOException that is shown to the user.
                            long length = selectedFile.length();

                            if (length > Integer.MAX_VALUE) {
                                throw new IOException("File too big" + selectedFile.getName());
                            }

                            byte[] inBuf = new byte[(int) length];

                            input = new FileInputStream(selectedFile);

                            int offset = 0;
                            int numRead;

                            // read may return fewer bytes than requested, so the loop runs until
                            // the buffer is full or the stream ends (-1). For a 10-byte file read
                            // in chunks of 6 and 4, offset goes 0, 6, 10 and the loop stops.
                            while ((offset < inBuf.length)
                                    && ((numRead = input.read(inBuf, offset,
                                    inBuf.length - offset)) >= 0)) {
                                offset += numRead;
                            }

                            // A short read is reported as an error, and in that case nothing is
                            // written to the cell or to the database.
                            if (offset < inBuf.length) {
                                throw new IOException("Could not completely read file "
                                        + selectedFile.getName());
                            }

                            // The bytes go into the table cell and also, by column name and the
                            // key value's string, into the database through the current
                            // connection.
                            setValueAt(inBuf, row, column);
                            
                            Globals.currentSqlConnection.setLongColumn(inBuf, columnName, keyValue.toString());

                        } catch (FileNotFoundException ex) {
                            Globals.showMessage(ex.getMessage(), "Load from File");
                        } catch (IOException ex) {
                            Globals.showMessage(ex.getMessage(), "Load from File");
                        } finally {
                            try {
                                if (input != null) {
                                    input.close();
                                }
                            } catch (IOException ex) {
                                Globals.showMessage(ex.getMessage(), "Load from File");
                            }
                        }
                    }
                }
                else if(mode == model.SAVE) {
                    
                    JFrame parent = MideLinApp.getApplication().getMainFrame();
                      
                    JFileChooser fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

                    int response = fc.showSaveDialog(parent);
                    if (response == JFileChooser.APPROVE_OPTION) {

                        Globals.ShowWaitCursor();
                        
                        // The raw value is fetched by data column. Byte arrays are written as-is,
                        // and strings are written through a FileWriter using the platform default
                        // charset.
                        Object oObj = model.getSpecialValueAt(row, model.getDataColumnNumber(column));
                        
                        if(oObj instanceof byte[]) {
                            
                            byte[] obuf = (byte [])oObj;
                            
                            FileOutputStream output = null;
                            
                            try {
                                
                                File selectedFile = fc.getSelectedFile();
                                output = new FileOutputStream(selectedFile);
                                
                                if(obuf == null) {
                                    
                                    selectedFile.delete();
                                    selectedFile.createNewFile();
                                }
                                else {
                                    
                                    output.write(obuf);
                                }

                            } catch (FileNotFoundException ex) {
                                Globals.showMessage(ex.getMessage(), "Save To File");
                            } catch (IOException ex) {
                                Globals.showMessage(ex.getMessage(), "Save To File");
                            } finally {
                                try {
                                    if (output != null) {
                                        output.close();
                                    }
                                } catch (IOException ex) {
                                    Globals.showMessage(ex.getMessage(), "Save To File");
                                }
                            }
                            
                            Globals.ShowNormalCursor();
                        }
                        else if(oObj instanceof String) {
                    
                            try {
                                
                                File selectedFile = fc.getSelectedFile();

                                FileWriter fstream = new FileWriter(selectedFile);
                                BufferedWriter out = new BufferedWriter(fstream);
                                out.write((String)oObj);

                                out.close();
                            } catch (IOException ex) {
                                // Failures on the string path are only logged, while the
                                // byte-array path shows a message to the user.
                                Logger.getLogger(SqlDynamicTable.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            
                            Globals.ShowNormalCursor();
                        }
                    }              
                }
                else if(mode == model.NULL) {
                    
                    // Clears the cell and marks the column dirty in the model.
                    setValueAt(null, row, column);
                    model.setColumnDirty(column);
                }
                else {
            
                    // The remaining codes are viewer requests, and a viewer opens only when the
                    // value is a byte array: mode 2 opens ImageViewer, and any other mode opens
                    // LVBViewer with that mode passed through.
                    Object oObj = model.getSpecialValueAt(row, 
                            model.getDataColumnNumber(column));
                    
                    if(oObj instanceof byte[]) {
                    
                        byte[] obuf = (byte [])oObj;

                        if(obuf != null) {

                            JFrame parent = MideLinApp.getApplication().getMainFrame();

                            if(mode == 2) {

                                ImageViewer viewer = new ImageViewer(parent, true);

                                viewer.setLocationRelativeTo(parent);
                                viewer.showDialog(columnName, obuf);
                                // The image viewer is disposed once showDialog returns.
                                viewer.dispose();
                            }
                            else {

                                LVBViewer viewer = new LVBViewer(parent, true);

                                viewer.setLocationRelativeTo(parent);
                                viewer.showDialog(columnName, mode, obuf);
                            }

                            JFrame tempFrame = null;
                        }
                    }
                }
            }
        }
    }
}
