/*
 * A login dialog that collects a user name and password, and optionally a port and SID, and
 * reports whether the user confirmed. showDialog shows or hides the port and SID rows, repacks,
 * clears retVal and then calls setVisible(true). The OK and Cancel handlers set retVal and hide
 * the dialog, which hands control back to showDialog so it can return the flag. The caller reads
 * the four getters after showDialog returns. The buttons only hide the dialog, so their fields
 * still hold what was typed.
 */
package midelin.sql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Login to a foreign server (MS SQL Server, MySQL, Oracle): user name and password,
 * plus the port and SID for Oracle.
 */
public class MsSqlServerConnect extends javax.swing.JDialog {

    /**
     * Set by the button handlers and cleared again by showDialog before each showing. Closing the
     * window with its close box therefore reports false.
     */
    private boolean retVal = false;

    /** Creates new form MsSqlServerConnect */
    public MsSqlServerConnect(JFrame parent, boolean modal) {
        // The modal flag decides whether setVisible(true) in showDialog blocks. Only a modal
        // dialog returns the button the user actually pressed; a modeless one returns at once with
        // false.
        super(parent, modal);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        userLabel = new JLabel();
        userNameTB = new JTextField();
        passwordLabel = new JLabel();
        passwordTB = new JPasswordField();
        portLabel = new JLabel();
        portTB = new JTextField();
        sidLabel = new JLabel();
        sidTB = new JTextField();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing from the title bar disposes the window without touching retVal, which showDialog
        // has already set to false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MS SQL Server Connection"); // NOI18N
        setResizable(false);

        userLabel.setText("User Name :"); // NOI18N
        userLabel.setName("userLabel"); // NOI18N

        userNameTB.setName("userNameTB"); // NOI18N

        passwordLabel.setText("Password :"); // NOI18N
        passwordLabel.setName("passwordLabel"); // NOI18N

        passwordTB.setName("passwordTB"); // NOI18N

        portLabel.setText("Port :"); // NOI18N
        portLabel.setName("portLabel"); // NOI18N

        // The port field starts with this text, so getPort returns it unchanged if the user does
        // not edit it.
        portTB.setText("1521"); // NOI18N
        portTB.setName("portTB"); // NOI18N

        sidLabel.setText("SID :"); // NOI18N
        sidLabel.setName("sidLabel"); // NOI18N

        sidTB.setName("sidTB"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        okButton.setText("OK"); // NOI18N
        okButton.setName("okButton"); // NOI18N
        // The OK and Cancel listeners only forward to the private handlers further down, which do
        // the real work.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel"); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // The two 75-pixel buttons sit 30 pixels apart. Equal growable gaps on both sides keep the
        // pair centred however wide the dialog gets.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form one column and fields a second. The user, password and SID fields start at
        // 220 pixels and stretch, while the port field stays fixed at 70.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel)
                    .addComponent(passwordLabel)
                    .addComponent(portLabel)
                    .addComponent(sidLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userNameTB, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(passwordTB, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(portTB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sidTB, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Each row aligns its label and field on the text baseline. GroupLayout ignores invisible
        // components by default, so the port and SID rows hidden by showDialog take up no space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userLabel)
                    .addComponent(userNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordLabel)
                    .addComponent(passwordTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(portLabel)
                    .addComponent(portTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sidLabel)
                    .addComponent(sidTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // This first pack sizes the dialog with all four rows; showDialog packs again after
        // choosing which rows to show.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * retVal has to be set before hiding, because hiding is what releases the blocked
     * setVisible(true) call inside showDialog.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        retVal = true;
        setVisible(false);
    }

    /**
     * Cancel hides the dialog the same way as OK but leaves the result false.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        retVal = false;
        setVisible(false);
    }

    /**
     * Show the login
     * @param userOnly true asks for user name and password only (MS SQL, MySQL),
     *                 false also for the port and SID (Oracle)
     * @return true when the user pressed OK
     */
    public boolean showDialog(boolean userOnly) {
        // With userOnly true only the user name and password rows remain; with false all four rows
        // are shown.
        portLabel.setVisible(!userOnly);
        portTB.setVisible(!userOnly);
        sidLabel.setVisible(!userOnly);
        sidTB.setVisible(!userOnly);
        // Repacking here shrinks or grows the window to fit the rows now visible.
        pack();
        // This reset stops an earlier OK from leaking into this call when the window is closed
        // without pressing a button.
        retVal = false;
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);
        setVisible(true);
        return retVal;
    }

    public String getUserName() {
        // Leading and trailing spaces are removed from the user name.
        return userNameTB.getText().trim();
    }

    public String getUserPassword() {
        // The password is not trimmed, so spaces at either end count as part of it.
        return new String(passwordTB.getPassword());
    }

    public String getPort() {
        // Returns the trimmed port text, which is "1521" unless the user edited it; it is never
        // parsed as a number here.
        return portTB.getText().trim();
    }

    public String getSid() {
        return sidTB.getText().trim();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    /**
     * jPanel1 holds only the OK and Cancel buttons and spans the full width under the form.
     */
    private JPanel jPanel1;
    private JButton okButton;
    private JLabel passwordLabel;
    private JPasswordField passwordTB;
    private JLabel portLabel;
    private JTextField portTB;
    private JLabel sidLabel;
    private JTextField sidTB;
    private JLabel userLabel;
    private JTextField userNameTB;
    // End of variables declaration//GEN-END:variables
}
