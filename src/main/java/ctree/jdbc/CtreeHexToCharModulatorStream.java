package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * InputStream that returns the bytes of another stream as hexadecimal text, two uppercase
 * characters a byte, high digit first; bytes {0x0A, 0xFF} read as "0AFF".
 *
 */
public class CtreeHexToCharModulatorStream extends InputStream
{
	private static final byte[] DIGITS =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private InputStream in;
	/**
	 * Second digit of the last byte when only its first digit has been returned, else -1.
	 */
	private int pending = -1;

	public CtreeHexToCharModulatorStream(InputStream in)
	{
		this.in = in;
	}

	public int read() throws IOException
	{
		if (pending >= 0)
		{
			int ch = pending;
			pending = -1;
			return ch;
		}
		int b = in.read();
		if (b < 0)
			return -1;
		// The low digit is kept for the next read and the high digit returned first: 0x3C reads as
		// '3', then 'C'.
		pending = DIGITS[b & 0x0F];
		return DIGITS[(b >> 4) & 0x0F];
	}

	/**
	 * Reads up to len/2 bytes into the tail of the given range, then spreads them out as
	 * two digits each from the front; a byte is always read before its slots are written.
	 */
	public int read(byte[] b, int off, int len) throws IOException
	{
		Objects.checkFromIndexSize(off, len, b.length);
		if (len == 0)
			return 0;
		int n = 0;
		if (pending >= 0)
		{
			// A digit kept from the previous call comes before any new byte.
			b[off++] = (byte) pending;
			pending = -1;
			len--;
			n++;
		}
		// Each byte needs two slots, so an odd len leaves one slot unused. For example, len 5
		// reads 2 bytes into 4 digits.
		int want = len / 2;
		if (want > 0)
		{
			// With off 0 and len 6, bytes land in slots 3..5. The byte in slot 3 fills slots 0 and
			// 1, slot 4 fills 2 and 3, and slot 5 fills 4 and 5.
			int start = off + len - want;
			int got = in.read(b, start, want);
			for (int i = 0; i < got; i++)
			{
				// v may be negative as a signed byte; the masks in the lookups make the sign
				// harmless.
				int v = b[start + i];
				b[off + 2 * i] = DIGITS[(v >> 4) & 0x0F];
				b[off + 2 * i + 1] = DIGITS[v & 0x0F];
			}
			// At the end of the stream got is -1, which adds nothing, and n still counts a digit
			// kept from before.
			if (got > 0)
				n += 2 * got;
		}
		else if (n == 0)
		{
			// Room for one digit only: the first is returned and the second kept.
			int ch = read();
			if (ch < 0)
				return -1;
			b[off] = (byte) ch;
			n = 1;
		}
		return (n == 0 ? -1 : n);
	}

	public int available() throws IOException
	{
		// Doubling in long keeps a large available count from overflowing before it is capped at
		// Integer.MAX_VALUE.
		long count = 2L * in.available() + (pending >= 0 ? 1 : 0);
		return (int) Math.min(count, Integer.MAX_VALUE);
	}

	public void close() throws IOException
	{
		in.close();
	}
}
