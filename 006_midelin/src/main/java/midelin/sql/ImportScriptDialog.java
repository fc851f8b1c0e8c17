/*
 * Collects the path of the SQL script an import is written to, opens a BufferedWriter on that path
 * and reports whether the user confirmed. The caller constructs the dialog, calls showDialog, and
 * only when it returns true reads getWriter, getWriterFilename and getOpenScript. The OK handler
 * is the only place that opens the writer and sets the result flag and file name; the dialog never
 * closes the writer, so the caller owns it. showDialog blocks until the dialog is hidden only when
 * it was constructed as modal.
 */
package midelin.sql;

import midelin.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for the script file the import is written to instead of being executed.
 */
public class ImportScriptDialog extends javax.swing.JDialog {

    /**
     * Becomes true only after the writer has been opened; any other way of leaving the dialog
     * keeps it false.
     */
    private boolean retVal = false;
    /**
     * Stays null until OK opens the file, so after Cancel or a failed open getWriter returns null.
     */
    private BufferedWriter writer = null;
    /**
     * Set together with writer, so it names the file the writer actually opened.
     */
    private String writerFilename = null;

    /** Creates new form ImportScriptDialog */
    public ImportScriptDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Default target is import.sql in Globals.execDir, shown as an absolute path the user may
        // edit.
        fileNameTB.setText(new File(Globals.execDir, "import.sql").getAbsolutePath());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        fileNameTB = new JTextField();
        browseBT = new JButton();
        openScriptCB = new JCheckBox();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes it without touching retVal, so showDialog returns false, as
        // with Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create Import Script"); // NOI18N
        setResizable(false);

        jLabel1.setText("Script File :"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        fileNameTB.setName("fileNameTB"); // NOI18N

        browseBT.setText("..."); // NOI18N
        browseBT.setName("browseBT"); // NOI18N
        browseBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseBTActionPerformed(evt);
            }
        });

        // Checked by default; its state is read through getOpenScript after the dialog closes.
        openScriptCB.setSelected(true);
        openScriptCB.setText("Open the script in the Scripts pane when the conversion is finished"); // NOI18N
        openScriptCB.setName("openScriptCB"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        okButton.setText("OK"); // NOI18N
        okButton.setName("okButton"); // NOI18N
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

        // OK and Cancel are fixed at 75 pixels with a 30 pixel gap, and the two stretchable
        // container gaps keep the pair centred.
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
        // The file field prefers 360 pixels and may grow without limit, while the browse button
        // stays 25 pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fileNameTB, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(browseBT, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addComponent(openScriptCB))
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(fileNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseBT))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(openScriptCB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // pack sizes the non-resizable dialog to the layout's preferred sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets the user pick the target with a save chooser, which can also name a file that does not
     * exist yet.
     */
    private void browseBTActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("SQL scripts (*.sql)", "sql"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setCurrentDirectory(new File(Globals.execDir));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getAbsolutePath();
            // The check ignores case, so "C:\out\data" becomes "C:\out\data.sql", while "X.SQL" is
            // kept as it is.
            if (!fileName.toLowerCase().endsWith(".sql")) {
                fileName += ".sql";
            }
            // Only the text field is updated; nothing is opened until OK is pressed.
            fileNameTB.setText(fileName);
        }
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // Surrounding blanks are trimmed, so a name made only of spaces counts as empty and the
        // dialog stays open.
        String fileName = fileNameTB.getText().trim();
        if (fileName.isEmpty()) {
            Globals.showMessage("Please enter the name of the script file", "Create Import Script");
            return;
        }
        try {
            // FileWriter creates the file or truncates an existing one; if it cannot be opened the
            // error is shown and the dialog stays open for another try.
            writer = new BufferedWriter(new FileWriter(fileName));
        } catch (IOException ex) {
            Globals.showException(ex, "Create Import Script");
            return;
        }
        writerFilename = fileName;
        retVal = true;
        // Hiding the dialog lets a modal showDialog return with retVal already set.
        setVisible(false);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        retVal = false;
        setVisible(false);
    }

    /**
     * Resets the flag before showing the dialog, so an earlier OK does not leak into this call's
     * result.
     */
    public boolean showDialog() {
        retVal = false;
        // Enter presses OK.
        getRootPane().setDefaultButton(okButton);
        setVisible(true);
        return retVal;
    }

    public BufferedWriter getWriter() {
        return writer;
    }

    /**
     * Reports the checkbox even when the user cancelled, so callers should check showDialog's
     * result first.
     */
    public boolean getOpenScript() {
        return openScriptCB.isSelected();
    }

    public String getWriterFilename() {
        return writerFilename;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton browseBT;
    private JButton cancelButton;
    private JTextField fileNameTB;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JButton okButton;
    private JCheckBox openScriptCB;
    // End of variables declaration//GEN-END:variables
}
