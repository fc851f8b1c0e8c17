/*
 * Answers JDBC metadata questions for one c-tree connection, and holds no state except that
 * connection. Each catalog method asks the connection for a new statement, casts it to
 * CtreeStatement and hands its arguments unchanged to a matching method there, returning whatever
 * result set that method builds; a few of those calls also pass this object along. The
 * identifier-case answers are worked out from strings on the connection's connectionID, with a
 * default when none is set. Product and driver identity are read from CtreeCustom constants, and
 * nearly every other answer is a fixed literal that does not depend on the server.
 */
package ctree.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Information about the c-tree SQL server and its catalog. The catalog
 * queries run through a statement of the connection, which sends the
 * c-tree catalog SQL built by the driver (admin.sys* tables and admin
 * procedures); the answers come back as result sets.
 */
public class CtreeDatabaseMetaData implements DatabaseMetaData, CtreeError {

	/**
	 * Set once by the constructor and never reassigned. Statements for the catalog queries come
	 * from it, and so do the URL, the read-only flag, the user name and the identifier-case
	 * settings.
	 */
	protected CtreeConnection connection;

	/**
	 * The constructor is protected, so callers outside the package or its subclasses cannot create
	 * this object. The connection is not checked: a null one makes each method that touches it
	 * throw NullPointerException, while the product, driver and fixed-answer methods still work.
	 */
	protected CtreeDatabaseMetaData(CtreeConnection connection) {
		this.connection = connection;
	}

	/**
	 * A statement of the connection that runs one catalog query.
	 */
	private CtreeStatement catalogStatement() throws SQLException {
		// Each call requests a new statement rather than reusing one, so every catalog query runs
		// on a statement of its own. The cast throws ClassCastException if createStatement ever
		// returns a Statement that is not a CtreeStatement.
		return (CtreeStatement) connection.createStatement();
	}

	/**
	 * Gives IC_LOWER when the connection has no connectionID yet or that object carries no
	 * identifier_case. The four identifier methods below compare the result exactly and
	 * case-sensitively, so any value other than the four expected strings makes all four of them
	 * return false.
	 */
	private String identifierCase() {
		if (connection.connectionID == null || connection.connectionID.identifier_case == null)
			return "IC_LOWER";
		return connection.connectionID.identifier_case;
	}

	/**
	 * Same as identifierCase but for quoted identifiers, with IC_SENSITIVE as the default. With no
	 * setting, supportsMixedCaseQuotedIdentifiers is true and the three storesXxxQuotedIdentifiers
	 * methods are false.
	 */
	private String quotedIdentifierCase() {
		if (connection.connectionID == null || connection.connectionID.quoted_identifier_case == null)
			return "IC_SENSITIVE";
		return connection.connectionID.quoted_identifier_case;
	}

