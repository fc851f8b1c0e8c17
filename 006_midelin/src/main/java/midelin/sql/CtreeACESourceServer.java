/*
 * Reads table, view and synonym definitions from a SQL source server's admin catalog tables and
 * copies table rows either into a script file or through a prepared statement. connect must run
 * first, because every other method except the throwing createSynonymSchema overload uses the conn
 * field, which stays null until then. The readServer* methods return names as "[owner].[name]",
 * the same form that the create*Schema methods split apart. A TableSchema built by
 * createTableSchema then drives copyRows: its non-identity columns become the SELECT list. A
 * cancel flag set through stopConversion is polled once per copied row. Progress is shown on the
 * shared Globals.appFrame progress bar.
 */
package midelin.sql;

import MitaRex.Helper.Classes.CtreeServer;

import midelin.MideLinApp;
import midelin.Globals;
import midelin.TREE_OBJECT;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Source-side ForeignServer adapter that holds one connection, used by every catalog query and row
 * copy.
 */
public class CtreeACESourceServer implements ForeignServer{

	/**
	 * Null until connect succeeds; replaced only when the current one is missing or reports itself
	 * disconnected.
	 */
	private SqlConnection conn;
	/**
	 * Read on every fetched row by both copyRows overloads. It stays set until
	 * stopConversion(false), so each later copy also returns right after its first fetch.
	 */
	private boolean cancelled;

    @Override
    public boolean connect(String server, String database, Boolean importData){

		// Reuses a live connection, so repeated calls do not open a second one. The importData
		// argument is not read.
		if (conn == null || !conn.isConnected()){
			CtreeServer ctreeServer = new CtreeServer(server, 6597, database, "ADMIN", "ADMIN");
			conn = new SqlConnection(ctreeServer, true, true);
		}
		// Success is judged only by the connection's own status after the possible creation.
		return conn.isConnected();
    }

	@Override
	public void disconnect() {

		conn.disconnect();
	}


    @Override
    public String getServerId(){

        return conn.getServerId();
    }

    @Override
    public boolean changeDb(String database){

        return conn.changeDb(database);
    }


    @Override
    public ArrayList<String> readObjects(TREE_OBJECT type){

        return conn.readObjects(type);
    }

