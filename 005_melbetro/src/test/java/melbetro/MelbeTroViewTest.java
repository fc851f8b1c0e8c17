/*
 * Drives the monitor's main window end to end, as the running application shows it, against an
 * engine started inside this JVM. A one-time setup starts the engine in a temporary directory,
 * launches the application, and opens a shared data file through a second session whose record
 * adds move the counters the window reports. Tests run in name order and build on one another:
 * they share the connection, the dashboard file, the data file and the count of records added.
 * Helpers wait on the Event Dispatch Thread, find components, answer modal dialogs and read table
 * cells, so each test only scripts user actions and checks values.
 */
package melbetro;

import Isam.CtreeFile;
import Isam.CtreeSession;
import Isam.Enums;

import MitaRex.ServerCounters.Counter;

import ctree.engine.CtFile;

import ctree.engine.Server;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/**
 * MelbeTro's jobs through MelbeTroView as MelbeTroApp starts it, on the c-tree engine stand-in.
 * A second session of the same process uses a data file (the "store") so that the counters move.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MelbeTroViewTest {

    /**
     * Temporary directory holding the engine's files, the data file, the dashboard and status log
     * files; set once in launch and used by later tests.
     */
    static File dir;
    /**
     * The application's main view, taken from Globals once its frame is showing; every test drives
     * this one instance.
     */
    static MelbeTroView view;
    /**
     * Second session of the same process, kept open for the whole run so that its calls show up in
     * the monitor's counters.
     */
    static CtreeSession store;
    /**
     * The data file opened through the store session; each call of addRecords adds records to it.
     */
    static CtreeFile items;
    /**
     * Id of the next record addRecords writes; it starts at 10 and only grows, so nextId - 10 is
     * the number of records added through the store so far.
     */
    static int nextId = 10;

    /**
     * Runs once before all tests; the order matters, because the engine and its directory property
     * must exist before the application starts and connects.
     */
    @BeforeClass
    public static void launch() throws Exception {
        // Starts the engine in this JVM, which is why later tests can expect its process id to
        // equal this process's own id.
        Server.start(0);
        // The directory is handed to the engine through a system property, so it must be set
        // before Application.launch runs.
        dir = Files.createTempDirectory("melbetro").toFile();
        System.setProperty("ctree.engine.dir", dir.getPath());
        // Application.launch starts the application on the Event Dispatch Thread, and the code
        // that follows waits until the frame is showing before using Globals.appFrame.
        Application.launch(MelbeTroApp.class, new String[0]);
        waitFor(() -> Globals.appFrame != null && Globals.appFrame.getFrame().isShowing());
        view = Globals.appFrame;
        // Points the application's working directory at the temporary one, so files such as the
        // default dashboard and the copied configuration land there.
        Globals.execDir = dir.getPath();

        // Builds the data file directly through the engine file API: 8-byte records with an id at
        // offset 0 and a qty at offset 4, each 4 bytes, plus one index named byId.
        CtFile f = new CtFile(8, false);
        f.addField("id", CtFile.INT4, 0, 4);
        f.addField("qty", CtFile.INT4, 4, 4);
        f.addIndex("byId", null, 4, 0, new int[][] {{0, 4, 1}});
        File file = new File(dir, "items.dat");
        f.create(file);
        // One record written before any session opens the file, so the record count is always one
        // more than nextId - 10.
        f.add(rec(1, 10));
        f.close();
        store = new CtreeSession("store", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        items = store.AllocateCtreeFile(file.getPath());
        // Opened in shared mode so that another session can open the same file later, as the files
        // test does.
        items.openFileWithResource(Enums.FILE_MODE.SHARED);
    }

    /**
     * Packs a record as the file lays it out: id then qty, each a little-endian int. For example
     * rec(1, 10) gives 01 00 00 00 0A 00 00 00.
     */
    static byte[] rec(int id, int qty) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(id).putInt(qty).array();
    }

    /**
     * Adds n records with fresh ids and qty 5 through the store session, asserting that each add
     * returns 0.
     */
    static void addRecords(int n) {
        for (int i = 0; i < n; i++) {
            assertEquals(0, items.AddRecord(rec(nextId++, 5)));
        }
    }

    // ------------------------------------------------------------------ helpers

    interface Check {
        /**
         * Lets a wait condition throw, so callers can query the Swing components through onEdt
         * inside it.
         */
        boolean ok() throws Exception;
    }

    /**
     * Polls the check every 50 ms and fails the test with "timed out" once 15 seconds have passed
     * without it holding.
     */
    static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Runs the callable on the Event Dispatch Thread, waits for it and returns its result; a
     * checked or runtime exception it throws is caught there and rethrown on the calling thread.
     * It must not be called from the Event Dispatch Thread itself, because invokeAndWait refuses
     * that.
     */
    static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<T>();
        AtomicReference<Exception> e = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                e.set(ex);
            }
        });
        if (e.get() != null) {
            throw e.get();
        }
        return r.get();
    }

    /**
     * Runnable form: waits until the code has run; anything it throws comes back wrapped by
     * invokeAndWait.
     */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits until some showing window matches the predicate and returns the first one found in
     * Window.getWindows order.
     */
    static Window window(Predicate<Window> p) throws Exception {
        AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && p.test(w)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Depth-first search for the first component of the given type that passes the predicate. Each
     * child is tested first, then, for a JMenu, its menu items (these sit in the menu's popup
     * rather than among its children), then its own subtree. Returns null when nothing matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof JMenu) {
                for (Component item : ((JMenu) child).getMenuComponents()) {
                    if (type.isInstance(item) && p.test(type.cast(item))) {
                        return type.cast(item);
                    }
                }
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Looks a component up by the name set with setName, as the dialogs' fields are found by name.
     */
    static Component named(Container c, String name) {
        return find(c, Component.class, x -> name.equals(x.getName()));
    }

    /** The message of the error box shown, closed afterwards. */
    static String errorBox() throws Exception {
        // Waits for any dialog that holds an option pane, which is how message boxes are
        // recognised here.
        Window w = window(x -> x instanceof JDialog && find((JDialog) x, JOptionPane.class, o -> true) != null);
        return onEdt(() -> {
            JOptionPane pane = find((JDialog) w, JOptionPane.class, o -> true);
            // Disposing the box releases the code that showed it modally, so the caller's action
            // can go on.
            w.dispose();
            // String.valueOf accepts a message of any type, not only a String.
            return String.valueOf(pane.getMessage());
        });
    }

    /** Connects through the File menu's dialog. */
    static void connect(String user, String password) throws Exception {
        // invokeLater rather than onEdt: connect opens a modal dialog, which would block
        // invokeAndWait until someone closed it.
        SwingUtilities.invokeLater(() -> view.connect());
        Window w = window(x -> x instanceof MitaRex.Helper.Dialogs.ConnectDialog);
        onEdt(() -> {
            ((JTextComponent) named((Container) w, "userTB")).setText(user);
            ((JTextComponent) named((Container) w, "passwordTB")).setText(password);
            ((AbstractButton) named((Container) w, "okButton")).doClick();
        });
    }

    /**
     * Lets a test run alone or after a test that left the view disconnected; it connects only when
     * needed.
     */
    static void ensureConnected() throws Exception {
        if (!Globals.connected) {
            connect("ADMIN", "ADMIN");
            waitFor(() -> Globals.connected);
        }
    }

    /** A column of the row of a counter (named in column 1), as a number. */
    static double tableValue(JTable table, String member, int column) throws Exception {
        // Reads a counter table by the name in column 1; the value column differs from table to
        // table and is passed in.
        return tableValue(table, 1, member, column);
    }

    /**
     * Finds the first row whose name column equals member, then keeps only digits, dots and minus
     * signs before parsing. For example "1,234 ms" becomes 1234 and a cell with no digits reads as
     * 0. A missing row fails with an AssertionError.
     */
    static double tableValue(JTable table, int nameColumn, String member, int column) throws Exception {
        return onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (member.equals(String.valueOf(table.getValueAt(r, nameColumn)))) {
                    String s = String.valueOf(table.getValueAt(r, column)).replaceAll("[^0-9.\\-]", "");
                    return s.isEmpty() ? 0 : Double.parseDouble(s);
                }
            }
            throw new AssertionError("no row " + member);
        });
    }

    /** Clicks an item of the popup menu shown, through its submenus. */
    static void click(String... path) throws Exception {
        // Among the showing windows, the last popup found is used; the path is then followed one
        // menu level at a time.
        onEdt(() -> {
            JPopupMenu popup = null;
            for (Window x : Window.getWindows()) {
                if (x.isShowing()) {
                    JPopupMenu p = find(x, JPopupMenu.class, Component::isShowing);
                    if (p != null) {
                        popup = p;
                    }
                }
            }
            assertNotNull("popup menu", popup);
            Container c = popup;
            AbstractButton item = null;
            for (String text : path) {
                item = null;
                // When several items share the text, the last one wins.
                for (Component x : c.getComponents()) {
                    if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
                        item = (AbstractButton) x;
                    }
                }
                assertNotNull(text, item);
                // Only a JMenu can lead further; any path element after a plain item would find no
                // container, so only the last element may name a plain item.
                c = item instanceof JMenu ? ((JMenu) item).getPopupMenu() : null;
            }
            // The popup is closed before the action runs, as a real menu is, so later lookups only
            // find windows the action itself opens.
            popup.setVisible(false);
            item.doClick();
        });
    }

    /**
     * Sends a synthetic right-button press, marked as a popup trigger, straight to the dashboard's
     * mouse adapter. The event bypasses the event queue, and x and y are relative to the given
     * component.
     */
    static void rightClick(Component c, int x, int y) throws Exception {
        onEdt(() -> view.dashBoard.getMouseAdapter().mousePressed(
                new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3)));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void a_connectShowsTheCtreeErrorOfAWrongPasswordThenConnects() throws Exception {
        // Disconnects first so the connection goes through the dialog even when an earlier run
        // left the view connected.
        onEdt(() -> view.disconnect());
        connect("ADMIN", "wrong");
        String msg = errorBox();
        // The box must carry the engine's error code for the refused log on, and the view must
        // stay disconnected.
        assertTrue(msg, msg.contains("c-tree error : 451"));
        assertFalse(Globals.connected);

        connect("ADMIN", "ADMIN");
        waitFor(() -> Globals.connected);
        assertEquals("FAIRCOMS@localhost", Globals.currentIsamConnection.getDbEngine());
        assertTrue(onEdt(() -> view.connectionLabel.getText()).contains("ADMIN"));
    }

    @Test
    public void b_counterTabsShowTheEngineValuesAndTheyMove() throws Exception {
        ensureConnected();
        onEdt(() -> view.refresh());
        // The engine runs inside this JVM, so the reported process id must be this process's own.
        assertEquals(ProcessHandle.current().pid(), (long) tableValue(view.sysConfigTable, "cfgPROCESS_ID", 4));
        double adds = tableValue(view.systemSnapshotTable, "sctismaddcnt", 4);

        // Starts function timing before the adds, so the timing table counts the store's calls
        // below.
        onEdt(() -> view.functionTiming(1));
        addRecords(3);
        onEdt(() -> view.refresh());
        // Exactly three adds happened between the two refreshes, so the snapshot counter must grow
        // by exactly 3.
        assertEquals(adds + 3, tableValue(view.systemSnapshotTable, "sctismaddcnt", 4), 0);

        // active connections: the monitor and the store's session with its open file
        assertTrue(onEdt(() -> {
            for (int r = 0; r < view.activeConnTable.getRowCount(); r++) {
                if ("1".equals(view.activeConnTable.getText(r, 4))) {
                    return true;
                }
            }
            return false;
        }));
        // At least the monitor's own connection and the store session are logged on.
        assertTrue(view.ISAMUsers >= 2);
        assertTrue(onEdt(() -> view.userSnapshotTable.getRowCount() > 0 && view.sqlSnapshotTable.getRowCount() > 0
                && view.ioPerfTable.getRowCount() == view.ioPerfCounters.counters.size()));

        // function timing counts the store's calls, then stops and clears
        assertTrue(tableValue(view.functionTimingTable, "ADDREC", 2) >= 3);
        // Per the comment above, 2 stops timing and 3 clears it, after which the ADDREC count
        // reads 0.
        onEdt(() -> view.functionTiming(2));
        onEdt(() -> view.functionTiming(3));
        assertEquals(0, tableValue(view.functionTimingTable, "ADDREC", 2), 0);

        // favorites follow the system snapshot
        onEdt(() -> {
            // The favorite is the same counter object as the system snapshot's, so it follows that
            // snapshot's refresh.
            view.favoriteCounters.add(view.sysSnapCounters.getCounter("sctismaddcnt"));
            view.setupFavorites();
        });
        addRecords(1);
        onEdt(() -> view.refresh());
        // The favorites table holds the counter name in column 2 and the value in column 5; one
        // more add makes adds + 4.
        assertEquals(adds + 4, tableValue(view.favoritesTable, 2, "sctismaddcnt", 5), 0);
    }

    /**
     * Checks that a refresh under an active sort updates rows by model index, so each name keeps
     * its own kind.
     */
    @Test
    public void bb_favoritesSortedThenRefreshedKeepEachCounterInItsRow() throws Exception {
        ensureConnected();
        // A counter from the user snapshot, so the table holds two kinds of rows that sort
        // differently.
        Counter user = view.userSnapCounters.counters.get(0);
        onEdt(() -> {
            view.favoriteCounters.clear();
            view.favoriteCounters.add(view.sysSnapCounters.getCounter("sctismaddcnt"));
            view.favoriteCounters.add(user);
            view.setupFavorites();
            // Sorting the same column twice makes it descending.
            view.favoritesTable.getRowSorter().toggleSortOrder(0);
            view.favoritesTable.getRowSorter().toggleSortOrder(0);      // by #, descending: the User row first
            view.refresh();
        });
        // The system counter's row must still read "System" in column 1 after the sort and
        // refresh.
        assertEquals("System", onEdt(() -> {
            for (int r = 0; r < view.favoritesTable.getRowCount(); r++) {
                if ("sctismaddcnt".equals(view.favoritesTable.getValueAt(r, 2))) {
                    return String.valueOf(view.favoritesTable.getValueAt(r, 1));
                }
            }
            return null;
        }));
        // Clears the sort so later tests read the table in model order.
        onEdt(() -> view.favoritesTable.getRowSorter().setSortKeys(null));
    }

    /**
     * Every dashboard action goes through the popup menu, as a user would do it; positions are
     * dashboard coordinates.
     */
    @Test
    public void c_dashboardGaugesAreAddedSavedAndLoaded() throws Exception {
        ensureConnected();
        onEdt(() -> view.mainTabbedPane.setSelectedIndex(TAB_PAGES.DASHBOARD.ordinal()));
        DashBoard d = view.dashBoard;
        rightClick(d, 20, 20);
        click("Remove All Components");
        rightClick(d, 30, 40);
        click("Add Component", "Radial Gauge");
        rightClick(d, 300, 40);
        click("Add Component", "Text Field with Label");
        onEdt(() -> d.doLayout());
        // doLayout above lays the new components out before they are counted.
        assertEquals(2, (int) onEdt(() -> d.mngr.getFcComponents().size()));

        FcRadialGauge gauge = (FcRadialGauge) d.mngr.getFcComponents().get(0).component;
        Counter adds = view.sysSnapCounters.getCounter("sctismaddcnt");
        rightClick(gauge, 10, 10);
        // The last menu item's text is built from the counter's description by firstUpper.
        click("Component Properties", "Counter", "System Snapshot", "Isam Operations", firstUpper(adds.getDescription()));
        Component text = d.mngr.getFcComponents().get(1).component;
        rightClick(text, 10, 10);
        click("Component Properties", "Counter", "Miscellaneous", "Server Process Id");

        // moved and resized as the mouse does it
        onEdt(() -> {
            // Moves the gauge 15 to the right and 5 down, then resizes it from its west edge; the
            // assertions below expect a width of 200 and, after reloading, an X of 45, which is
            // the starting 30 plus the move of 15.
            d.mngr.moveComponent(gauge, java.awt.Cursor.MOVE_CURSOR, new Point(0, 0), new Point(15, 5));
            d.mngr.moveComponent(gauge, java.awt.Cursor.W_RESIZE_CURSOR, new Point(0, 0), new Point(-50, 0));
            d.doLayout();
        });
        assertEquals(200, gauge.getWidth());
        addRecords(2);
        onEdt(() -> view.refresh());
        DashBoardLayoutManager.FcComponent g = d.mngr.getFcComponents().get(0);
        assertEquals("sctismaddcnt", g.counter.getName());
        assertEquals(adds.getValue(), g.counter.getValue(), 0);
        // The gauge shows the counter's value divided by its divisor.
        double value = g.counter.getValue() / g.counter.getDivisor();
        assertEquals(value, gauge.getMainScale().getIndicators().get(0).getNumericalValue(), 0);

        rightClick(d, 5, 500);
        click("Save Dashboard", "As Default");
        // The default dashboard file is written to the working directory set in launch.
        assertTrue(new File(dir, "default.dbd").exists());
        rightClick(d, 5, 500);
        click("Remove All Components");
        assertEquals(0, (int) onEdt(() -> d.mngr.getFcComponents().size()));
        rightClick(d, 5, 500);
        // Loading brings back both components in their saved order, with position, size and
        // counters bound by name.
        click("Load Dashboard", "Default");

        assertEquals(2, (int) onEdt(() -> d.mngr.getFcComponents().size()));
        DashBoardLayoutManager.FcComponent loaded = d.mngr.getFcComponents().get(0);
        assertTrue(loaded.component instanceof FcRadialGauge);
        assertEquals(45, loaded.X);
        assertEquals(200, loaded.width);
        assertEquals("sctismaddcnt", loaded.counter.getName());
        DashBoardLayoutManager.FcComponent pid = d.mngr.getFcComponents().get(1);
        assertEquals("cfgPROCESS_ID", pid.counter.getName());
        onEdt(() -> view.refresh());
        // The text field's counter is live again after loading: a refresh gives this process's id.
        assertEquals(ProcessHandle.current().pid(), (long) pid.counter.getValue());
    }

    /**
     * Capitalises the first letter of each word except "the", "and", "not" and words of two
     * letters or fewer, and appends a space after every word, the last included. For example
     * "records added to the file" gives "Records Added to the File ". An empty string gives " ".
     */
    static String firstUpper(String s) {
        String out = "";
        for (String w : s.split(" ")) {
            if (!(w.equals("the") || w.equals("and") || w.equals("not") || w.length() <= 2)) {
                w = w.substring(0, 1).toUpperCase() + w.substring(1);
            }
            out += w + " ";
        }
        return out;
    }

    /**
     * Depth-first search for the node whose tag is the very same object (compared with ==), or
     * null.
     */
    static MitaRex.Helper.Classes.FcTreeNode nodeOf(MitaRex.Helper.Classes.FcTreeNode node, Object tag) {
        if (node.tag == tag) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            MitaRex.Helper.Classes.FcTreeNode n = nodeOf((MitaRex.Helper.Classes.FcTreeNode) node.getChildAt(i), tag);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void d_chartsDrawPickedCountersAndPlayTheirLogBack() throws Exception {
        ensureConnected();
        Counter adds = view.sysSnapCounters.getCounter("sctismaddcnt");
        File log = new File(dir, "charts.xml");
        FcChart chart = onEdt(() -> {
            // The refresh timer is stopped so that only the three explicit refreshes below add
            // chart points and log samples.
            view.refreshTimer.stop();
            view.mainTabbedPane.setSelectedIndex(TAB_PAGES.CHARTS.ordinal());
            ChartsTree tree = view.chartsTree;
            // Checking the counter's node adds a chart for it, taken below as the last chart in
            // the list.
            tree.setChecked(nodeOf((MitaRex.Helper.Classes.FcTreeNode) tree.getModel().getRoot(), adds), true);
            tree.startLog(log.getPath());
            return tree.charts.get(tree.charts.size() - 1);
        });
        assertSame(adds, chart.counter);
        for (int i = 0; i < 3; i++) {
            addRecords(1);
            onEdt(() -> view.refresh());
        }
        onEdt(() -> { view.chartsTree.stopLog(); return null; });
        int last = chart.getData().getPoints() - 1;
        // A divisor of 1 or less is treated as 1, which is how the chart's values are expected to
        // be scaled.
        double divisor = adds.getDivisor() > 1 ? adds.getDivisor() : 1;
        assertEquals(adds.getValue() / divisor, chart.getData().get(0, last), 0);
        // Two records were added between the third-to-last and the last sample, so they differ by
        // 2 / divisor.
        assertEquals(chart.getData().get(0, last - 2) + 2 / divisor, chart.getData().get(0, last), 1e-9);

        double logged = chart.getData().get(0, last);
        // Playback reads the three samples logged during the refreshes and replaces the chart's
        // points with them, oldest first.
        int samples = onEdt(() -> view.chartsTree.startPlayback(log));
        assertEquals(3, samples);
        assertTrue(view.chartsTree.playback);
        assertEquals(3, chart.getData().getPoints());
        assertEquals(logged, chart.getData().get(0, 2), 0);
        assertEquals(logged - 2 / divisor, chart.getData().get(0, 0), 1e-9);
        onEdt(() -> {
            view.chartsTree.stopPlayback();
            view.refreshTimer.start();
        });
        // After playback stops and live refresh resumes, the chart has 60 points again.
        assertEquals(60, chart.getData().getPoints());
    }

    /**
     * Waits for a showing dialog that holds a button with exactly this text.
     */
    static Window dialogWithButton(String text) throws Exception {
        return window(x -> x instanceof JDialog && find((JDialog) x, AbstractButton.class, b -> text.equals(b.getText())) != null);
    }

    /** Clicks a button later on the Event Dispatch Thread: the click may open a modal box. */
    static void clickButton(Window w, String text) throws Exception {
        // The button must exist when the click runs; otherwise find returns null and the click
        // fails on the Event Dispatch Thread.
        SwingUtilities.invokeLater(() -> find((Container) w, AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }

    @Test
    public void e_logAnalyzerReadsTheStatusLogByEventAndDates() throws Exception {
        // Copies the configuration file from the parent of the working directory into the test
        // directory.
        Files.copy(new File(System.getProperty("user.dir"), "../ctsysm.cfg").toPath(), new File(dir, "ctsysm.cfg").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Writes a status log of five entries, each a timestamp line followed by a message line,
        // spread over three consecutive days.
        File log = new File(dir, "ctstatus.fcs");
        Files.write(log.toPath(), String.join("\n",
                "Mon Dec 07 10:00:00 2026", " - User# 00001\tServer is starting",
                "Mon Dec 07 10:00:05 2026", " - User# 00001\tc-tree Server Is Operational",
                "Tue Dec 08 18:00:00 2026", " - User# 00001\tServer shutdown initiated",
                "Tue Dec 08 18:00:03 2026", " - User# 00001\tServer shutdown completed",
                "Wed Dec 09 09:00:00 2026", " - User# 00001\tServer panic: bad index 123", "").getBytes());

        // loadLog shows the modal date dialog, so it is started with invokeLater and the dialog is
        // answered from here.
        SwingUtilities.invokeLater(() -> view.logAnalyzer.loadLog(view.logAnalizerRawTable, log.getPath()));
        Window dates = window(x -> x instanceof SelectDates);
        // Hiding the dialog ends its modal wait; the whole log is proposed by default, so all five
        // entries are read.
        onEdt(() -> dates.setVisible(false));
        waitFor(() -> onEdt(() -> view.logAnalizerRawTable.getRowCount()) == 5);
        // The message table, the Startup filter and the Panic filter must give 9, 2 and 1 rows.
        assertEquals(9, (int) onEdt(() -> view.logAnalizerMessageTable.getRowCount()));
        onEdt(() -> view.logEventsCB.setSelectedItem("Startup"));
        assertEquals(2, (int) onEdt(() -> view.logAnalizerEventTable.getRowCount()));
        onEdt(() -> view.logEventsCB.setSelectedItem("Panic"));
        assertEquals(1, (int) onEdt(() -> view.logAnalizerEventTable.getRowCount()));
        // the graphic view has a column for each day of the log
        assertTrue(onEdt(() -> view.logAnalizerGraphicTable.getColumnCount()) >= 3);

        // only the last two days
        SwingUtilities.invokeLater(() -> view.logAnalyzer.go(view.logAnalizerRawTable));
        // From index 1 to the last day keeps the second and third days, that is three of the five
        // entries.
        Window dates2 = window(x -> x instanceof SelectDates);
        onEdt(() -> {
            ((SelectDates) dates2).fromCB.setSelectedIndex(1);
            dates2.setVisible(false);
        });
        waitFor(() -> onEdt(() -> view.logAnalizerRawTable.getRowCount()) == 3);
    }

    @Test
    public void f_quiesceHoldsTheStoreUntilResumed() throws Exception {
        ensureConnected();
        // The menu item opens a modal dialog, hence invokeLater.
        SwingUtilities.invokeLater(() -> view.quiesceMenuItem.doClick());
        Window q = dialogWithButton("Quiesce");
        clickButton(q, "Quiesce");
        assertTrue(errorBox().contains("Server has been quiesced"));

        // The add runs on its own thread because it is expected to block while the server is
        // quiesced.
        Thread user = new Thread(() -> addRecords(1));
        user.start();
        // Still alive after 500 ms means the call is held, not just slow to start.
        user.join(500);
        assertTrue("the store's call waits while quiesced", user.isAlive());

        clickButton(q, "Resume");
        assertTrue(errorBox().contains("Successful resume"));
        // After resuming, the held add must finish within 5 seconds.
        user.join(5000);
        assertFalse(user.isAlive());
        onEdt(() -> q.dispose());
    }

    /**
     * A cell as text, read on the Event Dispatch Thread.
     */
    static String text(JTable table, int row, int column) throws Exception {
        return onEdt(() -> String.valueOf(table.getValueAt(row, column)));
    }

    /** The row whose first column is the value, or -1. */
    static int row(JTable table, String value) throws Exception {
        // Used with waitFor to see rows appear or vanish after a dialog's action.
        return onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (value.equals(String.valueOf(table.getValueAt(r, 0)))) {
                    return r;
                }
            }
            return -1;
        });
    }

    @Test
    public void g_filesShowTheLocksUsersSnapshotAndHistoryOfAFileHeldOpen() throws Exception {
        ensureConnected();
        String path = new File(dir, "items.dat").getPath();
        // The add below runs inside a transaction, so its record lock stays until the commit.
        items.begin(Enums.TRAN_BEGIN_MODE.TRNLOG);
        addRecords(1);                                  // locked until the commit
        onEdt(() -> {
            view.mainTabbedPane.setSelectedIndex(TAB_PAGES.FILES_LOCKS.ordinal());
            view.refreshOpenFiles();
            // Selecting the file fills the locks, users and snapshot tables for it.
            view.openFilesList.setSelectedValue(path, true);
        });
        assertEquals(1, (int) onEdt(() -> view.locksForFileTable.getRowCount()));
        // Column 2 of the lock row must read "9 - WXL" while the transaction is open.
        assertEquals("9 - WXL", text(view.locksForFileTable, 0, 2));
        assertEquals("ADMIN", text(view.usersForFileTable, 0, 2));
        // The record count is the record written in launch plus every record added through the
        // store.
        assertEquals(nextId - 10 + 1, tableValue(view.fileSnapshotTable, "numrec", 4), 0);
        items.commit(Enums.TRAN_END_MODE.FREE);

        // a second user of the file; its users sorted by Node ID
        CtreeSession other = new CtreeSession("other", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        // A second session opens the same file, which the shared mode set in launch permits; the
        // users table must then list two users.
        CtreeFile again = other.AllocateCtreeFile(path);
        again.openFileWithResource(Enums.FILE_MODE.SHARED);
        onEdt(() -> {
            view.refreshFileLocks();
            view.usersForFileTable.getRowSorter().toggleSortOrder(3);
        });
        assertEquals(2, (int) onEdt(() -> view.usersForFileTable.getRowCount()));
        // Clears the sort, and the file is closed, so later reads do not see the second user.
        onEdt(() -> view.usersForFileTable.getRowSorter().setSortKeys(null));
        again.closeFileWithResource();
        other.Close();

        // the history of the file, through its tree node (the index member under it), then of all files
        MitaRex.Helper.Classes.FcTreeNode file = onEdt(() -> {
            view.refreshFilesTree();
            // The first child of the tree's root must be the data file, with one child of its own.
            return (MitaRex.Helper.Classes.FcTreeNode) ((javax.swing.tree.TreeNode) view.filesTree.getModel().getRoot()).getChildAt(0);
        });
        assertEquals(1, file.getChildCount());
        // Reads the history once for the selected file and once for all files; both must list
        // every record added through the store, with the file path in column 8.
        for (boolean all : new boolean[] {false, true}) {
            onEdt(() -> {
                view.filesTree.setSelectionPath(new javax.swing.tree.TreePath(file.getPath()));
                view.historyAllFilesCB.setSelected(all);
                view.readHistory();
            });
            // readHistory finishes in the background; the status label starting with " Ready - "
            // marks the end.
            waitFor(() -> onEdt(() -> view.readyMessageLabel.getText()).startsWith(" Ready - "));
            assertEquals(nextId - 10, (int) onEdt(() -> view.filesHistoryTable.getRowCount()));
            assertEquals(path, text(view.filesHistoryTable, 0, 8));
        }
        onEdt(() -> view.historyAllFilesCB.setSelected(false));
    }

    @Test
    public void h_systemMonitorShowsTheServerEventsUntilStopped() throws Exception {
        ensureConnected();
        // A client logs on after the monitor starts, so its log-on event must appear in column 3.
        onEdt(() -> view.startSystemMonitor());
        logOn("sysmonprobe", "ADMIN", "ADMIN");
        waitFor(() -> onEdt(() -> {
            for (int r = 0; r < view.systemMonitorTable.getRowCount(); r++) {
                if (String.valueOf(view.systemMonitorTable.getValueAt(r, 3)).contains("logged on (instance sysmonprobe)")) {
                    return true;
                }
            }
            return false;
        }));
        onEdt(() -> view.stopSystemMonitor());
        // The start button is enabled again once the monitor thread has ended, and the last row
        // must then be its termination event.
        waitFor(() -> onEdt(() -> view.sysMonStartButton.isEnabled()));
        int last = onEdt(() -> view.systemMonitorTable.getRowCount()) - 1;
        assertEquals("Thread Terminated", text(view.systemMonitorTable, last, 3));
    }

    @Test
    public void i_securityAddsChangesAndDeletesUsersGroupsAndAFilesSecurity() throws Exception {
        ensureConnected();
        onEdt(() -> {
            view.mainTabbedPane.setSelectedIndex(TAB_PAGES.SECURITY.ordinal());
            view.secTabbedPane.setSelectedIndex(0);
        });
        // Adds the same user twice: the first time leads to the password dialog, the second to the
        // engine's error box.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeLater(() -> view.security.userAction(1));
            UserDialog ud = (UserDialog) window(x -> x instanceof UserDialog);
            onEdt(() -> {
                ud.idTB.setText("BOB");
                ud.okButtonActionPerformed();
            });
            if (i == 1) {
                assertTrue(errorBox().contains("Error : 1013"));      // c-tree's error: the user exists
            } else {
                setPassword("secret");
            }
        }
        SwingUtilities.invokeLater(() -> view.security.groupAction(1));
        // The group is created with BOB as member; column 2 of its row lists members as "BOB;".
        GroupDialog gd = (GroupDialog) window(x -> x instanceof GroupDialog);
        onEdt(() -> {
            gd.idTB.setText("SALES");
            gd.usersList.setSelectedValue("BOB", false);
            gd.okButtonActionPerformed();
        });
        waitFor(() -> row(view.securityGroupTable, "SALES") >= 0);
        assertEquals("BOB;", text(view.securityGroupTable, row(view.securityGroupTable, "SALES"), 2));

        // description and password of the user
        onEdt(() -> view.secTabbedPane.setSelectedIndex(0));
        // Action 2 edits the selected user; action 4 sets its password, checked by logging on with
        // it.
        selectAndRun(view.securityUserTable, "BOB", () -> view.security.userAction(2));
        UserDialog ud = (UserDialog) window(x -> x instanceof UserDialog);
        onEdt(() -> {
            ud.descTB.setText("Bob B.");
            ud.okButtonActionPerformed();
        });
        waitFor(() -> "Bob B.".equals(text(view.securityUserTable, row(view.securityUserTable, "BOB"), 1)));
        assertEquals("SALES", text(view.securityUserTable, row(view.securityUserTable, "BOB"), 2));
        selectAndRun(view.securityUserTable, "BOB", () -> view.security.userAction(4));
        setPassword("new");
        logOn("bob", "BOB", "new");

        // owner, group and mask of a file, shown again from the server
        String path = new File(dir, "items.dat").getPath();
        // Saves owner, group and mask, then changes the widgets and reads the file's security
        // again, so the asserts below see what the server stored rather than the widgets' values.
        onEdt(() -> {
            view.secTabbedPane.setSelectedIndex(2);
            view.security.checkFile(path);
            view.secOwnerCB.setSelectedItem("BOB");
            view.secGroupCB.setSelectedItem("SALES");
            view.wwCB.setSelected(false);
            view.security.save();
            view.secOwnerCB.setSelectedItem("ADMIN");
            view.wwCB.setSelected(true);
            view.security.checkFile(path);
        });
        assertEquals("BOB", onEdt(() -> view.secOwnerCB.getSelectedItem()));
        assertEquals("SALES", onEdt(() -> view.secGroupCB.getSelectedItem()));
        assertFalse(onEdt(() -> view.wwCB.isSelected()));

        onEdt(() -> view.secTabbedPane.setSelectedIndex(0));
        // Action 3 deletes the selected user or group after a Yes confirmation box.
        selectAndRun(view.securityUserTable, "BOB", () -> view.security.userAction(3));
        clickButton(dialogWithButton("Yes"), "Yes");
        waitFor(() -> row(view.securityUserTable, "BOB") < 0);
        onEdt(() -> view.secTabbedPane.setSelectedIndex(1));
        selectAndRun(view.securityGroupTable, "SALES", () -> view.security.groupAction(3));
        clickButton(dialogWithButton("Yes"), "Yes");
        waitFor(() -> row(view.securityGroupTable, "SALES") < 0);
    }

    /**
     * The id must be in the table's first column; when row returns -1, setRowSelectionInterval
     * throws. The action runs later because it may open a modal dialog.
     */
    static void selectAndRun(JTable table, String id, Runnable action) throws Exception {
        int r = row(table, id);
        onEdt(() -> table.setRowSelectionInterval(r, r));
        SwingUtilities.invokeLater(action);
    }

    /** Logs a client on and off on another thread (the store's session keeps this one); fails when refused. */
    static void logOn(String id, String user, String password) throws Exception {
        // Starts at -1 so the assert fails if the thread never sets the result.
        int[] result = {-1};
        // A fresh thread with its own attached instance, so that registering and switching
        // instances do not touch the context of the store session on the test thread.
        Thread t = new Thread(() -> {
            Isam.JCtree client = new Isam.JCtree();
            client.ThreadAttach();
            client.RegisterCtree(id);
            client.SwitchCtree(id);
            result[0] = client.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, user, password, "");
            client.CloseIsam();
            client.UnRegisterCtree(id);
        });
        t.start();
        t.join();
        // Joins before asserting, so the log on and log off have both finished; a return of 0
        // means the engine accepted the user.
        assertEquals(0, result[0]);
    }

    /**
     * Waits for the password dialog and enters the same value in both fields before confirming.
     */
    static void setPassword(String password) throws Exception {
        PasswordDialog pd = (PasswordDialog) window(x -> x instanceof PasswordDialog);
        onEdt(() -> {
            pd.passwordTB.setText(password);
            pd.confirmTB.setText(password);
            pd.okButtonActionPerformed();
        });
    }
}
