/*
 * Runs SQL text for one connection. Each execute closes any current result set, prepares the text
 * into a new result set's descriptor area, runs it, then either keeps that result set as the
 * current one or records the server's row count as the update count. The statement id, result set,
 * update count and SQLCA are state that each run replaces. getWarnings reads the SQLCA that the
 * last execution filled. checkConnection runs before construction completes and before each
 * execution, so a closed statement or connection fails before any server call.
 */
package ctree.jdbc;

import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A statement of a connection, and the base of CtreePreparedStatement: it holds the statement
 * on the server, the current result set and the update count. A plain statement prepares and
 * runs its SQL text anew at each execute.
 */
public class CtreeStatement extends CtreeJDBCObject implements Statement
{
	/**
	 * Used as the starting fetch size and also when setFetchSize is given 0.
	 */
	private static final int DEFAULT_FETCH_SIZE = 50;
	/**
	 * Warning codes of the positions of the SQLCA warning string; 0 where a position has none.
	 */
	private static final int WARNING_CODES[] = { 0, JDBC_WAR_DATATRUN, JDBC_WAR_COMPUTE, JDBC_WAR_PARAMISMAT,
			JDBC_WAR_NOWHERECL, 0, JDBC_WAR_DEADLOCK };

	private final CtreeConnection connection;
	private final int rsType;
	private final int rsConcurrency;
	private StatementUid statementID;
	private String statement;
	private CtreeResultSet resultSet;
	/**
	 * -1 means there is no update count. run resets it before each execution, and getUpdateCount
	 * reports it only while no open result set exists.
	 */
	private int updateCount = -1;
	/**
	 * 0 means no limit; each run that yields rows passes it to the new result set.
	 */
	private long maxRows = 0;
	private int fetchSize = DEFAULT_FETCH_SIZE;
	private boolean closed = false;
	/**
	 * connection.execute fills it during run; clearWarnings swaps in a new one, which discards the
	 * flags of the last execution.
	 */
	private CtreeCA sqlca = new CtreeCA();
	/**
	 * Copied onto the new statement id at every run after prepare; it stays null unless
	 * setCursorName was called.
	 */
	String cursorName;

	CtreeStatement(CtreeConnection connection, int rsType, int rsConcurrency) throws SQLException
	{
		this.connection = connection;
		this.rsType = rsType;
		this.rsConcurrency = rsConcurrency;
		// closed is still false here, so only the closed connection check (JDBC_ERR_NOCONN) can
		// fire.
		checkConnection();
	}

	int charSize()
	{
		return connection.connectionID.charSize();
	}

	boolean UnicodeCompatibility()
	{
		return connection.connectionID.unicode();
	}

	Charset getCharset()
	{
		return connection.connectionID.charset();
	}

	CtreeConnection CtreeGetConnection()
	{
		return connection;
	}

	void setStatementID(StatementUid statementID, String statement)
	{
		this.statementID = statementID;
		this.statement = statement;
	}

	StatementUid getStatementID()
	{
		return statementID;
	}

	String getStatement()
	{
		return statement;
	}

	CtreeResultSet createCtreeResultSet()
	{
		// Each result set gets a descriptor area of its own, built from the connection's character
		// size, unicode mode, charset and max field size.
		return new CtreeResultSet(this, new CtreeDA(charSize(), UnicodeCompatibility(), getCharset(),
				connection.getMaxFieldSize()));
	}

	/**
	 * A new result set over the columns the prepare described; the current one is closed.
	 */
	CtreeResultSet recreateCtreeResultSet() throws SQLException
	{
		// Needs a current result set. Its output descriptor area, which holds the prepared column
		// descriptions, is reused by the new result set.
		resultSet.close();
		return new CtreeResultSet(this, resultSet.getOutputDA());
	}

	void setResultSet(CtreeResultSet resultSet)
	{
		this.resultSet = resultSet;
	}

	CtreeResultSet getCurrentResultSet()
	{
		return resultSet;
	}

