package midelin.sql;

import midelin.MideLinApp;
import midelin.Globals;
import midelin.TREE_OBJECT;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Description: OracleServer class implements the logic for extracting
 *              schema structure and table rows from an Oracle Server database.
 */

public class OracleServer implements ForeignServer {

    boolean extendedLogin;
    private String userName;
    private String userPassword;
    private String serverAddress;
    private String port;
    private String sid;
    private Connection conn;
    private boolean cancelled;
    private String currentDb;

    /**
     * @description : Connect to an Oracle database
     * @param server : Name of the Oracle Server
     * @param user : Not used
     * @param extended : If true, user will be asked for user name and password
     * @return : True if connection is successful
     */
    @Override
    public boolean connect(String server,
            String user, Boolean extended) {

        boolean result = false;
        this.serverAddress = server;
        this.extendedLogin = extended;

        try {
            // An already open connection is kept as it is. result is only set after a new
            // connection, so this path returns false.
            if (conn == null || conn.isClosed()) {
                if (extended == true) {
                    // get the main app frame
                    JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
                    MsSqlServerConnect connectDialog = new MsSqlServerConnect(mainFrame, true);
                    connectDialog.setLocationRelativeTo(mainFrame);
                    connectDialog.setTitle("Oracle Connection");
                    if (connectDialog.showDialog(false) == false) {
                        // The finally block still runs on this return and restores the normal
                        // cursor.
                        return result;  // if login dialog is cancelled then exit
                    }
                    this.userName = connectDialog.getUserName();
                    this.userPassword = connectDialog.getUserPassword();
                    this.port = connectDialog.getPort();
                    this.sid = connectDialog.getSid();
                }

                // Loading the driver class raises ClassNotFoundException when the Oracle JDBC
                // driver is not on the classpath, which leads to the NoJdbcDialog below.
                Class.forName("oracle.jdbc.driver.OracleDriver");
                String connectStr = getConnectionString();
                Globals.ShowWaitCursor();

                conn = DriverManager.getConnection(connectStr);
                result = true;
            }
        } catch (SQLException e) {

            String errorMessage = this.splitException(e.getMessage());
            Globals.showMessage(errorMessage, "Connect");

        } catch (ClassNotFoundException e) {

            JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
            NoJdbcDialog noJdbcDialog = new NoJdbcDialog(mainFrame, "Oracle Server");
            noJdbcDialog.setLocationRelativeTo(mainFrame);
            noJdbcDialog.setVisible(true);

        } finally {

            Globals.ShowNormalCursor();
        }
        return result;
    }

    private String splitException(String source) {

        // The message is split at every ". " and each part is ended with a period and CRLF.
        // Example: "Bad login. Try again" becomes "Bad login.\r\nTry again.\r\n".
        String[] sentences = source.split("\\. ");
        String buffer = "";

        for (String sentence : sentences) {
            if (sentence.endsWith(".") == false) {
                sentence = sentence + ".";
            }
            buffer = buffer + sentence + "\r\n";
        }
        return buffer;
    }

    private String getConnectionString() {

        // The result has the form jdbc:oracle:thin:user/password@host:port:sid. The fields come
        // from the last extended connect; fields never set show up as the text null.
        return "jdbc:oracle:thin:" + userName + "/" + userPassword + "@" +
                    serverAddress + ":" + port + ":" + sid;
    }

