/*
 * Runs one database or table job on the current ISAM or SQL connection through a single dialog.
 * Each showDialog overload stores its mode, clears the other mode, sets the title and message, and
 * hands over to show, which sets which rows are visible and editable and blocks when the dialog is
 * modal. OK checks the typed name, saves the name and path for the getters, and then calls the
 * matching connection method for the stored mode, closing only on success. For confirm jobs the
 * name comes in already filled and cannot be edited, and the buttons read Yes and No.
 */
package midelin;

import midelin.sql.SQL_MODE;

import java.io.File;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for a database or table name and path, or confirms a drop or delete,
 * and then does it on the current connection.
 */
public class DbTableDialog extends javax.swing.JDialog {

    /**
     * True only when OK finished its job; reset by show on each call.
     */
    private boolean result;
    /**
     * Exactly one of isamMode and sqlMode is set after a showDialog call; okButtonActionPerformed
     * picks its branch by which one is not null.
     */
    private ISAM_MODE isamMode;
    private SQL_MODE sqlMode;
    /**
     * Filled on each OK that passes the name check and kept across later calls, even when that OK
     * then returns early.
     */
    private String tableName = "";
    private String tablePath = "";

    /** Creates new form DbTableDialog */
    public DbTableDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        messageLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        nameTB = new javax.swing.JTextField();
        pathLabel = new javax.swing.JLabel();
        pathTB = new javax.swing.JTextField();
        browseBT = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window disposes it without any listener, so result keeps the false that show
        // set.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        nameLabel.setText("Name"); // NOI18N
        nameTB.setName("nameTB"); // NOI18N
        pathLabel.setText("Path"); // NOI18N
        pathTB.setName("pathTB"); // NOI18N

