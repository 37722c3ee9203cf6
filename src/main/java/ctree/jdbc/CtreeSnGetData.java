package ctree.jdbc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One chunk of a long column of RemSQLGetData. The request carries the row number (from 1), the
 * data type, the offset asked and the most bytes wanted; the reply carries the bytes left from
 * that offset (-1 when the offset is past the end), the chunk's length and its bytes, which are
 * put into the CtreeData's buffer.
 */
public class CtreeSnGetData
{
	private final CtreeData data;
	private final int row;

	public CtreeSnGetData(CtreeData data, int row)
	{
		this.data = data;
		this.row = row;
	}

	public void marshal(SQLPacket request) throws IOException
	{
		request.marshalInt(row);
		request.marshalInt(data.getType());
		// The CtreeData's position and length serve as the offset asked and the most bytes wanted.
		request.marshalInt(data.getPosition());
		request.marshalInt(data.getLength());
	}

	public void unmarshal(DataInputStream in) throws IOException
	{
		int remaining = in.readInt();
		int length = in.readInt();
		// The chunk goes straight into the CtreeData's buffer, which must hold at least length
		// bytes.
		in.readFully(data.getBuffer(), 0, length);
		// From here position holds the bytes left (-1 past the end) and length the chunk size, no
		// longer the request values.
		data.setPosition(remaining);
		data.setLength(length);
	}
}
