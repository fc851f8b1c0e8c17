package midelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.xml.parsers.DocumentBuilderFactory;

import ctree.sqlserver.CtreeSqlServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * MideLin's import, schema export and row dump, done through the Convert / Import pane and the
 * tree's menus as a user does them, from MariaDB and from the c-tree SQL server stand-in into
 * the stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MideLinImportTest {

    /**
     * No database is named in this URL, so every statement sent through it qualifies its tables
     * with SOURCE.
     */
    static final String MARIADB = "jdbc:mysql://localhost/?user=midelin&password=midelin&useSSL=false";
    /**
     * Name of the MariaDB database built by createSource(); t01's "Source Database" destination
     * gives the c-tree copy the same name, but dropSource() removes only the MariaDB one.
     */
    static final String SOURCE = "midelin_src";

    /**
     * Port returned by the server's start(); login() types it and query() and execute() put it in
     * the jdbc:ctree URL.
     */
    static int port;
    /**
     * The SQL tree's name for the server, port@localhost; it is the first element of tree paths
     * and the destination convert() picks.
     */
    static String server;
    /**
     * Holds the server's data folder plus the import.sql, schema.sql, emp.csv and emp.xml files
     * the tests write and read back.
     */
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("ctreeimport").toFile();
        // The admin/ADMIN account given here is the one login(), query() and execute() log on
        // with.
        port = new CtreeSqlServer(0, new File(dir, "data"), "admin", "ADMIN").start();
        server = port + "@localhost";
        Gui.launch();
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.leftTabbedPanel.setSelectedIndex(1);
            }
        });
        // The menu opens the c-tree login dialog answered by login(); noDialog() then fails if
        // connecting left an error box behind.
        MideLinTest.menu("File", "Connect to SQL Server...");
        login();
        noDialog();
        MideLinSqlTest.select(server);
        noDialog();
    }

    @AfterClass
    public static void dropSource() throws Exception {
        // Only the MariaDB source is dropped; the c-tree databases stay in dir's data folder.
        Connection c = DriverManager.getConnection(MARIADB);
        c.createStatement().execute("drop database if exists " + SOURCE);
        c.close();
    }

    /** Waits until no dialog shows; the failure names the dialogs left and their messages */
    static void noDialog() {
        try {
            // Gui.noDialog() signals a leftover dialog with an AssertionError, which is caught
            // only to rethrow one whose message lists each showing JDialog's title and its
            // JOptionPane message, each entry ending in "; ".
            Gui.noDialog();
        } catch (AssertionError e) {
            String open = "";
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane op = Gui.find((JDialog) w, JOptionPane.class, null);
                    open += ((JDialog) w).getTitle() + (op != null ? ": " + op.getMessage() : "") + "; ";
                }
            }
            throw new AssertionError("dialogs left open: " + open);
        }
    }

    /** Answers the c-tree connect dialog with the stand-in's port */
    static void login() {
        // Serves both the File menu's connect and a c-tree import source, since both open a dialog
        // with this title; only the port is typed into serverTB.
        JDialog d = Gui.dialog("Connect to c-tree Server");
        Gui.type(d, "serverTB", Integer.toString(port));
        Gui.type(d, "userTB", "ADMIN");
        Gui.type(d, "passwordTB", "ADMIN");
        Gui.click(d, "okButton");
    }

    /** A statement on the stand-in's database, through the c-tree driver */
    static ArrayList<String> query(String db, String sql) throws Exception {
        // Opens a new connection on each call and closes it in finally. Each row becomes its
        // column values joined by single spaces, and SQL NULL prints as "null" through string
        // concatenation: dept row (2, 'stock', 100.25) gives "2 stock 100.25", and toString() of
        // the list gives "[..., ...]".
        Connection c = DriverManager.getConnection("jdbc:ctree://localhost:" + port + "/" + db, "ADMIN", "ADMIN");
        try {
            ArrayList<String> rows = new ArrayList<String>();
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                String row = "";
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row += (i > 1 ? " " : "") + rs.getString(i);
                }
                rows.add(row);
            }
            return rows;
        } finally {
            c.close();
        }
    }

    static void mariadb(String... sql) throws Exception {
        // Runs the statements in order on one Statement; the first that fails throws and the rest
        // don't run.
        Connection c = DriverManager.getConnection(MARIADB);
        Statement s = c.createStatement();
        for (String q : sql) {
            s.execute(q);
        }
        c.close();
    }

    /** Picks the source in the import pane and connects to it; the login dialog is answered by the caller */
    static void source(final int type, final String address) {
        // type indexes sourceServerCB. Judged by the login dialog each opens, the tests use 0 for
        // c-tree, 1 for MS SQL Server and 2 for MySQL/MariaDB.
        MideLinSqlTest.pane(TAB_PAGES.SQL_IMPORT_VIEW);
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.sourceServerCB.setSelectedIndex(type);
                Globals.appFrame.serverAddressTB.setText(address);
            }
        });
        // The click is posted with Gui.later so this method returns while Connect opens its login
        // dialog, which the caller then answers.
        Gui.later(new Runnable() {
            public void run() {
                Gui.find(Globals.appFrame.sqlImportPane, AbstractButton.class, "Connect").doClick();
            }
        });
    }

    static void mysqlLogin() {
        // Answers the dialog opened by source(2, ...) with the account in MARIADB.
        JDialog d = Gui.dialog("MySQL Server Connection");
        Gui.type(d, "userNameTB", "midelin");
        Gui.type(d, "passwordTB", "midelin");
        Gui.click(d, "okButton");
    }

    /** Checks a source database in the import tree, sets the destination and runs the conversion */
    static void convert(final String db, final String destDb, final boolean script) {
        // Fails first on any dialog left from connecting, such as a refused login.
        noDialog();
        Gui.select(Globals.appFrame.importTree, Globals.appFrame.importer.getSourceServer().getServerId(), db);
        Gui.edt(new Runnable() {
            public void run() {
                MyTreeNode root = (MyTreeNode) Globals.appFrame.importTree.getModel().getRoot();
                // Only the root's first child, the source server, is scanned; every database under
                // it is unchecked except db, so databases checked earlier are not converted again.
                for (int i = 0; i < root.getChildAt(0).getChildCount(); i++) {
                    MyTreeNode n = (MyTreeNode) root.getChildAt(0).getChildAt(i);
                    n.setChecked(n.getName().equals(db));
                }
                Globals.appFrame.importDestServerCB.setSelectedItem(server);
                Globals.appFrame.importDatabasesCB.setSelectedItem(destDb);
                // createDbCB is set only for the "Source Database" destination, where the copy
                // takes the source's name; a named destination such as copydb must already exist.
                Globals.appFrame.createDbCB.setSelected(destDb.equals("Source Database"));
                Globals.appFrame.createScriptCB.setSelected(script);
                // admin is the owner that assertCopied() reads back as admin.dept and admin.emp.
                Globals.appFrame.importTableOwnerCB.setSelectedItem("admin");
            }
        });
        Gui.click(Globals.appFrame.sqlImportPane, "Start");
        // With createScriptCB set, Start asks for a script file instead of copying; it is written
        // to dir/import.sql, and openScriptCB asks for it to be opened, which t02 checks by the
        // Scripts pane being selected.
        if (script) {
            JDialog d = Gui.dialog("Create Import Script");
            Gui.type(d, "fileNameTB", new File(dir, "import.sql").getAbsolutePath());
            Gui.find(d, JCheckBox.class, "openScriptCB").setSelected(true);
            Gui.click(d, "okButton");
        }
    }

    /** Runs the script loaded in the Scripts pane */
    static String run() {
        // Polls until runBT reads "Run" again, for at most 30 seconds, then returns the result
        // area's text; reaching the time limit does not fail here, and the caller's checks on the
        // text do.
        Gui.click(Globals.appFrame.sqlScriptsPane, "Run");
        long end = System.currentTimeMillis() + 30000;
        while (!Globals.appFrame.runBT.getText().equals("Run") && System.currentTimeMillis() < end) {
            Gui.sleep(50);
        }
        Gui.idle();
        return Globals.appFrame.resultTA.getText();
    }

    /** Creates or adds a database on the stand-in with the server's action */
    static void database(String action, String name) {
        // action is both the server node's action and the title of the dialog it opens, such as
        // "Create New Database" or "Add Existing Database".
        MideLinSqlTest.select(server);
        Gui.action(action);
        JDialog d = Gui.dialog(action);
        Gui.type(d, "nameTB", name);
        Gui.click(d, "okButton");
        noDialog();
    }

    /** Waits for the conversion's thread to end; a message or warnings box shown by it fails with its text */
    static void finished() {
        // Loops until importStartBT is enabled and no thread runs Import$RunSomeTask, or 30
        // seconds pass. Any dialog showing meanwhile is turned into a failure carrying its title
        // and either its JOptionPane message or the text of its textArea JTextPane.
        long end = System.currentTimeMillis() + 30000;
        // Start is enabled again at the end, before the warnings box shows
        while ((!Globals.appFrame.importStartBT.isEnabled() || running("midelin.sql.Import$RunSomeTask"))
                && System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane op = Gui.find((JDialog) w, JOptionPane.class, null);
                    String text = ((JDialog) w).getTitle() + ": " + (op != null ? op.getMessage()
                            : Gui.<JTextPane>member(w, "textArea").getText());
                    // The dialog is disposed before throwing, so it does not also fail a later
                    // test's noDialog().
                    w.dispose();
                    throw new AssertionError(text);
                }
            }
            Gui.sleep(50);
        }
        Gui.idle();
        // This label text marks success; a timeout with the task still running fails here.
        assertEquals("Conversion finished", Globals.appFrame.objNameLabel.getText());
        noDialog();
    }

    /** Whether a thread runs the class's run() */
    static boolean running(String runnable) {
        // Checks every frame of every live thread's stack, so a thread counts while the named
        // class appears anywhere in its call chain; nested classes match by their Outer$Inner
        // name.
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : trace) {
                if (e.getClassName().equals(runnable)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void createSource() throws Exception {
        // Rebuilds the source from scratch. dept has an auto-increment key, a decimal defaulting
        // to 100.25 that neither insert sets, and a double; emp has a foreign key to dept, an
        // index on name, a date, text, and a blob holding bytes 01 02; vemp joins them. carl's
        // null dept drops him from the view's inner join, so view checks expect only two rows.
        mariadb("drop database if exists " + SOURCE, "create database " + SOURCE,
                "create table " + SOURCE + ".dept (id int not null auto_increment primary key, name varchar(20) not null,"
                + " budget decimal(8,2) default 100.25, rate double)",
                "create table " + SOURCE + ".emp (id int not null primary key, name varchar(30), dept int, hired date,"
                + " notes text, photo blob, foreign key (dept) references " + SOURCE + ".dept (id))",
                "create index emp_name on " + SOURCE + ".emp (name)",
                "create view " + SOURCE + ".vemp as select e.name as ename, d.name as dname from "
                + SOURCE + ".emp e join " + SOURCE + ".dept d on e.dept = d.id",
                "insert into " + SOURCE + ".dept (id, name, rate) values (1, 'sales', 1234567.891), (2, 'stock', null)",
                "insert into " + SOURCE + ".emp values (10, 'anna', 1, '2020-01-31', 'likes tea', x'0102'),"
                + " (11, 'bert', 2, null, null, null), (12, 'carl', null, '2021-12-01', 'it''s', null)");
    }

    /** The copied tables, keys and index in a database of the stand-in */
    static void assertCopied(String db, String photo) throws Exception {
        // photo is the expected text of anna's blob: "0102" when the bytes were copied and "null"
        // when they were not. Both dept rows read 100.25 because the source applied the default.
        assertEquals("[1 sales 100.25, 2 stock 100.25]", query(db, "select id, name, budget from admin.dept order by id").toString());
        // a DOUBLE keeps its precision through a c-tree copy
        assertEquals("[1234567.891]", query(db, "select rate from admin.dept where id = 1").toString());
        assertEquals("[10 anna 1 2020-01-31 likes tea " + photo + ", 11 bert 2 null null null, 12 carl null 2021-12-01 it's null]",
                query(db, "select id, name, dept, hired, notes, photo from admin.emp order by id").toString());
        // Expects one primary key each on dept and emp plus emp's foreign key, sorted by table and
        // then by constraint type.
        assertEquals("[dept P, emp F, emp P]", query(db, "select tblname, cnstrtype from admin.sys_tbl_constrs"
                + " where owner = 'admin' order by 1, 2").toString());
        // Only the presence of emp_name among emp's indexes is checked.
        assertTrue(query(db, "select idxname from admin.sysindexes where tbl = 'emp'").toString().contains("emp_name"));
    }

    @Test
    public void t01_importMariaDb() throws Exception {
        createSource();
        source(2, "localhost");
        mysqlLogin();
        // Copies into a new c-tree database that takes the source's name.
        convert(SOURCE, "Source Database", false);
        finished();

        assertCopied(SOURCE, "0102");
        assertEquals("[anna sales, bert stock]", query(SOURCE, "select ename, dname from admin.vemp order by 1").toString());
    }

    @Test
    public void t02_importScript() throws Exception {
        // the script runs on the database the tree is connected to
        MideLinSqlTest.select(server, "ctreesql", "admin");
        source(2, "localhost");
        mysqlLogin();
        // The destination ctreesql is the database the tree was moved to above; the script is
        // written and opened instead of being run by the import.
        convert(SOURCE, "ctreesql", true);
        finished();
        String script = new String(Files.readAllBytes(new File(dir, "import.sql").toPath()));
        assertTrue(script, script.contains("-- WARNING: Connect to ctreesql database before running this script"));
        // Opening the script switches MideLin to the Scripts pane, where run() clicks Run.
        assertEquals(TAB_PAGES.SQL_SCRIPTS_VIEW, Globals.appFrame.getSelectedPane());

        String out = run();
        assertFalse(out, out.contains("Error"));
        // a script leaves binary columns out
        assertCopied("ctreesql", "null");
        assertEquals("[anna sales, bert stock]", query("ctreesql", "select ename, dname from admin.vemp order by 1").toString());
    }

    /** A statement that returns no rows on the stand-in's database */
    static void execute(String db, String sql) throws Exception {
        // Like query(), but for statements that return no result set.
        Connection c = DriverManager.getConnection("jdbc:ctree://localhost:" + port + "/" + db, "ADMIN", "ADMIN");
        c.createStatement().execute(sql);
        c.close();
    }

    static void lowerCase(final boolean on) {
        // t03 turns this off again after its conversion, so later tests start with names kept as
        // they are.
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.importConvertToLowerCB.setSelected(on);
            }
        });
    }

    @Test
    public void t03_importCtree() throws Exception {
        // copydb is the destination, and t01's c-tree copy of midelin_src is now the source,
        // logged on to through login().
        database("Create New Database", "copydb");
        // names go to lower case, a check's string literal keeps its case
        execute(SOURCE, "alter table admin.dept add constraint dept_chk check (name <> 'X')");
        lowerCase(true);
        source(0, "localhost");
        login();
        convert(SOURCE, "copydb", false);
        finished();
        lowerCase(false);
        // The column name comes back quoted and in lower case while 'X' keeps its case; trim()
        // drops padding around the stored clause.
        assertEquals("(\"name\" <> 'X')", query("copydb", "select chkclause from admin.sys_chk_constrs").get(0).trim());
        // The check is dropped from both databases, so t04's export and t05's dump of the source
        // don't carry it.
        execute(SOURCE, "alter table admin.dept drop constraint dept_chk");
        execute("copydb", "alter table admin.dept drop constraint dept_chk");

        assertCopied("copydb", "0102");
        assertEquals("[anna sales, bert stock]", query("copydb", "select ename, dname from admin.vemp order by 1").toString());
    }

    /** Runs a dialog's background task: OK, then wait for the task to say it is done and to end */
    static void runTask(JDialog d, String task, String done) {
        // The label is cleared first so that a done text left by an earlier run cannot end the
        // wait at once. The loop then waits up to 30 seconds for the label to read done and for no
        // thread to run task.
        final JLabel label = Gui.member(d, "objectTypeLabel");
        Gui.edt(new Runnable() {
            public void run() {
                label.setText("");
            }
        });
        Gui.click(d, "okButton");
        long end = System.currentTimeMillis() + 30000;
        while ((!label.getText().equals(done) || running(task)) && System.currentTimeMillis() < end) {
            Gui.sleep(50);
        }
        Gui.idle();
    }

    @Test
    public void t04_exportSchema() throws Exception {
        // Registers t01's copy of midelin_src on the tree so its tables can be exported.
        database("Add Existing Database", SOURCE);
        MideLinSqlTest.select(server, SOURCE, "admin", "Tables");
        Gui.action("Export Schema (All Tables)");
        JDialog d = Gui.dialog("Export Schema");
        File file = new File(dir, "schema.sql");
        Gui.type(d, "fileNameTB", file.getAbsolutePath());
        // dumpCB adds the tables' rows to the script; assertCopied() later needs them in schemadb.
        Gui.find(d, JCheckBox.class, "dumpCB").setSelected(true);
        runTask(d, "midelin.sql.ExportSchema$RunSomeTask", "Export Completed");
        // The dialog stays open after its task, so Cancel closes it.
        Gui.click(d, "cancelButton");
        noDialog();

        // the script recreates the tables, their keys, index and rows in another database
        database("Create New Database", "schemadb");
        MideLinSqlTest.select(server, "schemadb", "admin");
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.resultTA.setText("");
                // false loads the script into the Scripts pane without running it, which is the
                // state run() expects; t06b in MideLinSqlTest passes true to run a file directly.
                Globals.appFrame.loadScript(new File(dir, "schema.sql").getAbsolutePath(), false);
            }
        });
        String out = run();
        assertFalse(out, out.contains("Error"));
        assertCopied("schemadb", "0102");
    }

    @Test
    public void t05_dumpRows() throws Exception {
        MideLinSqlTest.select(server, SOURCE, "admin", "Tables", "emp");
        Gui.action("Dump Rows");
        JDialog d = Gui.dialog("Dump Rows from Table : admin.emp");
        Gui.type(d, "fileNameTB", new File(dir, "emp.csv").getAbsolutePath());
        // With headers on, the CSV starts with a "#" line of quoted column names.
        Gui.find(d, JCheckBox.class, "colHeadersCB").setSelected(true);
        runTask(d, "midelin.sql.DumpRows$RunSomeTask", "Dump Completed");
        // The dialog is reused for a second dump. Index 1 of formatCB gives the XML file parsed
        // below.
        final JComboBox<?> format = Gui.find(d, JComboBox.class, "formatCB");
        Gui.edt(new Runnable() {
            public void run() {
                format.setSelectedIndex(1);
            }
        });
        Gui.type(d, "fileNameTB", new File(dir, "emp.xml").getAbsolutePath());
        runTask(d, "midelin.sql.DumpRows$RunSomeTask", "Dump Completed");
        Gui.click(d, "cancelButton");
        noDialog();

        ArrayList<String> rows = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(dir, "emp.csv").toPath())) {
            // Blank lines and the "# Rows" count line are skipped, leaving the header and one line
            // per row.
            if (!line.isEmpty() && !line.startsWith("# Rows")) {
                rows.add(line);
            }
        }
        // Strings are quoted while numbers and dates are not, the blob is written as 0102, and a
        // NULL leaves its field empty.
        assertEquals("[# \"id\",  \"name\",  \"dept\",  \"hired\",  \"notes\",  \"photo\", 10,\"anna\",1,2020-01-31,\"likes tea\",0102,"
                + " 11,\"bert\",2,,,, 12,\"carl\",,2021-12-01,\"it's\",]", rows.toString());

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dir, "emp.xml"));
        assertEquals("emp", doc.getDocumentElement().getTagName());
        NodeList rows2 = doc.getDocumentElement().getChildNodes();
        rows.clear();
        for (int i = 0; i < rows2.getLength(); i++) {
            // Whitespace text nodes between the row elements are skipped by this check.
            if (rows2.item(i) instanceof Element) {
                Element row = (Element) rows2.item(i);
                rows.add(row.getTagName() + " " + row.getElementsByTagName("id").item(0).getTextContent()
                        + " " + row.getElementsByTagName("name").item(0).getTextContent()
                        + " " + row.getElementsByTagName("dept").item(0).getTextContent()
                        + " " + row.getElementsByTagName("notes").item(0).getTextContent());
            }
        }
        // Rows are elements ROW_1 onward under an emp root in id order; a NULL column gives empty
        // text, as for bert's notes and carl's dept.
        assertEquals("[ROW_1 10 anna 1 likes tea, ROW_2 11 bert 2 , ROW_3 12 carl  it's]", rows.toString());
    }

    @Test
    public void t07_msSqlRefused() throws Exception {
        // the MS SQL driver's defaults take MideLin's URL, which sets no encryption
        String encrypt = null;
        // The encrypt entry found last is kept; if the driver reports none, it stays null and the
        // assertion fails.
        for (java.sql.DriverPropertyInfo p : DriverManager.getDriver("jdbc:sqlserver://localhost").getPropertyInfo(
                "jdbc:sqlserver://localhost;databaseName=master", new java.util.Properties())) {
            encrypt = p.name.equals("encrypt") ? p.value : encrypt;
        }
        assertEquals("false", encrypt);
        // Nothing is expected to answer MS SQL connections on localhost, so the refusal comes back
        // in a "Connect" message box.
        source(1, "localhost");
        JDialog d = Gui.dialog("MS SQL Server Connection");
        Gui.type(d, "userNameTB", "sa");
        Gui.type(d, "passwordTB", "pw");
        Gui.click(d, "okButton");
        JDialog e = Gui.optionDialog();
        assertEquals("Connect", e.getTitle());
        assertTrue(Gui.message(e), Gui.message(e).contains("Connection refused"));
        Gui.click(e, "OK");
        noDialog();
    }

    @Test
    public void t06_sourceRefused() {
        // A wrong MariaDB password must bring back the server's access error.
        source(2, "localhost");
        JDialog d = Gui.dialog("MySQL Server Connection");
        Gui.type(d, "userNameTB", "midelin");
        Gui.type(d, "passwordTB", "wrong");
        Gui.click(d, "okButton");
        JDialog e = Gui.optionDialog();
        assertEquals("Connect", e.getTitle());
        assertTrue(Gui.message(e), Gui.message(e).contains("Access denied for user 'midelin'@'localhost'"));
        Gui.click(e, "OK");
        noDialog();
        // After the failed connect the import tree's root has no server node, even though earlier
        // tests had connected sources.
        assertEquals(0, ((MyTreeNode) Globals.appFrame.importTree.getModel().getRoot()).getChildCount());
    }
}
