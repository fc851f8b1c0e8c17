/*
 * The main window of a c-tree server monitor. It builds one tab for each TAB_PAGES value except
 * NULL, a File menu and a status bar. After a logon, a one-second Swing timer calls refresh, which
 * points every ServerCounters at the shared session, updates it and pushes the values into the
 * tables, the favorites, the dashboard when it is shown, and the charts. Connection state lives in
 * Globals (connected, currentIsamConnection, appFrame) and is set by connected and cleared by
 * disconnect, in that order. File history and the system monitor run in workers that report back
 * through property-change events.
 */
package melbetro;

import MitaRex.Helper.Classes.FcDynamicTree;
import MitaRex.Helper.Classes.FcTreeNode;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;
import MitaRex.ServerCounters.ServerCounters.COUNTERS_TYPE;

import ServerMonitor.Enums;
import ServerMonitor.Structures;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.TreePath;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame: one tab for each TAB_PAGES value, a File menu to
 * connect, disconnect, quiesce and exit, and a refresh timer that updates each
 * ServerCounters and hands it to its table, to the dashboard and to the charts.
 */
public class MelbeTroView extends FrameView {

    /** The file a node of the files trees stands for. */
    public static class NodeTag {
        /**
         * Full path of the open file, as the server reported it; refreshFilesTree shows only the
         * base name as the node text and keeps the whole name here.
         */
        public String fileName;

