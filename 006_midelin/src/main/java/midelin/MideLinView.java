/*
 * Builds and runs the main window of a c-tree explorer: an ISAM tree and a SQL tree at the left, a
 * tabbed set of panes at the right, a menu bar and a status bar. The constructor lays out every
 * widget through initComponents, which calls initSqlComponents for the SQL side. It then starts
 * one daemon listener thread for each chosen IPv4 address and hands each thread both trees.
 * Toolbar and menu actions go to the trees, the table models and state shared in Globals: the
 * current SQL and ISAM connections, the ISAM open-mode bits and the node-changed flags. Records of
 * a newly chosen table are read only when its records pane is shown, and many widgets are kept in
 * public fields.
 */
package midelin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import MitaRex.Helper.Classes.CtreeServer;

import ctree.jdbc.CtreeSQLException;

import midelin.sql.DebugFlags;
import midelin.sql.Import;
import midelin.sql.ImportTree;
import midelin.sql.QEPPanel;
import midelin.sql.RecordColumns;
import midelin.sql.RunOptions;
import midelin.sql.ScriptsPane;
import midelin.sql.SqlDynamicTable;
import midelin.sql.SqlExePlanTable;
import midelin.sql.SqlTableModel;
import midelin.sql.SqlTree;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame: the server trees at the left, the panes of the
 * selected object at the right, the menus and the status bar.
 */
public class MideLinView extends FrameView {

    /**
     * The order of steps matters. The global frame reference is set first, the components are
     * built next, and the frame pieces are attached once they exist. The lookup threads start last
     * because they are handed sqlTree and isamTree.
     */
    public MideLinView(SingleFrameApplication app) {
        super(app);

        // Assigned before initComponents, so Globals.appFrame already refers to this view while
        // the trees and tables are constructed.
        Globals.appFrame = this;

        initComponents();

        // These three calls need mainPanel, menuBar and statusPanel, which stay null until
        // initComponents has run.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        getFrame().setTitle("MideLin - c-tree Explorer");
        // getIcon is called twice so that a missing icon gives a null image instead of a
        // NullPointerException on getImage.
        getFrame().setIconImage(Globals.getIcon("Database.png") == null ? null : Globals.getIcon("Database.png").getImage());
        // 1000 by 650 pixels preferred; the split pane divider set in initComponents gives 250
        // pixels of that width to the trees.
        getFrame().setPreferredSize(new Dimension(1000, 650));

        // Comes last because each lookup thread is given sqlTree and isamTree, which
        // initComponents creates.
        startLookUpServers();
    }

