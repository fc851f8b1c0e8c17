/*
 * Serves the rows of a query from the statement's output data area, which statement.fetch fills a
 * batch at a time. In forward-only mode, next walks batchRow through the current batch and fetches
 * another batch when it runs out. In scrollable mode, the first move builds rows and copies every
 * remaining row into it; all movement after that is moveTo over those copies. The getters reach
 * the current row through value, which also sets wasNull; long columns are streamed from the
 * server with getData instead of being read from the data area. maxRows caps the rows read in
 * either mode, and close ends the server cursor once.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * The result set of a query: the rows fetched from the server into the
 * statement's output data area (CtreeDA), a batch at a time.
 * A forward-only result set reads the batches as they come; a scroll
 * insensitive one keeps a copy of every row it has fetched, so it can move
 * back and forth. Long columns (LVARCHAR, LVARBINARY, CLOB, BLOB) are read
 * from the server with GetData on the current row.
 */
public class CtreeResultSet implements ResultSet, CtreeError {

	/**
	 * Owner of the cursor; it supplies the result set type, the charset and limits, and the fetch,
	 * getData and cursor calls.
	 */
	protected CtreeStatement statement;
	/**
	 * Holds the column descriptions and the rows of the current batch; a result set built from
	 * another one shares this same object.
	 */
	private CtreeDA outputDA;
	/**
	 * A fresh one per result set, passed to every fetch.
	 */
	private CtreeCA ca;
	/**
	 * When set, used instead of the statement's own id for fetch, putData, the cursor name and
	 * close; see uid.
	 */
	private StatementUid statementID;
	private String schemaValue;
	private String foreignSchemaValue;

	/**
	 * Zero or less means no limit; otherwise fetching stops once rowCount reaches it.
	 */
	private int maxRows;
	/**
	 * When positive, getString cuts non-binary values to this many characters, and the data area
	 * is given the same size.
	 */
	private int maxFieldSize;
	private int nOfRows;

	/**
	 * Once true, every call that runs checkClosed throws until initResultSet clears it.
	 */
	private boolean closed;
	/**
	 * Set when the server has no more rows or maxRows is reached; after that no further fetch is
	 * tried.
	 */
	private boolean endOfData;
	/**
	 * The value behind wasNull; every call to value sets it.
	 */
	private boolean lastWasNull;

	/* forward reading: rows of the current batch in the DA */
	private int batchRows;
	/**
	 * The 0-based index of the current row in the batch; -1 before the first row of a new batch,
	 * so the next increment lands on 0.
	 */
	private int batchRow;

	/* 1-based number of the current row; 0 before the first, rowCount + 1 after the last */
	private int rowNumber;
	/**
	 * The number of rows read from the server so far, counted across batches.
	 */
	private int rowCount;

	/* scroll insensitive: copies of the fetched rows */
	private ArrayList rows;
	/**
	 * The copy of the row at rowNumber, or null when before the first or after the last row; rows
	 * itself stays null in forward-only reading and is created by the first scrollable move.
	 */
	private CtreeValue[] currentCopy;

	public CtreeResultSet(CtreeStatement statement) throws SQLException {
		this.statement = statement;
		// A data area of its own, sized from the statement's character width, Unicode setting and
		// charset.
		outputDA = new CtreeDA(20, 1, statement.charSize(), statement.UnicodeCompatibility(), statement.getCharset());
		ca = new CtreeCA();
		statementID = null;
		maxRows = statement.getMaxRows();
		// Goes through setMaxFieldSize, so a positive limit also reaches the new data area.
		setMaxFieldSize(statement.getMaxFieldSize());
		nOfRows = 0;
		initResultSet();
	}

	/**
	 * A new result set over the same statement and the same described
	 * output data area (a prepared statement executed again).
	 */
	public CtreeResultSet(CtreeResultSet rs) throws SQLException {
		this.statement = rs.statement;
		// The reference is shared, not copied: the data area already holds the column descriptions
		// from the earlier run, and both result sets see the same batch.
		outputDA = rs.outputDA;
		ca = new CtreeCA();
		statementID = rs.statementID;
		schemaValue = rs.schemaValue;
		foreignSchemaValue = rs.foreignSchemaValue;
		maxRows = rs.maxRows;
		maxFieldSize = rs.maxFieldSize;
		nOfRows = 0;
		// Only the reading state and nOfRows start over; the statement id, schema values and
		// limits carry over from rs.
		initResultSet();
	}

