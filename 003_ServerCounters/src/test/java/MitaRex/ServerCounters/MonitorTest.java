/*
 * Starts the server once for the class, then drives CtreeMonitor through two features: SYSMON
 * event streaming, and the transaction history of a file. SYSMON runs on a worker thread and is
 * cancelled from a second monitor. The history tests read a file written either by a child JVM
 * running Items or by a session in this process. They open the file through the monitor under
 * handle 20, step through entries with FIRST and NEXT, end with LOG, and read the returned bytes
 * as little-endian fields at fixed offsets. Each monitor logs on through Items and logs off under
 * the same name.
 */
package MitaRex.ServerCounters;

import Isam.CtreeFile;
import Isam.CtreeSession;
import Isam.Enums;
import ServerMonitor.CtreeMonitor;
import ServerMonitor.Enums.HISTORY_MODE;
import ctree.engine.Server;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** SYSMON event monitoring (SysMonWorker) and the transaction history of a file (FilesHistoryWorker). */
public class MonitorTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test; all tests of the class share the server it starts.
        Server.start(0);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sysmonStreamsEventsUntilCancelled() throws Exception {
        CtreeMonitor mon = new CtreeMonitor();
        // Slot 0 keeps the error after the first SysMon call and slot 1 the error that ended the
        // loop; it is an array so the lambda can write to it.
        int[] status = new int[2];
        // Released once the worker is monitoring, so the second monitor below is tried only while
        // the first is active.
        CountDownLatch drained = new CountDownLatch(1);
        Thread worker = new Thread(() -> {
            Items.logon(mon, "sysmon");     // queues a "logged on" event
            mon.SysMon(0, -1);
            status[0] = mon.GetLastError();
            drained.countDown();
            // Loops while each call returns an event line (156) and leaves on any other code, here
            // the cancel.
            do {
                mon.SysMon(0, -1);          // the queued events, then it waits for the next one
            } while (mon.GetLastError() == 156);
            status[1] = mon.GetLastError();
            Items.logoff(mon, "sysmon");
        });
        worker.start();
        assertTrue(drained.await(30, java.util.concurrent.TimeUnit.SECONDS));
        // Gives the worker time to enter its waiting SysMon call before the cancel is sent.
        Thread.sleep(200);

        CtreeMonitor other = new CtreeMonitor();
        other.SysMon(0, -1);
        assertEquals(560, other.GetLastError());     // another monitor is active
        other.SysMon(100, -1);                       // cancel it (mode + 100)
        // The join has a timeout, so a monitor that never sees the cancel leaves status[1] at 0
        // and fails the assert instead of hanging.
        worker.join(5000);
        assertEquals(156, status[0]);                // an event line: keep monitoring
        assertEquals(760, status[1]);                // cancelled: the monitor ends
    }

    @Test
    public void anotherProcessIsSeenByTheMonitor() throws Exception {
        String path = Items.create(tmp.newFolder()).getPath();
        // Runs Items.main with the file path in a second JVM, passing the same class path, native
        // library path and server port so it reaches the same server.
        Process other = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Dctree.server.port=" + System.getProperty("ctree.server.port"),
                Items.class.getName(), path).redirectErrorStream(true).start();
        // Standard error is merged into this reader, so each readLine waits for the child's next
        // status line.
        BufferedReader out = new BufferedReader(new InputStreamReader(other.getInputStream()));
        assertEquals("added", out.readLine());       // in its open transaction

        CtreeMonitor mon = new CtreeMonitor();
        Items.logon(mon, "watcher");
        // While the child's transaction is open, the file shows one user, ADMIN, and one lock.
        assertEquals("ADMIN", mon.GetFileUsers(path)[0].usrnam.trim());
        assertEquals(1, mon.GetFileLocks(path).length);
        ServerCounters f = new ServerCounters(ServerCounters.COUNTERS_TYPE.FILE_SNAPSHOT);
        f.setSession(mon);
        assertEquals(ServerCounters.ERROR.NO_ERROR, f.update(path));
        // The file snapshot is read through the monitor logged on above and reports 3 records
        // while the child's transaction is still open.
        assertEquals(3, f.getCounter("numrec").getValue(), 0);

        // A newline on the child's stdin lets it commit and exit; it then prints committed and
        // exits with 0.
        other.getOutputStream().write('\n');
        other.getOutputStream().flush();
        assertEquals("committed", out.readLine());
        assertEquals(0, other.waitFor());
        assertEquals(0, mon.GetFileLocks(path).length);
        // The monitor chooses handle 20 itself; on success the call returns that handle.
        assertEquals(20, mon.OpenFileWithResource(20, path, Enums.FILE_MODE.SHARED.value));
        byte[] added = mon.TransactionHistory(HISTORY_MODE.FIRST.value, 20, "", 0L);
        assertEquals(7, ByteBuffer.wrap(added).order(ByteOrder.LITTLE_ENDIAN).getInt(54));
        // Called with mode LOG, handle -1 and no name once the entries are read and before the
        // file is closed, as in the next test.
        mon.TransactionHistory(HISTORY_MODE.LOG.value, -1, null, -1);
        mon.CloseRFile(20);
        Items.logoff(mon, "watcher");
    }

    @Test
    public void historyListsTheChangesOfAFile() throws Exception {
        String path = Items.create(tmp.newFolder()).getPath();
        CtreeSession session = new CtreeSession("history", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        CtreeFile file = session.AllocateCtreeFile(path);
        file.openFileWithResource(Enums.FILE_MODE.SHARED);
        file.begin(Enums.TRAN_BEGIN_MODE.TRNLOG);
        // One transaction adds a record built from 7 and 70 and then deletes it, so the history
        // below holds an add entry and a delete entry.
        assertEquals(0, file.AddRecord(Items.rec(7, 70)));
        assertEquals(0, file.deleteRecord());
        file.commit(Enums.TRAN_END_MODE.FREE);

        CtreeMonitor mon = new CtreeMonitor();
        Items.logon(mon, "historyview");
        assertEquals(20, mon.OpenFileWithResource(20, path, Enums.FILE_MODE.SHARED.value));
        byte[] added = mon.TransactionHistory(HISTORY_MODE.FIRST.value, 20, "", 0L);
        assertEquals(0, mon.GetLastError());
        byte[] deleted = mon.TransactionHistory(HISTORY_MODE.NEXT.value, 20, "", 0L);
        // A third read finds no entry: it returns null and sets error 618.
        assertNull(mon.TransactionHistory(HISTORY_MODE.NEXT.value, 20, "", 0L));
        assertEquals(618, mon.GetLastError());
        mon.TransactionHistory(HISTORY_MODE.LOG.value, -1, null, -1);

        // Fields read below: the history type as a short at offset 40, the record mark as a short
        // at 44, and the record image from 54.
        ByteBuffer a = ByteBuffer.wrap(added).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(ServerMonitor.Enums.HISTORY_TYPE.NEWIMAGE.value, a.getShort(40));
        assertEquals(-1286, a.getShort(44));         // active record
        assertEquals(7, a.getInt(54));               // the record image
        // The entry holds the user name followed by '|', and ends with the file name items.dat and
        // a NUL.
        assertTrue(new String(added, StandardCharsets.ISO_8859_1).contains("ADMIN|"));
        assertTrue(new String(added, StandardCharsets.ISO_8859_1).endsWith("items.dat\0"));
        assertEquals(-515, ByteBuffer.wrap(deleted).order(ByteOrder.LITTLE_ENDIAN).getShort(44));   // deleted

        mon.CloseRFile(20);
        Items.logoff(mon, "historyview");
        // The session's file stays open until the monitor has finished with it.
        file.closeFileWithResource();
        session.Close();
    }
}
