/*
 * Swing tests for ObreViaView, the frame that ObreViaApp shows. Before any test runs, startApp
 * starts the c-tree Server, makes a temp directory and waits for the frame. Each test builds a
 * data file there with CtFile, then drives the view through edt, which runs a job on the event
 * thread and fails the test if an option pane appears. Every test shares the one view and its
 * current file. A test that turns on updates turns them off again in a finally block, because
 * JUnit runs tests in no fixed order.
 */
package obrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ctree.engine.CtFile;

import ctree.engine.Server;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ObreVia as ObreViaApp starts it, on data files of the c-tree stand-in.
 */
public class ObreViaViewTest {

    /**
     * Directory that holds every data file the tests create; it is set once in startApp.
     */
    static File dir;
    /**
     * The single application frame that every test drives; it is null until startApp finds the
     * frame showing.
     */
    static ObreViaView view;

    @BeforeClass
    public static void startApp() throws Exception {
        Server.start(0);
        dir = Files.createTempDirectory("obrevia").toFile();
        Application.launch(ObreViaApp.class, new String[0]);
        // Waits at most 100 × 100 ms = 10 s for the frame to exist and show. The loop ends without
        // failing, so if the frame never shows, view stays null and the tests fail later.
        for (int i = 0; i < 100 && (Globals.appFrame == null || !Globals.appFrame.getFrame().isShowing()); i++)
            Thread.sleep(100);
        view = Globals.appFrame;
        // Set once after launch, so it is in force for every openFile call made by the tests.
        Globals.appProps.openWithRes = true;
    }

    // code FSTRING 8, name FSTRING 20, amount INT4; index 1 on code, index 2 on amount (descending with the code)
    static File dataFile(String name, int records) throws Exception {
        // A 32-byte record: code at offset 0 is 8 bytes, name at 8 is 20 bytes, and amount at 28
        // is 4 bytes (0 + 8 + 20 + 4 = 32). The test asserts this as "32 bytes".
        CtFile f = new CtFile(32, false);
        f.addField("code", CtFile.FSTRING, 0, 8);
        f.addField("name", CtFile.FSTRING, 8, 20);
        f.addField("amount", CtFile.INT4, 28, 4);
        f.addIndex("codeIdx", null, 8, 0, new int[][] {{0, 8, 0}});
        f.addIndex("amountIdx", null, 4, 1, new int[][] {{28, 4, 1}});
        // The test checks for this text in the resource's decoded-structure pane.
        f.addResource(0x10000, 1, "FC!COBX", "01 PEOPLE-REC.".getBytes(StandardCharsets.ISO_8859_1));
        File file = new File(dir, name);
        f.create(file);
        for (int i = 1; i <= records; i++) {
            byte[] rec = new byte[32];
            // Lays out both string fields in one 28-byte string. For i = 1 it is "C0001" plus 3
            // spaces, which fills the 8-byte code, then "Name 001" plus 12 spaces, which fills the
            // 20-byte name.
            byte[] text = String.format("C%04d   Name %03d            ", i, i).getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(text, 0, rec, 0, 28);
            // The amount falls as the code rises. With 120 records, C0001 gets 1200 and C0120 gets
            // 10, so amountIdx lists the codes backwards.
            int amount = (records + 1 - i) * 10;
            // Writes the amount little-endian into bytes 28..31. For example, 1200 = 0x4B0 becomes
            // B0 04 00 00.
            for (int b = 0; b < 4; b++)
                rec[28 + b] = (byte) (amount >> (8 * b));
            f.add(rec);
        }
        f.close();
        return file;
    }

    /** Runs on the event thread; fails (and closes it) if a dialog pops up meanwhile. */
    static <T> T edt(Callable<T> job) throws Exception {
        // A FutureTask lets this thread wait for the event thread's result and rethrows the job's
        // exception from get, wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<T>(job);
        SwingUtilities.invokeLater(task);
        // Polls every 50 ms. A dialog is closed before fail is called, so the event thread is not
        // left blocked for later tests. After more than 600 polls (about 30 s) the test fails.
        for (int i = 0; !task.isDone(); i++) {
            String dialog = dismissDialog();
            if (dialog != null)
                fail("unexpected dialog: " + dialog);
            if (i > 600)
                fail("the event thread did not finish the job");
            Thread.sleep(50);
        }
        return task.get();
    }

