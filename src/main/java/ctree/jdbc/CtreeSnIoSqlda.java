package ctree.jdbc;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Parameter rows of RemSQLExec. The request carries the column count, each host type, each
 * out flag (a data-at-execute parameter, or the count column a batch adds), the row count, each
 * length, then every row: the indicators of its columns, then the values of those not null.
 * The reply carries one update count for each row executed.
 */
public class CtreeSnIoSqlda
{
	private final CtreeDA da;
	private final int rows;
	/**
	 * Empty until a reply is read, so getRowCounts never returns null.
	 */
	private int rowCounts[] = new int[0];

	public CtreeSnIoSqlda(CtreeDA da, int rows)
	{
		this.da = da;
		this.rows = rows;
	}

	public int[] getRowCounts()
	{
		return rowCounts;
	}

	public void marshal_DA(SQLPacket request) throws IOException, SQLException
	{
		// A null descriptor area sends zero columns; the row count still follows, and each row
		// then carries nothing.
		int columns = (da == null) ? 0 : da.getNColumns();
		request.marshalInt(columns);
		for (int i = 0; i < columns; i++)
			request.marshalInt(da.getHostType(i));
		for (int i = 0; i < columns; i++)
			request.marshalInt(da.isOutParam(i) ? 1 : 0);
		request.marshalInt(rows);
		for (int i = 0; i < columns; i++)
			request.marshalInt(da.getLength(i));
		for (int row = 0; row < rows; row++) {
			// All indicators of a row come before any of its values; a -1 indicator sends no
			// value.
			for (int i = 0; i < columns; i++)
				request.marshalInt(da.getIValue(i, row));
			for (int i = 0; i < columns; i++) {
				if (da.getIValue(i, row) != -1)
					da.getValue(i, row).marshal(request);
			}
		}
	}

	public void unmarshal(SQLPacket reply) throws IOException
	{
		// Sized from the reply's count, one per row executed, not from rows.
		rowCounts = new int[reply.unmarshalInt()];
		for (int i = 0; i < rowCounts.length; i++)
			rowCounts[i] = reply.unmarshalInt();
	}
}
