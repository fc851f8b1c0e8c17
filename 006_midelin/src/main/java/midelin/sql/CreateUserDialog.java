/*
 * Drives one dialog for two jobs: creating a database user, then applying DBA and RESOURCE
 * changes, or changing those privileges for an existing user. showDialog stores the mode and reads
 * the user's current privileges into oldDba and oldResource, then shows the window. The OK handler
 * validates the input and runs CREATE USER through Globals.currentSqlConnection when in creation
 * mode. It then sends GRANT or REVOKE only for check boxes that differ from the remembered state.
 * Those three fields are shared between showDialog, the OK handler and setPrivilege, so showDialog
 * has to run before OK is pressed.
 */
package midelin.sql;

import midelin.Globals;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Creates a user (CREATE USER "u" IDENTIFIED BY "pw") or sets the DBA and
 * RESOURCE privileges of an existing one (GRANT / REVOKE DBA|RESOURCE).
 */
public class CreateUserDialog extends JDialog {

    /**
     * Set by showDialog and switched by the OK handler to USER_PRIVILEGES once CREATE USER
     * succeeds, so a later OK never repeats the creation.
     */
    SQL_MODE mode;
    /**
     * The DBA state the database is believed to hold; setPrivilege compares the check box against
     * it, and it is updated after each successful statement so a retry resends only what has not
     * yet been applied.
     */
    boolean oldDba = false;
    boolean oldResource = false;

    /** Creates new form CreateUserDialog */
    public CreateUserDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // initComponents has run by now, so the dialog window exists when its icon is set from the
        // image that Globals loads by file name.
        this.setIconImage(Globals.getIcon("User.png").getImage());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        userNameTB = new JTextField();
        jLabel2 = new JLabel();
        passwordTB = new JPasswordField();
        jLabel3 = new JLabel();
        confirmTB = new JPasswordField();
        jPanel1 = new JPanel();
        dbaCB = new JCheckBox();
        resourceCB = new JCheckBox();
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // The window close button disposes the dialog, whereas OK and Cancel only call
        // setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create User"); // NOI18N
        setResizable(false);