	// ------------------------------------------------------------------
	// catalog queries
	// ------------------------------------------------------------------

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		// Catalog and pattern arguments are not checked or changed here, so null handling and
		// pattern matching are settled entirely by the CtreeStatement method that builds the
		// query.
		return catalogStatement().Procedures(catalog, schemaPattern, procedureNamePattern);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws SQLException {
		return catalogStatement().ProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
			throws SQLException {
		return catalogStatement().Tables(catalog, schemaPattern, tableNamePattern, types);
	}

	public ResultSet getSchemas() throws SQLException {
		return catalogStatement().Schemas();
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		// The two getSchemas overloads call different statement methods, Schemas() and
		// getSchemas(catalog, pattern), so a change to one does not reach the other.
		return catalogStatement().getSchemas(catalog, schemaPattern);
	}

	public ResultSet getCatalogs() throws SQLException {
		return catalogStatement().Catalogs();
	}

	public ResultSet getTableTypes() throws SQLException {
		return catalogStatement().TableTypes();
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
			throws SQLException {
		return catalogStatement().Columns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
			throws SQLException {
		return catalogStatement().ColumnPrivileges(catalog, schema, table, columnNamePattern);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
			throws SQLException {
		return catalogStatement().TablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
			throws SQLException {
		// Passes this metadata object along with the arguments, as do the imported-key,
		// exported-key, cross-reference and index calls below, so the statement can use answers
		// from this class while it builds its result.
		return catalogStatement().BestRowIdentifier(catalog, schema, table, scope, nullable, this);
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		return catalogStatement().VersionColumns(catalog, schema, table);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		return catalogStatement().PrimaryKeys(catalog, schema, table);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		return catalogStatement().ImportedKeys(catalog, schema, table, this);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return catalogStatement().ExportedKeys(catalog, schema, table, this);
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
			String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		return catalogStatement().CrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog,
				foreignSchema, foreignTable, this);
	}

	public ResultSet getTypeInfo() throws SQLException {
		return catalogStatement().TypeInfo();
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
			throws SQLException {
		return catalogStatement().IndexInfo(catalog, schema, table, unique, approximate, this);
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
			throws SQLException {
		return catalogStatement().UDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		return catalogStatement().SuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return catalogStatement().SuperTables(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
			String attributeNamePattern) throws SQLException {
		return catalogStatement().Attributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		return catalogStatement().getClientInfoProperties();
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
			throws SQLException {
		return catalogStatement().getFunctions(catalog, schemaPattern, functionNamePattern);
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
			String columnNamePattern) throws SQLException {
		return catalogStatement().getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws SQLException {
		return catalogStatement().PseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	// ------------------------------------------------------------------
	// the connection
	// ------------------------------------------------------------------

	public Connection getConnection() throws SQLException {
		// Returns the CtreeConnection field itself, so a caller gets the same object this metadata
		// was created from.
		return connection;
	}

	public String getURL() throws SQLException {
		return connection.getURL();
	}

	public String getUserName() throws SQLException {
		// Throws CtreeSQLException with code 26002 when there is no connectionID, before any
		// lookup is tried. Otherwise the name comes from connectionID.GetUName().
		if (connection.connectionID == null)
			throw new CtreeSQLException(26002);
		return connection.connectionID.GetUName();
	}

	public boolean isReadOnly() throws SQLException {
		return connection.isReadOnly();
	}

	// ------------------------------------------------------------------
	// product and driver
	// ------------------------------------------------------------------

	public String getDatabaseProductName() throws SQLException {
		// Product and driver names, versions and version numbers are read from CtreeCustom and are
		// not asked of the server over the connection.
		return CtreeCustom.DH_PRODUCT_NAME;
	}

	public String getDatabaseProductVersion() throws SQLException {
		return CtreeCustom.DH_ACCESS_VERSION;
	}

	public int getDatabaseMajorVersion() throws SQLException {
		return CtreeCustom.ctVER_MAJOR;
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return CtreeCustom.ctVER_MINOR;
	}

	public String getDriverName() throws SQLException {
		return CtreeCustom.DH_DRIVER_NAME;
	}

	public String getDriverVersion() throws SQLException {
		return CtreeCustom.DH_DRIVER_VERSION;
	}

	public int getDriverMajorVersion() {
		return CtreeCustom.DH_MAJOR_VERSION;
	}

	public int getDriverMinorVersion() {
		return CtreeCustom.DH_MINOR_VERSION;
	}

	public int getJDBCMajorVersion() throws SQLException {
		// The driver reports JDBC 4.0 through this method and getJDBCMinorVersion below.
		return 4;
	}

	public int getJDBCMinorVersion() throws SQLException {
		return 0;
	}

	public int getSQLStateType() throws SQLException {
		// sqlStateSQL is the DatabaseMetaData constant saying that SQLException SQLSTATE values
		// follow the SQL standard convention, as opposed to X/Open.
		return sqlStateSQL;
	}

	// ------------------------------------------------------------------
	// identifiers and names
	// ------------------------------------------------------------------

	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		// Example: with identifier_case "IC_UPPER" this returns false, storesUpperCaseIdentifiers
		// returns true, and the lower and mixed checks return false. With no setting, the IC_LOWER
		// default makes only storesLowerCaseIdentifiers true.
		return identifierCase().equals("IC_SENSITIVE");
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return identifierCase().equals("IC_UPPER");
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return identifierCase().equals("IC_LOWER");
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return identifierCase().equals("IC_MIXED");
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return quotedIdentifierCase().equals("IC_SENSITIVE");
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return quotedIdentifierCase().equals("IC_UPPER");
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return quotedIdentifierCase().equals("IC_LOWER");
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return quotedIdentifierCase().equals("IC_MIXED");
	}

	public String getIdentifierQuoteString() throws SQLException {
		// The quote string is a single double-quote character. The quoted-identifier case methods
		// above describe names written between these quotes.
		return "\"";
	}

	public String getSQLKeywords() throws SQLException {
		// Like the function lists below, this is a comma-separated string with no spaces, the form
		// JDBC uses for these lists.
		return "CONTAINS,IDENTITY,LVARBINARY,LVARCHAR,ROWID,STORAGE_ATTRIBUTES,SYSDATE,SYSTIME,SYSTIMESTAMP,TOP,UID";
	}

	public String getNumericFunctions() throws SQLException {
		return "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,MOD,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN,TRUNCATE";
	}

	public String getStringFunctions() throws SQLException {
		return "ASCII,CHAR,CONCAT,DIFFERENCE,INSERT,LCASE,LEFT,LENGTH,LOCATE,LTRIM,REPEAT,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING,UCASE";
	}

	public String getSystemFunctions() throws SQLException {
		return "DATABASE,IFNULL,USER";
	}

	public String getTimeDateFunctions() throws SQLException {
		return "CURDATE,CURTIME,DAYNAME,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,HOUR,MINUTE,MONTH,MONTHNAME,NOW,QUARTER,SECOND,WEEK,YEAR";
	}

	public String getSearchStringEscape() throws SQLException {
		// The Java literal "\\" is one backslash, which escapes % and _ in the pattern arguments
		// of the catalog methods.
		return "\\";
	}

	public String getExtraNameCharacters() throws SQLException {
		// Empty string: no characters beyond letters, digits and underscore are reported as
		// allowed in unquoted names.
		return "";
	}

	public String getSchemaTerm() throws SQLException {
		// Schemas are called owners here, matching the owner-qualified names that the
		// supportsSchemasIn* answers below allow.
		return "owner";
	}

	public String getProcedureTerm() throws SQLException {
		return "procedure";
	}

	public String getCatalogTerm() throws SQLException {
		// No catalog term, together with the empty separator and false catalog-position answer
		// below, fits the supportsCatalogsIn* methods all returning false.
		return "";
	}

	public boolean isCatalogAtStart() throws SQLException {
		return false;
	}

	public String getCatalogSeparator() throws SQLException {
		return "";
	}

	// ------------------------------------------------------------------
	// SQL features
	// ------------------------------------------------------------------

	public boolean allProceduresAreCallable() throws SQLException { return true; }
	/**
	 * These feature answers are fixed literals. They do not check the server or the connection, so
	 * a different server configuration has to be handled by editing them here.
	 */
	public boolean allTablesAreSelectable() throws SQLException { return true; }
	/**
	 * NULLs are reported as sorting high. The low, start and end answers are false, so a client
	 * sees exactly one ordering rule.
	 */
	public boolean nullsAreSortedHigh() throws SQLException { return true; }
	public boolean nullsAreSortedLow() throws SQLException { return false; }
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	public boolean usesLocalFiles() throws SQLException { return false; }
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return true; }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return true; }
	public boolean supportsColumnAliasing() throws SQLException { return true; }
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	public boolean supportsConvert() throws SQLException { return true; }
	/**
	 * Returns true for any fromType and toType pair without looking at either value.
	 */
	public boolean supportsConvert(int fromType, int toType) throws SQLException { return true; }
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
	public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
	public boolean supportsOrderByUnrelated() throws SQLException { return true; }
	public boolean supportsGroupBy() throws SQLException { return true; }
	public boolean supportsGroupByUnrelated() throws SQLException { return true; }
	public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
	public boolean supportsLikeEscapeClause() throws SQLException { return true; }
	/**
	 * False here agrees with supportsMultipleOpenResults below, so a statement is described as
	 * giving at most one result set at a time.
	 */
	public boolean supportsMultipleResultSets() throws SQLException { return false; }
	public boolean supportsMultipleTransactions() throws SQLException { return true; }
	public boolean supportsNonNullableColumns() throws SQLException { return true; }
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
	public boolean supportsCoreSQLGrammar() throws SQLException { return true; }
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return true; }
	public boolean supportsOuterJoins() throws SQLException { return true; }
	public boolean supportsFullOuterJoins() throws SQLException { return false; }
	public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
	public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return true; }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return true; }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
	public boolean supportsPositionedDelete() throws SQLException { return false; }
	public boolean supportsPositionedUpdate() throws SQLException { return false; }
	public boolean supportsSelectForUpdate() throws SQLException { return true; }
	public boolean supportsStoredProcedures() throws SQLException { return true; }
	public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
	public boolean supportsSubqueriesInExists() throws SQLException { return true; }
	public boolean supportsSubqueriesInIns() throws SQLException { return true; }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
	public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }
	public boolean supportsUnion() throws SQLException { return true; }
	public boolean supportsUnionAll() throws SQLException { return true; }
	/**
	 * Cursors are reported closed at commit and rollback, in line with CLOSE_CURSORS_AT_COMMIT
	 * being the only holdability supported. Statements themselves stay open across both.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }

	// ------------------------------------------------------------------
	// limits (0 = no limit or unknown)
	// ------------------------------------------------------------------

	public int getMaxBinaryLiteralLength() throws SQLException { return TPE_MAX_FLDLEN; }
	public int getMaxCharLiteralLength() throws SQLException { return TPE_MAX_FLDLEN; }
	public int getMaxColumnNameLength() throws SQLException { return 64; }
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	public int getMaxConnections() throws SQLException { return 0; }
	public int getMaxCursorNameLength() throws SQLException { return 32; }
	public int getMaxIndexLength() throws SQLException { return 0; }
	public int getMaxSchemaNameLength() throws SQLException { return 64; }
	public int getMaxProcedureNameLength() throws SQLException { return 64; }
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	public int getMaxRowSize() throws SQLException { return 0; }
	/**
	 * False means any row-size limit excludes LONG or BLOB columns, although getMaxRowSize gives 0
	 * anyway.
	 */
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	public int getMaxStatementLength() throws SQLException { return 0; }
	public int getMaxStatements() throws SQLException { return 0; }
	public int getMaxTableNameLength() throws SQLException { return 64; }
	public int getMaxTablesInSelect() throws SQLException { return 0; }
	public int getMaxUserNameLength() throws SQLException { return 32; }

	// ------------------------------------------------------------------
	// transactions and result sets
	// ------------------------------------------------------------------

	public int getDefaultTransactionIsolation() throws SQLException {
		// Read committed is the default, and it is one of the four levels accepted by
		// supportsTransactionIsolationLevel.
		return Connection.TRANSACTION_READ_COMMITTED;
	}

	public boolean supportsTransactions() throws SQLException {
		return true;
	}

	public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
		// The four standard levels fall through to true. TRANSACTION_NONE and any other int value
		// go on to return false.
		switch (level) {
		case Connection.TRANSACTION_READ_UNCOMMITTED:
		case Connection.TRANSACTION_READ_COMMITTED:
		case Connection.TRANSACTION_REPEATABLE_READ:
		case Connection.TRANSACTION_SERIALIZABLE:
			return true;
		}
		return false;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return true; }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }

	public boolean supportsResultSetType(int type) throws SQLException {
		// Only forward-only and scroll-insensitive types are accepted. For example,
		// TYPE_SCROLL_SENSITIVE returns false.
		return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		// Both the type and the concurrency must pass. For example, (TYPE_FORWARD_ONLY,
		// CONCUR_READ_ONLY) gives true, while (TYPE_FORWARD_ONLY, CONCUR_UPDATABLE) and any
		// unsupported type give false.
		return supportsResultSetType(type) && concurrency == ResultSet.CONCUR_READ_ONLY;
	}

	/**
	 * Every visibility and detection answer is false for any type argument, since the type is not
	 * read.
	 */
	public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean updatesAreDetected(int type) throws SQLException { return false; }
	public boolean deletesAreDetected(int type) throws SQLException { return false; }
	public boolean insertsAreDetected(int type) throws SQLException { return false; }
	public boolean supportsBatchUpdates() throws SQLException { return true; }
	public boolean supportsSavepoints() throws SQLException { return false; }
	public boolean supportsNamedParameters() throws SQLException { return false; }
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }

