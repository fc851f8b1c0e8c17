/*
 * A modal message dialog telling the user that the JDBC driver for the named product is missing.
 * The constructor lays out an empty label and a Close button, then fills in the HTML text naming
 * the product and packs again. Close hides the dialog and disposes it, ending the blocking
 * setVisible(true) call the caller made.
 */
package midelin.sql;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Tells the user that the JDBC driver of a foreign server is not on the class path.
 */
public class NoJdbcDialog extends javax.swing.JDialog {

    /** Creates new form NoJdbcDialog */
    public NoJdbcDialog(JFrame parent, String productName) {
        // The dialog is always modal, whatever the caller needs.
        super(parent, true);
        initComponents();
        // The text is HTML so the label can break lines with br tags. productName goes into the
        // markup as it is.
        messageLabel.setText("<html>No JDBC driver for " + productName + " was found on the class path.<br><br>"
                + "Add the driver's jar to the class path of MideLin and connect again.</html>");
        // initComponents packed while the label was still empty, so this second pack is needed to
        // fit the message.
        pack();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        messageLabel = new JLabel();
        closeButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("No JDBC Driver"); // NOI18N
        setResizable(false);

        messageLabel.setName("messageLabel"); // NOI18N

        closeButton.setText("Close"); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label starts at 380 pixels and can grow. The 80-pixel button is centred under it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(messageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeButton)
                .addContainerGap())
        );

        // Enter activates Close.
        getRootPane().setDefaultButton(closeButton);
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disposing after hiding frees the window's native resources, so this instance is not meant to
     * be shown again.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton closeButton;
    private JLabel messageLabel;
    // End of variables declaration//GEN-END:variables
}
