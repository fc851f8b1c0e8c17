/*
 * Turns source schema descriptions of tables, columns, keys, check constraints, indexes, views and
 * synonyms into SQL statements for the destination database. When a BufferedWriter is given, each
 * statement is written to it as a script, followed by a semicolon and a blank line. Otherwise the
 * statement runs on this class's own connection, which has autocommit turned off. The owner
 * override, lower-casing flag and double-quote identifier wrapping are set in the constructor and
 * shared by every builder. SQL failures go to a yes/no dialog whose answer becomes the boolean
 * result, so true means the caller may go on. The constraint and index creators retry certain
 * error codes using a name with the table name prefixed.
 */
package midelin.sql;

import MitaRex.Helper.Classes.CtreeServer;

import ctree.jdbc.CtreeSQLException;

import midelin.MideLinApp;
import midelin.EXIT_CODE;
import midelin.Globals;
import midelin.Warnings;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * One instance serves one destination database. The connection opened in the constructor stays
 * open until disconnect commits and closes it.
 */
public class CtreeACEDestServer {
    /**
     * Every owner and object name is wrapped in these double quotes. This keeps the converted case
     * and lets names that match reserved words pass.
     */
    String quote = "\"";
    /**
     * An empty value means each statement uses the owner recorded on the table, view or synonym
     * itself. Any other value replaces that owner everywhere.
     */
    String  tableOwner;
    String database;
    /**
     * Chooses how createView and createSynonym react to a failing statement: an edit dialog when
     * true, an entry appended to the log builder when false.
     */
    boolean stopOnSyntaxErrors;
    /**
     * Read only through convertCase, which lower-cases identifiers when this is true.
     */
    boolean convertToLower;
    /**
     * Opened by the constructor rather than taken from the caller, so commits and disconnects here
     * act only on this connection.
     */
    SqlConnection conn;
    
    /**
     * parseViewText compares each upper-cased word against this list with a linear scan. A match
     * is written upper-cased and unquoted. Any other word of two or more characters that is not
     * numeric is wrapped in double quotes as an identifier.
     */
    final String RESERVER_WORDS[] = {"A","ACTUAL_COST","ADD","ALL","ALLOCATE","ALTER", "AN","AND","ANY","ARRAY","AS","ASC","ASCENDING","AUTO","AUTO_UNIQUE_VALUE",
        "AVG","BASE_COLUMN_NAME","BASE_TABLE_NAME","BEGIN","BETWEEN","BIGINT","BINARY","BIND","BINDING","BIT","BY","CASE_SENSITIVE","CHAR",
        "CHARACTER","CHARACTER_SET_NAME","CHECK","CLASS_ORIGIN","COALESCE","COLLATION_NAME","COLUMN_NAME","COMMIT","COMMITTED","COMPLEX",
        "CONDITION_NUMBER","CONNECTION_ID","CONSTRAINT","CONTINUE","CONVERT","COUNT","CREATE","CURRENT","CURSOR","DATA","DATABASE",
        "DATE","DEC","DECIMAL","DECLARATION","DECLARE","DEFAULT","DEFINITION","DELETE","DESC","DESCENDING","DESCRIBE","DESCRIPTOR",
        "DIAGNOSTICS","DISCONNECT","DISTINCT","DOUBLE","DROP","ELSE","END","ESCAPE","ESTIMATED_COST","EXCEPTION","EXCLUSIVE","EXEC","EXECUTE",
        "EXISTS","EXIT","EXPLICIT","EXTERN","FETCH","FILE","FLOAT","FOR","FOREIGN","FOUND","FROM","GET","GO","GOTO","GRANT","GROUP","HASH",
        "HAVING","IDENTIFIED","IMMEDIATE","IN","INDEX","INDICATOR","INNER","INPUT","INSERT","INT","INTEGER","INTERFACE","INTERSECT","INTO",
        "IS","ISOLATION","JOIN","KEY","LAST","LEFT","LENGTH","LEVEL","LIKE","LINK","LIST","LOCK","LONG","MAIN","MAX","MESSAGE_LENGTH","MESSAGE_TEXT",
        "MIN","MINUS","MODE","MODIFY","MONEY","MORE","NAME","NCHAR","NOCOMPRESS","NOT","NOWAIT","NULL","NULLABLE","NUMBER","NUMERIC","OCTET_LENGTH",
        "OF","ON","OPEN","OPTION","OR","ORDER","OUTER","OUTPUT","PARAMETER_TYPE","PCTFREE","PRECISION","PREPARE","PRIMARY","PRIVILEGES","PUBLIC",
        "READ","REAL","RECORD","RECURSIVE","REFERENCES","RENAME","REPEATABLE","RESOURCE","RETURN","RETURNED_LENGTH","RETURNED_SQLSTATE","REVOKE",
        "RIGHT","ROLLBACK","ROWID","ROW_COUNT","SAVEPOINT","SCALE","SEARCHABLE","SECTION","SELECT","SERIALIZABLE","SERVICE","SET","SHARE","SHORT",
        "SIZE","SKIP","SMALLINT","SOME","SPACE","SQL","SQLERROR","SQLWARNING","START","STATIC","STOP","STORAGE_ATTRIBUTES","SUBCLASS_ORIGIN","SUM",
        "SYNONYM","SYSDATE","SYSTIME","SYSTIMESTAMP","TABLE","TABLE_NAME","TIME","TIMEOUT","TIMESTAMP","TINYINT","TO","TPE","TRANSACTION",
        "TRUNCATE","TYPE","UID","UNCOMMITTED","UNION","UNIQUE","UNNAMED","UNSIGNED","UPDATABLE","UPDATE","USER","USING","UUID","VALUE","VALUES",
        "VARBINARY","VARCHAR","VARIABLES","VERBOSE_TYPE","VERSION","VIEW","WHENEVER","WHERE","WITH","WORK"};

