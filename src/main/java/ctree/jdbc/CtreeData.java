package ctree.jdbc;

/**
 * One chunk of a long column, as asked of and returned by the server.
 *
 * On the way in, position is the offset asked and length the room in the buffer. On the way
 * back, position is the number of bytes left from that offset (-1 when there is nothing at that
 * offset) and length the number of bytes of the chunk put at the start of the buffer.
 *
 */
public class CtreeData
{
	private byte[] buffer;
	private int position;
	private int length;
	private short type;
	private String name;

	/**
	 * Create a chunk descriptor
	 *
	 * @param buffer buffer that receives the chunk's bytes
	 * @param position offset asked
	 * @param length room in the buffer
	 * @param type ctree data type the column is read as
	 * @param name name of the column
	 */
	public CtreeData(byte[] buffer, int position, int length, short type, String name)
	{
		// The buffer is kept by reference; the server's reply writes the chunk into it.
		this.buffer = buffer;
		this.position = position;
		this.length = length;
		this.type = type;
		this.name = name;
	}

	public byte[] getBuffer()
	{
		return buffer;
	}

	public int getPosition()
	{
		return position;
	}

	/**
	 * The same field carries the offset asked on the way in and the bytes left on the way back,
	 * which is -1 when nothing is at the offset.
	 */
	public void setPosition(int position)
	{
		this.position = position;
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	public short getType()
	{
		return type;
	}

	/**
	 * The result set looks up the column index by this name.
	 */
	public String getName()
	{
		return name;
	}
}
