package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * InputStream that reads hexadecimal text from another stream, two characters a byte, high
 * digit first, upper or lower case, and returns the bytes; "0aFF" reads as {0x0A, 0xFF}. A
 * character that is not a hex digit, or an odd number of digits, is an IOException.
 *
 */
public class CtreeCharToHexModulatorStream extends InputStream
{
	private InputStream in;
	/**
	 * Holds the text of a bulk read; allocated on first use.
	 */
	private byte[] text;

	public CtreeCharToHexModulatorStream(InputStream in)
	{
		this.in = in;
	}

	public int read() throws IOException
	{
		// The high digit is read first; end of stream before it is a normal end.
		int hi = in.read();
		if (hi < 0)
			return -1;
		int lo = in.read();
		if (lo < 0)
			throw new IOException("Odd number of hexadecimal digits");
		return (digit(hi) << 4) | digit(lo);
	}

	/**
	 * Reads the text a chunk at a time; after the first chunk it goes on only while the
	 * underlying stream has more text available, so it does not block for the rest.
	 */
	public int read(byte[] b, int off, int len) throws IOException
	{
		Objects.checkFromIndexSize(off, len, b.length);
		if (len == 0)
			return 0;
		if (text == null)
			text = new byte[8192];
		int n = 0;
		do
		{
			// At most two characters are asked per byte still wanted, so b never overflows. Each
			// pass is also bounded by the 8192-byte text. For example, len 3 asks at most 6
			// characters.
			int got = in.read(text, 0, Math.min(text.length, 2 * (len - n)));
			if (got < 0)
				break;
			// A chunk that ends between the two digits of a byte is completed here.
			if ((got & 1) != 0)
			{
				// This read may block until the second digit arrives.
				int ch = in.read();
				if (ch < 0)
					throw new IOException("Odd number of hexadecimal digits");
				text[got++] = (byte) ch;
			}
			for (int i = 0; i < got; i += 2)
				b[off + n++] = (byte) ((digit(text[i] & 0xFF) << 4) | digit(text[i + 1] & 0xFF));
		}
		while (n < len && in.available() > 0);
		// n is 0 only when the first read found the end of the stream.
		return (n == 0 ? -1 : n);
	}

	/**
	 * Value of one hex digit
	 */
	private static int digit(int ch) throws IOException
	{
		if (ch >= '0' && ch <= '9')
			return ch - '0';
		if (ch >= 'A' && ch <= 'F')
			return ch - 'A' + 10;
		if (ch >= 'a' && ch <= 'f')
			return ch - 'a' + 10;
		throw new IOException("Invalid hexadecimal digit '" + (char) ch + "'");
	}

	public int available() throws IOException
	{
		// Two characters make a byte, so an odd count rounds down.
		return in.available() / 2;
	}

	public void close() throws IOException
	{
		in.close();
	}
}
