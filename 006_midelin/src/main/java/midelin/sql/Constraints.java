/*
 * Shows a dialog that lists the primary key, unique, foreign key and check constraints of one
 * database table and lets the user drop existing ones or add new ones. showDialog stores the owner
 * and table name in fields, then four loaders query the admin.sys_* catalog tables. Each loader
 * appends one "Drop" row per constraint to its table model, plus a trailing "Add" row for input
 * where one applies. The first column of each table is a button whose action builds an ALTER TABLE
 * statement through buttonClicked and, on success, clears that model and reruns its loader. The
 * "..." buttons open a column chooser and write the chosen names into the Columns cell; every
 * query depends on tableOwner and tableName being set before any loader runs.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Editors.FcButtonCellEditor;
import MitaRex.Helper.Renderers.FcButtonCellRenderer;

import midelin.MideLinApp;
import midelin.Globals;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;
import javax.swing.table.TableColumn;

/**
 * Modal or modeless dialog, chosen by the constructor flag, with one titled panel per constraint
 * kind stacked above a Close button.
 */
public class Constraints extends JDialog
{
	/**
	 * Table whose constraints are shown; set by showDialog and read by every catalog query and
	 * ALTER TABLE statement.
	 */
	String tableName;
	/**
	 * Schema owner of the table, taken from the connection's selected user at each showDialog
	 * call.
	 */
	String tableOwner;

	// tables for the different types of constraints
	PKTable pkTable = new PKTable();
	/**
	 * Like pkTable above, these are created by field initializers, which run after super(parent,
	 * modal) and before the constructor body, so they exist when the constructor installs them in
	 * the scroll panes.
	 */
	UKTable ukTable = new UKTable();
	FKTable fkTable = new FKTable();
	CKTable ckTable = new CKTable();

	/**
	 * Shown by all four Add handlers when a required cell of the Add row is empty.
	 */
	private final String addWarning = "Please fill in all the needed columns before clicking \"Add\"";
	
    /**
     * Builds the layout, then puts the four constraint tables into the scroll panes that
     * initComponents filled with plain JTables.
     */
    public Constraints(java.awt.Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
		// The icon is loaded through Globals by file name; getImage is called directly on the
		// result.
		setIconImage(Globals.getIcon("Table.png").getImage());

        // Replacing the viewport view means jTable1 to jTable4 from initComponents are never
        // displayed; only their scroll panes and panels are used.
        pkScrollPane.setViewportView(pkTable);
        ukScrollPane.setViewportView(ukTable);
        fkScrollPane.setViewportView(fkTable);
        checkScrollPane.setViewportView(ckTable);
    }

    /**
     * Creates the panels, scroll panes and Close button and lays them out with GroupLayout, then
     * sizes the dialog with pack.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        pkScrollPane = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        ukScrollPane = new javax.swing.JScrollPane();
        jTable2 = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        fkScrollPane = new javax.swing.JScrollPane();
        jTable3 = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        checkScrollPane = new javax.swing.JScrollPane();
        jTable4 = new javax.swing.JTable();

        // Closing through the window frame disposes the dialog, while the Close button only hides
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setName("jPanel1"); // NOI18N

        // Alt+C triggers Close, and showDialog also makes it the default button for Enter.
        closeButton.setMnemonic('C');
        closeButton.setText("Close");
        closeButton.setName("closeButton"); // NOI18N
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The Close button keeps its preferred width of 77 pixels; the flexible leading gap and a
        // fixed 343 pixel trailing gap place it near the middle of the bottom panel.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(334, Short.MAX_VALUE)
                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addGap(343, 343, 343))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(closeButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Primary Key"));
        jPanel2.setName("jPanel2"); // NOI18N

        pkScrollPane.setName("pkScrollPane"); // NOI18N

        // One row of four null cells, which the constructor later hides by swapping in pkTable.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable1.setName("jTable1"); // NOI18N
        // A fixed preferred height of 22 pixels keeps the primary key panel short.
        jTable1.setPreferredSize(new java.awt.Dimension(300, 22));
        pkScrollPane.setViewportView(jTable1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pkScrollPane, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(pkScrollPane, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Unique"));
        jPanel3.setName("jPanel3"); // NOI18N

        ukScrollPane.setName("ukScrollPane"); // NOI18N

        jTable2.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable2.setName("jTable2"); // NOI18N
        ukScrollPane.setViewportView(jTable2);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ukScrollPane, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(ukScrollPane, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Foreign Key / References"));
        jPanel4.setName("jPanel4"); // NOI18N

        fkScrollPane.setName("fkScrollPane"); // NOI18N

        jTable3.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable3.setName("jTable3"); // NOI18N
        fkScrollPane.setViewportView(jTable3);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(fkScrollPane, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(fkScrollPane, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Check"));
        jPanel5.setName("jPanel5"); // NOI18N

        checkScrollPane.setName("checkScrollPane"); // NOI18N

        jTable4.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable4.setName("jTable4"); // NOI18N
        checkScrollPane.setViewportView(jTable4);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(checkScrollPane, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(checkScrollPane, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                .addContainerGap())
        );

        // All five panels stretch horizontally to the dialog width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically the panels run primary key, unique, foreign key, check, and then a gap that
        // absorbs extra height above the Close panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // pack sizes the dialog from the preferred sizes above.
        pack();
    }

    /**
     * Hiding rather than disposing lets the dialog be shown again; for a modal dialog this also
     * lets the setVisible(true) call in showDialog return.
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Swing components created in initComponents; the four JTables are replaced in the viewports
     * by the constructor.
     */
    private javax.swing.JButton closeButton;
    private javax.swing.JScrollPane checkScrollPane;
    private javax.swing.JScrollPane fkScrollPane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JTable jTable3;
    private javax.swing.JTable jTable4;
    private javax.swing.JScrollPane pkScrollPane;
    private javax.swing.JScrollPane ukScrollPane;

