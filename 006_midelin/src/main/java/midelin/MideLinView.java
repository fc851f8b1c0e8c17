package midelin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame: the server trees at the left, the panes of the
 * selected object at the right, the menus and the status bar.
 */
public class MideLinView extends FrameView {

    public MideLinView(SingleFrameApplication app) {
        super(app);

        Globals.appFrame = this;

        initComponents();

        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        getFrame().setTitle("MideLin - c-tree Explorer");
        getFrame().setIconImage(Globals.getIcon("Database.png") == null ? null : Globals.getIcon("Database.png").getImage());
        getFrame().setPreferredSize(new Dimension(1000, 650));
    }

    /**
     * The pane shown at the right
     */
    public TAB_PAGES getSelectedPane() {
        Object c = rightTabbedPanel.getSelectedComponent();
        if (c == null) {
            return TAB_PAGES.NULL;
        }
        if (c == isamItemsViewPane) {
            return TAB_PAGES.ISAM_ITEM_VIEW;
        }
        if (c == isamTblPropViewPane) {
            return TAB_PAGES.ISAM_TBLPROP_VIEW;
        }
        if (c == isamRecordsViewPane) {
            return TAB_PAGES.ISAM_RECORDS_VIEW;
        }
        return TAB_PAGES.NULL;
    }

    /**
     * Show a pane at the right, when it is one of the present tabs
     */
    public void setSelectedPane(TAB_PAGES page) {
        java.awt.Component c = null;
        switch (page) {
            case ISAM_ITEM_VIEW:
                c = isamItemsViewPane;
                break;
            case ISAM_TBLPROP_VIEW:
                c = isamTblPropViewPane;
                break;
            case ISAM_RECORDS_VIEW:
                c = isamRecordsViewPane;
                break;
        }
        if (c != null && rightTabbedPanel.indexOfComponent(c) >= 0) {
            rightTabbedPanel.setSelectedComponent(c);
        }
    }

