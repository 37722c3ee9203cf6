/*
 * Runs the same scroll walk over a scroll-insensitive result from a Statement and from a
 * PreparedStatement. The fetch size is 10 against 100 rows, so the moves cross fetch blocks in
 * both directions. A forward-only result must refuse previous with JDBC_ERR_FETCHTYPE.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * Scrollable result sets across fetch blocks.
 */
class ScrollTest extends StubServerTest
{
	static void scroll(ResultSet rs) throws Exception
	{
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
		assertTrue(rs.last());
		assertEquals(100, rs.getRow());
		assertTrue(rs.isLast());
		assertEquals("v100", rs.getString(2));
		// absolute(37) followed by previous gives row 36, and relative(-10) from there gives row
		// 26.
		assertTrue(rs.absolute(37));
		assertTrue(rs.previous());
		assertEquals(36, rs.getInt(1));
		assertTrue(rs.relative(-10));
		assertEquals(26, rs.getInt("k"));
		assertTrue(rs.first());
		assertTrue(rs.isFirst());
		assertEquals(1, rs.getInt(1));
		// A negative position counts from the end, so -1 is the last row, 100.
		assertTrue(rs.absolute(-1));
		assertEquals(100, rs.getInt(1));
		rs.afterLast();
		assertTrue(rs.previous());
		assertEquals(100, rs.getInt(1));
		rs.beforeFirst();
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		assertFalse(rs.isLast());
		// Moving past the end returns false and leaves the cursor after the last row.
		assertFalse(rs.absolute(101));
		assertTrue(rs.isAfterLast());
	}

	@Test
	void scrollThroughStatementAndPreparedStatement() throws Exception
	{
		try (Connection conn = connect("j11"); Statement setup = conn.createStatement()) {
			setup.executeUpdate("CREATE TABLE t (k INTEGER, v VARCHAR(10))");
			// SYSTEM_RANGE(1, 100) gives k = 1 to 100 with v = 'v1' to 'v100', so each row number
			// equals its k.
			setup.executeUpdate("INSERT INTO t SELECT X, 'v' || X FROM SYSTEM_RANGE(1, 100)");
			Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setFetchSize(10);
			scroll(stmt.executeQuery("SELECT k, v FROM t ORDER BY k"));
			java.sql.PreparedStatement ps = conn.prepareStatement("SELECT k, v FROM t WHERE k > ? ORDER BY k",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setFetchSize(10);
			ps.setInt(1, 0);
			scroll(ps.executeQuery());

			ResultSet forward = setup.executeQuery("SELECT k FROM t");
			assertTrue(forward.next());
			assertEquals(ResultSet.TYPE_FORWARD_ONLY, forward.getType());
			assertEquals(CtreeError.JDBC_ERR_FETCHTYPE, assertThrows(SQLException.class, forward::previous).getErrorCode());
		}
	}
}
