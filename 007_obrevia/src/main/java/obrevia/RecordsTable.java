/*
 * Shows the records of a CtreeFile in a Swing table one block of rows at a time and writes edited
 * rows back to the file. fill builds the columns from the file's field descriptions, or a single
 * raw column when there are none, and loads the first block. refresh reopens the file if needed
 * and then pages FIRST, NEXT, PREVIOUS, LAST or GOTO, inserts a blank row for ADD, or deletes the
 * selected record for REMOVE; it closes the file afterwards in every mode but ADD. Each row
 * carries a display record number in column 0 and its file offset in column 1, which later reads
 * use to reposition. Paging state lives in outer-class fields shared with the inner model, and
 * valueChanged calls rowChanged to save a dirty row when the selection moves.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Editors.FcBooleanCellEditor;
import MitaRex.Helper.Editors.FcDateTimeCellEditor;
import MitaRex.Helper.Editors.FcNumberCellEditor;
import MitaRex.Helper.Editors.FcTimeCellEditor;
import MitaRex.Helper.Renderers.FcBlobCellRenderer;
import MitaRex.Helper.Renderers.FcBooleanCellRenderer;
import MitaRex.Helper.Renderers.FcDateCellRenderer;
import MitaRex.Helper.Renderers.FcNumberCellRenderer;

import Isam.Converters;
import Isam.CtreeFile;
import Isam.Enums;
import Isam.JCtree;
import Isam.Structures;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Table view over the records of one CtreeFile; the inner RecordsTableModel does the file I/O
 * while this class wires renderers, editors, tooltips and selection handling around it.
 */
public class RecordsTable extends FcBaseDynamicTable{


    /**
     * The only model this table uses; getModel returns it with its concrete type so callers reach
     * rowChanged, refresh and fill without a cast.
     */
    private RecordsTableModel tableModel;
    /**
     * Set while valueChanged forces the selection back to a row whose save failed; the reentrant
     * selection event sees it set and takes the else branch, which clears it again.
     */
    protected boolean inError;
    /**
     * Font metrics of the table font, used by setupColumns to size each column to its header text.
     */
    FontMetrics fm = this.getFontMetrics(this.getFont());
    /**
     * Upper bound on the rows loaded per page by fill and refreshRecords; with a value of 0 or 1,
     * a read that starts from an end of the file still shows the one record it reads.
     */
    int blockSize;
    /**
     * Set when a read in the current direction returns a non-zero status; refreshRecords then
     * returns at once, so paging past the end leaves the current rows in place.
     */
    boolean noMoreRecords;
    /**
     * Paging direction: true reads with first/next and appends rows, false reads with
     * last/previous and inserts each row at the top.
     */
    boolean forward;
    /**
     * Record number shown in column 0. A mode sets it to 0 to mean continue from the rows on
     * screen, or to a non-zero value to mean restart from an end; refreshRecords then uses it as a
     * running counter.
     */
    long currentFirst;
    boolean recordsRowChanged;
    /**
     * Before a GOTO it holds the requested record number; the GOTO step replaces it with the value
     * returned by getORDKey, and refreshRecords takes the goto path whenever it is positive.
     */
    long gotoRecordOffset;
    /**
     * Requested record number saved from gotoRecordOffset before that field is overwritten;
     * refreshRecords restarts numbering from it.
     */
    int gotoRecord;
    /**
     * File last passed to refresh or fill; rowChanged writes through this reference because it
     * receives only a row index.
     */
    CtreeFile ctreeFile;

    /**
     * Operations refresh can perform; the first five move through the records, ADD inserts a blank
     * row and REMOVE deletes the record of the previously selected row.
     */
    public enum MODE{
        FIRST,
        NEXT,
        PREVIOUS,
        LAST,
        GOTO,
        ADD,
        REMOVE;

       /**
        * Maps an ordinal to its constant, e.g. 2 gives PREVIOUS; a value outside 0..6 throws
        * ArrayIndexOutOfBoundsException from the array access.
        */
       public static MODE fromInt(int value) {
          return values()[value];
        }
    }


    /**
     * Installs the model, a hover listener for per-cell tooltips, and class-based renderers and
     * editors; the model's columnsClass entries decide which of these each column gets.
     */
    public RecordsTable(boolean forApplet) {

        tableModel = new RecordsTableModel(this);

        this.setModel(tableModel);

        // tootlips when mouse hovers the cell
        this.addMouseMotionListener(new TTMouseAdapter());


        // One renderer and one editor instance serve every numeric class, and one date renderer
        // serves Date, Time and Timestamp; Time gets its own editor below.
        FcNumberCellRenderer nr = new FcNumberCellRenderer();
        FcDateCellRenderer  dr = new FcDateCellRenderer();
        FcNumberCellEditor  ne = new FcNumberCellEditor();
        FcDateTimeCellEditor  de = new FcDateTimeCellEditor();

        this.setDefaultRenderer(Boolean.class, new FcBooleanCellRenderer(true));
        this.setDefaultRenderer(Blob.class, new FcBlobCellRenderer());
        this.setDefaultRenderer(Byte.class, nr);
        this.setDefaultRenderer(Short.class, nr);
        this.setDefaultRenderer(Integer.class, nr);
        this.setDefaultRenderer(Long.class, nr);
        this.setDefaultRenderer(BigInteger.class, nr);
        this.setDefaultRenderer(Double.class, nr);
        this.setDefaultRenderer(Float.class, nr);
        this.setDefaultRenderer(BigDecimal.class, nr);
        this.setDefaultRenderer(Number.class, nr);
        this.setDefaultRenderer(Date.class, dr);
        this.setDefaultRenderer(java.sql.Time.class, dr);
        this.setDefaultRenderer(Timestamp.class, dr);

        this.setDefaultEditor(Boolean.class, new FcBooleanCellEditor(true));
        this.setDefaultEditor(Byte.class, ne);
        this.setDefaultEditor(Short.class, ne);
        this.setDefaultEditor(Integer.class, ne);
        this.setDefaultEditor(Long.class, ne);
        this.setDefaultEditor(BigInteger.class, ne);
        this.setDefaultEditor(Double.class, ne);
        this.setDefaultEditor(Float.class, ne);
        this.setDefaultEditor(BigDecimal.class, ne);
        this.setDefaultEditor(Date.class, de);
        this.setDefaultEditor(Timestamp.class, de);
        this.setDefaultEditor(Time.class, new FcTimeCellEditor());


    }


