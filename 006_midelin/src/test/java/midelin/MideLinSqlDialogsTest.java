/*
 * Drives the SQL tree's dialogs end to end. start launches the application against a fresh server
 * whose data lives in a new temporary directory, connects as ADMIN and selects the admin node.
 * Each test then opens a dialog from a node's Actions menu, fills its fields and table cells, and
 * checks the outcome twice: in the tree, and in the server's catalog tables read over JDBC by
 * query. Tests run in name order and share one server, so later ones rely on earlier objects: dept
 * and emp from t01, addemp from t03, bob from t04. The port and server fields set in start feed
 * both the tree paths and the JDBC URL.
 */
package midelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import ctree.sqlserver.CtreeSqlServer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The SQL dialogs the tree's menus open, driven as a user does against the c-tree SQL server
 * stand-in; each test starts where the one before it left the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MideLinSqlDialogsTest {

    /**
     * Port returned by the server's start; typed into the connect dialog and used in query's JDBC
     * URL.
     */
    static int port;
    static String server;

    @BeforeClass
    public static void start() throws Exception {
        // A new empty directory per run, so the server starts with no tables and the first test's
        // create statements cannot collide with earlier runs.
        File data = Files.createTempDirectory("ctreedlg").toFile();
        // Port 0 is passed in, and the value start returns is what every later step connects to.
        port = new CtreeSqlServer(0, data, "admin", "ADMIN").start();
        server = port + "@localhost";
        Gui.launch();
        Gui.edt(new Runnable() {
            public void run() {
                // The left panel's tab at index 1 is selected before File > Connect is used, so
                // the connection and the tree actions work on that side.
                Globals.appFrame.leftTabbedPanel.setSelectedIndex(1);
            }
        });
        MideLinTest.menu("File", "Connect to SQL Server...");
        JDialog d = Gui.dialog("Connect to c-tree Server");
        // Only the port goes into serverTB; the dialog connects with it on its own.
        Gui.type(d, "serverTB", Integer.toString(port));
        Gui.type(d, "userTB", "ADMIN");
        Gui.type(d, "passwordTB", "ADMIN");
        Gui.click(d, "okButton");
        // No dialog may be left open after OK, so a connection error fails here instead of in a
        // test.
        Gui.noDialog();
        // With no names this selects the admin node itself, which every test's paths start under.
        select();
        Gui.noDialog();
    }

    /** Selects a node under the stand-in's admin user */
    static MyTreeNode select(String... names) {
        // Every path is prefixed with the server, the ctreesql database and the admin user; for
        // example select("Tables", "emp") selects [server, "ctreesql", "admin", "Tables", "emp"].
        String[] p = new String[names.length + 3];
        p[0] = server;
        p[1] = "ctreesql";
        p[2] = "admin";
        System.arraycopy(names, 0, p, 3, names.length);
        return Gui.select(Globals.appFrame.sqlTree, p);
    }

    /**
     * Selects the node and reads its child names in tree order inside one Gui.edt call; the list
     * is not sorted, so comparisons such as "[vemp]" also check order and that nothing else is
     * there.
     */
    static ArrayList<String> children(final String... node) {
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

    /** Opens a dialog from the Actions menu of a node */
    static JDialog open(String action, String title, String... node) {
        // The node must be selected first because Gui.action runs an Actions menu entry on the
        // current selection; the dialog is then found by its exact title, so callers must copy
        // titles verbatim, including the two spaces in "Object Permissions -  admin.emp".
        select(node);
        Gui.action(action);
        return Gui.dialog(title);
    }

    /** Answers the message box that shows, returns its text */
    static String answer() {
        // The text is read before OK is clicked, since clicking closes the message box.
        JDialog m = Gui.optionDialog();
        String text = Gui.message(m);
        Gui.click(m, "OK");
        return text;
    }

    /** Types a value in a cell, as its editor does */
    static void cell(final JTable t, final int row, final int col, final Object value) {
        Gui.edt(new Runnable() {
            public void run() {
                // Writes through the model, not an editor component, so column numbers are model
                // columns and whatever the model's setValueAt does on a change is what runs.
                t.getModel().setValueAt(value, row, col);
            }
        });
    }

    /** Clicks the button a cell shows */
    static void cellButton(final JTable t, final int row, final int col) {
        // editCellAt makes the cell's editor the live component, which is the button the cell
        // shows; the cast fails if that column's editor is not a JButton.
        final JButton b = Gui.edt(new Callable<JButton>() {
            public JButton call() {
                t.editCellAt(row, col);
                return (JButton) t.getEditorComponent();
            }
        });
        // A click that opens a modal dialog does not return until that dialog closes, so the click
        // is queued with Gui.later instead of run through Gui.edt, which has to wait for a result;
        // Gui.idle then lets the click take effect before the caller goes on.
        Gui.later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        Gui.idle();
    }

    /**
     * Reads through the model with the same column numbers that cell writes with.
     */
    static Object value(final JTable t, final int row, final int col) {
        return Gui.edt(new Callable<Object>() {
            public Object call() {
                return t.getModel().getValueAt(row, col);
            }
        });
    }

    /** The rows of a catalog query, through the c-tree driver, columns joined by '|' */
    static ArrayList<String> query(String sql) throws Exception {
        // A new connection per call, closed in finally even when the query throws, so the many
        // checks below leave no connections behind.
        Connection c = DriverManager.getConnection("jdbc:ctree://localhost:" + port + "/ctreeSQL", "ADMIN", "ADMIN");
        try {
            ArrayList<String> rows = new ArrayList<String>();
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                String row = "";
                // Each value is trimmed and a null becomes empty, then values are joined by '|';
                // for example id, integer, Y, 10, 5 gives "id|integer|Y|10|5", and a null ins
                // gives "y|" in t04.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row += (i > 1 ? "|" : "") + (rs.getString(i) == null ? "" : rs.getString(i).trim());
                }
                rows.add(row);
            }
            return rows;
        } finally {
            c.close();
        }
    }

    @Test
    public void t01_tableCreateCloneAlterConstraints() throws Exception {
        // dept must exist before emp is created, because emp's foreign key refers to dept(id).
        MideLinSqlTest.statement("create table dept (id integer not null primary key, name varchar(20))");
        Gui.noDialog();

        // create: an identity primary key, a unique and a foreign key
        JDialog d = open("Create", "Create Table", "Tables");
        Gui.type(d, "tableNameTB", "emp");
        JTable cols = Gui.member(d, "columnsTable");
        final Object model = cols.getModel();
        Gui.edt(new Runnable() {
            public void run() {
                // The Create Table dialog's columns table is filled through its own model type;
                // three rows are added before any cell is set.
                for (int i = 0; i < 3; i++) {
                    ((midelin.sql.CreateSqlTable.ColumnsTableModel) model).addNewRow();
                }
            }
        });
        // Row 0 is id: column 1 is the name, 2 the type, 7 marks identity, 8 and 9 give seed 10
        // and increment 5 (the query below expects exactly those), and column 0 set true is what
        // yields the P constraint.
        cell(cols, 0, 1, "id");
        cell(cols, 0, 2, "INTEGER");
        cell(cols, 0, 7, true);
        cell(cols, 0, 8, 10);
        cell(cols, 0, 9, 5);
        cell(cols, 0, 0, true);
        // Row 1 is code CHAR with size 8 in column 3; row 2 is dept INTEGER, the column the
        // foreign key uses.
        cell(cols, 1, 1, "code");
        cell(cols, 1, 2, "CHAR");
        cell(cols, 1, 3, 8);
        cell(cols, 2, 1, "dept");
        cell(cols, 2, 2, "INTEGER");
        // the unique key's columns are picked in the columns dialog
        JTable uk = Gui.member(d, "uniqueTable");
        // The button in the unique table's column 1 opens Unique Key Columns; ticking row 1 there,
        // the code column, makes the unique key's column 0 read "code".
        cellButton(uk, 0, 1);
        JDialog rc = Gui.dialog("Unique Key Columns");
        JTable rcCols = Gui.member(rc, "columnsTable");
        cell(rcCols, 1, 0, true);
        Gui.click(rc, "okButton");
        assertEquals("code", value(uk, 0, 0));
        JTable fk = Gui.member(d, "fkTable");
        // Column 0 is the local column and column 2 the referenced table and column written as
        // "dept(id)".
        cell(fk, 0, 0, "dept");
        cell(fk, 0, 2, "dept(id)");
        // the Check tab takes a search condition
        assertTrue(((JTable) Gui.member(d, "checkTable")).isCellEditable(0, 0));
        Gui.click(d, "createButton");
        assertEquals("Table Successfully Created", answer());
        Gui.click(d, "exitButton");
        Gui.noDialog();
        assertTrue(children("Tables").contains("emp"));
        // The left join against sysidentity gives Y only when an identity row exists for the
        // column, together with its seed and increment.
        assertEquals("[id|integer|Y|10|5]", query("select c.col, c.coltype, case when i.colid is null then 'N' else 'Y' end, i.seed, i.incr"
                + " from admin.syscolumns c left join admin.sysidentity i on i.owner = c.owner and i.tbl = c.tbl and i.colid = c.id"
                + " where c.tbl = 'emp' and c.col = 'id'").toString());
        // One each of foreign key, primary key and unique, sorted by type.
        assertEquals("[F, P, U]", query("select cnstrtype from admin.sys_tbl_constrs where tblname = 'emp' order by 1").toString());

        // clone: the dialog comes filled with the table; a new name creates the copy
        d = open("Clone", "Create Table", "Tables", "emp");
        // A clone opens the same Create Table dialog already filled from emp, including its unique
        // key; changing the name alone creates a copy with the same three constraints.
        assertEquals("code", value((JTable) Gui.member(d, "uniqueTable"), 0, 0));
        Gui.type(d, "tableNameTB", "emp2");
        Gui.click(d, "createButton");
        assertEquals("Table Successfully Created", answer());
        Gui.click(d, "exitButton");
        Gui.noDialog();
        assertEquals("[F, P, U]", query("select cnstrtype from admin.sys_tbl_constrs where tblname = 'emp2' order by 1").toString());

        // alter: add a column, modify it, drop it
        d = open("Alter Table", "Alter Table", "Tables", "emp");
        // Row 3 is the empty row after emp's three columns; column 2 is the name, 3 the type, 4
        // the width.
        JTable at = Gui.member(d, "cTable");
        cell(at, 3, 2, "note");
        cell(at, 3, 3, "VARCHAR");
        cell(at, 3, 4, 10);
        // The button in column 0 adds the new column; after that, the same cell's button drops it,
        // as the third click below shows. Column 1's button applies the width change from 10 to
        // 30.
        cellButton(at, 3, 0);
        assertEquals("[note|varchar|10]", query("select col, coltype, width from admin.syscolumns where tbl = 'emp' and col = 'note'").toString());
        cell(at, 3, 4, 30);
        cellButton(at, 3, 1);
        assertEquals("[note|varchar|30]", query("select col, coltype, width from admin.syscolumns where tbl = 'emp' and col = 'note'").toString());
        cellButton(at, 3, 0);
        assertEquals("[]", query("select col from admin.syscolumns where tbl = 'emp' and col = 'note'").toString());
        Gui.click(d, "closeButton");
        Gui.noDialog();

        // a check constraint
        d = open("Constraints", "Constraints on Table", "Tables", "emp");
        // Column 1 is the constraint name, 3 the condition, and column 0's button adds it; after
        // the add that cell reads "Drop".
        JTable ck = Gui.member(d, "ckTable");
        cell(ck, 0, 1, "dept_ok");
        cell(ck, 0, 3, "dept > 0");
        cellButton(ck, 0, 0);
        assertEquals("Drop", value(ck, 0, 0));
        assertEquals("dept_ok", value(ck, 0, 1));
        Gui.click(d, "closeButton");
        Gui.noDialog();
        // The stored clause may come back with the column name quoted, so both (dept > 0) and
        // ("dept" > 0) are accepted.
        assertTrue(query("select chkclause from admin.sys_chk_constrs where cnstrname = 'dept_ok'").toString().matches("\\[\\(\"?dept\"? > 0\\)\\]"));
        // a clone keeps it
        d = open("Clone", "Create Table", "Tables", "emp");
        Gui.type(d, "tableNameTB", "emp3");
        Gui.click(d, "createButton");
        assertEquals("Table Successfully Created", answer());
        Gui.click(d, "exitButton");
        Gui.noDialog();
        // Cloning after the check was added copies it as well, so the list gains C: [C, F, P, U].
        assertEquals("[C, F, P, U]", query("select cnstrtype from admin.sys_tbl_constrs where tblname = 'emp3' order by 1").toString());
    }

    /** Drops the selected object through its Drop action */
    static void drop(String... node) {
        // Drop asks first in a Drop Object dialog; Proceed confirms it, and no dialog may be left
        // open afterwards.
        select(node);
        Gui.action("Drop");
        Gui.click(Gui.dialog("Drop Object"), "Proceed");
        Gui.noDialog();
    }

    @Test
    public void t02_indexViewSynonymTrigger() throws Exception {
        // an index on a table, from the table's Indexes node
        JDialog d = open("Create", "Create Index on Table : admin.emp", "Tables", "emp", "Indexes");
        Gui.type(d, "indexNameTB", "emp_code");
        JTable cols = Gui.member(d, "columnsTable");
        // Row 1 is code; column 0 picks it and column 3 makes it descending, which the query below
        // reads back as idxorder D.
        cell(cols, 1, 0, true);
        cell(cols, 1, 3, true);
        Gui.click(d, "createButton");
        // The success text is not checked here, only that the box is answered and closed.
        answer();
        Gui.noDialog();
        assertTrue(children("Tables", "emp", "Indexes").contains("emp_code"));
        assertEquals("[code|D]", query("select colname, idxorder from admin.sysindexes where idxname = 'emp_code'").toString());
        // Dropped from the admin user's Indexes node, not from emp's, and checked gone there.
        drop("Indexes", "emp_code");
        assertTrue(!children("Indexes").contains("emp_code"));

        d = open("Create", "Create View", "Views");
        Gui.type(d, "viewNameTB", "vemp");
        Gui.type(d, "queryTA", "select id, code from emp");
        Gui.click(d, "createButton");
        assertEquals("View Successfully Created", answer());
        Gui.noDialog();
        // Views was empty before, so the list must hold vemp and nothing else.
        assertEquals("[vemp]", children("Views").toString());
        // its properties show the columns and the text
        d = open("Properties", "Show View Properties : admin.vemp", "Views", "vemp");
        assertTrue(((javax.swing.JTextArea) Gui.find(d, javax.swing.JTextArea.class, "viewTextTA")).getText().contains("select id, code from emp"));
        assertEquals("id", value((JTable) Gui.member(d, "columnsTable"), 0, 0));
        Gui.click(d, "closeButton");
        Gui.noDialog();

        d = open("Create", "Create Synonym", "Synonyms");
        Gui.type(d, "synonymNameTB", "semp");
        Gui.edt(new Runnable() {
            public void run() {
                ((javax.swing.JComboBox<?>) Gui.find(Gui.dialog("Create Synonym"), javax.swing.JComboBox.class, "tableCombo")).setSelectedItem("emp");
            }
        });
        Gui.click(d, "createButton");
        assertEquals("Synonym Successfully Created", answer());
        Gui.noDialog();
        assertEquals("[semp]", children("Synonyms").toString());

        d = open("Create", "Create Trigger", "Triggers");
        Gui.type(d, "triggerNameTB", "temp");
        Gui.edt(new Runnable() {
            public void run() {
                ((javax.swing.JComboBox<?>) Gui.find(Gui.dialog("Create Trigger"), javax.swing.JComboBox.class, "tableCombo")).setSelectedItem("emp");
            }
        });
        // The trigger body is stored as typed and read back from the Properties dialog below.
        Gui.type(d, "triggerTextTA", "int n = 1;");
        Gui.click(d, "createButton");
        assertEquals("Trigger Successfully Created", answer());
        Gui.noDialog();
        assertEquals("[temp]", children("Triggers").toString());
        d = open("Properties", "Show Trigger Properties : admin.temp", "Triggers", "temp");
        assertTrue(((javax.swing.JTextArea) Gui.find(d, javax.swing.JTextArea.class, "triggerTextTA")).getText().contains("int n = 1;"));
        Gui.click(d, "exitButton");
        Gui.noDialog();

        // Dropping all three leaves every node empty, so the later tests see no leftovers.
        drop("Triggers", "temp");
        drop("Synonyms", "semp");
        drop("Views", "vemp");
        assertEquals("[]", children("Triggers").toString());
        assertEquals("[]", children("Synonyms").toString());
        assertEquals("[]", children("Views").toString());
    }

    @Test
    public void t03_procedure() throws Exception {
        // pTable's column 0 is the mode, 1 the name, 2 the type and 3 the size: here IN code
        // CHAR(8), which the body inserts into emp.
        JDialog d = open("Create", "Procedure", "Procedures");
        Gui.type(d, "procNameTB", "addemp");
        final JTable params = Gui.member(d, "pTable");
        cell(params, 0, 0, "IN");
        cell(params, 0, 1, "code");
        cell(params, 0, 2, "CHAR");
        cell(params, 0, 3, 8);
        Gui.type(d, "procTextTA", "SQLIStatement s = new SQLIStatement(\"insert into emp (code) values (?)\");");
        // Focus is moved off the text area before Create is clicked.
        Gui.leave(d, "procTextTA");
        Gui.click(d, "createButton");
        assertEquals("Procedure Successfully Created", answer());
        Gui.click(d, "exitButton");
        Gui.noDialog();
        assertEquals("[addemp]", children("Procedures").toString());

        // the tree shows its parameters, its properties the text
        select("Procedures", "addemp");
        // With the procedure selected, the items view lists its parameters in a column_name
        // column.
        assertTrue(MideLinSqlTest.column(Globals.appFrame.sqlItemsViewTable.getModel(), "column_name").contains("code"));
        d = open("Properties", "Show Procedure Properties", "Procedures", "addemp");
        assertTrue(((javax.swing.JTextArea) Gui.find(d, javax.swing.JTextArea.class, "procTextTA")).getText().contains("insert into emp"));
        assertEquals("code", value((JTable) Gui.member(d, "pTable"), 0, 1));
        Gui.click(d, "exitButton");
        Gui.noDialog();
    }

    @Test
    public void t04_userAndPermissions() throws Exception {
        // users are created in the advanced mode
        MideLinTest.menu("View", "Advanced Mode");
        Gui.idle();
        // Create User belongs to the server node, so only the server is selected here, not a path
        // under admin.
        Gui.select(Globals.appFrame.sqlTree, server);
        Gui.action("Create User");
        JDialog d = Gui.dialog("Create User");
        Gui.type(d, "userNameTB", "bob");
        Gui.type(d, "passwordTB", "pw");
        Gui.type(d, "confirmTB", "pw");
        Gui.click(d, "resourceCB");
        Gui.click(d, "okButton");
        Gui.noDialog();
        // The user list row reads name, then No and Yes: the DBA and resource rights, the latter
        // set by resourceCB.
        assertTrue(query("call fc_get_userlist()").contains("bob|No|Yes"));

        // grant select and insert on a table, then revoke insert
        d = open("Permissions", "Object Permissions -  admin.emp", "Tables", "emp");
        // bob is the only other user, so he is row 0; column 2 is select, set to Yes, and column 3
        // is insert, set to With Grant, which systabauth records as y and g.
        JTable perms = Gui.member(d, "permsTable");
        assertEquals("bob", value(perms, 0, 0));
        cell(perms, 0, 2, "Yes");
        cell(perms, 0, 3, "With Grant");
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertEquals("[y|g]", query("select sel, ins from admin.systabauth where grantee = 'bob' and tbl = 'emp'").toString());
        d = open("Permissions", "Object Permissions -  admin.emp", "Tables", "emp");
        perms = Gui.member(d, "permsTable");
        assertEquals("With Grant", value(perms, 0, 3));
        // Setting insert to No revokes it; query turns the cleared value into an empty string,
        // hence "[y|]".
        cell(perms, 0, 3, "No");
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertEquals("[y|]", query("select sel, ins from admin.systabauth where grantee = 'bob' and tbl = 'emp'").toString());

        // execute on the procedure
        d = open("Permissions", "Object Permissions -  admin.addemp", "Procedures", "addemp");
        perms = Gui.member(d, "permsTable");
        // For a procedure, column 2 is execute.
        cell(perms, 0, 2, "Yes");
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertEquals("[y]", query("select exe from admin.systabauth where grantee = 'bob' and tbl = 'addemp'").toString());
        d = open("Permissions", "Object Permissions -  admin.addemp", "Procedures", "addemp");
        perms = Gui.member(d, "permsTable");
        cell(perms, 0, 2, "No");
        Gui.click(d, "okButton");
        Gui.noDialog();
        // exe <> '' makes the check pass whether the revoke removed bob's row or only cleared its
        // exe value.
        assertEquals("[]", query("select exe from admin.systabauth where grantee = 'bob' and tbl = 'addemp' and exe <> ''").toString());
        // and on a built-in procedure the tree lists
        d = open("Permissions", "Object Permissions -  admin.fc_get_dblist", "Built-in Procedures", "fc_get_dblist");
        cell((JTable) Gui.member(d, "permsTable"), 0, 2, "Yes");
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertEquals("[y]", query("select exe from admin.systabauth where grantee = 'bob' and tbl = 'fc_get_dblist'").toString());
        MideLinTest.menu("View", "Advanced Mode");
        Gui.idle();
    }

    @Test
    public void t05_rename() throws Exception {
        // The table is created by a plain statement, then Tables is refreshed so a node for it
        // exists before Rename is opened on it.
        MideLinSqlTest.statement("create table old (n integer)");
        Gui.noDialog();
        select("Tables");
        Gui.action("Refresh");
        Gui.idle();
        JDialog d = open("Rename", "Rename : admin.old", "Tables", "old");
        Gui.type(d, "newNameTB", "renamed");
        Gui.click(d, "okButton");
        Gui.noDialog();
        assertTrue(children("Tables").contains("renamed"));
        assertTrue(!children("Tables").contains("old"));
    }

    @Test
    public void t08_nameInUse() throws Exception {
        // a table name in use: c-tree's error
        JDialog d = open("Create", "Create Table", "Tables");
        Gui.type(d, "tableNameTB", "dept");
        JTable cols = Gui.member(d, "columnsTable");
        cell(cols, 0, 1, "x");
        cell(cols, 0, 2, "INTEGER");
        Gui.click(d, "createButton");
        String m = answer();
        assertTrue(m, m.contains("-20041"));
        Gui.click(d, "exitButton");
        Gui.noDialog();
    }

    @Test
    public void t06_plan() throws Exception {
        // "ExecPlan Selected" on a statement of the scripts pane
        select();
        MideLinSqlTest.pane(TAB_PAGES.SQL_SCRIPTS_VIEW);
        final File f = File.createTempFile("plan", ".sql");
        Files.write(f.toPath(), "select code from emp where id > 1 order by code;\n".getBytes());
        // The loaded script is one statement; the caret at 0 plus selectStatement selects it,
        // which is what ExecPlan Selected works on.
        Gui.edt(new Runnable() {
            public void run() {
                Globals.appFrame.loadScript(f.getAbsolutePath(), false);
                Globals.appFrame.scriptsPane.setCaretPosition(0);
                Globals.appFrame.scriptsPane.selectStatement();
            }
        });
        javax.swing.JPopupMenu menu = Gui.member(Globals.appFrame.scriptsPane, "contextMenu");
        Gui.click(menu, "ExecPlan Selected");
        Gui.noDialog();

        // The command switches the main view to the plan pane and shows the statement it planned.
        assertEquals(TAB_PAGES.SQL_EXEPLAN_VIEW, Globals.appFrame.getSelectedPane());
        assertTrue(Globals.appFrame.exePlanStatementTA.getText().contains("select code from emp"));
        // as text rows, and as a tree drawn on the plan pane
        ArrayList<Object> text = MideLinSqlTest.column(Globals.appFrame.sqlExePlanTable.getModel(),
                Globals.appFrame.sqlExePlanTable.getModel().getColumnName(0));
        // The plan's text rows must name these four steps in this order: project, sort in temp
        // table, restrict, index scan.
        assertTrue(text.toString(), text.toString().matches(".*project.*sort in temp table.*restrict.*index scan.*"));
        // A non-null root member on the plan panel shows that a tree was built from the plan.
        Object root = Gui.member(Globals.appFrame.planPanel, "root");
        assertTrue(root != null);
        // The panel must sit inside the plan pane, inside a scroll pane, and report a non-zero
        // width, so the drawn tree can be seen and scrolled.
        assertTrue(javax.swing.SwingUtilities.isDescendingFrom(Globals.appFrame.planPanel, Globals.appFrame.sqlExePlanPane));
        assertTrue(javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, Globals.appFrame.planPanel) != null);
        assertTrue(Globals.appFrame.planPanel.getPreferredSize().width > 0);

        // the plan is kept in the user's plan table, under Execution Plans
        assertEquals("[plan]", children("Execution Plans").toString());
        assertEquals("[1]", children("Execution Plans", "plan").toString());
    }

    @Test
    public void t07_debugFlags() throws Exception {
        MideLinTest.menu("Tools", "SQL Server Debug Flags...");
        JDialog d = Gui.dialog("Debug Flags");
        // One letter follows '=' for each flag, all N at first.
        assertEquals("SETENV TPESQLDBG=NNNNNNNNNNNNN", ((javax.swing.JTextField) Gui.find(d, javax.swing.JTextField.class, "keywTB")).getText());
        // Ticking Sql and pressing Set turns only the first letter to Y, which reopening the
        // dialog shows; Cancel then closes it without setting anything.
        Gui.click(d, "Sql");
        Gui.click(d, "setButton");
        Gui.noDialog();
        MideLinTest.menu("Tools", "SQL Server Debug Flags...");
        d = Gui.dialog("Debug Flags");
        assertEquals("SETENV TPESQLDBG=YNNNNNNNNNNNN", ((javax.swing.JTextField) Gui.find(d, javax.swing.JTextField.class, "keywTB")).getText());
        Gui.click(d, "cancelButton");
        Gui.noDialog();
    }

    @Test
    public void t09_alterAddUntouchedSize() throws Exception {
        // a column added in the new row as it comes: type CHAR, its size not edited
        JDialog d = open("Alter Table", "Alter Table", "Tables", "emp");
        JTable at = Gui.member(d, "cTable");
        cell(at, 3, 2, "flag");
        cellButton(at, 3, 0);
        Gui.click(d, "closeButton");
        Gui.noDialog();
        assertEquals("[flag]", query("select col from admin.syscolumns where tbl = 'emp' and col = 'flag'").toString());
    }
}
