/*
 * Lets the user pick a font from three single-selection lists (installed families, four styles,
 * fixed sizes) and previews it in an editable sample field. Every list change rebuilds the sample
 * font through getSelectedFont, which fills in any unselected list from the sample's current font,
 * so the sample field also holds the fallback values. showDialog wraps the panel in a modal dialog
 * and reports the outcome through the result field, which the OK button's listener sets.
 */
package MitaRex.Helper.Dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Font chooser: family, style and size lists with a sample text field.
 * showDialog returns OK_OPTION (0) when the user presses OK.
 */
public class FcFontChooser extends JPanel {

    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72"};

    private final JList<String> familyList;
    private final JList<String> styleList = new JList<>(STYLES);
    private final JList<String> sizeList = new JList<>(SIZES);
    private final JTextField sampleTextField = new JTextField("AaBbYyZz");
    /**
     * Written by showDialog and its OK listener; it holds the answer of the most recent dialog.
     */
    private int result = CANCEL_OPTION;

    public FcFontChooser() {
        super(new BorderLayout(5, 5));
        familyList = new JList<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel lists = new JPanel(new GridLayout(1, 3, 5, 5));
        lists.add(titled(new JScrollPane(familyList), "Font"));
        lists.add(titled(new JScrollPane(styleList), "Style"));
        lists.add(titled(new JScrollPane(sizeList), "Size"));
        add(lists, BorderLayout.CENTER);

        sampleTextField.setBorder(BorderFactory.createTitledBorder("Sample"));
        sampleTextField.setPreferredSize(new java.awt.Dimension(400, 70));
        add(sampleTextField, BorderLayout.SOUTH);

        familyList.addListSelectionListener(e -> updateSample());
        styleList.addListSelectionListener(e -> updateSample());
        sizeList.addListSelectionListener(e -> updateSample());
        // Runs after the listeners are attached, so the lists start on the field's own font and
        // the listeners fire as each list is selected.
        setSelectedFont(sampleTextField.getFont());
    }

    private static JScrollPane titled(JScrollPane pane, String title) {
        pane.setBorder(BorderFactory.createTitledBorder(title));
        pane.setPreferredSize(new java.awt.Dimension(150, 160));
        return pane;
    }

    private void updateSample() {
        sampleTextField.setFont(getSelectedFont());
    }

    public void setSelectedFont(Font font) {
        if (font == null) {
            return;
        }
        familyList.setSelectedValue(font.getFamily(), true);
        // The font style bits give plain 0, bold 1, italic 2 and bold italic 3, which are exactly
        // the indexes into STYLES; the mask keeps the index in the range 0 to 3.
        styleList.setSelectedIndex(font.getStyle() & 3);
        String size = Integer.toString(font.getSize());
        sizeList.setSelectedValue(size, true);
        // When the size is not in SIZES, for example 13, the list keeps its old selection, so that
        // selection is cleared here; getSelectedFont then takes the size from the sample font.
        if (!size.equals(sizeList.getSelectedValue())) {
            sizeList.clearSelection();
        }
        // Set last so the sample holds exactly the requested font, whatever the listeners built
        // from partial selections; with the size list cleared, this is what makes a 13-point font
        // come back as 13.
        sampleTextField.setFont(font);
    }

    public Font getSelectedFont() {
        Font current = sampleTextField.getFont();
        String family = familyList.getSelectedValue() != null ? familyList.getSelectedValue() : current.getFamily();
        int style = styleList.getSelectedIndex() >= 0 ? styleList.getSelectedIndex() : current.getStyle();
        // Every entry in SIZES is a plain number, so this parse cannot fail.
        int size = sizeList.getSelectedValue() != null ? Integer.parseInt(sizeList.getSelectedValue()) : current.getSize();
        return new Font(family, style, size);
    }

    public void setSampleTextField(String text) {
        sampleTextField.setText(text);
    }

    public JTextField getSampleTextField() {
        return sampleTextField;
    }

    public int showDialog(Component parent) {
        return showDialog(parent, "Select Font");
    }

    public int showDialog(Component parent, String title) {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, title, JDialog.ModalityType.APPLICATION_MODAL);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        // Reset before each showing, so closing the window without pressing OK reports
        // CANCEL_OPTION.
        result = CANCEL_OPTION;
        ok.addActionListener(e -> {
            result = OK_OPTION;
            dialog.setVisible(false);
        });
        cancel.addActionListener(e -> dialog.setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Adding the panel here moves it out of any earlier dialog's content, so one chooser can
        // be shown again.
        content.add(this, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // The dialog is application modal, so this call blocks until OK, Cancel or closing the
        // window hides it; result is read only after that.
        dialog.setVisible(true);
        dialog.dispose();
        return result;
    }
}