    @Override
    public TableSchema createTableSchema(String mappedTableName, boolean useNationalTypes){

		TableSchema tableConstruct = new TableSchema();
		ResultSet result;

		// Splitting on '[', ']' and '.' turns "[dbo].[orders]" into "", "dbo", "", "", "orders".
		// The trailing empty piece is dropped by the split limit 0, and removeEmptyStrings removes
		// the rest, leaving ["dbo", "orders"].
		ArrayList<String> objectNameParts = removeEmptyStrings(Pattern.compile("\\[|\\]|\\.").split(mappedTableName,0));

		// Any other piece count, such as a name holding a dot or a bare name, returns the schema
		// with IsValid left at its default and every list null.
		if (objectNameParts.size() == 2) {

			tableConstruct.TableOwner = objectNameParts.get(0);
			tableConstruct.TableName = objectNameParts.get(1);
			tableConstruct.IsValid = true;
			tableConstruct.Columns = new ArrayList<>();

            String sql = "";
            // With identity support, a left join to sysidentity adds colid, seed and incr. A
            // non-null colid then marks the column as an identity column.
            if (conn.isIdentitySupported()) {
                sql = "SELECT col,dflt_value,nullflag,coltype,width, scale, colid, seed, incr FROM admin.syscolumns cols LEFT JOIN admin.sysidentity ids "
                        + "on cols.owner = ids.owner and cols.tbl = ids.tbl and cols.id = ids.colid WHERE cols.owner ='"
                        + escapeLiteral(tableConstruct.TableOwner) + "' " + "AND cols.tbl = '" + escapeLiteral(tableConstruct.TableName) + "' ORDER BY id";
            } else {
                sql = "SELECT col,dflt_value,nullflag,coltype,width, scale FROM admin.syscolumns " + "WHERE owner ='"
                        + escapeLiteral(tableConstruct.TableOwner) + "' AND tbl = '" + escapeLiteral(tableConstruct.TableName) + "' ORDER BY id";
            }
			// The status label is set on the calling thread before the catalog query runs.
			Globals.appFrame.objNameLabel.setText("Creating Schema for Table " + mappedTableName);
			result = conn.execRsQuery(sql);
			try {
				while (result.next()) {
					ColumnSchema columnQuery = new ColumnSchema();
					columnQuery.ColumnName = result.getString("col");
					columnQuery.DefaultValue = fixDefaultValueString(result.getString("dflt_value"));
					// Only the exact value "Y" makes a column nullable.
					columnQuery.IsNullable = result.getString("nullflag").equals("Y") ? true : false;
					String colType = result.getString("coltype");

                    try {
                        // An unlisted type ends the whole build. An error dialog is shown, and the
                        // schema is returned with IsValid already true and only the columns read
                        // so far. The key, constraint and index lists stay null.
                        validateDataType(colType);
                    } catch (Exception ex) {
                        Globals.showException(ex, "createTableSchema");
                        return tableConstruct;
                    }

					columnQuery.Length = result.getInt("width");
					// The catalog query has no separate precision column, so width serves as both
					// length and precision.
					columnQuery.Precision = columnQuery.Length;
					columnQuery.Scale = result.getInt("scale")  ;

                    if (conn.isIdentitySupported()) {
					// Identity columns are forced to nullable whatever nullflag said.
					if (result.getString("colid") != null) {
						columnQuery.IsIdentity = true;
						columnQuery.IsNullable = true;
					}

							// These are read for every row. For a non-identity row the left join
							// gives nulls, which getInt returns as 0.
							columnQuery.IdentitySeed = result.getInt("seed");
							columnQuery.IdentityIncrement = result.getInt("incr");
					}

                    // National types fall back to CHAR and VARCHAR when useNationalTypes is false.
                    // int and double are renamed, and every other accepted type is just
                    // uppercased; for example "lvarchar" becomes "LVARCHAR".
                    if (colType.equals("nchar")) {
                        if (useNationalTypes) {
                            columnQuery.ColumnType = "NCHAR";
                        } else {
                            columnQuery.ColumnType = "CHAR";
                        }
                    }
                    else if (colType.equals("nvarchar")) {
                        if (useNationalTypes) {
                            columnQuery.ColumnType = "NVARCHAR";
                        } else {
                            columnQuery.ColumnType = "VARCHAR";
                        }
                    }
                    else if (colType.equals("int")){
							columnQuery.ColumnType = "INTEGER";
					}
					else if (colType.equals("double")){
							columnQuery.ColumnType = "DOUBLE PRECISION";
					}
					else {
							columnQuery.ColumnType = colType.toUpperCase();
					}
					tableConstruct.Columns.add(columnQuery);
				}
				result.close();

				// Only constraints of type 'P' for this owner and table are read; each result row
				// is one key column.
				String primaryKeyQuery = "select b.colname, a.cnstrname from admin.sys_tbl_constrs a join admin.sys_keycol_usage b " +
                        "on a.cnstrname = b.cnstrname and a.owner = b.owner and a.tblname = b.tblname " +
                        "where a.cnstrtype = 'P' " +
                        "and a.owner = '" + escapeLiteral(tableConstruct.TableOwner) + "' and a.tblname = '" + escapeLiteral(tableConstruct.TableName) + "'";

				tableConstruct.PrimaryKey = new ArrayList<>();
				result = conn.execRsQuery(primaryKeyQuery);

				while (result.next()) {
					String colName = result.getString("colname");
					String cntrName = result.getString("cnstrname");
					tableConstruct.PrimaryKey.add(colName);
					// A name starting with "sys_constraint" is stored as an empty string, meaning
					// no explicit name. Every row overwrites the name, so the last row's value is
					// kept.
					if  (cntrName.startsWith("sys_constraint")){
						tableConstruct.PrimaryKeyConstraintName = "";
					}
					else {
						tableConstruct.PrimaryKeyConstraintName = cntrName;
					}
				}
				result.close();

				// Rows are ordered by constraint name and then column position, so the loop below
				// can start a new constraint whenever the name changes.
				String uniqueKeyQuery = "select b.colname, a.cnstrname from admin.sys_tbl_constrs a join admin.sys_keycol_usage b on a.cnstrname = b.cnstrname " +
                        "\tand a.owner = b.owner and a.tblname = b.tblname " +
                        "\twhere a.cnstrtype = 'U' " +
                        "and a.owner = '" + escapeLiteral(tableConstruct.TableOwner) + "' and a.tblname = '" + escapeLiteral(tableConstruct.TableName) + "' " +
                        "order by a.cnstrname, b.colposition";

				tableConstruct.UniqueKeys = new ArrayList<>();
				result = conn.execRsQuery(uniqueKeyQuery);

				UniqueConstraint uniqueConstruct = null;
				String currentUniqueName = null;

				while (result.next()) {
					String uniqueConstraintName = result.getString("cnstrname");

					// For example, rows (uk1,a), (uk1,b), (uk2,c) produce two entries: uk1 with
					// columns [a, b] and uk2 with [c].
					if (uniqueConstruct == null || !uniqueConstraintName.equals(currentUniqueName)) {
						currentUniqueName = uniqueConstraintName;
						uniqueConstruct = new UniqueConstraint();
						uniqueConstruct.UniqueConstraintColumns = new ArrayList<>();
						tableConstruct.UniqueKeys.add(uniqueConstruct);

						if  (uniqueConstraintName.startsWith("sys_constraint")){

							uniqueConstruct.UniqueConstraintName = "";
						}

						else {
							uniqueConstruct.UniqueConstraintName = uniqueConstraintName;
						}
					}
					String colName = result.getString("colname");
					uniqueConstruct.UniqueConstraintColumns.add(colName);
				}
				result.close();

				/*
				Foreign Keys
				 */
				String foreignQuery = "select distinct tbcn.cnstrname, ku.tblname, ku.colname, ku.colposition, ku2.tblname as reftblname, ku2.colname as refcolname\t" +
						"from admin.sys_tbl_constrs tbcn join admin.sys_keycol_usage ku on tbcn.cnstrname = ku.cnstrname\t" +
						"and tbcn.owner = ku.owner and tbcn.tblname = ku.tblname\t" +
						"join admin.sys_ref_constrs refc\t" +
						"on tbcn.cnstrname = refc.cnstrname and tbcn.owner = refc.owner and tbcn.tblname = refc.tblname\t" +
						"join admin.sys_keycol_usage ku2 on ku2.cnstrname = refc.refcnstrname and ku2.tblname = refc.reftblname and ku2.colposition = ku.colposition\t" +
						"where tbcn.cnstrtype = 'F' and \t" +
						"tbcn.owner = '" + escapeLiteral(tableConstruct.TableOwner) + "' and tbcn.tblname = '" + escapeLiteral(tableConstruct.TableName) + "' " +
						"order by tbcn.cnstrname, ku.colposition";

				ForeignKey foreignConstruct = null;
				String currentForeignName = null;

				result = conn.execRsQuery(foreignQuery);

				tableConstruct.ForeignKeys = new ArrayList<>();

				while (result.next()){
					String foreignKeyName = result.getString("cnstrname");

					if (foreignConstruct == null || !foreignKeyName.equals(currentForeignName)){
						currentForeignName = foreignKeyName;
						foreignConstruct = new ForeignKey();
						foreignConstruct.Columns = new ArrayList<>();
						foreignConstruct.RefColumns = new ArrayList<>();

						tableConstruct.ForeignKeys.add(foreignConstruct);

						if  (foreignKeyName.startsWith("sys_constraint")){

							foreignConstruct.ForeignConstraintName = "";
						}
						else {
							foreignConstruct.ForeignConstraintName = foreignKeyName;
						}
					}

					// Columns and RefColumns grow in step, so index i in both lists forms one
					// column pair. RefTable and Table are overwritten on every row; each of them
					// comes from the same reftblname or tblname on every row of one constraint.
					String refColName = result.getString("refcolname");
					foreignConstruct.RefColumns.add(refColName);

					String ColName = result.getString("colname");
					foreignConstruct.Columns.add(ColName);

					foreignConstruct.RefTable = result.getString("reftblname");
					foreignConstruct.Table = result.getString("tblname");
				}

				result.close();

				/*
				Check Constraints
				 */
				String checkQuery = "select tblc.cnstrname, chkc.chkclause, chku.colname from admin.sys_tbl_constrs tblc \t" +
						"join admin.sys_chk_constrs chkc" +
						"\ton chkc.cnstrname = tblc.cnstrname" +
						"  join admin.sys_chkcol_usage chku on chku.cnstrname = tblc.cnstrname" +
						"\twhere tblc.owner = '" + escapeLiteral(tableConstruct.TableOwner) + "' and tblc.tblname = '" + escapeLiteral(tableConstruct.TableName) + "' and cnstrtype = 'C'";

				result = conn.execRsQuery(checkQuery);

				tableConstruct.CheckConstraints = new ArrayList<>();

				while (result.next()) {
					CheckConstraint checkConstraint = new CheckConstraint();

					String constraintName = result.getString("cnstrname");

					if  (constraintName.startsWith("sys_constraint")){
						checkConstraint.ConstraintName = "";
					}
					else {
						checkConstraint.ConstraintName = constraintName;
					}
					checkConstraint.ColumnName = result.getString("colname");
					String clause = result.getString("chkclause").trim();
					// When the clause starts with '(', its first and last characters are dropped:
					// "(qty > 0)" becomes "qty > 0".
					if (clause.startsWith("(")){
						clause = clause.substring(1);
						clause = clause.substring(0, clause.length() - 1);
					}
					// Bracket-quoted names become double-quoted: "[qty] > 0" becomes "\"qty\" >
					// 0".
					checkConstraint.CheckClause = clause.replace('[','"').replace(']','"');
					tableConstruct.CheckConstraints.add(checkConstraint);
				}

				result.close();

				/*
				 * Retrieve Indexes
				 */
				String indexQuery = "select idx.idxseq, idx.idxowner, idx.idxname, idx.colname," +
						"\tidx.idxtype, idx.idxorder" +
						"\tfrom admin.sysindexes idx where idx.tblowner = '" + escapeLiteral(tableConstruct.TableOwner) + "' and idx.tbl = '" + escapeLiteral(tableConstruct.TableName) + "' " +
                        "and idx.idxname " +
                        "not in ( select systb.idxname from admin.sys_tbl_constrs systb where systb.idxname = idx.idxname ) " +
						"order by idx.idxname, idx.idxseq";

				IndexSchema indexConstruct = null;

				tableConstruct.Indexes = new ArrayList<>();

				result = conn.execRsQuery(indexQuery);

				while (result.next()) {

					String indexName = result.getString("idxname");
					String indexOwner = result.getString("idxowner");
					String indexType = result.getString("idxtype");
					String indexOrder = result.getString("idxorder");

					// A new IndexSchema starts when the name differs from the previous row's. Its
					// owner comes from that first row.
					if (indexConstruct == null || !indexConstruct.IndexName.equals(indexName)){

						indexConstruct = new IndexSchema();
						indexConstruct.IndexName = indexName;
						indexConstruct.IndexOwner = indexOwner;
						indexConstruct.Columns = new ArrayList<>();
						tableConstruct.Indexes.add(indexConstruct);
					}

					// Any row with type "U" marks the index unique. IsAscending is set only for
					// order "A" and otherwise keeps its default.
					if (indexType.equals("U")) {
						indexConstruct.IsUnique = true;
					}
					String colName = result.getString("colname");
					IndexColumn columnIndex = new ForeignServer.IndexColumn();
					columnIndex.ColumnName = colName;
					if (indexOrder.equals("A")) {
						columnIndex.IsAscending = true;
					}
					indexConstruct.Columns.add(columnIndex);
				}
				result.close();

			} catch (SQLException ex) {
				Logger.getLogger(CtreeACESourceServer.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return tableConstruct;
	}


	@Override
	public ViewSchema createViewSchema(String mappedViewName){

		ViewSchema viewConstruct = new ViewSchema();
		String sql;
		ResultSet result;

		ArrayList<String> objectNameParts = removeEmptyStrings(Pattern.compile("\\[|\\]|\\.").split(mappedViewName,0));

		if (objectNameParts.size() == 2) {

			viewConstruct.ViewOwner = objectNameParts.get(0);
			viewConstruct.ViewName = objectNameParts.get(1);
			// The join to systables supplies tbltype, where "C" marks a view with check option.
			// readServerViews lists both "C" and "V".
			sql = "select viewtext, tbltype from admin.sysviews a join admin.systables b on a.viewname = b.tbl and a.owner = b.owner " +
					"where a.owner = '" + escapeLiteral(viewConstruct.ViewOwner) + "' and a.viewname = '" + escapeLiteral(viewConstruct.ViewName) + "'";

			viewConstruct.ViewColumns = new ArrayList<>();

			Globals.appFrame.objNameLabel.setText("Creating Schema for View " + mappedViewName);
			result = conn.execRsQuery(sql);
			try {
				while (result.next()) {
					String constraint = result.getString("viewtext").trim();

					// A leading '(' and a trailing ')' are stripped independently, so a definition
					// with only one of them loses just that one.
					if (constraint.startsWith("(")){
						constraint = constraint.substring(1);
					}
					if (constraint.endsWith(")")){
						constraint = constraint.substring(0, constraint.length() - 1);
					}

					// If several rows match, the last row's text and flags are kept. IsUpdatable
					// is always reported as false.
					viewConstruct.ViewDefinition = constraint;
					if (result.getString("tbltype").equals("C"))
						viewConstruct.WithCheck = true;
					viewConstruct.IsUpdatable = false;
				}
			} catch (SQLException ex) {
				Logger.getLogger(CtreeACESourceServer.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		return viewConstruct;
	}

	/**
	 * This overload, taking a destination connection, is not supported and always throws.
	 */
	public SynonymSchema createSynonymSchema(Connection destDbConn, String referredSynonym) {

		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public SynonymSchema createSynonymSchema(String mappedSynonymName){

		SynonymSchema synonymConstruct = new SynonymSchema();
		String sql;
		ResultSet result;

		ArrayList<String> objectNameParts = removeEmptyStrings(Pattern.compile("\\[|\\]|\\.").split(mappedSynonymName,0));

		if (objectNameParts.size() == 2) {

			synonymConstruct.SynonymOwner = objectNameParts.get(0);
			synonymConstruct.SynonymName = objectNameParts.get(1);

			// The name-based overload looks up one synonym by owner and name.
			sql = "select sname, stbl, ispublic FROM admin.syssynonyms where sowner = '" + escapeLiteral(synonymConstruct.SynonymOwner) + "' "+
					" and sname = '" + escapeLiteral(synonymConstruct.SynonymName) + "'  ";

			Globals.appFrame.objNameLabel.setText("Creating Schema for Synonym " + mappedSynonymName);
			result = conn.execRsQuery(sql);

			try {
				while (result.next()) {
					// The name is replaced with the server's spelling. ispublic equal to 1 is the
					// only value that sets Public.
					synonymConstruct.SynonymName = result.getString("sname");
					synonymConstruct.ReferredObject = result.getString("stbl");
					if (result.getInt("ispublic") == 1){
						synonymConstruct.Public = true;
					}
				}
			} catch (SQLException ex) {
				Logger.getLogger(CtreeACESourceServer.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		return synonymConstruct;
	}

	/**
	 * Transfer the rows from source to the target as INSERT statements.
	 *
	 * @param insertStmt
	 * @param table
	 * @param returnIdColumn
	 * @param targetFile
	 * @return
	 */
	@Override
	public boolean copyRows(String insertStmt, ForeignServer.TableSchema table, boolean returnIdColumn, BufferedWriter targetFile) {

		boolean result = true;
		StringBuilder rowInsert;
		int totalRowCount = 0;
		int statusRowCount = 1;
		String countQuery;
		ResultSet rs = null;
		ResultSet rs2 = null;

		// The count query runs first only to size the progress bar; the rows themselves come from
		// a second query.
		countQuery = "select count(*) from " + quoteIdentifier(table.TableOwner) + "." + quoteIdentifier(table.TableName);

		try
		{
			rs2 = conn.executeQuery(countQuery);
			rs2.next();
			// Adding 1 keeps the maximum above zero for an empty table. The bar is then updated
			// about 100 times: 250 rows gives a total of 251 and a step of 251/100+1 = 3.
			totalRowCount = rs2.getInt(1) + 1;
			statusRowCount = totalRowCount / 100 + 1;
			Globals.appFrame.importProgressBar.setMaximum(totalRowCount);
			Globals.appFrame.importProgressBar.setValue(0);
		}
		catch (SQLException e) {

			// If the user answers Yes, copying goes on with a total of 0 and a step of 1. If the
			// user answers No, the method returns false before any row is read.
			if (!showException(e, "Source")){
				return false;
			}
		}
		finally
		{
			conn.closeResultSet(rs2);
		}

		// The SELECT lists the schema's non-identity columns in schema order. insertStmt must
		// therefore name the same columns and end just before the first value, since each row only
		// appends values and a closing ")".
		countQuery = buildServerTableQuery(table);

		try
		{
			rs = conn.executeQuery(countQuery);

			int count = 0;

			Object isnull;
			int res;
			ResultSetMetaData rsmd = rs.getMetaData();
			int numColumns = rsmd.getColumnCount();

            while (rs.next()) {
                rowInsert = new StringBuilder(insertStmt);
                // On cancel this returns true, because result only turns false in the outer error
                // handler.
                if (cancelled) {
                    rs.close();
                    return result;
                }

				try {
					for (int i = 1; i <= numColumns; i++) {
						if (i > 1) rowInsert.append(",");
						String columnValue = null;
						res = rsmd.getColumnType(i);
						// binary columns are not read and are written as null
						if (res != Types.BLOB && res != Types.LONGVARBINARY) {

							// Each value is read as text, and its single quotes are doubled before
							// quoting: O'Brien becomes 'O''Brien'.
							isnull = rs.getString(i);
							if (isnull != null){
								columnValue = isnull.toString();
								columnValue = columnValue.replace("'","''");
								columnValue = "'" + columnValue + "'";
							}
						}
						if (rs.wasNull()) {
							rowInsert.append("NULL");
						}
						else {
							rowInsert.append(columnValue);
						}
					}
				}
				catch (SQLException e) {
					// If reading a column fails, the error message is written into the target file
					// as its own line. The incomplete statement is then still closed and written.
					try {
						targetFile.write(e.getMessage());
						targetFile.newLine();
					} catch (IOException ex) {
						Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
					}
				}

				try {
					rowInsert.append(")");

					targetFile.write(rowInsert.toString());
					targetFile.write(";");
					targetFile.newLine();

				} catch (IOException ex) {
					Logger.getLogger(OracleServer.class.getName()).log(Level.SEVERE, null, ex);
				}
				// count is incremented for every fetched row, including failed ones, so the bar
				// advances once per step of rows.
				count++;
				if (count % statusRowCount == 0)
				{
					Globals.appFrame.importProgressBar.setValue(count);
				}
			}
			rs.close();
		}
		catch (SQLException e)
		{
			// A failure of the row query or metadata keeps result true only if the user chooses to
			// proceed.
			if (!showException(e, "Source")){
				result = false;
			}
		}
		// The bar is set to its maximum at the end on each path that reaches this line, cancel
		// excluded.
		Globals.appFrame.importProgressBar.setValue(totalRowCount);
		return result;
	}

	/**
	 * Same counting, query and progress flow as the file variant, but each row is bound to stmt
	 * and executed. Per-row errors go to errorBuffer. returnIdColumn is not read.
	 */
	@Override
	public boolean copyRows(PreparedStatement stmt, ForeignServer.TableSchema table, boolean returnIdColumn, StringBuilder errorBuffer) {

        boolean result = true;

        int totalRowCount = 0;
        int statusRowCount = 1;
        String countQuery = "";
        ResultSet rs = null;
        ResultSet rs2 = null;

        countQuery = "select count(*) from " + quoteIdentifier(table.TableOwner) + "." + quoteIdentifier(table.TableName);

        try
        {
            rs2 = conn.executeQuery(countQuery);
            rs2.next();
            totalRowCount = rs2.getInt(1) + 1;
            statusRowCount = totalRowCount / 100 + 1;
            Globals.appFrame.importProgressBar.setMaximum(totalRowCount);
            Globals.appFrame.importProgressBar.setValue(0);
        }
        catch (SQLException e) {

            if (!showException(e, "Source")) {
                return false;
            }
        }
        finally
        {
            conn.closeResultSet(rs2);
        }

        countQuery = buildServerTableQuery(table);

        try
        {
			// The parameter count from this metadata decides how many result columns are bound, by
			// position. stmt's parameters must therefore follow the column order of
			// buildServerTableQuery.
			ParameterMetaData pmd = stmt.getParameterMetaData();
            rs = conn.executeQuery(countQuery);

            int count = 0;

			while (rs.next()) {

				if (cancelled) {
					rs.close();
					return result;
				}

				try {

					Object isnull;
					int numColumns = pmd.getParameterCount();

					for (int i = 1; i <= numColumns; i++) {
						// Values pass through as objects, without conversion to text. A null is
						// bound with setNull, using the parameter's declared SQL type.
						isnull = rs.getObject(i);
						if (isnull != null) {
							stmt.setObject(i, isnull);
						}
						else {
							stmt.setNull(i, pmd.getParameterType(i));
						}
					}

					stmt.execute();

				}
				catch (SQLException e) {
					// A failed row is recorded with its 1-based number and the driver's error
					// code, and the loop goes on with the next row.
					errorBuffer.append("Insertion of Row # ").append(count + 1).append(" in Table \"").append(table.TableName).append("\" returned the following error : ").append(e.getErrorCode()).append(" = ").append(e.getMessage()).append("\n");
				}

				count++;
				if (count % statusRowCount == 0){
                    Globals.appFrame.importProgressBar.setValue(count);
                }
			}
            rs.close();
        }
        catch (SQLException e)
        {
            if (!showException(e, "Source")){
                result = false;
            }
        }

        Globals.appFrame.importProgressBar.setValue(totalRowCount);

		return result;
	}

	/**
	 * Identity columns are left out, so that the target can assign them. For columns id
	 * (identity), name and qty in dbo.orders the result is SELECT "name", "qty" FROM
	 * "dbo"."orders".
	 */
	private String buildServerTableQuery(TableSchema table){

		StringBuilder query = new StringBuilder();
		boolean firstColumn = true;

		query.append("SELECT ");
		for (int j = 0; j < table.Columns.size(); j++) {
			if (!table.Columns.get(j).IsIdentity) {
				if (!firstColumn) {
					query.append(", ");
				}
				firstColumn = false;
				query.append(quoteIdentifier(table.Columns.get(j).ColumnName));
			}
		}
		query.append(" FROM ").append(quoteIdentifier(table.TableOwner)).append(".").append(quoteIdentifier(table.TableName));

		return query.toString();
	}

    /**
     * Accepts only exact lowercase type names from this list; anything else, including a different
     * case, throws.
     */
    private void validateDataType(String colType) throws Exception {

        if (!(colType.equals("int")) &&
                !(colType.equals("integer")) &&
                !(colType.equals("smallint")) &&
                !(colType.equals("bit")) &&
                !(colType.equals("float")) &&
                !(colType.equals("double")) &&
                !(colType.equals("real")) &&
                !(colType.equals("nvarchar")) &&
                !(colType.equals("nchar")) &&
                !(colType.equals("varchar")) &&
                !(colType.equals("lvarchar")) &&
                !(colType.equals("clob")) &&
                !(colType.equals("blob")) &&
                !(colType.equals("varbinary")) &&
                !(colType.equals("image")) &&
                !(colType.equals("text")) &&
                !(colType.equals("ntext")) &&
                !(colType.equals("bigint")) &&
                !(colType.equals("char")) &&
                !(colType.equals("character")) &&
                !(colType.equals("numeric")) &&
                !(colType.equals("binary")) &&
                !(colType.equals("date")) &&
                !(colType.equals("time")) &&
                !(colType.equals("timestamp")) &&
                !(colType.equals("money")) &&
                !(colType.equals("tinyint")) &&
                !(colType.equals("varbinary")) &&
                !(colType.equals("lvarbinary")) &&
                !(colType.equals("decimal")) &&
                !(colType.equals("datetime")) ) {
            throw new Exception("Validation failed for data type [" + colType + "]");
        }
    }

    /**
     * If the trimmed value holds two or more double quotes, the text between the first and last
     * one is returned: "(\"abc\")" gives abc. Otherwise every parenthesis is removed: "((0))"
     * gives 0. A null stays null.
     */
    private String fixDefaultValueString(String value) {

        if (value == null){
            return null;
        }

        value = value.trim();

        int firstOne = -1;
        int lastOne = -1;

        // lastOne ends at the last quote because ix only increases. With a single quote, lastOne
        // equals firstOne and the parenthesis branch is used.
        for (int ix = 0; ix < value.length(); ix++){
            if (value.charAt(ix) == '"' && firstOne == -1){
                firstOne = ix;
            }
            if (value.charAt(ix) == '"' && firstOne != -1 && ix > lastOne){
                lastOne = ix;
            }
        }

        if (firstOne != -1 && lastOne > firstOne){
            return value.substring(firstOne + 1, lastOne);
        }

        StringBuilder result = new StringBuilder();

        for (int ix = 0; ix < value.length(); ix++){
            if (!(value.charAt(ix) == '(' || value.charAt(ix) == ')')){
                result.append(value.charAt(ix));
            }
        }

        return result.toString();
    }

    /**
     * Drops the empty pieces that splitting on adjacent bracket and dot characters produces.
     */
    private ArrayList<String> removeEmptyStrings(String[] params){

        ArrayList<String> paramList = new ArrayList<>();

        for (String param : params){
            if (!param.isEmpty()) {
                paramList.add(param);
            }
        }

        return paramList;
    }

    /**
     * Doubles single quotes so the value can sit inside a '...' literal: O'Neil becomes O''Neil.
     */
    private String escapeLiteral(String value) {

        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Wraps the value in double quotes, doubling any inside: a"b becomes "a""b". A null turns into
     * the quoted text null.
     */
    private String quoteIdentifier(String value) {

        return "\"" + (value == null ? null : value.replace("\"", "\"\"")) + "\"";
    }

	/**
	 * Read a list of tables from a server.
	 *
	 * @param filter
	 * @return
	 */
	@Override
	public ArrayList<String> readServerTables(String filter){

		ArrayList<String> objectList = new ArrayList<>();
		ResultSet result;

		// The filter argument is not read. Only rows with tbltype "T" are listed, in the
		// "[owner].[name]" form that createTableSchema splits.
		result = conn.execRsQuery("select owner, tbl from admin.systables where tbltype = 'T' order by owner,tbl");
		try {
			while (result.next()){
				objectList.add("[" + result.getString(1) + "].[" + result.getString(2) + "]");
			}
		} catch (SQLException ex) {
			Logger.getLogger(CtreeACESourceServer.class.getName()).log(Level.SEVERE, null, ex);
		}
		conn.closeResultSet(result);
		return objectList;
	}

	/**
	 * Read a list of views from a server.
	 *
	 * @param filter
	 * @return
	 */
	@Override
	public ArrayList<String> readServerViews(String filter){

		ArrayList<String> objectList = new ArrayList<>();
		ResultSet result;

		// Lists both "C" (check option) and "V" views, in the form createViewSchema expects.
		result = conn.execRsQuery("select owner, tbl from admin.systables where tbltype in ('C','V') order by owner,tbl");
		try {
			while (result.next()){
				objectList.add("[" + result.getString(1) + "].[" + result.getString(2) + "]");
			}
		} catch (SQLException ex) {
			Logger.getLogger(CtreeACESourceServer.class.getName()).log(Level.SEVERE, null, ex);
		}
		conn.closeResultSet(result);
		return objectList;
	}

	/**
	 * Read a list of Synonyms from a server.
	 *
	 * @param filter
	 * @return
	 */
	@Override
	public ArrayList<String> readServerSynonyms(String filter){

		ArrayList<String> objectList = new ArrayList<>();
		// Every synonym is listed, ordered by owner and name, in the form createSynonymSchema
		// expects.
		ResultSet result = conn.execRsQuery("select sowner,sname from admin.syssynonyms order by sowner,sname");
		try {
			while (result.next()){
				objectList.add("[" + result.getString(1) + "].[" + result.getString(2) + "]");
            }
		} catch (SQLException ex) {
			Logger.getLogger(CtreeACESourceServer.class.getName()).log(Level.SEVERE, null, ex);
		}
		conn.closeResultSet(result);
		return objectList;
	}


	@Override
	public void stopConversion(boolean cancel){
		// Sets the flag that the copy loops check before handling each fetched row.
		cancelled = cancel;

	}


	/**
	 * Beeps and shows a modal Yes/No dialog with the error code and message. It returns true only
	 * for Yes; closing the dialog counts as No.
	 */
	private boolean showException(SQLException ex, String msg) {

		JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
		Toolkit.getDefaultToolkit().beep();
		int value = JOptionPane.showConfirmDialog(mainFrame,
				msg + " Server Error : " + ex.getErrorCode() + "\n\nDescription : " + ex.getMessage() + "\n\nDo you want to proceed ?", msg + " Server Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

		if (value == JOptionPane.YES_OPTION){
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public boolean isConnected() {

		return conn.isConnected();
	}

    @Override
    public String getCurrentDb(){
        return conn.getDatabaseName();
    }
}
