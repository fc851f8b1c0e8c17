/*
 * A dialog that edits the Selected flag of each column in a list of SqlTableColumn objects through
 * a check-box table. showDialog picks the list by mode, either one of the CreateSqlTable static
 * lists or the current connection's tableColumnsForRecords. In every mode except RECORD_COLUMNS it
 * first sets each flag from a comma-separated list of names. It then fills the table in list order
 * and shows the dialog. OK commits any open cell edit and copies each row's check box back into
 * the column at the same index. Cancel copies nothing back, but flags already set by showDialog
 * keep their new values.
 */
package midelin.sql;

import midelin.Globals;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Check list of the columns of a table. The list shown depends on the mode:
 * the primary key, unique key or foreign key columns of the table being
 * created (CreateSqlTable), or the columns of the current table
 * (constraints and records view). OK writes the check marks back into the
 * Selected flag of each column.
 */
public class RecordColumns extends JDialog {

    /**
     * CONSTRAINS_COLUMNS and RECORD_COLUMNS edit the same list. Only RECORD_COLUMNS keeps the
     * columns' existing flags instead of rebuilding them from the selected text.
     */
    public enum MODE {
        PK_COLUMNS, UK_COLUMNS, FK_COLUMNS, CONSTRAINS_COLUMNS, RECORD_COLUMNS
    }

    private boolean result = false;
    /**
     * This is the caller's own list, not a copy, so OK changes the shared SqlTableColumn objects
     * directly. Row i of the model always stands for columns.get(i).
     */
    private ArrayList<SqlTableColumn> columns;
    private DefaultTableModel model;

    /** Creates new form RecordColumns */
    public RecordColumns(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(Globals.getIcon("Columns.png").getImage());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        columnsTable = new JTable();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Columns"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Declaring column 0 as Boolean makes JTable draw and edit it as a check box. Only that
        // column is editable, so names and types stay read-only.
        model = new DefaultTableModel(new Object[][] {}, new String[] {"Selected", "Column", "Type"}) {
            Class<?>[] types = new Class<?>[] {Boolean.class, String.class, String.class};

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return columnIndex == 0;
            }
        };
        columnsTable.setModel(model);
        columnsTable.setName("columnsTable"); // NOI18N
        columnsTable.getColumnModel().getColumn(0).setPreferredWidth(60);
        columnsTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        columnsTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        jScrollPane1.setViewportView(columnsTable);

        jPanel1.setName("jPanel1"); // NOI18N

        okButton.setMnemonic('O');
        okButton.setText("OK"); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel"); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(90, 90, 90)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(90, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // A click that is still held in an active cell editor has not reached the model yet.
        // Stopping the edit first makes sure the last toggle is included in the copy below.
        if (columnsTable.getCellEditor() != null) {
            columnsTable.getCellEditor().stopCellEditing();
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            // The row index is used as the list index. This works because showDialog adds one row
            // per column, in list order, and the table has no sorter.
            columns.get(row).Selected = ((Boolean) model.getValueAt(row, 0)).booleanValue();
        }
        // result must be set before hiding, since hiding returns control to the blocked
        // showDialog, which returns result.
        result = true;
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        result = false;
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Shows the columns of the list the mode names.
     * @param mode which list of columns to show
     * @param selected the columns currently chosen, separated by commas
     *                 (the records view keeps the columns' own flags instead)
     * @return true when the user pressed OK
     */
    public boolean showDialog(MODE mode, String selected) {
        // Each mode sets the window title and picks the list to edit. There is no default case, so
        // any other value keeps the list from the previous call.
        switch (mode) {
            case PK_COLUMNS:
                setTitle("Primary Key Columns");
                columns = CreateSqlTable.pkSelectedColumns;
                break;
            case UK_COLUMNS:
                setTitle("Unique Key Columns");
                columns = CreateSqlTable.ukSelectedColumns;
                break;
            case FK_COLUMNS:
                setTitle("Foreign Key Columns");
                columns = CreateSqlTable.fkSelectedColumns;
                break;
            case CONSTRAINS_COLUMNS:
                setTitle("Constraint Columns");
                columns = Globals.currentSqlConnection.tableColumnsForRecords;
                break;
            case RECORD_COLUMNS:
                setTitle("Columns To Show");
                columns = Globals.currentSqlConnection.tableColumnsForRecords;
                break;
        }
        // A null list becomes an empty one, giving an empty table. The empty list is not stored
        // anywhere else, so pressing OK then changes nothing outside the dialog.
        if (columns == null) {
            columns = new ArrayList<SqlTableColumn>();
        }

        // Splits the names and drops spaces and double quotes. For example, '"ID", NAME' becomes
        // ID and NAME, and empty parts such as the middle of 'A,,B' are skipped. Matching against
        // column names is exact and case-sensitive.
        ArrayList<String> chosen = new ArrayList<String>();
        if (selected != null) {
            for (String part : selected.split(",")) {
                String name = part.trim().replace("\"", "");
                if (!name.isEmpty()) {
                    chosen.add(name);
                }
            }
        }

        // Rows left over from an earlier showing of the same dialog are cleared before the table
        // is refilled.
        model.setRowCount(0);
        for (SqlTableColumn column : columns) {
            if (mode != MODE.RECORD_COLUMNS) {
                // The flag is overwritten before the dialog opens, so it keeps the value from the
                // selected text even if the user then presses Cancel.
                column.Selected = chosen.contains(column.Name);
            }
            model.addRow(new Object[] {column.Selected, column.Name, column.Type});
        }

        getRootPane().setDefaultButton(okButton);
        // Blocks only when the dialog was built modal. Otherwise result is returned at once, still
        // as false or as left by the last OK.
        setVisible(true);
        return result;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JTable columnsTable;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    // End of variables declaration//GEN-END:variables
}
