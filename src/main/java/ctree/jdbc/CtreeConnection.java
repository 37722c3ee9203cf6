/*
 * Turns JDBC connection calls into calls on one ConnectionUid, which holds the server session.
 * Statement objects call back into this class: prepare numbers and describes a statement, execute
 * or executeBatch runs it, putData streams any data the server still waits for, and the small
 * getters read what those calls left on the StatementUid. Transaction settings are first written
 * into the session's transaction handle and then sent to the server with an apply, commit or
 * rollback call. The one-line methods at the end throw for JDBC features the driver does not
 * offer.
 */
package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A logged-on session. Statements reach the server through the connectionID; the transaction
 * mode travels in its transaction handle.
 */
public class CtreeConnection extends CtreeJDBCObject implements Connection
{
	/**
	 * JDBC isolation levels, indexed by the levels of CtreeError (READ_UNCOMMITTED .. SERIALIZABLE).
	 */
	private static final int ISOLATION_LEVELS[] = { TRANSACTION_READ_UNCOMMITTED, TRANSACTION_READ_COMMITTED,
			TRANSACTION_REPEATABLE_READ, TRANSACTION_SERIALIZABLE };

	/**
	 * Package-visible so that result sets can reach the session through their statement for fetch,
	 * GetData and Release calls.
	 */
	ConnectionUid connectionID;
	/**
	 * Only changed inside the synchronized prepare, so each statement on this connection gets a
	 * distinct number.
	 */
	private int statementCount = 0;
	/**
	 * Lets close run its work once; later calls find it set and do nothing.
	 */
	private boolean closed = false;

	CtreeConnection(CtreeURL url, String user, String password) throws SQLException
	{
		// If the attach fails, ConnectionUid closes its own network connection before the
		// exception reaches the caller, so no half-open session is left behind.
		connectionID = new ConnectionUid(url, user, password);
	}

	/**
	 * Long data travels in chunks of this many bytes.
	 */
	public int getMaxFieldSize()
	{
		// putData sizes its chunk buffer by this value, so it also bounds each PutData call.
		return MAX_BYTE;
	}

	/**
	 * Prepares a statement on the server under a new number, describing its result columns into
	 * output and, when params is given, its parameters into params.
	 */
	synchronized StatementUid prepare(String sql, CtreeDA params, CtreeDA output, boolean scrollable) throws SQLException
	{
		// The pre-increment gives the first statement the number 1, then 2, and so on.
		StatementUid stmt = new StatementUid(++statementCount, sql);
		// Describe also records the statement type on stmt, which getStatementType later returns.
		connectionID.Describe(stmt, output, scrollable);
		// Any described result column marks the statement as a query. execute relies on this flag
		// to choose between Select and Exec.
		stmt.setQuery(output.getNColumns() > 0);
		if (params != null)
			connectionID.DescribeParam(stmt, params, new CtreeCA());
		return stmt;
	}

	/**
	 * Runs a prepared statement with the row-0 parameters: a query opens its cursor, any other
	 * statement is executed. Returns true when the server waits for the data of data-at-execute
	 * parameters, which putData then sends.
	 */
	boolean execute(StatementUid stmt, CtreeDA params, CtreeCA ca) throws SQLException
	{
		// A query only opens its cursor here and never reports awaited parameter data.
		if (stmt.isQuery()) {
			connectionID.Select(stmt, params, ca);
			return false;
		}
		// With no parameter area the parameter count is 0. Only one row of parameters is sent.
		int counts[] = connectionID.Exec(stmt, params, (params == null) ? 0 : params.getNColumns(), 1, ca);
		// Exec returns one count per row sent, so the single row's count is entry 0. An empty
		// array is recorded as 0.
		stmt.setRowCount(counts.length > 0 ? counts[0] : 0);
		// The server puts the number of parameters it still waits for into Sqlerrd[2], which the
		// CA reads from the reply.
		return ca.Sqlerrd[2] > 0;
	}

	/**
	 * Executes every row of params; the last column is the count column that addBatch adds.
	 */
	void executeBatch(StatementUid stmt, CtreeDA params, CtreeCA ca) throws SQLException
	{
		// Every row of params is executed, and the counts come back in row order for executeBatch
		// to return.
		stmt.setRowCounts(connectionID.Exec(stmt, params, params.getNColumns() - 1, params.getNRows(), ca));
	}

	/**
	 * Sends the data of one data-at-execute parameter in chunks of the max field size; binary
	 * data travels as hex text. The server runs the statement when the last awaited parameter is
	 * in. The cell's text and row are not needed: the stream holds the data.
	 */
	void putData(StatementUid stmt, InputStream in, int type, String value, int row) throws SQLException
	{
		// Hex text doubles the length, so each binary chunk carries half as many source bytes as
		// it has characters.
		InputStream data = (type == TPE_DT_BINARY) ? new CtreeHexToCharModulatorStream(in) : in;
		byte chunk[] = new byte[getMaxFieldSize()];
		CtreeSnPutData putData = new CtreeSnPutData(type);
		int length;
		try {
			do {
				// readNBytes fills the whole chunk unless the stream ends, so a short chunk can
				// only be the last one.
				length = data.readNBytes(chunk, 0, chunk.length);
				// ISO-8859-1 maps each byte to one char of the same value. The last flag is set
				// exactly when the chunk is short. With a chunk size of N and 2N bytes of data,
				// this sends N, then N, then an empty last chunk. An empty stream sends a single
				// empty chunk marked last.
				connectionID.PutData(stmt, new String(chunk, 0, length, StandardCharsets.ISO_8859_1),
						length < chunk.length, putData);
			} while (length == chunk.length);
		} catch (IOException e) {
			// A read failure of the caller's stream is reported as a bad argument rather than a
			// server error.
			throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
		}
	}