	boolean isScrollable()
	{
		return rsType != ResultSet.TYPE_FORWARD_ONLY;
	}

	void checkConnection() throws SQLException
	{
		if (connection.isClosed())
			throw new CtreeSQLException(JDBC_ERR_NOCONN);
		if (closed)
			throw new CtreeSQLException(JDBC_ERR_STMT_CLOSED);
	}

	void setUpdateCount(int updateCount)
	{
		this.updateCount = updateCount;
	}

	/**
	 * Prepares and runs sql; true when it gave a result set, which is then the current one.
	 */
	private boolean run(String sql) throws SQLException
	{
		checkConnection();
		// The old result set is closed before the field is overwritten, because after that nothing
		// in this class refers to it.
		if (resultSet != null)
			resultSet.close();
		updateCount = -1;
		resultSet = createCtreeResultSet();
		// Prepare describes the output columns into the new result set's descriptor area; a
		// scrollable type asks for a scrollable cursor.
		setStatementID(connection.prepare(sql, null, resultSet.getOutputDA(), isScrollable()), sql);
		// Set after prepare and before execute so that the name applies to this execution.
		statementID.setCursorName(cursorName);
		connection.execute(statementID, null, sqlca);
		// Order matters here: the row limit is set first, then the descriptor area is resized,
		// then the result set is initialised. Only a scrollable result set is told the total row
		// count.
		if (connection.hasResultSet(statementID)) {
			resultSet.setLargeMaxRows(maxRows);
			resultSet.resizeResultDA();
			resultSet.initResultSet();
			if (isScrollable())
				resultSet.SetNOfRows(connection.getNOfRows(statementID));
			return true;
		}
		// For example, an UPDATE that touches 3 rows leaves updateCount 3 and the current result
		// set null.
		updateCount = connection.getRowCount(statementID);
		resultSet = null;
		return false;
	}

	public ResultSet executeQuery(String sql) throws SQLException
	{
		// run has already executed the statement, so an UPDATE passed here still runs before
		// JDBC_ERR_NORESULT is thrown.
		if (!run(sql))
			throw new CtreeSQLException(JDBC_ERR_NORESULT);
		return resultSet;
	}

	public int executeUpdate(String sql) throws SQLException
	{
		// Likewise, a SELECT passed here is executed and its result set left open before
		// JDBC_ERR_EXECSELECT is thrown.
		if (run(sql))
			throw new CtreeSQLException(JDBC_ERR_EXECSELECT);
		return updateCount;
	}

	public boolean execute(String sql) throws SQLException
	{
		return run(sql);
	}

	/**
	 * The result set of the last execution, or null when it gave none or is closed.
	 */
	public ResultSet getResultSet() throws SQLException
	{
		return (resultSet != null && !resultSet.isClosed()) ? resultSet : null;
	}

	public int getUpdateCount() throws SQLException
	{
		// A result set that is closed counts as none, so the stored count is returned instead.
		return (getResultSet() != null) ? -1 : updateCount;
	}

	public boolean getMoreResults() throws SQLException
	{
		// Each execution gives a single result. Moving on closes it, always returns false and
		// makes getUpdateCount return -1.
		if (resultSet != null)
			resultSet.close();
		updateCount = -1;
		return false;
	}

	public int getMaxRows() throws SQLException
	{
		// Clamped so that a large limit still fits an int; for example, 3000000000 reads back as
		// 2147483647.
		return (int) Math.min(maxRows, Integer.MAX_VALUE);
	}

	public void setMaxRows(int max) throws SQLException
	{
		// Negative values are rejected inside setLargeMaxRows with JDBC_ERR_BADARG.
		setLargeMaxRows(max);
	}

	public long getLargeMaxRows() throws SQLException
	{
		return maxRows;
	}

	public void setLargeMaxRows(long max) throws SQLException
	{
		if (max < 0)
			throw new CtreeSQLException(JDBC_ERR_BADARG);
		maxRows = max;
	}

