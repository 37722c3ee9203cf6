package ctree.jdbc;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A Clob over a long character column of the current row of a result set, read from the
 * server through a CtreeLongDataInputStream each time it is asked; one byte a character.
 */
public class CtreeClob extends CtreeJDBCObject implements Clob
{
	/**
	 * The clob reads through a blob over the same column; each byte is one character.
	 */
	private final CtreeBlob data;

	CtreeClob(CtreeResultSet rs, String name, int hostType)
	{
		data = new CtreeBlob(rs, name, hostType);
	}

	public long length() throws SQLException
	{
		return data.length();
	}

	/**
	 * pos starts at 1; the characters past the end of the value are left out.
	 */
	public String getSubString(long pos, int length) throws SQLException
	{
		CtreeLongDataInputStream stream = data.stream(pos, length);
		// Unlike the blob's getBytes, pos is passed here as given, from 1. For a 10-character
		// value, pos 4 and length 20 give 10 - 4 + 1 = 7 characters.
		return stream.getString((int) pos, (int) Math.min(length, stream.remain - pos + 1));
	}

	public InputStream getAsciiStream() throws SQLException
	{
		// The ASCII stream is the raw byte stream of the value.
		return data.stream();
	}

	public Reader getCharacterStream() throws SQLException
	{
		// ISO-8859-1 maps each byte to the character of the same code, which matches one byte a
		// character.
		return new InputStreamReader(data.stream(), StandardCharsets.ISO_8859_1);
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException { throw DriverNotCapable(); }
	public long position(String searchstr, long start) throws SQLException { throw DriverNotCapable(); }
	public long position(Clob searchstr, long start) throws SQLException { throw DriverNotCapable(); }
	public int setString(long pos, String str) throws SQLException { throw DriverNotCapable(); }
	public int setString(long pos, String str, int offset, int len) throws SQLException { throw DriverNotCapable(); }
	public OutputStream setAsciiStream(long pos) throws SQLException { throw DriverNotCapable(); }
	public Writer setCharacterStream(long pos) throws SQLException { throw DriverNotCapable(); }
	public void truncate(long len) throws SQLException { throw DriverNotCapable(); }
	public void free() throws SQLException { throw DriverNotCapable(); }
}
