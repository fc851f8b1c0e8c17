/*
 * Lists a file's field definitions in a table, one row per entry of the CtreeFile's DATOBJ array.
 * Each row shows a running byte offset, the length, the type code with a label, and the field
 * symbol. fill on the outer table clears the rows and passes the file to the inner model, which
 * walks the array in order and adds each field's length to the next field's offset. selectRow
 * finds a row by its # text and selects and scrolls to it. The model is built in the constructor
 * with a back reference to this table and is installed before its columns are set up.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.Structures;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;

public class DatobjTable extends FcBaseDynamicTable {

    private DatobjTableModel tableModel;
    protected boolean inError = false;
    private HeaderDesc headerDesc = new HeaderDesc();

    /**
     * setModel must run before setupColumns, because setupColumns sizes columns through the
     * table's column model.
     */
    public DatobjTable(boolean aUseControl) {
        super();
        // Designate which model this table will use.
        tableModel = new DatobjTableModel(this);
        setModel(tableModel);
        // Add columns to this tables model.
        tableModel.setupColumns();
    }

    @Override
    public DatobjTableModel getModel() {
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
    public class DatobjTableModel extends FcBaseTableModel
    {

        DatobjTableModel(DatobjTable aTable) {
            super(aTable, true);
            table = aTable;
        }

        /**
         * Column 4 (fsymb) grows with the table, and only column 0 is flagged in readOnlyColumns.
         */
        private void setupColumns() {
            String[] _cNames = {"#", "fadr", "flen", "ftype", "fsymb"};
            clearTable();
            addColumns(_cNames);
            table.getColumnModel().getColumn(0).setPreferredWidth(30);
            table.getColumnModel().getColumn(1).setPreferredWidth(80);
            table.getColumnModel().getColumn(2).setPreferredWidth(80);
            table.getColumnModel().getColumn(3).setPreferredWidth(160);
            table.getColumnModel().getColumn(4).setPreferredWidth(160);
            this.autoSizeColumns.set(4, true);
            this.readOnlyColumns.set(0, true);
        }

        private void fill(CtreeFile ctf) {
            if (ctf.isOpen()) {
                int i = 0;
                // fadr is the sum of the lengths of all earlier fields, so lengths 4, 10 and 2
                // give offsets 0, 4 and 14.
                int fadr = 0;
                ArrayList<Structures.DATOBJ_STRUCT> dodArray = ctf.getDodaArray();
                if (dodArray != null) {
                    for (Structures.DATOBJ_STRUCT dod : dodArray) {
                        // The default label is CT_ followed by the enum constant's name. The
                        // switch below replaces it for the string and Unicode types, and VSTRING
                        // and V4STRING also blank the length text.
                        String dtr = "CT_" + dod.ftype;
                        String s = Integer.toString(dod.flen);
                        if (dod.ftype != null) switch (dod.ftype) {
                            case VSTRING:
                                dtr = "CT_STRING";
                                s = "";
                                break;
                            case VPSTRING:
                                dtr = "CT_PTRING";
                                break;
                            case V2STRING:
                                dtr = "CT_2STRING";
                                break;
                            case V4STRING:
                                dtr = "CT_4STRING";
                                s = "";
                                break;
                            case FUNICODE2:
                                dtr = "CT_F2UNICODE";
                                break;
                            case UNICODE:
                                dtr = "CT_UNICODE";
                                break;
                            case UNICODE2:
                                dtr = "CT_2UNICODE";
                                break;
                        }
                        String d = "";
                        // A null ftype leaves the type column empty. Otherwise the column shows
                        // the code in decimal and hex, for example ( 26 - 0x1a ), followed by the
                        // label.
                        if (dod.ftype != null) {
                            d = "( " + dod.ftype.value + " - 0x" + Integer.toHexString(dod.ftype.value) + " ) " + dtr;
                        }
                        addRow(i++, fadr, s, d, dod.fsymb);
                        // The offset still advances by flen when the length column was blanked.
                        fadr += dod.flen;
                    }
                }
            }
            super.fireTableDataChanged();
        }

        /**
         * Puts seq, offset, length text, type text and symbol into the five columns in that order.
         */
        private void addRow(int seq, int fadr, String flen, String type, String symb) {
            ArrayList list = new ArrayList();
            list.add(seq);
            list.add(fadr);
            list.add(flen);
            list.add(type);
            list.add(symb);
            super.addRow(new RowData(list));
        }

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
         * Matches the column 0 text against index and converts the model row to a view row, so
         * selection and scrolling stay correct under sorting or filtering. If several rows match,
         * the last one ends up selected.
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
