/*
 * Exports the rows of one table, of all or only the checked tables of a schema owner, or of a
 * grid's query, to CSV or XML files. A showDialog overload records what to export and in which
 * mode, and shows the form. On OK the dialog fills the objects list and starts a background
 * thread. That thread walks the list, opens a Writer for each object according to the file
 * options, and writes a header comment. It then runs a select and streams each result row through
 * the Writer. The last chosen file and directory are kept in static fields, so they carry over to
 * later instances of the dialog.
 */
package midelin.sql;

import MitaRex.Helper.Classes.FcBaseTableModel;
import MitaRex.Helper.Classes.DataWriter;

import midelin.MideLinApp;
import midelin.Globals;
import midelin.MyTreeNode;
import midelin.RebuildDialog;
import midelin.TREE_OBJECT;

import java.awt.Cursor;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.xml.sax.SAXException;

/**
 * Dialog whose fields are written by showDialog and okButtonActionPerformed and then read by the
 * background dump, so a field set before the thread starts is what the dump sees.
 */
public class DumpRows extends JDialog {

    /**
     * TABLE dumps with a generated select on owner and name; RECORDGRID and STATEMENTGRID both
     * re-run the statement passed to the grid overload of showDialog.
     */
    enum MODE {

        TABLE, RECORDGRID, STATEMENTGRID
    };
    /**
     * Chosen from the format combo box by testing whether the selected label starts with "Comma".
     */
    enum FORMAT {

        CSV, XML
    };
    /**
     * For the grid overload this is forced to TABLE, so okButtonActionPerformed takes its
     * single-object branch.
     */
    TREE_OBJECT objectType;
    String objectName;
    String objectOwner;
    FcBaseTableModel model;
    MODE mode = MODE.TABLE;
    FORMAT format = FORMAT.CSV;
    /**
     * Static, so the last file picked through Browse is shared by every DumpRows instance and
     * prefills the text box the next time a dialog is shown.
     */
    static String fileName;
    /**
     * Static like fileName; used instead of it when the object name is the file name, in which
     * case the text box holds a directory.
     */
    static String directoryName;
    /**
     * Names to dump, in order. It is filled on OK and iterated by dumpObjects on the background
     * thread.
     */
    ArrayList<String> objects = new ArrayList<String>();
    JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
    /**
     * The open output for the object being dumped; replaced for each object and closed after its
     * rows are written.
     */
    Writer writer = null;
    /**
     * True when the tree overload received the "_$Checked" marker, meaning only checked child
     * nodes of currentNode are exported.
     */
    boolean multi = false;
    MyTreeNode currentNode = null;
    /**
     * Statement from the grid overload, re-executed by the grid modes; it stays null for tree
     * dumps, which never read it.
     */
    private String sqlStatement;

    /**
     * Creates new form DumpRows
     *
     * @param parent
     * @param modal
     */
    public DumpRows(java.awt.Frame parent, boolean modal) {
        // Only builds the form; one of the showDialog overloads must set the object, mode and
        // owner before OK can dump anything.
        super(parent, modal);
        initComponents();

    }

    /**
     * Grid entry point. With a table name the dump is RECORDGRID, tagged with the connection's
     * selected user as owner. With a null name it is STATEMENTGRID, and the placeholder "Record
     * Grid" becomes the single object name and, under useObjectNameCB, the file name.
     */
    public void showDialog(FcBaseTableModel model, String objectName, String sqlStatement) {

        this.sqlStatement = sqlStatement;

        // One file per object has no meaning for a single grid, but appending to an existing file
        // is offered.
        this.oneFileCB.setEnabled(false);
        this.appendCB.setEnabled(true);
        this.objectTypeLabel.setText("");
        this.objectLabel.setText("");

        // TABLE routes OK to the single-object branch; the actual rows still come from
        // sqlStatement because mode is set to a grid mode.
        objectType = TREE_OBJECT.TABLE;
        this.objectName = "Record Grid";

        mode = MODE.RECORDGRID;
        fileNameTB.setText(fileName);
        this.setTitle("Dump Rows from Grid");
        this.model = model;
        // The owner is read only when a table name is known, because the record-grid comment and
        // title quote owner and name together.
        if (objectName != null) {
            this.objectName = objectName;
            objectOwner = Globals.currentSqlConnection.getSelectedUser();
        } else {
            mode = MODE.STATEMENTGRID;
        }


        getRootPane().setDefaultButton(okButton);
        this.setVisible(true);
    }

