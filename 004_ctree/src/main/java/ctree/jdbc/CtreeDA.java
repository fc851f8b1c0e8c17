/*
 * Holds the column-by-row buffer of values and per-column metadata that the JDBC layer uses for
 * statement parameters and result data, and writes the first row to an SQLPacket. Values live in a
 * two-dimensional CtreeValue array indexed [column][row]. Metadata lives in parallel arrays
 * indexed by column, which AllocArrays and resize keep at the same length. Callers size the area
 * with the constructor, setParameterCount or resize; fill metadata and values through the setters,
 * which also derive host type codes and lengths; then call marshal. Bounds checks use the logical
 * nColumns and nRows, while the arrays may be larger because resize never shrinks them.
 */
package ctree.jdbc;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Column indexes are 0-based. The logical size (nColumns, nRows) can be smaller than the allocated
 * size (allocatedColumns, allocatedRows), since shrinking only changes the logical counts.
 */
final public class CtreeDA implements CtreeError {

	/**
	 * Charset used to measure the byte length of String values when unicodeCompatibility is off.
	 * The constructor replaces a null argument with CtreeURL.defaultCharset.
	 */
	private Charset csm;
	private short allocatedColumns;
	private short allocatedRows;

	/**
	 * Bytes per character. In unicode mode it multiplies CHAR/VARCHAR lengths in setType and
	 * string lengths in setHostTypes.
	 */
	private int charSize;
	private boolean unicodeCompatibility;

	/**
	 * Parameter count set by setParameterCount or setNVars. It is stored separately from nColumns,
	 * and resize does not change it.
	 */
	private short nVars;
	private short nColumns;
	private short nRows;
	/**
	 * Indexed [column][row], so values[c] holds every row of column c; this matches the arraycopy
	 * calls in resize.
	 */
	private CtreeValue values[][];

	private short precisions[];
	private short scales[];
	private short hostTypes[];
	private int lengths[];
	private short flags[];
	private short varnmSize;

	private String[] varNames;
	private String[] indVarNames;
	private int[] rlengths;
	private String[] collateNames;
	private String[] charsetNames;
	private String[] baseColumnNames;
	private String[] baseTableNames;
	private short[] searchables;
	private short[] updatables;
	private short[] paramTypes;
	private String[] tableNames;
	private short[] verboseTypes;
	private short[] odbcFlags;
	private short dateIntCodes[];
	private short dateIntPrecs[];

	private int sqlTypes[];

	/**
	 * When true, host types still follow the bound values in setHostTypes, but precisions, and for
	 * date/time types the lengths and scales, are left as already described. The stream setters
	 * also keep their lengths instead of forcing maxFieldSize.
	 */
	boolean isDescribeParamCalled = false;

	// Constants
	private static short PRECISION_OF_DATE = 10;
	private static short PRECISION_OF_FLOAT = 7;
	private static short PRECISION_OF_DOUBLE = 15;
	private static short PRECISION_OF_INTEGER = 10;
	private static short PRECISION_OF_SMALLINT = 5;
	private static short PRECISION_OF_TIME = 8;
	private static short PRECISION_OF_TINYINT = 3;
	private static short PRECISION_OF_TIMESTAMP = 23;
	private static short SCALE_OF_TIMESTAMP = 3;
	private static short SIZE_OF_DATE = 4;
	private static short SIZE_OF_TIME = 6;
	private static short SIZE_OF_TIMESTAMP = 10;
	private static short MAX_PRECISION = 32;

	/**
	 * Bit masks tested against the odbcFlags entry of a column; getTypeName uses item_money to
	 * report a NUMERIC column as "money".
	 */
	private final short item_varchar = 16;
	private final short item_varbinary = 32;
	private final short item_money = 64;
	/**
	 * Upper limit applied by setString and setBytes, and the length the stream setters assign when
	 * no description is present. The constructor sets it to 8192.
	 */
	private int maxFieldSize; // Max size of character field
	private int arraySize;

	private boolean[] outFlags;

	// -----------
	// private methods
	// -----------

	private void AllocArrays() {
		// Allocates every array from the logical counts, using at least 1 column and 1 row, so an
		// empty area (0 by 0) still has one usable slot. Every values slot gets a fresh
		// CtreeValue. Any earlier contents are therefore dropped, which is why resize calls this
		// only when values is null.
		allocatedRows = nRows;
		allocatedColumns = nColumns;
		if (allocatedColumns == 0)
			allocatedColumns = 1;
		if (allocatedRows == 0)
			allocatedRows = 1;

		values = new CtreeValue[allocatedColumns][allocatedRows];

		hostTypes = new short[allocatedColumns];
		sqlTypes = new int[allocatedColumns];
		scales = new short[allocatedColumns];
		precisions = new short[allocatedColumns];
		lengths = new int[allocatedColumns];
		flags = new short[allocatedColumns];
		outFlags = new boolean[allocatedColumns];
		varNames = new String[allocatedColumns];
		indVarNames = new String[allocatedColumns];
		rlengths = new int[allocatedColumns];
		collateNames = new String[allocatedColumns];
		charsetNames = new String[allocatedColumns];
		baseColumnNames = new String[allocatedColumns];
		baseTableNames = new String[allocatedColumns];
		searchables = new short[allocatedColumns];
		updatables = new short[allocatedColumns];
		paramTypes = new short[allocatedColumns];
		tableNames = new String[allocatedColumns];
		verboseTypes = new short[allocatedColumns];
		odbcFlags = new short[allocatedColumns];
		dateIntCodes = new short[allocatedColumns];
		dateIntPrecs = new short[allocatedColumns];

		for (int number = 0; number < allocatedColumns; number++) {
			sqlTypes[number] = 0;
			scales[number] = 0;
			precisions[number] = 0;
			lengths[number] = 0;
			outFlags[number] = false;
			varNames[number] = null;
			indVarNames[number] = null;
			rlengths[number] = 0;
			collateNames[number] = null;
			charsetNames[number] = null;
			baseColumnNames[number] = null;
			baseTableNames[number] = null;
			searchables[number] = 0;
			updatables[number] = 0;
			paramTypes[number] = 0;
			tableNames[number] = null;
			verboseTypes[number] = 0;
			odbcFlags[number] = 0;
			dateIntCodes[number] = 0;
			dateIntPrecs[number] = 0;
		}
		// Despite the names, r walks columns and c walks rows, matching the [column][row] layout.
		for (int r = 0; r < allocatedColumns; r++)
			for (int c = 0; c < allocatedRows; c++)
				values[r][c] = new CtreeValue(unicodeCompatibility);
	}

