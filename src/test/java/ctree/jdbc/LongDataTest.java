/*
 * Writes character and binary values of tens or hundreds of thousands of units through the stream
 * setters and the value setters. It reads them back on a second connection through string, stream,
 * Blob and Clob getters. It also checks SQL NULL for both kinds, and Blob and Clob length,
 * slicing, position errors and reuse as parameters. The helpers build the same data on every call,
 * so the comparisons can be exact.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * Long values in through putData and out through getData, larger than several
 * chunks.
 */
class LongDataTest extends StubServerTest
{
	static String text(int length)
	{
		StringBuilder text = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			text.append((char) ('a' + (i * 7 + i / 26) % 26));
		return text.toString();
	}

	static byte[] bytes(int length)
	{
		byte bytes[] = new byte[length];
		// The fixed seed 42 yields the same bytes on every call.
		new Random(42).nextBytes(bytes);
		return bytes;
	}

	@Test
	void longValuesGoInAndComeBackWhole() throws Exception
	{
		String text = text(200000);
		byte bytes[] = bytes(150000);
		try (Connection conn = connect("j7"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE lob (k INTEGER, c CLOB, b BLOB)");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO lob VALUES (?, ?, ?)");
			insert.setInt(1, 1);
			insert.setCharacterStream(2, new StringReader(text), text.length());
			insert.setBinaryStream(3, new ByteArrayInputStream(bytes), bytes.length);
			assertEquals(1, insert.executeUpdate());
			// Auto-commit is still on after the stream inserts, so these rows are committed and
			// visible to the second connection below.
			assertTrue(conn.getAutoCommit());
			insert.setInt(1, 2);
			insert.setString(2, text);
			insert.setBytes(3, bytes);
			assertEquals(1, insert.executeUpdate());
			insert.setInt(1, 3);
			insert.setAsciiStream(2, new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)), text.length());
			insert.setBinaryStream(3, new ByteArrayInputStream(bytes), bytes.length);
			assertEquals(1, insert.executeUpdate());
			insert.setInt(1, 4);
			insert.setString(2, null);
			insert.setBytes(3, null);
			// Row 4 gets its nulls through the value setters and row 5 through setNull after
			// clearParameters. Both must come back as SQL NULL.
			assertEquals(1, insert.executeUpdate());
			insert.clearParameters();
			insert.setInt(1, 5);
			insert.setNull(2, Types.CLOB);
			insert.setNull(3, Types.BLOB);
			assertEquals(1, insert.executeUpdate());

			// Reading on a separate connection makes the values come back from the server, not
			// from state held by the inserting connection.
			try (Connection other = connect("j7")) {
				ResultSet rs = other.createStatement().executeQuery("SELECT k, c, b FROM lob ORDER BY k");
				for (int k = 1; k <= 3; k++) {
					assertTrue(rs.next());
					assertEquals(text, rs.getString(2));
					assertEquals(text, read(rs.getCharacterStream(2)));
					// The ASCII stream can match the text because text() produces only the letters
					// a to z.
					assertEquals(text, new String(rs.getAsciiStream(2).readAllBytes(), StandardCharsets.US_ASCII));
					assertArrayEquals(bytes, rs.getBytes(3));
					// The label "B" has to find the column created as b.
					assertArrayEquals(bytes, rs.getBinaryStream("B").readAllBytes());
				}
				for (int k = 4; k <= 5; k++) {
					assertTrue(rs.next());
					assertEquals(k, rs.getInt(1));
					assertNull(rs.getString(2));
					assertTrue(rs.wasNull());
					assertNull(rs.getBytes(3));
					assertTrue(rs.wasNull());
				}
			}
		}
	}

	@Test
	void blobAndClobReadAndCopy() throws Exception
	{
		String text = text(70000);
		byte bytes[] = bytes(70000);
		try (Connection conn = connect("j8"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE lob (k INTEGER, c CLOB, b BLOB)");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO lob VALUES (?, ?, ?)");
			insert.setInt(1, 1);
			insert.setString(2, text);
			insert.setBytes(3, bytes);
			insert.executeUpdate();
			stmt.executeUpdate("INSERT INTO lob(k) VALUES (2)");

			ResultSet rs = stmt.executeQuery("SELECT k, c, b FROM lob ORDER BY k");
			assertTrue(rs.next());
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes)
				hex.append(String.format("%02X", b));
			// getString on a BLOB gives the bytes as uppercase hex, two digits per byte, which is
			// the same form built in hex above.
			assertEquals(hex.toString(), rs.getString(3));
			Blob blob = rs.getBlob(3);
			Clob clob = rs.getClob("c");
			assertEquals(bytes.length, blob.length());
			// Blob and Clob positions start at 1, so position 40000 is array index 39999 and
			// position 50000 is string index 49999. Position 0 is refused with JDBC_ERR_INVPOS.
			assertArrayEquals(java.util.Arrays.copyOfRange(bytes, 39999, 40099), blob.getBytes(40000, 100));
			assertEquals(text.length(), clob.length());
			assertEquals(text.substring(49999, 50010), clob.getSubString(50000, 11));
			assertEquals(CtreeError.JDBC_ERR_INVPOS, assertThrows(SQLException.class, () -> blob.getBytes(0, 5)).getErrorCode());

			PreparedStatement copy = conn.prepareStatement("INSERT INTO lob VALUES (?, ?, ?)");
			copy.setInt(1, 3);
			copy.setClob(2, clob);
			copy.setObject(3, blob);
			// The Clob and Blob taken from row 1 are bound into another insert while rs is still
			// open on row 1; rs then moves on to row 2.
			assertEquals(1, copy.executeUpdate());
			assertTrue(rs.next());
			// Row 2 never set c, so getClob gives null, not an empty Clob.
			assertNull(rs.getClob(2));
			assertNull(rs.getString("c"));
			assertTrue(rs.wasNull());

			rs = stmt.executeQuery("SELECT c, b FROM lob WHERE k = 3");
			assertTrue(rs.next());
			assertEquals(text, rs.getString(1));
			assertArrayEquals(bytes, rs.getBytes(2));
		}
	}

	static String read(Reader reader) throws Exception
	{
		StringBuilder text = new StringBuilder();
		char buffer[] = new char[8192];
		// Collects chunks of up to 8192 characters until read no longer returns a positive count.
		for (int n; (n = reader.read(buffer)) > 0;)
			text.append(buffer, 0, n);
		return text.toString();
	}
}
