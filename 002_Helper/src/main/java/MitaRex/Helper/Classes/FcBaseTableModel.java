/*
 * Holds a Swing table's rows as RowData objects, each a list of CellData cells carrying a value
 * and an optional tag, and keeps per-column settings in parallel lists indexed by data column.
 * Columns flagged in hiddenColumns stay in the data but are left out of the grid: getColumnCount
 * counts only visible columns, and the cell accessors pass grid indexes through
 * getDataColumnNumber, while the Special variants take data indexes directly. Columns must be set
 * up first, through allocateArrays or an addColumns call, because the column lookups read those
 * lists. The inner RowSorter, installed by setRowSorter, hides rows whose visible flag is false
 * and limits sorting to a column range; setupColumn relies on it when given a comparator.
 */
package MitaRex.Helper.Classes;

import MitaRex.Helper.Renderers.FcNumberCellRenderer;
import MitaRex.Helper.Renderers.FcStringCellRenderer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Serves as its own TableModelListener: the constructor registers it, so every event the model
 * fires also reaches tableChanged.
 */
public class FcBaseTableModel extends AbstractTableModel implements TableModelListener {
  /**
   * Row storage in model order; clearTable swaps in a new list rather than emptying this one.
   */
  private ArrayList<RowData> data = new ArrayList<RowData>();  // actual data

  /**
   * Count of data columns including hidden ones; addColumn increments it, while
   * allocateArrays(int) and the addColumns calls reset it.
   */
  protected int numberOfColumns;
  public ArrayList<String> columnsName;
  protected ArrayList<Class> columnsClass;
  protected ArrayList<Integer> columnsType;
  protected ArrayList<Integer> columnsFlag;
  protected ArrayList<Integer> columnsAlignement;
  public  ArrayList<Integer> columnsMode;
  public  ArrayList<Integer> columnsScale;

  /**
   * Per-column flags set by setColumnDirty, indexed by data column.
   */
  public ArrayList<Boolean> dirtyColumns;
  protected ArrayList<Boolean> autoSizeColumns;
  protected ArrayList<Integer> columnsMaxWidth;
  protected ArrayList<Integer> columnsMinWidth;
  public ArrayList<Boolean> readOnlyColumns;
  /**
   * True marks a data column that stays in the data but is left out of the grid; it drives
   * getColumnCount and both column-number mappings.
   */
  public ArrayList<Boolean> hiddenColumns;



  protected int rowAutoSizeColumn=-1;
  protected boolean hasRowHeader=false;
  protected FcBaseDynamicTable table;
  public boolean suspendAutoSize=false;
  public boolean showNullAsEmpty=false;

