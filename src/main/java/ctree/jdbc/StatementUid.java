package ctree.jdbc;

/**
 * One statement on the server: the number the client chose for it (sent as the file
 * descriptor of each call), its cursor id, its SQL text, the statement type the server
 * reported (5 is a CALL), whether it gives result columns, its update count(s), whether a
 * result set is open and the row total of that result.
 */
public class StatementUid
{
	private final int number;
	private final String sql;
	private String cursorName;
	private int statementType;
	private int rowCount;
	/**
	 * Starts as an empty array, not null, so getRowCounts gives zero counts before the first
	 * setRowCounts.
	 */
	private int rowCounts[] = new int[0];
	private boolean query;
	private boolean resultSet;
	private int nOfRows;

	StatementUid(int number, String sql)
	{
		this.number = number;
		this.sql = sql;
		// The default cursor id follows the statement number, so statement 7 gets "CUR7".
		cursorName = "CUR" + number;
	}

	public int getNumber()
	{
		return number;
	}

	public String getSql()
	{
		return sql;
	}

	public String getCursorName()
	{
		return cursorName;
	}

	/**
	 * A null name keeps the cursor id the statement has.
	 */
	public void setCursorName(String cursorName)
	{
		if (cursorName != null)
			this.cursorName = cursorName;
	}

	public int getStatementType()
	{
		return statementType;
	}

	void setStatementType(int statementType)
	{
		this.statementType = statementType;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

	public int[] getRowCounts()
	{
		// This returns the array the statement holds, not a copy, so a caller's changes show here.
		return rowCounts;
	}

	void setRowCounts(int rowCounts[])
	{
		this.rowCounts = rowCounts;
	}

	/**
	 * True when the describe found result columns, so the statement runs as a query.
	 */
	public boolean isQuery()
	{
		return query;
	}

	void setQuery(boolean query)
	{
		this.query = query;
	}

	public boolean hasResultSet()
	{
		return resultSet;
	}

	void setResultSet(boolean resultSet)
	{
		this.resultSet = resultSet;
	}

	public int getNOfRows()
	{
		return nOfRows;
	}

	void setNOfRows(int nOfRows)
	{
		this.nOfRows = nOfRows;
	}
}
