/*
 * Lets the user edit a CtreeServer's connection settings in place. showDialog copies the server's
 * values into the fields and switches between two layouts: the ISAM layout offers a choice of
 * server name or port, and the SQL layout has a fixed SQL port plus database, charset and SSL. It
 * then calls setVisible(true), which for a modal dialog blocks until OK or Cancel hides it, and
 * returns result. OK checks the host and the server or port entry, and writes every value back
 * into the server only when the checks pass; Cancel leaves the server untouched.
 */
package MitaRex.Helper.Dialogs;

import MitaRex.Helper.Classes.CtreeServer;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Asks for the connection details of a c-tree server: host, server name or port
 * (ISAM) or SQL port, database, charset and SSL (SQL), user and password.
 */
public class ConnectDialog extends javax.swing.JDialog {

    /**
     * Reset to false on each showDialog call and set true only by OK, so Cancel or closing the
     * window both report false.
     */
    private boolean result;
    /**
     * Chosen per showDialog call; it decides which server setters OK uses and whether the entry
     * must be a port.
     */
    private boolean sqlMode;
    /**
     * The object OK writes into; it is only set by showDialog, so OK works only after showDialog
     * has run.
     */
    private CtreeServer server;

    /** Creates new form ConnectDialog */
    public ConnectDialog(JFrame parent, boolean modal) {
        // Only a modal dialog makes showDialog wait; with modal false it returns result while the
        // dialog is still open.
        super(parent, modal);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        hostLabel = new javax.swing.JLabel();
        hostTB = new javax.swing.JTextField();
        jComboBox1 = new javax.swing.JComboBox<>();
        serverTB = new javax.swing.JTextField();
        databaseLabel = new javax.swing.JLabel();
        databaseTB = new javax.swing.JTextField();
        charsetLabel = new javax.swing.JLabel();
        charsetTB = new javax.swing.JTextField();
        sslLabel = new javax.swing.JLabel();
        sslCB = new javax.swing.JComboBox<>();
        userLabel = new javax.swing.JLabel();
        userTB = new javax.swing.JTextField();
        passwordLabel = new javax.swing.JLabel();
        passwordTB = new javax.swing.JPasswordField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window skips both handlers, so result stays false, as for Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Connect to c-tree Server"); // NOI18N
        setResizable(false);

        hostLabel.setText("Host Name or Address"); // NOI18N
        hostTB.setName("hostTB"); // NOI18N

        // Placeholder model; showDialog replaces it on every call.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Server Name", "Server Port" }));
        jComboBox1.setName("jComboBox1"); // NOI18N
        serverTB.setName("serverTB"); // NOI18N

        databaseLabel.setText("Database"); // NOI18N
        databaseTB.setName("databaseTB"); // NOI18N

        charsetLabel.setText("Charset"); // NOI18N
        charsetTB.setName("charsetTB"); // NOI18N

        sslLabel.setText("SSL"); // NOI18N
        // The selected index 0-2 is what OK passes to setSslMode; showDialog maps any stored value
        // outside 0-2 to 0.
        sslCB.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None", "Basic", "Peer Authentication" }));
        sslCB.setName("sslCB"); // NOI18N

        userLabel.setText("User"); // NOI18N
        userTB.setName("userTB"); // NOI18N

        passwordLabel.setText("Password"); // NOI18N
        passwordTB.setName("passwordTB"); // NOI18N

        okButton.setMnemonic('O');
        okButton.setText("OK"); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel"); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Two columns, labels on the left and fields on the right. The server row puts jComboBox1
        // in the label column, so its text says what serverTB holds.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hostLabel)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(databaseLabel)
                    .addComponent(charsetLabel)
                    .addComponent(sslLabel)
                    .addComponent(userLabel)
                    .addComponent(passwordLabel))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hostTB, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(serverTB)
                    .addComponent(databaseTB)
                    .addComponent(charsetTB)
                    .addComponent(sslCB, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(userTB)
                    .addComponent(passwordTB)))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
        );
        // One baseline-aligned row per field. The SQL-only rows are hidden in ISAM mode, and pack
        // in showDialog resizes to the visible rows.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(hostLabel)
                .addComponent(hostTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(serverTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(databaseLabel)
                .addComponent(databaseTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(charsetLabel)
                .addComponent(charsetTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(sslLabel)
                .addComponent(sslCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(userLabel)
                .addComponent(userTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(passwordLabel)
                .addComponent(passwordTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(okButton)
                .addComponent(cancelButton))
        );

        pack();
    }// </editor-fold>

    /**
     * Runs on OK or Enter; any failed check shows a message and returns with the dialog still open
     * and result unchanged.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Holds a server name or a port number depending on the mode and the combo choice.
        String port = serverTB.getText().trim();
        if (hostTB.getText().trim().isEmpty() || port.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter the host and the server", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A port must parse as an int only in SQL mode or when "Server Port" (index 1) is chosen;
        // a server name may be any non-empty text. For example, "abc" with Server Port shows
        // "Invalid port : abc".
        if (sqlMode || jComboBox1.getSelectedIndex() == 1) {
            try {
                Integer.parseInt(port);
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Invalid port : " + port, getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Writing starts only after every check has passed, so a rejected entry leaves the server
        // unchanged.
        server.setHostNameOrAddress(hostTB.getText().trim());
        if (sqlMode) {
            // This parse cannot fail, because the same text passed the check above.
            server.setSqlServerPort(Integer.parseInt(port));
            server.setDatabaseName(databaseTB.getText().trim());
            server.setCharset(charsetTB.getText().trim());
            server.setSslMode(sslCB.getSelectedIndex());
        } else if (jComboBox1.getSelectedIndex() == 1) {
            server.setServerPort(Integer.parseInt(port));
            server.setUseServerPort(true);
        } else {
            server.setServerName(port);
            server.setUseServerPort(false);
        }
        server.setLoggedUser(userTB.getText().trim());
        // JPasswordField gives a char array, turned into the String the server stores.
        server.setPassword(new String(passwordTB.getPassword()));
        result = true;
        // Hides instead of disposing, so the blocked setVisible in showDialog returns and result
        // is read; the dialog can be shown again.
        setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        result = false;
        setVisible(false);
    }

    /**
     * Show the dialog filled from the server; on OK the server gets the entered values.
     * @param server
     * @param sqlMode true for a SQL connection, false for ISAM
     * @return true on OK
     */
    public boolean showDialog(CtreeServer server, boolean sqlMode) {
        this.server = server;
        this.sqlMode = sqlMode;
        result = false;

        hostTB.setText(server.getHostNameOrAddress());
        userTB.setText(server.getLoggedUser());
        passwordTB.setText(server.getPassword());
        databaseLabel.setVisible(sqlMode);
        databaseTB.setVisible(sqlMode);
        charsetLabel.setVisible(sqlMode);
        charsetTB.setVisible(sqlMode);
        sslLabel.setVisible(sqlMode);
        sslCB.setVisible(sqlMode);
        // Restored on every call because SQL mode swaps in a one-entry model; without this, a
        // later ISAM call would offer only "SQL Port".
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Server Name", "Server Port" }));
        jComboBox1.setEnabled(true);
        if (sqlMode) {
            jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "SQL Port" }));
            // Disabled so the selection stays "SQL Port"; OK decides by sqlMode, not by the combo.
            jComboBox1.setEnabled(false);
            serverTB.setText(Integer.toString(server.getSqlServerPort()));
            databaseTB.setText(server.getDatabaseName());
            charsetTB.setText(server.getCharset());
            // A stored SSL mode outside the three choices falls back to None (0).
            sslCB.setSelectedIndex(server.getSslMode() >= 0 && server.getSslMode() <= 2 ? server.getSslMode() : 0);
        } else if (server.isUseServerPort()) {
            jComboBox1.setSelectedIndex(1);
            serverTB.setText(Integer.toString(server.getServerPort()));
        } else {
            jComboBox1.setSelectedIndex(0);
            serverTB.setText(server.getServerName());
        }
        // Repacks after the SQL rows were shown or hidden, so the size matches the mode.
        pack();
        // Enter triggers OK from any field.
        getRootPane().setDefaultButton(okButton);
        // Focuses the first field still to fill: the user if empty, otherwise the password.
        if (userTB.getText().isEmpty()) {
            userTB.requestFocusInWindow();
        } else {
            passwordTB.requestFocusInWindow();
        }
        setVisible(true);
        return result;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel charsetLabel;
    private javax.swing.JTextField charsetTB;
    private javax.swing.JLabel databaseLabel;
    private javax.swing.JTextField databaseTB;
    private javax.swing.JLabel hostLabel;
    private javax.swing.JTextField hostTB;
    public javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JButton okButton;
    private javax.swing.JPasswordField passwordTB;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JTextField serverTB;
    private javax.swing.JLabel sslLabel;
    private javax.swing.JComboBox<String> sslCB;
    private javax.swing.JLabel userLabel;
    private javax.swing.JTextField userTB;
    // End of variables declaration
}
