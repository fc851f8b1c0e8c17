/*
 * Edits a group record passed in by the caller: showDialog fills the fields and the user list from
 * it, pre-selecting the users named in its ";"-separated member string, then shows the dialog. On
 * OK the entered values are written back into that same object and showDialog returns true;
 * Cancel, or closing the window, returns false and leaves the object unchanged. The id field is
 * editable only in mode 1.
 */
package melbetro;

import ServerAdmin.Structures;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Adds (mode 1) or modifies (mode 2) a group: id, description and member users
 * (returned separated by ";").
 */
public class GroupDialog extends javax.swing.JDialog {

    JTextField idTB = new JTextField(20);
    JTextField descTB = new JTextField(20);
    JList<String> usersList = new JList<String>();
    /**
     * The object passed to showDialog; OK writes into it directly, and getGroup returns it.
     */
    private Structures.GRPINFO group;
    /**
     * Reset to false on each showDialog, so closing the window without OK reads as a cancel.
     */
    private boolean result = false;

    public GroupDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("Group Id :"));
        fields.add(idTB);
        fields.add(new JLabel("Description :"));
        fields.add(descTB);
        usersList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane usersPane = new JScrollPane(usersList);
        usersPane.setBorder(BorderFactory.createTitledBorder("Users"));
        usersPane.setPreferredSize(new java.awt.Dimension(200, 120));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> okButtonActionPerformed());
        cancel.addActionListener(e -> { result = false; setVisible(false); });
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.NORTH);
        content.add(usersPane, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
    }

    void okButtonActionPerformed() {
        // An empty or blank id keeps the dialog open with an error message.
        if (idTB.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter the group id", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        group.grp_id = idTB.getText().trim();
        group.grp_desc = descTB.getText().trim();
        // Null memory and member-rule fields become empty strings; non-null values pass through
        // unchanged.
        group.grp_memory = group.grp_memory == null ? "" : group.grp_memory;
        group.grp_memrule = group.grp_memrule == null ? "" : group.grp_memrule;
        // Selected user ids joined by ";"; with no selection this is the empty string.
        group.grp_user = String.join(";", usersList.getSelectedValuesList());
        result = true;
        setVisible(false);
    }

    public boolean showDialog(int mode, Structures.GRPINFO group, ArrayList<Structures.USRINFO> users) {
        this.group = group;
        idTB.setText(group.grp_id == null ? "" : group.grp_id);
        // Only mode 1 allows editing the id; in mode 2 the existing id is written back unchanged.
        idTB.setEditable(mode == 1);
        descTB.setText(group.grp_desc == null ? "" : group.grp_desc);
        String[] ids = new String[users.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = users.get(i).usr_id;
        }
        usersList.setListData(ids);
        // The member string is split on ";", and each user id found in it is selected; for example
        // "u1;u3" selects u1 and u3 if both are listed.
        List<String> members = Arrays.asList((group.grp_user == null ? "" : group.grp_user).split(";"));
        ArrayList<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; i < ids.length; i++) {
            if (members.contains(ids[i])) {
                selected.add(i);
            }
        }
        usersList.setSelectedIndices(selected.stream().mapToInt(Integer::intValue).toArray());
        result = false;
        pack();
        setLocationRelativeTo(getParent());
        // For a modal dialog this blocks until OK or Cancel hides it, so result is read only after
        // the user has chosen.
        setVisible(true);
        return result;
    }

    public Structures.GRPINFO getGroup() {
        return group;
    }
}
