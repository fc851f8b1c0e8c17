/*
 * Shows and edits one table's (or a group of checked tables') privileges per database user, then
 * turns the edits into GRANT and REVOKE statements. showDialog fills the table model from the
 * admin.sysdbauth and admin.systabauth catalog queries and snapshots every row into oldData.
 * okButtonActionPerformed then compares each row with its snapshot and collects only the changed
 * privileges into three comma-separated lists. setPermissions runs those lists against the current
 * connection. The COLS enum ordinals tie the model's column indexes, the catalog result columns
 * and the combo-box columns together, so the three must stay in the same order.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Editors.FcComboBoxCellEditor;
import MitaRex.Helper.Renderers.FcComboBoxCellRenderer;

import midelin.Globals;
import midelin.MyTreeNode;
import midelin.TREE_OBJECT;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Permission Object dialog
 */
public class PermissionsDialog extends JDialog {
   /**
    * The table actually shown in the scroll pane; its typed model holds one row per user, with the
    * user name, the DBA flag and six privilege states.
    */
   PermisionsTable permsTable = new PermisionsTable();
   TREE_OBJECT    objectType;
   String         objectName;
   String         objectOwner;
   /**
    * Set by showDialog when it receives the "_$Checked" name; the dialog then applies changes to
    * every checked child of currentNode instead of to objectName.
    */
   boolean        multi       = false;
   MyTreeNode     currentNode = null;
   /**
    * Snapshot of every model row taken right after showDialog loads it; okButtonActionPerformed
    * reads it by row index, so it must line up one-to-one with the model rows.
    */
   ArrayList<FcBaseTableModel.RowData> oldData = new ArrayList<FcBaseTableModel.RowData>();

