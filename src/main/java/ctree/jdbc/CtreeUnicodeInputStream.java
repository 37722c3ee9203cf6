package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that returns each byte of an ascii stream as a two byte character, high byte
 * first: 0 then the byte.
 *
 */
public class CtreeUnicodeInputStream extends InputStream
{
	private InputStream in;
	/**
	 * The byte still to be returned as the low half of a character, or -1.
	 */
	private int low = -1;

	public CtreeUnicodeInputStream(InputStream in)
	{
		this.in = in;
	}

	/**
	 * Returns 0 for the high byte of the next character, then the ascii byte itself; -1 once
	 * the underlying stream ends.
	 */
	public int read() throws IOException
	{
		if (low >= 0)
		{
			int ch = low;
			low = -1;
			return ch;
		}
		int ch = in.read();
		// End is reported only at a character boundary, never after a lone high byte.
		if (ch < 0)
			return -1;
		// 'A' (0x41) reads as 0, then 0x41 on the next call.
		low = ch;
		return 0;
	}

	public void close() throws IOException
	{
		in.close();
	}
}