    /**
     * Returns the icon stored in the cell's RecordTag, for example the alert icon fillRowData sets
     * on truncated values, or null when the cell has no tag.
     */
    public javax.swing.ImageIcon getCellIconAt(int rowIndex, int columnIndex) {

        javax.swing.ImageIcon toolTip = null;
        RecordTag tag = (RecordTag) tableModel.getTagAt(rowIndex, columnIndex);

        if(tag != null)
            toolTip = tag.cellIcon;

        return toolTip;
    }




    @Override
    public RecordsTableModel getModel() {
        return tableModel;
    }

    /**
     * Delegates to the model, which selects and scrolls to each row whose column 0 text equals
     * RecNo.
     */
    void selectRow(String RecNo) {
        tableModel.selecRow(RecNo);
    }

    /**
     * Column 0 (record number) and column 1 (file offset) are never editable because later reads
     * and writes rely on them; every other column follows the global update switch.
     */
    @Override
   public boolean isCellEditable(int row, int column) {

      if(column < 2)
         return false;

      return Globals.allowUpdates ;
   }
   @Override
   public void valueChanged(ListSelectionEvent evt) {

      // Ignores intermediate events while the user drags the selection, so a save runs once per
      // completed move.
      if (evt.getValueIsAdjusting())
         return;

      int row = ((ListSelectionModel)evt.getSource()).getMinSelectionIndex();

      // With no previous row recorded, selecting row 0 still marks it as previous, so edits to the
      // first row get saved when the selection later leaves it.
      if(previousRow == -1 && row == 0 )  // to allow changing the first row
         previousRow = 0;

      // rowChanged returns false when a value in the previous row fails to parse; the selection is
      // then forced back to that row and editing restarts in its first column.
      if (!inError && previousRow >= 0 && !getModel().rowChanged(previousRow)) {

         inError = true;
         editCellAt(previousRow, 0);
         // This call fires valueChanged again; with inError already true that nested event takes
         // the else branch, which clears the flag instead of re-entering the save.
         setRowSelectionInterval(previousRow,previousRow);
      } else {
         // Remembers the new row as a model index so the next save addresses the right model row
         // even when the view is sorted.
         inError = false;
         int modelRow = -1;
         if (row >= 0)
            modelRow = convertRowIndexToModel(row);
         previousRow = modelRow;
      }

      // Shows the record number from column 0 of the newly selected row in the application frame's
      // current-record field.
      if(row >= 0){
            this.getValueAt(row, 0);
            // show the record number of the selected row
            Long recNo = (Long)this.getValueAt(row, 0);
            Globals.appFrame.currentRecTF.setText(recNo.toString());
      }
      // Forwards the event to the base class after the save and the record-number display above.
      super.valueChanged(evt);

   }

    /**
     * Stops any active cell edit before reloading so the editor's pending value reaches the model
     * and is not lost when the rows are replaced; shows the wait cursor during the reload.
     */
    void refresh(CtreeFile ctreeFile ,MODE mode) {

        Globals.ShowWaitCursor();
        this.ctreeFile = ctreeFile;
        if(this.getCellEditor() != null)
            this.getCellEditor().stopCellEditing();

        tableModel.refresh(ctreeFile,mode);

        Globals.ShowNormalCursor();
    }

    /**
     * Clears both rows and columns before the model rebuilds the columns from the file's field
     * list and loads the first block.
     */
    void fill(CtreeFile ctreeFile) {

        Globals.ShowWaitCursor();

        // clear the table (clear the data and the columns)
        clearTable();

        this.ctreeFile = ctreeFile;

        // fill the table
        tableModel.fill(ctreeFile);

        Globals.ShowNormalCursor();

    }

   /**
    * On each mouse move, sets the base table's tooltip text from the RecordTag under the pointer,
    * or hides the tooltip when the cell has no tag or an empty tooltip.
    */
   public class TTMouseAdapter extends MouseMotionAdapter
   {
      public void mouseMoved(MouseEvent event)
      {
         JTable table = (JTable)event.getSource();
         int row = table.rowAtPoint(event.getPoint());
         int col = table.columnAtPoint(event.getPoint());
         Object obj = getModel().getTagAt(row, col);
         if (obj != null && obj instanceof RecordTag) {
            RecordTag tag = (RecordTag)obj;
            if (tag.tooltip != null && !tag.tooltip.isEmpty()) {
               showTooltip = true;
               toolTipText = tag.tooltip;
            } else
               showTooltip = false;
         } else
            showTooltip = false;
      }
   }

    /**
     * Extra data attached to a cell: the raw field value for string and array cells, a tooltip and
     * an optional icon.
     */
    class RecordTag{
        public Object data;
        public String tooltip;
        public ImageIcon cellIcon ;
    }

    class PopupActions implements ActionListener {
      int                mode;

      public PopupActions(int mode) {
         this.mode = mode;
      }

        @Override
      public void actionPerformed(ActionEvent e) {

         getSelectedRows();
      }  // end actionPerformed

   } // end PopupActions class


   // Table Model
   public class RecordsTableModel extends FcBaseTableModel {

    /**
     * Model bound to the outer table; null cell values are displayed as empty text.
     */
    RecordsTableModel(RecordsTable myTable){
            super(myTable, true);
        table = myTable;
        showNullAsEmpty = true;
    }

