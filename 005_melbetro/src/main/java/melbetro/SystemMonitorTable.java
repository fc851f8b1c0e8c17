package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Append-only log of monitor events, one row per update, scrolled to the newest row.
 */
public class SystemMonitorTable extends FcBaseDynamicTable {
	
	private SystemMonitorTableModel tableModel;

	
    /**
     * 
     * creates system monitor table
     * 
     */
     public SystemMonitorTable( boolean isActive ) {
		 	super();
			
			// create an instance of the table model class
			tableModel = new SystemMonitorTableModel(this);
	
			// associate the model to the table
			this.setModel(tableModel);
	
			// setup the columns
			tableModel.setupColumns();
	
     }
	
	void update(String type, int retVal, String msg) {
		tableModel.update(type, retVal, msg);
	}

	
	/*
	 * 
	 * custom table model to handle data
	 * 
	 */
	public class SystemMonitorTableModel extends FcBaseTableModel {
		
		FcBaseTableModel.RowSorter rowSorter = this.setRowSorter();
		
		SystemMonitorTableModel( SystemMonitorTable table ) {
		
			super(table, true);
			this.table = table;
		}
		
		private void setupColumns() {
	   	  
      		String [] columnNames = { "Date / Time", "Type", "Return Value", "Event Text or Error / Event Description" };
  	         
  		  	this.clearTable();
  		  	this.addColumns(columnNames);
  	        
  	        // set the width of the columns
            setupColumn(0, 120, String.class, SystemMonitorTable.this.dateTimeComparator);
            setupColumn(1, 100, String.class);
            setupColumn(2, 100, String.class);
            setupColumn(3, 350, String.class);
  	        
  	        // establish which columns has dynamic length
  		    autoSizeColumns.set(3,true);
	
		}

		/**
		 * The timestamp uses local time in SHORT date / MEDIUM time format. Return Value is stored
		 * as an Integer.
		 */
		void update(String type, int retVal, String msg) {
	
			ArrayList row = new ArrayList<Object>();
			
			Calendar currentTime = Calendar.getInstance();   
			row.add(DateFormat.getDateTimeInstance(DateFormat.SHORT,
           		DateFormat.MEDIUM).format(currentTime.getTime()));
			row.add(type);
			row.add(retVal);
			row.add(msg);
			
	    	this.addRow(new RowData(this, row));

	    	// The count is taken after the add, so the new row is at count - 1.
	    	int    lastRowInd 	= this.getRowCount();
	    	
	    	// The change is fired before getCellRect so the view knows the new row when its
	    	// rectangle is computed.
	    	this.fireTableDataChanged();
	    	
	    	// make the table scroll to see the added data
	    	Rectangle viewRect = 
	    			SystemMonitorTable.this.getCellRect(lastRowInd-1, 0, true);
	    	
	    	SystemMonitorTable.this.scrollRectToVisible(viewRect);
	    	
	    }
		
 	}

}
