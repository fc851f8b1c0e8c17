/*
 * Builds the main window of a c-tree file viewer. It has tabs for file info, header, the IFIL tree
 * with its segment table, the extended create block, the conversion map, DATOBJ, resources and a
 * paged records table, plus tool bars, menus and a status bar. openFile closes any previous file,
 * opens the new one through a session created once, fills every pane and then closes the file
 * again. countRecords reopens the file on its own through reopenFile, and Refresh and the auto
 * refresh timer reopen it through openFile. Settings come from Globals.appProps and are written
 * back on exit. enableFileActions follows each change of the open file or of Globals.allowUpdates,
 * so the buttons and menu items match the state.
 */
package obrevia;

import Isam.CtreeFile;
import Isam.CtreeSession;
import Isam.Enums;
import Isam.JCtree;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 */
public class ObreViaView extends FrameView {

    // rows shown per page in the records pane
    static final int BLOCK_SIZE = 50;

    // read by IfilTree, ResourcesTree and RecordsTable
    boolean indexCBClearing;
    /**
     * The selected position is copied into ctreeFile.currentIndex: 0 gives the data file order and
     * n the n-th index.
     */
    JComboBox<String> indexCB;
    IfilTable ifilTable;
    IsegTable isegTable;
    JTextPane resDumpTP;
    JTextPane resStructTP;
    JTextField currentRecTF;

    InfoTable infoTable;
    HeaderTable headerTable;
    IfilTree ifilTree;
    XcreBlkTable xcreBlkTable;
    ConvMapTable convMapTable;
    DatobjTable datobjTable;
    ResourcesTree resourcesTree;
    RecordsTable recordsTable;

    /**
     * Created on the first open and kept for every later file; it is closed only in the exit
     * listener.
     */
    private CtreeSession ctreeSession;
    /**
     * Null while no file is open; each action checks this before using it.
     */
    CtreeFile ctreeFile;
    /**
     * Calls refreshFile on each tick; it runs only while the auto refresh rate is above 0.
     */
    private Timer refreshTimer;