	/////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////
	/**
	 * Constructor
	 * 
	 * @param sz
	 *            no. of variables.
	 * @param size
	 *            max. row count
	 */
	public CtreeDA(int sz, int size, int charSize, boolean unicodeCompatibility, Charset csm) {
		// Narrows both counts to short, so callers must keep them within short range. The arrays
		// are allocated immediately, using the charset fallback chosen here.
		this.charSize = charSize;
		this.unicodeCompatibility = unicodeCompatibility;
		allocatedColumns = 0;
		allocatedRows = 0;
		nColumns = (short) sz;
		nRows = (short) size;
		varnmSize = 65;
		maxFieldSize = 8192;
		if (null != csm)
			this.csm = csm;
		else
			this.csm = CtreeURL.defaultCharset;
		AllocArrays();
	}

	/**
	 * Constructor for an empty data area
	 * 
	 * @param charSize
	 *            bytes per character
	 */
	public CtreeDA(int charSize, boolean unicodeCompatibility, Charset csm) {
		// Builds a 0-by-0 area, which AllocArrays still backs with a single 1-by-1 slot.
		this(0, 0, charSize, unicodeCompatibility, csm);
	}

	/**
	 * Counts '?' placeholders outside quoted text and resizes the column count to match, keeping
	 * the current row count. For example, "SELECT * FROM t WHERE a = '?' AND b = ?" gives 1,
	 * because the first '?' sits inside single quotes. Each opening quote must have a closing one,
	 * or charAt runs past the end and throws StringIndexOutOfBoundsException.
	 */
	public void setParameterCount(String prepString) {
		int i = 0;
		short count = 0;
		// Text that starts with exactly "CALL" or "call" leaves the area unchanged. The test is
		// case-sensitive and does not skip leading whitespace.
		if (prepString.startsWith("CALL") || (prepString.startsWith("call"))) {
			return;
		}
		while (i < prepString.length()) {
			switch (prepString.charAt(i)) {
			case '"':
				// go to the next '"'
				i += 1;
				// '\042' is the octal escape for the double-quote character, so this scans to the
				// closing double quote.
				while (prepString.charAt(i) != '\042')
					i++;
				i += 1;
				break;

			case '\'':
				// go to the next '\''
				i += 1;
				while (prepString.charAt(i) != '\'')
					i++;
				i += 1;
				break;

			case '?':
				// count
				count += 1;
				i += 1;
				break;

			default:
				i += 1;
			}
		}
		// setNColumns resizes first, so the later assignment to nColumns writes the same value
		// that resize already stored.
		setNColumns(count);
		nVars = count;
		nColumns = count;
	}

	/**
	 * Drops every reference and zeroes the counts. Afterwards values is null, so the next resize
	 * takes the AllocArrays path and builds fresh arrays. Any other accessor called before that
	 * would hit a null array.
	 */
	public void close() {
		for (int r = 0; r < allocatedColumns; r++)
			for (int c = 0; c < allocatedRows; c++)
				values[r][c] = null;
		for (int i = 0; i < allocatedColumns; i++) {
			varNames[i] = null;
			indVarNames[i] = null;
			collateNames[i] = null;
			charsetNames[i] = null;
			baseColumnNames[i] = null;
			baseTableNames[i] = null;
			tableNames[i] = null;
		}
		values = null;
		hostTypes = null;
		sqlTypes = null;
		scales = null;
		precisions = null;
		lengths = null;
		flags = null;
		outFlags = null;
		varNames = null;
		indVarNames = null;
		rlengths = null;
		collateNames = null;
		charsetNames = null;
		baseColumnNames = null;
		baseTableNames = null;
		searchables = null;
		updatables = null;
		paramTypes = null;
		tableNames = null;
		verboseTypes = null;
		odbcFlags = null;
		dateIntCodes = null;
		dateIntPrecs = null;
		nRows = 0;
		nColumns = 0;
		allocatedRows = 0;
		allocatedColumns = 0;
	}

	/**
	 * Releases the arrays through close when the object is finalized.
	 */
	public void finalize() {
		this.close();
	}