	// ------------------------------------------------------------------
	// driver-internal methods
	// ------------------------------------------------------------------

	public CtreeDA getOutputDA() {
		return outputDA;
	}

	public void setSchemaValue(String schema) {
		schemaValue = schema;
	}

	public void setSchemaValue(String schema, String foreignSchema) {
		schemaValue = schema;
		foreignSchemaValue = foreignSchema;
	}

	public void setMaxRows(int max) {
		maxRows = max;
	}

	public void setMaxFieldSize(int size) {
		maxFieldSize = size;
		// A size of zero or less is kept here but is not passed to the data area.
		if (size > 0)
			outputDA.setMaxFieldSize(size);
	}

	/**
	 * Gives the data area back the number of rows of a full batch, after
	 * an earlier run shrank it to the size of its last batch.
	 */
	public void resizeResultDA() {
		int arraySize = outputDA.getArraySize();
		// Skipped when the area has no array size or no columns, so a data area that has not been
		// described is left alone.
		if (arraySize > 0 && outputDA.getNColumns() > 0)
			outputDA.resize(outputDA.getNColumns(), arraySize);
	}

	/**
	 * Puts the result set before its first row, with nothing fetched yet.
	 */
	public void initResultSet() {
		closed = false;
		endOfData = false;
		lastWasNull = false;
		batchRows = 0;
		// -1 together with batchRows 0 makes the first nextFetched fetch a batch.
		batchRow = -1;
		rowNumber = 0;
		rowCount = 0;
		// Null puts the result set back in forward reading until a scrollable move builds the
		// copies again.
		rows = null;
		currentCopy = null;
	}

	public void SetNOfRows(int n) {
		nOfRows = n;
	}

	public void setStatementID(StatementUid uid) {
		statementID = uid;
	}

	public boolean UnicodeCompatibility() {
		return statement.UnicodeCompatibility();
	}

	/**
	 * Reads a chunk of the long column named in the data descriptor, of the
	 * current row.
	 */
	public boolean getData(CtreeData data) throws SQLException {
		checkClosed();
		// Only the closed check happens here; the read itself is done by the statement.
		return statement.getData(data);
	}

	/**
	 * Writes the stream into the long column at the given (1-based) position.
	 */
	public void putData(int columnIndex, int pos, InputStream in) throws SQLException {
		checkClosed();
		// Validates the index and turns it into the 0-based column whose host type and variable
		// name are sent along with the data.
		int col = checkColumn(columnIndex);
		statement.CtreeGetConnection().putData(uid(), in, outputDA.getHostType(col),
				outputDA.getVarName(col), pos);
	}

	public String getString(int columnIndex, int pos, int len) throws SQLException {
		// Hex is false here, so a binary column is not turned into hex characters; a NULL column
		// gives null.
		CtreeLongDataInputStream in = longStream(columnIndex, false);
		if (in == null)
			return null;
		return in.getString(pos, len);
	}

	public long getLength(int columnIndex) throws SQLException {
		int col = checkColumn(columnIndex);
		// Both branches read the whole value just to measure it. A NULL column gives 0, and a text
		// column counts characters, not bytes.
		if (isBinary(outputDA.getSqlType(col))) {
			byte[] b = getBytes(columnIndex);
			return (b == null) ? 0 : b.length;
		}
		String s = getString(columnIndex);
		return (s == null) ? 0 : s.length();
	}

	private StatementUid uid() {
		// A statementID given by setStatementID or copied from another result set takes
		// precedence; otherwise the statement's current id is used.
		if (statementID != null)
			return statementID;
		return statement.getStatementID();
	}

	// ------------------------------------------------------------------
	// moving
	// ------------------------------------------------------------------

	private void checkClosed() throws SQLException {
		if (closed)
			throw new CtreeSQLException("Result set already closed", 26063);
	}

	private boolean scrollable() throws SQLException {
		// Any type other than forward-only, scroll-sensitive included, is treated as scrollable
		// and served from copies.
		return statement.getResultSetType() != TYPE_FORWARD_ONLY;
	}

