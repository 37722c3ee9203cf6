/*
 * Runs plain SQL through Statement and checks the update counts of DDL and DML. It reads every
 * typed getter by index and by label on one full row, then a row of nulls and a value too large
 * for REAL. It also checks the column metadata of a query, and reading 250 rows in fetch blocks of
 * 20, with and without a max-rows limit. Wrong execute methods and a missing table must end in
 * SQLException.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * Plain statements, update counts, queries and their getters, fetch blocks.
 */
class StatementTest extends StubServerTest
{
	/**
	 * Shared with PreparedStatementTest: one column for each tested type, with i the only NOT NULL
	 * column.
	 */
	static final String COLUMNS = "(i INTEGER NOT NULL, b BIGINT, s SMALLINT, t TINYINT, d DECIMAL(10,2), r REAL, f DOUBLE, "
			+ "v VARCHAR(20), c CHAR(5), dt DATE, tm TIME, ts TIMESTAMP, bo BOOLEAN, vb VARBINARY(10))";

	@Test
	void updateCountsOfDdlAndDml() throws Exception
	{
		try (Connection conn = connect("j2"); Statement stmt = conn.createStatement()) {
			// DDL reports 0 as its update count.
			assertEquals(0, stmt.executeUpdate("CREATE TABLE t " + COLUMNS));
			for (int i = 1; i <= 3; i++)
				assertEquals(1, stmt.executeUpdate("INSERT INTO t(i, v) VALUES (" + i + ", 'x')"));
			assertEquals(3, stmt.executeUpdate("UPDATE t SET v = 'y'"));
			assertFalse(stmt.execute("INSERT INTO t(i) VALUES (4)"));
			assertEquals(1, stmt.getUpdateCount());
			assertTrue(stmt.execute("SELECT i FROM t"));
			assertTrue(stmt.getResultSet().next());
			// While a result set is current, getUpdateCount gives -1.
			assertEquals(-1, stmt.getUpdateCount());
			assertEquals(0, stmt.executeUpdate("DROP TABLE t"));
			SQLException e = assertThrows(SQLException.class, () -> stmt.executeQuery("SELECT * FROM missing_table"));
			// The server's message must name the missing table; upper-casing accepts it in either
			// case.
			assertTrue(e.getMessage().toUpperCase().contains("MISSING_TABLE"), e.getMessage());
		}
	}

	@Test
	void everyGetterByIndexAndLabel() throws Exception
	{
		try (Connection conn = connect("j3"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t " + COLUMNS);
			stmt.executeUpdate("INSERT INTO t VALUES (7, 9000000000, 300, 12, 1234.56, 1.5, 2.25, 'text', 'ab', "
					+ "DATE '2024-02-29', TIME '12:34:56', TIMESTAMP '2024-01-02 03:04:05.678', TRUE, X'0102FF')");
			stmt.executeUpdate("INSERT INTO t(i) VALUES (8)");
			// 1e300 fits a DOUBLE but is far beyond the float maximum of about 3.4e38, so getFloat
			// on this row fails with JDBC_ERR_OVERFLOW.
			stmt.executeUpdate("INSERT INTO t(i, f) VALUES (9, 1e300)");
			ResultSet rs = stmt.executeQuery("SELECT * FROM t ORDER BY i");
			assertTrue(rs.next());
			assertEquals(7, rs.getInt(1));
			assertEquals(7, rs.getInt("I"));
			assertEquals(9000000000L, rs.getLong("b"));
			assertEquals(300, rs.getShort(3));
			assertEquals(12, rs.getByte("t"));
			// getBigDecimal also converts integer, smallint, tinyint and boolean columns, with
			// TRUE becoming 1. A scale argument pads 7 to 7.00. For 1234.56 at scale 1 it gives
			// 1234.5, dropping the digit instead of rounding up to 1234.6.
			assertEquals(new BigDecimal(7), rs.getBigDecimal(1));
			assertEquals(new BigDecimal("7.00"), rs.getBigDecimal(1, 2));
			assertEquals(new BigDecimal(300), rs.getBigDecimal("s"));
			assertEquals(new BigDecimal(12), rs.getBigDecimal(4));
			assertEquals(BigDecimal.ONE, rs.getBigDecimal("bo"));
			assertEquals(new BigDecimal("1234.56"), rs.getBigDecimal(5));
			assertEquals(new BigDecimal("1234.5"), rs.getBigDecimal("d", 1));
			assertEquals(1.5f, rs.getFloat("r"));
			assertEquals(2.25, rs.getDouble(7));
			assertEquals("text", rs.getString("v"));
			assertEquals("ab", rs.getString(9).trim());
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate("dt"));
			assertEquals(Time.valueOf("12:34:56"), rs.getTime(11));
			assertEquals(Timestamp.valueOf("2024-01-02 03:04:05.678"), rs.getTimestamp("ts"));
			assertTrue(rs.getBoolean(13));
			assertArrayEquals(new byte[] { 1, 2, (byte) 0xFF }, rs.getBytes("vb"));
			// A VARBINARY read as a string gives uppercase hex, so bytes 01 02 FF become "0102FF".
			assertEquals("0102FF", rs.getString(14));
			assertEquals("text", rs.getObject("v"));
			assertEquals(14, rs.findColumn("vb"));
			assertFalse(rs.wasNull());
			// An INTEGER column has no date conversion, which is reported as JDBC_ERR_NOTSUP.
			SQLException e = assertThrows(SQLException.class, () -> rs.getDate(1));
			assertEquals(CtreeError.JDBC_ERR_NOTSUP, e.getErrorCode());
			assertTrue(rs.next());
			assertNull(rs.getString("v"));
			assertTrue(rs.wasNull());
			// The NULL BIGINT gives 0, and wasNull is what tells it apart from a stored 0.
			assertEquals(0, rs.getInt(2));
			assertTrue(rs.wasNull());
			assertTrue(rs.next());
			assertEquals(CtreeError.JDBC_ERR_OVERFLOW, assertThrows(SQLException.class, () -> rs.getFloat("f")).getErrorCode());
			assertFalse(rs.next());
			rs.close();
			assertTrue(rs.isClosed());
		}
	}

