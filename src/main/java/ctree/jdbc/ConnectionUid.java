package ctree.jdbc;

import java.nio.charset.Charset;
import java.sql.SQLException;

/**
 * The session's side of the server: it owns the network connection, the NetfnsCS proxy, the
 * session's transaction handle and id, makes each call and turns a non-zero status or an error
 * in the extended channel status into a CtreeSQLException.
 */
public class ConnectionUid implements CtreeError
{
	static final int FETCH_NEXT = 1;
	static final int FETCH_ABSOLUTE = 5;
	static final int TM_APPLY = 0;
	static final int TM_COMMIT = 1;
	static final int TM_ROLLBACK = 2;

	private final int charSize = 1;
	private final boolean unicode = false;
	private final Charset charset = CtreeURL.defaultCharset;
	private final SQLNetwork network;
	private final NetfnsCS netfns;
	private final CtreeTmHdl tmHdl = new CtreeTmHdl();
	private final CtreeUUid uuid = new CtreeUUid();

	/**
	 * A null user or password is rejected before any network connection is made.
	 */
	ConnectionUid(CtreeURL url, String user, String password) throws SQLException
	{
		if (user == null)
			throw new CtreeSQLException(JDBC_ERR_BAD_USERNAME);
		if (password == null)
			throw new CtreeSQLException(JDBC_ERR_BAD_PASSWD);
		network = new SQLNetwork(url.getHost(), url.getPort());
		// NetfnsCS is built with this session's fixed settings: one byte a character, no Unicode,
		// and the default charset.
		netfns = new NetfnsCS(network, charSize, unicode, charset);
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		try {
			netfns.RemAttach(user, url.getDatabase(), password, CtreeCustom.DH_DRIVER_NAME, ca, status);
			check(ca, status);
		} catch (SQLException e) {
			network.close();
			throw e;
		}
	}

	int charSize()
	{
		return charSize;
	}

	boolean unicode()
	{
		return unicode;
	}

	Charset charset()
	{
		return charset;
	}

	CtreeTmHdl getTmHdl()
	{
		return tmHdl;
	}

	/**
	 * The code in the extended status wins over status, and the message always comes from ca. For
	 * example, ca code 0 with status 7 throws code 7.
	 */
	private static void check(CtreeCA ca, CtreeInt status) throws CtreeSQLException
	{
		int code = (ca.getErrorCode() != 0) ? ca.getErrorCode() : status.getValue();
		if (code != 0)
			throw new CtreeSQLException(ca.getErrorMessage(), code);
	}

	/**
	 * Prepares the statement under its number and describes its result columns into output.
	 */
	void Describe(StatementUid stmt, CtreeDA output, boolean scrollable) throws SQLException
	{
		CtreeSnDesc desc = new CtreeSnDesc(output);
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		// The scrollable flag goes to the server as 1 or 0.
		netfns.RemSQLDescribe(stmt.getNumber(), tmHdl, uuid, stmt.getCursorName(), scrollable ? 1 : 0,
				stmt.getSql(), 0, desc, ca, status);
		check(ca, status);
		// The statement type is set only after check passes, so a failed describe leaves stmt
		// unchanged.
		stmt.setStatementType(desc.getStatementType());
	}

	/**
	 * The caller supplies ca and can read its counters afterwards. params is marked described only
	 * after a successful call.
	 */
	public void DescribeParam(StatementUid stmt, CtreeDA params, CtreeCA ca) throws SQLException
	{
		CtreeInt status = new CtreeInt();
		netfns.RemSQLDescribeParam(stmt.getNumber(), tmHdl, uuid, 0, stmt.getCursorName(),
				new CtreeSnDesc(params), ca, status);
		check(ca, status);
		params.isDescribeParamCalled = true;
	}

	/**
	 * Opens the cursor of a query with the row-0 parameters and keeps the row total.
	 */
	void Select(StatementUid stmt, CtreeDA params, CtreeCA ca) throws SQLException
	{
		CtreeSnFst fst = new CtreeSnFst(null);
		CtreeInt status = new CtreeInt();
		netfns.RemSQLSelect(stmt.getNumber(), tmHdl, uuid, stmt.getCursorName(), 0, stmt.getSql(), 0,
				(params != null && params.getNColumns() > 0) ? params : null, fst, ca, status);
		check(ca, status);
		stmt.setResultSet(true);
		// The total is kept on the statement; a scrollable result set cuts it to its max rows.
		stmt.setNOfRows(fst.getTotalRows());
	}

	/**
	 * Executes a statement that gives no result set, once for each of the first rows of params.
	 * Returns the update count of each row.
	 */
	int[] Exec(StatementUid stmt, CtreeDA params, int paramCount, int rows, CtreeCA ca) throws SQLException
	{
		CtreeSnIoSqlda sqlda = new CtreeSnIoSqlda(params, rows);
		CtreeInt status = new CtreeInt();
		// paramCount may be fewer than the columns of params; the batch path leaves out its
		// trailing count column.
		netfns.RemSQLExec(stmt.getNumber(), tmHdl, uuid, stmt.getCursorName(), 0, stmt.getSql(),
				paramCount, sqlda, ca, status);
		check(ca, status);
		stmt.setResultSet(false);
		return sqlda.getRowCounts();
	}

	/**
	 * Fetches a block of rows into output: the next block, or the one at prec's row.
	 * prec comes back as the number of the first row fetched.
	 */
	CtreeSnFst Fetch(StatementUid stmt, CtreeDA output, int option, CtreeInt prec) throws SQLException
	{
		CtreeSnFst fst = new CtreeSnFst(output);
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		// The block asked is as many rows as output has room for.
		netfns.RemSQLFetch(stmt.getNumber(), tmHdl, uuid, stmt.getCursorName(), option, stmt.getSql(),
				output.getNRows(), fst, ca, status, prec);
		check(ca, status);
		return fst;
	}

	void GetData(StatementUid stmt, int column, int row, CtreeData data) throws SQLException
	{
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		netfns.RemSQLGetData(stmt.getNumber(), tmHdl, uuid, stmt.getCursorName(), column, stmt.getSql(),
				new CtreeSnGetData(data, row), ca, status);
		check(ca, status);
	}

	/**
	 * Sends one chunk of the awaited parameter; last marks its final chunk. When the statement
	 * has run, its update count is kept.
	 */
	void PutData(StatementUid stmt, String chunk, boolean last, CtreeSnPutData putData) throws SQLException
	{
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		netfns.RemSQLPutData(stmt.getNumber(), tmHdl, uuid, stmt.getCursorName(), last ? 1 : 0, chunk,
				putData, ca, status);
		check(ca, status);
		// A negative result leaves the statement's row count as it was.
		if (putData.getResult() >= 0)
			stmt.setRowCount(putData.getResult());
	}

	/**
	 * Only the cursor name is sent, and no status comes back to check.
	 */
	void Release(StatementUid stmt) throws SQLException
	{
		netfns.RemSQLFetch2(stmt.getCursorName());
	}

	/**
	 * Commits, rolls back, or only makes the server apply the handle's autocommit mode and
	 * isolation level.
	 */
	void TmExec(int operation) throws SQLException
	{
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		// operation is TM_APPLY, TM_COMMIT or TM_ROLLBACK. The handle carries the autocommit mode
		// and isolation level in every case.
		netfns.RemTmExec(operation, tmHdl, ca, status);
		check(ca, status);
	}

	void close() throws SQLException
	{
		network.close();
	}
}