    /**
     * Scans every model row and compares the column 0 record number as text; each match is
     * converted to its view index, selected and scrolled into view, so with several matches the
     * last one stays selected and with none the selection is unchanged.
     */
    private void selecRow(String RecNo) {

        int rowCount = getRowCount();

        for(int i=0;i<rowCount;i++) {

            if( ((Long)getValueAt(i, 0)).toString().equals(RecNo)) {

                int viewRow = table.convertRowIndexToView(i);
                table.setRowSelectionInterval(viewRow, viewRow);
                Rectangle r = table.getCellRect(viewRow, 0, true);
                table.scrollRectToVisible(r);
            }

        }

    }

    /**
     * Reopens the file with its earlier mode if it is closed, adjusts the paging state for the
     * mode, reloads the block for every mode but ADD, and then closes the file again.
     */
    private void refresh(CtreeFile ctreeFile, RecordsTable.MODE mode) {


        if (ctreeFile.isOpen() == false ){
            try{
                if(ctreeFile.openedWithResources)
                    ctreeFile.openFileWithResource(ctreeFile.openedMode);
                else
                ctreeFile.openFile(ctreeFile.openedMode);
            }catch(JCtree.CtreeException ex){
                // An open failure is reported but the mode handling below still runs.
                Globals.showException(ex,"Opening ", "Error");
            }
        }

        switch (mode) {

        // Restart from the first record: a non-zero currentFirst makes refreshRecords read from
        // the start and number the first row 1.
        case FIRST:
            currentFirst = 1;
            // clear noMoreRecords
            noMoreRecords = false;
            forward = true;
            recordsRowChanged = false;
            break;
        // currentFirst 0 makes refreshRecords continue after the last row shown. The end-of-data
        // flag only survives when the previous move was also forward, so NEXT after a PREVIOUS
        // that hit the start still reads.
        case NEXT:
            currentFirst = 0;
            // clear noMoreRecords when the direction changes
            if(!forward)
                noMoreRecords = false;
            forward = true;
            recordsRowChanged = false;
            break;
        // Mirror of NEXT: continue before the first row shown, clearing the end flag only when the
        // direction flips.
        case PREVIOUS:
            currentFirst = 0;
            // clear noMoreRecords when the direction changes
            if(forward)
                noMoreRecords = false;
            forward = false;
            recordsRowChanged = false;
            break;
        // Non-zero currentFirst with forward false makes refreshRecords start at the last record
        // and number it with the key-entry count.
        case LAST:
            currentFirst = 1;
            // clear noMoreRecords
            noMoreRecords = false;
            forward = false;
            recordsRowChanged = false;
            break;
        // Converts the requested record number into a position through getORDKey using 128-byte
        // scratch buffers for offset and key; refreshRecords then repositions there.
        case GOTO:
            // clear noMoreRecords
            noMoreRecords = false;
            forward = true;
            byte[] recOffset = new byte[128];
            byte[] key = new byte[128];
            gotoRecord = (int) gotoRecordOffset;
            gotoRecordOffset = ctreeFile.getORDKey(recOffset, gotoRecord, key);
            break;
        // Inserts one row built from an empty data array at the top, numbered 1, and fires the
        // change itself because the reload below is skipped for ADD; the file is not closed in
        // this mode.
        case ADD:
            noMoreRecords = false;
            forward = true;
            currentFirst = 1;
            byte[] data = {};
            displayRow(ctreeFile, data, currentFirst, false);
            super.fireTableDataChanged();
            break;

        // Deletes the record whose offset sits in column 1 of the previously selected row, inside
        // a logged transaction that re-reads the record before deleting it.
        case REMOVE:
            noMoreRecords = false;
            forward = true;
            currentFirst = (long) (Long) getValueAt(previousRow, 1);
            // The delete runs only when positioning on that offset returns status 0.
            if (ctreeFile.setRecord(currentFirst, null, 0) == 0) {
                int stat;
                ctreeFile.begin(Enums.TRAN_BEGIN_MODE.TRNLOG);
                if (ctreeFile.isVariableLength()) {
                    byte[] vriData = new byte[ctreeFile.vRecordLength()];
                    ctreeFile.reReadVRecord(vriData);
                    stat = ctreeFile.deleteVRecord();
                } else {
                    byte[] ctData = new byte[(int) ctreeFile.getRecordLength()];
                    ctreeFile.reReadRecord(ctData);
                    stat = ctreeFile.deleteRecord();
                }
                ctreeFile.commit(Enums.TRAN_END_MODE.FREE);
            }
            // Resets numbering so the reload below starts again from the first record.
            currentFirst = 1;
            break;

        default:
            break;
        }
        // ADD keeps its freshly inserted row; all other modes rebuild the block and then close the
        // file with the call matching how it was opened, ignoring close errors.
        if (mode != MODE.ADD) {
            refreshRecords(ctreeFile);
            if(ctreeFile.isOpen()){
                try{
                    if(ctreeFile.openedWithResources)
                        ctreeFile.closeFileWithResource();
                    else
                        ctreeFile.closeFile();
                }catch(Exception x){}


        }

        }
    }

