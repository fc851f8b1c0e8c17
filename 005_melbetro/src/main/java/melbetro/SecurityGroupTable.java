/*
 * Lists groups one per row, with id, description and a users string built by the caller, and keeps
 * the GRPINFO record itself as each row's tag. addGroup appends a row and refreshes the model.
 * getSelectedGroup maps the selected view row back to the model and returns that stored record.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import ServerAdmin.CtreeAdmin;
import ServerAdmin.Structures;

import java.util.ArrayList;

/**
 * The server's groups: id, description and member users, one row for each group.
 */
public class SecurityGroupTable extends FcBaseDynamicTable {

    private final SecurityGroupTableModel tableModel;

    public SecurityGroupTable() {
        super();
        tableModel = new SecurityGroupTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
        setRowSelectionAllowed(true);
    }

    /** Adds a group with its users; (null, null) ends the list. */
    public void addGroup(CtreeAdmin admin, Structures.GRPINFO group, String users) {
        // A null group appends nothing but still fires the refresh, which is how the (null, null)
        // call ends the list.
        if (group != null) {
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(group.grp_id);
            row.add(group.grp_desc);
            row.add(users);
            FcBaseTableModel.RowData rd = tableModel.new RowData(tableModel, row);
            // The tag is what getSelectedGroup returns, so callers get the record itself rather
            // than the cell text.
            rd.tag = group;
            tableModel.addRow(rd);
        }
        tableModel.fireTableDataChanged();
    }

    public Structures.GRPINFO getSelectedGroup() {
        int row = getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, and null tells the caller no group is
        // chosen.
        if (row < 0) {
            return null;
        }
        // convertRowIndexToModel keeps the lookup right when the view is sorted.
        return (Structures.GRPINFO) tableModel.getRow(convertRowIndexToModel(row)).tag;
    }

    public class SecurityGroupTableModel extends FcBaseTableModel {

        SecurityGroupTableModel(SecurityGroupTable table) {
            super(table, true);
        }

        void setupColumns() {
            addColumns(new String[] {"Group Id", "Description", "Users"});
            table.getColumnModel().getColumn(0).setPreferredWidth(120);
            table.getColumnModel().getColumn(1).setPreferredWidth(250);
            table.getColumnModel().getColumn(2).setPreferredWidth(250);
            autoSizeColumns.set(2, true);
        }
    }
}