    /** Creates a new instance of CtreeACEDestServer */
    CtreeACEDestServer(SqlConnection connection, String database, String tableOwner, boolean stopOnSyntaxErrors, boolean convertToLower) {
        // The owner choice "Source Owner" is stored as an empty string, which every builder reads
        // as "use the object's own owner". A null tableOwner throws here.
        this.database = database;
        if (tableOwner.equals("Source Owner"))
            this.tableOwner = "";
        else
            this.tableOwner = tableOwner;
        this.stopOnSyntaxErrors = stopOnSyntaxErrors;
        this.convertToLower = convertToLower;
        // A new connection to the named database is built from the passed connection rather than
        // reusing it, so this class's transaction is kept apart.
        CtreeServer server = new CtreeServer(connection);
        conn = new SqlConnection(server,database,false,true);
        // With autocommit off, all created objects and inserted rows stay uncommitted until a
        // commit. In this class the only commit is in disconnect.
        conn.setAutoCommit(false);
    }

    public boolean isUnicodeServer() {
        return conn.isUnicodeServer();
    }

    /**
     * Does nothing when the connection was never made or is already closed. Otherwise it commits
     * first, so the pending work is kept before the session ends.
     */
    void disconnect() {
        if (conn != null)
            if (conn.isConnected()) {
                conn.commit();
                conn.disconnect();
            }
    }

    /**
     * Creates one table, or writes its CREATE statement to the script. Returns true to go on and
     * false when the user declines after an error.
     */
    public boolean addCtreeACETable(ForeignServer.TableSchema table, BufferedWriter objWrite) {
        // A table with no columns is skipped and counts as success, so buildCreateTableStatement
        // never sees an empty column list.
        if (table.Columns.isEmpty())
            return true;
        String createStr = buildCreateTableStatement(table);
        Globals.appFrame.objNameLabel.setText("Creating Table \""+table.TableName+"\"");
        if (objWrite != null) {
            try {
                objWrite.write(createStr);
                objWrite.write(";");
                objWrite.newLine();
                objWrite.newLine();
            } catch (IOException ex) {
                Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
            }
            // In script mode, a write failure is only logged and the method still reports success.
            return true;
        } else
            try {
                conn.executeUpdate(createStr);
                return true;
            }  catch (SQLException ex) {
                // Every SQL error except code -20041 marks the table as failed, so callers can
                // check CreationFailed later. The user is then asked whether to proceed in every
                // case.
                if (ex.getErrorCode() != -20041)
                    table.CreationFailed = true;
                return showException(ex);
        }
    }

    /**
     * The loop only repeats when the user edits the failing statement in the dialog and confirms
     * it. The edited text is then run again in place of the built one.
     */
    public boolean createView(ForeignServer.ViewSchema view, StringBuilder logWriter, BufferedWriter objWrite) {
        boolean stopLooping;
        String createStr = buildCreateViewStatement(view);
        Globals.appFrame.objNameLabel.setText("Creating View \""+view.ViewName+"\"");
        stopLooping = false;
        while (!stopLooping) {
            // Script mode writes once and returns, so the loop never runs a second time here.
            if (objWrite != null) {
                try {
                    objWrite.write(createStr);
                    objWrite.write(";");
                    objWrite.newLine();
                    objWrite.newLine();
                } catch (IOException ex) {
                    Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                }
                return true;
            } else
                try {
                    conn.executeUpdate(createStr);
                    return true;
                }  catch (SQLException ex) {
                    if (stopOnSyntaxErrors) {
                        JFrame frame = MideLinApp.getApplication().getMainFrame();
                        Warnings dlg = new Warnings(frame, true);
                        dlg.setWarningText(createStr);
                        dlg.setErrorMessage(ex.getErrorCode()+": "+ex.getMessage());
                        // The driver's exception subtype supplies the error position that is
                        // handed to the dialog together with the statement text.
                        CtreeSQLException e1 = (CtreeSQLException) ex;
                        dlg.setErrorPosition(e1.getErrorPosition());                        
                        dlg.setLocationRelativeTo(frame);
                        // OK keeps the edited text and loops to run it again. RETRY returns true
                        // and leaves this view uncreated. Any other result falls through to the
                        // yes/no proceed dialog.
                        EXIT_CODE result = dlg.showDialog(false, "View");
                        if (result == EXIT_CODE.OK)
                            createStr = dlg.getWarningText();
                        else {
                            if (result == EXIT_CODE.RETRY)
                                return true;
                            return showException(ex);
                        }
                    } else {
                        // Without the dialog, the failure is recorded in the log builder with the
                        // statement text, and processing continues by returning true.
                        logWriter.append("Create View statement for View \"").append(view.ViewName).append("\" failed with the following error : \n").append(ex.getErrorCode()).append(": ").append(ex.getMessage()).append("\nThe statement in error was:\n").append(createStr).append("\n\n");
                        stopLooping = true;
                    }
                    if (stopLooping)
                        return true;
            }
        }
        return true;
    }

