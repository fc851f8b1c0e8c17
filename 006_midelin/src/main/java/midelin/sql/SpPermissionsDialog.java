/*
 * Lets the user review and change which database users may execute a stored procedure or
 * user-defined function, or a set of checked ones under a tree node. showDialog fills a
 * three-column table of user, DBA flag and execute right by querying the admin.sysdbauth and
 * admin.systabauth catalogs, then snapshots the rows into oldData before showing the dialog. When
 * OK is pressed, okButtonActionPerformed compares each row's execute value with its snapshot and
 * calls setPermissions, which issues GRANT or REVOKE statements through
 * Globals.currentSqlConnection for changed values. The nested table and model classes supply the
 * combo box for the execute column and keep the user and DBA columns read-only.
 */
package midelin.sql;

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

public class SpPermissionsDialog extends javax.swing.JDialog {

    PermisionsTable permsTable = new PermisionsTable();
    TREE_OBJECT objectType;
    String objectName;
    /**
     * Schema taken from the connection's selected user. It prefixes object names in the GRANT and
     * REVOKE statements, and its own row is left out of the table.
     */
    String objectOwner;
    /**
     * Set by showDialog when the name is the marker _$Checked. Changes then go to every checked
     * child of currentNode instead of to objectName.
     */
    boolean multi = false;
    MyTreeNode currentNode = null;

    /**
     * Snapshot of the rows as loaded, in model order. okButtonActionPerformed pairs model row i
     * with oldData entry i, so rows must not be added, removed or reordered after copyData runs.
     */
    ArrayList<FcBaseTableModel.RowData> oldData = new ArrayList<FcBaseTableModel.RowData>();

    /**
     * Ordinals double as table column indices: USER is 0, IS_DBA is 1 and HAS_EXEC is 2, which is
     * why the literal 2 in showDialog refers to the execute column.
     */
    private enum COLS {

        USER,
        IS_DBA,
        HAS_EXEC;

        public static COLS fromInt( int val ) {
            // values()[val] throws ArrayIndexOutOfBoundsException for any value outside 0 to 2.
            return values()[val];
        }
    }

