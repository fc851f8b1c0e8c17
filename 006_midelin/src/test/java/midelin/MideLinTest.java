/*
 * Drives the MideLin desktop client end to end against a live ISAM server through its own Swing
 * widgets: logon, creating and re-adding databases and tables, editing and finding records,
 * altering the schema, rebuilding, deleting, the advanced-mode session view, the cell viewers and
 * external tables. The static helpers find widgets by menu text, dialog title, tree path or
 * component name through Gui. They read grids back as lists, so each assertion checks what a user
 * would see. The tests share state they do not reset: the server session, the tree and the files
 * under dir. NAME_ASCENDING runs the tests in name order, so t03_ runs before t03b_ because '_'
 * sorts before 'b'.
 */
package midelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JWindow;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * MideLin's ISAM jobs, done through MideLinView as a user does them, in the order a user
 * would: each test starts where the one before it left the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MideLinTest {

    /**
     * Folder the databases and table files are created in, taken from Gui after launch; tests
     * check the files under it as well as the tree.
     */
    static File dir;
    /**
     * Tree name of the server node, built as "name@host" from the app properties; it is also the
     * text the status bar shows after "Connected to : ".
     */
    static String server;

    @BeforeClass
    public static void start() throws Exception {
        // The application has to be launched before dir and appProps are read below.
        Gui.launch();
        dir = Gui.dir;
        server = Globals.appProps.isamServerName + "@" + Globals.appProps.isamHostNameOrAddress;
        Gui.edt(new Runnable() {
            public void run() {
                // Puts the left panel on its first tab before any test selects tree nodes.
                Globals.appFrame.leftTabbedPanel.setSelectedIndex(0);
            }
        });
    }

    static void connect(String password) {
        // menu returns as soon as the click is passed to Gui.later, so the Connect dialog is
        // fetched afterwards by title.
        menu("File", "Connect to ISAM Server...");
        JDialog d = Gui.dialog("Connect");
        Gui.type(d, "userTB", "ADMIN");
        Gui.type(d, "passwordTB", password);
        Gui.click(d, "okButton");
    }

    static void menu(String menu, String item) {
        // Looks for a top menu with exactly this text, then an item with exactly this text;
        // components that are not JMenuItem, such as separators, are skipped.
        for (int i = 0; i < Globals.appFrame.getMenuBar().getMenuCount(); i++) {
            JMenu m = Globals.appFrame.getMenuBar().getMenu(i);
            if (m.getText().equals(menu)) {
                for (java.awt.Component c : m.getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) {
                        final JMenuItem mi = (JMenuItem) c;
                        Gui.later(new Runnable() {
                            public void run() {
                                mi.doClick();
                            }
                        });
                        return;
                    }
                }
            }
        }
        // No matching item in any menu fails the test with an AssertionError naming the item.
        throw new AssertionError("no menu " + item);
    }

    static IsamTableModel records() {
        return Globals.appFrame.isamRecordsViewTable.getModel();
    }

    /** A column of the records grid, by field name */
    static int col(String name) {
        // Names are compared exactly; the index is in model order, which is what edit and column
        // pass to the model.
        IsamTableModel m = records();
        for (int i = 0; i < m.getColumnCount(); i++) {
            if (m.getColumnName(i).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no column " + name);
    }

    static ArrayList<Object> column(final String name) {
        // Copies the whole column into a new list; its toString gives the "[1, 2, 3]" form the
        // tests compare against.
        return Gui.edt(new Callable<ArrayList<Object>>() {
            public ArrayList<Object> call() {
                ArrayList<Object> values = new ArrayList<Object>();
                int c = col(name);
                for (int r = 0; r < records().getRowCount(); r++) {
                    values.add(records().getValueAt(r, c));
                }
                return values;
            }
        });
    }

    /**
     * Reads column c of the items grid for the selected tree node; column 0 holds names (databases
     * of a server, fields of a table), column 1 the field type.
     */
    static ArrayList<Object> items(final int c) {
        return Gui.edt(new Callable<ArrayList<Object>>() {
            public ArrayList<Object> call() {
                ArrayList<Object> values = new ArrayList<Object>();
                IsamTableModel m = Globals.appFrame.isamItemsViewTable.getModel();
                for (int r = 0; r < m.getRowCount(); r++) {
                    values.add(m.getValueAt(r, c));
                }
                return values;
            }
        });
    }

    static void showRecords() {
        Gui.edt(new Runnable() {
            public void run() {
                // Switches to the records view so the records grid is the one in use.
                Globals.appFrame.setSelectedPane(TAB_PAGES.ISAM_RECORDS_VIEW);
            }
        });
    }

    /** Types a value in a cell of the selected record, as the cell editor does */
    static void edit(final int row, final String field, final Object value) {
        Gui.edt(new Runnable() {
            public void run() {
                // The column is marked dirty after the value is set; as t04 shows, the record is
                // only written once another record is reached, so edit alone stores nothing.
                int c = col(field);
                records().setValueAt(value, row, c);
                records().setColumnDirty(c);
            }
        });
    }

    static void button(String text) {
        // Clicks a button of the records pane by its text, such as "Add", "Find", "Delete", "|<",
        // "<", ">" or ">|".
        Gui.click(Globals.appFrame.isamRecordsViewPane, text);
    }

    static void createDatabase(String name, File path) {
        // The action belongs to the server node, so that node is selected first; the folder path
        // is passed absolute.
        Gui.select(server);
        Gui.action("Create New Database");
        JDialog d = Gui.dialog("Create New Database");
        Gui.type(d, "nameTB", name);
        Gui.type(d, "pathTB", path.getAbsolutePath());
        Gui.click(d, "okButton");
        Gui.noDialog();
    }

    static void confirm(String action, String title, String... node) {
        // The node is given as a tree path from the server down; the action's confirmation dialog
        // is accepted with okButton, as used for drops and deletes.
        Gui.select(node);
        Gui.action(action);
        Gui.click(Gui.dialog(title), "okButton");
        Gui.noDialog();
    }

    static ArrayList<String> children(final String... node) {
        return Gui.edt(new Callable<ArrayList<String>>() {
            public ArrayList<String> call() {
                // Child names come back in tree order, which t03 relies on when it compares the
                // first two indexes.
                MyTreeNode n = Gui.select(node);
                ArrayList<String> names = new ArrayList<String>();
                for (int i = 0; i < n.getChildCount(); i++) {
                    names.add(((MyTreeNode) n.getChildAt(i)).getName());
                }
                return names;
            }
        });
    }

    @Test
    public void t01_connect() {
        // Whether a first-logon prompt follows depends on the server, so the check below decides
        // after this first try.
        connect("ADMIN");
        // Still not connected after the first try means the session-file prompt came up instead;
        // it is accepted with Yes.
        if (Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                return Globals.currentIsamConnection == null || !Globals.currentIsamConnection.isConnected();
            }
        })) {
            // first logon on a new server: c-tree asks for the session file
            JDialog d = Gui.dialog("Error");
            assertTrue(Gui.message(d).contains("Session file not found"));
            Gui.click(d, "Yes");
        }
        Gui.noDialog();
        // Both status bar labels confirm the session and the user.
        assertEquals("Connected to : " + server, Globals.appFrame.connectSBLabel.getText());
        assertEquals("Connected as : ADMIN", Globals.appFrame.userSBLabel.getText());

        // log off, then a wrong password is refused with c-tree's error
        Gui.select(server);
        Gui.action("Disconnect From This Server");
        Gui.noDialog();
        assertEquals("Disconnected ", Globals.appFrame.connectSBLabel.getText());
        // The wrong password leaves the client disconnected, and the message box has to show a
        // c-tree error number.
        connect("wrong");
        JDialog d = Gui.dialog("CTSession connect");
        assertTrue(Gui.message(d), Gui.message(d).contains("Error # : "));
        Gui.click(d, "OK");
        Gui.noDialog();
        assertEquals("Disconnected ", Globals.appFrame.connectSBLabel.getText());

        // Logs on again so every later test finds a live session.
        connect("ADMIN");
        Gui.noDialog();
        assertEquals("Connected to : " + server, Globals.appFrame.connectSBLabel.getText());
    }

    @Test
    public void t02_createAndAddDatabase() {
        // Each database gets its own folder under dir, named after it.
        createDatabase("db1", new File(dir, "db1"));
        createDatabase("db2", new File(dir, "db2"));
        assertTrue(children(server).contains("db1"));
        assertTrue(children(server).contains("db2"));

        // Drop removes db2 from the session only; its folder stays on disk, which is what lets the
        // same folder be added back below.
        confirm("Drop Database", "Drop Database", server, "db2");
        assertFalse(children(server).contains("db2"));
        assertTrue(new File(dir, "db2").exists());

        // Add Existing Database registers the dropped folder again under its old name.
        Gui.select(server);
        Gui.action("Add Existing Database");
        JDialog d = Gui.dialog("Add Existing Database");
        Gui.type(d, "nameTB", "db2");
        Gui.type(d, "pathTB", new File(dir, "db2").getAbsolutePath());
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertTrue(children(server).contains("db2"));
        // With the server node selected, the items grid lists its databases.
        Gui.select(server);
        assertTrue(items(0).contains("db1"));
    }

    /** The schema editor's own buttons and grids, as the user clicks and types in them */
    static void createTable(String db, String table, final String[][] fields, final String[] indexFields) {
        // The table file goes into the db folder created in t02.
        Gui.select(server, db);
        Gui.action("Create New Table");
        final JDialog d = Gui.dialog("Create Table");
        final TableSchemaEditor ed = (TableSchemaEditor) d;
        Gui.type(d, "nameTB", table);
        Gui.type(d, "pathTB", new File(dir, db).getAbsolutePath());
        Gui.edt(new Runnable() {
            public void run() {
                ((JCheckBox) Gui.member(ed, "vrLenCB")).setSelected(true);
                // Each entry in fields adds one row to the fields grid and fills column 1 with the
                // name, column 2 with the type and, when a third entry exists, column 3 with the
                // length, e.g. 20 for name in t03.
                TableSchemaEditor.FieldsTableModel fm = ed.fieldsTable.getModel();
                for (String[] f : fields) {
                    Gui.<javax.swing.JButton>member(ed, "addFieldBT").doClick();
                    int row = fm.getRowCount() - 1;
                    fm.setValueAt(f[0], row, 1);
                    fm.setValueAt(f[1], row, 2);
                    if (f.length > 2) {
                        // Lengths are given as strings and set as Integer values.
                        fm.setValueAt(Integer.valueOf(f[2]), row, 3);
                    }
                }
                // The index grids are on the third page of the editor's tabs.
                Gui.<JTabbedPane>member(ed, "jTabbedPane1").setSelectedIndex(2);
                IsamTableModel im = ed.indexesTable.getModel();
                IsamTableModel sm = ed.segmentsTable.getModel();
                // One index per entry, each with a single segment on that field; in t03 "id" and
                // "name" become cust_idx1 and cust_idx2.
                for (String f : indexFields) {
                    Gui.<javax.swing.JButton>member(ed, "addIndexBT").doClick();
                    // the second index allows duplicates
                    im.setValueAt(im.getRowCount() > 1, im.getRowCount() - 1, 4);
                    Gui.<javax.swing.JButton>member(ed, "addSegmentBT").doClick();
                    sm.setValueAt(f, sm.getRowCount() - 1, 1);
                }
            }
        });
        // Pressing okButton creates the table.
        Gui.click(d, "okButton");
        Gui.noDialog();
    }

    @Test
    public void t03_createTable() {
        // Index 1 is on id and index 2 on name; photo is the field t05 and t10 later fill with
        // bytes.
        createTable("db1", "cust", new String[][]{{"id", "CT_INT4"}, {"name", "CT_FSTRING", "20"}, {"photo", "CT_4STRING"}, {"price", "CT_MONEY"}},
                new String[]{"id", "name"});
        assertTrue(children(server, "db1", "Tables").contains("cust"));
        // Only the first two children of the Indexes node are compared.
        assertEquals("[cust_idx1, cust_idx2]", children(server, "db1", "Tables", "cust", "Indexes").subList(0, 2).toString());
        Gui.select(server, "db1", "Tables", "cust");
        assertEquals("[id, name, photo, price]", items(0).toString());
        // Column 1 of the items grid holds each field's type.
        assertEquals("CT_INT4", items(1).get(0));
        // transaction option NONE, NONULFLD not ticked: the table keeps its null field
        assertEquals("No", Gui.edt(new Callable<Object>() {
            public Object call() {
                // Reads the table-properties grid, finding the NONULFLD row by its text in column
                // 0; no such row returns null, which fails the comparison.
                IsamTableModel m = Globals.appFrame.isamTblPropViewTable.getModel();
                for (int r = 0; r < m.getRowCount(); r++) {
                    if ("NONULFLD".equals(m.getValueAt(r, 0))) {
                        return m.getValueAt(r, 1);
                    }
                }
                return null;
            }
        }));
        // The data file lands in db1's folder as the table name plus .dat.
        assertTrue(new File(new File(dir, "db1"), "cust.dat").exists());
    }

    @Test
    public void t03b_tableWithoutIndexes() {
        // no index, no ROWID, no RECBYT: selecting the table still fills its fields view
        Gui.select(server, "db1");
        Gui.action("Create New Table");
        final TableSchemaEditor ed = (TableSchemaEditor) Gui.dialog("Create Table");
        // The same folder as cust, so both tables live in db1.
        Gui.type(ed, "nameTB", "plain");
        Gui.type(ed, "pathTB", new File(dir, "db1").getAbsolutePath());
        Gui.edt(new Runnable() {
            public void run() {
                ((JCheckBox) Gui.member(ed, "noRowIdCB")).setSelected(true);
                ((JCheckBox) Gui.member(ed, "noRecBytCB")).setSelected(true);
                Gui.<javax.swing.JButton>member(ed, "addFieldBT").doClick();
                // The single field is row 0, since the grid started empty and one field was added.
                ed.fieldsTable.getModel().setValueAt("code", 0, 1);
                ed.fieldsTable.getModel().setValueAt("CT_INT4", 0, 2);
            }
        });
        Gui.click(ed, "okButton");
        Gui.noDialog();
        // Tables then the table is the same two-step selection used in t04, t05 and t07 after a
        // table has changed.
        Gui.select(server, "db1", "Tables");
        Gui.select(server, "db1", "Tables", "plain");
        assertEquals("[code]", items(0).toString());
    }

    static void find(final String index, final String mode, final String key) {
        Gui.edt(new Runnable() {
            public void run() {
                // Mode, key text and index are set in one step on the event thread; Find is
                // clicked after it.
                Globals.appFrame.findModeCB.setSelectedItem(mode);
                Globals.appFrame.keyValueTB.setText(key);
                Globals.appFrame.indexCB.setSelectedItem(index);
            }
        });
        button("Find");
    }

    @Test
    public void t04_records() {
        Gui.select(server, "db1", "Tables", "cust");
        showRecords();
        // The new table starts with no records.
        assertEquals(0, records().getRowCount());

        // add three records; moving to another record writes the one left
        String[] names = {"carl", "anna", "bert"};
        // Record i gets id i + 1, so carl is 1, anna 2 and bert 3, each priced 12.5.
        for (int i = 0; i < 3; i++) {
            button("Add");
            edit(i, "id", i + 1);
            edit(i, "name", names[i]);
            edit(i, "price", 12.5);
        }
        // Leaving the last added record with |< writes it as well.
        button("|<");
        // Reselecting the table makes the grid show the records read back, so the ids checked are
        // the stored ones.
        Gui.select(server, "db1", "Tables");
        Gui.select(server, "db1", "Tables", "cust");
        showRecords();
        assertEquals("[1, 2, 3]", column("id").toString());
        // MONEY holds cents: the grid shows them (any decimal separator)
        String price = Gui.edt(new Callable<String>() {
            public String call() {
                // The text comes from the renderer, not the model, since the formatted grid value
                // is what is checked; the view column is found from the model index.
                IsamDynamicTable t = Globals.appFrame.isamRecordsViewTable;
                int c = t.convertColumnIndexToView(col("price"));
                return ((JLabel) t.prepareRenderer(t.getCellRenderer(0, c), 0, c)).getText();
            }
        });
        // In matches the dot stands for any character, so both 12.50 and 12,50 pass.
        assertTrue(price, price.matches("12.50"));

        // page through them
        button(">|");
        // The label shows the 1-based position: >| gives 3, < gives 2, and |< then > gives 2
        // again, out of " of 3".
        assertEquals("3", Globals.appFrame.isamTableSelectedRecord.getText());
        button("<");
        assertEquals("2", Globals.appFrame.isamTableSelectedRecord.getText());
        button("|<");
        button(">");
        assertEquals("2", Globals.appFrame.isamTableSelectedRecord.getText());
        assertEquals(" of 3", Globals.appFrame.isamTableRecordCount.getText());

        // find by key: each mode starts at the matching record of the id index
        String[] modes = {"EQ (equal)", "LT (less than)", "LE (less or equal)", "GT (greater than)", "GE (greater or equal)"};
        // With key 2 on cust_idx1 over ids 1, 2, 3: EQ, LE and GE land on 2, LT on 1 and GT on 3;
        // only the first row of each result is checked.
        String[] firsts = {"2", "1", "2", "3", "2"};
        for (int i = 0; i < modes.length; i++) {
            find("cust_idx1", modes[i], "2");
            assertEquals(modes[i], firsts[i], column("id").get(0).toString());
        }

        // order by each index
        find("cust_idx2", "ALL Records", "");
        // cust_idx2 orders by name, so anna (2), bert (3), carl (1).
        assertEquals("[2, 3, 1]", column("id").toString());
        find("cust_idx1", "ALL Records", "");
        assertEquals("[1, 2, 3]", column("id").toString());

        // edit the second record and delete the first
        button(">");
        edit(1, "name", "ann");
        button("|<");
        button("Delete");
        find("cust_idx1", "ALL Records", "");
        assertEquals("[2, 3]", column("id").toString());
        // After the delete, id 2 is first and carries the new name.
        assertEquals("ann", column("name").get(0).toString());

        // a duplicate key is refused; Reload shows the records as stored
        edit(0, "id", 3);
        button(">|");
        Gui.click(Gui.dialog("AddRecord"), "Reload");
        Gui.noDialog();
        assertEquals("[2, 3]", column("id").toString());
    }

    @Test
    public void t05_alterTable() {
        // A fixed byte array written to photo of the first record and compared byte for byte after
        // the schema change.
        final byte[] bin = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, 0, (byte) 0x80};
        Gui.select(server, "db1", "Tables");
        Gui.select(server, "db1", "Tables", "cust");
        showRecords();
        edit(0, "photo", bin);
        // Moving with >| writes the photo before the table is altered.
        button(">|");
        Gui.action("Modify Table");
        final JDialog d = Gui.dialog("Modify Table : cust");
        final TableSchemaEditor ed = (TableSchemaEditor) d;
        Gui.edt(new Runnable() {
            public void run() {
                // One CT_INT4 field named extra is appended as the last row of the existing field
                // list.
                Gui.<javax.swing.JButton>member(ed, "addFieldBT").doClick();
                TableSchemaEditor.FieldsTableModel fm = ed.fieldsTable.getModel();
                fm.setValueAt("extra", fm.getRowCount() - 1, 1);
                fm.setValueAt("CT_INT4", fm.getRowCount() - 1, 2);
            }
        });
        Gui.click(d, "okButton");
        Gui.noDialog();
        Gui.select(server, "db1", "Tables");
        Gui.select(server, "db1", "Tables", "cust");
        // The new field comes last, after the four from t03.
        assertEquals("[id, name, photo, price, extra]", items(0).toString());
        showRecords();
        // Both records survive the alter.
        assertEquals("[2, 3]", column("id").toString());
        // the binary field keeps its bytes
        assertTrue(Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                // getLongField reads the bytes stored in photo for row 0.
                return Arrays.equals(bin, records().getLongField(0, "photo"));
            }
        }));
    }

    @Test
    public void t06_addExistingTable() throws Exception {
        // A one-field table with one index, in the db2 that t02 added back.
        createTable("db2", "item", new String[][]{{"code", "CT_INT4"}}, new String[]{"code"});
        // Drop Table removes item from the tree only; its file stays, so it can be imported below
        // by file name.
        confirm("Drop Table", "Drop Table", server, "db2", "Tables", "item");
        assertFalse(children(server, "db2", "Tables").contains("item"));

        Gui.select(server, "db2");
        Gui.action("Add Existing Table");
        JDialog d = Gui.dialog("Import Table");
        // The file item.dat shows up in the tree as item.
        Gui.type(d, "nameTB", "item.dat");
        Gui.type(d, "pathTB", new File(dir, "db2").getAbsolutePath());
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertTrue(children(server, "db2", "Tables").contains("item"));
    }

    @Test
    public void t07_rebuild() {
        Gui.select(server, "db1", "Tables", "cust");
        Gui.action("Rebuild / Compact Table");
        JDialog d = Gui.dialog("Rebuild");
        // The rebuild result is read from the dialog's statusLabel.
        Gui.click(d, "rebuildButton");
        assertEquals("Table cust rebuilt", Gui.<JLabel>member(d, "statusLabel").getText());
        Gui.click(d, "closeButton");
        Gui.noDialog();
        Gui.select(server, "db1", "Tables");
        Gui.select(server, "db1", "Tables", "cust");
        showRecords();
        // Rebuilding keeps both records.
        assertEquals("[2, 3]", column("id").toString());
    }

    @Test
    public void t08_dropAndDelete() {
        File item = new File(new File(dir, "db2"), "item.dat");
        // Unlike Drop Table, Delete Table also removes item.dat from db2's folder.
        confirm("Delete Table", "Delete Table", server, "db2", "Tables", "item");
        assertFalse(children(server, "db2", "Tables").contains("item"));
        assertFalse(item.exists());

        // Deleting db2 takes it off the server's list.
        confirm("Delete Database", "Delete Database", server, "db2");
        assertFalse(children(server).contains("db2"));
    }

    @Test
    public void t09_dictionaryInAdvancedMode() {
        // Advanced Mode is turned on here and off again at the end, so later tests run in the
        // normal view.
        menu("View", "Advanced Mode");
        Gui.idle();
        Gui.select(server, "db1");
        Gui.select(server);
        Gui.action("Show Session File");
        // A Warning dialog comes first and is accepted with OK.
        Gui.click(Gui.dialog("Warning"), "OK");
        Gui.noDialog();
        // one record a database of the session
        assertEquals(children(server).size(), records().getRowCount());
        menu("View", "Advanced Mode");
        Gui.idle();
    }

    @Test
    public void t10_viewers() throws Exception {
        // An 8 by 6 image saved as PNG gives real image bytes, so the image viewer should report a
        // width of 8.
        BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);

        Gui.select(server, "db1", "Tables", "cust");
        showRecords();
        // photo of row 0 is replaced; >| writes it, and Find with ALL Records reloads in id order.
        edit(0, "photo", png.toByteArray());
        button(">|");
        find("cust_idx1", "ALL Records", "");
        // Model index of the photo column, passed to both viewers.
        final int c = col("photo");

        Gui.later(new Runnable() {
            public void run() {
                // The cell is selected first, as a user would before choosing a view.
                Globals.appFrame.isamRecordsViewTable.changeSelection(0, c, false, false);
                Globals.appFrame.isamRecordsViewTable.new ViewAsAction(c, 100 + records().IMG).actionPerformed(null);
            }
        });
        JDialog d = Gui.dialog("Column : photo");
        // The imgData label of the image viewer includes the width of 8 pixels.
        assertTrue(Gui.<JLabel>member(d, "imgData").getText().contains("Width = 8"));
        Gui.click(d, "Close");
        Gui.noDialog();

        Gui.later(new Runnable() {
            public void run() {
                // Hex view of the same cell; its first line starts at offset 00000000h with the
                // first four bytes of the written image.
                Globals.appFrame.isamRecordsViewTable.new ViewAsAction(c, 100 + records().HEX).actionPerformed(null);
            }
        });
        d = Gui.dialog("Column : photo");
        assertTrue(Gui.<JTextPane>member(d, "jTextPane1").getText().startsWith("00000000h: 89 50 4E 47"));
        Gui.click(d, "Close");
        Gui.noDialog();
    }

    @Test
    public void t11_openExternalTable() {
        // The External Tables node the action is taken on is selected right after this.
        menu("File", "Open External Tables");
        Gui.idle();
        Gui.select("External Tables");
        Gui.action("Open External Table");
        JDialog d = Gui.dialog("Open External Table");
        Gui.type(d, "nameTB", "cust");
        // The cust file in db1's folder, as t05 left it, is the one opened.
        Gui.type(d, "pathTB", new File(dir, "db1").getAbsolutePath());
        Gui.click(d, "okButton");
        Gui.noDialog();
        // A Connect dialog may or may not appear on selecting the table, so after a 500 ms wait
        // every showing window whose title contains Connect is accepted with okButton.
        Gui.later(new Runnable() {
            public void run() {
                Gui.select("External Tables", "cust");
            }
        });
        Gui.sleep(500);
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains("Connect")) {
                Gui.click((JDialog) w, "okButton");
            }
        }
        Gui.noDialog();
        // The fields and records match cust as t05 left it.
        assertEquals("[id, name, photo, price, extra]", items(0).toString());
        showRecords();
        assertEquals("[2, 3]", column("id").toString());
    }
}
