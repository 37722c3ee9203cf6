/*
 * Walks the rows of one query, keeping a cursor over rows that the server sends in blocks. The
 * fields currentRow, blockStart and blockRows together decide which row is current and whether it
 * is already held in the output area. A scrollable result moves through moveTo against the row
 * total set by SetNOfRows. A forward-only result moves only through next, stops at the max rows
 * and marks its end with afterLast. Each value getter first calls column and then row, so it
 * throws unless the result set is open and on a row that the current block holds. initResultSet
 * must run before any move, because a new object starts closed.
 */
package ctree.jdbc;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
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
import java.util.Calendar;
import java.util.Map;

/**
 * The rows of a query. The output descriptor area holds the column descriptions and one block
 * of rows, fetched from the server as the cursor moves: the next block for a forward-only
 * result, the block at the row asked for a scrollable one. Long columns are read from the
 * server in chunks through CtreeLongDataInputStream.
 */
public class CtreeResultSet extends CtreeJDBCObject implements ResultSet
{
	/**
	 * The source of the connection, the statement id, scrollability and the fetch size.
	 */
	private final CtreeStatement statement;
	/**
	 * Holds the column descriptions and the current block of row values.
	 */
	private final CtreeDA outputDA;
	/**
	 * A value of 0 or less means no cap, since each use checks for maxRows > 0.
	 */
	private long maxRows;
	/**
	 * The row total, used only for scrollable results and only set through SetNOfRows.
	 */
	private int nOfRows;
	private boolean open = false;
	/**
	 * Used by forward-only results once next has found the end. row() also refuses to read while
	 * it is set.
	 */
	private boolean afterLast;
	/**
	 * Row number counted from 1. 0 means before the first row. A scrollable result uses nOfRows +
	 * 1 for after the last row.
	 */
	private int currentRow;
	/**
	 * The number of the first row in the block, as the server returned it in prec.
	 */
	private int blockStart;
	/**
	 * The number of rows in the block. 0 means no block is held, so the next move fetches one.
	 */
	private int blockRows;
	/**
	 * The zero-based column that a getter last read, kept for wasNull.
	 */
	private int lastColumn;

	CtreeResultSet(CtreeStatement statement, CtreeDA outputDA)
	{
		this.statement = statement;
		this.outputDA = outputDA;
	}

	CtreeDA getOutputDA()
	{
		return outputDA;
	}

	/**
	 * Both setters write the same field. The int form is widened to long.
	 */
	void setMaxRows(int maxRows)
	{
		this.maxRows = maxRows;
	}

	void setLargeMaxRows(long maxRows)
	{
		this.maxRows = maxRows;
	}

	/**
	 * Makes room in the output area for as many rows as a fetch brings.
	 */
	void resizeResultDA() throws SQLException
	{
		// Keeps the column count and sizes the row count to the statement's fetch size.
		outputDA.resize(outputDA.getNColumns(), statement.getFetchSize());
	}

	void initResultSet()
	{
		// With blockRows at 0, the first next moves to row 1, finds 1 >= 0 + 0 and fetches a
		// block.
		open = true;
		afterLast = false;
		currentRow = 0;
		blockStart = 0;
		blockRows = 0;
	}

	/**
	 * The row total of a scrollable result, cut to the max rows.
	 */
	void SetNOfRows(int rows)
	{
		// For example, 500 rows with maxRows 100 gives 100. With maxRows 0 the 500 is kept. The
		// cast cannot lose digits, because it is used only when maxRows is below an int.
		nOfRows = (maxRows > 0 && rows > maxRows) ? (int) maxRows : rows;
	}

	boolean UnicodeCompatibility()
	{
		return statement.UnicodeCompatibility();
	}