    /**
     * Runs a job that returns nothing by wrapping it in a Callable that returns null.
     */
    static void edt(final Runnable job) throws Exception {
        edt(new Callable<Object>() {
            public Object call() {
                job.run();
                return null;
            }
        });
    }

    /** Closes a showing option pane and returns its message, or null if none shows. */
    static String dismissDialog() throws Exception {
        // Handles only the first matching dialog it finds, namely a showing JDialog whose content
        // pane's first component is a JOptionPane.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                final JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                // Setting the value on the event thread makes the option pane's dialog close. The
                // loop then waits up to 5 s for it to hide.
                SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                for (int i = 0; i < 100 && w.isShowing(); i++)
                    Thread.sleep(50);
                return String.valueOf(pane.getMessage());
            }
        }
        return null;
    }

    /**
     * Finds the row whose column 1 holds the description and returns that row's column 2 as text.
     * It returns null if no row matches.
     */
    static String info(String description) {
        JTable t = view.infoTable;
        for (int r = 0; r < t.getRowCount(); r++)
            if (description.equals(t.getValueAt(r, 1)))
                return String.valueOf(t.getValueAt(r, 2));
        return null;
    }

    /**
     * Reads from the table model by model row and column. A row matches when the name is in model
     * column 1 or column 0.
     */
    static String element(JTable t, String element, int valueColumn) {
        for (int r = 0; r < t.getRowCount(); r++)
            if (element.equals(t.getModel().getValueAt(r, 1)) || element.equals(t.getModel().getValueAt(r, 0)))
                return String.valueOf(t.getModel().getValueAt(r, valueColumn));
        return null;
    }

    static String code(int row) {
        // Model column 2 holds the code field. The trim removes the spaces that pad the 8-byte
        // string.
        return String.valueOf(view.recordsTable.getModel().getValueAt(row, 2)).trim();
    }

    static long recNo(int row) {
        // Column 0 holds the record's position in the current order, not its place in the data
        // file. Under amountIdx, going to 10 shows C0111 with 10.
        return (Long) view.recordsTable.getModel().getValueAt(row, 0);
    }

    @Test
    public void openShowsTheFileInEveryPane() throws Exception {
        final File file = dataFile("people.dat", 120);
        edt(() -> view.openFile(file.getPath()));

        assertTrue(info("File Name").endsWith("people.dat"));
        assertEquals("data file", info("File Type"));
        assertEquals("32 bytes", info("Record Length"));
        assertEquals("120", info("Number of Records"));
        edt(() -> view.countRecords());
        assertEquals("120", info("Number of Records (counted)"));

        assertTrue(view.headerTable.getRowCount() > 0);

        // IFIL, then the second index and its segment
        assertEquals("2", element(view.ifilTable, "dnumidx", 2));
        assertEquals("32", element(view.ifilTable, "dreclen", 2));
        // Row 2 of the tree is the second index, amountIdx. Its key is 4 bytes at offset 28, which
        // the segment table checks next.
        edt(() -> view.ifilTree.setSelectionRow(2));
        assertEquals("4", element(view.ifilTable, "ikeylen", 2));
        assertEquals("28", String.valueOf(view.isegTable.getValueAt(0, 1)));
        assertEquals("4", String.valueOf(view.isegTable.getValueAt(0, 2)));
        assertTrue(String.valueOf(view.isegTable.getValueAt(0, 3)).contains("INTSEG"));

        assertEquals(12, view.xcreBlkTable.getRowCount());
        // Three fields were added in dataFile.
        assertEquals("3", element(view.convMapTable, "nbrflds", 3));
        assertEquals("amount", view.datobjTable.getValueAt(2, 4));
        assertEquals("28", String.valueOf(view.datobjTable.getValueAt(2, 1)));

        // the resource, its dump and its decoded structure
        edt(() -> view.resourcesTree.setSelectionRow(0));
        assertTrue(view.resDumpTP.getText().startsWith("00000000: 00 00 01 00 01 00 00 00"));
        assertTrue(view.resStructTP.getText().contains("01 PEOPLE-REC."));

        // first page of records, in data file order
        assertEquals(ObreViaView.BLOCK_SIZE, view.recordsTable.getRowCount());
        assertEquals("C0001", code(0));
        assertEquals("Name 001", String.valueOf(view.recordsTable.getValueAt(0, 3)).trim());
        assertEquals(1200L, view.recordsTable.getValueAt(0, 4));
        // The combo box holds one entry before the two indexes, so codeIdx is item 1 and amountIdx
        // is item 2.
        assertEquals(3, view.indexCB.getItemCount());
        assertEquals("codeIdx", view.indexCB.getItemAt(1));
    }

    @Test
    public void recordsPageOrderByEitherIndexAndGoTo() throws Exception {
        final File file = dataFile("paging.dat", 120);
        edt(() -> view.openFile(file.getPath()));

        // Moving NEXT from the first page starts at C0051 with position 51, which means a page
        // holds 50 records.
        edt(() -> view.refreshRecords(RecordsTable.MODE.NEXT));
        assertEquals("C0051", code(0));
        assertEquals(51L, recNo(0));
        edt(() -> view.refreshRecords(RecordsTable.MODE.PREVIOUS));
        assertEquals("C0001", code(0));
        assertEquals("C0050", code(ObreViaView.BLOCK_SIZE - 1));
        // LAST fills the page so that its final row is the last record.
        edt(() -> view.refreshRecords(RecordsTable.MODE.LAST));
        assertEquals("C0120", code(ObreViaView.BLOCK_SIZE - 1));

        // amountIdx runs backwards through the codes, codeIdx forwards
        edt(() -> view.indexCB.setSelectedIndex(2));
        assertEquals("C0120", code(0));
        assertEquals("C0119", code(1));
        edt(() -> view.indexCB.setSelectedIndex(1));
        assertEquals("C0001", code(0));

        // Position 10 in amountIdx order is C0111, because position 1 is C0120 and each later
        // position is one code lower. Row 1 then follows with C0110.
        edt(() -> {
            view.indexCB.setSelectedIndex(2);
            view.currentRecTF.setText("10");
            view.gotoRecord();
        });
        assertEquals("C0111", code(0));
        assertEquals(10L, recNo(0));
        assertEquals("C0110", code(1));
    }

    @Test
    public void editAddAndRemoveStayWhenTheFileIsOpenedAgain() throws Exception {
        final File file = dataFile("updates.dat", 5);
        final RecordsTable t = view.recordsTable;
        try {
            edt(() -> {
                view.setAllowUpdates(true);
                view.openFile(file.getPath());

                // edit the name of C0002
                t.changeSelection(1, 3, false, false);
                t.editCellAt(1, 3);
                ((JTextField) t.getEditorComponent()).setText("Edited");
                t.getCellEditor().stopCellEditing();
                view.saveRecord();

                // add C0100
                view.refreshRecords(RecordsTable.MODE.ADD);
                String[] values = {"C0100", "Added", "777"};
                for (int c = 0; c < 3; c++) {
                    t.editCellAt(0, c + 2);
                    ((JTextField) t.getEditorComponent()).setText(values[c]);
                    t.getCellEditor().stopCellEditing();
                }
                view.saveRecord();
            });
            edt(() -> view.refreshRecords(RecordsTable.MODE.FIRST));
            assertEquals("C0003", code(2));

            // remove C0003
            edt(() -> {
                t.changeSelection(2, 2, false, false);
                view.removeRecord();
            });

            // Reopening the file reads everything back. Five records, minus C0003 and plus C0100,
            // leave 5 rows, with C0004 moved up to row 2.
            edt(() -> view.openFile(file.getPath()));
            assertEquals(5, t.getRowCount());
            assertEquals("Edited", String.valueOf(t.getValueAt(1, 3)).trim());
            assertEquals("C0004", code(2));
            assertEquals("C0100", code(4));
            assertEquals("Added", String.valueOf(t.getValueAt(4, 3)).trim());
            assertEquals(777L, t.getValueAt(4, 4));
        } finally {
            // Turns updates off for whichever test runs next, even if an assertion above failed.
            edt(() -> view.setAllowUpdates(false));
        }
    }

    @Test
    public void editsARecordInTheRawView() throws Exception {
        CtFile f = new CtFile(8, false); // no fields: no DODA, raw record view
        // The key is the record's first 4 bytes. The edit below changes only bytes 4 and 5, so the
        // key "ABCD" stays the same.
        f.addIndex("keyIdx", null, 4, 0, new int[][] {{0, 4, 0}});
        final File file = new File(dir, "raw.dat");
        f.create(file);
        f.add("ABCDEFGH".getBytes(StandardCharsets.ISO_8859_1));
        f.close();
        final RecordsTable t = view.recordsTable;
        try {
            edt(() -> {
                view.setAllowUpdates(true);
                view.openFile(file.getPath());
                t.changeSelection(0, 2, false, false);
                t.editCellAt(0, 2);
                ((JTextField) t.getEditorComponent()).setText("ABCDxxGH");
                t.getCellEditor().stopCellEditing();
                view.saveRecord();
            });
            edt(() -> view.openFile(file.getPath()));
            assertEquals(1, t.getRowCount());
            assertEquals("ABCDxxGH", String.valueOf(t.getValueAt(0, 2)));
        } finally {
            edt(() -> view.setAllowUpdates(false));
        }
    }

    @Test
    public void editsATimestampColumn() throws Exception {
        // code FSTRING 8, stamp TIMES: the date (0001-01-01 is 1) plus the fraction of the day
        CtFile f = new CtFile(16, false);
        f.addField("code", CtFile.FSTRING, 0, 8);
        f.addField("stamp", CtFile.TIMES, 8, 8);
        f.addIndex("codeIdx", null, 8, 0, new int[][] {{0, 8, 0}});
        final File file = new File(dir, "stamps.dat");
        f.create(file);
        // Bytes 8..15 are overwritten by the double below. Only the 8-byte code text stays.
        byte[] rec = "C0001   12345678".getBytes(StandardCharsets.ISO_8859_1);
        // For 2020-01-02 the epoch day is 18263. Adding 719163 gives 737426, and adding 0.5 puts
        // the time at noon.
        java.nio.ByteBuffer.wrap(rec, 8, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .putDouble(java.time.LocalDate.of(2020, 1, 2).toEpochDay() + 719163 + 0.5);
        f.add(rec);
        f.close();
        final RecordsTable t = view.recordsTable;
        // Parsed in the default time zone. The assertion below requires the saved and reopened
        // value to match to the millisecond.
        final java.util.Date edited = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2021-03-04 06:00:00");
        try {
            edt(() -> {
                view.setAllowUpdates(true);
                view.openFile(file.getPath());
                t.changeSelection(0, 3, false, false);
                t.editCellAt(0, 3);
                ((com.standbysoft.component.date.swing.JDatePicker) t.getEditorComponent()).setSelectedDate(edited);
                t.getCellEditor().stopCellEditing();
                view.saveRecord();
            });
            edt(() -> view.openFile(file.getPath()));
            assertEquals(edited.getTime(), ((java.util.Date) t.getValueAt(0, 3)).getTime());
        } finally {
            edt(() -> view.setAllowUpdates(false));
        }
    }

    @Test
    public void openingAMissingFileShowsTheCtreeError() throws Exception {
        final String missing = new File(dir, "missing.dat").getPath();
        // Uses invokeLater directly, not edt, because edt would fail on the error dialog this test
        // expects.
        SwingUtilities.invokeLater(() -> view.openFile(missing));
        String message = null;
        // Waits up to 200 × 50 ms = 10 s for the error dialog, closing it once found.
        for (int i = 0; i < 200 && message == null; i++) {
            Thread.sleep(50);
            message = dismissDialog();
        }
        assertTrue(message, message.startsWith("c-tree Error # : 12 (FNOP_ERR)"));
        assertTrue(message, message.contains(missing));
        assertFalse(message, message.contains("Exception"));
        // The failed open leaves no file open and empties the info table, even though earlier
        // tests had opened files in this view.
        assertNull(edt(() -> view.ctreeFile));
        assertEquals(0, view.infoTable.getRowCount());
    }
}