    /**
     * Rebuilds the visible block. It picks a start point from the goto target, the rows on screen
     * or an end of the file, clears the table, then reads up to blockSize records in the current
     * direction, numbering them from currentFirst.
     */
    private void refreshRecords(CtreeFile ctreeFile) {

        // avoid refreshing records if no more records are supposed to exist in this direction
        if(noMoreRecords)
            return;

        boolean startingDown = false;
        long startRecOffset = 0;
        int stat = 0;

        // we need to know the curent top record when we refresh backward

        if(gotoRecordOffset > 0){
            // this is a goto
            startRecOffset = gotoRecordOffset;
            // Goto path: the record at the goto position is shown numbered gotoRecord + 1 by the
            // reposition branch below.
            currentFirst = gotoRecord;
        } else {

          // With rows on screen, the edge row in the travel direction supplies the file offset
          // (column 1) to reposition from and, for NEXT/PREVIOUS, the record number to continue
          // counting from.
          if (getRowCount() > 0) {

            if (forward) {
               // Forward starts from the last row's offset. When currentFirst is 0 (NEXT),
               // numbering continues from that row's number; e.g. rows numbered 1..20 make the
               // next read row 21. Otherwise the read restarts from the first record.
               startRecOffset = (long)(Long)getValueAt(getRowCount() - 1,1);
               if (currentFirst == 0)
                  currentFirst = (long)(Long)getValueAt(getRowCount() - 1,0);
               else
                  startingDown = true;
            } else {
               // Backward uses the top row: PREVIOUS continues counting down from its number, LAST
               // restarts at the final record numbered with the key-entry count.
               startRecOffset = (long)(Long)getValueAt(0,1);

               if (currentFirst == 0)
                  currentFirst = (long)(Long)getValueAt(0,0);
               else {
                  // we need to start from End if no anchor is present
                  currentFirst = (long)ctreeFile.numberOfKeyEntries();
                  startingDown = true;
               }
            }
         } else {

            // An empty table has no anchor, so reading always starts at an end: record 1 going
            // forward, the key-entry count going backward.
            startingDown = true;
            if(!forward)
                // we need to start from End if no anchor is present
                currentFirst = (long)ctreeFile.numberOfKeyEntries();
            else
                currentFirst = 1;

         }
        }
        // Rows are cleared only after the anchor values have been read from them.
        clearTable();
        byte[] data;
        // Initial buffer sized for a fixed-length record; variable-length reads below grow it when
        // a record is longer.
        Integer recordLength = ctreeFile.getRecordLength();
        int maxRecordLength = recordLength;
        data = new byte[recordLength];


        int i = 0;
        // Restart branch: reads the first or last record and displays it as the first row counted
        // in the block; e.g. LAST with 100 entries and blockSize 20 shows 100 and then inserts 99
        // down to 81 above it, leaving 81..100 in ascending order.
        if (startingDown) {

            // start at the beginning or the end of the table

            if(ctreeFile.isVariableLength()) {

                try{
                    Integer vLength;

                    if (forward)
                    vLength = ctreeFile.firstVRecord(data);
                    else
                        vLength = ctreeFile.lastVRecord(data);

                    // When the variable-length record is longer than the buffer, the buffer is
                    // reallocated to the reported length and the same record is read again.
                    if (vLength>maxRecordLength) {

                        data = new byte[vLength];
                        maxRecordLength = vLength;

                        if (forward)
                            vLength = ctreeFile.firstVRecord(data);
                        else
                            vLength = ctreeFile.lastVRecord(data);

                    }
                }catch(JCtree.CtreeException x){
                    // Any read exception becomes a non-zero status, which skips the display and
                    // stops the loop.
                    stat = 999;
                }


            } else {
                if (forward)
                    stat = ctreeFile.firstRecord(data);
                else
                    stat = ctreeFile.lastRecord(data);
            }

            // Only a successful first read is shown; a failure leaves the table empty.
            if (stat == 0) {

               i++;
               displayRow(ctreeFile, data, currentFirst, forward);

            }

        } else {

            // reposition
            ctreeFile.setRecord(startRecOffset, null,0);

            // Reposition branch: reloads the anchor record so next/previous continue from it.
            // Outside a goto, that anchor is already on screen and is not displayed again, so a
            // NEXT block holds blockSize new records.
            if (ctreeFile.isVariableLength()) {
                Integer vLength = ctreeFile.vRecordLength();
                data = new byte[vLength];
                maxRecordLength = vLength;
                stat = ctreeFile.reReadVRecord(data);
            } else
                stat = ctreeFile.reReadRecord(data);

            // For a goto the anchor record itself is the first row shown.
            if (gotoRecordOffset > 0) {
               currentFirst++;
               i++;
               displayRow(ctreeFile, data, currentFirst, forward);
            }

        }

        // i counts rows shown, so the block never exceeds blockSize rows.
        while (stat == 0 && i < blockSize) {
            i++;

            if (ctreeFile.isVariableLength()) {
                // Each variable-length read starts with a buffer as large as the longest record
                // seen so far, growing and re-reading when a longer one appears.
                Integer vLength = maxRecordLength;
                data = new byte[vLength];
                try{

                    if (forward)
                    vLength = ctreeFile.nextVRecord(data);
                else
                    vLength = ctreeFile.previousVRecord(data);

                    if (vLength > maxRecordLength) {
                    data = new byte[vLength];
                    maxRecordLength = vLength;
                    stat = ctreeFile.reReadVRecord(data);
                    }
                }catch(JCtree.CtreeException x){
                    stat = 999;
                }


            } else{
                if (forward)
                    stat = ctreeFile.nextRecord(data);
                else
                    stat = ctreeFile.previousRecord(data);
            }

            // A failed read means the file ended in this direction; the flag stops later refreshes
            // in the same direction until a mode clears it.
            if (stat != 0) // no more records forward or backwards
            {
               noMoreRecords = true;
               break;
            }

            // Numbers follow the direction, e.g. backward from 81 the next row is 80 and is
            // inserted at the top.
            if (forward)
                currentFirst++;
            else
                currentFirst--;
            displayRow(ctreeFile, data, currentFirst, forward);
        }

        // Notifies the view once after the whole block is built, then selects the first row.
        super.fireTableDataChanged();

        if (this.getRowCount() > 0)
            setRowSelectionInterval(0, 0);

    }



