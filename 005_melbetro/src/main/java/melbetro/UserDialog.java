/*
 * Edits one user record in a dialog. showDialog copies the USRINFO fields into text boxes, fills
 * the group list from the given GRPINFO ids and preselects the groups named in usr_group, then
 * blocks when modal. OK checks only that an id was typed, writes every box back into the same
 * USRINFO object and joins the selected groups; getUser returns that object. The mode passed to
 * showDialog decides both whether the id can be edited and which separator the groups are joined
 * with.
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
 * Adds (mode 1) or modifies (mode 2) a user: id, description, groups and the
 * extended logon information.
 * Groups come back separated by ";" when adding and by " " when modifying, as Security reads them.
 */
public class UserDialog extends javax.swing.JDialog {

    JTextField idTB = new JTextField(20);
    JTextField descTB = new JTextField(20);
    JTextField begdatTB = new JTextField(20);
    JTextField enddatTB = new JTextField(20);
    JTextField lgnlmtTB = new JTextField(20);
    JList<String> groupsList = new JList<String>();
    /**
     * The object passed to showDialog; OK writes into it in place, so the caller's instance
     * changes too.
     */
    private Structures.USRINFO user;
    private int mode;
    private boolean result = false;

    public UserDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        JPanel fields = new JPanel(new GridLayout(5, 2, 5, 5));
        fields.add(new JLabel("User Id :"));
        fields.add(idTB);
        fields.add(new JLabel("Description :"));
        fields.add(descTB);
        fields.add(new JLabel("Begin date (mm/dd/yyyy) :"));
        fields.add(begdatTB);
        fields.add(new JLabel("End date (mm/dd/yyyy) :"));
        fields.add(enddatTB);
        fields.add(new JLabel("Logon limit :"));
        fields.add(lgnlmtTB);
        groupsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane groupsPane = new JScrollPane(groupsList);
        groupsPane.setBorder(BorderFactory.createTitledBorder("Groups"));
        groupsPane.setPreferredSize(new java.awt.Dimension(200, 120));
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
        content.add(groupsPane, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
    }

    void okButtonActionPerformed() {
        if (idTB.getText().trim().isEmpty()) {
            // The box uses the dialog title, which this class does not set itself; the dialog
            // stays open.
            JOptionPane.showMessageDialog(this, "Please enter the user id", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        user.usr_id = idTB.getText().trim();
        user.usr_desc = descTB.getText().trim();
        user.usr_xbegdat = begdatTB.getText().trim();
        user.usr_xenddat = enddatTB.getText().trim();
        user.usr_xlgnlmt = lgnlmtTB.getText().trim();
        // With groups A and B selected, mode 1 gives "A;B" and any other mode "A B"; no selection
        // gives an empty string.
        user.usr_group = String.join(mode == 1 ? ";" : " ", groupsList.getSelectedValuesList());
        result = true;
        setVisible(false);
    }

    public boolean showDialog(int mode, Structures.USRINFO user, ArrayList<Structures.GRPINFO> groups) {
        this.mode = mode;
        this.user = user;
        idTB.setText(user.usr_id == null ? "" : user.usr_id);
        // The id can be typed only in mode 1; in other modes it is shown fixed.
        idTB.setEditable(mode == 1);
        descTB.setText(user.usr_desc == null ? "" : user.usr_desc);
        begdatTB.setText(user.usr_xbegdat == null ? "" : user.usr_xbegdat);
        enddatTB.setText(user.usr_xenddat == null ? "" : user.usr_xenddat);
        lgnlmtTB.setText(user.usr_xlgnlmt == null ? "" : user.usr_xlgnlmt);
        String[] ids = new String[groups.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = groups.get(i).grp_id;
        }
        groupsList.setListData(ids);
        // Splits on either a space or a semicolon, so usr_group in both the add and modify formats
        // preselects correctly: "A;B" and "A B" both give A and B.
        List<String> member = Arrays.asList((user.usr_group == null ? "" : user.usr_group).split("[ ;]"));
        ArrayList<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; i < ids.length; i++) {
            // Only ids present in the given group list can be selected; names in usr_group not
            // found there are dropped and lost on OK.
            if (member.contains(ids[i])) {
                selected.add(i);
            }
        }
        groupsList.setSelectedIndices(selected.stream().mapToInt(Integer::intValue).toArray());
        result = false;
        // The constructor never packs, so the first sizing happens here before showing.
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
        // False unless OK passed the id check.
        return result;
    }

    public Structures.USRINFO getUser() {
        return user;
    }
}
