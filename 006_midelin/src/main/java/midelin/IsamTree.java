/*
 * Shows ISAM servers, databases, tables and indexes as a Swing tree, and refills the main view's
 * right-hand tabs each time the selection changes. valueChanged is the central path. It records
 * the selected node, points Globals.currentIsamConnection at the server and database above that
 * node, and then picks the tabs for the node's type. It creates child nodes lazily, guarded by
 * each node's updated flag, and fills the item, property and record tables. The same pass rebuilds
 * the right-click popup and the Actions menu from one item list. Connection objects are shared
 * through Globals.isamConnections, and refresh actions reset the updated flags so the next pass
 * reloads.
 */
package midelin;

import MitaRex.Helper.Classes.CtreeServer;

import midelin.sql.SqlConnection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Connection switching, lazy child creation and menu building hang off the tree's selection; the
 * inner listener classes act on currentNode and the global connection.
 */
public class IsamTree extends DynamicTree {

    /**
     * Main view whose labels, tab panel, tables, combo box and Actions menu are written on every
     * selection.
     */
    MideLinView appFrame;
    /**
     * Node handled by the last valueChanged pass; comparing it with the new selection sets
     * Globals.isamTreeNodeChanged, and every menu action works on this node.
     */
    private MyTreeNode currentNode;

    /*
     constructs a IsamTree Object 
     */
    public IsamTree(MideLinView mainFrame) {
        super(mainFrame);
        appFrame = mainFrame;

        // popupListener is a field initializer, so it is already set when this line runs;
        // setupActions adds the same instance to the Actions menu.
        addMouseListener(popupListener);
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt) {
        // Delegates to the no-argument form so refresh paths can rerun the same logic without a
        // selection event.
        valueChanged();
    }

    @Override
    public void clear()
    {
        super.clear();
        // Emptying the server name list along with the tree lets addBroadCastingServer add those
        // servers again.
        servers.clear();
    }

