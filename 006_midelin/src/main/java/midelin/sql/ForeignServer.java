/*
 * Defines the contract for reading database structure from an outside server and copying its rows,
 * together with plain data classes that carry the results. Implementations connect to a server,
 * switch databases and list table, view and synonym names per owner. They also turn a single name
 * into a TableSchema, ViewSchema or SynonymSchema built from the nested classes. The schema
 * classes only hold public fields, and their constructors set names to empty strings and flags to
 * false. Their list fields therefore stay null until something fills them.
 */
package midelin.sql;

import midelin.TREE_OBJECT;

import java.io.BufferedWriter;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * Implement this interface to be able to read structure data from a new data
 * source like MS SQL Server.
 */
public interface ForeignServer
{

	/**
	 * The four kinds of source server.
	 */
	static public enum ServerType
	{
		CTREEACE, MSSQL, MYSQL, ORACLE
	}

	public boolean connect(String serverName, String userName, Boolean integratedSecurity);

	public void disconnect();

	public String getServerId();

	public boolean changeDb(String dbName);

	public boolean isConnected();

	public String getCurrentDb();

	public ArrayList<String> readObjects(final TREE_OBJECT root);

	public TableSchema createTableSchema(String tableName, boolean isValid);

	public ViewSchema createViewSchema(String viewName);
	
	public SynonymSchema createSynonymSchema(String synonymName);

	public ArrayList<String> readServerTables(String tbl_owner);

	public ArrayList<String> readServerViews(String view_owner);
	
	public ArrayList<String> readServerSynonyms(String synonym_owner);

	public void stopConversion(boolean indefinite);

	/**
	 * Row-copy overload that takes a prepared statement and the source table schema, with the
	 * destination given as a StringBuilder.
	 */
	public boolean copyRows(PreparedStatement pstmt, TableSchema srcTable, boolean hasAutoIncrement,
			StringBuilder destTbl);

	/**
	 * Row-copy overload that takes source SQL text and writes to a BufferedWriter instead.
	 */
	public boolean copyRows(String srcSql, TableSchema resultSet, boolean hasAutoIncrement, BufferedWriter outFile);

	// ----------------------------------------------------------------------------------------
	// Classes describing database objects
	// ----------------------------------------------------------------------------------------
	public class ColumnSchema
	{

		public String ColumnName;

		public String ColumnType;

		public java.sql.Types DbType;

		public boolean IsNullable;

		public boolean IsIdentity;

		public String DefaultValue;

		public int Length;

		public int Precision;

		public int Scale;

		public int IdentitySeed;

		public int IdentityIncrement;
	}

	public class ForeignKey
	{

		public String ForeignConstraintName;

		public String Table;

		public ArrayList<String> Columns;

		public String RefTable;

		public ArrayList<String> RefColumns;

		/**
		 * Only the two table names start as empty strings; Columns and RefColumns stay null.
		 */
		public ForeignKey()
		{
			super();
			Table = "";
			RefTable = "";
		}

	}

	public class IndexColumn
	{

		public String ColumnName;

		public boolean IsAscending;

	}

	public class IndexSchema
	{

		public String IndexOwner;

		public String IndexName;

		public boolean IsUnique;

		public ArrayList<IndexColumn> Columns;
	}

	public class UniqueConstraint
	{

		public ArrayList<String> UniqueConstraintColumns;

		public String UniqueConstraintName;

		/**
		 * UniqueConstraintColumns is left null here.
		 */
		public UniqueConstraint()
		{
			super();
			UniqueConstraintName = "";
		}

	}

	public class TableSchema
	{

		public String TableOwner;

		public String TableName;

		public ArrayList<ColumnSchema> Columns;

		public ArrayList<String> PrimaryKey;

		public ArrayList<ForeignKey> ForeignKeys;

		public String PrimaryKeyConstraintName;
		
		public ArrayList<IndexSchema> Indexes;

		public ArrayList<UniqueConstraint> UniqueKeys;

		public ArrayList<CheckConstraint> CheckConstraints;

		public String Type;

		public boolean CreationFailed;

		public boolean IsValid;


		/**
		 * Columns, PrimaryKey, ForeignKeys, Indexes, UniqueKeys, CheckConstraints, Type and
		 * PrimaryKeyConstraintName all stay null after construction.
		 */
		public TableSchema()
		{
			TableOwner = "";
			TableName = "";
			CreationFailed = false;
			IsValid = false;
		}

	}

	public class CheckConstraint
	{
		public String ConstraintName;

		public String ColumnName;

		public String CheckClause;

	}

	public class ViewSchema
	{

		public String ViewOwner;

		public String ViewName;

		public ArrayList<String> ViewColumns;

		public String ViewDefinition;

		public boolean WithCheck;

		public boolean IsUpdatable;

		public boolean IsValid;


		/**
		 * ViewColumns and ViewDefinition stay null, and WithCheck and IsUpdatable keep their
		 * default of false.
		 */
		public ViewSchema()
		{
			ViewOwner = "";
			ViewName = "";
			IsValid = false;
		}

	}

	public class SynonymSchema
	{

		public String SynonymOwner;

		public String SynonymName;

		public String ReferredObject;

		public boolean Public;

		/**
		 * ReferredObject stays null and Public keeps its default of false.
		 */
		public SynonymSchema()
		{
			SynonymOwner = "";
			SynonymName = "";
		}		
	}
}