	////////////////////////////////////////////
	// resize
	////////////////////////////////////////////
	public void resize(int newCol, int newRow) {

		// After close (or whenever values is null), the area is rebuilt from scratch at the
		// requested size, and earlier contents are not kept.
		if (values == null) {
			nColumns = (short) newCol;
			nRows = (short) newRow;
			AllocArrays();
			return;
		}

		// Growing the column count copies each metadata array into a longer one. It then grows the
		// value grid, reallocating the rows too if newRow also exceeds allocatedRows. Example:
		// from 2x1 allocated, resize(3,4) keeps row 0 of columns 0 and 1, creates rows 1 to 3 for
		// them, and fills all 4 rows of new column 2.
		if (newCol > allocatedColumns) {

			short[] _hostTypes = hostTypes;
			hostTypes = new short[newCol];
			System.arraycopy(_hostTypes, 0, hostTypes, 0, allocatedColumns);
			int[] _sqlTypes = sqlTypes;
			sqlTypes = new int[newCol];
			System.arraycopy(_sqlTypes, 0, sqlTypes, 0, allocatedColumns);
			short[] _scales = scales;
			scales = new short[newCol];
			System.arraycopy(_scales, 0, scales, 0, allocatedColumns);
			short[] _precisions = precisions;
			precisions = new short[newCol];
			System.arraycopy(_precisions, 0, precisions, 0, allocatedColumns);
			boolean[] _outFlags = outFlags;
			outFlags = new boolean[newCol];
			System.arraycopy(_outFlags, 0, outFlags, 0, allocatedColumns);
			int[] _lengths = lengths;
			lengths = new int[newCol];
			System.arraycopy(_lengths, 0, lengths, 0, allocatedColumns);
			short[] _flags = flags;
			flags = new short[newCol];
			System.arraycopy(_flags, 0, flags, 0, allocatedColumns);
			String[] _varNames = varNames;
			varNames = new String[newCol];
			System.arraycopy(_varNames, 0, varNames, 0, allocatedColumns);
			String[] _indVarNames = indVarNames;
			indVarNames = new String[newCol];
			System.arraycopy(_indVarNames, 0, indVarNames, 0, allocatedColumns);
			int[] _rlengths = rlengths;
			rlengths = new int[newCol];
			System.arraycopy(_rlengths, 0, rlengths, 0, allocatedColumns);
			String[] _collateNames = collateNames;
			collateNames = new String[newCol];
			System.arraycopy(_collateNames, 0, collateNames, 0, allocatedColumns);
			String[] _charsetNames = charsetNames;
			charsetNames = new String[newCol];
			System.arraycopy(_charsetNames, 0, charsetNames, 0, allocatedColumns);
			String[] _baseColumnNames = baseColumnNames;
			baseColumnNames = new String[newCol];
			System.arraycopy(_baseColumnNames, 0, baseColumnNames, 0, allocatedColumns);
			String[] _baseTableNames = baseTableNames;
			baseTableNames = new String[newCol];
			System.arraycopy(_baseTableNames, 0, baseTableNames, 0, allocatedColumns);
			short[] _searchables = searchables;
			searchables = new short[newCol];
			System.arraycopy(_searchables, 0, searchables, 0, allocatedColumns);
			short[] _updatables = updatables;
			updatables = new short[newCol];
			System.arraycopy(_updatables, 0, updatables, 0, allocatedColumns);
			short[] _paramTypes = paramTypes;
			paramTypes = new short[newCol];
			System.arraycopy(_paramTypes, 0, paramTypes, 0, allocatedColumns);
			String[] _tableNames = tableNames;
			tableNames = new String[newCol];
			System.arraycopy(_tableNames, 0, tableNames, 0, allocatedColumns);
			short[] _verboseTypes = verboseTypes;
			verboseTypes = new short[newCol];
			System.arraycopy(_verboseTypes, 0, verboseTypes, 0, allocatedColumns);
			short[] _odbcFlags = odbcFlags;
			odbcFlags = new short[newCol];
			System.arraycopy(_odbcFlags, 0, odbcFlags, 0, allocatedColumns);
			short[] _dateIntCodes = dateIntCodes;
			dateIntCodes = new short[newCol];
			System.arraycopy(_dateIntCodes, 0, dateIntCodes, 0, allocatedColumns);
			short[] _dateIntPrecs = dateIntPrecs;
			dateIntPrecs = new short[newCol];
			System.arraycopy(_dateIntPrecs, 0, dateIntPrecs, 0, allocatedColumns);

			// New columns start with host type 12, which setSqlTypes maps to BINARY. The lengths
			// and flags arrays are not touched here, so they keep the zeros of the newly created
			// arrays.
			for (int i = allocatedColumns; i < newCol; i++) {
				hostTypes[i] = 12;
				scales[i] = 0;
				precisions[i] = 0;
				outFlags[i] = false;
				varNames[i] = null;
				indVarNames[i] = null;
				rlengths[i] = 0;
				collateNames[i] = null;
				charsetNames[i] = null;
				baseColumnNames[i] = null;
				baseTableNames[i] = null;
				searchables[i] = 0;
				updatables[i] = 0;
				paramTypes[i] = 0;
				tableNames[i] = null;
				verboseTypes[i] = 0;
				odbcFlags[i] = 0;
				dateIntCodes[i] = 0;
				dateIntPrecs[i] = 0;
				sqlTypes[i] = 0;
			}

			// Put the new values i.e. resize
			if (newRow > allocatedRows) {
				CtreeValue[][] _values = values;
				values = new CtreeValue[newCol][newRow];

				for (int j = 0; j < allocatedColumns; j++) {
					System.arraycopy(_values[j], 0, values[j], 0, allocatedRows);
					for (int k = allocatedRows; k < newRow; k++) {
						values[j][k] = new CtreeValue(unicodeCompatibility);
					}
				}
				for (int j = allocatedColumns; j < newCol; j++) {

					for (int k = 0; k < newRow; k++) {
						values[j][k] = new CtreeValue(unicodeCompatibility);
					}
				}
				allocatedRows = (short) newRow;
			} else {
				CtreeValue[][] _values = values;
				values = new CtreeValue[newCol][allocatedRows];

				for (int j = 0; j < allocatedColumns; j++) {
					System.arraycopy(_values[j], 0, values[j], 0, allocatedRows);
				}

				for (int j = allocatedColumns; j < newCol; j++) {

					for (int k = 0; k < allocatedRows; k++) {
						values[j][k] = new CtreeValue(unicodeCompatibility);
					}
				}
			}

			allocatedColumns = (short) newCol;
		} else {
			
			// The columns already fit, so only rows may grow. If both counts shrink or stay the
			// same, nothing is reallocated and only nColumns and nRows change below.
			if (newRow > allocatedRows) {
				CtreeValue[][] _values = values;
				values = new CtreeValue[allocatedColumns][newRow];
				for (int i = 0; i < allocatedColumns; i++) {
					System.arraycopy(_values[i], 0, values[i], 0, allocatedRows);
					for (int j = allocatedRows; j < newRow; j++) {
						values[i][j] = new CtreeValue(unicodeCompatibility);
					}
				}
				allocatedRows = (short) newRow;
			}
		}
		nColumns = (short) newCol;
		nRows = (short) newRow;
	}

	/**
	 * Writes a debug dump to standard output: the header, one line per column with its names and
	 * JDBC type, then every value row by row.
	 */
	public void print(String label) throws SQLException {

		System.out.println(label + "\t" + nColumns + " columns " + nRows + " rows");
		for (int k = 0; k < nColumns; k++)
			System.out.println(k + "/ " + varNames[k] + " " + indVarNames[k] + " T" + sqlTypes[k]);

		for (int i = 0; i < nRows; i++) {
			for (int j = 0; j < nColumns; j++) {
				if (values[j][i] != null) {
					values[j][i].print();
					System.out.println(" ");
				} else
					System.out.println("NULL");
			}
		}
		System.out.println("--------------------------------------------");
	}

	//////////////////////////////////////////
	// Get and Set accessors
	//////////////////////////////////////////

	public short getNColumns() {
		return nColumns;
	}

	/**
	 * Keeps the current row count and delegates to resize.
	 */
	public void setNColumns(short val) {
		resize(val, nRows);
	}

	public short getNRows() {
		return nRows;
	}