	/**
	 * These getters read what ConnectionUid stored on the StatementUid during the last Describe,
	 * Select, Exec or PutData. None of them calls the server.
	 */
	boolean hasResultSet(StatementUid stmt)
	{
		return stmt.hasResultSet();
	}

	int getNOfRows(StatementUid stmt)
	{
		return stmt.getNOfRows();
	}

	int getRowCount(StatementUid stmt)
	{
		return stmt.getRowCount();
	}

	int[] getRowCounts(StatementUid stmt)
	{
		return stmt.getRowCounts();
	}

	int getStatementType(StatementUid stmt)
	{
		return stmt.getStatementType();
	}

	public Statement createStatement() throws SQLException
	{
		// The defaults are forward-only and read-only.
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new CtreeStatement(this, resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return new CtreePreparedStatement(this, sql, resultSetType, resultSetConcurrency);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		// The handle is changed before TmExec runs because TmExec sends the handle as it stands.
		// Swapping the two lines would apply the old mode.
		connectionID.getTmHdl().setAutoCommit(autoCommit);
		connectionID.TmExec(ConnectionUid.TM_APPLY);
	}

	public boolean getAutoCommit() throws SQLException
	{
		// Reads the handle locally, with no server round trip.
		return connectionID.getTmHdl().getAutoCommit();
	}

	public void commit() throws SQLException
	{
		connectionID.TmExec(ConnectionUid.TM_COMMIT);
	}

	public void rollback() throws SQLException
	{
		connectionID.TmExec(ConnectionUid.TM_ROLLBACK);
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		// Finds the index of the JDBC constant, and the handle stores that index. For example,
		// TRANSACTION_REPEATABLE_READ gives index 2.
		for (int i = 0; i < ISOLATION_LEVELS.length; i++) {
			if (ISOLATION_LEVELS[i] == level) {
				connectionID.getTmHdl().setIsolation(i);
				connectionID.TmExec(ConnectionUid.TM_APPLY);
				return;
			}
		}
		// Reached by TRANSACTION_NONE or any value that is not in the table.
		throw new CtreeSQLException(JDBC_ERR_BADARG);
	}

	/**
	 * The level the server reported in force after the last call.
	 */
	public int getTransactionIsolation() throws SQLException
	{
		// The stored index maps back through the same table, so index 1 gives
		// TRANSACTION_READ_COMMITTED.
		return ISOLATION_LEVELS[connectionID.getTmHdl().getIsolation()];
	}

	public void close() throws SQLException
	{
		if (!closed) {
			// The flag is set before the network close, so a second close does nothing even if the
			// first one threw.
			closed = true;
			connectionID.close();
		}
	}

	public boolean isClosed() throws SQLException
	{
		return closed;
	}

	/**
	 * Each of these throws the driver's not-capable exception.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { throw DriverNotCapable(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw DriverNotCapable(); }
	public Blob createBlob() throws SQLException { throw DriverNotCapable(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw DriverNotCapable(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw DriverNotCapable(); }
	public CallableStatement prepareCall(String sql) throws SQLException { throw DriverNotCapable(); }
	public Clob createClob() throws SQLException { throw DriverNotCapable(); }
	public DatabaseMetaData getMetaData() throws SQLException { throw DriverNotCapable(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw DriverNotCapable(); }
	public NClob createNClob() throws SQLException { throw DriverNotCapable(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw DriverNotCapable(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw DriverNotCapable(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw DriverNotCapable(); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw DriverNotCapable(); }
	public Properties getClientInfo() throws SQLException { throw DriverNotCapable(); }
	public SQLWarning getWarnings() throws SQLException { throw DriverNotCapable(); }
	public SQLXML createSQLXML() throws SQLException { throw DriverNotCapable(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw DriverNotCapable(); }
	public Savepoint setSavepoint() throws SQLException { throw DriverNotCapable(); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw DriverNotCapable(); }
	public String getCatalog() throws SQLException { throw DriverNotCapable(); }
	public String getClientInfo(String name) throws SQLException { throw DriverNotCapable(); }
	public String getSchema() throws SQLException { throw DriverNotCapable(); }
	public String nativeSQL(String sql) throws SQLException { throw DriverNotCapable(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw DriverNotCapable(); }
	public boolean isReadOnly() throws SQLException { throw DriverNotCapable(); }
	public boolean isValid(int timeout) throws SQLException { throw DriverNotCapable(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw DriverNotCapable(); }
	public int getHoldability() throws SQLException { throw DriverNotCapable(); }
	public int getNetworkTimeout() throws SQLException { throw DriverNotCapable(); }
	public void abort(Executor executor) throws SQLException { throw DriverNotCapable(); }
	public void clearWarnings() throws SQLException { throw DriverNotCapable(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw DriverNotCapable(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw DriverNotCapable(); }
	public void setCatalog(String catalog) throws SQLException { throw DriverNotCapable(); }
	/**
	 * The interface lets setClientInfo throw only SQLClientInfoException, so the not-supported
	 * message is wrapped in that type with no property map.
	 */
	public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTSUP), null); }
	public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTSUP), null); }
	public void setHoldability(int holdability) throws SQLException { throw DriverNotCapable(); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw DriverNotCapable(); }
	public void setReadOnly(boolean readOnly) throws SQLException { throw DriverNotCapable(); }
	public void setSchema(String schema) throws SQLException { throw DriverNotCapable(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw DriverNotCapable(); }
}