        browseBT.setText("..."); // NOI18N
        browseBT.setName("browseBT"); // NOI18N
        browseBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseBTActionPerformed(evt);
            }
        });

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
        // Labels, fields and the browse button form one row per item; the two buttons sit
        // right-aligned below at a fixed width of 80.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(messageLabel)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nameLabel)
                    .addComponent(pathLabel))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nameTB, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(pathTB, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addComponent(browseBT))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(messageLabel)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(nameLabel)
                .addComponent(nameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(pathLabel)
                .addComponent(pathTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(browseBT))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(okButton)
                .addComponent(cancelButton))
        );

        // Packs with all rows visible; show packs again after hiding the path row.
        pack();
    }// </editor-fold>

    private void browseBTActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        // An empty path starts the chooser in Globals.execDir, which the application sets to the
        // working directory at start.
        String dir = pathTB.getText().isEmpty() ? Globals.execDir : pathTB.getText();
        fc.setCurrentDirectory(new File(dir));
        // Open External picks a .dat file; every other mode picks a directory.
        if (isamMode == ISAM_MODE.OPEN_EXTERNAL) {
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setFileFilter(new FileNameExtensionFilter("Table files (.dat)", "dat"));
        } else {
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (isamMode == ISAM_MODE.OPEN_EXTERNAL) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // The name is the file name up to its last dot, so "orders.dat" gives "orders" and
                // the parent directory goes to the path; a name whose only dot is its first
                // character, such as ".dat", is kept whole since dot is 0.
                nameTB.setText(dot > 0 ? name.substring(0, dot) : name);
                pathTB.setText(file.getParent());
            } else {
                // Directory modes fill only the path and leave the typed name as it is.
                pathTB.setText(file.getAbsolutePath());
            }
        }
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String name = nameTB.getText().trim();
        String path = pathTB.getText().trim();
        // A name is required in every mode, and the dialog stays open when it is missing.
        if (name.isEmpty()) {
            Globals.showMessage("Please enter a name", getTitle());
            return;
        }
        // Saved before the mode checks, so the getters return these values even when the path
        // check below fails.
        tableName = name;
        tablePath = path;

        if (isamMode != null) {
            // For the create, add, drop and delete modes Globals.currentIsamConnection must be
            // set, since each calls it directly.
            IsamConnection conn = Globals.currentIsamConnection;
            switch (isamMode) {
                // Open External touches no connection; it only requires a path and leaves the name
                // and path in the getters.
                case OPEN_EXTERNAL:
                    if (path.isEmpty()) {
                        Globals.showMessage("Please enter the path of the table", getTitle());
                        return;
                    }
                    break;
                // Nothing here checks the outcome of these calls; once they return, the dialog
                // closes with result true.
                case DB_CREATE:
                    conn.createDatabase(name, path);
                    break;
                case DB_ADD:
                    conn.addDatabase(name, path);
                    break;
                case DB_DROP:
                    conn.dropDatabase(name);
                    break;
                case DB_DELETE:
                    conn.deleteDatabase(name);
                    break;
                case TABLE_DROP:
                    conn.dropTable(name);
                    break;
                case TABLE_DELETE:
                    conn.deleteTable(name);
                    break;
            }
        } else if (sqlMode != null) {
            // A SQLException is shown and the dialog stays open with result false, so the user can
            // correct the name and press OK again.
            try {
                // Only the two SQL modes below do work; any other mode closes with result true and
                // nothing done.
                switch (sqlMode) {
                    case DATABASE_ADD:
                        Globals.currentSqlConnection.addDatabase(name);
                        break;
                    case DATABASE_CREATE:
                        Globals.currentSqlConnection.createDatabase(name);
                        break;
                }
            } catch (SQLException ex) {
                Globals.showException(ex, getTitle());
                return;
            }
        }
        result = true;
        setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        result = false;
        setVisible(false);
    }

    /**
     * ISAM: ask for the name and path (create, add, open external) or confirm (drop, delete) and do it
     * @param mode
     * @param name the database or table the job is for; "" when it is asked for
     * @return true when done
     */
    public boolean showDialog(ISAM_MODE mode, String name) {
        isamMode = mode;
        sqlMode = null;
        // Ask modes show the path row; confirm modes hide it and lock the name; any mode not
        // listed hides the path and keeps the previous title and message.
        boolean askPath = true;
        boolean confirm = false;
        switch (mode) {
            case DB_CREATE:
                setTitle("Create New Database");
                messageLabel.setText("Name and directory of the new database");
                break;
            case DB_ADD:
                setTitle("Add Existing Database");
                messageLabel.setText("Name and directory of the database to add to the session");
                break;
            case OPEN_EXTERNAL:
                setTitle("Open External Table");
                messageLabel.setText("Name and directory of the table (.dat) to open");
                break;
            case DB_DROP:
                setTitle("Drop Database");
                messageLabel.setText("Drop the database from the session (its files are kept) ?");
                confirm = true;
                break;
            case DB_DELETE:
                setTitle("Delete Database");
                messageLabel.setText("Delete the database and all its files ?");
                confirm = true;
                break;
            case TABLE_DROP:
                setTitle("Drop Table");
                messageLabel.setText("Drop the table from the database (its files are kept) ?");
                confirm = true;
                break;
            case TABLE_DELETE:
                setTitle("Delete Table");
                messageLabel.setText("Delete the table and its files ?");
                confirm = true;
                break;
            default:
                askPath = false;
        }
        if (confirm) {
            askPath = false;
        }
        // For example DB_DELETE with name "sales" shows "sales" read-only with Yes and No buttons
        // and no path row.
        return show(name, askPath, confirm);
    }

    /**
     * SQL: ask for the name of the database to add or create and do it
     * @param mode
     * @param name
     * @return true when done
     */
    public boolean showDialog(SQL_MODE mode, String name) {
        sqlMode = mode;
        // Cleared so that OK takes the SQL branch.
        isamMode = null;
        if (mode == SQL_MODE.DATABASE_CREATE) {
            setTitle("Create New Database");
        } else {
            setTitle("Add Existing Database");
        }
        messageLabel.setText("Name of the database");
        // SQL jobs need no path, and the name stays editable.
        return show(name, false, false);
    }

    private boolean show(String name, boolean askPath, boolean confirm) {
        // Reset so a close by the window frame or Cancel reports false.
        result = false;
        nameTB.setText(name == null ? "" : name);
        // In confirm modes the name is fixed to the item passed in, so Yes acts on exactly that
        // item.
        nameTB.setEditable(!confirm);
        pathLabel.setVisible(askPath);
        pathTB.setVisible(askPath);
        browseBT.setVisible(askPath);
        okButton.setText(confirm ? "Yes" : "OK");
        cancelButton.setText(confirm ? "No" : "Cancel");
        // Packing after the visibility changes shrinks the dialog when the path row is hidden.
        pack();
        // Enter presses OK, which reads Yes in confirm modes.
        getRootPane().setDefaultButton(okButton);
        // Blocks until a button hides the dialog only when it was built modal; otherwise result is
        // still false here.
        setVisible(true);
        return result;
    }

    /**
     * The name from the last OK that passed the name check, or "" before any such OK.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Taken from the path box even when that row was hidden, so it may hold text from an earlier
     * call.
     */
    public String getTablePath() {
        return tablePath;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton browseBT;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTB;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel pathLabel;
    private javax.swing.JTextField pathTB;
    // End of variables declaration
}