	/**
	 * Reads one chunk of the long column named in data, of the current row.
	 */
	void getData(CtreeData data) throws SQLException
	{
		// Passes currentRow, the row number within the whole result, not the row's place in the
		// block that row() computes.
		statement.CtreeGetConnection().connectionID.GetData(statement.getStatementID(),
				outputDA.getFieldIndex(data.getName()), currentRow, data);
	}

	private void fetch(int option, int row) throws SQLException
	{
		// prec carries the asked row to the server and the number of the block's first row back.
		// next passes 0 here.
		CtreeInt prec = new CtreeInt(row);
		blockRows = statement.CtreeGetConnection().connectionID.Fetch(statement.getStatementID(), outputDA, option, prec)
				.getRows();
		// row() afterwards accepts only currentRow values from blockStart to blockStart +
		// blockRows - 1.
		blockStart = prec.getValue();
	}

	private void checkOpen() throws SQLException
	{
		if (!open)
			throw new CtreeSQLException(JDBC_ERR_NOTOPENED);
	}

	private void checkScrollable() throws SQLException
	{
		checkOpen();
		// Scroll-only moves on a forward-only result fail here before anything changes.
		if (!statement.isScrollable())
			throw new CtreeSQLException(JDBC_ERR_FETCHTYPE);
	}

	/**
	 * Puts a scrollable cursor on row (from 1), before the first row or after the last, and
	 * fetches the block at that row when the current block does not hold it.
	 */
	private boolean moveTo(int row) throws SQLException
	{
		// Any number below 1 puts the cursor before the first row without a server call.
		if (row < 1) {
			currentRow = 0;
			return false;
		}
		// Any number past the total puts the cursor at nOfRows + 1 without a server call.
		if (row > nOfRows) {
			currentRow = nOfRows + 1;
			return false;
		}
		currentRow = row;
		// The server is asked only when the row is outside the held block. With 50 rows and a
		// block holding 1 to 20, moving to 35 fetches. Moving to 10 right after that fetches
		// again, because the block has moved.
		if (row < blockStart || row >= blockStart + blockRows)
			fetch(ConnectionUid.FETCH_ABSOLUTE, row);
		return true;
	}

	public boolean next() throws SQLException
	{
		checkOpen();
		// The min stops next from walking past the end. From nOfRows + 1 it computes nOfRows + 1
		// again and returns false.
		if (statement.isScrollable())
			return moveTo(Math.min(currentRow, nOfRows) + 1);
		// Once the end is found, no more fetches are sent.
		if (afterLast)
			return false;
		// With maxRows 100, next on row 100 returns false and sets afterLast without asking the
		// server.
		if (maxRows > 0 && currentRow >= maxRows) {
			afterLast = true;
			return false;
		}
		currentRow++;
		// The row is advanced first and then tested against the block. For example, with a block
		// starting at 11 and holding 10 rows, next on row 20 moves to 21 and fetches.
		if (currentRow >= blockStart + blockRows) {
			fetch(ConnectionUid.FETCH_NEXT, 0);
			// An empty fetch marks the end. currentRow has already moved one past the last row,
			// but getRow still reports 0 because afterLast is set.
			if (blockRows == 0) {
				afterLast = true;
				return false;
			}
		}
		return true;
	}

	public boolean previous() throws SQLException
	{
		checkScrollable();
		// From before the first row this asks for row -1 and stays at 0. From after the last row
		// it lands on the last row.
		return moveTo(currentRow - 1);
	}

	public boolean absolute(int row) throws SQLException
	{
		checkScrollable();
		// Negative numbers count from the end. With 50 rows, -1 gives 50, -2 gives 49 and -50
		// gives 1. 0 puts the cursor before the first row.
		return moveTo(row >= 0 ? row : nOfRows + 1 + row);
	}

	public boolean relative(int rows) throws SQLException
	{
		checkScrollable();
		// From after the last row, relative(-1) lands on the last row.
		return moveTo(currentRow + rows);
	}

	public boolean first() throws SQLException
	{
		checkScrollable();
		return moveTo(1);
	}