    /**
     * Follows the same flow as createView: script write, live run, an edit-and-retry dialog or a
     * log entry. Only the statement builder and the dialog's object type differ.
     */
    public boolean createSynonym(ForeignServer.SynonymSchema synonym, StringBuilder logWriter, BufferedWriter objWrite) {
        boolean stopLooping;
        String createStr = buildCreateSynonymStatement(synonym);
        Globals.appFrame.objNameLabel.setText("Creating View \""+synonym.SynonymName+"\"");
        stopLooping = false;
        while (!stopLooping) {
            if (objWrite != null) {
                try {
                    objWrite.write(createStr);
                    objWrite.write(";");
                    objWrite.newLine();
                    objWrite.newLine();
                } catch (IOException ex) {
                    Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                }
                return true;
            } else
                try {
                    conn.executeUpdate(createStr);
                    return true;
                }  catch (SQLException ex) {
                    if (stopOnSyntaxErrors) {
                        JFrame frame = MideLinApp.getApplication().getMainFrame();
                        Warnings dlg = new Warnings(frame, true);
                        dlg.setWarningText(createStr);
                        dlg.setErrorMessage(ex.getErrorCode()+": "+ex.getMessage());
                        CtreeSQLException e1 = (CtreeSQLException) ex;
                        dlg.setErrorPosition(e1.getErrorPosition());                        
                        dlg.setLocationRelativeTo(frame);
                        EXIT_CODE result = dlg.showDialog(false, "Synonym");
                        if (result == EXIT_CODE.OK)
                            createStr = dlg.getWarningText();
                        else {
                            if (result == EXIT_CODE.RETRY)
                                return true;
                            return showException(ex);
                        }
                    } else {
                        logWriter.append("Create Synonym statement for Synonym \"").append(synonym.SynonymName).append("\" failed with the following error : \n").append(ex.getErrorCode()).append(": ").append(ex.getMessage()).append("\nThe statement in error was:\n").append(createStr).append("\n\n");
                        stopLooping = true;
                    }
                    if (stopLooping)
                        return true;
            }
        }
        return true;
    }

    /**
     * Adds the primary key with a separate ALTER TABLE. Nothing is done when the key list is null
     * or empty.
     */
    public boolean createPK(ForeignServer.TableSchema table, StringBuilder logWriter, BufferedWriter objWrite) {
        String createStr;
        boolean stopLooping;
        try {
            stopLooping = false;
            Globals.appFrame.objNameLabel.setText("Creating Primary Keys for Table : "+table.TableName);
            if (table.PrimaryKey != null && table.PrimaryKey.size() > 0)
                while (!stopLooping) {
                    // The statement is rebuilt on every pass so that a constraint name changed
                    // after an error is used on the retry.
                    createStr = buildCreatePKStatement(table);
                    if (objWrite != null) {
                        try {
                            objWrite.write(createStr);
                            objWrite.write(";");
                            objWrite.newLine();
                            objWrite.newLine();
                            stopLooping = true;
                        } catch (IOException ex) {
                            Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                            stopLooping = true;
                        }
                    } else
                        try {
                            conn.executeUpdate(createStr);
                            stopLooping = true;
                        } catch (SQLException ex) {
                            // For error -17018, the table name is put in front of the constraint
                            // name and the rename is logged. The loop then runs again, so "PK1" on
                            // table "ORDERS" becomes "ORDERSPK1". The new name stays on the table
                            // object. Other errors go to the outer catch and the proceed dialog.
                            if (ex.getErrorCode() == -17018) {
                                if (!table.PrimaryKeyConstraintName.equals(table.TableName+table.PrimaryKeyConstraintName)) {
                                    logWriter.append("The PrimaryKey for Table \"").append(table.TableName).append("\" has been renamed from \"").append(table.PrimaryKeyConstraintName).append("\" to \"").append(table.TableName).append(table.PrimaryKeyConstraintName).append("\"\n");
                                    table.PrimaryKeyConstraintName = table.TableName+table.PrimaryKeyConstraintName;
                                }
                            } else
                                throw(ex);
                    }
            }
            return true;
        } catch (SQLException ex2) {
            return showException(ex2);
        }
    }

