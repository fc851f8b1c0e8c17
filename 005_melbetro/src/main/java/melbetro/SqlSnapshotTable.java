/*
 * Shows one row per server counter in a six-column table: number, name, category, description,
 * value and value per second. updateRows stores the ServerCounters and rebuilds every row from its
 * counters list. update then refreshes the two value columns by position from a list of counters,
 * and clearRows blanks them. Both the tooltip handler and the popup actions look up a row's
 * Counter by the name in column 1 through the stored counters. The tooltip handler skips this
 * while updateRows has not yet run.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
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

public class SqlSnapshotTable extends FcBaseDynamicTable {
	
	private SqlSnapshotTableModel tableModel;
	protected boolean inError;
	/**
	 * Assigned only by updateRows; while it is null, the column 4 tooltips are skipped.
	 */
	private ServerCounters counters;
	
    /**
     * 
     * SqlSnapshotTable - Table of SQL counters
     * 
     */
    public SqlSnapshotTable(boolean active) {
		super();

		tableModel = new SqlSnapshotTableModel(this);

		this.setModel(tableModel);

		// Runs after setModel because setupColumns adds the columns to this model and then sizes
		// them through the table's column model.
		tableModel.setupColumns();

		FcBaseTableModel.RowSorter sorter = tableModel.setRowSorter();
		// Column 0 holds Integer row numbers, so it needs a numeric comparator rather than text
		// order.
		sorter.setComparator(0, intComparator);
		// Column 3 is the last sortable one, so the value columns 4 and 5 are not sortable.
		sorter.setLastSortableColumn(3);

		// popupMenu is an inherited field; each item's PopupActions mode picks what is added to
		// favorites: 1 adds the selected counters, 2 adds their whole categories.
		popupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Add Selected To Favorites");
		menuItem.addActionListener(new PopupActions(1));
		popupMenu.add(menuItem);
		JMenuItem menuItem2 = new JMenuItem("Add Selected Categories To Favorites");
		menuItem2.addActionListener(new PopupActions(2));
		popupMenu.add(menuItem2);

		this.addMouseMotionListener(new TTMouseAdapter());
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public class TTMouseAdapter extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {

			 JTable activeTable = (JTable) e.getSource(); 
			 int rowIndex = activeTable.rowAtPoint(e.getPoint());
			 int columnIndex = activeTable.columnAtPoint(e.getPoint());
			 
			 // Reset on every move, so a tooltip is only shown while the pointer is over a cell
			 // that sets one below.
			 showTooltip = false;

			 // add special tooltips for counter values that need to be decoded
			 if (columnIndex == 4 && counters != null) {
				String myCounterName = getValueAt(rowIndex, 1).toString();
				Counter myCounter = counters.getCounter(myCounterName);

				// This counter gets the decoded flag list; the format checks below run afterwards
				// and replace that text if the counter also has an elapsed-time format.
				if (myCounter.getName().equals("scti_svvr")) {
					showTooltip = true;
					toolTipText = decodeServerVersion(myCounter.getValue());
				}
				
				// For elapsed-time formats the tooltip describes the layout of the displayed
				// value, using the inherited timeSep and decSep separators.
				if (myCounter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_DAY) {
					showTooltip = true;
					toolTipText = "Days - HH "+ timeSep + " MM "+ timeSep + " SS";
				} else if (myCounter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_SEC) {
					showTooltip = true;
					toolTipText = "HH "+ timeSep + " MM "+ timeSep + " SS "+ decSep + " mS";
				} else if (myCounter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_MSEC) {
					showTooltip = true;
					toolTipText = "mS "+ decSep + " uS";
				}
				
				// Repaints so the new showTooltip and toolTipText state takes effect.
				activeTable.repaint();
			 }
		}
	}
	
	/**
	 * Truncates the value to a long and tests single bits from 0x0040 up to 0x4000, adding one
	 * HTML line per set bit. For example, 192 (0x00C0) lists HUGEFILE and SUMCHK. Bits below
	 * 0x0040 are never reported.
	 */
	private String decodeServerVersion(Double serverVersion) {
		long myVal = serverVersion.longValue();
		String msg = "<html>Active Flags : <br><br>";
		
		// server feature flags
		if ((myVal & 0x0040)!=0) msg += "HUGEFILE"	+ "<br>";
		if ((myVal & 0x0080)!=0) msg += "SUMCHK"	+ "<br>";
		if ((myVal & 0x0100)!=0) msg += "LOWL_CRC"	+ "<br>";
		if ((myVal & 0x0200)!=0) msg += "MB_FILNAM"	+ "<br>";
		if ((myVal & 0x0400)!=0) msg += "ALTFILDEF"	+ "<br>";
		if ((myVal & 0x0800)!=0) msg += "DEAD_CLI"	+ "<br>";
		if ((myVal & 0x1000)!=0) msg += "UNIFRMAT"	+ "<br>";
		if ((myVal & 0x2000)!=0) msg += "MEMFILE"	+ "<br>";
		if ((myVal & 0x4000)!=0) msg += "XTDHDR"	+ "<br>";
		
		return msg;
	}
	
	/**
	 * Blanks only the Value and Value / Sec. cells of every row; the rows themselves and their
	 * first four columns stay.
	 */
	public void clearRows() {
		int count = this.getRowCount();
		for (int i = 0; i < count; i++) {
			this.setValueAt("", i, 4);
			this.setValueAt("", i, 5);
		}
	}

	/**
	 * Matches counters to rows by position: the nth counter goes to model row n, converted to its
	 * current view row, so values stay on the right counter after sorting. Counters beyond the row
	 * count are ignored. This assumes the list is in the same order as the counters addRows used.
	 */
	void update(ArrayList<Counter> sqlCounters) {
		int row = 0;
		int rowView;
		for (Counter s : sqlCounters) {
			if (row < this.getRowCount()) {
				rowView = this.convertRowIndexToView(row);
				this.setValueAt(s.getFormattedValue(), rowView, 4);
				this.setValueAt(s.getFormattedValuePerSecond(), rowView, 5);
				row++;
			}
		}
	}

	public void updateRows(ServerCounters counters) {
		// Stored before the rows are rebuilt, so the tooltip and popup handlers resolve names
		// against the same counter set the table shows.
		this.counters = counters;
		this.clearTable();
		this.addRows(counters);
	}

	public void addRows(ServerCounters sqlCounters) {
		// Row numbers start at 1, so with three counters column 0 reads 1, 2, 3.
		int rowNo = 1;
		for (Counter s : sqlCounters.counters) {
			ArrayList row = new ArrayList<Object>();
			row.add(rowNo);
			row.add(s.getName());
			// The category description is looked up by the enum ordinal, so
			// ServerCounters.categories must be indexed in ordinal order.
			row.add(ServerCounters.categories.get(s.getCategory().ordinal()).description);
			row.add(s.getDescription());
			// Both value columns start as "0" until the first update call.
			row.add("0");
			row.add("0");
			tableModel.addRow(row);
			rowNo++;
		}
		// Fired once after all rows are added instead of once per row.
		tableModel.fireTableDataChanged();
	}



    /*
	 * 
	 * Actions on right click on the table
	 * 
	 */
    class PopupActions implements ActionListener {
        int mode;

        public PopupActions(int Mode) {
            mode = Mode;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // Each selected row's counter is found by the name in column 1 of the stored counters.
            int[] selectedSystemTab1Rows = getSelectedRows();
            MelbeTroView app = (MelbeTroView) MelbeTroApp
                    .getApplication().getMainView();

            if (mode == 1) {

                for (int row : selectedSystemTab1Rows) {

                    Counter c;
                    int viewInd = convertRowIndexToView(row);
                    String selectedCounterName = getValueAt(viewInd,
                            1).toString();
                    c = counters.getCounter(selectedCounterName);

                    // only adds a counter if it's not already included
                    if (!app.favoriteCounters.contains(c)) {
                        app.favoriteCounters.add(c);
                    }

                }

            } else if (mode == 2) {

                for (int row : selectedSystemTab1Rows) {

                    Counter c;
                    int viewInd = convertRowIndexToView(row);
                    String selectedCounterName = getValueAt(viewInd,
                            1).toString();

                    c = counters.getCounter(selectedCounterName);

                    // iterate through all counters, add to favorites the ones that
                    // are in the same category
                    for (Counter s : counters.counters) {
                        // Category enums are compared by identity; together with the contains
                        // check, this means a category shared by several selected rows adds its
                        // counters only once.
                        if (s.getCategory() == c.getCategory()) {
                            if (!app.favoriteCounters.contains(s)) {
                                app.favoriteCounters.add(s);
                            }
                        }
                    }
                }
            }

            // Called after either mode, so the favorites view reflects the additions.
            app.setupFavorites();
        }

    }




    /*
	 * 
	 * Custom table model to handle SQL Monitoring Counters values
	 * 
	 */
    public class SqlSnapshotTableModel extends FcBaseTableModel {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.MEDIUM);

        SqlSnapshotTableModel(SqlSnapshotTable table) {
            super(table, true);
            this.table = table;
        }

        private void setupColumns() {
            String[] columnNames = { "Number", "Member", "Category",
                    "Description", "Value", "Value / Sec." };

            this.clearTable();
            this.addColumns(columnNames);

            table.getColumnModel().getColumn(0).setPreferredWidth(75);
            table.getColumnModel().getColumn(1).setPreferredWidth(75);
            table.getColumnModel().getColumn(2).setPreferredWidth(100);
            table.getColumnModel().getColumn(3).setPreferredWidth(180);
            table.getColumnModel().getColumn(4).setPreferredWidth(175);
            table.getColumnModel().getColumn(5).setPreferredWidth(100);

            // Column 4 is flagged to resize to its content, since formatted values vary in width.
            autoSizeColumns.set(4, true);

            columnsAlignement.set(0, SwingConstants.CENTER);
            columnsAlignement.set(4, SwingConstants.RIGHT);
            columnsAlignement.set(5, SwingConstants.RIGHT);

        }

        public void addRow(ArrayList<Object> rec) {
            this.addRow(new RowData(this, rec));
        }
    }


}