	public boolean last() throws SQLException
	{
		checkScrollable();
		// With no rows this becomes moveTo(0) and returns false.
		return moveTo(nOfRows);
	}

	public void beforeFirst() throws SQLException
	{
		checkScrollable();
		moveTo(0);
	}

	public void afterLast() throws SQLException
	{
		checkScrollable();
		moveTo(nOfRows + 1);
	}

	public int getRow() throws SQLException
	{
		checkOpen();
		// Returns 0 when past the end on either kind of result, and otherwise the current row
		// number.
		return (afterLast || (currentRow > nOfRows && statement.isScrollable())) ? 0 : currentRow;
	}

	public boolean isBeforeFirst() throws SQLException
	{
		checkOpen();
		// A scrollable empty result is never before the first row. A forward-only one is before it
		// until next runs, even when it turns out empty.
		return currentRow == 0 && (statement.isScrollable() ? nOfRows > 0 : !afterLast);
	}

	public boolean isAfterLast() throws SQLException
	{
		checkOpen();
		// For scrollable results, an empty result is never after the last row.
		return statement.isScrollable() ? (currentRow > nOfRows && nOfRows > 0) : afterLast;
	}

	public boolean isFirst() throws SQLException
	{
		// Goes through getRow, so it also fails on a closed result and works on forward-only
		// results.
		return getRow() == 1;
	}

	public boolean isLast() throws SQLException
	{
		checkScrollable();
		// Only scrollable results know their total, so forward-only results throw here.
		return currentRow == nOfRows && nOfRows > 0;
	}

	public int getType() throws SQLException
	{
		return statement.getResultSetType();
	}

	public int getConcurrency() throws SQLException
	{
		return statement.getResultSetConcurrency();
	}

	public int getFetchSize() throws SQLException
	{
		// Reports the rows the output area is set to hold, which Fetch also sends as the number of
		// rows to ask for.
		return outputDA.getNRows();
	}

	public void setFetchSize(int rows) throws SQLException
	{
		if (rows < 0)
			throw new CtreeSQLException(JDBC_ERR_BADARG);
		// 0 is accepted but keeps the current size.
		if (rows > 0)
			outputDA.setNRows((short) rows);
	}

	public Statement getStatement() throws SQLException
	{
		return statement;
	}

	public String getCursorName() throws SQLException
	{
		return statement.getStatementID().getCursorName();
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		checkOpen();
		// checkOpen is called before describing the columns of the output area.
		return new CtreeResultSetMetaData(outputDA);
	}

	public int findColumn(String columnLabel) throws SQLException
	{
		// getFieldIndex counts from 0 and JDBC counts from 1, so the first column gives 1.
		return outputDA.getFieldIndex(columnLabel) + 1;
	}

	/**
	 * Releases the cursor on the server.
	 */
	public void close() throws SQLException
	{
		if (open) {
			// open is cleared before the server call, so a second close sends nothing even if the
			// first release threw.
			open = false;
			statement.CtreeGetConnection().connectionID.Release(statement.getStatementID());
		}
	}

	public boolean isClosed() throws SQLException
	{
		return !open;
	}

	/**
	 * The zero-based column of a column number, which wasNull then reads.
	 */
	private int column(int columnIndex) throws SQLException
	{
		checkOpen();
		// lastColumn changes only after the range check passes, so a bad index leaves wasNull on
		// the column read before.
		outputDA.checkFieldRange(columnIndex - 1);
		lastColumn = columnIndex - 1;
		return lastColumn;
	}

	/**
	 * The current row's place in the block.
	 */
	private int row() throws SQLException
	{
		// For example, a block starting at 11 with 10 rows gives place 4 for row 15. Row 21, row 0
		// or a finished forward-only result throws.
		if (currentRow < blockStart || currentRow >= blockStart + blockRows || afterLast)
			throw new CtreeSQLException(JDBC_ERR_INVROW);
		return currentRow - blockStart;
	}

