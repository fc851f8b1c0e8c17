/*
 * Displays a single plan-text column, unsorted and with multiple selection, reusing
 * SqlDynamicTable's rendering and selection handling but with its own model. The constructor
 * replaces the inherited model, applies read-only state and empty display of nulls, then builds
 * the column. Filling the last row can append a new empty row.
 */
package midelin.sql;

import midelin.Globals;

import java.awt.Color;
import java.awt.Component;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/**
 * Table showing a single EXECUTION_PLAN column.
 */
public class SqlExePlanTable extends SqlDynamicTable {
    
    /**
     * Kept alongside the inherited field; setModel in the constructor points both at this model.
     */
    private SqlExePlanTableModel model;
    
    public SqlExePlanTable(boolean readOnly) {
        
        super(readOnly);
        
        model = new SqlExePlanTableModel(this);       

        model.setReadOnly(readOnly);
        setModel(model);
        // With no row sorter, view and model row indices are the same.
        setRowSorter(null);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        model.showNullAsEmpty = true;

        // Runs last because it sizes a column in the column model that exists only after setModel.
        model.setupColumns();
    }

    public SqlExePlanTableModel getModel() {
        return model;
    }
        
    public Component prepareRenderer(TableCellRenderer renderer,
            int rowIndex, int columnIndex) {
        
        Component c = super.prepareRenderer(renderer, rowIndex, columnIndex);
        
        if(!model.isReadOnly() && Globals.currentSqlConnection.tableColumnsForRecords.size() > 0
            && Globals.currentSqlConnection.tableColumnsForRecords.get(columnIndex).IsIdentity) {
            c.setBackground(new Color(0xFF, 0xF4, 0xDD));
            c.setForeground(java.awt.Color.black);
        }
        
        return c;
    }
 
    public class SqlExePlanTableModel extends SqlTableModel {

        SqlExePlanTable table;
        
        public SqlExePlanTableModel(SqlExePlanTable table) {
            
            super(table);
            this.table = table;
        }
        
        public void addNewRow() {
            
            addRow(createNewRow());
            fireTableDataChanged();
        }
        
        public ArrayList<Object> createNewRow() {
            
            ArrayList<Object> newRowData = new ArrayList<Object>();
            
            newRowData.add("");
            
            return newRowData;
        }
                
        public void setValueAt(Object value, int row, int col) {
            
            super.setValueAt(value, row, col);
            
            // With auto-add on, a non-null value in the last row appends an empty row. For
            // example, with 3 rows, setting row 2 adds a fourth row.
            if (autoAddRows && value != null && row == getRowCount() - 1) {
                
                addNewRow();
            }
        }
        
        /**
         * Replaces any existing columns with one CHAR column and marks it for auto sizing. It
         * fires a structure change before setting the width, because that event rebuilds the
         * table's column model.
         */
        private void setupColumns() {
            
            // EXECUTION_PLAN                       
            
            String[] cols = {"EXECUTION_PLAN"};
            Integer[] dts = {Types.CHAR};
            
            clearTable();
            
            numberOfColumns = cols.length;
            addColumns(cols, dts);
            autoSizeColumns.set(0, true);
            
            super.fireTableStructureChanged();
        
            table.getColumnModel().getColumn(0).setPreferredWidth(500);
        }
    }
}
