/*
 * Drives the SQL side of the browser: a tree of servers, databases, users, object categories and
 * objects, plus the right-hand tabs that show items, table records and execution plans for the
 * selected node. Each selection goes through valueChanged. It may first point the shared
 * connection in Globals at the node's server and database through refreshCurrentServer and
 * changeConnection. It then loads child nodes from that connection once per node, rebuilds the
 * context actions with setupActions and refills the tables. Menu entries are built in pairs by
 * addMenuItem and dispatch to SqlActions, which opens dialogs, drops objects through dropObject or
 * changes connections, and then usually calls refresh. State is shared through Globals: the
 * current connection, the connection list, the node-changed flag and the DBA and resource flags.
 */
package midelin.sql;

import MitaRex.Helper.Classes.CtreeServer;

import midelin.MideLinApp;
import midelin.MideLinView;
import midelin.DbTableDialog;
import midelin.DynamicTree;
import midelin.Globals;
import midelin.MyTreeNode;
import midelin.TAB_PAGES;
import midelin.TREE_OBJECT;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes are loaded on demand from Globals.currentSqlConnection; each node's
 * TREE_OBJECT type decides what selecting it loads, what it shows and which actions it offers.
 */
public class SqlTree extends DynamicTree {

  private MideLinView appFrame;
  /**
   * Node of the latest handled selection; setupActions, the records fill without a table name,
   * refresh and every menu action work on it.
   */
  private MyTreeNode currentNode;
  /**
   * Node accepted before the current one; it stays null until the first selection, which is why
   * the first selection skips the connection check.
   */
  private MyTreeNode oldNode;
  /**
   * Server ids already placed in the tree, compared exactly so that each name is added at most
   * once; emptied together with the tree.
   */
  private ArrayList<String> servers = new ArrayList<String>();

  /**
   * Replaced by every setupActions call, so it always holds the entries for the most recently
   * handled node type.
   */
  private JPopupMenu popup = null;
  /**
   * A single listener instance serves the tree and the actions menu, so the listener count on the
   * menu can show whether it was already attached.
   */
  private MouseListener popupListener = new PopupListener();
  /**
   * Database node under the first server whose name matches the connection's database, ignoring
   * case; null until addFirstServerToTree finds one.
   */
  public MyTreeNode defaultNode = null;

  /** creates an instance of SqlTree */
  public SqlTree(MideLinView appFrame) {
    super(appFrame);
    this.appFrame = appFrame;
    // Right clicks on the tree go through this listener, which selects the node under the pointer
    // and shows the popup.
    addMouseListener(popupListener);
  }

  @Override
  public void valueChanged(TreeSelectionEvent evt) {
    // The event carries nothing that is needed here; the selection is read back from the tree
    // itself.
    valueChanged();
  }

  @Override
  public void clear() {
    super.clear();
    // The server list must follow the tree, otherwise a server removed from the tree could never
    // be added again.
    servers.clear();
  }