    /**
     * Returns true only for the unsigned integer field types CHARU, INT2U, INT4U and INT8U; signed
     * integers and every other type give false.
     */
    public boolean isColumnTypeUnsigned(int columnIndex) {


        // columnsType holds the numeric type value stored by setupColumns, which is turned back
        // into the enum here.
        Enums.FIELD_TYPE ctreeColumnType = Enums.FIELD_TYPE.setValue((int) columnsType.get(columnIndex));

        switch (ctreeColumnType) {

        case CHARU:
        case INT2U:
        case INT4U:
        case INT8U:
            return true;

        case CHAR:
        case INT2:
        case INT4:
        case INT8:
            return false;
        }
        return false;
    }

/**
 *
 * we'll test for dirty columns and write them
 */
public boolean rowChanged(int row)   {

        // Saves one row. With no dirty columns or no rows it reports success without touching the
        // file; a false return means a cell failed to parse, and valueChanged then keeps the
        // selection on this row.
        if (!hasDirtyColumns || this.getRowCount() == 0)
            return true;


        // Reopens the file with its earlier mode when a previous step closed it; open errors are
        // ignored here.
        if (RecordsTable.this.ctreeFile.isOpen() == false ){
            try{
                if( RecordsTable.this.ctreeFile.openedWithResources)
                    RecordsTable.this.ctreeFile.openFileWithResource(RecordsTable.this.ctreeFile.openedMode);
                else
                    RecordsTable.this.ctreeFile.openFile(RecordsTable.this.ctreeFile.openedMode);
            }catch(JCtree.CtreeException ex){
            }
        }

            // Column 1 holds the file offset; the stored record is re-read into memory and its
            // fields are loaded so each field starts from the file's current values before the
            // cells override them.
            Long recPnt = (Long)getValueAt(row,1);
            byte[] data = null;
            // reRead the record again and load it in memory
            RecordsTable.this.ctreeFile.setRecord(recPnt, null,0);

            // Variable-length records are read with a buffer sized to the current record's length,
            // fixed-length ones with the file's record length.
            if (RecordsTable.this.ctreeFile.isVariableLength()) {
                Integer vLength = RecordsTable.this.ctreeFile.vRecordLength();
                data = new byte[vLength];
                RecordsTable.this.ctreeFile.reReadVRecord(data);
            } else {
                int recordLength = RecordsTable.this.ctreeFile.getRecordLength();
                data = new byte[recordLength];
                RecordsTable.this.ctreeFile.reReadRecord(data);
            }

            // Field descriptors from the file; when there are none the row is saved as raw text
            // from column 2 further below.
            ArrayList<Structures.DATOBJ_STRUCT> doda = RecordsTable.this.ctreeFile.getDodaArray();

            if(doda != null){
                try {
                    RecordsTable.this.ctreeFile.fillDoda(doda, data);
                } catch (JCtree.CtreeException ex) {}
            }


            int dataSize = 0 ;
            // size doesn't need to be exact - the buffer just has to be large enough
            for(int j=0; doda != null && j< doda.size();j++){

                // Field j is shown in column j + 2 because columns 0 and 1 hold the record number
                // and offset.
                Object value = getValueAt(row, j+2);
                Structures.DATOBJ_STRUCT dataObj = doda.get(j);

                // A null cell clears the field data and reserves its full field length in the size
                // estimate.
                if(value == null) {
                    dataObj.data = null;
                    dataSize += dataObj.flen;
                }
                else{
                    String sData = value.toString();
                    try{
                        switch (dataObj.ftype){

                            // Each case parses the cell text into the Java type used for that
                            // field and adds the field's byte width to dataSize; a parse failure
                            // jumps to the catch below, which reports the column and returns
                            // false.
                            case CHAR:
                            case CHARU:
                                dataObj.data = Short.parseShort(sData);
                                dataSize ++;
                            break;

                            case INT2:
                            case INT2U:
                                dataObj.data = Integer.parseInt(sData);
                            dataSize += 2;
                            break;

                            case INT4:
                            case INT4U:
                                dataObj.data = Long.parseLong(sData);
                            dataSize += 4;
                            break;

                            case INT8:
                            case INT8U:
                                dataObj.data = Long.parseLong(sData);
                            dataSize += 8;
                            break;

                            case BOOL:
                                // Only the texts "false" and "0" give false; any other text, such
                                // as "1" or "yes", gives true.
                                dataObj.data = !(sData.equals("false") || sData.equals("0"));
                                dataSize += 1;
                            break;

                            // Expects two hex digits per byte with one separator character between
                            // pairs, so the length plus one is a multiple of three; e.g. "0A:FF"
                            // has length 5, 6 % 3 == 0, and yields the bytes 0x0A and 0xFF.
                            case ARRAY:
                                // hex bytes separated by one character
                                if( (sData.length()+1) % 3 != 0){
                                    Globals.showMessage( sData, "Invalid Value in column "+dataObj.fsymb );
                                    return false;
                                }
                                // The array has the field length; more pairs than that overflow
                                // the index, which the inner catch reports as an invalid value.
                                byte []  array = new byte[dataObj.flen];
                                int outPointer = 0;
                                for(int pointer = 0;pointer < sData.length();pointer += 3){

                                    sData.substring(pointer, pointer+2);
                                    try{
                                        array[outPointer++] = (byte) ((Character.digit((sData.charAt(pointer)), 16) << 4)
                                                + Character.digit((sData.charAt(pointer + 1)), 16));

                                    } catch (Exception ex){
                                        Globals.showMessage( sData, "Invalid Value in column "+dataObj.fsymb );
                                        return false;
                                    }
                                }

                              dataObj.data = array;
                              dataSize += array.length;
                            break;


                            case SFLOAT:
                              dataObj.data = Float.parseFloat(sData);
                              dataSize += 4;
                            break;

                            case EFLOAT:
                            case DFLOAT:

                              // An empty cell stores null for the double-precision float types;
                              // any other text must parse as a double.
                              if(sData.isEmpty())
                                dataObj.data = null;
                                else
                                  dataObj.data = Double.parseDouble(sData);

                              dataSize += 8;
                            break;

                            // MONEY, NUMBER and CURRENCY are converted by the library's string
                            // converters and add nothing to the size estimate.
                            case MONEY:
                              dataObj.data = Converters.ConvertStringToMoney(sData);
                            break;

                            case NUMBER:
                              dataObj.data = Converters.ConvertStringToNumber(sData);
                            break;

                            case CURRENCY:
                                dataObj.data = Converters.ConvertStringToCurrency(sData);
                            break;


                            // Stores the packed date plus the time of day as a fraction of a day;
                            // e.g. 18:00:00 adds 64800 / 86400 = 0.75. Calendar months are
                            // zero-based, hence the +1.
                            case TIMES:
                                // the date with the time as the fraction of the day
                                Calendar calendarTimes = java.util.Calendar.getInstance();
                                calendarTimes.setTime((java.util.Date)value);
                                dataObj.data = Converters.DatePack(
                                                calendarTimes.get(Calendar.YEAR),
                                                calendarTimes.get(Calendar.MONTH)+1 ,
                                                calendarTimes.get(Calendar.DAY_OF_MONTH) )
                                        + (calendarTimes.get(Calendar.HOUR_OF_DAY) *3600 +
                                           calendarTimes.get(Calendar.MINUTE) * 60 +
                                           calendarTimes.get(Calendar.SECOND)) / 86400.0;
                            dataSize += 8;
                            break;

                            // Stores the time of day as seconds since midnight; e.g. 13:05:30
                            // gives 13*3600 + 5*60 + 30 = 47130.
                            case TIME:
                                java.util.Date time = (java.util.Date)value;
                                Calendar calendar = java.util.Calendar.getInstance();
                                calendar.setTime(time);
                                dataObj.data =  calendar.get(Calendar.HOUR_OF_DAY) *3600 +
                                                    calendar.get(Calendar.MINUTE) * 60 +
                                                calendar.get(Calendar.SECOND) ;
                            dataSize += 4;
                            break;

                            // Stores the date packed by the library converter from year, one-based
                            // month and day.
                            case DATE:
                                java.util.Date date = (java.util.Date)value;
                                Calendar calendarDate = java.util.Calendar.getInstance();
                                calendarDate.setTime(date);
                            int Month = calendarDate.get(Calendar.MONTH) + 1;
                            dataObj.data = Converters.DatePack(
                                            calendarDate.get(Calendar.YEAR),
                                                calendarDate.get(Calendar.MONTH)+1 ,
                                                calendarDate.get(Calendar.DAY_OF_MONTH) );

                            dataSize += 4;
                            break;

                            // String types keep the cell text; the estimate reserves the field
                            // length or the text length, whichever is larger.
                            case FSTRING:
                            case FUNICODE:
                            case FPSTRING:
                            case F2STRING:
                            case FUNICODE2:
                            case F4STRING:
                            case VSTRING:
                            case UNICODE:
                            case VPSTRING:
                            case V2STRING:
                            case UNICODE2:
                            case V4STRING:

                                dataObj.data = sData;
                                // at least the field length or the length of the string
                                if (sData.length() < dataObj.flen)
                                dataSize += dataObj.flen;
                                else
                                  dataSize += sData.length();
                            break;

                            // A field type with no case here is reported as an error and nothing
                            // is stored for it.
                            default:
                                Globals.showException(new JCtree.CtreeException( "FillDoda - Invalid Type :"+dataObj.ftype.toString()), "", "Error");
                            }
                    } catch(Exception exception){
                        // invalid data
                        Globals.showMessage(sData, "Invalid Value in column "+dataObj.fsymb);
                        // we need to put the focus back in the current cell
                        return false;
                    }
                }
            }


               // save data

                try {
                    // The buffer is twice the estimate; e.g. an INT4, a CHAR and a 10-byte FSTRING
                    // holding "abc" estimate 4 + 1 + 10 = 15 bytes, giving 30.
                    byte[] buffer = new byte[dataSize * 2];

                    int lengthFilled;
                    if (doda == null) {
                        // Raw view: the column 2 text is encoded as ISO-8859-1, one byte per
                        // character, and zero-padded to at least the stored record length; e.g. 20
                        // bytes of text in a 64-byte record give a 64-byte buffer with 20 bytes
                        // filled.
                        byte[] raw = String.valueOf(getValueAt(row, 2)).getBytes(Charset.forName("iso-8859-1"));
                        buffer = Arrays.copyOf(raw, Math.max(raw.length, data.length));
                        lengthFilled = raw.length;
                    } else
                        lengthFilled = RecordsTable.this.ctreeFile.fillBuffer(buffer, doda);

                    if(RecordsTable.this.ctreeFile.begin(Enums.TRAN_BEGIN_MODE.TRNLOG) == 0)
                        RecordsTable.this.ctreeFile.getLastError();


                    // A positive offset rewrites the existing record; otherwise the row is added
                    // as a new record.
                    if (RecordsTable.this.ctreeFile.isVariableLength()) {
                        int stat;

                      if (recPnt   > 0)
                        stat = RecordsTable.this.ctreeFile.reWriteVRecord(buffer, lengthFilled);
                      else
                        stat = RecordsTable.this.ctreeFile.AddVRecord(buffer, lengthFilled);

                      // A non-zero write status is shown, but the record is still re-read and the
                      // transaction committed.
                      if (stat != 0)
                          Globals.showMessage(stat, "Write Error");

                       // reread the record after writing
                      RecordsTable.this.ctreeFile.reReadVRecord(buffer);


                    } else {
                      if (recPnt   > 0)
                           RecordsTable.this.ctreeFile.reWriteRecord(buffer);
                      else
                           RecordsTable.this.ctreeFile.AddRecord(buffer);
                    }
                    // Commits the transaction, then rebuilds the table row from the written buffer
                    // with the same record number so the cells show what was stored.
                    RecordsTable.this.ctreeFile.commit(Enums.TRAN_END_MODE.FREE);

                    refreshRow(RecordsTable.this.ctreeFile, buffer, (Long) getValueAt(row, 0), row);

                } catch (JCtree.CtreeException ex) {
                    // A write exception is reported and execution continues to the close and flag
                    // reset below.
                    Globals.showException(ex, "", "Error");
                }

                // Closes the file again with the call matching how it was opened, ignoring close
                // errors.
                if( RecordsTable.this.ctreeFile.isOpen()){
                        try{
                            if( RecordsTable.this.ctreeFile.openedWithResources)
                                RecordsTable.this.ctreeFile.closeFileWithResource();
                            else
                                RecordsTable.this.ctreeFile.closeFile();
                        }catch(Exception x){}

                }

            // Clears the dirty state for every column so the next selection change does not save
            // this row again.
            hasDirtyColumns = false;

            for(Integer i = 0 ; i < numberOfColumns;i++)
                dirtyColumns.set(i, false);
       return true;
    }


