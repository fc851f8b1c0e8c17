/*
 * Runs the same transaction-history search as FilesHistoryTable.readData on a SwingWorker thread.
 * It uses its own CtreeMonitor session, which it attaches, registers, logs in with the current
 * connection's user, password and engine, and closes at the end. Each entry is decoded and added
 * through app.filesHistoryTable, with decodeBuffer followed by setRowValues in that order. Status
 * goes to listeners as property changes: clearError, setError with the code, progress once per
 * hundred entries, and end with the final SwitchCtree result. stop sets a flag that is checked
 * before each entry.
 */
package melbetro;

import MitaRex.Helper.Classes.FcTreeNode;

import Isam.Enums;

import java.net.InetAddress;
import java.util.List;

public class FilesHistoryWorker extends javax.swing.SwingWorker<Void, String> {

    private String ctreeID;
    private int fileType;
    private MitaRex.Helper.Classes.FcTreeNode node;
    private boolean allFiles, showText;
    private MelbeTroView app;
    public ServerMonitor.CtreeMonitor session = new ServerMonitor.CtreeMonitor();
    private int mode;
    private String recbytText;
    private String keyText;
    /**
     * Set by stop from another thread and read by the loop in doInBackground.
     */
    private boolean abort = false;

    FilesHistoryWorker(String ctreeID, int fileType, MitaRex.Helper.Classes.FcTreeNode node, boolean allFiles, int mode, boolean showText, String recbytText, String keyText, MelbeTroView app) {
        this.ctreeID = ctreeID;
        this.fileType = fileType;
        this.node = node;
        this.allFiles = allFiles;
        this.app = app;
        this.showText = showText;
        this.mode = mode;
        this.recbytText = recbytText;
        this.keyText = keyText;
        abort = false;
    }

    @Override
    protected Void doInBackground() throws Exception {
        byte[] buffer = null;
        int result;
        long pos = 0L;
        int filno = 20;
        String fileName = "";
        String deftext = "";
        short offset = 0;

        app.filesHistoryTable.clearTable();
        // The session is attached to this worker thread before any other call is made on it.
        session.ThreadAttach();

        result = session.RegisterCtree(ctreeID);
        // A registration result of 518 is accepted; any other nonzero code is shown, but the
        // worker still goes on to SwitchCtree and the login.
        if ((result != 0) && (result != 518)) {
            app.displayError(result);
        }

        session.SwitchCtree(ctreeID);
        result = session.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, Globals.currentIsamConnection.getLoggedUser(), Globals.currentIsamConnection.getPassword(), Globals.currentIsamConnection.getDbEngine());
        session.SetNodeName(InetAddress.getLocalHost().getHostName());
        // A failed login unregisters the ID and ends the worker without an end event.
        if (result != 0) {
            app.displayError(result);
            session.UnRegisterCtree(ctreeID);
            return null;
        }

        if (allFiles == false) {
            // Retrieving Transaction History of one single file.
            if (node == null || node.tag == null) {
                return null;
            }

            // Verify and get file name.
            fileName = ((MelbeTroView.NodeTag) node.tag).fileName;
            // As in readData, a level-2 node uses its parent's file, and its 1-based child
            // position is added to file number 20 on the FIRST call.
            if (node.getLevel() == 2) {
                FcTreeNode tableNode = node.getParent();
                fileName = ((MelbeTroView.NodeTag) tableNode.tag).fileName;
                offset = (short) (tableNode.getIndex(node) + 1);
            }

            // Open the file.
            if (fileName != null) {
                int ctreeFileNumber = session.OpenFileWithResource(filno, fileName, Enums.FILE_MODE.SHARED.value);
                if (ctreeFileNumber != filno) {
                    int isamError = session.GetIsamError();
                    // Open failures are sent as setError events, and the session is closed and
                    // unregistered before returning.
                    if (isamError == 408) {
                        short ret = session.OpenCtFile(filno, fileName, Enums.FILE_MODE.SHARED.value);
                        if (ret != 0) {
                            firePropertyChange("setError", (int) ret, "");
                            session.CloseIsam();
                            session.UnRegisterCtree(ctreeID);
                            return null;
                        }
                    } else if (isamError == 46) {
                        session.CloseRFile(filno);
                        session.CloseCtFile(filno);
                    } else {
                        firePropertyChange("setError", isamError, "");
                        session.CloseIsam();
                        session.UnRegisterCtree(ctreeID);
                        return null;
                    }
                }
            }
        } else {
            // Bellow, -1 is applied to all files: so no file open will be performed.
            filno = -1;
        }

        session.ClearLastError();
        // clearError lets listeners reset their status display once the file is ready.
        firePropertyChange("clearError", 0, "");

        if (!recbytText.isEmpty()) {
            try {
                pos = Long.parseLong(recbytText);
            } catch (Exception e) {
            }
        }

        // A local copy is changed, so the keyText field keeps the text as entered.
        String _keyText = keyText;
        if (((mode & ServerMonitor.Enums.HISTORY_MODE.KEY.value) == ServerMonitor.Enums.HISTORY_MODE.KEY.value) && (_keyText.length() < 1)) {
            _keyText = null;
        }

        buffer = session.TransactionHistory(mode | ServerMonitor.Enums.HISTORY_MODE.FIRST.value, filno + offset, _keyText, pos);

        result = session.GetLastError();
        if (result == 0) {
            int line = 0;
            // abort is checked only before each entry, so after stop the current entry and its
            // NEXT call still finish before the loop ends.
            while ((result == 0) && (abort == false)) {
                deftext = app.filesHistoryTable.decodeBuffer(buffer);
                if (allFiles) {
                    app.filesHistoryTable.setRowValues(line, deftext, -1, showText);
                } else {
                    app.filesHistoryTable.setRowValues(line, fileName, -1, showText);
                }
                // Fire only every 100 records!!
                if (line % 100 == 0) {
                    firePropertyChange("progress", 0, "");
                }

                session.ClearLastError();
                // Get next
                buffer = session.TransactionHistory(mode | ServerMonitor.Enums.HISTORY_MODE.NEXT.value, filno, "", 0);
                result = session.GetLastError();
                line++;
            }
        }

        // Errors 618 and 12 are not reported.
        if ((result != 0) && (result != 618) && (result != 12))
        {
            firePropertyChange("setError", result, "");
        }

        // The LOG-mode reset is sent after the loop ends, including when it was stopped.
        session.TransactionHistory(ServerMonitor.Enums.HISTORY_MODE.LOG.value, -1, null, -1);

        if (fileName != null) {
            session.CloseRFile(filno);
            session.CloseCtFile(filno);
        }

        // The result of switching back to this ID is carried as the old value of the end event.
        int lresult = session.SwitchCtree(ctreeID);

        session.CloseIsam();
        session.UnRegisterCtree(ctreeID);

        firePropertyChange("end", lresult, "");

        return null;
    }

    @Override
    protected void process(List<String> chunks) {
    }

    @Override
    protected void done() {
    }

    public void stop() {
        abort = true;
    }
}
