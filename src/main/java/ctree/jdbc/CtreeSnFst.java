package ctree.jdbc;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Fetch status of RemSQLSelect and RemSQLFetch. The request carries the number of rows the
 * descriptor area takes; the reply carries the row total of the result, the number of rows
 * that follow and the rows, each column as an indicator (-1 for null) and, when not null, its
 * value in the column's host type. The rows go into the descriptor area from row 0; a select
 * that only opens the cursor gets no rows and needs no descriptor area.
 */
public class CtreeSnFst
{
	private final CtreeDA da;
	private int totalRows;
	private int rows;

	public CtreeSnFst(CtreeDA da)
	{
		this.da = da;
	}

	public int getTotalRows()
	{
		return totalRows;
	}

	public int getRows()
	{
		return rows;
	}

	public void marshal(SQLPacket request) throws IOException
	{
		// With no descriptor area the request asks for 0 rows, as for a select that only opens the
		// cursor.
		request.marshalInt(da == null ? 0 : da.getNRows());
	}

	public void unmarshal(SQLPacket reply) throws IOException, SQLException
	{
		totalRows = reply.unmarshalInt();
		rows = reply.unmarshalInt();
		// rows > 0 is tested first so a reply with no rows never touches da, which may then be
		// null. The area grows to fit but never shrinks.
		if (rows > 0 && rows > da.getNRows())
			da.resize(da.getNColumns(), rows);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < da.getNColumns(); col++) {
				// Each column starts with its indicator; -1 means null and no value follows.
				if (reply.unmarshalInt() == -1)
					da.getValue(col, row).makeNull();
				else
					da.getValue(col, row).unmarshal(reply, da.getHostType(col));
			}
		}
	}
}
