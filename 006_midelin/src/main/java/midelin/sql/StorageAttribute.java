/*
 * A Swing dialog that edits one line of storage-attribute text and hands it back to the caller.
 * showDialog puts the caller's current text in the field, makes OK the default button and calls
 * setVisible(true). That call blocks only while the dialog is modal, so the dialog must be built
 * with modal set to true for showDialog to wait for an answer. OK stores the trimmed text without
 * single quotes, then hides the dialog. Cancel or closing the window leaves the stored text
 * unchanged, so the text passed in comes back.
 */
package midelin.sql;

import midelin.Globals;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Edits the text of the STORAGE_ATTRIBUTES '...' clause of a CREATE TABLE.
 */
public class StorageAttribute extends JDialog {

    /**
     * The result that showDialog returns. showDialog resets it to the incoming text, and only OK
     * overwrites it, so Cancel and closing the window both give back the value the caller passed
     * in.
     */
    private String attributes = "";

    /** Creates new form StorageAttribute */
    public StorageAttribute(Frame parent, boolean modal) {
        super(parent, modal);
        // This builds every component field, so it must run before showDialog touches attributesTB
        // or okButton.
        initComponents();
        this.setIconImage(Globals.getIcon("Table.png").getImage());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        attributesTB = new JTextField();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes it and ends the modal setVisible the same way Cancel does,
        // because attributes still holds the incoming text. Swing can show a disposed dialog
        // again, so a later showDialog still works.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Advanced Options"); // NOI18N

        jPanel1.setBorder(BorderFactory.createTitledBorder("Storage Attributes")); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText("STORAGE_ATTRIBUTES :"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        attributesTB.setName("attributesTB"); // NOI18N

        jLabel2.setText("Several attributes are separated by ';'. Leave empty for none."); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label and text field sit on one row, with the hint label below them. The field's
        // preferred width is 300 and its maximum is Short.MAX_VALUE, so widening the dialog widens
        // only the field.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(attributesTB, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                    .addComponent(jLabel2))
                .addContainerGap())
        );
        // The label and field share a baseline, and the field stays at its preferred height. Extra
        // height goes into the trailing gap under the hint.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(attributesTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setName("jPanel2"); // NOI18N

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

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The buttons are fixed at 85 pixels wide. There is a 130 gap before OK and 40 between the
        // buttons, so the row needs at least 130+85+40+85+130 = 470 pixels. Only the trailing gap
        // can grow, so any extra width collects to the right of Cancel.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(130, 130, 130)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(130, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The attributes panel is inset by container gaps and stretches with the window, while the
        // button panel spans the full width with no inset.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog to the preferred sizes of the layout above, so the field starts at its
        // 300-pixel preferred width.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The text is trimmed first and the quotes are removed after that. So "  a=1;'b' " becomes
     * "a=1;b", while "' x '" becomes " x ", keeping the spaces that were inside the quotes.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // the text goes between single quotes in the statement
        attributes = attributesTB.getText().trim().replace("'", "");
        // Hiding the dialog, rather than disposing it, ends the blocking setVisible call in
        // showDialog, which then returns the new value.
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Shows the current attributes for editing.
     * @param current the attributes now in the statement
     * @return the new attributes, or the current ones on Cancel
     */
    public String showDialog(String current) {
        // A null current value is shown and returned as an empty string, so callers never get null
        // back.
        attributes = current == null ? "" : current;
        attributesTB.setText(attributes);
        // Pressing Enter in the text field triggers OK.
        getRootPane().setDefaultButton(okButton);
        // For a modal dialog this blocks until OK, Cancel or the window's close button hides it.
        // For a non-modal one it returns at once with the unchanged text.
        setVisible(true);
        return attributes;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField attributesTB;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton okButton;
    // End of variables declaration//GEN-END:variables
}