    /**
     * @description : Disconnect from an Oracle database
     *
     * @return : void
     */
    @Override
    public void disconnect() {

        // conn is closed but kept non-null. A later connect reopens it because isClosed() is then
        // true.
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException ex) {
                Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * @description : get Server ID for connection signature
     *
     * @return : String
     */
    @Override
    public String getServerId() {

        // Only the host is returned, without port or sid.
        return serverAddress;
    }

    /**
     * @description : Change the current database
     * @param currentDb : New database name
     * @return : True if operation was successful
     */
    @Override
    public boolean changeDb(String currentDb) {

        // No round trip is made and the method always returns true. The name is used as OWNER, or
        // as the quoted owner, by every later query.
        this.currentDb = currentDb;
        return true;
    }

    /**
     * @description : Read all the Oracle database names
     * @param obj : TREE_OBJECT to read database names for
     * @return : ArrayList of database names
     */
    @Override
    public ArrayList<String> readObjects(TREE_OBJECT obj) {

        String query = "";
        ArrayList<String> dbList = new ArrayList<String>();

        // Oracle user names serve as the database list. Any other TREE_OBJECT gets an empty list.
        if (obj == TREE_OBJECT.DATABASE) {
            query = "SELECT username FROM all_users ORDER BY username";

            try {
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(query);

                while (rs.next()) {
                    dbList.add(rs.getString(1));
                }

            } catch (SQLException e) {

              Globals.showException(e, "readObjects");
            }
        }
        return dbList;
    }

    /**
     * @description : Read Oracle database table schema
     * @param srcTableName : Table name to read the schema for
     * @param useUnicode : True if columns use National Character set
     * @return : TableSchema object
     */
    @Override
    public TableSchema createTableSchema(String srcTableName, boolean useUnicode) {

        TableSchema tableSchema = new TableSchema();

        tableSchema.TableName = srcTableName;
        tableSchema.IsValid = true;
        tableSchema.Columns = new ArrayList<ColumnSchema>();

        String sqlCommand ="SELECT COLUMN_NAME, DATA_DEFAULT, NULLABLE, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE "
                + "FROM ALL_TAB_COLUMNS WHERE TABLE_NAME = ?"
                + " AND OWNER = ?"
                + " ORDER BY COLUMN_ID";

        Globals.appFrame.objNameLabel.setText("Creating Schema for Table " + srcTableName);
        PreparedStatement stmt = null;

        try {
            stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, srcTableName);
            stmt.setString(2, currentDb);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                // check cancelled flag first
                if (cancelled == true) {
                    // clean up the result set
                    rs.close();
                    // The returned schema holds only the columns read so far. PrimaryKey,
                    // UniqueKeys, ForeignKeys, CheckConstraints and Indexes are still null at this
                    // point, because they are assigned further down.
                    return tableSchema;
                }

                String colName = rs.getString("COLUMN_NAME");
                String defaultValue = rs.getString("DATA_DEFAULT");
                boolean isNullable = rs.getString("NULLABLE").equals("Y");
                String oraType = rs.getString("DATA_TYPE");
                // No identity detection is done, so every column is written as non-identity with
                // seed 1 and step 1. buildServerTableQuery therefore selects every column.
                boolean isAutoInc = false;
                int autoIncStart = 1;
                int autoIncStep = 1;
                // getInt returns 0 for a SQL NULL, so a NUMBER with no declared precision or scale
                // reports 0 for both.
                int length = rs.getInt("DATA_LENGTH");
                int precision = rs.getInt("DATA_PRECISION");
                int scale = rs.getInt("DATA_SCALE");
                String columnType = "";

                // NVARCHAR or VARCHAR is chosen by useUnicode alone. An NVARCHAR2 source becomes
                // VARCHAR when useUnicode is false.
                if(oraType.equals("VARCHAR2") || oraType.equals("NVARCHAR2")) {
                    if (useUnicode) {
                        columnType = "NVARCHAR";
                    } else {
                        columnType = "VARCHAR";
                    }
                } else if(oraType.equals("BLOB") || oraType.equals("LONG RAW")) {
                    columnType = "LVARBINARY";
                } else if(oraType.equals("RAW")) {
                    columnType = "VARBINARY";
                } else if(oraType.equals("CLOB") || oraType.equals("NCLOB") || oraType.equals ("LONG")) {
                    columnType = "LVARCHAR";
                } else if(oraType.equals("PLS_INTEGER")|| oraType.equals("BINARY_INTEGER")) {
                    columnType = "INTEGER";
                } else if(oraType.startsWith("INTERVAL")) {
                    columnType = "TIME";  // The length of the column takes care of the precision
                } else if(oraType.equals("XMLTYPE")) {
                    columnType = "LVARCHAR"; // No native XMLTYPE in IDS
                } else if (oraType.equals("TIMESTAMP(6)")) {
                    columnType = "TIMESTAMP";
                } else if (oraType.equals("NUMBER")) {
                    columnType = oraType.toUpperCase();
                } else if (oraType.equals("DATE")) {
                    columnType = oraType.toUpperCase();
                } else if (oraType.equals("FLOAT")) {
                    columnType = oraType.toUpperCase();
                } else {
                    columnType = oraType.toUpperCase();
                }

                // strip quotes or parentheses from the default value
                String oracleDefault = fixDefaultValueString(defaultValue);

                ColumnSchema colSchema = new ColumnSchema();

                colSchema.ColumnName = colName;
                colSchema.ColumnType = columnType;
                colSchema.IsNullable = isNullable;
                colSchema.IsIdentity = isAutoInc;
                colSchema.IdentitySeed = autoIncStart;
                colSchema.IdentityIncrement = autoIncStep;
                // adjustDefaultValue returns its argument unchanged.
                colSchema.DefaultValue = adjustDefaultValue(oracleDefault);
                colSchema.Length = length;
                colSchema.Precision = precision;
                colSchema.Scale = scale;

                tableSchema.Columns.add(colSchema);
            }
            // Clean up the resources
            rs.close();
            stmt.close();

        } catch (SQLException e) {
            Globals.showException(e, "readObjects");

            try {
                // clean up
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Read the primary key columns; there can be only one primary key.
        // Its constraint name is used later to skip the index backing it.

        sqlCommand = "SELECT COLS.COLUMN_NAME, COLS.CONSTRAINT_NAME "
                + "FROM ALL_CONSTRAINTS CONS, ALL_CONS_COLUMNS COLS WHERE "
                + "COLS.TABLE_NAME = ? "
                + "AND CONS.CONSTRAINT_TYPE ='P' "
                + "AND COLS.CONSTRAINT_NAME = CONS.CONSTRAINT_NAME"
                + " AND CONS.OWNER = COLS.OWNER AND CONS.OWNER = ?"
                + " ORDER BY COLS.POSITION";

        try {

            // The list is created before the query, so it is empty rather than null when the query
            // fails or finds no key.
            tableSchema.PrimaryKey = new ArrayList<String>();
            stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, srcTableName);
            stmt.setString(2, currentDb);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                String colName = rs.getString("COLUMN_NAME");
                String indexName = rs.getString("CONSTRAINT_NAME");

                tableSchema.PrimaryKey.add(colName);
                tableSchema.PrimaryKeyConstraintName = indexName;
            }
            stmt.close();

        } catch (SQLException e) {

            Globals.showException(e, "readObjects");
        }

