/*
 * Lists log analyzer entries with a timestamp, user number, message number, text and an
 * elapsed-time column. fill shows every entry, fillFiltered keeps only the entries tied to the
 * chosen sequence filter and computes elapsed time on the entry that closes a sequence, and
 * fillFilteredText appends one entry at a time with a null entry firing the refresh. Column 0
 * holds the timestamp as FULL/MEDIUM formatted text, which LogAnalizerGraphicTable parses back to
 * find rows.
 */
package melbetro;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Table of log analyzer entries
 */
public class LogAnalizerTable extends FcBaseDynamicTable {

    private LogAnalyzerTableModel tableModel;
    SimpleDateFormat elapsedDf = new SimpleDateFormat("HH:mm:ss");

    public LogAnalizerTable(boolean quickSort) {
        super();
        tableModel = new LogAnalyzerTableModel(this);
        setModel(tableModel);
        tableModel.setupColumns();
    }

    //============================================================
    void fill(ArrayList<LogAnalyzer.Entry> entries) {
        tableModel.clearTable();
        tableModel.resetAutosizeFlag();
        for (LogAnalyzer.Entry e : entries) {
            tableModel.addRow(e, "");
        }
        tableModel.fireTableDataChanged();
    }

    //============================================================
    void fillFiltered(ArrayList<LogAnalyzer.Entry> entries  , Object filterNo) {
        // parsedDate keeps the time of the last opening entry and parsedDateSU the time of the
        // last closing entry; neither is reset after a close, so a later close without a new
        // opening measures from the old start.
        Date parsedDate = null;
        Date parsedDateSU = null;
        boolean shutDownSequenceFound=false;
        boolean shutDownSequenceEECFound=false;
        boolean startUpSequenceEECFound=false;
        // filterNo must be a String naming one of the filter modes compared below; any other text
        // adds no rows and null throws.
        String mFilterNo=(String) filterNo;
        tableModel.clearTable();
        tableModel.resetAutosizeFlag();
        for (LogAnalyzer.Entry e : entries) {
            boolean addIt = false;
            // Elapsed time is only shown on the entries that close a sequence
            boolean evalTime=false;
            // With "Startup + Shutdown" both this block and the shutdown block run for each entry,
            // so E2801 and E2802 also set the start time that a following I0913 is measured from.
            if (mFilterNo.equals("Startup")||mFilterNo.equals("Startup + Shutdown")) {
                if (e.Number.equals("I0480")||e.Number.equals("I0481")) {
                    addIt = true;
                    if (startUpSequenceEECFound) {
                        // Startup sequence already in progress
                    } else if (shutDownSequenceEECFound&&mFilterNo.equals("Startup + Shutdown")) {
                        shutDownSequenceEECFound=false;
                    } else {
                        startUpSequenceEECFound=true;
                    }
                    parsedDate = e.DateTime;
                    
                } else if (e.Number.equals("I0471")) {
                    addIt = true;
                    startUpSequenceEECFound = false;
                    shutDownSequenceEECFound = true;
                    evalTime = true;
                    parsedDateSU = e.DateTime;
                }
            }
             if (mFilterNo.equals("Shutdown")||mFilterNo.equals("Startup + Shutdown")) {
                if (e.Number.equals("I0910")) {
                    addIt = true;
                    shutDownSequenceFound=true;
                    parsedDate = e.DateTime;
                } else if (e.Number.equals("I0913")) {
                    addIt = true;
                    shutDownSequenceFound = false;
                    shutDownSequenceEECFound = false;
                    evalTime = true;
                    parsedDateSU = e.DateTime;
                } else if (e.Number.equals("E2801")||e.Number.equals("E2802")) {
                    addIt = true;
                    parsedDate=e.DateTime;
                }
            }

            if (mFilterNo.equals("Auto Recovery")) {
                if (e.Number.equals("I1039")) {
                    addIt = true;
                    parsedDate = e.DateTime;
                } else if (e.Number.equals("I1051")) {
                    addIt = true;
                    evalTime = true;
                    parsedDateSU = e.DateTime;
                }
            }

            if (mFilterNo.equals("Panic")) {
                if (e.Number.equals("E2801")||e.Number.equals("E2802")) {
                    addIt = true;
                    parsedDate = e.DateTime;
                }
            }


            if (addIt) {
                String elaps="";
                // Elapsed time is only filled when the entry closes a sequence and both times are
                // known. For example I0480 at 10:00:00 then I0471 at 10:02:30 gives a 150000 ms
                // gap, which the HH:mm:ss format prints as 00:02:30 in a zone with no offset;
                // whole days are dropped.
                if (evalTime&&parsedDateSU!=null&& parsedDate!=null) {
                    elapsedDf.setTimeZone(TimeZone.getTimeZone("CEST"));
                    long diff = parsedDateSU.getTime() - parsedDate.getTime();
                    Date res = new Date(diff);
                    elaps = elapsedDf.format(res);
                }
                tableModel.addRow(e, elaps);
            }
        }
        tableModel.fireTableDataChanged();
    }

    void fillFilteredText(LogAnalyzer.Entry e) {
        // A null entry ends a batch with one data-changed event; non-null entries are appended
        // without clearing and with a null elapsed value.
        if (e == null) {
            tableModel.fireTableDataChanged();
        } else {
            tableModel.addRow(e, null);

        }
    }
    //============================================================

    public class LogAnalyzerTableModel extends FcBaseTableModel {

        RowSorter rowSorter = setRowSorter();

        LogAnalyzerTableModel(LogAnalizerTable table) {
            super(table, true);
            this.table = table;
        }

        private void setupColumns() {
            final String[] colName = {
                "TimeStamp",
                "User #",
                "Error #",
                "Description",
                "Elapsed Time"
            };


            clearTable(); // Clear the table
            addColumns(colName);

            // Timestamps are stored as text, so a date-time comparator is given for sorting;
            // columns after 3, Elapsed Time included, are left unsortable.
            setupColumn(0, 120, String.class, LogAnalizerTable.this.dateTimeComparator);
            setupColumn(1, 50, Integer.class);
            setupColumn(2, 50, String.class);
            setupColumn(3, 500, String.class);
            setupColumn(4, 100, String.class);
            autoSizeColumns.set(3, true);
            rowSorter.setLastSortableColumn(3);
        }

        private void addRow(LogAnalyzer.Entry e, String cE) {

            ArrayList tableRow = new ArrayList();


            tableRow.add(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM).format(e.DateTime));
            // User number is taken from the ninth character on and parsed as an int; a shorter
            // string or a rest that is not digits throws.
            tableRow.add(Integer.parseInt(e.User.substring(8)));
            tableRow.add(e.Number);
            tableRow.add(e.Text);
            tableRow.add(cE);
            addRow(new RowData(this, tableRow));
        }
    }
}