        public NodeTag(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * Delay of the Swing refresh timer in milliseconds, so refresh runs on the event dispatch
     * thread about once a second.
     */
    static final int REFRESH_INTERVAL = 1000;

    // Counters, one ServerCounters for each type
    ServerCounters sysConfigCounters = new ServerCounters(COUNTERS_TYPE.SYSTEM_CONFIG);
    /**
     * The system, SQL and user snapshot counters are also the only ones handed to the charts tree
     * in chartsPanel.
     */
    ServerCounters sysSnapCounters = new ServerCounters(COUNTERS_TYPE.SYSTEM_SNAPSHOT);
    ServerCounters userSnapCounters = new ServerCounters(COUNTERS_TYPE.USER_SNAPSHOT);
    ServerCounters sqlSnapCounters = new ServerCounters(COUNTERS_TYPE.SQL_SNAPSHOT);
    ServerCounters fileSnapCounters = new ServerCounters(COUNTERS_TYPE.FILE_SNAPSHOT);
    ServerCounters connUsersCounters = new ServerCounters(COUNTERS_TYPE.CONN_USERS);
    ServerCounters ioPerfCounters = new ServerCounters(COUNTERS_TYPE.IO_PERF);
    ServerCounters functionCounters = new ServerCounters(COUNTERS_TYPE.FUNCTIONS);

    /**
     * Passed to the favorites table on every refresh and by setupFavorites; these lists are filled
     * outside this class.
     */
    public ArrayList<Counter> favoriteCounters = new ArrayList<Counter>();
    public ArrayList<String> favoriteFunctions = new ArrayList<String>();
    /**
     * Recomputed from the connected users' communication info on every updateActiveConnections
     * call.
     */
    public Integer ISAMUsers = 0, SQLUsers = 0, TCP_Conn = 0, SH_Conn = 0;

    /**
     * Created in the constructor but only started by connected and stopped by disconnect, so
     * nothing is polled before a logon.
     */
    Timer refreshTimer;
    JTabbedPane mainTabbedPane = new JTabbedPane();
    JLabel miscLabel = new JLabel(" ");
    /**
     * Opaque so that the error background set by displayError and readHistory is actually painted.
     */
    JLabel readyMessageLabel = new JLabel(" Ready ");
    JLabel connectionLabel = new JLabel(" Not connected ");
    /**
     * The enabled state of these items follows Globals.connected through updateMenus.
     */
    JMenuItem connectMenuItem = new JMenuItem("Connect...");
    JMenuItem disconnectMenuItem = new JMenuItem("Disconnect");
    JMenuItem quiesceMenuItem = new JMenuItem("Quiesce Server...");

    // Dashboard and counters tabs
    DashBoard dashBoard;
    SysConfigTable sysConfigTable = new SysConfigTable(true);
    /**
     * The ten headers and widths must stay in step with the ten values each row gets in
     * updateActiveConnections.
     */
    MonitorTable activeConnTable = new MonitorTable(
            new String[] {"Task Id", "User", "Node", "Communication", "Open Files", "Memory", "Last Function",
                "Logon Time", "Last Request", "Active"},
            new int[] {60, 100, 120, 110, 70, 80, 110, 150, 150, 50});
    UserSnapshotTable userSnapshotTable = new UserSnapshotTable(true);
    /**
     * Item 0 is always "Current user"; the items after it are "taskId name" strings rebuilt by
     * updateActiveConnections.
     */
    JComboBox<String> snapUserCB = new JComboBox<String>();
    SystemSnapshotTable systemSnapshotTable = new SystemSnapshotTable(true);
    SqlSnapshotTable sqlSnapshotTable = new SqlSnapshotTable(true);
    FavoritesSnapshotTable favoritesTable = new FavoritesSnapshotTable(true);
    /**
     * Five columns, matching the number, name, description, value and per-second value added for
     * each IO counter in updateIOPerformance.
     */
    MonitorTable ioPerfTable = new MonitorTable(
            new String[] {"Number", "Member", "Description", "Value", "Value / Sec."},
            new int[] {60, 180, 300, 130, 130});
    /**
     * Six columns, matching the rows built in updateFunctionTiming.
     */
    MonitorTable functionTimingTable = new MonitorTable(
            new String[] {"Number", "Function", "Calls", "Calls / Sec.", "Total Time (sec.)", "Average Time (msec.)"},
            new int[] {60, 150, 100, 100, 150, 150});
    JLabel functionTimingLabel = new JLabel(" ");

    // Files: locks, users, snapshot and statistics
    JList<String> openFilesList = new JList<String>();
    LocksForFileTable locksForFileTable = new LocksForFileTable(true);
    UsersForFileTable usersForFileTable = new UsersForFileTable(true);
    FileSnapshotTable fileSnapshotTable = new FileSnapshotTable(true);
    /**
     * Left null here and built by setupFileStatistics in the constructor, because its columns
     * depend on the file-statistics counters chosen there.
     */
    MonitorTable fileStatsTable;
    /**
     * Holds the StatCounter columns, which also keep the sum, minimum and maximum of the last
     * totals row.
     */
    FileStatCounters fileStatCounters = new FileStatCounters();

    // Files history
    FcDynamicTree filesTree = new FcDynamicTree();
    FilesHistoryTable filesHistoryTable = new FilesHistoryTable(false);
    JCheckBox historyAllFilesCB = new JCheckBox("All files");
    JCheckBox historyShowTextCB = new JCheckBox("Show record as text");
    JTextField historyRecbytTB = new JTextField(8);
    JTextField historyKeyTB = new JTextField(8);
    JButton historyButton = new JButton("Read History");
    /**
     * Null until the first history read; readHistory will not start another while this one is
     * still running.
     */
    FilesHistoryWorker filesHistoryWorker;

    // System monitor
    SystemMonitorTable systemMonitorTable = new SystemMonitorTable(true);
    /**
     * The selected text picks the SYSMON_MODE value passed to the worker.
     */
    JComboBox<String> sysMonModeCB = new JComboBox<String>(new String[] {"MAIN", "PERF"});
    JButton sysMonStartButton = new JButton("Start");
    JButton sysMonStopButton = new JButton("Stop");
    /**
     * Non-null exactly while a system monitor run is active; it is cleared when the worker reports
     * "Thread Terminated", and updateMenus uses it to enable Start.
     */
    SysMonWorker sysMonWorker;

    // Charts
    JTabbedPane chartsTabbedPane = new JTabbedPane();
    /**
     * Built in chartsPanel during initComponents, and refresh calls it on every tick.
     */
    ChartsTree chartsTree;
    /**
     * The chart that the hide and scale controls act on; their listeners do nothing while it is
     * null.
     */
    FcChart selectedChart;
    /**
     * While true, the scale combo boxes' listeners skip setLeftScale and setRightScale, so a
     * selection set from code is not written back into the chart.
     */
    boolean selectingChart = false;
    JCheckBox chartsHideLeft = new JCheckBox("Hide");
    JCheckBox chartsHideRight = new JCheckBox("Hide");
    JLabel chartsLabelLeft = new JLabel("Total scale :");
    JLabel chartsLabelRight = new JLabel("Per Sec. scale :");
    /**
     * Each combo box gets its own array from scales(), starting with "Default".
     */
    JComboBox<String> chartsScaleLeftCB = new JComboBox<String>(scales());
    JComboBox<String> chartsScaleRightCB = new JComboBox<String>(scales());
    /**
     * Chart window lengths in seconds; the selected text is parsed with Integer.parseInt and
     * handed to the charts tree.
     */
    JComboBox<String> chartsWindowCB = new JComboBox<String>(new String[] {"60", "300", "600", "1800", "3600"});
    JButton chartsLogButton = new JButton("Start Log...");
    JButton chartsPlaybackButton = new JButton("Play Log...");

    // Log analyzer
    FcDynamicTree logTree = new FcDynamicTree();
    LogAnalizerTable logAnalizerRawTable = new LogAnalizerTable(true);
    LogAnalizerTable logAnalizerEventTable = new LogAnalizerTable(true);
    LogAnalizerTable logAnalizerTextTable = new LogAnalizerTable(true);
    LogAnalizerMessageTable logAnalizerMessageTable = new LogAnalizerMessageTable(true);
    LogAnalizerGraphicTable logAnalizerGraphicTable = new LogAnalizerGraphicTable(true);
    JTabbedPane logAnalyzerTabbedPane = new JTabbedPane();
    JComboBox<String> logEventsCB = new JComboBox<String>(
            new String[] {"Startup", "Shutdown", "Startup + Shutdown", "Auto Recovery", "Panic"});
    JButton logOpenButton = new JButton("Open Log...");
    JButton logIntervalButton = new JButton("Dates...");
    /**
     * Built in logAnalyzerPanel, so the log buttons' listeners can only run after initComponents.
     */
    LogAnalyzer logAnalyzer;

    // Security
    JTabbedPane secTabbedPane = new JTabbedPane();
    SecurityUserTable securityUserTable = new SecurityUserTable();
    SecurityGroupTable securityGroupTable = new SecurityGroupTable();
    SecurityFilesTable securityFilesTable = new SecurityFilesTable();
    JComboBox<String> secOwnerCB = new JComboBox<String>();
    JComboBox<String> secGroupCB = new JComboBox<String>();
    JTextField secFilenameTB = new JTextField(40);
    /**
     * Owner permission boxes, placed in the first row of the permission mask.
     */
    JCheckBox orCB = new JCheckBox("Read"), owCB = new JCheckBox("Write"), ofCB = new JCheckBox("Fildef"),
            odCB = new JCheckBox("Delete"), opCB = new JCheckBox("Password");
    /**
     * Group permission boxes, the second row of the mask.
     */
    JCheckBox grCB = new JCheckBox("Read"), gwCB = new JCheckBox("Write"), gfCB = new JCheckBox("Fildef"),
            gdCB = new JCheckBox("Delete"), gpCB = new JCheckBox("Password");
    /**
     * World permission boxes, the third row of the mask.
     */
    JCheckBox wrCB = new JCheckBox("Read"), wwCB = new JCheckBox("Write"), wfCB = new JCheckBox("Fildef"),
            wdCB = new JCheckBox("Delete"), wpCB = new JCheckBox("Password");
    /**
     * Built in securityPanel; disconnect still checks it for null before logging off.
     */
    Security security;

    /**
     * The order matters: the tables are filled from the counters' definitions before a server is
     * known, setupFileStatistics builds fileStatsTable before initComponents wraps it in the Files
     * Statistics tab, and the timer is created last.
     */
    public MelbeTroView(SingleFrameApplication app) {
        super(app);
        // MelbeTroApp.shutdown reads this to disconnect when the application exits.
        Globals.appFrame = this;

        // the tables built once from the counters' definitions
        sysConfigTable.updateRows(sysConfigCounters);
        userSnapshotTable.updateRows(userSnapCounters);
        systemSnapshotTable.updateRows(sysSnapCounters);
        sqlSnapshotTable.updateRows(sqlSnapCounters);
        fileSnapshotTable.updateRows(fileSnapCounters);
        // Must come before initComponents, since tabContent puts fileStatsTable in a scroll pane
        // and it is null until here.
        setupFileStatistics();

        initComponents();

        // The lambda runs refresh on the event dispatch thread; the timer is not started here.
        refreshTimer = new Timer(REFRESH_INTERVAL, e -> refresh());
    }

    /** Called once the view is the application's main view: loads the default dashboard. */
    void started() {
        // Called by MelbeTroApp after show, so the frame exists when the title is set and the
        // dashboard page is loaded.
        getFrame().setTitle("MelbeTro - c-tree Server Monitor");
        dashBoard.loadDefaultPage();
    }

    /**
     * Scale names offered for both chart axes; the selected string itself is passed to
     * setLeftScale or setRightScale.
     */
    private static String[] scales() {
        return new String[] {"Default", "1", "10", "100", "1000", "10000", "100000", "1000000"};
    }

    // ===================================================================== layout

    private void initComponents() {
        // The File menu's Connect, Disconnect and Quiesce items call this view's methods; their
        // enabled state is set at the end by updateMenus.
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        connectMenuItem.addActionListener(e -> connect());
        disconnectMenuItem.addActionListener(e -> disconnect());
        quiesceMenuItem.addActionListener(e -> quiesce());
        JMenuItem exitMenuItem = new JMenuItem("Exit");
        // Application.exit runs MelbeTroApp.shutdown, which disconnects through Globals.appFrame.
        exitMenuItem.addActionListener(e -> getApplication().exit());
        fileMenu.add(connectMenuItem);
        fileMenu.add(disconnectMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(quiesceMenuItem);
        fileMenu.addSeparator();
        fileMenu.add(exitMenuItem);
        menuBar.add(fileMenu);
        setMenuBar(menuBar);

        // Created here rather than at the field, before the tab loop, because tabContent returns
        // it for the DASHBOARD page.
        dashBoard = new DashBoard();
        dashBoard.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The dashboard lays itself out again whenever its size changes.
                dashBoard.resizePanel();
            }
        });