    public void valueChanged() {
        // Labels and the row-number checkbox are reset first, so they stay blank and disabled when
        // the selection is empty or the root.
        appFrame.isamObjectLabel.setText("Current Object = ");
        appFrame.isamObjectLabel.setEnabled(false);
        appFrame.isamObjectLabel1.setText("Current Object = ");
        appFrame.isamObjectLabel1.setEnabled(false);
        appFrame.showRowNumCB.setEnabled(false);
        MyTreeNode treeNode = (MyTreeNode) getLastSelectedPathComponent();
        // No selection or the node named "Root Node" leaves the tabs and tables as they were.
        if (treeNode == null || treeNode.name.equals("Root Node"))
        {
            return;
        }
        TAB_PAGES mode = appFrame.getSelectedPane();

        appFrame.rightTabbedPanel.removeAll();
        if (treeNode == null) {
            appFrame.rightTabbedPanel.add("Database Tables", appFrame.isamItemsViewPane);
            clearRecordsViewTable();
            clearItemsViewTable();
            clearTblPropViewTable();
            return;
        }
        // The flag is set only when a different node is chosen, so reselecting the same table does
        // not reload its fields, properties and records unless refresh sets the flag.
        if (this.currentNode != treeNode)
            Globals.isamTreeNodeChanged = true;

        currentNode = treeNode;

        // Must run before any read below, because every read goes through
        // Globals.currentIsamConnection, which this call may swap for the connection of the node's
        // server and database.
        refreshCurrentConnection();

        // Server, external root and other container nodes get a single items tab, with their own
        // caption; the three table kinds get the fields, properties and records tabs.
        if (treeNode.getType() == TREE_OBJECT.SERVER) {
            clearRecordsViewTable();
            clearTblPropViewTable();
            appFrame.rightTabbedPanel.add("Session Databases", appFrame.isamItemsViewPane);
        } else if(treeNode.getType() == TREE_OBJECT.EXTERNAL_ROOT) {
            clearRecordsViewTable();
            clearTblPropViewTable();
            appFrame.rightTabbedPanel.add("External Tables", appFrame.isamItemsViewPane);            
        } else if(treeNode.getType() != TREE_OBJECT.TABLE && treeNode.getType() != TREE_OBJECT.SYSTABLE && treeNode.getType() != TREE_OBJECT.EXTERNAL_TABLE) {
            clearRecordsViewTable();
            clearTblPropViewTable();            
            appFrame.rightTabbedPanel.add("Database Tables", appFrame.isamItemsViewPane);
        } else {
            appFrame.rightTabbedPanel.add("Table Fields", appFrame.isamItemsViewPane);
            appFrame.rightTabbedPanel.add("Table Properties", appFrame.isamTblPropViewPane);
            appFrame.rightTabbedPanel.add("Table Records", appFrame.isamRecordsViewPane);
        }
        String name = treeNode.getName();
        setupActions(treeNode.getType());
        // Defaults for the fall-through cases below: tbls true with SYSTABLE children for system
        // tables, SYSINDEXES as a table's index container and SYSINDEX as index children; the
        // user-level cases overwrite them before falling through.
        boolean tbls = true;
        TREE_OBJECT subtype = TREE_OBJECT.SYSTABLE;
        TREE_OBJECT indexes = TREE_OBJECT.SYSINDEXES;
        TREE_OBJECT index = TREE_OBJECT.SYSINDEX;
        switch (treeNode.getType()) {
            case SERVER:
                clearItemsViewTable();
                // Databases are read on every visit because the items table is refilled each time;
                // child nodes are rebuilt only while the node's updated flag is false.
                ArrayList<Object[]> res = Globals.currentIsamConnection.readDatabases();
                // The updated flag caches child creation; refresh clears it through the whole
                // subtree so the next pass rebuilds the children.
                if (!treeNode.isUpdated()) {
                    clearNode(treeNode);
                    for (Object[] row : res) {
                        addObject(treeNode, new MyTreeNode(row[0].toString(), TREE_OBJECT.DATABASE, this));
                    }
                    expandNode(treeNode);
                    treeNode.setUpdated(true);
                }
                appFrame.isamItemsViewTable.getModel().populateDbTables(res, true);
                break;
            case EXTERNAL_ROOT:
                clearItemsViewTable();
                appFrame.isamItemsViewTable.getModel().populateExtTables(treeNode);                
                break;
            case DATABASE:
                clearItemsViewTable();
                if (!treeNode.isUpdated()) {
                    clearNode(treeNode);

                    // A database always gets the same two container children, user tables and
                    // system tables.
                    addObject(treeNode, new MyTreeNode("Tables", TREE_OBJECT.TABLES, this));
                    addObject(treeNode, new MyTreeNode("System Tables", TREE_OBJECT.SYSTABLES, this));
                    expandNode(treeNode);
                    treeNode.setUpdated(true);
                }

                // false is the same argument the TABLES case passes, so the database view lists
                // the user tables.
                ArrayList<Object[]> tables = Globals.currentIsamConnection.readTables(false);
                appFrame.isamItemsViewTable.getModel().populateDbTables(tables, false);
                break;
            case TABLES:
                // No break: TABLES runs the SYSTABLES code with tbls false and TABLE children,
                // while SYSTABLES alone keeps true and SYSTABLE.
                tbls = false;
                subtype = TREE_OBJECT.TABLE;
            case SYSTABLES:
                tables = Globals.currentIsamConnection.readTables(tbls);
                // repopulate children if node not yet updated
                if (!treeNode.isUpdated()) {
                    clearNode(treeNode);
                    for (Object[] row : tables) {
                        addObject(treeNode, new MyTreeNode(row[0].toString(), subtype, true, this));
                    }
                    expandNode(treeNode);
                    treeNode.setUpdated(true);
                }
                appFrame.isamItemsViewTable.getModel().populateDbTables(tables, false);
                break;
            // INDEXES switches the child type to INDEX and falls through; SYSINDEXES and
            // TBLINDEXES keep SYSINDEX children.
            case INDEXES:
                index = TREE_OBJECT.INDEX;
            case SYSINDEXES:
            case TBLINDEXES:
                // An index container's parent is taken to be its table node, whose name drives the
                // index query.
                MyTreeNode table1 = (MyTreeNode) treeNode.getParent();
                String tableName = table1.name;
                appFrame.isamObjectLabel.setText("Current Object = Table : " + tableName);
                appFrame.isamObjectLabel.setEnabled(true);
                appFrame.isamObjectLabel1.setText("Current Object = Table : " + tableName);
                appFrame.isamObjectLabel1.setEnabled(true);
                // Replaces the tabs added above so only the index list is shown.
                appFrame.rightTabbedPanel.removeAll();
                appFrame.rightTabbedPanel.add("Table Indexes", appFrame.isamItemsViewPane);
                ArrayList<Index> indexes2 = Globals.currentIsamConnection.readTableIndexes(tableName);
                // repopulate children if node not yet updated
                if (!treeNode.isUpdated()) {
                    clearNode(treeNode);
                    for (Index idx : indexes2) {
                        addObject(treeNode, new MyTreeNode(idx.name, index, this));
                    }
                    expandNode(treeNode);
                    treeNode.setUpdated(true);
                }
                appFrame.isamItemsViewTable.getModel().populateTableIndexes(indexes2);
                break;
            case TABLE:
            case EXTERNAL_TABLE:
                // User and external tables get an INDEXES container, then share the SYSTABLE code;
                // a system table keeps SYSINDEXES.
                indexes = TREE_OBJECT.INDEXES;
            case SYSTABLE:
                appFrame.isamObjectLabel.setText("Current Object = Table : " + name);
                appFrame.isamObjectLabel.setEnabled(true);
                appFrame.isamObjectLabel1.setText("Current Object = Table : " + name);
                appFrame.isamCurrentTable.setText("Current Table : " + name);
                appFrame.isamObjectLabel1.setEnabled(true);
                // The default index is cleared before the loop below may pick a new one, so a
                // table without indexes keeps none.
                Globals.currentIsamConnection.setDefaultIndexName("");
                appFrame.keyValueTB.setEnabled(false);
                appFrame.keyValueTB.setText("");
                // Raised for the duration of the table load and lowered at the end of this case.
                Globals.isamTableLoading = true;

                // The Indexes container is added once, when the table has no children; its entries
                // are loaded only when that container is selected.
                if(treeNode.getChildCount() == 0)
                    addObject(treeNode, new MyTreeNode("Indexes", indexes, this));
                if(Globals.isamTreeNodeChanged) {
                    appFrame.indexCB.removeAllItems();
                    // When bit 0x40 of Globals.isamOpenMode is set, the index combo stays empty
                    // and records are never loaded.
                    if((Globals.isamOpenMode & 0x40) != 0x40) {
                        ArrayList<Index> indexes1 = Globals.currentIsamConnection.readTableIndexes(name);
                        if (indexes1 != null && !indexes1.isEmpty()) {
                            String idxName = "";
                            // Every iteration overwrites the default and the selection, so the
                            // last index wins; for indexes A then B, B is selected and becomes the
                            // default.
                            for (Index idx : indexes1) {
                                appFrame.indexCB.addItem(idx.name);
                                Globals.currentIsamConnection.setDefaultIndexName(idx.name);
                                appFrame.indexCB.setSelectedItem(idx.name);
                                appFrame.keyValueTB.setEnabled(true);
                                idxName = idx.name;
                            }
                            // Only the last index's name is tested; a name starting with
                            // "Internal" disables and empties the key value box.
                            if (idxName.startsWith("Internal")) {
                                appFrame.keyValueTB.setEnabled(false);
                                appFrame.keyValueTB.setText("");
                            }
                        }
                    }
                    // Fields and properties are filled whenever the flag is set, whichever tab is
                    // showing.
                    fillItemViewTable(name);
                    fillTblPropViewTable(name);
                    // Records load only while the records tab is showing; the flag is cleared only
                    // here, so a later pass on the same table still loads them.
                    if (appFrame.getSelectedPane() == TAB_PAGES.ISAM_RECORDS_VIEW && (Globals.isamOpenMode & 0x40) != 0x40 ) {
                        fillRecordsViewTable(name);
                        Globals.isamTreeNodeChanged = false;
                    }
                }
                Globals.isamTableLoading = false;
                break;
            case INDEX:
            case TBLINDEXCON:
            case SYSINDEX:                
                // An index node sits two levels under its table (table, Indexes container, index),
                // so the grandparent supplies the table name.
                MyTreeNode table2 = (MyTreeNode) treeNode.getParent().getParent();
                String tableName2 = table2.name;
                appFrame.isamObjectLabel.setText("Current Object = Index : " + name);
                appFrame.isamObjectLabel.setEnabled(true);
                appFrame.isamObjectLabel1.setText("Current Object = Index : " + name);
                appFrame.isamObjectLabel1.setEnabled(true);
                appFrame.rightTabbedPanel.removeAll();
                appFrame.rightTabbedPanel.add("Index Segments", appFrame.isamItemsViewPane);
                ArrayList<Segment> segments = Globals.currentIsamConnection.readIndexSegments(tableName2, name);
                appFrame.isamItemsViewTable.getModel().populateIndexSegments(segments);
                break;
        }
        // Restores the tab chosen before the panel was rebuilt.
        appFrame.setSelectedPane(mode);
    }