	/**
	 * Keeps the current column count and delegates to resize.
	 */
	public void setNRows(short val) {
		resize(nColumns, val);
	}

	public short getNVars() {
		return nVars;
	}

	public void setNVars(short val) {
		nVars = val;
	}

	// ----------------------------------------
	// Error helpers and column range checker.
	// ----------------------------------------

	void nullError() throws SQLException {
		throw new CtreeSQLException(26055);
	}

	/**
	 * Checks against the logical nColumns, not the allocated size, so a column that exists in the
	 * arrays but lies beyond the last resize is rejected with code 26049.
	 */
	void checkFieldRange(int col) throws SQLException {
		if ((col < 0) || (col >= nColumns))
			throw new CtreeSQLException(26049);
	}

	// ---------------------------
	// Accessors for the meta data
	// ---------------------------

	public void setType(int col, int type) throws SQLException {
		// In unicode mode, a CHAR or VARCHAR column also gets host type 17 or 18, and its length
		// is multiplied by charSize in place. The length must therefore be set first, and calling
		// this twice multiplies twice. Example: length 10 with charSize 2 becomes 20. Other types
		// only record the JDBC type.
		checkFieldRange(col);
		if (type == Types.CHAR && unicodeCompatibility) {
			hostTypes[col] = 17;
			lengths[col] = lengths[col]*charSize;
		} else if (type == Types.VARCHAR && unicodeCompatibility) {
			hostTypes[col] = 18;
			lengths[col] = lengths[col]*charSize;
		}
		sqlTypes[col] = type;
	}

	public void setLength(int col, int len) throws SQLException {
		checkFieldRange(col);
		lengths[col] = len;
	}

	public void setPrecision(int col, short prec) throws SQLException {
		checkFieldRange(col);
		precisions[col] = prec;
	}

	public void setScale(int col, short scale) throws SQLException {
		checkFieldRange(col);
		scales[col] = scale;
	}

	public void setScale(int col, int scale) throws SQLException {
		checkFieldRange(col);
		scales[col] = (short) scale;
	}

	public void setVarName(int col, String vName) throws SQLException {
		checkFieldRange(col);
		varNames[col] = vName;
	}

	public void setIndVarName(int col, String iVName) throws SQLException {
		checkFieldRange(col);
		indVarNames[col] = iVName;
	}

	public void setRlength(int col, int rlength) throws SQLException {
		checkFieldRange(col);
		rlengths[col] = rlength;
	}

	public void setCollateName(int col, String collateName) throws SQLException {
		checkFieldRange(col);
		collateNames[col] = collateName;
	}

	public void setCharsetName(int col, String charsetName) throws SQLException {
		checkFieldRange(col);
		charsetNames[col] = charsetName;
	}

	public void setBaseColumnName(int col, String baseColumnName) throws SQLException {
		checkFieldRange(col);
		baseColumnNames[col] = baseColumnName;
	}

	public void setBaseTableName(int col, String baseTableName) throws SQLException {
		checkFieldRange(col);
		baseTableNames[col] = baseTableName;
	}

	public void setSearchable(int col, short searchable) throws SQLException {
		checkFieldRange(col);
		searchables[col] = searchable;
	}

	public void setUpdatable(int col, short updatable) throws SQLException {
		checkFieldRange(col);
		updatables[col] = updatable;
	}

	public void setParamType(int col, short paramType) throws SQLException {
		checkFieldRange(col);
		paramTypes[col] = paramType;
	}

	public void setTableName(int col, String tableName) throws SQLException {
		checkFieldRange(col);
		tableNames[col] = tableName;
	}

	public void setVerboseType(int col, short verboseType) throws SQLException {
		checkFieldRange(col);
		verboseTypes[col] = verboseType;
	}

	public void setOdbcFlag(int col, short odbcFlag) throws SQLException {
		checkFieldRange(col);
		odbcFlags[col] = odbcFlag;
	}

	public void setFlag(int col, short fl) throws SQLException {
		checkFieldRange(col);
		flags[col] = fl;
	}

	public void setVarnmSize(short length) {
		varnmSize = length;
	}

	public short getVarnmSize() {
		return varnmSize;
	}

	/**
	 * Accepts a column and length but stores nothing; getClength always returns 0.
	 */
	public void setClength(int col, int clength) throws SQLException {
	}

	public void setDateIntCode(int col, short intCode) throws SQLException {
		checkFieldRange(col);
		dateIntCodes[col] = intCode;
	}

	public void setDateIntPrec(int col, short prec) throws SQLException {
		checkFieldRange(col);
		dateIntPrecs[col] = prec;
	}

	// Maps a host type code to the matching JDBC type.
	public void setSqlTypes(int col, short hostType) throws SQLException {
		checkFieldRange(col);

		switch (hostType) {
		case 1:
		case 17:
			sqlTypes[col] = Types.CHAR;
			break;
		case 2:
		case 8:
			sqlTypes[col] = Types.NUMERIC;
			break;
		case 3:
			sqlTypes[col] = Types.SMALLINT;
			break;
		case 4:
			sqlTypes[col] = Types.INTEGER;
			break;
		case 5:
			sqlTypes[col] = Types.REAL;
			break;
		case 6:
			if (lengths[col] == 4)
				sqlTypes[col] = Types.FLOAT;
			else
				sqlTypes[col] = Types.DOUBLE;
			break;
		case 7:
			sqlTypes[col] = Types.DATE;
			break;
		case 9:
			sqlTypes[col] = Types.TIME;
			break;
		case 10:
			sqlTypes[col] = Types.TIMESTAMP;
			break;
		case 11:
			sqlTypes[col] = Types.TINYINT;
			break;
		case 12:
			sqlTypes[col] = Types.BINARY;
			break;
		case 13:
			sqlTypes[col] = Types.BIT;
			break;
		case 14:
		case 24:
			sqlTypes[col] = Types.LONGVARCHAR;
			break;
		case 15:
			sqlTypes[col] = Types.LONGVARBINARY;
			break;
		case 16:
			sqlTypes[col] = Types.BIGINT;
			break;
		case 18:
		case 21:
			sqlTypes[col] = Types.VARCHAR;
			break;
		case 22:
			sqlTypes[col] = Types.BLOB;
			break;
		case 23:
			sqlTypes[col] = Types.CLOB;
			break;
		case 26:
			sqlTypes[col] = Types.VARBINARY;
			break;
		}
	}