        // Tabs are added in TAB_PAGES.values() order with NULL skipped, and getSelectedPane maps a
        // tab index back through TAB_PAGES.fromInt, so the two orders have to agree.
        for (TAB_PAGES page : TAB_PAGES.values()) {
            if (page != TAB_PAGES.NULL) {
                mainTabbedPane.addTab(tabTitle(page), tabContent(page));
            }
        }
        mainTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Every tab switch runs tabChanged, which refreshes at once instead of waiting for the
        // next tick.
        mainTabbedPane.addChangeListener(e -> tabChanged());

        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        readyMessageLabel.setOpaque(true);
        statusPanel.add(readyMessageLabel, BorderLayout.WEST);
        statusPanel.add(miscLabel, BorderLayout.CENTER);
        statusPanel.add(connectionLabel, BorderLayout.EAST);

        JPanel main = new JPanel(new BorderLayout());
        // Initial size of the frame's content, 1100 by 720 pixels.
        main.setPreferredSize(new Dimension(1100, 720));
        main.add(mainTabbedPane, BorderLayout.CENTER);
        setComponent(main);
        setStatusBar(statusPanel);
        // Sets the first enabled state of the menu items and buttons from Globals.connected.
        updateMenus();
    }

    /**
     * Title of each tab; any page without a case falls back to the enum constant's name.
     */
    private static String tabTitle(TAB_PAGES page) {
        switch (page) {
            case DASHBOARD: return "Dashboard";
            case SYS_CONFIG: return "System Configuration";
            case ACTIVE_CONN: return "Active Connections";
            case USER_SNAP: return "User Snapshot";
            case SYS_SNAP: return "System Snapshot";
            case SQL_SNAP: return "SQL Snapshot";
            case FAVORITES: return "Favorites";
            case IO_PERF: return "IO Performance";
            case FILES_LOCKS: return "Files Locks & Users";
            case FILES_STATS: return "Files Statistics";
            case FILES_HISTORY: return "Files History";
            case FUNCTION_TIMING: return "Function Timing";
            case SYSTEM_MONITOR: return "System Monitor";
            case CHARTS: return "Charts";
            case LOG_ANALYZER: return "Log Analyzer";
            case SECURITY: return "Security";
            default: return page.toString();
        }
    }

    /**
     * Builds each tab's content; it is called once for each page, which matters because the panel
     * builders add listeners and combo items, and a second call would add "Current user" to
     * snapUserCB twice and register every listener twice.
     */
    private JComponent tabContent(TAB_PAGES page) {
        switch (page) {
            case DASHBOARD: return dashBoard;
            case SYS_CONFIG: return new JScrollPane(sysConfigTable);
            case ACTIVE_CONN: return new JScrollPane(activeConnTable);
            case USER_SNAP: return userSnapshotPanel();
            case SYS_SNAP: return new JScrollPane(systemSnapshotTable);
            case SQL_SNAP: return new JScrollPane(sqlSnapshotTable);
            case FAVORITES: return new JScrollPane(favoritesTable);
            case IO_PERF: return new JScrollPane(ioPerfTable);
            case FILES_LOCKS: return filesLocksPanel();
            case FILES_STATS: return new JScrollPane(fileStatsTable);
            case FILES_HISTORY: return filesHistoryPanel();
            case FUNCTION_TIMING: return functionTimingPanel();
            case SYSTEM_MONITOR: return systemMonitorPanel();
            case CHARTS: return chartsPanel();
            case LOG_ANALYZER: return logAnalyzerPanel();
            case SECURITY: return securityPanel();
            default: return new JPanel();
        }
    }

