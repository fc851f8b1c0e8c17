/*
 * Shows one row per server counter, with its number, name, category, description, value and
 * per-second value. Calls must come in order: updateRows stores the ServerCounters and rebuilds
 * the rows, and update then writes fresh formatted values into the two value columns. The stored
 * counters are shared with the right-click popup and with the mouse-motion tooltip, which both
 * look counters up by the name in column 1. The popup adds chosen counters, or whole categories,
 * to the main view's favorites list.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.ServerCounters.Category;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class UserSnapshotTable extends FcBaseDynamicTable {

    private UserSnapshotTableModel tableModel;
    protected boolean inError;
    /**
     * Set only by updateRows and null before it; the tooltip handler checks for null, but the
     * popup actions read it directly.
     */
    private ServerCounters counters;

    /**
     * One listener per popup item, with mode telling which: 1 adds only the selected counters, 2
     * adds every counter sharing a category with any selected one.
     */
    class PopupActions implements ActionListener {

        int mode;

        public PopupActions(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // selected rows are model indices, getValueAt expects view indices
            int[] rows = getSelectedRows();
            // favoriteCounters belongs to the main view, so additions here change the list that
            // setupFavorites shows.
            MelbeTroView view = (MelbeTroView) MelbeTroApp.getApplication().getMainView();
            switch (mode) {
                case 1:
                    // Each selected row's name in column 1 is resolved to its Counter, which is
                    // added unless it is already in the list.
                    for (int row : rows) {
                        String counterName = getValueAt(convertRowIndexToView(row), 1).toString();
                        Counter counter = counters.getCounter(counterName);
                        if (view.favoriteCounters.contains(counter) == false) {
                            view.favoriteCounters.add(counter);
                        }
                    }
                    break;
                case 2:
                    for (int row : rows) {
                        String counterName = getValueAt(convertRowIndexToView(row), 1).toString();
                        Counter counter = counters.getCounter(counterName);
                        // Categories are compared by identity, and the contains check stops
                        // repeats, so two selected counters from one category add that category's
                        // members once.
                        for (Counter memberCounter : (ArrayList<Counter>) (ArrayList) counters.counters) {
                            if (memberCounter.getCategory() == counter.getCategory()) {
                                if (view.favoriteCounters.contains(memberCounter) == false) {
                                    view.favoriteCounters.add(memberCounter);
                                }
                            }
                        }
                    }
                    break;
            }
            // Runs after either mode, even when nothing new was added.
            view.setupFavorites();
        }
    }

    public UserSnapshotTable(boolean supportsRightClickSelect) {
        super();
        // The model is set on the table before setupColumns, because setupColumns sets widths
        // through this table's column model.
        tableModel = new UserSnapshotTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
        FcBaseTableModel.RowSorter sorter = tableModel.setRowSorter();
        // Column 0 holds the Integer row number built in addRows, so it gets the integer
        // comparator.
        sorter.setComparator(0, intComparator);
        sorter.setLastSortableColumn(3);
        popupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Add Selected To Favorites");
        menuItem.addActionListener(new PopupActions(1));
        popupMenu.add(menuItem);
        menuItem = new JMenuItem("Add Selected Categories To Favorites");
        menuItem.addActionListener(new PopupActions(2));
        popupMenu.add(menuItem);
        // Tooltips follow mouse movement, so the value column's format hint changes as the pointer
        // moves between rows.
        addMouseMotionListener(new TTMouseAdapter());
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public class TTMouseAdapter extends MouseMotionAdapter {

        @Override
        public void mouseMoved(MouseEvent e) {
            JTable table = ((JTable) e.getSource());
            int mouseRow = table.rowAtPoint(e.getPoint());
            int mouseCol = table.columnAtPoint(e.getPoint());
            // Cleared on every move, so the hint goes away once the pointer leaves column 4 or
            // reaches a counter without an elapsed-time format.
            showTooltip = false;
            if ((mouseCol == 4) && (counters != null)) {
                String counterName = getValueAt(mouseRow, 1).toString();
                Counter counter = counters.getCounter(counterName);
                // Only the three elapsed-time formats get a hint, which spells out the layout of
                // the value using the time and decimal separators.
                if (counter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_DAY) {
                    showTooltip = true;
                    toolTipText = "Days - HH " + timeSep + " MM " + timeSep + " SS";
                } else if (counter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_SEC) {
                    showTooltip = true;
                    toolTipText = "HH " + timeSep + " MM " + timeSep + " SS " + decSep + " mS";
                } else if (counter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_MSEC) {
                    showTooltip = true;
                    toolTipText = "mS " + decSep + " uS";
                }
                // Repaints so the changed tooltip state is picked up right away.
                table.repaint();
            }
        }
    }

    public class UserSnapshotTableModel extends FcBaseTableModel {

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

        UserSnapshotTableModel(UserSnapshotTable table) {
            super(table, true);
            this.table = table;
        }

        private void setupColumns() {
            String[] columnNames = {"Number", "Member", "Category", "Description", "Value", "Value / Sec."};
            clearTable();
            addColumns(columnNames);
            // Column 0 holds the row number and is centred; the two value columns are
            // right-aligned below.
            columnsAlignement.set(0, SwingConstants.CENTER);
            table.getColumnModel().getColumn(0).setPreferredWidth(75);
            table.getColumnModel().getColumn(1).setPreferredWidth(75);
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(3).setPreferredWidth(180);
            table.getColumnModel().getColumn(4).setPreferredWidth(175);
            table.getColumnModel().getColumn(5).setPreferredWidth(130);
            // Only the Value column, index 4, is marked for auto-sizing.
            autoSizeColumns.set(4, Boolean.TRUE);
            columnsAlignement.set(0, SwingConstants.CENTER);
            columnsAlignement.set(4, SwingConstants.RIGHT);
            columnsAlignement.set(5, SwingConstants.RIGHT);
        }

        public void addRow(ArrayList<Object> data) {
            // Wraps the six-value list in the base model's row type before adding it.
            FcBaseTableModel.RowData rd = new FcBaseTableModel.RowData(this, data);
            addRow(rd);
        }
    }

    /**
     * Blanks only the Value and Value / Sec. cells; the rows and their name columns stay.
     */
    public void clearRows() {
        int row = getRowCount();
        for (int i = 0; i < row; i++) {
            setValueAt("", i, 4);
            setValueAt("", i, 5);
        }
    }

    /**
     * Pairs counters with rows by position: the first counter fills model row 0, the next row 1,
     * and so on, each mapped to its view row through the sorter. With 3 rows and 5 counters, the
     * last 2 counters are skipped because row stops at 3.
     */
    void update(ArrayList<Counter> counters) {
        int row = 0;
        for (Counter counter : counters) {
            if (row < getRowCount()) {
                int rowI = convertRowIndexToView(row);
                setValueAt(counter.getFormattedValue(), rowI, 4);
                setValueAt(counter.getFormattedValuePerSecond(), rowI, 5);
                row++;
            }
        }
    }

    /**
     * Keeps the counters for the popup and tooltip, then rebuilds the rows from scratch.
     */
    public void updateRows(ServerCounters counters) {
        this.counters = counters;
        clearTable();
        addRows(counters);
    }

    public void addRows(ServerCounters counters) {
        int number = 1;
        // Numbers start at 1, so the first counter's row shows 1, the second 2.
        for (Counter member : (ArrayList<Counter>) (ArrayList) counters.counters) {
            ArrayList<Object> rowData = new ArrayList<Object>();
            rowData.add(number);
            rowData.add(member.getName());
            // The category text comes from the shared categories list, indexed by the ordinal of
            // the counter's category.
            rowData.add(((Category) ServerCounters.categories.get(member.getCategory().ordinal())).description);
            rowData.add(member.getDescription());
            // Both value columns start as "0" until update writes real values.
            rowData.add("0");
            rowData.add("0");
            tableModel.addRow(rowData);
            number++;
        }
        // Fired once after every row is added, not once per row.
        tableModel.fireTableDataChanged();
    }
}
