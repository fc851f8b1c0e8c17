/*
 * Lists log analyzer messages in a five-column table whose content is replaced as a whole on each
 * call to addRow.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Table of log analyzer messages
 */
public class LogAnalizerMessageTable extends FcBaseDynamicTable {

    private LogAnalyzerMessageTableModel tableModel;
    SimpleDateFormat elapsedDf = new SimpleDateFormat("HH:mm:ss");

    public LogAnalizerMessageTable(boolean quickSort) {
        super();
        tableModel = new LogAnalyzerMessageTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
    }

    //============================================================
    void addRow(ArrayList<LogAnalyzer.Message> messages) {
        // Old rows are cleared and autosizing reset before loading, then one data-changed event is
        // fired after all messages are added, so the view redraws once; an empty list leaves an
        // empty table.
        tableModel.clearTable();
        tableModel.resetAutosizeFlag();
        for (LogAnalyzer.Message m : messages) {
            tableModel.addRow(m);
        }
        tableModel.fireTableDataChanged();
    }
     //============================================================

    public class LogAnalyzerMessageTableModel extends FcBaseTableModel {

        RowSorter rowSorter = setRowSorter();

        LogAnalyzerMessageTableModel(LogAnalizerMessageTable table) {
            super(table, true);
            this.table = table;
        }

        private void setupColumns() {
            final String[] colName = {
                "Number",
                "Category",
                "Action",
                "Xtr",
                "Description"
            };

            clearTable(); // Clear the table
            addColumns(colName);


            setupColumn(0, 80, String.class);
            setupColumn(1, 80, String.class);
            setupColumn(2, 80, String.class);
            // Xtr is declared as Integer and the other columns as String; Description is the only
            // column set to autosize.
            setupColumn(3, 80, Integer.class);
            setupColumn(4, 300, String.class);
            autoSizeColumns.set(4, true);
        }

        private void addRow(LogAnalyzer.Message m) {

            ArrayList tableRow = new ArrayList();


            tableRow.add(m.Number);
            tableRow.add(m.Category);
            tableRow.add(m.Action);
            tableRow.add(m.Xtr);
            // Description is stored with a leading space, so its shown text starts one character
            // in.
            tableRow.add(" " + m.Description);
            addRow(new RowData(this, tableRow));
        }
    }
}
