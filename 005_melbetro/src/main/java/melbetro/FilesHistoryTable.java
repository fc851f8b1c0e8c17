/*
 * Shows a transaction-history listing in a Swing table: each history entry returned by a session's
 * TransactionHistory call is decoded by decodeBuffer into shared fields (hdr, recordHeader,
 * record, userName, nodeName), and fillGridRow then turns those fields into one table row. Because
 * those fields are overwritten on every decode, each decodeBuffer call must be followed by its
 * fillGridRow, directly or through setRowValues, before the next entry is decoded. readData
 * performs the whole search on the calling thread, while FilesHistoryWorker drives decodeBuffer
 * and setRowValues from a background thread and showRows refreshes the view. Each row keeps its
 * raw record bytes as its tag, so displayRecords can switch the last column between text and hex
 * without another search.
 */
package melbetro;

import MitaRex.Helper.Classes.BitConverter;
import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Classes.FcTreeNode;

import Isam.Enums;

import ServerMonitor.CtreeMonitor;
import ServerMonitor.Structures;

import java.awt.Toolkit;

import javax.swing.SwingConstants;

public class FilesHistoryTable extends FcBaseDynamicTable {

    /**
     * Table model for the history grid: it keeps the owning table, and its addRow attaches the raw
     * record bytes of an entry to the row that shows it.
     */
    public class FilesHistoryTableModel extends MitaRex.Helper.Classes.FcBaseTableModel {

        MitaRex.Helper.Classes.FcBaseTableModel.RowSorter rowSorter = setRowSorter();
        java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM);

        FilesHistoryTableModel(FilesHistoryTable table) {
            super(table, true);
            this.table = table;
        }

        /**
         * Rebuilds the columns from scratch: clearTable empties the model first, then the 18
         * titles are added and columns 0 to 16 get widths and value classes. Column 0 holds the
         * row number as a string, and column 1 holds a formatted date, so both get their own
         * comparators for sorting.
         */
        private void setupColumns() {
            String[] titles = {"#", "Time Stamp", "Tran. #", "Tran. Type", "Log Number", "Log Offset", "Imglen", "Image Map",
                "File Name", "File Type", "File Number", "Member Number","File Offset", "User Number",  "User Name", "Node Name", "Record Status", "Record Image / Key Value"};

            this.clearTable();
            addColumns(titles);

            this.setupColumn(0, 25, String.class, intStringComparator);
            this.setupColumn(1, 100, String.class, fullDateComparator);
            this.setupColumn(2, 100, Double.class);
            this.setupColumn(3, 100, String.class);
            this.setupColumn(4, 100, Integer.class);
            this.setupColumn(5, 100, Integer.class);
            this.setupColumn(6, 100, Integer.class);
            this.setupColumn(7, 100, Double.class);
            this.setupColumn(8, 100, String.class);
            this.setupColumn(9, 100, String.class);
            this.setupColumn(10, 100, Integer.class);
            this.setupColumn(11, 100, String.class);
            this.setupColumn(12, 100, Integer.class);
            this.setupColumn(13, 100, Integer.class);
            this.setupColumn(14, 100, String.class);
            this.setupColumn(15, 100, String.class);
            this.setupColumn(16, 100, String.class);
            // The row number is centred, and column 11, the member number (a string such as "3" or
            // "n.a."), is right-aligned.
            this.columnsAlignement.set(0, SwingConstants.CENTER);
            this.columnsAlignement.set(11, SwingConstants.RIGHT);
        }