    /**
     * Creates each unique constraint in turn, with the same rename-and-retry rule as createPK. Any
     * other error stops the remaining constraints and goes to the proceed dialog.
     */
    public boolean createUK(ForeignServer.TableSchema table, StringBuilder logWriter, BufferedWriter objWrite) {
        String createStr;
        boolean stopLooping;
        try {
            Globals.appFrame.objNameLabel.setText("Creating Unique Keys for Table : "+table.TableName);
            stopLooping = false;
            for (ForeignServer.UniqueConstraint unique : table.UniqueKeys) {
                while (!stopLooping) {
                    // Rebuilt on every pass so that a prefixed UniqueConstraintName from the catch
                    // below is used on the retry.
                    createStr = buildCreateUKStatement(table, unique);
                    if (objWrite != null) {
                        try {
                            objWrite.write(createStr);
                            objWrite.write(";");
                            objWrite.newLine();
                            objWrite.newLine();
                            stopLooping = true;
                        } catch (IOException ex) {
                            Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                            stopLooping = true;
                        }
                    } else
                        try {
                            conn.executeUpdate(createStr);
                            stopLooping = true;
                        } catch (SQLException ex) {
                            if (ex.getErrorCode() == -17018) {
                                if (!unique.UniqueConstraintName.equals(table.TableName+unique.UniqueConstraintName)) {
                                    logWriter.append("The UniqueKey for Table \"").append(table.TableName).append("\" has been renamed from \"").append(unique.UniqueConstraintName).append("\" to \"").append(table.TableName).append(unique.UniqueConstraintName).append("\"\n");
                                    unique.UniqueConstraintName = table.TableName+unique.UniqueConstraintName;
                                }
                            } else
                                throw(ex);
                    }
                }
                // Resetting the flag lets the while loop run for the next constraint. Without it,
                // only the first unique key would be created.
                stopLooping = false;
            }
            return true;
        } catch (SQLException ex2) {
            return showException(ex2);
        }
    }

    /**
     * Creates each foreign key in turn. The ALTER target is foreign.Table, while a rename after
     * error -17018 puts table.TableName in front of ForeignConstraintName.
     */
    public boolean createFK(ForeignServer.TableSchema table, StringBuilder logWriter, BufferedWriter objWrite) {
        String createStr;
        boolean stopLooping;
        try {
            Globals.appFrame.objNameLabel.setText("Creating Foreign Keys for Table : "+table.TableName);
            stopLooping = false;
            for (ForeignServer.ForeignKey foreign : table.ForeignKeys) {
                while (!stopLooping) {
                    createStr = buildCreateFKStatement(table, foreign);
                    if (objWrite != null) {
                        try {
                            objWrite.write(createStr);
                            objWrite.write(";");
                            objWrite.newLine();
                            objWrite.newLine();
                            stopLooping = true;
                        } catch (IOException ex) {
                            Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                            stopLooping = true;
                        }
                    } else
                        try {
                            conn.executeUpdate(createStr);
                            stopLooping = true;
                        } catch (SQLException ex) {
                            if (ex.getErrorCode() == -17018) {
                                if (!foreign.ForeignConstraintName.equals(table.TableName+foreign.ForeignConstraintName)) {
                                    logWriter.append("The Foreign Key for Table \"").append(table.TableName).append("\" has been renamed from \"").append(foreign.ForeignConstraintName).append("\" to \"").append(table.TableName).append(foreign.ForeignConstraintName).append("\"\n");
                                    foreign.ForeignConstraintName = table.TableName+foreign.ForeignConstraintName;
                                }
                            } else
                                throw(ex);
                    }
                }
                // Resetting the flag lets the next foreign key enter its retry loop.
                stopLooping = false;
            }
            return true;
        } catch (SQLException ex2) {
            return showException(ex2);
        }
    }

    /**
     * Creates each check constraint in turn. After error -17018, ConstraintName gets the table
     * name in front and the statement is rebuilt and run again.
     */
    public boolean createCheck(ForeignServer.TableSchema table, StringBuilder logWriter, BufferedWriter objWrite) {
        String createStr;
        boolean stopLooping;
        try {
            Globals.appFrame.objNameLabel.setText("Creating Check Constraints for Table : "+table.TableName);
            stopLooping = false;
            for (ForeignServer.CheckConstraint constraint : table.CheckConstraints) {
                while (!stopLooping) {
                    createStr = buildCreateCheckStatement(table, constraint);
                    if (objWrite != null) {
                        try {
                            objWrite.write(createStr);
                            objWrite.write(";");
                            objWrite.newLine();
                            objWrite.newLine();
                            stopLooping = true;
                        } catch (IOException ex) {
                            Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                            stopLooping = true;
                        }
                    } else
                        try {
                            conn.executeUpdate(createStr);
                            stopLooping = true;
                        } catch (SQLException ex) {
                            if (ex.getErrorCode() == -17018) {
                                if (!constraint.ConstraintName.equals(table.TableName+constraint.ConstraintName)) {
                                    logWriter.append("The UniqueKey for Table \"").append(table.TableName).append("\" has been renamed from \"").append(constraint.ConstraintName).append("\" to \"").append(table.TableName).append(constraint.ConstraintName).append("\"\n");
                                    constraint.ConstraintName = table.TableName+constraint.ConstraintName;
                                }
                            } else
                                throw(ex);
                    }
                }
                // Resetting the flag lets the next check constraint enter its retry loop.
                stopLooping = false;
            }
            return true;
        } catch (SQLException ex2) {
            return showException(ex2);
        }
    }

    /**
     * Creates every index of the table in list order. The first SQLException from createIndex
     * skips the rest and goes to the proceed dialog.
     */
    public boolean createIndexes(ForeignServer.TableSchema table, StringBuilder logWriter, BufferedWriter objWrite) {
        try {
            Globals.appFrame.objNameLabel.setText("Creating Indexes for Table : "+table.TableName);
            int i = 1;
            for (ForeignServer.IndexSchema ix : table.Indexes) {
                // The progress bar gets the 1-based position of the index being created, so the
                // third index sets it to 3.
                Globals.appFrame.importProgressBar.setValue(i++);
                createIndex(table, ix, logWriter, objWrite);
            }
            return true;
        } catch (SQLException ex) {
            return showException(ex);
        }
    }

