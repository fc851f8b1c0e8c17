/*
 * Converts databases from a foreign source server into a destination server picked from the open
 * SQL connections, either by executing statements directly or by writing them to a script file.
 * The setServers, setDatabases and setUsers cascade fills the destination combo boxes from the
 * connection tree, and connect or connectExt builds the source ForeignServer and lists its
 * databases in the import tree. start launches importObjects on a background thread; for each
 * database with checked items it reads table, view and synonym schemas from the source and passes
 * them to a CtreeACEDestServer in a fixed order: tables, rows, keys and checks, indexes, foreign
 * keys, views, synonyms. stop raises a shared flag that every phase loop polls, and close
 * disconnects the source and finishes the script file.
 */
package midelin.sql;

import midelin.MideLinApp;
import midelin.MideLinView;
import midelin.Globals;
import midelin.MyTreeNode;
import midelin.TAB_PAGES;
import midelin.TREE_OBJECT;
import midelin.Warnings;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.tree.TreePath;

public class Import {

    private MideLinView appFrame;
    /**
     * Import tree shown to the user; importObjects expects one server node under the root,
     * database nodes under it, and under each database the tables group at index 0, views at 1 and
     * synonyms at 2.
     */
    private ImportTree theTree;
    /**
     * Source server for the current run; replaced, after disconnecting the old one, on each
     * connect or connectExt call and null until the first of them succeeds in creating one.
     */
    private ForeignServer sourceServer;
    /**
     * Collects warning text during a run; recreated by start and shown in a dialog by RunSomeTask
     * when non-empty.
     */
    private StringBuilder warnings;
    private CtreeACEDestServer destinationServer;
    /**
     * Written by stop from the UI thread and read by the worker between steps; each phase loop
     * checks it before touching the next schema.
     */
    private boolean stopConversion;
    /**
     * Read from the script checkbox at the start of each run; close uses it to decide whether the
     * writer must be finished.
     */
    private boolean createScript = false;
    private boolean openScript = false;
    /**
     * When non-null the run writes SQL to this writer instead of executing it on the destination;
     * several branches in importObjects choose their path on this alone.
     */
    private BufferedWriter writer = null;
    private String writerFilename;
    /**
     * Third argument passed to the source connect; remembered so importObjects can reconnect with
     * the same value when it switches to another source database.
     */
    private boolean intSec = false;

    public Import(MideLinView appFrame, ImportTree theTree) {
        this.appFrame = appFrame;
        this.theTree = theTree;
    }

