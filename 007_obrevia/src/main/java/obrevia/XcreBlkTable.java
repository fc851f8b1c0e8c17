/*
 * Shows the extended create block of an open c-tree file as a five-column table, one row per block
 * member with its index, member name, description, value and type label. The outer table owns a
 * single inner model: the constructor installs it and lays out the columns. fill clears the table
 * and has the model read the block. selectRow asks the model to select and scroll to the row whose
 * index matches. Because fill numbers rows from 0 in the order added, those indexes serve as the
 * keys selectRow looks up.
 */
package obrevia;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;

import Isam.CtreeFile;
import Isam.Enums;
import Isam.JCtree;
import Isam.Structures;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JTable;

public class XcreBlkTable extends FcBaseDynamicTable {

    /**
     * Inner-class model bound to this table, created once and reused by every fill.
     */
    private XcreBlkTableModel tableModel = new XcreBlkTableModel(this);

    protected boolean inError  = false;

    public XcreBlkTable(boolean link) {
        super();
        setModel(tableModel);
        // Comes after setModel, since it reaches the columns through this table.
        tableModel.setupColumns();

    }

    /**
     * Get the Table Model
     */
    @Override
    public XcreBlkTableModel getModel() {
        // The covariant return lets callers use XcreBlkTableModel methods without a cast.
        return tableModel;
    }

    void selectRow(String ss) {
        tableModel.selecRow( ss);

    }

    void fill(CtreeFile mcf, int cfmode) {

        // Cleared first because the model's fill only appends rows.
        clearTable();
        tableModel.fill(mcf, cfmode);
    }

    /**
     * Mouse adapter that intercepts the mouseMoved event and sets the
     * showTooltip flag to false.
     *
     */
    public class TTMouseAdapter extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent event) {
            JTable tt = (JTable)event.getSource();
            tt.rowAtPoint(event.getPoint());
            tt.columnAtPoint(event.getPoint());
            showTooltip = false;
        }
    }

    class PopupActions implements ActionListener {
        int mode;

        public PopupActions(int mode) {
            this.mode   = mode;
        }
        @Override
        public void actionPerformed(ActionEvent event) {
        	 getSelectedRows();
        }
    }


    public class XcreBlkTableModel extends FcBaseTableModel {
        /**
         * Build the model and set the number of columns.
         */
        XcreBlkTableModel(XcreBlkTable ctable) {
            super(ctable, true);
            // Keeps the owning table so setupColumns and selecRow can reach its column model, view
            // conversion and scrolling.
            this.table = ctable;

        }

        /**
         * Setup the columns in the model along with the header names.
         */
        private void setupColumns() {
            String[] columnHeaders = {"#","Element","Description","Value","Type"};

            clearTable();
            addColumns(columnHeaders);
            table.getColumnModel().getColumn(0).setPreferredWidth(30);
            table.getColumnModel().getColumn(1).setPreferredWidth(80);
            table.getColumnModel().getColumn(2).setPreferredWidth(160);
            table.getColumnModel().getColumn(3).setPreferredWidth(100);
            table.getColumnModel().getColumn(4).setPreferredWidth(50);

            // Value is the only column set to auto-size and the only one not flagged read-only.
            autoSizeColumns.set(3,true);
            readOnlyColumns.set( 0,true);
            readOnlyColumns.set( 1,true);
            readOnlyColumns.set( 2,true);
            readOnlyColumns.set( 4,true);
         }

        private void fill( CtreeFile mcfile,int options) {

            int rowPos = 0;
            Structures.XCREBLK_STRUCT xcb;
            // A closed file adds no rows, but the change is still fired, so the table shows empty
            // after clearTable.
            if (mcfile.isOpen()) {
                try {
                     xcb = mcfile.getXtdCreateBlock();
                     // x8mode is shown as eight hex digits plus its decoded text, for example 16
                     // gives "(0x00000010) " followed by the decoding.
                     String s = Enums.EXTENDED_MODE.decodeX8Mode(xcb.x8mode);
                     addRow(rowPos++,"x8mode","Extended File Modes",
                             "(0x" + String.format("%08X",xcb.x8mode) + ") " + s,
                             "LONG");
                     addRow(rowPos++,"segsiz","1st Segment Size (MB)",
                             xcb.segsiz,
                             "ULONG");
                     addRow(rowPos++,"mxfilzhw","High Word Max File Size",
                             xcb.mxfilzhw,
                             "LONG");
                     addRow(rowPos++,"mxfilzlw","Low Word Max File Size",
                             xcb.mxfilzlw,
                             "LONG");
                     addRow(rowPos++,"fxtsiz","First File Extent Size",
                             xcb.fxtsiz,
                             "LONG");
                     addRow(rowPos++,"lxtsiz","File Extent Size",
                             xcb.lxtsiz,
                             "LONG");
                     addRow(rowPos++,"segmax","Maximum Number of Segments",
                             xcb.segmax,
                             "LONG");
                     addRow(rowPos++,"dskful","Disk Full Threshold",
                             xcb.dskful,
                             "ULONG");
                     addRow(rowPos++,"filkey","File Encryption Key",
                             xcb.filkey,
                             "ULONG");
                     addRow(rowPos++,"prtkey","Relative Key# for Partition Key",
                             xcb.prtkey,
                             "LONG");
                     addRow(rowPos++,"splval","Special Value Parameter",
                             xcb.splval,
                             "LONG");
                     addRow(rowPos++,"callparm","Call Specific Parameter",
                             xcb.callparm,
                             "LONG");
                } catch (JCtree.CtreeException ce) {
                    // getXtdCreateBlock is the first call in the try, so when it throws no rows
                    // are added and only the error is shown.
                    Globals.showException(ce,
                            "getXtdCreateBlock");
                }

            }
            // Fired on every path, open, closed or failed, so the view always refreshes.
            super.fireTableDataChanged();
        }

        public void addRow(Integer i, String s, String t, String v, String z ) {
           ArrayList <Object> row = new ArrayList <Object> ();
            row.add(i);
            row.add(s);
            row.add(t);
            row.add(v);
            row.add(z);
            addRow(new RowData(this, row));

        }

        /**
         * The int overload keeps numeric members as Integer values in the Value column; x8mode
         * goes through the String overload.
         */
        public void addRow(Integer i, String s, String t, int v, String z ) {
            ArrayList <Object> row = new ArrayList <Object> ();
            row.add(i);
            row.add(s);
            row.add(t);
            row.add(v);
            row.add(z);
            addRow(new RowData(this, row));

        }
        private void selecRow( String sid) {

            int Nrows = getRowCount();

            for (int row = 0; row < Nrows; row++) {
                // Column 0 holds the Integer row number from fill, so the cast holds; matching
                // compares decimal text, so "3" finds the fourth row.
                Integer i = (Integer) getValueAt(row, 0);
                if (i.toString().equals(sid)) {
                    // Converts a model index to a view index, since sorting or filtering can
                    // reorder rows in the view.
                    int viewRow = table.convertRowIndexToView( row);
                    // The loop does not stop at a match, so with duplicate indexes the last
                    // matching row stays selected.
                    table.setRowSelectionInterval(viewRow,viewRow);
                    Rectangle rect =
                        table.getCellRect(viewRow, 0, true);
                        table.scrollRectToVisible(rect);
                }

            }

        }

    }
}