    /**
     * Wraps a string in an object whose toString returns that string.
     */
    private Object makeObj(final String item) {
        return new Object() {
            public String toString() {
                return item;
            }
        };
    }

    private void fillItemViewTable(String tableName) {
        ArrayList<Field> fields = Globals.currentIsamConnection.readTableFields(tableName);
        appFrame.isamItemsViewTable.getModel().populateTableFields(fields);
    }

    private void fillTblPropViewTable(String tableName) {
        ArrayList<Object[]> rows = Globals.currentIsamConnection.readTableProperties(tableName);
        appFrame.isamTblPropViewTable.getModel().populateTableProperties(rows);
    }

    public void fillRecordsViewTable(String tableName) {
        // Both named tables trigger the warning every time their records are shown, including
        // through AdvancedAction.
        if (tableName.equals("SessionFile") || tableName.equals("DatabaseFile"))
            Globals.showWarningMessage("Updates to system tables may render the system unusable", "Warning");
        IsamTableModel model = appFrame.isamRecordsViewTable.getModel();
        model.clearTable();
        // The column mode is cleared along with the rows before populateRecords reads the new
        // table.
        model.columnsMode = null;
        model.populateRecords(tableName);
    }

    private void clearItemsViewTable() {
        IsamTableModel model = appFrame.isamItemsViewTable.getModel();

        model.clearTable();
    }

    private void clearTblPropViewTable() {
        IsamTableModel model = appFrame.isamTblPropViewTable.getModel();

        model.clearTable();
    }

    private void clearRecordsViewTable() {
        IsamTableModel model = appFrame.isamRecordsViewTable.getModel();

        model.clearTable();
        // Unlike the other clear helpers, this one also resets the record navigator.
        model.clearTableNavigator();
    }

    /**
     * Walks from currentNode up to the root, collecting the server id, the database name (kept in
     * the variable named table) and the user name from ancestors of the matching types.
     */
    private void refreshCurrentConnection() {
        String serverId = "";
        String table = "";
        String username = "";
        MyTreeNode nd = currentNode;
        // The walk ends at the root's null parent or at any node whose type is null.
        while (nd != null && nd.getType() != null) {
            switch (nd.getType()) {
                case SERVER:
                    serverId = nd.getName();
                    break;
                case DATABASE:
                    table = nd.getName();
                    break;
                case EXTERNAL_TABLE:
                    if(Globals.currentIsamConnection != null) {
                        Globals.currentIsamConnection.isExternalTable = true;
                        Globals.currentIsamConnection.setHostNameOrAddress(nd.path);
                    }
                    break;
                case USER:
                    username = nd.getName();
                    break;
            }
            nd = (MyTreeNode) nd.getParent();
        }
        // For an external table, the path is passed as the server id and the table name as the
        // database name.
        if(currentNode.getType() == TREE_OBJECT.EXTERNAL_TABLE) {
            changeConnection(currentNode.path, currentNode.name, true);
        }
        // Without a DATABASE ancestor (a server node or external nodes), the database connection
        // and selected user are left unchanged.
        if (table.isEmpty()) {
            return;
        }
        // Switches only when the server id or database name differs from the current connection.
        if (!serverId.equals(Globals.currentIsamConnection.getServerId()) || !table.equals(Globals.currentIsamConnection.getDatabaseName()))
            changeConnection(serverId, table, false);
        Globals.currentIsamConnection.setSelectedUser(username);
    }