    /**
     * Builds the columns from the file's fields and loads up to blockSize records from the first
     * one, numbering them from 1 and setting noMoreRecords if the file ends first.
     */
    private void fill(CtreeFile ctreeFile) {

        setupColumns(ctreeFile);
        resizeColumns();

        byte[] data;
        Integer recordLength = ctreeFile.getRecordLength();
        int maxRecordLength = recordLength;
        data = new byte[recordLength];
        int stat = 0;
        long recPnt = 0;
        int i = 0;
        // A fresh load clears the end flag before reading.
        noMoreRecords = false;


        // A variable-length first record longer than the initial buffer is read again into a
        // buffer of its reported length; a read exception's error code becomes the status.
        if (ctreeFile.isVariableLength()) {

            try{
                Integer vLength = ctreeFile.firstVRecord(data);

                if (vLength > maxRecordLength) {
                data = new byte[vLength];
                maxRecordLength = vLength;
                vLength = ctreeFile.firstVRecord(data);
            }
            }catch (JCtree.CtreeException ex){
                stat = ex.Error;
            }

        } else {
            stat = ctreeFile.firstRecord(data);
        }

        // i counts rows shown; e.g. blockSize 50 shows the first record and then at most 49 more.
        if (stat == 0) {
            i++;
            recPnt = 1;
            displayRow(ctreeFile, data, recPnt, true);
        }

        for (; stat == 0 && i < blockSize; i++) {

            if (ctreeFile.isVariableLength()) {
                try{
                    Integer vLength = ctreeFile.nextVRecord(data);
                    if (vLength > maxRecordLength) {
                        data = new byte[vLength];
                        maxRecordLength = vLength;
                        stat = ctreeFile.reReadVRecord(data);
                    }
            } catch(JCtree.CtreeException ex){
                stat = ex.Error;
            }
            } else {
                stat = ctreeFile.nextRecord(data);
            }

            // Each successful read increments the record number; the first failure sets the end
            // flag and ends the loop.
            if (stat == 0) {
                recPnt++;
                displayRow(ctreeFile, data, recPnt, true);
            } else
                noMoreRecords = true;
        }

        super.fireTableDataChanged();

        if (this.getRowCount() > 0)
            setRowSelectionInterval(0, 0);

    }

