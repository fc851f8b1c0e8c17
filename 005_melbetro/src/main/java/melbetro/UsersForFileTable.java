/*
 * Shows one row per user connection to a file: a row number, task number, user name, node ID, UFN
 * and client IP address. addRow appends a row and notifies the table, and refreshRow later
 * rewrites the cells of an existing row in place. The numeric columns are sorted with an integer
 * comparator.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import ServerMonitor.Structures;

import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.SwingConstants;

public class UsersForFileTable extends FcBaseDynamicTable {

    private UserForFileTableModel tableModel;
    protected boolean inError;

    public UsersForFileTable(boolean supportsRightClickSelect) {
        super();
        tableModel = new UserForFileTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
        FcBaseTableModel.RowSorter sorter = tableModel.setRowSorter();
        // Row number, task and UFN columns, indices 0, 1 and 4, get the integer comparator.
        sorter.setComparator(0, intComparator);
        sorter.setComparator(1, intComparator);
        sorter.setComparator(4, intComparator);
        sorter.setLastSortableColumn(3);
    }

    public class UserForFileTableModel extends FcBaseTableModel {

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

        UserForFileTableModel(UsersForFileTable table) {
            super(table, true);
            this.table = table;
        }

        private void setupColumns() {
            String[] columnNames = {"   #", "Task #", "User Name", "Node ID Info", "UFN", "Client IP Address"};
            // Header tip text for the column at index 3, shown as HTML.
            UsersForFileTable.this.tips.put(3, "<html>User File Number :<br>-1 = File is blocked by c-tree file close<br>-3 = File is blocked by a ctFBsysclose file block<br>-4 = File is blocked by a ctFBsysclose file block established by this connection<br>-5 = File is suspended by a ctFBsysclose file block");
            clearTable();
            addColumns(columnNames);
            columnsAlignement.set(0, SwingConstants.CENTER);
            table.getColumnModel().getColumn(0).setPreferredWidth(40);
            table.getColumnModel().getColumn(1).setPreferredWidth(100);
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(3).setPreferredWidth(100);
            table.getColumnModel().getColumn(4).setPreferredWidth(100);
            table.getColumnModel().getColumn(5).setPreferredWidth(260);
            // Only the wide client address column, index 5, is marked for auto-sizing.
            autoSizeColumns.set(5, Boolean.TRUE);
        }

        public void addRow(ArrayList<Object> data) {
            FcBaseTableModel.RowData rd = new FcBaseTableModel.RowData(this, data);
            addRow(rd);
        }
    }

    /**
     * The row number goes in column 0 and stays fixed; refreshRow never changes it.
     */
    void addRow(int rowNumber, Structures.CtUserInfo user, boolean isLocal, String clientAddr, String nodeID) {
        ArrayList<Object> rowData = new ArrayList<Object>();
        rowData.add(rowNumber);
        rowData.add(user.taskid);
        rowData.add(user.usrnam);
        rowData.add(nodeID);
        rowData.add(user.ufilno);
        rowData.add(clientAddr);
        tableModel.addRow(rowData);
        // Fired after each single row, so adding many rows sends one notification per row.
        tableModel.fireTableDataChanged();
    }

    /**
     * rowNumber is turned into a view index before writing, and columns 1 to 5 are overwritten,
     * which keeps the number in column 0.
     */
    void refreshRow(int rowNumber, Structures.CtUserInfo user, boolean isLocal, String clientAddr, String nodeID) {
        int rowI = convertRowIndexToView(rowNumber);
        setValueAt(user.taskid, rowI, 1);
        setValueAt(user.usrnam, rowI, 2);
        setValueAt(nodeID, rowI, 3);
        setValueAt(user.ufilno, rowI, 4);
        setValueAt(clientAddr, rowI, 5);
    }
}
