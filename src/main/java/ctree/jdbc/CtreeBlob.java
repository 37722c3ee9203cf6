package ctree.jdbc;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A Blob over a long binary column of the current row of a result set, read from the server
 * through a CtreeLongDataInputStream each time it is asked.
 */
public class CtreeBlob extends CtreeJDBCObject implements Blob
{
	private final CtreeResultSet rs;
	private final String name;
	private final int hostType;

	CtreeBlob(CtreeResultSet rs, String name, int hostType)
	{
		this.rs = rs;
		this.name = name;
		this.hostType = hostType;
	}

	/**
	 * Each call opens a new stream at the start of the value, so two streams never share a
	 * position.
	 */
	CtreeLongDataInputStream stream() throws SQLException
	{
		return new CtreeLongDataInputStream(rs, name, hostType, false);
	}

	/**
	 * A new stream over the value, once pos (from 1) and length are found to fit it.
	 */
	CtreeLongDataInputStream stream(long pos, int length) throws SQLException
	{
		CtreeLongDataInputStream data = stream();
		// pos runs from 1 to the length. For a 10-byte value, 11 is rejected, and an empty value
		// rejects every pos.
		if (pos < 1 || pos > data.remain)
			throw new CtreeSQLException(JDBC_ERR_INVPOS);
		// A length of 0 is allowed and gives an empty result.
		if (length < 0)
			throw new CtreeSQLException(JDBC_ERR_INVLEN);
		return data;
	}

	public long length() throws SQLException
	{
		return stream().remain;
	}

	/**
	 * The bytes past the end of the value are left out.
	 */
	public byte[] getBytes(long pos, int length) throws SQLException
	{
		CtreeLongDataInputStream data = stream(pos, length);
		// The offset passed here is zero-based. For a 10-byte value, pos 8 and length 5 give
		// min(5, 10 - 8 + 1) = 3 bytes from offset 7.
		return data.getBytes((int) pos - 1, (int) Math.min(length, data.remain - pos + 1));
	}

	public InputStream getBinaryStream() throws SQLException
	{
		return stream();
	}

	public InputStream getBinaryStream(long pos, long length) throws SQLException { throw DriverNotCapable(); }
	public long position(byte[] pattern, long start) throws SQLException { throw DriverNotCapable(); }
	public long position(Blob pattern, long start) throws SQLException { throw DriverNotCapable(); }
	public int setBytes(long pos, byte[] bytes) throws SQLException { throw DriverNotCapable(); }
	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException { throw DriverNotCapable(); }
	public OutputStream setBinaryStream(long pos) throws SQLException { throw DriverNotCapable(); }
	public void truncate(long len) throws SQLException { throw DriverNotCapable(); }
	public void free() throws SQLException { throw DriverNotCapable(); }
}