	private void checkScrollable() throws SQLException {
		checkClosed();
		if (!scrollable())
			throw new CtreeSQLException(26047);
	}

	/**
	 * Fetches the next batch into the data area.
	 * 
	 * @return false at the end of the data
	 */
	private boolean fetchBatch() throws SQLException {
		// Once the end has been seen, later calls return false without asking the server.
		if (endOfData)
			return false;
		// With maxRows 100 and 100 rows already read, no further batch is requested even if the
		// server has more.
		if (maxRows > 0 && rowCount >= maxRows) {
			endOfData = true;
			return false;
		}
		// Restores a full batch size in case the last fetch shrank the data area.
		resizeResultDA();
		// A false return from the statement ends the data in the same way as an empty batch.
		if (!statement.fetch(uid(), outputDA, ca)) {
			endOfData = true;
			batchRows = 0;
			return false;
		}
		batchRows = outputDA.getNRows();
		batchRow = -1;
		// A fetch that succeeds with zero rows also marks the end, so callers never step into an
		// empty batch.
		if (batchRows <= 0) {
			endOfData = true;
			return false;
		}
		return true;
	}

	/**
	 * Moves to the next row fetched from the server.
	 */
	private boolean nextFetched() throws SQLException {
		// Checked before moving, so the row past the limit is never counted or copied.
		if (maxRows > 0 && rowCount >= maxRows)
			return false;
		batchRow++;
		// Past the end of the batch a new batch is read, and its rows start again at index 0.
		if (batchRow >= batchRows) {
			if (!fetchBatch())
				return false;
			batchRow = 0;
		}
		rowCount++;
		// In scrollable mode each row is copied as soon as it is read, because the next fetch
		// writes into the same data area.
		if (rows != null)
			rows.add(copyRow(batchRow));
		return true;
	}

