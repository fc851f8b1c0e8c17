package MitaRex.ServerCounters;

import Isam.CtreeFile;
import Isam.CtreeSession;
import Isam.Enums;
import Isam.JCtree;
import ctree.engine.CtFile;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A small data file for the tests (id INT4, qty INT4; unique index on id) and a logged-on client. */
class Items {

    /**
     * 8-byte little-endian records, id at 0..3 and qty at 4..7, holding ids 1 and 2.
     */
    static File create(File dir) throws Exception {
        CtFile f = new CtFile(8, false);
        f.addField("id", CtFile.INT4, 0, 4);
        f.addField("qty", CtFile.INT4, 4, 4);
        f.addIndex("byId", null, 4, 0, new int[][]{{0, 4, 1}});
        File file = new File(dir, "items.dat");
        f.create(file);
        f.add(rec(1, 10));
        f.add(rec(2, 20));
        f.close();
        return file;
    }

    static byte[] rec(int id, int qty) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(id).putInt(qty).array();
    }

    /** Registers a client instance on the calling thread and logs it on as ADMIN. */
    static void logon(JCtree client, String instance) {
        // Order matters: attach the thread, register the instance and make it current before
        // InitISAMXtd logs on. A non-zero result aborts.
        client.ThreadAttach();
        client.RegisterCtree(instance);
        client.SwitchCtree(instance);
        if (client.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, "ADMIN", "ADMIN", "") != 0) {
            throw new IllegalStateException("logon " + instance);
        }
    }

    /** Another client process: adds item 7 to the file in a transaction, commits when a line comes in. */
    public static void main(String[] args) throws Exception {
        // Prints "added" and then blocks on stdin, so the transaction and its lock stay open while
        // the test inspects the file. Any input byte commits.
        CtreeSession session = new CtreeSession("other", Enums.USER_PROF.NTKEY, "ADMIN", "ADMIN", "");
        CtreeFile file = session.AllocateCtreeFile(args[0]);
        file.openFileWithResource(Enums.FILE_MODE.SHARED);
        file.begin(Enums.TRAN_BEGIN_MODE.TRNLOG);
        System.out.println(file.AddRecord(rec(7, 70)) == 0 ? "added" : "not added");
        System.in.read();
        file.commit(Enums.TRAN_END_MODE.FREE);
        System.out.println("committed");
    }

    static void logoff(JCtree client, String instance) {
        // Made current again first, since CloseIsam acts on the current instance.
        client.SwitchCtree(instance);
        client.CloseIsam();
        client.UnRegisterCtree(instance);
    }
}