	public boolean wasNull() throws SQLException
	{
		// Needs a current row in the block, like the getters do.
		return outputDA.wasNull(lastColumn, row());
	}

	private boolean isLong(int col) throws SQLException
	{
		// Only these four host types are read from the server through a stream, rather than from
		// the block.
		short hostType = outputDA.getHostType(col);
		return hostType == TPE_DT_LVC || hostType == TPE_DT_LVB || hostType == TPE_DT_BLOB || hostType == TPE_DT_CLOB;
	}

	/**
	 * A stream over the current row's value of a long column, or null for a null value.
	 */
	private CtreeLongDataInputStream longData(int col, boolean convReqd) throws SQLException
	{
		// A null value gives no stream, so callers return null without opening one.
		if (outputDA.wasNull(col, row()))
			return null;
		// Text getters pass true for convReqd and byte getters pass false.
		return new CtreeLongDataInputStream(this, outputDA.getVarName(col), outputDA.getHostType(col), convReqd);
	}

	public String getString(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		if (isLong(col)) {
			// Long columns are read in full from the server through the stream. Other columns come
			// from the current block.
			CtreeLongDataInputStream data = longData(col, true);
			return (data == null) ? null : data.getString();
		}
		return outputDA.getString(col, row());
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		if (isLong(col)) {
			CtreeLongDataInputStream data = longData(col, false);
			return (data == null) ? null : data.getBytes();
		}
		return outputDA.getBytes(col, row());
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		// For a long column whose value is null, this returns null.
		return isLong(col) ? longData(col, true) : outputDA.getAsciiStream(col, row());
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		return isLong(col) ? longData(col, false) : outputDA.getBinaryStream(col, row());
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		if (isLong(col)) {
			CtreeLongDataInputStream data = longData(col, true);
			// The Unicode stream wraps the same long-data stream.
			return (data == null) ? null : new CtreeUnicodeInputStream(data);
		}
		return outputDA.getUnicodeStream(col, row());
	}

