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
	private final CtreeResultSet rs;
	private final String name;
	private final int hostType;

	CtreeClob(CtreeResultSet rs, String name, int hostType)
	{
		this.rs = rs;
		this.name = name;
		this.hostType = hostType;
	}

	private CtreeLongDataInputStream stream() throws SQLException
	{
		return new CtreeLongDataInputStream(rs, name, hostType, false);
	}

	public long length() throws SQLException
	{
		return stream().remain;
	}

	/**
	 * pos starts at 1; the characters past the end of the value are left out.
	 */
	public String getSubString(long pos, int length) throws SQLException
	{
		CtreeLongDataInputStream data = stream();
		if (pos < 1 || pos > data.remain)
			throw new CtreeSQLException(JDBC_ERR_INVPOS);
		if (length < 0)
			throw new CtreeSQLException(JDBC_ERR_INVLEN);
		return data.getString((int) pos, (int) Math.min(length, data.remain - pos + 1));
	}

	public InputStream getAsciiStream() throws SQLException
	{
		return stream();
	}

	public Reader getCharacterStream() throws SQLException
	{
		return new InputStreamReader(stream(), StandardCharsets.ISO_8859_1);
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
