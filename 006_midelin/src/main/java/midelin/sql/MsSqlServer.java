/*
 * Reads catalog metadata from a Microsoft SQL Server database over JDBC and turns it into
 * in-memory schema objects for tables, views and synonyms. It also copies table rows, either as
 * INSERT text written to a writer or through a PreparedStatement the caller supplies. connect must
 * run first. It records the server address and the credential choice that getConnectionString
 * reuses, and it opens the shared connection on master. changeDb replaces that connection with one
 * for the chosen database, and the schema builders and both copyRows variants then query it. The
 * readServer* listing methods open and close their own connection on each call, and stopConversion
 * sets a flag that copyRows checks on every row.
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
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Each instance holds one server's address, credential choice, current database name and the
 * single shared connection that most methods query.
 */
public class MsSqlServer implements ForeignServer
{
    //Private  fields
    private String serverAddress;
    /**
     * Filled only by the login dialog in connect when the credential flag is true, and placed
     * unescaped into every later connection string.
     */
    private String userName;
    private String userPassword;
    /**
     * Set only by changeDb and returned by getCurrentDb; it stays null until changeDb is first
     * called.
     */
    private String currentDb;
    /**
     * Written only by stopConversion and checked once per row by both copyRows variants. Once set
     * to true, it stays set until stopConversion(false) clears it.
     */
    private boolean cancelled;
    /**
     * Opened on master by connect and replaced by changeDb; the schema builders, readObjects and
     * copyRows all run on whatever connection is held here.
     */
    private Connection conn;
    /**
     * Copied from connect's flag and read by getConnectionString on every call. It therefore
     * decides the credential style for changeDb and the readServer* methods as well.
     */
    boolean    extendedLogin;
    
 
    //--------------------------------------------------------------------------------
    // connect()
    //--------------------------------------------------------------------------------
    /**
     * Connects to a Microsoft SQL Server native service. Normally it will try to
     * connect to the default instance of the service, using integrated security.
     * Oherwise the user is prompted with a login dialog to provide extended login
     * credentials.
     * @param   serverAddress           The network address of the server
     * @param   sqlDatabase             A database of the server to connect to
     * @param   integratedSecurity      Whether the used want to provide extended login details
     * @return                          Whether the connection attempt was successful.
     */
    @Override
    public boolean connect(String serverAddress, String sqlDatabase,
                            Boolean integratedSecurity) 
    {
        // ret becomes true only after a new connection opens. If conn is already open, the whole
        // block is skipped and connect returns false even though a connection exists.
        boolean ret = false;
        this.serverAddress = serverAddress;
        // Stored before the dialog or the connection attempt, so a later getConnectionString uses
        // this choice even if this attempt fails or is cancelled.
        extendedLogin = integratedSecurity;
        try
        {
            if (conn == null || conn.isClosed())
            {
                // When the flag is true, a modal dialog collects a user name and password.
                // Cancelling returns false with conn untouched, and the finally block still
                // restores the cursor.
                if (integratedSecurity)
                {
                    JFrame parent = MideLinApp.getApplication().getMainFrame(); 
                    MsSqlServerConnect sslDialog = new MsSqlServerConnect(parent, true);
                    sslDialog.setLocationRelativeTo(parent);
                    if (!sslDialog.showDialog(true))
                        return false;    // Cancelled
                    this.userName = sslDialog.getUserName();
                    this.userPassword = sslDialog.getUserPassword();
                }
                String dll = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                // Loading the driver class by name makes a missing driver JAR surface as
                // ClassNotFoundException, which the second catch turns into the NoJdbcDialog.
                Class.forName(dll);
                //
                // Connect to the master database
                //
                String path = getConnectionString("master");
                // The wait cursor is shown just before the blocking connect call. The finally
                // block restores the normal cursor on every exit path, including the early return
                // after a cancelled dialog.
                Globals.ShowWaitCursor();
                // The first connection always targets master. Queries against a specific database
                // need changeDb afterwards to reconnect with that database name.
                conn = DriverManager.getConnection(path);    
                ret = true;
             }
        }
        catch (SQLException e) 
        {            
            // Driver messages are often several sentences long, so splitException breaks them into
            // one sentence per line for the message box.
            Globals.showMessage(splitException(e.getMessage()),"Connect");
        }
        catch (ClassNotFoundException e)  
        {
            // No JDBC driver available
            JFrame parent = MideLinApp.getApplication().getMainFrame();
            NoJdbcDialog nojdbc = new NoJdbcDialog (parent, "Microsoft SQL Server");
            nojdbc.setLocationRelativeTo(parent);
            nojdbc.setVisible(true); 
        }
        catch (Exception e) 
        {
            // Any other failure, such as a runtime error from the dialog or the driver, is
            // reported the same way, and ret stays false.
            Globals.showMessage(splitException(e.getMessage()),"Connect");
        }
        finally
        {
            Globals.ShowNormalCursor();
        }
        return ret;  
    }
    
    /**
     * This function separates a long odbcError messages into several lines using
     * the period+space as line delimiters and returns the reformated string.
     * @param   odbcMessage     The error message to be split into lines
     * @return                  The string with embedded CR-LF symbols
     */
    private String splitException(String odbcMessage)
    {
        // The result is built by concatenating each piece with its restored period and a CR-LF.
        // The last line also ends with CR-LF.
        String substring = "";
        String delim = "\\. ";
        // The delimiter is a regex, so only a period followed by a space splits the text. Periods
        // inside numbers or names stay in place. For example, "Login failed. Check user." gives
        // "Login failed" and "Check user.".
        String []sdata = odbcMessage.split(delim);
        for (String line : sdata)
        {
            // split removed each period that came before a space, so the period is put back. A
            // final piece that already ends with one, such as "Check user.", is left unchanged,
            // which gives "Login failed.\r\nCheck user.\r\n".
            if (line.endsWith(".") == false)
            {
                line += ".";
            }
            substring += line;
            substring += "\r\n"; 
        }
        return substring;
    }
    
    /**
     * Creates a string to be passed to the DriverManager in order to 
     * connect to the appropriate database of MSSQL Server service.
     * @param   sqlDatabase     The name of the database to connect to
     * @return                  The driver manager connection string
     * @sample connectionString:  jdbc:sqlserver://dbhost.example\SQLEXPRESS:1434;
     *                           databaseName=AdventureWorks;integratedSecurity=true
     */
    private String getConnectionString(String sqlDatabase)
    {
        String odbcString;
        
        //
        // If the user needs use a user name and password, construct the string accordingly
        // Otherwise connect with integrated security
        //
        String access_string = String.format( "jdbc:sqlserver://%s;databaseName=%s",
                                               serverAddress.trim(), sqlDatabase.trim() );        
        if (extendedLogin)
        {
            odbcString  = access_string + String.format( ";user=%s;password=%s",
                                                  this.userName, this.userPassword ); 
        }
        else
        {
            odbcString = access_string + ";integratedSecurity=true;";
        }
        return odbcString;        
    }
    
