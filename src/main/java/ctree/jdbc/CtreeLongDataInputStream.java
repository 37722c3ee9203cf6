package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * Implementation of InputStream for getting data from LONGVARCHAR
 * and LONGVARBINARY fields.
 *
 */
public class CtreeLongDataInputStream extends InputStream implements CtreeError
{

	/**
	 * Streams one long field from a result set in chunks the size of the maximum field size,
	 * fetching the next chunk whenever the current one runs out.
	 */
	protected CtreeResultSet rs;
	protected byte[] buf;
	protected CtreeData data;
	protected InputStream istream;
	protected boolean convReqd;


	int hostType;
	/**
	 * Bytes still expected for the field, as reported by the last fetch; it counts down as bytes
	 * are read.
	 */
	int remain;

	/**
	 * Create an input stream for a field in a ResultSet
	 *
	 * @param trs a ResultSet object
	 * @param name name of the field
	 * @param sqlType ctree data type of the field
	 * @exception SQLException thrown if sqlType is not a long data type
	 */

	public CtreeLongDataInputStream(CtreeResultSet trs, String name, int sqlType,boolean convReqd)
		throws SQLException
	{
		this.rs = trs;
		short type;
		switch (sqlType)
		{
			// Character long data is read as plain CHAR and never goes through hex conversion;
			// only binary honours convReqd.
			case TPE_DT_LVC :
			case TPE_DT_CLOB :
				type = TPE_DT_CHAR;
				this.convReqd = false;
				break;

			case TPE_DT_LVB:
			case TPE_DT_BLOB :
				type = TPE_DT_BINARY;
				this.convReqd = convReqd;
				break;

			case TPE_DT_NLVC :
			case TPE_DT_NCLOB :
				type = TPE_DT_NCHAR;
				this.convReqd = false;
				break;
			default :
				throw new CtreeSQLException(JDBC_ERR_INTYPES);
		}

		hostType = type;
		// The chunk buffer is sized to the result set's maximum field size and is reused for every
		// fetch.
		buf = new byte[ trs.getOutputDA().getMaxFieldSize()];
		data = new CtreeData(buf, 0, buf.length, type, name);

		istream = null;

		// The first chunk is fetched right away so istream is set before any read, except when the
		// first fetch returns nothing.
		fillBuffer();
	}

	/**
	 * Override of InputStream.available
	 *
	 * @return number of bytes currently available
	 * @exception IOException if an I/O error occurs
	 */
	public int available() throws IOException
	{
		// For NCHAR each character takes two bytes, so the byte count is halved.
		if (rs.UnicodeCompatibility() && hostType == TPE_DT_NCHAR)
			return istream.available() / 2;
		return istream.available();
	}

	/**
	 * Override of InputStream.close
	 *
	 * @exception IOException if an I/O error occurs
	 */
	public void close() throws IOException
	{
		super.close();
		if (istream != null)
			istream.close();

		rs = null;
		buf = null;
		data = null;
		istream = null;
	}

	/**
	 * Override of InputStream.read()
	 *
	 * Reads the next byte of data from the input stream. The value byte
	 * is returned as an int in the range 0 - 255 or -1 if the end of the
	 * stream is reached. This method blocks until input data is available.
	 *
	 * @return an int representing the next byte to be read at the input
	 * 	stream.
	 *
	 * @exception IOException if an I/O error occurs
	 */
	public int read() throws IOException
	{
		int ch1 = istream.read();
		int ch;

		if (ch1 < 0)
		{
			try
			{
				fillBuffer();
			}
			catch (SQLException e)
			{
				throw new IOException(e.getMessage());
				}

			ch1 = istream.read();
			}

		// NCHAR characters are two bytes, high byte first, joined into one char value; end of
		// stream on either byte gives -1.
		if (hostType == TPE_DT_NCHAR)
		{
			int ch2 = istream.read();

			if (ch1 < 0)
				ch = ch1;
			else if (ch2 < 0)
				ch = ch2;
			else
				ch = (char) ( (ch1 << 8) + (ch2 << 0));

			}

		else
			ch = ch1;

		if (remain > 0 && ch >= 0)
			remain--;

		// A wide character uses up two units of remain.
		if (hostType == TPE_DT_NCHAR && remain > 0 && ch >= 0)
			remain--;

		return ch;
		}

		/**
		 * Skips over a given number of bytes of the stream
		 *
		 * @param count number of bytes to skip
		 *
		 * @exception IOException if an I/O error occurs
		 */