        /**
         * Wraps the values in a RowData, stores the tag on it and adds it to the model;
         * fillGridRow passes the decoded record bytes as tag, which may be null when an entry has
         * no image.
         */
        public MitaRex.Helper.Classes.FcBaseTableModel.RowData addRow(java.util.ArrayList<Object> row, Object tag) {
            MitaRex.Helper.Classes.FcBaseTableModel.RowData rowData = new MitaRex.Helper.Classes.FcBaseTableModel.RowData(this, row);
            rowData.tag = tag;
            addRow(rowData);
            return rowData;
        }
    }

    private FilesHistoryTableModel tableModel;
    protected boolean inError;
    /**
     * Maps history error codes to the text shown after the code in the status label; a code
     * missing from the map is shown with empty text.
     */
    private java.util.TreeMap<Integer, String> errors = new java.util.TreeMap<>();
    /**
     * Decoded state of the most recent entry: decodeBuffer replaces these objects and the name and
     * record fields on every call, and fillGridRow reads them.
     */
    private Structures.RecordHeader recordHeader = new Structures.RecordHeader();
    private Structures.HistoryHeader hdr = new Structures.HistoryHeader();
    private String userName;
    private String fileName;
    private String nodeName;
    /**
     * Record image of the last entry: the utilized bytes after the record header, the whole image
     * when the image map gives no header length, or null when the entry carries no image.
     */
    private byte[] record;
    int rowNum;
    int singleFileType;

    boolean showText;

    public FilesHistoryTable(boolean showText) {
        // The model is set on the table before setupColumns runs, then the error texts are loaded.
        this.tableModel = new FilesHistoryTableModel(this);
        this.setModel(tableModel);
        tableModel.setupColumns();

        errors.put(123, "Log file may be corrupt. ");
        errors.put(610, "NULL target not permitted for this request. ");
        errors.put(611, "Could not access/find transaction log. ");
        errors.put(612, "Must make a first search call (ctHISTfirst). ");
        errors.put(613, "Can only return data OR index entries. ");
        errors.put(614, "Could not find ISAM map from specified index file to a data file. ");
        errors.put(615, "Cannot return index entries from the specified data file. ");
        errors.put(616, "TransactionHistory cannot be called during an application's own active transaction. ");
        errors.put(617, "Did not find target. ");
        errors.put(618, "No more transaction log entries. ");
        errors.put(619, "Zero recbyt not permitted on this request. ");
        errors.put(620, "Bufsiz too small. ");
        errors.put(621, "Transaction type found in log not expected. ");
        errors.put(622, "Must reset TransactionHistory through a terminate call or preliminary log call. ");
        errors.put(623, "Not enough memory for TransactionHistory. ");
        errors.put(624, "Net change only applies to specific match of key or record position. ");
        errors.put(625, "Must specify exactly one matching criteria: ctHISTpos or ctHISTkey or one or both of ctHISTuser and ctHISTnode. ");
        errors.put(626, "Encountered an UNDTRAN (undo committed transaction) going forward: must completely restart this set of history calls. Repeat the first search call and subsequent search calls: the undone transaction will be ignored. ");
        errors.put(627, "Unknown type of request. ");
        errors.put(628, "Must specify filno. ");
        errors.put(629, "Could not initialize internal file ID: preserve files and contact MitaRex. ");
        errors.put(630, "Unexpected length in log entry    ");
    }

    /**
     * Runs a complete history search on the calling thread and fills the table, reporting state
     * through the main view's status label. With allFilesFlag false, the file comes from the
     * selected tree node and is opened at file number 20; with it true, file number -1 is passed
     * and nothing is opened. Entries are fetched with one FIRST call and then NEXT calls until the
     * session reports a nonzero error.
     */
    public void readData(CtreeMonitor session, int mode, boolean allFilesFlag, int type, FcTreeNode node, boolean showText, String recbytText, String keyText) {
        MelbeTroView mainView = (MelbeTroView) MelbeTroApp.getApplication().getMainView();
        java.awt.Color errorColor = new java.awt.Color(255, 190, 160);
        java.awt.Color readyColor = javax.swing.UIManager.getColor("Label.background");
        byte[] buffer = null;
        int result;
        long pos = 0L;
        int filno = 20;
        short offset = 0;

        this.clearTable();

        if (allFilesFlag == false) {
            // Retrieving Transaction History of one single file.
            // Verify Node selection is valid or null node (no database treenode selected)
            if (node == null || node.tag == null) {
                return;
            }

            // Verify and get file name.
            fileName = ((MelbeTroView.NodeTag) node.tag).fileName;
            // A level-2 node is a child of a table node: its file name comes from the parent, and
            // offset becomes its 1-based position among the parent's children; for example, the
            // third child gives offset 3, so the FIRST call targets file number 20 + 3 = 23.
            if (node.getLevel() == 2) {
                FcTreeNode tableNode = node.getParent();
                fileName = ((MelbeTroView.NodeTag) tableNode.tag).fileName;
                offset = (short) (tableNode.getIndex(node) + 1);
            }

            // Open the file.
            if (fileName != null) {
                int ctreeFileNumber = session.OpenFileWithResource(filno, fileName, Enums.FILE_MODE.SHARED.value);
                // OpenFileWithResource returns the requested number 20 on success; any other value
                // sends the ISAM error code to the checks below.
                if (ctreeFileNumber != filno) {
                    int isamError = session.GetIsamError();
                    // On ISAM error 408 the file is opened again with OpenCtFile, and a nonzero
                    // return ends the read with that code on the status label.
                    if (isamError == 408) {
                        short ret = session.OpenCtFile(filno, fileName, Enums.FILE_MODE.SHARED.value);
                        if (ret != 0) {
                            Toolkit.getDefaultToolkit().beep();
                            mainView.readyMessageLabel.setBackground(errorColor);
                            mainView.readyMessageLabel.setText(" Error " + ret);
                            return;
                        }
                    } else if (isamError == 46) {
                        session.CloseRFile(filno);
                        session.CloseCtFile(filno);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                        mainView.readyMessageLabel.setBackground(errorColor);
                        mainView.readyMessageLabel.setText(" Error " + isamError);
                        return;
                    }
                }
            }
        } else {
            // Bellow, -1 is applied to all files: so no file open will be performed.
            filno = -1;
        }

        // Clears any error left by the open attempts, so that GetLastError after the FIRST call
        // reflects only the history request.
        session.ClearLastError();
        mainView.readyMessageLabel.setBackground(readyColor);
        mainView.readyMessageLabel.setText(" Ready ");

        // A start position that does not parse as a long is ignored and pos stays 0; for example,
        // "1024" gives 1024 but "12ab" gives 0.
        if (!recbytText.isEmpty()) {
            try {
                pos = Long.parseLong(recbytText);
            } catch (Exception e) {
            }
        }

        // In key mode, an empty key text is passed as null rather than as an empty string.
        if (((mode & ServerMonitor.Enums.HISTORY_MODE.KEY.value) == ServerMonitor.Enums.HISTORY_MODE.KEY.value) && (keyText.length() < 1)) {
            keyText = null;
        }

        Globals.currentIsamConnection.setOwner();

        // Only the FIRST call adds the index offset to the file number; the NEXT calls pass filno
        // alone, with an empty key and position 0.
        buffer = session.TransactionHistory(mode | ServerMonitor.Enums.HISTORY_MODE.FIRST.value, filno + offset, keyText, pos);

        result = session.GetLastError();
        if (result == 0) {
            String deftext = "";
            
            int line = 0;
            // Each pass decodes the current buffer into the shared fields and writes one row; in
            // all-files mode the file-name column takes the second string decoded from the entry,
            // otherwise it takes the opened file's name.
            while (result == 0) {
                deftext = decodeBuffer(buffer);
                if (allFilesFlag) {
                    fillGridRow(line, deftext, -1, showText);
                } else {
                    fillGridRow(line, fileName, -1, showText);
                }

                // The error is cleared before each NEXT call, so a nonzero GetLastError afterwards
                // comes from that call alone and ends the loop.
                session.ClearLastError();
                
                // Get next
                buffer = session.TransactionHistory(mode | ServerMonitor.Enums.HISTORY_MODE.NEXT.value, filno, "", 0L);
                result = session.GetLastError();
                line++;
            }
        }

        // Errors 618 and 12 are not reported.
        if ((result != 0) && (result != 618) && (result != 12)) {
            Toolkit.getDefaultToolkit().beep();
            mainView.readyMessageLabel.setBackground(errorColor);
            String errText = this.errors.get(result);
            errText = (errText == null ? "" : errText);
            mainView.readyMessageLabel.setText(" Error " + result + " = " + errText);
        }

        // The LOG-mode call with file number -1 is made once the loop ends, whether or not the
        // search succeeded; by the text of error 622 in the map, history must be reset this way
        // before another first search.
        session.TransactionHistory(ServerMonitor.Enums.HISTORY_MODE.LOG.value, -1, null, -1);

        if (fileName != null) {
            session.CloseRFile(filno);
            session.CloseCtFile(filno);
        }
    }

    /**
     * Public entry to fillGridRow used by the background worker; it reads the fields set by the
     * latest decodeBuffer, so it must follow that call for the same entry.
     */
    public void setRowValues(int rowNumber, String file, int singleFileType, boolean showText) {
        this.fillGridRow(rowNumber, file, singleFileType, showText);
    }

    /**
     * Notifies the view that the whole model changed, for example after the worker has added its
     * rows.
     */
    public void showRows() {
        tableModel.fireTableDataChanged();
    }

    /**
     * Builds one row of 18 values, in column order, from the decoded header, record header, record
     * and names, and adds it with the record bytes as tag.
     */
    private void fillGridRow(int row, String fileName, int singleFileType, boolean showText) {
        long tranId;
        long recordBytes;
        java.util.ArrayList<Object> rowData = new java.util.ArrayList<>();

        // Joins two 32-bit halves into one 64-bit number, masking the low half so its sign is not
        // extended: tranno2 = 1 and tranno = -1 give 4294967296 + 4294967295 = 8589934591. The
        // record position on the next line is joined the same way from rechgh and recbyt.
        tranId = ((long) hdr.tranno2 << 32) + (hdr.tranno & 0xFFFFFFFFL);
        recordBytes = ((long) hdr.rechgh << 32) + (hdr.recbyt & 0xFFFFFFFFL);

        rowData.add(Integer.toString(row));
        rowData.add(CtreeMonitor.DateFromTicks(hdr.trntim));
        rowData.add(tranId);

        // A transaction type matched by none of these checks shows as Unknown; two log types map
        // to the same Extend File text.
        if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.LADDKEY.value) {
            rowData.add("Add Key Value");
        } else if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.LDELKEY.value) {
            rowData.add("Delete Key Value");
        } else if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.NEWLINK.value) {
            rowData.add("Delete Stack Link");
        } else if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.NEWIMAGE.value) {
            rowData.add("New Record Image");
        } else if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.OLDFILL.value) {
            rowData.add("Old Image FF Filled");
        } else if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.OLDIMAGE.value) {
            rowData.add("Old Record Image");
        } else if (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.DIFIMAGE.value) {
            rowData.add("Old/New Difference Image");
        } else if ((hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.LOGEXTFIL.value) || (hdr.trntyp == ServerMonitor.Enums.HISTORY_TYPE.NODEXTFIL.value)) {
            rowData.add("Extend File");
        } else {
            rowData.add("Unknown");
        }

        rowData.add(hdr.lognum);
        rowData.add(hdr.logpos);
        rowData.add(hdr.imglen);

        rowData.add(hdr.imgmap);

        rowData.add(fileName);

        // A file type of -1 takes the type from the image map.
        boolean isDataFile = false;
        int maptype = singleFileType;
        if (singleFileType == -1) {
            maptype = hdr.imgmap & 0xFF00;
        }

        // The high byte of the image map selects the file kind; for example, imgmap 0x0812 gives
        // maptype 0x0800, a variable-length data file. With an explicit singleFileType, the values
        // 0, 1 and 2 pick fixed data, index or variable data directly, but readData and the worker
        // always pass -1.
        if (maptype == 0x0100) {
            rowData.add("Key Delete");
        } else if ((maptype == 0x0200) || (singleFileType == 0)) {
            rowData.add("Data File - Fixed Len");
            isDataFile = true;
        } else if ((maptype == 0x0400) || (singleFileType == 1)) {
            rowData.add("Index File");
        } else if ((maptype == 0x0800) || (singleFileType == 2)) {
            rowData.add("Data File - Variable Len");
            isDataFile = true;
        } else {
            rowData.add("Unknown");
        }

        rowData.add(hdr.trnfil);

        // The member number is shown only for entries that are not data files; data-file rows show
        // n.a., which is why column 11 holds strings.
        if (isDataFile == false) {
            rowData.add(Short.toString(hdr.membno));
        } else {
            rowData.add("n.a.");
        }

        rowData.add(recordBytes);
        rowData.add(hdr.trnusr);

        rowData.add(userName);
        rowData.add(nodeName);

        // Status column: a record-header length of 18 marks a superfile entry, where a first
        // record byte of 0xFF means deleted. Otherwise the record mark chooses Active, Deleted or
        // Resource, and any other mark leaves the text empty.
        String action = "";
        if (recordHeader.length == 18) {
            action = "SuperFile";
            if (record.length > 0) {
                if (record[0] == (byte) 255) {
                    action += " - Deleted";
                } else {
                    action += " - Active";
                }
            }
        } else {
            switch (recordHeader.recordMark) {
                case -1286:
                    action = "Active";
                    break;
                case -515:
                    action = "Deleted";
                    break;
                case -258:
                    action = "Resource";
                    break;
            }
        }
        rowData.add(action);

        // The record column shows the bytes as text or as hex according to showText, and is empty
        // when the entry carried no image.
        String rec = "";
        if (record != null) {
            if (showText == true) {
                rec = BitConverter.toString(record);
            } else {
                rec = BitConverter.toHexString(record, true);
            }
        }
        rowData.add(rec);

        tableModel.addRow(rowData, record);
    }

    /**
     * Re-renders column 17 for every row from the raw bytes kept in each row's tag, so switching
     * between text and hex needs no new search.
     */
    public void displayRecords(boolean showText) {
        int numberOfRows = getRowCount();

        for (int row = 0; row < numberOfRows; row++) {
            FcBaseTableModel.RowData rowData = tableModel.getRow(row);
            displayRecord(row, rowData, showText);
        }
    }

    /**
     * Writes the text or hex form of the row's tag bytes into column 17, or an empty string when
     * the row has no bytes.
     */
    public void displayRecord(int row, MitaRex.Helper.Classes.FcBaseTableModel.RowData rowData, boolean isText) {

        String rec = "";
        if (rowData.tag != null) {
            byte[] byteArray = (byte[]) rowData.tag;
            if (isText == true) {
                rec = BitConverter.toString(byteArray);
            } else {
                rec = BitConverter.toHexString(byteArray, true);
            }
        }

        tableModel.setSpecialValueAt(rec, row, 17);
    }

    /**
     * Parses one history entry. It reads a 44-byte fixed header of nine 32-bit and four 16-bit
     * fields, then imglen bytes of image, then two NUL-terminated strings. It replaces hdr,
     * recordHeader, record, userName and nodeName, and returns the second string, which readData
     * and the worker use as the file name in all-files mode.
     */
    public String decodeBuffer(byte[] buffer) {
        int i = 0;
        String deftext = "";

        hdr = new Structures.HistoryHeader();
        hdr.tranno2 = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.tranno = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.recbyt = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.lognum = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.logpos = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.imglen = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.trntim = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.trnfil = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.rechgh = BitConverter.toInt32(buffer, i);
        i += 4;

        hdr.membno = BitConverter.toInt16(buffer, i);
        i += 2;

        hdr.imgmap = BitConverter.toInt16(buffer, i);
        i += 2;

        hdr.trntyp = BitConverter.toInt16(buffer, i);
        i += 2;

        hdr.trnusr = BitConverter.toInt16(buffer, i);
        i += 2;

        // offset marks where the strings start, right after the image; for example, imglen 60 puts
        // them at 44 + 60 = 104.
        int offset = i + hdr.imglen;
        recordHeader = new Structures.RecordHeader();
        record = null;
        userName = "";
        nodeName = "";
        // Without an image, record stays null, the names stay empty and an empty string is
        // returned.
        if (hdr.imglen > 0) {
            // The low byte of the image map is the record-header length, and the high byte is the
            // file kind read in fillGridRow. With a nonzero length, the image starts with a 2-byte
            // mark at 44, a 4-byte total length at 46 and a 4-byte utilized length at 50; the
            // record is the utilized bytes from 54 on.
            int length = hdr.imgmap & 0xFF;

            recordHeader.length = length;

            if (length > 0) {
                recordHeader.recordMark = BitConverter.toInt16(buffer, i);

                i += 2;
                recordHeader.totalLength = BitConverter.toInt32(buffer, i);

                i += 4;
                recordHeader.utilizedLength = BitConverter.toInt32(buffer, i);

                record = new byte[recordHeader.utilizedLength];
                if (recordHeader.utilizedLength < buffer.length) {
                    i += 4;
                    System.arraycopy(buffer, i, record, 0, recordHeader.utilizedLength);
                }
            } else {
                // With a header length of 0, the whole image is taken as the record.
                record = new byte[hdr.imglen];
                System.arraycopy(buffer, i, record, 0, hdr.imglen);
            }

            // Jumps past the image, however much of it was copied into the record.
            i = offset;

            StringBuilder strb = new StringBuilder(256);
            userName = "";
            nodeName = "";

            // User name and node name, separated by '|'.
            while (i < buffer.length) {
                // Reading stops at a NUL byte or at the end of the buffer.
                if (buffer[i] == 0) {
                    break;
                }
                strb.append((char) buffer[i++]);
            }
            // Text without a '|' gives only a user name; for example, "ADMIN|ws01" gives user
            // ADMIN and node ws01.
            String[] tokens = strb.toString().split("\\|");
            if (tokens != null) {
                userName = tokens[0];
                if (tokens.length > 1) {
                    nodeName = tokens[1];
                }
            }

            // Get the next string.
            i++;
            // The index now points past the first string's NUL; this second string is what
            // decodeBuffer returns.
            StringBuilder strb1 = new StringBuilder(256);
            while (i < buffer.length) {
                if (buffer[i] == 0) {
                    break;
                }
                strb1.append((char) buffer[i++]);
            }
            deftext = strb1.toString();
        }

        return deftext;
    }

    /**
     * Sets the hidden flag of the eight technical columns (transaction number, log number and
     * offset, image length and map, file number, file offset and user number) to the argument, so
     * true hides them and false shows them.
     */
    void setVisibleColumns(boolean show) {
        tableModel.hiddenColumns.set(2, show);
        tableModel.hiddenColumns.set(4, show);
        tableModel.hiddenColumns.set(5, show);
        tableModel.hiddenColumns.set(6, show);
        tableModel.hiddenColumns.set(7, show);
        tableModel.hiddenColumns.set(10, show);
        tableModel.hiddenColumns.set(12, show);
        tableModel.hiddenColumns.set(13, show);
        tableModel.fireTableStructureChanged();

        // After the structure change, the 25-pixel width of the row-number column is applied again
        // and the base model's autosize flag is reset.
        this.getColumnModel().getColumn(0).setPreferredWidth(25);
        tableModel.resetAutosizeFlag();
    }

}