    /**
     * Linear search of Globals.isamConnections; the first match wins and null means none. For an
     * external request, the first connection flagged external is reused and retargeted to the new
     * path and name. Other requests need exact server id and database name.
     */
    private IsamConnection checkConnections(String serverId, String databaseName, boolean isExternal) {
        IsamConnection sqlConnect = null;


        for(IsamConnection conn : Globals.isamConnections) {
            if(isExternal && conn.isExternalTable) {
                conn.setHostNameOrAddress(serverId);
                conn.setDatabaseName(databaseName);
                sqlConnect = conn;
                break;
            }
            if (serverId.equals(conn.getServerId()) && databaseName.equals(conn.getDatabaseName())) {
                sqlConnect = conn;
                break;
            }
        }
        return sqlConnect;
    }

    /**
     * Names of servers already in the tree, used to skip duplicate server nodes.
     */
    private ArrayList<String> servers = new ArrayList<String>();

    private void changeConnection(String serverId, String databaseName, boolean isExternal) {

        // Kept so the previous connection can be restored if a newly opened one is not connected.
        IsamConnection currentIsamConnection = Globals.currentIsamConnection;
        IsamConnection newIsamConnection = null;

        newIsamConnection = checkConnections(serverId, databaseName, isExternal);
        // With multiple connections, the found object becomes current. In single-context mode, a
        // fresh connection is built from the found one's host, port, user and password, with the
        // port setting of the current connection.
        if (newIsamConnection != null) {
            // use existing isamConnection
            if (Globals.isamMultipleConnections)
                Globals.currentIsamConnection = newIsamConnection;
            else {
                // single context mode
                Globals.currentIsamConnection = new IsamConnection(isExternal, newIsamConnection.getHostNameOrAddress(), newIsamConnection.getServerPort(), serverId, Globals.currentIsamConnection.isUseServerPort(), newIsamConnection.getLoggedUser(), newIsamConnection.getPassword(), false);
            }

        } else {
            // No connectionEstablished yet
            if(isExternal) {
                // A new external connection uses the path as host, port 0, the table name as
                // database and an empty user and password, and is stored for reuse by
                // checkConnections.
                Globals.currentIsamConnection = new IsamConnection(isExternal, serverId, 0, databaseName, false, "", "", false);
                Globals.isamConnections.add(Globals.currentIsamConnection);
            } else {
                // For a new server id, splitServerId supplies the parts. In server-port mode the
                // second part is cast to Integer and used as the port. Otherwise it is cast to
                // String and used as the server name, keeping the current port.
                if (!serverId.equals(Globals.currentIsamConnection.getServerId()))
                {
                    Object descr[] = Globals.currentIsamConnection.splitServerId(serverId);

                    if(Globals.currentIsamConnection.isUseServerPort())
                        Globals.currentIsamConnection = new IsamConnection(isExternal, (String)descr[0], (Integer)descr[1], serverId, Globals.currentIsamConnection.isUseServerPort(), Globals.currentIsamConnection.getLoggedUser(), Globals.currentIsamConnection.getPassword(), false);
                    else
                        Globals.currentIsamConnection = new IsamConnection(isExternal, (String)descr[0], Globals.currentIsamConnection.getServerPort(), (String)descr[1], Globals.currentIsamConnection.isUseServerPort(), Globals.currentIsamConnection.getLoggedUser(), Globals.currentIsamConnection.getPassword(), false);
                }
                // An open database is disconnected before the new one is connected; the name is
                // recorded only when connectDatabase returns true.
                if(Globals.currentIsamConnection.getDatabaseName().isEmpty()) {
                    if(Globals.currentIsamConnection.connectDatabase(databaseName))
                        Globals.currentIsamConnection.setDatabaseName(databaseName);
                } else {
                    Globals.currentIsamConnection.disconnectDatabase();
                    if(Globals.currentIsamConnection.connectDatabase(databaseName))
                        Globals.currentIsamConnection.setDatabaseName(databaseName);
                }
            }

            // A failed connection is dropped and the previous one restored, so
            // Globals.currentIsamConnection is never left disconnected by this branch.
            if (!Globals.currentIsamConnection.isConnected()) {
                Globals.currentIsamConnection = currentIsamConnection;
            }
        }

        // Runs on every path, including a plain reuse of an existing connection.
        updateStatusBar();
    }

    public void updateStatusBar() {
        // A null connection leaves both status labels untouched.
        if(Globals.currentIsamConnection != null) {
            if(Globals.currentIsamConnection.isConnected()) {
                Globals.currentIsamConnection.getDatabaseName();
                appFrame.connectSBLabel.setText("Connected to : " + Globals.currentIsamConnection.getServerId());
                appFrame.userSBLabel.setText("Connected as : " + Globals.currentIsamConnection.getLoggedUser());
            } else {
                appFrame.connectSBLabel.setText("Disconnected ");
                appFrame.userSBLabel.setText("");
            }
        }
    }

    /**
     * Synchronized because server names may be added from outside the selection flow; a name
     * already in servers is ignored, and a new one gets a SERVER node under the root.
     */
    public synchronized void addBroadCastingServer(String serverPortName) {
        for (String server : servers) {
            if (server.equals(serverPortName)) {
                // already in the list
                return;
            }
        }
        MyTreeNode root = (MyTreeNode) ((MyTreeNode) getModel().getRoot());

        addObject(root, new MyTreeNode(serverPortName, TREE_OBJECT.SERVER, this));
        servers.add(serverPortName);
    }