	@Test
	void metaDataDescribesTheColumns() throws Exception
	{
		try (Connection conn = connect("j3meta"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t " + COLUMNS);
			ResultSetMetaData meta = stmt.executeQuery("SELECT i, d, v FROM t").getMetaData();
			assertEquals(3, meta.getColumnCount());
			assertEquals("I", meta.getColumnName(1));
			assertEquals("V", meta.getColumnLabel(3));
			assertEquals(Types.INTEGER, meta.getColumnType(1));
			assertTrue(meta.getColumnType(2) == Types.NUMERIC || meta.getColumnType(2) == Types.DECIMAL);
			assertEquals(10, meta.getPrecision(2));
			assertEquals(2, meta.getScale(2));
			// i is NOT NULL and v allows nulls. The unquoted lowercase names come back in
			// uppercase as I, V and T.
			assertEquals(ResultSetMetaData.columnNoNulls, meta.isNullable(1));
			assertEquals(ResultSetMetaData.columnNullable, meta.isNullable(3));
			assertEquals("varchar", meta.getColumnTypeName(3));
			assertEquals("java.lang.String", meta.getColumnClassName(3));
			assertTrue(meta.isSigned(1));
			assertEquals("T", meta.getTableName(1));
		}
	}

	@Test
	void rowsComeInFetchBlocksUpToMaxRows() throws Exception
	{
		try (Connection conn = connect("j3rows"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE n (k INTEGER)");
			stmt.executeUpdate("INSERT INTO n SELECT X FROM SYSTEM_RANGE(1, 250)");
			// If each block holds 20 rows, 250 rows are 12 full blocks plus one of 10. The loop
			// checks order and count across every block end.
			stmt.setFetchSize(20);
			ResultSet rs = stmt.executeQuery("SELECT k FROM n ORDER BY k");
			int expected = 0;
			while (rs.next())
				assertEquals(++expected, rs.getInt(1));
			assertEquals(250, expected);
			// The limit caps the result at 10 of the 250 rows.
			stmt.setMaxRows(10);
			rs = stmt.executeQuery("SELECT k FROM n ORDER BY k");
			int rows = 0;
			while (rs.next())
				rows++;
			assertEquals(10, rows);
			// executeUpdate with a SELECT and executeQuery with a DELETE must each fail. The
			// DELETE could match no row anyway, since k only reaches 250.
			assertThrows(SQLException.class, () -> stmt.executeUpdate("SELECT k FROM n"));
			assertThrows(SQLException.class, () -> stmt.executeQuery("DELETE FROM n WHERE k > 1000"));
		}
	}
}