	public void setHostType(int col, short hostType) throws SQLException {
		checkFieldRange(col);
		hostTypes[col] = hostType;
	}

	/**
	 * Derives the host type code and byte length of a column from a bound Java object or, if the
	 * object does not match, from the column JDBC type. The first matching branch wins, so an
	 * Integer with columnJdbcType BIGINT becomes host type 4. It does not call checkFieldRange, so
	 * the column index is checked only by the array bounds. Boolean/BIT sets no precision.
	 */
	public void setHostTypes(int col, Object object, int columnJdbcType) {
		if (object instanceof Integer || columnJdbcType == Types.INTEGER) {
			hostTypes[col] = 4;
			lengths[col] = 4;
			if (isDescribeParamCalled == false)
				precisions[col] = PRECISION_OF_INTEGER;
		} else if (object instanceof Long || columnJdbcType == Types.BIGINT) {
			hostTypes[col] = 16;
			lengths[col] = 8;
			if (isDescribeParamCalled == false)
				precisions[col] = 19;
		} else if (object instanceof Short || columnJdbcType == Types.SMALLINT) {
			hostTypes[col] = 3;
			lengths[col] = 4;
			if (isDescribeParamCalled == false)
				precisions[col] = PRECISION_OF_SMALLINT;
		} else if (object instanceof Byte || columnJdbcType == Types.TINYINT) {
			hostTypes[col] = 11;
			lengths[col] = 1;
			if (isDescribeParamCalled == false)
				precisions[col] = PRECISION_OF_TINYINT;
		} else if (object instanceof Boolean || columnJdbcType == Types.BIT) {
			hostTypes[col] = 13;
			lengths[col] = 1;
		} else {
			// NUMERIC/DECIMAL gets a fixed length of 19 and, when not described, the maximum
			// precision of 32.
			if (object instanceof BigDecimal || columnJdbcType == Types.DECIMAL || columnJdbcType == Types.NUMERIC) {
				hostTypes[col] = 2;
				lengths[col] = 19;
				if (!isDescribeParamCalled)
					precisions[col] = MAX_PRECISION;
			} else if (object instanceof Float || columnJdbcType == Types.REAL) {
				hostTypes[col] = 5;
				lengths[col] = 4;
				if (isDescribeParamCalled == false)
					precisions[col] = (short) PRECISION_OF_FLOAT;
			} else if (object instanceof Double || columnJdbcType == Types.FLOAT || columnJdbcType == Types.DOUBLE) {
				hostTypes[col] = 6;
				lengths[col] = 8;
				if (isDescribeParamCalled == false)
					precisions[col] = (short) PRECISION_OF_DOUBLE;
			} else if (object instanceof Date || columnJdbcType == Types.DATE) {
				hostTypes[col] = 7;
				if (isDescribeParamCalled == false) {
					lengths[col] = SIZE_OF_DATE;
					precisions[col] = (short) PRECISION_OF_DATE;
				}
			} else if (object instanceof Time || columnJdbcType == Types.TIME) {
				hostTypes[col] = 9;
				if (isDescribeParamCalled == false) {
					lengths[col] = SIZE_OF_TIME;
					precisions[col] = (short) PRECISION_OF_TIME;
				}
			} else if (object instanceof Timestamp || columnJdbcType == Types.TIMESTAMP) {
				hostTypes[col] = 10;
				if (isDescribeParamCalled == false) {
					lengths[col] = SIZE_OF_TIMESTAMP;
					precisions[col] = (short) PRECISION_OF_TIMESTAMP;
					scales[col] = (short) SCALE_OF_TIMESTAMP;
				}
			} else {
				// Strings keep their current host type if it is already a character type, else
				// they get 1 (or 17 in unicode mode). For columns with host type 12 or 26, the
				// length is overwritten with (chars+1)*charSize+4. Otherwise it only grows.
				// Example: "abc" in UTF-8 gives 3 bytes + 1 = 4, so a column already at 10 stays
				// 10; in unicode mode with charSize 2 it gives (3+1)*2 = 8.
				if (object instanceof String) {

					int len;

					if (hostTypes[col] == 12 || hostTypes[col] == 26) {
						len = (((String) object).length() + 1) * charSize + 4;
						lengths[col] = len;
					} else {
						if (unicodeCompatibility == true) {
							len = (((String) object).length() + 1) * charSize;
						} else {
							len = ((String) object).getBytes(this.csm).length + 1;
						}
						if (len > lengths[col])
							lengths[col] = len;
					}
					if (!CtreeValue.isCharType(hostTypes[col])) {
						if (unicodeCompatibility == false)
							hostTypes[col] = 1;
						else
							hostTypes[col] = 17;
					}

				} else {
					// Any InputStream goes to host type 26 through the first test. A byte[]
					// becomes host type 12, with a length of its size plus 4 that only grows. A
					// CHAR or VARCHAR JDBC type with no description gives 18 or 21. An object that
					// matches nothing, such as the placeholder from makeNull with type 0, leaves
					// the host type as it was.
					if (object instanceof InputStream || columnJdbcType == Types.VARBINARY) {
						hostTypes[col] = 26;
					} else if (object instanceof InputStream || columnJdbcType == Types.BINARY) {
						hostTypes[col] = 12;
					} else {
						if (object instanceof byte[]) {
							hostTypes[col] = 12;
							int len = (((byte[]) object).length) + 4;
							if (len > lengths[col])
								lengths[col] = len;
						} else if (isDescribeParamCalled == false && (columnJdbcType == Types.CHAR || columnJdbcType == Types.VARCHAR)) {
							if (unicodeCompatibility == true)
								hostTypes[col] = 18;
							else
								hostTypes[col] = 21;
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the array without calling checkFieldRange, so an index at or past nColumns but within
	 * the allocated size returns that slot's stored value.
	 */
	public int getSqlType(int col) throws SQLException {
		return sqlTypes[col];
	}

	public short getHostType(int col) throws SQLException {
		return hostTypes[col];
	}

	public int getLength(int col) throws SQLException {
		checkFieldRange(col);
		return lengths[col];
	}

	public short getPrecision(int col) throws SQLException {
		checkFieldRange(col);
		return precisions[col];
	}

	/**
	 * Returns the live array, so callers share the same storage; writes through it change this
	 * object, and a later resize that grows columns replaces the array.
	 */
	public short[] getPrecisionArray() {
		return precisions;
	}

	public short getScale(int col) throws SQLException {
		checkFieldRange(col);
		return scales[col];
	}

	public short[] getScaleArray() {
		return scales;
	}

	public String getVarName(int col) throws SQLException {
		checkFieldRange(col);
		return varNames[col];
	}

	public String[] getVarNameArray() throws SQLException {
		return varNames;
	}

	public String getIndVarName(int col) throws SQLException {
		checkFieldRange(col);
		return indVarNames[col];
	}

	public String[] getIndVarNameArray() {
		return indVarNames;
	}

	public int getClength(int col) throws SQLException {
		return 0;
	}

	public int getRlength(int col) throws SQLException {
		checkFieldRange(col);
		return rlengths[col];
	}

	public int[] getRlengthArray() {
		return rlengths;
	}

	public String getCollateName(int col) throws SQLException {
		checkFieldRange(col);
		return collateNames[col];
	}

	public String[] getCollateNameArray() {
		return collateNames;
	}

	public String getCharsetName(int col) throws SQLException {
		checkFieldRange(col);
		return charsetNames[col];
	}

	public String[] getCharsetNameArray() throws SQLException {
		return charsetNames;
	}

	public String getBaseColumnName(int col) throws SQLException {
		checkFieldRange(col);
		return baseColumnNames[col];
	}

	public String[] getBaseColumnNameArray() {
		return baseColumnNames;
	}

	public String getBaseTableName(int col) throws SQLException {
		checkFieldRange(col);
		return baseTableNames[col];
	}

	public String[] getBaseTableNameArray() {
		return baseTableNames;
	}

	public short getSearchable(int col) throws SQLException {
		checkFieldRange(col);
		return searchables[col];
	}

	public short[] getSearchableArray() {
		return searchables;
	}

	public short getUpdatable(int col) throws SQLException {
		checkFieldRange(col);
		return updatables[col];
	}

	public short[] getUpdatableArray() {
		return updatables;
	}

	public short getParamType(int col) throws SQLException {
		checkFieldRange(col);
		return paramTypes[col];
	}

	public short[] getParamTypeArray() {
		return paramTypes;
	}

	public String getTableName(int col) throws SQLException {
		checkFieldRange(col);
		return tableNames[col];
	}

	public String[] getTableNameArray() {
		return tableNames;
	}

	public short getVerboseType(int col) throws SQLException {
		checkFieldRange(col);
		return verboseTypes[col];
	}

	public short[] getVerboseTypeArray() {
		return verboseTypes;
	}

	public short getOdbcFlag(int col) throws SQLException {
		checkFieldRange(col);
		return odbcFlags[col];
	}

	public short getFlag(int col) throws SQLException {
		checkFieldRange(col);
		return flags[col];
	}

	public short[] getFlagArray() throws SQLException {
		return flags;
	}

	public short[] getOdbcFlagArray() {
		return odbcFlags;
	}

	public short getDateIntCode(int col) throws SQLException {
		checkFieldRange(col);
		return dateIntCodes[col];
	}

	public short[] getDateIntCodeArray() {
		return dateIntCodes;
	}

	public short getDateIntPrec(int col) throws SQLException {
		checkFieldRange(col);
		return dateIntPrecs[col];
	}

	public short[] getDateIntPrecArray() {
		return dateIntPrecs;
	}

	public int[] getSqlTypeArray() {
		return sqlTypes;
	}

	/**
	 * Maps the stored JDBC type to a lowercase name. NUMERIC becomes "money" when the column's
	 * odbcFlags has the item_money bit (64) set. Any unmapped type throws SQLException with the
	 * numeric code in the message.
	 */
	public String getTypeName(int column) throws SQLException {
		int type = getSqlType(column);

		switch (type) {
		default:
			throw new SQLException("Unknown type error " + type);
		case Types.BIT:
			return "bit";
		case Types.TINYINT:
			return "tinyint";
		case Types.SMALLINT:
			return "smallint";
		case Types.INTEGER:
			return "integer";
		case Types.BIGINT:
			return "bigint";
		case Types.NUMERIC:
			if ((getOdbcFlag(column) & item_money) == item_money)
				return "money";
			else
				return "numeric";
		case Types.DECIMAL:
			return "decimal";
		case Types.FLOAT:
			return "float";
		case Types.REAL:
			return "real";
		case Types.DOUBLE:
			return "double";
		case Types.CHAR:
			return "char";
		case Types.VARCHAR:
			return "varchar";
		case Types.LONGVARCHAR:
			return "longvarchar";
		case Types.DATE:
			return "date";
		case Types.TIME:
			return "time";
		case Types.TIMESTAMP:
			return "timestamp";
		case Types.VARBINARY:
			return "varbinary";
		case Types.BINARY:
			return "binary";
		case Types.LONGVARBINARY:
			return "longvarbinary";
		case Types.BLOB:
			return "blob";
		case Types.CLOB:
			return "clob";
		}
	}

	/**
	 * Returns the first column whose varName matches case-insensitively. Columns with a null name
	 * never match. If no name matches, it throws code 26049, the same error as an out-of-range
	 * index.
	 */
	public int getFieldIndex(String name) throws SQLException {
		for (int i = 0; i < nColumns; i++)
			if (name.equalsIgnoreCase(varNames[i]))
				return i;
		throw new CtreeSQLException(26049);
	}

	/**
	 * Checks against the logical sizes: code 26049 for a bad column and 26048 for a bad row.
	 */
	public void checkRange(int col, int row) throws SQLException {
		if ((col < 0) || (col >= nColumns))
			throw new CtreeSQLException(26049);
		if ((row < 0) || (row >= nRows))
			throw new CtreeSQLException(26048);
	}

	/**
	 * An empty slot and a CtreeValue that reports itself null both count as SQL NULL.
	 */
	public boolean wasNull(int col, int row) throws SQLException {
		checkRange(col, row);
		if (values[col][row] == null)
			return true;
		if (values[col][row].isNull())
			return true;
		return false;
	}

	/**
	 * The placeholder Object matches no instanceof test in setHostTypes, so only the JDBC type
	 * chooses the host type. The JDBC type is then derived back from that host type before the
	 * value is flagged null. The slot must already hold a CtreeValue.
	 */
	public void makeNull(int col, int row, int type) throws SQLException {
		checkRange(col, row);
		Object obj = new Object();
		setHostTypes(col, obj, type);
		setSqlTypes(col, getHostType(col));
		values[col][row].makeNull();
	}

	/**
	 * The primitive setters set the host type and length directly, then store the boxed value. The
	 * boxed setters below store first, so a null argument throws in setValue before any metadata
	 * changes, and then derive metadata from the object with JDBC type 0.
	 */
	void setBooleanValue(int col, int row, boolean val) throws SQLException {
		hostTypes[col] = 13;
		lengths[col] = 1;
		setValue(col, row, new Boolean(val));
	}

	void setBoolean(int col, int row, Boolean val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setByteValue(int col, int row, byte val) throws SQLException {
		hostTypes[col] = 11;
		lengths[col] = 1;
		setValue(col, row, new Byte(val));
	}

	public void setByte(int col, int row, Byte val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setShortValue(int col, int row, short val) throws SQLException {
		hostTypes[col] = 3;
		lengths[col] = 4;
		setValue(col, row, new Short(val));
	}

	public void setShort(int col, int row, Short val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setIntegerValue(int col, int row, int val) throws SQLException {
		hostTypes[col] = 4;
		lengths[col] = 4;
		setValue(col, row, new Integer(val));
	}

	public void setInteger(int col, int row, Integer val) throws SQLException {

		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setLongValue(int col, int row, long val) throws SQLException {
		hostTypes[col] = 16;
		lengths[col] = 8;
		setValue(col, row, new Long(val));
	}

	public void setLong(int col, int row, Long val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setFloatValue(int col, int row, float val) throws SQLException {
		hostTypes[col] = 5;
		lengths[col] = 4;
		setValue(col, row, new Float(val));
	}

	public void setFloat(int col, int row, Float val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setDoubleValue(int col, int row, double val) throws SQLException {
		hostTypes[col] = 6;
		lengths[col] = 8;
		setValue(col, row, new Double(val));
	}

	public void setDouble(int col, int row, Double val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setBigDecimal(int col, int row, BigDecimal val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	/**
	 * The limit counts characters, not encoded bytes, so a string under maxFieldSize characters
	 * can still need more bytes in a multibyte charset.
	 */
	public void setString(int col, int row, String val) throws SQLException {
		// Reject values longer than the maximum field size
		if (val.length() > maxFieldSize)
			throw new CtreeSQLException(26034);
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	/**
	 * Stores a CtreeValue built with an explicit host type and leaves the column metadata
	 * untouched. The CtreeValue overload of setValue is used here, so checkForNull runs on it.
	 */
	public void setStringOfType(int col, int row, String val, int ht) throws SQLException {
		setValue(col, row, new CtreeValue(val, ht, unicodeCompatibility));
	}

	public void setBytes(int col, int row, byte[] val) throws SQLException {
		// Reject values longer than the maximum field size
		if (val.length > maxFieldSize)
			throw new CtreeSQLException(26034);
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setDate(int col, int row, java.sql.Date val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setTime(int col, int row, java.sql.Time val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	public void setTimestamp(int col, int row, java.sql.Timestamp val) throws SQLException {
		setValue(col, row, val);
		setHostTypes(col, val, 0);
	}

	/**
	 * Replaces the slot directly with no range check and no host type change. Unless the column
	 * was described, its length is set to maxFieldSize.
	 */
	public void setAsciiStream(int col, int row, java.io.InputStream value, int length, int type) throws java.sql.SQLException {
		values[col][row] = new CtreeValue(value, length, type);
		if (!isDescribeParamCalled)
			lengths[col] = maxFieldSize;
	}

	public void setUnicodeStream(int col, int row, java.io.InputStream value, int length, int type) throws java.sql.SQLException {

		// LONGVARBINARY, BLOB and CLOB select host types 15, 22 and 23. Other types keep the
		// current host type. The length written next is replaced by maxFieldSize when the column
		// was not described.
		if (type == Types.LONGVARBINARY)
			hostTypes[col] = 15;
		else if (type == Types.BLOB)
			hostTypes[col] = 22;
		else if (type == Types.CLOB)
			hostTypes[col] = 23;

		lengths[col] = length;
		values[col][row] = new CtreeValue(value, length, type);

		if (!isDescribeParamCalled)
			lengths[col] = maxFieldSize;

	}

	public void setBinaryStream(int col, int row, java.io.InputStream value, int length, int type) throws java.sql.SQLException {
		
		// Any type other than LONGVARBINARY maps to host type 22.
		if (type == Types.LONGVARBINARY)
			hostTypes[col] = 15;
		else
			hostTypes[col] = 22;

		values[col][row] = new CtreeValue(value, length, type);

		if (!isDescribeParamCalled)
			lengths[col] = maxFieldSize;

	}

	/**
	 * The typed getters all go through getNonNULLValue, which throws code 26055 only when the slot
	 * holds no CtreeValue. A CtreeValue flagged null is passed to its own getter, so the result in
	 * that case depends on CtreeValue.
	 */
	public String getString(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getString();
	}

	public boolean getBooleanValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getBooleanValue();
	}

	public Boolean getBoolean(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getBoolean();
	}

	public byte getByteValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getByteValue();
	}

	public Byte getByte(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getByte();
	}

	public short getShortValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getShortValue();
	}

	public Short getShort(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getShort();
	}

	public int getIntegerValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getIntegerValue();
	}

	public Integer getInteger(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getInteger();
	}

	public long getLongValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getLongValue();
	}

	public Long getLong(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getLong();
	}

	public float getFloatValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getFloatValue();
	}

	public Float getFloat(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getFloat();
	}

	public double getDoubleValue(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getDoubleValue();
	}

	public Double getDouble(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getDouble();
	}

	public BigDecimal getBigDecimal(int col, int row, int scale) throws SQLException {
		return getNonNULLValue(col, row).getBigDecimal(scale);
	}

	public byte[] getBytes(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getBytes();
	}

	public java.sql.Date getDate(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getDate();
	}

	public Time getTime(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getTime();
	}

	public Timestamp getTimestamp(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getTimestamp();
	}

	public Reader getCharacterStream(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getCharacterStream();
	}

	public java.io.InputStream getAsciiStream(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getAsciiStream();
	}

	public java.io.InputStream getUnicodeStream(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getUnicodeStream();
	}

	public java.io.InputStream getBinaryStream(int col, int row) throws SQLException {
		return getNonNULLValue(col, row).getBinaryStream();
	}

	// non-public
	CtreeValue getValue(int col, int row) throws SQLException {
		// Reads the slot with no range check; out-of-range indexes fail only through the array
		// bounds.
		return values[col][row];
	}

	/**
	 * Produces the null indicator written by marshal: -1 for an empty or null-flagged slot, and 0
	 * otherwise.
	 */
	byte getIValue(int col, int row) throws SQLException {
		if (values[col][row] == null)
			return -1;
		else if (values[col][row].isNull())
			return -1;
		else
			return 0;
	}

	// non-public
	CtreeValue getNonNULLValue(int col, int row) throws SQLException {
		CtreeValue v = getValue(col, row);
		if (v == null)
			nullError();

		return v;
	}

	void setValue(int col, int row, CtreeValue val) throws SQLException {
		checkRange(col, row);
		val.checkForNull();
		values[col][row] = val;
	}

	/**
	 * Reuses the existing CtreeValue when there is one, so the slot object stays the same and only
	 * its content changes. A new CtreeValue is created only for an empty slot. Null is rejected
	 * with an SQLException instead of being stored.
	 */
	void setValue(int col, int row, Object val) throws SQLException {
		checkRange(col, row);
		if (val == null)
			throw new SQLException("NULL value");
		else if (values[col][row] != null){
			values[col][row].setCtreeValue(val);
		}else {
			values[col][row] = new CtreeValue(val, unicodeCompatibility);
		}
	}

	/**
	 * Any indicator other than -1 marks the value as present. The slot must hold a CtreeValue.
	 */
	void setIValue(int col, int row, byte val) throws SQLException {
		checkRange(col, row);
		if (val == -1)
			values[col][row].makeNull();
		else
			values[col][row].makeNotNull();
	}

	Object getObject(int col, int row) throws SQLException {
		checkRange(col, row);
		CtreeValue obj = values[col][row];
		if (obj != null)
			return obj.getObject();
		else
			return null;
	}

	/**
	 * Output flags are only ever set to true; nothing here clears them except reallocation.
	 */
	public void setOutFlag(int col) throws SQLException {
		checkFieldRange(col);
		outFlags[col] = true;
	}

	public boolean isOutParam(int col) throws SQLException {
		checkFieldRange(col);
		return outFlags[col];
	}

	/**
	 * Checks the range, then takes the stream from the stored CtreeValue, so the slot must not be
	 * empty.
	 */
	InputStream getInputStream(int col, int row) throws SQLException {
		checkRange(col, row);
		return values[col][row].getInputStream();
	}

	int available(int col, int row) throws SQLException {
		checkRange(col, row);
		return values[col][row].available();
	}

	//////////////////////
	// public methods
	//////////////////////
	public void setArraySize(int val) {
		// Stored for callers only; no other method here reads it.
		arraySize = val;
	}

	public int getArraySize() {
		return arraySize;
	}

	public void setMaxFieldSize(int size) {
		maxFieldSize = size;
	}

	public int getMaxFieldSize() {
		return maxFieldSize;
	}

	// Reading a data area from a stream is not supported; nothing is read.
	public void unmarshal(InputStream str) throws IOException, SQLException {
	}

	// -----------------------------------------------------
	// marshal the DataArea: column count, host types, row count,
	// lengths, null indicators, then the non-null values of the first row.
	// ----------------------------------------------------
	public void marshal(SQLPacket pkt) throws IOException, SQLException {

		// Only row 0 is sent even when nRows is larger. Example: 2 columns with column 1 null
		// write 8 ints (count, 2 host types, row count, 2 lengths, 2 indicators), then only column
		// 0's value. The indicator pass and the value pass must agree, since the reader pairs
		// them.
		DataOutputStream dos = pkt.getOutputStream();

		// Get CtreeDA attributes
		short colCount = getNColumns();
		dos.writeInt(colCount);
		for (int i = 0; i < colCount; i++) {
			dos.writeInt((int) getHostType(i));
		}

		dos.writeInt((int) getNRows());
		for (int j = 0; j < colCount; j++) {
			dos.writeInt((int) getLength(j));
		}

		for (int j = 0; j < colCount; j++) {
			dos.writeInt((int) (getIValue(j, 0)));
		}
		for (int j = 0; j < colCount; j++) {
			if ((int) (-1) != (int) (getIValue(j, 0)))
				getValue(j, 0).marshal(pkt);
		}

	}

	/**
	 * True only for the integer, floating and NUMERIC/DECIMAL JDBC types; every other type,
	 * including BIT, returns false.
	 */
	public boolean isSigned(int column) throws SQLException {
		checkFieldRange(column);
		switch (getSqlType(column)) {
		case java.sql.Types.BIGINT:

		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.REAL:
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:

		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			return true;
		}

		return false;
	}

	/**
	 * Maps the JDBC type to a class name string: BIGINT gives "java.math.BigInteger" and the
	 * binary types give "java.lang.Byte[]". Types not listed, such as BLOB and CLOB, return null.
	 */
	public String getColumnClassName(int column) throws SQLException {
		switch (getSqlType(column)) {
		case java.sql.Types.BIT:
			return "java.lang.Boolean";
		case java.sql.Types.TINYINT:
			return "java.lang.Byte";
		case java.sql.Types.SMALLINT:
			return "java.lang.Short";
		case java.sql.Types.INTEGER:
			return "java.lang.Integer";
		case java.sql.Types.BIGINT:
			return "java.math.BigInteger";

		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			return "java.lang.Double";
		case java.sql.Types.REAL:
			return "java.lang.Float";
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
			return "java.math.BigDecimal";
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
			return "java.lang.String";
		case java.sql.Types.DATE:
			return "java.sql.Date";
		case java.sql.Types.TIME:
			return "java.sql.Time";
		case java.sql.Types.TIMESTAMP:
			return "java.sql.Timestamp";
		case java.sql.Types.BINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
			return "java.lang.Byte[]";
		}

		return null;
	}
	
	/**
	 * Reports the allocated capacity, which can be larger than getNColumns after a shrinking
	 * resize.
	 */
	public short getAllocatedColumns(){
		return allocatedColumns;
	}
	
	public short getAllocatedRows(){
		return allocatedRows;
	}

}