        // Read the unique key constraints; there can be more than one
        // unique key in a table, and each can have multiple columns.
        // Consecutive rows with the same constraint name belong together.

        sqlCommand = "SELECT COLS.COLUMN_NAME, COLS.CONSTRAINT_NAME "
                + "FROM ALL_CONSTRAINTS CONS, ALL_CONS_COLUMNS COLS WHERE "
                + "COLS.TABLE_NAME = ? "
                + "AND CONS.CONSTRAINT_TYPE ='U' "
                + "AND COLS.CONSTRAINT_NAME = CONS.CONSTRAINT_NAME"
                + " AND CONS.OWNER = COLS.OWNER AND CONS.OWNER = ?"
                + " ORDER BY COLS.CONSTRAINT_NAME, COLS.POSITION";

        // Created before the query for the same reason: it stays an empty list when the query
        // fails.
        tableSchema.UniqueKeys = new ArrayList<UniqueConstraint>();

        try {
            UniqueConstraint indexSchema = null;
            stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, srcTableName);
            stmt.setString(2, currentDb);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                String indexName = rs.getString("CONSTRAINT_NAME");

                // The ORDER BY on CONSTRAINT_NAME keeps the rows of one constraint together.
                // Without it, one constraint would be split into several UniqueConstraint entries.
                if (indexSchema == null || ! indexSchema.UniqueConstraintName.equals(indexName)) {

                    indexSchema = new UniqueConstraint();
                    indexSchema.UniqueConstraintColumns = new ArrayList<String>();

                    tableSchema.UniqueKeys.add(indexSchema);
                    indexSchema.UniqueConstraintName = indexName;
                }

                String colName = rs.getString("COLUMN_NAME");
                indexSchema.UniqueConstraintColumns.add(colName);
            }

            // Clean up
            rs.close();
            stmt.close();

        } catch (SQLException e) {

            Globals.showException(e, "readObjects");
        }

        // Gather Foreign Key information; consecutive rows with the same
        // constraint name belong to the same foreign key, and each row adds
        // one referencing column and one referenced column.
       
        tableSchema.ForeignKeys = new ArrayList<ForeignKey>();
        // Each row pairs one column of the foreign key with the referenced key column at the same
        // POSITION. When the referenced key's columns are not found by the outer join, POSITION is
        // null and the row is still kept.
        sqlCommand = "SELECT CONS.CONSTRAINT_NAME, CONS.TABLE_NAME TO_TABLE, " +
