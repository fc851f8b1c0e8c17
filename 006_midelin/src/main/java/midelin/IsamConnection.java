/*
 * Manages one database-server connection for the GUI and reads table metadata over it. The
 * constructors pass server settings to the superclass and can call connect. connect may prompt for
 * credentials and builds an engine string. It reuses a session held by another entry in
 * Globals.isamConnections with the same string, or else creates a session, logs on and opens the
 * default database. The read methods open a table by name, copy its metadata into Field, Index and
 * Segment objects, then close or detach the table. The management methods forward to the session
 * or database. Every method reports failures through Globals.showException or the logger instead
 * of throwing.
 */
package midelin;

import MitaRex.CtreeDb.CTDatabase;
import MitaRex.CtreeDb.CTException;
import MitaRex.CtreeDb.CTField;
import MitaRex.CtreeDb.CTIndex;
import MitaRex.CtreeDb.CTRecord;
import MitaRex.CtreeDb.CTSegment;
import MitaRex.CtreeDb.CTSession;
import MitaRex.CtreeDb.CTTable;
import MitaRex.Helper.Classes.CtreeServer;
import MitaRex.Helper.Dialogs.ConnectDialog;

import java.awt.Toolkit;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *
 * A MitaRex Server connection manager and provider of various utility routines
 */
public class IsamConnection extends CtreeServer {

    /**
     * Stored only for callers through setSelectedUser and getSelectedUser; nothing else in this
     * class reads it.
     */
    private String selectedUser;
    /**
     * Tree node tied to this connection, kept only for callers through the getter and setter.
     */
    private MyTreeNode treeNode;       
    /**
     * Engine string built by connect, for example "#1234@db1" in port mode. It is both the Logon
     * target and the key other connections match on to share a session; it stays null while
     * connect has not built it.
     */
    private String dbEngine;
    /**
     * Set by setDefaultIndexName and read by setDefaultIndex; the empty default means
     * setDefaultIndex applies no named index.
     */
    private String indexName = "";
    /**
     * May be the same object another IsamConnection holds, so close and disconnect log it off for
     * every connection that shares it.
     */
    private CTSession session = null;
    /**
     * Null until connectDatabase runs; readTables, the database-backed table opens and the table
     * management methods all dereference it.
     */
    private CTDatabase db = null;

    /**
     * Cleared and refilled by readTableFields and handed out by reference, so a list a caller kept
     * earlier changes on the next read.
     */
    private ArrayList<Field> fields = new ArrayList<>();  // table fields
    /**
     * Cleared and refilled by readTableIndexes and handed out by reference, in the same way as the
     * field list.
     */
    private ArrayList<Index> indexes = new ArrayList<>();  // table indexes
    /**
     * When true, table reads open files by path through the session instead of through db, and
     * connect logs on with fixed credentials.
     */
    public boolean isExternalTable;    // true for direct table access

    /**
     * New
     * @param isExternalTable 
     */
    public IsamConnection(boolean isExternalTable, String serverName, int serverPort, String hostNameOrAddress, boolean useServerPort, String loggedUser, String userPassword, 
            boolean alwaysInputPassword) {
        // The superclass keeps server name, port, host, port mode, user and password; connect
        // reads them back through its getters.
        super(serverName, serverPort, hostNameOrAddress, useServerPort, loggedUser, userPassword);
        this.isExternalTable = isExternalTable;
        // Connecting runs inside the constructor. A failure shows a dialog and skips
        // setConnected(true); it does not throw.
        connect(alwaysInputPassword);
    }

    /**
     * Copy
     * @param server
     * @param doConnect 
     */
    public IsamConnection(boolean isExternalTable, CtreeServer server, boolean alwaysInputPassword, boolean doConnect) {
        // Takes over the other server's settings only; no session is copied here, and session
        // stays null until connect finds or makes one.
        super(server);
        this.isExternalTable = isExternalTable;
        // With doConnect false, session and db stay null, so methods that dereference them must
        // not be called on this object.
        if (doConnect) {
            connect(alwaysInputPassword);
        }
    }

