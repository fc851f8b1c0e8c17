/*
 * Shows a table of error entries read from XML and lets the user find one by number or by symbolic
 * name. The constructor builds the widgets first and then fills the table, because loadErrors
 * writes into errorsTable. lookup reads both text fields and, when the symbol applies, resolves it
 * to its code through the table model. It then selects the row for that code and copies the row's
 * symbol back into the symbol field.
 */
package MitaRex.Helper.VelraNix;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Looks up a c-tree error by its code or by its symbolic constant.
 */
@SuppressWarnings("serial")
public class VelraNixDialog extends javax.swing.JDialog {

    /** The error list shipped with the Helper. */
    static final String ERRORS_RESOURCE = "MitaRexErrors.xml";
    /** Optional list beside the program whose entries override the shipped ones. */
    static final String COMMON_ERRORS_FILE = "MitaRexCommonErrors.xml";

    /** Creates new form VelraNixDialog */
    public VelraNixDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must come before loadErrors, which would otherwise find errorsTable still null.
        initComponents();
        loadErrors();
    }

    private void loadErrors() {
        try {
            Unmarshaller unmarshaller = JAXBContext.newInstance(MitaRexErrors.class).createUnmarshaller();
            // getResource with a bare name resolves in this class's own package, so the XML must
            // be packaged next to this class.
            MitaRexErrors model = (MitaRexErrors) unmarshaller.unmarshal(getClass().getResource(ERRORS_RESOURCE));
            MitaRexErrors common = new MitaRexErrors();
            // This is a relative path, so the file is looked up in the process's working
            // directory; when it is absent, an empty MitaRexErrors is passed and only the shipped
            // list is used.
            File commonFile = new File(COMMON_ERRORS_FILE);
            if (commonFile.exists()) {
                common = (MitaRexErrors) unmarshaller.unmarshal(commonFile);
            }
            errorsTable.addRows(model, common);
            errorsTable.getModel().fireTableDataChanged();
        } catch (JAXBException ex) {
            // A parse failure in either file skips addRows, so the table stays empty and the
            // message shows the exception text.
            JOptionPane.showMessageDialog(this, ex.toString(), "Error list", JOptionPane.ERROR_MESSAGE);
        }
    }

    public JTextField getErrorCodeField() {
        return errorCodeField;
    }

    public JTextField getErrorSymbolField() {
        return errorSymbolField;
    }

    /**
     * Selects the row of the error whose code or symbol was typed.
     * The symbol is used when its field has the focus or no code was typed.
     */
    public void lookup() {
        errorsTable.clearSelection();
        String code = errorCodeField.getText().trim();
        String symbol = errorSymbolField.getText().trim();
        // For example, with code 12 and a symbol both typed and the cursor in the code field, the
        // else branch runs and 12 is used; an empty symbol always goes by the code.
        if (!symbol.isEmpty() && (errorSymbolField.isFocusOwner() || code.isEmpty())) {
            ErrorsTable.ErrorsTableModel model = errorsTable.getModel();
            for (int i = 0; i < model.getRowCount(); i++) {
                // The match ignores case and stops at the first hit; column 1 holds the symbol and
                // column 0 the code. If no row matches, code keeps whatever the user typed.
                if (symbol.equalsIgnoreCase((String) model.getValueAt(i, 1))) {
                    code = model.getValueAt(i, 0).toString();
                    errorCodeField.setText(code);
                    break;
                }
            }
        } else {
            try {
                // The round trip through int normalizes the text, so "0042" becomes "42" and can
                // match the table's code text; empty or non-numeric input returns here with the
                // selection already cleared.
                code = Integer.toString(Integer.parseInt(code));
            } catch (NumberFormatException ex) {
                return;
            }
        }
        // Both a resolved symbol and a typed code end here, so the symbol field is refilled from
        // the selected row; a symbol typed in lower case is replaced by the table's own spelling.
        errorsTable.selectRow(code);
        int row = errorsTable.getSelectedRow();
        if (row >= 0) {
            errorSymbolField.setText((String) errorsTable.getValueAt(row, 1));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        codeLabel = new javax.swing.JLabel();
        errorCodeField = new javax.swing.JTextField();
        symbolLabel = new javax.swing.JLabel();
        errorSymbolField = new javax.swing.JTextField();
        errorsScrollPane = new javax.swing.JScrollPane();
        errorsTable = new ErrorsTable(false);

        // Closing the window releases the dialog instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("VelraNix");

        codeLabel.setText("Error Code:");
        symbolLabel.setText("Symbolic Constant:");
        errorsScrollPane.setViewportView(errorsTable);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Only the scroll pane and the symbol field grow with the window; the code field stays 80
        // pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(errorsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(codeLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(errorCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(symbolLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(errorSymbolField, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(codeLabel)
                    .addComponent(errorCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(symbolLabel)
                    .addComponent(errorSymbolField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(errorsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    private javax.swing.JLabel codeLabel;
    private javax.swing.JTextField errorCodeField;
    private javax.swing.JScrollPane errorsScrollPane;
    private ErrorsTable errorsTable;
    private javax.swing.JTextField errorSymbolField;
    private javax.swing.JLabel symbolLabel;
}
