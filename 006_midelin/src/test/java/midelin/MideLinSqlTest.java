/*
 * Drives MideLin's SQL side against a CtreeSqlServer started in a temporary directory, clicking
 * menus, dialogs and panes and reading the tree, tables and labels back on the event thread. Tests
 * run in name order and share the server state: t01 connects, t02 creates cust, old and vcust
 * under ctreesql/admin, later tests edit, drop and script against them, and t07 clears the
 * database. connect() fills the login dialog; select(), children() and path() walk the tree;
 * statement() and runScript() run SQL; records(), edit(), where() and button() drive the records
 * view. MideLinImportTest reuses select() and pane().
 */
package midelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import ctree.sqlserver.CtreeSqlServer;

import midelin.sql.SqlTableModel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * MideLin's SQL jobs against the c-tree SQL server stand-in, done through MideLinView as a
 * user does them; each test starts where the one before it left the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MideLinSqlTest {

    static int port;
    /**
     * The server's name in the tree, port@localhost, and the first element of every path().
     */
    static String server;

    @BeforeClass
    public static void start() throws Exception {
        File data = Files.createTempDirectory("ctreesql").toFile();
        // the stand-in lists its configured user as is in fc_get_userlist, where c-tree lists
        // user names in lower case (as MideLin compares them); logon is case-insensitive
        port = new CtreeSqlServer(0, data, "admin", "ADMIN").start();
        server = port + "@localhost";
        Gui.launch();
        // Switches the left panel to its second tab, where the tests read sqlTree.
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.leftTabbedPanel.setSelectedIndex(1);
            }
        });
    }

    /**
     * Submits the port, ADMIN and the given password; the caller checks the result, either new
     * tree nodes or an error box.
     */
    static void connect(String password) {
        MideLinTest.menu("File", "Connect to SQL Server...");
        JDialog d = Gui.dialog("Connect to c-tree Server");
        Gui.type(d, "serverTB", Integer.toString(port));
        Gui.type(d, "userTB", "ADMIN");
        Gui.type(d, "passwordTB", password);
        Gui.click(d, "okButton");
    }

    static MyTreeNode select(String... names) {
        // Selects the node reached by following the names from the tree root and returns it.
        return Gui.select(Globals.appFrame.sqlTree, names);
    }

    static ArrayList<String> children(final String... node) {
        // Runs on the event thread and lists the child names of the selected node in tree order;
        // t01 calls it with no names and expects an empty list after a refused login.
        return Gui.edt(new Callable<ArrayList<String>>() {
            public ArrayList<String> call() {
                MyTreeNode n = select(node);
                ArrayList<String> names = new ArrayList<String>();
                for (int i = 0; i < n.getChildCount(); i++) {
                    names.add(((MyTreeNode) n.getChildAt(i)).getName());
                }
                return names;
            }
        });
    }

    static String[] path(String... names) {
        // Prefixes the names with server, ctreesql and admin: path("Tables", "cust") gives
        // {server, "ctreesql", "admin", "Tables", "cust"}, and path() alone is the admin schema
        // node.
        String[] p = new String[names.length + 3];
        p[0] = server;
        p[1] = "ctreesql";
        p[2] = "admin";
        System.arraycopy(names, 0, p, 3, names.length);
        return p;
    }

    static void pane(final TAB_PAGES page) {
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.setSelectedPane(page);
            }
        });
    }

    /** Runs a statement in the statements pane */
    static void statement(String sql) {
        // The pane is selected first so the text lands in its statementTB; nothing waits for the
        // result, so callers follow with Gui.noDialog() or Gui.idle().
        pane(TAB_PAGES.SQL_STATEMENTS_VIEW);
        Gui.type(Globals.appFrame.sqlStatementsPane, "statementTB", sql);
        Gui.click(Globals.appFrame.sqlStatementsPane, "Execute");
    }

    static ArrayList<Object> column(final SqlTableModel m, final String name) {
        // Uses the first column whose name matches, ignoring case, and returns its values from top
        // to bottom. byte[] values become Strings in the platform charset so they compare as text.
        // When no column matches, an AssertionError naming the column is thrown.
        return Gui.edt(new Callable<ArrayList<Object>>() {
            public ArrayList<Object> call() {
                ArrayList<Object> values = new ArrayList<Object>();
                for (int c = 0; c < m.getColumnCount(); c++) {
                    if (m.getColumnName(c).equalsIgnoreCase(name)) {
                        for (int r = 0; r < m.getRowCount(); r++) {
                            Object v = m.getValueAt(r, c);
                            values.add(v instanceof byte[] ? new String((byte[]) v) : v);
                        }
                        return values;
                    }
                }
                throw new AssertionError("no column " + name);
            }
        });
    }

    static SqlTableModel records() {
        return Globals.appFrame.sqlRecordsViewTable.getModel();
    }

    static void button(String text) {
        Gui.click(Globals.appFrame.sqlRecordsViewPane, text);
    }

    /** Types a value in a cell, as the cell editor does */
    static void edit(final int row, final String name, final Object value) {
        // changeSelection moves to the row first, because leaving a row is what makes the view
        // write the row left (see t04); setColumnDirty then flags the column as changed, as the
        // cell editor would.
        Gui.edt(new Runnable() {
            public void run() {
                for (int c = 0; c < records().getColumnCount(); c++) {
                    if (records().getColumnName(c).equalsIgnoreCase(name)) {
                        Globals.appFrame.sqlRecordsViewTable.changeSelection(row, c, false, false);
                        records().setValueAt(value, row, c);
                        records().setColumnDirty(c);
                    }
                }
            }
        });
    }

    /**
     * where("") removes the filter; t04 calls it after edits to read the table's full contents
     * back.
     */
    static void where(String clause) {
        button("Where");
        JDialog d = Gui.dialog("Filter Records");
        Gui.type(d, null, clause);
        Gui.click(d, "OK");
        Gui.noDialog();
    }

    static String runScript(String script, boolean step) throws Exception {
        // The result area is cleared before loading, so the returned text covers only this run;
        // the false argument loads the script without running it.
        final File f = File.createTempFile("script", ".sql");
        Files.write(f.toPath(), script.getBytes());
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.resultTA.setText("");
                Globals.appFrame.loadScript(f.getAbsolutePath(), false);
            }
        });
        if (step) {
            // a click on the first statement starts the steps there
            Gui.edt(new Runnable() {
                public void run() {
                    Globals.appFrame.scriptsPane.setCaretPosition(0);
                    Globals.appFrame.scriptsPane.selectStatement();
                }
            });
            // Each Step click runs one statement; the caller clicks Step again for the next one.
            Gui.click(Globals.appFrame.sqlScriptsPane, "Step");
        } else {
            Gui.click(Globals.appFrame.sqlScriptsPane, "Run");
            // Waits up to 20 seconds for runBT to read "Run" again.
            long end = System.currentTimeMillis() + 20000;
            while (!Globals.appFrame.runBT.getText().equals("Run") && System.currentTimeMillis() < end) {
                Gui.sleep(50);
            }
        }
        Gui.idle();
        return Globals.appFrame.resultTA.getText();
    }

    @Test
    public void t01_connect() {
        // a wrong password is refused with the server's error
        connect("wrong");
        JDialog d = Gui.dialog("Connection Error");
        assertTrue(Gui.message(d), Gui.message(d).contains("Error # : -17451"));
        Gui.click(d, "OK");
        Gui.noDialog();
        // A refused login leaves no server node in the tree.
        assertTrue(children().isEmpty());

        connect("ADMIN");
        Gui.noDialog();
        assertEquals("Connected to Database : " + server + ":ctreeSQL", Globals.appFrame.connectSBLabel.getText());
        assertEquals("Connected as : ADMIN (DBA = Yes - Resource = Yes)", Globals.appFrame.userSBLabel.getText());
        assertEquals("[ctreesql]", children(server).toString());

        // Options opens for the side shown: the SQL side's multiple connections can be set
        MideLinTest.menu("Tools", "Options...");
        JDialog o = Gui.dialog("Options");
        // The check box state is read before Cancel closes the dialog.
        boolean sql = Gui.find(o, javax.swing.JCheckBox.class, "allowMultiple").isEnabled();
        Gui.click(o, "cancelButton");
        Gui.noDialog();
        assertTrue(sql);
    }

    @Test
    public void t02_browse() {
        // Selecting the admin schema first makes the statements below run in ctreesql.
        select(path());
        statement("create table cust (id integer, name varchar(20))");
        statement("create index cust_name on cust (name)");
        statement("create view vcust as select name from cust");
        statement("create table old (code integer)");
        Gui.noDialog();

        assertTrue(children(server, "ctreesql").contains("admin"));
        assertTrue(children(path()).containsAll(java.util.Arrays.asList("Tables", "System Tables", "Views",
                "Built-in Procedures", "Procedures", "User Defined Functions", "Indexes", "Synonyms", "Triggers")));
        assertEquals("[cust, old]", children(path("Tables")).toString());
        assertEquals("[vcust]", children(path("Views")).toString());
        assertTrue(children(path("Indexes")).contains("cust_name"));
        assertTrue(children(path("System Tables")).contains("systables"));
        assertEquals("[cust_name]", children(path("Tables", "cust", "Indexes")).toString());
        assertEquals("[id, name]", children(path("Tables", "cust", "Columns")).toString());

        // the items view of a table lists its columns
        select(path("Tables", "cust"));
        // The items view of a table holds one row per column, with the column names under "col".
        assertEquals("[id, name]", column(Globals.appFrame.sqlItemsViewTable.getModel(), "col").toString());
        assertEquals("Current Object = Table : cust", Globals.appFrame.sqlObjectLabel.getText());
    }

    @Test
    public void t03_createAndAddDatabase() {
        select(server);
        Gui.action("Create New Database");
        JDialog d = Gui.dialog("Create New Database");
        Gui.type(d, "nameTB", "db2");
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertEquals("[ctreesql, db2]", children(server).toString());

        // a name in use is refused with c-tree's error
        select(server);
        Gui.action("Create New Database");
        d = Gui.dialog("Create New Database");
        Gui.type(d, "nameTB", "db2");
        Gui.click(d, "okButton");
        // The refused create keeps its dialog open behind the error box, so Cancel follows OK.
        JDialog e = Gui.optionDialog();
        assertTrue(Gui.message(e), Gui.message(e).contains("-17019"));
        Gui.click(e, "OK");
        Gui.click(d, "cancelButton");
        Gui.noDialog();

        select(server);
        Gui.action("Add Existing Database");
        d = Gui.dialog("Add Existing Database");
        Gui.type(d, "nameTB", "db2");
        Gui.click(d, "okButton");
        Gui.noDialog();
        // contains() is used because db2 already appears in the tree before this step.
        assertTrue(children(server).contains("db2"));
    }

    @Test
    public void t04_records() {
        select(path("Tables", "cust"));
        pane(TAB_PAGES.SQL_RECORDS_VIEW);
        assertEquals(0, records().getRowCount());

        // insert three rows: moving to another row writes the one left
        String[] names = {"carl", "anna", "bert"};
        // Each Add appends row i and edit() moves the selection to it, which writes the previous
        // row; the third row is written when |< moves back to the first.
        for (int i = 0; i < 3; i++) {
            button("Add");
            edit(i, "id", i + 1);
            edit(i, "name", names[i]);
        }
        button("|<");
        where("");
        assertEquals("[1, 2, 3]", column(records(), "id").toString());
        // substring(1) drops the label's first character, the current row number, so only " of 3"
        // is compared.
        assertEquals(" of 3", Globals.appFrame.sqlTableRecordCount.getText().substring(1));

        // page through them
        button(">|");
        assertEquals("3", Globals.appFrame.sqlTableSelectedRecord.getText());
        button("<");
        assertEquals("2", Globals.appFrame.sqlTableSelectedRecord.getText());
        button("|<");
        button(">");
        assertEquals("2", Globals.appFrame.sqlTableSelectedRecord.getText());

        // filter, then edit a cell of the second row and delete the first
        where("id > 1");
        assertEquals("[2, 3]", column(records(), "id").toString());
        where("");
        // With the filter cleared, > moves to row index 1 (anna, id 2), which is renamed ann; |<
        // returns to carl (id 1), which Delete removes, leaving ids [2, 3] and names [ann, bert].
        button(">");
        edit(1, "name", "ann");
        button("|<");
        button("Delete");
        where("");
        assertEquals("[2, 3]", column(records(), "id").toString());
        assertEquals("[ann, bert]", column(records(), "name").toString());

        // a row added to a table with an INTEGER primary key is written to itself, not over the highest key
        statement("create table cities (id integer primary key, name varchar(20))");
        statement("insert into cities values (3, 'bath')");
        Gui.noDialog();
        select(path("Tables"));
        // Refresh re-reads the Tables node so that cities, created by a statement, shows in the
        // tree.
        Gui.action("Refresh");
        Gui.idle();
        select(path("Tables", "cities"));
        pane(TAB_PAGES.SQL_RECORDS_VIEW);
        button("Add");
        // Row index 1 is the new row after bath; the check expects [3, 7], so bath's row must not
        // be overwritten.
        edit(1, "id", 7);
        edit(1, "name", "york");
        button("|<");
        where("");
        assertEquals("[3, 7][bath, york]", column(records(), "id").toString() + column(records(), "name"));
        statement("select name from cities");
        Gui.idle();
        // the right-click menu of a query's read-only result offers no Load from File
        final midelin.sql.SqlDynamicTable t = Globals.appFrame.sqlStatementsTable;
        assertFalse(Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                java.awt.Rectangle r = t.getCellRect(0, 0, true);
                // A right-button press on cell (0, 0) opens the table's popup menu; the popup is
                // hidden before its item's enabled state is returned, so no menu stays open for
                // later tests.
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
                        r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3));
                javax.swing.JMenuItem load = Gui.find(Globals.appFrame.getFrame().getLayeredPane(),
                        javax.swing.JMenuItem.class, "Load from File");
                javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JPopupMenu.class, load).setVisible(false);
                return load.isEnabled();
            }
        }));
    }

    @Test
    public void t05_dropTable() {
        select(path("Tables", "old"));
        Gui.action("Drop");
        Gui.click(Gui.dialog("Drop Object"), "Proceed");
        Gui.noDialog();
        // cities, created in t04, now sorts before cust; old is gone.
        assertEquals("[cities, cust]", children(path("Tables")).toString());

        // the multi-select mode shows the tree's check boxes and the actions on the checked objects
        MideLinTest.menu("View", "SQL Multi-Select Mode");
        Gui.idle();
        select(path("Tables"));
        assertTrue(Globals.appFrame.sqlTree.isCheckMode() && Gui.edt(new Callable<Boolean>() {
            public Boolean call() {
                for (java.awt.Component c : Globals.appFrame.actionsMenu.getMenuComponents()) {
                    if (c instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) c).getText().equals("Drop (All Checked Tables)")) {
                        return true;
                    }
                }
                return false;
            }
        }));
        // The menu item toggles, so a second click turns the mode off for later tests.
        MideLinTest.menu("View", "SQL Multi-Select Mode");
        Gui.idle();
    }

    @Test
    public void t06_script() throws Exception {
        select(path());
        pane(TAB_PAGES.SQL_SCRIPTS_VIEW);
        Gui.edt(new Runnable() {
            public void run() {
                // Echo and timing make the output contain the echoed statements and the elapsed
                // times checked below.
                Globals.appFrame.scriptEchoCB.setSelected(true);
                Globals.appFrame.scriptTimeCB.setSelected(true);
            }
        });
        String out = runScript("create table items (code integer, label varchar(10));\n"
                + "insert into items values (1, 'one');\n"
                + "insert into items\n  values (2, 'two');\n"
                + "select label from items order by code;\n", false);
        assertTrue(out, out.contains("insert into items values (1, 'one');"));
        assertTrue(out, out.contains("1 record(s) inserted"));
        // (?s) lets .* cross line breaks, so "one" must appear before "two", as order by code
        // requires.
        assertTrue(out, out.matches("(?s).*one.*two.*"));
        assertTrue(out, out.contains("Elapsed Time = "));
        assertTrue(out, out.contains("Total Elapsed Time = "));

        // step: one statement a click
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.scriptEchoCB.setSelected(false);
                Globals.appFrame.scriptTimeCB.setSelected(false);
            }
        });
        out = runScript("select code from items;\nselect label from items;\n", true);
        // After the first Step only the first statement has run, so its column code shows and
        // label does not.
        assertTrue(out, out.contains("code") && !out.contains("label"));
        Gui.click(Globals.appFrame.sqlScriptsPane, "Step");
        assertTrue(Globals.appFrame.resultTA.getText().contains("label"));
        // Run ends the stepping
        Gui.click(Globals.appFrame.sqlScriptsPane, "Run");

        // the error's position is marked under the bad statement
        out = runScript("select code frm items;\n", false);
        // The ^ after 16 spaces sits under character 17 of the echoed statement, the i of items,
        // matching the position in the server's error.
        assertTrue(out, out.contains("select code frm items\n                ^ Error -20003 at position 17"));
    }

    @Test
    public void t06b_runFile() throws Exception {
        // Run File runs a script straight from the file; a statement may span two lines,
        // a procedure's body goes with its create statement up to its END line
        select(path());
        final File f = File.createTempFile("run", ".sql");
        Files.write(f.toPath(), ("create procedure admin.p06 ()\nbegin\nint x = 1;\nx++;\nend\n"
                + "insert into items\nvalues (3, 'three');\n").getBytes());
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.resultTA.setText("");
            }
        });
        // Posted with Gui.later because loading with true opens the Run Script Options dialog
        // answered below.
        Gui.later(new Runnable() {
            public void run() {
                Globals.appFrame.loadScript(f.getAbsolutePath(), true);
            }
        });
        JDialog d = Gui.dialog("Run Script Options");
        // Output goes to the screen, the result area that the loop polls for "Script ended", for
        // up to 20 seconds.
        Gui.click(d, "screenRB");
        Gui.click(d, "okButton");
        long end = System.currentTimeMillis() + 20000;
        while (!Globals.appFrame.resultTA.getText().contains("Script ended") && System.currentTimeMillis() < end) {
            Gui.sleep(50);
        }
        Gui.idle();
        String out = Globals.appFrame.resultTA.getText();
        assertTrue(out, out.contains("1 record(s) inserted") && !out.contains("Error"));
    }

    @Test
    public void t07_clearDatabase() {
        // the tables go first, their views (vcust over cust) after them, in one run
        select(server, "ctreesql");
        Gui.action("Clear Database");
        // Yes confirms the clearing of ctreesql.
        Gui.click(Gui.optionDialog(), "Yes");
        Gui.noDialog();
        // Both lists must be empty, giving "[][]".
        assertEquals("[][]", children(path("Tables")).toString() + children(path("Views")));
    }
}
