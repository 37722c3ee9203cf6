package ctree.jdbc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An int argument that a call can hand back, such as a status.
 */
public class CtreeInt
{
	private int value;

	/**
	 * The value starts at 0 until a call sets it.
	 */
	public CtreeInt()
	{
	}

	public CtreeInt(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * DataInputStream.readInt reads four bytes, high byte first.
	 */
	public void unmarshal(DataInputStream in) throws IOException
	{
		value = in.readInt();
	}
}
