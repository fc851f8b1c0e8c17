/*
 * Shows a small dialog with one text field and OK and Cancel buttons. showDialog clears the result
 * flag, shows the dialog and returns true only when OK hid it; the caller then reads the typed
 * text from the public jTextField.
 */
package melbetro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the description of a user defined function of the favorites.
 */
public class UDFDescription extends javax.swing.JDialog {

    public JTextField jTextField = new JTextField(30);
    private boolean result = false;

    public UDFDescription(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Function Description");
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel("Description :"), BorderLayout.WEST);
        content.add(jTextField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> { result = true; setVisible(false); });
        cancel.addActionListener(e -> { result = false; setVisible(false); });
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the text field presses OK, and OK sets true whatever the text holds.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** @return true when a description was entered with OK */
    public boolean showDialog() {
        // Cleared first so that closing by the window frame, which runs neither listener, reports
        // false; setVisible waits for a button only when the dialog was built modal.
        result = false;
        setVisible(true);
        return result;
    }
}