    /**
     * Builds and runs, or writes, one CREATE INDEX. A renamed index name is kept in a local
     * variable, so unlike the constraint creators the index object is not changed.
     */
    private void createIndex(ForeignServer.TableSchema table, ForeignServer.IndexSchema index, StringBuilder logWriter, BufferedWriter objWrite) throws SQLException {
        boolean stopLooping = false;
        StringBuilder columns = new StringBuilder();
        String IndexName = index.IndexName;
        String owner;
        // A do-while is used so the statement is always built once and rebuilt after each rename.
        // For example: CREATE UNIQUE INDEX "own"."ix" ON "own"."t"("a", "b" DESC).
        do {
            columns.setLength(0);
            columns.append("CREATE ");
            if (index.IsUnique) {
                columns.append("UNIQUE ");
            }
            columns.append("INDEX ").append(quote);
            if (!tableOwner.isEmpty())
                owner = tableOwner;
            else
                owner = table.TableOwner;
            columns.append(owner).append(quote).append(".").append(quote);
            columns.append(convertCase(IndexName)).append(quote);
            columns.append(" ON ").append(quote);
            columns.append(owner).append(quote).append(".").append(quote);
            columns.append(convertCase(table.TableName)).append(quote);
            columns.append("(");
            for (int idx = 0; idx < index.Columns.size(); idx++) {
                columns.append(quote).append(convertCase(index.Columns.get(idx).ColumnName)).append(quote);
                // Only descending columns get a keyword, because ascending is the default order.
                if (!index.Columns.get(idx).IsAscending) {
                    columns.append(" DESC");
                }
                if (idx < index.Columns.size() - 1) {
                    columns.append(", ");
                }
            }
            columns.append(")");
            if (objWrite != null) {
                try {
                    objWrite.write(columns.toString());
                    objWrite.write(";");
                    objWrite.newLine();
                    objWrite.newLine();
                    stopLooping = true;
                } catch (IOException ex) {
                    Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
                    stopLooping = true;
                }
            } else
                try {
                    conn.executeUpdate(columns.toString());
                    stopLooping = true;
                } catch (SQLException ex) {
                    // For error -20028 or -17018, the error is rethrown when checkIndex finds an
                    // index with this exact name on this table. It is also rethrown when prefixing
                    // would not change the name. Otherwise "IX" on table "ORDERS" is retried as
                    // "ORDERSIX" and the rename is logged.
                    if (ex.getErrorCode() == -20028 || ex.getErrorCode() == -17018) {
                        if (checkIndex(owner,table.TableName,IndexName)) {
                            throw(ex);
                        }
                        if (IndexName.equals(table.TableName+IndexName))
                            throw(ex);
                        else {
                            logWriter.append("The Index \"").append(IndexName).append("\" for Table \"").append(table.TableName).append("\" has been renamed to \"").append(table.TableName).append(IndexName).append("\"\n");
                            IndexName = table.TableName+IndexName;
                        }
                    } else
                        throw(ex);
            }
        } while (!stopLooping);
    }

