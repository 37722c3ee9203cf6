package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * InputStream that returns each character of a Reader as one byte, its low 8 bits.
 *
 */
public class CtreeReaderInputStream extends InputStream
{
	private Reader in;

	public CtreeReaderInputStream(Reader in)
	{
		this.in = in;
	}

	/**
	 * Returns the low 8 bits of the next character, or -1 at the end of the Reader.
	 */
	public int read() throws IOException
	{
		int ch = in.read();
		return (ch < 0 ? -1 : ch & 0xFF);
	}

	public void close() throws IOException
	{
		in.close();
	}
}