    /**
     * The boolean handed to the constructor is the inverse of useServerPort. The connection is
     * added to the shared list even when it failed to connect, while the tree and status bar
     * change only on success.
     */
    public void createNewServer(CtreeServer server, boolean useServerPort, boolean saveConnection) {
        if (useServerPort)
        {
            Globals.currentIsamConnection = new IsamConnection(false, server, false, saveConnection);
        }
        else {
            Globals.currentIsamConnection = new IsamConnection(false, server, true, saveConnection);
        }

        if (Globals.currentIsamConnection.isConnected()) {
            addFirstServerToTree();
            updateStatusBar();
        }
        Globals.isamConnections.add(Globals.currentIsamConnection);
    }

    public void createNewServer(boolean newConnection) {
        if (newConnection) {
            // Auto-connect with a stored non-empty password builds the connection with the last
            // argument false; otherwise it is true, and an unremembered password is blanked first.
            if (Globals.appProps.isamAutoConnect && !Globals.appProps.isamUserPassword.isEmpty()) {
                Globals.currentIsamConnection = new IsamConnection(false, Globals.appProps.isamHostNameOrAddress, Globals.appProps.isamServerPort, Globals.appProps.isamServerName, Globals.appProps.isamUseServerPort, Globals.appProps.isamUserName, Globals.appProps.isamUserPassword, false);
            } else {
                if (!Globals.appProps.isamRememberPassword) {
                    Globals.appProps.isamUserPassword = "";
                }
                Globals.currentIsamConnection = new IsamConnection(false, Globals.appProps.isamHostNameOrAddress, Globals.appProps.isamServerPort, Globals.appProps.isamServerName, Globals.appProps.isamUseServerPort, Globals.appProps.isamUserName, Globals.appProps.isamUserPassword, true);
            }

            if (Globals.currentIsamConnection.isConnected()) {
                Globals.appProps.saveProperties();
            }

        } else {
            // For a non-new connection the properties are saved straight after construction,
            // whether or not it connected.
            Globals.currentIsamConnection = new IsamConnection(false, Globals.appProps.isamHostNameOrAddress, Globals.appProps.isamServerPort, Globals.appProps.isamServerName, Globals.appProps.isamUseServerPort, Globals.appProps.isamUserName, Globals.appProps.isamUserPassword, true);
            Globals.appProps.saveProperties();
        }

        if (Globals.currentIsamConnection.isConnected()) {
            addFirstServerToTree();
            updateStatusBar();

            // On success the connection's actual host, port, mode, user and password are copied
            // back into the properties and saved.
            Globals.appProps.isamHostNameOrAddress = Globals.currentIsamConnection.getHostNameOrAddress();
            Globals.appProps.isamServerPort = Globals.currentIsamConnection.getServerPort();
            Globals.appProps.isamUseServerPort = Globals.currentIsamConnection.isUseServerPort();
            Globals.appProps.isamUserName = Globals.currentIsamConnection.getLoggedUser();
            Globals.appProps.isamUserPassword = Globals.currentIsamConnection.getPassword();
            Globals.appProps.saveProperties();
        }

        // The connection joins the shared list whether or not it connected.
        Globals.isamConnections.add(Globals.currentIsamConnection);
    }

    public MyTreeNode getCurrentNode() {
        return currentNode;
    }

    void refresh() {
        // Clearing the updated flags under the current node and forcing the change flag makes
        // valueChanged rebuild the children and reload the table data.
        resetIsNodeUpdated(currentNode);
        Globals.isamTreeNodeChanged = true;
        valueChanged();
    }

    public void refreshRightTables() {
        // Reruns valueChanged without resetting flags, so table data reloads only if
        // Globals.isamTreeNodeChanged is still true.
        valueChanged();
    }

    /**
     * Depth-first over the subtree; a null node ends the recursion.
     */
    private void resetIsNodeUpdated(MyTreeNode node) {
        if (node != null) {
            node.setUpdated(false);
            for (int i = 0; i < node.getChildCount(); i++) {
                resetIsNodeUpdated((MyTreeNode) node.getChildAt(i));
            }
        }
    }

    /**
     * Appends a DATABASE node for each row returned, without clearing existing children first.
     */
    void addDatabases(MyTreeNode treeNode) {
        ArrayList<Object[]> res = Globals.currentIsamConnection.readDatabases();
        for (Object[] row : res) {
            addObject(treeNode, new MyTreeNode(row[0].toString(), TREE_OBJECT.DATABASE, this));
        }
        expandNode();
        expandNode(treeNode);
    }

    void addFirstServerToTree() {
        final Object sp = null;
        // The server node is attached to the connection, so the connection can find its tree node.
        MyTreeNode root = new MyTreeNode(Globals.currentIsamConnection.getServerId(), TREE_OBJECT.SERVER, this);
        Globals.currentIsamConnection.setTreeNode(root);


        MyTreeNode startNode = addObject(null, root);

        MyTreeNode dbNode = null;
        ArrayList<Object[]> res = Globals.currentIsamConnection.readDatabases();
        for (Object[] row : res) {
            MyTreeNode treeNode1 = new MyTreeNode(row[0].toString(), TREE_OBJECT.DATABASE, this);
            addObject(startNode, treeNode1);
            // Remembers the database node whose name matches the connection's open database.
            if (row[0].toString().equals(Globals.currentIsamConnection.getDatabaseName())) {
                dbNode = treeNode1;
            }
        }
        expandNode();
        expandNode(startNode);

        // Selecting the new server node makes it the current selection right after it is added.
        setSelectionPath(new TreePath(startNode.getPath()));

        // Recorded so addBroadCastingServer will not add this server a second time.
        servers.add(Globals.currentIsamConnection.getServerId());
    }
    /**
     * Checked nodes in visit order, rebuilt by each export run.
     */
    private ArrayList<MyTreeNode> selectedExportFiles = new ArrayList<MyTreeNode>();

