/*
 * Shows server counters as a sortable six-column table. updateRows keeps the ServerCounters and
 * rebuilds one row per counter with a 1-based number, name, category, description and "0"
 * placeholders. update then writes formatted values and per-second values into columns 4 and 5 by
 * position, and clearRows blanks them. Moving the mouse over the Value column looks up the row's
 * counter by name and sets a tooltip that describes the elapsed-time layout.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.ServerCounters.Category;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class FileSnapshotTable extends FcBaseDynamicTable {
	private FileSnapshotTableModel tableModel = new FileSnapshotTableModel(this);
	protected boolean inError;
	private ServerCounters counters;
	
	public FileSnapshotTable(boolean isTabItem)	{
		setModel(tableModel);		
		tableModel.setupColumns();	
		// Column 0 holds Integer row numbers, so it uses intComparator from the base table.
		FcBaseTableModel.RowSorter rowSorter = tableModel.setRowSorter();
		rowSorter.setComparator(0, intComparator);
		rowSorter.setLastSortableColumn(3);
		addMouseMotionListener(new TTMouseAdapter());
	}
	
	public class TTMouseAdapter extends MouseMotionAdapter 
	{
		public void mouseMoved(MouseEvent e) {
			JTable table = (JTable)e.getSource();
			int row = table.rowAtPoint(e.getPoint());
			int column = table.columnAtPoint(e.getPoint());
			// Reset on every move, so the tooltip disappears outside column 4 and over counters
			// with other formats. The lookup is skipped while counters is still null, which it is
			// until updateRows runs.
			showTooltip = false;
						
			if (column == 4 && counters!= null)
			{
				// Reads the name in view coordinates, so it matches the hovered row even after
				// sorting.
				String value = getValueAt(row, 1).toString();
				Counter counter = counters.getCounter(value);
				
				if (counter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_DAY)
				{
					showTooltip = true;
					toolTipText = "Days - HH " + timeSep + " MM " + timeSep + " SS";
				}
				else if (counter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_SEC)
				{
					showTooltip = true;
					toolTipText = "HH " + timeSep + " MM " + timeSep + " SS " 
							+ decSep + " mS";					
				}
				else if (counter.getFormat() == ServerCounters.FORMAT.ELAP_TIME_MSEC)
				{
					showTooltip = true;
					toolTipText = "mS " + decSep + " uS";					
				}
				
				table.repaint();
			}
		}
	}
	
	public void clearRows()	{
		int rows = getRowCount();
		
		for(int row = 0; row < rows; row++) {
			this.setValueAt("", row, 4);
			this.setValueAt("", row, 5);
		}
	}
	
	/**
	 * Counters are matched to rows by list position only, so the list must follow the order used
	 * in addRows; counters beyond the row count are skipped.
	 */
	void update(ArrayList<Counter> counters) {
		int row  = 0;
		
		for (Counter c : counters) {
			if (row < getRowCount()) {
				String str = "";

				// Converts the model row to its view index because the table's setValueAt takes
				// view coordinates; without this, values land on the wrong rows once the table is
				// sorted.
				int viewRow = convertRowIndexToView(row);
				str = c.getFormattedValue();
				setValueAt(str, viewRow, 4);

				str = c.getFormattedValuePerSecond();
				setValueAt(str, viewRow, 5);
				
				row++;
			}
		}
	}
	
	public void updateRows(ServerCounters counters) {
		this.counters = counters;	
		this.clearTable();
		addRows(counters);
	}
	
	public void addRows(ServerCounters counters) {
		int row = 1;
		
		// Unchecked cast of the raw counters list.
		for (Counter c : (ArrayList<Counter>) (ArrayList) counters.counters) {
			ArrayList<Object> data = new ArrayList<Object>();
			
			data.add(row);
			data.add(c.getName());			
			// Looks up the category by enum ordinal, so the categories list must be indexed in the
			// same order as the enum.
			data.add(((Category) ServerCounters.categories.get(c.getCategory().ordinal())).description);
			data.add(c.getDescription());			
			data.add("0");
			data.add("0");
			
			tableModel.addRow(data);
			row++;
		} 
		
		// Sends one change notification after all rows are added.
		tableModel.fireTableDataChanged();
	}
	
	public class FileSnapshotTableModel extends FcBaseTableModel {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

		FileSnapshotTableModel(FileSnapshotTable table)	{
			super(table, true);
			this.table = table;
		}
		
		private void setupColumns()	{	
			String[] columns = {"Number", "Member", "Category", "Description", "Value", "Value / Sec."};
			clearTable();	
			addColumns(columns);
			
			table.getColumnModel().getColumn(0).setPreferredWidth(75);
			table.getColumnModel().getColumn(1).setPreferredWidth(75);
			table.getColumnModel().getColumn(2).setPreferredWidth(100);
			table.getColumnModel().getColumn(3).setPreferredWidth(180);
			table.getColumnModel().getColumn(4).setPreferredWidth(175);
			table.getColumnModel().getColumn(5).setPreferredWidth(130);

			autoSizeColumns.set(4, true);
			columnsAlignement.set(0, SwingConstants.CENTER);				
			columnsAlignement.set(4, SwingConstants.RIGHT);
			columnsAlignement.set(5, SwingConstants.RIGHT);  
		}

		public void addRow(ArrayList<Object> rowValues) {
			addRow(new RowData(this, rowValues));	
		}
	}
}