    /** Creates new form PermissionsDialog */
    public PermissionsDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(Globals.getIcon("Table.png").getImage());
        // Replaces jTable1, which initComponents placed in the scroll pane, with permsTable, so
        // only permsTable is displayed and edited.
        this.jScrollPane1.setViewportView(permsTable);
        
    }
    
    /**
     * Column positions of the permissions table, in the same order as the headers in setupColumns
     * and, from HAS_SELECT on, as the six privilege columns read from systabauth.
     */
    private enum COLS {
       USER,IS_DBA,HAS_SELECT,HAS_INSERT,HAS_DELETE,HAS_UPDATE,HAS_ALTER,HAS_INDEX;
       /**
        * Indexes values() directly, so a number outside 0 to 7 throws
        * ArrayIndexOutOfBoundsException.
        */
       public static COLS fromInt(int num) {
           return values()[num];
       }
    };

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        cancelButton = new JButton();
        okButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setName("jPanel1"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        okButton.setMnemonic('O');
        okButton.setText("OK");
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(215, Short.MAX_VALUE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addGap(95, 95, 95)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                .addGap(214, 214, 214))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable1.setName("jTable1"); // NOI18N
        jScrollPane1.setViewportView(jTable1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }

    /**
     * Only hides the dialog; no statement is run and the model edits are dropped.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }

   /**
    * Runs up to three statements for one user on one object, in this order: plain GRANT, REVOKE,
    * then GRANT WITH GRANT OPTION. Each statement has its own try block, so a failure is reported
    * and the next statement still runs.
    */
   private void setPermissions(String user, String suffix, boolean doGrants, String grantPermits, boolean doRevokes, String revokePermits, boolean doWithGrants, String withGrantPermits) {
      if (doGrants) {
         // Owner and object name are wrapped by Globals.doubleQuote, while the user name is
         // enclosed in literal double quotes here; for example, a SELECT,UPDATE list gives GRANT
         // SELECT,UPDATE ON owner.table TO "user" with the doubleQuote forms of owner and table.
         String stmt = "GRANT " + grantPermits + " ON " + Globals.doubleQuote(objectOwner) + "." + Globals.doubleQuote(suffix) + " TO \"" + user + "\"";
        try {
           Globals.currentSqlConnection.executeUpdate(stmt);
        } catch (SQLException e) {
           Globals.showException(e, "Permissions");                
        }
      }
      if (doRevokes) {
         String stmt = "REVOKE " + revokePermits + " ON " + Globals.doubleQuote(objectOwner) + "." + Globals.doubleQuote(suffix) + " FROM \"" + user + "\"";
        try {
           Globals.currentSqlConnection.executeUpdate(stmt);
        } catch (SQLException e) {
           // A failed REVOKE whose error code is -20004 is ignored silently; any other error code
           // is shown to the user.
           if (e.getErrorCode()!=-20004) {
              Globals.showException(e, "Permissions");                
           }                
        }
      }
      if (doWithGrants) {
         String stmt = "GRANT " + withGrantPermits + " ON " + Globals.doubleQuote(objectOwner) + "." + Globals.doubleQuote(suffix) + " TO \"" + user + "\"" + " WITH GRANT OPTION";
        try {
           Globals.currentSqlConnection.executeUpdate(stmt);
        } catch (SQLException e) {
            Globals.showException(e, "Permissions");                
        }
      }
   }
   
    /**
     * Walks every model row and builds three comma lists in the order SELECT, INSERT, DELETE,
     * UPDATE, INDEX, ALTER. For example, SELECT changed from No to Yes, INSERT from Yes to No and
     * UPDATE from No to Yes give grant "SELECT,UPDATE" and revoke "INSERT". The do flags double as
     * "list already has an item" markers for the comma.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
      
      boolean doGrant          = false;
      boolean doRevoke         = false;
      boolean doWithGrants     = false;      
      
      // Commits any combo box still being edited into the model; without it, the last change the
      // user made would not be seen by the comparison below.
      if (permsTable.getCellEditor()!=null) {
         permsTable.getCellEditor().stopCellEditing();
      }
      PermissionsTableModel model  = permsTable.getModel();
      int rows   = model.getRowCount();
      for (int row=0; row<rows; row++) {
         String grantSelects       = "";
         String revokeSelects      = "";
         String withGrantSelects   = "";
         doGrant          = false;
         doRevoke         = false;
         doWithGrants     = false;
         
         FcBaseTableModel.RowData rowData     = model.getRow(row);
         FcBaseTableModel.RowData oldRowData;
         // Row n of the model is compared with entry n of the snapshot, which relies on rows not
         // being added or reordered after copyData.
         oldRowData = oldData.get(row);
         
         String user       = (String)rowData.getData(COLS.USER.ordinal()).getData();
         
         String grant = (String)rowData.getData(COLS.HAS_SELECT.ordinal()).getData();
         // Only a value that differs from the snapshot produces SQL. A change to the blank entry
         // matches none of the three words and adds nothing.
         if (!grant.equals((String)oldRowData.getData(COLS.HAS_SELECT.ordinal()).getData())) {
            if (grant.equals("Yes")) {
               grantSelects += "SELECT";
               doGrant = true;
            } else {
               if (grant.equals("No")) {
                  revokeSelects += "SELECT";
                  doRevoke = true;
               } else if (grant.equals("With Grant")) {
                  withGrantSelects += "SELECT";
                  doWithGrants = true;
               }
            }
         }         
         grant = (String)rowData.getData(COLS.HAS_INSERT.ordinal()).getData();
         if (!grant.equals((String)oldRowData.getData(COLS.HAS_INSERT.ordinal()).getData())) {
            if (grant.equals("Yes")) {
               if (doGrant) {
                  grantSelects += ",";
               }
               grantSelects += "INSERT";
               doGrant = true;
            } else {
               if (grant.equals("No")) {
                  if (doRevoke) {
                     revokeSelects += ",";
                  }
                  revokeSelects += "INSERT";
                  doRevoke = true;
               } else if (grant.equals("With Grant")) {
                  if (doWithGrants) {
                     withGrantSelects += ",";
                  }
                  withGrantSelects += "INSERT";
                  doWithGrants = true;
               }
            }
         }
         
         grant = (String)rowData.getData(COLS.HAS_DELETE.ordinal()).getData();
         if (!grant.equals((String)oldRowData.getData(COLS.HAS_DELETE.ordinal()).getData())) {
            if (grant.equals("Yes")) {
               if (doGrant) {
                  grantSelects += ",";
               }
               grantSelects += "DELETE";
               doGrant = true;
            } else {
               if (grant.equals("No")) {
                  if (doRevoke) {
                     revokeSelects += ",";
                  }
                  revokeSelects += "DELETE";
                  doRevoke = true;
               } else if (grant.equals("With Grant")) {
                  if (doWithGrants) {
                     withGrantSelects += ",";
                  }
                  withGrantSelects += "DELETE";
                  doWithGrants = true;
               }
            }
         }
         
         grant = (String)rowData.getData(COLS.HAS_UPDATE.ordinal()).getData();
         if (!grant.equals((String)oldRowData.getData(COLS.HAS_UPDATE.ordinal()).getData())) {
            if (grant.equals("Yes")) {
               if (doGrant) {
                  grantSelects += ",";
               }
               grantSelects += "UPDATE";
               doGrant = true;
            } else {
               if (grant.equals("No")) {
                  if (doRevoke) {
                     revokeSelects += ",";
                  }
                  revokeSelects += "UPDATE";
                  doRevoke = true;
               } else if (grant.equals("With Grant")) {
                  if (doWithGrants) {
                     withGrantSelects += ",";
                  }
                  withGrantSelects += "UPDATE";
                  doWithGrants = true;
               }
            }
         }
         
         grant = (String)rowData.getData(COLS.HAS_INDEX.ordinal()).getData();
         if (!grant.equals((String)oldRowData.getData(COLS.HAS_INDEX.ordinal()).getData())) {
            if (grant.equals("Yes")) {
               if (doGrant) {
                  grantSelects += ",";
               }
               grantSelects += "INDEX";
               doGrant = true;
            } else {
               if (grant.equals("No")) {
                  if (doRevoke) {
                     revokeSelects += ",";
                  }
                  revokeSelects += "INDEX";
                  doRevoke = true;
               } else if (grant.equals("With Grant")) {
                  if (doWithGrants) {
                     withGrantSelects += ",";
                  }
                  withGrantSelects += "INDEX";
                  doWithGrants = true;
               }
            }
         }
         
         grant = (String)rowData.getData(COLS.HAS_ALTER.ordinal()).getData();
         if (!grant.equals((String)oldRowData.getData(COLS.HAS_ALTER.ordinal()).getData())) {
            if (grant.equals("Yes")) {
               if (doGrant) {
                  grantSelects += ",";
               }
               grantSelects += "ALTER";
               doGrant = true;
            } else {
               if (grant.equals("No")) {
                  if (doRevoke) {
                     revokeSelects += ",";
                  }
                  revokeSelects += "ALTER";
                  doRevoke = true;
               } else if (grant.equals("With Grant")) {
                  if (doWithGrants) {
                     withGrantSelects += ",";
                  }
                  withGrantSelects += "ALTER";
                  doWithGrants = true;
               }
            }
         }
         
         // In multi mode the same three lists are applied to each checked child of currentNode,
         // using the child's name as the object name.
         if (multi) {
           if (currentNode.getChildCount()>=0) {
             for (Enumeration e=currentNode.children(); e.hasMoreElements(); ) {
                  MyTreeNode siblingNode = (MyTreeNode)e.nextElement();
                  if (siblingNode.isChecked()) {
                     setPermissions(user, siblingNode.name, doGrant, grantSelects, doRevoke, revokeSelects, doWithGrants, withGrantSelects);
                  }
             }
           }
         } else {
            setPermissions(user, objectName, doGrant, grantSelects, doRevoke, revokeSelects, doWithGrants, withGrantSelects);
         }
      }
      
      // Hides rather than disposes the dialog, so the object keeps its fields, including oldData.
      setVisible(false);
    }

    // Escapes single quotes for use inside an SQL string literal
    private static String sqlLiteral(String value) {
      // A null value passes through as null; "a'b" becomes "a''b".
      return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads one row per user into the model and then shows the dialog. The model is filled only
     * after the type, the name and the owner fields are set, because the queries and the filter
     * below read them.
     */
    public void showDialog(TREE_OBJECT type, String objName, MyTreeNode currentNode) {
      objectType = type;
      this.currentNode = currentNode;
      PermissionsTableModel model = permsTable.getModel();
      // "_$Checked" is the marker for multi mode; objectName is then left unchanged, and the
      // per-table privilege query is skipped.
      if (objName.equals("_$Checked")) {
         multi = true;
      } else {
         objectName = objName;
      }
      objectOwner = Globals.currentSqlConnection.getSelectedUser();
      if (objectType==TREE_OBJECT.TABLE) {
        setTitle("Object Permissions -  "+objectOwner+"."+objectName);
      } else  if (objectType==TREE_OBJECT.TABLES) {
         if (multi) {
            setTitle("Object Permissions - "+objectOwner+"\" tables");
         } else {
            setTitle("Object Permissions - "+objectOwner+"\" tables");
         }
      }
      
      ArrayList<String> users = Globals.currentSqlConnection.readUsers();
      // "public" is added as an extra grantee row after the users the connection reports.
      users.add("public");
      for (String user : users) {            
        // Rows are skipped for "admin" in any letter case and for a user whose lower-cased name
        // equals objectOwner as returned by the connection.
        if (!user.toLowerCase().equals("admin") && !user.toLowerCase().equals(objectOwner)) {
            ArrayList<Object> cols = new ArrayList<Object>();
            cols.add(user);
            // Fills columns 1 to 7. Multi mode starts them blank, since no single table's state
            // applies; single mode starts them at "No" until the catalog says otherwise.
            for (int col=1; col<=COLS.HAS_INDEX.ordinal(); col++) {
               if (multi) {
                  cols.add("");
               } else {
                  cols.add("No");
               }
            }
            // The user name is escaped with sqlLiteral before being placed in the quoted literal.
            String sql = "select dba_acc from admin.sysdbauth where grantee = '"+sqlLiteral(user)+"'";
            ResultSet rs;
            rs = Globals.currentSqlConnection.execRsQuery(sql);
            if (rs!=null) {
              try {
                  // The DBA flag defaults to "No" when the query returns no row.
                  cols.set(COLS.IS_DBA.ordinal(), "No");
                  while (rs.next()) {
                     String val = rs.getString(1);
                     // Each returned row overwrites the flag, so the last row decides; only "y"
                     // becomes "Yes".
                     cols.set(COLS.IS_DBA.ordinal(), val.equals("y")?"Yes":"No");
                  }
                  rs.close();
               if (!multi) {
                  // The six selected columns appear in the same order as COLS HAS_SELECT through
                  // HAS_INDEX.
                  sql = "select sel, ins, del, upd, alt, ndx from admin.systabauth where tbl = '"+sqlLiteral(objectName)+"' and grantee = '"+sqlLiteral(user)+"'"+"and tblowner = '"+sqlLiteral(objectOwner)+"'";
                  rs = Globals.currentSqlConnection.execRsQuery(sql);
                  if (rs!=null) {
                     if (rs.next()) {
                        // six selected privilege columns map to HAS_SELECT..HAS_INDEX
                        for (int col = 1; col<=6; col++) {
                              // Result column col maps to model column col+1: sel (1) goes to
                              // HAS_SELECT (2) and ndx (6) goes to HAS_INDEX (7). Each value
                              // starts at "No"; "g" becomes "With Grant" and "y" becomes "Yes".
                              cols.set(col+1, "No");
                              String val = rs.getString(col);
                              if (val.equals("g")) {
                                 cols.set(col+1, "With Grant");
                              } else {
                                 if (val.equals("y")) {
                                    cols.set(col+1, "Yes");
                                 }
                              }
                        }
                     }
                  }
               }
              } catch (SQLException e) {
                 Globals.showException(e, "Permissions");
              }
            }
               // The row is added even when a query returns null or throws, and keeps the values
               // it held at that point.
               model.addRow(cols);
         }
      }
      // The snapshot is taken only after every row has been added, so it records the state the
      // user sees when the dialog opens.
      copyData(model);
      model.fireTableDataChanged();
      // Makes Enter trigger OK.
      getRootPane().setDefaultButton(okButton);
      setVisible(true);
    }
    
    /**
     * Adds a copy of each model row to oldData, in row order, using the model's copyRow.
     */
    private void copyData(PermissionsTableModel model) {
      int rows, row;
      FcBaseTableModel.RowData oldRowData;
      rows   = model.getRowCount();
      for (row=0; row<rows; row++) {
         FcBaseTableModel.RowData rowData = model.getRow(row);
         oldRowData = model.copyRow(rowData);
         oldData.add(oldRowData);         
      }
    }
    
    private JButton cancelButton;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JButton okButton;
    
   /**
    * Table that owns its own typed PermissionsTableModel; getModel is overridden so callers get
    * that type without a cast.
    */
   public class PermisionsTable extends FcBaseDynamicTable {
      PermissionsTableModel model;

      public PermisionsTable() {
         model = new PermissionsTableModel(this);
         this.setModel(model);
         // setupColumns runs after setModel, because it reads the table's column model, which
         // exists only once the table is bound to this model.
         model.setupColumns();
      }

      @Override
      public PermissionsTableModel getModel() {
         return model;
      }
   }

   /**
    * Model for the permissions table; it keeps a reference to its table so that it can install
    * renderers and editors on that table's columns.
    */
   public class PermissionsTableModel extends FcBaseTableModel {
      PermisionsTable table;

      public PermissionsTableModel(PermisionsTable table) {
         super(table, false);
         this.table = table;
      }

      private void setupColumns() {

         String[] colHeaders = { "User", "Is DBA", "Has Select", "Has Insert", "Has Delete", "Has Update", "Has Alter", "Has Index" };
         Integer[] colWidths = { 1, 1, 1, 1, 1, 1, 1, 1 };
         // The blank choice is the value multi mode uses for "not set"; choosing it never adds to
         // any statement.
         String []availables = {"No","Yes","With Grant",""};
         
         clearTable();
         // Every column gets width 1.
         addColumns(colHeaders, colWidths);

         // Fires the structure change so the table rebuilds its column model before the loop below
         // fetches columns from it.
         super.fireTableStructureChanged();
         
         // Only the six privilege columns get combo renderers and editors; User and Is DBA keep
         // the default ones.
         for (int col = COLS.HAS_SELECT.ordinal(); col < colHeaders.length; col++) {
            TableColumn tcol = table.getColumnModel().getColumn(col);
            tcol.setCellRenderer(new FcComboBoxCellRenderer(availables));
            tcol.setCellEditor(new FcComboBoxCellEditor(availables));
         }
      }

      // Used to create 'read only' column
      @Override
      public boolean isCellEditable(int row, int column) {
         if (isReadOnly()) {
            return false;
         }
         // User and Is DBA (columns 0 and 1) are never editable; the privilege columns are
         // editable unless the whole model is read-only.
         if (column < COLS.HAS_SELECT.ordinal()) {
            return false;
         } else {
            return true;
         }
      }
   }

}