  public boolean isReadOnly() {  return readOnly;  }
  public boolean isColumnReadOnly(int col) {  
      return (readOnlyColumns.get(col));
  }
  public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
  }

  private boolean readOnly;
  /**
   * Set by setColumnDirty and never cleared in this class; once it is true, rowChanged returns
   * false.
   */
  public boolean hasDirtyColumns;
  public boolean autoAddRows;
  /**
   * Null until setRowSorter runs.
   */
  private RowSorter sorter;

  /**
   * These are plain instance fields holding the codes 1 to 7, so each model carries its own copy
   * rather than sharing static constants.
   */
  public int HEX = 1;
  public int IMG = 2;
  public int TEXT = 3;
  public int BYTE = 4;
  public int LOAD = 5;
  public int SAVE = 6;
  public int NULL = 7;
  

  
  /**
   * Registers the model as a listener on itself, so tableChanged receives each event the model
   * fires.
   */
  protected FcBaseTableModel(FcBaseDynamicTable table, boolean readOnly) {
    this.readOnly = readOnly;
    this.table = table;
    this.addTableModelListener(this);
    
  }
  
  /**
   * Builds a RowSorter over this model, installs it on the table and keeps it for setupColumn's
   * comparators. The table must already be set when this runs.
   */
  public RowSorter setRowSorter() {
      sorter=new RowSorter(this);
      table.setRowSorter(sorter);
      return(sorter);
  }

    /**
     * Replaces every per-column list with a fresh empty one, discarding all earlier column
     * settings; numberOfColumns is left for the caller to set.
     */
    private void allocateArrays() {
        this.columnsName = new ArrayList<String>();
        this.columnsClass = new ArrayList<Class>();
        this.columnsType = new ArrayList<Integer>();
        this.columnsAlignement = new ArrayList<Integer>();
        this.columnsMode = new ArrayList<Integer>();
        this.columnsFlag = new ArrayList<Integer>();
        this.columnsScale = new ArrayList<Integer>();
        this.hiddenColumns = new ArrayList<Boolean>();

        this.autoSizeColumns = new ArrayList<Boolean>();
        this.columnsMinWidth = new ArrayList<Integer>();
        this.columnsMaxWidth = new ArrayList<Integer>();

        this.readOnlyColumns = new ArrayList<Boolean>();
        this.dirtyColumns = new ArrayList<Boolean>();
    }

  /**
   * Builds numberOfColumns columns with these defaults: empty name, String class, left alignment,
   * visible, editable, not dirty, no autosize, flag 0, and -1 for scale, type, mode and both width
   * limits. It then fires a structure change so the table rebuilds its columns.
   */
  public void allocateArrays(int numberOfColumns) {
    allocateArrays();
    this.numberOfColumns = numberOfColumns;
    for (int i = 0; i < numberOfColumns; i++) {
      columnsName.add("");
      columnsScale.add(-1);
      columnsAlignement.add(SwingConstants.LEFT);
      hiddenColumns.add(false);

      columnsClass.add(String.class);
      columnsType.add(-1);
      columnsMode.add(-1);
      columnsFlag.add(0);
      autoSizeColumns.add(false);
      columnsMinWidth.add(-1);
      columnsMaxWidth.add(-1);
      readOnlyColumns.add(false);
      dirtyColumns.add(false);

    }
      fireTableStructureChanged();
  }

  public void addColumn(String name) {
    // The lists exist only after allocation, so the first column added allocates them; later calls
    // append to the existing lists.
    if (numberOfColumns == 0)
      allocateArrays();

    numberOfColumns++;
    this.columnsName.add(name);
    columnsScale.add(-1);
    columnsAlignement.add(SwingConstants.LEFT);
    hiddenColumns.add(false);

    columnsClass.add(String.class);
    columnsType.add(-1);
    columnsMode.add(-1);
    autoSizeColumns.add(false);
    columnsMinWidth.add(-1);
    columnsMaxWidth.add(-1);
    readOnlyColumns.add(false);
    dirtyColumns.add(false);

    fireTableStructureChanged();
  }

  /**
   * Discards the existing column settings and defines one column per name, with the same defaults
   * as allocateArrays(int), then fires a structure change.
   */
  public void addColumns(String[] names) {
    allocateArrays();

    numberOfColumns = names.length;
    for (int i = 0; i < numberOfColumns; i++) {
      this.columnsName.add(names[i]);
      columnsAlignement.add(SwingConstants.LEFT);
      hiddenColumns.add(false);

      columnsClass.add(String.class);
      columnsType.add(-1);
      columnsMode.add(-1);
      autoSizeColumns.add(false);
      columnsMinWidth.add(-1);
      columnsMaxWidth.add(-1);
      columnsScale.add(-1);
      readOnlyColumns.add(false);
      dirtyColumns.add(false);
    }

    fireTableStructureChanged();
  }
  
  /**
   * Copies the list into an array and delegates, so the array overload's reset-and-rebuild
   * applies.
   */
  public void addColumns(ArrayList<String> columnNames) {
    String a[]=new String[columnNames.size()];
    columnNames.toArray(a);
    addColumns(a);
  }

  public void addColumns(ArrayList<String> columnNames, Integer[] columnTypes) {
    String a[]=new String[columnNames.size()];
    columnNames.toArray(a);
    addColumns(a, columnTypes);
  }

  /**
   * types supplies each column's columnsType value and needs at least names.length entries; the
   * class of every column stays String.
   */
  public void addColumns(String[] names, Integer[] types) {
      allocateArrays();

      numberOfColumns = names.length;
      for (int i = 0; i < numberOfColumns; i++) {
      columnsName.add(names[i]);
      columnsAlignement.add(SwingConstants.LEFT);
      hiddenColumns.add(false);

      columnsClass.add(String.class);
      columnsType.add(types[i]);
      columnsMode.add(-1);
      autoSizeColumns.add(false);
      columnsMinWidth.add(-1);
      columnsMaxWidth.add(-1);
      columnsScale.add(-1);
      readOnlyColumns.add(false);
      dirtyColumns.add(false);
      }

      fireTableStructureChanged();
  }

  /**
   * Works like the name-only variant but takes each column's class from types, which needs at
   * least names.length entries.
   */
  public void addColumns(String[] names, Class[] types) {
    allocateArrays();

    numberOfColumns = names.length;
    for (int i = 0; i < numberOfColumns; i++) {
      this.columnsName.add(names[i]);
      columnsAlignement.add(SwingConstants.LEFT);
      hiddenColumns.add(false);

      columnsClass.add(types[i]);
      columnsType.add(-1);
      columnsMode.add(-1);
      autoSizeColumns.add(false);
      columnsMinWidth.add(-1);
      columnsMaxWidth.add(-1);
      columnsScale.add(-1);
      readOnlyColumns.add(false);
      dirtyColumns.add(false);
    }

    fireTableStructureChanged();
  }

 

  /**
   * Empties the column lists and zeroes the count without firing a structure event.
   */
  public void removeAllColumns() {
    allocateArrays();
    numberOfColumns = 0;
  }


  public void resetAutosizeFlag() {
    suspendAutoSize = false;
  }

  public boolean isColumnTypeUnsigned(int col) {
      return false;
  }

  /**
   * A col beyond the list reads as not autosized instead of throwing.
   */
  public boolean isAutoSizeColumn(int col) {
    if (col < autoSizeColumns.size())
      return autoSizeColumns.get(col);
    return false;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
      if (isReadOnly())
        return false;
      if ( readOnlyColumns!=null && readOnlyColumns.get(col))
        return false;
    return true;
  }

  /**
   * Deletes from finish down to start, so removing a row does not shift the indexes still to be
   * removed; for start 2 and finish 4 it removes rows 4, 3 and 2. deleteRow skips indexes outside
   * the data, and one data-changed event follows.
   */
  public void removeRows(int start, int finish) {

    for (int i = finish; i >= start; i--)
      deleteRow(i);

    fireTableDataChanged();
  }

    /**
     * Returns true only while no column has been marked dirty through setColumnDirty; the row
     * argument is not consulted.
     */
    public boolean rowChanged(int row) {
        if ( !hasDirtyColumns )
            return true;

        return false;
    }
    
    /////////////////////////////////////////////////
    // Table Model Listener Section
    /////////////////////////////////////////////////

    @Override
    public void tableChanged(TableModelEvent e) {
        // Events with a negative first row or column end here, such as structure changes and
        // whole-row updates that use -1; the delete, insert and update cases take no action.
        int row = e.getFirstRow();
        int column = e.getColumn();
        if (row < 0 || column < 0)
            return;
        switch (e.getType()) {

        case TableModelEvent.DELETE:
            break;
        case TableModelEvent.INSERT:
            break;
        case TableModelEvent.UPDATE:
            break;
        }
        return;
    }


    
  /**
   * col indexes columnsClass directly. A col past the list falls back to String, the same class
   * new columns get.
   */
  public Class getColumnClass(int col) {
    if ( col < columnsClass.size() )
      return columnsClass.get(col);  
    
    return String.class;
  }
  
  /**
   * Returns -1, the value new columns get, when col is past the list.
   */
  public int getColumnType(int col) {
    if (col<columnsType.size() )
      return columnsType.get(col);
    
    return -1;
  }

  @Override
  public int getColumnCount() {
      // Counts only visible columns when every column has a hidden flag; with fewer flags, or
      // none, the full numberOfColumns is returned. With flags false, true, false the result is 2.
      int columnCount = getNumberOfColumns();
      if (hiddenColumns != null && hiddenColumns.size() >= columnCount) {
          // Calculate the number 
          // of columns visible.
          int gridColumnCount = 0;
          for (int i = 0; i < columnCount; i++) {
              if ( !hiddenColumns.get(i)) {
                    gridColumnCount++;
              }
          }
          columnCount = gridColumnCount;
      }
      return (columnCount);
  }
  
  
  /**
   * Defaults to left alignment when the list is missing or col is beyond it; col is read as a data
   * index without mapping.
   */
  public int getColumnAlignement(int col) {
      if (columnsAlignement == null || col >= columnsAlignement.size()) {
        return SwingConstants.LEFT;
      }
      return columnsAlignement.get(col);
  }
  
  @Override
  public int getRowCount() {
      if (data==null) 
        return 0;
    return data.size();
  }

  public int getDataColumnNumber(int col) {
      // return column number in data array, skipping hidden columns.
             
      int dataColumnNumber=0;
      int index=col;
      int size=hiddenColumns.size();

      // Each hidden flag met during the scan pushes the target one column further right, and then
      // any run of hidden columns starting at the target is skipped. With flags false, true,
      // false, grid column 1 scans flag 0 only, lands on index 1, which is hidden, and moves to
      // data column 2.
      if (col<size) {
          do {
             if ( hiddenColumns.get(dataColumnNumber)) 
                    index++;
          } while (++dataColumnNumber < index && dataColumnNumber<size );
       
          while (index < hiddenColumns.size() && hiddenColumns.get(index)) 
              index++; 
      } 
           
      // When the scan ends past the last flag, or col was already beyond it, the result is pulled
      // back by one; with three flags, col 5 gives 4.
      if (index >= size)
          index--;
          
      return(index);
  }
  
  public int getGridColumnNumber(int col) {
      // return column number in grid, counting only visible columns.
             
      int gridColumnNumber=0;
      int index=0;
      int size=hiddenColumns.size();

      // Counts the visible columns before col, the inverse of getDataColumnNumber: with flags
      // false, true, false, data column 2 gives grid column 1. A col at or past the flag count
      // gives 0.
      if (col<size) {
          while (index < col) {
             if ( ! hiddenColumns.get(index++)) 
                    gridColumnNumber++;
          }
      } 

      return(gridColumnNumber);
  }
  
  /**
   * Maps the grid index to a data index before reading the name, so the header follows the visible
   * column layout.
   */
  public String getColumnName(int column) {
      column=getDataColumnNumber(column);
      return(columnsName.get(column));
  }
  
  public int getColumnMode(int col) {
      // translate the column number to take into
      // account hidden columns in the grid.
      col=getDataColumnNumber(col);
      return(columnsMode.get(col));
  }
  
  /**
   * The bounds check compares the grid index with the row's cell count, and the cell is then read
   * at the mapped data index. A null row list or an empty model gives null.
   */
  public Object getTagAt(int rowIndex, int columnIndex) {
    if (columnIndex<0 || rowIndex<0 || this.data==null || this.data.isEmpty())
        return(null);
    RowData row = this.data.get(rowIndex);
    if (columnIndex<row.cellData.size())
        return(row.cellData.get(getDataColumnNumber(columnIndex)).tag);
    else
        return(null);
  }

    @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Unlike getTagAt, this does not test data for null. An empty model, or a grid index at or
    // past the row's cell count, gives null.
    if ((columnIndex<0) || (rowIndex<0) || (data.isEmpty()))
        return(null);
    RowData row = data.get(rowIndex);
    if (columnIndex<row.cellData.size())
        return(row.cellData.get(getDataColumnNumber(columnIndex)).data);
    else
        return(null);
  }
  
  /**
   * Bypass column mapping and offsetting for versions that have these.
   */
  public Object getSpecialValueAt(int rowIndex, int columnIndex) {
    // Reads cell columnIndex as a data index, so hidden columns can still be reached.
    if ((columnIndex<0) || (rowIndex<0) || (data.isEmpty()))
        return(null);
    RowData row = data.get(rowIndex);
    if (columnIndex<row.cellData.size())
        return(row.cellData.get(columnIndex).data);
    else
        return(null);
  }
  
  /**
   * Stores the tag on the mapped data cell; a negative index or an empty model is ignored.
   */
  public void setTagAt(int rowIndex, int columnIndex, Object aValue) {
    if ((columnIndex<0) || (rowIndex<0) || (data.isEmpty()))
        return;
    RowData row = data.get(rowIndex);
    if (columnIndex<row.cellData.size())
        row.cellData.get(getDataColumnNumber(columnIndex)).tag = aValue;
  }
  /**
   * Marks the mapped data column dirty and sets hasDirtyColumns, after which rowChanged reports
   * false for every row.
   */
  public void setColumnDirty(int columnIndex) {
      this.dirtyColumns.set(getDataColumnNumber(columnIndex), true);
      this.hasDirtyColumns=true;
  }
  
    @Override
  public void setValueAt(Object aValue, int rowIndex, int colIndex) {
      // getRow gives null for a row past the end, so such writes are dropped. colIndex is compared
      // with numberOfColumns, which also counts hidden columns, and the event names the grid
      // column the caller passed.
      RowData rowData=getRow(rowIndex);
      if (rowData==null)
          return;
      ArrayList<CellData> cellData = rowData.cellData;
      if (cellData==null)
          return;
      if (this.numberOfColumns<=colIndex)
          return;
      CellData cell = cellData.get(getDataColumnNumber(colIndex));
      cell.data = aValue;
      this.fireTableCellUpdated(rowIndex, colIndex);
  }

  /**
   * Bypass column mapping and offsetting for versions that have these.
   */
  public void setSpecialValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Writes by data index and converts back with getGridColumnNumber for the event, so listeners
    // see grid coordinates.
    if ((columnIndex<0) || (rowIndex<0) ||  (data.isEmpty()))
        return;
    RowData row = data.get(rowIndex);
    if (columnIndex<row.cellData.size()) {
        row.cellData.get(columnIndex).data = aValue;
        fireTableCellUpdated(rowIndex, getGridColumnNumber(columnIndex));
    }
  }


    /**
     * Appends without firing any model event.
     */
    public void addRow(RowData r) {
        if (data==null) {
          data = new ArrayList<RowData>();
      }
      data.add(r);
  }

  /**
   * Wraps the values in a RowData; values that are already CellData are kept as they are.
   */
  public void addRow(ArrayList<Object> newData) {
        addRow(new RowData(newData));
  }

    public RowData createRow(ArrayList<Object> newData) {
        return(new RowData(newData));
}

  /**
   * Inserts at the given model index and shifts later rows down; no event is fired.
   */
  public void insertRow(int row, RowData data) {
    this.data.add(row, data);
  }

  public void deleteRow(int row) {
    if (row >= 0 && row < data.size())
      data.remove(row);
  }

  protected boolean isEmpty() {
    return data.isEmpty();
  }

  /**
   * Gives null on an empty model or for a row past the end.
   */
  public RowData getRow(int row) {
    if (data.isEmpty() || row >= data.size())
      return null;

    return data.get(row);
  }

  protected void updateRow(RowData d, int row) {
    data.set(row, d);
  }

  /**
   * Replaces the row list rather than clearing it, so RowData objects already handed out are
   * untouched, then fires a full data change.
   */
  public void clearTable() {
    data = new ArrayList<RowData>();
    fireTableDataChanged();
  }

  /**
   * Returns a one-byte zero buffer whatever row and column are given.
   */
  public byte[] getLongField(int row, String column) {
    byte[] aBuffer = new byte[1];
    aBuffer[0]=(byte)0x00;
    return (aBuffer);
  }

  public int getNumberOfColumns() {
    return numberOfColumns;
  }

  public void setNumberOfColumns(int numberOfColumns) {
    this.numberOfColumns = numberOfColumns;
  }


  /**
   * Clears suspendAutoSize and sets the autosize flag of each of the first numberOfColumns
   * columns; autoSizeColumns must already hold that many entries.
   */
  public void setAutosizeColumns(boolean newState) {
      this.suspendAutoSize=false;
      for (int i=0; i<numberOfColumns; i++) 
         autoSizeColumns.set(i, newState);
  }
  public void setupColumn(int index, int width, Class cl) {
      setupColumn(index, width, cl, null);
  }
  /**
   * index addresses both the table's column model and columnsClass.
   */
  public void setupColumn(int index, int width, Class cl, Comparator comparator) { 
      // sets up the column into the TableModel.
      TableColumn column=table.getColumnModel().getColumn(index);
      column.setPreferredWidth(width);
      columnsClass.set(index,cl);

      // Integer and Double columns get the number renderer and String columns the string renderer;
      // any other class keeps the column's current renderer.
      if ( cl == Integer.class)
      {
              column.setCellRenderer(new FcNumberCellRenderer());
      } else
      if ( cl == String.class)
      {
              column.setCellRenderer(new FcStringCellRenderer());
      } else
      if ( cl == Double.class)
      {
              column.setCellRenderer(new FcNumberCellRenderer());
      }
      // A comparator needs the sorter created by setRowSorter; until then sorter is null.
      if ( comparator!=null)
          this.sorter.setComparator(index, comparator);
  }

    /**
     * Sets each visible column to null through setValueAt, each write firing its own cell event,
     * then fires one data-changed event. A negative or missing row does nothing.
     */
    public void clearRow(int row) {
        if ( row >=0 && getRow(row)!=null ) {
            int i=0;
            int count = getColumnCount();
            while (i < count) {
                setValueAt(null, row, i);
                i++;
            }
            fireTableDataChanged();    
        }
    }

    /**
     * Returns a new RowData whose cells hold the same value references. The row tag and visibility
     * are copied, but each cell's tag is not.
     */
    public FcBaseTableModel.RowData copyRow(FcBaseTableModel.RowData row) {
        return( new RowData(row) );
    }

    /**
     * Sorter that hides rows whose visible flag is false and allows sorting only on columns from
     * lowerLimit to upperLimit inclusive; by default every column index from zero up is allowed.
     */
    public class RowSorter extends TableRowSorter<FcBaseTableModel>{
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        int upperLimit=Integer.MAX_VALUE;
        int lowerLimit=0;
        
        RowSorter(FcBaseTableModel model) {
            // filter is an instance field initialiser, so it is already assigned by the time super
            // returns and this line runs.
            super(model);
            this.setRowFilter(filter);
        }
        
        RowFilter<FcBaseTableModel, Integer> filter = new RowFilter<FcBaseTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends FcBaseTableModel, ? extends Integer> entry) {
                FcBaseTableModel model = entry.getModel();
                // The entry identifier is a model row index, so the row's own visible flag decides
                // whether it is included.
                RowData row=model.getRow(entry.getIdentifier());
                return(row.visible);
            }
        };
        
        public void setLastSortableColumn(int last) {
            this.upperLimit=last;
        }
        public void setFirstSortableColumn(int first) {
            this.lowerLimit=first;
        }
        @Override
        public boolean isSortable(int column) {
            // With first 1 and last 3, columns 0 and 4 are refused before the base class is asked.
            if ( column < lowerLimit || column > upperLimit)
                return(false);
            return(super.isSortable(column));
        }

        @Override
        public Comparator getComparator(int column) {
            getDataColumnNumber(column);
            return(super.getComparator(column));
        }
        
    }    
    
    ////////////////////////////////////////////////
    // Data Storage Classes
    ///////////////////////////////////////////////

    public class RowData {
        /**
         * Free slot for caller data; the copy constructor copies it.
         */
        public Object tag; 
        /**
         * Read by the sorter's filter; rows start visible.
         */
        public boolean visible; 
        private ArrayList<CellData> cellData=new ArrayList<CellData> ();

        /**
         * Items that are already CellData are stored as they are and keep their tags; any other
         * value, null included, is wrapped in a new CellData.
         */
        public RowData (ArrayList<Object> newData) {

            CellData cell;
            for (int i=0; i<newData.size(); i++) {
                Object object = newData.get(i);
                if (object instanceof CellData) {
                    cell= (CellData) object;
                    cellData.add(cell);
                }
                else {
                    cell = new CellData(object);
                    cellData.add(cell);
                }
            }
            visible=true; 

        }
        /**
         * The model argument is ignored.
         */
        public RowData (FcBaseTableModel model, ArrayList<Object> newData) {
            this(newData);
        }
        public RowData(RowData rowData) {
            this.tag=rowData.tag;
            this.visible=rowData.visible; 
            for (int i=0; i<rowData.cellData.size(); i++) {
                Object object = rowData.cellData.get(i).getData();
                CellData cell = new CellData(object);
                cellData.add(cell);
            }
        }
        /**
         * The parameter picks a cell position, not a row.
         */
        public CellData getData(int row) {
            return (cellData.get(row));
        }
        public Object getValue(int index) {
            // An index past the cell list throws; only a null cell slot gives null.
            CellData cell=cellData.get(index);
            if (cell!=null)
                return(cell.getData());
            return(null);
        }
        public void setData(int index, CellData data) {
            cellData.set(index, data);
        }
        /**
         * Replaces the slot with a new cell, so any tag on the old cell is lost.
         */
        public void setValue(int index, Object value) {
            cellData.set(index, new CellData(value));
        }

    }
    /**
     * Holds a cell's value plus an optional tag, which the model reads through getTagAt and writes
     * through setTagAt.
     */
    public class CellData {

        private Object data;
        private Object tag;
        
        public CellData(Object data) {
            this.data = data;
        }
        public CellData(Object data, Object tag) {
            this.data = data;
            this.tag = tag;
        }
        /**
         * The model argument is ignored.
         */
        public CellData(FcBaseTableModel model, Object data) {
            this(data);
        }
        public CellData(FcBaseTableModel model, Object data, Object tag) {
            this(data, tag);
        }
        public Object getData() {
            return (data);
        }
        public Object getTag() {
            return (tag);
        }
    }


}