    // the dialog takes the table name as a parameter
    public void showDialog(String tableName)
    {
    	// The owner is read fresh on each call, so the dialog follows the user currently selected
    	// on the connection.
    	tableOwner = Globals.currentSqlConnection.getSelectedUser();
    	
    	// Runs the connection's column query for this table before the loaders;
    	// ColumnsButtonAction later reads tableColumnsForRecords from the same connection.
    	Globals.currentSqlConnection.execRsColumnsQuery(tableName, tableOwner);
    	// show the owner and name of the table in the title
        setTitle("Constraints on Table : "+tableOwner+"."+tableName);
    	
    	// Must be assigned before the loaders below, because every catalog query reads this field
    	// and not the parameter.
    	this.tableName = tableName;
    	
    	// fill the tables for all constraint types
    	getPKUN(pkTable, "P");
    	// Primary key and unique constraints share getPKUN; the literal "P" or "U" is the
    	// cnstrtype value matched in admin.sys_tbl_constrs.
    	getPKUN(ukTable, "U");
    	// The loaders append to the models and never clear them; only the button actions call
    	// clearTable before reloading.
    	getFK(fkTable);
    	getCHK(ckTable);
    	
 	    // Pressing Enter anywhere in the dialog activates Close.
 	    getRootPane().setDefaultButton(closeButton);
 	    // For a modal dialog this call blocks until Close or the window frame ends the dialog.
 	    this.setVisible(true);
    }

    // handle primary key and unique constraints
    // the actions and display are the same for both types of constraints
    private void getPKUN(FcBaseDynamicTable table, String type)
    {
    	// first get all the needed constraints
    	String query = "select cnstrname,idxname from admin.sys_tbl_constrs where owner = '"+quoteLiteral(tableOwner)+"' "+
                "and tblname = '"+quoteLiteral(tableName)+"' and cnstrtype = '"+type+"'";
    	// Loads the constraints of type "P" or "U" for the table with their index names; each
    	// constraint becomes a row of Action, Name, Columns, "...", Index Name. A null result set
    	// skips everything, including the Add row.
    	ResultSet rs = Globals.currentSqlConnection.execRsQuery(query);
    	if (rs != null)
    	{
    		try
    		{
    			// The cast relies on every table passed in having an FcBaseTableModel; the four
    			// table classes below return their SqlTableModel subclasses.
    			FcBaseTableModel model = (FcBaseTableModel) table.getModel();

        		// Set to 1 as soon as one constraint row is read; used only to decide whether a
        		// primary key Add row is needed.
        		int pkFound = 0;
        		
    			// we will have only one primary key
    			while (rs.next())
    			{
    				// Rows are built in column order, so the add calls must match the header order
    				// set up in setupColumns.
    				ArrayList<Object> row = new ArrayList<Object>();
    				pkFound = 1;
    				String cnstrname = rs.getString(1);
    				// The cell text also picks the branch in the Add/Drop actions and makes the
    				// rest of the row non-editable through isCellEditable.
    				row.add("Drop");
    				row.add(cnstrname);
    				
    				// in the third column we have to add the
    				// columns involved in this constraint
    				String columnQuery = "select colname,colposition from admin.sys_keycol_usage where owner = '"+quoteLiteral(tableOwner)+"' "
    						+ "and tblname = '"+quoteLiteral(tableName)+"' and cnstrname ='"+quoteLiteral(cnstrname)+"' order by colposition";
    				// Reads the key columns of this constraint sorted by colposition, so a
    				// composite key is listed in key order.
    				ResultSet columnRS = Globals.currentSqlConnection.execRsQuery(columnQuery);
            		boolean firstTime = true;
            		String columns = "";
    				if (columnRS != null)
    				{
    					while (columnRS.next())
    					{
                    		// Joins the names with ", "; for key columns ID and NAME the cell
                    		// becomes "ID, NAME". With no rows the cell stays empty.
                    		if (firstTime == true)
                    			firstTime = false;
                    		else
                    			columns += ", ";
    						columns += columnRS.getString(1);
    					}
    					columnRS.close();
    				}
    				
    				// The Columns cell is display text only; the Drop action uses only the Name
    				// cell.
    				row.add(columns);
    				
    				// we also have a button with three dots "..." so we can
    				// select the columns from a dialog
    				row.add("...");
    				
    				// the last column is for the index name (we can't edit this)
    				row.add(rs.getString(2));
    				
    				// addRow takes the row as a list of cell values in column order.
    				model.addRow(row);
    			}
				// The outer result set is closed only on normal completion; an SQLException skips
				// this close.
				rs.close();
    			
				// && binds tighter than ||, so the primary key table gets an Add row only when no
				// primary key was found, while the unique table always gets one.
				if (table instanceof PKTable && pkFound == 0 || table instanceof UKTable)
				{
   					// The Add row has empty Name and Columns cells for the user to fill and the
   					// same five cells as a Drop row.
   					ArrayList<Object> row = new ArrayList<Object>();
   					row.add("Add");
   					row.add("");
   					row.add("");
   					row.add("...");
    				row.add("");
   					model.addRow(row);
				}

    			// Tells the view to repaint all rows after the batch of addRow calls.
    			model.fireTableDataChanged();
				
    		} catch (SQLException e)
    		{
    			// Errors are reported in a dialog and the rows already added stay in the model.
    			Globals.showException(e, "Get Primary or Unique Keys");
    		}
    	}
    }

