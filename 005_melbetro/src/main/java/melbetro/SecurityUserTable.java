/*
 * Lists users one per row, with id, description, groups, begin and end dates and logon limit, and
 * keeps each USRINFO record as its row's tag. addUser appends a row and refreshes the model.
 * getSelectedUser maps the selected view row back to the model and returns that stored record.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import ServerAdmin.CtreeAdmin;
import ServerAdmin.Structures;

import java.util.ArrayList;

/**
 * The server's users: id, description, groups and validity, one row for each user.
 */
public class SecurityUserTable extends FcBaseDynamicTable {

    private final SecurityUserTableModel tableModel;

    public SecurityUserTable() {
        super();
        tableModel = new SecurityUserTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
        setRowSelectionAllowed(true);
    }

    /** Adds a user; null ends the list. */
    public void addUser(CtreeAdmin admin, Structures.USRINFO user) {
        // A null user appends nothing but still fires the refresh, which ends the list.
        if (user != null) {
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(user.usr_id);
            row.add(user.usr_desc);
            row.add(user.usr_group);
            // The two dates and the logon limit go in as the record's field values, with no
            // conversion here.
            row.add(user.usr_xbegdat);
            row.add(user.usr_xenddat);
            row.add(user.usr_xlgnlmt);
            FcBaseTableModel.RowData rd = tableModel.new RowData(tableModel, row);
            rd.tag = user;
            tableModel.addRow(rd);
        }
        tableModel.fireTableDataChanged();
    }

    public Structures.USRINFO getSelectedUser() {
        int row = getSelectedRow();
        if (row < 0) {
            return null;
        }
        // Converts the view row to the model row so a sorted view returns the right record; the
        // tag set in addUser is the USRINFO itself.
        return (Structures.USRINFO) tableModel.getRow(convertRowIndexToModel(row)).tag;
    }

    public class SecurityUserTableModel extends FcBaseTableModel {

        SecurityUserTableModel(SecurityUserTable table) {
            super(table, true);
        }

        void setupColumns() {
            addColumns(new String[] {"User Id", "Description", "Groups", "Begin Date", "End Date", "Logon Limit"});
            // Only the first three columns get a preferred width; Begin Date, End Date and Logon
            // Limit keep whatever width the base table gives them.
            table.getColumnModel().getColumn(0).setPreferredWidth(120);
            table.getColumnModel().getColumn(1).setPreferredWidth(250);
            table.getColumnModel().getColumn(2).setPreferredWidth(200);
            autoSizeColumns.set(1, true);
        }
    }
}