  /**
   * Handles a selection: resets labels, checks and if needed switches the connection for the new
   * node, rebuilds the tabs and actions, loads children once per node and fills the view for the
   * node type. Also called directly by refresh and refreshRightTables.
   */
  public void valueChanged() {

    // Label text and checkbox state are saved before they are reset, so that the STATEMENT branch
    // can put them back.
    String sqlObjLabel = appFrame.sqlObjectLabel.getText();
    boolean ctm = appFrame.showRowNumCB.isSelected();
    appFrame.sqlObjectLabel.setText("Current Object = ");
    appFrame.sqlObjectLabel.setEnabled(false);
    appFrame.showRowNumCB.setEnabled(false);
    // Clears any request to stop a running fetch, so the loads below run to the end.
    Globals.stopFetching = false;

    MyTreeNode node = (MyTreeNode) getLastSelectedPathComponent();
    // The pane shown before the tabs are removed; it is selected again at the end so the user
    // stays on the same tab.
    TAB_PAGES currentTab = appFrame.getSelectedPane();

    // All tabs are removed and added again below, so the set of tabs always matches the selection.
    appFrame.rightTabbedPanel.removeAll();

    // With nothing selected, only the items tab is kept and both tables are emptied.
    if (node == null) {
      appFrame.rightTabbedPanel.add("Items View", appFrame.sqlItemsViewPane);
      clearRecordsViewTable();
      clearItemsViewTable();
      return;
    }

    // The flag stays true until a table's records are refilled, so selecting another node and then
    // a table still reloads that table's items and records.
    if (currentNode != node) {
      Globals.sqlTreeNodeChanged = true;
    }
    currentNode = node;

    /*
     * We check if "node changed" is an internal thing or user chose
     * another tree node
     */
    if (oldNode != null) {
      // Makes the shared connection point at the server and database above the node; this can ask
      // the user before switching.
      boolean ok = refreshCurrentServer();
      if (!ok) {
        // Connection could not be switched : go back to the previous node
        setSelectionPath(new TreePath(oldNode));
        return;
      }
    }

    // Stored only after the connection check passed, so a refused switch leaves oldNode on the
    // last accepted node.
    oldNode = node;

    // The node's name serves as the object name in the labels and queries below.
    String nodeInfo = node.getName();

    appFrame.rightTabbedPanel.add("Items View", appFrame.sqlItemsViewPane);
    appFrame.rightTabbedPanel.add("Table Records", appFrame.sqlRecordsViewPane);
    appFrame.rightTabbedPanel.add("SQL Statements", appFrame.sqlStatementsPane);
    appFrame.rightTabbedPanel.add("Scripts", appFrame.sqlScriptsPane);
    appFrame.rightTabbedPanel.add("Execution Plan", appFrame.sqlExePlanPane);
    appFrame.rightTabbedPanel.add("Convert / Import", appFrame.sqlImportPane);

    // Only the four table types keep the records table; every other node shows the items tab with
    // the records cleared.
    if ((node.getType() != TREE_OBJECT.TABLE)
            && (node.getType() != TREE_OBJECT.TABLE_RTG)
            && (node.getType() != TREE_OBJECT.TABLE_LINKED)
            && (node.getType() != TREE_OBJECT.SYSTABLE)) {
      appFrame.selectItemsPane();
      clearRecordsViewTable();
    }

    // Actions are set up before any loading, so the menus match the node even if a load below
    // fails.
    setupActions(node.getType());

    switch (node.getType()) {

      // Each branch that checks isUpdated loads its children only once; the node is then marked
      // updated, and later selections reuse those children until refresh resets the flag.
      case SERVER:
        clearItemsViewTable();
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> dbsl = Globals.currentSqlConnection.readObjects(TREE_OBJECT.DATABASE);
          ArrayList<String> usrl = Globals.currentSqlConnection.readObjects(TREE_OBJECT.USER);
          for (String dbs : dbsl) {
            MyTreeNode dbnode = new MyTreeNode(dbs, TREE_OBJECT.DATABASE, this);
            // Every database node gets the connection's version, which the TABLES branch reads
            // back later from its grandparent.
            dbnode.setDbVersion(Globals.currentSqlConnection.getDatabaseVersion());
            addObject(node, dbnode);
            for (String us : usrl) {
              new MyTreeNode(us, TREE_OBJECT.USER, this);
            }
          }
          expandNode(node);
          // The importer takes its server list from this tree after a server's databases are
          // loaded.
          appFrame.importer.setServers(this);
          node.setUpdated(true);
        }
        break;
      case DATABASE:
        clearItemsViewTable();
        if (!node.isUpdated()) {
          clearNode(node);
          // Users are read from the current connection, which refreshCurrentServer has just
          // pointed at this database.
          ArrayList<String> usrl = Globals.currentSqlConnection.readObjects(TREE_OBJECT.USER);
          for (String us : usrl) {
            addObject(node, new MyTreeNode(us, TREE_OBJECT.USER, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        break;
      case USER:
        clearItemsViewTable();
        // The selected user is set on the connection before loading, so later reads under this
        // user's categories use it.
        Globals.currentSqlConnection.setSelectedUser(nodeInfo);
        if (!node.isUpdated()) {
          clearNode(node);
          // Categories are created empty here and load their own objects when they are selected.
          addObject(node, new MyTreeNode("Tables", TREE_OBJECT.TABLES, true, this));
          // Only the user named admin gets the system table, built-in procedure and system index
          // categories.
          if (nodeInfo.equals("admin")) {
            addObject(node, new MyTreeNode("System Tables", TREE_OBJECT.SYSTABLES, this));
          }
          addObject(node, new MyTreeNode("Views", TREE_OBJECT.VIEWS, true, this));
          if (nodeInfo.equals("admin")) {
            addObject(node, new MyTreeNode("Built-in Procedures", TREE_OBJECT.BPROCEDURES, this));
          }
          addObject(node, new MyTreeNode("Procedures", TREE_OBJECT.UPROCEDURES, true, this));
          addObject(node, new MyTreeNode("User Defined Functions", TREE_OBJECT.UDFS, true, this));
          addObject(node, new MyTreeNode("Indexes", TREE_OBJECT.INDEXES, this));
          if (nodeInfo.equals("admin")) {
            addObject(node, new MyTreeNode("System Indexes", TREE_OBJECT.SYSINDEXES, true, this));
          }
          addObject(node, new MyTreeNode("Synonyms", TREE_OBJECT.SYNONYMS, true, this));
          addObject(node, new MyTreeNode("Triggers", TREE_OBJECT.TRIGGERS, true, this));
          addObject(node, new MyTreeNode("Execution Plans", TREE_OBJECT.PLAN_TABLES, this));
          expandNode(node);
          node.setUpdated(true);
        }
        break;
      case TABLES: {
        // The row count checkbox is usable only while a table category is selected.
        appFrame.showRowNumCB.setEnabled(true);
        if (!node.isUpdated()) {
          clearNode(node);
          // A TABLES node sits under a user node, which sits under a database node, so two steps
          // up reach the node that holds the version.
          MyTreeNode ParentDB = (MyTreeNode) node.getParent().getParent();
          String dbVersion = Integer.toString(ParentDB.getDbVersion());
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType(), dbVersion);
          for (String tname : names) {
            // A name may carry a suffix after a double bar; Pattern.quote is needed because a bare
            // bar means alternation in a regex. For example ORDERS||RTG gives ORDERS as TABLE_RTG,
            // ORDERS||X gives TABLE_LINKED, and ORDERS alone stays TABLE.
            String[] atn = tname.split(Pattern.quote("||"));
            TREE_OBJECT ttype = TREE_OBJECT.TABLE;
            if (atn.length > 1) {
              tname = atn[0];
              if (atn[1].equals("RTG")) {
                ttype = TREE_OBJECT.TABLE_RTG;
              } else {
                ttype = TREE_OBJECT.TABLE_LINKED;
              }
            }
            addObject(node, new MyTreeNode(tname, ttype, true, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        // The items table is filled on every selection, not only the first, and includes row
        // counts when the checkbox is selected.
        fillItemViewTable(nodeInfo, node.getType(), appFrame.showRowNumCB.isSelected());
        break;
      }
      case SYSTABLES:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType());
          for (String tname : names) {
            addObject(node, new MyTreeNode(tname, TREE_OBJECT.SYSTABLE, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case VIEWS:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> vnames = Globals.currentSqlConnection.readObjects(node.getType());
          for (String vname : vnames) {
            addObject(node, new MyTreeNode(vname, TREE_OBJECT.VIEW, true, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case BPROCEDURES:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> pnames = Globals.currentSqlConnection.readObjects(node.getType());
          for (String pname : pnames) {
            addObject(node, new MyTreeNode(pname, TREE_OBJECT.BPROCEDURE, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case UPROCEDURES:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> pnames = Globals.currentSqlConnection.readObjects(node.getType());
          for (String pname : pnames) {
            addObject(node, new MyTreeNode(pname, TREE_OBJECT.UPROCEDURE, true, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case UDFS:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> pnames = Globals.currentSqlConnection.readObjects(node.getType());
          for (String pname : pnames) {
            addObject(node, new MyTreeNode(pname, TREE_OBJECT.UDF, true, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case INDEXES: {
        if (!node.isUpdated()) {
          clearNode(node);
          // Constraint names are read once for the whole category, and each index name is checked
          // against them to pick INDEXCON or INDEX.
          ArrayList<String> constraints = Globals.currentSqlConnection.readConstraints();
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType());
          MyTreeNode myNode = null;
          for (String name : names) {
            if (constraints.contains(name)) {
              myNode = new MyTreeNode(name, TREE_OBJECT.INDEXCON, true, this);
            } else {
              myNode = new MyTreeNode(name, TREE_OBJECT.INDEX, true, this);
            }
            addObject(node, myNode);
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      }
      case SYSINDEXES:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType());
          for (String name : names) {
            addObject(node, new MyTreeNode(name, TREE_OBJECT.SYSINDEX, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case TBLINDEXES: {
        // A TBLINDEXES node sits directly under its table node, whose name is used both for the
        // read and for the items view.
        MyTreeNode mynode = (MyTreeNode) node.getParent();
        String tableName = mynode.getName();
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType(), tableName);
          MyTreeNode myNode = null;
          for (String name : names) {
            // Here each name is checked against the connection one by one instead of against a
            // prefetched list.
            if (Globals.currentSqlConnection.isConstraint(name)) {
              myNode = new MyTreeNode(name, TREE_OBJECT.TBLINDEXCON, true, this);
            } else {
              myNode = new MyTreeNode(name, TREE_OBJECT.TBLINDEX, true, this);
            }
            addObject(node, myNode);
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(tableName, node.getType());
        break;
      }
      case SYNONYMS:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType());
          for (String name : names) {
            addObject(node, new MyTreeNode(name, TREE_OBJECT.SYNONYM, true, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case TRIGGERS:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType());
          for (String name : names) {
            addObject(node, new MyTreeNode(name, TREE_OBJECT.TRIGGER, true, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case PLAN_TABLES:
        if (!node.isUpdated()) {
          clearNode(node);
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType());
          for (String name : names) {
            addObject(node, new MyTreeNode(name, TREE_OBJECT.PLAN_TABLE, false, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        break;
      case PLAN_TABLE:
        if (!node.isUpdated()) {
          clearNode(node);
          // A plan table's children are its statements, read using the plan table's name.
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType(), node.name);
          for (String name : names) {
            addObject(node, new MyTreeNode(name, TREE_OBJECT.STATEMENT, false, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        break;
      case TABLE:
      case TABLE_RTG:
      case TABLE_LINKED:
        appFrame.sqlTableLabel.setText("Current Table : " + nodeInfo);
        appFrame.sqlObjectLabel.setText("Current Object = Table : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        // A table gets its Indexes and Columns children only once; their own contents load when
        // they are selected.
        if (node.getChildCount() == 0) {
          addObject(node, new MyTreeNode("Indexes", TREE_OBJECT.TBLINDEXES, this));
          addObject(node, new MyTreeNode("Columns", TREE_OBJECT.COLUMNS, this));
        }
        // Items and records are refilled only when the selection really changed or refresh forced
        // it.
        if (Globals.sqlTreeNodeChanged) {
          fillItemViewTable(nodeInfo, node.getType());
          // Emptying the remembered columns makes fillRecordsViewTable query the columns of the
          // new table.
          Globals.currentSqlConnection.tableColumnsForRecords.clear();
          // Records are loaded only while the records tab is showing; otherwise the flag stays set
          // and the records load on a later selection of a table made with that tab open.
          if (currentTab == TAB_PAGES.SQL_RECORDS_VIEW) {
            appFrame.sqlTableColumnsButton.setForeground(Color.black);
            appFrame.sqlWhereButton.setForeground(Color.black);
            /*
             * Set current orderby/where clauses to ""
             */
            Globals.currentSqlConnection.orderByClause = "";
            Globals.currentSqlConnection.whereClause = "";
            appFrame.sqlRecordsViewTable.getModel().columnsMode = null;
            fillRecordsViewTable(nodeInfo, Globals.currentSqlConnection.getSelectedUser());
            // Cleared only after the records were filled, so reselecting the same table does not
            // reload them.
            Globals.sqlTreeNodeChanged = false;
          }
        }
        break;
      case SYSTABLE:
        appFrame.sqlTableLabel.setText("Current Table : " + nodeInfo);
        appFrame.sqlObjectLabel.setText("Current Object = System Table : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        if (node.getChildCount() == 0) {
          addObject(node, new MyTreeNode("Indexes", TREE_OBJECT.TBLINDEXES, this));
        }
        if (Globals.sqlTreeNodeChanged) {
          fillItemViewTable(nodeInfo, node.getType());
          Globals.currentSqlConnection.tableColumnsForRecords.clear();
          if (currentTab == TAB_PAGES.SQL_RECORDS_VIEW) {
            appFrame.sqlTableColumnsButton.setForeground(Color.black);
            appFrame.sqlWhereButton.setForeground(Color.black);
            /*
             * Set current orderby/where clauses to ""
             */
            Globals.currentSqlConnection.orderByClause = "";
            Globals.currentSqlConnection.whereClause = "";
            // System tables are always read with admin as the owner, whichever user node they are
            // under.
            fillRecordsViewTable(nodeInfo, "admin");
            Globals.sqlTreeNodeChanged = false;
          }
        }
        break;
      case VIEW:
        appFrame.sqlObjectLabel.setText("Current Object = View : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case BPROCEDURE:
        appFrame.sqlObjectLabel.setText("Current Object = Built-in Procedure : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case UPROCEDURE:
        appFrame.sqlObjectLabel.setText("Current Object = Procedure : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case UDF:
        appFrame.sqlObjectLabel.setText("Current Object = User Defined Function : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case TBLINDEX:
      case TBLINDEXCON: {
        appFrame.sqlObjectLabel.setText("Current Object = Index : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        // Table index nodes sit under TBLINDEXES, which sits under the table, so two steps up give
        // the table name passed as the parent name.
        MyTreeNode mynode = (MyTreeNode) node.getParent().getParent();
        fillItemViewTable(nodeInfo, mynode.name, node.getType());
        break;
      }
      case INDEX:
      case INDEXCON:
      case SYSINDEX:
        appFrame.sqlObjectLabel.setText("Current Object = System Index : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case SYNONYM:
        appFrame.sqlObjectLabel.setText("Current Object = Synonym : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case TRIGGER:
        appFrame.sqlObjectLabel.setText("Current Object = Trigger : " + nodeInfo);
        appFrame.sqlObjectLabel.setEnabled(true);
        fillItemViewTable(nodeInfo, node.getType());
        break;
      case STATEMENT:
        // A statement keeps the label and checkbox state of the view it was reached from, as saved
        // at the start.
        appFrame.sqlObjectLabel.setText(sqlObjLabel);
        appFrame.sqlObjectLabel.setEnabled(true);
        appFrame.showRowNumCB.setEnabled(ctm);
        // Forces the plan tab to be the one selected at the end, whatever tab was showing before.
        currentTab = TAB_PAGES.SQL_EXEPLAN_VIEW;
        fillExePlanTable(node);
        break;
      case COLUMNS: {
        if (!node.isUpdated()) {
          clearNode(node);
          // A Columns node sits under its table node; the column names are added as leaves of the
          // same COLUMNS type.
          String tableName = ((MyTreeNode) node.getParent()).name;
          ArrayList<String> names = Globals.currentSqlConnection.readObjects(node.getType(), tableName);
          for (String name : names) {
            addObject(node, new MyTreeNode(name, TREE_OBJECT.COLUMNS, false, this));
          }
          expandNode(node);
          node.setUpdated(true);
        }
        break;
      }
    }

    // Restores the tab chosen above, because removing and re-adding the tabs changed the
    // selection.
    appFrame.setSelectedPane(currentTab);
  }

  /**
   * Items view with no parent name and no row counts.
   */
  private void fillItemViewTable(String name, TREE_OBJECT type) {
    fillItemViewTable(name, "", type, false);
  }

  /**
   * Items view for an object inside a parent; here, an index inside its table.
   */
  private void fillItemViewTable(String name, String pname, TREE_OBJECT type) {
    fillItemViewTable(name, pname, type, false);
  }

  /**
   * Items view with optional row counts, used for table categories.
   */
  private void fillItemViewTable(String name, TREE_OBJECT type, Boolean ctm) {
    fillItemViewTable(name, "", type, ctm);
  }

  /**
   * Fills the items table from the object query for the given type and names. When ctm is true, it
   * then runs one count query per row and stores each result with addRowNum.
   */
  private void fillItemViewTable(String name, String pname, TREE_OBJECT type, Boolean ctm) {
    ResultSet rs = null;
    SqlTableModel model = (SqlTableModel) appFrame.sqlItemsViewTable.getModel();
    rs = Globals.currentSqlConnection.execRsObjectQuery(name, pname, type, ctm);
    // A null result set leaves the model as it was, and no error is shown here.
    if (rs != null) {
      model.populateFromResultSet(rs, false);
      try {
        rs.close();
      } catch (SQLException ex) {
        Globals.showException(ex, "fillItemViewTable");
      }
    }
    /*
     * If ctm then compute rows number for each and every table
     */
    if (ctm) {
      // Rows are counted from the model after it was filled, so the loop covers exactly the listed
      // tables.
      int rows = model.getRowCount();
      for (int i = 0; i < rows; i++) {
        // Column 2 holds the table name and column 4 its owner in the object query's result; for a
        // row ORDERS owned by ADMIN the query becomes select count(*) from ADMIN."ORDERS".
        String tname = model.getValueAt(i, 2).toString();
        String tcreator = model.getValueAt(i, 4).toString();
        String query = "select count(*) from " + tcreator + ".\"" + tname + "\"";
        rs = Globals.currentSqlConnection.execRsQuery(query);
        if (rs != null) {
          model.addRowNum(rs, i);
          try {
            rs.close();
          } catch (SQLException ex) {
          }
        }
      }
    }
  }

  // Doubles single quotes so the value stays inside its SQL string literal
  private static String sqlLiteral(String value) {
    // For example O'Brien becomes O''Brien; a null value stays null.
    return value == null ? null : value.replace("'", "''");
  }

  private void fillExePlanTable(MyTreeNode stmtNode) {
    // A statement node sits under its plan table node, whose name is the plan table.
    fillExePlanTable(((MyTreeNode) stmtNode.getParent()).name, stmtNode.name);
  }

  /**
   * Shows a statement's plan of a plan table of the selected user, as text and as a tree
   */
  public void fillExePlanTable(String planTable, String stmtNumber) {
    String query = "";

    String planOwner = Globals.currentSqlConnection.getSelectedUser();
    ResultSet rs;
    // First reads the plan id and statement text for this one statement; only the first row is
    // used.
    query = "select query_id,query_stmt from "
            + planOwner + "." + planTable
            + " where stmt_id = '" + sqlLiteral(stmtNumber) + "'";
    rs = Globals.currentSqlConnection.execRsQuery(query);
    String qepName = "";
    if (rs != null) {
      try {
        if (rs.next()) {
          qepName = rs.getString(1);
          appFrame.exePlanStatementTA.setText("Plan for Statement : " + rs.getString(2));
        }
        rs.close();
      } catch (SQLException ex) {
        Globals.showException(ex, "fillExePlanTable");
      }
    }
    // The wait cursor covers the plan procedure call and the tree build below.
    Globals.ShowWaitCursor();
    SqlExePlanTable.SqlExePlanTableModel model = appFrame.sqlExePlanTable.getModel();
    // Old plan rows are removed before the new ones are added.
    model.clearTable();
    // The procedure gets owner, plan table and statement number as quoted literals and 2000 as a
    // fourth argument; the first column of each result row becomes one plan line.
    query = "call admin.access_get_qep('" + sqlLiteral(planOwner) + "','"
            + sqlLiteral(planTable) + "','"
            + sqlLiteral(stmtNumber) + "',2000)";

    rs = Globals.currentSqlConnection.execRsQuery(query);
    if (rs != null) {
      try {
        while (rs.next()) {
          ArrayList<Object> al = new ArrayList<Object>();
          al.add(rs.getString(1));
          model.addRow(al);
        }
        rs.close();
        // Listeners are told once, after all rows were added, rather than once per row.
        model.fireTableDataChanged();
      } catch (SQLException ex) {
        Globals.showException(ex, "fillExePlanTable");
      }
    }

    // The plan tree is built only when the first query found the statement; an error in that query
    // also leaves the name empty.
    if (!qepName.isEmpty()) {
      new QEPTree(appFrame, planOwner, planTable, qepName);
    }

    Globals.ShowNormalCursor();
  }

  /**
   * The public entry points reuse the current node's name as the table name.
   */
  public void fillRecordsViewTable(String owner) {
    fillRecordsViewTable(owner, 0);
  }

  public void fillRecordsViewTable(String owner, int offset) {
    // offset is passed on to the records query, so callers can page through the rows.
    fillRecordsViewTable(currentNode.getName(), owner, offset);
  }

  private void fillRecordsViewTable(String tableName, String owner) {
    fillRecordsViewTable(tableName, owner, 0);
  }

  /**
   * Fills the records table for one table and owner, starting at offset, with the wait cursor
   * shown for the whole fill.
   */
  private void fillRecordsViewTable(String tableName, String owner, int offset) {

    Globals.ShowWaitCursor();
    ResultSet rs = null;
    SqlTableModel model = (SqlTableModel) appFrame.sqlRecordsViewTable.getModel();
    model.clearTable();
    // Marks the model as showing table records rather than items.
    model.tableType = 1; // Type RECORDS
    // Columns are read only once per table: valueChanged empties the list when a new table is
    // selected, and later pages reuse it.
    if (Globals.currentSqlConnection.tableColumnsForRecords.isEmpty()) {
      Globals.currentSqlConnection.execRsColumnsQuery(tableName, owner);
    }
    rs = Globals.currentSqlConnection.execRsRecordsQuery(tableName, owner, offset);
    if (rs != null) {
      model.populateFromResultSet(rs, true);
      try {
        rs.close();
      } catch (SQLException ex) {
        Globals.showException(ex, "fillItemViewTable");
      }
    } 
    Globals.ShowNormalCursor();
  }

  private void clearItemsViewTable() {
    SqlTableModel model = (SqlTableModel) appFrame.sqlItemsViewTable.getModel();
    model.clearTable();
  }

  private void clearRecordsViewTable() {
    SqlTableModel model = (SqlTableModel) appFrame.sqlRecordsViewTable.getModel();
    model.clearTable();
  }

  /**
   * Walks from the current node up to the root, collecting the server, database and user names
   * above it, then makes the shared connection match them. Returns false only when a needed switch
   * was refused or failed.
   */
  private boolean refreshCurrentServer() {
    boolean ok = true;
    String serverName = "";
    String dbName = "";
    String userName = "";
    MyTreeNode node = currentNode;
    while (node != null) {
      // A node without a type ends the walk, which stops it at the top of the tree.
      if (node.getType() == null) {
        break;
      }
      switch (node.getType()) {
        case SERVER:
          serverName = node.getName();
          break;
        case DATABASE:
          dbName = node.getName();
          break;
        case USER:
          userName = node.getName();
          break;
      }
      // For a Tables node the walk fills userName first, then dbName, then serverName.
      node = (MyTreeNode) node.getParent();
    }
    /*
     * Here we check if we're trying to connect to the same server as
     * before
     */
    if (dbName.isEmpty()) {
      // Got a server
      return ok;
    }
    // Server and database are compared ignoring case; any difference leads to changeConnection.
    if ((!serverName.equalsIgnoreCase(Globals.currentSqlConnection.getServerId()))
            || (!dbName.equalsIgnoreCase(Globals.currentSqlConnection.getDatabaseName()))) {
      // We need to switch to other server
      ok = changeConnection(serverName, dbName);
    }
    // Even on the same server and database, a lost connection is opened again, unless a switch was
    // already refused.
    if (!Globals.currentSqlConnection.isConnected() && ok) {
      ok = changeConnection(serverName, dbName);
    }
    //
    // Set current selected user to Gui user
    //
    Globals.currentSqlConnection.setSelectedUser(userName);

    return ok;
  }

  /**
   * Returns the first listed connection whose server id matches exactly and whose database name
   * matches ignoring case, or null.
   */
  private SqlConnection checkConnections(String serverName, String dbName) {

    SqlConnection ret = null;

    for (SqlConnection csql : Globals.sqlConnections) {

      if ((serverName.equals(csql.getServerId()))
              && (dbName.equalsIgnoreCase(csql.getDatabaseName()))) {
        ret = csql;
        break;
      }
    }
    return ret;
  }

  /**
   * Asks before a database change that disconnects. Returns the chosen button index, 0 for Yes, or
   * a negative value if the dialog is closed.
   */
  private int showWarning() {

    JFrame frame = MideLinApp.getApplication().getMainFrame();
    String msg = "You are about to change database.\n\n"
            + "Changing database will disconnect from the server and reconnect using the new database.\n"
            + "This operation involves a \"rollback\" statement\n";
    msg += "If you have pending operations that you want to \"commit\", you must abort current "
            + "operation and issue a \"commit\" before proceeding.\n";
    msg += "\nDo you want to proceed ?";
    Object[] options = {"Yes", "No"};

    int option = JOptionPane.showOptionDialog(frame,
            msg, "Change Database",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null, options, options[0]);

    return option;
  }

  /**
   * Points the shared connection at serverName and dbName. When multiple connections are allowed,
   * a matching open connection simply becomes current; otherwise the current one is disconnected
   * first, after asking unless auto commit is set. Returns false if the user says no or the new
   * connection does not connect.
   */
  private boolean changeConnection(String serverName, String dbName) {
    SqlConnection oldSql = Globals.currentSqlConnection;
    SqlConnection sql = checkConnections(serverName, dbName);
    if (sql != null) {
      // Change to existent connection
      if (Globals.sqlMultipleConnections) {
        // Nothing is closed in this mode; the previous connection stays in the list.
        Globals.currentSqlConnection = sql;
      } else {
        // If sqlAutoCommit is set 
        if (Globals.appProps.sqlAutoCommit) {
          Globals.currentSqlConnection.disconnect(); // Will issue a rollback
          // The replacement is built from the current connection with the new database name.
          Globals.currentSqlConnection = new SqlConnection(Globals.currentSqlConnection, dbName, false, true);
        } else {
          // Warn we're going to lose pending operations
          int option = showWarning();
          // Any answer other than Yes, including closing the dialog, leaves the connection as it
          // was.
          if (option != JOptionPane.YES_OPTION) {
            return false;
          }
          Globals.currentSqlConnection.disconnect();
          Globals.currentSqlConnection = new SqlConnection(Globals.currentSqlConnection, dbName, false, true);
        }
      }
    } else {
      // Reflect change to selected server
      if (!Globals.sqlMultipleConnections) {
        if (Globals.appProps.sqlAutoCommit) {
          Globals.currentSqlConnection.disconnect(); // Will issue a rollback
          // In single-connection mode, the old connection leaves the list before a new one is
          // added below.
          Globals.sqlConnections.remove(Globals.currentSqlConnection);
        } else {
          int option = showWarning();
          if (option != JOptionPane.YES_OPTION) {
            return false;
          }
          Globals.currentSqlConnection.disconnect();
          Globals.sqlConnections.remove(Globals.currentSqlConnection);
        }
      }
      //
      // If we're not connected to same ctreeServer
      //
      if (!serverName.equals(Globals.currentSqlConnection.getServerId())) {
        // A server id different from the current one is split into host and port, and a fresh
        // connection is opened with the current user and password.
        Object[] sp = SqlConnection.splitServerId(serverName);
        CtreeServer cs = new CtreeServer((String) sp[0], ((Integer) sp[1]).intValue(), dbName, Globals.currentSqlConnection.getLoggedUser(), Globals.currentSqlConnection.getPassword());
        Globals.currentSqlConnection = new SqlConnection(cs, false, true);
      } else {
        // Change db but don't allow to change server here
        Globals.currentSqlConnection = new SqlConnection(Globals.currentSqlConnection, dbName, false, true);
      }
      // On failure, the previous object becomes current again, and returning false makes
      // valueChanged go back to the old node.
      if (!Globals.currentSqlConnection.isConnected()) {
        Globals.currentSqlConnection = oldSql;
        return false;
      }
      // Add the new created connection to the list
      Globals.sqlConnections.add(Globals.currentSqlConnection);
    }
    // The status bar shows whichever connection is now current.
    updateStatusBar();
    return true;
  }

  /**
   * Shows the server, database and user of the current connection with the DBA and resource flags;
   * when there is no connection object, the labels keep their text.
   */
  public void updateStatusBar() {

    String so = "No";
    String res = "No";
    if (Globals.isDBA) {
      so = "Yes";
    }
    if (Globals.hasResource) {
      res = "Yes";
    }
    if (Globals.currentSqlConnection != null) {
      if (Globals.currentSqlConnection.isConnected()) {
        appFrame.connectSBLabel.setText("Connected to Database : "
                + Globals.currentSqlConnection.getServerId()
                + ":"
                + Globals.currentSqlConnection.getDatabaseName());
        appFrame.userSBLabel.setText("Connected as : " + Globals.currentSqlConnection.getLoggedUser()
                + " (DBA = " + so + " - Resource = " + res + ")");
      } else {
        appFrame.connectSBLabel.setText("Disconnected");
        appFrame.userSBLabel.setText("");
      }
    }
  }

  /**
   * Adds a server node under the root unless that exact name is already listed; the method is
   * synchronized, so two callers cannot both pass the check for the same name.
   */
  public synchronized void addAdditionalServer(String sdbName) {

    for (String s : servers) {
      if (s.equals(sdbName)) {
        return;
      }
    }

    MyTreeNode serverNode = new MyTreeNode(sdbName, TREE_OBJECT.SERVER, this);
    addObject((MyTreeNode) getModel().getRoot(), serverNode);
    servers.add(sdbName);
  }

  /**
   * Same check and effect as addAdditionalServer; both lock the tree object, so their checks and
   * additions do not interleave.
   */
  public synchronized void addBroadCastingServer(String server) {

    for (String s : servers) {
      if (s.equals(server)) {
        return;
      }
    }

    MyTreeNode serverNode = new MyTreeNode(server, TREE_OBJECT.SERVER, this);
    addObject((MyTreeNode) getModel().getRoot(), serverNode);
    servers.add(server);
  }

  /**
   * Opens a connection to the given server and, if it connects, adds the server and its databases
   * to the tree. The connection is added to the list either way. updateTree is passed on inverted
   * as the second constructor argument.
   */
  public void createNewServer(CtreeServer cserver, boolean updateTree,
          boolean indepen) {
    if (updateTree) {
      Globals.currentSqlConnection = new SqlConnection(cserver, false, indepen);
    } else {
      Globals.currentSqlConnection = new SqlConnection(cserver, true, indepen);
    }
    if (Globals.currentSqlConnection.isConnected()) {
      addFirstServerToTree();
      updateStatusBar();
    }
    // Add the new created connection to the list
    Globals.sqlConnections.add(Globals.currentSqlConnection);
  }

  public MyTreeNode getCurrentNode() {
    return currentNode;
  }

  /**
   * Marks the current node and everything below it for reloading, then runs the selection handling
   * at once, so they load again from the database.
   */
  public void refresh() {
    /*
     * Force refresh to the tree of current selected node
     */
    resetIsNodeUpdated(currentNode);
    // Set so that table nodes refill their items and records too.
    Globals.sqlTreeNodeChanged = true;
    valueChanged();
  }

  /**
   * Repeats the selection handling without marking nodes stale, so loaded children are kept and
   * only the views that fill on every selection are redone.
   */
  public void refreshRightTables() {
    valueChanged();
  }

  /**
   * Clears the updated flag on the node and, recursively, on all its descendants; null does
   * nothing.
   */
  private void resetIsNodeUpdated(MyTreeNode currentNode) {

    if (currentNode != null) {
      currentNode.setUpdated(false);
      for (int i = 0; i < currentNode.getChildCount(); i++) {
        resetIsNodeUpdated((MyTreeNode) currentNode.getChildAt(i));
      }
    }
  }

  /**
   * Adds one database node per name under the given node; used after connecting to a server node.
   */
  private void addDatabases(MyTreeNode root) {

    ArrayList<String> dbnames = Globals.currentSqlConnection.readObjects(TREE_OBJECT.DATABASE);
    for (String dbname : dbnames) {
      addObject(root, new MyTreeNode(dbname, TREE_OBJECT.DATABASE, this));
    }

    expandNode();
    // Need to expand specified node
    expandNode(root);
  }

  /**
   * Places the current connection's server at the top of the tree with its databases, records the
   * server node on the connection, selects it and adds its id to the server list.
   */
  private void addFirstServerToTree() {

    MyTreeNode serverNode = new MyTreeNode(Globals.currentSqlConnection.getServerId(),
            TREE_OBJECT.SERVER, this);

    String currentDbName = Globals.currentSqlConnection.getDatabaseName();
    Globals.currentSqlConnection.setTreeNode(serverNode);

    // The node returned by addObject is the one used as the parent below.
    serverNode = addObject(null, serverNode);

    ArrayList<String> dbnames = Globals.currentSqlConnection.readObjects(TREE_OBJECT.DATABASE);
    for (String dbname : dbnames) {
      MyTreeNode node = new MyTreeNode(dbname, TREE_OBJECT.DATABASE, this);
      addObject(serverNode, node);
      // The version is set after the node is added; every database gets the version of the current
      // connection.
      node.setDbVersion(Globals.currentSqlConnection.getDatabaseVersion());
      // The matching database becomes defaultNode; if none matches, defaultNode keeps its previous
      // value.
      if (dbname.equalsIgnoreCase(currentDbName)) {
        defaultNode = node;
      }
    }

    expandNode();

    expandNode(serverNode);
    setSelectionPath(new TreePath(serverNode.getPath()));
    servers.add(Globals.currentSqlConnection.getServerId());
  }

  /*
   * Actions Menu on Tree
   */
  private void setupActions(TREE_OBJECT nodeType) {

    // Rebuilds both menus from scratch for the node type. Each entry goes to both the popup and
    // the actions menu, followed by an optional separator and then Refresh.
    popup = new JPopupMenu();
    appFrame.actionsMenu.removeAll();
    //
    //right click does not work so add mouse release event
    //
    MouseListener[] mls = appFrame.actionsMenu.getMouseListeners();
    // Attaches the listener only while the menu has its single initial listener; after the first
    // call the count is two, so later calls add nothing.
    if (mls.length == 1) {
      appFrame.actionsMenu.addMouseListener(popupListener);
    }

    boolean needSeparator = false;
    switch (nodeType) {
      case SERVER:
        // A server with children offers Disconnect and the database actions; one without children
        // offers only Connect.
        if (currentNode.getChildCount() > 0) {
          needSeparator = true;
          addMenuItem("Disconnect From This Server", "Disconnect.png", 'D', new SqlActions(SQL_MODE.SERVER_DISCONNECT, ""), false, false);
          addMenuItem("Add Existing Database", null, 'A', new SqlActions(SQL_MODE.DATABASE_ADD, ""), true, true);
          addMenuItem("Create New Database", null, 'N', new SqlActions(SQL_MODE.DATABASE_CREATE, ""), true, true);
          if (Globals.advancedMode) {
            addMenuItem("Create User", null, 'U', new SqlActions(SQL_MODE.USER_CREATE, ""), true, true);
          }
        } else {
          needSeparator = true;
          addMenuItem("Connect To This Server", "Connect.png", 'C', new SqlActions(SQL_MODE.SERVER_CONNECT, ""), false, false);
        }
        break;
      case DATABASE:
        if (Globals.sqlMultipleConnections) {
          addMenuItem("Disconnect From This Database", null, 'D', new SqlActions(SQL_MODE.DATABASE_DISCONNECT, ""), false, false);
        }
        addMenuItem("Clear Database", null, 'C', new SqlActions(SQL_MODE.DATABASE_CLEAR, ""), true, true);
        needSeparator = true;
        break;
      case USER:
        needSeparator = true;
        addMenuItem("Set Privileges", null, 'S', new SqlActions(SQL_MODE.USER_PRIVILEGES, ""), true, false);
        // This extra entry needs multi select mode and the plan tab to be showing.
        if (Globals.sqlMultiSelectMode && (appFrame.getSelectedPane() == TAB_PAGES.SQL_EXEPLAN_VIEW)) {
          addMenuItem("Drop (All Checked Tables)", null, 'D', new SqlActions(SQL_MODE.USER_PRIVILEGES, ""), true, false);
        }
        break;
      case TABLES:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.TABLE_CREATE, ""), true, true);
        needSeparator = true;
        if (Globals.sqlMultiSelectMode) {
          // In multi select mode the actions work on checked children, signalled by the name
          // _$Checked; otherwise they work on all objects of the category, with an empty name.
          addMenuItem("Drop (All Checked Tables)", null, 'D', new SqlActions(SQL_MODE.TABLE_DROP, "_$Checked"), true, false);
          addMenuItem("Dump Rows (All Checked Tables)", null, 'u', new SqlActions(SQL_MODE.TABLE_DUMP, "_$Checked"), true, false);
          addMenuItem("Export Schema (All Checked Tables)", null, 'E', new SqlActions(SQL_MODE.TABLE_EXPORT, "_$Checked"), false, false);
          addMenuItem("Permisions (All Checked Tables)", null, 'P', new SqlActions(SQL_MODE.TABLE_PERMISSIONS, "_$Checked"), true, false);

        } else {
          addMenuItem("Dump Rows (All Tables)", null, 'u', new SqlActions(SQL_MODE.TABLE_DUMP, ""), true, false);
          addMenuItem("Export Schema (All Tables)", null, 'E', new SqlActions(SQL_MODE.TABLE_EXPORT, ""), false, false);

        }
        break;
      case VIEWS:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.VIEW_CREATE, ""), true, true);
        needSeparator = true;
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked Views)", null, 'D', new SqlActions(SQL_MODE.VIEW_DROP, "_$Checked"), true, false);
          addMenuItem("Export Schema (All Checked Views)", null, 'E', new SqlActions(SQL_MODE.VIEW_EXPORT, "_$Checked"), false, false);
          addMenuItem("Permisions (All Checked Views)", null, 'P', new SqlActions(SQL_MODE.VIEW_PERMISSIONS, "_$Checked"), true, false);
        } else {
          addMenuItem("Export Schema (All Views)", null, 'E', new SqlActions(SQL_MODE.VIEW_EXPORT, ""), false, false);
        }
        break;
      case UPROCEDURES:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.PROC_CREATE, ""), true, true);
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked Procedures)", null, 'D', new SqlActions(SQL_MODE.PROC_DROP, "_$Checked"), true, false);
          addMenuItem("Export Schema (All Checked Procedures)", null, 'E', new SqlActions(SQL_MODE.PROC_EXPORT, "_$Checked"), false, false);
          addMenuItem("Permisions (All Checked Procedures)", null, 'P', new SqlActions(SQL_MODE.PROC_PERMISSIONS, "_$Checked"), true, false);
        } else {
          addMenuItem("Export Schema (All Procedures)", null, 'E', new SqlActions(SQL_MODE.PROC_EXPORT, ""), false, false);
        }
        break;
      case UDFS:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.UDF_CREATE, ""), true, true);
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked UDFs)", null, 'D', new SqlActions(SQL_MODE.UDF_DROP, "_$Checked"), true, false);
          addMenuItem("Export Schema (All Checked UDFs)", null, 'E', new SqlActions(SQL_MODE.UDF_EXPORT, "_$Checked"), false, false);
          addMenuItem("Permisions (All Checked UDFs)", null, 'P', new SqlActions(SQL_MODE.UDF_PERMISSIONS, "_$Checked"), true, false);
        } else {
          addMenuItem("Export Schema (All UDFs)", null, 'E', new SqlActions(SQL_MODE.UDF_EXPORT, ""), false, false);
        }
        break;
      case INDEXES:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.INDEX_CREATE, ""), true, true);
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked Indexes)", null, 'D', new SqlActions(SQL_MODE.INDEX_DROP, "_$Checked"), true, false);
        }
        break;
      case TBLINDEXES: {
        needSeparator = false;
        MyTreeNode parent = (MyTreeNode) currentNode.getParent();
        TREE_OBJECT parentType = parent.getType();
        // Create is offered only when the parent is one of the three table types, and it passes on
        // this node's name.
        if (parentType == TREE_OBJECT.TABLE
                || parentType == TREE_OBJECT.TABLE_LINKED
                || parentType == TREE_OBJECT.TABLE_RTG) {
          addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.INDEX_CREATE, currentNode.name), true, true);
          needSeparator = true;
        }
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked Indexes)", null, 'D', new SqlActions(SQL_MODE.INDEX_DROP, "_$Checked"), true, false);
        }
        break;
      }
      case SYNONYMS:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.SYNONYM_CREATE, ""), true, true);
        needSeparator = true;
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked Synonyms)", null, 'D', new SqlActions(SQL_MODE.SYNONYM_DROP, "_$Checked"), true, false);
        }
        break;
      case TRIGGERS:
        addMenuItem("Create", null, 'C', new SqlActions(SQL_MODE.TRIGGER_CREATE, ""), true, true);
        needSeparator = true;
        if (Globals.sqlMultiSelectMode) {
          addMenuItem("Drop (All Checked Triggers)", null, 'D', new SqlActions(SQL_MODE.TRIGGER_DROP, "_$Checked"), true, false);
          addMenuItem("Export Schema (All Checked Triggers)", null, 'E', new SqlActions(SQL_MODE.TRIGGER_EXPORT, "_$Checked"), false, false);
        } else {
          addMenuItem("Export Schema (All Triggers)", null, 'E', new SqlActions(SQL_MODE.TRIGGER_EXPORT, ""), false, false);
        }
        break;
      case PLAN_TABLE:
        addMenuItem("Drop Table", null, 'D', new SqlActions(SQL_MODE.TABLE_DROP, currentNode.name), true, false);
        needSeparator = true;
        break;
      case TABLE:
      case TABLE_RTG:
      case TABLE_LINKED: {
        // Ownership of the table controls Alter, Clone, Constraints, Drop, Permissions and Rename.
        // For TABLE_RTG, Alter, Clone, Constraints and Rename are always disabled, while Drop and
        // Permissions still follow ownership.
        SqlConnection.ObjectPrivileges p = Globals.currentSqlConnection.getPrivileges(nodeType, currentNode.name);
        boolean allow = p.isOwner;
        if (nodeType == TREE_OBJECT.TABLE_RTG) {
          allow = false;
        }
        addMenuItem("Alter Table", null, 'A', new SqlActions(SQL_MODE.TABLE_ALTER, currentNode.name), true, true, allow);
        addMenuItem("Clone", null, 'l', new SqlActions(SQL_MODE.TABLE_CLONE, currentNode.name), true, true, allow);
        addMenuItem("Constraints", null, 'C', new SqlActions(SQL_MODE.TABLE_CONSTRAINTS, currentNode.name), true, true, allow);
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.TABLE_DROP, currentNode.name), true, true, p.isOwner);
        // Dump Rows passes true as ownership, so it follows only the DBA and resource flags.
        addMenuItem("Dump Rows", null, 'u', new SqlActions(SQL_MODE.TABLE_DUMP, currentNode.name), true, true, true);
        addMenuItem("Export Schema", null, 'E', new SqlActions(SQL_MODE.TABLE_EXPORT, currentNode.name), false, false);
        addMenuItem("Permissions", null, 'P', new SqlActions(SQL_MODE.TABLE_PERMISSIONS, currentNode.name), true, false, p.isOwner);
        addMenuItem("Properties", null, 'o', new SqlActions(SQL_MODE.TABLE_PROPERTIES, currentNode.name), false, false);
        addMenuItem("Rename", null, 'R', new SqlActions(SQL_MODE.TABLE_RENAME, currentNode.name), true, true, allow);
        needSeparator = true;
        break;
      }
      case VIEW: {
        SqlConnection.ObjectPrivileges p = Globals.currentSqlConnection.getPrivileges(nodeType, currentNode.name);
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.VIEW_DROP, currentNode.name), true, true, p.isOwner);
        addMenuItem("Export Schema", null, 'E', new SqlActions(SQL_MODE.VIEW_EXPORT, currentNode.name), false, false);
        addMenuItem("Permissions", null, 'P', new SqlActions(SQL_MODE.VIEW_PERMISSIONS, currentNode.name), true, false, p.isOwner);
        addMenuItem("Properties", null, 'o', new SqlActions(SQL_MODE.VIEW_PROPERTIES, currentNode.name), false, false);
        addMenuItem("Rename", null, 'R', new SqlActions(SQL_MODE.VIEW_RENAME, currentNode.name), true, true, p.isOwner);
        addMenuItem("Open (Run)", null, 'O', new SqlActions(SQL_MODE.VIEW_OPEN, currentNode.name), true, true, p.isOwner);
        needSeparator = true;
        break;
      }
      case BPROCEDURE: {
        addMenuItem("Permissions", null, 'P', new SqlActions(SQL_MODE.PROC_PERMISSIONS, currentNode.name), true, false);
        needSeparator = true;
        break;
      }
      case UPROCEDURE: {
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.PROC_DROP, currentNode.name), true, false);
        addMenuItem("Export Schema", null, 'E', new SqlActions(SQL_MODE.PROC_EXPORT, currentNode.name), false, false);
        addMenuItem("Permissions", null, 'P', new SqlActions(SQL_MODE.PROC_PERMISSIONS, currentNode.name), true, false);
        addMenuItem("Properties", null, 'o', new SqlActions(SQL_MODE.PROC_PROPERTIES, currentNode.name), false, false);
        needSeparator = true;
        break;
      }
      case UDF: {
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.UDF_DROP, currentNode.name), true, false);
        addMenuItem("Export Schema", null, 'E', new SqlActions(SQL_MODE.UDF_EXPORT, currentNode.name), false, false);
        addMenuItem("Permissions", null, 'P', new SqlActions(SQL_MODE.UDF_PERMISSIONS, currentNode.name), true, false);
        addMenuItem("Properties", null, 'o', new SqlActions(SQL_MODE.UDF_PROPERTIES, currentNode.name), false, false);
        needSeparator = true;
        break;
      }
      case TBLINDEX:
      case INDEX:
        needSeparator = false;
        // Index nodes sit two levels under their table or user node; indexes of a TABLE_RTG get no
        // Drop entry and no separator.
        MyTreeNode parent = (MyTreeNode) currentNode.getParent().getParent();
        if (parent.getType() == TREE_OBJECT.TABLE_RTG) {
          break;
        }
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.INDEX_DROP, currentNode.name), true, true);
        needSeparator = true;
        break;
      case SYNONYM: {
        Globals.currentSqlConnection.getPrivileges(nodeType, currentNode.name);
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.SYNONYM_DROP, currentNode.name), true, false);
        addMenuItem("Rename", null, 'R', new SqlActions(SQL_MODE.SYNONYM_RENAME, currentNode.name), true, true);
        needSeparator = true;
        break;
      }
      case TRIGGER: {
        Globals.currentSqlConnection.getPrivileges(nodeType, currentNode.name);
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.TRIGGER_DROP, currentNode.name), true, false);
        addMenuItem("Export Schema", null, 'E', new SqlActions(SQL_MODE.TRIGGER_EXPORT, currentNode.name), false, false);
        addMenuItem("Properties", null, 'o', new SqlActions(SQL_MODE.TRIGGER_PROPERTIES, currentNode.name), false, false);
        needSeparator = true;
        break;
      }
      case STATEMENT: {
        // Statements get no separator before Refresh.
        addMenuItem("Drop", null, 'D', new SqlActions(SQL_MODE.STATEMENT_DROP, currentNode.name), true, false);
        break;
      }
    }
    if (needSeparator) {
      appFrame.actionsMenu.add(new JPopupMenu.Separator());
      popup.add(new JPopupMenu.Separator());
    }
    // Refresh is always the last entry and is never disabled.
    addMenuItem("Refresh", "Refresh.png", 'R', new RefreshAction(), false, false);
  }

  /**
   * Adds an entry with no ownership rule.
   */
  private void addMenuItem(String nu, String fname, Character shortcut, ActionListener a, boolean Adba, boolean Ares) {
    addMenuItem(nu, fname, shortcut, a, Adba, Ares, null);
  }

  /**
   * Creates two identical entries with the same listener, one for the popup and one for the
   * actions menu, because a Swing item can sit in only one menu. Adba and Ares require DBA or
   * resource rights, and a non-null isOwner adds an ownership rule.
   */
  private void addMenuItem(String nu, String fname, Character shortcut, ActionListener a,
          boolean Adba, boolean Ares, Boolean isOwner) {
    JMenuItem m;
    JMenuItem a1;
    m = new JMenuItem(nu);
    a1 = new JMenuItem(nu);
    if (fname != null) {
      m.setIcon(Globals.getIcon(fname));
      a1.setIcon(Globals.getIcon(fname));
    }
    if (shortcut != null) {
      m.setMnemonic(shortcut);
      a1.setMnemonic(shortcut);
    }
    m.addActionListener(a);
    a1.addActionListener(a);
    // With both rights required and an ownership value, any one of DBA, resource or ownership
    // keeps the entry enabled at this step.
    if ((Adba) && (Ares) && (isOwner != null)) {
      if (!Globals.isDBA && !Globals.hasResource && !isOwner) {
        m.setEnabled(false);
        a1.setEnabled(false);
      }
    } else if ((Adba) && (Ares)) {
      if (!Globals.isDBA && !Globals.hasResource) {
        m.setEnabled(false);
        a1.setEnabled(false);
      }
    } else {
      // With only one right required, that specific right must be held; for Set Privileges (true,
      // false), a user without DBA gets a disabled entry.
      if ((Adba) && (!Globals.isDBA)) {
        m.setEnabled(false);
        a1.setEnabled(false);
      }
      if ((Ares) && (!Globals.hasResource)) {
        m.setEnabled(false);
        a1.setEnabled(false);
      }
    }
    // An explicit false ownership always disables, so the OR above only helps when isOwner is null
    // or true. For example, Drop on a table the user does not own is disabled even for a DBA.
    if ((isOwner != null) && (!isOwner)) {
      m.setEnabled(false);
      a1.setEnabled(false);
    }
    popup.add(m);
    appFrame.actionsMenu.add(a1);
  }

  /**
   * Drops one object, or the checked children of a node, after a confirmation. Category types,
   * TBLINDEX and PLAN_TABLE set isArray and take the batch path over rootNode's checked children;
   * the other types build one statement for rootNode itself.
   */
  void dropObject(TREE_OBJECT treeObj, String name, MyTreeNode rootNode) {
    String query = null;
    Boolean isArray = false;
    JFrame frame = MideLinApp.getApplication().getMainFrame();
    // The selected user is the owner used in every statement and in the confirmation text.
    String tableOwner = Globals.currentSqlConnection.getSelectedUser();
    switch (treeObj) {

      case USER:
        break;
      case TABLES:
        isArray = true;
        query = "drop table ";
        break;
      case VIEWS:
        isArray = true;
        query = "drop view ";
        break;
      case TRIGGERS:
        isArray = true;
        query = "drop trigger ";
        break;
      case UPROCEDURES:
        isArray = true;
        query = "drop procedure ";
        break;
      case UDFS:
        isArray = true;
        query = "drop function ";
        break;
      case INDEXES:
        isArray = true;
        query = "drop index ";
        break;
      case SYNONYMS:
        isArray = true;
        query = "drop synonym ";
        break;
      case PLAN_TABLE:
        isArray = true;
        break;
      case TABLE:
      case TABLE_RTG:
      case TABLE_LINKED:
        query = "drop table ";
        break;
      case VIEW:
        query = "drop view ";
        break;
      case UPROCEDURE:
        query = "drop procedure ";
        break;
      case UDF:
        query = "drop function ";
        break;
      case TBLINDEX:
        isArray = true;
        query = "drop index ";
        break;
      case INDEX:
        query = "drop index ";
        break;
      case SYNONYM: {
        // A synonym is dropped as public when any catalog row for this owner and name has ispublic
        // equal to 1.
        String sq = "select ispublic from admin.syssynonyms where sowner = '"
                + sqlLiteral(tableOwner) + "' and sname = '" + sqlLiteral(rootNode.name) + "'";
        int ispublic = 0;
        ResultSet rs = Globals.currentSqlConnection.execRsQuery(sq);
        if (rs != null) {
          try {
            while (rs.next()) {
              if (rs.getInt(1) == 1) {
                ispublic = 1;
              }
            }
            rs.close();
          } catch (SQLException ex) {
          }
        }
        if (ispublic != 0) {
          query = "drop public synonym ";
        } else {
          query = "drop synonym ";
        }
        break;
      }
      case TRIGGER:
        query = "drop trigger ";
        break;
      case STATEMENT:
        // A statement is removed by deleting its row from the plan table, which is the statement
        // node's parent; this query is already complete and gets no name appended.
        query = "delete from " + tableOwner + ".\"" + ((MyTreeNode) rootNode.getParent()).name + "\" where stmt_id ='" + sqlLiteral(rootNode.name) + "'";
        break;
      default:
        query = null;
        break;
    }

    // Single path: beep, confirm with the owner and object name, then run the statement once.
    if (!isArray && query != null) {
      Toolkit.getDefaultToolkit().beep();
      Object[] options = {"Proceed", "Abort"};
      int option = JOptionPane.showOptionDialog(frame,
              "You are going to drop the following object :\n\n" + tableOwner + "." + rootNode.name + "\n\n" + "Are you sure ?",
              "Drop Object", JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null, options, options[0]);

      // Proceed is option index 0, which equals YES_OPTION.
      if (option == JOptionPane.YES_OPTION) {
        if (treeObj != TREE_OBJECT.STATEMENT) {
          // Owner and name are both double-quoted, giving for example drop table "ADMIN"."ORDERS".
          query += "\"" + tableOwner + "\".\"" + rootNode.name + "\"";
        }
        try {
          Globals.currentSqlConnection.executeUpdate(query);
        } catch (SQLException ex) {
          Globals.showException(ex, "Drop Object");
        }
      }
    } else {
      // Batch path: go becomes true only if at least one child is checked; otherwise no dialog is
      // shown.
      Boolean go = false;
      int n = 0;
      if (rootNode != null) {
        String msg = "You are going to drop the following objects :\n\n";
        if (rootNode.getChildCount() >= 0) {
          for (Enumeration e = rootNode.children(); e.hasMoreElements();) {
            MyTreeNode n1 = (MyTreeNode) e.nextElement();
            if (n1.isChecked()) {
              go = true;
              n++;
              // Only the first names are listed in the confirmation message
              if (n < 30) {
                // n counts from 1, so names 1 to 29 are listed, the 30th adds an ellipsis line,
                // and later ones add nothing.
                msg += tableOwner + "." + n1.name + "\n";
              } else if (n == 30) {
                msg += "...\n";
              }
            }
          }
          msg += "\n\nAre you sure ?";
          Toolkit.getDefaultToolkit().beep();
          Object[] options = {"Proceed", "Abort"};
          if (go && (JOptionPane.showOptionDialog(frame,
                  msg,
                  "Drop Object", JOptionPane.YES_NO_OPTION,
                  JOptionPane.WARNING_MESSAGE,
                  null, options, options[0]) == JOptionPane.YES_OPTION)) {
            // The do loop runs its body six times, as n goes from 5 down to 0 under the
            // post-decrement test. Each node is unchecked after its attempt, so a later pass only
            // acts on nodes that are still checked.
            n = 5;
            Boolean isPublic;
            do {
              for (Enumeration e = rootNode.children(); e.hasMoreElements();) {
                MyTreeNode node = (MyTreeNode) e.nextElement();
                if (node.isChecked()) {
                  // Each synonym's public flag is looked up separately, so public and private
                  // synonyms can be mixed in one batch.
                  if (treeObj == TREE_OBJECT.SYNONYMS) {
                    String sq = "select ispublic from admin.syssynonyms where sowner = '"
                            + sqlLiteral(tableOwner) + "' and sname = '" + sqlLiteral(node.name) + "'";
                    isPublic = false;
                    ResultSet rs = Globals.currentSqlConnection.execRsQuery(sq);
                    if (rs != null) {
                      try {
                        while (rs.next()) {
                          if (rs.getInt(1) == 1) {
                            isPublic = true;
                          }
                        }
                        rs.close();
                      } catch (SQLException ex) {
                      }
                    }
                    if (isPublic) {
                      query = "drop public synonym ";
                    } else {
                      query = "drop synonym ";
                    }
                  }

                  msg = "";
                  String stmt;
                  if (treeObj == TREE_OBJECT.PLAN_TABLE) {
                    stmt = query + " query_id = \"" + node.name + "\"";
                  } else {
                    // Here only the name is double-quoted, giving for example drop view
                    // ADMIN."V1".
                    stmt = query + tableOwner + ".\"" + node.name + "\"";
                  }
                  try {
                    Globals.currentSqlConnection.executeUpdate(stmt);
                  } catch (SQLException ex) {
                    Globals.showException(ex, "Drop Object");
                  }
                  // Unchecked even when the statement failed, so a failure is reported once and
                  // not retried in later passes.
                  node.setChecked(false);
                }
              }
            } while ((n-- > 0));
          }
        }
      }
    }
  }

  /**
   * Shows the context popup for the tree on right click.
   */
  class PopupListener extends MouseAdapter {

    /**
     * Both press and release are checked because Swing reports the popup trigger on press on some
     * platforms and on release on others.
     */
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
      // Only events whose component is exactly a SqlTree are handled, and only when the click
      // lands on a node.
      if (comp.getClass() == SqlTree.class) {
        SqlTree tree = (SqlTree) comp;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
          // A right click first selects the node under the pointer and rebuilds the actions for
          // it, so the popup matches that node rather than the earlier selection.
          if (e.getButton() == MouseEvent.BUTTON3) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            setupActions(tree.getCurrentNode().getType());
          }
          if (e.isPopupTrigger()) {
            popup.show(e.getComponent(), e.getX(), e.getY());
          }
        }
      }
    }
  }

  /**
   * Every Refresh entry shares this action; it reloads the current node.
   */
  class RefreshAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      refresh();
    }
  }

  /**
   * Menu action for one SQL_MODE. name is empty for all objects of a category, _$Checked for the
   * checked children, or else an object name; some modes read currentNode instead.
   */
  class SqlActions implements ActionListener {

    SQL_MODE mode;
    String name;

    public SqlActions(SQL_MODE mode, String name) {
      this.mode = mode;
      this.name = name;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

      boolean go = true;
      JFrame frame = MideLinApp.getApplication().getMainFrame();

      switch (mode) {
        case SERVER_CONNECT: {
          // The previous connection is kept so it can become current again if the new one fails.
          SqlConnection oldSql = Globals.currentSqlConnection;
          Object[] sp = SqlConnection.splitServerId(currentNode.getName());
          // Connects with the current user and password to the database named ctreeSQL, on the
          // host and port taken from the server node's id.
          CtreeServer cs = new CtreeServer((String) sp[0], ((Integer) sp[1]).intValue(),
                  "ctreeSQL",
                  Globals.currentSqlConnection.getLoggedUser(),
                  Globals.currentSqlConnection.getPassword());
          Globals.currentSqlConnection = new SqlConnection(cs, true, true);
          // The new connection is listed before the connection check, so it stays in the list
          // whether or not it connected.
          Globals.sqlConnections.add(Globals.currentSqlConnection);
          if (!Globals.currentSqlConnection.isConnected()) {
            Globals.currentSqlConnection = oldSql;
          } else {
            // On success, the server's databases are added under its node.
            addDatabases(currentNode);
          }
          updateStatusBar();
          break;
        }
        case SERVER_DISCONNECT: {
          /*
           * Disconnect active connection
           */
          ArrayList<SqlConnection> dis = new ArrayList<SqlConnection>();
          // Matching connections are collected first and removed after the loop, so the collection
          // is not changed while it is being iterated.
          for (SqlConnection sql : Globals.sqlConnections) {
            // Server ids are compared exactly with the node name.
            if (sql.getServerId().equals(currentNode.name)) {
              sql.disconnect();
              dis.add(sql);
            }
          }
          for (SqlConnection d : dis) {
            Globals.sqlConnections.remove(d);
          }
          // The emptied server node has no children, so its actions show Connect again.
          currentNode.tree.clearNode(currentNode);
          updateStatusBar();
          break;
        }
        case DATABASE_ADD: {
          DbTableDialog dlg = new DbTableDialog(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, name);
          // Refresh reloads the current node's children from the database after the dialog closes.
          refresh();
          break;
        }
        case DATABASE_CREATE: {
          DbTableDialog dlg = new DbTableDialog(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, name);
          refresh();
          break;
        }
        case DATABASE_CLEAR: {
          String msg = "This action will delete all user tables, views and triggers \n from current database.\n"
                  + "\nDo you want to continue ?";
          int answer = JOptionPane.showOptionDialog(frame, msg,
                  "Clear Database",
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.WARNING_MESSAGE, null,
                  null,
                  null);
          // With YES_NO_OPTION and no custom buttons the dialog shows Yes and No, so 0 means Yes.
          if (answer == 0) {
            Globals.ShowWaitCursor();
            Globals.currentSqlConnection.clearDatabase();
            Globals.ShowNormalCursor();
            // The node is emptied and marked stale so refresh loads its contents again.
            currentNode.tree.clearNode(currentNode);
            // This will cause a refresh on current selected node
            currentNode.setUpdated(false);
            refresh();
          }
          break;
        }
        case DATABASE_DISCONNECT: {
          // Disconnects the current connection, which refreshCurrentServer pointed at this
          // database node's database.
          Globals.currentSqlConnection.disconnect();
          Globals.sqlConnections.remove(Globals.currentSqlConnection);
          currentNode.tree.clearNode(currentNode);
          currentNode.setUpdated(false);
          break;
        }
        case USER_CREATE: {
          CreateUserDialog dlg = new CreateUserDialog(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          break;
        }
        case USER_PRIVILEGES: {
          CreateUserDialog dlg = new CreateUserDialog(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          break;
        }
        case TABLE_CREATE: {
          CreateSqlTable dlg = new CreateSqlTable(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case TABLE_CLONE: {
          CreateSqlTable dlg = new CreateSqlTable(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          // After cloning, the parent category is selected and refreshed so the new table appears.
          MyTreeNode parent = (MyTreeNode) currentNode.getParent();
          if (parent != null) {
            setSelectionPath(new TreePath(parent.getPath()));
            refresh();
          }
          break;
        }
        case VIEW_CREATE: {
          CreateView dlg = new CreateView(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog();
          refresh();
          break;
        }
        case SYNONYM_CREATE: {
          CreateSynonym dlg = new CreateSynonym(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog();
          refresh();
          break;
        }
        //
        // Popup is on TABLE
        //
        case INDEX_CREATE: {
          // Create from a table's Indexes node passes that table's name; from the user's Indexes
          // category it passes an empty name.
          MyTreeNode parent = (MyTreeNode) currentNode.getParent();
          if (parent != null && (parent.getType() == TREE_OBJECT.TABLE || parent.getType() == TREE_OBJECT.TABLE_LINKED
                  || parent.getType() == TREE_OBJECT.TABLE_RTG)) {
            CreateIndex dlg = new CreateIndex(frame, true);
            dlg.setLocationRelativeTo(frame);
            dlg.showDialog(parent.name);
            refresh();
          } else {
            //
            // Popup is on INDEX
            //
            CreateIndex dlg = new CreateIndex(frame, true);
            dlg.setLocationRelativeTo(frame);
            dlg.showDialog("");
            refresh();
          }
          break;
        }
        case PROC_CREATE: {
          CreateProc dlg = new CreateProc(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case UDF_CREATE: {
          CreateProc dlg = new CreateProc(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case PROC_PROPERTIES:
        case UDF_PROPERTIES: {
          CreateProc dlg = new CreateProc(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case TRIGGER_CREATE: {
          CreateTrigger dlg = new CreateTrigger(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case TRIGGER_PROPERTIES: {
          CreateTrigger dlg = new CreateTrigger(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case TABLE_PROPERTIES: {
          CreateSqlTable dlg = new CreateSqlTable(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(mode, currentNode.name);
          refresh();
          break;
        }
        case TABLE_DROP:
          // An empty name and _$Checked both drop the checked tables of the category node; an
          // object name drops the selected table and then moves the selection to its parent.
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.TABLES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.TABLES, "", currentNode);
            } else {
              dropObject(TREE_OBJECT.TABLE, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
              }
            }
          }
          refresh();
          break;
        // Views reach the same dialog with the table types.
        case TABLE_PERMISSIONS:
        case VIEW_PERMISSIONS: {
          PermissionsDialog dlg = new PermissionsDialog(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.TABLES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.TABLES, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.TABLE, name, currentNode);
            }
          }
          break;
        }
        case TABLE_DUMP: {
          DumpRows dlg = new DumpRows(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.TABLES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.TABLES, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.TABLE, name, currentNode);
            }
          }
          break;
        }
        case TABLE_EXPORT: {
          ExportSchema dlg = new ExportSchema(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.TABLES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.TABLES, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.TABLE, name, currentNode);
            }
          }
          break;
        }
        case TABLE_CONSTRAINTS: {
          Constraints dlg = new Constraints(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(currentNode.name);
          refresh();
          break;
        }
        case TABLE_ALTER: {
          AlterTable dlg = new AlterTable(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(currentNode.name);
          refresh();
          break;
        }
        case TABLE_RENAME: {
          Rename dlg = new Rename(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(currentNode.name);
          // After renaming, the parent category is selected and refreshed so the new name is
          // loaded.
          MyTreeNode parent = (MyTreeNode) currentNode.getParent();
          if (parent != null) {
            if (parent != null) {
              setSelectionPath(new TreePath(parent.getPath()));
            }
            refresh();
          }
          break;
        }
        case VIEW_RENAME: {
          Rename dlg = new Rename(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(currentNode.name);
          MyTreeNode parent = (MyTreeNode) currentNode.getParent();
          if (parent != null) {
            if (parent != null) {
              setSelectionPath(new TreePath(parent.getPath()));
            }
            refresh();
          }
          break;
        }
        case SYNONYM_RENAME: {
          Rename dlg = new Rename(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(currentNode.name);
          MyTreeNode parent = (MyTreeNode) currentNode.getParent();
          if (parent != null) {
            if (parent != null) {
              setSelectionPath(new TreePath(parent.getPath()));
            }
            refresh();
          }
          break;
        }
        case VIEW_DROP:
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.VIEWS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.VIEWS, "", currentNode);
            } else {
              dropObject(TREE_OBJECT.VIEW, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
              }
            }
          }
          refresh();
          break;
        case VIEW_EXPORT: {
          ExportSchema dlg = new ExportSchema(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.VIEWS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.VIEWS, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.VIEW, name, currentNode);
            }
          }
          break;
        }
        case VIEW_PROPERTIES: {
          ViewProperties dlg = new ViewProperties(frame, true);
          dlg.setLocationRelativeTo(frame);
          dlg.showDialog(currentNode.name);
          break;
        }
        case VIEW_OPEN:
          // Runs a select over the whole view in the statements tab.
          openView(currentNode.name);
          break;
        case PROC_DROP:
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.UPROCEDURES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.UPROCEDURES, "", currentNode);
            } else {
              dropObject(TREE_OBJECT.UPROCEDURE, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
              }
            }
          }
          refresh();
          break;
        case UDF_DROP:
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.UDFS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.UDFS, "", currentNode);
            } else {
              dropObject(TREE_OBJECT.UDF, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
              }
            }
          }
          refresh();
          break;
        case PROC_EXPORT: {
          ExportSchema dlg = new ExportSchema(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.UPROCEDURES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.UPROCEDURES, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.UPROCEDURE, name, currentNode);
            }
          }
          break;
        }
        case UDF_EXPORT: {
          ExportSchema dlg = new ExportSchema(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.UDFS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.UDFS, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.UDF, name, currentNode);
            }
          }
          break;
        }
        // Procedures and functions share one dialog, and both are passed as procedure types.
        case PROC_PERMISSIONS:
        case UDF_PERMISSIONS: {
          SpPermissionsDialog dlg = new SpPermissionsDialog(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.UPROCEDURES, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.UPROCEDURES, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.UPROCEDURE, name, currentNode);
            }
          }
          break;
        }
        case INDEX_DROP:
          // An empty name drops the selected index node itself; _$Checked drops the checked
          // children of the category; an index name drops that index and selects its parent.
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.INDEX, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.INDEXES, "", currentNode);
              go = false;
            } else {
              dropObject(TREE_OBJECT.INDEX, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                if (go) {
                  setSelectionPath(new TreePath(parent.getPath()));
                }
              }
            }
          }
          refresh();
          break;
        case SYNONYM_DROP:
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.SYNONYMS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.SYNONYMS, "", currentNode);
            } else {
              dropObject(TREE_OBJECT.SYNONYM, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
              }
            }
          }
          refresh();
          break;
        case TRIGGER_DROP:
          if (name.isEmpty()) {
            dropObject(TREE_OBJECT.TRIGGERS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dropObject(TREE_OBJECT.TRIGGERS, "", currentNode);
            } else {
              dropObject(TREE_OBJECT.TRIGGER, currentNode.name, currentNode);
              MyTreeNode parent = (MyTreeNode) currentNode.getParent();
              if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
              }
            }
          }
          refresh();
          break;
        case TRIGGER_EXPORT: {
          ExportSchema dlg = new ExportSchema(frame, true);
          dlg.setLocationRelativeTo(frame);
          if (name.isEmpty()) {
            dlg.showDialog(TREE_OBJECT.TRIGGERS, "", currentNode);
          } else {
            if (name.equals("_$Checked")) {
              dlg.showDialog(TREE_OBJECT.TRIGGERS, name, currentNode);
            } else {
              dlg.showDialog(TREE_OBJECT.TRIGGER, name, currentNode);
            }
          }
          break;
        }
        case STATEMENT_DROP:
          // The statement's row is deleted from its plan table, then the plan table node is
          // selected and refreshed.
          dropObject(TREE_OBJECT.STATEMENT, name, currentNode);
          MyTreeNode parent = (MyTreeNode) currentNode.getParent();
          if (parent != null) {
            setSelectionPath(new TreePath(parent.getPath()));
            refresh();
          }
          break;
      }
    }
  }

  /**
   * Puts a select over the whole view into the statement box, switches to tab index 2 (the SQL
   * Statements tab, in the order valueChanged adds them) and runs it.
   */
  private void openView(String view) {

    String query = "select * from " + view;
    if (query != null) {
      appFrame.statementTB.setText(query);
      appFrame.rightTabbedPanel.setSelectedIndex(2);
      appFrame.multiTSB.setSelected(true);
      appFrame.sizeSqlStatementPane();
      appFrame.execStatement();
    }
  }
}