    private void DumpStructure() {
        selectedExportFiles.clear();
        MyTreeNode root = (MyTreeNode) ((MyTreeNode) getModel().getRoot());

        visitAllNodes(root);

    }

    /**
     * Pre-order walk: every checked node is exported as soon as it is met, and its children are
     * walked whether or not it was checked.
     */
    private void visitAllNodes(MyTreeNode node) {
        int i = 0;
        // Enumerate through all children of this node
        int selectedCnt = 0;
        if (node.getChildCount() >= 0) {
            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                MyTreeNode n = (MyTreeNode) children.nextElement();
                if (n.isChecked) {
                    selectedCnt++;
                    selectedExportFiles.add(n);
                    exportNode(n);
                }
                visitAllNodes(n);
            }
        }
    }

    private void exportNode(MyTreeNode node) {
        Writer output = null;
        // One output file per checked node, named after the node, in the chosen export directory.
        File file = new File(appFrame.exportDir + File.separator + node.name);
        try {
            output = new BufferedWriter(new FileWriter(file));

            for (Index indx : Globals.currentIsamConnection.getTableIndexes()) {
                String text = "ISEG " + node.name.toUpperCase() + "_ISEGS[] = { /* ISEGS */";
                output.write(text);
                // Overwrites the index's segment list with the segments read for this node's
                // table.
                indx.segments = Globals.currentIsamConnection.getIndexSegments(node.name, indx.name);

                for (Segment seg : indx.segments) {
                    text = ", " + seg.mode;
                    output.write(text);
                }
                text = "},";
                output.write(text);
            }
            output.close();

        } catch (IOException ex) {
            // Any write or open failure only shows a message naming the file.
            Globals.showMessage("Cannot create " + file.getName() + " file", "Table Export error");
        }
    }

    /**
     * The popup and the Actions menu are rebuilt together from the same items on every selection
     * and every right click, so both always match the current node's type.
     */
    private void setupActions(TREE_OBJECT type) {
        int cnt = 0;
        popup = new JPopupMenu();

        // copy right-click popup menu actions to Actions menu
        appFrame.actionsMenu.removeAll();

        // After the first add the menu holds two listeners, so this check keeps the listener from
        // being added again on each rebuild.
        if(appFrame.actionsMenu.getMouseListeners().length == 1)
            appFrame.actionsMenu.addMouseListener(popupListener);

        // In export mode only a database or table that has children gets an item, the export item.
        if(Globals.isamExportMode) {
            switch (type) {
                case DATABASE:
                case TABLE:
                    if(currentNode.getChildCount() > 0) {
                        addMenuItem("Export ISAM Level Header File", null, 'E', new IsamActions(ISAM_MODE.TABLE_EXPORT, ""), false, false);
                        cnt++;
                    }
                    break;
            }
        } else {
            switch (type) {
                case SERVER:
                    // Tests Globals.currentIsamConnection, which selecting a server node does not
                    // switch, so the choice follows the current connection.
                    if( (Globals.currentIsamConnection.isConnected())) {
                        addMenuItem("Disconnect From This Server", "Disconnect.png", 'D', new DisconnectFromAction(), false, false);
                        addMenuItem("Add Existing Database", null, 'A', new IsamActions(ISAM_MODE.DB_ADD, ""), false, false);
                        addMenuItem("Create New Database", null, 'C', new IsamActions(ISAM_MODE.DB_CREATE, ""), false, false);
                        if(Globals.advancedMode)
                            addMenuItem("Show Session File", null, 'S', new AdvancedAction(1), false, false);
                        // cnt only decides whether a separator goes before Refresh.
                        cnt++;
                    } else {
                        addMenuItem("Connect To This Server", "Connect.png", 'C', new ConnectToNewAction(), false, false);
                        cnt++;
                    }
                    break;
                case EXTERNAL_ROOT:
                    addMenuItem("Open External Table", null, 'O', new IsamActions(ISAM_MODE.OPEN_EXTERNAL, currentNode.getName()), false, false);
                    cnt++;
                    break;
                case DATABASE:
                    addMenuItem("Add Existing Table", null, 'A', new IsamActions(ISAM_MODE.TABLE_ADD, ""), false, false);
                    addMenuItem("Create New Table", null, 'C', new IsamActions(ISAM_MODE.TABLE_CREATE, ""), false, false);
                    addMenuItem("Delete Database", null, 'D', new IsamActions(ISAM_MODE.DB_DELETE, currentNode.getName()), false, false);
                    addMenuItem("Drop Database", null, 'P', new IsamActions(ISAM_MODE.DB_DROP, currentNode.getName()), false, false);
                    if(Globals.advancedMode)
                        addMenuItem("Show Database File", null, 'S', new AdvancedAction(2), false, false);
                    cnt++;
                    break;
                case TABLE:
                    addMenuItem("Delete Table", null, 'D', new IsamActions(ISAM_MODE.TABLE_DELETE, currentNode.getName()), false, false);
                    addMenuItem("Drop Table", null, 'P', new IsamActions(ISAM_MODE.TABLE_DROP, currentNode.getName()), false, false);
                    addMenuItem("Modify Table", null, 'M', new IsamActions(ISAM_MODE.TABLE_MODIFY, currentNode.getName()), false, false);
                    addMenuItem("Rebuild / Compact Table", null, 'R', new IsamActions(ISAM_MODE.TABLE_REBUILD, currentNode.getName()), false, false);
                    cnt++;
                    break;
            }
        }
        if (cnt != 0) {
            appFrame.actionsMenu.add(new JPopupMenu.Separator());
            popup.add(new JPopupMenu.Separator());
        }
        // Refresh is always the last item, whatever the node type.
        addMenuItem("Refresh", "Refresh.png", 'R', new RefreshAction(), false, false);
    }

    /**
     * Two separate items are needed because a Swing component can have only one parent; both share
     * the same listener, so either one runs the same action.
     */
    private void addMenuItem(String text, String icon, Character mnemonic, ActionListener action, boolean checkbox, boolean radiobutton) {
        JMenuItem menuItem = null;
        JMenuItem popupItem = null;

        menuItem = new JMenuItem(text);
        popupItem = new JMenuItem(text);

        if (icon != null) {
            menuItem.setIcon(Globals.getIcon(icon));
            popupItem.setIcon(Globals.getIcon(icon));
        }
        if (mnemonic != null) {
            menuItem.setMnemonic(mnemonic);
            popupItem.setMnemonic(mnemonic);
        }
        menuItem.addActionListener(action);
        popupItem.addActionListener(action);
        popup.add(popupItem);
        appFrame.actionsMenu.add(menuItem);
    }

    void setForegroundColor(Color color) {
        foregroundColor = color;
        // Hiding and showing the tree makes it draw again with the new color.
        setVisible(false);
        setVisible(true);
    }

    // adds "External Tables" node as a child to root
    void addExternalTablesNode() {
        // Created once; later calls leave the existing container in place.
        if(externalTablesNode == null) {
            MyTreeNode root = (MyTreeNode) ((MyTreeNode) getModel().getRoot());
            externalTablesNode = new MyTreeNode("External Tables", TREE_OBJECT.EXTERNAL_ROOT, this);
            addObject(root, externalTablesNode);
        }
    }

    // adds a user-opened table under the "External Tables" node
    void addExternalTable(String tableName, String tablePath) {
        // Does nothing until addExternalTablesNode has created the container; the OPEN_EXTERNAL
        // action calls that first.
        if (externalTablesNode != null) {
            MyTreeNode newNode = new MyTreeNode(tableName, TREE_OBJECT.EXTERNAL_TABLE, this);
            newNode.setTablePath(tablePath);
            addObject(externalTablesNode, newNode);
            expandNode(externalTablesNode);
        }
    }

    /**
     * Both press and release are handled because whether a popup trigger comes on press or release
     * depends on the platform.
     */
    class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            Component comp = e.getComponent();
            // Exact class comparison, so the menu is only shown from an IsamTree itself, not from
            // other components using this listener.
            if (comp.getClass() == IsamTree.class) {
                IsamTree tree = (IsamTree) (comp);
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    // A right click first selects and reveals the row under the pointer, then
                    // rebuilds the menus for the current node's type.
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        tree.setSelectionPath(path);
                        tree.scrollPathToVisible(path);
                        setupActions(tree.getCurrentNode().getType());
                    }
                    // The menu opens only on the platform's popup trigger and only over a tree
                    // row.
                    if (e.isPopupTrigger()) {
                        popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        }
    }
    /**
     * Replaced by setupActions on every rebuild; starts null until the first selection or right
     * click.
     */
    private JPopupMenu popup = null;
    private MouseListener popupListener = new PopupListener();
    /**
     * Container for externally opened tables, created on first use by addExternalTablesNode.
     */
    public MyTreeNode externalTablesNode;

    class RefreshAction implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            refresh();
        }
    }

    class ConnectToNewAction implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            // Previous connection kept so it can be restored if the new one fails.
            IsamConnection currentIsamConnection = Globals.currentIsamConnection;

            Object descr[] = SqlConnection.splitServerId(currentNode.getName());
            // A String second part is used as a server name with the fixed port 5595. Otherwise
            // the Integer part is the port, with a fixed server name and server-port mode on. User
            // and password come from the current connection.
            if(descr[1] instanceof String) 
                Globals.currentIsamConnection = new IsamConnection(false, (String)descr[0], 5595, descr[1].toString(), false, Globals.currentIsamConnection.getLoggedUser(), Globals.currentIsamConnection.getPassword(), true);
            else
                Globals.currentIsamConnection = new IsamConnection(false, (String)descr[0], (Integer)descr[1], "FAIRCOMS", true, Globals.currentIsamConnection.getLoggedUser(), Globals.currentIsamConnection.getPassword(), true);
            // Added to the shared list before the connection check, so a failed attempt also stays
            // in the list.
            Globals.isamConnections.add(Globals.currentIsamConnection);
            if(!Globals.currentIsamConnection.isConnected())
                Globals.currentIsamConnection = currentIsamConnection;
            else {
                // On success the server's databases are added under the clicked node.
                addDatabases(currentNode);
            }
            updateStatusBar();
        }
    }

    class DisconnectFromAction implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            
            Globals.currentIsamConnection.disconnect();
            // Removes the identical instance; the break right after the removal stops the loop
            // before the modified list is iterated again.
            for(IsamConnection conn: Globals.isamConnections) {
                if(conn == Globals.currentIsamConnection) {
                    Globals.isamConnections.remove(conn);
                    break;
                }
            }
            // Clears the server node's children through the tree that owns it.
            currentNode.tree.clearNode(currentNode);
            updateStatusBar();
        }
    }

    class IsamActions implements ActionListener {
        /**
         * Mode and target name are fixed when the menu item is built, so each action works on the
         * node selected at that time.
         */
        ISAM_MODE mode;
        String name;

        public IsamActions(ISAM_MODE md, String name) {
            mode = md;
            this.name = name;
        }

        public void actionPerformed(ActionEvent ev) {
            JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
            boolean prevShowDebug = false;
            // Debug columns are turned off while the schema editor is open, and the previous
            // setting is restored afterwards.
            if (mode == ISAM_MODE.TABLE_CREATE || mode == ISAM_MODE.TABLE_MODIFY) {
                prevShowDebug = Globals.isamShowDebugColumns;
                appFrame.showInfoCB.setSelected(false);
                Globals.isamShowDebugColumns = false;
                TableSchemaEditor editor = new TableSchemaEditor(mainFrame, true);
                editor.setLocationRelativeTo(mainFrame);
                editor.showDialog(mode, name);

                appFrame.showInfoCB.setSelected(prevShowDebug);
                Globals.isamShowDebugColumns = prevShowDebug;

                // After creating a table, the node is marked stale and refreshed, expanded, its
                // first child selected, and refreshed again for the new selection.
                if(mode == ISAM_MODE.TABLE_CREATE) {
                    currentNode.setUpdated(false);
                    refresh();
                    expandNode(currentNode);
                    MyTreeNode firstIdxNode = (MyTreeNode) currentNode.getChildAt(0);
                    if(firstIdxNode != null)
                        setSelectionPath(new TreePath(firstIdxNode.getPath()));
                    refresh();
                } else
                    refresh();
            }
            else if (mode == ISAM_MODE.TABLE_REBUILD) {
                RebuildDialog rebuildDlg = new RebuildDialog(mainFrame, true);
                rebuildDlg.setLocationRelativeTo(mainFrame);
                rebuildDlg.showDialog(mode, name);
            }
            else if (mode == ISAM_MODE.TABLE_EXPORT) {
                // Asks for an export directory only when none is set, then exports every checked
                // node.
                if(appFrame.exportDir.isEmpty())
                    appFrame.setExportDir();
                DumpStructure();
            }
            else if (mode == ISAM_MODE.TABLE_ADD) {
                AddTableDialog addTableDlg = new AddTableDialog(mainFrame, true);
                addTableDlg.setLocationRelativeTo(mainFrame);
                Rectangle bounds = addTableDlg.getBounds();
                // Moves the dialog 150 pixels above its centered position.
                addTableDlg.setLocation(bounds.x, bounds.y - 150);
                addTableDlg.showDialog(mode, null);
                refresh();
            }
            else if (mode == ISAM_MODE.OPEN_EXTERNAL) {
                DbTableDialog selectTableDlg = new DbTableDialog(mainFrame, true);
                selectTableDlg.setLocationRelativeTo(mainFrame);
                // A table is added only when the dialog returns true; the refresh runs either way.
                if(selectTableDlg.showDialog(ISAM_MODE.OPEN_EXTERNAL, "")) {
                    String tblName = selectTableDlg.getTableName();
                    String tblPath = selectTableDlg.getTablePath();
                    addExternalTablesNode();
                    addExternalTable(tblName, tblPath);
                }
                refresh();
            } else {
                DbTableDialog selectTableDlg = new DbTableDialog(mainFrame, true);
                selectTableDlg.setLocationRelativeTo(mainFrame);
                selectTableDlg.showDialog(mode, name);
                // After a drop or delete, the parent of the acted-on node is selected so the view
                // moves off the removed item.
                switch (mode) {
                    case DB_DROP:
                    case DB_DELETE:
                        MyTreeNode dbNode = (MyTreeNode) currentNode.getParent();
                        if (dbNode != null) {
                            setSelectionPath(new TreePath(dbNode.getPath()));
                        }
                        break;
                    case TABLE_DROP:
                    case TABLE_DELETE:
                        dbNode = (MyTreeNode) currentNode.getParent();
                        if (dbNode == null) {
                            break;
                        }
                        setSelectionPath(new TreePath(dbNode.getPath()));
                        break;
                }
                refresh();
            }
        }
    }

    class AdvancedAction implements ActionListener {
        int mode;

        /**
         * Mode 1 shows the session file; any other value shows the database file.
         */
        public AdvancedAction(int md) {
            mode = md;
        }

        public void actionPerformed(ActionEvent ev) {
            // Shows the three table tabs and loads the chosen system table directly, whatever node
            // is selected in the tree.
            appFrame.rightTabbedPanel.removeAll();
            appFrame.rightTabbedPanel.add("Table Fields", appFrame.isamItemsViewPane);
            appFrame.rightTabbedPanel.add("Table Properties", appFrame.isamTblPropViewPane);

            appFrame.rightTabbedPanel.add("Table Records", appFrame.isamRecordsViewPane);
            String tablename = "SessionFile";
            if(mode != 1)
                tablename = "DatabaseFile";

            appFrame.indexCB.removeAllItems();
            Globals.isamTableLoading = true;
            // Indexes are listed in the combo, but no default is chosen, unlike the table branch
            // of valueChanged.
            Globals.currentIsamConnection.setDefaultIndexName("");
            ArrayList<Index> indexes1 = Globals.currentIsamConnection.readTableIndexes(tablename);
            for(Index idx: indexes1) {
                appFrame.indexCB.addItem(idx.name);
            }
            fillItemViewTable(tablename);
            fillTblPropViewTable(tablename);
            fillRecordsViewTable(tablename);
            Globals.isamTableLoading = false;
            // Clearing the flag keeps the next selection of the same node from reloading over this
            // view.
            Globals.isamTreeNodeChanged = false;
        }
    }
}
