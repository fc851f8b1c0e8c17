package melbetro;

import MitaRex.Helper.Classes.CtreeServer;
import MitaRex.Helper.Dialogs.ConnectDialog;

import Isam.Enums;

import ServerMonitor.CtreeMonitor;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JFrame;

/**
 * The monitor's connection to a c-tree server: its CtreeMonitor session, user,
 * password and engine name ("server@host" or "#port@host").
 */
public class IsamConnection extends CtreeServer {

    public CtreeMonitor session = null;
    private String dbEngine = "";
    private String ctreeID = "";
    private int owner;

    public IsamConnection() {
        super("localhost", 5597, "FAIRCOMS", false, "ADMIN", "");
    }

    /**
     * Asks for the server, user and password, then logs on.
     * @return 0 when connected, -1 when cancelled, else the c-tree error
     */
    public int connect() {
        JFrame mainFrame = MelbeTroApp.getApplication().getMainFrame();
        ConnectDialog connectDialog = new ConnectDialog(mainFrame, true);
        connectDialog.setLocationRelativeTo(mainFrame);
        if (!connectDialog.showDialog(this, false)) {
            return -1;
        }
        int result = logon();
        if (result != 0) {
            Globals.showMessage("Could not connect to " + dbEngine + "\n\nc-tree error : " + result, "Connect");
        }
        return result;
    }

    /**
     * Logs on with the current server, user and password.
     * @return 0 or the c-tree error
     */
    public int logon() {
        if (isUseServerPort()) {
            dbEngine = "#" + getServerPort();
        } else {
            dbEngine = getServerName();
        }
        dbEngine += "@" + getHostNameOrAddress();

        ctreeID = "MelbeTro" + System.currentTimeMillis();
        session = new CtreeMonitor();
        session.ThreadAttach();
        int result = session.RegisterCtree(ctreeID);
        if (result != 0 && result != 518) {
            session = null;
            return result;
        }
        session.SwitchCtree(ctreeID);
        result = session.InitISAMXtd(10, 10, 16, 10, Enums.USER_PROF.NONE, getLoggedUser(), getPassword(), dbEngine);
        if (result != 0) {
            session.UnRegisterCtree(ctreeID);
            session = null;
            return result;
        }
        try {
            session.SetNodeName(InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException ex) {
            session.SetNodeName("localhost");
        }
        owner = session.GetOwner();
        setConnected(true);
        return 0;
    }

    public void disconnect() {
        if (session != null) {
            session.SwitchCtree(ctreeID);
            session.CloseIsam();
            session.UnRegisterCtree(ctreeID);
            session = null;
        }
        setConnected(false);
    }

    /** Makes the session's c-tree instance and owner current on the calling thread. */
    public void setOwner() {
        if (session != null) {
            session.SwitchCtree(ctreeID);
            session.SetOwner(owner);
        }
    }

    public String getDbEngine() {
        return dbEngine;
    }
}