    public SpPermissionsDialog( Frame parent, boolean modal ) {
        super(parent, modal);
        initComponents();
        setIconImage( Globals.getIcon( "Table.png" ).getImage() );
        // show the permissions table instead of the placeholder table
        jScrollPane1.setViewportView( permsTable );
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        cancelButton = new JButton();
        okButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

        jPanel1.setName( "jPanel1" ); // NOI18N

        cancelButton.setMnemonic( 'C' );
        cancelButton.setText( "Cancel" );
        cancelButton.setName( "cancelButton" ); // NOI18N
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                cancelButtonActionPerformed( evt );
            }
        } );

        okButton.setMnemonic( 'O' );
        okButton.setText( "OK" );
        okButton.setName( "okButton" ); // NOI18N
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                okButtonActionPerformed( evt );
            }
        } );

        GroupLayout jPanel1Layout = new GroupLayout( jPanel1 );
        jPanel1.setLayout( jPanel1Layout );
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap( 88, Short.MAX_VALUE )
                .addComponent( okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE )
                .addGap( 53, 53, 53 )
                .addComponent( cancelButton, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE )
                .addGap( 90, 90, 90 ) )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .addGroup( jPanel1Layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                    .addComponent( okButton )
                    .addComponent( cancelButton ) )
                .addContainerGap() )
        );

        jScrollPane1.setName( "jScrollPane1" ); // NOI18N

        // Placeholder model with four empty rows. The constructor swaps the scroll pane's view to
        // permsTable, so this table is not the one shown.
        jTable1.setModel( new DefaultTableModel(
            new Object[][]{
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String[]{
                "Title 1", "Title 2", "Title 3"
            }
        ) );
        jTable1.setName( "jTable1" ); // NOI18N
        jScrollPane1.setViewportView( jTable1 );

        GroupLayout layout = new GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addComponent( jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
            .addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                .addComponent( jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
        );

        pack();
    }

    private void cancelButtonActionPerformed( java.awt.event.ActionEvent evt ) {
        setVisible( false );
    }

    // doubles the given quote character so the value stays inside its quotes
    private static String escape( String value, String quote ) {
        // Returns null for null input. Otherwise each quote is doubled; with a single quote, ab'c
        // becomes ab''c, which SQL reads as one literal quote inside a quoted string.
        return value == null ? null : value.replace( quote, quote + quote );
    }

    /**
     * Runs up to three statements in this order: plain grant, revoke, then grant with grant
     * option. Each runs only when its flag is set, and each has its own try block, so one failure
     * does not skip the others. For a changed row the caller sets at most one flag; with all flags
     * false nothing is sent.
     */
    private void setPermissions( String user, String objectName, boolean grant, String grantPrivs,
            boolean revoke, String revokePrivs, boolean grantOption, String grantOptionPrivs ) {
        String sql;

        if (grant) {
            // For a user named a"b, the statement is GRANT, the privileges, ON, the owner, a dot
            // and Globals.doubleQuote of the object name, ending with TO "a""b".
            sql = "GRANT " + grantPrivs + " ON " + objectOwner + "."
                    + Globals.doubleQuote( objectName ) + " TO \"" + escape( user, "\"" ) + "\"";
            try {
                Globals.currentSqlConnection.executeUpdate( sql );
            } catch (SQLException ex) {
                Globals.showException( ex, "Permissions" );
            }
        }
        if (revoke) {
            sql = "REVOKE " + revokePrivs + " ON " + objectOwner + "."
                    + Globals.doubleQuote( objectName ) + " FROM \"" + escape( user, "\"" ) + "\"";
            try {
                Globals.currentSqlConnection.executeUpdate( sql );
            } catch (SQLException ex) {
                // if the user does not have privs granted to him an error will be generated
                if (ex.getErrorCode() != -20004) {
                    Globals.showException( ex, "Permissions" );
                }
            }
        }
        if (grantOption) {
            sql = "GRANT " + grantOptionPrivs + " ON " + objectOwner + "."
                    + Globals.doubleQuote( objectName ) + " TO \"" + escape( user, "\"" ) + "\"" + " WITH GRANT OPTION";
            try {
                Globals.currentSqlConnection.executeUpdate( sql );
            } catch (SQLException ex) {
                Globals.showException( ex, "Permissions" );
            }
        }
    }

    /**
     * Applies only the differences between the edited table and the snapshot taken when the dialog
     * opened, then hides the dialog. SQL errors are reported per statement and do not stop the
     * remaining rows.
     */
    private void okButtonActionPerformed( java.awt.event.ActionEvent evt ) {
        String sql = "";

        // revoke privileges
        boolean revokeDBA = false;
        String revokeDBAPrivs = "";
        // grant privilgies
        boolean grantDBA = false;
        String grantDBAPrivs = "";
        // with grant option privs
        boolean grantGrantOption = false;
        String grantGrantOptionPrivs = "";

        // clear cell editor so that all values are properly grabed
        if (permsTable.getCellEditor() != null) {
            permsTable.getCellEditor().stopCellEditing();
        }

        PermissionsTableModel model = permsTable.getModel();
        int numRows = model.getRowCount();
        for (int row = 0; row < numRows; row++) {
            String privs = "";
            String privs_new = "";
            String privs_grantoption = "";
            boolean granto = false;
            boolean grant = false;
            boolean revoke = false;

            FcBaseTableModel.RowData rd = model.getRow( row );
            // Relies on oldData lining up row for row with the model, as copyData built it.
            FcBaseTableModel.RowData oldrd = oldData.get( row );

            String user = (String) rd.getData( COLS.USER.ordinal() ).getData();

            String new_e = "";
            String old_e = "";

            new_e = (String) rd.getData( COLS.HAS_EXEC.ordinal() ).getData();
            old_e = (String) oldrd.getData( COLS.HAS_EXEC.ordinal() ).getData();
            // Unchanged rows set no flag, so the setPermissions calls below send nothing for them.
            if (!new_e.equals( old_e )) {
                // does execute privileges
                if (new_e.equals( "Yes" )) {
                    privs += "EXECUTE";
                    grant = true;
                } else if (new_e.equals( "No" )) {
                    privs_new += "EXECUTE";
                    revoke = true;
                } else if (new_e.equals( "With Grant" )) {
                    privs_grantoption += "EXECUTE";
                    granto = true;
                }
            }

            // now grant/ revoke in bulk
            if (multi) {
                if (currentNode.getChildCount() >= 0) {
                    for (Enumeration e = currentNode.children(); e.hasMoreElements(); ) {
                        MyTreeNode n = (MyTreeNode) e.nextElement();
                        if (n.isChecked()) {
                            setPermissions( user, n.name, grant, privs, revoke, privs_new, granto, privs_grantoption );
                        }
                    }
                }

            } else {
                setPermissions( user, objectName, grant, privs, revoke, privs_new, granto, privs_grantoption );
            }

        }
        setVisible( false );
    }

    /**
     * Loads one table row per user and shows the dialog. A name equal to _$Checked switches to
     * multi mode and leaves objectName unassigned, so the per-object title and queries apply only
     * in single mode.
     */
    public void showDialog( TREE_OBJECT type, String name, MyTreeNode node ) {

        objectType = type;
        currentNode = node;

        PermissionsTableModel model = permsTable.getModel();
        if (name.equals( "_$Checked" )) {
            multi = true;
        } else {
            objectName = name;
        }
        objectOwner = Globals.currentSqlConnection.getSelectedUser();

        // A single procedure or function gets a title naming it, and the plural tree types get one
        // naming only the owner; any other type leaves the title unchanged.
        if (objectType == TREE_OBJECT.UPROCEDURE || objectType == TREE_OBJECT.UDF) {
            setTitle( "Object Permissions -  " + objectOwner + "." + objectName );
            
        } else {
            if (objectType == TREE_OBJECT.UPROCEDURES || objectType == TREE_OBJECT.UDFS) {
                if (multi) {
                    setTitle( "Object Permissions - " + objectOwner + "\" tables" );
                } else {
                    setTitle( "Object Permissions - " + objectOwner + "\" tables" );
                }
            }
        }

        ArrayList<String> users = Globals.currentSqlConnection.readUsers();
        // add the special user public
        users.add( "public" );
        for (String user : users) {
            // admin should have all permissions - no need to disply - same with the owner
            if (!user.toLowerCase().equals( "admin" ) && !user.toLowerCase().equals( objectOwner )) {
                ArrayList<Object> row = new ArrayList<Object>();
                row.add( user );
                // Each row starts with the user followed by seven placeholder cells: No in single
                // mode and blank in multi mode. The queries below then overwrite the DBA cell and,
                // in single mode, the execute cell.
                for (int i = 1; i <= 7; i++) {
                    if (multi) {
                        row.add( "" );
                    } else {
                        row.add( "No" );
                    }
                }

                // read the DBA flag of the user, then the execute permission for the object
                String sql = "select dba_acc from admin.sysdbauth where grantee = '" + escape( user, "'" ) + "'";
                ResultSet rs = Globals.currentSqlConnection.execRsQuery( sql );
                // When the query gives no result set, the row keeps its placeholders and the
                // execute query is skipped.
                if (rs != null) {
                    try {
                        // DBA defaults to No, and each result row overwrites it. The last row read
                        // decides, and only the value y gives Yes.
                        row.set( COLS.IS_DBA.ordinal(), "No" );
                        while (rs.next()) {
                            String l_dba = rs.getString( 1 );
                            row.set( COLS.IS_DBA.ordinal(), (l_dba.equals( "y" ) ? "Yes" : "No") );
                        }
                        rs.close();

                        if (multi) {
                            // No single object is queried in multi mode, so the execute cell stays
                            // blank and matches its snapshot unless the user picks another value.
                            row.set( 2, "" );
                        } else {
                            sql = "select exe from admin.systabauth where tbl = '" + escape( objectName, "'" ) + "'"
                                    + " and grantee = '" + escape( user, "'" ) + "'" + "and tblowner = '"
                                    + escape( objectOwner, "'" ) + "'";
                            rs = Globals.currentSqlConnection.execRsQuery( sql );
                            // Only the first matching row is read. With no row the cell keeps No;
                            // with a row it becomes With Grant for g, Yes for y and blank for any
                            // other value.
                            if (rs != null && rs.next()) {
                                row.set( 2, "" );
                                String access = rs.getString( 1 );
                                if (access.equals( "g" )) {
                                    row.set( 2, "With Grant" );
                                } else if (access.equals( "y" )) {
                                    row.set( 2, "Yes" );
                                }
                            }
                        }
                    } catch (SQLException ex) {
                        // The error is shown and the row is still added below, with whatever cells
                        // were set before the failure.
                        Globals.showException( ex, "Permissions" );
                    }
                }
                model.addRow( row );
            }
        }

        // The snapshot must be taken after every row is added and before the user can edit, since
        // okButtonActionPerformed treats any difference from it as a change to apply.
        copyData( model );
        model.fireTableDataChanged();
        getRootPane().setDefaultButton( okButton );
        setVisible( true );
    }

    /**
     * Appends the result of copyRow for each model row to oldData in row order. The comparison on
     * OK relies on these entries keeping the loaded values while the live rows are edited.
     */
    private void copyData( PermissionsTableModel model ) {
        int rowcount = model.getRowCount();
        FcBaseTableModel.RowData rd, copyrd;
        for (int i = 0; i < rowcount; i++) {
            rd = model.getRow( i );
            copyrd = model.copyRow( rd );
            oldData.add( copyrd );
        }
    }

    /**
     * Table that creates its own PermissionsTableModel, so getModel can return that type without a
     * cast.
     */
    public class PermisionsTable extends SqlDynamicTable {

        PermissionsTableModel model;

        public PermisionsTable() {
            super( false );
            model = new PermissionsTableModel( this );
            setModel( model );
            // Columns are set up only after setModel, because setupColumns reads this table's
            // column model.
            model.setupColumns();
        }

        /**
         * Covariant override returning the field, so showDialog and okButtonActionPerformed get
         * the typed model directly.
         */
        @Override
        public PermissionsTableModel getModel() {
            return model;
        }
    }

    public class PermissionsTableModel extends SqlTableModel {

        PermisionsTable table;

        public PermissionsTableModel( PermisionsTable table ) {
            super( table, false );
            this.table = table;
        }

        /**
         * Rebuilds the model's columns and then configures their renderers and editors. The JTable
         * creates its column objects from the model on fireTableStructureChanged, so the getColumn
         * calls must come after it.
         */
        private void setupColumns() {
            final String cols[] = {"User", "Is DBA", "Execute"};
            final Integer colSizes[] = {1, 1, 1};
            // The four choices include a blank one, which is also the initial execute value of
            // every row in multi mode.
            final String exaccess[] = {"No", "Yes", "With Grant", ""};

            clearTable();

            addColumns( cols, colSizes );
            // Marks column 0, User, in the inherited autoSizeColumns list.
            autoSizeColumns.set( 0, true );

            super.fireTableStructureChanged();

            TableColumn column0 = table.getColumnModel().getColumn( 0 );
            TableColumn column1 = table.getColumnModel().getColumn( 1 );
            column1.setPreferredWidth( 100 );

            // execute permission is chosen from a combo box
            TableColumn column2 = table.getColumnModel().getColumn( 2 );
            // Renderer and editor share one choice list, so the values shown and picked are the
            // same strings okButtonActionPerformed compares against.
            column2.setCellRenderer( new FcComboBoxCellRenderer( exaccess ) );
            column2.setCellEditor( new FcComboBoxCellEditor( exaccess ) );

            return;
        };

        // override so that certain columns may not be edited
        @Override
        public boolean isCellEditable( int row, int column ) {
            // When the inherited read-only flag is set, no cell can be edited.
            if (isReadOnly()) {
                return false;
            }
            // 1st 2 columns user and is dba cannot be changed
            if (column < 2) {
                return false;
            }
            // Only the execute column at index 2, or any later column, is editable.
            return true;
        }
    }
    // Variables declaration - do not modify
    private JButton cancelButton;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JButton okButton;
    // End of variables declaration
}
