package midelin.sql;

import midelin.Globals;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Creates a synonym of the selected user for a table or view:
 * CREATE [PUBLIC] SYNONYM "o"."s" FOR "to"."t".
 */
public class CreateSynonym extends JDialog {

    /** Creates new form CreateSynonym */
    public CreateSynonym(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(Globals.getIcon("Synonym.png").getImage());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        synonymNameTB = new JTextField();
        jLabel2 = new JLabel();
        synonymOwnerTB = new JTextField();
        publicCB = new JCheckBox();
        jLabel3 = new JLabel();
        tableOwnerTB = new JTextField();
        jLabel4 = new JLabel();
        tableCombo = new JComboBox<String>();
        jPanel1 = new JPanel();
        createButton = new JButton();
        exitButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create Synonym"); // NOI18N
        setResizable(false);

        jLabel1.setText("Synonym Name :"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        synonymNameTB.setName("synonymNameTB"); // NOI18N

        jLabel2.setText("Synonym Owner :"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        synonymOwnerTB.setName("synonymOwnerTB"); // NOI18N

        publicCB.setText("Public"); // NOI18N
        publicCB.setName("publicCB"); // NOI18N

        jLabel3.setText("For Table Owner :"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        tableOwnerTB.setName("tableOwnerTB"); // NOI18N
        tableOwnerTB.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tableOwnerTBFocusLost(evt);
            }
        });

        jLabel4.setText("Table / View :"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        tableCombo.setEditable(true);
        tableCombo.setName("tableCombo"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        createButton.setMnemonic('O');
        createButton.setText("Create"); // NOI18N
        createButton.setName("createButton"); // NOI18N
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });

        exitButton.setMnemonic('A');
        exitButton.setText("Exit"); // NOI18N
        exitButton.setName("exitButton"); // NOI18N
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(80, 80, 80)
                .addComponent(createButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addComponent(exitButton, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(80, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(createButton)
                    .addComponent(exitButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(synonymNameTB, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(synonymOwnerTB, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(publicCB)
                    .addComponent(tableOwnerTB, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(tableCombo, 0, 200, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(synonymNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(synonymOwnerTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(publicCB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(tableOwnerTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(tableCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void createButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createButtonActionPerformed
        String name = synonymNameTB.getText().trim();
        Object table = tableCombo.getSelectedItem();
        if (name.isEmpty()) {
            Globals.showMessage("Missing Synonym Name", "Error");
            return;
        }
        if (table == null || table.toString().trim().isEmpty()) {
            Globals.showMessage("Missing Table Name", "Error");
            return;
        }
        String stmt = "CREATE ";
        if (publicCB.isSelected()) {
            stmt += "PUBLIC ";
        }
        stmt += "SYNONYM ";
        String owner = synonymOwnerTB.getText().trim();
        if (!owner.isEmpty()) {
            stmt += "\"" + escapeIdentifier(owner) + "\".";
        }
        stmt += "\"" + escapeIdentifier(name) + "\" FOR ";
        String tableOwner = tableOwnerTB.getText().trim();
        if (!tableOwner.isEmpty()) {
            stmt += "\"" + escapeIdentifier(tableOwner) + "\".";
        }
        stmt += "\"" + escapeIdentifier(table.toString().trim()) + "\"";
        try {
            Globals.currentSqlConnection.executeUpdate(stmt);
        } catch (SQLException ex) {
            Globals.showExceptionWithStmt(ex, "Create Synonym", stmt);
            return;
        }
        Globals.showOKMessage("Synonym Successfully Created", "Create Synonym");
        setVisible(false);
    }//GEN-LAST:event_createButtonActionPerformed

    private void exitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void tableOwnerTBFocusLost(FocusEvent evt) {//GEN-FIRST:event_tableOwnerTBFocusLost
        fillTables();
    }//GEN-LAST:event_tableOwnerTBFocusLost

    // doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // doubles double quotes so the value can sit inside a quoted SQL identifier
    private static String escapeIdentifier(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    // lists the tables and views of the table owner
    private void fillTables() {
        Object current = tableCombo.getSelectedItem();
        tableCombo.removeAllItems();
        String sql = "select tbl from admin.systables where owner = '"
                + escapeLiteral(tableOwnerTB.getText().trim())
                + "' and tbltype in ('T','V','C') order by tbl";
        ResultSet rs = Globals.currentSqlConnection.execRsQuery(sql);
        if (rs != null) {
            try {
                while (rs.next()) {
                    tableCombo.addItem(rs.getString(1));
                }
                rs.close();
            } catch (SQLException ex) {
                Globals.showException(ex, "Create Synonym");
            }
        }
        if (current != null && !current.toString().isEmpty()) {
            tableCombo.setSelectedItem(current);
        }
    }

    /**
     * Shows the dialog for a synonym of the selected user.
     */
    public void showDialog() {
        String user = Globals.currentSqlConnection.getSelectedUser();
        synonymOwnerTB.setText(user);
        tableOwnerTB.setText(user);
        fillTables();
        getRootPane().setDefaultButton(createButton);
        setVisible(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton createButton;
    private JButton exitButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JCheckBox publicCB;
    private JTextField synonymNameTB;
    private JTextField synonymOwnerTB;
    private JComboBox<String> tableCombo;
    private JTextField tableOwnerTB;
    // End of variables declaration//GEN-END:variables
}
