/*
 * Provides a modal options dialog that edits application settings either for SQL connections or
 * for ISAM connections, with the mode fixed at construction. initComponents builds every tab for
 * both modes. showDialog then removes the tabs that do not apply, loads the current values from
 * the passed AppProperties and from Globals.appProps, and blocks until the user closes the dialog.
 * OK writes the widgets back into both property objects and Globals, switches commit mode on every
 * open SQL connection when that setting changes, and saves; Cancel only hides. The file chooser
 * and the English-locale button write to Globals.appProps as soon as they are used, before OK or
 * Cancel.
 */
package midelin;

import midelin.sql.SqlConnection;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

public class OptionsDialog extends JDialog{
    
    /**
     * Stays null until showDialog stores the caller's object, and okButtonActionPerformed
     * dereferences it, so showDialog must run before OK can be pressed. Connection options come
     * from this object, while the library path, locale and column width use Globals.appProps.
     */
    private AppProperties appProps = null;
    /**
     * Never changes after construction; it decides which tabs showDialog removes and which branch
     * of the OK handler runs.
     */
    private boolean mode; // sql=true isam=false
    /**
     * Static, so the last library path picked or loaded outlives this dialog instance and seeds
     * the file chooser's start location the next time.
     */
    static String fileName = null;
    static String directoryName = null;
    
