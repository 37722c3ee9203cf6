package ctree.jdbc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Put data status of RemSQLPutData. The request carries the data type of the chunk (TPE_DT_CHAR,
 * TPE_DT_BINARY as hex text, TPE_DT_NCHAR); the reply carries the update count of the
 * statement once the last awaited parameter is in and it has run, and -1 before.
 */
public class CtreeSnPutData
{
	private final int type;
	/**
	 * Stays -1 until a reply comes, and after a reply while parameters are still awaited.
	 */
	private int result = -1;

	public CtreeSnPutData(int type)
	{
		this.type = type;
	}

	public int getResult()
	{
		return result;
	}

	public void marshal(SQLPacket request) throws IOException
	{
		request.marshalInt(type);
	}

	public void unmarshal(DataInputStream in) throws IOException
	{
		// Read straight from the stream, not through an SQLPacket.
		result = in.readInt();
	}
}
