/*
 * Opens and holds one JDBC connection to a c-tree SQL server, using the host, port, database,
 * user, password, charset and SSL settings inherited from CtreeServer, and shows a login dialog
 * first when asked. Most other methods build SQL text from the selected user, table names and the
 * public clause fields, and run it on that single shared connection. They return name lists, raw
 * result sets or status values, and they mostly show or log SQL failures instead of throwing them.
 * Some calls depend on order. execRsColumnsQuery fills the column list, the unique-key list and
 * the selected table name, which execRsRecordsQuery, the long-column methods and the row edit
 * methods then read. setSelectedUser must be called before any catalogue query that filters by
 * owner.
 */
package midelin.sql;

import MitaRex.Helper.Classes.CtreeServer;
import MitaRex.Helper.Dialogs.ConnectDialog;

import ctree.jdbc.CtreeConnection;

import midelin.MideLinApp;
import midelin.EXIT_CODE;
import midelin.Globals;
import midelin.MyTreeNode;
import midelin.TREE_OBJECT;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class SqlConnection extends CtreeServer {

    /**
     * conn stays null until connect succeeds, and methods that call it without a null check need a
     * connected instance. selectedTableName is set by execRsColumnsQuery and by the three-argument
     * execRsRecordsQuery, and it is read by the long-column and row edit methods.
     */
    private Connection conn; private String selectedUser; private String selectedTableName;
    /**
     * supportIdentity is set to true in connect only when the probe query on admin.sysidentity
     * succeeds. It switches the column queries between a join on admin.sysidentity and a NULL or
     * placeholder column. queryTimeout and treeNode are only stored and returned here.
     */
    private boolean supportIdentity; private int queryTimeout; private MyTreeNode treeNode;

    /**
     * Filled by execRsColumnsQuery in column id order. The Selected flag on each entry decides
     * whether that column enters the select list built by execRsRecordsQuery.
     */
    public ArrayList<SqlTableColumn> tableColumnsForRecords = new ArrayList<SqlTableColumn>();
    /**
     * Holds the key columns, in key position order, of the first primary or unique constraint that
     * has any key columns. It is left empty when no such constraint exists.
     */
    public ArrayList<String> uniqueColumns = new ArrayList<String>();
    /**
     * execRsRecordsQuery reads these clause strings through Globals.currentSqlConnection rather
     * than through this instance, so they only take effect on the connection that is current. An
     * empty whereClause or orderByClause is skipped.
     */
    public String whereClause = ""; public String orderByClause = "";
    /**
     * topClause is only used when it starts with "top" in any letter case. sqlStatement receives
     * the text of the last records query, without the top clause.
     */
    public String topClause = ""; public String sqlStatement = "";

    /**
     * The superclass copies the settings of the given server. With connectDb false no connection
     * is opened and conn stays null. The boolean result of connect is not kept, so the caller has
     * to check the connected state afterwards.
     */
    public SqlConnection(CtreeServer btrServer, boolean newLogin, boolean connectDb) {
        super(btrServer);
        if (connectDb) { connect(newLogin); }
    }
    /**
     * The database name is set before connect runs, so the connection URL ends with this name
     * rather than the copied one.
     */
    public SqlConnection(CtreeServer ts, String databaseName, boolean newLogin, boolean connectDb) {
        super(ts); setDatabaseName(databaseName);
        if (connectDb) { connect(newLogin); }
    }
    /**
     * Has no null check of its own. disconnect supplies that check before calling this method.
     */
    public void close() {
        try { conn.close();
        } catch (SQLException ex) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex); }
    }
    /**
     * A null result set is ignored, and an error while closing is only logged.
     */
    void closeResultSet(ResultSet rs) {
        try { if (rs != null) { rs.close(); }
        } catch (SQLException ex) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex); }
    }
    /**
     * This wrapper and the ones below it do nothing when there is no connection, and they log SQL
     * errors instead of throwing them, so a caller cannot tell success from failure.
     */
    public void commit() {
        try { if (conn != null) { conn.commit(); }
        } catch (SQLException ex) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex); }
    }
    public void rollback() {
        try { if (conn != null) { conn.rollback(); }
        } catch (SQLException ex) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex); }
    }
    /**
     * Overrides the autocommit choice that connect made from Globals.appProps, until the next
     * connect.
     */
    public void setAutoCommit(boolean enableAutoCommit) {
        try { if (conn != null) { conn.setAutoCommit(enableAutoCommit); }
        } catch (SQLException ex) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex); }
    }
    /**
     * Returns -1 both when there is no connection and when reading the level fails. Otherwise it
     * returns the JDBC Connection isolation constant.
     */
    public int getTransactionIsolation() {
        try {
            if (conn == null) return -1;
            else return conn.getTransactionIsolation();
        }
        catch (SQLException ex) { return -1; }
    }
    public void setTransactionIsolation(int level) {
        try {
            if (conn != null) { conn.setTransactionIsolation(level); }
        }
        catch (SQLException ex) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex); }
    }
    /**
     * Returns false if the dialog is cancelled, before any driver work is done. It then loads the
     * driver, builds the URL, opens the connection and applies the commit settings. After that it
     * sets the connected flag, reads the users to set the Globals privilege flags, probes identity
     * support and registers the node name. Once the connection exists it returns true, even if the
     * later probes fail. An SQLException or a missing driver class gives false.
     */
    private boolean connect(boolean newLogin) {
        try {
            // An empty stored password forces the dialog even when newLogin is false, so a
            // reconnect through changeDb still shows the dialog in that case.
            if (newLogin || this.getPassword().isEmpty()) {
                JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
                ConnectDialog connection = new ConnectDialog(mainFrame, true);
                connection.setLocationRelativeTo(mainFrame);
                boolean dialogResult = connection.showDialog(this, true);
                if (!dialogResult) return false;
            }
            // class load
            String className = "ctree.jdbc.ctreeDriver";
            // Loading the driver class by name lets DriverManager find it for the jdbc:ctree URL.
            // If the class is missing, control goes to the ClassNotFoundException branch.
            Class.forName(className);

            // build URL for server [hostname]:[Port]/[database]
            String connectionString = "jdbc:ctree://" + this.getHostNameOrAddress() + ":" +
                                      this.getSqlServerPort() + "/" + this.getDatabaseName();

            String charSet = this.getCharset();
            if (charSet.length() > 2) {  // charSet = Latin1, UTF-8, etc
                connectionString += "?characterEncoding=" + charSet;
            }
            int sslMode = this.getSslMode(); // SSL options: 1=basic, 2=peer auth
            // sep is "&" when the charset parameter was already added. With UTF-8 and sslMode 1
            // the URL ends in ?characterEncoding=UTF-8&ssl=basic, and without a charset it ends in
            // ?ssl=basic. Any other sslMode adds no SSL parameter.
            String sep = connectionString.contains("?") ? "&" : "?";
            if (sslMode == 1)       { connectionString += sep + "ssl=basic";
            } else if (sslMode == 2){ connectionString += sep + "ssl=peerAuthentication";}
            conn = DriverManager.getConnection(connectionString, this.getLoggedUser(), this.getPassword());
            // When the application property turns autocommit off, the isolation level is also
            // taken from the properties. Otherwise the driver defaults for both settings stay in
            // place.
            if (!Globals.appProps.sqlAutoCommit) {
                conn.setAutoCommit(false);
                conn.setTransactionIsolation (Globals.appProps.sqlIsolationLevel);
            }
            this.setConnected(true);
            // Runs here so that Globals.isDBA and Globals.hasResource reflect the logged user of
            // this connection. Those flags are shared globals, so they are overwritten on each
            // connect.
            readUsers();

            try {
                // Any SQL error from this probe leaves supportIdentity unchanged. The field is not
                // reset here, so a true value from an earlier connect on the same object carries
                // over.
                conn.createStatement().executeQuery("select count(*) from admin.sysidentity");
                supportIdentity = true;
            } catch (SQLException ex) {}
            try {
                // Passes the local host name to the server procedure fc_set_nodename. A failure to
                // resolve the name or to run the call is ignored, and connect still returns true.
                String myHostName = InetAddress.getLocalHost().getHostName();
                conn.createStatement().execute("call fc_set_nodename ('"+myHostName+"')");
                return true;
            } catch (UnknownHostException ex) {} catch (SQLException ex) {}
            return true;

        } catch (SQLException e) {
            // Both failure branches show the error and fall through to return false. The connected
            // flag is not changed in that case.
            Globals.showException(e, "Connection Error");
        } catch (ClassNotFoundException cnfe) {
            Globals.showException (cnfe, "Connection Error");
            System.out.println ("Class Not Found Exception: " + cnfe.toString());
        }
        return false;
    }
 
    /**
     * Clears the connected flag even when no connection object exists.
     */
    public void disconnect() {
        if (conn != null) { this.close(); }
        this.setConnected(false);
    }
    /**
     * Reconnects only when a connection object already exists, reusing the stored credentials
     * unless the password is empty. If the new connect fails, the old connection is already closed
     * and the database name has already changed.
     */
    public boolean changeDb(String newDb) {
        if (conn != null) {
            disconnect();
            setDatabaseName(newDb);
            return connect(false);
        }
        return false;
    }
    /**
     * Keeps the first column of the last row returned by fc_db_version. It returns 0 when there
     * are no rows or when the query fails.
     */
    public int getDatabaseVersion() {
        int currentVersion = 0;
        try {
            Statement stmt = conn.createStatement();
            ResultSet resultSet = stmt.executeQuery("call fc_db_version()");
            while (resultSet.next()) { currentVersion = resultSet.getInt(1); }
            stmt.close();
        }
        catch (SQLException ex) { Globals.showException(ex, "readObjects"); }
        finally { return currentVersion; }
    }
    /**
     * Produces "port@host". For example, port 6597 and host srv give "6597@srv", and splitServerId
     * reverses this.
     */
    public String getServerId() {
        return this.getSqlServerPort() +  "@" + this.getHostNameOrAddress();
    }
    public boolean isIdentitySupported() {  
        return this.supportIdentity;
    }
    public boolean isUnicodeServer() {
        // The cast needs conn to be the driver's CtreeConnection. An SQL error from the check is
        // reported as false.
        CtreeConnection ctreeconn = (CtreeConnection) conn;
        try {
            return ctreeconn.isUnicodeServer();
        } catch (SQLException ex) {
            return false;
        }
    }
    public String getSelectedUser() { return selectedUser; }
    public void setSelectedUser(String selectedUser) { this.selectedUser = selectedUser; }
    /**
     * Works in two passes. First it reads users from fc_get_userlist with their DBA and resource
     * flags as the server returns them. Then it adds every table owner not already in the list,
     * with both flags set to "no". It returns an empty list when there is no connection. On an SQL
     * error it shows the error and returns whatever was collected.
     */
    public ArrayList<TmpUser> readUsersArray() {
        ArrayList<TmpUser> usersList = new ArrayList();
        try {
            if (conn != null) {
                Statement stmt = conn.createStatement();
                ResultSet rsUsers = stmt.executeQuery("call fc_get_userlist()");
                while (rsUsers.next()) {
                    TmpUser user = new TmpUser();
                    user.Name = rsUsers.getString(1);
                    user.isDBA = rsUsers.getString(2);
                    user.hasResource = rsUsers.getString(3);
                    usersList.add(user);
                }
                rsUsers.close();
                // Example: users alice and bob give the filter 'alice','bob'. When no user was
                // read, firstUser stays true, which selects the unfiltered and unordered owner
                // query below.
                boolean firstUser = true; StringBuilder userList = new StringBuilder();
                for (TmpUser user : usersList) {
                    if (!firstUser) userList.append(","); firstUser = false;
                    userList.append("'").append(user.Name).append("'");
                }
                ResultSet owners;
                if (firstUser) {
                    owners = stmt.executeQuery("select distinct owner from admin.systables");
                } else {
                    owners = stmt.executeQuery("select distinct owner from admin.systables where owner not in (" + userList + ") order by owner");
                }
                if (owners != null) {
                    while (owners.next()) {
                        owners.getString(1);
                        TmpUser user = new TmpUser();
                        user.Name = owners.getString(1); user.isDBA = "no"; user.hasResource = "no";
                        usersList.add(user);
                    }
                }
                owners.close();
            }
        } catch (SQLException ex) { Globals.showException(ex, "readUsersArray"); }
        return usersList;
    }
    /**
     * Reads the privilege flags of the logged user, then builds the browsable owner list. A DBA
     * gets every name from readUsersArray. Any other user gets "admin" followed by their own name,
     * but only if that name was found.
     */
    public ArrayList<String> readUsers() {
        ArrayList<String> objectList = new ArrayList<String>();
        ArrayList<TmpUser> usersList = readUsersArray();
        // The flags are reset first, so a logged user missing from the list ends with both flags
        // false.
        Globals.isDBA = false; Globals.hasResource = false;
        for (TmpUser user : usersList) {
            // Compares the stored name with the lowercased logged user. The flags count only when
            // they equal "Yes" exactly, and only the first matching entry is used.
            if (user.Name.equals(this.getLoggedUser().toLowerCase())) {
                if ((user.isDBA != null) && user.isDBA.equals("Yes")) { Globals.isDBA = true; }
                if ((user.hasResource != null) && user.hasResource.equals("Yes")) { Globals.hasResource = true; }
                break;
            }
         }
        // A non-DBA whose name is not in the list gets an empty list.
        for (TmpUser user : usersList) {
            if (Globals.isDBA) objectList.add(user.Name);
            else if (user.Name.equals(this.getLoggedUser().toLowerCase())) {
                objectList.add("admin"); objectList.add(user.Name);
            }
        }
        return objectList;
    }

    public ArrayList<String> readObjects(TREE_OBJECT objectType) {
       // Passes an empty name. For TABLES the name is parsed as an integer, so this overload
       // cannot be used for that type.
       return(readObjects(objectType, ""));
    }

    /**
     * Maps a tree object type to a catalogue query, mostly filtered by the selected user, and
     * collects the first column of each row. USER returns readUsers directly. For TBLINDEXES and
     * COLUMNS, name is the table. For PLAN_TABLE, name is a table in the selected user's schema.
     * An unknown type shows a message and then runs an empty statement, whose error is also shown,
     * giving an empty list.
     */
    public ArrayList<String> readObjects(TREE_OBJECT objectType, String name) {
        ArrayList<String> objectList = new ArrayList<String>();
        String statement = ""; int width = 0;
        switch (objectType) {
            case USER: return readUsers();
            case DATABASE: statement = "call fc_get_dbList()"; break;
            case TABLES:
                // For TABLES, name carries a width rather than a table name. A non-numeric value
                // throws NumberFormatException, which is not caught here.
                width = Integer.parseInt(name);
                if (width > 1) statement = "select tbl, tbl_origin from admin.systables where owner = '" + this.getSelectedUser() + "' and tbltype = 'T' order by tbl";
                else statement = "select tbl from admin.systables where owner = '" + this.getSelectedUser() + "' and tbltype = 'T' order by tbl";
                break;
            case SYSTABLES: statement = "select tbl from admin.systables where tbltype = 'S' order by tbl"; break;
            case VIEWS: statement = "select tbl from admin.systables where owner = '" + this.getSelectedUser() + "' and (tbltype = 'V' or tbltype = 'C') order by tbl"; break;
            case BPROCEDURES : statement = "select proc_name from admin.sysprocedures where proc_type = 'built_in' and owner = '" + this.getSelectedUser() + "' order by proc_name"; break;
            case UPROCEDURES : statement = "select proc_name from admin.sysprocedures where proc_type = 'stored' and owner = '" + this.getSelectedUser() + "' order by proc_name"; break;
            case UDFS : statement = "select proc_name from admin.sysprocedures where proc_type = 'udf' and owner = '" + this.getSelectedUser() + "' order by proc_name"; break;
            case INDEXES : statement = "select i.idxname from admin.sysindexes i, admin.systables t where tblowner = '" + this.getSelectedUser() + "' and idxseq = 0 and i.tbl = t.tbl and t.owner=i.tblowner and t.tbltype <> 'S' order by i.idxname"; break;
            case SYSINDEXES : statement = "select i.idxname from admin.sysindexes i, admin.systables t where tblowner = '" + this.getSelectedUser() + "' and idxseq = 0 and i.tbl = t.tbl and t.tbltype = 'S' order by i.idxname"; break;
            case TBLINDEXES : statement = "select idxname from admin.sysindexes where tbl = '" + name + "' and tblowner = '" + this.getSelectedUser() + "' and idxseq = 0 order by idxname"; break;
            case SYNONYMS : statement = "select sname from admin.syssynonyms where sowner = '" + this.getSelectedUser() + "' order by sname"; break;
            case TRIGGERS : statement = "select triggername from admin.systrigger where owner = '" + this.getSelectedUser() + "' order by triggername"; break;
            case PLAN_TABLES: statement = "select distinct tbl from admin.syscolumns where owner = '" + this.getSelectedUser() + "' and col='query_stmt'"; break;
            case PLAN_TABLE: statement = "select stmt_id from " + this.getSelectedUser() + "." + name + " where parent_id = -1 order by 1"; break;
            case COLUMNS: statement = "select col from admin.syscolumns where owner = '" + this.getSelectedUser() + "' and tbl = '" + name + "'"; break;
            default: Globals.showMessage("Bad Option", "readObjects"); break;
        }
        try {
            Statement stmt = conn.createStatement();
            ResultSet resultSet = stmt.executeQuery(statement);
            while (resultSet.next()) {
                // width is non-zero only on the TABLES path. Example: table "orders" with origin
                // "x" gives "orders||x", and with a null origin it gives just "orders".
                if (width > 1) {
                    String typeOrigin = resultSet.getString(1);
                    String valueOrigin= resultSet.getString(2);
                    if (valueOrigin != null) { typeOrigin += "||" + valueOrigin; }
                    objectList.add(typeOrigin);
                }
                else { objectList.add(resultSet.getString(1)); }
            }
            stmt.close();
        }
        catch (SQLException ex) {
            Globals.showException(ex, "readObjects");
        }
        finally { return objectList; }
    }

    /**
     * Unlike the exec variants, this throws SQL errors to the caller. The statement is not closed
     * here.
     */
    public int executeUpdate(String sql) throws SQLException {
        return conn.createStatement().executeUpdate(sql);
    }

    /**
     * Returns null on failure. An error with vendor code 26033 returns null without any message,
     * while other errors are shown.
     */
    public ResultSet execRsQuery(PreparedStatement ps) {
        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
        } catch (SQLException ex) { if (ex.getErrorCode() != 26033) Globals.showException(ex, "execRsQuery"); }
        finally { return rs; }
    }

    /**
     * Throwing counterpart of execRsQuery(String). The caller owns the returned result set.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        ResultSet rs = null;
        rs = conn.createStatement().executeQuery(sql);
        return rs;
    }

    public ResultSet execRsQuery(String sql) {
        ResultSet rs = null;
        try {
            rs = conn.createStatement().executeQuery(sql);
        } catch (SQLException ex) { if (ex.getErrorCode() != 26033) Globals.showException(ex, "execRsQuery"); }
        finally { return rs; }
    }
    /**
     * Read Columns and unique key for table
     * @param tableName table name
     * @param owner  owner of the table
     */
    public void execRsColumnsQuery(String tableName, String owner) {
        // Clears and refills both key lists. It records tableName as the selected table even if
        // the queries later fail, so a following execRsRecordsQuery(owner) uses it. One statement
        // runs every query in turn, and each result set is read fully before the next query,
        // because JDBC closes a statement's open result set when it runs another.
        ResultSet resultSet = null; ArrayList<String> constrArrayList = new ArrayList<String>();
        this.selectedTableName = tableName; tableColumnsForRecords.clear(); uniqueColumns.clear();
        Statement outerStms = null; String statement = "";
        try {
            outerStms = conn.createStatement();
            // Read fields of the table
            if (supportIdentity) {
                // The left join yields colid for identity columns and NULL for the others. The
                // branch below supplies NULL for every column, so the third SqlTableColumn
                // argument is null whenever no identity is known.
                statement = "select col, coltype, colid from admin.syscolumns cols left join admin.sysidentity ids on cols.owner = ids.owner and cols.tbl = ids.tbl and cols.id = ids.colid " +
                        " where cols.tbl = '" + tableName + "' and cols.owner = '" + owner + "' order by id";
            } else {
                statement = "select col, coltype, NULL from admin.syscolumns where tbl = '" + tableName + "' and owner = '" + owner + "' order by id";
            }
            resultSet = outerStms.executeQuery(statement);
            while (resultSet.next()) { 
                tableColumnsForRecords.add(new SqlTableColumn(resultSet.getString(1), resultSet.getString(2), resultSet.getString(3)) );
            }
            resultSet.close();
            // read constraint for table to get unique constraint
            statement = "select cnstrname from admin.sys_tbl_constrs where owner = '" + owner + "' and tblname = '" + tableName + "' and cnstrtype in ('P','U')";
            resultSet = outerStms.executeQuery(statement);
            while (resultSet.next()) {
                constrArrayList.add(resultSet.getString(1));
            }
            resultSet.close();
            // walk through constraints array list to find the first constraint with at least one key column
            for(String cnstrname : constrArrayList) {
                boolean isUnique = false;
                statement = "select colname from admin.sys_keycol_usage where owner = '" + owner + "' and tblname = '" + tableName + "' and cnstrname ='" + cnstrname + "' order by colposition";
                resultSet = outerStms.executeQuery(statement);
                while (resultSet.next()) {
                    isUnique = true;
                    uniqueColumns.add(resultSet.getString(1));
                }
                if (isUnique) {
                    break; // only one unique constraint needed
                }
            }
        }
        catch (SQLException ex) { Globals.showException(ex, "execRsRecordsQuery");}
        finally {
            try {
                if (outerStms != null) { outerStms.close(); }
            } catch (SQLException ex1) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex1); }
        }
    }

    /**
     * Reuses selectedTableName from the last column or records query, with isBadRecord 0.
     */
    public ResultSet execRsRecordsQuery(String owner) {
        return execRsRecordsQuery(selectedTableName, owner, 0);
    }
    /**
     * Example: with a and b selected, owner o, table t, top "top 10" and where "a>1", the
     * statement is: select top 10 "a","b", rowid from "o"."t" WHERE a>1. With no column selected,
     * only rowid is read. The statement is not closed here and the caller owns the result set. It
     * returns null after showing an error.
     */
    public ResultSet execRsRecordsQuery(String selectedTableName, String owner, int isBadRecord) {
        this.selectedTableName = selectedTableName;
        ResultSet rs = null;
        StringBuilder cols = new StringBuilder(1024);
        for (SqlTableColumn col : tableColumnsForRecords) {
            // Each name is followed by a comma, which the trailing " rowid" completes, so the list
            // never ends with a dangling comma.
            if (col.Selected) cols.append("\"").append(col.Name).append("\",");
        }
        String statement = "select ";
        String top = Globals.currentSqlConnection.topClause;
        if (top.toLowerCase().startsWith("top")) statement += top + " "; 
        String fromClause = cols + " rowid from " + Globals.doubleQuote(owner) + "." + Globals.doubleQuote(selectedTableName); 
        if (!Globals.currentSqlConnection.whereClause.isEmpty()) {
            fromClause += " WHERE " + Globals.currentSqlConnection.whereClause;
        }
        if (!Globals.currentSqlConnection.orderByClause.isEmpty()) {
            fromClause += " ORDER BY " + Globals.currentSqlConnection.orderByClause;
        }
        // The value 1 appends CTOPTION(BADREC) after any ORDER BY, and any other value adds
        // nothing.
        if (isBadRecord == 1) fromClause += " CTOPTION(BADREC)";
        this.sqlStatement = "select" + fromClause;
        statement += fromClause;
        try {
            Statement stmt = conn.createStatement();
            rs = stmt.executeQuery(statement);
        } catch (SQLException ex) { Globals.showException(ex, "execRsRecordsQuery"); }
        finally { return rs; }
    }
    public ResultSet execRsObjectQuery(String objectName, TREE_OBJECT oType, Boolean distribute) {
        // Passes an empty tableName, which only the TBLINDEX and TBLINDEXCON cases read.
        return execRsObjectQuery(objectName, "", oType, distribute);
    }
    /**
     * Returns a raw result set for the selected object type. The statement is not closed here and
     * the caller owns the result set. An unknown type shows a message, then the empty statement
     * fails and null is returned.
     */
    public ResultSet execRsObjectQuery(String objectName, String tableName, TREE_OBJECT oType, Boolean distribute) {
        String statement = "";
        switch (oType) {
            case TABLES: 
                // With distribute true, a fixed column list starting with the literal 'Rows'
                // replaces select *.
                if (distribute) statement = "select 'Rows', id, tbl, creator, owner, tbltype, tblpctfree, segid, has_pcnstrs, has_fcnstrs, has_ccnstrs, has_ucnstrs, tbl_status, rssid from admin.systables where owner = '" + this.getSelectedUser() + "' and tbltype = 'T' order by tbl";
                else statement = "select * from admin.systables where owner = '" + this.getSelectedUser() + "' and tbltype = 'T' order by tbl";
                break;
            case SYSTABLES: statement = "select * from admin.systables where tbltype = 'S' order by tbl"; break;
            case VIEWS: statement = "select * from admin.systables where owner = '" + this.getSelectedUser() + "' and (tbltype = 'V' or tbltype = 'C') order by tbl"; break;
            case BPROCEDURES : statement = "select * from admin.sysprocedures where proc_type = 'built_in' and owner = '" + this.getSelectedUser() + "' order by proc_name"; break;
            case UPROCEDURES : statement = "select * from admin.sysprocedures where proc_type = 'stored' and owner = '" + this.getSelectedUser() + "' order by proc_name"; break;
            case UDFS : statement = "select * from admin.sysprocedures where proc_type = 'udf' and owner = '" + this.getSelectedUser() + "' order by proc_name"; break;
            case INDEXES : statement = "select i.id, i.idxname, i.idxowner, i.tbl, i.tblowner, i.idxtype, i.idxorder, i.idxcompress, i.idxmethod,  i.rssid from admin.sysindexes i, admin.systables t where tblowner = '" + this.getSelectedUser() + "' and idxseq = 0 and i.tbl = t.tbl and t.owner=i.tblowner and t.tbltype <> 'S' order by i.idxname"; break;
            case SYSINDEXES : statement = "select i.id, i.idxname, i.idxowner, i.tbl, i.tblowner, i.idxtype, i.idxorder, i.idxcompress, i.idxmethod,  i.rssid from admin.sysindexes i, admin.systables t where tblowner = '" + this.getSelectedUser() + "' and idxseq = 0 and i.tbl = t.tbl and t.tbltype = 'S' order by i.idxname"; break;
            case TBLINDEXES: statement = "select * from admin.sysindexes where tbl = '" + objectName + "' and tblowner = '" + this.getSelectedUser() + "' and idxseq = 0 order by idxname"; break;
            case SYNONYMS : statement = "select * from admin.syssynonyms where sowner = '" + this.getSelectedUser() + "' order by sname"; break;
            case TRIGGERS : statement = "select * from admin.systrigger where owner = '" + this.getSelectedUser() + "' order by triggername"; break;
            case TABLE:
            case TABLE_RTG:
            case TABLE_LINKED:
                // Both branches return the same twelve columns in the same order, so readers of
                // the result need not know whether identity is supported. Width is empty for
                // lvarbinary and lvarchar, and without identity support the identity, seed and
                // incr columns read "( n.a. )".
                if (supportIdentity) {
                    statement = "select  id, col, coltype, case when coltype = 'lvarbinary' then '' when coltype = 'lvarchar' then '' else width end as 'width', scale, dflt_value, nullflag " +
                                ", case when colid is null then 'N' else 'Y' end as 'identity', seed, incr, charset, collation  from admin.syscolumns cols " +
                                "left join admin.sysidentity ids on cols.owner = ids.owner and cols.tbl = ids.tbl and cols.id = ids.colid where cols.tbl = '" + objectName + "' and cols.owner = '" + this.getSelectedUser() + "' order by id";
                } else {
                    statement = "select id, col, coltype, case when coltype = 'lvarbinary' then '' when coltype = 'lvarchar' then '' else width end as 'width', scale, dflt_value, nullflag, " +
                                "  '( n.a. )' as 'identity', '( n.a. )' as 'seed', '( n.a. )' as 'incr', charset, collation " +
                                " from admin.syscolumns cols where cols.tbl = '" + objectName + "' and cols.owner = '" + this.getSelectedUser() + "' order by id";
                }
                break;
            case SYSTABLE: statement = "select * from admin.syscolumns where tbl = '" + objectName + "' order by id"; break;
            case VIEW:
                // Returns the same twelve-column layout as the table case, but always with the "(
                // n.a. )" identity placeholders and the raw width.
                statement = "select id, col, coltype, width, scale, dflt_value, nullflag, " +
                            "  '( n.a. )' as 'identity', '( n.a. )' as 'seed', '( n.a. )' as 'incr', charset, collation " +
                            " from admin.syscolumns cols where cols.tbl = '" + objectName + "' and cols.owner = '" + this.getSelectedUser() + "' order by id";
                break;
            case BPROCEDURE:
            case UPROCEDURE:
            case UDF:
                statement = "call admin.sqlprocedurecols2x('',0,'" + this.getSelectedUser() + "',5,'" + objectName + "','" + objectName.length() + "','%',1)";
                break;
            case INDEX:
            case INDEXCON:
            case SYSINDEX:
                // Matches the index by owner and name and joins its columns to admin.syscolumns by
                // table and column name, ordered by key position. The TBLINDEX cases below add a
                // filter on tableName.
                statement =  "select distinct a.colname,b.coltype,a.idxseq,a.idxname,a.idxowner,a.tbl,a.tblowner,a.idxtype,a.id" +
                             ",a.idxsegid,a.idxorder,a.idxcompress,a.idxmethod,a.rssid ";
                statement += "from admin.sysindexes a, admin.syscolumns b where a.idxowner = '" + this.getSelectedUser() + "' and a.idxname ='" + objectName + "'"; 
                statement += " and a.tbl = b.tbl and a.colname = b.col order by idxseq";
                break;
            case TBLINDEX:
            case TBLINDEXCON:
                statement =  "select distinct a.colname,b.coltype,a.idxseq,a.idxname,a.idxowner,a.tbl,a.tblowner,a.idxtype,a.id" +
                             ",a.idxsegid,a.idxorder,a.idxcompress,a.idxmethod,a.rssid ";
                statement += "from admin.sysindexes a, admin.syscolumns b where a.idxowner = '" + this.getSelectedUser() + "' and a.idxname ='" + objectName + "'"; 
                statement += " and a.tbl = '" + tableName + "' and a.tbl = b.tbl and a.colname = b.col order by idxseq";
                break;
            case SYNONYM : statement = "select * from admin.syssynonyms where sowner = '" + this.getSelectedUser() + "' and sname = '" + objectName + "'"; break;
            case TRIGGER : statement = "select * from admin.systrigcols where owner = '" + this.getSelectedUser() + "' and triggername = '" + objectName + "'"; break;
            default: Globals.showMessage("Bad Option", "execRsQuery"); break;
        }
        ResultSet resultSet = null;
        try {
            Statement stmt = conn.createStatement();
            resultSet = stmt.executeQuery(statement);
        }
        catch (SQLException ex) {
            Globals.showException(ex, "execRsObjectQuery");
        }
        finally { return resultSet; }
    }

    /**
     * Errors are thrown to the caller, who owns and closes the statement.
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return conn.prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return conn.prepareCall(sql);
    }

    /**
     * Returns the distinct index names behind primary, unique and foreign constraints for all
     * owners. On an SQL error it returns null rather than an empty list, and the error is only
     * logged.
     */
    public ArrayList<String> readConstraints() {
        ArrayList<String> objectList = new ArrayList<String>();
        String statement = "select distinct idxname from admin.sys_tbl_constrs where cnstrtype in ('P','U','F')";
        ResultSet resultSet = null;
        try {
            Statement stmt = conn.createStatement();
            resultSet = stmt.executeQuery(statement);
            while (resultSet.next()) { objectList.add(resultSet.getString(1)); }
            stmt.close();
            return objectList;
        } catch (SQLException ex) {
            Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex);
            try {  if (resultSet != null) resultSet.close();
            } catch (SQLException ex1) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex1); }
        }
        return null;
    }

    /**
     * Reads one column of the row with this rowid from the selected user's selected table. It
     * returns the bytes of the first row, or null when no row matches or an error occurs. Here
     * rowId is inserted unquoted, while setLongColumn wraps it in quotes.
     */
    public byte[] getLongColumn(String colName, String rowId) {
        String statement = "SELECT \"" + colName + "\" FROM \"" + this.selectedUser + "\".\"" + this.selectedTableName + "\" WHERE rowid = " + rowId;
        ResultSet resultSet = null;
        try {
            Statement stmt = conn.createStatement();
            resultSet = stmt.executeQuery(statement);
            while (resultSet.next()) { return resultSet.getBytes(1); }
            stmt.close();
        } catch (SQLException ex) {
            Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex);
            try {  if (resultSet != null) resultSet.close();
            } catch (SQLException ex1) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex1); }
        }
        return null;
    }
    /**
     * Binds the value as a string through setString. The byte[] overload below binds through
     * setBytes, and both update the selected table's row with this rowid and show any error.
     */
    public void setLongColumn(String byteArrayString, String colName, String rowId) {
        String statement = "UPDATE \"" + this.selectedUser + "\".\"" + this.selectedTableName + "\" SET \"" + colName + "\" = ? WHERE rowid = '" + rowId + "'";
        try {
            PreparedStatement pstms = conn.prepareStatement(statement);
            pstms.setString(1, byteArrayString);
            pstms.executeUpdate();
        } catch (SQLException ex) { Globals.showException(ex, "setLongColumn"); }
    }
    public void setLongColumn(byte[] byteArrayString, String colName, String rowId) {
        String statement = "UPDATE \"" + this.selectedUser + "\".\"" + this.selectedTableName + "\" SET \"" + colName + "\" = ? WHERE rowid = '" + rowId + "'";
        try {
            PreparedStatement pstms = conn.prepareStatement(statement);
            pstms.setBytes(1, byteArrayString);
            pstms.executeUpdate();
        } catch (SQLException ex) { Globals.showException(ex, "setLongColumn"); }
    }
    /**
     * Returns true when at least one constraint uses the index name. Any SQL error, including an
     * empty result, gives false.
     */
    public boolean isConstraint(String idxName) {
        String sql = "select count(*) from admin.sys_tbl_constrs where idxname = '" + idxName + "'";
        ResultSet rs = null;
        try {
            rs = conn.createStatement().executeQuery(sql);
            rs.next();
            if (rs.getInt(1) > 0) return true;
        } catch (SQLException ex) {  }
        return false;
    }
    /**
     * filter goes right after SET, so it must hold both the assignments and any WHERE condition.
     * rowsAffected does not affect the result, which is OK or whatever the abort-or-retry dialog
     * returns.
     */
    public EXIT_CODE updateRow(String filter) {
        int rowsAffected = 0;
        String statement = "UPDATE \"" + this.getSelectedUser() + "\"." + Globals.doubleQuote(selectedTableName) + " SET " + filter;
        try {
            rowsAffected = conn.createStatement().executeUpdate(statement);
        }
        catch (SQLException ex) { return(Globals.showAbortRetryException(ex, statement, "UpdateRow")); }
        return EXIT_CODE.OK;
    }
    /**
     * tableColumns and insertValues are inserted verbatim. The table name is double-quoted, but
     * the owner is not.
     */
    public EXIT_CODE insertRow(String tableColumns, String insertValues) {
        String intoClause = "INSERT INTO " + this.getSelectedUser() + "." + Globals.doubleQuote(selectedTableName) + " ( " + tableColumns + " ) ";
        String statement = intoClause + " VALUES ( " + insertValues + " ) ";
        try {
            conn.createStatement().executeUpdate(statement);
        } catch (SQLException ex) { return(Globals.showAbortRetryException(ex, statement, "InsertRow")); }
            return EXIT_CODE.OK;
    }
    /**
     * filter is a rowid value and is wrapped in single quotes.
     */
    public EXIT_CODE deleteRow(String filter) {
        String deleteCommand = "DELETE FROM " + this.getSelectedUser() + "." + Globals.doubleQuote(selectedTableName);
        String statement = deleteCommand + " WHERE rowid = '" + filter + "'";
        try {
            conn.createStatement().executeUpdate(statement);
        }catch (SQLException ex) { return(Globals.showAbortRetryException(ex, statement, "InsertRow")); }
            return EXIT_CODE.OK;
    }
    public static Object[] splitServerId(String serverId) {
        String[] tags = serverId.split("@");
        if (tags.length == 2) {
            String hostNameOrAddress = tags[1]; String portStr = tags[0]; int sqlPort;
            try {
                portStr = portStr.trim();
                sqlPort = Integer.parseInt(portStr);
            } catch (Exception e) { return new Object[] { hostNameOrAddress, tags[0] }; }
            return new Object[] { hostNameOrAddress, sqlPort };
        }
    return null;
    }
    // Timeout
    public int getQueryTimeout() { return queryTimeout; }

    public void setQueryTimeout(int queryTimeout) { this.queryTimeout = queryTimeout; }

    // current tree node
    public MyTreeNode getTreeNode() { return treeNode; }

    public void setTreeNode(MyTreeNode treeNode) { this.treeNode = treeNode; }

    /**
     * Throws SQL errors to the caller, while addDatabase below shows them instead.
     */
    public void createDatabase(String dbName) throws SQLException {
        String sql = "call fc_create_db('" + dbName +"')";
        conn.createStatement().execute(sql);
    }

    public void addDatabase(String dbName) {
        String sql = "call fc_add_db('" + dbName +"')";
        try {
            conn.createStatement().execute(sql);
        } catch (SQLException ex) { Globals.showException(ex, "Add Database"); }
    }

    /**
     * Lists tables (type T) and views (V or C) for every owner, drops the foreign-key constraints
     * of every table, then drops the tables and then the views. Removing foreign keys first lets
     * the tables be dropped in any order. A failed single drop is shown and the loop continues,
     * while a failed listing query stops the rest.
     */
    public void clearDatabase() {
    // drop views and tables commands
        ArrayList<TableSchema> tables = new ArrayList<TableSchema>(); ArrayList<TableSchema> views = new ArrayList<TableSchema>();
        String sql = "select tbl, tbltype, owner from admin.systables where tbltype in ('T','V','C')";
        ResultSet resultSet = null;
        try {
            Statement stmt = conn.createStatement();
            resultSet = stmt.executeQuery(sql);
            while (resultSet.next()) {
                TableSchema tbl = new TableSchema(); tbl.TableName=resultSet.getString(1); tbl.Type=resultSet.getString(2); tbl.TableOwner=resultSet.getString(3);
                // Any type other than "T", which here means V or C, goes to the view list.
                if(tbl.Type.equals("T")) tables.add(tbl);
                else views.add(tbl);
            }
            resultSet.close();
            // drop constraints first
            Statement stmt2 = conn.createStatement();
            for (TableSchema chTable : tables) {
                ResultSet resultSet2 = stmt.executeQuery("select cnstrname from admin.sys_tbl_constrs where tblname = '" + chTable.TableName + "' and owner = '" + chTable.TableOwner + "' and cnstrtype = 'F'");
                if (resultSet2 != null) {
                    while (resultSet2.next()) {
                        String constraintName = resultSet2.getString(1);
                        sql = "alter table \"" + chTable.TableOwner + "\".\"" + chTable.TableName + "\" drop constraint \"" + constraintName + "\"";
                        try { stmt2.execute(sql);
                        } catch (SQLException ex) { Globals.showException(ex, chTable.TableName+" - "+constraintName, "Clear Database"); }
                    }
                    resultSet2.close();
                }
            }
            for (TableSchema chTable : tables) {
                sql = "drop table \"" + chTable.TableOwner + "\".\"" + chTable.TableName + "\"";
                try { stmt.execute(sql);
                } catch (SQLException ex) { Globals.showException(ex, chTable.TableName, "Clear Database"); }
            }
            for (TableSchema chTable : views) {
                sql = "drop view \"" + chTable.TableOwner + "\".\"" + chTable.TableName + "\"";
                try { stmt.execute(sql);
                } catch (SQLException ex) { Globals.showException(ex, chTable.TableName, "Clear Database"); }
            }
            stmt.close();
        } catch (SQLException ex) { Globals.showException(ex, "Clear Database"); }
    }
    
    /**
     * Only table and view types are queried, and any other type returns all flags false. It reads
     * the first systabauth row for the lowercased logged user and table oldValue, where a
     * non-empty flag string means the privilege is granted. Only the exe column is checked for
     * null.
     */
    public ObjectPrivileges getPrivileges(TREE_OBJECT objectType, String oldValue) {
        ObjectPrivileges objPrivileges = new ObjectPrivileges();
        String strExecute = "";
        switch(objectType) {
        case TABLE: case TABLE_RTG: case TABLE_LINKED: case VIEW:
            String sql = "select ins, del, upd, sel, exe, ndx, alt, tblowner from admin.systabauth where grantee = '" + this.getLoggedUser().toLowerCase() + "' and tbl = '" + oldValue + "'";
            ResultSet resultSet;
            try {
                resultSet = this.conn.createStatement().executeQuery(sql);
                if (resultSet.next()) {
                    objPrivileges.hasInsert = (!resultSet.getString(1).isEmpty() );
                    objPrivileges.hasDelete = (!resultSet.getString(2).isEmpty() );
                    objPrivileges.hasUpdate = (!resultSet.getString(3).isEmpty() );
                    objPrivileges.hasSelect = (!resultSet.getString(4).isEmpty() );
                    strExecute = resultSet.getString(5);
                    if (strExecute != null) objPrivileges.hasExecute = (!strExecute.isEmpty() );
                    objPrivileges.hasIndex  = (!resultSet.getString(6).isEmpty() );
                    objPrivileges.hasAlter  = (!resultSet.getString(7).isEmpty() );
                    // isOwner compares the row's tblowner with the selected user, ignoring letter
                    // case.
                    if (resultSet.getString(8).toLowerCase().equals(this.getSelectedUser().toLowerCase()))
                        objPrivileges.isOwner = true;
                }
                resultSet.close();
            }
            catch (SQLException ex) { Globals.showException(ex, "getPrivileges"); }
            break;
        default:
            break;
        }
        return objPrivileges;
    }
    /**
     * Plain holder whose flags default to false. Being an inner class, each instance belongs to a
     * SqlConnection.
     */
    public class ObjectPrivileges {
        public boolean hasInsert; public boolean hasDelete; public boolean hasUpdate; public boolean hasSelect;
        public boolean hasExecute; public boolean hasIndex; public boolean hasAlter; public boolean isOwner;
        public ObjectPrivileges() {}
    }
    /**
     * Returns four Booleans, in the order primary, foreign, check and unique, each true when its
     * systables flag equals "Y". All four are false when no row matches, and the result is null on
     * an SQL error.
     */
    public Object[] getConstraintsStatus(String tableName) {
        ArrayList<String> constrArrayList = new ArrayList<String>();
        String sql = "select has_pcnstrs, has_fcnstrs, has_ccnstrs, has_ucnstrs from admin.systables where tbl = '" + tableName + "' and owner = '" + this.getSelectedUser() + "'";
        ResultSet resultSet = null;
        boolean hasPrimary = false; boolean hasForeign = false; boolean hasCheck = false; boolean hasUnique = false;
        try {
            Statement stmt = conn.createStatement();
            resultSet = stmt.executeQuery(sql);
            if (resultSet != null) {
                if(resultSet.next()) {
                    hasPrimary = resultSet.getString(1).equals("Y");
                    hasForeign = resultSet.getString(2).equals("Y");
                    hasCheck = resultSet.getString(3).equals("Y");
                    hasUnique = resultSet.getString(4).equals("Y");
                }
            }
            stmt.close();
        } catch (SQLException ex) {
            try { if (resultSet != null) resultSet.close();
            } catch (SQLException ex1) { Logger.getLogger(SqlConnection.class.getName()).log(Level.SEVERE, null, ex1); }
            return null;
        }
        return new Object[] { hasPrimary, hasForeign, hasCheck, hasUnique };
    }

    /**
     * Row holder used by clearDatabase, where Type holds the systables type "T", "V" or "C".
     */
    public class TableSchema {
        public String TableOwner = ""; public String TableName = ""; public String Type;
        public TableSchema() {}
    }
}
