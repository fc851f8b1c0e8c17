/*
 * Shows log analyzer events as a grid with one row per event category: the first cell holds the
 * category name and the following cells hold that category's entries, so rows can differ in
 * length. Callers add rows through addCategory and finish with a null category, which fires a
 * single table refresh. A double click on an entry cell walks the main view's log tree to that
 * entry's category and action node, switches the analyzer tabs and selects the rows with the
 * matching timestamp in the text table.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Classes.FcTreeNode;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Graphic view of the log analyzer events by category
 */
public class LogAnalizerGraphicTable extends FcBaseDynamicTable {

    private LogAnalyzerGraphicTableModel tableModel;

   
    

    public LogAnalizerGraphicTable(boolean quickSort) {
        super();
        tableModel = new LogAnalyzerGraphicTableModel(this);
        setModel(tableModel);
        alternateRowColors = false;
        tableModel.setupColumns();
        setColumnHeaderRows(3);
        setCellSelectionEnabled(true);

        // Row sorting is removed so view row indexes match model rows; the double-click handler
        // reads the model with the view's selected row and column.
        setRowSorter(null);


        // Double click on an event selects it in the log tree and the text table
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    // Same FULL date and MEDIUM time format that LogAnalizerTable uses to write
                    // its timestamp column, so parsing those strings gives back dates that compare
                    // equal to the entry's time.
                    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
                    MelbeTroView mainView = (MelbeTroView) MelbeTroApp.getApplication().getMainView();
                    int col = LogAnalizerGraphicTable.this.getSelectedColumn();
                    int row = LogAnalizerGraphicTable.this.getSelectedRow();
                    // The clicked cell must hold a LogAnalyzer.Entry, which only the columns after
                    // the category name column do.
                    LogAnalyzer.Entry entryC = (LogAnalyzer.Entry) tableModel.getValueAt(row, col);
                    TreeNode rootNode = (TreeNode) mainView.logTree.getModel().getRoot();
                    for (int i = 0; i < rootNode.getChildCount(); i++) {
                        FcTreeNode category = (FcTreeNode) rootNode.getChildAt(i);
                        // Category nodes are matched on the first four characters of their text; a
                        // node whose text is shorter than four characters throws here.
                        if (category.getText().substring(0, 4).equals(entryC.Category)) {
                            TreePath myCategory = new TreePath(category.getPath());
                            mainView.logTree.scrollPathToVisible(myCategory);
                            for (int j = 0; j < category.getChildCount(); j++) {
                                FcTreeNode mAction = (FcTreeNode) category.getChildAt(j);
                                if (mAction.getText().equals(entryC.Action)) {
                                    mainView.logTree.setSelectionPath(new TreePath(mAction.getPath()));
                                    mainView.logTree.scrollPathToVisible(new TreePath(mAction.getPath()));
                                    mainView.logAnalyzerTabbedPane.setSelectedIndex(1);
                                    Date myDate = entryC.DateTime;
                                    int rCount = mainView.logAnalizerTextTable.getRowCount();
                                    for (int i1 = 0; i1 < rCount; i1++) {
                                        Object dValue = mainView.logAnalizerTextTable.getValueAt(i1, 0);
                                        try {
                                            // Every row whose timestamp equals the entry's time is
                                            // selected in turn, and since each call replaces the
                                            // selection, the last matching row is the one left
                                            // selected and scrolled into view.
                                            if (myDate.compareTo(df.parse(dValue.toString())) == 0) {
                                                mainView.logAnalizerTextTable.getSelectionModel().setSelectionInterval(i1, i1);
                                                Rectangle a = mainView.logAnalizerTextTable.getCellRect(i1, 0, true);
                                                mainView.logAnalizerTextTable.scrollRectToVisible(a);
                                            }
                                        } catch (ParseException ex) {
                                            Logger.getLogger(LogAnalizerGraphicTable.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                    }
                                    // Stops after the first matching action node, so other
                                    // categories and actions are not searched.
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * A null category is the end-of-batch signal: rows are added without notifying the view, and
     * this call fires one data-changed event for all of them.
     */
    void addCategory(String Category, ArrayList<LogAnalyzer.Entry> failedLices) {
        if (Category == null) {
            tableModel.fireTableDataChanged();
        } else {
            tableModel.addFirstColumn(Category, failedLices);
        }
    }
    //============================================================

    public class LogAnalyzerGraphicTableModel extends FcBaseTableModel {

        RowSorter rowSorter = setRowSorter();

        LogAnalyzerGraphicTableModel(LogAnalizerGraphicTable table) {
            super(table, true);
            this.table = table;
        }

        private void setupColumns() {
            final String[] colName = {
                "Event Category"
            };

            clearTable(); // Clear the table
            addColumns(colName);

            setupColumn(0, 230, String.class);
        }

        /**
         * Builds a row of the category name followed by each entry in list order; a null list
         * gives a row holding only the name.
         */
        private void addFirstColumn(String Category, ArrayList<LogAnalyzer.Entry> failedLices) {

            ArrayList tableRow = new ArrayList();

            tableRow.add(Category);
            if (failedLices != null) {
                for (LogAnalyzer.Entry lice : failedLices) {
                    tableRow.add(lice);
                }
            }


            addRow(new RowData(this, tableRow));
        }

       
    }
}