	private CtreeValue[] copyRow(int row) throws SQLException {
		int n = outputDA.getNColumns();
		CtreeValue[] copy = new CtreeValue[n];
		// Each column value is written and read back through Java serialization, which gives an
		// object that shares no state with the data area. A value that cannot be serialized ends
		// in an SQLException.
		try {
			for (int col = 0; col < n; col++) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bout);
				out.writeObject(outputDA.getValue(col, row));
				out.close();
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray()));
				copy[col] = (CtreeValue) in.readObject();
			}
		} catch (IOException e) {
			throw new CtreeSQLException(e.getMessage(), 26026);
		} catch (ClassNotFoundException e) {
			throw new CtreeSQLException(e.getMessage(), 26026);
		}
		return copy;
	}

	/**
	 * Scroll insensitive: fetches the rest of the rows into the copies.
	 */
	private void fetchAll() throws SQLException {
		if (rows == null) {
			// Rows already read in forward order were never copied and cannot be read again, so
			// scrolling after a forward read throws.
			if (rowCount > 0)
				throw new CtreeSQLException(26047);
			rows = new ArrayList();
		}
		// Drains the cursor; afterwards rows holds every row up to maxRows, and endOfData is true.
		while (nextFetched())
			;
	}

	/**
	 * Positions on a 1-based copy and clamps the target. With 3 rows, 0 or -2 goes before the
	 * first row (rowNumber 0) and 5 goes after the last (rowNumber 4); both return false.
	 */
	private boolean moveTo(int row) throws SQLException {
		fetchAll();
		int size = rows.size();
		if (row < 1) {
			rowNumber = 0;
			currentCopy = null;
			return false;
		}
		if (row > size) {
			rowNumber = size + 1;
			currentCopy = null;
			return false;
		}
		rowNumber = row;
		currentCopy = (CtreeValue[]) rows.get(row - 1);
		return true;
	}

	public boolean next() throws SQLException {
		checkClosed();
		// Once copies exist, next is a move by one over them.
		if (rows != null)
			return moveTo(rowNumber + 1);
		// The first next of a scrollable result set reads every row into copies before it returns
		// the first.
		if (scrollable() && rowCount == 0)
			return moveTo(1);
		if (nextFetched()) {
			// In forward reading, rowNumber follows rowCount, because each call reads exactly one
			// row.
			rowNumber = rowCount;
			return true;
		}
		// After the end, rowNumber is one past the last row, which isAfterLast and getRow rely on.
		rowNumber = rowCount + 1;
		return false;
	}

	public boolean previous() throws SQLException {
		checkScrollable();
		// From before the first row this gives 0 and returns false; from after the last it gives
		// the last row.
		return moveTo(rowNumber - 1);
	}

	public boolean first() throws SQLException {
		checkScrollable();
		return moveTo(1);
	}

	public boolean last() throws SQLException {
		checkScrollable();
		fetchAll();
		// On an empty result this is moveTo(0): it returns false and leaves the position before
		// the first row.
		return moveTo(rows.size());
	}

	public void beforeFirst() throws SQLException {
		checkScrollable();
		moveTo(0);
	}

	public void afterLast() throws SQLException {
		checkScrollable();
		fetchAll();
		moveTo(rows.size() + 1);
	}

	public boolean absolute(int row) throws SQLException {
		checkScrollable();
		fetchAll();
		// Negative rows count from the end: with 10 rows, -1 is row 10, -10 is row 1, and -11
		// falls before the first row.
		if (row < 0)
			row = rows.size() + 1 + row;
		return moveTo(row);
	}

	public boolean relative(int n) throws SQLException {
		checkScrollable();
		fetchAll();
		// Counted from the current position, which may be 0 or one past the end; with 5 rows and
		// the cursor at row 4, relative(3) goes after the last row.
		return moveTo(rowNumber + n);
	}

	public boolean isBeforeFirst() throws SQLException {
		checkClosed();
		// With copies, an empty result is never before its first row.
		if (rows != null)
			return rowNumber == 0 && rows.size() > 0;
		// Forward reading cannot know yet whether rows exist, so any result that has not reached
		// its end counts as before the first row.
		return rowNumber == 0 && !endOfData;
	}

	public boolean isAfterLast() throws SQLException {
		checkClosed();
		if (rows != null)
			return rows.size() > 0 && rowNumber > rows.size();
		// True only after next has run past at least one row.
		return rowCount > 0 && rowNumber > rowCount;
	}

	public boolean isFirst() throws SQLException {
		checkClosed();
		// Only rowNumber is compared; nothing is fetched.
		return rowNumber == 1;
	}

	public boolean isLast() throws SQLException {
		// Requires scrolling, because knowing whether this row is the last means reading every
		// row.
		checkScrollable();
		fetchAll();
		return rowNumber > 0 && rowNumber == rows.size();
	}

	public int getRow() throws SQLException {
		checkClosed();
		if (rows != null)
			return (rowNumber > rows.size()) ? 0 : rowNumber;
		return (rowNumber > rowCount) ? 0 : rowNumber;
	}

	public void close() throws SQLException {
		if (closed)
			return;
		// Set before the server call, so a failure while closing the cursor still leaves the
		// result set closed, and a second close returns at once.
		closed = true;
		rows = null;
		currentCopy = null;
		StatementUid uid = uid();
		// The cursor is closed only when an id exists, the connection is still open and the
		// statement reports the cursor open.
		if (uid != null && !statement.CtreeGetConnection().isClosed()) {
			if (statement.isOpen(uid))
				statement.closeCursor(uid);
		}
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	// ------------------------------------------------------------------
	// column values
	// ------------------------------------------------------------------

	private int checkColumn(int columnIndex) throws SQLException {
		checkClosed();
		// With 4 columns, index 4 maps to column 3 and index 5 throws.
		if (columnIndex < 1 || columnIndex > outputDA.getNColumns())
			throw new CtreeSQLException(26049);
		return columnIndex - 1;
	}

	/**
	 * @return the value of the column in the current row; null (and
	 *         wasNull true) when it is SQL NULL
	 */
	private CtreeValue value(int columnIndex) throws SQLException {
		int col = checkColumn(columnIndex);
		CtreeValue v;
		if (rows != null) {
			// Throws when not positioned on a copy: before the first row, after the last, or with
			// nothing read yet.
			if (currentCopy == null)
				throw new CtreeSQLException(26048);
			v = currentCopy[col];
		} else {
			// In forward reading the row must be a counted row still in the current batch; before
			// the first next or after the end this throws.
			if (rowNumber < 1 || rowNumber > rowCount || batchRow < 0 || batchRow >= batchRows)
				throw new CtreeSQLException(26048);
			v = outputDA.getValue(col, batchRow);
		}
		// A missing value and a value flagged NULL both count as NULL; the typed getters then
		// return 0, false or null.
		lastWasNull = (v == null || v.isNull());
		return lastWasNull ? null : v;
	}

	private static boolean isLong(int sqlType) {
		return sqlType == Types.LONGVARCHAR || sqlType == Types.LONGVARBINARY
				|| sqlType == Types.BLOB || sqlType == Types.CLOB;
	}

	private static boolean isBinary(int sqlType) {
		return sqlType == Types.LONGVARBINARY || sqlType == Types.BLOB
				|| sqlType == Types.BINARY || sqlType == Types.VARBINARY;
	}

	private boolean isLongColumn(int columnIndex) throws SQLException {
		return isLong(outputDA.getSqlType(checkColumn(columnIndex)));
	}

	/**
	 * A stream over a long column of the current row, read with GetData.
	 * 
	 * @param hex
	 *            binary data is given as hex characters
	 */
	private CtreeLongDataInputStream longStream(int columnIndex, boolean hex) throws SQLException {
		int col = checkColumn(columnIndex);
		// Reading the value first validates the current row and sets wasNull before any stream is
		// built.
		if (value(columnIndex) == null)
			return null;
		// The stream reads through getData on this result set, and names the column by its
		// variable name and host type.
		return new CtreeLongDataInputStream(this, outputDA.getVarName(col), outputDA.getHostType(col), hex);
	}

	public boolean wasNull() throws SQLException {
		return lastWasNull;
	}

	public String getString(int columnIndex) throws SQLException {
		if (isLongColumn(columnIndex)) {
			// Binary long columns come back as hex characters.
			boolean binary = isBinary(outputDA.getSqlType(columnIndex - 1));
			CtreeLongDataInputStream in = longStream(columnIndex, binary);
			if (in == null)
				return null;
			String s = in.getString();
			// The text stops at the first NUL character, so a value holding abc, a NUL and then
			// xyz gives abc.
			if (s != null && s.indexOf('\0') >= 0)
				s = s.substring(0, s.indexOf('\0'));
			return s;
		}
		CtreeValue v = value(columnIndex);
		if (v == null)
			return null;
		String s = v.getString();
		// maxFieldSize cuts only non-binary values: with a limit of 10, a 25-character string
		// keeps its first 10 characters.
		if (maxFieldSize > 0 && s != null && s.length() > maxFieldSize
				&& !isBinary(outputDA.getSqlType(columnIndex - 1)))
			s = s.substring(0, maxFieldSize);
		return s;
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? false : v.getBooleanValue();
	}

	public byte getByte(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? 0 : v.getByteValue();
	}

	public short getShort(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? 0 : v.getShortValue();
	}

	public int getInt(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? 0 : v.getIntegerValue();
	}

	public long getLong(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? 0 : v.getLongValue();
	}

	public float getFloat(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? 0 : v.getFloatValue();
	}

	public double getDouble(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? 0 : v.getDoubleValue();
	}

	/** @deprecated */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getBigDecimal(scale);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getBigDecimal(-475);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		if (isLongColumn(columnIndex)) {
			CtreeLongDataInputStream in = longStream(columnIndex, false);
			if (in == null)
				return null;
			// Binary columns give their raw bytes, since hex was false above; text is encoded with
			// the statement's charset.
			if (isBinary(outputDA.getSqlType(columnIndex - 1)))
				return in.getBytes();
			String s = in.getString();
			return (s == null) ? null : s.getBytes(statement.getCharset());
		}
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getBytes();
	}

	public Date getDate(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getDate();
	}

	public Time getTime(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getTime();
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getTimestamp();
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		// Binary long columns stream as hex characters, and text ones as they are read.
		if (isLongColumn(columnIndex))
			return longStream(columnIndex, isBinary(outputDA.getSqlType(columnIndex - 1)));
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getAsciiStream();
	}

	/** @deprecated */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		if (isLongColumn(columnIndex)) {
			InputStream in = getAsciiStream(columnIndex);
			// Built on the ASCII stream, so a binary column is already hex before it reaches
			// CtreeUnicodeInputStream.
			return (in == null) ? null : new CtreeUnicodeInputStream(in);
		}
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getUnicodeStream();
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		if (isLongColumn(columnIndex)) {
			if (isBinary(outputDA.getSqlType(columnIndex - 1)))
				return longStream(columnIndex, false);
			// Long text is read whole and encoded by getBytes, then served from memory.
			byte[] b = getBytes(columnIndex);
			return (b == null) ? null : new ByteArrayInputStream(b);
		}
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getBinaryStream();
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		if (isLongColumn(columnIndex)) {
			// The whole long value is read as a string first, with the NUL cut and hex handling of
			// getString.
			String s = getString(columnIndex);
			return (s == null) ? null : new StringReader(s);
		}
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getCharacterStream();
	}

	public Object getObject(int columnIndex) throws SQLException {
		int col = checkColumn(columnIndex);
		// Long types go through their own getters, so they are streamed with getData; all other
		// types come from the value.
		switch (outputDA.getSqlType(col)) {
		case Types.LONGVARCHAR:
			return getString(columnIndex);
		case Types.LONGVARBINARY:
			return getBytes(columnIndex);
		case Types.CLOB:
			return getClob(columnIndex);
		case Types.BLOB:
			return getBlob(columnIndex);
		}
		CtreeValue v = value(columnIndex);
		return (v == null) ? null : v.getObject();
	}

	public Object getObject(int columnIndex, Map map) throws SQLException {
		return getObject(columnIndex);
	}

	public Object getObject(int columnIndex, Class type) throws SQLException {
		if (type == null)
			throw new CtreeSQLException(26055);
		if (type == String.class)
			return getString(columnIndex);
		// Each primitive getter returns 0 or false for NULL, so lastWasNull decides between null
		// and the boxed value.
		if (type == Integer.class) {
			int i = getInt(columnIndex);
			return lastWasNull ? null : Integer.valueOf(i);
		}
		if (type == Long.class) {
			long l = getLong(columnIndex);
			return lastWasNull ? null : Long.valueOf(l);
		}
		if (type == Short.class) {
			short s = getShort(columnIndex);
			return lastWasNull ? null : Short.valueOf(s);
		}
		if (type == Double.class) {
			double d = getDouble(columnIndex);
			return lastWasNull ? null : Double.valueOf(d);
		}
		if (type == Float.class) {
			float f = getFloat(columnIndex);
			return lastWasNull ? null : Float.valueOf(f);
		}
		if (type == Boolean.class) {
			boolean b = getBoolean(columnIndex);
			return lastWasNull ? null : Boolean.valueOf(b);
		}
		if (type == BigDecimal.class)
			return getBigDecimal(columnIndex);
		if (type == byte[].class)
			return getBytes(columnIndex);
		if (type == Date.class)
			return getDate(columnIndex);
		if (type == Time.class)
			return getTime(columnIndex);
		if (type == Timestamp.class)
			return getTimestamp(columnIndex);
		if (type == Blob.class)
			return getBlob(columnIndex);
		if (type == Clob.class)
			return getClob(columnIndex);
		// Any other class gets the default object when it is an instance of that class, and null
		// for NULL; otherwise an exception is thrown.
		Object o = getObject(columnIndex);
		if (o == null || type.isInstance(o))
			return o;
		throw new CtreeSQLException(26028);
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		checkColumn(columnIndex);
		if (value(columnIndex) == null)
			return null;
		// The Blob holds this result set and the 1-based index, not the data, so its bytes are
		// reached through this result set.
		return new CtreeBlob(this, columnIndex);
	}

	public Clob getClob(int columnIndex) throws SQLException {
		checkColumn(columnIndex);
		if (value(columnIndex) == null)
			return null;
		return new CtreeClob(this, columnIndex);
	}

	/**
	 * The calendar is not used; the result is the same as getDate(columnIndex).
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return getDate(columnIndex);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return getTime(columnIndex);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return getTimestamp(columnIndex);
	}

	// by column label

	public int findColumn(String columnLabel) throws SQLException {
		checkClosed();
		// The data area's 0-based field index plus one; what happens for an unknown label depends
		// on getFieldIndex.
		return outputDA.getFieldIndex(columnLabel) + 1;
	}

	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	public byte getByte(String columnLabel) throws SQLException {
		return getByte(findColumn(columnLabel));
	}

	public short getShort(String columnLabel) throws SQLException {
		return getShort(findColumn(columnLabel));
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	/** @deprecated */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return getBigDecimal(findColumn(columnLabel), scale);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return getBigDecimal(findColumn(columnLabel));
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		return getBytes(findColumn(columnLabel));
	}

	public Date getDate(String columnLabel) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	public Time getTime(String columnLabel) throws SQLException {
		return getTime(findColumn(columnLabel));
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return getAsciiStream(findColumn(columnLabel));
	}

	/** @deprecated */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return getUnicodeStream(findColumn(columnLabel));
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return getBinaryStream(findColumn(columnLabel));
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return getCharacterStream(findColumn(columnLabel));
	}

	public Object getObject(String columnLabel) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	public Object getObject(String columnLabel, Map map) throws SQLException {
		return getObject(findColumn(columnLabel));
	}

	public Object getObject(String columnLabel, Class type) throws SQLException {
		return getObject(findColumn(columnLabel), type);
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		return getBlob(findColumn(columnLabel));
	}

	public Clob getClob(String columnLabel) throws SQLException {
		return getClob(findColumn(columnLabel));
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return getTime(findColumn(columnLabel));
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	// ------------------------------------------------------------------
	// result set properties
	// ------------------------------------------------------------------

	public ResultSetMetaData getMetaData() throws SQLException {
		checkClosed();
		// Built over the shared data area, so it describes the columns as that area holds them
		// now.
		return new CtreeResultSetMetaData(outputDA);
	}

	public Statement getStatement() throws SQLException {
		return statement;
	}

	public SQLWarning getWarnings() throws SQLException {
		checkClosed();
		// Warnings are not kept; only the closed check is made.
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public String getCursorName() throws SQLException {
		checkClosed();
		// The connection looks up the name by the same id that fetch uses.
		return statement.CtreeGetConnection().getCursorName(uid());
	}

	public void setFetchDirection(int direction) throws SQLException {
		checkClosed();
		// A forward-only result set accepts only FETCH_FORWARD; a scrollable one accepts any
		// direction without storing it.
		if (direction != FETCH_FORWARD && !scrollable())
			throw new CtreeSQLException(26047);
	}

	public int getFetchDirection() throws SQLException {
		// Always forward, whatever direction was set.
		return FETCH_FORWARD;
	}

	public void setFetchSize(int rows) throws SQLException {
		// Only a negative size is rejected; the batch size stays the data area's array size, which
		// getFetchSize reports.
		if (rows < 0)
			throw new CtreeSQLException(26055);
	}

	public int getFetchSize() throws SQLException {
		return outputDA.getArraySize();
	}

	public int getType() throws SQLException {
		return statement.getResultSetType();
	}

	public int getConcurrency() throws SQLException {
		// Fixed, since every update method below throws.
		return CONCUR_READ_ONLY;
	}

	public int getHoldability() throws SQLException {
		return CLOSE_CURSORS_AT_COMMIT;
	}

	public boolean rowUpdated() throws SQLException {
		return false;
	}

	public boolean rowInserted() throws SQLException {
		return false;
	}

	public boolean rowDeleted() throws SQLException {
		return false;
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		// Only this object itself is offered for unwrapping.
		return iface.isInstance(this);
	}

	public Object unwrap(Class iface) throws SQLException {
		if (iface.isInstance(this))
			return this;
		throw new CtreeSQLException(26094);
	}

	// ------------------------------------------------------------------
	// not supported: the result set is read only, and has no SQL3 types
	// ------------------------------------------------------------------

	private static SQLException notSupported() {
		// Shared by every unsupported getter and update method below.
		return new CtreeSQLException(26065);
	}

	public Ref getRef(int columnIndex) throws SQLException { throw notSupported(); }
	public Ref getRef(String columnLabel) throws SQLException { throw notSupported(); }
	public Array getArray(int columnIndex) throws SQLException { throw notSupported(); }
	public Array getArray(String columnLabel) throws SQLException { throw notSupported(); }
	public URL getURL(int columnIndex) throws SQLException { throw notSupported(); }
	public URL getURL(String columnLabel) throws SQLException { throw notSupported(); }
	public RowId getRowId(int columnIndex) throws SQLException { throw notSupported(); }
	public RowId getRowId(String columnLabel) throws SQLException { throw notSupported(); }
	public NClob getNClob(int columnIndex) throws SQLException { throw notSupported(); }
	public NClob getNClob(String columnLabel) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw notSupported(); }
	/**
	 * The national character getters read the column like the plain string and reader getters.
	 */
	public String getNString(int columnIndex) throws SQLException { return getString(columnIndex); }
	public String getNString(String columnLabel) throws SQLException { return getString(columnLabel); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { return getCharacterStream(columnIndex); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(columnLabel); }

	/**
	 * Insertion, row changes and the moves that go with them are refused like every update.
	 */
	public void insertRow() throws SQLException { throw notSupported(); }
	public void updateRow() throws SQLException { throw notSupported(); }
	public void deleteRow() throws SQLException { throw notSupported(); }
	public void refreshRow() throws SQLException { throw notSupported(); }
	public void cancelRowUpdates() throws SQLException { throw notSupported(); }
	public void moveToInsertRow() throws SQLException { throw notSupported(); }
	public void moveToCurrentRow() throws SQLException { throw notSupported(); }

	public void updateNull(int columnIndex) throws SQLException { throw notSupported(); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw notSupported(); }
	public void updateByte(int columnIndex, byte x) throws SQLException { throw notSupported(); }
	public void updateShort(int columnIndex, short x) throws SQLException { throw notSupported(); }
	public void updateInt(int columnIndex, int x) throws SQLException { throw notSupported(); }
	public void updateLong(int columnIndex, long x) throws SQLException { throw notSupported(); }
	public void updateFloat(int columnIndex, float x) throws SQLException { throw notSupported(); }
	public void updateDouble(int columnIndex, double x) throws SQLException { throw notSupported(); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw notSupported(); }
	public void updateString(int columnIndex, String x) throws SQLException { throw notSupported(); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw notSupported(); }
	public void updateDate(int columnIndex, Date x) throws SQLException { throw notSupported(); }
	public void updateTime(int columnIndex, Time x) throws SQLException { throw notSupported(); }
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw notSupported(); }
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw notSupported(); }
	public void updateObject(int columnIndex, Object x) throws SQLException { throw notSupported(); }
	public void updateRef(int columnIndex, Ref x) throws SQLException { throw notSupported(); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { throw notSupported(); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { throw notSupported(); }
	public void updateArray(int columnIndex, Array x) throws SQLException { throw notSupported(); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw notSupported(); }
	public void updateNString(int columnIndex, String nString) throws SQLException { throw notSupported(); }
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw notSupported(); }
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw notSupported(); }
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw notSupported(); }
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw notSupported(); }
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw notSupported(); }
	public void updateClob(int columnIndex, Reader reader) throws SQLException { throw notSupported(); }
	public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw notSupported(); }

	public void updateNull(String columnLabel) throws SQLException { throw notSupported(); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw notSupported(); }
	public void updateByte(String columnLabel, byte x) throws SQLException { throw notSupported(); }
	public void updateShort(String columnLabel, short x) throws SQLException { throw notSupported(); }
	public void updateInt(String columnLabel, int x) throws SQLException { throw notSupported(); }
	public void updateLong(String columnLabel, long x) throws SQLException { throw notSupported(); }
	public void updateFloat(String columnLabel, float x) throws SQLException { throw notSupported(); }
	public void updateDouble(String columnLabel, double x) throws SQLException { throw notSupported(); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw notSupported(); }
	public void updateString(String columnLabel, String x) throws SQLException { throw notSupported(); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw notSupported(); }
	public void updateDate(String columnLabel, Date x) throws SQLException { throw notSupported(); }
	public void updateTime(String columnLabel, Time x) throws SQLException { throw notSupported(); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw notSupported(); }
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw notSupported(); }
	public void updateObject(String columnLabel, Object x) throws SQLException { throw notSupported(); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { throw notSupported(); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { throw notSupported(); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { throw notSupported(); }
	public void updateArray(String columnLabel, Array x) throws SQLException { throw notSupported(); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { throw notSupported(); }
	public void updateNString(String columnLabel, String nString) throws SQLException { throw notSupported(); }
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw notSupported(); }
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw notSupported(); }
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw notSupported(); }
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw notSupported(); }
	public void updateClob(String columnLabel, Reader reader) throws SQLException { throw notSupported(); }
	public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw notSupported(); }
}
