/*
 * Lists the server's configuration counters in a five-column table whose last column is the value.
 * updateRows stores the counters and rebuilds one row per counter with createNewRow, leaving the
 * value empty. update then fills the value column by position, and clearRows blanks it again.
 * Moving the mouse over the Description column shows that cell's full text as a tooltip, since the
 * column has a width cap.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class SysConfigTable extends FcBaseDynamicTable {
	
	 // create an instance of the table model class
	private SysConfigTableModel tableModel;
	/**
	 * Assigned by updateRows.
	 */
	private ServerCounters counters;
	protected boolean inError;
	double feachk = 0;
	
    /** 
     * creates table 
     * 
     */
     public SysConfigTable( boolean isActive ) {
		 	super();
	
			// create an instance of the table model class
			tableModel = new SysConfigTableModel(this);
	
			// associate the model to the table
			this.setModel(tableModel);
	
			// setup the columns
			tableModel.setupColumns();
	
			// create the sorter
			FcBaseTableModel.RowSorter sorter = tableModel.setRowSorter();
			
			// set what comparator to use for the numeric columns
			sorter.setComparator(0, intComparator);
			
			// set what columns cannot be sorted
			sorter.setLastSortableColumn(3);
			
			// Drives the description tooltip through the inherited showTooltip and toolTipText
			// fields.
			this.addMouseMotionListener(new TTMouseAdapter());
     }
     
     public class TTMouseAdapter extends MouseMotionAdapter {
			@Override
			public void mouseMoved(MouseEvent e) {
				
				JTable activeTable = (JTable) e.getSource(); 
				int rowIndex = activeTable.rowAtPoint(e.getPoint());
				// rowAtPoint returns -1 below the last row. In that case the tooltip state is left
				// as it was, but the table is still repainted.
				if (rowIndex >= 0 && rowIndex < activeTable.getRowCount()) {
					int columnIndex = activeTable.columnAtPoint(e.getPoint());
					
					// Column 3 is capped at 500 pixels wide, so the tooltip carries any text the
					// cell cuts off.
					if (columnIndex == 3) {
						showTooltip = true;
						toolTipText = getValueAt(rowIndex, 3).toString();
					} else {
						showTooltip = false;
					}
				}
				
				activeTable.repaint();
			}
		}

     private String decodeFeaChk(Double fea)	{		
   	  long myVal = fea.longValue();
    
   	  String msg = "<html>Active Flags : <br><br>";
   	  
   	  if ((myVal & 0x0001)!=0 ) msg += "plusName ( +name in PRM/TMPIIDXX )" + "<br>";  
   	  if ((myVal & 0x0002)!=0 ) msg += "hugeFile ( huge file support )" + "<br>"; 
   	  if ((myVal & 0x0004)!=0 ) msg += "closeInTran ( close file in tran support )" + "<br>"; 
   	  if ((myVal & 0x0008)!=0 ) msg += "encryption ( encryption support )" + "<br>"; 
   	  if ((myVal & 0x0010)!=0 ) msg += "flexFile ( flex file limit support )" + "<br>";
   	  if ((myVal & 0x0020)!=0 ) msg += "uniqFile ( unique file system support )" + "<br>";
   	  if ((myVal & 0x0040)!=0 ) msg += "diskFull ( disk full system support )" + "<br>";
   	  if ((myVal & 0x0080)!=0 ) msg += "xtdCmp ( extended key compression )" + "<br>";
   	  if ((myVal & 0x0100)!=0 ) msg += "6BT ( extended 6-byte tran# )" + "<br>";
   	  if ((myVal & 0x0200)!=0 ) msg += "oldBCD ( old BCD compatibility )" + "<br>";
   	  if ((myVal & 0x0400)!=0 ) msg += "eventLogVer2 ( adv event log )" + "<br>";
   	  if ((myVal & 0x0800)!=0 ) msg += "chkPntLst ( adj chkpnt list counters )" + "<br>";
   	  if ((myVal & 0x1000)!=0 ) msg += "noFlushDel ( suppress flush on delete )" + "<br>";
   	  if ((myVal & 0x2000)!=0 ) msg += "zeroRecbyt ( zero RECBYT support )" + "<br>";
   	  if ((myVal & 0x4000)!=0 ) msg += "sysView ( system view log )" + "<br>";
    	 
   	  if ((myVal & 0x00010000)!=0 ) msg += "encrypTCPIP ( encrypt TCPIP )" + "<br>";
   	  if ((myVal & 0x00020000)!=0 ) msg += "lowlCRC ( comm low level CRC )" + "<br>"; 
   	  if ((myVal & 0x00040000)!=0 ) msg += "commSUMCHK ( comm sum check )" + "<br>"; 
   	  if ((myVal & 0x00080000)!=0 ) msg += "pag64K ( 64K page size supported )" + "<br>"; 
   	  if ((myVal & 0x00100000)!=0 ) msg += "readShare ( read-only for shared file )" + "<br>"; 
   	  if ((myVal & 0x00200000)!=0 ) msg += "splCache ( dedicated cache support )" + "<br>"; 
   	  if ((myVal & 0x00400000)!=0 ) msg += "priCache ( cache priming support )" + "<br>";
   	  if ((myVal & 0x00800000)!=0 ) msg += "noCache ( no cache data file list )" + "<br>";
   	  if ((myVal & 0x01000000)!=0 ) msg += "noFlush ( skip flush on close )" + "<br>";
   	  if ((myVal & 0x02000000)!=0 ) msg += "fpgCache ( data cache FPUTFGET )" + "<br>";
   	  if ((myVal & 0x04000000)!=0 ) msg += "dataFilter ( data filters )" + "<br>";
   	  if ((myVal & 0x08000000)!=0 ) msg += "depRename ( TRANDEP rename support )" + "<br>";
   	  if ((myVal & 0x10000000)!=0 ) msg += "channels ( flexible I/O channels )" + "<br>";
   	  if ((myVal & 0x20000000)!=0 ) msg += "algnchnl ( aligned IO channels )" + "<br>";
   	  
   	  return msg;
   	  
    } 
     
    @Override
	public SysConfigTableModel getModel(){
	     return tableModel;
     }
	
	/**
	 * Blanks only the Value column; the rows stay in place.
	 */
	public void clearRows()	{
		int count = this.getRowCount();
		for (int i=0;i<count;i++) {
			this.setValueAt("", i, 4);
		}
	}
	
    public void updateRows(ServerCounters counters) {
    	
    	this.counters = counters;
 
    
    	this.clearTable();
    	
    	// i starts at 0 and createNewRow adds 1, so the Number column counts 1, 2, 3 in counter
    	// order.
    	int i = 0;
    	for( Counter s : counters.counters) {

    		tableModel.addRow(createNewRow(s, i++));	
    	}
       	  	
    	// Fired once after all rows are added.
    	tableModel.fireTableDataChanged();
     }
      
     void update( ArrayList<Counter> values ) {
    	
 		// each row, in order, gets the value of the counter at the same position in values (column 4)
 	  	int row = 0;
 	  	int rowView = 0;
 	  
 	    for (Counter s : values) {
 	    	if( row < this.getRowCount() ) {
 	    	    // The position is converted to a view row so the value reaches model row n even
 	    	    // when the table is sorted. Values beyond the row count are dropped.
 	    	    rowView = this.convertRowIndexToView(row); 
 	    		this.setValueAt(s.getFormattedValue(), rowView, 4);
 	    		row++;
 	    	}
 	    }
    }
    
     
    /**
     * The value cell starts as null and is filled only by update. The category text comes from the
     * counter's own description.
     */
    public ArrayList<Object> createNewRow(Counter c, int i) {
     
        	ArrayList<Object> row = new ArrayList<Object>();

        	row.add(i+1);
        	row.add ( c.getName());
         row.add( c.getCategoryDescription());
        	row.add( c.getDescription());
        	// Fifth entry so the row matches the five columns set up in setupColumns.
        	row.add(null);
        
        	return row;
    }

     
	/*
	 *
	 * 
	 * Table RowSorter
	 *     
	 */
	public class RowSorter extends TableRowSorter<SysConfigTableModel> {
    	 
    	 RowSorter() {
    		 super(tableModel);
    		 setComparator(0, intComparator);
     }
    	 
    	 
       @Override
       public boolean isSortable(int column) {
    	   if ( column > 3 ) {
    		   return false;
    	   }
    	   return true;
       }
     }

	/*
	 * 
	 * custom table model to handle data
	 * 
	 */
	public class SysConfigTableModel extends FcBaseTableModel {
		
		SysConfigTableModel( SysConfigTable table ) {
		
			super(table, true);
			// Keeps this table as the model's table, which setupColumns uses to size the columns.
			this.table = table;
		}
		
		/**
         * create columns for the table
         */
        public void setupColumns() {
	   	  
       		// Columns 0 to 4 line up with the five entries createNewRow adds to each row.
       		String [] columnNames = { "Number", "Member", "Category", "Description", "Value" };
   	         
   		  	this.clearTable();
   		  	this.addColumns(columnNames);
   	        
   	         // set the width of the columns
   		    table.getColumnModel().getColumn(0).setPreferredWidth(50);
   		    table.getColumnModel().getColumn(1).setPreferredWidth(150);
   		    table.getColumnModel().getColumn(2).setPreferredWidth(150);
   		    TableColumn column = table.getColumnModel().getColumn(3);
   		    column.setPreferredWidth(500);
   		    // Setting both preferred and maximum width holds the description at 500 pixels however
   		    // the table is resized.
   		    column.setMaxWidth(500);
   		    table.getColumnModel().getColumn(4).setPreferredWidth(150);
   		  
   	        // establish which columns has dynamic length
   		    autoSizeColumns.set(4,true);
  	        
   	        // establish the default alignment for each column
           columnsAlignement.set(0, SwingConstants.CENTER); 
           columnsAlignement.set(4, SwingConstants.RIGHT);
  	
		}
        
        public void addRow(ArrayList<Object> rec) {
    		this.addRow( new RowData(this, rec));
    	}
 	} 
}