    /**
     * Listen for the servers' broadcasts on the interface named by the setting midelin.lookup.interface:
     * lo (this machine) unless it names another one, or "all" for every interface
     */
    private void startLookUpServers() {
        // With no property set the value is "lo", so only the interface named lo is searched. For
        // example, -Dmidelin.lookup.interface=eth0 picks the interface named eth0, and "all" picks
        // every multicast-capable one.
        String lookUpInterface = System.getProperty("midelin.lookup.interface", "lo");
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // An interface is skipped when it is down or when it fails the filter. In "all"
                // mode it must support multicast; otherwise its name must equal the property
                // exactly.
                if (!ni.isUp() || !(lookUpInterface.equals("all") ? ni.supportsMulticast() : ni.getName().equals(lookUpInterface))) {
                    continue;
                }
                // Each address of a kept interface gets its own listener thread, so an interface
                // with one IPv4 and one IPv6 address starts one thread.
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // the broadcast group is an IPv4 one
                    if (!(addr instanceof java.net.Inet4Address)) {
                        continue;
                    }
                    Thread t = new Thread(new LookUpServer(sqlTree, isamTree, addr));
                    // Daemon threads do not keep the JVM alive, so the listeners end with the
                    // application.
                    t.setDaemon(true);
                    t.start();
                }
            }
        } catch (SocketException ex) {
            // A failure while listing interfaces ends the loop and shows its message in the status
            // bar. Threads already started keep running; interfaces not yet reached get none.
            statusMessageLabel.setText(ex.getMessage());
        }
    }

    /**
     * The pane shown at the right
     */
    public TAB_PAGES getSelectedPane() {
        // Compares by identity against each pane field. With no tab selected, or with a selected
        // component that is none of the nine panes, the result is TAB_PAGES.NULL.
        Object c = rightTabbedPanel.getSelectedComponent();
        if (c == null) {
            return TAB_PAGES.NULL;
        }
        if (c == isamItemsViewPane) {
            return TAB_PAGES.ISAM_ITEM_VIEW;
        }
        if (c == isamTblPropViewPane) {
            return TAB_PAGES.ISAM_TBLPROP_VIEW;
        }
        if (c == isamRecordsViewPane) {
            return TAB_PAGES.ISAM_RECORDS_VIEW;
        }
        if (c == sqlItemsViewPane) {
            return TAB_PAGES.SQL_ITEM_VIEW;
        }
        if (c == sqlRecordsViewPane) {
            return TAB_PAGES.SQL_RECORDS_VIEW;
        }
        if (c == sqlStatementsPane) {
            return TAB_PAGES.SQL_STATEMENTS_VIEW;
        }
        if (c == sqlScriptsPane) {
            return TAB_PAGES.SQL_SCRIPTS_VIEW;
        }
        if (c == sqlExePlanPane) {
            return TAB_PAGES.SQL_EXEPLAN_VIEW;
        }
        if (c == sqlImportPane) {
            return TAB_PAGES.SQL_IMPORT_VIEW;
        }
        return TAB_PAGES.NULL;
    }

    /**
     * Show a pane at the right, when it is one of the present tabs
     */
    public void setSelectedPane(TAB_PAGES page) {
        // Stays null for TAB_PAGES.NULL, which leaves the selection unchanged.
        java.awt.Component c = null;
        switch (page) {
            case ISAM_ITEM_VIEW:
                c = isamItemsViewPane;
                break;
            case ISAM_TBLPROP_VIEW:
                c = isamTblPropViewPane;
                break;
            case ISAM_RECORDS_VIEW:
                c = isamRecordsViewPane;
                break;
            case SQL_ITEM_VIEW:
                c = sqlItemsViewPane;
                break;
            case SQL_RECORDS_VIEW:
                c = sqlRecordsViewPane;
                break;
            case SQL_STATEMENTS_VIEW:
                c = sqlStatementsPane;
                break;
            case SQL_SCRIPTS_VIEW:
                c = sqlScriptsPane;
                break;
            case SQL_EXEPLAN_VIEW:
                c = sqlExePlanPane;
                break;
            case SQL_IMPORT_VIEW:
                c = sqlImportPane;
                break;
        }
        // indexOfComponent is -1 when the pane is not a tab. Asking for an absent pane therefore
        // does nothing, instead of setSelectedComponent throwing IllegalArgumentException.
        if (c != null && rightTabbedPanel.indexOfComponent(c) >= 0) {
            rightTabbedPanel.setSelectedComponent(c);
        }
    }

    /**
     * Ask for the directory the ISAM headers are exported to
     */
    public void setExportDir() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // While exportDir is still empty, the chooser opens at Globals.execDir; afterwards it
        // opens at the last chosen folder.
        fc.setCurrentDirectory(new File(exportDir.isEmpty() ? Globals.execDir : exportDir));
        if (fc.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
            // Cancelling the dialog keeps the previous exportDir.
            exportDir = fc.getSelectedFile().getAbsolutePath();
        }
    }

    IsamTableModel getRecordsModel() {
        // The ISAM records grid's model; the navigation, add and delete buttons of the ISAM
        // records pane all act through it.
        return isamRecordsViewTable.getModel();
    }

    private JPanel createTablePane(JLabel label, IsamDynamicTable table) {
        JPanel pane = new JPanel(new BorderLayout());
        // The label starts greyed out with placeholder text and padding, above the scrolled table.
        label.setText("Current Object = ");
        label.setEnabled(false);
        label.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        pane.add(label, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(table);
        // A white viewport makes the area below the last row match the table background.
        scroll.getViewport().setBackground(java.awt.Color.white);
        pane.add(scroll, BorderLayout.CENTER);
        return pane;
    }

    private JButton toolButton(String text, String tip, ActionListener action) {
        JButton b = new JButton(text);
        b.setToolTipText(tip);
        // Not focusable, so clicking the button leaves keyboard focus in the field the user was
        // typing in, such as the statement area.
        b.setFocusable(false);
        // The component name is the button text, so the ISAM and SQL record bars hold buttons with
        // equal names such as "|<" and "Add".
        b.setName(text);
        b.addActionListener(action);
        return b;
    }

    private JMenuItem menuItem(String text, char mnemonic, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.setMnemonic(mnemonic);
        item.addActionListener(action);
        return item;
    }

    /**
     * Show the items pane at the right
     */
    public void selectItemsPane() {
        // Selects the SQL items pane; setSelectedPane does nothing when that pane is not a tab.
        setSelectedPane(TAB_PAGES.SQL_ITEM_VIEW);
    }

    /**
     * Enable or disable what must not be used while a script runs
     */
    public void setControls(boolean enabled) {
        // Passing false blocks switching trees, clicking the SQL tree, the Actions menu and the
        // Execute button. Nothing here turns them back on, so a later call with true is needed.
        leftTabbedPanel.setEnabled(enabled);
        sqlTree.setEnabled(enabled);
        actionsMenu.setEnabled(enabled);
        execStatementBT.setEnabled(enabled);
    }

    /**
     * Mark the position of an error of a script statement in the results
     */
    public void showErrorPos(int errorCode, int errorPos, String stmt) {
        // errorPos is 1-based. A position of zero or less, or one past the end of the statement,
        // writes nothing at all.
        if (errorPos <= 0 || errorPos > stmt.length()) {
            return;
        }
        // start is the first character of the error's line. Searching back from errorPos - 2, the
        // index just before the error character, finds the previous newline; on the first line -1
        // + 1 gives 0. Example: for "select a\nfrom t x" with errorPos 17 (the x), the search from
        // index 15 finds the newline at 8, so start is 9.
        int start = stmt.lastIndexOf('\n', errorPos - 2) + 1;
        // end is the newline at or after the error character, or the length on the last line. In
        // the example no newline follows, so end is 17 and the shown line is "from t x".
        int end = stmt.indexOf('\n', errorPos - 1);
        if (end < 0) {
            end = stmt.length();
        }
        StringBuilder mark = new StringBuilder();
        // One filler per character before the error on that line. Tabs are copied as tabs so the
        // caret lines up under tab-indented text. In the example, indices 9 to 15 give seven
        // spaces, which puts "^" under the x.
        for (int i = start; i < errorPos - 1; i++) {
            mark.append(stmt.charAt(i) == '\t' ? '\t' : ' ');
        }
        // Appends the statement line, the caret line and the error code to the script results
        // area.
        resultTA.append(stmt.substring(start, end) + "\n" + mark + "^ Error " + errorCode + " at position " + errorPos + "\n");
    }

    /**
     * Mark the position of an error in the statement of a dialog
     */
    public void showErrorPos(int errorCode, int errorPos, String stmt, JTextArea statementTA) {
        // Old highlights go first, so a call with an out-of-range position still clears a previous
        // mark.
        statementTA.getHighlighter().removeAllHighlights();
        if (errorPos <= 0 || errorPos > stmt.length()) {
            return;
        }
        // The highlight runs from the error character (index errorPos - 1) up to the next
        // whitespace. Example: for "select * form t" with errorPos 10, end moves from 10 to 13 and
        // the pink mark covers "form".
        int end = errorPos;
        while (end < stmt.length() && !Character.isWhitespace(stmt.charAt(end))) {
            end++;
        }
        try {
            statementTA.getHighlighter().addHighlight(errorPos - 1, end,
                    new DefaultHighlighter.DefaultHighlightPainter(Color.pink));
        } catch (BadLocationException ex) {
        }
        // The caret goes to the start of the marked word and the area takes focus, ready for
        // editing.
        statementTA.setCaretPosition(errorPos - 1);
        statementTA.requestFocusInWindow();
    }

    /**
     * Give the statement or its result rows the larger part of the statements pane
     */
    public void sizeSqlStatementPane() {
        // With Multi Rows selected the statement keeps 20% of the height and the rows get 80%;
        // otherwise the statement gets 70%.
        statementSplitPane.setDividerLocation(multiTSB.isSelected() ? 0.2 : 0.7);
    }

    /**
     * Run the statement of the statements pane and show its rows
     */
    public void execStatement() {
        // Trims the text and then drops one trailing semicolon: "select 1;" becomes "select 1",
        // while "select 1;;" keeps one semicolon.
        String stmt = statementTB.getText().trim();
        if (stmt.endsWith(";")) {
            stmt = stmt.substring(0, stmt.length() - 1);
        }
        // Nothing happens for an empty statement or without a connected current SQL connection,
        // and the status bar is left as it was.
        if (stmt.isEmpty() || Globals.currentSqlConnection == null || !Globals.currentSqlConnection.isConnected()) {
            return;
        }
        // Clears the pink error mark left by an earlier failed run.
        statementTB.getHighlighter().removeAllHighlights();
        SqlTableModel model = sqlStatementsTable.getModel();
        Globals.ShowWaitCursor();
        try {
            String low = stmt.toLowerCase();
            // A statement whose lower-cased text starts with select or call goes through
            // executeQuery and fills the grid. Any other statement goes through executeUpdate,
            // which empties the grid and reports the affected count.
            if (low.startsWith("select") || low.startsWith("call")) {
                ResultSet rs = Globals.currentSqlConnection.executeQuery(stmt);
                model.populateFromResultSet(rs, false);
                // The result set is closed only after populateFromResultSet has read it.
                rs.close();
                statusMessageLabel.setText(model.getRowCount() + " record(s) returned");
            } else {
                int rows = Globals.currentSqlConnection.executeUpdate(stmt);
                model.clearTable();
                statusMessageLabel.setText(rows + " record(s) affected");
            }
        } catch (SQLException ex) {
            // 26033: the statement has no result set
            if (ex.getErrorCode() != 26033) {
                // The normal cursor comes back before the error dialog opens; the call after the
                // try also covers the success and ignored-error paths.
                Globals.ShowNormalCursor();
                statusMessageLabel.setText("Error");
                Globals.showException(ex, "SQL Statement");
                // The error position comes from a static call on CtreeSQLException, not from ex,
                // and is then marked in the statement area.
                showErrorPos(ex.getErrorCode(), CtreeSQLException.getErrorPosition(), stmt, statementTB);
            }
        }
        Globals.ShowNormalCursor();
    }

    /**
     * Show the execution plan pane for a statement
     */
    public void execPlan(String stmt) {
        // The pane and the statement text are shown even without a connection; only reading the
        // plan needs one.
        exePlanStatementTA.setText("Plan for Statement : " + stmt);
        setSelectedPane(TAB_PAGES.SQL_EXEPLAN_VIEW);
        if (Globals.currentSqlConnection == null || !Globals.currentSqlConnection.isConnected()) {
            return;
        }
        // the server writes the plan of the statement it runs into the user's plan table
        String owner = Globals.currentSqlConnection.getSelectedUser();
        String stmtId = null;
        Globals.ShowWaitCursor();
        try {
            // The owner name is quoted, so SQL keeps its case as given.
            Globals.currentSqlConnection.executeUpdate("SET QUERY PLAN ON INTO \"" + owner + "\".\"plan\"");
            // The statement is really executed, so an insert, update or delete changes data while
            // its plan is recorded.
            try {
                String low = stmt.trim().toLowerCase();
                if (low.startsWith("select") || low.startsWith("call")) {
                    // A query's result set is closed at once and its rows are never read.
                    Globals.currentSqlConnection.executeQuery(stmt).close();
                } else {
                    Globals.currentSqlConnection.executeUpdate(stmt);
                }
            } finally {
                // In finally, so plan recording is switched off even when the statement fails;
                // that failure then reaches the outer catch.
                Globals.currentSqlConnection.executeUpdate("SET QUERY PLAN OFF");
            }
            // Takes the largest stmt_id among rows of the user's plan table whose parent_id is -1;
            // that id is what fillExePlanTable receives.
            ResultSet rs = Globals.currentSqlConnection.executeQuery("select max(stmt_id) from \"" + owner + "\".\"plan\" where parent_id = -1");
            if (rs.next()) {
                stmtId = rs.getString(1);
            }
            rs.close();
        } catch (SQLException ex) {
            Globals.ShowNormalCursor();
            Globals.showException(ex, "Execution Plan");
            return;
        }
        Globals.ShowNormalCursor();
        // With no such row stmtId stays null, and the plan panes keep what they showed before.
        if (stmtId != null) {
            // The tree view is cleared before the plan table is filled for the new statement.
            planPanel.setRoot(null);
            sqlTree.fillExePlanTable("plan", stmtId);
        }
    }

    /**
     * Open a script file in the scripts pane, or run it straight from the file
     */
    public void loadScript(String fileName, boolean run) {
        // Switches to the scripts pane first, in both modes.
        setSelectedPane(TAB_PAGES.SQL_SCRIPTS_VIEW);
        if (run) {
            RunOptions dlg = new RunOptions(getFrame(), true);
            dlg.setLocationRelativeTo(getFrame());
            // Cancelling the run options dialog leaves the scripts pane untouched.
            if (!dlg.showDialog(fileName)) {
                return;
            }
            // The mode and output file chosen in the dialog are stored on the scripts pane before
            // the run is started.
            scriptsPane.scriptMode = dlg.mode;
            scriptsPane.outFileName = dlg.outFileName;
            // In run mode the file name itself is passed with true. In edit mode the file's text
            // is read here and passed with false.
            scriptsPane.loadScript(fileName, true);
        } else {
            try {
                // Reads the whole file in the platform default charset; scriptFileName changes
                // only after a successful read.
                scriptsPane.loadScript(new String(Files.readAllBytes(new File(fileName).toPath()), Charset.defaultCharset()), false);
                scriptFileName = fileName;
            } catch (IOException ex) {
                Globals.showException(ex, "Load Script");
            }
        }
    }

    private File chooseScript(boolean save) {
        JFileChooser fc = new JFileChooser();
        // Given a file, JFileChooser starts in that file's parent folder. So the first dialog
        // opens at Globals.execDir and later ones at the folder of the last script.
        fc.setCurrentDirectory(new File(scriptFileName.isEmpty() ? Globals.execDir : scriptFileName));
        int rc = save ? fc.showSaveDialog(getFrame()) : fc.showOpenDialog(getFrame());
        // null means the dialog was cancelled.
        return rc == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
    }

    private void saveScript() {
        File f = chooseScript(true);
        if (f != null) {
            try {
                // Files.write with no options creates the file or truncates an existing one. The
                // text is encoded in the default charset, the same one loadScript reads with.
                Files.write(f.toPath(), scriptsPane.getScriptText().getBytes(Charset.defaultCharset()));
                // Remembered only after the write succeeds.
                scriptFileName = f.getAbsolutePath();
            } catch (IOException ex) {
                Globals.showException(ex, "Save Script");
            }
        }
    }

    /**
     * Ask for the SQL server and connect to it
     */
    private void connectSqlServer() {
        // No prompt is shown: a server entry is built from fixed host, port, database and user
        // values and handed to the SQL tree.
        CtreeServer cs = new CtreeServer("localhost", 6597, "ctreeSQL", "ADMIN", "");
        sqlTree.createNewServer(cs, false, true);
    }

    private boolean isSqlTable(MyTreeNode node) {
        // The four node kinds whose records can be browsed; a null node counts as no table.
        return node != null && (node.getType() == TREE_OBJECT.TABLE || node.getType() == TREE_OBJECT.TABLE_RTG
                || node.getType() == TREE_OBJECT.TABLE_LINKED || node.getType() == TREE_OBJECT.SYSTABLE);
    }

    /**
     * Read the records of the selected table again, with the columns, filter, order and top clause chosen
     */
    private void reloadSqlRecords() {
        MyTreeNode node = sqlTree.getCurrentNode();
        // Reads only while the SQL records pane is shown. Otherwise sqlTreeNodeChanged stays as it
        // is, and rightTabbedPanelStateChanged reads the records when the pane is opened.
        if (isSqlTable(node) && getSelectedPane() == TAB_PAGES.SQL_RECORDS_VIEW) {
            // Cleared before reading, so rightTabbedPanelStateChanged does not read the same table
            // again.
            Globals.sqlTreeNodeChanged = false;
            // System tables are read as owner "admin", other tables as the user selected on the
            // current connection.
            sqlTree.fillRecordsViewTable(node.getType() == TREE_OBJECT.SYSTABLE ? "admin"
                    : Globals.currentSqlConnection.getSelectedUser());
        }
    }

    /**
     * Ask for the WHERE (where = true) or ORDER BY clause of the records
     */
    private void sqlClause(boolean where) {
        if (!isSqlTable(sqlTree.getCurrentNode())) {
            return;
        }
        // The dialog opens with the current clause so it can be edited.
        String old = where ? Globals.currentSqlConnection.whereClause : Globals.currentSqlConnection.orderByClause;
        Object value = JOptionPane.showInputDialog(getFrame(), where ? "WHERE" : "ORDER BY",
                where ? "Filter Records" : "Order Records", JOptionPane.PLAIN_MESSAGE, null, null, old);
        // null means Cancel and keeps the old clause; OK with empty text clears it.
        if (value == null) {
            return;
        }
        String clause = value.toString().trim();
        if (where) {
            Globals.currentSqlConnection.whereClause = clause;
            // Red button text marks an active clause, and an empty clause turns it back to black.
            sqlWhereButton.setForeground(clause.isEmpty() ? Color.black : Color.red);
        } else {
            Globals.currentSqlConnection.orderByClause = clause;
            sqlOrderByButton.setForeground(clause.isEmpty() ? Color.black : Color.red);
        }
        // Records are read again straight away with the new clause.
        reloadSqlRecords();
    }

    private void sqlTableColumns() {
        // The dialog needs a browsable table whose column list has been loaded; otherwise nothing
        // opens.
        if (!isSqlTable(sqlTree.getCurrentNode()) || Globals.currentSqlConnection.tableColumnsForRecords.isEmpty()) {
            return;
        }
        RecordColumns dlg = new RecordColumns(getFrame(), true);
        dlg.setLocationRelativeTo(getFrame());
        if (dlg.showDialog(RecordColumns.MODE.RECORD_COLUMNS, "")) {
            sqlTableColumnsButton.setForeground(Color.red);
            // columnsMode is reset before the reload. The button stays red until
            // rightTabbedPanelStateChanged resets it for a newly chosen table.
            sqlRecordsViewTable.getModel().columnsMode = null;
            reloadSqlRecords();
        }
    }

    private void addSqlRecord() {
        if (isSqlTable(sqlTree.getCurrentNode()) && !Globals.currentSqlConnection.tableColumnsForRecords.isEmpty()) {
            // Nothing is added until the table's columns are known.
            sqlRecordsViewTable.getModel().addRecord();
            // Two leading spaces, matching the label's initial text "  of " on the SQL side.
            sqlTableRecordCount.setText("  of " + sqlRecordsViewTable.getModel().getRowCount());
        }
    }

    private void deleteSqlRecord() {
        if (isSqlTable(sqlTree.getCurrentNode())) {
            sqlRecordsViewTable.getModel().deleteRecord();
            sqlTableRecordCount.setText("  of " + sqlRecordsViewTable.getModel().getRowCount());
        }
    }

    /**
     * Same layout as createTablePane, for a SQL grid.
     */
    private JPanel createSqlTablePane(JLabel label, SqlDynamicTable table) {
        JPanel pane = new JPanel(new BorderLayout());
        label.setText("Current Object = ");
        label.setEnabled(false);
        label.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        pane.add(label, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().setBackground(java.awt.Color.white);
        pane.add(scroll, BorderLayout.CENTER);
        return pane;
    }

    private void initSqlComponents() {

        sqlTree = new SqlTree(this);
        sqlObjectLabel = new JLabel();
        sqlTableLabel = new JLabel("Current Table : ");
        sqlItemsViewTable = new SqlDynamicTable(true);
        sqlRecordsViewTable = new SqlDynamicTable(false);
        sqlStatementsTable = new SqlDynamicTable(true);
        sqlExePlanTable = new SqlExePlanTable(true);

        // Items
        sqlItemsViewPane = createSqlTablePane(sqlObjectLabel, sqlItemsViewTable);
        // sqlObjectLabel was placed in the pane's north slot by createSqlTablePane. Adding it to
        // itemsBar moves it, because a Swing component has one parent, and itemsBar then takes
        // that north slot.
        JToolBar itemsBar = new JToolBar();
        itemsBar.setFloatable(false);
        itemsBar.add(sqlObjectLabel);
        itemsBar.add(Box.createHorizontalGlue());
        itemsBar.add(showRowNumCB);
        sqlItemsViewPane.add(itemsBar, BorderLayout.NORTH);
        showRowNumCB.setToolTipText("Count the rows of each table");
        // Re-reads the SQL right panes only while the SQL tree is shown and has a current node.
        showRowNumCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (leftTabbedPanel.getSelectedComponent() == sqlTreeScroll && sqlTree.getCurrentNode() != null) {
                    sqlTree.refreshRightTables();
                }
            }
        });

        // Records
        sqlTableSelectedRecord = new JTextField(5);
        sqlTableSelectedRecord.setName("sqlTableSelectedRecord");
        sqlTableRecordCount = new JLabel("  of ");
        sqlTableColumnsButton = toolButton("Columns", "Choose the columns shown", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlTableColumns();
            }
        });
        sqlWhereButton = toolButton("Where", "Filter the records with a WHERE clause", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlClause(true);
            }
        });
        sqlOrderByButton = toolButton("Order By", "Order the records with an ORDER BY clause", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlClause(false);
            }
        });
        // Maps the choice to topClause: "All" gives an empty clause and "1000" gives "top 1000".
        sqlMaxRowsCombo = new JComboBox<String>(new String[]{"All", "100", "1000", "10000"});
        sqlMaxRowsCombo.setName("sqlMaxRowsCombo");
        sqlMaxRowsCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Globals.currentSqlConnection != null) {
                    String item = (String) sqlMaxRowsCombo.getSelectedItem();
                    // Stored on the current connection. Nothing happens while no SQL connection
                    // exists.
                    Globals.currentSqlConnection.topClause = item.equals("All") ? "" : "top " + item;
                    reloadSqlRecords();
                }
            }
        });

        JToolBar sqlRecordBar = new JToolBar();
        sqlRecordBar.setFloatable(false);
        sqlRecordBar.add(sqlTableLabel);
        sqlRecordBar.addSeparator();
        sqlRecordBar.add(toolButton("|<", "First record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlRecordsViewTable.getModel().selectFirstRecord();
            }
        }));
        sqlRecordBar.add(toolButton("<", "Previous record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlRecordsViewTable.getModel().selectPreviousRecord();
            }
        }));
        sqlRecordBar.add(new JLabel(" Record "));
        sqlRecordBar.add(sqlTableSelectedRecord);
        sqlRecordBar.add(sqlTableRecordCount);
        sqlRecordBar.add(toolButton(">", "Next record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlRecordsViewTable.getModel().selectNextRecord();
            }
        }));
        sqlRecordBar.add(toolButton(">|", "Last record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlRecordsViewTable.getModel().selectLastRecord();
            }
        }));
        sqlRecordBar.addSeparator();
        sqlRecordBar.add(toolButton("Add", "Add a record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSqlRecord();
            }
        }));
        sqlRecordBar.add(toolButton("Delete", "Delete the selected record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteSqlRecord();
            }
        }));
        sqlRecordBar.add(Box.createHorizontalGlue());
        JToolBar sqlSelectBar = new JToolBar();
        sqlSelectBar.setFloatable(false);
        sqlSelectBar.add(sqlTableColumnsButton);
        sqlSelectBar.add(sqlWhereButton);
        sqlSelectBar.add(sqlOrderByButton);
        sqlSelectBar.addSeparator();
        sqlSelectBar.add(new JLabel(" Max Rows "));
        sqlSelectBar.add(sqlMaxRowsCombo);
        sqlSelectBar.add(Box.createHorizontalGlue());
        // JToolBar lays components out with BoxLayout, which stretches them up to their maximum
        // size. Fixing both sizes to the preferred size keeps the combo and the record field
        // compact.
        for (java.awt.Component c : new java.awt.Component[]{sqlMaxRowsCombo, sqlTableSelectedRecord}) {
            c.setMaximumSize(c.getPreferredSize());
            c.setMinimumSize(c.getPreferredSize());
        }
        sqlTableSelectedRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Enter jumps to the typed record number. Text that is not an integer only
                    // beeps, and any range check is left to selectRecord.
                    sqlRecordsViewTable.getModel().selectRecord(Integer.parseInt(sqlTableSelectedRecord.getText().trim()));
                } catch (NumberFormatException ex) {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        sqlRecordsViewPane = new JPanel(new BorderLayout());
        // GridLayout(2, 1) stacks the two bars at equal height above the grid.
        JPanel sqlRecordBars = new JPanel(new java.awt.GridLayout(2, 1));
        sqlRecordBars.add(sqlRecordBar);
        sqlRecordBars.add(sqlSelectBar);
        sqlRecordsViewPane.add(sqlRecordBars, BorderLayout.NORTH);
        JScrollPane sqlRecordsScroll = new JScrollPane(sqlRecordsViewTable);
        sqlRecordsScroll.getViewport().setBackground(java.awt.Color.white);
        sqlRecordsViewPane.add(sqlRecordsScroll, BorderLayout.CENTER);

        // Statements
        statementTB = new JTextArea(5, 40);
        statementTB.setName("statementTB");
        multiTSB = new JToggleButton("Multi Rows");
        multiTSB.setToolTipText("Give the result rows the larger part of the pane");
        multiTSB.setFocusable(false);
        multiTSB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sizeSqlStatementPane();
            }
        });
        execStatementBT = toolButton("Execute", "Run the statement", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execStatement();
            }
        });
        JToolBar statementBar = new JToolBar();
        statementBar.setFloatable(false);
        statementBar.add(execStatementBT);
        statementBar.add(multiTSB);
        statementBar.add(Box.createHorizontalGlue());
        JScrollPane statementsScroll = new JScrollPane(sqlStatementsTable);
        statementsScroll.getViewport().setBackground(java.awt.Color.white);
        // Statement editor on top, result grid below; resizeWeight 0.3 gives the editor 30% of any
        // extra height when the pane grows.
        statementSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(statementTB), statementsScroll);
        statementSplitPane.setResizeWeight(0.3);
        sqlStatementsPane = new JPanel(new BorderLayout());
        sqlStatementsPane.add(statementBar, BorderLayout.NORTH);
        sqlStatementsPane.add(statementSplitPane, BorderLayout.CENTER);

        // Scripts
        scriptsPane = new ScriptsPane();
        // Starts empty; the run options dialog sets it before a file run.
        scriptsPane.outFileName = "";
        scriptsPane.setName("scriptsPane");
        resultTA = new JTextArea();
        resultTA.setName("resultTA");
        resultTA.setEditable(false);
        // A monospaced font keeps the "^" marker from showErrorPos under the right character.
        resultTA.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        scriptsToolBar = new JToolBar();
        scriptsToolBar.setFloatable(false);
        scriptsToolBar.add(toolButton("Open", "Open a script", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File f = chooseScript(false);
                if (f != null) {
                    // Open loads the chosen file into the editor, while Run File below runs the
                    // chosen file without loading it.
                    loadScript(f.getAbsolutePath(), false);
                }
            }
        }));
        scriptsToolBar.add(toolButton("Save", "Save the script", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveScript();
            }
        }));
        scriptsToolBar.add(toolButton("Run File", "Run a script file without loading it", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File f = chooseScript(false);
                if (f != null) {
                    loadScript(f.getAbsolutePath(), true);
                }
            }
        }));
        scriptsToolBar.addSeparator();
        // Starts selected; each click passes the new state to scriptsPane.setColorize.
        sqlTSB = new JToggleButton("Syntax", true);
        sqlTSB.setToolTipText("Syntax highlighting");
        sqlTSB.setFocusable(false);
        sqlTSB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scriptsPane.setColorize(sqlTSB.isSelected());
            }
        });
        scriptsToolBar.add(sqlTSB);
        // Echo, Animate, Time and the script Max Rows combo get no listener here. Only Stop On
        // Errors pushes its state to the scripts pane on each click.
        scriptEchoCB = new JCheckBox("Echo");
        scriptEchoCB.setToolTipText("Write each statement to the results");
        scriptAnimateCB = new JCheckBox("Animate");
        scriptAnimateCB.setToolTipText("Move the cursor to each statement run");
        scriptTimeCB = new JCheckBox("Time");
        scriptTimeCB.setToolTipText("Write the elapsed time of each statement");
        scriptStopOnErrorsCB = new JCheckBox("Stop On Errors");
        scriptStopOnErrorsCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scriptsPane.setStopOnError(scriptStopOnErrorsCB.isSelected());
            }
        });
        scriptsToolBar.add(scriptEchoCB);
        scriptsToolBar.add(scriptAnimateCB);
        scriptsToolBar.add(scriptTimeCB);
        scriptsToolBar.add(scriptStopOnErrorsCB);
        scriptsToolBar.add(new JLabel(" Max Rows "));
        scriptMaxRowsCombo = new JComboBox<String>(new String[]{"All", "100", "1000", "10000"});
        // Capped at its preferred width so the glue after it, not the combo, takes the spare
        // space.
        scriptMaxRowsCombo.setMaximumSize(scriptMaxRowsCombo.getPreferredSize());
        scriptsToolBar.add(scriptMaxRowsCombo);
        scriptsToolBar.add(Box.createHorizontalGlue());

        // One button both starts and stops a run; scriptsPane.runStop decides which.
        runBT = toolButton("Run", "Run the script, or stop it", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scriptsPane.runStop();
            }
        });
        pauseBT = toolButton("Pause", "Pause the script, or continue it", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scriptsPane.pause();
            }
        });
        // Starts disabled.
        pauseBT.setEnabled(false);
        sstepBT = toolButton("Step", "Run the next statement", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scriptsPane.singleStep();
            }
        });
        scriptProgressBar = new JProgressBar();
        JToolBar runBar = new JToolBar();
        runBar.setFloatable(false);
        runBar.add(runBT);
        runBar.add(pauseBT);
        runBar.add(sstepBT);
        runBar.addSeparator();
        runBar.add(scriptProgressBar);
        JPanel scriptBars = new JPanel(new java.awt.GridLayout(2, 1));
        scriptBars.add(scriptsToolBar);
        scriptBars.add(runBar);
        // Script editor above, results below; the editor gets 60% of any extra height.
        JSplitPane scriptSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(scriptsPane), new JScrollPane(resultTA));
        scriptSplitPane.setResizeWeight(0.6);
        sqlScriptsPane = new JPanel(new BorderLayout());
        sqlScriptsPane.add(scriptBars, BorderLayout.NORTH);
        sqlScriptsPane.add(scriptSplitPane, BorderLayout.CENTER);

        // Execution plan
        exePlanStatementTA = new JTextArea(2, 40);
        // A read-only, wrapping area that names the statement the plan belongs to.
        exePlanStatementTA.setEditable(false);
        exePlanStatementTA.setLineWrap(true);
        planPanel = new QEPPanel();
        // Two views of the same plan: the drawn tree and the table.
        JTabbedPane planTabs = new JTabbedPane();
        planTabs.addTab("Tree", new JScrollPane(planPanel));
        JScrollPane planScroll = new JScrollPane(sqlExePlanTable);
        planScroll.getViewport().setBackground(java.awt.Color.white);
        planTabs.addTab("Table", planScroll);
        sqlExePlanPane = new JPanel(new BorderLayout());
        sqlExePlanPane.add(new JScrollPane(exePlanStatementTA), BorderLayout.NORTH);
        sqlExePlanPane.add(planTabs, BorderLayout.CENTER);

        // Convert / Import
        importTree = new ImportTree(this);
        importer = new Import(this, importTree);
        // Item order matters, because importer.connect, connectExt and setSourceServer receive the
        // selected index, not the text. Index 0 is "c-tree ACE" and 3 is "Oracle".
        sourceServerCB = new JComboBox<String>(new String[]{"c-tree ACE", "MS SQL Server", "MySQL", "Oracle"});
        serverAddressTB = new JTextField("localhost", 15);
        connectToSourceServerBT = toolButton("Windows Login", "Connect with the Windows login", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importer.connect(sourceServerCB.getSelectedIndex());
            }
        });
        // Starts disabled, as do Start and Stop below.
        connectToSourceServerBT.setEnabled(false);
        importDestServerCB = new JComboBox<String>();
        importDatabasesCB = new JComboBox<String>();
        importTableOwnerCB = new JComboBox<String>();
        importTableOwnerLabel = new JLabel("Table Owner ");
        importSynCB = new JCheckBox("Synonyms", true);
        createScriptCB = new JCheckBox("Create Script");
        createDbCB = new JCheckBox("Create Database");
        createTableCB = new JCheckBox("Create Tables", true);
        copyRowsCB = new JCheckBox("Copy Rows", true);
        createPKCB = new JCheckBox("Primary Keys", true);
        createIndexesCB = new JCheckBox("Indexes", true);
        importTablesCB = new JCheckBox("Tables", true);
        importViewsCB = new JCheckBox("Views", true);
        importStopOnErrorsCB = new JCheckBox("Stop On Errors");
        importConvertToLowerCB = new JCheckBox("Names To Lower Case");
        importStartBT = toolButton("Start", "Start the conversion", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importer.start();
            }
        });
        importStartBT.setEnabled(false);
        importStopBT = toolButton("Stop", "Stop the conversion", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importer.stop();
            }
        });
        importStopBT.setEnabled(false);
        objNameLabel = new JLabel(" ");
        importProgressBar = new JProgressBar();

        JToolBar sourceBar = new JToolBar();
        sourceBar.setFloatable(false);
        sourceBar.add(new JLabel("Source "));
        sourceBar.add(sourceServerCB);
        sourceBar.add(new JLabel(" Address "));
        sourceBar.add(serverAddressTB);
        sourceBar.add(toolButton("Connect", "Connect to the source server", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importer.connectExt(sourceServerCB.getSelectedIndex());
            }
        }));
        sourceBar.add(connectToSourceServerBT);
        sourceBar.add(Box.createHorizontalGlue());
        databasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        databasePanel.add(new JLabel("Destination "));
        databasePanel.add(importDestServerCB);
        databasePanel.add(importDatabasesCB);
        databasePanel.add(createDbCB);
        databasePanel.add(createScriptCB);
        databasePanel.add(importTableOwnerLabel);
        databasePanel.add(importTableOwnerCB);
        // Zero rows means as many rows as needed at five columns, so the nine check boxes form one
        // row of five and one of four.
        tablesPanel = new JPanel(new java.awt.GridLayout(0, 5));
        for (JCheckBox cb : new JCheckBox[]{importTablesCB, importViewsCB, importSynCB, createTableCB, copyRowsCB,
            createPKCB, createIndexesCB, importStopOnErrorsCB, importConvertToLowerCB}) {
            tablesPanel.add(cb);
        }
        JToolBar importBar = new JToolBar();
        importBar.setFloatable(false);
        importBar.add(importStartBT);
        importBar.add(importStopBT);
        importBar.add(importProgressBar);
        importBar.add(objNameLabel);
        JPanel importBars = new JPanel();
        // A Y-axis BoxLayout stacks the four bars top to bottom above the import tree.
        importBars.setLayout(new javax.swing.BoxLayout(importBars, javax.swing.BoxLayout.Y_AXIS));
        importBars.add(sourceBar);
        importBars.add(databasePanel);
        importBars.add(tablesPanel);
        importBars.add(importBar);
        sqlImportPane = new JPanel(new BorderLayout());
        sqlImportPane.add(importBars, BorderLayout.NORTH);
        sqlImportPane.add(new JScrollPane(importTree), BorderLayout.CENTER);
        // Added once the pane is complete; each change of source passes the new index to the
        // importer.
        sourceServerCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importer.setSourceServer(sourceServerCB.getSelectedIndex());
            }
        });
        importDestServerCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selected item is null while the combo is empty, and then setDatabases is not
                // called.
                if (importDestServerCB.getSelectedItem() != null) {
                    importer.setDatabases(sqlTree, (String) importDestServerCB.getSelectedItem());
                }
            }
        });

        // Created last here, but initComponents adds it as the SQL tab, so initSqlComponents must
        // run before that tab is added.
        sqlTreeScroll = new JScrollPane(sqlTree);
    }

    /**
     * The panes at the right follow the tree chosen at the left
     */
    private void leftTabbedPanelStateChanged() {
        // On the SQL tab the SQL panes are refreshed, and with no current SQL node the Actions
        // menu is emptied. On the ISAM tab the ISAM panes are refreshed whether or not a node is
        // current.
        if (leftTabbedPanel.getSelectedComponent() == sqlTreeScroll) {
            sqlTree.refreshRightTables();
            if (sqlTree.getCurrentNode() == null) {
                actionsMenu.removeAll();
            }
        } else {
            isamTree.refreshRightTables();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainPanel = new JPanel(new BorderLayout());
        leftTabbedPanel = new JTabbedPane();
        rightTabbedPanel = new JTabbedPane();
        isamTree = new IsamTree(this);
        showRowNumCB = new JCheckBox("Row #");
        // Starts disabled.
        showRowNumCB.setEnabled(false);
        statusMessageLabel = new JLabel("");
        // Runs before the ISAM widgets and the tabs: it uses showRowNumCB, created just above, and
        // creates sqlTreeScroll, which the SQL tab below needs.
        initSqlComponents();

        isamObjectLabel = new JLabel();
        isamObjectLabel1 = new JLabel();
        isamCurrentTable = new JLabel("Current Table : ");
        isamItemsViewTable = new IsamDynamicTable(true);
        isamTblPropViewTable = new IsamDynamicTable(true);
        isamRecordsViewTable = new IsamDynamicTable(false);

        keyValueTB = new JTextField(12);
        keyValueTB.setName("keyValueTB");
        keyValueTB.setEnabled(false);
        indexCB = new JComboBox<String>();
        // The prototype value fixes the combo's width before any index names are loaded.
        indexCB.setPrototypeDisplayValue("Internal ROWNUM Index    ");
        indexCB.setName("indexCB");
        // Search modes in a fixed order; no listener is attached to this combo here.
        findModeCB = new JComboBox<String>(new String[]{"ALL Records", "EQ (equal)", "LT (less than)",
            "LE (less or equal)", "GT (greater than)", "GE (greater or equal)"});
        findModeCB.setName("findModeCB");
        maxRowsCombo = new JComboBox<String>(new String[]{"All", "100", "1000", "10000"});
        maxRowsCombo.setName("maxRowsCombo");
        showInfoCB = new JCheckBox("Show Info");
        showInfoCB.setToolTipText("Show the Grid Row #, RowID and RecByt columns");
        isamTableSelectedRecord = new JTextField(5);
        isamTableSelectedRecord.setName("isamTableSelectedRecord");
        isamTableRecordCount = new JLabel(" of ");

        // Left: the server trees
        JScrollPane isamTreeScroll = new JScrollPane(isamTree);
        leftTabbedPanel.addTab("ISAM", isamTreeScroll);
        leftTabbedPanel.addTab("SQL", sqlTreeScroll);
        // Added after both tabs, so adding the tabs does not call leftTabbedPanelStateChanged.
        leftTabbedPanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                leftTabbedPanelStateChanged();
            }
        });
        // 250 pixels wide, matching the split pane divider set below.
        leftTabbedPanel.setPreferredSize(new Dimension(250, 500));

        // Right: items, table properties and records panes
        isamItemsViewPane = createTablePane(isamObjectLabel, isamItemsViewTable);
        isamTblPropViewPane = createTablePane(isamObjectLabel1, isamTblPropViewTable);

        isamRecordsViewPane = new JPanel(new BorderLayout());
        JToolBar findBar = new JToolBar();
        findBar.setFloatable(false);
        findBar.add(isamCurrentTable);
        findBar.addSeparator();
        findBar.add(new JLabel("Index "));
        findBar.add(indexCB);
        findBar.addSeparator();
        findBar.add(new JLabel("Max Rows "));
        findBar.add(maxRowsCombo);
        findBar.add(Box.createHorizontalGlue());

        JToolBar keyBar = new JToolBar();
        keyBar.setFloatable(false);
        keyBar.add(new JLabel("Find "));
        keyBar.add(findModeCB);
        keyBar.add(new JLabel(" Key "));
        keyBar.add(keyValueTB);
        // The Find button and Enter in the key field both call findRecords.
        keyBar.add(toolButton("Find", "Read the records matching the key", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findRecords();
            }
        }));
        keyBar.add(Box.createHorizontalGlue());
        // The same fixed sizing as in the SQL record bar, for the three combos and two text fields
        // of the ISAM bars.
        for (java.awt.Component c : new java.awt.Component[]{indexCB, maxRowsCombo, findModeCB, keyValueTB, isamTableSelectedRecord}) {
            c.setMaximumSize(c.getPreferredSize());
            c.setMinimumSize(c.getPreferredSize());
        }

        JToolBar recordBar = new JToolBar();
        recordBar.setFloatable(false);
        recordBar.add(toolButton("|<", "First record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectFirstRecord();
            }
        }));
        recordBar.add(toolButton("<", "Previous record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectPreviousRecord();
            }
        }));
        recordBar.add(new JLabel(" Record "));
        recordBar.add(isamTableSelectedRecord);
        recordBar.add(isamTableRecordCount);
        recordBar.add(toolButton(">", "Next record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectNextRecord();
            }
        }));
        recordBar.add(toolButton(">|", "Last record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectLastRecord();
            }
        }));
        recordBar.addSeparator();
        recordBar.add(toolButton("Add", "Add a record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRecord();
            }
        }));
        recordBar.add(toolButton("Delete", "Delete the selected record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Deletes the model's selected record and then refreshes the count, with one
                // leading space on the ISAM side.
                getRecordsModel().deleteRecord();
                isamTableRecordCount.setText(" of " + getRecordsModel().getRowCount());
            }
        }));
        recordBar.addSeparator();
        recordBar.add(showInfoCB);
        recordBar.add(Box.createHorizontalGlue());

        // Three bars stacked at equal height: find, key and record navigation.
        JPanel bars = new JPanel(new java.awt.GridLayout(3, 1));
        bars.add(findBar);
        bars.add(keyBar);
        bars.add(recordBar);
        isamRecordsViewPane.add(bars, BorderLayout.NORTH);
        JScrollPane recordsScroll = new JScrollPane(isamRecordsViewTable);
        recordsScroll.getViewport().setBackground(java.awt.Color.white);
        isamRecordsViewPane.add(recordsScroll, BorderLayout.CENTER);

        // Only the ISAM items pane becomes a tab here. The other panes are built, but
        // setSelectedPane ignores each of them until it is a tab.
        rightTabbedPanel.add("Session Databases", isamItemsViewPane);
        // Added after the first tab, so adding that tab does not call
        // rightTabbedPanelStateChanged.
        rightTabbedPanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                rightTabbedPanelStateChanged();
            }
        });

        isamTableSelectedRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    getRecordsModel().selectRecord(Integer.parseInt(isamTableSelectedRecord.getText().trim()));
                } catch (NumberFormatException ex) {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        indexCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                indexCBActionPerformed();
            }
        });
        keyValueTB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findRecords();
            }
        });
        showInfoCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stores the choice in Globals, then the records model shows or hides those
                // columns.
                Globals.isamShowDebugColumns = showInfoCB.isSelected();
                getRecordsModel().showHideColumns();
            }
        });

        // Trees at the left and panes at the right, with the divider at 250 pixels; the one-touch
        // arrows collapse either side.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftTabbedPanel, rightTabbedPanel);
        splitPane.setDividerLocation(250);
        splitPane.setOneTouchExpandable(true);
        mainPanel.add(splitPane, BorderLayout.CENTER);

        // Menus
        menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(menuItem("Connect to ISAM Server...", 'C', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isamTree.createNewServer(true);
            }
        }));
        fileMenu.add(menuItem("Connect to SQL Server...", 'S', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Switches to the SQL tab first, which runs leftTabbedPanelStateChanged, before
                // the server is added.
                leftTabbedPanel.setSelectedComponent(sqlTreeScroll);
                connectSqlServer();
            }
        }));
        fileMenu.add(menuItem("Open External Tables", 'E', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isamTree.addExternalTablesNode();
            }
        }));
        fileMenu.addSeparator();
        fileMenu.add(menuItem("Exit", 'x', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getApplication().exit();
            }
        }));
        menuBar.add(fileMenu);

        // Starts empty here; leftTabbedPanelStateChanged removes all its items, and setControls
        // enables or disables it.
        actionsMenu = new JMenu("Actions");
        actionsMenu.setMnemonic('A');
        menuBar.add(actionsMenu);

        JMenu viewMenu = new JMenu("View");
        viewMenu.setMnemonic('V');
        viewMenu.add(menuItem("Refresh", 'R', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Refreshes the tree whose tab is shown, and only when that tree has a current
                // node.
                if (leftTabbedPanel.getSelectedComponent() == sqlTreeScroll) {
                    if (sqlTree.getCurrentNode() != null) {
                        sqlTree.refresh();
                    }
                } else if (isamTree.getCurrentNode() != null) {
                    isamTree.refresh();
                }
            }
        }));
        viewMenu.addSeparator();
        // Each check item starts from its value in Globals and writes the new state back there
        // when clicked.
        advancedModeMI = new JCheckBoxMenuItem("Advanced Mode", Globals.advancedMode);
        advancedModeMI.setMnemonic('A');
        advancedModeMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.advancedMode = advancedModeMI.isSelected();
                // Only the ISAM panes are refreshed, and only when an ISAM node is current.
                if (isamTree.getCurrentNode() != null) {
                    isamTree.refreshRightTables();
                }
            }
        });
        viewMenu.add(advancedModeMI);
        multiSelectMI = new JCheckBoxMenuItem("SQL Multi-Select Mode", Globals.sqlMultiSelectMode);
        multiSelectMI.setMnemonic('M');
        multiSelectMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.sqlMultiSelectMode = multiSelectMI.isSelected();
                sqlTree.setCheckMode(Globals.sqlMultiSelectMode);
            }
        });
        viewMenu.add(multiSelectMI);
        exportModeMI = new JCheckBoxMenuItem("ISAM Export Mode", Globals.isamExportMode);
        exportModeMI.setMnemonic('E');
        exportModeMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.isamExportMode = exportModeMI.isSelected();
                // Switches check mode on the ISAM tree and redraws its panes when a node is
                // current.
                isamTree.setCheckMode(Globals.isamExportMode);
                if (isamTree.getCurrentNode() != null) {
                    isamTree.refreshRightTables();
                }
            }
        });
        viewMenu.add(exportModeMI);
        // The item's state mirrors bit 0x40 of Globals.isamOpenMode.
        dataOnlyMI = new JCheckBoxMenuItem("Open Tables Without Indexes", (Globals.isamOpenMode & 0x40) == 0x40);
        dataOnlyMI.setMnemonic('W');
        dataOnlyMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dataOnlyMI.isSelected()) {
                    // Sets or clears only that bit and leaves the others as they are: a mode of
                    // 0x01 becomes 0x41 when checked and 0x01 again when unchecked.
                    Globals.isamOpenMode |= 0x40;
                } else {
                    Globals.isamOpenMode &= ~0x40;
                }
            }
        });
        viewMenu.add(dataOnlyMI);
        menuBar.add(viewMenu);

        JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.setMnemonic('T');
        toolsMenu.add(menuItem("Options...", 'O', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is told whether the SQL tab is the one shown.
                OptionsDialog dlg = new OptionsDialog(getFrame(), leftTabbedPanel.getSelectedComponent() == sqlTreeScroll);
                dlg.setLocationRelativeTo(getFrame());
                dlg.showDialog(Globals.appProps);
            }
        }));
        toolsMenu.add(menuItem("SQL Server Debug Flags...", 'D', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens only with a connected current SQL connection; otherwise the item does
                // nothing.
                if (Globals.currentSqlConnection != null && Globals.currentSqlConnection.isConnected()) {
                    DebugFlags dlg = new DebugFlags(getFrame(), true);
                    dlg.setLocationRelativeTo(getFrame());
                    dlg.showDialog();
                }
            }
        }));
        JMenu lafMenu = new JMenu("Look & Feel");
        // "System" comes first, followed by each installed look and feel by name.
        lafMenu.add(lafItem("System"));
        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
            lafMenu.add(lafItem(info.getName()));
        }
        toolsMenu.add(lafMenu);
        menuBar.add(toolsMenu);

        // Status bar
        statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        connectSBLabel = new JLabel("Disconnected ");
        userSBLabel = new JLabel("");
        // Left-aligned with 10-pixel gaps: connection state, user, then the message label that
        // other methods write to.
        statusPanel.add(connectSBLabel);
        statusPanel.add(userSBLabel);
        statusPanel.add(statusMessageLabel);

        // Brings the ISAM tree's check mode in line with the initial state of the export mode
        // item.
        isamTree.setCheckMode(Globals.isamExportMode);
    }// </editor-fold>

    private JMenuItem lafItem(final String name) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The name is stored, applied to the frame and then saved with the application
                // properties.
                Globals.appProps.lookAndFeel = name;
                Globals.setLookAndFeel(getFrame());
                Globals.appProps.saveProperties();
            }
        });
        return item;
    }

    /**
     * Records of a newly selected table are read when the records pane is shown
     */
    private void rightTabbedPanelStateChanged() {
        // A newly chosen SQL table resets the columns, filter and order. The button texts go
        // black, both clauses and columnsMode are cleared, and the read that follows clears
        // sqlTreeNodeChanged.
        if (getSelectedPane() == TAB_PAGES.SQL_RECORDS_VIEW && Globals.sqlTreeNodeChanged && isSqlTable(sqlTree.getCurrentNode())) {
            sqlTableColumnsButton.setForeground(Color.black);
            sqlWhereButton.setForeground(Color.black);
            sqlOrderByButton.setForeground(Color.black);
            Globals.currentSqlConnection.whereClause = "";
            Globals.currentSqlConnection.orderByClause = "";
            sqlRecordsViewTable.getModel().columnsMode = null;
            reloadSqlRecords();
        }
        // ISAM records are read only when the node changed and no table is loading.
        if (getSelectedPane() == TAB_PAGES.ISAM_RECORDS_VIEW && Globals.isamTreeNodeChanged && !Globals.isamTableLoading) {
            MyTreeNode node = isamTree.getCurrentNode();
            // With bit 0x40 of the open mode set, nothing is read and isamTreeNodeChanged stays
            // set. A later visit with the bit cleared then reads the records.
            if (node != null && (Globals.isamOpenMode & 0x40) != 0x40) {
                // Cleared before the read, so the next tab switch does not read the same table
                // again.
                Globals.isamTreeNodeChanged = false;
                isamTree.fillRecordsViewTable(node.getName());
            }
        }
    }

    private void indexCBActionPerformed() {
        // Returns while a table is loading, without an ISAM connection, or while the combo is
        // empty.
        if (Globals.isamTableLoading || Globals.currentIsamConnection == null || indexCB.getSelectedItem() == null) {
            return;
        }
        String idxName = (String) indexCB.getSelectedItem();
        // The chosen index name is set on the ISAM connection before findRecords reads with it.
        Globals.currentIsamConnection.setDefaultIndexName(idxName);
        // A key can be typed only for index names not starting with "Internal"; for those the key
        // field is disabled and emptied.
        keyValueTB.setEnabled(!idxName.startsWith("Internal"));
        if (!keyValueTB.isEnabled()) {
            keyValueTB.setText("");
        }
        findRecords();
    }

    private void findRecords() {
        // Reads only once a table is loaded into the records model and its pane is shown.
        if (getRecordsModel().tableName != null && getSelectedPane() == TAB_PAGES.ISAM_RECORDS_VIEW) {
            getRecordsModel().populateRecords();
        }
    }

    private void addRecord() {
        IsamTableModel model = getRecordsModel();
        // Only for a loaded table whose tableType is 1; otherwise the button does nothing.
        if (model.tableName == null || model.tableType != 1) {
            return;
        }
        // The new record is appended, selected as the last row, and the count label updated.
        model.addRecord(true);
        model.selectLastRecord();
        isamTableRecordCount.setText(" of " + model.getRowCount());
    }

    // Variables declaration
    JPanel mainPanel;
    JMenuBar menuBar;
    JPanel statusPanel;
    JTabbedPane leftTabbedPanel;
    JCheckBoxMenuItem advancedModeMI, multiSelectMI, exportModeMI, dataOnlyMI;

    public IsamTree isamTree;
    public JTabbedPane rightTabbedPanel;
    public JPanel isamItemsViewPane, isamTblPropViewPane, isamRecordsViewPane;
    public IsamDynamicTable isamItemsViewTable, isamTblPropViewTable, isamRecordsViewTable;
    public JLabel isamObjectLabel, isamObjectLabel1, isamCurrentTable;
    public JTextField keyValueTB;
    public JComboBox<String> indexCB, findModeCB, maxRowsCombo;
    public JCheckBox showInfoCB, showRowNumCB;
    public JLabel isamTableRecordCount;
    public JTextField isamTableSelectedRecord;
    public JLabel connectSBLabel, userSBLabel, statusMessageLabel;
    public JMenu actionsMenu;
    /**
     * Empty until setExportDir succeeds, then the folder chosen there.
     */
    public String exportDir = "";

    JScrollPane sqlTreeScroll;
    JSplitPane statementSplitPane;
    JButton execStatementBT, sqlOrderByButton;
    JComboBox<String> sqlMaxRowsCombo;
    JCheckBox scriptStopOnErrorsCB;
    /**
     * Path of the last script opened or saved; chooseScript starts in its folder.
     */
    String scriptFileName = "";
    public SqlTree sqlTree;
    public ImportTree importTree;
    public Import importer;
    public JPanel sqlItemsViewPane, sqlRecordsViewPane, sqlStatementsPane, sqlScriptsPane, sqlExePlanPane, sqlImportPane;
    public SqlDynamicTable sqlItemsViewTable, sqlRecordsViewTable, sqlStatementsTable;
    public SqlExePlanTable sqlExePlanTable;
    public QEPPanel planPanel;
    public JTextArea exePlanStatementTA, statementTB, resultTA;
    public JLabel sqlObjectLabel, sqlTableLabel, sqlTableRecordCount;
    public JTextField sqlTableSelectedRecord;
    public JButton sqlTableColumnsButton, sqlWhereButton;
    public JToggleButton multiTSB, sqlTSB;
    public ScriptsPane scriptsPane;
    public JToolBar scriptsToolBar;
    public JButton runBT, sstepBT, pauseBT;
    public JCheckBox scriptEchoCB, scriptAnimateCB, scriptTimeCB;
    public JProgressBar scriptProgressBar;
    public JComboBox<String> scriptMaxRowsCombo;
    public JComboBox<String> importDestServerCB, importDatabasesCB, importTableOwnerCB, sourceServerCB;
    public JLabel importTableOwnerLabel, objNameLabel;
    public JCheckBox importSynCB, createScriptCB, createDbCB, createTableCB, copyRowsCB, createPKCB, createIndexesCB,
            importTablesCB, importViewsCB, importStopOnErrorsCB, importConvertToLowerCB;
    public JButton connectToSourceServerBT, importStartBT, importStopBT;
    public JTextField serverAddressTB;
    public JPanel databasePanel, tablesPanel;
    public JProgressBar importProgressBar;
    // End of variables declaration
}