    private void getFK(FcBaseDynamicTable table)
    {
    	// first get all the needed fk constraints
    	String query = "select cnstrname,idxname from admin.sys_tbl_constrs where owner = '"+quoteLiteral(tableOwner)+"' "+
                "and tblname = '"+quoteLiteral(tableName)+"' and cnstrtype = 'F'";
    	// Loads the table's foreign keys with their index names; each becomes an eight-cell row:
    	// Action, Name, Columns, "...", Index Name, Ref. Owner, Ref. Name, Ref.Table.
    	ResultSet rs = Globals.currentSqlConnection.execRsQuery(query);
    	if (rs != null)
    	{
    		try
    		{
    			// Same cast as in getPKUN; the FKTable passes its FKTableModel.
    			FcBaseTableModel model = (FcBaseTableModel) table.getModel();
    			
    			// One inner lookup runs for each foreign key: its key columns, its reference row,
    			// and the columns of the referenced constraint.
    			while (rs.next())
    			{
    				ArrayList<Object> row = new ArrayList<Object>();
    				String cnstrname = rs.getString(1);
    				row.add("Drop");
    				row.add(cnstrname);
    				
    				// This query also returns owner, so the column name is read from position 2
    				// below, not 1.
    				String columnQuery = "select owner,colname,colposition from admin.sys_keycol_usage where owner = '"+quoteLiteral(tableOwner)+"' "
    						+ "and tblname = '"+quoteLiteral(tableName)+"' and cnstrname ='"+quoteLiteral(cnstrname)+"' order by colposition";
    				ResultSet columnRS = Globals.currentSqlConnection.execRsQuery(columnQuery);
            		boolean firstTime = true;
            		String columns = "";
    				if (columnRS != null)
    				{
    					while (columnRS.next())
    					{
                    		if (firstTime == true)
                    			firstTime = false;
                    		else
                    			columns += ", ";
    						// Joined with ", " in colposition order, as in getPKUN.
    						columns += columnRS.getString(2);
    					}
    					columnRS.close();
    				}
    				
    				row.add(columns);
    				
    				// we also have a button with three dots "..." so we can
    				// select the columns from a dialog
    				row.add("...");
    				
    				// this column is for the index name (we can't edit this)
    				row.add(rs.getString(2));
    				
    				// now we can get the reference information
    				String refQueryString = "select refowner,refcnstrname,reftblname,deleterule from admin.sys_ref_constrs where "
    						+ "owner = '"+quoteLiteral(tableOwner)+"' and tblname = '"+quoteLiteral(tableName)+"' and cnstrname ='"+quoteLiteral(cnstrname)+"'";
    				// admin.sys_ref_constrs supplies the owner, constraint name and table of the
    				// referenced key; the delete rule is selected but not read.
    				ResultSet refRS = Globals.currentSqlConnection.execRsQuery(refQueryString);
    				String refTableName = "";
    				String refOwner = "";
    				String refCnstrname = "";
    				if (refRS != null)
    				{
    					// Only the first reference row is read for a constraint name.
    					refRS.next();
    					refOwner = refRS.getString(1);
    					// Referenced owner and constraint name fill the read-only columns 5 and 6
    					// and are reused in the lookup below.
    					row.add(refOwner);
    					refCnstrname = refRS.getString(2);
    					row.add(refCnstrname);
    					refTableName = refRS.getString(3);
    					refRS.close();
    				}
    				
    				// the last column shows the reference table
    				// followed by the columns of the reference constraint

    				String refQuery = "select colname from admin.sys_keycol_usage where owner = '"+quoteLiteral(refOwner)+"' "
    						+ "and tblname = '"+quoteLiteral(refTableName)+"' and cnstrname ='"+quoteLiteral(refCnstrname)+"' order by colposition";
    				// Looks up the key columns of the referenced constraint under the referenced
    				// owner and table, ordered by colposition.
    				ResultSet refColumnRS = Globals.currentSqlConnection.execRsQuery(refQuery);
            		boolean firstTime1 = true;
            		String refColumns = "";
    				if (refColumnRS != null)
    				{
    					while (refColumnRS.next())
    					{
                    		// Wraps the list in " ( " and " )" only when at least one column
                    		// exists, so a constraint with no columns shows just the table name.
                    		if (firstTime1 == true)
                    		{
                    			refColumns += " ( ";
                    			firstTime1 = false;
                    		}
                    		else
                    			refColumns += ", ";
                    		refColumns += refColumnRS.getString(1);
    					}
    					if (firstTime1 == false)
    						refColumns += " )";
    						
    					refColumnRS.close();
    				}
    				// With referenced table DEPT and key columns ID and CODE the cell reads "DEPT
    				// ( ID, CODE )", the same shape the Add action expects after REFERENCES.
    				row.add(refTableName+refColumns);
    				
    				model.addRow(row);
    			}
				rs.close();

				// The foreign key table always gets an Add row, with eight cells to match the
				// eight columns.
				ArrayList<Object> row = new ArrayList<Object>();
				row.add("Add");
				row.add("");
				row.add("");
				row.add("...");
				row.add("");
				row.add("");
				row.add("");
				row.add("");
				model.addRow(row);

    			// Refreshes the view once after all rows are added.
    			model.fireTableDataChanged();
				
    		} catch (SQLException e)
    		{
    			// Reports the SQL error; rows added before the failure remain.
    			Globals.showException(e, "Get Foreign Keys");
    		}
    	}
    }
    
