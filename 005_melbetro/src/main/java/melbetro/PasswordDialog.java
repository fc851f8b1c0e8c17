/*
 * Builds a small dialog with two password fields and OK and Cancel buttons, and reports whether
 * the user confirmed two matching entries. showDialog clears both fields and the result, then
 * shows the dialog. OK hides it only when both fields hold the same characters, which sets the
 * result to true, while Cancel hides it with false. After showDialog returns true, getPassword
 * reads the accepted text from the first field.
 */
package melbetro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks a new password twice.
 */
public class PasswordDialog extends javax.swing.JDialog {

    JPasswordField passwordTB = new JPasswordField(20);
    JPasswordField confirmTB = new JPasswordField(20);
    private boolean result = false;

    public PasswordDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Password");
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("New password :"));
        fields.add(passwordTB);
        fields.add(new JLabel("Confirm password :"));
        fields.add(confirmTB);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> okButtonActionPerformed());
        cancel.addActionListener(e -> { result = false; setVisible(false); });
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in either field acts as OK, so it still goes through the match check.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(parent);
    }

    void okButtonActionPerformed() {
        // Compares the raw char arrays, so two empty fields count as equal and an empty password
        // is accepted.
        if (!Arrays.equals(passwordTB.getPassword(), confirmTB.getPassword())) {
            JOptionPane.showMessageDialog(this, "The two passwords differ", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        result = true;
        setVisible(false);
    }

    public boolean showDialog() {
        return showDialog("User Password");
    }

    public boolean showDialog(String title) {
        setTitle(title);
        passwordTB.setText("");
        confirmTB.setText("");
        // Reset before showing, so closing the window with neither button (a JDialog hides by
        // default) leaves false.
        result = false;
        // For a modal dialog this call blocks until OK or Cancel hides it, so result then holds
        // the user's choice; a non-modal dialog returns here at once with false.
        setVisible(true);
        return result;
    }

    public String getPassword() {
        return new String(passwordTB.getPassword());
    }
}