        jLabel1.setText("User Name :"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        userNameTB.setName("userNameTB"); // NOI18N

        jLabel2.setText("Password :"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        passwordTB.setName("passwordTB"); // NOI18N

        jLabel3.setText("Confirm Password :"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        confirmTB.setName("confirmTB"); // NOI18N

        // The two check boxes in this titled panel are read by the OK handler and compared with
        // oldDba and oldResource.
        jPanel1.setBorder(BorderFactory.createTitledBorder("Privileges")); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N

        dbaCB.setText("DBA"); // NOI18N
        dbaCB.setName("dbaCB"); // NOI18N

        resourceCB.setText("RESOURCE"); // NOI18N
        resourceCB.setName("resourceCB"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(dbaCB)
                .addGap(60, 60, 60)
                .addComponent(resourceCB)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dbaCB)
                    .addComponent(resourceCB))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setName("jPanel2"); // NOI18N

        okButton.setMnemonic('O');
        okButton.setText("OK"); // NOI18N
        okButton.setName("okButton"); // NOI18N
        // Forwards the click to okButtonActionPerformed, which holds all validation and SQL work.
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

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(70, 70, 70)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(70, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Right-aligns the labels in one column next to the fields, which prefer a width of 180
        // but can stretch, and stacks the privileges panel and the button panel below them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userNameTB, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(passwordTB, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                    .addComponent(confirmTB, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(userNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(passwordTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(confirmTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the window to the preferred sizes of the layout; setResizable(false) keeps that
        // size afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Trimming makes a name of only spaces count as missing; "  bob " becomes "bob".
        String user = userNameTB.getText().trim();
        if (user.isEmpty()) {
            Globals.showMessage("Missing User Name", "Error");
            return;
        }
        // Wraps the name in double quotes after doubling any quote inside it, so a"b becomes
        // "a""b" and cannot end the quoted name early.
        String quotedUser = "\"" + escapeIdentifier(user) + "\"";
        if (mode == SQL_MODE.USER_CREATE) {
            // getPassword returns fresh char arrays, which are compared by content below.
            char[] password = passwordTB.getPassword();
            char[] confirm = confirmTB.getPassword();
            // An empty password is rejected before the comparison, so two empty fields do not pass
            // as a match.
            if (password.length == 0) {
                Globals.showMessage("Missing Password", "Error");
                return;
            }
            // Arrays.equals checks length first and then each character, so "abc" against "abcd"
            // fails here.
            if (!Arrays.equals(password, confirm)) {
                Globals.showMessage("The passwords do not match", "Error");
                return;
            }
            // The password goes inside double quotes with the same doubling as the name; pw"1 is
            // sent as "pw""1".
            String stmt = "CREATE USER " + quotedUser + " IDENTIFIED BY \""
                    + escapeIdentifier(new String(password)) + "\"";
            try {
                Globals.currentSqlConnection.executeUpdate(stmt);
            } catch (SQLException ex) {
                // On failure the dialog stays open and in creation mode, so the user can correct
                // the name or password and press OK again.
                Globals.showException(ex, "Create User");
                return;
            }
            // the user exists now: a second OK only retries the privileges
            mode = SQL_MODE.USER_PRIVILEGES;
            // The name and password no longer matter once the user exists, so they are locked;
            // only the check boxes stay editable for a retry.
            userNameTB.setEditable(false);
            passwordTB.setEnabled(false);
            confirmTB.setEnabled(false);
        }
        // Both privileges are attempted even if the first fails; ok records whether every
        // statement that had to run succeeded.
        boolean ok = true;
        if (setPrivilege("DBA", quotedUser, oldDba, dbaCB.isSelected())) {
            // Storing the new state means a second OK after a RESOURCE failure does not resend the
            // DBA statement.
            oldDba = dbaCB.isSelected();
        } else {
            ok = false;
        }
        if (setPrivilege("RESOURCE", quotedUser, oldResource, resourceCB.isSelected())) {
            oldResource = resourceCB.isSelected();
        } else {
            ok = false;
        }
        // The dialog hides only when both privilege steps succeeded; otherwise the error has been
        // shown and the window stays open for a retry.
        if (ok) {
            setVisible(false);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    // grants or revokes a DBA / RESOURCE privilege when the check box changed
    private boolean setPrivilege(String privilege, String quotedUser, boolean oldValue, boolean newValue) {
        // An unchanged box sends nothing and counts as success; for example, old false and new
        // false returns true with no database call.
        if (oldValue == newValue) {
            return true;
        }
        String stmt;
        // With old false and new true for DBA and user "bob", this builds GRANT DBA TO "bob"; the
        // reverse case builds REVOKE DBA FROM "bob".
        if (newValue) {
            stmt = "GRANT " + privilege + " TO " + quotedUser;
        } else {
            stmt = "REVOKE " + privilege + " FROM " + quotedUser;
        }
        try {
            Globals.currentSqlConnection.executeUpdate(stmt);
        } catch (SQLException ex) {
            // The failing statement text is passed along with the exception, and returning false
            // stops the caller from updating its remembered state.
            Globals.showExceptionWithStmt(ex, "User Privileges", stmt);
            return false;
        }
        return true;
    }

    // doubles double quotes so the value can sit inside a double-quoted SQL name
    private static String escapeIdentifier(String value) {
        // A null value passes through as null; bob"s becomes bob""s.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Shows the dialog.
     * @param mode USER_CREATE to create a user, USER_PRIVILEGES to set the
     *             privileges of an existing one
     * @param user the user whose privileges are set (USER_PRIVILEGES only)
     */
    public void showDialog(SQL_MODE mode, String user) {
        // Resetting the remembered privileges keeps a reused dialog from carrying over the state
        // of a previous user.
        this.mode = mode;
        oldDba = false;
        oldResource = false;
        if (mode == SQL_MODE.USER_PRIVILEGES) {
            setTitle("User Privileges : " + user);
            userNameTB.setText(user);
            userNameTB.setEditable(false);
            passwordTB.setEnabled(false);
            confirmTB.setEnabled(false);
            // Takes the privileges of the first user whose name matches case-insensitively; if
            // none matches, both stay false.
            for (TmpUser tmpUser : Globals.currentSqlConnection.readUsersArray()) {
                if (tmpUser.Name != null && tmpUser.Name.equalsIgnoreCase(user)) {
                    // Only the text "Yes", in any case, counts as granted; any other value,
                    // including null, reads as false.
                    oldDba = "Yes".equalsIgnoreCase(tmpUser.isDBA);
                    oldResource = "Yes".equalsIgnoreCase(tmpUser.hasResource);
                    break;
                }
            }
        } else {
            setTitle("Create User");
        }
        // The boxes start at the remembered state, so boxes the user does not touch produce no
        // statements.
        dbaCB.setSelected(oldDba);
        resourceCB.setSelected(oldResource);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        // For a dialog built as modal, this call returns only after OK or Cancel hides it.
        setVisible(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    /**
     * Compared with passwordTB only in creation mode; it is disabled in privileges mode.
     */
    private JPasswordField confirmTB;
    private JCheckBox dbaCB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton okButton;
    private JPasswordField passwordTB;
    private JCheckBox resourceCB;
    private JTextField userNameTB;
    // End of variables declaration//GEN-END:variables
}
