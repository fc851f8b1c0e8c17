/*
 * Shows one row for each file, with database, path, owner, group and mask columns, filled by
 * repeated addRow calls from FILINFO records. Each row's tag records whether its path is
 * non-empty. getRow and getSelectedRowsArray hand back the stored RowData, so callers can read
 * both the cell values and that tag.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import ServerAdmin.Structures;

import java.util.ArrayList;

/**
 * Files and their security: database, path, owner, group and permission mask.
 * A row's tag is true when it names a file whose security can be changed.
 */
public class SecurityFilesTable extends FcBaseDynamicTable {

    private final SecurityFilesTableModel tableModel;

    public SecurityFilesTable() {
        super();
        tableModel = new SecurityFilesTableModel(this);
        setModel(tableModel);
        // Runs after setModel, so the columns are created in this table's model before the width
        // settings look them up.
        tableModel.setupColumns();
        setRowSelectionAllowed(true);
    }

    @Override
    public SecurityFilesTableModel getModel() {
        return tableModel;
    }

    /** Adds a file; (null, null, ...) ends the list. */
    public void addRow(String db, String path, Structures.FILINFO info) {
        // A call with both db and path null adds no row but still fires the refresh below, which
        // closes a batch. info is read only when a row is added, so it may be null in that closing
        // call.
        if (db != null || path != null) {
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(db);
            row.add(path);
            row.add(info.fil_owner);
            row.add(info.fil_group);
            row.add(info.fil_mask);
            FcBaseTableModel.RowData rd = getNewRow(row);
            // Example: db "main" with path "" gives false, and only a non-empty path gives true.
            rd.tag = path != null && !path.isEmpty();
            tableModel.addRow(rd);
        }
        tableModel.fireTableDataChanged();
    }

    public FcBaseTableModel.RowData getNewRow(ArrayList<Object> row) {
        return tableModel.new RowData(tableModel, row);
    }

    public FcBaseTableModel.RowData getRow(int row) {
        // Converts the view index first, so a sorted view still reaches the right model row.
        return tableModel.getRow(convertRowIndexToModel(row));
    }

    public FcBaseTableModel.RowData[] getSelectedRowsArray() {
        // One entry for each selected row, in the order getSelectedRows returns them; an empty
        // selection gives an empty array.
        int[] rows = getSelectedRows();
        FcBaseTableModel.RowData[] result = new FcBaseTableModel.RowData[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = tableModel.getRow(rows[i]);
        }
        return result;
    }

    public class SecurityFilesTableModel extends FcBaseTableModel {

        SecurityFilesTableModel(SecurityFilesTable table) {
            super(table, true);
        }

        void setupColumns() {
            addColumns(new String[] {"Database", "Path", "Owner", "Group", "Mask"});
            // Widths are set by index after addColumns, in the order Database, Path, Owner, Group,
            // Mask.
            table.getColumnModel().getColumn(0).setPreferredWidth(120);
            table.getColumnModel().getColumn(1).setPreferredWidth(350);
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(3).setPreferredWidth(100);
            table.getColumnModel().getColumn(4).setPreferredWidth(130);
            autoSizeColumns.set(1, true);
        }
    }
}