"COLS.COLUMN_NAME TO_COLUMN, COLS_P.TABLE_NAME TABLE_NAME, COLS_P.COLUMN_NAME FROM_COLUMN " +
" FROM ALL_CONSTRAINTS CONS  LEFT OUTER JOIN ALL_CONS_COLUMNS COLS_P ON  COLS_P.CONSTRAINT_NAME = CONS.R_CONSTRAINT_NAME," +
" ALL_CONS_COLUMNS COLS WHERE CONS.OWNER = ?" +
                " AND COLS.TABLE_NAME = ?" +
                " AND COLS.CONSTRAINT_NAME = CONS.CONSTRAINT_NAME " +
                " AND CONS.R_CONSTRAINT_NAME IS NOT NULL" +
                " AND (COLS_P.POSITION IS NULL OR COLS_P.POSITION = COLS.POSITION)" +
                "  ORDER BY CONS.CONSTRAINT_NAME, COLS.POSITION";

        try {

            ForeignKey fKeySchema = null;
            stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, currentDb);
            stmt.setString(2, srcTableName);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                String indexName = rs.getString("CONSTRAINT_NAME");

                if (fKeySchema == null || ! fKeySchema.ForeignConstraintName.equals(indexName)) {

                    fKeySchema = new ForeignKey();
                    fKeySchema.Columns = new ArrayList<String>();
                    fKeySchema.RefColumns = new ArrayList<String>();
                    tableSchema.ForeignKeys.add(fKeySchema);
                    fKeySchema.ForeignConstraintName = indexName;
                }

                // TO_TABLE and TO_COLUMN are the table and column that hold the foreign key, while
                // TABLE_NAME and FROM_COLUMN come from the referenced key. That is why Table takes
                // TO_TABLE and RefTable takes TABLE_NAME. FROM_COLUMN is null when the outer join
                // matched nothing.
                String fromRef = rs.getString("FROM_COLUMN");
                fKeySchema.RefColumns.add(fromRef);
                String colName = rs.getString("TO_COLUMN");
                fKeySchema.Columns.add(colName);
                fKeySchema.RefTable = rs.getString("TABLE_NAME");
                fKeySchema.Table = rs.getString("TO_TABLE");

            }
            // Clean up
            rs.close();
            stmt.close();

        } catch (SQLException e) {

            Globals.showException(e, "readObjects");
        }

        // Read all the check columns definitions

        sqlCommand = "SELECT COLS.COLUMN_NAME, COLS.CONSTRAINT_NAME, SEARCH_CONDITION FROM ALL_CONSTRAINTS CONS, ALL_CONS_COLUMNS COLS WHERE "
                + "COLS.TABLE_NAME = ? "
                + "AND CONS.CONSTRAINT_TYPE ='C' "
                + "AND COLS.CONSTRAINT_NAME = CONS.CONSTRAINT_NAME"
                + " AND CONS.OWNER = COLS.OWNER AND CONS.OWNER = ?";
        
        // Oracle records NOT NULL column constraints as type 'C' too, so they appear in this list
        // next to user-defined checks.
        tableSchema.CheckConstraints = new ArrayList<CheckConstraint>();

        try {
            stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, srcTableName);
            stmt.setString(2, currentDb);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                CheckConstraint check = new CheckConstraint();

                check.ConstraintName = rs.getString("CONSTRAINT_NAME");
                check.ColumnName = rs.getString("COLUMN_NAME");

                // If it starts with "(", remove the first and the last characters
                String definition = rs.getString("SEARCH_CONDITION");
                // Only one outer pair is removed, and only when the text starts with "(". Example:
                // (A > 0) becomes A > 0.
                if(definition.startsWith("(")){
                    String defDummy = definition.substring(1);
                    definition = defDummy.substring(0,defDummy.length()-1);
                }

                // Square brackets become double quotes. Example: [QTY] > 0 becomes "QTY" > 0.
                check.CheckClause = definition.replace('[', '"').replace(']', '"');
                tableSchema.CheckConstraints.add(check);
            }
            // Clean up
            rs.close();
            stmt.close();

        } catch (SQLException e) {

            Globals.showException(e, "readObjects");
        }

        // Read all the index definitions, including the ASC or DESC order
        // of each column

        String indexQuery = "EXEC SP_HELPINDEX '" + srcTableName + "'";

        // the following query also returns the indexes backing unique or
        // primary key constraints; they are recognized by their names below
        
        tableSchema.Indexes = new ArrayList<IndexSchema>();

        String queryStr = "SELECT "
                + "INDEX_NAME, COLUMN_NAME, COLUMN_POSITION, DESCEND "
                + "FROM ALL_IND_COLUMNS WHERE "
                + "TABLE_OWNER = ?"
                + " AND TABLE_NAME = ?"
                + " ORDER BY INDEX_NAME, COLUMN_POSITION";

        try {

            stmt = conn.prepareStatement(queryStr);
            stmt.setString(1, currentDb);
            stmt.setString(2, srcTableName);
            ResultSet rs = stmt.executeQuery();
            // The primary key and unique key lists must already be filled when this runs, because
            // each index name is compared against PrimaryKeyConstraintName and the UniqueKeys
            // names to decide whether to keep it. The match is by name only.
            IndexSchema indexSchema = null;

            while (rs.next()) {

                String idxName = rs.getString("INDEX_NAME");
                String colName = rs.getString("COLUMN_NAME");
                String status = rs.getString("DESCEND");

                boolean skipIndex = false; // true if the index backs a primary or unique key

                // A new IndexSchema starts whenever INDEX_NAME changes, which relies on the ORDER
                // BY INDEX_NAME. Rows of a skipped index still go into indexSchema, but that
                // object is never added to tableSchema.Indexes, so its columns are dropped with
                // it.
                if (indexSchema == null || ! indexSchema.IndexName.equals(idxName)) {

                    // make sure the index being created is not a primary key and/or unique key index
                    indexSchema = new IndexSchema();  // create a new index schema
                    indexSchema.IndexName = idxName;  // assign its name
                    indexSchema.Columns = new ArrayList<IndexColumn>();  // column list
                    // if the index matches primary key constraint name, then it is a primary key index and we skip it
                    if (idxName.equals(tableSchema.PrimaryKeyConstraintName)) {
                        /// skip this natural index
                        skipIndex = true;
                    }
                    // now go through all unique key constraints and make sure it is not one of their indexes
                    for (UniqueConstraint ukey : tableSchema.UniqueKeys) {
                        if (ukey.UniqueConstraintName.equals(idxName)) {
                            // this index was used to create one of the unique keys, so we skip it
                            skipIndex = true;
                        }
                    } // end of for-loop

                    if (skipIndex == false) {
                        // this must be a real index, so keep it
                        tableSchema.Indexes.add(indexSchema);
                    }
                }

                IndexColumn indexColumn = new IndexColumn();

                indexColumn.ColumnName = colName;
                indexColumn.IsAscending = status.equals("ASC");

                // now add the column to the schema
                indexSchema.Columns.add(indexColumn);
            }
            // close the resultset and statement
            rs.close();
            stmt.close();

        } catch (SQLException e) {

            Globals.showException(e, "readObjects");
        }
       
        return tableSchema;
    }

    private IndexSchema buildIndexSchema(String indexName, String idxType, String columnList) {

        IndexSchema indexSchema = new IndexSchema();

        indexSchema.IndexName = indexName;

        // first get the if the index is unique
        String[] idxParts = idxType.split(",");

        for (String word : idxParts) {
            // checking if this exists
            if (word.trim().equals("unique")) {
                indexSchema.IsUnique = true;
                break;
            }
        }

        indexSchema.Columns = new ArrayList<IndexColumn>();  // the column list to store index columns

        // Each entry is a name optionally followed by "(-)", which marks it descending. Example:
        // A, B(-) gives A ascending and B descending.
        Pattern pattern = Pattern.compile("([a-zA-Z_0-9]+)(\\(\\-\\))?");
        // split string using comma
        idxParts = columnList.split(",");

        for (String word : idxParts) {

            // check for asc or desc and add it up
            Matcher match = pattern.matcher(word);

            if (match.find() == false) {
                Globals.showMessage("Illegal key name [" + word + "] in index [" + indexName + "]","buildIndexSchema");
            }

            String colName = match.group(1); // capture the name
            String asc = match.group(2);

            IndexColumn indCol = new IndexColumn();
            indCol.ColumnName = colName;

            if (asc != null) {
                indCol.IsAscending = false;
            } else {
                indCol.IsAscending = true;
            }

            indexSchema.Columns.add(indCol);
        }

        return indexSchema;
    }

    private String fixDefaultValueString(String defaultValue) {

        int qStart, qEnd;

        qStart = -1;
        qEnd = -1;

        // A column with no default keeps a null DefaultValue.
        if (defaultValue == null)
            return null;

        defaultValue = defaultValue.trim();

        // find the first and the last quote marks
        for (int i = 0; i < defaultValue.length(); i ++) {

            // qStart keeps the first quote, and qEnd moves to every quote at or after it,
            // including the first one itself. Example: 'abc' gives qStart 0 and qEnd 4. A single
            // lone quote leaves qEnd equal to qStart.
            if (defaultValue.charAt(i) == '\'' && qStart == -1)
                qStart = i;

            if (defaultValue.charAt(i) == '\'' && qStart != -1 && i > qEnd)
                qEnd = i;
        }

        // Only text between the outermost quotes is returned, and inner doubled quotes are kept.
        // Example: 'it''s' returns it''s.
        if (qStart != -1 && qEnd > qStart) {
            return defaultValue.substring(qStart + 1, qEnd);  // although this assumes everything is char data
        }

        // let see if we just have a simple string to work with
        StringBuilder sb = new StringBuilder();

        // Reached when there is no quote pair. Every parenthesis is removed, wherever it occurs:
        // (0) becomes 0 and ((1)) becomes 1, while other text is unchanged.
        for (int i = 0; i < defaultValue.length(); i ++) {
            // remove all parenthesis
            if (defaultValue.charAt(i) != '(' && defaultValue.charAt(i) != ')') {
                sb.append(defaultValue.charAt(i));
            }
        }
        
        return sb.toString();
    }

    private String adjustDefaultValue(String defValue) {

        return(defValue);
    }
    
    /**
     * @description : Read Oracle view schema
     * @param srcViewName : View to read schema for
     * @return : ViewSchema object
     */
    @Override
    public ViewSchema createViewSchema(String srcViewName) {

        String sqlCommand =
                "SELECT VIEW_NAME, TEXT, READ_ONLY FROM ALL_VIEWS where OWNER = ?"
                + " AND VIEW_NAME = ?";

        ViewSchema schema = new ViewSchema();

        Globals.appFrame.objNameLabel.setText("Creating Schema for View " + srcViewName);

        try {
            PreparedStatement stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, currentDb);
            stmt.setString(2, srcViewName);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                schema.ViewColumns = new ArrayList<String>();
                schema.ViewName = rs.getString("VIEW_NAME");
                String viewDef = rs.getString("TEXT");
                // cut off everything up to " AS " of a CREATE statement
                int pos = viewDef.indexOf(" AS ");
                // The leading part is cut only when the text begins with CREATE and " AS " is
                // found after its first character.
                if(pos > 0 && viewDef.trim().toUpperCase().startsWith("CREATE")) {
                    viewDef = viewDef.substring(pos + 4);
                }
                // drop a trailing ")"
                if(viewDef.startsWith("(") && viewDef.endsWith(")")) {
                    // The leading "(" and the trailing ")" are both removed, and only when both
                    // are present. Example: (SELECT 1 FROM DUAL) becomes SELECT 1 FROM DUAL.
                    viewDef = viewDef.substring(1, viewDef.length()-1);
                }
                schema.ViewDefinition = viewDef;
                // Only READ_ONLY 'N' marks the view as updatable.
                schema.IsUpdatable = rs.getString("READ_ONLY").equals("N");
            }
            rs.close();

        } catch (SQLException e) {
            Globals.showException(e, "readObjects");
        }

        return schema;
    }

    /**
     * @description : Read Oracle synonym schema
     * @param srcSynonymName : Synonym name to read
     * @return : SynonymSchema object
     */
    @Override
    public SynonymSchema createSynonymSchema(String srcSynonymName) {

        String sqlCommand =
                "SELECT TABLE_NAME FROM ALL_SYNONYMS WHERE OWNER = ?"
                + " AND SYNONYM_NAME = ?";

        SynonymSchema schema = new SynonymSchema();

        Globals.appFrame.objNameLabel.setText("Creating Synonym " + srcSynonymName);

        try {
            PreparedStatement stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, currentDb);
            stmt.setString(2, srcSynonymName);
            ResultSet rs = stmt.executeQuery();

            // When no synonym matches, SynonymName and ReferredObject stay unset.
            while (rs.next()) {

                schema.SynonymName = srcSynonymName;
                schema.ReferredObject = rs.getString("TABLE_NAME");

            }
            rs.close();

        } catch (SQLException e) {
            Globals.showException(e, "readObjects");
        }

        return schema;
    }

    @Override
    public ArrayList<String> readServerTables(String currentUser) {

        ArrayList<String> tableList = new ArrayList<String>();
        // A separate connection is opened from the stored credentials; the local conn hides the
        // field. The owner comes from currentUser, not from currentDb.
        String connectStr = this.getConnectionString();
        Connection conn;

        try {

            conn = DriverManager.getConnection(connectStr);
            String sqlCommand =
                    "SELECT TABLE_NAME FROM ALL_TABLES WHERE OWNER = ?"
                    + " ORDER BY TABLE_NAME";

            PreparedStatement stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, currentUser);
            ResultSet rs = stmt.executeQuery();
            
            while (rs.next()) {

                tableList.add(rs.getString(1));
            }

            conn.close();

        } catch (SQLException ex) {

            Globals.showException(ex, "readServerTables");
        }

        return tableList;
    }

    @Override
    public ArrayList<String> readServerViews(String currentUser) {

        ArrayList<String> viewList = new ArrayList<String>();
        String connectStr = this.getConnectionString();
        Connection conn;

        try {

            conn = DriverManager.getConnection(connectStr);
            String sqlCommand =
                    "SELECT VIEW_NAME FROM ALL_VIEWS WHERE OWNER = ?"
                    + " ORDER BY VIEW_NAME";

            PreparedStatement stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, currentUser);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                viewList.add(rs.getString(1));
            }

            conn.close();

        } catch (SQLException ex) {

            Globals.showException(ex, "readServerViews");
        }

        return viewList;
    }

    @Override
    public ArrayList<String> readServerSynonyms(String currentUser) {

        ArrayList<String> synonymList = new ArrayList<String>();
        String connectStr = this.getConnectionString();
        Connection conn;

        try {

            conn = DriverManager.getConnection(connectStr);
            String sqlCommand =
                    "SELECT SYNONYM_NAME FROM ALL_SYNONYMS WHERE OWNER = ?"
                    + " ORDER BY SYNONYM_NAME";

            PreparedStatement stmt = conn.prepareStatement(sqlCommand);
            stmt.setString(1, currentUser);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                
                synonymList.add(rs.getString(1));
            }

            conn.close();

        } catch (SQLException ex) {

            Globals.showException(ex, "readServerSynonyms");
        }

        return synonymList;
    }

    @Override
    public void stopConversion(boolean cancel) {

        // The flag is checked between rows in createTableSchema and both copyRows methods. Nothing
        // resets it there, so it stays set until this is called with false.
        this.cancelled = cancel;
    }

    /**
     * @description : Write table rows to file
     * @param fileName : Text that starts each row line written to the file
     * @param schema : TableSchema of the table to write rows for
     * @param truncatePadedSpaces: Not used
     * @param TextWriter: BufferedWriter of file to write to
     * @return : False if the user chose to stop after a source error
     */
    @Override
    public boolean copyRows(String fileName, TableSchema schema, boolean truncatePadedSpaces, BufferedWriter TextWriter) {

        boolean success = true;
        int totalCount = 0;
        int interval = 1;
        String sqlCommand = "select count(*) from \"" + currentDb + "\".\"" + schema.TableName + "\"";
        ResultSet rs = null;
        Statement stmt = null;

        try {

            // Get total row count for updating progress bar

            stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlCommand);
            rs.next();
            
            totalCount = rs.getInt(1) + 1;  // add one row to deal with division by zero
            // interval is never below 1, so the modulo in the row loop cannot divide by zero.
            // Example: 250 rows give totalCount 251 and interval 3, so the bar moves every third
            // row. 0 rows give totalCount 1 and interval 1.
            interval = (totalCount/100) + 1; // to get 1 % progress updates

            Globals.appFrame.importProgressBar.setMaximum(totalCount);
            Globals.appFrame.importProgressBar.setValue(0);

        } catch (SQLException e) {

            // Choosing to proceed continues with totalCount 0 and interval 1, so the bar is not
            // sized to the table.
            if (!showException(e, "Source")) {
                return false;
            }
        } finally {
            // clean up
            if (rs != null) {
                
                try {
                    // clean up the resource
                    rs.close();
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // Write the table rows to the file

        sqlCommand = buildServerTableQuery(schema);

        try {

            Statement stselect = conn.createStatement();
            ResultSet rs2 =  stselect.executeQuery(sqlCommand);
            int rowCount = 0;
            ResultSetMetaData rsMetaData = rs2.getMetaData();
            int numberOfColumns = rsMetaData.getColumnCount();

            while (rs2.next()) {

                // Each line starts with the caller's prefix text. Values follow, separated by
                // commas, and the line ends with ")" and ";".
                StringBuilder builder = new StringBuilder(fileName);

                // A cancel returns true, the same result as a finished copy.
                if (cancelled == true) {
                    // clean up the resource before returning
                    rs2.close();
                    stselect.close();
                    // just abort the operation; do not ask any questions
                    return success;
                }
                try {
                    // generate the string using the statement and the result set
                    for (int i = 1; i <= numberOfColumns; i++) {

                        if (i > 1) {
                            builder.append(",");
                        }

                        int colType = rsMetaData.getColumnType(i);
                        String colValue = null;

                        // binary column values are not read
                        if (colType != java.sql.Types.BLOB && colType != java.sql.Types.LONGVARBINARY) {
                            colValue = rs2.getString(i);

                            if (colValue != null) {

                                // if there is a ' in the string we need to treat it here
                                String colval = colValue.replace("'", "''");
                                // Example: it's is written as 'it''s'.
                                colValue = "'" + colval + "'";
                            }
                        }

                        // A SQL NULL is written as the bare word NULL, not quoted.
                        if (rs2.wasNull() == true) {
                            builder.append("NULL");

                        } else {

                            builder.append(colValue);
                        }
                    }
                } catch (SQLException e) {

                    // A column read error is written as a line of its own. The row line is still
                    // written afterwards with the values built up to that point.
                    try {
                        TextWriter.write(e.getMessage());
                        TextWriter.newLine();
                    } catch (IOException ex) {
                        Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                try {

                    builder.append(")"); // append the closing parenthesis at the end

                    TextWriter.write(builder.toString()); // write the insert string in the file
                    TextWriter.write(";");
                    TextWriter.newLine();
                } catch (IOException e) {
                    Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, e);
                }

                rowCount ++;

                if (rowCount % interval == 0) {
                    // this will use the basic algorithm to count elements and update percentages
                    Globals.appFrame.importProgressBar.setValue(rowCount);
                }
            }
            // clean up
            rs2.close();
            stselect.close();

        } catch (SQLException e) {

            if (!showException(e, "Source")) {
                success = false;
            }
        }

        // Finish the progress bar
        Globals.appFrame.importProgressBar.setValue(totalCount);

        return success;
    }

    /**
     * @description : Insert table rows using a prepared statement
     * @param stmtInsert : PreparedStatement for INSERT statement
     * @param schema : TableSchema of the table to copy rows for
     * @param truncatePadedSpaces: Not used
     * @param errorLog: A StringBuilder to write errors to, if any
     * @return : False if the user chose to stop after a source error
     */
    @Override
    public boolean copyRows(PreparedStatement stmtInsert, TableSchema schema, boolean truncatePadedSpaces, StringBuilder errorLog) {

        boolean success = true;
        int totalCount = 0;
        int interval = 1;
        String sqlCommand = "select count(*) from \"" + currentDb + "\".\"" + schema.TableName + "\"";
        ResultSet rs = null;
        Statement stmt = null;

        try {

            // Get total row count for updating progress bar

            stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlCommand);
            rs.next();
            
            totalCount = rs.getInt(1) + 1;  // add one row to deal with division by zero
            // Same sizing as the file variant: 250 rows give a maximum of 251 and an update every
            // 3 rows.
            interval = (totalCount/100) + 1; // to get 1 % progress updates

            Globals.appFrame.importProgressBar.setMaximum(totalCount);
            Globals.appFrame.importProgressBar.setValue(0);
            

        } catch (SQLException e) {

            if (!showException(e, "Source")) {
                return false;
            }
        } finally {
            // clean up
            if (rs != null) {

                try {
                    // clean up the resource
                    rs.close();
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        // Copy table rows from current server to the target server

        sqlCommand = buildServerTableQuery(schema);

        try {
            ParameterMetaData psmd = stmtInsert.getParameterMetaData();
            Statement stselect = conn.createStatement();
            ResultSet rs2 =  stselect.executeQuery(sqlCommand);
            int rowCount = 0;

            while (rs2.next()) {

                if (cancelled == true) {
                    // clean up the resource before returning
                    rs2.close();
                    stselect.close();
                    // just abort the operation; do not ask any questions
                    return success;
                }
                try {
                    // fill the insert statement's parameters from the result set
                    int numberOfColumns = psmd.getParameterCount();
                    // Parameter i is filled from result column i, so the INSERT's parameter order
                    // must match the select list from buildServerTableQuery, which follows
                    // schema.Columns. The target parameter type, not the source column type, picks
                    // the getter.
                    for (int i = 1; i <= numberOfColumns; i++) {

                        int colType;
                        colType = psmd.getParameterType(i);
                        
                        Object colvalue = null;
                        if (colType == java.sql.Types.DATE)
                            colvalue = rs2.getDate(i);
                        else if (colType == java.sql.Types.TIMESTAMP)
                            colvalue = rs2.getTimestamp(i);
                        else
                            colvalue = rs2.getObject(i);
                            
                        if (colvalue != null) {
                            // CLOB values are passed on as an ASCII stream and BLOB values as a
                            // binary stream, instead of the locator objects.
                            if (colvalue instanceof Clob) {
                                colvalue = rs2.getAsciiStream(i);
                            }
                            if (colvalue instanceof Blob) {
                                colvalue = rs2.getBinaryStream(i);
                            }
                            stmtInsert.setObject(i, colvalue);
                        } else {
                            // The null is typed with the target parameter's type, not the source
                            // column's.
                            stmtInsert.setNull(i, psmd.getParameterType(i));
                        }
                    }
                    stmtInsert.execute(); // execute the insert prepared statement
                } catch (SQLException ex) {
                    // A failed row is logged with a 1-based row number, and the loop goes on with
                    // the next row.
                    errorLog.append("Insertion of Row # ")
                            .append(rowCount + 1)
                            .append(" in Table \"")
                            .append(schema.TableName)
                            .append("\" returned the following error : ")
                            .append(ex.getErrorCode())
                            .append(" = ")
                            .append(ex.getMessage())
                            .append("\n");
                }
                rowCount ++;    // increment the row count
                if (rowCount % interval == 0) {
                    // this will use the basic algorithm to count elements and update percentages
                    Globals.appFrame.importProgressBar.setValue(rowCount);
                }
            }
            // clean up
            rs2.close();
            stselect.close();

        } catch (SQLException e) {

            if (!showException(e, "Source")) {
                success = false;
            }
        }

        // Finish the progress bar
        Globals.appFrame.importProgressBar.setValue(totalCount);
        
        return success;
    }

    private String buildServerTableQuery(TableSchema schema) {

        StringBuilder builder = new StringBuilder();

        builder.append("SELECT ");
        // Add columns to the select list
        for (int i = 0; i < schema.Columns.size(); i++) {
            // no need to add auto increment columns
            if (schema.Columns.get(i).IsIdentity == false) {
                // build the query string
                builder.append("")
                        .append(schema.Columns.get(i).ColumnName)
                        .append("");
                if (i < schema.Columns.size() - 1) {
                    builder.append(", ");
                }
            }
        }

        // The owner and table are double-quoted, so their stored case is kept; column names are
        // appended unquoted.
        builder.append(" FROM \"")
                .append(currentDb)
                .append("\".\"")
                .append(schema.TableName)
                .append("\"");

        return builder.toString();
    }

    /**
     * @description : Show Oracle Server exceptions
     * @param ex : Exception to show
     * @param sender: Caller of this method
     * @return : True if user wants to continue after the exception
     */
    public boolean showException(Exception ex, String sender) {

        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
        Toolkit.getDefaultToolkit().beep();
        // The 0, 0 arguments are YES_NO_OPTION and ERROR_MESSAGE. Closing the dialog counts as no.
        int opt = JOptionPane.showConfirmDialog(mainFrame, "\n\nError Description : " + ex.getMessage() + "\n\nDo you want to proceed ?", sender, 0, 0);
        if (opt == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * SQLException arguments resolve to this overload, which also shows the vendor error code.
     */
    private boolean showException(SQLException ex, String sender) {

        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
        Toolkit.getDefaultToolkit().beep();
        int opt = JOptionPane.showConfirmDialog(mainFrame, sender + " Server Error : " + ex.getErrorCode() + "\n\nDescription : " + ex.getMessage() + "\n\nDo you want to proceed ?", sender + " Server Error", 0, 0);
        if (opt == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean isConnected()
    {
        try {
            return !conn.isClosed();
        } catch (SQLException ex) {
            Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    @Override
    public String getCurrentDb() {
        return currentDb;
    }
}