    public ObreViaView(SingleFrameApplication app) {
        super(app);

        Globals.appFrame = this;

        initComponents();

        getFrame().setTitle("ObreVia - c-tree File Viewer");

        // the saved bounds win over the packed size once the frame is shown
        getFrame().addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // On a first run no bounds are saved, and the packed size from the 900 by 600
                // preferred size is kept.
                if (Globals.appProps.bounds != null)
                    getFrame().setBounds(Globals.appProps.bounds);
            }
        });

        // save the settings and close c-tree on exit
        app.addExitListener(new Application.ExitListener() {
            public boolean canExit(EventObject event) {
                return true;
            }
            // The bounds and properties are saved first, then the file is closed, then the
            // session, so a file is never closed after its session.
            public void willExit(EventObject event) {
                Globals.appProps.bounds = getFrame().getBounds();
                Globals.appProps.saveProperties();
                closeCtreeFile();
                if (ctreeSession != null)
                    ctreeSession.Close();
            }
        });

        // The 1000 ms delay is replaced by setAutoRefreshRate, which also decides whether the
        // timer runs at all.
        refreshTimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshFile();
            }
        });
        // This must follow the creation of refreshTimer, since setAutoRefreshRate stops and
        // restarts it.
        setAutoRefreshRate(Globals.appProps.autoRefreshRate);

        // No file is open yet, so every file action starts disabled.
        enableFileActions();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mainPanel = new JPanel(new BorderLayout());
        mainTP = new JTabbedPane();

        // Info
        infoTable = new InfoTable(true);
        mainTP.addTab("Info", new JScrollPane(infoTable));

        // Header
        headerTable = new HeaderTable(true);
        mainTP.addTab("Header", new JScrollPane(headerTable));

        // IFIL: the tree on the left, the IFIL/IIDX elements and the segments on the right
        ifilTree = new IfilTree();
        ifilTable = new IfilTable(true);
        isegTable = new IsegTable(true);
        JSplitPane ifilRightSP = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(ifilTable), new JScrollPane(isegTable));
        // The IFIL/IIDX table gets 70% of any extra height and the segment table 30%.
        ifilRightSP.setResizeWeight(0.7);
        JSplitPane ifilSP = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(ifilTree), ifilRightSP);
        // The tree starts 180 pixels wide, and the same width is used for the resources tree.
        ifilSP.setDividerLocation(180);
        mainTP.addTab("IFIL", ifilSP);

        // Extended create block
        xcreBlkTable = new XcreBlkTable(true);
        mainTP.addTab("Extended Create Block", new JScrollPane(xcreBlkTable));

        // Conversion map
        convMapTable = new ConvMapTable(true);
        mainTP.addTab("Conversion Map", new JScrollPane(convMapTable));

        // DATOBJ
        datobjTable = new DatobjTable(true);
        mainTP.addTab("DATOBJ", new JScrollPane(datobjTable));

        // Resources: the list on the left, the dump and the decoded structure on the right
        resourcesTree = new ResourcesTree();
        resDumpTP = new JTextPane();
        resDumpTP.setEditable(false);
        resDumpTP.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        resStructTP = new JTextPane();
        resStructTP.setEditable(false);
        JSplitPane resRightSP = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(resDumpTP), new JScrollPane(resStructTP));
        resRightSP.setResizeWeight(0.5);
        JSplitPane resSP = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(resourcesTree), resRightSP);
        resSP.setDividerLocation(180);
        mainTP.addTab("Resources", resSP);

        // Records: navigation bar and the table
        recordsTable = new RecordsTable(false);
        // Records are read and shown in pages of 50 rows, which the navigation buttons step
        // through.
        recordsTable.blockSize = BLOCK_SIZE;
        JPopupMenu recordsPopup = new JPopupMenu();
        JMenuItem viewInWindowMI = new JMenuItem("View in Window");
        viewInWindowMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewInWindowActionPerformed(evt);
            }
        });
        recordsPopup.add(viewInWindowMI);
        recordsTable.popupMenu = recordsPopup;

        JToolBar recordsTB = new JToolBar();
        recordsTB.setFloatable(false);
        firstButton = addButton(recordsTB, "|<", "First records");
        previousButton = addButton(recordsTB, "<", "Previous records");
        nextButton = addButton(recordsTB, ">", "Next records");
        lastButton = addButton(recordsTB, ">|", "Last records");
        recordsTB.addSeparator();
        recordsTB.add(new JLabel("Record # "));
        currentRecTF = new JTextField(8);
        // Fixing the maximum at the preferred size keeps the tool bar from stretching the field
        // over the free width.
        currentRecTF.setMaximumSize(currentRecTF.getPreferredSize());
        currentRecTF.setToolTipText("The selected record; type a number and press Go To");
        recordsTB.add(currentRecTF);
        gotoButton = addButton(recordsTB, "Go To", "Go to the record number (in the selected order)");
        recordsTB.addSeparator();
        recordsTB.add(new JLabel("Order by "));
        indexCB = new JComboBox<String>();
        indexCB.setMaximumSize(new java.awt.Dimension(220, indexCB.getPreferredSize().height));
        // The combo is sized to fit this text, whichever index names it holds later.
        indexCB.setPrototypeDisplayValue("None (Data File Order)");
        recordsTB.add(indexCB);
        recordsTB.addSeparator();
        addButton = addButton(recordsTB, "Add", "Add a record (fill the new first row, then Save)");
        saveButton = addButton(recordsTB, "Save", "Write the changes of the selected record");
        removeButton = addButton(recordsTB, "Remove", "Remove the selected record");

        firstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshRecords(RecordsTable.MODE.FIRST);
            }
        });
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshRecords(RecordsTable.MODE.PREVIOUS);
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshRecords(RecordsTable.MODE.NEXT);
            }
        });
        lastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshRecords(RecordsTable.MODE.LAST);
            }
        });
        ActionListener gotoListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gotoRecord();
            }
        };
        gotoButton.addActionListener(gotoListener);
        // Pressing Enter in the field runs the same go to as the button.
        currentRecTF.addActionListener(gotoListener);
        indexCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                indexCBActionPerformed(evt);
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // ADD goes through refreshRecords, which then selects column 2 of the new row 0.
                refreshRecords(RecordsTable.MODE.ADD);
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveRecord();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeRecord();
            }
        });

        JPanel recordsPanel = new JPanel(new BorderLayout());
        recordsPanel.add(recordsTB, BorderLayout.NORTH);
        recordsPanel.add(new JScrollPane(recordsTable), BorderLayout.CENTER);
        mainTP.addTab("Records", recordsPanel);

        // main tool bar
        JToolBar mainTB = new JToolBar();
        mainTB.setFloatable(false);
        JButton openButton = addButton(mainTB, "Open", "Open a c-tree file");
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openActionPerformed(evt);
            }
        });
        refreshButton = addButton(mainTB, "Refresh", "Read the file again");
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshFile();
            }
        });
        countButton = addButton(mainTB, "Count Records", "Count the records of the data file");
        countButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                countRecords();
            }
        });

        mainPanel.add(mainTB, BorderLayout.NORTH);
        mainPanel.add(mainTP, BorderLayout.CENTER);

        // status bar
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 6, 2, 6));
        // A single space rather than an empty string keeps the status bar one text line high while
        // no message is shown.
        statusMessageLabel = new JLabel(" ");
        statusPanel.add(statusMessageLabel, BorderLayout.CENTER);
        mainPanel.add(statusPanel, BorderLayout.SOUTH);
        mainPanel.setPreferredSize(new java.awt.Dimension(900, 600));

        // menus
        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        JMenuItem openMI = new JMenuItem("Open...");
        openMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        openMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openActionPerformed(evt);
            }
        });
        fileMenu.add(openMI);
        // Toggling only changes the setting; it takes effect on the next open.
        openWithResMI = new JCheckBoxMenuItem("Open with Resources", Globals.appProps.openWithRes);
        openWithResMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Globals.appProps.openWithRes = openWithResMI.isSelected();
            }
        });
        fileMenu.add(openWithResMI);
        refreshMI = new JMenuItem("Refresh");
        refreshMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        refreshMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshFile();
            }
        });
        fileMenu.add(refreshMI);
        closeMI = new JMenuItem("Close");
        closeMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeCtreeFile();
                // With the file closed, enableFileActions disables every file action.
                enableFileActions();
            }
        });
        fileMenu.add(closeMI);
        fileMenu.addSeparator();
        countMI = new JMenuItem("Count Records");
        countMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                countRecords();
            }
        });
        fileMenu.add(countMI);
        fileMenu.addSeparator();
        JMenuItem exitMI = new JMenuItem("Exit");
        exitMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Exiting runs the exit listener added in the constructor, which saves the
                // settings and closes the file and the session.
                getApplication().exit();
            }
        });
        fileMenu.add(exitMI);
        menuBar.add(fileMenu);

        JMenu optionsMenu = new JMenu("Options");
        optionsMenu.setMnemonic('O');
        JMenuItem fileFilterMI = new JMenuItem("File Filter...");
        fileFilterMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileFilterActionPerformed(evt);
            }
        });
        optionsMenu.add(fileFilterMI);
        JMenu lookAndFeelMenu = new JMenu("Look & Feel");
        ButtonGroup lafGroup = new ButtonGroup();
        // "System" comes first, followed by each installed look and feel; the ButtonGroup keeps
        // one of them selected.
        addLookAndFeelItem(lookAndFeelMenu, lafGroup, "System");
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            addLookAndFeelItem(lookAndFeelMenu, lafGroup, info.getName());
        optionsMenu.add(lookAndFeelMenu);
        final JCheckBoxMenuItem hiddenDirsMI = new JCheckBoxMenuItem("Show Hidden Directories", Globals.appProps.showHiddenDirs);
        hiddenDirsMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Globals.appProps.showHiddenDirs = hiddenDirsMI.isSelected();
            }
        });
        optionsMenu.add(hiddenDirsMI);
        JMenuItem refreshRateMI = new JMenuItem("Auto Refresh Rate...");
        refreshRateMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshRateActionPerformed(evt);
            }
        });
        optionsMenu.add(refreshRateMI);
        optionsMenu.addSeparator();
        allowUpdatesMI = new JCheckBoxMenuItem("Allow Updates", Globals.allowUpdates);
        allowUpdatesMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setAllowUpdates(allowUpdatesMI.isSelected());
            }
        });
        optionsMenu.add(allowUpdatesMI);
        menuBar.add(optionsMenu);

        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>

    private JButton addButton(JToolBar toolBar, String text, String toolTip) {
        JButton button = new JButton(text);
        button.setToolTipText(toolTip);
        // A non-focusable button leaves keyboard focus where it was, for example in a records
        // cell, when clicked.
        button.setFocusable(false);
        toolBar.add(button);
        return button;
    }

    private void addLookAndFeelItem(JMenu menu, ButtonGroup group, final String name) {
        // The item starts selected when its name equals the saved look and feel name.
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(name, name.equals(Globals.appProps.lookAndFeel));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The name is stored before Globals.setLookAndFeel runs, so the new choice is both
                // applied and saved on exit.
                Globals.appProps.lookAndFeel = name;
                Globals.setLookAndFeel(getFrame());
            }
        });
        group.add(item);
        menu.add(item);
    }

    private void openActionPerformed(ActionEvent evt) {

        // lastDir is null until the first approved open, and a null directory makes the chooser
        // start in its default directory.
        JFileChooser chooser = new JFileChooser(lastDir);
        chooser.setDialogTitle(Globals.appProps.openWithRes ? "Open c-tree File with Resources" : "Open c-tree File");
        chooser.setFileHidingEnabled(!Globals.appProps.showHiddenDirs);
        // The filter is split on ';', so "*.dat;*.idx" gives the two globs "*.dat" and "*.idx".
        final String[] suffixes = fileFilter().split(";");
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                // Directories always pass, so the user can move through folders whatever the
                // filter.
                if (f.isDirectory())
                    return true;
                for (String suffix : suffixes) {
                    String glob = suffix.trim();
                    // Name and glob are both lowercased, so "CUST.DAT" matches "*.dat". Blank
                    // parts left by ";;" or a trailing ';' are skipped.
                    if (glob.length() > 0 && f.getName().toLowerCase().matches(globToRegex(glob.toLowerCase())))
                        return true;
                }
                return false;
            }
            public String getDescription() {
                return "c-tree files (" + fileFilter() + ")";
            }
        });

        if (chooser.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
            // Remembered only for this run; it is not written to the properties.
            lastDir = chooser.getCurrentDirectory();
            openFile(chooser.getSelectedFile().getPath());
        }
    }

    private void fileFilterActionPerformed(ActionEvent evt) {
        FileFilter filterDialog = new FileFilter(getFrame(), true);
        filterDialog.setLocationRelativeTo(getFrame());
        // The current filter is passed in as the start value, and the setting changes only when
        // showDialog returns true.
        if (filterDialog.showDialog(fileFilter()))
            Globals.appProps.fileFilter = filterDialog.getFileFilter();
        filterDialog.dispose();
    }

    private void refreshRateActionPerformed(ActionEvent evt) {
        String rate = JOptionPane.showInputDialog(getFrame(), "Refresh the open file every n seconds (0 = never)",
                Integer.toString(Globals.appProps.autoRefreshRate));
        // Null means the input dialog was cancelled, which leaves the rate unchanged.
        if (rate == null)
            return;
        try {
            // Surrounding blanks are trimmed. A negative number is clamped to 0 by
            // setAutoRefreshRate, so "-5" turns auto refresh off.
            setAutoRefreshRate(Integer.parseInt(rate.trim()));
        } catch (NumberFormatException ex) {
            // Text that is not a number only brings up a message with the text, and the old rate
            // stays.
            Globals.showMessage(rate, "Invalid Refresh Rate");
        }
    }

    private void setAutoRefreshRate(int seconds) {
        // Seconds become milliseconds below, so a rate of 3 gives a 3000 ms delay.
        Globals.appProps.autoRefreshRate = Math.max(seconds, 0);
        // Stopping first means a rate of 0 leaves the timer off, and a new rate starts counting
        // from now.
        refreshTimer.stop();
        if (Globals.appProps.autoRefreshRate > 0) {
            refreshTimer.setDelay(Globals.appProps.autoRefreshRate * 1000);
            refreshTimer.start();
        }
    }

    void setAllowUpdates(boolean allow) {
        Globals.allowUpdates = allow;
        allowUpdatesMI.setSelected(allow);
        // the file is opened read only unless updates are allowed
        refreshFile();
        enableFileActions();
    }

    /**
     * Opens a c-tree file, plain or with resources, and fills every pane.
     */
    void openFile(String path) {

        // The previous file is closed and every pane cleared first, so a failed open leaves an
        // empty view with ctreeFile null.
        closeCtreeFile();

        Globals.ShowWaitCursor();
        try {
            if (ctreeSession == null)
                ctreeSession = new CtreeSession("mtclijni");

            CtreeFile cf = ctreeSession.AllocateCtreeFile(path, true);
            Enums.FILE_MODE mode = Globals.allowUpdates ? Enums.FILE_MODE.SHARED : Enums.FILE_MODE.READFIL;
            if (Globals.appProps.openWithRes)
                cf.openFileWithResource(mode);
            else
                cf.openFile(mode);
            // ctreeFile is set only after the open succeeds, so after an exception it stays null
            // and no pane is filled.
            ctreeFile = cf;
        } catch (JCtree.CtreeException ex) {
            // The normal cursor is restored before the message so the dialog is not shown under
            // the wait cursor.
            Globals.ShowNormalCursor();
            Globals.showException(ex, path, "Open File");
        } catch (UnsatisfiedLinkError ex) {
            Globals.ShowNormalCursor();
            Globals.showMessage("The c-tree library could not be loaded: " + ex.getMessage(), "Open File");
        }

        if (ctreeFile != null) {
            fillPanes();
            // A read-only open with resources reads, for example, "cust.dat  (with resources)  -
            // read only".
            statusMessageLabel.setText(path + (ctreeFile.openedWithResources ? "  (with resources)" : "")
                    + (Globals.allowUpdates ? "  - updates allowed" : "  - read only"));
        }
        enableFileActions();
        // On the failure paths the cursor was already restored, and restoring it again has no
        // further effect.
        Globals.ShowNormalCursor();
    }

    /**
     * Fills the panes; the IFIL goes before Info and the DODA before the conversion map.
     */
    private void fillPanes() {

        CtreeFile cf = ctreeFile;

        // The IFIL pane is filled first. After it, a combo position above 0 carries into
        // currentIndex so the records come in that order. Otherwise position 0 is selected while
        // indexCBClearing is set, so indexCBActionPerformed ignores the event.
        ifilTree.refreshIfilPane(cf);
        // the combo may keep the index selected for the previous file, or have none selected
        if (indexCB.getSelectedIndex() > 0)
            cf.currentIndex = (short) indexCB.getSelectedIndex();
        else if (indexCB.getItemCount() > 0) {
            indexCBClearing = true;
            indexCB.setSelectedIndex(0);
            indexCBClearing = false;
        }

        infoTable.fill(cf);
        headerTable.fill(cf, 0);
        xcreBlkTable.fill(cf, 0);
        datobjTable.fill(cf);
        convMapTable.fill(cf);
        resourcesTree.fill(cf, 0);

        // Clears any offset left by an earlier Go To before the first page of records is read.
        recordsTable.gotoRecordOffset = 0;
        recordsTable.fill(cf);

        // the records table works on a closed file between its calls
        closeFile(cf);
    }

    /**
     * Uses the close call that matches how the file was opened. A null or already closed file is
     * skipped, and a close error is shown but not rethrown.
     */
    private void closeFile(CtreeFile cf) {
        if (cf != null && cf.isOpen()) {
            try {
                if (cf.openedWithResources)
                    cf.closeFileWithResource();
                else
                    cf.closeFile();
            } catch (JCtree.CtreeException ex) {
                Globals.showException(ex, cf.getFileName(), "Close File");
            }
        }
    }

    /**
     * Reopens with the same mode and the same resource choice as the last open. It returns false
     * after showing the error, or true when the file was already open or reopened.
     */
    private boolean reopenFile() {
        if (!ctreeFile.isOpen()) {
            try {
                if (ctreeFile.openedWithResources)
                    ctreeFile.openFileWithResource(ctreeFile.openedMode);
                else
                    ctreeFile.openFile(ctreeFile.openedMode);
            } catch (JCtree.CtreeException ex) {
                Globals.showException(ex, ctreeFile.getFileName(), "Open File");
                return false;
            }
        }
        return true;
    }

    void closeCtreeFile() {

        if (ctreeFile != null) {
            // The field is nulled before the close, so the view counts as having no file even if
            // closing fails.
            CtreeFile cf = ctreeFile;
            ctreeFile = null;
            closeFile(cf);
        }

        infoTable.clearTable();
        headerTable.clearTable();
        ifilTree.clear();
        ifilTable.clearTable();
        isegTable.clearTable();
        xcreBlkTable.clearTable();
        convMapTable.clearTable();
        datobjTable.clearTable();
        resourcesTree.clear();
        resDumpTP.setText("");
        resStructTP.setText("");
        recordsTable.clearTable();
        currentRecTF.setText("");
        // Raised around removeAllItems so listeners that check the flag, such as
        // indexCBActionPerformed, ignore any selection events the removal fires.
        indexCBClearing = true;
        indexCB.removeAllItems();
        indexCBClearing = false;
        statusMessageLabel.setText(" ");
    }

    /**
     * Reads the open file again (Refresh and the auto refresh timer).
     */
    void refreshFile() {
        // Skipped while a records cell is being edited, because openFile clears and refills the
        // records table and would drop the value being typed.
        if (ctreeFile != null && (recordsTable.getCellEditor() == null)) {
            // Tab and order are saved first, because openFile clears the combo and fillPanes may
            // reset its selection to 0.
            int tab = mainTP.getSelectedIndex();
            int index = indexCB.getSelectedIndex();
            openFile(ctreeFile.getFileName());
            mainTP.setSelectedIndex(tab);
            // keep the order of the records
            if (index > 0 && index < indexCB.getItemCount())
                indexCB.setSelectedIndex(index);
        }
    }

    void refreshRecords(RecordsTable.MODE mode) {
        if (ctreeFile == null)
            return;
        recordsTable.refresh(ctreeFile, mode);
        // The offset is cleared after each refresh, so a Go To offset applies to one GOTO read
        // only.
        recordsTable.gotoRecordOffset = 0;
        // In ADD mode row 0 is the new row. In the other modes the view scrolls back to the top.
        if (recordsTable.getRowCount() > 0) {
            if (mode == RecordsTable.MODE.ADD)
                recordsTable.changeSelection(0, 2, false, false); // the new row, ready to be filled
            else
                recordsTable.scrollRectToVisible(recordsTable.getCellRect(0, 0, true));
        }
    }

    void gotoRecord() {
        if (ctreeFile == null)
            return;
        long recNo;
        try {
            // "12" gives offset 11. Text that is not a number shows a message and reads nothing.
            recNo = Long.parseLong(currentRecTF.getText().trim());
        } catch (NumberFormatException ex) {
            Globals.showMessage(currentRecTF.getText(), "Invalid Record Number");
            return;
        }
        // the ordinal key position is 0 based, the record numbers shown start at 1
        recordsTable.gotoRecordOffset = recNo - 1;
        refreshRecords(RecordsTable.MODE.GOTO);
    }

    private void indexCBActionPerformed(ActionEvent evt) {
        // A negative selection means the combo is empty, for example while it is being refilled.
        if (indexCBClearing || ctreeFile == null || indexCB.getSelectedIndex() < 0)
            return;
        // 0 is the data file order, n the n-th index file of the data file
        ctreeFile.currentIndex = (short) indexCB.getSelectedIndex();
        // A new order always restarts at the first page.
        refreshRecords(RecordsTable.MODE.FIRST);
    }

    void saveRecord() {
        int row = recordsTable.getCurrentRow();
        if (ctreeFile == null || row < 0)
            return;
        // An open cell edit is committed first, so the value being typed is part of the saved row.
        if (recordsTable.getCellEditor() != null)
            recordsTable.getCellEditor().stopCellEditing();
        recordsTable.getModel().rowChanged(row);
    }

    void removeRecord() {
        if (ctreeFile == null || recordsTable.getCurrentRow() < 0)
            return;
        refreshRecords(RecordsTable.MODE.REMOVE);
    }

    private void viewInWindowActionPerformed(ActionEvent evt) {
        int row = recordsTable.getSelectedRow();
        int col = recordsTable.getSelectedColumn();
        if (row < 0 || col < 0)
            return;
        // Selection indexes are in view order and are converted to model order, since rows and
        // columns may be sorted or moved.
        row = recordsTable.convertRowIndexToModel(row);
        col = recordsTable.convertColumnIndexToModel(col);

        // the tag keeps the whole value of the columns cut at 256 characters
        Object value = recordsTable.getModel().getValueAt(row, col);
        Object tag = recordsTable.getModel().getTagAt(row, col);
        // When the tag holds raw bytes, those bytes are shown instead of the cell value.
        // ISO-8859-1 maps each byte to one character, so any byte sequence converts to a string of
        // the same length.
        if (tag instanceof RecordsTable.RecordTag && ((RecordsTable.RecordTag) tag).data instanceof byte[])
            value = new String((byte[]) ((RecordsTable.RecordTag) tag).data, Charset.forName("iso-8859-1"));

        JTextArea text = new JTextArea(value == null ? "" : value.toString(), 20, 60);
        text.setLineWrap(true);
        text.setEditable(false);
        // getColumnName takes a view index, so the unconverted selected column is used for the
        // title.
        JDialog dialog = new JDialog(getFrame(), recordsTable.getColumnName(recordsTable.getSelectedColumn()), false);
        dialog.add(new JScrollPane(text));
        dialog.pack();
        dialog.setLocationRelativeTo(getFrame());
        // The dialog is not modal, so several values can stay open beside the main window.
        dialog.setVisible(true);
    }

    /**
     * Counts the records of the data file in physical order and adds the count to the Info pane.
     */
    void countRecords() {
        if (ctreeFile == null || !reopenFile())
            return;

        Globals.ShowWaitCursor();
        // The index is saved and set to 0 so the count walks the data file in physical order. The
        // finally block restores it even when a read throws.
        short index = ctreeFile.currentIndex;
        ctreeFile.currentIndex = 0;
        long count = 0;
        // At least one byte is allocated, so a record length of 0 still yields a usable buffer.
        byte[] data = new byte[Math.max(ctreeFile.getRecordLength(), 1)];
        try {
            // The variable length loop has no exit other than a CtreeException, which is taken as
            // the end of the file. The first record counts 1, and each successful next read adds
            // one.
            if (ctreeFile.isVariableLength()) {
                try {
                    ctreeFile.firstVRecord(data);
                    do {
                        count++;
                        ctreeFile.nextVRecord(data);
                    } while (true);
                } catch (JCtree.CtreeException ex) {
                    // end of file
                }
            } else {
                // A status of 0 means a record was read; the first nonzero status ends the count.
                // An empty file therefore counts 0.
                int stat = ctreeFile.firstRecord(data);
                while (stat == 0) {
                    count++;
                    stat = ctreeFile.nextRecord(data);
                }
            }
        } finally {
            ctreeFile.currentIndex = index;
            closeFile(ctreeFile);
            Globals.ShowNormalCursor();
        }

        // Each count appends a new row numbered after the last, so counting twice gives two rows.
        infoTable.getModel().addRow(infoTable.getModel().getRowCount() + 1, "Number of Records (counted)", Long.toString(count));
        infoTable.getModel().fireTableDataChanged();
        // closeFile does not null the field, so the file name is still available here.
        statusMessageLabel.setText(count + " records counted in " + ctreeFile.getFileName());
    }

    /**
     * Navigation and counting need only an open file. Add, Save and Remove also need updates to be
     * allowed.
     */
    private void enableFileActions() {
        boolean open = ctreeFile != null;
        refreshButton.setEnabled(open);
        refreshMI.setEnabled(open);
        closeMI.setEnabled(open);
        countButton.setEnabled(open);
        countMI.setEnabled(open);
        firstButton.setEnabled(open);
        previousButton.setEnabled(open);
        nextButton.setEnabled(open);
        lastButton.setEnabled(open);
        gotoButton.setEnabled(open);
        addButton.setEnabled(open && Globals.allowUpdates);
        saveButton.setEnabled(open && Globals.allowUpdates);
        removeButton.setEnabled(open && Globals.allowUpdates);
    }

    private String fileFilter() {
        // An empty setting falls back to "*.dat;*.idx".
        return Globals.appProps.fileFilter.isEmpty() ? "*.dat;*.idx" : Globals.appProps.fileFilter;
    }

    /**
     * '*' becomes ".*", '?' becomes '.', and every other character is quoted so it matches
     * literally. For example, "*.d?t" gives ".*" followed by the quoted '.' and 'd', then '.',
     * then the quoted 't'.
     */
    private static String globToRegex(String glob) {
        StringBuilder sb = new StringBuilder();
        for (char c : glob.toCharArray()) {
            if (c == '*')
                sb.append(".*");
            else if (c == '?')
                sb.append('.');
            else
                sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return sb.toString();
    }

    /**
     * Null until the first approved open; then the folder of the last chosen file.
     */
    private File lastDir;

    // Variables declaration
    private JPanel mainPanel;
    /**
     * Left package visible so refreshFile can save and restore the selected tab across a reopen.
     */
    JTabbedPane mainTP;
    private JLabel statusMessageLabel;
    private JButton firstButton;
    private JButton previousButton;
    private JButton nextButton;
    private JButton lastButton;
    private JButton gotoButton;
    private JButton addButton;
    private JButton saveButton;
    private JButton removeButton;
    private JButton refreshButton;
    private JButton countButton;
    private JCheckBoxMenuItem openWithResMI;
    private JCheckBoxMenuItem allowUpdatesMI;
    private JMenuItem refreshMI;
    private JMenuItem closeMI;
    private JMenuItem countMI;
    // End of variables declaration
}