    /**
     * Creates the record-number and offset columns followed by one column per field, or a single
     * raw-text column when the file has no field descriptors, and records each field's type and
     * value class.
     */
    private void setupColumns(CtreeFile ctreeFile) {

        suspendAutoSize = false;
        ArrayList<Structures.DATOBJ_STRUCT> doda = ctreeFile.getDodaArray();

        ArrayList<String> columns = new ArrayList();

        clearTable();
        // Both fixed columns are read-only; column 1 keeps the file offset that refreshes and
        // saves reposition on.
        columns.add("Rec. #");
        columns.add("RecPnt"); // needed to refresh rows
        // add the columns
        if (doda != null){
            for (Structures.DATOBJ_STRUCT field:doda) {
                columns.add(field.fsymb);
            }
        } else {
            columns.add("DATOBJ structure not available - Raw record view");
        }

        // set the columns
        this.addColumns(columns);

        // record numbers column
        table.getColumnModel().getColumn(0).setPreferredWidth(60);
        readOnlyColumns.set(0, true);

        // recPnt column
        readOnlyColumns.set(1, true);
        table.getColumnModel().getColumn(1).setPreferredWidth(60);


        // Raw view: one wide column for the record text and no per-field setup.
        if (doda == null){
             table.getColumnModel().getColumn(2).setPreferredWidth(330);
             return;
        }

        int colNum = 2;
        for (Structures.DATOBJ_STRUCT field:doda) {

            // Each field column starts at the pixel width of its name plus 10.
            table.getColumnModel().getColumn(colNum).setPreferredWidth(fm.stringWidth(field.fsymb) + 10);
            // Stores the raw type value read back by isColumnTypeUnsigned, and below picks the
            // value class that selects the renderer and editor registered in the constructor.
            columnsType.set(colNum, field.ftype.value);

            switch (field.ftype) {
                // Each integer class is one size wider than the field so the unsigned variant
                // fits; e.g. CHARU values up to 255 fit a Short, and INT8U needs BigInteger.
                case CHARU:
                case CHAR:
                    columnsClass.set(colNum, Short.class);
                    break;

                case BOOL:
                    columnsClass.set(colNum, Boolean.class);

                    break;

                case INT2U:
                case INT2:
                    columnsClass.set(colNum, Integer.class);
                    break;

                case INT4U:
                case INT4:
                    columnsClass.set(colNum, Long.class);
                    break;


                case INT8U:
                case INT8:
                    columnsClass.set(colNum, BigInteger.class);
                    columnsScale.set(colNum, 0);
                    break;


                // MONEY shares the Float class, though fillRowData supplies a double for it.
                case SFLOAT:
                case MONEY:
                    columnsClass.set(colNum, Float.class);
                    break;

                case EFLOAT:
                case DFLOAT:
                    columnsClass.set(colNum, Double.class);
                    break;

                case DATE:
                    columnsClass.set(colNum, Date.class);
                    break;

                case TIME:
                case TIMEMS:
                    columnsClass.set(colNum, Time.class);
                    break;

                case NUMBER:
                    columnsClass.set(colNum, BigDecimal.class);
                    columnsScale.set(colNum,-1);
                    break;


                // CURRENCY shows four decimal places, matching the division by 10000 in
                // fillRowData.
                case CURRENCY:
                    columnsClass.set(colNum, Double.class);
                    columnsScale.set(colNum, 4);
                    break;

                case TIMES:
                case TIMESMS:
                    columnsClass.set(colNum, Timestamp.class);

                    break;

                // XXX, array and string fields keep the base model's default column class.
                case XXX:
                    break;

                case ARRAY:
                case FSTRING:
                case FPSTRING:
                case F2STRING:
                case F4STRING:
                case FUNICODE:
                case FUNICODE2:
                case VSTRING:
                case VPSTRING:
                case V2STRING:
                case V4STRING:
                case UNICODE:
                case UNICODE2:
                    break;
                default:
                    Globals.showException(new JCtree.CtreeException( "Setupcolumns - Invalid Type :"+field.ftype.toString()), "", "Error");
                    break;
                }

            colNum ++;

            }
        }