    private void getCHK(FcBaseDynamicTable table)
    {
    	// first get all the needed check constraints
    	String query = "select cnstrname from admin.sys_tbl_constrs where owner = '"+quoteLiteral(tableOwner)+"' "+
                "and tblname = '"+quoteLiteral(tableName)+"' and cnstrtype = 'C'";
    	// Loads the table's check constraints by name; each becomes a four-cell row of Action,
    	// Name, Columns and Check Clause.
    	ResultSet rs = Globals.currentSqlConnection.execRsQuery(query);
    	if (rs != null)
    	{
    		try
    		{
    			FcBaseTableModel model = (FcBaseTableModel) table.getModel();
    			
    			// Two lookups run for each check: its clause text and the columns it uses.
    			while (rs.next())
    			{
    				ArrayList<Object> row = new ArrayList<Object>();
    				String cnstrname = rs.getString(1);
    				row.add("Drop");
    				row.add(cnstrname);

    				// we have a single check clause
    				// get it from the second table
    				String clauseQuery = "select chkclause from admin.sys_chk_constrs where owner = '"+quoteLiteral(tableOwner)+"' "
    						+ "and tblname = '"+quoteLiteral(tableName)+"' and cnstrname ='"+quoteLiteral(cnstrname)+"'";
    				// The clause is read from admin.sys_chk_constrs, and only the first row is
    				// used.
    				ResultSet clauseRS = Globals.currentSqlConnection.execRsQuery(clauseQuery);
            		boolean firstTime = true;
            		String clause = "";
    				if (clauseRS != null)
    				{
    					// When the query returns null the clause stays empty.
    					clauseRS.next();
                   		clause = clauseRS.getString(1);
                   		clauseRS.close();
                   	}
    				
    				String columnQuery = "select colname from admin.sys_chkcol_usage where owner = '"+quoteLiteral(tableOwner)+"' "
    						+ "and tblname = '"+quoteLiteral(tableName)+"' and cnstrname ='"+quoteLiteral(cnstrname)+"'";
    				// This query has no ORDER BY, so the column list follows whatever order the
    				// database returns.
    				ResultSet columnRS = Globals.currentSqlConnection.execRsQuery(columnQuery);
            		boolean firstTime1 = true;
            		String columns = "";
    				if (columnRS != null)
    				{
    					while (columnRS.next())
    					{
                    		if (firstTime1 == true)
                    			firstTime1 = false;
                    		else
                    			columns += ", ";
    						columns += columnRS.getString(1);
    					}
    					columnRS.close();
    				}
    				
    				// Columns come before the clause to match the header order in CKModel.
    				row.add(columns);
    				row.add(clause);
    				model.addRow(row);
    			}
				rs.close();

				// The check table always gets a four-cell Add row in which the user fills the
				// clause.
				ArrayList<Object> row = new ArrayList<Object>();
				row.add("Add");
				row.add("");
				row.add("");
				row.add("");
				model.addRow(row);

    			// Refreshes the view after the rows are added.
    			model.fireTableDataChanged();
				
    		} catch (SQLException e)
    		{
    			Globals.showException(e, "Get Primary or Unique Keys");
    		}
    	}
    }
    
    // escapes a value placed inside a quoted SQL string literal
    private static String quoteLiteral(String value)
    {
    	// Doubles each single quote so the value stays inside a '...' literal; O'Brien becomes
    	// O''Brien. A null argument returns null, which Java string concatenation turns into the
    	// text null.
    	return value == null ? null : value.replace("'", "''");
    }

    // escapes a value placed inside a quoted SQL identifier
    private static String quoteIdentifier(String value)
    {
    	// Doubles each double quote so the value stays inside a "..." identifier; a"b becomes
    	// a""b.
    	return value == null ? null : value.replace("\"", "\"\"");
    }
    
    // for all button handling we execute the correct commands 
    // and display any errors
    
    // it also takes one parameter named drop
    // if drop is true the constraint is removed
    // if false the constraint is added (name contains the constraint definition)
    private boolean buttonClicked(boolean drop, String name)
    {
		// Builds and runs one ALTER TABLE statement; it returns true when the update succeeds and
		// false after showing the error.
		String sql = "";
    			
    	// On drop, name is a constraint name from the table; on add, it is a full constraint
    	// clause built by one of the Add/Drop actions.
    	if (drop) 
    	{
    		// Owner, table and constraint are quoted identifiers, so names are matched exactly as
    		// read from the catalog; owner HR, table EMP and name PK_EMP give ALTER TABLE
    		// "HR"."EMP" DROP CONSTRAINT "PK_EMP".
    		sql = "ALTER TABLE \""+quoteIdentifier(tableOwner)+"\".\""+quoteIdentifier(tableName)+"\" DROP CONSTRAINT \""+quoteIdentifier(name)+"\"";
    	}
    	else
    	{
    		// The clause is appended as given; for example " UNIQUE (CODE)" yields ALTER TABLE
    		// "HR"."EMP" ADD  UNIQUE (CODE).
    		sql = "ALTER TABLE \""+quoteIdentifier(tableOwner)+"\".\""+quoteIdentifier(tableName)+"\" ADD " + name;
    	}

    	try
    	{
    		// The callers reload their table only when this returns true.
    		Globals.currentSqlConnection.executeUpdate(sql);
    		return true;
    	} catch (SQLException f)
    	{
    		// The failing statement text is passed along with the exception.
    		Globals.showExceptionWithStmt(f, "Error", sql);
    	}
    	// Reached only after an SQLException was shown.
    	return false;
    }
    
	// table showing the primary key constraint
	public class PKTable extends SqlDynamicTable
	{
		// the data model of this table
		PKTableModel model;
		
		/**
		 * The model must be set before setupColumns, because setupColumns reads TableColumn
		 * objects from this table's column model.
		 */
		public PKTable() {
			super(false);
			model = new PKTableModel(this);
			setModel(model);        
			model.setupColumns();       
		}

		/**
		 * Returns the typed model, so callers get a PKTableModel without casting.
		 */
		@Override
		public PKTableModel getModel() {
			return model;
		}
	}

	
	// data model for the primary key table
	public class PKTableModel extends SqlTableModel
	{
		PKTable table;
		
		/**
		 * Keeps the owning table because setupColumns configures its column model.
		 */
		public PKTableModel(PKTable table)
		{
			super(table, false);
			this.table = table;
			// With this flag set the model is asked to show nulls as empty cells.
			showNullAsEmpty = true;
		}
		