    /**
     * Ask for the directory the ISAM headers are exported to
     */
    public void setExportDir() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setCurrentDirectory(new File(exportDir.isEmpty() ? Globals.execDir : exportDir));
        if (fc.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
            exportDir = fc.getSelectedFile().getAbsolutePath();
        }
    }

    IsamTableModel getRecordsModel() {
        return isamRecordsViewTable.getModel();
    }

    private JPanel createTablePane(JLabel label, IsamDynamicTable table) {
        JPanel pane = new JPanel(new BorderLayout());
        label.setText("Current Object = ");
        label.setEnabled(false);
        label.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        pane.add(label, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().setBackground(java.awt.Color.white);
        pane.add(scroll, BorderLayout.CENTER);
        return pane;
    }

    private JButton toolButton(String text, String tip, ActionListener action) {
        JButton b = new JButton(text);
        b.setToolTipText(tip);
        b.setFocusable(false);
        b.setName(text);
        b.addActionListener(action);
        return b;
    }

    private JMenuItem menuItem(String text, char mnemonic, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.setMnemonic(mnemonic);
        item.addActionListener(action);
        return item;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainPanel = new JPanel(new BorderLayout());
        leftTabbedPanel = new JTabbedPane();
        rightTabbedPanel = new JTabbedPane();
        isamTree = new IsamTree(this);

        isamObjectLabel = new JLabel();
        isamObjectLabel1 = new JLabel();
        isamCurrentTable = new JLabel("Current Table : ");
        isamItemsViewTable = new IsamDynamicTable(true);
        isamTblPropViewTable = new IsamDynamicTable(true);
        isamRecordsViewTable = new IsamDynamicTable(false);

        keyValueTB = new JTextField(12);
        keyValueTB.setName("keyValueTB");
        keyValueTB.setEnabled(false);
        indexCB = new JComboBox<String>();
        indexCB.setPrototypeDisplayValue("Internal ROWNUM Index    ");
        indexCB.setName("indexCB");
        findModeCB = new JComboBox<String>(new String[]{"ALL Records", "EQ (equal)", "LT (less than)",
            "LE (less or equal)", "GT (greater than)", "GE (greater or equal)"});
        findModeCB.setName("findModeCB");
        maxRowsCombo = new JComboBox<String>(new String[]{"All", "100", "1000", "10000"});
        maxRowsCombo.setName("maxRowsCombo");
        showInfoCB = new JCheckBox("Show Info");
        showInfoCB.setToolTipText("Show the Grid Row #, RowID and RecByt columns");
        showRowNumCB = new JCheckBox("Row #");
        showRowNumCB.setEnabled(false);
        isamTableSelectedRecord = new JTextField(5);
        isamTableSelectedRecord.setName("isamTableSelectedRecord");
        isamTableRecordCount = new JLabel(" of ");

        // Left: the server trees
        JScrollPane isamTreeScroll = new JScrollPane(isamTree);
        leftTabbedPanel.addTab("ISAM", isamTreeScroll);
        leftTabbedPanel.setPreferredSize(new Dimension(250, 500));

        // Right: items, table properties and records panes
        isamItemsViewPane = createTablePane(isamObjectLabel, isamItemsViewTable);
        isamTblPropViewPane = createTablePane(isamObjectLabel1, isamTblPropViewTable);

        isamRecordsViewPane = new JPanel(new BorderLayout());
        JToolBar findBar = new JToolBar();
        findBar.setFloatable(false);
        findBar.add(isamCurrentTable);
        findBar.addSeparator();
        findBar.add(new JLabel("Index "));
        findBar.add(indexCB);
        findBar.addSeparator();
        findBar.add(new JLabel("Max Rows "));
        findBar.add(maxRowsCombo);
        findBar.add(Box.createHorizontalGlue());

        JToolBar keyBar = new JToolBar();
        keyBar.setFloatable(false);
        keyBar.add(new JLabel("Find "));
        keyBar.add(findModeCB);
        keyBar.add(new JLabel(" Key "));
        keyBar.add(keyValueTB);
        keyBar.add(toolButton("Find", "Read the records matching the key", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findRecords();
            }
        }));
        keyBar.add(Box.createHorizontalGlue());
        for (java.awt.Component c : new java.awt.Component[]{indexCB, maxRowsCombo, findModeCB, keyValueTB, isamTableSelectedRecord}) {
            c.setMaximumSize(c.getPreferredSize());
            c.setMinimumSize(c.getPreferredSize());
        }

        JToolBar recordBar = new JToolBar();
        recordBar.setFloatable(false);
        recordBar.add(toolButton("|<", "First record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectFirstRecord();
            }
        }));
        recordBar.add(toolButton("<", "Previous record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectPreviousRecord();
            }
        }));
        recordBar.add(new JLabel(" Record "));
        recordBar.add(isamTableSelectedRecord);
        recordBar.add(isamTableRecordCount);
        recordBar.add(toolButton(">", "Next record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectNextRecord();
            }
        }));
        recordBar.add(toolButton(">|", "Last record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().selectLastRecord();
            }
        }));
        recordBar.addSeparator();
        recordBar.add(toolButton("Add", "Add a record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRecord();
            }
        }));
        recordBar.add(toolButton("Delete", "Delete the selected record", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecordsModel().deleteRecord();
                isamTableRecordCount.setText(" of " + getRecordsModel().getRowCount());
            }
        }));
        recordBar.addSeparator();
        recordBar.add(showInfoCB);
        recordBar.add(Box.createHorizontalGlue());

        JPanel bars = new JPanel(new java.awt.GridLayout(3, 1));
        bars.add(findBar);
        bars.add(keyBar);
        bars.add(recordBar);
        isamRecordsViewPane.add(bars, BorderLayout.NORTH);
        JScrollPane recordsScroll = new JScrollPane(isamRecordsViewTable);
        recordsScroll.getViewport().setBackground(java.awt.Color.white);
        isamRecordsViewPane.add(recordsScroll, BorderLayout.CENTER);

        rightTabbedPanel.add("Session Databases", isamItemsViewPane);
        rightTabbedPanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                rightTabbedPanelStateChanged();
            }
        });

        isamTableSelectedRecord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    getRecordsModel().selectRecord(Integer.parseInt(isamTableSelectedRecord.getText().trim()));
                } catch (NumberFormatException ex) {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        indexCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                indexCBActionPerformed();
            }
        });
        keyValueTB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findRecords();
            }
        });
        showInfoCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.isamShowDebugColumns = showInfoCB.isSelected();
                getRecordsModel().showHideColumns();
            }
        });

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftTabbedPanel, rightTabbedPanel);
        splitPane.setDividerLocation(250);
        splitPane.setOneTouchExpandable(true);
        mainPanel.add(splitPane, BorderLayout.CENTER);

        // Menus
        menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        fileMenu.add(menuItem("Connect to ISAM Server...", 'C', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isamTree.createNewServer(true);
            }
        }));
        fileMenu.add(menuItem("Open External Tables", 'E', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isamTree.addExternalTablesNode();
            }
        }));
        fileMenu.addSeparator();
        fileMenu.add(menuItem("Exit", 'x', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getApplication().exit();
            }
        }));
        menuBar.add(fileMenu);

        actionsMenu = new JMenu("Actions");
        actionsMenu.setMnemonic('A');
        menuBar.add(actionsMenu);

        JMenu viewMenu = new JMenu("View");
        viewMenu.setMnemonic('V');
        viewMenu.add(menuItem("Refresh", 'R', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isamTree.getCurrentNode() != null) {
                    isamTree.refresh();
                }
            }
        }));
        viewMenu.addSeparator();
        advancedModeMI = new JCheckBoxMenuItem("Advanced Mode", Globals.advancedMode);
        advancedModeMI.setMnemonic('A');
        advancedModeMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.advancedMode = advancedModeMI.isSelected();
                if (isamTree.getCurrentNode() != null) {
                    isamTree.refreshRightTables();
                }
            }
        });
        viewMenu.add(advancedModeMI);
        exportModeMI = new JCheckBoxMenuItem("ISAM Export Mode", Globals.isamExportMode);
        exportModeMI.setMnemonic('E');
        exportModeMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.isamExportMode = exportModeMI.isSelected();
                isamTree.setCheckMode(Globals.isamExportMode);
                if (isamTree.getCurrentNode() != null) {
                    isamTree.refreshRightTables();
                }
            }
        });
        viewMenu.add(exportModeMI);
        dataOnlyMI = new JCheckBoxMenuItem("Open Tables Without Indexes", (Globals.isamOpenMode & 0x40) == 0x40);
        dataOnlyMI.setMnemonic('W');
        dataOnlyMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (dataOnlyMI.isSelected()) {
                    Globals.isamOpenMode |= 0x40;
                } else {
                    Globals.isamOpenMode &= ~0x40;
                }
            }
        });
        viewMenu.add(dataOnlyMI);
        menuBar.add(viewMenu);

        JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.setMnemonic('T');
        toolsMenu.add(menuItem("Options...", 'O', new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OptionsDialog dlg = new OptionsDialog(getFrame(), Globals.ISAM);
                dlg.setLocationRelativeTo(getFrame());
                dlg.showDialog(Globals.appProps);
            }
        }));
        JMenu lafMenu = new JMenu("Look & Feel");
        lafMenu.add(lafItem("System"));
        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
            lafMenu.add(lafItem(info.getName()));
        }
        toolsMenu.add(lafMenu);
        menuBar.add(toolsMenu);

        // Status bar
        statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        connectSBLabel = new JLabel("Disconnected ");
        userSBLabel = new JLabel("");
        statusMessageLabel = new JLabel("");
        statusPanel.add(connectSBLabel);
        statusPanel.add(userSBLabel);
        statusPanel.add(statusMessageLabel);

        isamTree.setCheckMode(Globals.isamExportMode);
    }// </editor-fold>

    private JMenuItem lafItem(final String name) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Globals.appProps.lookAndFeel = name;
                Globals.setLookAndFeel(getFrame());
                Globals.appProps.saveProperties();
            }
        });
        return item;
    }

    /**
     * Records of a newly selected table are read when the records pane is shown
     */
    private void rightTabbedPanelStateChanged() {
        if (getSelectedPane() == TAB_PAGES.ISAM_RECORDS_VIEW && Globals.isamTreeNodeChanged && !Globals.isamTableLoading) {
            MyTreeNode node = isamTree.getCurrentNode();
            if (node != null && (Globals.isamOpenMode & 0x40) != 0x40) {
                Globals.isamTreeNodeChanged = false;
                isamTree.fillRecordsViewTable(node.getName());
            }
        }
    }

    private void indexCBActionPerformed() {
        if (Globals.isamTableLoading || Globals.currentIsamConnection == null || indexCB.getSelectedItem() == null) {
            return;
        }
        String idxName = (String) indexCB.getSelectedItem();
        Globals.currentIsamConnection.setDefaultIndexName(idxName);
        keyValueTB.setEnabled(!idxName.startsWith("Internal"));
        if (!keyValueTB.isEnabled()) {
            keyValueTB.setText("");
        }
        findRecords();
    }

    private void findRecords() {
        if (getRecordsModel().tableName != null && getSelectedPane() == TAB_PAGES.ISAM_RECORDS_VIEW) {
            getRecordsModel().populateRecords();
        }
    }

    private void addRecord() {
        IsamTableModel model = getRecordsModel();
        if (model.tableName == null || model.tableType != 1) {
            return;
        }
        model.addRecord(true);
        model.selectLastRecord();
        isamTableRecordCount.setText(" of " + model.getRowCount());
    }

    // Variables declaration
    JPanel mainPanel;
    JMenuBar menuBar;
    JPanel statusPanel;
    JTabbedPane leftTabbedPanel;
    JCheckBoxMenuItem advancedModeMI, exportModeMI, dataOnlyMI;

    public IsamTree isamTree;
    public JTabbedPane rightTabbedPanel;
    public JPanel isamItemsViewPane, isamTblPropViewPane, isamRecordsViewPane;
    public IsamDynamicTable isamItemsViewTable, isamTblPropViewTable, isamRecordsViewTable;
    public JLabel isamObjectLabel, isamObjectLabel1, isamCurrentTable;
    public JTextField keyValueTB;
    public JComboBox<String> indexCB, findModeCB, maxRowsCombo;
    public JCheckBox showInfoCB, showRowNumCB;
    public JLabel isamTableRecordCount;
    public JTextField isamTableSelectedRecord;
    public JLabel connectSBLabel, userSBLabel, statusMessageLabel;
    public JMenu actionsMenu;
    public String exportDir = "";
    // End of variables declaration
}