    /** Creates new OptionsDialog dialog. */
    public OptionsDialog(Frame parent, boolean mode) {
        // Passing true makes the dialog modal, which is why the setVisible(true) at the end of
        // showDialog blocks its caller until the dialog is hidden or disposed.
        super(parent, true);
        this.mode = mode;
        // Builds all tabs regardless of mode; the mode-specific pruning happens later in
        // showDialog, not here.
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form. */
    private void initComponents() {//GEN-BEGIN:initComponents
        // buttonGroup1 makes the Auto/Manual commit buttons exclusive and buttonGroup2 does the
        // same for the two locale buttons.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        connectionPanel = new javax.swing.JPanel();
        allowMultiple = new javax.swing.JCheckBox();
        autoConnect = new javax.swing.JCheckBox();
        rememberPwd = new javax.swing.JCheckBox();
        isamCallbackPanel = new javax.swing.JPanel();
        fileNameTB = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        sqlTransactionPanel = new javax.swing.JPanel();
        autoCommitRB = new javax.swing.JRadioButton();
        manualCommitRB = new javax.swing.JRadioButton();
        manualLabel = new javax.swing.JLabel();
        isoLevelCB = new javax.swing.JComboBox();
        sqlExePlanPanel = new javax.swing.JPanel();
        askForPlanCB = new javax.swing.JCheckBox();
        localePanel = new javax.swing.JPanel();
        useEnglishLocaleRB = new javax.swing.JRadioButton();
        useMachineLocaleRB = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        maxCharsSP = new javax.swing.JSpinner();

        // Closing from the title bar disposes the dialog without saving, whereas OK and Cancel
        // only hide it; either way the modal showDialog call returns.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Options");
        setResizable(false);
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setRequestFocusEnabled(false);

        okButton.setMnemonic('O');
        okButton.setText("OK");
        okButton.setName("okButton"); // NOI18N
        // OK copies every widget back into the properties and saves them; see
        // okButtonActionPerformed.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // Button row: a stretchable leading gap of at least 125 pushes OK and Cancel to the right,
        // with fixed 60 and 147 gaps after them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(125, Short.MAX_VALUE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addGap(60, 60, 60)
                .addComponent(cancelButton)
                .addGap(147, 147, 147))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addGap(14, 14, 14))
        );

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        connectionPanel.setName("connectionPanel"); // NOI18N

        allowMultiple.setText("Allow Multiple Connections");
        allowMultiple.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        allowMultiple.setName("allowMultiple"); // NOI18N

        autoConnect.setText("AutoConnect");
        autoConnect.setName("autoConnect"); // NOI18N

        rememberPwd.setText("Remember Password");
        rememberPwd.setName("rememberPwd"); // NOI18N

        GroupLayout connectionPanelLayout = new GroupLayout(connectionPanel);
        connectionPanel.setLayout(connectionPanelLayout);
        connectionPanelLayout.setHorizontalGroup(
            connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(connectionPanelLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(allowMultiple)
                .addGap(18, 18, 18)
                .addComponent(autoConnect)
                .addGap(18, 18, 18)
                .addComponent(rememberPwd)
                .addContainerGap(45, Short.MAX_VALUE))
        );
        connectionPanelLayout.setVerticalGroup(
            connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(connectionPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(connectionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(allowMultiple)
                    .addComponent(autoConnect)
                    .addComponent(rememberPwd))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        // The Connection tab is the only one kept in both modes, with Records View and Others,
        // which showDialog never removes.
        jTabbedPane1.addTab("Connection", connectionPanel);

        isamCallbackPanel.setName("isamCallbackPanel"); // NOI18N

        fileNameTB.setName("fileNameTB"); // NOI18N

        jLabel1.setText("Library Name :");
        jLabel1.setName("jLabel1"); // NOI18N

        jButton1.setText("...");
        jButton1.setName("jButton1"); // NOI18N
        // The "..." button opens a library file chooser and fills the text field beside it.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout isamCallbackPanelLayout = new GroupLayout(isamCallbackPanel);
        isamCallbackPanel.setLayout(isamCallbackPanelLayout);
        isamCallbackPanelLayout.setHorizontalGroup(
            isamCallbackPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(isamCallbackPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileNameTB, GroupLayout.PREFERRED_SIZE, 341, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );
        isamCallbackPanelLayout.setVerticalGroup(
            isamCallbackPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(isamCallbackPanelLayout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addGroup(isamCallbackPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fileNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1)
                    .addComponent(jLabel1))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        // ISAM-only tab; showDialog removes it when mode is true.
        jTabbedPane1.addTab("Callback Library", isamCallbackPanel);

        sqlTransactionPanel.setName("sqlTransactionPanel"); // NOI18N

        buttonGroup1.add(autoCommitRB);
        // Auto is selected by default, so the isolation combo starts enabled until the change
        // listener or showDialog disables it.
        autoCommitRB.setSelected(true);
        autoCommitRB.setText("Auto");
        autoCommitRB.setName("autoCommitRB"); // NOI18N
        // A ChangeListener fires on any button model change (press, rollover, selection), and the
        // handler just recomputes the enabled state each time, so repeated calls are harmless.
        autoCommitRB.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                autoCommitRBStateChanged(evt);
            }
        });

        buttonGroup1.add(manualCommitRB);
        manualCommitRB.setText("Manual");
        manualCommitRB.setName("manualCommitRB"); // NOI18N

        manualLabel.setText(" - Isolation Level :");
        manualLabel.setName("manualLabel"); // NOI18N

        // Index order matters: positions 0 to 3 are mapped to the JDBC isolation constants by the
        // switch statements in okButtonActionPerformed and showDialog, so reordering these strings
        // changes which level is stored.
        isoLevelCB.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Read Uncommitted", "Read Committed", "Repeatable Read", "Serializable" }));
        isoLevelCB.setName("isoLevelCB"); // NOI18N

        GroupLayout sqlTransactionPanelLayout = new GroupLayout(sqlTransactionPanel);
        sqlTransactionPanel.setLayout(sqlTransactionPanelLayout);
        sqlTransactionPanelLayout.setHorizontalGroup(
            sqlTransactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sqlTransactionPanelLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(autoCommitRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
                .addComponent(manualCommitRB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(manualLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(isoLevelCB, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                .addGap(68, 68, 68))
        );
        sqlTransactionPanelLayout.setVerticalGroup(
            sqlTransactionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sqlTransactionPanelLayout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(sqlTransactionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(autoCommitRB)
                    .addComponent(manualCommitRB)
                    .addComponent(manualLabel)
                    .addComponent(isoLevelCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(30, Short.MAX_VALUE))
        );

        // SQL-only tab; showDialog removes it in ISAM mode.
        jTabbedPane1.addTab("Transaction Control", sqlTransactionPanel);

        sqlExePlanPanel.setName("sqlExePlanPanel"); // NOI18N

        askForPlanCB.setText("Ask for Table and Statement ID before Explaining");
        askForPlanCB.setName("askForPlanCB"); // NOI18N

        GroupLayout sqlExePlanPanelLayout = new GroupLayout(sqlExePlanPanel);
        sqlExePlanPanel.setLayout(sqlExePlanPanelLayout);
        sqlExePlanPanelLayout.setHorizontalGroup(
            sqlExePlanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sqlExePlanPanelLayout.createSequentialGroup()
                .addGap(111, 111, 111)
                .addComponent(askForPlanCB)
                .addContainerGap(93, Short.MAX_VALUE))
        );
        sqlExePlanPanelLayout.setVerticalGroup(
            sqlExePlanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sqlExePlanPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(askForPlanCB)
                .addContainerGap(28, Short.MAX_VALUE))
        );

        // SQL-only tab; showDialog removes it in ISAM mode.
        jTabbedPane1.addTab("Execution Plan", sqlExePlanPanel);

        localePanel.setName("localePanel"); // NOI18N

        buttonGroup2.add(useEnglishLocaleRB);
        useEnglishLocaleRB.setText("Use \"English\" Locale");
        useEnglishLocaleRB.setName("useEnglishLocaleRB"); // NOI18N
        // Only the English button has a listener; choosing the machine-locale button writes
        // nothing until OK stores its state.
        useEnglishLocaleRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useEnglishLocaleRBActionPerformed(evt);
            }
        });

        buttonGroup2.add(useMachineLocaleRB);
        useMachineLocaleRB.setSelected(true);
        useMachineLocaleRB.setText("Use Machine Locale");
        useMachineLocaleRB.setName("useMachineLocaleRB"); // NOI18N

        jLabel2.setText("When viewing table records :");
        jLabel2.setName("jLabel2"); // NOI18N

        // Drawn in red because the locale setting is read elsewhere only at start-up.
        jLabel3.setForeground(java.awt.Color.red);
        jLabel3.setText("For this option to have effect the tool must be restarted.");
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout localePanelLayout = new GroupLayout(localePanel);
        localePanel.setLayout(localePanelLayout);
        localePanelLayout.setHorizontalGroup(
            localePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(localePanelLayout.createSequentialGroup()
                .addGroup(localePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(localePanelLayout.createSequentialGroup()
                        .addGap(140, 140, 140)
                        .addComponent(jLabel2))
                    .addGroup(localePanelLayout.createSequentialGroup()
                        .addGap(52, 52, 52)
                        .addGroup(localePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(localePanelLayout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(jLabel3))
                            .addGroup(localePanelLayout.createSequentialGroup()
                                .addComponent(useEnglishLocaleRB)
                                .addGap(82, 82, 82)
                                .addComponent(useMachineLocaleRB)))))
                .addContainerGap(93, Short.MAX_VALUE))
        );
        localePanelLayout.setVerticalGroup(
            localePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(localePanelLayout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(localePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(useMachineLocaleRB)
                    .addComponent(useEnglishLocaleRB))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Records View", localePanel);

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel4.setText("Max. Chars in Columns :");
        jLabel4.setName("jLabel4"); // NOI18N

        // Starts at 256, allowed range 1 to 30000, and each arrow click steps by 1000, so one
        // click up from 256 gives 1256. The model holds Integer values, which the cast in the OK
        // handler relies on.
        maxCharsSP.setModel(new javax.swing.SpinnerNumberModel(256, 1, 30000, 1000));
        maxCharsSP.setName("maxCharsSP"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(maxCharsSP, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(249, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(maxCharsSP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Others", jPanel2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
        );
        // The tab pane is pinned to a height of 104 and the button row to 48; together with
        // setResizable(false) the dialog keeps the size pack() gives it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );
        // Sizes the window to the preferred layout computed above.
        pack();
    }//GEN-END:initComponents
    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        if (mode){
            // Chained assignment: the checkbox value goes into the stored property and then into
            // the global flag, so both always match after OK.
            Globals.sqlMultipleConnections = appProps.sqlAllowMultiple = allowMultiple.isSelected();
            appProps.sqlAutoConnect = autoConnect.isSelected();
            appProps.sqlRememberPassword = rememberPwd.isSelected();
            appProps.sqlAskForPlan = askForPlanCB.isSelected();
            // Maps the combo position to a JDBC constant, e.g. index 1 gives
            // Connection.TRANSACTION_READ_COMMITTED. With no default case, an index of -1 leaves
            // the previous stored level unchanged.
            switch (isoLevelCB.getSelectedIndex()){
                case 0: appProps.sqlIsolationLevel = Connection.TRANSACTION_READ_UNCOMMITTED; break;
                case 1: appProps.sqlIsolationLevel = Connection.TRANSACTION_READ_COMMITTED; break;
                case 2: appProps.sqlIsolationLevel = Connection.TRANSACTION_REPEATABLE_READ; break;
                case 3: appProps.sqlIsolationLevel = Connection.TRANSACTION_SERIALIZABLE; break;
            }
            // Open connections are touched only when the commit mode actually flips; changing just
            // the isolation level while staying in Manual updates only the stored property.
            if (appProps.sqlAutoCommit != autoCommitRB.isSelected()){
                appProps.sqlAutoCommit = autoCommitRB.isSelected();
                if (autoCommitRB.isSelected()){
                    for (SqlConnection con : Globals.sqlConnections) {
                        // Commits any pending work on each open connection first, so the mode
                        // switch happens at a transaction boundary.
                        con.commit();
                        con.setAutoCommit(true);
                    }
                }
                else {
                    for (SqlConnection con : Globals.sqlConnections) {
                        con.commit();
                        con.setAutoCommit(false);
                        // Uses the level stored a few lines above, so the combo's current choice
                        // is applied to each connection as it enters manual commit.
                        con.setTransactionIsolation(appProps.sqlIsolationLevel);
                    }
                }
            }
        }
        else {
            // ISAM multiple connections are always allowed
            Globals.isamMultipleConnections = appProps.isamAllowMultiple = true;
            // In ISAM mode allowMultiple is ignored; only the auto-connect and remember-password
            // choices are stored.
            appProps.isamAutoConnect = autoConnect.isSelected();
            appProps.isamRememberPassword = rememberPwd.isSelected();
        }
        // The text field wins over whatever the file chooser stored earlier, so a path typed by
        // hand is what gets saved.
        if (!mode) Globals.appProps.callBackLib = fileNameTB.getText();
        // Locale and column width are written to Globals.appProps in both modes, unlike the
        // connection options above.
        Globals.appProps.useMachineLocale = useMachineLocaleRB.isSelected();
        // The cast holds because the spinner's SpinnerNumberModel was built with int arguments and
        // so yields Integer values.
        Globals.appProps.maxCharsInColumns = (Integer)maxCharsSP.getValue();
        // Saves through the AppProperties given to showDialog, not through Globals.appProps.
        appProps.saveProperties();
        // Hiding releases the modal showDialog call; the dialog is kept and can be shown again.
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Discards only the widget state; a library path picked with the chooser or a click on the
        // English-locale button has already been written to Globals.appProps and stays.
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    /**
     * Lets the user pick a native library file and records its absolute path.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        JFileChooser chooser = new JFileChooser();
        // The extension filter is added next to the chooser's default accept-all filter, so other
        // files can still be picked.
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Library files", "dll", "so", "dylib", "shlib"));

        // First use starts from Globals.execDir; afterwards it starts from the last path in the
        // static fileName.
        if (fileName == null) fileName = Globals.execDir;
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // fileName usually names a file, and JFileChooser then opens in that file's parent
        // directory.
        chooser.setCurrentDirectory(new File(fileName));
        // Nothing changes if the user cancels the chooser.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileName = chooser.getSelectedFile().getAbsolutePath();
            fileNameTB.setText(fileName);
            // Written immediately, before OK, so this choice takes effect in Globals.appProps even
            // if the dialog is then cancelled.
            Globals.appProps.callBackLib = fileName;
        }
    }//GEN-LAST:event_jButton1ActionPerformed
    
    private void autoCommitRBStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_autoCommitRBStateChanged
        // The combo and its label are enabled only when Manual is selected, since an isolation
        // level applies only to manual commit.
        isoLevelCB.setEnabled(!autoCommitRB.isSelected());
        manualLabel.setEnabled(!autoCommitRB.isSelected());
    }//GEN-LAST:event_autoCommitRBStateChanged
    
    private void useEnglishLocaleRBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useEnglishLocaleRBActionPerformed
        // Written immediately, not on OK; the machine-locale button has no matching handler, so
        // OK's line setting useMachineLocale is what records that choice.
        Globals.appProps.useMachineLocale = !useEnglishLocaleRB.isSelected();
    }//GEN-LAST:event_useEnglishLocaleRBActionPerformed
    
    /**
     * Loads the current settings into the widgets, hides what the mode does not use, and blocks
     * until OK, Cancel or close. apProps is kept in the appProps field and is the object the OK
     * handler later writes to and saves.
     */
    public void showDialog(AppProperties apProps) {
        appProps = apProps;
        // Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        // The checkbox is always hidden, but its value is still loaded below and written back on
        // OK, so the stored password flag round-trips unchanged.
        rememberPwd.setVisible(false);
        if (mode){
            // SQL mode: the callback-library tab does not apply and is taken out of the tab pane.
            jTabbedPane1.remove(isamCallbackPanel);
            allowMultiple.setEnabled(true);
            allowMultiple.setSelected(appProps.sqlAllowMultiple);
            autoConnect.setSelected(appProps.sqlAutoConnect);
            rememberPwd.setSelected(appProps.sqlRememberPassword);
            askForPlanCB.setSelected(appProps.sqlAskForPlan);
            if (appProps.sqlAutoCommit) {
                // mode is true inside this branch, so this selects the Auto button.
                autoCommitRB.setSelected(mode);
                isoLevelCB.setEnabled(false);
                manualLabel.setEnabled(false);
            }
            else{
                // Selecting Manual deselects Auto, which fires the change listener and re-enables
                // the isolation combo and label.
                manualCommitRB.setSelected(true);
                // Inverse of the mapping in the OK handler. A level not listed here leaves the
                // combo at its current index, which is 0 on a fresh dialog.
                switch (appProps.sqlIsolationLevel){
                    case Connection.TRANSACTION_READ_UNCOMMITTED: isoLevelCB.setSelectedIndex(0); break;
                    case Connection.TRANSACTION_READ_COMMITTED: isoLevelCB.setSelectedIndex(1); break;
                    case Connection.TRANSACTION_REPEATABLE_READ: isoLevelCB.setSelectedIndex(2); break;
                    case Connection.TRANSACTION_SERIALIZABLE: isoLevelCB.setSelectedIndex(3); break;
                }
            }
        }
        else{
            jTabbedPane1.remove(sqlTransactionPanel);
            jTabbedPane1.remove(sqlExePlanPanel);
            // callBackLib must not be null here. An empty value leaves the text field blank and
            // fileName unchanged, so the chooser falls back to Globals.execDir or the last pick.
            if (!Globals.appProps.callBackLib.isEmpty()){
                fileNameTB.setText(Globals.appProps.callBackLib);
                fileName = Globals.appProps.callBackLib;
            }
            // ISAM mode shows allowMultiple as unchecked and locked, while OK always stores true
            // for ISAM, so the box does not reflect the saved value.
            allowMultiple.setEnabled(false);
            allowMultiple.setSelected(false);
            autoConnect.setSelected(appProps.isamAutoConnect);
            rememberPwd.setSelected(appProps.isamRememberPassword);
        }
        useMachineLocaleRB.setSelected(Globals.appProps.useMachineLocale);
        // Both buttons are set explicitly from the one stored flag, so exactly one is selected.
        useEnglishLocaleRB.setSelected(!Globals.appProps.useMachineLocale);
        // Takes the current global width so the spinner reopens on the last saved value rather
        // than the model's default of 256.
        maxCharsSP.setValue(Globals.appProps.maxCharsInColumns);
        connectionPanel.requestFocusInWindow();
        // Modal, so this call returns only after OK, Cancel or a window close.
        setVisible(true);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox allowMultiple;
    private javax.swing.JCheckBox askForPlanCB;
    /**
     * Its selection drives both the enabled state of the isolation widgets and the commit mode
     * applied in the OK handler.
     */
    private javax.swing.JRadioButton autoCommitRB;
    private javax.swing.JCheckBox autoConnect;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel connectionPanel;
    private javax.swing.JTextField fileNameTB;
    private javax.swing.JPanel isamCallbackPanel;
    /**
     * The selected index, not the text, is what gets converted to a JDBC isolation constant.
     */
    private javax.swing.JComboBox isoLevelCB;
    /**
     * Opens the library file chooser; its result goes to fileNameTB, fileName and
     * Globals.appProps.callBackLib.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel localePanel;
    private javax.swing.JRadioButton manualCommitRB;
    private javax.swing.JLabel manualLabel;
    /**
     * Holds Integer values from 1 to 30000, saved as Globals.appProps.maxCharsInColumns.
     */
    private javax.swing.JSpinner maxCharsSP;
    private javax.swing.JButton okButton;
    /**
     * Never visible after showDialog runs, but still read and written like the other connection
     * options.
     */
    private javax.swing.JCheckBox rememberPwd;
    private javax.swing.JPanel sqlExePlanPanel;
    private javax.swing.JPanel sqlTransactionPanel;
    private javax.swing.JRadioButton useEnglishLocaleRB;
    private javax.swing.JRadioButton useMachineLocaleRB;
    // End of variables declaration//GEN-END:variables
    
}