    /**
     * Logoff and close this session
     */
    public void close() {
        // A failure during logoff is logged and swallowed, so close never propagates a
        // CTException.
        try {
            if (session != null) {
                // Logoff runs before the callback library is unloaded, keeping the same order as
                // connect, which loads the library before Logon.
                session.Logoff();
                session.UnLoadCallbackLib(false);
            }
        } catch (CTException ctex) {
            Logger.getLogger(IsamConnection.class.getName()).log(Level.SEVERE, null, ctex);
        }
    }

   /**
     * Connect to this server
     * <p>
     * @param alwaysInputPassword
     * @return false */
    private boolean connect(boolean alwaysInputPassword) {
        // Stays false when no dialog is shown, so the stored credentials go straight to Logon.
        boolean cancelled = false;

        // The dialog opens when the caller demands it or when no password is stored yet.
        if (alwaysInputPassword || getPassword().isEmpty()) {
                         
            // Get username and password
            //--------------------------

            JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
            ConnectDialog connectDialog = new ConnectDialog(mainFrame, true);
            connectDialog.setLocationRelativeTo(mainFrame);
            // The dialog's result is converted with Boolean.valueOf; any result other than true
            // counts as a cancel and skips the whole logon.
            cancelled = !Boolean.valueOf(connectDialog.showDialog(this, false));
            if (!cancelled) {
                // The dialog's second choice (index 1) selects port mode; every other choice
                // selects connecting by server name.
                if (connectDialog.jComboBox1.getSelectedIndex() == 1) {
                    setUseServerPort(true); 
                }
                else
                    setUseServerPort(false);
            }
                
                
        }

        // A cancelled dialog falls straight through to the final return, leaving the session
        // untouched.
        if (!cancelled) {
            if (isUseServerPort())
                dbEngine = "#"  + getServerPort();
            else
                dbEngine = getServerName();
            // Example: port mode with port 1234 and host db1 gives "#1234@db1"; name mode with
            // server SRV gives "SRV@db1". Port mode differs from getServerId, which has no '#'.
            dbEngine += "@" + getHostNameOrAddress();
            try {

                // Reuse existing session when already connected
                for (IsamConnection c : Globals.isamConnections) {
                    // Connections whose engine string was never built are skipped; the first exact
                    // match supplies the session.
                    if (c.dbEngine != null) {
                        if (c.dbEngine.equals(dbEngine)) {
                            session = c.session;
                            break;
                        }
                    }
                }

                // A shared session that is still active is used as it is. This object then does no
                // Logon, sets no node name and opens no default database, so its db stays null.
                if (session == null || !session.IsActive()) {

                    // Create a new session when none is shared
                    if (session == null) {
                        // External access replaces the engine string and credentials before logon.
                        // Because of the setters, the typed user and password on this object are
                        // overwritten for good.
                        if (isExternalTable) {
                            session = new CTSession(1);
                            dbEngine = "FAIRCOMS";                            
                            setLoggedUser("ADMIN");
                            setPassword("ADMIN");
                        } else {
                            session = new CTSession(2);
                        }
                    }

                    // The callback library loads only when one is configured, and always before
                    // Logon.
                    if (!Globals.appProps.callBackLib.isEmpty()) {
                        session.LoadCallbackLib(Globals.appProps.callBackLib, "", true);
                    }

                    // If Logon throws, control jumps to the handlers below and setConnected(true)
                    // is never reached.
                    session.Logon(dbEngine, getLoggedUser(), getPassword());

                    // If the local host name cannot be resolved, only a log entry is written and
                    // the initial value is passed to SetCurrentNodeName.
                    String workStationName = "";
                    try {
                        workStationName = InetAddress.getLocalHost().getHostName();
                    } catch (UnknownHostException ex) {
                        Logger.getLogger(IsamConnection.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    session.SetCurrentNodeName(workStationName);

                    // Open default database
                    //----------------------
                    String dbn = getDatabaseName();
                    // The default database name comes from the superclass; when it is empty no
                    // database is opened and db stays null.
                    if (!dbn.isEmpty()) {
                        connectDatabase(dbn);
                    }

                }

                // Reached both for an active shared session and after a fresh logon.
                setConnected(true);

            } catch (CTException ctex) {

                // This single error code leads to the offer, shown in the dialog text, to create a
                // session file; every other code is just displayed.
                if (ctex.GetErrorCode() == 12) {
                    // No session file. create one
                    JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
                    Toolkit.getDefaultToolkit().beep();
                    Object[] options = {"Yes", "No"};
                    int iReturn = JOptionPane.showOptionDialog(mainFrame,
                            "Session file not found !\n\nDo you want to create a new session file ?",
                            "Error",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    // Index 0 is the "Yes" option; "No" or closing the dialog leaves the object
                    // unconnected.
                    if (iReturn == 0) {
                        try {
                            // The session file is created and then logged on. This path opens no
                            // default database, so db stays null even when the logon succeeds.
                            session.Create(dbEngine, getLoggedUser(), getPassword());
                            session.Logon(dbEngine, getLoggedUser(), getPassword());
                            String workStationName = "";
                            try {
                                workStationName = InetAddress.getLocalHost().getHostName();
                            } catch (UnknownHostException ex) {
                                Logger.getLogger(IsamConnection.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            session.SetCurrentNodeName(workStationName);
                            setConnected(true);
                        } catch (CTException ctex1) {
                            // A failure here is shown and the connected flag is not set.
                            Globals.showException(ctex1, "CTSession create");
                        }
                    }
                } else {
                    Globals.showException(ctex, "CTSession connect");
                }

            } catch (UnsatisfiedLinkError ex) {
                // This handler runs when the native client library cannot be linked, for example
                // when it is missing or built for another word size.
                JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
                String actual = "32";
                String expected = "64";
                // The JVM's bit width is inferred from os.arch containing "64", and the other
                // width is assumed for the library. For example, "amd64" gives actual 64 and
                // expected 32.
                String arch = System.getProperty("os.arch");
                String errorMessage = ex.getMessage();
                String message = "";
                if (arch.contains("64")) {
                    actual = "64";
                    expected = "32";
                }
                // Without a main frame no message is shown, and the error ends here silently.
                if (mainFrame != null) {
                    Toolkit.getDefaultToolkit().beep();
                    // A link message mentioning "path" is reported as a missing library; any other
                    // message is reported as a bit-width mismatch.
                    if (errorMessage.contains("path")) {
                        message = "mtclijni" + actual + " library not found.";
                    } else {
                        message = "Mismatch found between JVM version and mtclijni library.\n\nThe JVM is "
                                + actual + " bit while mtclijni is " + expected + " bit.";
                    }
                    JOptionPane.showMessageDialog(mainFrame,
                            message + "\n\nPlease install the appropriate version of the mtclijni library for your Java platform.",
                            "Application Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            } catch (Error err) {
                // This catch must follow the UnsatisfiedLinkError one, because that is a subclass
                // of Error and Java rejects a subclass catch after its superclass.
                Globals.showException(err, "CTSession connect");
            }
        }

        // Every path returns false. Callers learn the outcome from the flag set through
        // setConnected, not from this value.
        return false;

    }

    /**
     * Disconnect this server
     */
    public void disconnect() {
        // close logs off a session that other connections may share, and the connected flag is
        // then cleared.
        close();
        setConnected(false);
    }

    /**
     * This connection unique identifier
     * <p>
     * @return serverId
     */
    public String getServerId() {
        // Example: port 1234 on host db1 gives "1234@db1"; server SRV on db1 gives "SRV@db1". The
        // form depends on this object's current port mode.
        if (isUseServerPort())
            return getServerPort() + "@" + getHostNameOrAddress();
        else
            return getServerName() + "@" + getHostNameOrAddress();
    }

    /**
     * Split serverId into its components
     * <p>
     * @param serverId
     * @return array of host name/address and server port or server name
     */
    public Object[] splitServerId(String serverId) {
        // Parses with this object's port mode, so an id written by a connection in the other mode
        // is read the wrong way.
        String[] splittedServerId = serverId.split("@");
        Object[] result = null;
        // Exactly one '@' is required. "a@b@c" splits into three parts and "1234@" into one,
        // because split drops trailing empties; both give null.
        if (splittedServerId.length == 2) {
            String hostName = splittedServerId[1];
            String sName = splittedServerId[0];
            if (isUseServerPort()) {
                // In port mode the name part must be numeric; "abc@db1" throws a
                // NumberFormatException out of this method.
                int sPort = Integer.parseInt(sName.trim());
                 // The result holds the host first, then the port as Integer or the server name as
                 // String.
                 result = new Object[]{hostName, sPort};
            } else
                result = new Object[]{hostName, sName};
        }
        return result;

    }

    /**
     * Get the selected user
     * @return username
     */
    public String getSelectedUser() {
        return selectedUser;
    }

    /**
     * Set the selected user
     * @param selectedUser 
     */
    public void setSelectedUser(String selectedUser) {
        this.selectedUser = selectedUser;
    }

    /**
     * Read databases of this server
     * <p>
     * @return arrayList (node name, db name)
     * */
    public ArrayList<Object[]> readDatabases() {

        // Comes back empty when the session is inactive or the first call fails.
        ArrayList<Object[]> arrayList = new ArrayList<>();
        // Both buffers are refilled by each First/Next call, so every row copies them out with
        // toString.
        StringBuffer sbNode = new StringBuffer(128);
        StringBuffer sbDb = new StringBuffer(128);
        try {

            // session is dereferenced without a null check, so this needs an object whose connect
            // created or shared one.
            if (session.IsActive()) {
                // First fills the buffers with the first entry and Next advances until it returns
                // false; when First returns false the list stays empty.
                if (session.FirstDatabase(sbNode, sbDb)) {
                    do {
                        arrayList.add(new Object[]{sbNode.toString(), sbDb.toString()});
                    } while (session.NextDatabase(sbNode, sbDb));
                }
            }

        } catch (CTException ex) {
            Globals.showException(ex, dbEngine);
        }

        return arrayList;

    }

    /**
     * Read tables
     * <p>
     * @param showSysTables
     * @return arrayList (node name, table name)
     * */
    public ArrayList<Object[]> readTables(boolean showSysTables) {

        ArrayList<Object[]> arrayList = new ArrayList<>();
        StringBuffer sbNode = new StringBuffer(128);
        StringBuffer sbTable = new StringBuffer(128);
        try {

            // Requires db from connectDatabase; with db null, getDb().FirstTable throws a
            // NullPointerException, which the CTException handler does not catch.
            if (getDb().FirstTable(sbNode, sbTable)) {
                do {
                    // The equality turns the flag into a filter. True keeps only names containing
                    // SQL_SYS and false keeps only the others, so "SQL_SYS_X" is skipped when the
                    // flag is false.
                    if (sbTable.toString().contains("SQL_SYS") == showSysTables) {
                        arrayList.add(new Object[]{sbNode.toString(), sbTable.toString()});
                    }
                } while (getDb().NextTable(sbNode, sbTable));
            }
        } catch (CTException ex) {
            Globals.showException(ex, dbEngine);
        }

        return arrayList;

    }

    /**
     * Read table properties
     * <p>
     * @param tableName
     * @return arrayList (property, value)
     * */
    public ArrayList<Object[]> readTableProperties(String tableName) {

        // Stays null if opening fails, which lets the cleanup step below skip close.
        CTTable table = null;
        boolean isControlTable = false;
        ArrayList<Object[]> arrayList = new ArrayList<>();
        try {

            // Open table
            //-------------------
            if (tableName.equals("SessionFile")) {
                // "SessionFile" and "DatabaseFile" are not opened by name but attached through the
                // session, so they must later be detached rather than closed; isControlTable
                // records this.
                isControlTable = true;
                table = new CTTable(session);
                table.Attach(2);
            } else if (tableName.equals("DatabaseFile")) {
                isControlTable = true;
                table = new CTTable(session);
                table.Attach(8);
            } else {
                if (isExternalTable) {
                    table = new CTTable(session);
                    // The value stored as host name or address is used as the table's directory
                    // path.
                    table.SetPath(getHostNameOrAddress());
                    table.Open(tableName, Globals.isamOpenMode);
                } else {
                    table = new CTTable(getDb());
                    table.Open(tableName, Globals.isamOpenMode);
                }
            }
            // The record serves only for the record count and record length below.
            CTRecord record = new CTRecord(table);

            arrayList.add(new Object[]{"Path", table.GetPath()});
            String value;
            try {
                // Failing to count records does not abort the read; the row shows "Unknown"
                // instead.
                value = Long.toString(record.GetRecordCount());
            } catch (CTException ex) {
                value = "Unknown";
            }
            arrayList.add(new Object[]{"Number of Records", value});
            arrayList.add(new Object[]{"Datafile Extension", table.GetDataExtension()});
            value = Integer.toString(table.GetDataDefaultExtentSize());
            arrayList.add(new Object[]{"Datafile Extent Size", value});
            arrayList.add(new Object[]{"Indexfile Extension", table.GetIndexExtension()});
            value = Integer.toString(table.GetIndexDefaultExtentSize());
            arrayList.add(new Object[]{"Indexfile Extent Size", value});
            value = Integer.toString(record.GetRecordLength());
            arrayList.add(new Object[]{"Record Length", value});
            value = Integer.toString(table.GetPadChar());
            arrayList.add(new Object[]{"Pad Char", value});
            value = Integer.toString(table.GetDlmChar());
            arrayList.add(new Object[]{"Field Delimiter", value});

            // Each label below shows Yes when its bit is set in the create mode. For example, mode
            // 0x12 shows VLENGTH and TRNLOG as Yes and the other mask-based flags as No.
            int createMode = table.GetCreateMode();
            value = (createMode & 0x10) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"VLENGTH", value});
            value = (createMode & 1) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"PREIMG", value});
            value = (createMode & 2) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"TRNLOG", value});
            value = (createMode & 4) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"WRITETHRU", value});
            value = (createMode & 8) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"CHECKLOCK", value});
            value = (createMode & 0x80) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"CHECKREAD", value});
            value = (createMode & 0x100) == 0 ? "No" : "Yes";
            arrayList.add(new Object[]{"HUGEFILE", value});
            value = (createMode & 0x20) == 0 ? "No" : "Yes";
            // This row and the three after it are derived from Has* queries and inverted: a table
            // that has the feature shows "No".
            arrayList.add(new Object[]{"NORECBYT", table.HasRecbyt() ? "No" : "Yes"});
            value = (table.HasRowid()) ? "No" : "Yes";
            arrayList.add(new Object[]{"NOROWID", value});
            value = (table.HasDelField()) ? "No" : "Yes";
            arrayList.add(new Object[]{"NODELFLD", value});
            value = (table.HasNullFieldSupport()) ? "No" : "Yes";
            arrayList.add(new Object[]{"NONULFLD", value});

        } catch (CTException ex) {
            // Any failure stops adding rows, so the caller receives the properties read up to that
            // point.
            Globals.showException(ex, "readTableProperties");
        }

        // The cleanup runs after errors too, and any error while closing or detaching is ignored.
        try {
            if (table != null) {
                if (isControlTable) {
                    table.Detach();
                } else {
                    table.Close();
                }
            }
        } catch (CTException ex) {
        }

        return arrayList;

    }

    /**
     * Returns the live list from the last readTableFields call, not a copy.
     */
    public ArrayList<Field> getTableFields() {
        return fields;
    }

    /**
     * Returns the live list from the last readTableIndexes call, not a copy.
     */
    public ArrayList<Index> getTableIndexes() {
        return indexes;
    }

    /**
     * Delegates to readIndexSegments, which opens the table again on every call.
     */
    public ArrayList<Segment> getIndexSegments(String tableName, String indexName) {
        return readIndexSegments(tableName, indexName);
    }

    /**
     * Read fields
     * <p>
     * @param tableName
     * @return ArrayList<Field>
     * */
    public ArrayList<Field> readTableFields(String tableName) {
        CTTable table = null;
        boolean isControlTable = false;

        // clear previous fields
        fields.clear();

        // Control tables are attached and regular tables opened exactly as in readTableProperties,
        // and they are released the same way at the end.
        try {
            if (tableName.equals("SessionFile")) {
                isControlTable = true;
                table = new CTTable(session);
                table.Attach(2);
            } else if (tableName.equals("DatabaseFile")) {
                isControlTable = true;
                table = new CTTable(session);
                table.Attach(8);
            } else {
                if (isExternalTable) {
                    table = new CTTable(session);
                    table.SetPath(getHostNameOrAddress());
                    table.Open(tableName, Globals.isamOpenMode);
                } else {
                    table = new CTTable(getDb());
                    table.Open(tableName, Globals.isamOpenMode);
                }
            }
            CTRecord record = new CTRecord(table);
            // Errors from reading the first record, for example on an empty table, are ignored so
            // the field listing still runs.
            try {
                // Try reading one record
                record.First();
            } catch (CTException ex) {
            }
            // May be null when the table has no identity field; the comparison below checks for
            // that first.
            String identityFieldName = table.GetIdentityField();
            int fieldCount = table.GetFieldCount();
            for (int n = 0; n < fieldCount; n++) {
                Field aField = new Field();
                CTField fld = table.GetField(n);
                aField.name = fld.GetName();
                if (identityFieldName != null && aField.name.equals(identityFieldName)) {
                    aField.isIdentity = true;
                    aField.seed = table.GetIdentityFieldSeed();
                    aField.increment = table.GetIdentityFieldIncrement();
                }
                aField.type = fld.GetType();
                aField.length = fld.GetLength();
                // The null flag is inverted: nullAllowed is true when GetNullFlag returns false.
                aField.nullAllowed = !fld.GetNullFlag();
                aField.precision = fld.GetPrecision();
                aField.scale = fld.GetScale();
                aField.binFlag = fld.GetFieldBinaryFlag();
                // If a later field throws, the list keeps the fields added so far and the caller
                // receives a partial list.
                fields.add(aField);
            }
        } catch (CTException ex) {
            Globals.showException(ex, "readTableFiels");
        }
        
         try {
            if (table != null) {
                if (isControlTable) {
                    table.Detach();
                } else {
                    table.Close();
                }
            }
        } catch (CTException ex) {
        }

        // The same list instance that getTableFields returns.
        return fields;
    }

    /**
     * Read indexes
     * <p>
     * @param tableName
     * @return ArrayList<Index>    */
    public ArrayList<Index> readTableIndexes(String tableName) {

        CTTable table = null;
        boolean isControlTable = false;

        // clear previous indexes
        indexes.clear();
        
        try {

            // Open table
            //-------------------
            if (tableName.equals("SessionFile")) {
                isControlTable = true;
                table = new CTTable(session);
                table.Attach(2);
            } else if (tableName.equals("DatabaseFile")) {
                isControlTable = true;
                table = new CTTable(session);
                table.Attach(8);
            } else {
                if (isExternalTable) {
                    table = new CTTable(session);
                    table.SetPath(getHostNameOrAddress());
                    table.Open(tableName, Globals.isamOpenMode);
                } else {
                    table = new CTTable(getDb());
                    table.Open(tableName, Globals.isamOpenMode);
                }
            }

            // This initial object is replaced by GetIndex on the first pass and is unused when the
            // table has no indexes.
            CTIndex idx = new CTIndex();

            int numberOfIndexes = table.GetIndexCount();
            for (int n = 0; n < numberOfIndexes; n++) {
                idx = table.GetIndex(n);
                Index aIndex = new Index();
                aIndex.name = idx.GetName();;
                aIndex.fileName = idx.GetFilename();
                aIndex.type = idx.GetKeyType();
                aIndex.length = idx.GetKeyLength();
                aIndex.nullDisallowed = !idx.GetNullFlag();
                aIndex.dupDisallowed = !idx.GetDuplicateFlag();
                // The conditional expression is read only for regular tables; control tables leave
                // condition at its default value.
                if (!isControlTable)
                    aIndex.condition = table.GetCndxIndex(n);
                aIndex.segmentCount = idx.GetSegmentCount();
                indexes.add(aIndex);
            }

            // Internal pseudo-indexes are appended after the real ones. Their names begin with
            // "Internal", which readIndexSegments and setDefaultIndex match on.
            if (table.HasRecbyt()) {
                Index aIndex = new Index();
                aIndex.name = "Internal RECBYT Index";;
                aIndex.isInternal = true;
                indexes.add(aIndex);
            }
            if (table.HasRowid()) {
                Index aIndex = new Index();
                aIndex.name = "Internal ROWNUM Index";;
                indexes.add(aIndex);
                // Setting the flag after the add still takes effect, because the list holds a
                // reference to the same object.
                aIndex.isInternal = true;
            }

        } catch (CTException ex) {
            Globals.showException(ex, "readTablesIndexes");
        }
        
         try {
            if (table != null) {
                if (isControlTable) {
                    table.Detach();
                } else {
                    table.Close();
                }
            }
        } catch (CTException ex) {
        }

        return indexes;
    }

    /**
     * Read segments
     * <p>
     * @param tableName
     * @param indexName
     * @return ArrayList<Segment>    */
    public ArrayList<Segment> readIndexSegments(String tableName, String indexName) {
        ArrayList<Segment> segments = new ArrayList<>();
        CTTable table = null;

        // Pseudo-indexes have no segments, so an empty list is returned without opening anything.
        if (indexName.startsWith("Internal"))
            return segments;

        try {

            // Open table
            //-------------------
            if (Globals.currentIsamConnection.isExternalTable) {
                // Session and path come from Globals.currentIsamConnection, while the branch below
                // uses this object's own db.
                table = new CTTable(Globals.currentIsamConnection.getSession());
                table.SetPath(Globals.currentIsamConnection.getHostNameOrAddress());
            } else {
                table = new CTTable(getDb());                
            }

            CTIndex idx = new CTIndex();
            CTSegment seg = new CTSegment();
            // Opened by name in both modes, with none of the SessionFile or DatabaseFile handling
            // the other read methods have.
            table.Open(tableName, Globals.isamOpenMode);

            idx = table.GetIndex(indexName);
            int numberOfSegments = idx.GetSegmentCount();
            for (int n = 0; n < numberOfSegments; n++) {
                seg = idx.GetSegment(n);
                Segment aSegment = new Segment();
                aSegment.fieldName = seg.GetFieldName();
                int mode = seg.GetMode();
                // 0x10 marks a descending segment
                if ((mode & 0x10) == 0x10) {
                    aSegment.descending = true;
                }
                // The direction bit is removed from the stored mode. For example, mode 0x14 gives
                // descending true and mode 0x04.
                aSegment.mode = mode & ~0x10;
                segments.add(aSegment);
            }

        } catch (CTException ex) {
            Globals.showException(ex, "readIndexSegments");
        }
        
         try {
            if (table != null) {
                // Tables here are only ever opened, never attached, so closing is the only
                // release; errors are ignored.
                table.Close();
            }
        } catch (CTException ex) {
        }

        return segments;
    }

    public MyTreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(MyTreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public void setDefaultIndexName(String defaultIndexName) {
        // Takes effect only on later setDefaultIndex calls.
        this.indexName = defaultIndexName;
    }

    /**
     * Open database
     * <p>
     * @param dbName
     * @return success    */
    public boolean connectDatabase(String dbName) {
        try {
            // Each call replaces db with a new object; the previous database object is not
            // disconnected here.
            db = new CTDatabase(session);
            // If Connect fails, db still holds the new, unconnected object, so getDb returns
            // non-null after a failed call.
            getDb().Connect(dbName);
            return true;
        } catch (CTException ex) {
            Globals.showException(ex, "ConnectDatabase");
        }
        return false;
    }

    /**
     * Disconnect database
     * <p>
     * @return success    */
    public boolean disconnectDatabase() {
        try {
            // Returns true when there is no database object or it is not active, since nothing is
            // left to disconnect.
            if (getDb() != null) {
                if (getDb().IsActive()) {
                    getDb().Disconnect();
                }
            }
            return true;
        } catch (CTException ex) {
            Globals.showException(ex, "DisconnectDatabase");
        }
        return false;
    }

    public CTDatabase getDb() {
        return db;
    }

    /**
     * Get the session
     * @return session
     */
    public CTSession getSession() {
        return session;
    }

    /**
     * Set the default index of a record
     * <p>
     * @param record    */
    public void setDefaultIndex(CTRecord record) {

        // When the open mode has bit 0x40 set, the record first gets the same selector as "DATA
        // (No Index)"; a named index below replaces it.
        if ((Globals.isamOpenMode & 0x40) == 0x40) {
            try {
                record.SetDefaultIndex(10002);
            } catch (CTException ex) {
                Globals.showException(ex, "setDefaultIndex");
            }
        }

        if (!indexName.isEmpty()) {
            try {
                // Three display names map to fixed selector values; any other name is passed on as
                // a real index name.
                if (indexName.equals("Internal RECBYT Index")) {
                    record.SetDefaultIndex(10000);
                } else if (indexName.equals("Internal ROWNUM Index")) {
                    record.SetDefaultIndex(10001);
                } else if (indexName.equals("DATA (No Index)")) {
                    record.SetDefaultIndex(10002);
                } else {
                    record.SetDefaultIndex(indexName);
                }
            } catch (CTException ex) {
                Globals.showException(ex, "setDefaultIndex");
            }
        }
    }

    public void createDatabase(String dbName, String path) {
        try {
            // Session-level changes like this one need a non-null session; errors are shown, not
            // thrown.
            session.CreateDatabase(dbName, path);
        } catch (CTException ex) {
            Globals.showException(ex, "Create Db");
        }
    }

    public void addDatabase(String dbName, String path) {
        try {
            // Forwards to the session; a failure is shown under the "Add Db" title and nothing is
            // returned to the caller.
            session.AddDatabase(dbName, path);
        } catch (CTException ex) {
            Globals.showException(ex, "Add Db");
        }
    }

    public void dropDatabase(String Name) {
        try {
            session.DropDatabase(Name);
        } catch (CTException ex) {
            Globals.showException(ex, "Drop Db");
        }
    }

    public void deleteDatabase(String Name) {
        try {
            // DisconnectAll runs on the session before the delete, so it also affects other
            // connections sharing this session.
            session.DisconnectAll();
            session.DeleteDatabase(Name);
        } catch (CTException ex) {
            Globals.showException(ex, "Delete Db");
        }
    }

    public void addTable(String fhandle, String Path) {
        try {
            // Table registration goes through db, so connectDatabase must have succeeded first.
            db.AddTable(fhandle, Path);
        } catch (CTException ex) {
            Globals.showException(ex, "Add Table");
        }
    }

    public void addTableXtd(String fhandle, String dataFile, String indexFile) {
        try {
            // Same as addTable, except that data and index files are named separately.
            db.AddTableXtd(fhandle, dataFile, indexFile);
        } catch (CTException ex) {
            Globals.showException(ex, "Add Table");
        }
    }

    public void dropTable(String fhandle) {
        try {
            // A failure is shown with the title "Drop Db", the same title dropDatabase uses.
            db.DropTable(fhandle);
        } catch (CTException ex) {
            Globals.showException(ex, "Drop Db");
        }
    }

    public void deleteTable(String Name) {
        try {
            // A null second argument is passed through to DeleteTable unchanged.
            db.DeleteTable(Name, null);
        } catch (CTException ex) {
            Globals.showException(ex, "Delete Db");
        }
    }

}
