package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import java.util.ArrayList;

import javax.swing.SwingConstants;

/**
 * A plain read-only table for the tabs that have no table class of their own
 * (active connections, IO performance, function timing, file statistics):
 * setRows rebuilds the rows when their number changes, otherwise it writes the values in place.
 */
public class MonitorTable extends FcBaseDynamicTable {

    private final MonitorTableModel tableModel;

    public MonitorTable(String[] columns, int[] widths) {
        super();
        tableModel = new MonitorTableModel(this);
        setModel(tableModel);
        tableModel.addColumns(columns);
        for (int i = 0; i < widths.length && i < columns.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
        tableModel.autoSize(columns.length - 1);
    }

    public void setRows(ArrayList<ArrayList<Object>> rows) {
        if (rows.size() != tableModel.getRowCount()) {
            tableModel.clearTable();
            for (ArrayList<Object> row : rows) {
                tableModel.addRow(tableModel.new RowData(tableModel, row));
            }
            tableModel.fireTableDataChanged();
            return;
        }
        for (int r = 0; r < rows.size(); r++) {
            ArrayList<Object> row = rows.get(r);
            for (int c = 0; c < row.size(); c++) {
                Object old = tableModel.getValueAt(r, c);
                Object value = row.get(c);
                if (old == null ? value != null : !old.equals(value)) {
                    tableModel.setValueAt(value, r, c);
                    tableModel.fireTableCellUpdated(r, c);
                }
            }
        }
    }

    /** The text of a cell, in model order. */
    public String getText(int row, int column) {
        Object value = tableModel.getValueAt(row, column);
        return value == null ? "" : value.toString();
    }

    public class MonitorTableModel extends FcBaseTableModel {

        MonitorTableModel(MonitorTable table) {
            super(table, true);
        }

        void autoSize(int column) {
            autoSizeColumns.set(column, true);
            columnsAlignement.set(0, SwingConstants.CENTER);
        }
    }
}
