/*
 * Reads each ServerCounters type through a CtreeMonitor that shares the instance of an open
 * session. setUp creates the items file, opens it shared in session counters and points the
 * monitor at that instance; tearDown closes the file and the session. Tests take a reading, make a
 * known call such as one add or two firstRecord calls, call update() again, and compare the
 * counter by name.
 */
package MitaRex.ServerCounters;

import Isam.CtreeFile;
import Isam.CtreeSession;
import Isam.Enums;
import MitaRex.ServerCounters.ServerCounters.COUNTERS_TYPE;
import ServerMonitor.CtreeMonitor;
import ctree.engine.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** Server counters of each type read through ServerCounters.update() and CtreeMonitor on the c-tree stand-in. */
public class ServerCountersTest {

    @BeforeClass
    public static void server() throws Exception {
        Server.start(0);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CtreeSession session;
    private CtreeFile file;
    private CtreeMonitor monitor;
    private String path;

    @Before
    public void setUp() throws Exception {
        path = Items.create(tmp.newFolder()).getPath();
        session = new CtreeSession("counters", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        file = session.AllocateCtreeFile(path);
        file.openFileWithResource(Enums.FILE_MODE.SHARED);
        monitor = new CtreeMonitor();
        // The monitor switches to the session's instance, counters, instead of logging on itself.
        monitor.SwitchCtree("counters");
    }

    @After
    public void tearDown() throws Exception {
        file.closeFileWithResource();
        session.Close();
    }

    private ServerCounters read(COUNTERS_TYPE type, String arg) {
        ServerCounters c = new ServerCounters(type);
        c.setSession(monitor);
        // Each read must return NO_ERROR; arg is a file path for FILE_SNAPSHOT and null for the
        // other types read this way.
        assertEquals(ServerCounters.ERROR.NO_ERROR, c.update(arg));
        return c;
    }

    private static double value(ServerCounters c, String name) {
        return c.getCounter(name).getValue();
    }

    @Test
    public void systemConfigAndSnapshotFollowTheServer() {
        ServerCounters cfg = read(COUNTERS_TYPE.SYSTEM_CONFIG, null);
        // cfgPROCESS_ID equals the pid of this JVM.
        assertEquals(ProcessHandle.current().pid(), (long) value(cfg, "cfgPROCESS_ID"));
        assertTrue(value(cfg, "cfgLOGONS") >= 1);
        assertTrue(value(cfg, "cfgOPEN_FILES") >= 1);

        ServerCounters sys = read(COUNTERS_TYPE.SYSTEM_SNAPSHOT, null);
        // scthrtimbas is a static field, checked after the snapshot read.
        assertTrue(ServerCounters.scthrtimbas > 1);
        double adds = value(sys, "sctismaddcnt");
        assertEquals(0, file.AddRecord(Items.rec(3, 30)));
        // update() with no argument refreshes the same object; one add moves sctismaddcnt by
        // exactly 1.
        sys.update();
        assertEquals(adds + 1, value(sys, "sctismaddcnt"), 0);
    }

    @Test
    public void userFileIoAndSqlCounters() {
        ServerCounters user = new ServerCounters(COUNTERS_TYPE.USER_SNAPSHOT);
        user.setSession(monitor);
        String task = null;
        // Picks a task whose user has exactly one open file; if several match, the last one wins.
        for (String id : user.getUsersTaskId()) {
            if (user.getUserInfo(id).NumberOfOpenFiles == 1) {
                task = id;
            }
        }
        assertNotNull(task);
        java.util.List<java.util.logging.LogRecord> logged = new java.util.ArrayList<>();
        java.util.logging.Logger log = java.util.logging.Logger.getLogger(Counter.class.getName());
        // The filter adds each record to the list and, since add returns true, rejects it, so the
        // list collects any warning logged during update.
        log.setFilter(r -> !logged.add(r));     // every counter found in the snapshot: nothing logged
        assertEquals(ServerCounters.ERROR.NO_ERROR, user.update(task));
        log.setFilter(null);
        assertEquals(0, logged.size());
        assertEquals(1, value(user, "snbrfile"), 0);

        ServerCounters io = read(COUNTERS_TYPE.IO_PERF, null);
        double writes = value(io, "NbrWriteOperations");
        assertEquals(0, file.AddRecord(Items.rec(3, 30)));
        io.update();
        assertEquals(writes + 1, value(io, "NbrWriteOperations"), 0);

        ServerCounters f = read(COUNTERS_TYPE.FILE_SNAPSHOT, path);
        assertEquals(3, value(f, "numrec"), 0);
        assertEquals(1, value(f, "fusrcnt"), 0);

        // snapshottm is only checked to be positive.
        assertTrue(value(read(COUNTERS_TYPE.SQL_SNAPSHOT, null), "snapshottm") > 0);
    }

    @Test
    public void functionTimingCountsAndTimesCalls() {
        ServerCounters fn = new ServerCounters(COUNTERS_TYPE.FUNCTIONS);
        fn.setSession(monitor);
        // Clearing first makes FRSREC count only the two calls below.
        fn.clearFunctionTiming();
        fn.startFunctionTiming();
        assertTrue(fn.isFunctionTimingActive());
        byte[] buf = new byte[8];
        file.firstRecord(buf);
        file.firstRecord(buf);
        fn.update();
        // The two firstRecord calls give an FRSREC count of 2 and a total elapsed time above zero.
        assertEquals(2, value(fn, "FRSREC"), 0);
        assertTrue(fn.getCounter("FRSREC").getFunctionTotalElapsedTime() > 0);
        fn.stopFunctionTiming();
        assertFalse(fn.isFunctionTimingActive());
    }
}
