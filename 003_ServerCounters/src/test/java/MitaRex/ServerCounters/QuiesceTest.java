/*
 * Tests that CtreeMonitor.QuiesceServer holds new logons until an UnblockALL, and that a block
 * mask without the API block is refused. Each test gets a new monitor logged on as quiesce.
 * tearDown sends UnblockALL before logging off, so a failed test does not leave the shared server
 * quiesced.
 */
package MitaRex.ServerCounters;

import Isam.JCtree;
import ServerMonitor.CtreeMonitor;
import ServerMonitor.Enums.ctQT;
import ctree.engine.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** Quiesce and resume the server through CtreeMonitor, as melbetro's QuiesceServer dialog does. */
public class QuiesceTest {

    @BeforeClass
    public static void server() throws Exception {
        Server.start(0);
    }

    private CtreeMonitor monitor;

    @Before
    public void setUp() {
        monitor = new CtreeMonitor();
        Items.logon(monitor, "quiesce");
    }

    @After
    public void tearDown() {
        monitor.QuiesceServer(null, 0L, ctQT.UnblockALL.value);
        Items.logoff(monitor, "quiesce");
    }

    @Test
    public void quiesceHoldsLogonsUntilResume() throws Exception {
        // Timeout 1000, with BlockALL and FlushAllFiles OR'ed into one mask.
        assertEquals(0, monitor.QuiesceServer(null, 1000L, ctQT.BlockALL.value | ctQT.FlushAllFiles.value));
        Thread late = new Thread(() -> {
            JCtree client = new JCtree();
            Items.logon(client, "late");
            Items.logoff(client, "late");
        });
        late.start();
        late.join(300);
        // After 300 ms the client thread is still inside its logon, held by the quiesce.
        assertTrue(late.isAlive());

        assertEquals(0, monitor.QuiesceServer(null, 0L, ctQT.UnblockALL.value));
        late.join(5000);
        assertFalse(late.isAlive());
        // Once nothing is quiesced, another UnblockALL returns 101 instead of 0.
        assertEquals(101, monitor.QuiesceServer(null, 0L, ctQT.UnblockALL.value));
    }

    @Test
    public void improperQuiesceReportsTheSysiocode() {
        monitor.ClearLastError();
        assertEquals(826, monitor.QuiesceServer(null, 1000L, ctQT.BlockAllFiles.value));
        assertEquals(6, monitor.GetLastError());    // blockAllFiles requires blockAPI
    }
}