		// setup the columns
		private void setupColumns()
		{
			// Five columns, in the same order that getPKUN builds its rows.
			String[] columnNameStrs = new String[] { "Action", "Name", "Columns", "...", "Index Name" };
			Integer[] columnTypes = { 1, 1, 1, 1, 1 };

			// Clears the model before the columns are defined.
			clearTable();
			addColumns(columnNameStrs, columnTypes);

			// Index Name is read-only; isCellEditable also rejects column 4 directly.
			readOnlyColumns.set(4, true);
			autoSizeColumns.set(4, true);
			
			// tell the model that the table structure has changed
			super.fireTableStructureChanged();     
	        
	        // pretty up the column widths and create specific button/input formats for the columns
	        TableColumn column = null;
	        // Renderers and editors are attached after fireTableStructureChanged, because the
	        // table's column objects for each index exist only after the structure change.
	        column = table.getColumnModel().getColumn(0);
	        column.setCellRenderer(new FcButtonCellRenderer("")); 
	        // The Action button editor sends clicks to AddDropPKButtonAction, which reads the row
	        // being edited.
	        column.setCellEditor(new FcButtonCellEditor("", new AddDropPKButtonAction(table)));
	        column.setPreferredWidth(60);

	        table.getColumnModel().getColumn(1).setPreferredWidth(200);
	        table.getColumnModel().getColumn(2).setPreferredWidth(250);

	        // format the column buttons to create buttons for the selection table
            column = table.getColumnModel().getColumn(3);
            // The "..." column opens the column chooser for the row being edited.
            column.setCellRenderer(new FcButtonCellRenderer("..."));           
            column.setCellEditor(new FcButtonCellEditor("...", new ColumnsButtonAction(table)));
            column.setPreferredWidth(15);
            
	        table.getColumnModel().getColumn(4).setPreferredWidth(200);

		}
		
		// see if need to allow editing for the specified cell
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// the first value is the name of the button
			Object o = getValueAt(rowIndex, 0);
			
			// Every cell after Action is locked on a Drop row, so existing constraints can only be
			// dropped; getValueAt on column 0 must return a non-null value.
			if (columnIndex > 0 && o.toString().equals("Drop"))
			{
				return false;				
			}

			// Index Name is never editable, even on the Add row.
			if (columnIndex == 4)
				return false;
			
			// The model-wide read-only flag is checked last and overrides everything.
			if (isReadOnly())
			{
				return false;
			}
			
			return true;
		}
		

		// adds a new blank row
		public void addNewRow()
		{
			// Appends a blank row and notifies the view.
			addRow(createNewRow());
			fireTableDataChanged();
		}