    /**
     * mode true ==> append
     */
    private void displayRow(CtreeFile ctreeFile, byte[] data, Long recPnt, boolean mode) {

        FcBaseTableModel.RowData rowData;

        rowData = fillRowData(ctreeFile, data, recPnt);

        // Appends for forward reads; inserting at row 0 keeps backward reads and new ADD rows at
        // the top.
        if (mode)
            this.addRow(rowData);
        else
            this.insertRow(0, rowData);
    }

    /**
     * Replaces the values of an existing row in place, keeping its position.
     */
    private void refreshRow(CtreeFile ctreeFile, byte[] data, Long recPnt, int row) {

        FcBaseTableModel.RowData rowData = fillRowData(ctreeFile, data, recPnt);
        this.updateRow(rowData, row);
    }


    /**
     * Builds one row: the record number, the file offset of the record just read, then one cell
     * per field with a non-null formatted value converted to the column's display type, or the
     * whole record as text when there are no field descriptors.
     */
    private FcBaseTableModel.RowData fillRowData(CtreeFile ctreeFile, byte[] data, Long recPnt) {

        ArrayList<Structures.DATOBJ_STRUCT> doda = ctreeFile.getDodaArray();
        ArrayList rowValues = new ArrayList();

        // adding recNum
        rowValues.add(recPnt);

        // Decodes the record bytes into each field's data and formatted text; a decode error is
        // ignored and the fields keep their previous values.
        if (doda != null) {
            try {
                ctreeFile.fillDodaFormatted(doda, data);
            } catch (JCtree.CtreeException ex) {}
        }

        // adding recPnt
        long currentPnt = ctreeFile.currentFileOffset();
        // The current file offset is the record just read; refreshes and saves later reposition on
        // it.
        rowValues.add(currentPnt);

        if (doda != null) {
            for (Structures.DATOBJ_STRUCT field:doda) {

                if (field.formattedValue != null) {

                    FcBaseTableModel. CellData cellData = null;

                    RecordTag tag = new RecordTag();


                    // values longer than 256 characters are truncated
                    if (field.formattedValue.length() > 256 ) {
                        // Values longer than 256 characters are cut to their first 256 characters
                        // and marked with a tooltip and an alert icon.
                        tag.tooltip = "Column has been truncated to 256 bytes. Click \"View in Window\" to view the whole column)";
                        tag.cellIcon = Globals.getIcon("Alert.png");
                        cellData = new FcBaseTableModel. CellData(this, field.formattedValue.substring(0, 256), tag);

                    } else
                        cellData = new FcBaseTableModel. CellData(this, field.data, tag);


                    // Types without a case keep the cell built above; the cases below replace it
                    // with a display value.
                    switch (field.ftype) {

                        case CHAR:
                            Short sValue = (Short)field.data;
                            cellData = new FcBaseTableModel. CellData(this, sValue, tag);
                            break;

                        // String and array cells show the formatted text and keep the raw field
                        // value in the tag.
                        case ARRAY:
                        case FSTRING:
                        case FPSTRING:
                        case F2STRING:
                        case F4STRING:
                        case VSTRING:
                        case VPSTRING:
                        case V2STRING:
                        case V4STRING:

                            tag.data = field.data;
                            cellData = new FcBaseTableModel. CellData(this, field.formattedValue, tag);


                            break;

                        // DATE, TIME and TIMES convert the stored numbers through library
                        // calendars into java.sql date or time values for the date renderer.
                        case DATE:

                            Calendar calendar = null;
                            calendar = Converters.ConvertDateToCalendar((int) field.data);

                            java.sql.Date dDate = new java.sql.Date(calendar.getTimeInMillis());
                            cellData = new FcBaseTableModel. CellData(this, dDate, tag);

                            break;

                        case TIME:

                            calendar = Converters.ConvertTimeToCalendar((Integer) field.data);
                            java.sql.Time dTime = new java.sql.Time(calendar.getTimeInMillis());
                            cellData = new FcBaseTableModel. CellData(this, dTime, tag);

                            break;

                        case TIMES:
                            calendar = Converters.ConvertDateTimeToCalendar((Double) field.data);
                            java.sql.Date dtDate = new java.sql.Date(calendar.getTimeInMillis());
                            cellData = new FcBaseTableModel. CellData(this, dtDate, tag);
                            break;

                        // MONEY is stored in hundredths; e.g. 12345 is shown as 123.45.
                        case MONEY:

                            double dlData = ((Integer) field.data).doubleValue() / 100.0;
                            cellData = new FcBaseTableModel. CellData(this, dlData, tag);
                            break;

                        // CURRENCY is stored in ten-thousandths; e.g. 1234567 is shown as
                        // 123.4567.
                        case CURRENCY:
                            dlData = ((Long) field.data).doubleValue() / 10000.0;
                            cellData = new FcBaseTableModel. CellData(this, dlData, tag);
                            break;

                        // NUMBER is converted to text by the library and then parsed into a
                        // double.
                        case NUMBER:
                            dlData = Double.parseDouble(Converters.ConvertNumberToString ((byte[]) field.data));
                            cellData = new FcBaseTableModel.CellData(this, dlData, tag);
                            break;
                    } // switch


                    rowValues.add(cellData);
                }
            }
        } else {
            // Raw view: ISO-8859-1 maps each byte to one character, so the whole buffer becomes
            // one string of the same length.
            String strData  = new String(data, Charset.forName("iso-8859-1"));
            rowValues.add(strData);
        }

      FcBaseTableModel.RowData rowData =  new FcBaseTableModel.RowData(this, rowValues);
      return rowData;
   }


}
}