	/**
	 * Long character data travels one byte a character.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		if (isLong(col)) {
			CtreeLongDataInputStream data = longData(col, true);
			return (data == null) ? null : new InputStreamReader(data, StandardCharsets.ISO_8859_1);
		}
		return outputDA.getCharacterStream(col, row());
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		// Only the four long host types can be read as a Blob.
		if (!isLong(col))
			throw DataTypeNotSupported();
		// The Blob keeps only this result set and the column's name and host type, not the value,
		// and reads through the result set when asked.
		return outputDA.wasNull(col, row()) ? null : new CtreeBlob(this, outputDA.getVarName(col), outputDA.getHostType(col));
	}

	public Clob getClob(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		if (!isLong(col))
			throw DataTypeNotSupported();
		// Like getBlob, a null value gives null and any other value gives an object that reads
		// through this result set.
		return outputDA.wasNull(col, row()) ? null : new CtreeClob(this, outputDA.getVarName(col), outputDA.getHostType(col));
	}

	/**
	 * Long columns give their text or bytes; other columns the value's own object.
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		int col = column(columnIndex);
		if (isLong(col)) {
			short hostType = outputDA.getHostType(col);
			// LVC and CLOB columns give a String, and LVB and BLOB columns give a byte array.
			return (hostType == TPE_DT_LVC || hostType == TPE_DT_CLOB) ? getString(columnIndex) : getBytes(columnIndex);
		}
		return outputDA.getObject(col, row());
	}

	public boolean getBoolean(int columnIndex) throws SQLException
	{
		// A null value gives false here, and the numeric getters below give 0. wasNull is the way
		// to tell a null from a real false or 0.
		Boolean value = outputDA.getBoolean(column(columnIndex), row());
		return (value == null) ? false : value;
	}

	public byte getByte(int columnIndex) throws SQLException
	{
		Byte value = outputDA.getByte(column(columnIndex), row());
		return (value == null) ? 0 : value;
	}

	public short getShort(int columnIndex) throws SQLException
	{
		Short value = outputDA.getShort(column(columnIndex), row());
		return (value == null) ? 0 : value;
	}

	public int getInt(int columnIndex) throws SQLException
	{
		Integer value = outputDA.getInteger(column(columnIndex), row());
		return (value == null) ? 0 : value;
	}

	public long getLong(int columnIndex) throws SQLException
	{
		Long value = outputDA.getLong(column(columnIndex), row());
		return (value == null) ? 0 : value;
	}

	public float getFloat(int columnIndex) throws SQLException
	{
		Float value = outputDA.getFloat(column(columnIndex), row());
		return (value == null) ? 0 : value;
	}

	public double getDouble(int columnIndex) throws SQLException
	{
		Double value = outputDA.getDouble(column(columnIndex), row());
		return (value == null) ? 0 : value;
	}

	/**
	 * Scale -475 asks for the value with its own scale.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		return outputDA.getBigDecimal(column(columnIndex), row(), -475);
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		// Passes the caller's scale in place of the own-scale value used above.
		return outputDA.getBigDecimal(column(columnIndex), row(), scale);
	}

	public Date getDate(int columnIndex) throws SQLException
	{
		return outputDA.getDate(column(columnIndex), row());
	}

	public Time getTime(int columnIndex) throws SQLException
	{
		return outputDA.getTime(column(columnIndex), row());
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		return outputDA.getTimestamp(column(columnIndex), row());
	}

	public String getString(String columnLabel) throws SQLException
	{
		// Each label form maps the label through findColumn and calls the index form, so it shares
		// that form's checks and sets lastColumn the same way.
		return getString(findColumn(columnLabel));
	}

	public byte[] getBytes(String columnLabel) throws SQLException
	{
		return getBytes(findColumn(columnLabel));
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		return getAsciiStream(findColumn(columnLabel));
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		return getBinaryStream(findColumn(columnLabel));
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		return getUnicodeStream(findColumn(columnLabel));
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		return getCharacterStream(findColumn(columnLabel));
	}

	public Blob getBlob(String columnLabel) throws SQLException
	{
		return getBlob(findColumn(columnLabel));
	}

	public Clob getClob(String columnLabel) throws SQLException
	{
		return getClob(findColumn(columnLabel));
	}

	public Object getObject(String columnLabel) throws SQLException
	{
		return getObject(findColumn(columnLabel));
	}

	public boolean getBoolean(String columnLabel) throws SQLException
	{
		return getBoolean(findColumn(columnLabel));
	}

	public byte getByte(String columnLabel) throws SQLException
	{
		return getByte(findColumn(columnLabel));
	}

	public short getShort(String columnLabel) throws SQLException
	{
		return getShort(findColumn(columnLabel));
	}

	public int getInt(String columnLabel) throws SQLException
	{
		return getInt(findColumn(columnLabel));
	}

	public long getLong(String columnLabel) throws SQLException
	{
		return getLong(findColumn(columnLabel));
	}

	public float getFloat(String columnLabel) throws SQLException
	{
		return getFloat(findColumn(columnLabel));
	}

	public double getDouble(String columnLabel) throws SQLException
	{
		return getDouble(findColumn(columnLabel));
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		return getBigDecimal(findColumn(columnLabel));
	}

	public Date getDate(String columnLabel) throws SQLException
	{
		return getDate(findColumn(columnLabel));
	}

	public Time getTime(String columnLabel) throws SQLException
	{
		return getTime(findColumn(columnLabel));
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		return getTimestamp(findColumn(columnLabel));
	}

	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
	{
		return getBigDecimal(findColumn(columnLabel), scale);
	}

	/**
	 * Each of these throws the driver's not-capable exception.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw DriverNotCapable(); }
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw DriverNotCapable(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { throw DriverNotCapable(); }
	public Array getArray(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public Array getArray(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public Date getDate(String columnLabel, Calendar calendar) throws SQLException { throw DriverNotCapable(); }
	public Date getDate(int columnIndex, Calendar calendar) throws SQLException { throw DriverNotCapable(); }
	public NClob getNClob(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public NClob getNClob(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw DriverNotCapable(); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw DriverNotCapable(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public Ref getRef(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public Ref getRef(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public RowId getRowId(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public RowId getRowId(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public SQLWarning getWarnings() throws SQLException { throw DriverNotCapable(); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public String getNString(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public String getNString(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException { throw DriverNotCapable(); }
	public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException { throw DriverNotCapable(); }
	public Time getTime(String columnLabel, Calendar calendar) throws SQLException { throw DriverNotCapable(); }
	public Time getTime(int columnIndex, Calendar calendar) throws SQLException { throw DriverNotCapable(); }
	public URL getURL(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public URL getURL(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw DriverNotCapable(); }
	public boolean rowDeleted() throws SQLException { throw DriverNotCapable(); }
	public boolean rowInserted() throws SQLException { throw DriverNotCapable(); }
	public boolean rowUpdated() throws SQLException { throw DriverNotCapable(); }
	public int getFetchDirection() throws SQLException { throw DriverNotCapable(); }
	public int getHoldability() throws SQLException { throw DriverNotCapable(); }
	public void cancelRowUpdates() throws SQLException { throw DriverNotCapable(); }
	public void clearWarnings() throws SQLException { throw DriverNotCapable(); }
	public void deleteRow() throws SQLException { throw DriverNotCapable(); }
	public void insertRow() throws SQLException { throw DriverNotCapable(); }
	public void moveToCurrentRow() throws SQLException { throw DriverNotCapable(); }
	public void moveToInsertRow() throws SQLException { throw DriverNotCapable(); }
	public void refreshRow() throws SQLException { throw DriverNotCapable(); }
	public void setFetchDirection(int direction) throws SQLException { throw DriverNotCapable(); }
	public void updateArray(String columnLabel, Array array) throws SQLException { throw DriverNotCapable(); }
	public void updateArray(int columnIndex, Array array) throws SQLException { throw DriverNotCapable(); }
	public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException { throw DriverNotCapable(); }
	public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException { throw DriverNotCapable(); }
	public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException { throw DriverNotCapable(); }
	public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException { throw DriverNotCapable(); }
	public void updateBigDecimal(String columnLabel, BigDecimal bigDecimal) throws SQLException { throw DriverNotCapable(); }
	public void updateBigDecimal(int columnIndex, BigDecimal bigDecimal) throws SQLException { throw DriverNotCapable(); }
	public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException { throw DriverNotCapable(); }
	public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException { throw DriverNotCapable(); }
	public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException { throw DriverNotCapable(); }
	public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException { throw DriverNotCapable(); }
	public void updateBlob(String columnLabel, Blob blob) throws SQLException { throw DriverNotCapable(); }
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw DriverNotCapable(); }
	public void updateBlob(int columnIndex, Blob blob) throws SQLException { throw DriverNotCapable(); }
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw DriverNotCapable(); }
	public void updateBoolean(String columnLabel, boolean value) throws SQLException { throw DriverNotCapable(); }
	public void updateBoolean(int columnIndex, boolean value) throws SQLException { throw DriverNotCapable(); }
	public void updateBytes(String columnLabel, byte[] bytes) throws SQLException { throw DriverNotCapable(); }
	public void updateBytes(int columnIndex, byte[] bytes) throws SQLException { throw DriverNotCapable(); }
	public void updateByte(String columnLabel, byte value) throws SQLException { throw DriverNotCapable(); }
	public void updateByte(int columnIndex, byte value) throws SQLException { throw DriverNotCapable(); }
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw DriverNotCapable(); }
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException { throw DriverNotCapable(); }
	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateClob(String columnLabel, Clob clob) throws SQLException { throw DriverNotCapable(); }
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateClob(String columnLabel, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateClob(int columnIndex, Clob clob) throws SQLException { throw DriverNotCapable(); }
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateClob(int columnIndex, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateDate(String columnLabel, Date date) throws SQLException { throw DriverNotCapable(); }
	public void updateDate(int columnIndex, Date date) throws SQLException { throw DriverNotCapable(); }
	public void updateDouble(String columnLabel, double value) throws SQLException { throw DriverNotCapable(); }
	public void updateDouble(int columnIndex, double value) throws SQLException { throw DriverNotCapable(); }
	public void updateFloat(String columnLabel, float value) throws SQLException { throw DriverNotCapable(); }
	public void updateFloat(int columnIndex, float value) throws SQLException { throw DriverNotCapable(); }
	public void updateInt(String columnLabel, int value) throws SQLException { throw DriverNotCapable(); }
	public void updateInt(int columnIndex, int value) throws SQLException { throw DriverNotCapable(); }
	public void updateLong(String columnLabel, long value) throws SQLException { throw DriverNotCapable(); }
	public void updateLong(int columnIndex, long value) throws SQLException { throw DriverNotCapable(); }
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw DriverNotCapable(); }
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw DriverNotCapable(); }
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw DriverNotCapable(); }
	public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw DriverNotCapable(); }
	public void updateNString(String columnLabel, String nString) throws SQLException { throw DriverNotCapable(); }
	public void updateNString(int columnIndex, String nString) throws SQLException { throw DriverNotCapable(); }
	public void updateNull(String columnLabel) throws SQLException { throw DriverNotCapable(); }
	public void updateNull(int columnIndex) throws SQLException { throw DriverNotCapable(); }
	public void updateObject(String columnLabel, Object object, int scaleOrLength) throws SQLException { throw DriverNotCapable(); }
	public void updateObject(String columnLabel, Object object) throws SQLException { throw DriverNotCapable(); }
	public void updateObject(int columnIndex, Object object, int scaleOrLength) throws SQLException { throw DriverNotCapable(); }
	public void updateObject(int columnIndex, Object object) throws SQLException { throw DriverNotCapable(); }
	public void updateRef(String columnLabel, Ref ref) throws SQLException { throw DriverNotCapable(); }
	public void updateRef(int columnIndex, Ref ref) throws SQLException { throw DriverNotCapable(); }
	public void updateRowId(String columnLabel, RowId rowId) throws SQLException { throw DriverNotCapable(); }
	public void updateRowId(int columnIndex, RowId rowId) throws SQLException { throw DriverNotCapable(); }
	public void updateRow() throws SQLException { throw DriverNotCapable(); }
	public void updateSQLXML(String columnLabel, SQLXML sQLXML) throws SQLException { throw DriverNotCapable(); }
	public void updateSQLXML(int columnIndex, SQLXML sQLXML) throws SQLException { throw DriverNotCapable(); }
	public void updateShort(String columnLabel, short value) throws SQLException { throw DriverNotCapable(); }
	public void updateShort(int columnIndex, short value) throws SQLException { throw DriverNotCapable(); }
	public void updateString(String columnLabel, String name) throws SQLException { throw DriverNotCapable(); }
	public void updateString(int columnIndex, String name) throws SQLException { throw DriverNotCapable(); }
	public void updateTimestamp(String columnLabel, Timestamp timestamp) throws SQLException { throw DriverNotCapable(); }
	public void updateTimestamp(int columnIndex, Timestamp timestamp) throws SQLException { throw DriverNotCapable(); }
	public void updateTime(String columnLabel, Time time) throws SQLException { throw DriverNotCapable(); }
	public void updateTime(int columnIndex, Time time) throws SQLException { throw DriverNotCapable(); }
}