    /**
     * Counts entries in admin.sysindexes for the given table, owner and index name. Only a count
     * of exactly one gives true.
     */
    private boolean checkIndex(String owner, String tableName, String idxName) { 
        ResultSet objRSet;
        PreparedStatement objPS;
        int rowCount=0;
        String statement;
        statement = "select count(*) from admin.sysindexes where tbl = ? and tblowner = ? and idxname = ?";
        try {
            objPS = conn.prepareStatement(statement);
            objPS.setString(1, tableName);
            objPS.setString(2, owner);
            objPS.setString(3, idxName);
            objRSet = objPS.executeQuery();
            objRSet.next();
            rowCount = objRSet.getInt(1);          
        } catch (SQLException ex) {
            Logger.getLogger(CtreeACEDestServer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return (rowCount == 1);
    }

    /**
     * Builds for example CREATE TABLE "o"."t" ("id" INTEGER IDENTITY  NOT NULL, followed by a line
     * break and "name" VARCHAR(20) NULL). Column definitions come from buildColumnStatement and
     * are joined by a comma and a line break.
     */
    private String buildCreateTableStatement(ForeignServer.TableSchema table) {
        StringBuilder columns = new StringBuilder();

        columns.append("CREATE TABLE ").append(quote);
        if (!tableOwner.isEmpty())
            columns.append(tableOwner).append(quote).append(".").append(quote);
        else
            columns.append(table.TableOwner).append(quote).append(".").append(quote);
        columns.append(convertCase(table.TableName)).append(quote).append(" (");
        for (int idx = 0; idx < table.Columns.size() ; idx++) {
            columns.append(buildColumnStatement(table.Columns.get(idx)));
            if (idx < table.Columns.size() - 1)
                columns.append(", \n");
        }
        columns.append(")");
        return columns.toString();
    }

    /**
     * The CONSTRAINT clause is left out when the name is empty. Columns are quoted and joined by
     * ", " in their stored order.
     */
    private String buildCreateUKStatement(ForeignServer.TableSchema table, ForeignServer.UniqueConstraint unique) {
        StringBuilder columns = new StringBuilder();

        columns.append("ALTER TABLE ").append(quote);
        if (!tableOwner.isEmpty())
            columns.append(tableOwner).append(quote).append(".").append(quote);
        else
            columns.append(table.TableOwner).append(quote).append(".").append(quote);
        columns.append(convertCase(table.TableName)).append(quote);
        columns.append(" ADD");
        if (!unique.UniqueConstraintName.isEmpty())
            columns.append(" CONSTRAINT ").append(quote).append(convertCase(unique.UniqueConstraintName)).append(quote);
        columns.append(" UNIQUE (");
        for (int idx = 0; idx < unique.UniqueConstraintColumns.size(); idx++) {
            columns.append(quote).append(convertCase(unique.UniqueConstraintColumns.get(idx))).append(quote);
            if (idx < unique.UniqueConstraintColumns.size() - 1)
                columns.append(", ");
        }
        columns.append(")");
        return columns.toString();
    }

    /**
     * Returns an empty string when there is no primary key. createPK checks for this first, so an
     * empty statement is never run.
     */
    private String buildCreatePKStatement(ForeignServer.TableSchema table) {
        StringBuilder columns = new StringBuilder();

        if (table.PrimaryKey != null && table.PrimaryKey.size() > 0) {
            columns.append("ALTER TABLE ").append(quote);
            if (!tableOwner.isEmpty())
                columns.append(tableOwner).append(quote).append(".").append(quote);
            else
                columns.append(table.TableOwner).append(quote).append(".").append(quote);
            columns.append(convertCase(table.TableName)).append(quote);
            columns.append(" ADD");
            if (!table.PrimaryKeyConstraintName.isEmpty())
                columns.append(" CONSTRAINT ").append(quote).append(convertCase(table.PrimaryKeyConstraintName)).append(quote);
            columns.append(" PRIMARY KEY (");
            for (int idx = 0; idx < table.PrimaryKey.size() ; idx++) {
                columns.append(quote).append(convertCase(table.PrimaryKey.get(idx))).append(quote);
                if (idx < table.PrimaryKey.size() - 1)
                    columns.append(", ");
            }
            columns.append(")");
        }
        return columns.toString();
    }

    /**
     * The REFERENCES table is qualified with the same owner as the altered table. The table name
     * is left out when RefTable is empty, and the column list is left out when RefColumns is
     * empty.
     */
    private String buildCreateFKStatement(ForeignServer.TableSchema table, ForeignServer.ForeignKey foreign) {
        StringBuilder columns = new StringBuilder();
        int idx;

        columns.append("ALTER TABLE ").append(quote);
        if (!tableOwner.isEmpty())
            columns.append(tableOwner).append(quote).append(".").append(quote);
        else
            columns.append(table.TableOwner).append(quote).append(".").append(quote);
        columns.append(convertCase(foreign.Table)).append(quote);
        columns.append(" ADD");
        if (!foreign.ForeignConstraintName.isEmpty())
            columns.append(" CONSTRAINT ").append(quote).append(convertCase(foreign.ForeignConstraintName)).append(quote);
        columns.append(" FOREIGN KEY (");
        for (idx = 0; idx < foreign.Columns.size() ; idx++) {
            columns.append(quote).append(convertCase(foreign.Columns.get(idx))).append(quote);
            if (idx < foreign.Columns.size() - 1)
                columns.append(", ");
        }
        columns.append(" ) ");
        columns.append(" REFERENCES ");
        if (!foreign.RefTable.isEmpty()) {
            if (!tableOwner.isEmpty())
                columns.append(quote).append(tableOwner).append(quote).append(".");
            else
                columns.append(quote).append(table.TableOwner).append(quote).append(".");
            columns.append(quote).append(convertCase(foreign.RefTable)).append(quote).append(" ");
        }
        if (foreign.RefColumns.size() > 0) {
            columns.append(" (");
            for (idx = 0; idx < foreign.RefColumns.size() ; idx++) {
                columns.append(quote).append(convertCase(foreign.RefColumns.get(idx))).append(quote);
                if (idx < foreign.RefColumns.size() - 1)
                    columns.append(", ");
            }
            columns.append(" ) ");
        }
        return columns.toString();
    }

    /**
     * The clause is split on apostrophes with a limit of -1. This keeps trailing empty parts, so a
     * clause ending in a literal still gets its closing apostrophe back when the parts are joined
     * again.
     */
    private String buildCreateCheckStatement(ForeignServer.TableSchema table, ForeignServer.CheckConstraint constraint) {
        StringBuilder columns = new StringBuilder();

        columns.append("ALTER TABLE ").append(quote);
        if (!tableOwner.isEmpty())
            columns.append(tableOwner).append(quote).append(".").append(quote);
        else
            columns.append(table.TableOwner).append(quote).append(".").append(quote);
        columns.append(convertCase(convertCase(table.TableName))).append(quote);
        columns.append(" ADD");
        if (!constraint.ConstraintName.isEmpty())
            columns.append(" CONSTRAINT ").append(quote).append(convertCase(constraint.ConstraintName)).append(quote);
        columns.append(" CHECK (");
        // string literals (odd parts between quotes) keep their case
        String[] parts = constraint.CheckClause.split("'", -1);
        for (int idx = 0; idx < parts.length; idx++)
            columns.append(idx > 0 ? "'" : "").append(idx % 2 == 0 ? convertCase(parts[idx]) : parts[idx]);
        columns.append(" )");
        return columns.toString();
    }

    /**
     * Size suffixes are added only for the listed type names and only when the size is positive.
     * DECIMAL with precision 10 and scale 2 gives DECIMAL(10,2), and VARCHAR with length 0 stays
     * bare VARCHAR.
     */
    private String buildColumnStatement(ForeignServer.ColumnSchema column) {
        StringBuilder columns = new StringBuilder();

        columns.append(quote).append(convertCase(column.ColumnName)).append(quote).append(" ");
        columns.append(column.ColumnType);
        if (column.ColumnType.equals("TINYINT") || column.ColumnType.equals("SMALLINT") || column.ColumnType.equals("INTEGER") || column.ColumnType.equals("BIGINT")) {
            // IDENTITY is only added for the four integer types. IsIdentity on any other type is
            // ignored here.
            if (column.IsIdentity)
                columns.append(" IDENTITY ");
        } else
            if (column.ColumnType.equals("NUMERIC") || column.ColumnType.equals("NUMBER") || column.ColumnType.equals("DECIMAL")) {
                if (column.Precision > 0)
                    columns.append("(").append(column.Precision).append(",").append(column.Scale).append(")");
            } else
                if (column.ColumnType.equals("MONEY") || column.ColumnType.equals("FLOAT")) {
                    if (column.Precision > 0)
                        columns.append("(").append(column.Precision).append(")");
                } else
                    if (column.ColumnType.equals("CHAR") || column.ColumnType.equals("CHARACTER") || column.ColumnType.equals("NCHAR") || column.ColumnType.equals("VARCHAR") || column.ColumnType.equals("NVARCHAR")|| column.ColumnType.equals("BINARY") || column.ColumnType.equals("VARBINARY")) {
                        if (column.Length > 0)
                            columns.append("(").append(column.Length).append(")");
                    }
        if (column.IsNullable)
            columns.append(" NULL");
        else
            columns.append(" NOT NULL");
        // No default is written for LVARCHAR or LVARBINARY columns, or when the default is null or
        // empty.
        if (column.DefaultValue != null && !column.DefaultValue.isEmpty() && !column.ColumnType.equals("LVARCHAR") && !column.ColumnType.equals("LVARBINARY")) {
            // This replaces DefaultValue on the column object itself, so later users of the column
            // see the new date too.
            if (column.DefaultValue.startsWith("0000")) {
                // ACE doesn't like a default '0000-00-00' for a date/timestamp
                if (column.ColumnType.equals("TIMESTAMP"))
                    column.DefaultValue = "1900-01-01";
                else if (column.ColumnType.equals("DATE")) 
                    column.DefaultValue = "1700-03-01";
               
            }
            // The listed keywords are written unquoted. NULL is matched in any case, the others
            // only in upper case. For example, default 0 gives DEFAULT '0' and SYSDATE gives
            // DEFAULT SYSDATE, while sysdate in lower case would be quoted.
            if (!column.DefaultValue.equals("USER") && !column.DefaultValue.toUpperCase().equals("NULL") && !column.DefaultValue.equals("UID") && !column.DefaultValue.equals("SYSDATE") && !column.DefaultValue.equals("SYSTIME") && !column.DefaultValue.equals("SYSTIMESTAMP"))
                columns.append(" DEFAULT '").append(column.DefaultValue).append("'");
            else
                columns.append(" DEFAULT ").append(column.DefaultValue).append(" ");
        }
        return columns.toString();
    }

    /**
     * The returned text stops right after "VALUES (", so the values and the closing parenthesis
     * must still be appended to it.
     */
    public String buildInsertText(ForeignServer.TableSchema table) {
        StringBuilder insert = new StringBuilder();

        insert.append("INSERT INTO ").append(quote);
        if (tableOwner.length() > 0)
            insert.append(tableOwner).append(quote).append(".").append(quote);
        else
            insert.append(table.TableOwner).append(quote).append(".").append(quote);
        insert.append(convertCase(table.TableName)).append(quote).append(" ");
        insert.append(" VALUES (");
        return insert.toString();
    }

    /**
     * Prepares an INSERT without a column list, with one placeholder for each non-identity column.
     * Parameter indexes therefore count only those columns.
     */
    public PreparedStatement buildInsertCommand(ForeignServer.TableSchema table) {
        StringBuilder insert = new StringBuilder();
        PreparedStatement objPS=null;

        insert.append("INSERT INTO ").append(quote);
        if (tableOwner.length() > 0)
            insert.append(tableOwner).append(quote).append(".").append(quote);
        else
            insert.append(table.TableOwner).append(quote).append(".").append(quote);
        insert.append(convertCase(table.TableName)).append(quote).append(" ");
        insert.append(" VALUES (");
        for (int col = 0; col < table.Columns.size() ; col++) {
            if (!table.Columns.get(col).IsIdentity) {
                // A comma is added only when the last character is a placeholder, so the first one
                // follows "(" directly. Columns id (identity), name and price give VALUES (?, ?).
                if (insert.charAt(insert.length() - 1) == '?')
                    insert.append(", ");
                insert.append("?");
            }
        }
        insert.append(")");
        try {
            objPS = conn.prepareStatement(insert.toString());
        } catch (SQLException ex) {
            // On failure the error is shown and null is returned, so callers must check for null
            // before binding.
            Globals.showException(ex, "buildInsertCommand");
        }
        return objPS;
    }

    /**
     * The source definition is rewritten by parseViewText and wrapped as AS ( ... ). WITH CHECK
     * OPTION is appended when the source view had it.
     */
    private String buildCreateViewStatement(ForeignServer.ViewSchema view) {
        StringBuilder columns = new StringBuilder();

        columns.append("CREATE VIEW ").append(quote);
        if (!tableOwner.isEmpty())
            columns.append(tableOwner).append(quote).append(".").append(quote);
        else
            columns.append(view.ViewOwner).append(quote).append(".").append(quote);
        columns.append(convertCase(view.ViewName)).append(quote);
        columns.append(" AS ( ");
        columns.append(parseViewText(view.ViewDefinition));
        columns.append(" )");
        if (view.WithCheck)
            columns.append(" WITH CHECK OPTION");
        return columns.toString();
    }

    /**
     * ReferredObject is quoted as one identifier with no owner in front. PUBLIC is only inserted
     * for public synonyms.
     */
    private String buildCreateSynonymStatement(ForeignServer.SynonymSchema synonym) {
        StringBuilder columns = new StringBuilder();

        columns.append("CREATE ");
        if (synonym.Public)
            columns.append("PUBLIC ");
        columns.append("SYNONYM ").append(quote);
        if (!tableOwner.isEmpty())
            columns.append(tableOwner).append(quote).append(".").append(quote);
        else
            columns.append(synonym.SynonymOwner).append(quote).append(".").append(quote);
        columns.append(convertCase(synonym.SynonymName)).append(quote);
        columns.append(" FOR ");
        columns.append(quote).append(convertCase(synonym.ReferredObject)).append(quote);
        return columns.toString();
    }

    /**
     * Rebuilds a view's query token by token. Text inside double or single quotes is copied as it
     * is, and line breaks become spaces. Reserved words are upper-cased, numbers of two or more
     * characters are kept, and other words of two or more characters are quoted and
     * case-converted.
     */
    private String parseViewText(String text) {
        String word;
        String upperWord;
        boolean inQuote1 = false;
        boolean inQuote2 = false;
        boolean done;
        StringBuilder query = new StringBuilder();

        ArrayList<String> elements = tokenize(text.trim());
        for (String element : elements) {
            word = element;
            if (word.isEmpty())
                continue;
            // The double-quote state is checked before the single-quote state, and each quote
            // token flips its state and is copied.
            if (word.equals("\"")) {
                inQuote1 = !inQuote1;
                query.append("\"");
            } else
                if (inQuote1) {
                    query.append(word);
                } else
                    if (word.equals("'")) {
                        inQuote2 = !inQuote2;
                        query.append("'");
                    } else
                        if (inQuote2)
                            query.append(word);
                        else
                            if (word.equals("\r") || word.equals("\n")) {
                                if (!word.endsWith(" ")) {
                                    query.append(" ");
                                }
                    } else { // A word
                                done = false;
                                upperWord = word.toUpperCase();
                                for (String RESERVER_WORD : RESERVER_WORDS) {
                                    if (RESERVER_WORD.equals(upperWord)) {
                                        // A trailing space is added after every reserved word, so
                                        // "select ename from emp" becomes SELECT  "ename" FROM
                                        // "emp" once the space tokens are also copied.
                                        query.append(upperWord).append(" ");
                                        done = true;
                                        break;
                                    }
                                }
                                if (done)
                                    continue;
                                // Single-character tokens, which include delimiters, spaces and
                                // one-letter words that are not reserved, are copied unchanged.
                                if (word.length() > 1) {
                                    // Try for numeric value
                                    try {
                                        @SuppressWarnings({"unused", "UnusedAssignment"})
                                        Double i = Double.parseDouble(word);
                                        query.append(convertCase(word));
                                    } catch (Exception ex1) {
                                        query.append("\"").append(convertCase(word)).append("\"");
                                    }
                        } else {
                            query.append(word);
                            continue;
                        }
            }
        }
        return query.toString();
    }

    private ArrayList<String> tokenize(String text) {
        ArrayList<String> list = new ArrayList<String>();
        StringTokenizer tokens;

        // With returnDelims set to true, every delimiter, including each space, tab and line
        // break, comes back as its own one-character token. parseViewText relies on this to see
        // quotes and to copy the spacing.
        tokens = new StringTokenizer(text,"()[] `<>\"\'+-/^*.,=\r\n\t",true);
        while (tokens.hasMoreTokens()) {
            list.add(tokens.nextToken());
        }
        return list;
    }

    /**
     * All identifier case handling goes through here. With the flag off, the text is returned
     * unchanged.
     */
    private String convertCase(String text) {
        if (convertToLower)
            return text.toLowerCase();
        return text;
    }
    
    /**
     * Beeps and asks whether to proceed. Only the Yes button gives true. No, or closing the
     * dialog, gives false, and the calling create method returns that value.
     */
    private boolean showException(SQLException ex) {
        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
        Toolkit.getDefaultToolkit().beep();
        if (JOptionPane.showConfirmDialog(mainFrame, "Error : "+ex.getErrorCode()+"\n\nDescription : "+ex.getMessage()+"\n\nDo you want to proceed ?", "c-treeACE Warning", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION)
            return true;
        return false;
    }
}