    /**
     * A left-aligned flow row holding the given components in order.
     */
    private static JPanel toolbar(JComponent... components) {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JComponent c : components) {
            bar.add(c);
        }
        return bar;
    }

    /**
     * Selecting "Current user" (index 0) makes refresh take the snapshot with no task id.
     */
    private JComponent userSnapshotPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        snapUserCB.addItem("Current user");
        panel.add(toolbar(new JLabel("User :"), snapUserCB), BorderLayout.NORTH);
        panel.add(new JScrollPane(userSnapshotTable), BorderLayout.CENTER);
        return panel;
    }

    /**
     * The buttons pass 1 to start, 2 to stop and 3 to clear function timing; functionTiming treats
     * any value other than 1 or 2 as clear.
     */
    private JComponent functionTimingPanel() {
        JButton start = new JButton("Start");
        JButton stop = new JButton("Stop");
        JButton clear = new JButton("Clear");
        start.addActionListener(e -> functionTiming(1));
        stop.addActionListener(e -> functionTiming(2));
        clear.addActionListener(e -> functionTiming(3));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar(start, stop, clear, functionTimingLabel), BorderLayout.NORTH);
        panel.add(new JScrollPane(functionTimingTable), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Files tab: the open data files on the left; the locks, users and snapshot of the selected
     * file on the right.
     */
    private JComponent filesLocksPanel() {
        openFilesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        openFilesList.addListSelectionListener(e -> {
            // Only the final event of a selection change is handled; the three tables are emptied
            // first so that, with no file selected, they stay empty after refreshFileLocks returns
            // early.
            if (!e.getValueIsAdjusting()) {
                locksForFileTable.clearTable();
                usersForFileTable.clearTable();
                fileSnapshotTable.clearRows();
                refreshFileLocks();
            }
        });
        JButton refresh = new JButton("Refresh Files");
        // The file list is not refreshed by the timer, only here and in connected.
        refresh.addActionListener(e -> refreshOpenFiles());
        JPanel left = new JPanel(new BorderLayout());
        left.add(toolbar(refresh), BorderLayout.NORTH);
        left.add(new JScrollPane(openFilesList), BorderLayout.CENTER);

        JScrollPane locks = new JScrollPane(locksForFileTable);
        locks.setBorder(BorderFactory.createTitledBorder("Locks"));
        JScrollPane users = new JScrollPane(usersForFileTable);
        users.setBorder(BorderFactory.createTitledBorder("Users"));
        JScrollPane snap = new JScrollPane(fileSnapshotTable);
        snap.setBorder(BorderFactory.createTitledBorder("File Snapshot"));
        JPanel top = new JPanel(new GridLayout(1, 2));
        top.add(locks);
        top.add(users);
        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, snap);
        // Divider positions in pixels: 220 for the locks/snapshot split and 280 for the files
        // list.
        right.setDividerLocation(220);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        split.setDividerLocation(280);
        return split;
    }

    /**
     * History tab: the open files and their index members on the left, the search fields and
     * results on the right.
     */
    private JComponent filesHistoryPanel() {
        JButton refresh = new JButton("Refresh Files");
        refresh.addActionListener(e -> refreshFilesTree());
        historyButton.addActionListener(e -> readHistory());
        // Changing the text option redisplays the rows already read, without reading the history
        // again.
        historyShowTextCB.addActionListener(e -> filesHistoryTable.displayRecords(historyShowTextCB.isSelected()));
        JPanel left = new JPanel(new BorderLayout());
        left.add(toolbar(refresh), BorderLayout.NORTH);
        left.add(new JScrollPane(filesTree), BorderLayout.CENTER);
        JPanel right = new JPanel(new BorderLayout());
        right.add(toolbar(historyAllFilesCB, new JLabel("Record position :"), historyRecbytTB,
                new JLabel("Key :"), historyKeyTB, historyShowTextCB, historyButton), BorderLayout.NORTH);
        right.add(new JScrollPane(filesHistoryTable), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        split.setDividerLocation(250);
        return split;
    }

    /**
     * Stop starts disabled and is enabled only while a monitor run is active.
     */
    private JComponent systemMonitorPanel() {
        sysMonStartButton.addActionListener(e -> startSystemMonitor());
        sysMonStopButton.addActionListener(e -> stopSystemMonitor());
        sysMonStopButton.setEnabled(false);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar(new JLabel("Mode :"), sysMonModeCB, sysMonStartButton, sysMonStopButton), BorderLayout.NORTH);
        panel.add(new JScrollPane(systemMonitorTable), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Only the system, SQL and user snapshot counters are handed to the charts tree as sources.
     */
    private JComponent chartsPanel() {
        ArrayList<ServerCounters> charted = new ArrayList<ServerCounters>();
        charted.add(sysSnapCounters);
        charted.add(sqlSnapCounters);
        charted.add(userSnapCounters);
        chartsTree = new ChartsTree(chartsTabbedPane, charted);

        // Hide and scale act on selectedChart only; the method names are the chart's own.
        chartsHideLeft.addActionListener(e -> { if (selectedChart != null) selectedChart.hideLeft(chartsHideLeft.isSelected()); });
        chartsHideRight.addActionListener(e -> { if (selectedChart != null) selectedChart.hideRigth(chartsHideRight.isSelected()); });
        chartsScaleLeftCB.addActionListener(e -> {
            if (!selectingChart && selectedChart != null) selectedChart.setLeftScale(chartsScaleLeftCB.getSelectedItem());
        });
        chartsScaleRightCB.addActionListener(e -> {
            if (!selectingChart && selectedChart != null) selectedChart.setRightScale(chartsScaleRightCB.getSelectedItem());
        });
        // Window lengths are passed to the charts tree as whole seconds, for example "300" becomes
        // 300.
        chartsWindowCB.addActionListener(e -> chartsTree.setWindow(Integer.parseInt((String) chartsWindowCB.getSelectedItem())));
        chartsLogButton.addActionListener(e -> chartsLog());
        chartsPlaybackButton.addActionListener(e -> chartsPlayback());
        // The axis controls start disabled.
        for (JComponent c : new JComponent[] {chartsHideLeft, chartsLabelLeft, chartsScaleLeftCB,
            chartsHideRight, chartsLabelRight, chartsScaleRightCB}) {
            c.setEnabled(false);
        }

        JPanel right = new JPanel(new BorderLayout());
        right.add(toolbar(new JLabel("Window (sec.) :"), chartsWindowCB, chartsLabelLeft, chartsScaleLeftCB, chartsHideLeft,
                chartsLabelRight, chartsScaleRightCB, chartsHideRight, chartsLogButton, chartsPlaybackButton), BorderLayout.NORTH);
        right.add(chartsTabbedPane, BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(chartsTree), right);
        split.setDividerLocation(260);
        return split;
    }

    /**
     * The five result views of the log analyzer share one tabbed pane, and the analyzer gets this
     * view to reach them.
     */
    private JComponent logAnalyzerPanel() {
        logAnalyzerTabbedPane.addTab("Graphic View", new JScrollPane(logAnalizerGraphicTable));
        logAnalyzerTabbedPane.addTab("Text", new JScrollPane(logAnalizerTextTable));
        logAnalyzerTabbedPane.addTab("Events", new JScrollPane(logAnalizerEventTable));
        logAnalyzerTabbedPane.addTab("Raw Log", new JScrollPane(logAnalizerRawTable));
        logAnalyzerTabbedPane.addTab("Messages", new JScrollPane(logAnalizerMessageTable));
        logAnalyzer = new LogAnalyzer(this);
        // Open loads a log into the raw table; the second argument is passed as null.
        logOpenButton.addActionListener(e -> logAnalyzer.loadLog(logAnalizerRawTable, null));
        logIntervalButton.addActionListener(e -> logAnalyzer.go(logAnalizerRawTable));
        // Dates starts disabled.
        logIntervalButton.setEnabled(false);
        logEventsCB.addActionListener(e -> logAnalyzer.refresh());
        logTree.addTreeSelectionListener(e -> {
            TreePath path = e.getPath();
            // Only nodes whose path has three components, that is two levels below the tree's
            // root, are passed to the analyzer.
            if (path != null && path.getPathCount() == 3) {
                logAnalyzer.actionSelection((FcTreeNode) path.getLastPathComponent());
            }
        });
        JPanel right = new JPanel(new BorderLayout());
        right.add(toolbar(logOpenButton, logIntervalButton, new JLabel("Events :"), logEventsCB), BorderLayout.NORTH);
        right.add(logAnalyzerTabbedPane, BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(logTree), right);
        split.setDividerLocation(260);
        return split;
    }

    /**
     * Security tab: users, groups, and a file's owner, group and permission mask.
     */
    private JComponent securityPanel() {
        security = new Security(this);

        JButton addUser = new JButton("Add"), modifyUser = new JButton("Modify"), deleteUser = new JButton("Delete"),
                pwdUser = new JButton("Password");
        // User actions are numbered 1 add, 2 modify, 3 delete and 4 password; group actions use 1
        // to 3 the same way.
        addUser.addActionListener(e -> security.userAction(1));
        modifyUser.addActionListener(e -> security.userAction(2));
        deleteUser.addActionListener(e -> security.userAction(3));
        pwdUser.addActionListener(e -> security.userAction(4));
        JPanel users = new JPanel(new BorderLayout());
        users.add(toolbar(addUser, modifyUser, deleteUser, pwdUser), BorderLayout.NORTH);
        users.add(new JScrollPane(securityUserTable), BorderLayout.CENTER);

        JButton addGroup = new JButton("Add"), modifyGroup = new JButton("Modify"), deleteGroup = new JButton("Delete");
        addGroup.addActionListener(e -> security.groupAction(1));
        modifyGroup.addActionListener(e -> security.groupAction(2));
        deleteGroup.addActionListener(e -> security.groupAction(3));
        JPanel groups = new JPanel(new BorderLayout());
        groups.add(toolbar(addGroup, modifyGroup, deleteGroup), BorderLayout.NORTH);
        groups.add(new JScrollPane(securityGroupTable), BorderLayout.CENTER);

        JButton check = new JButton("Show");
        // The file name is trimmed before it is checked.
        check.addActionListener(e -> security.checkFile(secFilenameTB.getText().trim()));
        JButton save = new JButton("Save");
        save.addActionListener(e -> security.save());
        JButton filePwd = new JButton("Password");
        filePwd.addActionListener(e -> security.changeFilePwd());
        securityFilesTable.getSelectionModel().addListSelectionListener(e -> {
            // A selected row of -1, as after the table is cleared, is ignored.
            if (!e.getValueIsAdjusting() && securityFilesTable.getSelectedRow() >= 0) {
                security.updateFilePanel(securityFilesTable.getSelectedRow());
            }
        });
        // Three rows of six cells: a label, then the Read, Write, Fildef, Delete and Password
        // boxes for owner, group and world.
        JPanel mask = new JPanel(new GridLayout(3, 6));
        mask.setBorder(BorderFactory.createTitledBorder("Permission Mask"));
        mask.add(new JLabel("Owner"));
        for (JCheckBox cb : new JCheckBox[] {orCB, owCB, ofCB, odCB, opCB}) mask.add(cb);
        mask.add(new JLabel("Group"));
        for (JCheckBox cb : new JCheckBox[] {grCB, gwCB, gfCB, gdCB, gpCB}) mask.add(cb);
        mask.add(new JLabel("World"));
        for (JCheckBox cb : new JCheckBox[] {wrCB, wwCB, wfCB, wdCB, wpCB}) mask.add(cb);
        // Editable, so an owner or group can be typed as well as picked.
        secOwnerCB.setEditable(true);
        secGroupCB.setEditable(true);
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add(toolbar(new JLabel("File :"), secFilenameTB, check), BorderLayout.NORTH);
        filePanel.add(toolbar(new JLabel("Owner :"), secOwnerCB, new JLabel("Group :"), secGroupCB, save, filePwd), BorderLayout.CENTER);
        filePanel.add(mask, BorderLayout.SOUTH);
        JPanel files = new JPanel(new BorderLayout());
        files.add(filePanel, BorderLayout.NORTH);
        files.add(new JScrollPane(securityFilesTable), BorderLayout.CENTER);

        secTabbedPane.addTab("Users", users);
        secTabbedPane.addTab("Groups", groups);
        secTabbedPane.addTab("Files", files);
        // Switching between the Users, Groups and Files sub-tabs reloads security data with
        // update(false), but only while connected; tabChanged calls update(true) when the Security
        // tab itself is chosen.
        secTabbedPane.addChangeListener(e -> { if (Globals.connected) security.update(false); });
        return secTabbedPane;
    }

    // ===================================================================== connection

    void updateMenus() {
        // Connect is enabled only while disconnected; Disconnect, Quiesce and Read History only
        // while connected.
        connectMenuItem.setEnabled(!Globals.connected);
        disconnectMenuItem.setEnabled(Globals.connected);
        quiesceMenuItem.setEnabled(Globals.connected);
        historyButton.setEnabled(Globals.connected);
        // Start additionally needs no worker, so a second run cannot begin while the first has not
        // reported its end.
        sysMonStartButton.setEnabled(Globals.connected && sysMonWorker == null);
    }

    /** Asks for the server, user and password and connects; shows the c-tree error when it fails. */
    public boolean connect() {
        // The last IsamConnection is reused, so its server, user and password carry over to the
        // next logon; the first time one is created with its defaults (localhost, port 5597, user
        // ADMIN).
        IsamConnection conn = Globals.currentIsamConnection != null ? Globals.currentIsamConnection : new IsamConnection();
        // IsamConnection.connect returns -1 when the dialog is cancelled and a c-tree error
        // otherwise; it has already shown the error, so any non-zero result just returns false.
        if (conn.connect() != 0) {
            return false;
        }
        connected(conn);
        return true;
    }

    /** Starts monitoring through a connection that has logged on. */
    void connected(IsamConnection conn) {
        // The Globals are set first because refreshOpenFiles, refreshFilesTree and refresh all
        // return or do nothing while Globals.connected is false.
        Globals.currentIsamConnection = conn;
        Globals.connected = true;
        connectionLabel.setText(" " + conn.getLoggedUser() + " on " + conn.getDbEngine() + " ");
        updateMenus();
        refreshOpenFiles();
        refreshFilesTree();
        // One refresh right away fills the tables without waiting a full interval for the first
        // timer tick.
        refresh();
        refreshTimer.start();
    }

    public void disconnect() {
        // The timer stops first so no tick can use the session while it is being closed.
        refreshTimer.stop();
        // This only asks the worker to stop; sysMonWorker is cleared later when the worker reports
        // "Thread Terminated".
        stopSystemMonitor();
        if (security != null) {
            security.logof();
        }
        if (Globals.currentIsamConnection != null) {
            // The IsamConnection object stays in Globals, so the next connect reuses its settings.
            Globals.currentIsamConnection.disconnect();
        }
        Globals.connected = false;
        connectionLabel.setText(" Not connected ");
        updateMenus();
    }

    private void quiesce() {
        // A modal quiesce dialog centred on the main frame.
        QuiesceServer dialog = new QuiesceServer(getFrame(), true);
        dialog.setLocationRelativeTo(getFrame());
        dialog.showDialog();
    }

    /** Shows a c-tree error; it may be called from any thread. */
    public void displayError(final int error) {
        // The label change is queued on the event dispatch thread, since Swing components are only
        // to be changed there and the error may come from a worker thread.
        SwingUtilities.invokeLater(() -> {
            readyMessageLabel.setBackground(new Color(255, 190, 160));
            readyMessageLabel.setText(" Error " + error + " ");
        });
    }

    // ===================================================================== refresh

    public TAB_PAGES getSelectedPane() {
        // With no tab selected the index is -1, which maps to NULL.
        int index = mainTabbedPane.getSelectedIndex();
        return index < 0 ? TAB_PAGES.NULL : TAB_PAGES.fromInt(index);
    }

    private void tabChanged() {
        TAB_PAGES page = getSelectedPane();
        if (page == TAB_PAGES.DASHBOARD) {
            // The dashboard is resized when it becomes visible, since its size may have changed
            // while hidden.
            dashBoard.resizePanel();
        } else if (page == TAB_PAGES.SECURITY && Globals.connected) {
            // Security data is reloaded only when the Security tab is chosen while connected.
            security.update(true);
        }
        if (Globals.connected) {
            refresh();
        }
    }

    /** One refresh: every ServerCounters is updated and handed to its table, the dashboard and the charts. */
    void refresh() {
        // Returns quietly when not connected or when the connection has no session, so timer ticks
        // and tab changes are harmless in those states.
        IsamConnection conn = Globals.currentIsamConnection;
        if (!Globals.connected || conn == null || conn.session == null) {
            return;
        }
        // Makes the session's c-tree instance and owner current on this thread before any counter
        // calls the server.
        conn.setOwner();
        for (ServerCounters sc : new ServerCounters[] {sysConfigCounters, sysSnapCounters, userSnapCounters,
            sqlSnapCounters, fileSnapCounters, connUsersCounters, ioPerfCounters, functionCounters}) {
            // Every ServerCounters gets the current session again on each tick, so none of them
            // keeps the session of an earlier connection.
            sc.setSession(conn.session);
        }
        // A server that no longer answers ends monitoring: disconnect stops the timer and closes
        // the session, and the return skips every update below.
        if (!sysSnapCounters.isServerActive()) {
            disconnect();
            Globals.showMessage("The connection to the server was lost.", "Error");
            return;
        }

        sysConfigCounters.update();
        sysConfigTable.update(sysConfigCounters.counters);

        sysSnapCounters.update();
        systemSnapshotTable.update(sysSnapCounters.counters);

        sqlSnapCounters.update();
        sqlSnapshotTable.update(sqlSnapCounters.counters);

        // Runs before the user snapshot so snapUserCB already lists the users connected now.
        updateActiveConnections();
        // An entry is "taskId name", so splitting on a space and taking the first token gives the
        // task id; for example "12 ADMIN" gives "12", and "Current user" gives an empty string and
        // so update(null).
        String snapUser = snapUserCB.getSelectedIndex() > 0 ? (String) snapUserCB.getSelectedItem() : "";
        // A mismatch is logged at FINE and the table is still updated with whatever the counters
        // hold.
        try {
            userSnapCounters.update(snapUser.isEmpty() ? null : snapUser.split(" ")[0]);
        } catch (ClassCastException ex) {
            // a user snapshot counter that does not match its GUMS member (ServerCounters / Structures)
            Logger.getLogger(MelbeTroView.class.getName()).log(Level.FINE, null, ex);
        }
        userSnapshotTable.update(userSnapCounters.counters);

        // Favorites get the full combo text as the user, not just the task id.
        favoritesTable.update(favoriteCounters, sysSnapCounters, userSnapCounters, sqlSnapCounters, snapUser,
                false, null, false, false, false);

        ioPerfCounters.update();
        updateIOPerformance();

        functionCounters.update();
        updateFunctionTiming();

        // Only the visible one of these three tabs is updated, since the file statistics query
        // every open file; the charts below are updated on every tick so they keep sampling.
        TAB_PAGES page = getSelectedPane();
        if (page == TAB_PAGES.FILES_LOCKS) {
            refreshFileLocks();
        } else if (page == TAB_PAGES.FILES_STATS) {
            updateFileStatistics();
        } else if (page == TAB_PAGES.DASHBOARD) {
            dashBoard.update(refreshTimer);
        }
        chartsTree.update();
    }

    /** The connected users, and the counts the dashboard shows. */
    public void updateActiveConnections() {
        // Also called from elsewhere, so it repeats the connection check and sets the session
        // itself.
        if (!Globals.connected || Globals.currentIsamConnection == null) {
            return;
        }
        connUsersCounters.setSession(Globals.currentIsamConnection.session);
        // Logon and last-request times use a short date and a medium time.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        ArrayList<String> users = new ArrayList<String>();
        int isam = 0, sql = 0, tcp = 0, shm = 0;
        // One table row and one combo entry is built for each connected task id returned by the
        // user counters.
        for (String taskId : connUsersCounters.getUsersTaskId()) {
            ServerCounters.USER_INFO info = connUsersCounters.getUserInfo(taskId);
            // A missing communication string is treated as empty, so it counts as an ISAM user and
            // as neither TCP nor shared memory.
            String comm = info.CommInfo == null ? "" : info.CommInfo;
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(info.TaskId);
            row.add(info.Name);
            row.add(info.NodeIdInfo);
            row.add(comm);
            row.add(info.NumberOfOpenFiles);
            row.add(info.UserMemory);
            row.add(info.LastFunctionName);
            row.add(info.LogonTime == null ? "" : df.format(info.LogonTime));
            row.add(info.TimeOfLastRequest == null ? "" : df.format(info.TimeOfLastRequest));
            // A non-zero active-request indicator shows as "Yes".
            row.add(info.ActiveRequestIndicator != 0 ? "Yes" : "No");
            rows.add(row);
            users.add(info.TaskId + " " + info.Name);
            // SQL connections name SQL in their communication info; the others are ISAM users
            if (comm.toUpperCase().contains("SQL")) {
                sql++;
            } else {
                isam++;
            }
            if (comm.toUpperCase().contains("TCP")) {
                tcp++;
            } else if (comm.toUpperCase().contains("SHM") || comm.toUpperCase().contains("SHARED")) {
                shm++;
            }
        }
        // Written back only after the loop, so readers never see a partial count.
        ISAMUsers = isam;
        SQLUsers = sql;
        TCP_Conn = tcp;
        SH_Conn = shm;
        activeConnTable.setRows(rows);

        // the user snapshot can be taken for any connected user
        ArrayList<String> known = new ArrayList<String>();
        // The entries after "Current user" are compared in order with the new user list, and the
        // combo is rebuilt only when they differ, so the selection is not reset every second.
        for (int i = 1; i < snapUserCB.getItemCount(); i++) {
            known.add(snapUserCB.getItemAt(i));
        }
        if (!known.equals(users)) {
            Object selected = snapUserCB.getSelectedItem();
            while (snapUserCB.getItemCount() > 1) {
                snapUserCB.removeItemAt(1);
            }
            for (String u : users) {
                snapUserCB.addItem(u);
            }
            // The previous choice is kept if that user is still connected; otherwise the combo
            // goes back to "Current user".
            snapUserCB.setSelectedItem(users.contains(selected) ? selected : snapUserCB.getItemAt(0));
        }
    }

    /**
     * Rows are numbered from 1 in the order of the IO counters.
     */
    private void updateIOPerformance() {
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        int n = 1;
        for (Counter c : ioPerfCounters.counters) {
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(n++);
            row.add(c.getName());
            row.add(c.getDescription());
            row.add(c.getFormattedValue());
            row.add(c.getFormattedValuePerSecond());
            rows.add(row);
        }
        ioPerfTable.setRows(rows);
    }

    /**
     * Works through the current session, clears the local function counters as well on clear, then
     * refreshes so the result shows at once.
     */
    void functionTiming(int action) {
        if (!Globals.connected) {
            return;
        }
        functionCounters.setSession(Globals.currentIsamConnection.session);
        if (action == 1) {
            functionCounters.startFunctionTiming();
        } else if (action == 2) {
            functionCounters.stopFunctionTiming();
        } else {
            functionCounters.clearFunctionTiming();
            functionCounters.clear();
        }
        refresh();
    }

    /**
     * Builds one row for each function counter, numbered from 0.
     */
    private void updateFunctionTiming() {
        functionTimingLabel.setText(functionCounters.isFunctionTimingActive() ? " Function timing is active " : " Function timing is stopped ");
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        int n = 0;
        for (Counter c : functionCounters.counters) {
            ArrayList<Object> row = new ArrayList<Object>();
            Double total = c.getFunctionTotalElapsedTime();
            // A missing total time counts as 0 seconds.
            double seconds = total == null ? 0 : total;
            row.add(n++);
            row.add(c.getName());
            row.add(String.format("%.0f", c.getValue()));
            row.add(String.format("%.2f", c.getValuePerSecond()));
            row.add(String.format("%.6f", seconds));
            // Average time per call in milliseconds; for example 0.5 s over 250 calls gives 0.5 *
            // 1000 / 250 = 2.0000, and a counter with no calls shows "0" instead of dividing by
            // zero.
            row.add(c.getValue() > 0 ? String.format("%.4f", seconds * 1000 / c.getValue()) : "0");
            rows.add(row);
        }
        functionTimingTable.setRows(rows);
    }

    // ===================================================================== files

    /** The open data files, or (indexes) the index members that follow each data file. */
    private ArrayList<String> openFileNames(boolean indexes) {
        // Keeps the server's order and each name only once; while not connected the list is empty.
        ArrayList<String> names = new ArrayList<String>();
        if (Globals.connected) {
            Structures.CtFileInfo[] files = Globals.currentIsamConnection.session.GetOpenFilesByServer();
            if (files != null) {
                for (Structures.CtFileInfo f : files) {
                    // Without indexes only entries whose file type is 'D' are kept; entries or
                    // names that are null are skipped.
                    if (f != null && f.filnam != null && (indexes || f.filtyp == 'D') && !names.contains(f.filnam)) {
                        names.add(f.filnam);
                    }
                }
            }
        }
        return names;
    }

    private ArrayList<String> openFileNames() {
        return openFileNames(false);
    }

    void refreshOpenFiles() {
        // The selection is remembered by name, so the same file stays selected after the list is
        // replaced, if it is still open.
        String selected = openFilesList.getSelectedValue();
        ArrayList<String> names = openFileNames();
        openFilesList.setListData(names.toArray(new String[0]));
        if (selected != null) {
            // Selecting it again fires the list's selection listener, which reloads that file's
            // locks, users and snapshot.
            openFilesList.setSelectedValue(selected, true);
        }
    }

    /** The locks, users and snapshot of the file chosen in the files list. */
    void refreshFileLocks() {
        // Needs a connection and a file chosen in the files list; otherwise the tables are left as
        // they are.
        String fileName = openFilesList.getSelectedValue();
        if (!Globals.connected || fileName == null) {
            return;
        }
        ServerMonitor.CtreeMonitor session = Globals.currentIsamConnection.session;
        // The user counters supply the communication and node info of the task behind each lock
        // and each file user.
        connUsersCounters.setSession(session);

        Structures.CtLockInfo[] locks = session.GetFileLocks(fileName);
        locksForFileTable.clearTable();
        if (locks != null) {
            // Locks and users are each numbered from 1 in the order the server returns them.
            int pos = 1;
            for (Structures.CtLockInfo lock : locks) {
                ServerCounters.USER_INFO info = connUsersCounters.getUserInfo(Integer.toString(lock.taskid));
                locksForFileTable.addRow(pos++, lock, true, info.CommInfo, info.NodeIdInfo);
            }
        }

        Structures.CtUserInfo[] users = session.GetFileUsers(fileName);
        usersForFileTable.clearTable();
        if (users != null) {
            int pos = 1;
            for (Structures.CtUserInfo user : users) {
                ServerCounters.USER_INFO info = connUsersCounters.getUserInfo(Integer.toString(user.taskid));
                usersForFileTable.addRow(pos++, user, false, info.CommInfo, info.NodeIdInfo);
            }
        }

        // The file snapshot counters are given the session again here, since this method also runs
        // from the list's selection listener outside refresh.
        fileSnapCounters.setSession(session);
        fileSnapCounters.update(fileName);
        fileSnapshotTable.update(fileSnapCounters.counters);
    }

    /** The counters shown for each open file in the statistics tab. */
    private void setupFileStatistics() {
        // Six statistic columns: record and entry counts are summed; read and write operations
        // also get a per-second column and are summed; read and write bytes also get a percentage
        // column and are totalled by their maximum. The two numbers are the widths of the value
        // column and of the extra column.
        ArrayList<StatCounter> columns = new ArrayList<StatCounter>();
        columns.add(new StatCounter("numrec", FileStatistics.FUNCTION.NONE, FileStatistics.TOTALS.SUM, 100, 0));
        columns.add(new StatCounter("nument", FileStatistics.FUNCTION.NONE, FileStatistics.TOTALS.SUM, 100, 0));
        columns.add(new StatCounter("fredops", FileStatistics.FUNCTION.VALUEXSEC, FileStatistics.TOTALS.SUM, 100, 100));
        columns.add(new StatCounter("fwrtops", FileStatistics.FUNCTION.VALUEXSEC, FileStatistics.TOTALS.SUM, 100, 100));
        columns.add(new StatCounter("fredbyt", FileStatistics.FUNCTION.PERCENT, FileStatistics.TOTALS.MAX, 100, 80));
        columns.add(new StatCounter("fwrtbyt", FileStatistics.FUNCTION.PERCENT, FileStatistics.TOTALS.MAX, 100, 80));
        fileStatCounters.BuildNodes(columns);

        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> widths = new ArrayList<Integer>();
        names.add("File");
        widths.add(300);
        for (StatCounter sc : fileStatCounters.columns) {
            // Headers come from the file snapshot counters' definitions, so this works before any
            // connection; each statistic adds its description column and, for VALUEXSEC or
            // PERCENT, one more. With the six columns above that is 1 + 6 + 4 = 11 headers.
            Counter c = fileSnapCounters.getCounter(sc.Name);
            names.add(c.getDescription());
            widths.add(sc.Width);
            if (sc.Function == FileStatistics.FUNCTION.VALUEXSEC) {
                names.add(c.getName() + " / Sec.");
                widths.add(sc.FuncWidth);
            } else if (sc.Function == FileStatistics.FUNCTION.PERCENT) {
                names.add(c.getName() + " %");
                widths.add(sc.FuncWidth);
            }
        }
        // The widths are copied into the int array that MonitorTable expects, in header order.
        int[] w = new int[widths.size()];
        for (int i = 0; i < w.length; i++) {
            w[i] = widths.get(i);
        }
        fileStatsTable = new MonitorTable(names.toArray(new String[0]), w);
    }

    /** One row for each open file with its snapshot counters, their functions and a totals row. */
    void updateFileStatistics() {
        // Needs no connection check of its own, since openFileNames returns nothing while
        // disconnected.
        ArrayList<String> files = openFileNames();
        ArrayList<double[]> values = new ArrayList<double[]>();
        int n = fileStatCounters.columns.size();
        for (String file : files) {
            // One counters object is reused for every file, so each file's values are copied into
            // its own array before the next file is read.
            fileSnapCounters.update(file);
            // The first n slots hold the values and the next n the per-second values; with six
            // columns, fredops' per-second value is at index 6 + 2 = 8.
            double[] v = new double[2 * n];
            for (int i = 0; i < n; i++) {
                Counter c = fileSnapCounters.getCounter(fileStatCounters.columns.get(i).Name);
                v[i] = c.getValue();
                v[n + i] = c.getValuePerSecond();
            }
            values.add(v);
        }
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        for (int f = 0; f < files.size(); f++) {
            ArrayList<Object> row = new ArrayList<Object>();
            row.add(files.get(f));
            for (int i = 0; i < n; i++) {
                StatCounter sc = fileStatCounters.columns.get(i);
                row.add(String.format("%.0f", values.get(f)[i]));
                if (sc.Function == FileStatistics.FUNCTION.VALUEXSEC) {
                    row.add(String.format("%.2f", values.get(f)[n + i]));
                } else if (sc.Function == FileStatistics.FUNCTION.PERCENT) {
                    // A file's share of the column total across all open files; for example read
                    // bytes of 300 and 100 show as 75.0 % and 25.0 %, and a zero total shows 0.0
                    // %.
                    double sum = 0;
                    for (double[] v : values) {
                        sum += v[i];
                    }
                    row.add(sum > 0 ? String.format("%.1f %%", values.get(f)[i] * 100 / sum) : "0.0 %");
                }
            }
            rows.add(row);
        }
        ArrayList<Object> totals = new ArrayList<Object>();
        totals.add("Totals");
        for (int i = 0; i < n; i++) {
            StatCounter sc = fileStatCounters.columns.get(i);
            sc.SumOfValues = 0;
            // The minimum starts at the largest double only when there are files, so an empty list
            // totals 0; the maximum starts at 0, so it is never below 0.
            sc.MinValue = values.isEmpty() ? 0 : Double.MAX_VALUE;
            sc.MaxValue = 0;
            for (double[] v : values) {
                sc.SumOfValues += v[i];
                sc.MinValue = Math.min(sc.MinValue, v[i]);
                sc.MaxValue = Math.max(sc.MaxValue, v[i]);
            }
            double total;
            switch (sc.Totals) {
                case SUM: total = sc.SumOfValues; break;
                case MIN: total = sc.MinValue; break;
                case MAX: total = sc.MaxValue; break;
                // Average is the sum over the number of files, or 0 with no files.
                case AVG: total = values.isEmpty() ? 0 : sc.SumOfValues / values.size(); break;
                // A totals mode not handled here gives NaN, which is shown as an empty cell.
                default: total = Double.NaN; break;
            }
            totals.add(Double.isNaN(total) ? "" : String.format("%.0f", total));
            // A column with a function gets a blank totals cell under its extra column, so the
            // totals row lines up with the headers.
            if (sc.Function != FileStatistics.FUNCTION.NONE) {
                totals.add("");
            }
        }
        rows.add(totals);
        fileStatsTable.setRows(rows);
    }

    /** The files tree of the history tab: one node for each open file, under it its index members. */
    void refreshFilesTree() {
        // Names come in the server's order: each data file becomes a top-level node, and each
        // other name is hung under the last data file seen before it, so index names listed before
        // any data file are left out.
        filesTree.clear();
        ArrayList<String> data = openFileNames();
        FcTreeNode fileNode = null;
        for (String name : openFileNames(true)) {
            FcTreeNode node = new FcTreeNode(new File(name).getName(), name);
            node.tag = new NodeTag(name);
            if (data.contains(name)) {
                fileNode = filesTree.addObject(null, node);
            } else if (fileNode != null) {
                filesTree.addObject(fileNode, node);
            }
        }
        filesTree.expandNode();
    }

    /** Reads the transaction history of the chosen file, or of all files, in a worker. */
    void readHistory() {
        // Does nothing while disconnected or while an earlier read is still running.
        if (!Globals.connected || (filesHistoryWorker != null && !filesHistoryWorker.isDone())) {
            return;
        }
        FcTreeNode node = null;
        TreePath path = filesTree.getSelectionPath();
        if (path != null) {
            node = (FcTreeNode) path.getLastPathComponent();
        }
        // DATA is always requested; POS is added when a record position is typed and KEY when a
        // key is typed.
        int mode = Enums.HISTORY_MODE.DATA.value;
        if (!historyRecbytTB.getText().trim().isEmpty()) {
            mode |= Enums.HISTORY_MODE.POS.value;
        }
        if (!historyKeyTB.getText().trim().isEmpty()) {
            mode |= Enums.HISTORY_MODE.KEY.value;
        }
        // Captured once, so the end handler displays the records the way the box was set when the
        // read began.
        final boolean showText = historyShowTextCB.isSelected();
        // The label is reset to the normal background because an earlier error may have coloured
        // it.
        readyMessageLabel.setBackground(javax.swing.UIManager.getColor("Label.background"));
        readyMessageLabel.setText(" Reading history... ");
        filesHistoryWorker = new FilesHistoryWorker("MelbeTroHistory" + System.currentTimeMillis(), 0, node,
                historyAllFilesCB.isSelected(), mode, showText, historyRecbytTB.getText().trim(),
                historyKeyTB.getText().trim(), this);
        filesHistoryWorker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // SwingWorker delivers these events on the event dispatch thread; "setError"
                // carries the error code as its old value.
                if ("setError".equals(evt.getPropertyName())) {
                    readyMessageLabel.setBackground(new Color(255, 190, 160));
                    readyMessageLabel.setText(" Error " + evt.getOldValue() + " ");
                } else if ("progress".equals(evt.getPropertyName())) {
                    filesHistoryTable.showRows();
                } else if ("end".equals(evt.getPropertyName())) {
                    filesHistoryTable.showRows();
                    filesHistoryTable.displayRecords(showText);
                    // An error shown during the read stays visible; otherwise the number of
                    // entries read is reported.
                    if (!readyMessageLabel.getText().startsWith(" Error")) {
                        readyMessageLabel.setText(" Ready - " + filesHistoryTable.getRowCount() + " entries ");
                    }
                }
            }
        });
        filesHistoryWorker.execute();
    }

    // ===================================================================== system monitor

    void startSystemMonitor() {
        // Only one run at a time, and only while connected.
        if (!Globals.connected || sysMonWorker != null) {
            return;
        }
        // The mode text is captured so every update of this run is labelled with the mode chosen
        // at start, even if the combo changes later.
        final String type = (String) sysMonModeCB.getSelectedItem();
        int mode = "PERF".equals(type) ? Enums.SYSMON_MODE.PERF.value : Enums.SYSMON_MODE.MAIN.value;
        sysMonWorker = new SysMonWorker("MelbeTroSysMon" + System.currentTimeMillis(), true, mode, this);
        sysMonWorker.addPropertyChangeListener(evt -> {
            if ("progress".equals(evt.getPropertyName())) {
                // A status that is not an Integer is shown as 0.
                int status = evt.getOldValue() instanceof Integer ? (Integer) evt.getOldValue() : 0;
                String text = String.valueOf(evt.getNewValue());
                systemMonitorTable.update(type, status, text);
                // This message marks the end of the run: the worker is dropped and updateMenus
                // enables Start again if still connected.
                if (text.equals("Thread Terminated")) {
                    sysMonWorker = null;
                    sysMonStopButton.setEnabled(false);
                    updateMenus();
                }
            }
        });
        // The buttons are switched before execute so Start cannot be pressed twice for one run.
        sysMonStartButton.setEnabled(false);
        sysMonStopButton.setEnabled(true);
        sysMonWorker.execute();
    }

    void stopSystemMonitor() {
        // The button state is not changed here; the worker's "Thread Terminated" message does
        // that.
        if (sysMonWorker != null) {
            sysMonWorker.stop();
        }
    }

    // ===================================================================== charts

    private void chartsLog() {
        // The button toggles: while logging it stops the log; otherwise it asks for a file and
        // starts logging to it.
        try {
            if (chartsTree.isLogging()) {
                chartsTree.stopLog();
                chartsLogButton.setText("Start Log...");
                return;
            }
            JFileChooser fc = new JFileChooser(Globals.execDir);
            fc.setFileFilter(new FileNameExtensionFilter("Charts log (*.xml)", "xml"));
            if (fc.showSaveDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
                String name = fc.getSelectedFile().getAbsolutePath();
                // The .xml extension is added when missing, so "run1" becomes "run1.xml".
                if (!name.endsWith(".xml")) {
                    name += ".xml";
                }
                chartsTree.startLog(name);
                chartsLogButton.setText("Stop Log");
            }
        } catch (IOException ex) {
            Logger.getLogger(MelbeTroView.class.getName()).log(Level.SEVERE, null, ex);
            Globals.showMessage(ex.getMessage(), "Charts Log");
        }
    }

    private void chartsPlayback() {
        // The button toggles between stopping a running playback and choosing a log to play.
        if (chartsTree.playback) {
            chartsTree.stopPlayback();
            chartsPlaybackButton.setText("Play Log...");
            return;
        }
        JFileChooser fc = new JFileChooser(Globals.execDir);
        fc.setFileFilter(new FileNameExtensionFilter("Charts log (*.xml)", "xml"));
        if (fc.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
            try {
                // Returns the number of samples, which is shown with the file name and the file's
                // last-modified time.
                int samples = chartsTree.startPlayback(fc.getSelectedFile());
                chartsPlaybackButton.setText("Stop Playback");
                miscLabel.setText("Playing back " + samples + " samples of " + fc.getSelectedFile().getName()
                        + " (" + DateFormat.getDateTimeInstance().format(new Date(fc.getSelectedFile().lastModified())) + ")");
            } catch (Exception ex) {
                Logger.getLogger(MelbeTroView.class.getName()).log(Level.SEVERE, null, ex);
                Globals.showMessage("Cannot play back " + fc.getSelectedFile().getName() + "\n\n" + ex.getMessage(), "Charts Log");
            }
        }
    }

    // ===================================================================== favorites

    /** Rebuilds the favorites table from the chosen counters and functions. */
    public void setupFavorites() {
        // The user is chosen the same way as in refresh: the combo text after "Current user", or
        // an empty string.
        String snapUser = snapUserCB.getSelectedIndex() > 0 ? (String) snapUserCB.getSelectedItem() : "";
        favoritesTable.updateRows(favoriteCounters, favoriteFunctions, snapUser);
    }
}