    //--------------------------------------------------------------------------------
    // disconnect()
    //--------------------------------------------------------------------------------
    @Override
    public void disconnect()
    {
        // Closes the connection but keeps the reference. connect's isClosed check then lets a
        // later connect open a fresh connection.
        if (conn != null)
        {
            try 
            {
                conn.close();
            } 
            catch (SQLException ex) 
            {
                Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see midelin.sql.ForeignServer#getServerId()
     */
    @Override
    public String getServerId()
    {
        // Returns the address stored by the latest connect call, or null if connect has never run.
        return this.serverAddress;
    }

    @Override
    public String getCurrentDb() 
    {
        return currentDb;
    }

    @Override
    public boolean changeDb(String dbName)
    {
        // The name is recorded before the attempt, so getCurrentDb reports dbName even when the
        // reconnect fails and the old connection stays in use.
        currentDb = dbName;
        String connStr = getConnectionString(dbName);
        try 
        {
            // Replaces the shared connection. Every later schema read and row copy runs against
            // dbName, using the credentials stored by connect.
            conn = DriverManager.getConnection(connStr);    
            return true;
        } 
        catch (SQLException ex) 
        {
            Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
    
    
    //--------------------------------------------------------------------------------
    //                                      readObjects()
    //--------------------------------------------------------------------------------
    /**
     * This function builds a tree object model of a repository object..
     * @param type      The repository type to build a tree model for
     * @return          A list of strings containing the requested object names
     */
    @Override
    public ArrayList<String> readObjects(TREE_OBJECT type)
    {
        ArrayList<String>  foundObjs = new ArrayList<String>();
        // Only the DATABASE tree type is handled; any other type returns an empty list.
        if (type == TREE_OBJECT.DATABASE)
        {
            // Lists database names from the legacy SYSDATABASES catalog view; DISTINCT guards
            // against repeated names.
            String databasesQuery = "SELECT DISTINCT [NAME] from SYSDATABASES";
            try
            {
                // Runs on the shared connection, so connect must have succeeded first.
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery (databasesQuery); 
                while (rs.next())
                {
                    String dbName = rs.getString(1);
                    foundObjs.add(dbName);
                }

             }
             catch (SQLException e)
             {                 
                 Globals.showException(e, "readObjects");
             }    
        }
        return foundObjs;        
    }
    //---------------------------------------------------------------------------------
    // createTableSchema
    //---------------------------------------------------------------------------------
    /**
     * This function creates a schema for a native table (datatypes, primary keys and
     * foreign keys). It is called during schema conversion
     * @param tname     The native table for which to create a schema
     * @param useUnicode    Whether to use NCHAR/NVARCHAR or CHAR/VARCHAR
     * @return          The schema of the requested table
     */
    @Override
    public TableSchema createTableSchema(String tname, boolean useUnicode)
    {
    	// ------------- Retrieve column information ---------------
        TableSchema schema = new TableSchema();
        // IsValid is set to true up front and is never cleared. A schema whose queries failed is
        // still returned as valid, holding only the parts read before the failure.
        schema.TableName = tname;
        schema.IsValid = true;
        schema.Columns = new ArrayList<ColumnSchema>();
        
		// The first three placeholders feed OBJECT_ID, IDENT_SEED and IDENT_INCR, and the fourth
		// filters INFORMATION_SCHEMA.COLUMNS. All four receive the same table name, and rows come
		// back in column order.
		String selQry = "SELECT COLUMN_NAME,COLUMN_DEFAULT,IS_NULLABLE,DATA_TYPE,"
		+ "CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, NUMERIC_SCALE,  COLUMNPROPERTY( OBJECT_ID("
        + "?"
        +"), COLUMN_NAME , 'ISIDENTITY') as 'IDENTITY', "
        +" IDENT_SEED("
        + "?) as IDENTITY_SEED, "
        +" IDENT_INCR("
        + "?) as IDENTITY_INCR "
        + "FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ?"
        + " ORDER BY " + "ORDINAL_POSITION ASC";
		// Updates the main window's status label before the catalog queries run.
		Globals.appFrame.objNameLabel.setText("Creating Schema for Table " + tname);
		try 
		{    
			PreparedStatement stmt = conn.prepareStatement(selQry);
			// The same name is bound to all four placeholders, matching the order in which they
			// appear in selQry.
			stmt.setString(1, tname);
			stmt.setString(2, tname);
			stmt.setString(3, tname);
			stmt.setString(4, tname);
			ResultSet rs;
			rs = stmt.executeQuery();
			while (rs.next()) 
			{
				String colName = rs.getString("COLUMN_NAME");
				String defValue = rs.getString("COLUMN_DEFAULT");
				// The catalog reports nullability as the text YES or NO, so any value other than
				// YES counts as not nullable.
				boolean isNullable = (rs.getString("IS_NULLABLE")).equals("YES");
				String type = rs.getString("DATA_TYPE");
				
                // COLUMNPROPERTY returns 1 only for the identity column. For other columns it
                // returns 0, and getInt also turns NULL into 0, so those read as false.
                boolean hasAuto = (rs.getInt("IDENTITY") == 1);
                int ident_seed = rs.getInt("IDENTITY_SEED");
                // getInt returns 0 for a NULL seed, which is what a table without an identity
                // gives. Such columns get seed 1, and so does a seed that really is 0.
                if (ident_seed == 0)
                {
                    ident_seed = 1;
                }                
                int ident_incr = rs.getInt("IDENTITY_INCR");
                // The increment follows the same rule as the seed: NULL or 0 becomes 1. Every
                // column therefore carries a seed and an increment of at least 1, or whatever
                // negative value the server reports.
                if (ident_incr == 0)
                {
                    ident_incr = 1;
                }
 
				// These columns are NULL for types they don't apply to, and getInt turns that into
				// 0. CHARACTER_MAXIMUM_LENGTH is -1 for the (max) variants, which the type mapping
				// below checks for.
				int length = rs.getInt("CHARACTER_MAXIMUM_LENGTH");
				int precision = rs.getInt("NUMERIC_PRECISION");
				int scale = rs.getInt("NUMERIC_SCALE");
			//-----------------------------------------------------------------------------
			// validateDataType throws if the type is unsupported. Supported types are
			// then converted using a giant if else if ladder to a compatible datatype
			//-----------------------------------------------------------------------------
				boolean skip = false;
				// An unsupported type doesn't abort the table. A warning is shown, skip is set,
				// and the column is left out of the schema while the loop moves on to the next
				// column.
				try 
				{
				    validateDataType(type);
				} 
				catch (Exception ex) 
				{
					String excmsg = "Unsupported type [" + type + "]\n\nColumn \""
					+ colName + "\" will be skipped";
					skip = true;
					Globals.showWarningMessage(excmsg, "createTableSchema");				    
				}
				
				String ddType = "";
				if (skip == false)
				{
					// Maps the source type name to the target type name. Only nchar and the
					// varchar family depend on useUnicode; types that aren't named here pass
					// through upper-cased.
					if (type.equals("nchar")) 
	                {
	                    if (useUnicode) 
	                    {
	                        ddType = "NCHAR";
	                    } 
	                    else 
	                    {
	                        ddType = "CHAR";
	                    }
	                } 
	                else if (type.equals("nvarchar") || type.equals("varchar")) 
	                {
	                    // A length of -1 selects LVARCHAR whatever useUnicode is. For example,
	                    // nvarchar(max) gives LVARCHAR, while varchar(50) with useUnicode true
	                    // gives NVARCHAR with length 50.
	                    if (length == -1) 
	                    {
	                        ddType = "LVARCHAR";
	                    } 
	                    else if (useUnicode) 
	                    {
	                        ddType = "NVARCHAR";
	                    } 
	                    else 
	                    {
	                        ddType = "VARCHAR";
	                    }
	                } 
	                else if (type.equals("varbinary")) 
	                {
	                    // varbinary(max) reports length -1 and becomes LVARBINARY; any sized
	                    // varbinary keeps its length as VARBINARY.
	                    if (length == -1) 
	                    {
	                        ddType = "LVARBINARY";
	                    } 
	                    else 
	                    {
	                        ddType = "VARBINARY";
	                    }
	                } 
	                else if (type.equals("text") || type.equals("ntext") || type.equals("xml"))
	                {
	                    ddType = "LVARCHAR";
	                } 
	                else if (type.equals("int")) 
	                {
	                    ddType = "INTEGER";
	                } 
	                else if (type.equals("timestamp")) 
	                {
	                    // The timestamp type is mapped to an 8-byte integer column rather than a
	                    // date type.
	                    ddType = "BIGINT";
	                } 
	                else if (type.equals("smallmoney")) 
	                {
	                    ddType = "MONEY";
	                } 
	                else if (type.equals("date")) 
	                {
	                    ddType = "DATE";
	                } 
	                else if (type.equals("time")) 
	                {
	                    ddType = "TIME";
	                } 
	                else if (type.equals("datetime") 
	                        || type.equals("datetime2") || type.equals("smalldatetime")) 
	                {
	                    ddType = "TIMESTAMP";
	                } 
	                else if (type.equals("image")
	                        || type.equals("sql_variant")) 
	                {
	                    ddType = "LVARBINARY";
	                } 
	                else if (type.equals("uniqueidentifier")) 
	                {
	                    // GUID columns become text with a fixed length of 255, overriding the 0
	                    // that getInt returned for their NULL character length.
	                    ddType = "VARCHAR";
	                    length = 255;
	                } 
	                else if (type.equals("numeric")) 
	                {
	                    ddType = "NUMERIC";
	                    // Precision is capped at 32, so numeric(38,4) becomes NUMERIC with
	                    // precision 32 and scale 4. decimal takes the fallback branch below and
	                    // keeps its precision.
	                    if (precision > 32) precision = 32;
	                } 
	                else 
	                {
	                    // Fallback for the remaining validated types: bigint becomes BIGINT, bit
	                    // becomes BIT, decimal becomes DECIMAL, and so on.
	                    ddType = type.toUpperCase();
	                }
	                
	                // Try to make sense out of poorly formated default values
	                String defstr = "";
	                // Strips the quoting or parentheses that SQL Server stores around defaults; a
	                // column without a default keeps null.
	                defstr =  fixDefaultValueString(defValue);  //null if null
	                               
	                // Create a new column and add it to the Arraylist
	                ColumnSchema col = new ColumnSchema();
	                col.ColumnName = colName;
	                col.ColumnType = ddType;
	                col.IsNullable = isNullable;
	                col.IsIdentity = hasAuto;
	                col.IdentitySeed = ident_seed;
	                col.IdentityIncrement = ident_incr;
	                // adjustDefaultValue currently passes the value through, so DefaultValue is
	                // the result of fixDefaultValueString.
	                col.DefaultValue = adjustDefaultValue(defstr);
	                col.Length = length;
	                col.Precision = precision;
	                col.Scale = scale;
	                // Only columns that passed validateDataType are added, so Columns can hold
	                // fewer entries than the table has.
	                schema.Columns.add(col);
				}
			}	
			// On a SQLException the column list stays as far as it got. The later sections still
			// run and fill keys and constraints for the same table.
			rs.close();
		}
		catch (SQLException e) 
		{
		    Globals.showException(e, "readObjects");
		}   
	    	
	// --------------- Retrieve Primary Key Information ------------------   	
	    	String pkQry = "SELECT KC.COLUMN_NAME, " +
	    					"KC.CONSTRAINT_NAME " +
	    					"FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS PK INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE KC " +
	    					"ON KC.CONSTRAINT_SCHEMA = PK.CONSTRAINT_SCHEMA AND KC.CONSTRAINT_NAME = PK.CONSTRAINT_NAME " +
	    					"WHERE PK.CONSTRAINT_TYPE = 'PRIMARY KEY' AND KC.TABLE_NAME = ?"
	    					+ " ORDER BY ORDINAL_POSITION ASC";
	    	
		try 
		{
			// The list is created before the query runs, so PrimaryKey is non-null even when the
			// query fails.
			schema.PrimaryKey = new ArrayList<String>();
		    PreparedStatement stmt = conn.prepareStatement(pkQry);
		    stmt.setString(1, tname);
			ResultSet rs = null;
			rs = stmt.executeQuery();
			while (rs.next()) 
			{
				String colname = rs.getString("COLUMN_NAME");
				String pkconstraint = rs.getString("CONSTRAINT_NAME");
				// Add the column name to the List
				schema.PrimaryKey.add(colname);
				// Every row belongs to the same primary key constraint, so overwriting the name on
				// each row leaves that constraint's name. It stays unset when the table has no
				// primary key.
				schema.PrimaryKeyConstraintName = pkconstraint;	
			}
			rs.close();
		}
		catch (SQLException e) 
		{
		    Globals.showException(e, "readObjects");
		}
		// --------------- Retrieve unique constraint columns information  ------------------
		String ukQry = "SELECT KC.COLUMN_NAME, " +
			"KC.CONSTRAINT_NAME " +
			"FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS PK INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE KC " +
			"ON KC.CONSTRAINT_SCHEMA = PK.CONSTRAINT_SCHEMA AND KC.CONSTRAINT_NAME = PK.CONSTRAINT_NAME " +
			"WHERE PK.CONSTRAINT_TYPE = 'UNIQUE' AND KC.TABLE_NAME = ?"
			+ " ORDER BY KC.CONSTRAINT_NAME, ORDINAL_POSITION ASC";
		
		try 
		{
			// An empty list means no unique constraints, or that the query failed and an error was
			// shown.
			schema.UniqueKeys = new ArrayList<UniqueConstraint>();
			PreparedStatement stmt = conn.prepareStatement(ukQry);
			stmt.setString(1, tname);
			ResultSet rs = null;
			UniqueConstraint ukey = null;
			rs = stmt.executeQuery();
			while (rs.next()) 
			{
				String conname = rs.getString("CONSTRAINT_NAME");
				// Grouping depends on the ORDER BY CONSTRAINT_NAME in ukQry. For example, rows
				// (UQ_A,x), (UQ_A,y), (UQ_B,z) produce two constraints: UQ_A with [x,y] and UQ_B
				// with [z].
				if (ukey == null || ukey.UniqueConstraintName.equals(conname) == false)
				{
					// We are at a new unique key. Finish the current one and create a new
					ukey = new UniqueConstraint();
					ukey.UniqueConstraintColumns = new ArrayList<String>();
					schema.UniqueKeys.add(ukey);
					ukey.UniqueConstraintName = conname;
				}
				String colname = rs.getString("COLUMN_NAME");
				ukey.UniqueConstraintColumns.add(colname);
			}
			rs.close();
		}
		catch (SQLException e) 
		{
		    Globals.showException(e, "readObjects");
		}

		// --------------- Retrieve Foreign Key Information  ------------------
	    Boolean firstforeignkey = true;
	    // Holds the constraint that rows are currently being added to; firstforeignkey forces a
	    // new one on the first row.
	    ForeignKey foreignKey = null;
	    String fkQry = "SELECT FK.TABLE_NAME AS TO_TABLE, CU.COLUMN_NAME AS FROM_COLUMN," +
                       " PK.TABLE_NAME AS TABLE_NAME, PT.COLUMN_NAME AS TO_COLUMN,"+
                       " C.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS C"+
                       " INNER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS FK "+
                       "ON C.CONSTRAINT_NAME = FK.CONSTRAINT_NAME INNER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS PK "+
                       "ON C.UNIQUE_CONSTRAINT_NAME = PK.CONSTRAINT_NAME INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE CU "+
                       "ON C.CONSTRAINT_NAME = CU.CONSTRAINT_NAME INNER JOIN ( "+
                       "SELECT i1.TABLE_NAME, i2.COLUMN_NAME "+
                       "FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS i1 "+
                       "INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE i2 "+
                       "ON i1.CONSTRAINT_NAME = i2.CONSTRAINT_NAME "+
                       "WHERE i1.CONSTRAINT_TYPE = 'PRIMARY KEY' "+
                       ") PT "+
                       "ON PT.TABLE_NAME = PK.TABLE_NAME "+
                       "WHERE FK.TABLE_NAME=?";
	    try 
	    {
            // Filled from the referential-constraint join below. The WHERE clause limits results
            // to constraints defined on tname.
            schema.ForeignKeys = new ArrayList<ForeignKey>();
	        PreparedStatement stmt = conn.prepareStatement(fkQry);
	        stmt.setString(1, tname);
            ResultSet rs = null;
            rs = stmt.executeQuery();
            while (rs.next()) 
            {
            	String conname = rs.getString("CONSTRAINT_NAME");
                // A row whose constraint name differs from the previous row's starts a new
                // ForeignKey. Consecutive rows of one multi-column constraint are merged into a
                // single entry.
                if (firstforeignkey || foreignKey.ForeignConstraintName.equals(conname)==false) 
                {
                    // Reset firstforeignkey boolean
                    firstforeignkey = false;
                    // We are at a new foreign constraint
                    foreignKey = new ForeignKey();
                    // Create and allocate space for the columns list
                    foreignKey.Columns = new ArrayList<String>();
                    foreignKey.RefColumns = new ArrayList<String>();
                    schema.ForeignKeys.add(foreignKey);
                    foreignKey.ForeignConstraintName = conname;
                }
                // FROM_COLUMN is the constrained column of this table and is stored in RefColumns.
                // TO_COLUMN, the primary key column of the other table, goes into Columns.
                String colname = rs.getString("FROM_COLUMN");
                
                // Add reference column name to list of reference columns
                foreignKey.RefColumns.add(colname);
                colname = rs.getString("TO_COLUMN");
                // Add the column name to the list of columns
                foreignKey.Columns.add(colname);
                // Set the referenced table and the owning table
                foreignKey.RefTable = rs.getString("TABLE_NAME");
                // TO_TABLE is the table that owns the constraint, which always equals tname
                // because of the WHERE clause. TABLE_NAME is the table holding the referenced key.
                foreignKey.Table = rs.getString("TO_TABLE");

            }
            rs.close();
                
	    }
	    catch (SQLException e) 
	    {
		    Globals.showException(e, "readObjects");
	    }	    
	    // Check Constraints and Indexes	    
	    String checkQry = "SELECT " +
	                      "CK.CONSTRAINT_NAME, " +
	                      "CC.COLUMN_NAME, " +
	                      "CK.CHECK_CLAUSE " +
	                      "FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS CK " +
	                      "JOIN INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE  CC " +
	                      "ON CK  .CONSTRAINT_NAME = CC.CONSTRAINT_NAME " +
	                      "WHERE CC.TABLE_NAME = ?"; 

	    try 
	    {
	        // Each row of checkQry gives one constraint-column pair, so a check that uses two
	        // columns appears twice, once per column.
	        schema.CheckConstraints = new ArrayList<CheckConstraint>();
	        PreparedStatement stmt = conn.prepareStatement(checkQry);
	        stmt.setString(1, tname);
	        ResultSet rs = null;
	        rs = stmt.executeQuery();
	        while (rs.next())
	        {
	            CheckConstraint cc = new CheckConstraint();
	            cc.ConstraintName = rs.getString("CONSTRAINT_NAME");
	            cc.ColumnName = rs.getString("COLUMN_NAME");
	            String check = rs.getString("CHECK_CLAUSE");
                // Removes one outer pair of parentheses by dropping the first and last character.
                // For example, "([qty]>(0))" becomes "[qty]>(0)".
                if (check.startsWith("("))
                {
                    String arg = check.substring(1);
                    check = arg.substring(0, arg.length()-1);
                }
	            // Bracketed identifiers become double-quoted ones, so the same example ends as
	            // "\"qty\">(0)".
	            cc.CheckClause = check.replace('[', '\"').replace(']','\"');
	            schema.CheckConstraints.add(cc);
	        }
	        rs.close();
	        // Indexes come from the SP_HELPINDEX procedure, which reports name, description and
	        // key list as text that buildIndexSchema parses.
	        String indexQry = "EXEC SP_HELPINDEX ?";
	        schema.Indexes = new ArrayList<IndexSchema>();
	        PreparedStatement istmt = conn.prepareStatement(indexQry);
	        // The index step has its own try, so a failure there leaves Indexes empty or partly
	        // filled while the check constraints already read are kept.
	        try
	        {
	            istmt.setString(1, tname);
	            rs = istmt.executeQuery();
	            while (rs.next())
	            {
	                String indexName = rs.getString("INDEX_NAME");
	                String indexDescr = rs.getString("INDEX_DESCRIPTION");
	                String indexKeys = rs.getString("INDEX_KEYS");
	                // Ignore primary and unique constraints
	                if (indexDescr.contains("primary key")==false && indexDescr.contains("unique key")==false)
	                {
	                    IndexSchema indexData = buildIndexSchema (indexName, indexDescr, indexKeys);
	                    schema.Indexes.add(indexData);
	                }                            
	            }
	            rs.close();
	        }
	        catch (SQLException exi)
	        {
	            // Index information is optional; ignore failures
	        }		    
	    }
	    catch(SQLException e)
	    {
	        Globals.showException(e, "readObjects");
	    }               
	    return schema;
	}
	
	
    /**
     * This function create an IndexSchema object from data read from the SQL Server catalog.
     * @param indexName         The name of the index
     * @param indexDescription  The index description as returned from SP_HELPINDEX
     * @param indexKeys         The columns making up the index with an indication of order
     * @return                  The assembled object of type IndexSchema
     */
    private IndexSchema buildIndexSchema(String indexName, String indexDescription, String indexKeys)
    { 
        // Build an IndexSchema object and add it the indexes
        IndexSchema index = new IndexSchema();
        index.IndexName = indexName;        
        // The description is a comma-separated list. IsUnique becomes true only when one of its
        // trimmed elements is exactly "unique", for example "a, unique, b".
        String []elements = indexDescription.split(",");
        for (String s : elements)
        {
            s = s.trim();
            if (s.equals("unique"))
            {
                index.IsUnique = true;
                break;
            }
        } 
        index.Columns = new ArrayList<IndexColumn>();
        // Group 1 takes the first run of letters, digits or underscores, and the optional group 2
        // matches a "(-)" suffix that marks a descending key. For example, "OrderDate(-), Id"
        // gives OrderDate descending and Id ascending.
        String pattern = "([a-zA-Z_0-9]+)(\\(\\-\\))?";
        Pattern pat = Pattern.compile(pattern);
        String []names = indexKeys.split(",");
        for (String s : names)
        {
            // find() searches inside each piece, so a leading space such as " Id" is skipped. A
            // name containing other characters keeps only its first word-character run.
            Matcher matcher = pat.matcher(s);
            // A key with no word characters at all is reported and left out, and the other keys of
            // the index are still added.
            if (matcher.find() == false)
            {
               Globals.showMessage("Illegal key name [" + s + "] in index ["+indexName + "]", "buildIndexSchema"); 
               continue;
            }
            String name = matcher.group(1);
            String descending = matcher.group(2);     // May be null
            IndexColumn col = new IndexColumn();
            col.ColumnName = name;
            if (descending != null)
            {
                col.IsAscending = false;
            }
            else
            {
                col.IsAscending = true;
            }
            index.Columns.add(col);
        }

        return index;                  
    }
        
    private String fixDefaultValueString (String defValue)
    {
        String targetStr = "";
        // A column without a default stays null, which createTableSchema stores unchanged in
        // DefaultValue.
        if (defValue == null)
        {
            return null;
        }
        int left = -1;
        int right = -1;
        targetStr = defValue.trim();
        for (int i = 0; i < targetStr.length(); i++)
        {
            // left is fixed at the first single quote. right keeps moving to the latest quote, so
            // it ends at the last quote in the string.
            if (targetStr.charAt(i) =='\'' && left == -1)
            {
                    left = i;
            }      
            if (targetStr.charAt(i) =='\'' && left != -1 && i > right)
            {
                    right = i;
            }                        
        }
        // When two or more quotes exist, the text between the first and the last is returned. For
        // example, "(N'it''s')" gives "it''s", with the doubled quote kept.
        if (left != -1 && right > left)
        {
            return targetStr.substring(left+1, right);
        }
        // Without a quoted value, every parenthesis is removed. "((0))" becomes "0", and
        // "(getdate())" becomes "getdate".
        StringBuilder substring = new StringBuilder();
        for (int i = 0; i < targetStr.length(); i++)
        {
            if (targetStr.charAt(i) != '(' && targetStr.charAt(i) != ')')
            {
                substring.append(targetStr.charAt(i));
            }                
        }
        return substring.toString();
    }
    
    private String adjustDefaultValue(String clumnDefValue) 
	{
    	// The default value is currently returned unchanged
    	String value = clumnDefValue;

		return value;
	}

	/**
     * This function validates a Microsoft SQL Server data type.
     * @param datatype      The datatype to validate
     * @throws Exception    Thrown if the data type cannot be validated
     */
    private void validateDataType(String datatype) throws Exception 
    {
        // The match is exact and case-sensitive against the lower-case names that
        // INFORMATION_SCHEMA reports. Types not listed, such as datetimeoffset or geography, reach
        // the throw.
        if (datatype.equals("int") || datatype.equals("integer") 
                || datatype.equals("smallint") || datatype.equals("bit")
                || datatype.equals("float") || datatype.equals("double")
                || datatype.equals("real") || datatype.equals("nvarchar")
                || datatype.equals("nchar") || datatype.equals("varchar")
                || datatype.equals("lvarchar") || datatype.equals("varbinary")
                || datatype.equals("image") || datatype.equals("text")
                || datatype.equals("ntext") || datatype.equals("bigint") 
                || datatype.equals("char") || datatype.equals("character")
                || datatype.equals("numeric") || datatype.equals("binary")
                || datatype.equals("date") || datatype.equals("time")
                || datatype.equals("timestamp") || datatype.equals("money")
                || datatype.equals("tinyint") || datatype.equals("smalldatetime") 
                || datatype.equals("xml") || datatype.equals("sql_variant") 
                || datatype.equals("datetime2") || datatype.equals("smallmoney") 
                || datatype.equals("uniqueidentifier") || datatype.equals("varbinary") 
                || datatype.equals("lvarbinary") || datatype.equals("decimal") 
                || datatype.equals("datetime") ) 
       {
            return ;
        }
        // The message is not shown to the user. createTableSchema catches this and shows its own
        // warning naming the type and the skipped column.
        throw new Exception("Validation failed for data type " + "[" + datatype + "]");
    }

    //---------------------------------------------------------------------------------
    //                                 createViewSchema
    //---------------------------------------------------------------------------------
    /**
     * Reads the columns and the definition of a native view in order to create an in-memory
     * schema which is basically a convenient data structure containing the ingredients of
     * a ViewSchema. The viewName CANNOT be a table
     * @param       viewName        The name of the view to build a schema object for
     * @return                      An in-memory view schema representing the requested
     *                              native view in the server opened
     */
    @Override
    public ViewSchema createViewSchema (String viewName)
    {
        ViewSchema    view;
        ResultSet     rs = null;
        // The query returns one row per view column, each repeating the full view definition. The
        // SERVERPROPERTY clause excludes the two dbo compatibility views only on servers whose
        // version begins with 8.
        String fillQuery = "SELECT "                                         +
                   "c.TABLE_NAME, "                                          +
                   "c.COLUMN_NAME , "                                        +
                   "c.ORDINAL_POSITION [Ordinal]"                            +
                   "\t, "                                                    +
                   "VIEW_DEFINITION, "                                       +
                   "CHECK_OPTION, "                                          +
                   "IS_UPDATABLE  "                                          + 
                   "FROM INFORMATION_SCHEMA.COLUMNS c "                      +
                   "INNER JOIN INFORMATION_SCHEMA.VIEWS v "                  +
                   "ON c.TABLE_CATALOG = v.TABLE_CATALOG AND "               +
                   "c.TABLE_SCHEMA = v.TABLE_SCHEMA AND "                    +
                   "c.TABLE_NAME = v.TABLE_NAME "                            + 
                   "WHERE"                                                   +
                   "\tv.TABLE_NAME = ? AND "                                 +
                   "NOT (v.TABLE_SCHEMA = 'dbo'"                             +
                   " AND v.TABLE_NAME in('syssegments', 'sysconstraints')"   +
                   " AND SUBSTRING(CAST(SERVERPROPERTY('productversion')" +
                   " as varchar(20)),1,1) = 8) " +
                   " ORDER BY v.TABLE_NAME ASC";
        
        // If the view name matches nothing, the returned schema has null ViewColumns, name and
        // definition.
        view = new ViewSchema();                   
        Globals.appFrame.objNameLabel.setText("Creating Schema for View " + viewName);		
        try 
	{
	    PreparedStatement viewStmt = conn.prepareStatement(fillQuery);
	    viewStmt.setString(1, viewName);
	    rs = viewStmt.executeQuery();
	    
	    
	    // The loop runs once per column. Name, definition and check option are rewritten on every
	    // row with the same values, while each row adds one column name.
	    while (rs.next()) 
	    {
                // Get view name
                if (view.ViewColumns == null)
                {
                    view.ViewColumns = new ArrayList<String>();
                }
		view.ViewName = rs.getString("TABLE_NAME");
                
                String colname = rs.getString("COLUMN_NAME");
                view.ViewColumns.add(colname);
                
                String viewClause = rs.getString("VIEW_DEFINITION");
                // Keeps only the text after the first standalone AS, matched case-insensitively.
                // "CREATE VIEW v AS SELECT a AS b FROM t" becomes "SELECT a AS b FROM t"; without
                // a match, the whole text is kept.
                Matcher select = Pattern.compile("\\bAS\\b", Pattern.CASE_INSENSITIVE).matcher(viewClause);
                if (select.find())
                {
                    viewClause = viewClause.substring(select.end()).trim();
                }
                // A body fully wrapped in parentheses loses one outer pair, so "(SELECT x FROM t)"
                // becomes "SELECT x FROM t".
                if (viewClause.startsWith("(") && viewClause.endsWith(")"))
		        {
		            viewClause = viewClause.substring(1, viewClause.length()-1);
		        }
                // Set the view definition
                view.ViewDefinition = viewClause;
                
                String optionString = rs.getString("CHECK_OPTION");
                // WithCheck is set only when the catalog reports CASCADE; the value NONE leaves it
                // at its default.
                if (optionString.equals("CASCADE"))
                {
                    view.WithCheck = true;
                }
                
                // Following required to translate the view but cannot be retrieved
                view.IsUpdatable = false;
            }
            rs.close();
        }
	catch (SQLException e) 
	{
	    Globals.showException(e, "readObjects");
	}
        return view;
    }
    
    
    @Override
    public SynonymSchema createSynonymSchema(String syname)
    {
        SynonymSchema schema = new SynonymSchema();
        // Construct a query to retrieve the definition of the synonym and the base object it point to
        String selectQuery = "SELECT NAME, BASE_OBJECT_NAME FROM SYS.SYNONYMS WHERE NAME = ?";
        // The status label names the synonym before the catalog lookup runs.
        Globals.appFrame.objNameLabel.setText("Creating Synonym "+syname);
        // Execute select, retrieve base object name and construct a SynonymSchema object
        try
        {
            PreparedStatement stmt = conn.prepareStatement(selectQuery);
            stmt.setString(1, syname);
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                schema.SynonymName = rs.getString("NAME");
                String baseObject = rs.getString("BASE_OBJECT_NAME");
                // Keeps the text between the last '[' and the last ']'. For example,
                // "[dbo].[Orders]" gives "Orders", dropping the schema and any database part.
                schema.ReferredObject = baseObject.substring(baseObject.lastIndexOf('[') + 1, baseObject.lastIndexOf(']'));
            }
            rs.close();
        }
        catch (SQLException e)
        {
            Globals.showException(e, "readObjects");
        }

        return schema;
    }
    
    
    //---------------------------------------------------------------------------------
    //                                 readServerTables
    //---------------------------------------------------------------------------------
    /**
     * This function reads the table names from the Microsoft SQL Server catalog and returns
     * them into an ArrayList.
     * @param       sqlDatabase     The database to read table names from
     * @return                      A list of table names read
     */
    @Override
    public ArrayList<String> readServerTables(String sqlDatabase)
    {
        ArrayList<String> _list = new ArrayList<String>();
        // Opens a separate connection for the named database. The shared conn and currentDb are
        // left untouched, and this connection is closed once the names are read.
        String connStr = getConnectionString(sqlDatabase);
        Connection conn;
        try 
        {
            conn = DriverManager.getConnection(connStr);
            // Only base tables are listed, sorted by name; views are read by readServerViews.
            String tbQuery = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE' ORDER BY TABLE_NAME";
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery (tbQuery);
            while (rs.next())
            {
                String data = rs.getString(1);
                _list.add(data);
            }
            conn.close();
        }
        catch (SQLException e)
        {            
            Globals.showException(e, "readServerTables");    
        }
        return _list;
    }
    
    @Override
    public ArrayList<String> readServerViews(String databaseName)
    {
        ArrayList<String> ar = new ArrayList<String>();
        
        //
        // For any new database, set connection to it first
        //
        String connectionString = getConnectionString(databaseName);
        Connection conn;
        try 
        {
            conn = DriverManager.getConnection(connectionString);
            String selectOwns = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS ORDER BY TABLE_NAME";
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery (selectOwns);
            while (rs.next())
            {
                String data = rs.getString(1);
                ar.add(data);
            }
            conn.close();
        }
        catch (SQLException e)
        {            
            Globals.showException(e, "readServerViews");    
        }
        return ar;
    }
    @Override
    public ArrayList<String> readServerSynonyms(String databaseName)
    {
        ArrayList<String> ar = new ArrayList<String>();
        String connectionString = getConnectionString(databaseName);
        Connection conn;
        try 
        {
            // Opens a per-call connection for databaseName and reads synonym names from the
            // SYS.SYNONYMS catalog view.
            conn = DriverManager.getConnection(connectionString);
            String selectOwns = "SELECT NAME FROM SYS.SYNONYMS ORDER BY NAME";
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery (selectOwns);
            while (rs.next())
            {
                String data = rs.getString(1);
                ar.add(data);
            }
        conn.close();
   }
    catch (SQLException e)
    {
            
        Globals.showException(e, "readServerSynonyms");    
    }
    return ar;
    }
    
    /**
     * This function sets the cancelled flag in order to stop the
     * current conversion. 
     * @param val       True for canceled conversion
     */
    @Override
    public void stopConversion (boolean val)
    {
        // copyRows checks this flag before each row. A true value ends the copy at the next row
        // but still returns success.
        cancelled = val;
    }

	@Override
	public boolean isConnected() {
		try {
			// Reports the shared connection's state; a SQLException from the check is logged and
			// treated as not connected.
			return !conn.isClosed();
		} catch (SQLException ex) {
			Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
		}			
		
		return false;
	}

	@Override
	public boolean copyRows(String insertPrefix, TableSchema tableSchema,
			boolean useUnicode, BufferedWriter out) {
		ResultSetMetaData mdata;
        Boolean ok = true;
        int rcount = 0, rindex = 0, tenthofar = 1;
        // The row count only sizes the progress bar. The table name is bracket-quoted so that
        // names with spaces or brackets still work.
        String query = "select count(*) from " + quoteIdentifier(tableSchema.TableName);
        ResultSet rs = null;
        Statement stmt = null;
        
        // Count total rows
        try
        {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            rs.next();
            // One is added so the bar maximum is never 0. For example, 499 rows give rcount 500
            // and tenthofar 500/100+1 = 6, so the bar is updated every 6 rows.
            rcount = rs.getInt(1) + 1;              
            tenthofar = rcount / 100 + 1;
            Globals.appFrame.importProgressBar.setMaximum(rcount);           
            Globals.appFrame.importProgressBar.setValue(0);
                 
        }
        catch (SQLException ex)
        {
            // The user chooses whether to go on. Yes continues with rcount 0 and tenthofar 1, and
            // No ends the copy with false.
            if (!showException(ex,"Source"))
            {
                return false;
            }
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                    stmt.close();
                }
                catch (SQLException ex)
                {                    
                    Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }        
        // The select leaves out identity columns. Each written INSERT therefore holds only the
        // non-identity columns, in schema order.
        query = buildServerTableQuery(tableSchema);
        try 
        {
        	     
            stmt = conn.createStatement();
            rs = stmt.executeQuery (query);
            rindex = 0;
            // For the second query, execute every insert
            mdata = rs.getMetaData();
            int ncolumns = mdata.getColumnCount();
            int coltype;
            // column indexes start from 1
            
            while (rs.next())
            {   
                // Each row gets a fresh builder starting with insertPrefix. Values are appended
                // comma-separated and a closing parenthesis is added after them, so the prefix
                // must end where the first value belongs.
                StringBuilder insertQuery = new StringBuilder(insertPrefix);
                // Cancelling closes the result set and returns at once. The final progress update
                // is skipped, and rows already written stay in the output.
                if (cancelled == true)
                {
                    // Close any open resources here and exit.
                    rs.close();
                    stmt.close();
                    return ok;
                }
                try 
                {
                	String val;
		            for (int i = 1; i <= ncolumns; i++)
		            {	
		                if (i > 1)
		                {
			                // Add a comma
			                insertQuery.append(",");
		                }
		                coltype = mdata.getColumnType(i);  
		                // Binary large-object columns are not read, and the placeholder written
		                // for them depends on the wasNull check below.
		                if (coltype == java.sql.Types.BLOB || coltype == java.sql.Types.LONGVARBINARY)
		                {
		                    // Do nothing
		                    val = null;
		                }
		                else
		                {
		            	    val = rs.getString(i);
		                    if (val != null)
		                    {
		                        // Embedded single quotes are doubled and the value is quoted, so
		                        // O'Neil is written as 'O''Neil'. Numbers and dates are written as
		                        // quoted strings as well.
		                        val = val.replace("'","''");
		                        val = "'" + val + "'";
		                    }
		                }
                    	// wasNull refers to the last value read with getString, so an SQL NULL is
                    	// written as the keyword NULL rather than a quoted string.
                    	if (rs.wasNull())
                    	{
                    		insertQuery.append("NULL");
                    	}
                    	else
                    	{
                    		insertQuery.append(val);
                    	}
		            }
                }
                catch (SQLException ex)
                {
                    // A read error inside a row writes the driver message into the output. The
                    // partly built statement is still closed and written below.
                    try 
                    {
                        out.write(ex.getMessage());
                        out.newLine();
                    } 
                    catch (IOException ex1) 
                    {
                        Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex1);
                    }
                }
                // Every row, complete or not, is closed with ")" and written as one statement line
                // ending in a semicolon. A write failure is only logged, and the loop continues.
                try 
                {
                	insertQuery.append(")");
		            out.write(insertQuery.toString());
                    out.write(";");
                    out.newLine();
                } 
                catch (IOException ex) 
                {
                       Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                rindex++;
                // Updating the bar only every tenthofar rows keeps UI calls to about a hundred per
                // table.
                if ((rindex % tenthofar) == 0)
                {
                    Globals.appFrame.importProgressBar.setValue(rindex);
                }
            }
            rs.close();
            stmt.close(); 
        }
        catch (SQLException ex)
        {
            // A failure of the main select asks the user. The answer becomes the return value, and
            // the rows written so far stay in the output.
            ok = showException(ex,"Source");
        }
        // The bar is set to its maximum on normal completion and after an outer error; only a
        // cancellation skips this.
        Globals.appFrame.importProgressBar.setValue(rcount);
        return ok;
	}
	
    @Override
    public boolean copyRows(PreparedStatement pinsert, TableSchema sqlTable, 
            boolean useUnicode, StringBuilder result) 
	{
		ParameterMetaData pdata = null;
        Boolean ok = true;
        int rcount = 0, rindex = 0, tenthofar = 1;
        // Counts rows for the progress bar in the same way as the writer variant: the count plus
        // one as the maximum, updated every count/100+1 rows.
        String query = "select count(*) from " + quoteIdentifier(sqlTable.TableName);
        ResultSet rs = null;
        Statement stmt = null;
        
        // Count total rows
        try
        {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            rs.next();
            rcount = rs.getInt(1) + 1;              
            tenthofar = rcount / 100 + 1;
            Globals.appFrame.importProgressBar.setMaximum(rcount);           
            Globals.appFrame.importProgressBar.setValue(0);
                 
        }
        catch (SQLException ex)
        {
            // No ends the copy with false; Yes continues with a zero count and a per-row progress
            // step.
            if (!showException(ex,"Source"))
            {
                return false;
            }
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException ex)
                {                    
                    Logger.getLogger(MsSqlServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }        
 
        // The select lists non-identity columns in schema order. Column i is bound to parameter i,
        // so pinsert's parameters must follow that same order.
        query = buildServerTableQuery(sqlTable);
        try 
        {
            // For the second query, execute every insert
            Statement select = conn.createStatement();
            // Parameter metadata supplies the parameter count for binding and the SQL type needed
            // for setNull when a source value is NULL.
            pdata = pinsert.getParameterMetaData();
            rs = select.executeQuery (query);
            rindex = 0;
            while (rs.next())
            {     
                // On cancellation the select is abandoned and true is returned. Rows inserted so
                // far remain in the target.
                if (cancelled == true)
                {
                    // Close any open resources here and exit.
                    rs.close();
                    return ok;
                }
                try 
                {
		            int numParams = pdata.getParameterCount();
            		Object obj;
		            for (int i = 1; i <= numParams; i++)
		            {
		            	obj = rs.getObject(i);
		            	// Non-null values are passed as driver objects, so type conversion is left
		            	// to the target driver rather than done through strings.
		            	if (obj != null)
		            	{
		            		pinsert.setObject(i, obj);
		            	}
		            	else
		            	{
		            		pinsert.setNull(i, pdata.getParameterType(i));
		            	}
		            }
                    // Each row runs as its own execute call with no batching, so a failure affects
                    // only that row.
                    pinsert.execute(); 
                }
                catch (SQLException ex)
                {
                    // Row failures are collected rather than shown, and the copy continues. For
                    // example, a rejected third row adds "Insertion of Row # 3 in Table ..." with
                    // the error code and message.
                    result.append("Insertion of Row # " + (rindex + 1)
                    + " in Table " + "\"" + sqlTable.TableName + "\""
                    + " returned the following error : "
                    + ex.getErrorCode() + " = " + ex.getMessage() + "\n");
                }
                rindex++;
                if ((rindex % tenthofar) == 0)
                {
                    Globals.appFrame.importProgressBar.setValue(rindex);
                }
            }
            rs.close();                        
        }
        catch (SQLException ex)
        {
            // Only a failure outside the per-row handling, such as the select itself, asks the
            // user; the answer becomes the result.
            ok = showException(ex,"Source");
        }
        Globals.appFrame.importProgressBar.setValue(rcount);
        return ok;
	}
	
    /**
     * This function builds a query that retrieves all columns of a server table.
     * Columns marked identity are not included since they are generated
     * by the target.
     * @param table     The TableSchema retrieved for the requested table
     * @return          The select query for the table's data
     */
    private String buildServerTableQuery(TableSchema table) 
    {
    	StringBuilder query = new StringBuilder();
    	query.append("SELECT ");
    	boolean first = true;
		// For example, columns Id (identity), Name and Qty in table Orders give "SELECT [Name],
		// [Qty] FROM [Orders]"; first keeps commas from leading the list.
		for (int ci = 0; ci < table.Columns.size(); ci++) 
		{
		    if (table.Columns.get(ci).IsIdentity == false)
		    {
                if (!first) 
                {
                    query.append(", ");
                }
                query.append(quoteIdentifier(table.Columns.get(ci).ColumnName));		       
                first = false;
            }
		}
		query.append(" FROM " + quoteIdentifier(table.TableName));
		return query.toString();	
	}

    private String quoteIdentifier(String name)
    {
        // Wraps the name in brackets and doubles any closing bracket, so "a]b" becomes "[a]]b]".
        return "[" + name.replace("]", "]]") + "]";
    }

	private boolean showException(SQLException e, String where) 
	{
        JFrame parent = MideLinApp.getApplication().getMainFrame();
		Toolkit.getDefaultToolkit().beep();
        // A beep and a modal Yes/No box show the error code and message with the context word.
        // Only Yes returns true; No or closing the box returns false, and the caller then stops
        // the copy.
        int retValue = JOptionPane.showConfirmDialog(parent,
			        where + " Server Error : " + e.getErrorCode() + "\n\nDescription : " + e.getMessage()
			        + "\n\nDo you want to proceed ?",
			        where + " Server Error", JOptionPane.YES_NO_OPTION,
			        JOptionPane.ERROR_MESSAGE);
		if (retValue == JOptionPane.YES_OPTION) 
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}

}