		public long skip(long count) throws IOException
		{
			// Skips across chunk boundaries by fetching more data until the count is met, the data
			// ends or a fetch fails.
			long remain = count - istream.skip(count);

			while (remain > 0)
			{
	try
	{
		fillBuffer();
	}
	catch (SQLException e)
	{
		break;
	}

	long skipped = istream.skip(remain);

	if (skipped <= 0)
		break;

	remain -= skipped;
	}

			if (remain <= 0)
	remain = 0;

			return count - remain;
			}

	protected void fillBuffer() throws SQLException
	{
		// A negative position marks the field as fully read, so no further fetch is made.
		int offset = data.getPosition();

		if (offset >= 0)
		{
			rs.getData(data);
			remain = data.getPosition();
			// Zero remaining at offset 0 still builds an empty stream, so an empty field reads as
			// end of stream instead of leaving istream null.
			if (remain > 0 || ( (remain == 0) && (offset == 0)))
			{
				int length = data.getLength();
				istream = convReqd
						? new CtreeHexToCharModulatorStream (new ByteArrayInputStream(buf, 0, length))
						: new ByteArrayInputStream(buf, 0, length);
				data.setLength(buf.length);
				// A full buffer means more data may follow, so the next offset is advanced;
				// otherwise the position becomes -1 to stop. For NCHAR the offset is counted in
				// characters, so 100 bytes move it by 50.
				if (hostType == TPE_DT_NCHAR)
					data.setPosition( (remain * 2) >= buf.length ? offset + (length / 2) : -1);
				else
					data.setPosition(remain >= buf.length ? offset + length : -1);
					}
				}
				}

		protected byte[] getBytes() throws SQLException
		{
			ByteArrayOutputStream baos = getByteArrayOutputStream();

			return (baos == null ? null : baos.toByteArray());
			}

		protected byte[]getBytes(int offset, int length)throws SQLException
		{
				if(istream == null)
					return null;

			byte[] bytes = new byte[length];
			try {
				// The offset is a count of bytes to skip from the current stream position.
				skip(offset);
				int count = read(bytes,0,length);
				if (count < length)
					bytes = Arrays.copyOf(bytes, Math.max(count, 0));
			}
			catch(IOException ioe)
			{
				throw new CtreeSQLException(ioe.getMessage(),JDBC_ERR_INTERNAL);
			}

			return bytes;
			}



		protected String getString() throws SQLException
		{
			if (istream == null)
				return null;

			if (hostType == TPE_DT_CHAR || hostType == TPE_DT_NCHAR)
			{
				int len = -1, retLen = 0;
				char ch[] = null;
				try {
					len = 0;
					// Sized from remain, so only the characters of the current fetch are
					// collected; slots left after an early end stay as '\0'.
					retLen = remain;
					ch = new char[retLen];
					for (int i = 0; i < retLen; i++)
					{
						int tmp = read();
						if(tmp < 0) break;
						ch[i] = (char) tmp;
					}
				}
				catch (Exception e)
				{
					throw new CtreeSQLException(e.getMessage(), JDBC_ERR_INTERNAL);
				}
				return (new String(ch));

		}
		else
		{
			ByteArrayOutputStream baos = getByteArrayOutputStream();
			return (baos == null ? null : baos.toString());
			}
		}

	protected String getString(int pos, int len) throws SQLException
	{
		if (istream == null)
			return null;

		byte[] bytes;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try
		{
			// A national character is two bytes, which read() joins into one char.
			if (hostType == TPE_DT_NCHAR)
			{
				StringBuilder text = new StringBuilder();
				skip(2L * (pos - 1));
				for (int ch; text.length() < len && (ch = read()) >= 0; )
					text.append((char) ch);
				return text.toString();
			}
			bytes = new byte[len];
			// pos is 1-based, so skipping pos - 1 bytes puts the stream at the requested position.
			skip(pos - 1);
			int charsReadCount = read(bytes, 0, len);
			if (charsReadCount > 0)
				stream.write(bytes, 0, charsReadCount);
		}
		catch (IOException e)
		{
			throw new CtreeSQLException(e.getMessage(), JDBC_ERR_INTERNAL);
		}

		return (stream.toString());
	}


	protected ByteArrayOutputStream getByteArrayOutputStream() throws SQLException
	{
		if (istream == null)
			return null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			int len = 0;
			// Twice the buffer size, so a whole chunk fits in one read even after hex conversion
			// doubles it.
			int bufLen = 2 * buf.length;
			byte[] chbuf = new byte[bufLen];
			while ((len = istream.read(chbuf)) > 0)
			{
				baos.write(chbuf, 0, len);
				// Refills after every read so the loop keeps going until the next read returns no
				// bytes.
				fillBuffer();

			} // end of while
			istream.close();
		}
		catch (IOException e)
		{
			throw new CtreeSQLException(e.getMessage(), JDBC_ERR_INTERNAL);
		}

		return (baos);
	}

}
