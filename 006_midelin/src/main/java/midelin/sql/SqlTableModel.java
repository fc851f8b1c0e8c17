/*
 * Loads a c-tree JDBC result set into a Swing grid model, shows and edits its cells, and writes
 * edited rows back as generated INSERT or UPDATE statements. populateFromResultSet fills the rows
 * and can keep a hidden rowid after the visible columns, at index numberOfColumns. It sizes the
 * columns from the header text and the first 30 fetched rows. getValueAt, setValueAt and
 * isCellEditable convert byte arrays by each column's display mode and decide which cells the user
 * may change. addRecord appends a placeholder row with rowid -1 and marks its columns dirty.
 * rowChanged turns the dirty columns into SQL through Globals.currentSqlConnection, inserting when
 * the rowid is -1 and updating by rowid otherwise, then clears the dirty flags.
 */
package midelin.sql;

import MitaRex.Helper.Classes.BitConverter;
import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import ctree.jdbc.CtreeResultSet;
import ctree.jdbc.CtreeResultSetMetaData;

import midelin.EXIT_CODE;
import midelin.Globals;

import java.awt.Component;
import java.awt.FontMetrics;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SqlTableModel extends FcBaseTableModel {

    /**
     * Set only by the two-argument constructor; the navigation, delete, populate and resize
     * methods all go through it.
     */
    private SqlDynamicTable sqlTable;
    /**
     * Because tableChanged clears this flag before it resizes, each change that should resize the
     * columns needs the flag set again first.
     */
    public boolean mustResizeRows;         // when set, the next table change resizes the columns
    /**
     * When 1, character and binary columns are fetched as raw byte arrays and string edits are
     * converted by column mode; any other value keeps the driver's strings.
     */
    int tableType;

    /**
     * These three formatters use the default locale and are used only to measure the width of
     * date, time and timestamp cells in resizeRows(int).
     */
    DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
    DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    /**
     * Reassigned by populateFromResultSet and resizeRows(int); the parameterless resizeRows uses
     * its own local metrics taken from the application frame.
     */
    FontMetrics metrics;

    public SqlTableModel(SqlDynamicTable sqlTable, boolean bChild) {
        super(sqlTable, bChild);
        this.sqlTable = sqlTable;
    }

    /**
     * Passes true for the child flag and leaves sqlTable unassigned.
     */
    public SqlTableModel(FcBaseDynamicTable fcDynamicTable) {
        super(fcDynamicTable, true);
    }

    /**
     * Writes the first field of every row of rs into column 0 of the single display row DispRow,
     * so when there are several rows only the last value remains. A full data change is fired even
     * when rs is null or the fetch fails.
     */
    public void addRowNum(ResultSet rs, int DispRow) {
        try {
            if (rs != null) {
                while (rs.next()) {
                    setValueAt(rs.getLong(1),DispRow,0);
                }
            }
        } catch (SQLException ex) {
            Globals.showException(ex, "Sql Exception");
        }
        fireTableDataChanged();
    }

    /**
     * Builds a blank row whose cells line up by index with both tableColumnsForRecords and
     * columnsType, so both lists must describe the same columns in the same order.
     */
    public void addRecord() {
        int i;
        ArrayList<Object> arr = new ArrayList<Object>();

        for (i = 0; i < Globals.currentSqlConnection.tableColumnsForRecords.size(); i++) {

            // do not try to set identity column
            if (Globals.currentSqlConnection.tableColumnsForRecords.get(i).IsIdentity){
                // Identity columns get null and are not marked dirty, which keeps them out of the
                // INSERT column list that rowChanged builds.
                arr.add(null);
                continue;
            }

            // Every other column is marked dirty, so rowChanged sends even these default values:
            // an empty string for character types, 0 for numeric types, the current time for date
            // types and null for the rest.
            dirtyColumns.set(i, true);

            switch ((int) columnsType.get(i)) {
                case Types.VARCHAR:
                case Types.NVARCHAR:
                case Types.NCHAR:
                case Types.CHAR:
                    arr.add("");
                    break;
                case Types.INTEGER:
                case Types.BIGINT:
                case Types.SMALLINT:
                case Types.TINYINT:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                case Types.NUMERIC:
                case Types.DECIMAL:
                    arr.add(0);
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    arr.add(new Date());
                    break;
                case Types.VARBINARY:
                    arr.add(null);
                    break;
                case Types.BIT:
                    arr.add(null);
                    break;
                case Types.LONGVARBINARY:
                case Types.BINARY:
                case Types.LONGVARCHAR:
                case Types.LONGNVARCHAR:
                case Types.BLOB:
                case Types.CLOB:
                    arr.add(null);
                    break;
                default:
                    arr.add(null);
                    break;
            }

        }
        //for rowid column
        arr.add(-1);

        // The -1 appended above sits at index numberOfColumns, past the visible columns;
        // rowChanged treats it as the marker for a row that must be INSERTed rather than UPDATEd.
        this.addRow(new RowData(this, arr));

        // Moving the selection onto the new row, and setting hasDirtyColumns, make sure rowChanged
        // has work to do when the user leaves the row.
        selectLastRecord();
        hasDirtyColumns = true;
        fireTableDataChanged();
    }

    public void deleteRecord() {
        // Cancelling the edit first stops a pending edit from being written into the row that is
        // about to go.
        if (sqlTable.getCellEditor() != null) {   // terminate the editing if necessary.
            sqlTable.getCellEditor().cancelCellEditing();
        }
        int row;
        row = sqlTable.getCurrentRow();
        if (row >= 0) {
            // The rowid is read from the hidden cell after the last visible column.
            String rowId = getRow(row).getValue(numberOfColumns).toString();
            EXIT_CODE rc = Globals.currentSqlConnection.deleteRow(rowId);
            // The row is removed from the model only when the connection reports OK, so a failed
            // delete leaves the grid unchanged.
            if (rc == EXIT_CODE.OK) {
                this.deleteRow(row);
            }
        }
    }

    /**
     * row is 1-based: it accepts 1..rowCount and selects row - 1, so row 1 selects index 0; 0,
     * negative or too-large values do nothing.
     */
    public void selectRecord(int row) {
        int column;
        int rows;
        rows = sqlTable.getRowCount();
        if (row > 0 && row <= rows) {
            if (sqlTable.getCellEditor() != null) {   // terminate the editing if necessary.
                sqlTable.getCellEditor().cancelCellEditing();
            }
            column = sqlTable.getSelectedColumn();
            sqlTable.changeSelection(row - 1, column, false, false);
        }
    }

    public void selectFirstRecord() {
        int column;
        // Acts only when the selection is below the first row, and keeps the selected column.
        if (sqlTable.getSelectedRow() > 0) {
            if (sqlTable.getCellEditor() != null) {   // terminate the editing if necessary.
                sqlTable.getCellEditor().cancelCellEditing();
            }
            column = sqlTable.getSelectedColumn();
            sqlTable.changeSelection(0, column, false, false);
        }
    }

    public void selectPreviousRecord() {
        int row;
        int column;
        row = sqlTable.getSelectedRow();
        // Does nothing on the first row or when nothing is selected (-1).
        if (row > 0) {
            if (sqlTable.getCellEditor() != null) {   // terminate the editing if necessary.
                sqlTable.getCellEditor().cancelCellEditing();
            }
            column = sqlTable.getSelectedColumn();
            sqlTable.changeSelection(--row, column, false, false);
        }
    }

    public void selectNextRecord() {
        int row;
        int rows;
        int column;
        rows = sqlTable.getRowCount();
        row = sqlTable.getSelectedRow();
        // With no selection (-1) and at least one row, ++row gives 0, so the first row is
        // selected; on the last row nothing happens.
        if (row < rows - 1) {
            if (sqlTable.getCellEditor() != null) {   // terminate the editing if necessary.
                sqlTable.getCellEditor().cancelCellEditing();
            }
            column = sqlTable.getSelectedColumn();
            sqlTable.changeSelection(++row, column, false, false);
        }
    }

    public void selectLastRecord() {
        int row;
        int column;
        if (sqlTable.getCellEditor() != null) {   // terminate the editing if necessary.
            sqlTable.getCellEditor().cancelCellEditing();
        }
        // Unlike the other navigation methods this always runs, selecting index rowCount - 1 in
        // the current column.
        row = sqlTable.getRowCount();
        column = sqlTable.getSelectedColumn();
        sqlTable.changeSelection(row - 1, column, false, false);
    }

    public void populateFromResultSet(ResultSet resultSet, boolean hasRowId) {
        int rcnt = 0;
        // Counts down once per fetched row, so per-cell width measurement only runs for the first
        // 30 rows.
        int r = 30;
        TableColumn col;
        String str;

        metrics = table.getFontMetrics(table.getFont());
        // The argument must come from the c-tree driver, because it is cast to its result set and
        // metadata types.
        CtreeResultSet rs = (CtreeResultSet) resultSet;
        clearTable();
        hasDirtyColumns = false;
        suspendAutoSize = false;

        try {
            CtreeResultSetMetaData metaData = (CtreeResultSetMetaData) rs.getMetaData();
            numberOfColumns = metaData.getColumnCount();

            ArrayList<Integer> modesCopy = null;
            // Display modes are copied before allocateArrays and restored after it, but only when
            // the previous mode list has exactly as many entries as the new result has columns
            // (rowid included); otherwise the freshly allocated modes stay.
            if (columnsMode!=null && !columnsMode.isEmpty() && columnsMode.size()==numberOfColumns)
                modesCopy = new ArrayList(columnsMode);

            allocateArrays(numberOfColumns);

            if (modesCopy!=null) columnsMode = new ArrayList(modesCopy);

            // From here on numberOfColumns counts only the visible columns, while the rowid is
            // still read at JDBC index numberOfColumns + 1.
            if (hasRowId) --numberOfColumns;        // the rowid is at the last position; defer the processing

            int sc;
            for (int i=1; i<=numberOfColumns; ++i) {
             columnsName.set(i - 1, metaData.getColumnName(i));
             columnsType.set(i - 1, metaData.getColumnType(i));

             sc=metaData.getScale(i);
             // A scale of 0 is stored as -1; for example an integer column stores -1, while a
             // column with scale 2 stores 2.
             if (sc==0) sc=-1;
             columnsScale.set(i - 1, sc);
            }

            // The structure change must be fired before getColumnModel().getColumn(i) is called
            // below, so that the column model has columns for the new result.
            super.fireTableStructureChanged();

            // set initial column width based on column name
            for (int i=0; i<numberOfColumns; ++i) {
             col = sqlTable.getColumnModel().getColumn(i);
             str=(String) columnsName.get(i);
             if (str==null) str="";
             // The starting width is the header text width plus 15 pixels of padding.
             col.setPreferredWidth(metrics.stringWidth(str)+15);
            }

            int max = 10;
            int w, x1;
            Object object[] = new Object[numberOfColumns];
            // Globals.stopFetching is checked before each row, so fetching can be stopped part way
            // and the rows already read stay in the model.
            while (rs.next() && !Globals.stopFetching) {
                ArrayList<Object> arr = new ArrayList<Object>();

                for (int i = 1; i <= numberOfColumns; i++) {
                    // With tableType 1 the character and short binary columns come back as byte
                    // arrays; long and LOB columns are always byte arrays; every other type uses
                    // the driver's object.
                    switch ((int) columnsType.get(i - 1)) {
                        case Types.CHAR:
                        case Types.VARCHAR:
                            if (tableType == 1)
                                object[i - 1] = rs.getBytes(i);
                            else
                                object[i - 1] = rs.getString(i);
                            break;
                        case Types.NCHAR:
                        case Types.NVARCHAR:
                            if (tableType == 1)
                                object[i - 1] = rs.getBytes(i);
                            else
                                object[i - 1] = rs.getString(i);
                            break;
                        case Types.VARBINARY:
                        case Types.BINARY:
                            if (tableType == 1)
                                object[i - 1] = rs.getBytes(i);
                            else
                                object[i - 1] = rs.getString(i);
                            break;
                        case Types.LONGVARBINARY:
                        case Types.LONGVARCHAR:
                        case Types.LONGNVARCHAR:
                        case Types.BLOB:
                        case Types.CLOB:
                            object[i - 1] = rs.getBytes(i);
                            break;
                        default:
                            object[i - 1] = rs.getObject(i);
                            break;
                    }
                    // The column width becomes the largest of its current width, header width + 15
                    // and value width + 10. For example, a 40-pixel header gives 55 and a 70-pixel
                    // value gives 80, so the column ends up at least 80 wide.
                    if (r>0) {
                     max=10;
                     w=0;
                     x1=0;
                     col = sqlTable.getColumnModel().getColumn(i - 1);
                     str = (String) col.getHeaderValue();
                     if (str==null) str="";
                     max=metrics.stringWidth(str)+15;
                     if (object[i-1]!=null) w = metrics.stringWidth(object[i - 1].toString()) + 10;
                     w = Math.max(max, w);
                     col.setPreferredWidth(Math.max(col.getPreferredWidth(), w));
                    }
                    arr.add(object[i - 1]);
                }

                // The rowid goes after the visible cells, where deleteRecord and rowChanged read
                // it.
                if (hasRowId) arr.add(rs.getObject(numberOfColumns+1));  // add the rowid at the end of the data

                this.addRow(new RowData(this, arr));
                --r;
                ++rcnt;
            }
            rs.close();
        } catch (SQLException ex) {
            Globals.showException(ex, "Sql Exception");
        }

        // rcnt is reset to the model's row count, which may differ from the loop count if rows
        // were already present or the fetch failed.
        rcnt = getRowCount();
        // The full content-based resize reads every cell, so it runs only for results under 1000
        // rows; larger results keep the 30-row estimate.
        if (getRowCount()<1000) resizeRows();
        // The record count label is only updated for record views, which are the ones that carry a
        // rowid.
        if (hasRowId) Globals.appFrame.sqlTableRecordCount.setText("  of " + Integer.toString(getRowCount()));
        // The first cell is selected only when there is at least one row and one column.
        if (rcnt>0 && numberOfColumns>0) {
            sqlTable.setRowSelectionInterval(0, 0);
            sqlTable.setColumnSelectionInterval(0, 0);
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // Binary and LOB columns report String because getValueAt turns their bytes into text.
        // Unknown types show a message on every call and fall back to String.
        Class dataType = String.class;
        switch ((int) columnsType.get(column)) {
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.NVARCHAR:
            case Types.NCHAR:
            case Types.LONGNVARCHAR:
                dataType = String.class;
                break;
            case Types.INTEGER:
                dataType = Integer.class;
                break;
            case Types.TINYINT:
                dataType = Integer.class;
                break;
            case Types.BIGINT:
                dataType = Long.class;
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
                dataType = BigDecimal.class;
                break;
            case Types.SMALLINT:
                dataType = Integer.class;
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                dataType = Double.class;
                break;
            case Types.REAL:
                dataType = Float.class;
                break;
            case Types.DATE:
                dataType = Date.class;
                break;
            case Types.TIME:
                dataType = Time.class;
                break;
            case Types.TIMESTAMP:
                dataType = Timestamp.class;
                break;
            case Types.BOOLEAN:
                dataType = Boolean.class;
                break;
            case Types.BIT:
                dataType = Boolean.class;
                break;
            case Types.LONGVARCHAR:
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                dataType = String.class;
                break;
            case Types.BLOB:
            case Types.CLOB:
                dataType = String.class;
                break;
            default:
                Globals.showMessage("Invalid type : " + columnsType.get(column), "getColumnClass");
                break;
        }
        return dataType;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Only columns that have a display mode are converted; any other column goes straight to
        // the base model.
        if (column<columnsMode.size()) {
            int max = Globals.appProps.maxCharsInColumns;

            Object o = super.getValueAt(row, column);
             Class dataType = getColumnClass(column);
             int mode = (int) columnsMode.get(getDataColumnNumber(column));
             // For String-class columns holding bytes, values longer than maxCharsInColumns are
             // cut and tagged 1, which makes isCellEditable refuse the cell. For example, with a
             // limit of 100, a 250-byte value shows its first 100 bytes and cannot be edited.
             if (dataType == String.class && o instanceof byte[] && o != null) {
                 if (((byte[])o).length > max) {
                  byte[] bb = new byte[max];
                  setTagAt(row, column, 1);  // the displayed value is truncated
                  System.arraycopy(((byte[])o), 0, bb, 0, max);
                  o = bb;
                 } else {
                  setTagAt(row, column, null);
                 }
                 String str = "";
                 // Mode TEXT or -1 decodes the bytes with the default charset, BYTE shows a hex
                 // string (flag true), HEX shows hex plus ASCII, and IMG or any other mode returns
                 // the raw bytes.
                 if (mode == TEXT || mode == -1)
                     str = new String((byte[])o);
                 else if (mode == BYTE)
                     str = BitConverter.toHexString((byte[])o, true);
                 else if (mode == HEX)
                     str = BitConverter.toHexAscii((byte[])o);
                 else if (mode==IMG)
                     return o;
                 else
                     return o;
                 return str;
             }
            return o;
        }
        return super.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Conversion only happens with tableType 1, where the cells hold bytes. A String edit is
        // stored as text in TEXT or -1 mode, and in BYTE mode it is parsed back into bytes with
        // BitConverter.
        if (tableType == 1) {
            Class dataType = getColumnClass(column);
            int mode = (int) columnsMode.get(getDataColumnNumber(column));
            if (dataType==String.class && value instanceof String && value != null) {
             if (mode == TEXT || mode == -1)
                 super.setValueAt(value.toString(), row, column);
             else if (mode == BYTE)
                 super.setValueAt(BitConverter.getBytesFromBytes((String)value), row, column);
            } else {
             // Values that are not Strings, or columns that are not String-class, are stored
             // unchanged.
             super.setValueAt(value,row,column);
            }
        } else
            super.setValueAt(value, row, column);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Row heights are recomputed on every change, while column widths are recomputed only once
        // per mustResizeRows request, because the flag is cleared before resizing.
        super.tableChanged(e);
        int i = getRowCount();
        updateRowHeights();
        if (mustResizeRows) {
            mustResizeRows = false;
            resizeRows(i);
        }
    }

    /**
     * Measures the first i rows of each view column, mapped to its data column by
     * getDataColumnNumber. The width is the larger of the header measure and the widest cell + 10,
     * and null cells are measured as "(null)".
     */
    private void resizeRows(int i) {
        String str;
        int max = 0;
        int w = 0;
        int x1 = 0;
        metrics = sqlTable.getFontMetrics(sqlTable.getFont());
        for (int j = 0; j < getColumnCount(); ++j) {
            max = 0;
            TableColumnModel dtcm = sqlTable.getColumnModel();
            if (dtcm.getColumnCount() > 0) {
                TableColumn col = dtcm.getColumn(j);
                int k = getDataColumnNumber(j);
                int h = metrics.stringWidth((String) columnsName.get(k) + 15);
                for (int n = 0; n < i; ++n) {
                    // i can be larger than the current row count, so rows past the end are
                    // skipped.
                    if (getRowCount()>n) {
                        RowData ctreerowdata = (RowData) getRow(n);
                        CellData cellData = ctreerowdata.getData(k);
                        int type = (int) columnsType.get(k);
                        Object o = cellData.getData();
                        if (o == null) {
                            w = metrics.stringWidth("(null)") + 10;
                        } else if (type == java.sql.Types.DATE) {
                            str = dateFormatter.format(o);
                            w = metrics.stringWidth(str) + 10;
                        } else if (type == java.sql.Types.TIME) {
                            str = timeFormatter.format(o);
                            w = metrics.stringWidth(str) + 10;
                        } else if (type == java.sql.Types.TIMESTAMP) {
                            str = dateTimeFormatter.format(o);
                            w = metrics.stringWidth(str) + 10;
                        } else {
                            w = metrics.stringWidth(o.toString()) + 10;
                        }
                        max = Math.max(max, w);
                    }
                }
                col.setPreferredWidth(Math.max(h, max));
            }
        }
    }

    private void updateRowHeights() {
        try {
            // Each row's height becomes the largest of the table's default row height and the
            // preferred height of every rendered cell in that row.
            for (int row = 0; row < table.getRowCount(); row++) {
                int rowHeight = table.getRowHeight();
                for (int column = 0; column < table.getColumnCount(); column++) {
                    Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                    rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
                }
                table.setRowHeight(row, rowHeight);
            }
        } catch (ClassCastException ex) {
         // just ignore...
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (isReadOnly())
         return false;
        else if (!Globals.currentSqlConnection.tableColumnsForRecords.isEmpty()) {
            if (Globals.currentSqlConnection.tableColumnsForRecords.get(column).IsIdentity)
                return false;
            else if (((int)columnsType.get(column)==Types.BLOB)||((int)columnsType.get(column)==Types.CLOB)||
                    ((int)columnsType.get(column)==Types.LONGVARBINARY)||((int)columnsType.get(column)==Types.LONGVARCHAR)||
                    ((int)columnsType.get(column)==Types.LONGNVARCHAR))
                return false;
        }

        // After that, read-only columns, the first three debug columns when they are shown, HEX
        // and IMG display modes and truncated cells (non-null tag) are all refused.
        if (isColumnReadOnly(column)) return false;
        else if (Globals.isamShowDebugColumns && column < 3)
         return false;
        else if ((int) columnsMode.get(getDataColumnNumber(column)) == HEX)
         return false;
        else if ((int) columnsMode.get(getDataColumnNumber(column)) == IMG)
         return false;
        else
         return getTagAt(row, column) == null;
    }

    //method for auto generate insert and update query string
    public boolean rowChanged(int fc_row) {
        // Returns true when there is nothing to save, when the write ends with OK or ABORT, or
        // after a RELOAD; any other result code returns false.
        EXIT_CODE ret_code = EXIT_CODE.OK;
        if (!hasDirtyColumns) {
         return true;
        }

        // A missing row is treated as nothing to save.
        RowData fc_RowData = getRow(fc_row);
        if (fc_RowData == null) return true;

        StringBuilder updateStr = new StringBuilder(256);
        StringBuilder columnNamesStr = new StringBuilder(256);
        StringBuilder valueStr = new StringBuilder(256);
        SimpleDateFormat sdf;
        boolean first = true;

        // Three strings are built side by side from the dirty columns only. For dirty columns name
        // and age holding Bob and 42, the SET text is "name" = 'Bob',"age" = '42', the column list
        // is "name","age" and the value list is 'Bob','42'.
        for (Integer i = 0; i < numberOfColumns; ++i) {
            if ((boolean)dirtyColumns.get(i)) {
             if (first) {
                 first = false;
             } else {
                 updateStr.append(",");
                 columnNamesStr.append(",");
                 valueStr.append(",");
             }
             updateStr.append(Globals.doubleQuote((String) columnsName.get(i))).append(" = ");
             columnNamesStr.append(Globals.doubleQuote((String) columnsName.get(i)));
             // Null cells are written as an unquoted NULL.
             if (fc_RowData.getValue(i) == null) {
                 updateStr.append("NULL");
                 valueStr.append("NULL");
             } else {
                 switch ((int) columnsType.get(i)) {
                     case Types.CHAR:
                     case Types.VARCHAR:
                     case Types.NVARCHAR:
                     case Types.NCHAR:
                         String str = "";
                         // In BYTE mode the stored bytes are turned back into text with
                         // BitConverter; in other modes toString is used.
                         if ((int) columnsMode.get(getDataColumnNumber(i))==BYTE) {
                             Object o = fc_RowData.getValue(i);
                             if (o instanceof byte[])
                                 str = BitConverter.toString((byte[])o);
                         } else
                             str = fc_RowData.getValue(i).toString();
                         // Single quotes are doubled for the SQL literal, so O'Brien becomes
                         // 'O''Brien'.
                         str = str.replaceAll("'", "''");
                         updateStr.append(Globals.singleQuote(str));
                         valueStr.append(Globals.singleQuote(str));
                         break;
                     case Types.BIGINT:
                     case Types.TINYINT:
                     case Types.DECIMAL:
                     case Types.DOUBLE:
                     case Types.FLOAT:
                     case Types.INTEGER:
                     case Types.NUMERIC:
                     case Types.REAL:
                     case Types.SMALLINT:
                         // Numbers are also written as quoted literals, using their toString form.
                         String num = fc_RowData.getValue(i).toString().replace("'", "''");
                         updateStr.append(Globals.singleQuote(num));
                         valueStr.append(Globals.singleQuote(num));
                         break;
                     case Types.BINARY:
                     case Types.VARBINARY:
                         str = "";
                         // Binary columns are sent as hex text with the flag false, built from the
                         // bytes in BYTE mode or from the cell text's bytes in other modes.
                         if ((int) columnsMode.get(getDataColumnNumber(i))==BYTE) {
                             Object o = fc_RowData.getValue(i);
                             if (o instanceof byte[])
                                 str = BitConverter.toHexString((byte[])o, false);
                         } else
                             str = BitConverter.toHexString(BitConverter.getBytes(fc_RowData.getValue(i).toString()), false);
                         updateStr.append(Globals.singleQuote(str));
                         valueStr.append(Globals.singleQuote(str));
                         break;
                     case Types.BIT:
                         // A BIT cell must hold a Boolean at this point (null was handled above),
                         // and it is written as '1' or '0'.
                         if ((boolean)fc_RowData.getValue(i)) {
                             updateStr.append("'1'");
                             valueStr.append("'1'");
                         } else {
                             updateStr.append("'0'");
                             valueStr.append("'0'");
                         }
                         break;
                     // Long and LOB columns are written as NULL in the SET text.
                     case Types.BLOB:
                     case Types.CLOB:
                     case Types.LONGNVARCHAR:
                     case Types.LONGVARCHAR:
                     case Types.LONGVARBINARY:
                         updateStr.append("NULL");
                         break;
                     case Types.DATE:
                         Object o = fc_RowData.getValue(i);
                         // Dates are written in the fixed pattern MM/dd/yyyy rather than the
                         // locale display format, so the text does not depend on the user's
                         // locale.
                         sdf = new SimpleDateFormat("MM/dd/yyyy");
                         updateStr.append(Globals.singleQuote(sdf.format(o)));
                         valueStr.append(Globals.singleQuote(sdf.format(o)));
                         break;
                     case Types.TIME:
                         sdf = new SimpleDateFormat("HH:mm:ss");
                         updateStr.append(Globals.singleQuote(sdf.format(fc_RowData.getValue(i))));
                         valueStr.append(Globals.singleQuote(sdf.format(fc_RowData.getValue(i))));
                         break;
                     case Types.TIMESTAMP:
                         sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                         updateStr.append(Globals.singleQuote(sdf.format(fc_RowData.getValue(i))));
                         valueStr.append(Globals.singleQuote(sdf.format(fc_RowData.getValue(i))));
                         break;
                     default:
                         break;
                 }
             }
            }
        }
        // The hidden rowid decides the statement: -1, set by addRecord, means INSERT; any other
        // value means UPDATE ... WHERE rowid = that quoted value.
        Object val = fc_RowData.getValue(numberOfColumns);
        EXIT_CODE rc=EXIT_CODE.OK;
        if (val.toString().equals("-1")) {
            ret_code=Globals.currentSqlConnection.insertRow(columnNamesStr.toString(), valueStr.toString());
        } else {
            updateStr.append(" WHERE rowid = ").append(Globals.singleQuote(val.toString().replace("'", "''")));
         ret_code = Globals.currentSqlConnection.updateRow(updateStr.toString());
        }

        // OK and ABORT both clear every dirty flag, so an aborted write is not retried when the
        // row is left again.
        if (ret_code == EXIT_CODE.ABORT || ret_code == EXIT_CODE.OK) {
            // After a successful insert, last_rowid() is read into the hidden cell, so later saves
            // of the same row UPDATE it instead of inserting it again.
            if (val.toString().equals("-1") && ret_code == EXIT_CODE.OK) {
                ResultSet rs_insert;
                rs_insert = Globals.currentSqlConnection.execRsQuery("select last_rowid()");
                if (rs_insert != null) {
                    try {
                        rs_insert.next();
                        Object ovalue = rs_insert.getObject(1);
                        fc_RowData.setValue(numberOfColumns, ovalue);
                        rs_insert.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(SqlTableModel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            hasDirtyColumns = false;
            for (Integer i = 0; i < numberOfColumns; i++) {
             dirtyColumns.set(i, false);
            }
            return true;
        } else {        // RELOAD the result set
         // RELOAD re-runs the records query for the selected user and repopulates the model,
         // dropping local edits, with the wait cursor shown while it runs.
         if (ret_code == EXIT_CODE.RELOAD) {
             Globals.ShowWaitCursor();
             ResultSet rs = null;
             rs = Globals.currentSqlConnection.execRsRecordsQuery(Globals.currentSqlConnection
                     .getSelectedUser());
             if (rs != null) {
                 populateFromResultSet(rs, true);
                 try {
                     rs.close();
                 } catch (SQLException e) {
                     Globals.showException(e, "fillItemViewTable");
                 }
             }
             Globals.ShowNormalCursor();
             return true;
         }
         return false;
        }
    }

    /**
     * Measures every row of every visible column with the frame's font, reading data column i
     * directly. The width is the larger of the header width + 15 and the widest cell + 10, with
     * null cells measured as "(null)".
     */
    private void resizeRows() {
        String str;
        int w, max;
        int x;

        w = 0;
        max = 0;
        x = 0;

        FontMetrics metrics = Globals.appFrame.getFrame().getFontMetrics(
                Globals.appFrame.getFrame().getFont());

        for (int i = 0; i < numberOfColumns; ++i) {
            max = 0;
            TableColumn col = sqlTable.getColumnModel().getColumn(i);
            str = (String) columnsName.get(i);
            if (str==null)
                str="";
            x = metrics.stringWidth((String) str) + 15;
            for (int n = 0; n < getRowCount(); ++n) {
                RowData ctreerowdata = (RowData) getRow(n);
                CellData cellData = ctreerowdata.getData(i);

                Object o = cellData.getData();
                if (o == null)
                    w = metrics.stringWidth("(null)") + 10;
                else
                    w = metrics.stringWidth(o.toString()) + 10;
                max = Math.max(max, w);
            }
            col.setPreferredWidth( Math.max(x, max));
        }
    }

}
