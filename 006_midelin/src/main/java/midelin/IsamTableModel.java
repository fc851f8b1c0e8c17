package midelin;

import MitaRex.CtreeDb.CTException;
import MitaRex.CtreeDb.CTRecord;
import MitaRex.CtreeDb.CTTable;
import MitaRex.Helper.Classes.BitConverter;
import MitaRex.Helper.Classes.FcBaseTableModel;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class IsamTableModel extends FcBaseTableModel {

    private IsamDynamicTable isamTable;
    static Dictionary fieldTypes = new Dictionary();
    static Dictionary binaryFlags = new Dictionary();
    static Dictionary keyTypes = new Dictionary();
    static Dictionary segModes = new Dictionary();
    String tableName;
    int tableType;
    public boolean mustResizeRows;
    static final int maxFieldLen = 8192;
    DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
    DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    FontMetrics metrics;

    public IsamTableModel(IsamDynamicTable table, boolean readOnly) {
        super(table, readOnly);

        isamTable = table;
        inittypes();
    }

    public void addRowNum(java.sql.ResultSet results, int row) {
        try {
            while (results.next()) {
                setValueAt(results.getLong(1), row, 0);
            }
        } catch (java.sql.SQLException e) {
            Globals.showException(e, "Sql Exception");
        }
        fireTableDataChanged();
    }

    public void addRecord(boolean addPlaceholderRowids) {
        // add record to grid
        java.util.ArrayList newRow = new java.util.ArrayList();

        for (int i = 0; i < columnsType.size(); i++) {

            if (addPlaceholderRowids && i < 3) {
                // Set placeholder values for rowid and recpos
                // These will be updated to actual values when the record
                // gets written
                newRow.add(new Long(-1));
            } else {
                dirtyColumns.set(i, true);
                newRow.add(getDefaultColumnValue(((Integer) columnsType.get(i)).intValue()));
            }
        }

        addRow(new RowData(newRow));
        fireTableDataChanged();
    }

    public void deleteRecord() {
        EXIT_CODE ret_val = EXIT_CODE.OK;

        boolean is_systable = false;
        CTTable tab = null;
        CTRecord rec = null;
        boolean hasRowid;

        if (isamTable.getCellEditor() != null) {
            isamTable.getCellEditor().cancelCellEditing();
        }

        hasDirtyColumns = false;

        final int the_row = isamTable.getCurrentRow();

        if (the_row < 0) {
            return;
        }

        try {

            long rowid = 0;

            if (tableName.equals("SessionFile")) {

                is_systable = true;

                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.Attach(2);
            } else if (tableName.equals("DatabaseFile")) {

                is_systable = true;

                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.Attach(8);

            } else {

                if (Globals.currentIsamConnection.isExternalTable) {
                    tab = new CTTable(Globals.currentIsamConnection.getSession());
                    tab.SetPath(Globals.currentIsamConnection.getHostNameOrAddress());
                    tab.Open(tableName, Globals.isamOpenMode);
                } else {
                    tab = new CTTable(Globals.currentIsamConnection.getDb());
                    tab.Open(tableName, Globals.isamOpenMode | 1);
                }
            }

            rec = new CTRecord(tab);

            // delete record from db
            hasRowid = tab.HasRowid();
            // get rowid from grid
            if (hasRowid) {
                long rowidval = ((Long) this.getSpecialValueAt(the_row, 1)).longValue();
                if ((rec.FindRowid(rowidval, 0)) != true & rowidval != -1) {
                    throw new CTException(101, "DeleteRecord  - Record not found");
                }
            } else {
                long recpos = ((Long) this.getSpecialValueAt(the_row, 2)).longValue();

                rec.SeekRecord(recpos);
            }

            rec.Begin();
            rec.Lock(3);
            rec.Delete();
            rec.Lock(0);
            rec.Commit();

            if (is_systable) {
                tab.Detach();
            } else {
                tab.Close();
            }

        } catch (CTException e) {
            ret_val = EXIT_CODE.ABORT;
            if (rec != null && rec.IsTransActive()) {
                try {
                    rec.Abort();
                } catch (CTException ex) {
                    Logger.getLogger(IsamTableModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (tab != null) {
                try {
                    if (is_systable) {
                        tab.Detach();
                    } else {
                        tab.Close();
                    }
                } catch (CTException ex) {
                    Logger.getLogger(IsamTableModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            ret_val = Globals.showAbortRetryException(e, "DeleteRecord");
        }

        if (ret_val == EXIT_CODE.OK) {
            // remove row from grid
            deleteRow(the_row);
        } else if (ret_val == EXIT_CODE.RETRY) {
            deleteRecord();
        } else if (ret_val == EXIT_CODE.RELOAD) {
            populateRecords();
        }
    }

    public void populateDbTables(ArrayList<Object[]> tab_list, boolean isDBTABLE) {
        clearTable();

        if (isDBTABLE) {
            String[] colNames = new String[]{"Database Name", "Database Path"};
            this.addColumns(colNames);
        } else {
            String[] colNames = new String[]{"Table Name", "Table Path"};
            this.addColumns(colNames);
        }

        // string columns, auto-sized
        int i = 0;
        for (i = 0; i < this.numberOfColumns; i++) {
            columnsType.set(i, 144);
            autoSizeColumns.set(i, true);
        }

        suspendAutoSize = false;
        super.setRowSorter();

        super.fireTableStructureChanged();

        for (Iterator it = tab_list.iterator(); it.hasNext();) {
            Object[] Lobritem = (Object[]) it.next();

            java.util.ArrayList rowTest = new java.util.ArrayList();
            for (i = 1; i <= this.numberOfColumns; i++) {
                rowTest.add(Lobritem[0].toString());
                rowTest.add(Lobritem[1].toString());
            }
            this.addRow(new RowData(rowTest));

        }

        resizeRows();
        fireTableDataChanged();

    }

    void populateExtTables(MyTreeNode node) {
        clearTable();

        // Table Name, Table Path
        this.numberOfColumns = 2;
        this.allocateArrays(numberOfColumns);
        String[] colNames = new String[]{"Table Name", "Table Path"};

        for (int i = 0; i < this.numberOfColumns; i++) {
            this.columnsName.set(i, colNames[i]);
            this.columnsType.set(i, 144);
        }

        super.fireTableStructureChanged();

        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                java.util.ArrayList rowTest = new java.util.ArrayList();

                MyTreeNode n = (MyTreeNode) e.nextElement();

                rowTest.add(n.name);
                rowTest.add(n.path);
                this.addRow(new RowData(rowTest));

            }
        }

        resizeRows();
        fireTableDataChanged();

    }

    public void populateTableFields(ArrayList<Field> fields) {
        String[] column_names = {"Name", "Type", "Length", "Null Allowed", "Precision", "Scale", "Identity", "Seed", "Increment", "Position"};
        Integer[] column_types = {144, 144, 51, 144, 51, 51, 144, 231, 231, 51};

        populateTableFields(fields, column_names, column_types);
    }

    public void populateTableFields(ArrayList<Field> fields, String[] column_names, Integer[] column_types) {
        clearTable();
        this.addColumns(column_names, column_types);
        setAutosizeColumns(true);
        super.fireTableStructureChanged();

        int cur_index = 1;
        for (Iterator it = fields.iterator(); it.hasNext();) {
            Field field = (Field) it.next();

            java.util.ArrayList rowTest = new java.util.ArrayList();

            rowTest.add(field.name);
            rowTest.add(fieldTypes.get(Integer.valueOf(field.type)));
            if (field.type == 170 || field.type == 146) {
                rowTest.add(Integer.valueOf(0));

            } else {
                rowTest.add(Integer.valueOf(field.length));
            }
            rowTest.add(field.nullAllowed ? "Yes" : "No");
            if (field.type == 105) {
                rowTest.add(Integer.valueOf(field.precision));
                rowTest.add(Integer.valueOf(field.scale));
            } else {
                rowTest.add("-");
                rowTest.add("-");
            }

            if (field.isIdentity) {
                rowTest.add("Yes");
                rowTest.add(field.seed);
                rowTest.add(field.increment);
            } else {
                rowTest.add("No");
                rowTest.add(null);
                rowTest.add(null);
            }
            rowTest.add(cur_index);

            this.addRow(new RowData(rowTest));
            cur_index++;
        }

        resizeRows();
        fireTableDataChanged();
    }

    public void populateTableProperties(ArrayList<Object[]> list) {
        String[] column_names = {"Property", "Value"};

        clearTable();
        this.addColumns(column_names);
        setAutosizeColumns(true);

        for (int i = 0; i < numberOfColumns; i++) {
            this.columnsName.set(i, column_names[i]);
            this.columnsType.set(i, 144);
        }

        super.setRowSorter();
        super.fireTableStructureChanged();

        for (Iterator it = list.iterator(); it.hasNext();) {
            Object[] element = (Object[]) it.next();

            java.util.ArrayList rowTest = new java.util.ArrayList();

            rowTest.add(element[0]);
            rowTest.add(element[1]);

            this.addRow(new RowData(rowTest));
        }

        resizeRows();
        fireTableDataChanged();
    }

    public void populateTableIndexes(ArrayList<Index> indexes) {
        String[] column_names = {"Name", "Filename", "Type", "Length", "Dup Allowed", "Null Allowed", "Condition", "# of Segments"};
        Integer[] column_types = {144, 144, 144, 51, 144, 144, 144, 51};

        clearTable();

        numberOfColumns = column_names.length;
        addColumns(column_names, column_types);

        super.fireTableStructureChanged();

        int cur_index = 1;
        for (Iterator it = indexes.iterator(); it.hasNext();) {
            Index index = (Index) it.next();

            java.util.ArrayList rowTest = new java.util.ArrayList();

            rowTest.add(index.name);
            rowTest.add(index.fileName);
            rowTest.add(keyTypes.get(Integer.valueOf(index.type)));
            rowTest.add(Integer.valueOf(index.length));
            rowTest.add(index.dupDisallowed ? "No" : "Yes");
            rowTest.add(index.nullDisallowed ? "No" : "Yes");
            rowTest.add(index.condition);
            rowTest.add(Integer.valueOf(index.segmentCount));

            this.addRow(new RowData(rowTest));

            cur_index++;
        }

        resizeRows();
        fireTableDataChanged();
    }

    public void populateIndexSegments(ArrayList<Segment> segments) {
        String modes = "";
        String[] column_names = {"Field Name", "Segment Mode", "Descending"};

        clearTable();
        numberOfColumns = column_names.length;
        allocateArrays(numberOfColumns);

        for (int i = 0; i < this.numberOfColumns; i++) {
            this.columnsName.set(i, column_names[i]);
            this.columnsType.set(i, 144);
        }

        super.fireTableStructureChanged();

        for (Iterator it = segments.iterator(); it.hasNext();) {
            Segment segment = (Segment) it.next();

            java.util.ArrayList rowTest = new java.util.ArrayList();

            rowTest.add(segment.fieldName);

            boolean srlseg = false;
            if ((segment.mode & 0x20) == 0x20) {
                modes += "ALTSEG / ";
            }
            if ((segment.mode & 0x40) == 0x40) {
                modes += "ENDSEG / ";
            }
            if ((segment.mode & 0x80) == 0x80) {
                modes += "UNCSEG / ";
            }
            if ((segment.mode & 0x100) == 0x100) {
                if ((segment.mode & 0x101) == 0x101) {
                    modes += "SCHSRL / ";
                    segment.mode = 0;
                    srlseg = true;
                } else {
                    modes += "RECBYT / ";
                }
            }
            if ((segment.mode & 0x400) == 0x400) {
                modes += "GNXSEG / ";
            }
            segment.mode &= 15;

            if (srlseg == false) {
                modes += segModes.get(Integer.valueOf(segment.mode));
            }

            rowTest.add(modes);
            rowTest.add(segment.descending ? "Yes" : "No");

            this.addRow(new RowData(rowTest));

            modes = "";
        }

        resizeRows();
        fireTableDataChanged();
    }

    public void populateRecords() {
        if (tableName != null) {
            populateRecords(tableName);
        }
    }

    public void populateRecords(String tableName) {
        metrics = table.getFontMetrics(table.getFont());
        boolean is_systable = false;
        CTTable tab = null;
        Globals.ShowWaitCursor();

        this.tableName = tableName;
        suspendAutoSize = false;
        try {
            if (tableName.equals("SessionFile")) {

                is_systable = true;

                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.Attach(2);
            } else if (tableName.equals("DatabaseFile")) {

                is_systable = true;

                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.Attach(8);

            } else {

                if (Globals.currentIsamConnection.isExternalTable) {
                    tab = new CTTable(Globals.currentIsamConnection.getSession());
                    tab.SetPath(Globals.currentIsamConnection.getHostNameOrAddress());
                    tab.Open(tableName, Globals.isamOpenMode);
                } else {
                    tab = new CTTable(Globals.currentIsamConnection.getDb());
                    tab.Open(tableName, Globals.isamOpenMode);
                }
            }

            CTRecord rec = new CTRecord(tab);

            this.clearTable();
            tableType = 1;

            ArrayList tableFields = Globals.currentIsamConnection.getTableFields();
            this.numberOfColumns = tableFields.size() + 3; // 3 colunas acrescidas

            ArrayList originalColumnsMode = null;
            if (this.columnsMode != null && !this.columnsMode.isEmpty()) {
                originalColumnsMode = new ArrayList(this.columnsMode);
            }

            this.allocateArrays(this.numberOfColumns); // Aloca campos das 3 colunas + tabela

            if (originalColumnsMode != null) {
                this.columnsMode = new ArrayList(originalColumnsMode);
            }

            this.hasDirtyColumns = false;

            int i = 0;

            // Campo Contador
            this.columnsName.set(i, "Grid Row #");
            this.columnsType.set(i, 231); // Long type
            this.columnsScale.set(i, 0);

            // Add virtual columns
            i++;
            // Campo ROWID
            this.columnsName.set(i, "RowID");
            this.columnsType.set(i, 231); // Long type

            this.columnsScale.set(i, 0);

            i++;
            // Campo RECBYT
            this.columnsName.set(i, "RecByt");
            this.columnsType.set(i, 231); // Long type

            this.columnsScale.set(i, 0);

            if (!Globals.isamShowDebugColumns) {

                this.hiddenColumns.set(0, true);
                this.hiddenColumns.set(1, true);
                this.hiddenColumns.set(2, true);
            }

            for (i = 3; i < this.numberOfColumns; i++) {
                Field the_field = (Field) tableFields.get(i - 3);

                this.columnsName.set(i, the_field.name);
                this.columnsType.set(i, the_field.type);

                // Seta quantidade de decimais
                if (the_field.type == 103 || the_field.type == 91 || the_field.type == 119) {
                    this.columnsScale.set(i, -1);
                } else {
                    this.columnsScale.set(i, the_field.scale);
                }
                this.columnsFlag.set(i, the_field.binFlag);
            }

            super.fireTableStructureChanged();
            TableColumnModel tcm = isamTable.getColumnModel();

            for (i = 0; i < tcm.getColumnCount(); i++) {
                TableColumn tc = tcm.getColumn(i);
                String name = (String) this.columnsName.get(this.getDataColumnNumber(i));
                tc.setPreferredWidth(metrics.stringWidth(name) + 15);
            }

            // apply search criteria
            Globals.currentIsamConnection.setDefaultIndex(rec);
            MideLinView appView = (MideLinView) MideLinApp.getApplication().getMainView();
            String search_key_value = appView.keyValueTB.getText();

            // check to see if there is a limit of max rows
            int outRecords = 30;
            long limitRecords = 1000;
            long lRecords = 0;
            String maxRowsIndexValue = (String) appView.maxRowsCombo.getSelectedItem();

            if (maxRowsIndexValue.equals("All")) {
                lRecords = Long.MAX_VALUE;
            } else {
                lRecords = Integer.parseInt(maxRowsIndexValue);
            }

            String findModeIndexValue = (String) appView.findModeCB.getSelectedItem();

            if (!search_key_value.isEmpty() && !findModeIndexValue.startsWith("ALL")) {

                rec.First();

                rec.SetFieldAsString(
                        tab.GetIndex(rec.GetDefaultIndex()).GetSegment(0).GetField().GetName(),
                        search_key_value);

                String[] findModeArr = findModeIndexValue.split(" ");
                int val = 0;

                if (findModeArr.length > 0) {

                    String findModeValue = findModeArr[0];

                    if (findModeValue.equals("LE")) {
                        val = 2;
                    } else if (findModeValue.equals("LT")) {
                        val = 1;
                    } else if (findModeValue.equals("GE")) {
                        val = 4;
                    } else if (findModeValue.equals("GT")) {
                        val = 3;
                    }

                }

                if (rec.Find(val)) {
                    int recRowCount = 1;

                    readFields(rec, recRowCount++);

                    while (--lRecords > 0 && rec.Next()) {
                        readFields(rec, recRowCount++);
                        if (outRecords-- > 0) {
                        }
                    }
                }
            } else {

                if (rec.First()) {

                    int recRowCount = 1;

                    readFields(rec, recRowCount++);

                    while (--lRecords > 0) {
                        if (rec.Next()) {
                            readFields(rec, recRowCount++);
                        } else {
                            break;
                        }
                    }
                }
            }

            fireTableDataChanged();
            if (getRowCount() > 0) {
                isamTable.setRowSelectionInterval(0, 0);
                isamTable.setColumnSelectionInterval(0, 0);
            }

        } catch (CTException e) {
            Globals.showException(e, "readTablesFiels");
        }

        try {
            if (tab != null) {
                if (is_systable) {
                    tab.Detach();
                } else {
                    tab.Close();
                    tab = null;
                }
            }
        } catch (CTException e) {
        }
        Globals.appFrame.isamTableRecordCount.setText(" of " + Integer.toString(getRowCount()));
        Globals.ShowNormalCursor();
    }

    @Override
    public void clearTable() {
        super.clearTable();
        tableType = 0;

    }

    public void clearTableNavigator() {
        Globals.appFrame.isamTableRecordCount.setText(" of ");
        Globals.appFrame.isamTableSelectedRecord.setText("");
    }

    public void showHideColumns() {
        this.hiddenColumns.set(0, !Globals.isamShowDebugColumns);
        this.hiddenColumns.set(1, !Globals.isamShowDebugColumns);
        this.hiddenColumns.set(2, !Globals.isamShowDebugColumns);

        super.fireTableStructureChanged();
        resizeRows();
    }

    private void readFields(CTRecord rec, int recRowCount) {

        java.util.ArrayList rowTest = new java.util.ArrayList();

        // Add recRow
        rowTest.add(recRowCount);

        // Add ROWID
        try {
            rowTest.add(rec.GetRowid());
        } catch (CTException e) {
            rowTest.add(null);
        }
        // Add RECBYT
        try {
            rowTest.add(rec.GetRecordPos());
        } catch (CTException e) {
            rowTest.add(null);
        }

        int spacing = 3; // 3 reserved columns
        String printable = "";
        int indice_field;
        int ctype;

        for (int j = 0; j < (this.numberOfColumns - spacing); j++) {
            indice_field = j;
            ctype = (Integer) this.columnsType.get(indice_field + spacing);

            printable = "";

            Object o = null;
            try {
                rec.GetFieldLength(indice_field);
                Calendar cal;

                // field type codes as registered in inittypes()
                switch (ctype) {
                    case 8: // CT_BOOL
                        o = new Boolean(rec.GetFieldAsBoolean(indice_field));
                        break;
                    case 16:
                    case 24:
                    case 33:
                    case 41:
                    case 51:
                    case 59:
                        o = rec.GetFieldAsInt(indice_field);
                        break;
                    case 67:
                    case 103:
                    case 119:
                        o = (Object) rec.GetFieldAsDouble(indice_field);
                        break;
                    case 75: // CT_DATE
                        cal = rec.GetFieldAsCalendar(indice_field);
                        if (cal != null) {
                            o = new Date(cal.getTimeInMillis());
                            printable = dateFormatter.format((Date) o);
                        }
                        break;
                    case 83:
                    case 258:
                        cal = rec.GetFieldAsCalendar(indice_field);
                        if (cal != null) {
                            o = new Time(cal.getTimeInMillis());
                            printable = timeFormatter.format((Time) o);
                        }
                        break;
                    case 91: // CT_SFLOAT
                        Double JJJ = rec.GetFieldAsDouble(indice_field);
                        if (JJJ != null) {
                            o = JJJ.floatValue();
                        }
                        break;
                    case 105:
                    case 143:
                        o = rec.GetFieldAsBigDecimal(indice_field);
                        break;
                    case 124:
                    case 257:
                        cal = rec.GetFieldAsCalendar(indice_field);
                        if (cal != null) {
                            o = new Timestamp(cal.getTimeInMillis());
                            printable = dateTimeFormatter.format((Timestamp) o);
                        }
                        break;
                    case 128:
                    case 144:
                    case 146:
                    case 152:
                    case 154:
                    case 160:
                    case 162:
                    case 168:
                    case 170:
                    case 177:
                    case 185:
                    case 193:
                    case 201:
                        if (!rec.IsNullField(indice_field)) {
                            o = rec.GetFieldAsBytes(indice_field);
                        }
                        break;
                    case 231:
                    case 239:
                        o = (Object) rec.GetFieldAsLong(indice_field);
                        break;
                    default:
                        o = rec.GetFieldAsString(indice_field);
                        break;
                }
            } catch (CTException e) {
            }

            // only the first rows are used to size the columns
            if (recRowCount < 30) {
                int templ_int = 0;
                int metrica_len = 0;
                int datetimeMetrics = 0;
                int cmpMetrics = 0;

                int color_attr = spacing;
                TableColumnModel tcm;

                if (Globals.isamShowDebugColumns) {
                    color_attr = spacing + j;
                } else {
                    color_attr = j;
                }

                tcm = this.isamTable.getColumnModel();
                TableColumn tc = tcm.getColumn(color_attr);

                String name = (String) tc.getHeaderValue();
                templ_int = metrics.stringWidth(name) + 15;
                if (o == null) {
                    metrica_len = metrics.stringWidth("(null)") + 10;
                } else {
                    if (ctype == 75 || ctype == 83 || ctype == 124) {
                        metrica_len = metrics.stringWidth(printable) + 10;
                    } else {
                        metrica_len = metrics.stringWidth(o.toString()) + 10;

                    }
                }

                cmpMetrics = Math.max(templ_int, metrica_len);
                tc.setPreferredWidth(Math.max(tc.getPreferredWidth(), cmpMetrics));
            }

            rowTest.add(o);
        }
        this.addRow(new RowData(rowTest));

    }

    public static String getHex(byte[] raw) {
        if (raw == null) {
            return null;
        }
        final String HEXES = "0123456789ABCDEF";
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    public static byte[] stringToBytes(String raw) {
        if (raw == null) {
            return null;
        }

        int rawLength = raw.length();
        byte[] arr = new byte[(rawLength + 1) / 2];

        for (int i = 0, idx = 0; i < rawLength; idx++) {
            StringBuilder tempStrBuilder = new StringBuilder(2);
            tempStrBuilder.append(raw.charAt(i++));
            tempStrBuilder.append((i < rawLength) ? raw.charAt(i++) : '0');

            arr[idx] = (byte) Integer.parseInt(tempStrBuilder.toString(), 16);
        }

        return arr;
    }

    public Object getDefaultColumnValue(int fieldType) {
        switch (fieldType) {
            case 8: // CT_BOOL
                return false;
            case 16:
            case 24:
            case 33:
            case 41:
            case 51:
            case 59:
                return 0;
            case 67:
            case 103:
            case 119:
                return (double) 0;
            case 75:
            case 83:
            case 124:
                return new java.util.Date();
            case 91: // CT_SFLOAT
                return (float) 0;
            case 105:
            case 143:
                return new BigDecimal(0);
            case 128:
            case 160:
            case 162:
            case 168:
                return null;
            case 144:
            case 152:
            case 177:
            case 185:
            case 193:
            case 201:
                return "";
            case 146:
            case 154:
                return null;
            case 170:
                return null;
            case 231:
            case 239:
                return (long) 0;
            default:
                return null;
        }
    }

    public byte[] getLongField(int recRow, String column) {

        boolean hasRowid;
        CTTable tab = null;
        byte[] field_contents = null;

        EXIT_CODE ret_val = EXIT_CODE.OK;

        try {

            long rowid = 0;
            if (Globals.currentIsamConnection.isExternalTable) {
                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.SetPath(Globals.currentIsamConnection.getHostNameOrAddress());
            } else {
                tab = new CTTable(Globals.currentIsamConnection.getDb());
            }

            CTRecord rec = new CTRecord(tab);

            tab.Open(tableName, Globals.isamOpenMode);

            // get rowid from grid
            hasRowid = tab.HasRowid();
            if (hasRowid) {
                long rowidval = ((Long) this.getSpecialValueAt(recRow, 1)).longValue();
                if ((rec.FindRowid(rowidval, 0)) != true & rowidval != -1) {
                    throw new CTException(101, "getLongField  - Record not found");
                }
            } else {
                long recpos = ((Long) this.getSpecialValueAt(recRow, 2)).longValue();

                rec.SeekRecord(recpos);
            }

            field_contents = rec.GetFieldAsBytes(column);

            tab.Close();

        } catch (CTException e) {
            Globals.showException(e, "getLongField");
            if (tab != null && tab.IsActive()) {
                try {
                    tab.Close();
                } catch (CTException ex) {
                    Logger.getLogger(IsamTableModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return null;

        }

        return field_contents;

    }
    static final String HEXES =
            "0123456789ABCDEF";

    @Override
    public Object getValueAt(int row, int col) {
        if (tableType == 1) {
            Class class_column = null;

            int segm_size = Globals.appProps.maxCharsInColumns;
            String s = null;

            Object o = super.getValueAt(row, col);

            class_column = this.getColumnClass(col);

            int qt_mode = ((Integer) this.columnsMode.get(this.getDataColumnNumber(col))).intValue();

            if (class_column == String.class && o instanceof byte[]) {
                // it is a blob - convert to a string at runtime
                if (o != null) {
                    byte[] temp;
                    if (((byte[]) o).length > segm_size) {
                        temp = new byte[segm_size];
                        this.setTagAt(row, col, 1);
                        System.arraycopy((byte[]) o, 0, temp, 0, segm_size);
                        o = temp;
                    } else {
                        this.setTagAt(row, col, null);
                    }

                    if (qt_mode == -1 || qt_mode == TEXT) {
                        s = new String((byte[]) o).trim();
                    } else if (qt_mode == BYTE) {
                        s = BitConverter.toHexString((byte[]) o, true);
                    } else if (qt_mode == HEX) {
                        s = BitConverter.toHexAscii((byte[]) o);
                    } else if (qt_mode == IMG) {
                        return o;
                    } else {
                        return o;
                    }
                    o = (Object) s;
                    return o;
                }
            }
            return o;
        }
        return super.getValueAt(row, col);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // the change will be committed to the db when the row changes
        if (tableType == 1) {
            Class class_column = null;

            class_column = this.getColumnClass(col);

            int qt_mode = ((Integer) this.columnsMode.get(this.getDataColumnNumber(col))).intValue();
            if (class_column == String.class && value instanceof String) {
                // it is a blob - convert the edited string back to bytes

                if (value != null) {
                    if (qt_mode == -1 || qt_mode == TEXT) {
                        value = BitConverter.getBytes((String) value);
                        super.setValueAt(value, row, col);

                    } else if (qt_mode == BYTE) {
                        value = BitConverter.getBytesFromBytes((String) value);
                        super.setValueAt(value, row, col);
                    }

                }

            } else {
                super.setValueAt(value, row, col);
            }

        } else {
            super.setValueAt(value, row, col);
        }

    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class type = String.class;
        int col = this.getDataColumnNumber(columnIndex);

        if (columnsType.size() > col) {
            switch (((Integer) columnsType.get(col)).intValue()) {
                // Unknown column - get out now
                case -1: {
                    break;
                }
                case 8: // CT_BOOL
                {
                    type = Boolean.class;
                    break;
                }
                case 16:
                case 24:
                case 33:
                case 41:
                case 51:
                case 59: {
                    type = Integer.class;
                    break;
                }
                case 67:
                case 103:
                case 119: {
                    type = Double.class;
                    break;
                }
                case 75: // CT_DATE
                {
                    type = Date.class;
                    break;
                }
                case 83:
                case 258: {
                    type = Time.class;
                    break;
                }
                case 91: // CT_SFLOAT
                {
                    type = Float.class;
                    break;
                }
                case 105:
                case 143: {
                    type = BigDecimal.class;
                    break;
                }
                case 124:
                case 257: {
                    type = Timestamp.class;
                    break;
                }
                case 128: // CT_ARRAY
                {
                    type = String.class;
                    break;
                }
                case 144:
                case 152:
                case 160:
                case 168:
                case 177:
                case 185:
                case 193:
                case 201:
                case 146:
                case 154:
                case 162:
                case 170: {
                    type = String.class;
                    break;
                }
                case 231:
                case 239: {
                    type = Long.class;
                    break;
                }

                default: {
                    Globals.showMessage("Type not found", "getColumnClass");
                }
            }
        }
        return type;
    }

    private void updateRowHeights() {

        try {
            for (int row = 0; row < table.getRowCount(); row++) {
                int rowHeight = table.getRowHeight();

                for (int column = 0; column < table.getColumnCount(); column++) {
                    Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                    rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
                }

                table.setRowHeight(row, rowHeight);
            }
        } catch (ClassCastException e) {
            // ignored
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (this.isReadOnly()){
            return false;
        }

        if (isColumnReadOnly(col)) {
            return false;
        }

        if (Globals.isamShowDebugColumns && col < 3) {
            return false;
        }

        if (((Integer) this.columnsMode.get(this.getDataColumnNumber(col))).intValue() == HEX) {
            return false;
        }
        if (((Integer) this.columnsMode.get(this.getDataColumnNumber(col))).intValue() == IMG) {
            return false;
        }
        if (this.getTagAt(row, col) != null) {
            // it is a blob - don't setup an editor
            return false;
        }

        return true;
    }

    public boolean rowChanged(int row) {
        // write the row to the db
        if (hasDirtyColumns == false) {
            // there are no changes - return
            return true;
        }

        // update the record from data in the row
        boolean is_systable = false;
        CTTable tab = null;
        EXIT_CODE ret_val = EXIT_CODE.OK;
        CTRecord rec = null;

        try {

            long rowid = -1;

            if (tableName.equals("SessionFile")) {
                if (this.showSystablesWarning() == EXIT_CODE.ABORT) {
                    populateRecords();
                    return true;
                }

                is_systable = true;

                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.Attach(2);
            } else if (tableName.equals("DatabaseFile")) {
                if (this.showSystablesWarning() == EXIT_CODE.ABORT) {
                    populateRecords();
                    return true;
                }

                is_systable = true;

                tab = new CTTable(Globals.currentIsamConnection.getSession());
                tab.Attach(8);

            } else {

                if (Globals.currentIsamConnection.isExternalTable) {
                    tab = new CTTable(Globals.currentIsamConnection.getSession());
                    tab.SetPath(Globals.currentIsamConnection.getHostNameOrAddress());
                    tab.Open(tableName, Globals.isamOpenMode);
                } else {
                    tab = new CTTable(Globals.currentIsamConnection.getDb());
                    tab.Open(tableName, Globals.isamOpenMode);
                }
            }

            rec = new CTRecord(tab);

            boolean hasRowid = tab.HasRowid();
            // get rowid from grid (use placeholder rowid if NULL)
            if (hasRowid) {
                if (getSpecialValueAt(row, 2) != null) {
                    rowid = ((Long) this.getSpecialValueAt(row, 1)).longValue();
                }
                if ((rec.FindRowid(rowid, 0)) != true & rowid != -1) {
                    throw new CTException(101, "RowChanged  - Record not found");
                }
            } else {
                if (getSpecialValueAt(row, 2) != null) {
                    rowid = ((Long) this.getSpecialValueAt(row, 2)).longValue();
                }
                try {
                    rec.SeekRecord(rowid);
                } catch (CTException e) {
                    // can't find existing record in the db, and the record isn't marked as "new"
                    if (rowid != -1) {
                        throw new CTException(101, "RowChanged  - Record not found");
                    }
                }
            }

            RowData dataVector = getRow(row);
            writeFields(rec, dataVector);

            rec.Begin();
            if (rowid == -1) {
                // new record
                rec.SetNew(true);

            } else {
                rec.Lock(3);

            }
            rec.Write();
            if (rowid == -1) {

                // store the new record's position values in the grid row
                dataVector.setValue(0, this.getRowCount());
                dataVector.setValue(2, rec.GetRecordPos());

                if (tab.HasRowid()) {

                    dataVector.setValue(1, rec.GetRowid());
                }

            } else {
                rec.Lock(0);
            }

            rec.Commit();

            if (is_systable) {
                tab.Detach();
            } else {
                tab.Close();
                tab = null;
            }

        } catch (CTException e) {
            if (rec != null && rec.IsTransActive()) {
                try {
                    rec.Abort();
                } catch (CTException ex) {
                    Logger.getLogger(IsamTableModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (tab != null) {
                try {
                    if (is_systable) {
                        tab.Detach();
                    } else {
                        tab.Close();
                        tab = null;
                    }
                } catch (CTException ex) {
                    Logger.getLogger(IsamTableModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            ret_val = Globals.showAbortRetryException(e, "AddRecord");
        }

        if (ret_val == EXIT_CODE.ABORT || ret_val == EXIT_CODE.OK) {
            // reset the dirtyColumns
            hasDirtyColumns = false;
            for (Integer i = 0; i < this.numberOfColumns; i++) {
                dirtyColumns.set(i, false);
            }
        } else if (ret_val == EXIT_CODE.RELOAD) {
            hasDirtyColumns = false;
            for (Integer i = 0; i < this.numberOfColumns; i++) {
                dirtyColumns.set(i, false);
            }
            populateRecords();
            return true;
        } else {
            return false;
        }

        return true;
    }

    private void writeFields(CTRecord rec, RowData dataVector) {
        int col;

        int spacing = '\u0003';
        for (col = spacing; col < this.numberOfColumns; col++) {
            boolean the_col_was_edited = ((Boolean) this.dirtyColumns.get(col)).booleanValue();

            if (the_col_was_edited) {

                try {
                    rec.GetFieldLength(col - spacing);

                    Object o = dataVector.getData(col).getData();
                    switch (((Integer) this.columnsType.get(col)).intValue()) {
                        case 8: // CT_BOOL
                        {
                            if (o == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            } else if (((Boolean) o).booleanValue() == true) {
                                rec.SetFieldAsBoolean(col - spacing, true);
                            } else {
                                rec.SetFieldAsBoolean(col - spacing, false);
                            }
                            continue;
                        }
                        case 16:
                        case 24:
                        case 33:
                        case 41:
                        case 51:
                        case 59: {
                            Integer II = (Integer) o;

                            if (II == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }

                            rec.SetFieldAsInt(col - spacing, II);
                            continue;
                        }
                        case 67:
                        case 103:
                        case 119: {
                            Double JJ = (Double) o;
                            if (JJ == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }

                            rec.SetFieldAsDouble(col - spacing, JJ.doubleValue());
                            continue;
                        }
                        case 75:
                        case 83:
                        case 124: {
                            java.util.Date JJ = (java.util.Date) o;

                            Calendar cal = Calendar.getInstance();
                            if (JJ == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }
                            cal.setTimeInMillis(JJ.getTime());
                            rec.SetFieldAsCalendar(col - spacing, cal);
                            continue;
                        }
                        case 91: // CT_SFLOAT
                        {
                            Float FF = (Float) o;

                            if (FF == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }

                            rec.SetFieldAsDouble(col - spacing, FF.doubleValue());
                            continue;
                        }
                        case 105:
                        case 143: {
                            BigDecimal bd = (BigDecimal) o;

                            if (bd == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }

                            rec.SetFieldAsBigDecimal(col - spacing, bd);
                            continue;
                        }
                        case 128:
                        case 144:
                        case 146:
                        case 152:
                        case 154:
                        case 160:
                        case 162:
                        case 168:
                        case 170:
                        case 177:
                        case 185:
                        case 193:
                        case 201: {
                            if (o == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }

                            if (o instanceof byte[]) {
                                rec.SetFieldAsBytes(col - spacing, (byte[]) o);
                            }

                            continue;
                        }
                        case 231:
                        case 239: {
                            Long JJ = (Long) o;

                            if (JJ == null) {
                                rec.ClearField(col - spacing);
                                continue;
                            }

                            rec.SetFieldAsLong(col - spacing, JJ.longValue());
                            continue;
                        }
                    }
                } catch (CTException e) {
                    try {
                        Globals.showMessage(e.GetErrorMsg() + "\n\nField in error : " + rec.GetFieldName(col - spacing), "writeFields");
                    } catch (CTException ex) {
                    }
                }
            }

        }

    }

    // Table Navigation functions

    public void selectRecord(int record) {
        int rowCount = isamTable.getRowCount();

        if (record <= 0 || record > rowCount) {
            return;
        }

        if (isamTable.getCellEditor() != null) {
            isamTable.getCellEditor().cancelCellEditing();
        }

        int currentColumn = isamTable.getSelectedColumn();
        isamTable.changeSelection(record - 1, currentColumn, false, false);
    }

    public void selectFirstRecord() {
        if (isamTable.getSelectedRow() > 0) {
            if (isamTable.getCellEditor() != null) {
                isamTable.getCellEditor().cancelCellEditing();
            }
            int currentColumn = isamTable.getSelectedColumn();
            isamTable.changeSelection(0, currentColumn, false, false);
        }
    }

    public void selectPreviousRecord() {
        int row = isamTable.getSelectedRow();

        if (row > 0) {
            if (isamTable.getCellEditor() != null) {
                isamTable.getCellEditor().cancelCellEditing();
            }

            int currentColumn = isamTable.getSelectedColumn();
            isamTable.changeSelection(row - 1, currentColumn, false, false);
        }
    }

    public void selectNextRecord() {
        int rowCount = isamTable.getRowCount();
        int row = isamTable.getSelectedRow();

        if (row < rowCount - 1) {
            if (isamTable.getCellEditor() != null) {
                isamTable.getCellEditor().cancelCellEditing();
            }

            int currentColumn = isamTable.getSelectedColumn();
            isamTable.changeSelection(row + 1, currentColumn, false, false);
        }
    }

    public void selectLastRecord() {
        int rowCount = isamTable.getRowCount();

        if (isamTable.getCellEditor() != null) {
            isamTable.getCellEditor().cancelCellEditing();
        }

        int currentColumn = isamTable.getSelectedColumn();
        isamTable.changeSelection(rowCount - 1, currentColumn, false, false);
    }

    // Event Handling
    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        int oldRowCount = this.getRowCount();

        updateRowHeights();
        if (mustResizeRows) {
            mustResizeRows = false;
            resizeRows(oldRowCount);
        }

    }

    private void resizeRows() {
        resizeRows(getRowCount());

        this.fireTableDataChanged();

    }

    protected void selectRow(int row) {
        isamTable.changeSelection(row, 0, false, false);
    }

    private void resizeRows(int beforeCellCount) {
        int templ_int = 0;
        int metrica_len = 0;
        int col_metrics = 0;

        metrics = isamTable.getFontMetrics(isamTable.getFont());

        for (int i = 0; i < this.getColumnCount(); i++) {
            int metrica = 0;

            TableColumnModel tcm = isamTable.getColumnModel();

            if (tcm.getColumnCount() > 0) {

                TableColumn tc = tcm.getColumn(i);
                int colNo = this.getDataColumnNumber(i);

                String name = (String) this.columnsName.get(colNo);
                templ_int = metrics.stringWidth(name) + 15;

                for (int j = 0; j < beforeCellCount; j++) {

                    if (this.getRowCount() > j) {
                        RowData row = this.getRow(j);
                        CellData values = row.getData(colNo);
                        int templ_type = ((Integer) columnsType.get(colNo)).intValue();
                        Object o = values.getData();

                        if (o == null) {
                            metrica_len = metrics.stringWidth("(null)") + 10;
                            metrica = Math.max(metrica, metrica_len);

                        } else {
                            if (templ_type == 75) {
                                String formattdstring = dateFormatter.format(o);
                                metrica_len = metrics.stringWidth(formattdstring) + 10;
                                metrica = Math.max(metrica, metrica_len);
                            } else if (templ_type == 83) {
                                String formattdstring = timeFormatter.format(o);
                                metrica_len = metrics.stringWidth(formattdstring) + 10;
                                metrica = Math.max(metrica, metrica_len);
                            } else if (templ_type == 124) {
                                String formattdstring = dateTimeFormatter.format(o);
                                metrica_len = metrics.stringWidth(formattdstring) + 10;
                                metrica = Math.max(metrica, metrica_len);
                            } else {
                                metrica_len = metrics.stringWidth(o.toString()) + 10;
                                metrica = Math.max(metrica, metrica_len);
                            }
                        }
                    }

                }

                col_metrics = Math.max(templ_int, metrica);

                tc.setPreferredWidth(Math.max(templ_int, metrica));
            }

        }

    }

    private EXIT_CODE showSystablesWarning() {
        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
        Toolkit.getDefaultToolkit().beep();

        Object[] options = {"Proceed", "Abort"};
        int n = JOptionPane.showOptionDialog(mainFrame,
                "Updates to system tables may render the system unusable",
                "Update System Table",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null, //do not use a custom Icon
                options, //the titles of buttons
                options[0]); //default button title

        if (n == 0) {
            return EXIT_CODE.RETRY;
        } else {
            return EXIT_CODE.ABORT;
        }
    }

    private void inittypes() {
        // Initialise fieldTypes;
        fieldTypes.put(Integer.valueOf(8), "CT_BOOL");
        fieldTypes.put(Integer.valueOf(16), "CT_CHAR");
        fieldTypes.put(Integer.valueOf(24), "CT_CHARU");
        fieldTypes.put(Integer.valueOf(16), "CT_CHAR");
        fieldTypes.put(Integer.valueOf(33), "CT_INT2");
        fieldTypes.put(Integer.valueOf(41), "CT_INT2U");
        fieldTypes.put(Integer.valueOf(51), "CT_INT4");
        fieldTypes.put(Integer.valueOf(59), "CT_INT4U");
        fieldTypes.put(Integer.valueOf(231), "CT_INT8");
        fieldTypes.put(Integer.valueOf(239), "CT_INT8U");

        fieldTypes.put(Integer.valueOf(67), "CT_MONEY");
        fieldTypes.put(Integer.valueOf(75), "CT_DATE");
        fieldTypes.put(Integer.valueOf(83), "CT_TIME");
        fieldTypes.put(Integer.valueOf(124), "CT_TIMES");
        fieldTypes.put(Integer.valueOf(91), "CT_SFLOAT");
        fieldTypes.put(Integer.valueOf(103), "CT_DFLOAT");
        fieldTypes.put(Integer.valueOf(119), "CT_EFLOAT");
        fieldTypes.put(Integer.valueOf(128), "CT_ARRAY");
        fieldTypes.put(Integer.valueOf(144), "CT_FSTRING");
        fieldTypes.put(Integer.valueOf(152), "CT_FPSTRING");
        fieldTypes.put(Integer.valueOf(160), "CT_F2STRING");
        fieldTypes.put(Integer.valueOf(168), "CT_F4STRING");
        fieldTypes.put(Integer.valueOf(146), "CT_STRING");
        fieldTypes.put(Integer.valueOf(154), "CT_PSTRING");
        fieldTypes.put(Integer.valueOf(162), "CT_2STRING");
        fieldTypes.put(Integer.valueOf(170), "CT_4STRING");

        fieldTypes.put(Integer.valueOf(177), "CT_FUNICODE");
        fieldTypes.put(Integer.valueOf(193), "CT_F2UNICODE");
        fieldTypes.put(Integer.valueOf(185), "CT_VUNICODE");
        fieldTypes.put(Integer.valueOf(201), "CT_V2UNICODE");
        fieldTypes.put(Integer.valueOf(231), "CT_BIGINT");
        fieldTypes.put(Integer.valueOf(105), "CT_NUMBER");
        fieldTypes.put(Integer.valueOf(143), "CT_CURRENCY");

        keyTypes.put(Integer.valueOf(0), "FIXED");
        keyTypes.put(Integer.valueOf(4), "LEADING");
        keyTypes.put(Integer.valueOf(8), "PADDING");
        keyTypes.put(Integer.valueOf(12), "LEADPAD");

        segModes.put(Integer.valueOf(0), "REGSEG");
        segModes.put(Integer.valueOf(1), "INTSEG");
        segModes.put(Integer.valueOf(2), "UREGSEG");
        segModes.put(Integer.valueOf(3), "SRLSEG");
        segModes.put(Integer.valueOf(4), "VARSEG");
        segModes.put(Integer.valueOf(5), "UVARSEG");
        segModes.put(Integer.valueOf(8), "SGNSEG");
        segModes.put(Integer.valueOf(9), "FLTSEG");
        segModes.put(Integer.valueOf(10), "DECSEG");
        segModes.put(Integer.valueOf(11), "BCDSEG");
        segModes.put(Integer.valueOf(12), "SCHSEG");
        segModes.put(Integer.valueOf(13), "USCHSEG");
        segModes.put(Integer.valueOf(14), "VSCHSEG");
        segModes.put(Integer.valueOf(15), "UVSCHSEG");

        segModes.put(Integer.valueOf(32), "ALTSEG");
        segModes.put(Integer.valueOf(64), "ENDSEG");
        segModes.put(Integer.valueOf(128), "UNCSEG");
        segModes.put(Integer.valueOf(256), "RECBYT");
        segModes.put(Integer.valueOf(257), "SCHSRL");
        segModes.put(Integer.valueOf(1024), "GNXSEG");

        binaryFlags.put(Integer.valueOf(1), "BINARY_FIXED");
        binaryFlags.put(Integer.valueOf(4), "BINARY_VARCHAR");

    }
}
