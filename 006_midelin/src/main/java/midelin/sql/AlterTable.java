/*
 * Edits the column list of one database table in a dialog and runs an ALTER TABLE statement for
 * each change. showDialog records the owner and table, then getTable reads rows from
 * admin.syscolumns into the ColumnsTableModel: one row per column plus a blank row for a new one.
 * The button cells in the first two columns fire AddDropButtonAction. It builds an ADD, MODIFY or
 * DROP statement from the edited row, runs it through execDirect and, on success, clears and
 * reloads the grid. The model holds the type-dependent rules: which cells are editable, and which
 * size and scale follow a type change.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseDynamicTable;
import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Editors.FcBooleanCellEditor;
import MitaRex.Helper.Editors.FcButtonCellEditor;
import MitaRex.Helper.Editors.FcComboBoxCellEditor;
import MitaRex.Helper.Renderers.FcBooleanCellRenderer;
import MitaRex.Helper.Renderers.FcButtonCellRenderer;
import MitaRex.Helper.Renderers.FcComboBoxCellRenderer;

import midelin.Globals;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.TableColumn;

public class AlterTable extends javax.swing.JDialog
{
	/**
	 * Owner and table are set by showDialog, and getTable and every generated statement read them,
	 * so showDialog must run before any button is used.
	 */
	String tableName;
	String tableOwner;
	/**
	 * Grid that takes the place of the generated jTable1 inside jScrollPane1; it is built during
	 * field initialisation, so it exists before the constructor body runs.
	 */
	ColumnsTable cTable= new ColumnsTable();
	/**
	 * Shown when Add or Modify is pressed on a row whose column name is empty.
	 */
	private final String addWarning= "Please fill in all the needed columns before clicking \"Add\"";

	/** Creates new form AlterTable */
	public AlterTable(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		setIconImage(Globals.getIcon("Table.png").getImage());

		// Swaps the placeholder jTable1 for cTable; this must come after initComponents, which
		// creates jScrollPane1 and puts jTable1 in it.
		jScrollPane1.setViewportView(cTable);
	}

	/**
	 * Ordinals are the model's column indexes; getTable, createNewRow and the column setup all
	 * list their cells in this order, so reordering the constants shifts every cell lookup.
	 */
	public enum COLUMNS_COLS
	{
		ADD, MODIFY, NAME, TYPE, SIZE, SCALE, DEFAULT, NOT_NULL;
		/**
		 * Maps a column index back to its constant; an index outside 0 to 7 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static COLUMNS_COLS fromInt(int i){ return COLUMNS_COLS.values()[i]; }
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jPanel2 = new javax.swing.JPanel();
		closeButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		setTitle("Alter Table");

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Columns"));
		jPanel1.setName("jPanel1"); // NOI18N

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		jTable1.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][]
				{
					{null, null, null, null},
					{null, null, null, null},
					{null, null, null, null},
					{null, null, null, null}
				},
				new String []
				{
					"Title 1", "Title 2", "Title 3", "Title 4"
				}
		));
		jTable1.setName("jTable1"); // NOI18N
		jScrollPane1.setViewportView(jTable1);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE)
		);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
		);

		jPanel2.setName("jPanel2"); // NOI18N

		closeButton.setMnemonic('C');
		closeButton.setText("Close");
		closeButton.setName("closeButton"); // NOI18N
		// The listener only forwards to closeButtonActionPerformed.
		closeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				closeButtonActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
				.addGap(332, 332, 332)
				.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(339, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
				.addComponent(closeButton)
				.addContainerGap(17, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		pack();
	}//GEN-END:initComponents

	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
	{//GEN-HEADEREND:event_closeButtonActionPerformed
		// Hides the dialog rather than disposing it, so a modal showDialog call returns.
		setVisible(false);
	}//GEN-LAST:event_closeButtonActionPerformed

	public void showDialog(String table)
	{
		// The owner comes from the connection's selected user, not from the caller, and it
		// qualifies every later statement.
		tableOwner= Globals.currentSqlConnection.getSelectedUser();
		setTitle("Alter Table : " + tableOwner + "." + table);

		tableName= table;

		// getTable appends to the model without clearing it; the button actions clear the table
		// before they call it.
		getTable();

		getRootPane().setDefaultButton(closeButton);
		// For a modal dialog, this call blocks until the dialog is hidden.
		setVisible(true);
	}

	// doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeLiteral(String value)
	{
		// Example: O'Brien becomes O''Brien; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// doubles double quotes so the value can sit inside a quoted SQL identifier
	private static String escapeIdentifier(String value)
	{
		// Example: a"b becomes a""b.
		return value == null ? null : value.replace("\"", "\"\"");
	}

	private void getTable()
	{

		// Owner and table name enter the query as quoted literals, and the rows come back ordered
		// by id.
		String query= "select col, coltype, width, scale, dflt_value, nullflag"
				+ " from admin.syscolumns where owner = '" + escapeLiteral(tableOwner) + "' and tbl = '" + escapeLiteral(tableName) + "' order by id";
		ResultSet rs= Globals.currentSqlConnection.execRsQuery(query);

		if (rs != null)
		{
			try
			{
				ColumnsTableModel model= cTable.getModel();
				if (rs != null)
				{
					while (rs.next())
					{
						// Builds the eight cells in COLUMNS_COLS order; loaded rows are labelled
						// Drop, and isCellEditable uses that label to lock their name cell.
						ArrayList<Object> row= new ArrayList<>();
						row.add("Drop");
						row.add("Modify");
						row.add(rs.getString(1));
						// CHARACTER is renamed CHAR so that the value matches an entry of the type
						// combo box.
						String t= rs.getString(2).toUpperCase();
						if (t.equals("CHARACTER"))
							t= "CHAR";
						row.add(t);
						// Width and scale arrive as strings and are stored as Integer, the class
						// the action later casts these cells to.
						row.add(Integer.parseInt(rs.getString(3)));
						row.add(Integer.parseInt(rs.getString(4)));
						String def= rs.getString(5);
						// Double quotes are removed from the stored default, so a catalog value
						// "abc" shows as abc.
						if (def != null)
							row.add(def.replace("\"", ""));
						else
							row.add(null);
						String bool= rs.getString(6);
						// A null flag of N shows as a checked Not Null box; any other value leaves
						// the box unchecked.
						if (bool.equals("N"))
							row.add(true);
						else
							row.add(false);
						model.addRow(row);
					}
				}
				// A blank Add row always ends the list, even when the table has no columns, so a
				// new column can be typed in.
				model.addNewRow();
				model.fireTableDataChanged();
				rs.close();
			}
			catch (SQLException e)
			{
				// The error is shown to the user, and the grid keeps whatever rows were added
				// before the failure.
				Globals.showException(e, "Get Primary or Unique Keys");
			}
		}
	}

	/**
	 * Runs a statement that returns no rows; any SQLException is reported in a dialog and false is
	 * returned, so callers skip the reload.
	 */
	private boolean execDirect(String query)
	{
		try
		{
			Globals.currentSqlConnection.executeUpdate(query);
			return true;
		}
		catch (SQLException e)
		{
			Globals.showException(e, "Error");
			return false;
		}
	}

	/**
	 * Table whose getModel is narrowed to ColumnsTableModel, so callers reach addNewRow without a
	 * cast.
	 */
	public class ColumnsTable extends FcBaseDynamicTable
	{
		ColumnsTableModel model;

		public ColumnsTable()
		{
			// The model is built with this table and set, and only then asked to set up columns,
			// because setupColumns reads this table's column model.
			model= new ColumnsTableModel(this);
			this.setModel(model);
			model.setupColumns();
		}

		@Override
		public ColumnsTableModel getModel()
		{
			return model;
		}
	}

	public class ColumnsTableModel extends BaseSqlTableModel
	{
		ColumnsTable table;

		public ColumnsTableModel(ColumnsTable newTable)
		{
			// editableEnable is passed as false; editability is decided by the isCellEditable
			// override below.
			super(newTable, false);
			table= newTable;
			// Null cells, such as the scale cleared on a type change, display as empty.
			showNullAsEmpty= true;
		}

		private void setupColumns()
		{
			// Choices of the Data Type combo; getTable, isCellEditable, setValueAt and the action
			// compare against these exact spellings.
			String[] typeNames=
			{
				"BIT",
				"TINYINT",
				"SMALLINT",
				"INTEGER",
				"BIGINT",
				"MONEY",
				"REAL",
				"FLOAT",
				"DOUBLE",
				"DECIMAL",
				"NUMERIC",
				"CHAR",
				"VARCHAR",
				"LVARCHAR",
				"NCHAR",
				"NVARCHAR",
				"DATE",
				"TIME",
				"TIMESTAMP",
				"BINARY",
				"VARBINARY",
				"LVARBINARY"
			};

			// Both button columns share the Action header; the cell text, not the header, tells
			// the buttons apart.
			String[] columns= new String[8];
			columns[COLUMNS_COLS.ADD.ordinal()]= "Action";
			columns[COLUMNS_COLS.MODIFY.ordinal()]= "Action";
			columns[COLUMNS_COLS.NAME.ordinal()]= "Column";
			columns[COLUMNS_COLS.TYPE.ordinal()]= "Data Type";
			columns[COLUMNS_COLS.SIZE.ordinal()]= "Size";
			columns[COLUMNS_COLS.SCALE.ordinal()]= "Scale";
			columns[COLUMNS_COLS.DEFAULT.ordinal()]= "Default Value";
			columns[COLUMNS_COLS.NOT_NULL.ordinal()]= "Not Null";

			Integer[] types= new Integer[8];
			types[COLUMNS_COLS.ADD.ordinal()]= 1;
			types[COLUMNS_COLS.MODIFY.ordinal()]= 1;
			types[COLUMNS_COLS.NAME.ordinal()]= 1;
			types[COLUMNS_COLS.TYPE.ordinal()]= 1;
			types[COLUMNS_COLS.SIZE.ordinal()]= 4;
			types[COLUMNS_COLS.SCALE.ordinal()]= 4;
			types[COLUMNS_COLS.DEFAULT.ordinal()]= 1;
			types[COLUMNS_COLS.NOT_NULL.ordinal()]= 1;

			// Any existing columns are removed before the new set is added.
			clearTable();
			addColumns(columns, types);

			autoSizeColumns.set(COLUMNS_COLS.DEFAULT.ordinal(), true);
			// Renderers, editors and widths are set only after the structure change, so they
			// attach to the column objects the table holds afterwards.
			super.fireTableStructureChanged();

			TableColumn column= table.getColumnModel().getColumn(COLUMNS_COLS.ADD.ordinal());
			column.setCellRenderer(new FcButtonCellRenderer(""));
			// Both button columns send clicks to an AddDropButtonAction, which reads the action
			// command to choose between Add, Modify and Drop.
			column.setCellEditor(new FcButtonCellEditor("", new AddDropButtonAction(table)));
			column.setPreferredWidth(60);

			column= table.getColumnModel().getColumn(COLUMNS_COLS.MODIFY.ordinal());
			column.setCellRenderer(new FcButtonCellRenderer(""));
			column.setCellEditor(new FcButtonCellEditor("", new AddDropButtonAction(table)));
			column.setPreferredWidth(70);

			table.getColumnModel().getColumn(COLUMNS_COLS.NAME.ordinal()).setPreferredWidth(130);

			column= table.getColumnModel().getColumn(COLUMNS_COLS.TYPE.ordinal());
			column.setCellRenderer(new FcComboBoxCellRenderer(typeNames));
			column.setCellEditor(new FcComboBoxCellEditor(typeNames));
			column.setPreferredWidth(100);

			table.getColumnModel().getColumn(COLUMNS_COLS.SIZE.ordinal()).setPreferredWidth(60);
			table.getColumnModel().getColumn(COLUMNS_COLS.SCALE.ordinal()).setPreferredWidth(60);

			table.getColumnModel().getColumn(COLUMNS_COLS.DEFAULT.ordinal()).setPreferredWidth(150);

			column= table.getColumnModel().getColumn(COLUMNS_COLS.NOT_NULL.ordinal());
			column.setPreferredWidth(100);
			// Not Null cells render and edit as check boxes over the Boolean values stored by
			// getTable and createNewRow.
			column.setCellRenderer(new FcBooleanCellRenderer(false));
			column.setCellEditor(new FcBooleanCellEditor(false));
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Rows loaded from the catalog carry Drop in their first cell, so their names cannot
			// be changed here; the new row carries Add, so its name stays editable.
			Object action= this.getValueAt(row, 0);
			if ((column == COLUMNS_COLS.NAME.ordinal()) && (action.toString().equals("Drop")))
				return false;

			if (readOnlyColumns != null && readOnlyColumns.get(column))
				return false;
			// Size is locked for types whose size is implied; setValueAt fills those in, for
			// example 4 for INTEGER.
			if (column == COLUMNS_COLS.SIZE.ordinal())
			{
				String type= (String)this.getValueAt(row, COLUMNS_COLS.TYPE.ordinal());
				if (type.equals("BIT") || type.equals("TINYINT") || type.equals("SMALLINT")
						|| type.equals("INTEGER") || type.equals("REAL") || type.equals("DATE")
						|| type.equals("TIME") || type.equals("BIGINT") || type.equals("REAL")
						|| type.equals("DOUBLE") || type.equals("TIMESTAMP") || type.equals("LVARCHAR")
						|| type.equals("LVARBINARY"))
					return false;
			}
			else if (column == COLUMNS_COLS.SCALE.ordinal())
			{
				// Scale is editable only for NUMERIC and DECIMAL; for MONEY, setValueAt sets it to
				// 2.
				String type= (String)this.getValueAt(row, COLUMNS_COLS.TYPE.ordinal());
				if (!(type.equals("NUMERIC")
						|| type.equals("DECIMAL")))
					return false;
			}

			return true;
		}

		public void addNewRow()
		{
			// Appends the blank Add row and refreshes the view.
			this.addRow(createNewRow());
			this.fireTableDataChanged();
		}

		public ArrayList<Object> createNewRow()
		{
			// Values follow COLUMNS_COLS order: the Add label, the Modify label, an empty name,
			// CHAR, size 0, scale 0, an empty default and a nullable flag. The empty name makes
			// the action show addWarning until a name is typed.
			ArrayList<Object> row= new ArrayList<>();

			row.add("Add");
			row.add("Modify");
			row.add("");
			row.add("CHAR");
			row.add(0);
			row.add(0);
			row.add("");
			row.add(false);

			return row;
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			// The value is stored first, and then a type change adjusts the dependent cells; the
			// nested calls target SIZE or SCALE, so they never enter this branch again.
			super.setValueAt(value, row, column);

			if (column == COLUMNS_COLS.TYPE.ordinal())
			{
				// Scale is cleared on every type change, before the per-type size rules run.
				this.setValueAt(null, row, COLUMNS_COLS.SCALE.ordinal());
				String type= (String)value;
				// Example: choosing SMALLINT sets size 2 and clears scale, while choosing VARCHAR
				// clears scale but keeps the typed size; FLOAT, LVARCHAR and LVARBINARY match no
				// branch and keep their size.
				if (type.equals("BIT"))
					this.setValueAt(null, row, COLUMNS_COLS.SIZE.ordinal());
				else if (type.equals("CHAR") || type.equals("VARCHAR") || type.equals("NCHAR")
						|| type.equals("NVARCHAR") || type.equals("BINARY") || type.equals("VARBINARY"))
					; // keep size as is
				else if (type.equals("TINYINT"))
					this.setValueAt(1, row, COLUMNS_COLS.SIZE.ordinal());
				else if (type.equals("SMALLINT"))
					this.setValueAt(2, row, COLUMNS_COLS.SIZE.ordinal());
				else if (type.equals("INTEGER") || type.equals("REAL") || type.equals("DATE")
						|| type.equals("TIME"))
					this.setValueAt(4, row, COLUMNS_COLS.SIZE.ordinal());
				else if (type.equals("BIGINT") || type.equals("DOUBLE") || type.equals("TIMESTAMP"))
					this.setValueAt(8, row, COLUMNS_COLS.SIZE.ordinal());
				else if (type.equals("NUMERIC") || type.equals("DECIMAL"))
					; // keep size and scale as is
				else if (type.equals("MONEY"))
					this.setValueAt(2, row, COLUMNS_COLS.SCALE.ordinal());
			}
		}
	}

	/**
	 * Handles clicks in the two button columns for the row being edited.
	 */
	class AddDropButtonAction extends AbstractAction
	{

		FcBaseDynamicTable table;

		public AddDropButtonAction(ColumnsTable newTable)
		{
			table= newTable;
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			String op= evt.getActionCommand();

			// The editing row is read before stopCellEditing, because a table that is no longer
			// editing reports -1.
			int currentRow= table.getEditingRow();

			FcBaseTableModel tableModel= (FcBaseTableModel)table.getModel();
			// Stopping the edit commits the active editor's value to the model before the row's
			// cells are read.
			if (table.getCellEditor() != null)
				table.getCellEditor().stopCellEditing();

			// The action command is compared with the cell labels; any command other than Add or
			// Modify falls to the DROP branch.
			if (op.equals("Add") || op.equals("Modify"))
			{
				String name= (String)tableModel.getValueAt(currentRow, COLUMNS_COLS.NAME.ordinal());
				if (name.isEmpty())
					Globals.showMessage(addWarning, "Add Button");
				else
				{
					String fields= "\"" + escapeIdentifier(name) + "\"";

					String typeName= (String)tableModel.getValueAt(currentRow, COLUMNS_COLS.TYPE.ordinal());
					// DOUBLE is written as DOUBLE PRECISION; the rename happens before the size
					// check, so no size is appended for it.
					if (typeName.equals("DOUBLE"))
						typeName= "DOUBLE PRECISION";
					fields+= " " + typeName + " ";

					// Only these types get a length: a size of 0 or null writes no parentheses,
					// and the scale is added only when it is positive. Example: name Qty, DECIMAL,
					// size 10, scale 2 gives "Qty" DECIMAL  (10,2) .
					if (typeName.equals("CHAR") || typeName.equals("VARCHAR") || typeName.equals("NCHAR")
							|| typeName.equals("NVARCHAR") || typeName.equals("BINARY") || typeName.equals("VARBINARY")
							|| typeName.equals("FLOAT") || typeName.equals("NUMERIC") || typeName.equals("DECIMAL"))
					{
						Integer size= (Integer)tableModel.getValueAt(currentRow, COLUMNS_COLS.SIZE.ordinal());
						if ((size != null) && (size > 0))
						{
							fields+= " (" + size;
							Integer scale= (Integer)tableModel.getValueAt(currentRow, COLUMNS_COLS.SCALE.ordinal());
							if ((scale != null) && (scale > 0))
								fields+= "," + scale;
							fields+= ") ";
						}
					}
					else if (typeName.equals("MONEY"))
					{
						// MONEY gets only a size in parentheses; its scale cell is never written.
						Integer size= (Integer)tableModel.getValueAt(currentRow, COLUMNS_COLS.SIZE.ordinal());
						if ((size != null) && (size > 0))
						{
							fields+= " (" + size + ") ";
						}
					}

					Boolean notNull= (Boolean)tableModel.getValueAt(currentRow, COLUMNS_COLS.NOT_NULL.ordinal());
					// NOT NULL is placed before the DEFAULT clause in the column text.
					if (notNull)
						fields+= " NOT NULL ";

					String defValue= (String)tableModel.getValueAt(currentRow, COLUMNS_COLS.DEFAULT.ordinal());
					if ((defValue != null) && (!defValue.isEmpty()))
					{
						fields+= "DEFAULT ";
						String def= defValue.toUpperCase();
						// These keywords are written bare and in upper case; any other default
						// becomes a quoted literal, so 0 is written as DEFAULT '0'.
						if (def.equals("USER") || def.equals("NULL") || def.equals("UID")
								|| def.equals("SYSDATE") || def.equals("SYSTIME") || def.equals("SYSTIMESTAMP"))
						{
							fields+= def;
						}
						else
						{
							fields+= "'" + escapeLiteral(defValue) + "'";
						}
					}

					String query= "";
					// Add and Modify share the same column definition and differ only in the ADD
					// or MODIFY keyword.
					if (op.equals("Add"))
						query= "ALTER TABLE \"" + escapeIdentifier(tableOwner) + "\".\"" + escapeIdentifier(tableName) + "\" ADD " + fields;
					else
						query= "ALTER TABLE \"" + escapeIdentifier(tableOwner) + "\".\"" + escapeIdentifier(tableName) + "\" MODIFY " + fields;
					if (execDirect(query))
					{
						// On success the grid is emptied and reloaded from the catalog, which also
						// restores the blank Add row.
						tableModel.clearTable();
						getTable();
					}
				}
			}
			else
			{
				String name= (String)tableModel.getValueAt(currentRow, COLUMNS_COLS.NAME.ordinal());
				// DROP needs only the row's column name, quoted as an identifier.
				String query= "ALTER TABLE \"" + escapeIdentifier(tableOwner) + "\".\"" + escapeIdentifier(tableName) + "\" DROP \"" + escapeIdentifier(name) + "\"";
				if (execDirect(query))
				{
					tableModel.clearTable();
					getTable();
				}
			}
		}
	}
// <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
	private javax.swing.JButton closeButton;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
	// End of variables declaration//GEN-END:variables
}