    /**
     * Tree entry point: dumps one table, all tables of the selected user, or the checked tables
     * under currentNode when objectName is the "_$Checked" marker.
     */
    public void showDialog(TREE_OBJECT objectType, String objectName, MyTreeNode currentNode) {
        this.oneFileCB.setEnabled(false);
        this.appendCB.setEnabled(false);
        this.objectTypeLabel.setText("");
        this.objectLabel.setText("");

        this.objectType = objectType;
        this.currentNode = currentNode;
        // When the marker is seen, objectName is left as it was, because the names come later from
        // setObjectsArray.
        if (objectName.equals("_$Checked")) {
            multi = true; // Dump selected table in the tree
        } else {
            this.objectName = objectName;
        }
        // TABLE mode makes dumpObjectRowsFromTable build "select * from owner.table" itself rather
        // than use a stored statement.
        mode = MODE.TABLE;
        fileNameTB.setText(fileName);

        objectOwner = Globals.currentSqlConnection.getSelectedUser();

        this.setTitle("Dump Rows from Grid");

        // Single-table object types keep one output file with both file checkboxes disabled; only
        // the TABLES type enables them.
        if (objectType == TREE_OBJECT.TABLE || objectType == TREE_OBJECT.TABLE_RTG || objectType == TREE_OBJECT.TABLE_LINKED) {
            this.setTitle("Dump Rows from Table : " + objectOwner + "." + this.objectName);
        } else if (this.objectType == TREE_OBJECT.TABLES) {
            this.oneFileCB.setEnabled(true);
            this.appendCB.setEnabled(true);
            if (multi) {
                this.setTitle("Dump Rows from selected \"" + objectOwner + "\" tables");
            } else {
                this.setTitle("Dump Rows from all \"" + objectOwner + "\" tables");
            }
        }

        getRootPane().setDefaultButton(okButton);
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form layout as produced by the GUI builder; the handlers wired here carry the behaviour.
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        formatCB = new javax.swing.JComboBox<>();
        colHeadersCB = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        oneFileCB = new javax.swing.JCheckBox();
        useObjectNameCB = new javax.swing.JCheckBox();
        appendCB = new javax.swing.JCheckBox();
        fileLabel = new javax.swing.JLabel();
        fileNameTB = new javax.swing.JTextField();
        browseBTN = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        objectTypeLabel = new javax.swing.JLabel();
        objectLabel = new javax.swing.JLabel();
        quoteNumerics = new javax.swing.JCheckBox();
        fieldsQuoteTB = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        fieldsSeparatorTB = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();

        // Closing the window disposes the dialog, whereas the Exit button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPanel1.setName("jPanel1"); // NOI18N

        okButton.setMnemonic('O');
        okButton.setText("OK");
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('E');
        cancelButton.setText("Exit");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(81, 81, 81)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(51, 51, 51)
                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(79, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        jLabel1.setText("Output Format :");
        jLabel1.setName("jLabel1"); // NOI18N

        // okButtonActionPerformed and formatCBItemStateChanged recognise CSV by the prefix
        // "Comma", so relabelling the first entry would switch every dump to XML.
        formatCB.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Comma Separated Value (CSV)", "eXtensible Markup Language (XML)"}));
        formatCB.setName("formatCB"); // NOI18N
        formatCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                formatCBItemStateChanged(evt);
            }
        });

        colHeadersCB.setText("Include Column's Names in Output File");
        colHeadersCB.setName("colHeadersCB"); // NOI18N

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Output File(s)"));
        jPanel2.setName("jPanel2"); // NOI18N

        oneFileCB.setText("One File Per Object");
        oneFileCB.setName("oneFileCB"); // NOI18N
        // A ChangeListener fires on any model change of the checkbox, including ones made in code,
        // so setSelected calls elsewhere also update appendCB.
        oneFileCB.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                oneFileCBStateChanged(evt);
            }
        });

        useObjectNameCB.setText("Use Object Name As File Name");
        useObjectNameCB.setName("useObjectNameCB"); // NOI18N
        useObjectNameCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                useObjectNameCBItemStateChanged(evt);
            }
        });

        appendCB.setText("Append To Output Fille");
        appendCB.setName("appendCB"); // NOI18N

        fileLabel.setText("Output File :");
        fileLabel.setName("fileLabel"); // NOI18N

        fileNameTB.setName("fileNameTB"); // NOI18N

        browseBTN.setText("...");
        browseBTN.setName("browseBTN"); // NOI18N
        browseBTN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseBTNActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(oneFileCB)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(appendCB)
                            .addComponent(useObjectNameCB)))
                    .addComponent(fileLabel)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(fileNameTB, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(browseBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(oneFileCB)
                    .addComponent(useObjectNameCB))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(appendCB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fileLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fileNameTB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseBTN))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel3.setText("Exporting :");
        jLabel3.setName("jLabel3"); // NOI18N

        objectTypeLabel.setText("Object");
        objectTypeLabel.setName("objectTypeLabel"); // NOI18N

        objectLabel.setText("ObjectName");
        objectLabel.setName("objectLabel"); // NOI18N

        quoteNumerics.setText("Quote Numeric Fields");
        quoteNumerics.setName("quoteNumerics"); // NOI18N

        // Default quote is a double quote; an empty text box disables both quoting and escaping in
        // CSV output.
        fieldsQuoteTB.setText("\"");
        fieldsQuoteTB.setName("fieldsQuoteTB"); // NOI18N

        jLabel2.setText("Fields Quote Char :");
        jLabel2.setName("jLabel2"); // NOI18N

        // Default separator is a comma; the text is inserted verbatim between CSV fields and,
        // followed by two spaces, between header names.
        fieldsSeparatorTB.setText(",");
        fieldsSeparatorTB.setName("fieldsSeparatorTB"); // NOI18N

        jLabel4.setText("Fields Separator :");
        jLabel4.setName("jLabel4"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addGap(18, 18, 18)
                .addComponent(objectTypeLabel)
                .addGap(18, 18, 18)
                .addComponent(objectLabel)
                .addContainerGap(172, Short.MAX_VALUE))
            .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fieldsQuoteTB, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(fieldsSeparatorTB, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(quoteNumerics)
                    .addComponent(colHeadersCB)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(32, 32, 32)
                        .addComponent(formatCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(41, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(formatCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(colHeadersCB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(quoteNumerics)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(fieldsQuoteTB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(fieldsSeparatorTB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(objectTypeLabel)
                    .addComponent(objectLabel))
                .addGap(18, 18, 18)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Validates the path, fixes the format, fills the objects list, then runs the dump on a new
     * thread so the handler returns at once with the wait cursor showing.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // CHECK OPTIONS VALIDITY
        if (fileNameTB.getText().isEmpty()) {
            Globals.showMessage("Please input a filename or a directory", "Error");
            return;
        }

        // The format is read again here, so the combo box value wins over the field even if no
        // item event was fired.
        if (formatCB.getSelectedItem().toString().startsWith("Comma")) {
            format = FORMAT.CSV;
        } else {
            format = FORMAT.XML;
        }


        this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        // The Runnable restores the default cursor when it finishes.
        Thread backgroundTask = new Thread(new RunSomeTask());


        // DUMP

        switch (objectType) {
            // Single-object cases, the grid overload included, dump just objectName.
            case TABLE:
            case TABLE_RTG:
            case TABLE_LINKED:
                objects.clear();
                objects.add(objectName);
                backgroundTask.start();
                break;
            // A schema dump first queries the table names on the event thread and only then starts
            // the thread.
            case TABLES:
                setObjectsArray();
                backgroundTask.start();
                break;
        }
    } // GEN-LAST:event_okButtonActionPerformed

    /**
     * Rebuilds objects from the catalog query, ordered by id, for the current owner. In multi mode
     * it keeps only tables whose name matches a checked child of currentNode. A null result set
     * leaves the list empty, so the dump writes nothing and only reports completion.
     */
    private void setObjectsArray() {
        objects.clear();
        // Single quotes in the owner are doubled so the name stays inside the string literal; for
        // example O'Hara becomes 'O''Hara'.
        String sqlStmt = "select tbl from admin.systables where owner = '" + String.valueOf(objectOwner).replace("'", "''") + "' and tbltype = 'T' order by id";
        ResultSet rs1 = Globals.currentSqlConnection.execRsQuery(sqlStmt);
        if (rs1 != null) {
            try {
                while (rs1.next()) {
                    // Each catalog row scans every child node, so the cost is tables times
                    // children; the catalog order, not the tree order, decides the output order.
                    if (multi) {
                        String tableName = rs1.getString(1);
                        if (currentNode.getChildCount() >= 0) {
                            Enumeration e = currentNode.children();
                            while (e.hasMoreElements()) {
                                MyTreeNode n = (MyTreeNode) e.nextElement();
                                if (n.name.equals(tableName) && n.isChecked()) {
                                    objects.add(rs1.getString(1));
                                }
                            }
                        }
                    } else {
                        objects.add(rs1.getString(1));
                    }

                }
                rs1.close();
            } catch (SQLException ex) {
                Globals.showException(ex, "Dump Rows");
            }
        }

    }

    /**
     * Runs the whole dump and then resets the status labels and the cursor, so completion is shown
     * only after every object has been written.
     */
    public class RunSomeTask implements Runnable {

        public RunSomeTask() {
        }

        public void run() {
            dumpObjects();
            objectTypeLabel.setText("Dump Completed");
            objectLabel.setText("");
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * For each object it picks the output path from the three file options, opens a Writer, and
     * writes the header comment. It then writes the rows and a trailing blank line, and closes the
     * Writer. firstFile and fileIndex carry state between iterations for the single-file and
     * numbered-file cases.
     */
    private void dumpObjects() {
        boolean firstFile = true;
        Integer fileIndex = 0;

        for (String object : objects) {
            objectTypeLabel.setText("Table : ");
            objectLabel.setText(object);

            // dumpObjectRowsFromTable reads objectName to build its select, so it has to point at
            // the current object before rows are fetched.
            objectName = object;

            objectLabel.repaint();
            objectLabel.invalidate();
            try {
                // Pauses 100 ms per object after the labels change; an interruption is only logged
                // and the dump carries on.
                java.lang.Thread.sleep(100);
            } catch (InterruptedException ex) {
                Logger.getLogger(RebuildDialog.class.getName()).log(Level.SEVERE, null, ex);
            }

            // The comment starts with "#"; in CSV it is written as a line of its own, in XML it
            // goes inside an XML comment.
            String comment = "";
            if (mode == MODE.TABLE) {
                comment = "# Rows dumped from table \"" + objectOwner + "\".\"" + objectName + "\"";
            } else if (mode == MODE.STATEMENTGRID) {
                comment = "# Rows dumped from statement grid";
            } else if (mode == MODE.RECORDGRID) {
                comment = "# Rows dumped from record grid for table \"" + objectOwner + "\".\"" + objectName + "\"";
            }

            // Create Writer...
            String file = fileNameTB.getText();

            // The text box holds a directory here, and each object gets its own file named after
            // it, for example dir/EMP.csv and dir/DEPT.csv.
            if (useObjectNameCB.isSelected()) {
                String f = "";
                if (format == FORMAT.CSV) {
                    f = object + ".csv";
                } else {
                    f = object + ".xml";
                }
                try {
                    // A writer still open from the previous object is closed before a new one
                    // replaces it.
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                    writer = new Writer(file + File.separator + f, format, appendCB.isSelected());
                } catch (IOException ex) {
                    Globals.showException(ex, "Dump Rows");
                }
            } else if (oneFileCB.isSelected()) {
                // Numbered files: everything from the first ".c" onward is cut, then _index and
                // the extension are added, so "out.csv" gives out_0.csv, out_1.csv and so on.
                try {
                    String f = "";
                    int n = file.indexOf(".c");
                    // n > 0 means a match at position 0 is left uncut, so a name that starts with
                    // ".c" keeps its full text.
                    if (n > 0) {
                        file = file.substring(0, n);
                    }
                    f = file + "_" + fileIndex.toString();
                    if (format == FORMAT.CSV) {
                        if (!f.contains(".c")) {
                            f += ".csv"; // Add the extension
                        }
                    } else {
                        if (!f.contains(".x")) {
                            f += ".xml"; // Add the extension
                        }
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    writer = new Writer(f, format, appendCB.isSelected());
                    // The index grows only after a Writer was built, so a failed close skips the
                    // increment and the next object reuses the number.
                    fileIndex++;
                } catch (IOException ex) {
                    Globals.showException(ex, "Dump Rows");
                }
            } else {
                // Single shared file: the extension is added only if the name has no ".c" or ".x"
                // in it, so "dump" becomes dump.csv while "data.cfg" is kept as is.
                if (format == FORMAT.CSV) {
                    if (!file.contains(".c")) {
                        file += ".csv"; // Add the extension
                    }
                } else {
                    if (!file.contains(".x")) {
                        file += ".xml"; // Add the extension
                    }
                }
                // Later objects are appended to the same file
                boolean append = appendCB.isSelected();
                // The Writer is closed after each object, so every later object reopens the same
                // path in append mode; the first object obeys the Append checkbox and may truncate
                // the file.
                if (!firstFile) {
                    append = true;
                }
                try {
                    writer = new Writer(file, format, append);
                    firstFile = false;
                } catch (IOException ex) {
                    Globals.showException(ex, "Dump Rows");
                }
            }

            // The Writer constructor catches its own failures and leaves isValid false, so an
            // object whose file could not be opened is skipped without writing.
            if (writer != null && writer.isValid) {
                try {
                    // XML output is a whole document per object: declaration, comment, then one
                    // element named after the object around all its rows.
                    if (format == FORMAT.XML) {
                        writer.startDocument();
                        writer.writeComment(comment);
                        writer.writeStart(object);
                    } else {
                        writer.writeComment(comment);
                    }

                    dumpObjectRows();
                    // writeLine does nothing for XML, so this blank line only ends CSV blocks,
                    // which keeps appended blocks apart.
                    writer.writeLine("\r\n");

                    if (format == FORMAT.XML) {
                        writer.writeEnd(object);
                        writer.endDocument();
                    }
                    // Closing here, after the XML end tags, means each object's file is complete
                    // before the next object starts.
                    writer.close();
                } catch (IOException ex) {
                    Globals.showException(ex, "Dump Rows");
                }
            }
        }
    }

    /**
     * TABLE mode passes null so a select is built from owner and objectName; both grid modes
     * re-run the statement given to showDialog.
     */
    private void dumpObjectRows() {
        if (mode == MODE.TABLE) {
            dumpObjectRowsFromTable(null);
        } else {
            dumpObjectRowsFromTable(this.sqlStatement);
        }
    }

    /**
     * Runs the select and writes the optional header and one line or ROW_n element per result row
     * to the current writer. In XML the column names gathered with the header become the child
     * element names, so XML needs colHeadersCB selected. SQL and write errors are shown and end
     * this object's rows early.
     */
    private void dumpObjectRowsFromTable(String sqlSelectStatement) {
        ArrayList<String> columns = new ArrayList<String>();

        String sqlStmt = null;
        if (sqlSelectStatement == null) {
            // Owner and table are each passed through Globals.doubleQuote, so names with mixed
            // case or spaces go into the select quoted.
            sqlStmt = "select * from " + Globals.doubleQuote(objectOwner) + "." + Globals.doubleQuote(objectName);

        } else {
            // Only one trailing semicolon is removed; text after it or a semicolon followed by
            // spaces is passed on unchanged.
            if (sqlSelectStatement.endsWith(";")) {
                sqlSelectStatement = sqlSelectStatement.substring(0, sqlSelectStatement.length() - 1);
            }
            sqlStmt = sqlSelectStatement;
        }
        ResultSet rs1 = Globals.currentSqlConnection.execRsQuery(sqlStmt);
        if (rs1 != null) {
            try {
                ResultSetMetaData md = rs1.getMetaData();
                int columnCount = md.getColumnCount();


                String separator = fieldsSeparatorTB.getText();
                // For XML this branch is what fills columns; formatCBItemStateChanged selects and
                // locks this checkbox when XML is chosen, so that list is never empty for XML.
                if (colHeadersCB.isSelected()) {
                    // Dump the columns names
                    for (int i = 1; i <= columnCount; i++) {
                        if (format == FORMAT.CSV) {
                            if (i > 1) {
                                // CSV header example with separator ",": # "ID",  "NAME" followed
                                // by a line end and one blank line.
                                writer.write(separator + "  ");
                            } else {
                                writer.write("# ");
                            }
                            writer.write("\"" + md.getColumnName(i) + "\"");
                        } else if (format == FORMAT.XML) {
                            // Columns are stored in result order, so columns.get(i - 1) below
                            // matches the 1-based JDBC index i.
                            columns.add(md.getColumnName(i));
                        }
                    }
                    if (format == FORMAT.CSV) {
                        writer.writeLine("");
                        writer.writeLine("");
                    }
                }
                // Row counter for the ROW_n element names in XML, starting at ROW_1.
                int n = 1;
                String sep = "";
                while (rs1.next()) {
                    String line = "";
                    if (format == FORMAT.XML) {
                        writer.writeStart("ROW_" + n);
                    }

                    // Quote text and the numeric quoting flag are read from the form on every row,
                    // on the dump thread.
                    String quote = fieldsQuoteTB.getText();
                    boolean quoteNumerics = this.quoteNumerics.isSelected();

                    String col = "";
                    for (int i = 1; i <= columnCount; i++) {
                        col = rs1.getString(i);
                        int type = md.getColumnType(i);

                        if (format == FORMAT.CSV) {
                            if (i > 1) {
                                line += separator;
                            }
                            // A null value or the literal text "(null)" gives an empty field: no
                            // quotes, only the separator around it.
                            if (col != null && !col.equals("(null)")) {
                                if (quote.length() > 0 && col != null) {
                                    // Each occurrence of the quote text gets a backslash before
                                    // it; with quote " the value ab"c becomes "ab\"c" once quoted.
                                    if (col.contains(quote)) {
                                        col = col.replace(quote, "\\" + quote);
                                    }
                                }
                                // Character columns are always quoted, others only on request
                                switch (type) {
                                    case Types.LONGNVARCHAR:
                                    case Types.NCHAR:
                                    case Types.NVARCHAR:
                                    case Types.LONGVARCHAR:
                                    case Types.CHAR:
                                    case Types.VARCHAR:
                                        col = quote + col + quote;
                                        break;
                                    default:
                                        // Any non-character JDBC type, dates included, is quoted
                                        // only when Quote Numeric Fields is checked; for example
                                        // 42 stays 42 unless it is checked, then it becomes "42".
                                        if (quoteNumerics) {
                                            col = quote + col + quote;
                                        }
                                }
                                line += col;
                            }
                        } else {
                            // In XML a null or "(null)" value still produces an element for the
                            // column, with empty content, so every row has the same children.
                            if (col == null || col.equals("(null)")) {
                                writer.writeValue(columns.get(i - 1), "");
                            } else {
                                writer.writeValue(columns.get(i - 1), col);
                            }

                        }
                    }
                    // A CSV row is built in full and written with CRLF; an XML row is closed with
                    // the matching ROW_n end tag.
                    if (format == FORMAT.CSV) {
                        writer.writeLine(line);
                    } else {
                        writer.writeEnd("ROW_" + n);
                    }
                    n++;
                }
                rs1.close();
            } catch (SQLException ex) {
                Globals.showException(ex, "Dump Rows");
            } catch (IOException ex) {
                Globals.showException(ex, "Dump Rows");
            }
        }
    }

    private void dumpObjectRowsFromGrid() {
        String comma = "";

        ArrayList<String> columns = new ArrayList<String>();

        try {
            if (colHeadersCB.isSelected()) {
                // Dump the columns names
                for (int i = 0; i < model.getColumnCount(); i++) {
                    if (format == FORMAT.CSV) {
                        if (i > 0) {
                            writer.write(", ");
                        }
                        writer.write("\"" + (String) model.columnsName.get(i) + "\"");
                    } else {
                        columns.add((String) model.columnsName.get(i));
                    }
                }
                if (format == FORMAT.CSV) {
                    writer.writeLine("");
                }
            }

            for (int idLigne = 0; idLigne < model.getRowCount(); idLigne++) {
                String line = "";
                if (format == FORMAT.XML) {
                    writer.writeStart("ROW_" + (idLigne + 1));
                }
                for (int i = 0; i < model.getColumnCount(); i++) {
                    if (format == FORMAT.CSV) {
                        if (i > 0) {
                            line += ", ";
                        }
                        Object col = model.getValueAt(idLigne, i);
                        if (col != null && !col.toString().equals("(null)")) {
                            String txt = col.toString();
                            if (txt.contains("\"")) {
                                txt = txt.replace("\"", "\"\"");
                            }
                            String str = "\"" + txt + "\"";
                            line += str;
                        }
                    } else {
                        Object col = model.getValueAt(idLigne, i);
                        if (col == null || col.toString().equals("(null)")) {
                            writer.writeValue(columns.get(i), "");
                        } else {
                            writer.writeValue(columns.get(i), col.toString());
                        }

                    }
                }
                if (format == FORMAT.CSV) {
                    writer.writeLine(line);
                } else {
                    writer.writeEnd("ROW_" + (idLigne + 1));
                }
            }

        } catch (IOException ex) {
            Globals.showException(ex, "Dump Rows");
        }
    }

    /**
     * Hides the dialog rather than disposing it, so the same instance can be shown again through
     * showDialog.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        this.setVisible(false);

    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * CSV frees the header checkbox; XML forces it selected and disabled, because XML rows take
     * their element names from the header.
     */
    private void formatCBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_formatCBItemStateChanged
        String strFormat = (String) formatCB.getSelectedItem();
        if (strFormat.startsWith("Comma")) {
            format = FORMAT.CSV;
            colHeadersCB.setEnabled(true);
        } else {
            format = FORMAT.XML;
            colHeadersCB.setEnabled(false);
            colHeadersCB.setSelected(true);
        }
    }//GEN-LAST:event_formatCBItemStateChanged

    /**
     * A numbered file per object is always new, so appending is turned off while that option is
     * checked.
     */
    private void oneFileCBStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_oneFileCBStateChanged
        appendCB.setEnabled(!oneFileCB.isSelected());
    }//GEN-LAST:event_oneFileCBStateChanged

    /**
     * Opens a save chooser in directory mode when object names are file names, otherwise in file
     * mode with a filter for the current format. It starts from the remembered static path or
     * Globals.execDir and stores the pick in both the static field and the text box.
     */
    private void browseBTNActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseBTNActionPerformed
        JFileChooser fileChoose = new JFileChooser();

        if (useObjectNameCB.isSelected()) {
            // Select a directory ...
            if (directoryName == null) {
                directoryName = Globals.execDir;
            }
            fileChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fileChoose.setCurrentDirectory(new File(directoryName));
            if (fileChoose.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION) {
                directoryName = fileChoose.getSelectedFile().getAbsolutePath();
                this.fileNameTB.setText(directoryName);
            }
        } else {
            // Select a file ...
            if (format == FORMAT.CSV) {
                FileNameExtensionFilter filter = new FileNameExtensionFilter(
                        "csv files (*.csv)", "csv");
                fileChoose.setFileFilter(filter);
            } else if (format == FORMAT.XML) {
                FileNameExtensionFilter filter = new FileNameExtensionFilter(
                        "xml files (*.xml)", "xml");
                fileChoose.setFileFilter(filter);
            }
            // fileName may already hold a file path; setCurrentDirectory is given it as is.
            if (fileName == null) {
                fileName = Globals.execDir;
            }
            fileChoose.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChoose.setCurrentDirectory(new File(fileName));
            if (fileChoose.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION) {
                fileName = fileChoose.getSelectedFile().getAbsolutePath();
                this.fileNameTB.setText(fileName);
            }
        }
    }//GEN-LAST:event_browseBTNActionPerformed

    /**
     * Swaps the label and text box between the remembered directory and file, then resets both
     * file checkboxes. They are re-enabled only for schema dumps and grid dumps.
     */
    private void useObjectNameCBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_useObjectNameCBItemStateChanged
        if (useObjectNameCB.isSelected()) {
            fileLabel.setText("Output Directory :");
            fileNameTB.setText(directoryName);
        } else {
            fileLabel.setText("Output File :");
            fileNameTB.setText(fileName);
        }
        appendCB.setEnabled(false);
        oneFileCB.setEnabled(false);

        appendCB.setSelected(false);
        oneFileCB.setSelected(false);


        // For a schema dump, using object names forces per-object files on and locks the checkbox.
        // The oneFileCB change listener fires on setSelected, and the next line sets appendCB
        // again from the new state.
        if (this.objectType == TREE_OBJECT.TABLES) {
            oneFileCB.setEnabled(!useObjectNameCB.isSelected());
            oneFileCB.setSelected(useObjectNameCB.isSelected());
            appendCB.setEnabled(!oneFileCB.isSelected());
        }

        // Grid dumps always allow appending, whatever was set above; single-table dumps leave both
        // checkboxes disabled.
        if (mode != MODE.TABLE) {
            appendCB.setEnabled(true);
        }
    }//GEN-LAST:event_useObjectNameCBItemStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox appendCB;
    private javax.swing.JButton browseBTN;
    private javax.swing.JButton cancelButton;
    private javax.swing.JCheckBox colHeadersCB;
    private javax.swing.JTextField fieldsQuoteTB;
    private javax.swing.JTextField fieldsSeparatorTB;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JTextField fileNameTB;
    private javax.swing.JComboBox formatCB;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel objectLabel;
    private javax.swing.JLabel objectTypeLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JCheckBox oneFileCB;
    private javax.swing.JCheckBox quoteNumerics;
    private javax.swing.JCheckBox useObjectNameCB;
    // End of variables declaration//GEN-END:variables

    class Writer {

        /**
         * Only the writers of the chosen format are created; the others stay null, so each method
         * checks format before using one.
         */
        private FileWriter csvWriter = null;
        private FileWriter xmlFileWriter = null;
        /**
         * SAX-style writer layered on xmlFileWriter, with elements indented by four spaces.
         */
        private DataWriter xmlWriter = null;
        private FORMAT format;
        /**
         * Set only when the underlying file opened; dumpObjects tests it before writing anything.
         */
        public boolean isValid = false;

        /**
         * Opens the file, truncating or appending as asked. Failures are shown and swallowed,
         * leaving isValid false, so callers must check isValid, not wait for an exception.
         */
        public Writer(String file, FORMAT format, boolean append) throws IOException {
            this.format = format;
            try {
                if (format == FORMAT.CSV) {
                    csvWriter = new FileWriter(file, append);
                } else if (format == FORMAT.XML) {
                    xmlFileWriter = new FileWriter(file, append);
                    xmlWriter = new DataWriter(xmlFileWriter);
                    xmlWriter.setIndentStep(4);
                }
                isValid = true;
            } catch (Exception ex) {
                Globals.showException(ex, "Dump Rows");
            }
        }

        /**
         * Closes the file writer for the format; for XML, endDocument should run first so the
         * document is finished before the file is closed.
         */
        public void close() throws IOException {
            if (format == FORMAT.CSV) {
                csvWriter.close();
            } else if (format == FORMAT.XML) {
                xmlFileWriter.close();
            }
        }

        /**
         * SAX errors from the XML writer are rethrown as IOException with the same message, so
         * callers handle a single exception type.
         */
        public void endDocument() throws IOException {
            if (format == FORMAT.XML) {
                try {
                    xmlWriter.endDocument();
                } catch (SAXException ex) {
                    throw new IOException(ex.getMessage());
                }
            }
        }

        public void startDocument() throws IOException {
            if (format == FORMAT.XML) {
                try {
                    xmlWriter.startDocument();
                } catch (SAXException ex) {
                    throw new IOException(ex.getMessage());
                }
            }
        }

        /**
         * Raw text for CSV only; XML ignores it, which lets the shared header code call it in
         * either format.
         */
        public void write(String str) throws IOException {
            if (format == FORMAT.CSV) {
                csvWriter.write(str);
            }
        }

        /**
         * Appends CRLF, so writeLine("") on its own produces an empty line.
         */
        public void writeLine(String str) throws IOException {
            if (format == FORMAT.CSV) {
                csvWriter.write(str + "\r\n");
            }
        }

        /**
         * CSV gets the comment plus a line end and one blank line. XML gets the text between
         * comment markers written directly to the file, with the text itself passed through the
         * XML writer.
         */
        public void writeComment(String comment) throws IOException {
            if (format == FORMAT.CSV) {
                csvWriter.write(comment + "\r\n\r\n");
            } else if (format == FORMAT.XML) {
                char[] ch = comment.toCharArray();
                try {
                    xmlFileWriter.write("<!--");
                    xmlWriter.characters(ch, 0, comment.length());
                    xmlFileWriter.write("-->\r\n");
                } catch (SAXException ex) {
                    throw new IOException(ex.getMessage());
                }
            }
        }

        /**
         * Writes one element containing value as text, named after a column; this and the two
         * methods below call the XML writer regardless of format, so they are only used for XML
         * output.
         */
        public void writeValue(String att, String value) throws IOException {
            try {
                xmlWriter.dataElement(att, value);
            } catch (SAXException ex) {
                throw new IOException(ex.getMessage());
            }
        }

        /**
         * Opens an element such as the object element or ROW_n; it must be paired with writeEnd
         * under the same name.
         */
        public void writeStart(String att) throws IOException {
            try {
                xmlWriter.startElement(att);
            } catch (SAXException ex) {
                throw new IOException(ex.getMessage());
            }
        }

        public void writeEnd(String att) throws IOException {
            try {
                xmlWriter.endElement(att);
            } catch (SAXException ex) {
                throw new IOException(ex.getMessage());
            }
        }
    }
}
