/*
 * A dialog that renames one object owned by the user currently selected on the connection.
 * showDialog stores the owner and the old name, fills in both fields and shows the dialog. OK
 * checks that a new name was typed, builds a RENAME statement with every part quoted, and runs it
 * on the current connection. On an error the dialog shows the exception and stays open so the name
 * can be corrected; it closes only after the update succeeds. The caller gets no result back, so
 * it cannot tell a rename from a cancel.
 */
package midelin.sql;

import midelin.Globals;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Renames a table, view or synonym of the selected user:
 * RENAME "owner"."old" TO "new".
 */
public class Rename extends JDialog {

    /**
     * Both fields are set by showDialog and read by the OK handler, so OK depends on showDialog
     * having run first.
     */
    String oldName;
    String owner;

    /** Creates new form Rename */
    public Rename(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(Globals.getIcon("Table.png").getImage());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        oldNameTB = new JTextField();
        jLabel2 = new JLabel();
        newNameTB = new JTextField();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Rename"); // NOI18N
        setResizable(false);

        jLabel1.setText("Current Name :"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Shows the name as owner.name and cannot be edited; only the new name field takes input.
        oldNameTB.setEditable(false);
        oldNameTB.setName("oldNameTB"); // NOI18N

        jLabel2.setText("New Name :"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        newNameTB.setName("newNameTB"); // NOI18N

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
        // The OK and Cancel buttons are 85 pixels wide, 40 apart, with at least 80 pixels on each
        // side.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(80, 80, 80)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(80, Short.MAX_VALUE))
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
        // Labels align to the right, so both colons line up next to the fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(oldNameTB, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(newNameTB, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(oldNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(newNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Spaces at the ends are trimmed, but spaces inside the name are kept and survive quoting.
        String newName = newNameTB.getText().trim();
        // A blank name shows an error and returns, leaving the dialog open.
        if (newName.isEmpty()) {
            Globals.showMessage("Missing New Name", "Error");
            return;
        }
        // With owner APP, old name ORDERS and new name a"b, the statement is RENAME "APP"."ORDERS"
        // TO "a""b". Quoting keeps the characters exactly as typed.
        String stmt = "RENAME \"" + escapeIdentifier(owner) + "\".\"" + escapeIdentifier(oldName)
                + "\" TO \"" + escapeIdentifier(newName) + "\"";
        try {
            Globals.currentSqlConnection.executeUpdate(stmt);
        } catch (SQLException ex) {
            // The error is shown and the handler returns without hiding, so the user can edit the
            // name and try again.
            Globals.showException(ex, "Rename");
            return;
        }
        // Only reached after the statement ran without an SQLException.
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Cancel just hides the dialog; nothing is run.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    // doubles double quotes so the value can sit inside a quoted SQL identifier
    private static String escapeIdentifier(String value) {
        // Doubling each quote, as in a"b becoming a""b, stops a typed quote from ending the quoted
        // identifier early. A null value comes back as null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Asks for the new name of an object of the selected user.
     * @param oldName the object's current name
     */
    public void showDialog(String oldName) {
        this.oldName = oldName;
        // The owner comes from whichever user is selected on the current connection when the
        // dialog opens, not from the object itself.
        this.owner = Globals.currentSqlConnection.getSelectedUser();
        setTitle("Rename : " + owner + "." + oldName);
        oldNameTB.setText(owner + "." + oldName);
        // The new name starts as the old one and is fully selected, so typing replaces it while
        // the arrow keys allow a small edit.
        newNameTB.setText(oldName);
        newNameTB.selectAll();
        getRootPane().setDefaultButton(okButton);
        // Blocks only if the dialog was built modal. Either way the rename happens inside the OK
        // handler, not here.
        setVisible(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField newNameTB;
    private JButton okButton;
    private JTextField oldNameTB;
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
