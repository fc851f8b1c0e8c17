package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import ServerMonitor.Structures;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;

/**
 * Table of the locks held on a file
 */
public class LocksForFileTable extends FcBaseDynamicTable {

    private LocksForFileTableModel tableModel;
    protected boolean inError = false;
    private Map<Integer, String> lockTypes = new HashMap<>();

    public LocksForFileTable(boolean quickSort) {
        super();
        tableModel = new LocksForFileTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
        FcBaseTableModel.RowSorter rr = tableModel.setRowSorter();
        // Column 0 holds the row number passed to addRow, so it gets the integer comparator rather
        // than sorting as text.
        rr.setComparator(0, intComparator);
        // Natural Long ordering, so every value put in the Offset column must be a Long or sorting
        // fails with a ClassCastException.
        rr.setComparator(1, java.util.Comparator.<Long>naturalOrder());
        // Disable sorting of some columns
        rr.setLastSortableColumn(3);
        // Lock type names
        lockTypes.put(1, "SSO"); // SS (strict serializer) logical open lock
        lockTypes.put(2, "SSCI"); // SS commit intent lock
        lockTypes.put(3, "SSC"); // SS commit lock
        lockTypes.put(4, "NSCI"); // NS (nonstrict serializer) commit intent lock
        lockTypes.put(5, "NSC"); // NS commit lock
        lockTypes.put(6, "RDL"); // read lock
        lockTypes.put(9, "WXL"); // exclusive write lock
        lockTypes.put(10, "WXH"); // exclusive write lock (no aggregate check)

    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        // Ignore intermediate events while the user is still dragging the selection; only the
        // final selection counts.
        if (e.getValueIsAdjusting()) {
            return;
        }
        int storedSelectedRow = 0;
    }

    /**
     * One empty string per column (eight), so the row matches the column layout set in
     * setupColumns.
     */
    void addDummyRow() {
        ArrayList tableRow = new ArrayList();
        tableRow.add("");
        tableRow.add("");
        tableRow.add("");
        tableRow.add("");
        tableRow.add("");
        tableRow.add("");
        tableRow.add("");
        tableRow.add("");
        tableModel.addRow(tableRow);
        tableModel.fireTableDataChanged();
    }

    /**
     * Add a row to the table
     *
     * @param pos Row number
     * @param ses Lock information for this row
     * @param desc Value for the Client IP Address column
     * @param prg Value for the Node ID Info column
     */
    void addRow(int pos, Structures.CtLockInfo ses, boolean addToList, String desc, String prg) {

        ArrayList tableRow = new ArrayList();

        tableRow.add(pos); // Row number
        tableRow.add(ses.recbyt);
        // Codes missing from lockTypes (for example 7 or 8) show as "7 - null", because the map
        // lookup returns null.
        tableRow.add(ses.loktyp + " - " + lockTypes.get(ses.loktyp));
        tableRow.add(ses.taskid);
        tableRow.add(ses.usrnam);
        tableRow.add(prg);
        tableRow.add(desc);
        tableRow.add(ses.waitcnt);



        tableModel.addRow(tableRow);
        // Every added row fires a full data-changed event, so adding many rows redraws the table
        // once per row.
        tableModel.fireTableDataChanged();
    }

    /**
     * Refresh/Update a row in the lock table
     *
     * @param pos Model index of the row
     * @param ses Lock information for this row
     * @param desc Value for the Client IP Address column
     * @param prg Value for the Node ID Info column
     */
    void refreshRow(
            int pos,
            Structures.CtLockInfo ses,
            boolean inSho,
            String desc,
            String prg) {
        // Callers pass a model index, but JTable.setValueAt takes view indices, so convert first
        // or a sorted table updates the wrong row.
        int selectedRow = convertRowIndexToView(pos);

        // Column 0, the row number, is never rewritten; only the lock details in columns 1 to 7
        // change.
        setValueAt(ses.recbyt, selectedRow, 1);
        setValueAt(ses.loktyp + " - " + lockTypes.get(ses.loktyp), selectedRow, 2);
        setValueAt(ses.taskid, selectedRow, 3);
        setValueAt(ses.usrnam, selectedRow, 4);
        setValueAt(prg, selectedRow, 5);
        setValueAt(desc, selectedRow, 6);
        setValueAt(ses.waitcnt, selectedRow, 7);


    }

    //==================================================
    public class LocksForFileTableModel extends FcBaseTableModel {

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

        LocksForFileTableModel(LocksForFileTable table) {
            super(table, true);
            this.table = table;
        }

        /**
         * Setup the table columns width etc
         */
        private void setupColumns() {
            // The column order here must match the order addRow fills and the column indexes
            // refreshRow writes to.
            final String[] colName = {
                "   #",
                "Offset",
                "Lock Type",
                "Task #",
                "User Name",
                "Node ID Info",
                "Client IP Address",
                "Waiters"
            };
            // Tooltip for the Lock Type column
            LocksForFileTable.this.tips.put(2, "<html>"
                    + " SSO = SS (strict serializer) logical open lock<br>"
                    + " SSCI = SS commit intent lock<br>"
                    + " SSC = SS commit lock<br>"
                    + " NSCI = NS (nonstrict serializer) commit intent lock<br>"
                    + "NSC = NS commit lock<br>"
                    + " RDL = read lock<br>"
                    + " WXL = exclusive write lock<br>"
                    + " WXH = exclusive write lock (no aggregate check)");
            // Clear first so running setup again does not stack a second set of columns.
            clearTable(); // Clear the table
            addColumns(colName);
            // Change the column width
            table.getColumnModel().getColumn(0).setPreferredWidth(40);
            table.getColumnModel().getColumn(1).setPreferredWidth(100);
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(3).setPreferredWidth(100);
            table.getColumnModel().getColumn(4).setPreferredWidth(100);
            // The widest column, Node ID Info, is also the one set to auto resize below.
            table.getColumnModel().getColumn(5).setPreferredWidth(250);
            table.getColumnModel().getColumn(6).setPreferredWidth(100);
            table.getColumnModel().getColumn(7).setPreferredWidth(50);
            // Set column 5 to auto resize
            autoSizeColumns.set(5, true);
            // Set the alignment of the first column
            columnsAlignement.set(0, 0);
        }

        /**
         * Wraps the plain list in a RowData bound to this model; list position i becomes column i.
         */
        public void addRow(ArrayList<Object> rowArray) {
            addRow(new RowData(this, rowArray));
        }
    }
}
