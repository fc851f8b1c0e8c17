/*
 * Shows a file's conversion map header as a five-column table, with one row per header field
 * giving its name, description, value and type. fill on the outer table clears the rows and passes
 * the CtreeFile to the inner model. The model reads the map structure, turns the flavor and
 * alignment codes into labels and adds seven rows numbered 0 to 6. selectRow finds a row by its #
 * text and then selects it and scrolls to it. The model is created with a back reference to this
 * table and is installed before its columns are set up.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.JCtree;
import Isam.Structures;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;

public class ConvMapTable extends FcBaseDynamicTable {

    private convMapTableModel tableModel = new convMapTableModel(this);
    protected boolean inError = false;

    /**
     * setModel must run before setupColumns, because setupColumns sizes columns through the
     * table's column model.
     */
    public ConvMapTable(boolean aUseControl) {
        super();
        // Designate which model this table will use.
        setModel(tableModel);
        // Add columns to this tables model.
        tableModel.setupColumns();
    }

    /**
     * Narrows the return type so callers reach convMapTableModel without a cast.
     */
    @Override
    public convMapTableModel getModel() {
        return tableModel;
    }

    void selectRow(String index) {
        tableModel.selecRow(index);
    }

    void fill(CtreeFile ctf) {
        clearTable();
        tableModel.fill(ctf);
    }

    public class TTMouseAdapter extends MouseMotionAdapter {

        @Override
        public void mouseMoved(MouseEvent aEvent) {
            JTable table = (JTable) aEvent.getSource();
            int row = table.rowAtPoint(aEvent.getPoint());
            int column = table.columnAtPoint(aEvent.getPoint());
            // Each mouse move over the table turns the inherited showTooltip flag off.
            showTooltip = false;
        }
    }

    class PopupActions implements ActionListener {

        int mode;

        public PopupActions(int aMode) {
            mode = aMode;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            getSelectedRows();
        }
    }

    /**
     * A Table model for this table.
     */
    public class convMapTableModel extends FcBaseTableModel
    {

        convMapTableModel(ConvMapTable aTable) {
            super(aTable, true);
            table = aTable;
        }

        /**
         * Widths follow the order of the names array. Value (3) is the only column marked to grow
         * and the only one not flagged in readOnlyColumns.
         */
        private void setupColumns() {
            String[] _cNames = {"#", "Element", "Description", "Value", "Type"};
            clearTable();
            addColumns(_cNames);
            table.getColumnModel().getColumn(0).setPreferredWidth(30);
            table.getColumnModel().getColumn(1).setPreferredWidth(80);
            table.getColumnModel().getColumn(2).setPreferredWidth(160);
            table.getColumnModel().getColumn(3).setPreferredWidth(100);
            table.getColumnModel().getColumn(4).setPreferredWidth(50);
            // Columns that grow
            this.autoSizeColumns.set(3, true);
            // Columns that are not Editable
            this.readOnlyColumns.set(0, true);
            this.readOnlyColumns.set(1, true);
            this.readOnlyColumns.set(2, true);
            this.readOnlyColumns.set(4, true);
        }

        private void fill(CtreeFile ctf) {
            if (ctf.isOpen()) {
                int i = 0;
                try {
                    Structures.CONVMAP_STRUCT dodStruct = ctf.getSchemaMap();
                    // An align of -1 ends the fill with no rows added.
                    if (dodStruct.align == -1) {
                        return;
                    }
                    String[] fd = {"HIGH / LOW", "LOW / HIGH", "pdp"};
                    String dtr = "";
                    // flavor is a 1-based index into fd, so 2 gives LOW / HIGH, while 0 or less
                    // shows only the number in parentheses.
                    if (dodStruct.flavor > 0) {
                        dtr = fd[dodStruct.flavor - 1];
                    }
                    addRow(i++, "flavor", "Data Flavor", "(" + dodStruct.flavor + ") " + dtr, "UTEXT");
                    dtr = "";
                    // Alignments other than 1, 2, 4 and 8 show only the number, as in (16) with no
                    // label.
                    switch (dodStruct.align) {
                        case 1:
                            dtr = "byte";
                            break;
                        case 2:
                            dtr = "word";
                            break;
                        case 4:
                            dtr = "double word";
                            break;
                        case 8:
                            dtr = "quad word";
                            break;
                        default:
                            break;
                    }
                    addRow(i++, "align", "Data Alignment", "(" + dodStruct.align + ") " + dtr, "UTEXT");
                    addRow(i++, "flddelm", "Field Delimiter Byte", dodStruct.flddelm, "UTEXT");
                    addRow(i++, "padding", "Field Padding Byte", dodStruct.padding, "UTEXT");
                    addRow(i++, "maplen", "Total Length of Map", dodStruct.maplen, "VRLEN");
                    addRow(i++, "nbrflds", "Number of Fields", dodStruct.nbrflds, "VRLEN");
                    addRow(i++, "nbrblks", "Number of Fields Blocks", dodStruct.nbrblks, "VRLEN");
                } catch (JCtree.CtreeException ex) {
                    // Reports the CtreeException through Globals.showException, and any rows added
                    // before the failure remain.
                    Globals.showException(ex, "getXtdCreateBlock");
                }
            }
            super.fireTableDataChanged();
        }

        public void addRow(Integer seq, String eleme, String descr, String value, String type) {
            ArrayList list = new ArrayList();
            list.add(seq);
            list.add(eleme);
            list.add(descr);
            list.add(value);
            list.add(type);
            super.addRow(new RowData(list));

        }

        /**
         * Same layout as the String overload, but the Value column holds an Integer.
         */
        public void addRow(Integer seq, String eleme, String descr, int value, String type) {
            ArrayList list = new ArrayList();
            list.add(seq);
            list.add(eleme);
            list.add(descr);
            list.add(value);
            list.add(type);
            super.addRow(new RowData(list));

        }

        /**
         * Compares each row's # text with index, so 3 matches the row numbered 3. The model row is
         * converted to a view row so that selection and scrolling land correctly when the view is
         * sorted or filtered. If several rows match, the last one stays selected.
         */
        private void selecRow(String index) {
            int rowCount = getRowCount();
                        
            for (int i = 0; i < rowCount; i++) {
                if (getValueAt(i, 0).toString().equals(index)) {
                    int viewRow = table.convertRowIndexToView(i);
                    table.setRowSelectionInterval(viewRow, viewRow);
                    Rectangle r = table.getCellRect(viewRow, 0, true);
                    table.scrollRectToVisible(r);
                }
            }
        }
    }
}