	public int getFetchSize() throws SQLException
	{
		return fetchSize;
	}

	/**
	 * The number of rows a fetch brings; 0 takes the default.
	 */
	public void setFetchSize(int rows) throws SQLException
	{
		if (rows < 0)
			throw new CtreeSQLException(JDBC_ERR_BADARG);
		// For example, 0 stores 50 and 200 stores 200.
		fetchSize = (rows > 0) ? rows : DEFAULT_FETCH_SIZE;
	}

	public void setCursorName(String name) throws SQLException
	{
		// Takes effect at the next execution, when run copies it onto the statement id.
		cursorName = name;
	}

	public int getResultSetType() throws SQLException
	{
		return rsType;
	}

	public int getResultSetConcurrency() throws SQLException
	{
		return rsConcurrency;
	}

	public Connection getConnection() throws SQLException
	{
		return connection;
	}

	/**
	 * Warnings from the SQLCA warning string of the last execution.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		String flags = sqlca.getSqlwarn();
		SQLWarning warning = null;
		// Only positions with a nonzero code are checked. If positions 1 and 6 hold 'W', the
		// result is a data truncation warning with a deadlock warning chained after it.
		for (int i = 0; flags != null && i < WARNING_CODES.length; i++) {
			if (WARNING_CODES[i] != 0 && flags.charAt(i) == 'W') {
				if (warning == null)
					warning = new CtreeSQLWarning(WARNING_CODES[i]);
				else
					warning.setNextWarning(new CtreeSQLWarning(WARNING_CODES[i]));
			}
		}
		return warning;
	}

	public void clearWarnings() throws SQLException
	{
		sqlca = new CtreeCA();
	}

	public void close() throws SQLException
	{
		// The result set is closed only while the connection is open. The statement is marked
		// closed either way, so later executes throw JDBC_ERR_STMT_CLOSED.
		if (resultSet != null && !connection.isClosed())
			resultSet.close();
		closed = true;
	}

	public boolean isClosed() throws SQLException
	{
		return closed;
	}

	/**
	 * Each of the following throws the exception that DriverNotCapable returns.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { throw DriverNotCapable(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw DriverNotCapable(); }
	public boolean execute(String sql, String[] columnNames) throws SQLException { throw DriverNotCapable(); }
	public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw DriverNotCapable(); }
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw DriverNotCapable(); }
	public boolean getMoreResults(int current) throws SQLException { throw DriverNotCapable(); }
	public boolean isCloseOnCompletion() throws SQLException { throw DriverNotCapable(); }
	public boolean isPoolable() throws SQLException { throw DriverNotCapable(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw DriverNotCapable(); }
	public int[] executeBatch() throws SQLException { throw DriverNotCapable(); }
	public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw DriverNotCapable(); }
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw DriverNotCapable(); }
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw DriverNotCapable(); }
	public int getFetchDirection() throws SQLException { throw DriverNotCapable(); }
	public int getMaxFieldSize() throws SQLException { throw DriverNotCapable(); }
	public int getQueryTimeout() throws SQLException { throw DriverNotCapable(); }
	public int getResultSetHoldability() throws SQLException { throw DriverNotCapable(); }
	public void addBatch(String sql) throws SQLException { throw DriverNotCapable(); }
	public void cancel() throws SQLException { throw DriverNotCapable(); }
	public void clearBatch() throws SQLException { throw DriverNotCapable(); }
	public void closeOnCompletion() throws SQLException { throw DriverNotCapable(); }
	public void setEscapeProcessing(boolean enable) throws SQLException { throw DriverNotCapable(); }
	public void setFetchDirection(int direction) throws SQLException { throw DriverNotCapable(); }
	public void setMaxFieldSize(int max) throws SQLException { throw DriverNotCapable(); }
	public void setPoolable(boolean poolable) throws SQLException { throw DriverNotCapable(); }
	public void setQueryTimeout(int seconds) throws SQLException { throw DriverNotCapable(); }
}