	public boolean supportsResultSetHoldability(int holdability) throws SQLException {
		// Only CLOSE_CURSORS_AT_COMMIT is accepted; HOLD_CURSORS_OVER_COMMIT returns false, which
		// matches the default reported below.
		return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public int getResultSetHoldability() throws SQLException {
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	public boolean locatorsUpdateCopy() throws SQLException { return false; }
	public boolean supportsStatementPooling() throws SQLException { return false; }

	public RowIdLifetime getRowIdLifetime() throws SQLException {
		// The lifetime is given as unsupported, so JDBC clients should not rely on java.sql.RowId
		// from this driver.
		return RowIdLifetime.ROWID_UNSUPPORTED;
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return true; }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }

	public boolean isWrapperFor(Class iface) throws SQLException {
		// Class.isInstance returns true for this class and for any type it implements or extends,
		// such as DatabaseMetaData, CtreeError and Object. A null iface throws
		// NullPointerException.
		return iface.isInstance(this);
	}

	/**
	 * Works with a raw Class, so the caller has to cast the returned Object.
	 */
	public Object unwrap(Class iface) throws SQLException {
		if (iface.isInstance(this))
			return this;
		// When iface is not a type of this object, no other object is searched for. The method
		// throws CtreeSQLException with code 26094, the same case in which isWrapperFor returns
		// false.
		throw new CtreeSQLException(26094);
	}
}