		// creates a new blank row
		public ArrayList<Object> createNewRow()
		{
			// The blank row holds three empty strings, fewer cells than the five columns.
			ArrayList<Object> newRow = new ArrayList<Object>();
			newRow.add("");
			newRow.add("");
			newRow.add("");
			return newRow;
		}
	}
	
	// table showing the unique constraints
	public class UKTable extends SqlDynamicTable
	{
		// the data model of this table
		UKTableModel model;
		
		/**
		 * Same construction order as PKTable: model, setModel, then setupColumns.
		 */
		public UKTable() {
			super(false);
			model = new UKTableModel(this);
			setModel(model);        
			model.setupColumns();       
		}

		/**
		 * Returns the UKTableModel directly.
		 */
		@Override
		public UKTableModel getModel() {
			return model;
		}
	}

	
	// data model for the unique constraints table
	public class UKTableModel extends SqlTableModel
	{
		UKTable table;
		
		/**
		 * Keeps the table for column setup and shows nulls as empty.
		 */
		public UKTableModel(UKTable table)
		{
			super(table, false);
			this.table = table;
			showNullAsEmpty = true;
		}
		
		// setup the columns
		private void setupColumns()
		{
			// Same five columns as the primary key model, matching the rows built by getPKUN with
			// type "U".
			String[] columnNameStrs = new String[] { "Action", "Name", "Columns", "...", "Index Name" };
			Integer[] columnTypes = { 1, 1, 1, 1, 1 };

			clearTable();
			addColumns(columnNameStrs, columnTypes);

			// Index Name is read-only and marked for automatic sizing.
			autoSizeColumns.set(4, true);
			readOnlyColumns.set(4, true);
			
			// tell the model that the table structure has changed
			super.fireTableStructureChanged();     
	        
	        // pretty up the column widths and create specific button/input formats for the columns
	        TableColumn column = null;
	        // As in the primary key model, editors and renderers are attached after the structure
	        // change.
	        column = table.getColumnModel().getColumn(0);
	        column.setCellRenderer(new FcButtonCellRenderer("")); 
	        // Add/Drop clicks in this table go to AddDropUKButtonAction.
	        column.setCellEditor(new FcButtonCellEditor("", new AddDropUKButtonAction(table)));
	        column.setPreferredWidth(60);

	        table.getColumnModel().getColumn(1).setPreferredWidth(200);
	        table.getColumnModel().getColumn(2).setPreferredWidth(250);

	        // format the column buttons to create buttons for the selection table
            column = table.getColumnModel().getColumn(3);
            // The "..." column shares ColumnsButtonAction, which writes into column 2.
            column.setCellRenderer(new FcButtonCellRenderer("..."));           
            column.setCellEditor(new FcButtonCellEditor("...", new ColumnsButtonAction(table)));
            column.setPreferredWidth(15);
            
	        table.getColumnModel().getColumn(4).setPreferredWidth(200);

		}
		
		// see if need to allow editing for the specified cell
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// the first value is the name of the button
			Object o = getValueAt(rowIndex, 0);
			
			// A Drop row allows editing only of the Action button.
			if (columnIndex > 0 && o.toString().equals("Drop"))
			{
				return false;				
			}

			// Index Name stays locked on every row.
			if (columnIndex == 4)
				return false;
			
			if (isReadOnly())
			{
				return false;
			}
			
			return true;
		}
		

		// adds a new blank row
		public void addNewRow()
		{
			// Appends a three-cell blank row and refreshes the view.
			addRow(createNewRow());
			fireTableDataChanged();
		}

		// creates a new blank row
		public ArrayList<Object> createNewRow()
		{
			// Three empty strings, as in the primary key model.
			ArrayList<Object> newRow = new ArrayList<Object>();
			newRow.add("");
			newRow.add("");
			newRow.add("");
			return newRow;
		}
	}

	// table showing the foreign key constraints
	public class FKTable extends SqlDynamicTable
	{
		// the data model of this table
		FKTableModel model;
		
		/**
		 * Same construction order as the other tables.
		 */
		public FKTable() {
			super(false);
			model = new FKTableModel(this);
			setModel(model);        
			model.setupColumns();       
		}

		/**
		 * Returns the FKTableModel directly.
		 */
		@Override
		public FKTableModel getModel() {
			return model;
		}
	}

	
	// data model for the foreign key table
	public class FKTableModel extends SqlTableModel
	{
		FKTable table;
		
		/**
		 * Keeps the table for column setup and shows nulls as empty.
		 */
		public FKTableModel(FKTable table)
		{
			super(table, false);
			this.table = table;
			showNullAsEmpty = true;
		}
		
		// setup the columns
		private void setupColumns()
		{
			// Eight columns, in the order getFK builds its rows; Ref.Table holds the text placed
			// after REFERENCES.
			String[] columnNameStrs = new String[] { "Action", "Name", "Columns", "...", "Index Name", "Ref. Owner", "Ref. Name", "Ref.Table" };
			Integer[] columnTypes = { 1, 1, 1, 1, 1, 1, 1, 1 };

			clearTable();
			addColumns(columnNameStrs, columnTypes);

			// Index Name, Ref. Owner and Ref. Name are read-only, so on the Add row the user can
			// edit only Name, Columns and Ref.Table.
			readOnlyColumns.set(4, true);
			readOnlyColumns.set(5, true);
			readOnlyColumns.set(6, true);
			// Ref.Table is sized automatically.
			autoSizeColumns.set(7, true);
			
			// tell the model that the table structure has changed
			super.fireTableStructureChanged();     
	        
	        // pretty up the column widths and create specific button/input formats for the columns
	        TableColumn column = null;
	        column = table.getColumnModel().getColumn(0);
	        column.setCellRenderer(new FcButtonCellRenderer("")); 
	        // Add/Drop clicks in this table go to AddDropFKButtonAction.
	        column.setCellEditor(new FcButtonCellEditor("", new AddDropFKButtonAction(table)));
	        column.setPreferredWidth(60);

	        // Name and Columns are narrower here than in the key tables to leave room for the
	        // reference columns.
	        table.getColumnModel().getColumn(1).setPreferredWidth(100);
	        table.getColumnModel().getColumn(2).setPreferredWidth(150);

	        // format the column buttons to create buttons for the selection table
            column = table.getColumnModel().getColumn(3);
            column.setCellRenderer(new FcButtonCellRenderer("..."));           
            column.setCellEditor(new FcButtonCellEditor("...", new ColumnsButtonAction(table)));
            column.setPreferredWidth(15);
            
	        table.getColumnModel().getColumn(4).setPreferredWidth(100);

		}
		
		// see if need to allow editing for the specified cell
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// the first value is the name of the button
			Object o = getValueAt(rowIndex, 0);
			
			// Drop rows allow no editing beyond the Action button.
			if (columnIndex > 0 && o.toString().equals("Drop"))
			{
				return false;				
			}

			// Unlike the key models, this check reads the readOnlyColumns flags set in
			// setupColumns, so changing those flags changes what is editable.
			if ((Boolean) readOnlyColumns.get(columnIndex))
				return false;
			
			if (isReadOnly())
			{
				return false;
			}
			
			return true;
		}
		
		// adds a new blank row
		public void addNewRow()
		{
			// Appends a blank row and refreshes the view.
			addRow(createNewRow());
			fireTableDataChanged();
		}

		// creates a new blank row
		public ArrayList<Object> createNewRow()
		{
			// Three empty strings, fewer cells than the eight columns.
			ArrayList<Object> newRow = new ArrayList<Object>();
			newRow.add("");
			newRow.add("");
			newRow.add("");
			return newRow;
		}
	}
	
	// table showing the check constraints
	public class CKTable extends SqlDynamicTable
	{
		// the data model of this table
		CKModel model;
		
		/**
		 * Same construction order as the other tables.
		 */
		public CKTable() {
			super(false);
			model = new CKModel(this);
			setModel(model);        
			model.setupColumns();       
		}

		/**
		 * Returns the CKModel directly.
		 */
		@Override
		public CKModel getModel() {
			return model;
		}
	}

	
	// data model for the check constraints table
	public class CKModel extends SqlTableModel
	{
		CKTable table;
		
		/**
		 * Keeps the table for column setup and shows nulls as empty.
		 */
		public CKModel(CKTable table)
		{
			super(table, false);
			this.table = table;
			showNullAsEmpty = true;
		}
		
		// setup the columns
		private void setupColumns()
		{
			// Four columns, matching the rows built by getCHK; there is no "..." column in this
			// table.
			String[] columnNameStrs = new String[] { "Action", "Name", "Columns", "Check Clause" };
			Integer[] columnTypes = { 1, 1, 1, 1 };

			clearTable();
			addColumns(columnNameStrs, columnTypes);

			// Name and Columns are read-only here, so on the Add row only Check Clause can be
			// edited.
			readOnlyColumns.set(1, true);
			readOnlyColumns.set(2, true);
			autoSizeColumns.set(3, true);
			
			// tell the model that the table structure has changed
			super.fireTableStructureChanged();     
	        
	        // pretty up the column widths and create specific button/input formats for the columns
	        TableColumn column = null;
	        // Add/Drop clicks in this table go to AddDropCKButtonAction.
	        column = table.getColumnModel().getColumn(0);
	        column.setCellRenderer(new FcButtonCellRenderer("")); 
	        column.setCellEditor(new FcButtonCellEditor("", new AddDropCKButtonAction(table)));
	        column.setPreferredWidth(60);

	        table.getColumnModel().getColumn(1).setPreferredWidth(160);
	        table.getColumnModel().getColumn(2).setPreferredWidth(200);
	        table.getColumnModel().getColumn(3).setPreferredWidth(250);
		}
		
		// see if need to allow editing for the specified cell
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			// the first value is the name of the button
			Object o = getValueAt(rowIndex, 0);
			
			if (columnIndex > 0 && o.toString().equals("Drop"))
			{
				return false;				
			}

			// Editing follows the readOnlyColumns flags set in setupColumns, as in the foreign key
			// model.
			if ((Boolean) readOnlyColumns.get(columnIndex))
				return false;
			
			if (isReadOnly())
			{
				return false;
			}
			
			return true;
		}
		
		// adds a new blank row
		public void addNewRow()
		{
			// Appends a blank row and refreshes the view.
			addRow(createNewRow());
			fireTableDataChanged();
		}

		// creates a new blank row
		public ArrayList<Object> createNewRow()
		{
			// Four empty strings, one for each column.
			ArrayList<Object> newRow = new ArrayList<Object>();
			newRow.add("");
			newRow.add("");
			newRow.add("");
			newRow.add("");
			return newRow;
		}
	}
	
	// this action handles the pressing of all the buttons with "..."
	// the action is performed on the selected row of the selected table
    class ColumnsButtonAction extends AbstractAction
    {
    	/**
    	 * The table whose edited row receives the chosen columns; one instance is created for each
    	 * "..." column.
    	 */
    	FcBaseDynamicTable table;
    	
    	public ColumnsButtonAction(FcBaseDynamicTable table)
    	{
    		this.table = table;
    	}
    	
    	/**
    	 * Opens the column chooser seeded with the row's Columns text and, on confirmation,
    	 * replaces that cell with the chosen names. Because JTable starts an editor only where
    	 * isCellEditable allows it, this runs only on rows that are not Drop rows.
    	 */
    	public void actionPerformed(ActionEvent e)
    	{
			// only react to the button itself
			if (e.getSource() instanceof JButton)
			{
		        // The chooser is modal and centered on the main application frame, not on this
		        // dialog.
		        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
		        RecordColumns columnsDialog = new RecordColumns(mainFrame, true);
		        columnsDialog.setLocationRelativeTo(mainFrame);
		        
		        // The row being edited is the row whose "..." button was pressed.
		        int selectedRow = table.getEditingRow();
		        
		        FcBaseTableModel model = (FcBaseTableModel) table.getModel();
		        
		    	// The current Columns text is passed so the chooser can start from it.
		    	String value = (String) model.getValueAt(selectedRow, 2);

		    	// A true result means the user confirmed; otherwise the cell is left unchanged.
		    	if (columnsDialog.showDialog(RecordColumns.MODE.CONSTRAINS_COLUMNS, value))
		        {
		        	String columns = "";
		        	boolean firstTime = true;
		        	// The chosen columns are read from the connection's tableColumnsForRecords
		        	// list after the dialog closes, using each column's Selected flag.
		        	for (SqlTableColumn column : Globals.currentSqlConnection.tableColumnsForRecords)
		        	{
		        		if (column.Selected)
		        		{
		        			if (firstTime == true)
		        				firstTime = false;
		        			else
		        				columns += ",";
		        			// Joined with "," and no space, so choosing ID and NAME gives
		        			// "ID,NAME", unlike the ", " used by the loaders.
		        			columns += column.Name;
		        		}
		        	}
		        	
		        	// Writes column 2 directly in the model and refreshes the view.
		        	model.setValueAt(columns, selectedRow, 2);
		        	model.fireTableDataChanged();
		        }
			}
    	}


    }
    
    // this action handles the add/drop button pressing for Primary Key
    class AddDropPKButtonAction extends AbstractAction
    {
    	/**
    	 * The primary key table this action reloads after a change.
    	 */
    	FcBaseDynamicTable table;
    	
    	public AddDropPKButtonAction(PKTable table )
    	{
    		this.table = table;
    	}
    	
    	public void actionPerformed(ActionEvent e)
    	{
    		// Anything other than "Add" is handled as a drop.
    		String action = e.getActionCommand();
    		
      		// Read before stopCellEditing below, because JTable reports -1 from getEditingRow once
      		// editing has stopped.
      		int selectedRow = table.getEditingRow();          
      		FcBaseTableModel model = (FcBaseTableModel) table.getModel();

         	// Editing ends before the model is cleared, so no editor stays on a row that
         	// clearTable removes.
         	if (table.getCellEditor() != null)
        		table.getCellEditor().stopCellEditing();
        		
         	// Adding needs a column list in column 2; the Name cell is optional.
         	if (action.equals("Add"))
         	{
         		String columns = (String) model.getValueAt(selectedRow, 2);
         		// Both null and empty column text show the warning and run no SQL.
         		if (columns == null || columns.isEmpty())
         		{
         			Globals.showMessage(addWarning, "Add Button");
         			
         		}
         		else
         		{
                 	String name = "";
                 	String index = (String) model.getValueAt(selectedRow, 1);
                 	// A name is used only when typed; otherwise the clause has no CONSTRAINT part.
                 	if (index != null && !index.isEmpty())
                 		name = " CONSTRAINT "+index;
                 	// Name PK_EMP and columns "ID,NAME" give " CONSTRAINT PK_EMP PRIMARY KEY
                 	// (ID,NAME)", which buttonClicked appends after ADD.
                 	String value = name + " PRIMARY KEY ("+columns+")";
                 			
            		// The table is reloaded only when the statement succeeded.
            		if (buttonClicked(false, value))
    	    		{
         				// The model is emptied first because getPKUN only appends; without
         				// clearTable the old rows would remain beside the reloaded ones.
         				model.clearTable();
    					getPKUN(table, "P");
    	    		}
         		}
         	}
         	else
         	{
        		// A drop uses the constraint name from the Name cell as read from the catalog.
        		String value = (String) model.getValueAt(selectedRow, 1);
        		if (buttonClicked(true, value))
	    		{
     				model.clearTable();
					getPKUN(table, "P");
	    		}
         	}
    	}
    }

    // this action handles the add/drop button pressing for Unique Keys
    class AddDropUKButtonAction extends AbstractAction
    {
    	/**
    	 * The unique table this action reloads after a change.
    	 */
    	FcBaseDynamicTable table;
    	
    	public AddDropUKButtonAction(UKTable table)
    	{
    		this.table = table;
    	}
    	
    	public void actionPerformed(ActionEvent e)
    	{
    		String action = e.getActionCommand();
    		
      		// Read before editing stops, as in the primary key action.
      		int selectedRow = table.getEditingRow();          
      		FcBaseTableModel model = (FcBaseTableModel) table.getModel();

         	if (table.getCellEditor() != null)
        		table.getCellEditor().stopCellEditing();
        		
         	if (action.equals("Add"))
         	{
         		String columns = (String) model.getValueAt(selectedRow, 2);
         		// An empty or null column list shows the warning and runs no SQL.
         		if (columns == null || columns.isEmpty())
         		{
         			Globals.showMessage(addWarning, "Add Button");
         			
         		}
         		else
         		{
                 	String name = "";
                 	String index = (String) model.getValueAt(selectedRow, 1);
                 	if (index != null && !index.isEmpty())
                 		name = " CONSTRAINT "+index;
                 	// Name UK_CODE and columns "CODE" give " CONSTRAINT UK_CODE UNIQUE (CODE)".
                 	String value = name + " UNIQUE ("+columns+")";
                 			
            		if (buttonClicked(false, value))
    	    		{
         				// Clears and reloads with type "U" so only unique constraints return.
         				model.clearTable();
    					getPKUN(table, "U");
    	    		}
         		}
         	}
         	else
         	{
        		// Drops by the catalog name in column 1.
        		String value = (String) model.getValueAt(selectedRow, 1);
        		if (buttonClicked(true, value))
	    		{
     				model.clearTable();
					getPKUN(table, "U");
	    		}
         	}
    	}
    }
    
    // this action handles the add/drop button pressing for foregin keys
    class AddDropFKButtonAction extends AbstractAction
    {
    	/**
    	 * The foreign key table this action reloads after a change.
    	 */
    	FcBaseDynamicTable table;
    	
    	public AddDropFKButtonAction(FKTable table)
    	{
    		this.table = table;
    	}
    	
    	public void actionPerformed(ActionEvent e)
    	{
    		String action = e.getActionCommand();
    		
      		// Read before editing stops, as in the other actions.
      		int selectedRow = table.getEditingRow();          
      		FcBaseTableModel model = (FcBaseTableModel) table.getModel();

         	if (table.getCellEditor() != null)
        		table.getCellEditor().stopCellEditing();
        		
         	if (action.equals("Add"))
         	{
         		String columns = (String) model.getValueAt(selectedRow, 2);
         		// Ref.Table, column 7, holds the free text placed after REFERENCES.
         		String refTable = (String) model.getValueAt(selectedRow, 7);
         		// Adding needs both the key columns and the reference text.
         		if (columns == null || columns.isEmpty() || refTable.isEmpty())
         		{
         			Globals.showMessage(addWarning, "Add Button");
         			
         		}
         		else
         		{
                 	String name = "";
                 	String index = (String) model.getValueAt(selectedRow, 1);
                 	if (index != null && !index.isEmpty())
                 		name = " CONSTRAINT "+index;
                 	String value = name + " FOREIGN KEY ("+columns+")";
                 	// Columns "DEPT_ID" and reference "DEPT (ID)" give " FOREIGN KEY (DEPT_ID)
                 	// REFERENCES DEPT (ID)".
                 	value = value + " REFERENCES "+refTable;
                 			
            		if (buttonClicked(false, value))
    	    		{
         				// Clears and reruns getFK so the new key appears with its reference
         				// details.
         				model.clearTable();
    					getFK(table);
    	    		}
         		}
         	}
         	else
         	{
        		// Drops by the catalog name in column 1.
        		String value = (String) model.getValueAt(selectedRow, 1);
        		if (buttonClicked(true, value))
	    		{
     				model.clearTable();
    				getFK(table);
	    		}
         	}
    	}
    }
    
    // this action handles the add/drop button pressing for check keys
    class AddDropCKButtonAction extends AbstractAction
    {
    	/**
    	 * The check table this action reloads after a change.
    	 */
    	FcBaseDynamicTable table;
    	
    	public AddDropCKButtonAction(CKTable table)
    	{
    		this.table = table;
    	}
    	
    	public void actionPerformed(ActionEvent e)
    	{
    		String action = e.getActionCommand();
    		
      		// Read before editing stops, as in the other actions.
      		int selectedRow = table.getEditingRow();          
      		FcBaseTableModel model = (FcBaseTableModel) table.getModel();

         	if (table.getCellEditor() != null)
        		table.getCellEditor().stopCellEditing();
        		
         	if (action.equals("Add"))
         	{
         		// For checks the expression is read from column 3, the Check Clause cell, not from
         		// Columns.
         		String columns = (String) model.getValueAt(selectedRow, 3);
         		if (columns == null || columns.isEmpty())
         		{
         			Globals.showMessage(addWarning, "Add Button");
         			
         		}
         		else
         		{
                 	String name = "";
                 	// The Name cell is read-only in CKModel, so on an Add row it normally holds
                 	// the loader's empty string and no CONSTRAINT part is added.
                 	String index = (String) model.getValueAt(selectedRow, 1);
                 	if (index != null && !index.isEmpty())
                 		name = " CONSTRAINT "+index;
                 	// A clause of "SAL > 0" gives " CHECK (SAL > 0)".
                 	String value = name + " CHECK ("+columns+")";
                 			
            		if (buttonClicked(false, value))
    	    		{
         				// Clears and reruns getCHK so the new check appears with its column list.
         				model.clearTable();
						getCHK(table);
    	    		}
         		}
         	}
         	else
         	{
        		// Drops by the catalog name in column 1.
        		String value = (String) model.getValueAt(selectedRow, 1);
        		if (buttonClicked(true, value))
	    		{
     				model.clearTable();
    				getCHK(table);
	    		}
         	}
    	}
    }

}
