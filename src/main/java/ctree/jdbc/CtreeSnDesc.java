package ctree.jdbc;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Describe buffer of RemSQLDescribe and RemSQLDescribeParam. The request carries the number of
 * columns the descriptor area holds; the reply carries the statement type (5 for a CALL), the
 * column count and, for each column: host type, length, precision, scale, nullable flag,
 * parameter mode, name and table name, which are put into the descriptor area.
 */
public class CtreeSnDesc
{
	private final CtreeDA da;
	private int statementType;

	public CtreeSnDesc(CtreeDA da)
	{
		this.da = da;
	}

	public int getStatementType()
	{
		return statementType;
	}

	public void marshal(SQLPacket request) throws IOException
	{
		// Tells the server how many columns the descriptor area already holds.
		request.marshalInt(da.getAllocatedColumns());
	}

	public void unmarshal(SQLPacket reply) throws IOException, SQLException
	{
		// The reads follow the reply's field order; moving one misaligns every field after it.
		statementType = reply.unmarshalInt();
		int columns = reply.unmarshalInt();
		// Resized before the loop so columns 0 to columns-1 exist; the row count is kept.
		da.resize(columns, da.getNRows());
		for (int i = 0; i < columns; i++) {
			short hostType = (short) reply.unmarshalInt();
			da.setHostType(i, hostType);
			// the length goes first: setSqlTypes reads it to tell FLOAT from DOUBLE
			da.setLength(i, reply.unmarshalInt());
			da.setSqlTypes(i, hostType);
			// Precision, flag and parameter mode arrive as ints and are narrowed to short; scale
			// stays an int.
			da.setPrecision(i, (short) reply.unmarshalInt());
			da.setScale(i, reply.unmarshalInt());
			da.setFlag(i, (short) reply.unmarshalInt());
			da.setParamType(i, (short) reply.unmarshalInt());
			da.setVarName(i, reply.unmarshalString());
			da.setTableName(i, reply.unmarshalString());
		}
	}
}
