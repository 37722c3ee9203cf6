/*
 * Binds one value of each column type through the typed setters and reads it back with a
 * parameterized select. A second row then sets the same columns through setObject with a target
 * type, setNull and null values, and checks the conversions and SQL NULL. Other tests cover
 * unbound parameters and the wrong execute method, and a CALL run as a query under a cursor name
 * while the DriverManager log writer records it. The last test checks the ParameterMetaData
 * reported for an insert.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * Prepared statements with every setter, their errors, CALL, cursor names, trace
 * lines and the parameter metadata.
 */
class PreparedStatementTest extends StubServerTest
{
	@Test
	void everySetterGoesInAndComesBack() throws Exception
	{
		try (Connection conn = connect("j4"); Statement stmt = conn.createStatement()) {
			// Reuses the fourteen-column layout of StatementTest. Positions 1 to 14 follow its
			// order: i, b, s, t, d, r, f, v, c, dt, tm, ts, bo, vb.
			stmt.executeUpdate("CREATE TABLE t " + StatementTest.COLUMNS);
			PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			insert.setInt(1, 1);
			insert.setLong(2, 9000000000L);
			insert.setShort(3, (short) 300);
			insert.setByte(4, (byte) 12);
			insert.setBigDecimal(5, new BigDecimal("1234.56"));
			insert.setFloat(6, 1.5f);
			insert.setDouble(7, 2.25);
			insert.setString(8, "text");
			insert.setObject(9, "ab");
			insert.setDate(10, Date.valueOf("2024-02-29"));
			insert.setTime(11, Time.valueOf("12:34:56"));
			insert.setTimestamp(12, Timestamp.valueOf("2024-01-02 03:04:05.678"));
			insert.setBoolean(13, true);
			insert.setBytes(14, new byte[] { 1, 2, 3 });
			assertEquals(1, insert.executeUpdate());
			// The string "2" with target INTEGER becomes key 2, which the select later finds.
			// Parameters 9 and 13 are not set again and keep "ab" and true from the first row.
			insert.setObject(1, "2", Types.INTEGER);
			// Column 3 goes through the driver's setNull that takes a JDBCType;
			// java.sql.PreparedStatement does not declare it, hence the cast.
			insert.setNull(2, Types.BIGINT);
			((CtreePreparedStatement) insert).setNull(3, JDBCType.SMALLINT);
			insert.setObject(4, 5, Types.TINYINT);
			insert.setBigDecimal(5, null);
			insert.setObject(6, 2.5f, Types.REAL, 0);
			// The string "3.5" with target DOUBLE must come back as the number 3.5.
			insert.setObject(7, "3.5", Types.DOUBLE);
			insert.setString(8, null);
			insert.setBytes(14, null);
			insert.setDate(10, null);
			insert.setTime(11, null);
			insert.setTimestamp(12, null);
			// execute returns false for an insert, and the count is fetched separately through
			// getUpdateCount.
			assertFalse(insert.execute());
			assertEquals(1, insert.getUpdateCount());

			PreparedStatement select = conn.prepareStatement("SELECT * FROM t WHERE i = ?");
			select.setInt(1, 1);
			ResultSet rs = select.executeQuery();
			assertTrue(rs.next());
			assertEquals(9000000000L, rs.getLong(2));
			assertEquals(300, rs.getShort(3));
			assertEquals(12, rs.getByte(4));
			assertEquals(new BigDecimal("1234.56"), rs.getBigDecimal(5));
			assertEquals(1.5f, rs.getFloat(6));
			assertEquals(2.25, rs.getDouble(7));
			assertEquals("text", rs.getString(8));
			// c is CHAR(5), so "ab" comes back padded and is trimmed before comparing.
			assertEquals("ab", rs.getString(9).trim());
			assertEquals(Date.valueOf("2024-02-29"), rs.getDate(10));
			assertEquals(Time.valueOf("12:34:56"), rs.getTime(11));
			assertEquals(Timestamp.valueOf("2024-01-02 03:04:05.678"), rs.getTimestamp(12));
			assertTrue(rs.getBoolean(13));
			assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getBytes(14));
			assertEquals(14, select.getMetaData().getColumnCount());
			select.setInt(1, 2);
			assertTrue(select.execute());
			rs = select.getResultSet();
			assertTrue(rs.next());
			// The NULL BIGINT reads as 0, and only wasNull tells it apart from a stored 0.
			assertEquals(0, rs.getLong(2));
			assertTrue(rs.wasNull());
			assertNull(rs.getObject(3));
			assertEquals(5, rs.getByte(4));
			assertEquals(2.5f, rs.getFloat(6));
			assertEquals(3.5, rs.getDouble(7));
			assertNull(rs.getString(8));
			assertNull(rs.getTimestamp(12));
			assertFalse(rs.next());
		}
	}

	@Test
	void unboundParametersAndWrongExecuteMethods() throws Exception
	{
		try (Connection conn = connect("j4err"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t (i INTEGER)");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?)");
			insert.setInt(1, 1);
			insert.clearParameters();
			// clearParameters dropped the bound value, so executing now fails with JDBC_ERR_NOINS.
			assertEquals(CtreeError.JDBC_ERR_NOINS, assertThrows(SQLException.class, insert::executeUpdate).getErrorCode());
			insert.setInt(1, 1);
			// The select below finds i = 1, so this insert is carried out even though executeQuery
			// then reports JDBC_ERR_NORESULT.
			assertEquals(CtreeError.JDBC_ERR_NORESULT, assertThrows(SQLException.class, insert::executeQuery).getErrorCode());
			PreparedStatement select = conn.prepareStatement("SELECT i FROM t");
			assertEquals(CtreeError.JDBC_ERR_EXECSELECT, assertThrows(SQLException.class, select::executeUpdate).getErrorCode());
			ResultSet rs = select.executeQuery();
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
		}
	}

	@Test
	void callCursorNameAndTrace() throws Exception
	{
		StringWriter log = new StringWriter();
		try (Connection conn = connect("j4call"); Statement stmt = conn.createStatement()) {
			// CREATE ALIAS with Java source between $$ defines TRIPLE on the server. CALL then
			// returns its value as a one-row result.
			stmt.executeUpdate("CREATE ALIAS TRIPLE AS $$ int triple(int x) { return x * 3; } $$");
			// The log writer is set only after setup and reset to null in finally, so later tests
			// write no trace.
			DriverManager.setLogWriter(new PrintWriter(log, true));
			PreparedStatement call = conn.prepareStatement("CALL TRIPLE(?)");
			call.setInt(1, 14);
			call.setCursorName("C1");
			ResultSet rs = call.executeQuery();
			assertTrue(rs.next());
			assertEquals(42, rs.getInt(1));
			// The result set reports the cursor name set on the statement before it ran.
			assertEquals("C1", rs.getCursorName());
		} finally {
			DriverManager.setLogWriter(null);
		}
		// The trace has to hold a line naming the class and method after an @. The whole log is
		// passed as the failure message.
		assertTrue(log.toString().contains("@CtreePreparedStatement.executeQuery"), log.toString());
	}

	@Test
	void parameterMetaDataDescribesTheParameters() throws Exception
	{
		try (Connection conn = connect("j5"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t (i INTEGER NOT NULL, d DECIMAL(10,2), s VARCHAR(20), dt DATE)");
			PreparedStatement ps = conn.prepareStatement("INSERT INTO t(i, d, s, dt) VALUES (?, ?, ?, ?)");
			ps.setInt(1, 1);
			ps.setBigDecimal(2, new BigDecimal("1.5"));
			ps.setString(3, "x");
			// The date is bound as null, so all four parameters are set for the first execute.
			ps.setDate(4, null);
			assertEquals(1, ps.executeUpdate());
			// After clearParameters only parameter 1 is bound again, yet the metadata still
			// describes all four parameters from the statement itself.
			ps.clearParameters();
			ps.setInt(1, 100);
			ParameterMetaData meta = ps.getParameterMetaData();
			assertEquals(4, meta.getParameterCount());
			assertEquals(Types.DATE, meta.getParameterType(4));
			assertEquals(20, meta.getPrecision(3));
			assertEquals(Types.INTEGER, meta.getParameterType(1));
			// The DECIMAL(10,2) column may be reported as NUMERIC or DECIMAL. Its precision of 10
			// and scale of 2 are checked at the end.
			assertTrue(meta.getParameterType(2) == Types.NUMERIC || meta.getParameterType(2) == Types.DECIMAL);
			assertEquals(Types.VARCHAR, meta.getParameterType(3));
			assertEquals("integer", meta.getParameterTypeName(1));
			assertEquals("java.lang.String", meta.getParameterClassName(3));
			// Nullability is reported as unknown even for the NOT NULL column i.
			assertEquals(ParameterMetaData.parameterNullableUnknown, meta.isNullable(1));
			assertEquals(ParameterMetaData.parameterModeIn, meta.getParameterMode(2));
			assertEquals(10, meta.getPrecision(2));
			assertEquals(2, meta.getScale(2));
		}
	}
}
