package midelin;

import MitaRex.CtreeDb.CTException;
import MitaRex.CtreeDb.CTTable;

import java.awt.Cursor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

/**
 * Rebuilds a table: its data is compacted and its indexes built again.
 */
public class RebuildDialog extends javax.swing.JDialog {

    private String tableName;
    private boolean result;

    /** Creates new form RebuildDialog */
    public RebuildDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        messageLabel = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        rebuildButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Rebuild / Compact Table"); // NOI18N
        setResizable(false);

        statusLabel.setName("statusLabel"); // NOI18N

        rebuildButton.setMnemonic('R');
        rebuildButton.setText("Rebuild"); // NOI18N
        rebuildButton.setName("rebuildButton"); // NOI18N
        rebuildButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rebuildButtonActionPerformed(evt);
            }
        });

        closeButton.setMnemonic('C');
        closeButton.setText("Close"); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(messageLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(rebuildButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(messageLabel)
            .addComponent(statusLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(rebuildButton)
                .addComponent(closeButton))
        );

        pack();
    }// </editor-fold>

    private void rebuildButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        CTTable tb = null;
        try {
            IsamConnection conn = Globals.currentIsamConnection;
            if (conn.isExternalTable) {
                tb = new CTTable(conn.getSession());
                tb.SetPath(conn.getHostNameOrAddress());
            } else {
                tb = new CTTable(conn.getDb());
            }
            // the table is opened exclusive for the rebuild
            tb.Open(tableName, Globals.isamOpenMode | 1);
            tb.Alter(3);
            tb.Close();
            result = true;
            statusLabel.setText("Table " + tableName + " rebuilt");
            rebuildButton.setEnabled(false);
        } catch (CTException ex) {
            try {
                if (tb != null && tb.IsActive()) {
                    tb.Close();
                }
            } catch (CTException ex1) {
                Logger.getLogger(RebuildDialog.class.getName()).log(Level.SEVERE, null, ex1);
            }
            statusLabel.setText("Rebuild failed");
            Globals.showException(ex, "Rebuild Table");
        }
        setCursor(Cursor.getDefaultCursor());
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Show the dialog for a table
     * @param mode TABLE_REBUILD
     * @param tableName
     * @return true when the table was rebuilt
     */
    public boolean showDialog(ISAM_MODE mode, String tableName) {
        this.tableName = tableName;
        result = false;
        messageLabel.setText("Rebuild the data and index files of table " + tableName + " ?");
        statusLabel.setText(" ");
        rebuildButton.setEnabled(true);
        pack();
        getRootPane().setDefaultButton(rebuildButton);
        setVisible(true);
        return result;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton closeButton;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JButton rebuildButton;
    private javax.swing.JLabel statusLabel;
    // End of variables declaration
}