    /**
     * Refills the destination server combo with one entry per top-level node of the SQL tree, and
     * cascades into setDatabases for the first server only so the dependent combos match the
     * default selection.
     */
    public void setServers(SqlTree theData) {

        appFrame.importDestServerCB.removeAllItems();

        MyTreeNode root = (MyTreeNode) theData.getModel().getRoot();
        MyTreeNode tn;
        boolean doUser = true;

        String theSelection;
        // The loop itself handles an empty root, leaving the combo empty and the database and
        // owner combos untouched.
        if (root.getChildCount() >= 0) {
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                tn = (MyTreeNode) e.nextElement();
                theSelection = tn.name;
                appFrame.importDestServerCB.addItem(theSelection);
                if (doUser) { // first server in list as default
                    doUser = false;
                    setDatabases(theData, tn.name);
                }
            }
        }

    }

    /**
     * Rebuilds the destination database combo from the children of the server node whose name
     * equals selectedItem; only the first matching node is used because of the break.
     */
    public void setDatabases(SqlTree theData, String selectedItem) {

        appFrame.importDatabasesCB.removeAllItems();
        String theSelection;
        boolean doUser = true;

        MyTreeNode root = (MyTreeNode) theData.getModel().getRoot();

        if (root.getChildCount() >= 0) {
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                MyTreeNode tn = (MyTreeNode) e.nextElement();
                if (tn.name.equals(selectedItem)) {

                    // Placeholder at index 0; importObjects treats it as "use each source
                    // database's own name" as the destination database.
                    appFrame.importDatabasesCB.addItem("Source Database");

                    Enumeration e2 = tn.children();
                    while (e2.hasMoreElements()) {
                        MyTreeNode tn2 = (MyTreeNode) e2.nextElement();
                        theSelection = tn2.name;
                        appFrame.importDatabasesCB.addItem(theSelection);
                        if (doUser) { // first Database in list as default
                            doUser = false;
                            // Owners are filled once, for the first real database, not for the
                            // placeholder.
                            setUsers(theData, selectedItem, theSelection);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Both the server and database arguments are unused; the owner list always comes from
     * Globals.currentSqlConnection.
     */
    public void setUsers(SqlTree theData, String selectedServer, String selectedItem) {

        appFrame.importTableOwnerCB.removeAllItems();
        ArrayList userList;
        userList = Globals.currentSqlConnection.readObjects(TREE_OBJECT.USER);
        // Compares the combo index with the enum ordinal, so the source type combo must list types
        // in the same order as ForeignServer.ServerType.
        if (appFrame.sourceServerCB.getSelectedIndex() == ForeignServer.ServerType.CTREEACE.ordinal()) {
            appFrame.importTableOwnerCB.addItem("Source Owner");
        }
        // Unchecked cast; readObjects is expected to return names as strings for USER objects.
        for (String user : (ArrayList<String>) userList) {
            appFrame.importTableOwnerCB.addItem(user);
        }
    }

    /**
     * Keeps the "Source Owner" entry in step with the source type: removed for MSSQL, MySQL and
     * Oracle, inserted at index 0 for CTREEACE if absent, then the first item is selected. An
     * empty combo is left as it is, so the placeholder is never added to it.
     */
    void setOwnerCB() {
        int i;
        boolean exists;
        int count = appFrame.importTableOwnerCB.getItemCount();
        if (count > 0) {
            if (appFrame.sourceServerCB.getSelectedIndex() == ForeignServer.ServerType.MSSQL.ordinal() || appFrame.sourceServerCB.getSelectedIndex() == ForeignServer.ServerType.MYSQL.ordinal() || appFrame.sourceServerCB.getSelectedIndex() == ForeignServer.ServerType.ORACLE.ordinal()) {
                for (i = 0; i < count; i++) {
                    if (appFrame.importTableOwnerCB.getItemAt(i).equals("Source Owner")) {
                        // Breaking right after the removal avoids stepping over shifted indexes
                        // and over the stale count.
                        appFrame.importTableOwnerCB.removeItemAt(i);
                        break;
                    }
                }
                if (appFrame.importTableOwnerCB.getItemCount() > 0) {
                    appFrame.importTableOwnerCB.setSelectedIndex(0);
                }
            } else if (appFrame.sourceServerCB.getSelectedIndex() == ForeignServer.ServerType.CTREEACE.ordinal()) {
                exists = false;
                for (i = 0; i < count; i++) {
                    if (appFrame.importTableOwnerCB.getItemAt(i).equals("Source Owner")) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    appFrame.importTableOwnerCB.insertItemAt("Source Owner", 0);
                }
                if (appFrame.importTableOwnerCB.getItemCount() > 0) {
                    appFrame.importTableOwnerCB.setSelectedIndex(0);
                }
            }
        }
    }

    public ForeignServer getSourceServer() {
        return sourceServer;
    }

    /**
     * Sets the controls that depend on the source type: synonyms are unchecked and disabled only
     * for MySQL, the plain connect button is enabled only for MSSQL, and MSSQL gets the SQLEXPRESS
     * instance as default address.
     */
    public void setSourceServer(int serverType) {

        if (serverType == ForeignServer.ServerType.CTREEACE.ordinal()) {
            appFrame.importSynCB.setSelected(true);
            appFrame.importSynCB.setEnabled(true);
            appFrame.connectToSourceServerBT.setEnabled(false);
            appFrame.serverAddressTB.setText("localhost");
        } else if (serverType == ForeignServer.ServerType.MSSQL.ordinal()) {
            appFrame.importSynCB.setSelected(true);
            appFrame.importSynCB.setEnabled(true);
            appFrame.connectToSourceServerBT.setEnabled(true);
            appFrame.serverAddressTB.setText("localhost\\SQLEXPRESS");
        } else if (serverType == ForeignServer.ServerType.MYSQL.ordinal()) {
            appFrame.importSynCB.setSelected(false);
            appFrame.importSynCB.setEnabled(false);
            appFrame.connectToSourceServerBT.setEnabled(false);
            appFrame.serverAddressTB.setText("localhost");
        } else if (serverType == ForeignServer.ServerType.ORACLE.ordinal()) {
            appFrame.importSynCB.setSelected(true);
            appFrame.importSynCB.setEnabled(true);
            appFrame.connectToSourceServerBT.setEnabled(false);
            appFrame.serverAddressTB.setText("localhost");
        }
        // The owner combo is corrected right away so its placeholder matches the new type.
        setOwnerCB();
    }

    /**
     * Plain connect path: only MSSQL creates a source, so for other types the old source is
     * dropped and the tree is left as it was.
     */
    public void connect(int serverType) {

        // Recorded for later reconnects in importObjects; this path passes an empty database name
        // and false.
        intSec = false;
        boolean connectResult;
        setOwnerCB();
        if (sourceServer != null) {
            sourceServer.disconnect();
            sourceServer = null;
        }

        if (serverType == ForeignServer.ServerType.MSSQL.ordinal()) {
            sourceServer = new MsSqlServer();
        }

        if (sourceServer != null) {
            connectResult = sourceServer.connect(appFrame.serverAddressTB.getText(), "", false);
            // The tree is cleared even when the connect fails, but Start is enabled and the tree
            // refilled only on success.
            theTree.clear();
            if (connectResult) {
                appFrame.importStartBT.setEnabled(true);
                addServerToTree();
            }
        }
    }

    /**
     * Extended connect for all four source types; it records true in intSec and opens the initial
     * "ctreeSQL" database.
     */
    public void connectExt(int serverType) {

        intSec = true;
        boolean connectResult;
        setOwnerCB();
        if (sourceServer != null) {
            sourceServer.disconnect();
            sourceServer = null;
        }

        if (serverType == ForeignServer.ServerType.CTREEACE.ordinal()) {
            sourceServer = new CtreeACESourceServer();
        } else if (serverType == ForeignServer.ServerType.MSSQL.ordinal()) {
            sourceServer = new MsSqlServer();
        } else if (serverType == ForeignServer.ServerType.MYSQL.ordinal()) {
            sourceServer = new MySQLServer();
        } else if (serverType == ForeignServer.ServerType.ORACLE.ordinal()) {
            sourceServer = new OracleServer();
        }

        if (sourceServer != null) {
            connectResult = sourceServer.connect(appFrame.serverAddressTB.getText(), "ctreeSQL", true);
            theTree.clear();
            if (connectResult) {
                appFrame.importStartBT.setEnabled(true);
                addServerToTree();
            }
        }
    }

    /**
     * Adds the source as a server node under the tree root (null parent) with one database node
     * per name returned by the source, then expands and selects the server node. Database nodes
     * are created with the flag true and the server node with false.
     */
    private void addServerToTree() {

        MyTreeNode dbNode;
        MyTreeNode tn = new MyTreeNode(sourceServer.getServerId(), TREE_OBJECT.SERVER, false, theTree);
        MyTreeNode root = theTree.addObject(null, tn);
        for (String db : sourceServer.readObjects(TREE_OBJECT.DATABASE)) {
            dbNode = new MyTreeNode(db, TREE_OBJECT.DATABASE, true, theTree);
            theTree.addObject(root, dbNode);
        }
        theTree.expandNode();
        theTree.expandNode(root);
        theTree.setSelectionPath(new TreePath(root.getPath()));
    }

    /**
     * Commits pending work on the current connection first, even when no source exists and the
     * method returns at once.
     */
    public void start() {

        Globals.currentSqlConnection.commit();

        if (sourceServer == null) {
            return;
        }

        warnings = new StringBuilder();
        stopConversion = false;
        // Both this flag and the source's own are cleared, so a stop from a previous run does not
        // abort this one.
        sourceServer.stopConversion(false);
        setControls(false);
        appFrame.objNameLabel.setText("  ");
        // The worker thread starts only when the tree holds a server node; controls are disabled
        // before this check.
        if (((MyTreeNode) theTree.getModel().getRoot()).getChildCount() > 0) {
            new Thread(new RunSomeTask()).start();
        }
    }

    /**
     * Signals the worker to stop at its next check and passes the request on to the source server.
     */
    public void stop() {
        stopConversion = true;
        sourceServer.stopConversion(true);
    }

    /**
     * Enables or disables every component of the database and tables panels plus the owner and
     * Start controls; Stop always gets the opposite state, so only one of Start and Stop is
     * active.
     */
    private void setControls(boolean enable) {

        Component[] comps = appFrame.databasePanel.getComponents();
        for (Component comp : comps) {
            comp.setEnabled(enable);
        }
        comps = appFrame.tablesPanel.getComponents();
        for (Component comp : comps) {
            comp.setEnabled(enable);
        }
        appFrame.importTableOwnerLabel.setEnabled(enable);
        appFrame.importTableOwnerCB.setEnabled(enable);
        appFrame.importStartBT.setEnabled(enable);
        appFrame.importStopBT.setEnabled(!enable);
    }

    /**
     * Used on every early exit of importObjects and at its normal end. The source object is kept
     * after disconnecting, and importObjects reconnects it on the next run when isConnected
     * reports false.
     */
    private void close() {

        if (sourceServer != null) {
            sourceServer.disconnect();
        }

        // The writer is finished only in script mode; it is not set to null here, importObjects
        // resets it at the start of the next run.
        if (createScript) {
            if (writer != null) {
                try {
                    writer.newLine();
                    writer.close();
                } catch (IOException ex) {
                    Logger.getLogger(Import.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Worker body started by start; runs the whole conversion off the calling thread.
     */
    private class RunSomeTask implements Runnable {

        public RunSomeTask() {
        }

        @Override
        public void run() {
            Globals.ShowWaitCursor();
            try {
                // Any exception ends the run and is shown to the user; the finally block still
                // restores the UI.
                importObjects();
            } catch (Exception ex) {
                Globals.showException(ex, "Convert / Import");
            } finally {
                // The destination connection is dropped on every exit path, including errors and
                // early returns.
                if (destinationServer != null) {
                    destinationServer.disconnect();
                    destinationServer = null;
                }
                appFrame.importProgressBar.setValue(0);
                appFrame.objNameLabel.setText("Conversion finished");
                Globals.ShowNormalCursor();
                setControls(true);
                // Marks the run as ended so later checks of the flag see no conversion in
                // progress.
                stopConversion = true;
                if (!warnings.toString().isEmpty()) {
                    JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
                    Warnings box = new Warnings(mainFrame, true);
                    box.setWarningText(warnings.toString());
                    box.setLocationRelativeTo(mainFrame);
                    box.showDialog(true, "");
                }
                // The script tab is opened only if the user asked for it in the script dialog and
                // a file name was recorded.
                if (openScript) {
                    appFrame.setSelectedPane(TAB_PAGES.SQL_SCRIPTS_VIEW);
                    if (writerFilename != null) {
                        appFrame.loadScript(writerFilename, false);
                    }
                }
            }
        }
    }

    /**
     * Returns true when any object node under any group of the database node is checked. Example:
     * a database whose tables group holds one checked table returns true; the break only leaves
     * the inner loop, but result stays true.
     */
    private boolean checkNodes(MyTreeNode dbNode) {

        boolean result = false;
        MyTreeNode tableNode;

        Enumeration e = dbNode.children();
        Enumeration e1;
        while (e.hasMoreElements()) {
            e1 = ((MyTreeNode) e.nextElement()).children();
            while (e1.hasMoreElements()) {
                tableNode = (MyTreeNode) e1.nextElement();
                if (tableNode.isChecked()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Runs one conversion across all checked databases of the server node; returns early, after
     * close, on a stop request or any failed create step.
     */
    private void importObjects() throws IOException {
        MyTreeNode dbNode;
        int dbCount;
        MyTreeNode tableNode;
        int counter;
        MyTreeNode viewNode;
        MyTreeNode synNode;
        String dbName;
        String destSrvName;
        SqlConnection conn;
        boolean result;
        int cnt2;
        Enumeration e1;
        ArrayList tableSchemas;
        ArrayList viewSchemas;
        ArrayList synSchemas;
        ForeignServer.TableSchema tableSchema = null;
        ForeignServer.ViewSchema viewSchema = null;
        ForeignServer.SynonymSchema synonymSchema = null;
        PreparedStatement insertStatement;
        String insertStatementText = null;
        boolean dbCreated = false;  //  database must be created once only
        // Set once any database has checked items; chooses the final status text.
        boolean checksDone = false;

        MyTreeNode rootNode = (MyTreeNode) theTree.getModel().getRoot();
        createScript = appFrame.createScriptCB.isSelected();
        // Only the first child of the root is treated as the source server.
        MyTreeNode serverNode = (MyTreeNode) rootNode.getChildAt(0);

        // Reset so a writer or open-script choice from a previous run does not carry over.
        writer = null;
        openScript = false;
        if (createScript) {
            JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
            ImportScriptDialog newScriptDialog = new ImportScriptDialog(mainFrame, true);
            newScriptDialog.setLocationRelativeTo(mainFrame);
            result = newScriptDialog.showDialog();
            if (!result) {
                // Cancelling the script dialog ends the run before anything is read or written.
                return;
            }
            writer = newScriptDialog.getWriter();
            openScript = newScriptDialog.getOpenScript();
            writerFilename = newScriptDialog.getWriterFilename();
        }
        Enumeration e = serverNode.children(); // databases
        while (e.hasMoreElements()) {
            dbNode = (MyTreeNode) e.nextElement();
            // Databases with nothing checked are skipped entirely, with no connection work.
            if (!checkNodes(dbNode)) {
                continue;
            }
            checksDone = true;
            // The source is reconnected only when it is down or pointed at another database, using
            // the same intSec value as the original connect.
            if ((!sourceServer.isConnected()) || (!sourceServer.getCurrentDb().equals(dbNode.name))) {
                sourceServer.disconnect();
                sourceServer.changeDb(dbNode.name);
                sourceServer.connect(appFrame.serverAddressTB.getText(), dbNode.name, intSec);
            }
            if (stopConversion) {
                close();
                return;
            }
            dbName = appFrame.importDatabasesCB.getSelectedItem().toString();
            // With the placeholder, each source database maps to a destination database of the
            // same name and dbCreated is reset so each gets created; with a fixed name it is
            // created once. Example: sources A and B with the placeholder create A then B; with
            // "Target" only the first creates it.
            if (dbName.equals("Source Database")) {
                dbName = dbNode.name;
                dbCreated = false;
            }
            destSrvName = appFrame.importDestServerCB.getSelectedItem().toString();
            conn = null;
            // Looks for the open connection whose server id matches the chosen destination; a
            // match that is not connected ends the run with a message.
            for (SqlConnection connection : Globals.sqlConnections) {
                if (connection.getServerId().equals(destSrvName)) {
                    if (connection.isConnected()) {
                        conn = connection;
                    } else {
                        Globals.showMessage("No connection has been made to the destination server.\n\nPlease connect before continuing.", "Convert / Import");
                        return;
                    }
                    break;
                }
            }
            if (conn != null) {
                // Add database:
                if (!dbCreated) {   // only create database once
                    if (appFrame.createDbCB.isSelected()) {
                        if (writer == null) {
                            // Creation happens only when executing directly, not in script mode;
                            // dbCreated is set even if createDb reported failure, since its result
                            // is not checked.
                            createDb(conn, dbName);
                            conn.commit();
                            dbCreated = true;
                        }
                    }
                }
                // A fresh destination object is built for each database, carrying the chosen
                // owner, stop-on-errors and lower-case options.
                destinationServer = new CtreeACEDestServer(conn, dbName, appFrame.importTableOwnerCB.getSelectedItem().toString(), appFrame.importStopOnErrorsCB.isSelected(), appFrame.importConvertToLowerCB.isSelected());
            }
            if (stopConversion || !destinationServer.conn.isConnected()) {
                close();
                return;
            }

            // Each database section of the script starts with a reminder to connect to the right
            // database first.
            if (writer != null) {
                writer.write("-- WARNING: Connect to " + dbName + " database before running this script");
                writer.newLine();
                writer.newLine();
            }
            //  tables
            tableSchemas = new ArrayList<>();
            if (appFrame.importTablesCB.isSelected()) {
                // read table schemas
                if (dbNode.getChildCount() > 0) {
                    MyTreeNode tablesNode = (MyTreeNode) dbNode.getChildAt(0);
                    // This reading pass sizes the progress bar by every table node, checked or
                    // not; only checked tables with a valid schema are kept.
                    dbCount = tablesNode.getChildCount();
                    appFrame.importProgressBar.setMaximum(dbCount);
                    appFrame.importProgressBar.setValue(0);
                    counter = 1;
                    e1 = tablesNode.children();
                    while (e1.hasMoreElements()) {
                        appFrame.importProgressBar.setValue(counter++);
                        tableNode = (MyTreeNode) e1.nextElement();
                        if (tableNode.isChecked()) {
                            // The destination's unicode setting is passed in so the schema is
                            // built for it.
                            tableSchema = sourceServer.createTableSchema(tableNode.name, destinationServer.isUnicodeServer());
                            if (tableSchema.IsValid) {
                                tableSchemas.add(tableSchema);
                            }
                        }
                    }
                }
                // create tables
                dbCount = tableSchemas.size();
                appFrame.importProgressBar.setMaximum(dbCount);
                appFrame.importProgressBar.setValue(0);
                counter = 1;
                cnt2 = 1;
                for (ForeignServer.TableSchema schema : (ArrayList<ForeignServer.TableSchema>) tableSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(counter++);
                    if (appFrame.createTableCB.isSelected()) {
                        // A false result from table creation aborts the whole run; later phases
                        // skip schemas flagged CreationFailed.
                        if (!destinationServer.addCtreeACETable(schema, writer)) {
                            close();
                            return;
                        }
                    }
                }
                // copy rows
                for (ForeignServer.TableSchema schema : (ArrayList<ForeignServer.TableSchema>) tableSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(cnt2++);
                    if (appFrame.copyRowsCB.isSelected()) {
                        if (!schema.CreationFailed) {
                            appFrame.objNameLabel.setText("Copying rows for Table " + schema.TableName + " ...");
                            // Script mode writes insert text and rows to the writer; direct mode
                            // uses a prepared statement, and a null statement skips that table.
                            // The copy result is not used to stop the run.
                            if (writer != null) {
                                insertStatementText = destinationServer.buildInsertText(schema);
                                result = sourceServer.copyRows(insertStatementText, schema, destinationServer.isUnicodeServer(), writer);
                            } else { // not building a script
                                insertStatement = destinationServer.buildInsertCommand(schema);
                                if (insertStatement != null) {
                                    result = sourceServer.copyRows(insertStatement, schema, destinationServer.isUnicodeServer(), warnings);
                                }
                            }
                        }
                    }
                }
                // primary key 
                cnt2 = 1;
                for (ForeignServer.TableSchema schema : (ArrayList<ForeignServer.TableSchema>) tableSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(cnt2++);
                    // Primary keys, unique keys and check constraints are all gated by the PK
                    // checkbox and created in that order; any false result aborts the run.
                    if (appFrame.createPKCB.isSelected()) {
                        if (!schema.CreationFailed) {
                            result = destinationServer.createPK(schema, warnings, writer);
                            if (!result) {
                                close();
                                return;
                            }
                            result = destinationServer.createUK(schema, warnings, writer);
                            if (!result) {
                                close();
                                return;
                            }
                            result = destinationServer.createCheck(schema, warnings, writer);
                            if (!result) {
                                close();
                                return;
                            }
                        }
                    }
                }
                // create indexes
                cnt2 = 1;
                for (ForeignServer.TableSchema schema : (ArrayList<ForeignServer.TableSchema>) tableSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(cnt2++);
                    if (appFrame.createIndexesCB.isSelected()) {
                        if (!schema.CreationFailed) {
                            result = destinationServer.createIndexes(schema, warnings, writer);
                            if (!result) {
                                close();
                                return;
                            }
                        }
                    }
                }
                // create relations
                cnt2 = 1;
                for (ForeignServer.TableSchema schema : (ArrayList<ForeignServer.TableSchema>) tableSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(cnt2++);
                    // Foreign keys are also gated by the PK checkbox and come after all indexes so
                    // every referenced table already has its keys.
                    if (appFrame.createPKCB.isSelected()) {
                        if (!schema.CreationFailed) {
                            result = destinationServer.createFK(schema, warnings, writer);
                            if (!result) {
                                close();
                                return;
                            }
                        }
                    }
                }
            }
            //  views
            if (appFrame.importViewsCB.isSelected() && dbNode.getChildCount() > 0) {
                viewSchemas = new ArrayList<>();
                MyTreeNode viewsNode = (MyTreeNode) dbNode.getChildAt(1);
                appFrame.importProgressBar.setValue(0);
                counter = 1;
                e1 = viewsNode.children();
                // read view schemas
                while (e1.hasMoreElements()) {
                    appFrame.importProgressBar.setValue(counter++);
                    viewNode = (MyTreeNode) e1.nextElement();
                    if (viewNode.isChecked()) {
                        viewSchema = sourceServer.createViewSchema(viewNode.name);
                        viewSchemas.add(viewSchema);
                    }
                }
                //  create views
                cnt2 = 1;
                for (ForeignServer.ViewSchema schema : (ArrayList<ForeignServer.ViewSchema>) viewSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(cnt2++);
                    result = destinationServer.createView(schema, warnings, writer);
                    if (!result) {
                        close();
                        return;
                    }
                }
            }

            // synonyms
            if (appFrame.importSynCB.isSelected() && dbNode.getChildCount() > 0) {
                synSchemas = new ArrayList<>();
                MyTreeNode synNodes = (MyTreeNode) dbNode.getChildAt(2);
                appFrame.importProgressBar.setValue(0);
                counter = 1;
                e1 = synNodes.children();
                //  read synonym schemas
                while (e1.hasMoreElements()) {
                    appFrame.importProgressBar.setValue(counter++);
                    synNode = (MyTreeNode) e1.nextElement();
                    if (synNode.isChecked()) {
                        synonymSchema = sourceServer.createSynonymSchema(synNode.name);
                        synSchemas.add(synonymSchema);
                    }
                }
                //  create synonyms
                cnt2 = 1;
                for (ForeignServer.SynonymSchema schema : (ArrayList<ForeignServer.SynonymSchema>) synSchemas) {
                    if (stopConversion) {
                        close();
                        return;
                    }
                    appFrame.importProgressBar.setValue(cnt2++);
                    result = destinationServer.createSynonym(schema, warnings, writer);
                    if (!result) {
                        close();
                        return;
                    }
                }
            }
            //  disconnect and give db a chance to free up the table
            destinationServer.disconnect();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                Logger.getLogger(ScriptsPane.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (checksDone) {
            appFrame.objNameLabel.setText("Conversion finished");
        } else {
            appFrame.objNameLabel.setText("No checked items found - Nothing to Convert");
        }
        // Finishes the script file in script mode and disconnects the source.
        close();  // close script file if needed
    }

    /**
     * Creates the destination database and returns true on success; the error code checked here is
     * the case the code reports as an existing database, shown as a warning, and any other error
     * is shown as an exception.
     */
    private boolean createDb(SqlConnection conn, String dbName) {
        appFrame.objNameLabel.setText("Creating Database : " + dbName);
        try {
            conn.createDatabase(dbName);
            return true;
        } catch (SQLException ex) {
            if (ex.getErrorCode() == -17019) {
                Globals.showWarningMessage("Database \"" + dbName + "\" already exist", "Convert / Import");
            } else {
                Globals.showException(ex, "Create Database");
            }
        }
        return false;
    }
}
