/*
 * Edits the text of an index condition held in the public cndxExpr field. The caller sets
 * cndxExpr, calls showDialog, which fills the text area and blocks when modal, and reads cndxExpr
 * back when it returns true. On OK a non-empty expression is compiled against the table when one
 * was given, and a compile error keeps the dialog open; otherwise the trimmed text, possibly
 * empty, replaces cndxExpr.
 */
package midelin;

import MitaRex.CtreeDb.CTException;
import MitaRex.CtreeDb.CTRecord;
import MitaRex.CtreeDb.CTTable;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

/**
 * Edits the conditional expression of an index. When the table exists the
 * expression is compiled against it before it is accepted; an empty one removes it.
 */
public class IndexConditionDialog extends javax.swing.JDialog {

    /**
     * Input and output of showDialog; null or "N" is shown as an empty box, and OK stores the
     * trimmed text, so "N" comes back from OK only when typed.
     */
    public String cndxExpr;
    /**
     * Non-null only in TABLE_MODIFY mode, and only then is the expression checked before it is
     * accepted.
     */
    private CTTable tb;
    private boolean result;

    /** Creates new form IndexConditionDialog */
    public IndexConditionDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        exprTA = new javax.swing.JTextArea();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Condition (empty for none)"); // NOI18N

        exprTA.setColumns(40);
        exprTA.setRows(5);
        exprTA.setLineWrap(true);
        exprTA.setName("exprTA"); // NOI18N
        jScrollPane1.setViewportView(exprTA);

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
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(okButton)
                .addComponent(cancelButton))
        );

        pack();
    }// </editor-fold>

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String expr = exprTA.getText().trim();
        if (tb != null && !expr.isEmpty()) {
            try {
                // Compiling through a fresh record on the open table is the check; its result is
                // not kept.
                new CTRecord(tb).CndxCompile(expr);
            } catch (CTException ex) {
                // Shows the error code and message from the exception; the dialog stays open so
                // the expression can be edited.
                Globals.showMessage("Error # : " + ex.GetErrorCode() + "\nError Description : " + ex.GetErrorMsg(),
                        "Conditional Compile Error");
                return;
            }
        }
        // Reached with an empty text or, when no table was given, with any text unchecked; an
        // empty string means no condition.
        cndxExpr = expr;
        // Set on any OK that gets here, even when the text equals the old value.
        result = true;
        setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        result = false;
        setVisible(false);
    }

    /**
     * Edit cndxExpr
     * @param mode TABLE_CREATE (the table does not exist yet, tb is null) or TABLE_MODIFY
     * @param tableName
     * @param tb the open table in TABLE_MODIFY mode
     * @return true when cndxExpr was changed
     */
    public boolean showDialog(ISAM_MODE mode, String tableName, CTTable tb) {
        // For TABLE_CREATE or any other mode the table argument is ignored, so nothing is
        // compiled.
        this.tb = mode == ISAM_MODE.TABLE_MODIFY ? tb : null;
        result = false;
        // For example tableName "orders" gives the title "Index Condition : orders"; null or empty
        // gives just "Index Condition".
        setTitle("Index Condition" + (tableName == null || tableName.isEmpty() ? "" : " : " + tableName));
        exprTA.setText(cndxExpr == null || cndxExpr.equals("N") ? "" : cndxExpr);
        // Enter presses OK; no pack is done here, so the size from initComponents is kept.
        getRootPane().setDefaultButton(okButton);
        // Blocks until OK or Cancel hides it only for a modal dialog; closing the window disposes
        // it and returns false.
        setVisible(true);
        return result;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextArea exprTA;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton okButton;
    // End of variables declaration
}
