/*
 * Shows a numbered list of server counters in a six-column Swing table, fills it from a
 * ServerCounters set, refreshes its two value columns and lets the user copy selected counters, or
 * whole categories, into the main view's favourites. updateRows stores the counter set in a shared
 * field and rebuilds the rows, and update later rewrites only the value columns in list order. The
 * tooltip adapter and the popup actions both look counters up through that stored field by the
 * name in column 1, so they depend on updateRows having run first. The nested model defines the
 * columns, their widths and their alignment.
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

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SystemSnapshotTable extends FcBaseDynamicTable {

	/**
	 * Created at field initialisation so that the constructor can hand it to setModel and set up
	 * its columns before anything else touches the table.
	 */
	private SystemSnapshotTableModel tableModel = new SystemSnapshotTableModel(this);

	protected boolean inError;
	private ServerCounters counters;

    public SystemSnapshotTable(boolean active) {
        setModel(tableModel);
        tableModel.setupColumns();
        
        FcBaseTableModel.RowSorter rowSorter=tableModel.setRowSorter();
        // Column 0 holds Integer sequence numbers, so it needs a numeric comparator to sort 2
        // before 10; sorting is limited at column 3, the last descriptive column.
        rowSorter.setComparator(0, intComparator);
        rowSorter.setLastSortableColumn(3);
               
		popupMenu = new JPopupMenu();
		JMenuItem menuCopy = new JMenuItem("Add Selected To Favorites");
		// Mode 1 adds only the selected counters, while mode 2 adds every counter sharing a
		// category with a selected one.
		menuCopy.addActionListener(new PopupActions(1));
		popupMenu.add(menuCopy);
		menuCopy = new JMenuItem("Add Selected Categories To Favorites");
		menuCopy.addActionListener(new PopupActions(2));
		popupMenu.add(menuCopy);
		
		// Tooltip
        addMouseMotionListener(new TTMouseAdapter());
        
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }   
    
    public class TTMouseAdapter extends MouseMotionAdapter {
        // Update the tooltip for the cell under the mouse pointer.
        @Override
        public void mouseMoved(MouseEvent e) {
                JTable thisTable = (JTable)e.getSource();
                int row;
                int col;

                // See if the mouse pointer is over the table.
                row = thisTable.rowAtPoint(e.getPoint());
                col = thisTable.columnAtPoint(e.getPoint());

                // Reset on every move, so a tooltip shows only while the pointer stays over a
                // value cell whose counter matches one of the cases below.
                showTooltip = false;

                if (col == 4)
                {
                	if (counters != null)
					{
						// Column 1 holds the counter name, which is the key for the lookup in the
						// stored counter set.
						String counterNumber=getValueAt(row, 1).toString();
						Counter ctr=counters.getCounter(counterNumber);
                    					
						//Check if it is the server version and decode it
						if (ctr.getName().equals("scti_svvr"))
						{
							showTooltip = true;
							toolTipText = decodeServerVersion(ctr.getValue());
						}

						// Check if it is an elapsed time
						if (ctr.getFormat() == ServerCounters.FORMAT.ELAP_TIME_DAY)
						{
							showTooltip = true;
							toolTipText = "Days - HH "+timeSep+" MM "+timeSep+" SS";
						}
						else if (ctr.getFormat() == ServerCounters.FORMAT.ELAP_TIME_SEC)
						{
							showTooltip = true;
							toolTipText = "HH "+timeSep+" MM "+timeSep+" SS "+decSep+" mS";
						}
						else if (ctr.getFormat() == ServerCounters.FORMAT.ELAP_TIME_MSEC)
						{
							showTooltip = true;
							toolTipText = "mS "+decSep+" uS";
						}

						//Force the table to repaint and display it
						thisTable.repaint();
					}
                }
        }
    }

    /****************************************************************/
    /* DecodeServerVersion																			*/
    /****************************************************************/	
	private String decodeServerVersion(Double flags)
	{
		String text = "";
		String txtFlags = "<html>";
		// The value arrives as a Double and is truncated to a long so that bits can be tested;
		// each set bit from 0x40 to 0x4000 adds one line, so 0xC0 yields HUGEFILE then SUMCHK, and
		// bits below 0x40 are ignored. With no flags set, only the header is returned. The HTML
		// wrapper lets Swing render the line breaks.
		long ifFlags = flags.longValue();

		txtFlags += "Active Flags : <br><br>";
		
   	if ((ifFlags&0x40L)!=0)
		{
  			txtFlags += "HUGEFILE"+"<br>";
		}

		if ((ifFlags&0x80L)!=0)
		{
  			txtFlags += "SUMCHK"+"<br>";
		}

		if ((ifFlags&0x100L)!=0)
		{
  			txtFlags += "LOWL_CRC"+"<br>";
		}

		if ((ifFlags&0x200L)!=0)
		{
  			txtFlags += "MB_FILNAM"+"<br>";
		}

		if ((ifFlags&0x400L)!=0)
		{
  			txtFlags += "ALTFILDEF"+"<br>";
		}

		if ((ifFlags&0x800L)!=0)
		{
  			txtFlags += "DEAD_CLI"+"<br>";
		}

		if ((ifFlags&0x1000L)!=0)
		{
  			txtFlags += "UNIFRMAT"+"<br>";
		}

		if ((ifFlags&0x2000L)!=0)
		{
  			txtFlags += "MEMFILE"+"<br>";
		}

		if ((ifFlags&0x4000L)!=0)
		{
  			txtFlags += "XTDHDR"+"<br>";
		}

		text = txtFlags;

		return text;    	
	}

    /****************************************************************/
    /* getModel																											*/
    /****************************************************************/	
	@Override
	public SystemSnapshotTableModel getModel() 
	{
		return tableModel;
	}

    /****************************************************************/
    /* clearRows																										*/
    /****************************************************************/	
	public void clearRows()
	{
		// Only the Value and Value / Sec. cells are blanked, so the descriptive columns stay in
		// place for the next update.
		int rowCount = getRowCount();
		
		for (int i=0; i<rowCount; i++)
		{
			setValueAt("", i, 4);
			setValueAt("", i, 5);
		}
	}
	
    /****************************************************************/
    /* update																											*/
    /****************************************************************/	
	void update(ArrayList<Counter> counters)
	{
		// Counters are matched to rows purely by list position, and any counters beyond the
		// current row count are skipped.
		int rowPos = 0;
		
		for (Counter ctr : counters) 
		{
			if (rowPos<getRowCount()) 
			{
				// Converted to a view index because JTable.setValueAt takes view coordinates,
				// which differ from model order once the table is sorted.
				final int viewRow = convertRowIndexToView(rowPos);
				setValueAt(ctr.getFormattedValue(), viewRow, 4);
				setValueAt(ctr.getFormattedValuePerSecond(), viewRow, 5);
				rowPos++;
			}
		}
	}
	
    /****************************************************************/
    /* updateRows																										*/
    /****************************************************************/	
	public void updateRows(ServerCounters cntrs)
	{
		// Kept so that later tooltip and popup lookups resolve names against this same set.
		counters = cntrs;

		// Rows are rebuilt from scratch, so a repeated call never leaves duplicate rows.
		clearTable();
		
		//Add all the counters
		addRows(counters);
	}

    /****************************************************************/
    /* addRows																											*/
    /****************************************************************/	
	public void addRows(ServerCounters cntrs)
	{
		// Numbering starts at 1 and fills the Number column.
		Integer counterCount = 1;

		// Add the results to the table
		for (Counter counter : (ArrayList<Counter>) (ArrayList) cntrs.counters) 
		{
			ArrayList<Object> rowData = new ArrayList<>();

			// Add the fields
			rowData.add(counterCount);
			rowData.add(counter.getName());
			// The category's description is found by using its enum ordinal as an index into the
			// static categories list.
			rowData.add(((Category) ServerCounters.categories.get(counter.getCategory().ordinal())).description);
			rowData.add(counter.getDescription());
			// Placeholder values that stay until update writes the formatted ones.
			rowData.add("0");
			rowData.add("0");

			//Add the row
			tableModel.addRow(rowData);

			counterCount++;
		}
		
    // A single change notification is fired after all rows are added, not one per row.
    tableModel.fireTableDataChanged();
	}
	
	class PopupActions implements ActionListener 
	{
		int mode;
		
		public PopupActions(int mode)
		{
			this.mode = mode;
		}
		
		@Override public void actionPerformed(ActionEvent e) 
		{
			String text;

			int [] selRows = getSelectedRows();

			MelbeTroView mainView = (MelbeTroView) MelbeTroApp.getApplication().getMainView();
			
			if (mode==1)
			{
				for (int rowIdx : selRows)
				{
					rowIdx = convertRowIndexToView(rowIdx);
					text = getValueAt(rowIdx, 1).toString();

					Counter ctr=counters.getCounter(text);
					
					
					// The contains check stops the same counter from being added to the favourites
					// twice.
					if (!mainView.favoriteCounters.contains(ctr))
					{
						mainView.favoriteCounters.add(ctr);
					}
				}
			}
			else if (mode==2)
			{
				for (int rowIdx : selRows)
				{
					rowIdx = convertRowIndexToView(rowIdx);
					text = getValueAt(rowIdx, 1).toString();

					Counter selCounter = counters.getCounter(text);
					
					// The whole counter set is scanned for each selected row, and the contains
					// check absorbs repeats when several selected rows share a category.
					for (Counter ctr : (ArrayList<Counter>) (ArrayList) counters.counters)
					{										
						if (ctr.getCategory() == selCounter.getCategory())
						{							
							if (!mainView.favoriteCounters.contains(ctr))
							{
								mainView.favoriteCounters.add(ctr);
							}
						}
					}
				}
			}

			// The favourites view is rebuilt once, after all additions.
			mainView.setupFavorites();
		}
	}

	public class SystemSnapshotTableModel extends FcBaseTableModel 
	{
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		
		SystemSnapshotTableModel(SystemSnapshotTable table)
		{
			super(table, true);
			this.table=table;
		}

	  //**********************************************************************************************
		//	setupColumns
		//**********************************************************************************************
		private void setupColumns()
		{
			// Indices 4 and 5 are the value columns that update, clearRows and the tooltip address
			// by number.
			String[] columnNames = new String[] {"Number", "Member", "Category", "Description", "Value", "Value / Sec."};
			
			clearTable();
			addColumns(columnNames);
						
			table.getColumnModel().getColumn(0).setPreferredWidth(75);
			table.getColumnModel().getColumn(1).setPreferredWidth(75);
			table.getColumnModel().getColumn(2).setPreferredWidth(100);
			table.getColumnModel().getColumn(3).setPreferredWidth(180);
			table.getColumnModel().getColumn(4).setPreferredWidth(175);		
			table.getColumnModel().getColumn(5).setPreferredWidth(100);

			// The Value column is auto-sized, the Number column is centred and both value columns
			// are right-aligned.
			autoSizeColumns.set(4, true);
			columnsAlignement.set(0, JLabel.CENTER);
			columnsAlignement.set(4, JLabel.RIGHT);
			columnsAlignement.set(5, JLabel.RIGHT);
		}

		/****************************************************************/
		/* addRow																											*/
		/****************************************************************/	
		public void addRow(ArrayList<Object>rowData)
		{
			  // Wraps the raw list in the base model's row type, tied to this model.
			  addRow(new FcBaseTableModel.RowData(this,rowData));
		}
	}
}
