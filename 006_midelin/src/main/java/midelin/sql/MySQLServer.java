/*
 * Reads table, view and row data out of a MySQL server over JDBC so it can be rebuilt in another
 * database, as the MySQL side of ForeignServer. connect opens one shared Connection, first to
 * information_schema, and changeDb later reopens it on a chosen database. The server address,
 * credentials and current database name are kept in fields so getConnectionString can rebuild a
 * URL at any time. createTableSchema and createViewSchema read INFORMATION_SCHEMA and SHOW output
 * over that connection, mapping types, defaults, keys and indexes into schema objects. copyRows
 * then reads the rows either as INSERT text or through a caller's PreparedStatement, moving a
 * shared progress bar and checking the flag that stopConversion sets.
 */
package midelin.sql;

import midelin.MideLinApp;
import midelin.Globals;
import midelin.TREE_OBJECT;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MySQLServer implements ForeignServer
{

    /**
     * Copied from isBrowse in connect. When true, the user name and password come from the login
     * dialog and go into the URL; when false, getConnectionString appends the other credential
     * suffix instead.
     */
    boolean extendedLogin;
    private String userName;
    private String userPassword;
    /**
     * Kept so getConnectionString can build a URL for any database on the same server after
     * connect has returned.
     */
    private String serverAddress;
    /**
     * Overwritten by every getConnectionString call, including the ones in readServerTables and
     * readServerViews. It therefore names the database of the most recently built URL, and SHOW
     * INDEX and parseViewText both rely on it.
     */
    private String database;
    /**
     * Shared by connect, changeDb and the schema and copy methods. readServerTables and
     * readServerViews open and close their own local connection instead.
     */
    private Connection conn;    
    /**
     * Set only by stopConversion and checked once per row in both copyRows methods. It is never
     * reset here, so after stopConversion(true) every later copy returns at its first row until
     * stopConversion(false) is called.
     */
    private boolean cancelled;

    /**
     * Returns true only when this call opened a new connection. An already open connection, a
     * cancelled login dialog, an SQL error, a missing driver class or any other Throwable all
     * return false; only the first two of these show nothing.
     */
    @Override
    public boolean connect(String serverName, String databaseName, Boolean isBrowse)
    {
        boolean connSuccess = false;
        serverAddress = serverName;
        database = databaseName;
        extendedLogin = isBrowse;
        try {
             // A connection is opened only when none exists or the previous one was closed, for
             // example by disconnect.
             if (conn == null || conn.isClosed())
             {
                if (extendedLogin)
                {
                    JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
                    // The login dialog is retitled for MySQL. showDialog returns false on cancel,
                    // and in that case no credentials are stored.
                    MsSqlServerConnect OraLogin = new MsSqlServerConnect(mainFrame, true);
                    OraLogin.setLocationRelativeTo(mainFrame);
                    OraLogin.setTitle("MySQL Server Connection");
                    connSuccess =  OraLogin.showDialog(true);
                    if (!connSuccess)
                        return false;                    
                    userName = OraLogin.getUserName();
                    userPassword = OraLogin.getUserPassword();
                }
                // Loading the driver by name makes a missing driver jar surface as the
                // ClassNotFoundException handled below, which opens NoJdbcDialog.
                Class.forName("com.mysql.jdbc.Driver").newInstance();
                // The first connection always targets information_schema. As a side effect,
                // getConnectionString sets database to that name.
                String url = getConnectionString("information_schema");
                Globals.ShowWaitCursor();                
                conn = DriverManager.getConnection(url);
                connSuccess = true;
             }
             else
             {
                // An already open connection is reported as not newly connected
                connSuccess = false;
             }
         } catch (SQLException ex) {
                // The driver message is shown one sentence per line through splitException.
                Globals.showMessage(splitException(ex.getMessage()), "Connect");
                return false;
         }
        catch (ClassNotFoundException ex) 
        {
            JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
            NoJdbcDialog noJdbcDlg = new NoJdbcDialog(mainFrame, "MySQL Server");
            noJdbcDlg.setLocationRelativeTo(mainFrame);
            noJdbcDlg.setVisible(true);
            return false;
        }
        catch (Throwable ex)
        {
            return false;
        }
        finally
        {
            // Runs on every exit, including the early return after a cancelled dialog that came
            // before the wait cursor was shown.
            Globals.ShowNormalCursor();
        }
        
        return connSuccess;
    }

    
    
    /**
     * Splits a message at each period followed by a space and puts every piece on its own
     * CRLF-terminated line, ending it with a period if it lacks one. Example: "Access denied.
     * Check user" gives "Access denied.\r\nCheck user.\r\n". A message already ending in "." keeps
     * a single period.
     */
    private String splitException(String str)
    {
        String [] msgs = str.split("\\. ");
        String fmsg = "";
        for (String msg : msgs)
        {
            if (!msg.endsWith("."))
                msg += ".";
            fmsg += msg + "\r\n";
        }
        return fmsg;
    }

    
    private String getConnectionString(String serverDb)
    {
        database = serverDb;
        String connectionString = "jdbc:mysql://" + serverAddress.trim() + "/" + serverDb.trim() + "?";
               
        String credentials = "";
        
        if (extendedLogin)        
            credentials = "user=" + userName + "&password=" + userPassword;
        else
            credentials = ";integratedSecurity=true;";
        
        connectionString += credentials;
        
        return connectionString;
    }

    /**
     * A close failure is only logged. conn stays non-null, so a later connect reconnects because
     * isClosed reports true.
     */
    @Override
    public void disconnect()
    {
        if (conn != null)
        {
            try {
                conn.close();

            } catch (SQLException ex) {
                Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public String getServerId()    // Server Name or Server Address 
    {
        return serverAddress;
    }

    /**
     * Opens a fresh connection to dbName with the stored credentials and replaces conn with it.
     * database holds dbName even when this fails, while conn then still refers to the earlier
     * connection; the failure is logged and false returned.
     */
    @Override
    public boolean changeDb(String dbName)
    {
        database = dbName;
        String url = getConnectionString(dbName);
        try {
            conn = DriverManager.getConnection(url);
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;        
    }
    
    /**
     * Only TREE_OBJECT.DATABASE produces names, taken from the first column of SHOW DATABASES.
     * Every other type returns an empty list. On an SQL error the message is shown and whatever
     * was read so far is returned.
     */
    @Override
    public ArrayList<String> readObjects(TREE_OBJECT objType)
    {
        ArrayList<String> objects = new ArrayList<String>();
        String sql = "";
        if (objType == TREE_OBJECT.DATABASE)
        {        
            sql = "SHOW DATABASES";
            try 
            {
                Statement statement = conn.createStatement();
                ResultSet rs = statement.executeQuery(sql);
                while(rs.next()) 
                {
                    objects.add(rs.getString(1));
                }
            }
            catch (SQLException exc) 
            {
                Globals.showException(exc, "readObjects");
            } 
            
        }
        
        return objects;
    }
    
    /**
     * Builds the schema in fixed steps on the current database: auto-increment settings, columns,
     * primary key, unique keys, foreign keys, then indexes. Each step's SQL error is shown and the
     * next step still runs. Only an unsupported column type stops early, returning the schema
     * marked invalid.
     */
    @Override
    public TableSchema createTableSchema(String tableName, boolean singleTable)    
    {
        int autoincrementIncrement = 0;
        int autoincrementOffset = 0;
        String sql;
        
        TableSchema tableSchema = new TableSchema();        
        tableSchema.TableName = tableName;        
        tableSchema.IsValid = true;
        tableSchema.Columns = new ArrayList<ColumnSchema>();
              
        // The first row's value is taken as the increment and every later row overwrites the
        // offset. If the query fails both stay 0.
        sql = "SHOW VARIABLES LIKE 'auto_inc%'";

        try 
        {
            boolean firstRow = true;
            Statement statement = conn.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            while(rs.next()) 
            {
                int num =  rs.getInt(2);
                if (firstRow)
                {
                    autoincrementIncrement = num;
                    firstRow = false;
                }
                else
                    autoincrementOffset = num;
                
            }
        }
        catch (SQLException exc) 
        {
            Globals.showException(exc, "readObjects");
        }

        
        // tinyint(1) is reported as "bit". Character lengths are capped at 2147483647 so getInt
        // below can hold them, since longtext reports 4294967295. IDENTITY is 1 when EXTRA
        // contains "auto". schema() limits the rows to the connection's current database, in
        // column order.
        sql = "SELECT COLUMN_NAME, COLUMN_DEFAULT, IS_NULLABLE, "
                + "IF(LEFT(COLUMN_TYPE,10) = 'tinyint(1)', 'bit',DATA_TYPE) AS `DATA_TYPE`,"
                + " IF (CHARACTER_MAXIMUM_LENGTH > 2147483647, 2147483647, CHARACTER_MAXIMUM_LENGTH) AS `CHARACTER_MAXIMUM_LENGTH`,"
                + " NUMERIC_PRECISION, NUMERIC_SCALE, "
                + "CASE WHEN EXTRA LIKE '%auto%' THEN 1 ELSE 0 END AS `IDENTITY` FROM INFORMATION_SCHEMA.COLUMNS "
                + "WHERE TABLE_SCHEMA=schema() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION";

        // Shows the table being processed in the main window's label.
        Globals.appFrame.objNameLabel.setText("Creating Schema for Table " + tableName);
        
        try 
        {
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setString(1, tableName);
            ResultSet rs = statement.executeQuery();
            while(rs.next()) 
            {   
                String columnName = rs.getString("COLUMN_NAME");
                String defaultValue = rs.getString("COLUMN_DEFAULT");                
                // A missing default becomes an empty string, so the string handling below never
                // receives null from this path.
                if (defaultValue == null)
                    defaultValue = "";              
                // Nullability comes from the literal "YES"; any other value counts as not
                // nullable.
                boolean isNullable = rs.getString("IS_NULLABLE").equals("YES");
                String dataType1 = rs.getString("DATA_TYPE");
                boolean isIdentity = rs.getInt("IDENTITY") == 1;

                // Every identity column receives the same server-wide offset as seed and increment
                // as step, not values specific to its table.
                int autoIncrementSeed = autoincrementOffset;
                int autoIncrementStep = autoincrementIncrement;                
                String dataType2 = dataType1;
                // getInt returns 0 for SQL NULL, so columns without a character length, precision
                // or scale get 0 in those fields.
                int length = rs.getInt("CHARACTER_MAXIMUM_LENGTH");
                int numprecision = rs.getInt("NUMERIC_PRECISION");
                int scale = rs.getInt("NUMERIC_SCALE");                
                try
                {
                    // The first type outside the validateDataType list returns a schema marked
                    // invalid. It holds only the columns read before it, and its key, constraint
                    // and index lists are never created.
                    validateDataType(dataType1);
                }
                catch (Exception e)
                {
                    Globals.showException(e, "createTableSchema");
                    tableSchema.IsValid = false;
                    return tableSchema;
                }
                
                // Type mapping examples: "mediumint" becomes INTEGER, "enum" and "set" become
                // CHAR, "year" becomes DATE, "datetime" becomes TIMESTAMP. Anything not named here
                // is just uppercased, so "varchar" becomes VARCHAR and "bit" becomes BIT.
                if (dataType1.equals("int") || dataType1.equals("integer") || dataType1.equals("mediumint"))
                {
                    dataType2 = "INTEGER";
                }
                else if (dataType1.equals("double"))
                {
                    dataType2 = "DOUBLE PRECISION";
                }
                else if (dataType1.equals("binary") || dataType1.equals("varbinary"))
                {
                    dataType2 = "BINARY";
                }
                else if (dataType1.equals("char") || dataType1.equals("tinytext") || dataType1.equals("enum")|| dataType1.equals("set"))
                {
                    dataType2 = "CHAR";
                }
                else if (dataType1.equals("text") || dataType1.equals("mediumtext") || dataType1.equals("clob") || dataType1.equals("lvarchar")|| dataType1.equals("longtext"))
                {
                    dataType2 = "LVARCHAR";
                    // The long text types are always marked nullable, whatever IS_NULLABLE said.
                    isNullable = true;
                }
                else if (dataType1.equals("tinyblob"))
                {
                    dataType2 = "BINARY";
                }
                else if (dataType1.equals("blob") || dataType1.equals("mediumblob") || dataType1.equals("longblob"))
                {
                    dataType2 = "LVARBINARY";
                    // The long binary types are forced nullable in the same way.
                    isNullable = true;
                }
                else if (dataType1.equals("date") || dataType1.equals("year"))
                {
                    dataType2 = "DATE";
                }
                else if (dataType1.equals("datetime"))
                    dataType2 = "TIMESTAMP";
                else
                {
                    dataType2 = dataType1.toUpperCase();
                }
                
                // Defaults pass through two steps: fixDefaultValueString takes the quoted part or
                // maps date functions, then adjustDefaultValue removes any quotes left. Example:
                // 'it''s' becomes it''s, then its.
                defaultValue = fixDefaultValueString(defaultValue);

                
                ColumnSchema colSchema = new ColumnSchema();
                colSchema.ColumnName = columnName;
                colSchema.ColumnType = dataType2;
                colSchema.IsNullable = isNullable;
                colSchema.IsIdentity = isIdentity;
                colSchema.IdentitySeed = autoIncrementSeed;
                colSchema.IdentityIncrement = autoIncrementStep;
                String str1 = defaultValue;
                str1 = adjustDefaultValue(str1);
                colSchema.DefaultValue = str1;
                colSchema.Length = length;
                colSchema.Precision = numprecision;
                colSchema.Scale = scale;
                
                tableSchema.Columns.add(colSchema);
            }
            rs.close();
            
        }
        catch (SQLException exc) 
        {
            Globals.showException(exc, "readObjects");
        }
        
        // Get primary key and its constraint name
        sql = "SELECT KC.COLUMN_NAME, KC.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS PK "
             + "INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE KC "
             + " ON KC.CONSTRAINT_SCHEMA = PK.CONSTRAINT_SCHEMA AND KC.CONSTRAINT_NAME = PK.CONSTRAINT_NAME"
             + "\tAND KC.TABLE_NAME = PK.TABLE_NAME WHERE PK.CONSTRAINT_TYPE = 'PRIMARY KEY' AND PK.TABLE_SCHEMA=schema() AND KC.TABLE_NAME = ? ORDER BY ORDINAL_POSITION ASC";
        
        try 
        {
            // The list is created before the query runs, so it exists, possibly empty, even when
            // the query fails.
            tableSchema.PrimaryKey = new ArrayList<String>();
            
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setString(1, tableName);
            ResultSet rs = statement.executeQuery();
            while(rs.next()) 
            {   
                String colName = rs.getString("COLUMN_NAME");
                String constraintName = rs.getString("CONSTRAINT_NAME");
                        
                // Columns arrive in key order. Every row sets the same constraint name; for a
                // table "orders" the name becomes "ordersPRIMARY".
                tableSchema.PrimaryKey.add(colName);
                // MySQL names every primary key PRIMARY, c-tree wants a name unique in the database
                tableSchema.PrimaryKeyConstraintName = constraintName.equals("PRIMARY") ? tableName + constraintName : constraintName;
            }

            rs.close();
        }
        catch (SQLException exc) 
        {
            Globals.showException(exc, "readObjects");
        }
        
        // Get unique constraints
        sql = "SELECT KC.COLUMN_NAME, KC.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS PK "
             + "INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE KC "
             + " ON KC.CONSTRAINT_SCHEMA = PK.CONSTRAINT_SCHEMA AND KC.CONSTRAINT_NAME = PK.CONSTRAINT_NAME"
             + " AND KC.TABLE_NAME = PK.TABLE_NAME WHERE PK.CONSTRAINT_TYPE = 'UNIQUE' AND PK.TABLE_SCHEMA=schema() AND KC.TABLE_NAME = ? ORDER BY KC.CONSTRAINT_NAME, KC.ORDINAL_POSITION ASC";
        
        // Holds the constraint being filled. The rows are ordered by constraint name, so a new
        // UniqueConstraint starts whenever the name changes.
        UniqueConstraint uniqueKey = null;
        try 
        {
            // Created before the query so that indexExist can always iterate it.
            tableSchema.UniqueKeys = new ArrayList<UniqueConstraint>();
            
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setString(1, tableName);
            ResultSet rs = statement.executeQuery();
            while(rs.next()) 
            {   
                String constraintName = rs.getString("CONSTRAINT_NAME");
                // Example rows (uk_a,x), (uk_a,y), (uk_b,z) give two constraints: uk_a with [x, y]
                // and uk_b with [z].
                if (uniqueKey == null || !uniqueKey.UniqueConstraintName.equals(constraintName))
                {
                    uniqueKey = new UniqueConstraint();
                    uniqueKey.UniqueConstraintColumns = new ArrayList<String>();
                    tableSchema.UniqueKeys.add(uniqueKey);
                    uniqueKey.UniqueConstraintName = constraintName;                    
                }
                String columnName = rs.getString("COLUMN_NAME");
                uniqueKey.UniqueConstraintColumns.add(columnName);
            }

            rs.close();
        }
        catch (SQLException exc) 
        {
            Globals.showException(exc, "readObjects");
        }

        // Get foreign keys
        sql = "SELECT KCU.CONSTRAINT_NAME, KCU.TABLE_NAME,KCU.COLUMN_NAME AS FROM_COLUMN, "
                + "KCU.REFERENCED_TABLE_NAME AS TO_TABLE, KCU.REFERENCED_COLUMN_NAME AS TO_COLUMN "
                + "FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS TC "
                + "INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE KCU "
                + "WHERE TC.CONSTRAINT_TYPE = 'FOREIGN KEY' AND KCU.TABLE_NAME = ? "
                + "AND TC.TABLE_SCHEMA = KCU.TABLE_SCHEMA AND TC.TABLE_NAME = KCU.TABLE_NAME "
                + " AND TC.CONSTRAINT_NAME = KCU.CONSTRAINT_NAME "
                + " AND TC.TABLE_SCHEMA = schema() ORDER BY KCU.CONSTRAINT_NAME, KCU.ORDINAL_POSITION";
        
        ForeignKey foreignKey = null;
        try
        {
            // Created before the query so that indexExist can always iterate it.
            tableSchema.ForeignKeys = new ArrayList<ForeignKey>();
            
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setString(1, tableName);
            ResultSet rs = statement.executeQuery();
            while(rs.next()) 
            {   
                String constraintName = rs.getString("CONSTRAINT_NAME");
                // Grouping works the same way as for unique keys. Columns and RefColumns grow
                // together, so the same index in each pairs a local column with the column it
                // references.
                if (foreignKey == null || !foreignKey.ForeignConstraintName.equals(constraintName))
                {
                    foreignKey = new ForeignKey();
                    foreignKey.Columns = new ArrayList<String>();
                    foreignKey.RefColumns = new ArrayList<String>();
                    tableSchema.ForeignKeys.add(foreignKey);
                    foreignKey.ForeignConstraintName = constraintName;
                }
                
                String column1 = rs.getString("FROM_COLUMN");
                foreignKey.Columns.add(column1);
                String column2 = rs.getString("TO_COLUMN");
                foreignKey.RefColumns.add(column2);
                // Table and RefTable are rewritten on each row of a constraint with the same
                // values.
                foreignKey.Table = rs.getString("TABLE_NAME");
                foreignKey.RefTable = rs.getString("TO_TABLE");
            }
            rs.close();
        }
        catch (SQLException exc) 
        {
            Globals.showException(exc, "readObjects");
        }
        
        // Check constraints are not read from MySQL
        tableSchema.CheckConstraints = new ArrayList<>();        
        
        // Selecting indexes
        sql = "SHOW INDEX FROM " + database + ".`" + tableName.replace("`", "``") + "`";

        try 
        {
            tableSchema.Indexes = new ArrayList<IndexSchema>();
            String indexName = "";
            ArrayList<String> indexColumns = new ArrayList<String>();
            IndexSchema indSchema = null;
            boolean unique = false;
            
            boolean firstRow = true;
            Statement statement = conn.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            // SHOW INDEX lists each index's rows together in column order. When Key_name changes,
            // the finished index is stored unless indexExist says a key or constraint already
            // covers it.
            while(rs.next()) 
            {   
                String str1 = rs.getString("Key_Name");            
                // firstRow stops the empty starting state from being flushed as an index.
                if (!str1.equals(indexName) && !firstRow)
                {         
                  // just create current index
                    if (!indexExist(indexName, tableSchema))
                    {
                        IndexSchema index1 = buildIndexSchema(indexName, unique, indexColumns);
                        tableSchema.Indexes.add(index1);
                    }
                    // Current index is read completely, have to read next one and prepare for populating
                    indexColumns = new ArrayList<String>();
                    indexName = "";
                    unique = false;
                }
                // The index counts as unique if any of its rows reports Non_unique 0. Example:
                // rows PRIMARY(id), idx_n(last), idx_n(first) add only idx_n with [last, first].
                firstRow = false;
                
                indexName = str1;
                String col = rs.getString("Column_name");
                indexColumns.add(col);
                long nonUnique = rs.getLong("Non_unique");
                if (nonUnique == 0)
                    unique = true;
            }
            rs.close();
            // The last index is stored after the loop, since no name change follows it. An empty
            // indexName means SHOW INDEX returned no rows.
            if (indexName.length() > 0 && !indexExist(indexName, tableSchema))
            { 
               IndexSchema index1 = buildIndexSchema(indexName, unique, indexColumns);
               tableSchema.Indexes.add(index1);
            }
        }
        catch (SQLException exc) 
        {
            Globals.showException(exc, "readObjects");
        }
        
        return tableSchema;
    }
    
    /**
     * True when the name is the primary key constraint name, the literal "PRIMARY", or the name of
     * any unique or foreign key constraint, so those indexes are not listed twice. UniqueKeys and
     * ForeignKeys must be non-null when this is called.
     */
    boolean indexExist(String indexName,TableSchema schema) // Primary Key, Unique, Foreign Key
    {
        if (indexName.equals(schema.PrimaryKeyConstraintName) || indexName.equals("PRIMARY"))
            return true;
        
        for (UniqueConstraint constraint : schema.UniqueKeys)
        {
            if (indexName.equals(constraint.UniqueConstraintName))
                return true;
        }

        for (ForeignKey key : schema.ForeignKeys)
        {
            if (indexName.equals(key.ForeignConstraintName))
                return true;
        }
        
        return false;
    }
    
    /**
     * Each key entry must begin with identifier characters; an optional literal "(-)" right after
     * them marks the column descending. Example: "price(-)" gives price descending and "name"
     * gives name ascending. find() matches the first identifier run anywhere, and an entry with
     * none is reported and skipped.
     */
    private IndexSchema buildIndexSchema(String indexName, boolean unique, ArrayList<String> indexColumns)
    {
        IndexSchema indexSchema = new IndexSchema();
        indexSchema.IndexName = indexName;
        indexSchema.Columns = new ArrayList<IndexColumn>();
        indexSchema.IsUnique = unique;
        String pattern = "([a-zA-Z_0-9]+)(\\(\\-\\))?";
        Pattern r = Pattern.compile(pattern);

        for (String keys : indexColumns)
        {
            Matcher m = r.matcher(keys);
            if (!m.find())
            {
                Globals.showMessage("Illegal key name [" + keys + "] in index [" + indexName  + "]", "buildIndexSchema");
                continue;
            }
            
            String column = m.group(1);
            String sortType = m.group(2);
            IndexColumn indexColumn = new IndexColumn();
            indexColumn.ColumnName = column;
            if (sortType != null)
                indexColumn.IsAscending = false;
            else
                indexColumn.IsAscending = true;
            indexSchema.Columns.add(indexColumn);
        }
        return indexSchema;
    }
    
    
    /**
     * Returns the text between the first and last single quote when there are at least two quotes.
     * Otherwise it removes every parenthesis and maps three date functions to their SYS names.
     * Examples: "'abc'" gives abc, "CURRENT_TIMESTAMP()" gives SYSTIMESTAMP, "(0)" gives 0.
     */
    private String fixDefaultValueString(String defaultValue)
    {
        if (defaultValue == null)
            return null;
        
        defaultValue = defaultValue.trim();
        
        // Take the text between the first and the last single quote
        int firstQuote = -1;
        int secondQuote = -1;
        // firstQuote records the first quote. secondQuote records each later quote, and also the
        // first one itself, so at the end it holds the last quote's index.
        for (int i = 0; i < defaultValue.length(); ++i)
        {
            if (defaultValue.charAt(i) == '\'' && firstQuote == -1)
                firstQuote = i;
            if (defaultValue.charAt(i) == '\'' && firstQuote != -1 && i > secondQuote)
                secondQuote = i;
        }
            
        // A single quote leaves secondQuote equal to firstQuote, so that value is handled like an
        // unquoted one.
        if (firstQuote == -1 || secondQuote <= firstQuote)
        {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < defaultValue.length(); ++i)
                if (!(defaultValue.charAt(i) == '(') && !(defaultValue.charAt(i) == ')'))
                        sb.append(defaultValue.charAt(i));
            
            defaultValue = sb.toString();
            // The comparison is exact and case-sensitive, so lowercase function names are returned
            // unchanged.
            if (defaultValue.equals("CURRENT_TIMESTAMP"))
                return "SYSTIMESTAMP";

            if (defaultValue.equals("CURRENT_DATE"))
                return "SYSDATE";

            if (defaultValue.equals("CURRENT_TIME"))
                return "SYSTIME";

            return defaultValue;
        }
        else
        {
            // With several quoted parts, everything between the outer quotes is kept: "'a' + 'b'"
            // gives a' + 'b.
            defaultValue = defaultValue.substring(firstQuote + 1, secondQuote);
        }

        return defaultValue;
    }
    
    /**
     * Removes every single quote left in the value, on both the quoted and the unquoted path.
     */
    private String adjustDefaultValue(String defaultValue)
    {
        defaultValue = defaultValue.replace("'", "");
        
        return defaultValue;
    }
    
    /**
     * Accepts only the exact lowercase MySQL type names listed, including "bit" produced by the
     * column query for tinyint(1). Anything else, for example "json", throws.
     */
    private void validateDataType(String dataType) throws Exception
    {
        if (!dataType.equals("bit") && !dataType.equals("tinyint") && !dataType.equals("int") && !dataType.equals("integer") && !dataType.equals("smallint") &&
                !dataType.equals("mediumint") && !dataType.equals("bigint") && !dataType.equals("numeric") && !dataType.equals("decimal") && !dataType.equals("set") &&
                !dataType.equals("float") && !dataType.equals("real") && !dataType.equals("double") && !dataType.equals("date") &&
                !dataType.equals("time") && !dataType.equals("datetime") && !dataType.equals("timestamp") && !dataType.equals("year") && !dataType.equals("char") &&
                !dataType.equals("varchar") && !dataType.equals("enum") && !dataType.equals("text") && !dataType.equals("tinytext")
                && !dataType.equals("mediumtext") && !dataType.equals("longtext") && !dataType.equals("blob") && !dataType.equals("tinyblob") && !dataType.equals("mediumblob") && !dataType.equals("longblob")
                && !dataType.equals("binary") && !dataType.equals("varbinary"))
        {
            throw new Exception("Validation failed for data type [" + dataType + "]");
        }
    }

    /**
     * Joins view columns to their view by name within the current schema, one row per column.
     * ViewName and ViewDefinition are set again on each row. With no rows ViewColumns and ViewName
     * stay null.
     */
    @Override
    public ViewSchema createViewSchema(String viewName)
    {
        String sql = "SELECT C.TABLE_NAME, C.COLUMN_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.COLUMNS C JOIN INFORMATION_SCHEMA.VIEWS V ON "
                + "C.TABLE_NAME = V.TABLE_NAME WHERE C.TABLE_SCHEMA=schema() AND V.TABLE_SCHEMA=schema() AND C.TABLE_NAME = ?";
        
        ViewSchema viewSchema = new ViewSchema();
        
        Globals.appFrame.objNameLabel.setText("Creating Schema for View " + viewName);

        try 
        {
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setString(1, viewName);
            ResultSet rs = statement.executeQuery();
            while(rs.next()) 
            {          
                if (viewSchema.ViewColumns == null)
                    viewSchema.ViewColumns = new ArrayList<String>();
                
                viewSchema.ViewName = rs.getString("TABLE_NAME");
                String viewColumn = rs.getString("COLUMN_NAME");
                viewSchema.ViewColumns.add(viewColumn);

                viewSchema.ViewDefinition = parseViewText(rs.getString("VIEW_DEFINITION"));
            }
            rs.close();
        }
        catch(SQLException exc)
        {
            Globals.showException(exc, "readObjects");
        }
        
        return viewSchema;
    }

    /**
     * Rewrites MySQL view text: backticks become double quotes, every token equal to the database
     * field is dropped together with the next "." token, and each CR or LF becomes a space.
     * Example with database "shop": `shop`.`t` first becomes three double quotes, t, and a double
     * quote, then the first "" pair is removed, leaving "t".
     */
    private String parseViewText(String viewDef)
    {
        StringBuilder builder = new StringBuilder();
        String db = database;
        Boolean matchDb = false;
        // Tokens include the delimiters themselves, so backticks, dots and line breaks can be
        // matched one by one.
        ArrayList<String> tokens = tokenize(viewDef.trim());
        for(String str1 : tokens)
        {
            if (str1.isEmpty())
                continue;
            if (str1.equals("`"))
                builder.append("\"");
            else if (str1.equals(db))
            {
                matchDb = true;
                continue;
            }
            else if (str1.equals(".") && matchDb)
            {
                matchDb = false;
                continue;
            }
            else if (str1.equals("\r") || str1.equals("\n"))
            {
                if (!str1.endsWith(" "))
                    builder.append(" ");
            }
            else 
                builder.append(str1);
        }
        
        // The doubled quotes left where a database name was dropped are removed here.
        return builder.toString().replace("``", "").replace("\"\"", "");
    }
    
    /**
     * StringTokenizer with returnDelims true gives each delimiter character as its own token
     * between the word tokens, so joining the tokens rebuilds the input exactly.
     */
    private ArrayList<String> tokenize(String viewText)
    {
        ArrayList<String> tokens = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(viewText, "()[] `<>" + "\"" + "'" + "+-/^*.,=" + "\r\n" + "\t", true);        
        while (st.hasMoreTokens())
        tokens.add(st.nextToken());      
        
        return tokens;
    }
    
    /**
     * Reads the synonym from SYS.SYNONYMS and keeps the text inside the last pair of square
     * brackets of BASE_OBJECT_NAME; "[dbo].[Orders]" gives Orders. If the query fails, the message
     * is shown and a SynonymSchema with unset fields is returned.
     */
    @Override
    public SynonymSchema createSynonymSchema(String tabeleName)
    {
        String sql = "SELECT NAME, BASE_OBJECT_NAME FROM SYS.SYNONYMS WHERE NAME = ?";
        
        SynonymSchema synSchema = new SynonymSchema();
        
        Globals.appFrame.objNameLabel.setText("Creating Synonym " + tabeleName);        
                
        try 
        {
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setString(1, tabeleName);
            ResultSet rs = statement.executeQuery();
            while(rs.next()) 
            {          
                synSchema.SynonymName = rs.getString("NAME");
                String value = rs.getString("BASE_OBJECT_NAME");
                int openBracket = value.lastIndexOf('[');
                int closeBracket = value.lastIndexOf(']');
                value = value.substring(openBracket + 1, closeBracket);
                synSchema.ReferredObject = value;
            }
            rs.close();
        }
        catch(SQLException exc)
        {
            Globals.showException(exc, "readObjects");
        }        
        return synSchema;
    }
    
    /**
     * serverName is used as the database part of the URL, so this lists that database's base
     * tables, sorted by name, through a separate connection. It also changes the database field to
     * serverName.
     */
    @Override
    public ArrayList<String> readServerTables(String serverName)
    {
        ArrayList<String> serverTables = new ArrayList<String>();
        String sql = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_SCHEMA=schema() ORDER BY TABLE_NAME";
        Connection conn;
                    
        String connStr = getConnectionString(serverName);
                
        try {
            conn = DriverManager.getConnection(connStr);
            
            Statement statement = conn.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            while(rs.next()) 
            {          
                String name = rs.getString(1);
                serverTables.add(name);
            }
            
            conn.close();
        }
        catch(SQLException exc)
        {
            Globals.showException(exc, "readServerTables");
        }
        
        return serverTables;
    }

    /**
     * Works like readServerTables but lists views, in no set order. It also sets the database
     * field to serverName.
     */
    @Override
    public ArrayList<String> readServerViews(String serverName)
    {
        ArrayList<String> serverViews = new ArrayList<String>();
        Connection conn;
        String sql = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'VIEW' AND TABLE_SCHEMA=schema()";
                    
        String connStr = getConnectionString(serverName);
                
        try {
            conn = DriverManager.getConnection(connStr);
            
            Statement statement = conn.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            while(rs.next()) 
            {          
                String name = rs.getString(1);
                serverViews.add(name);
            }
            
            conn.close();
        }
        catch(SQLException exc)
        {
            Globals.showException(exc, "readServerViews");
        }
        
        return serverViews;
    }
    
    /**
     * Always returns an empty list.
     */
    @Override
    public ArrayList<String> readServerSynonyms(String serverName)
    {
        ArrayList<String> serverTables = new ArrayList<String>();
                    
        return serverTables;
    }
    
    @Override
    public void stopConversion(boolean isStop)
    {
        cancelled = isStop;
    }
    
    /**
     * Writes one line per source row: beginInsert, the comma-separated values, ")" and ";". A row
     * count comes first and sizes the progress bar. Returns false only when the user declines to
     * go on after an error; a cancel returns true.
     */
    @Override
    public boolean copyRows(String beginInsert, TableSchema tableSchema, boolean isOpen, BufferedWriter  out)
    {
        boolean contin = true;
        int totalRowsToProcess = 0;
        int interval = 1;
        
        String pre = "select count(*) from `";
        String post = "`";
        String sql = pre + tableSchema.TableName + post;      
                
        ResultSet rs = null;
        Statement statement = null;
        String quote = null;        
        try 
        {            
            statement = conn.createStatement();
            rs = statement.executeQuery(sql);
            rs.next();
            totalRowsToProcess = rs.getInt(1);
            // The bar's maximum is the row count plus one, and it is updated every count/100 + 1
            // rows. Example: 250 rows give a maximum of 251 and an update every 3rd row. 0 rows
            // give 1 and 1.
            ++totalRowsToProcess;
            interval = totalRowsToProcess / 100;
            ++interval;
            Globals.appFrame.importProgressBar.setMaximum(totalRowsToProcess);
            Globals.appFrame.importProgressBar.setValue(0);
        }
        catch(SQLException exc)
        {
            // If counting fails, a Yes answer goes on with the default progress values and a No
            // answer returns false.
            if (!showException(exc, "Source"))
                return false;
        }          
        finally
        {
            if (rs != null)
            {
                try 
                {
                    rs.close();
                    statement.close();
                } catch (SQLException ex) {
                    Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        // Selects only the non-identity columns, in schema order.
        String server_sql = buildServerTableQuery(tableSchema);
        
        try
        {
            statement = conn.createStatement();
            rs = statement.executeQuery(server_sql);
            int rowsProcessed = 0;
            ResultSetMetaData metaData = rs.getMetaData();
            int columnCount = metaData.getColumnCount();
            
            while (rs.next())
            {                
                StringBuilder builder = new StringBuilder(beginInsert);
                // Checked before each row, so a stop takes effect between rows and returns true.
                if (cancelled)
                {
                    rs.close();
                    statement.close();
                    return contin;
                }
                try
                {
                    for (int i = 1; i <= columnCount; ++i)
                    {
                        if (i > 1)
                            builder.append(",");                    

                        int colType;
                        colType = metaData.getColumnType(i);
                        // BLOB and LONGVARBINARY columns are not read as text here.
                        if (colType == Types.BLOB || colType == Types.LONGVARBINARY)
                            quote = null;
                        else
                        {
                            quote = rs.getString(i);
                            if (quote != null)
                            {
                                // Text values are wrapped in single quotes with inner quotes
                                // doubled: O'Brien becomes 'O''Brien'.
                                quote = quote.replace("'", "''");
                                quote = "'" + quote + "'";
                            }
                        }

                        // wasNull reports on the most recent getter call, and SQL NULL is written
                        // as the keyword NULL.
                        if (rs.wasNull())
                            builder.append("NULL");
                        else
                            builder.append(quote);
                    }
                }
                catch (SQLException ex)
                {
                    // A read error is written to the output as a line of its own, and the row
                    // built so far is still closed and written below.
                    try {
                        out.write(ex.getMessage());
                        out.newLine();
                    } catch (IOException ex1) {
                        Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex1);
                    }
                }
                try 
                {
                    builder.append(")");
                    out.write(builder.toString());
                    out.write(";");
                    out.newLine();
                } catch (IOException ex) {
                    Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);                    
                }
                ++rowsProcessed;
                if (rowsProcessed % interval == 0)
                    Globals.appFrame.importProgressBar.setValue(rowsProcessed);
            }

            rs.close();
            rs = null;
            statement.close();

        }
        catch(SQLException exc)
        {
            // A failure of the row query, or of reading the next row, asks the user; No makes the
            // method return false.
            if (!showException(exc, "Source"))
                contin = false;
        }
        
        // Fills the bar at the end whichever way the loop finished.
        Globals.appFrame.importProgressBar.setValue(totalRowsToProcess);
        return contin;
    }

    /**
     * Copies rows by binding each source row into the caller's PreparedStatement and executing it.
     * A failed insert is appended to builder and the copy goes on. Progress, cancel and error
     * handling match the other copyRows.
     */
    @Override
    public boolean copyRows(PreparedStatement pstmt, TableSchema tableSchema, boolean isOpen, StringBuilder  builder)
    {
        boolean contin = true;
        int totalRowsToProcess = 0;
        int interval = 1;
        
        String pre = "select count(*) from `";
        String post = "`";
        String sql = pre + tableSchema.TableName + post;      
                
        ResultSet rs = null;
        try 
        {            
            rs = conn.createStatement().executeQuery(sql);
            rs.next();
            totalRowsToProcess = rs.getInt(1);
            ++totalRowsToProcess;
            interval = totalRowsToProcess / 100;
            ++interval;
            Globals.appFrame.importProgressBar.setMaximum(totalRowsToProcess);
            Globals.appFrame.importProgressBar.setValue(0);
        }
        catch(SQLException exc)
        {
            if (!showException(exc, "Source"))
                return false;
        }          
        finally
        {
            if (rs != null)
            {
                try 
                {
                    rs.close();
                } catch (SQLException ex) {
                    Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        String server_sql = buildServerTableQuery(tableSchema);
        
        try
        {
            // Parameter i is bound from column i of the non-identity select, so pstmt's parameters
            // must follow the column order of buildServerTableQuery.
            ParameterMetaData pmd = pstmt.getParameterMetaData();
            Statement statement = conn.createStatement();
            rs = statement.executeQuery(server_sql);
            int rowsProcessed = 0;
            
            while (rs.next())
            {                
                if (cancelled)
                {
                    rs.close();
                    
                    return contin;
                }
                
                try
                {
                    int paramCount = pmd.getParameterCount();
                    for (int i = 1; i <= paramCount; ++i)
                    {
                            Object obj = rs.getObject(i);
                            // SQL NULL is bound with setNull, using the parameter type reported by
                            // the statement's metadata.
                            if (obj == null)
                                pstmt.setNull(i, pmd.getParameterType(i));
                            else
                                pstmt.setObject(i, obj);
                    }
                    pstmt.execute();
                }
                catch (SQLException ex)
                {
                    // Row numbers in the message start at 1. Example: "Insertion of Row # 5 in
                    // Table "t" returned the following error : 1062 = ...".
                    builder.append("Insertion of Row # ").append(rowsProcessed + 1).append(" in Table \"").append(tableSchema.TableName).
                            append("\" returned the following error : ").append(ex.getErrorCode()).append(" = ").append(ex.getMessage()).append("\n");
                }
               
                ++rowsProcessed;
                if (rowsProcessed % interval == 0)
                    Globals.appFrame.importProgressBar.setValue(rowsProcessed);
            }
            rs.close();
        }
        catch(SQLException exc)
        {
            if (!showException(exc, "Source"))
                contin = false;
        }
        
        Globals.appFrame.importProgressBar.setValue(totalRowsToProcess);
        return contin;
    }
    
    /**
     * Builds a SELECT of the backtick-quoted non-identity columns. Example: columns id (identity),
     * name and price of table items give SELECT `name`, `price` FROM `items`.
     */
    private String buildServerTableQuery(TableSchema tableSchema)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        boolean firstColumn = true;
        for (int i = 0; i < tableSchema.Columns.size(); ++i)
        {
            if (!tableSchema.Columns.get(i).IsIdentity)
            {
                if (!firstColumn)
                    builder.append(", ");
                builder.append("`").append(tableSchema.Columns.get(i).ColumnName).append("`");
                firstColumn = false;
            }
            
        }
        builder.append(" FROM `").append(tableSchema.TableName).append("`");
                
        return builder.toString();
    }

    /**
     * Beeps and shows a Yes/No error dialog with the error code and message. Returns true only for
     * Yes (option 0); No or closing the dialog returns false.
     */
    private boolean showException(SQLException ex, String server)
    {
        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
        
        Toolkit.getDefaultToolkit().beep();
        int opt = JOptionPane.showConfirmDialog(mainFrame, server+ " Server Error : " + ex.getErrorCode() + "\n\nDescription : "
                + ex.getMessage() + "\n\nDo you want to proceed ?",
                server + " Server Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
         
        if (opt == 0)
            return true;
        else 
            return false;
    }   

    /**
     * True while the shared connection is open. An SQLException from isClosed is logged and gives
     * false.
     */
    @Override
    public boolean isConnected()
    {
        try 
        {
            return !conn.isClosed();
        } catch (SQLException ex) {
            Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
    
    /**
     * Returns the database of the most recently built URL, which readServerTables and
     * readServerViews can also change.
     */
    @Override
    public String getCurrentDb()
    {
        return database;
    }

}
