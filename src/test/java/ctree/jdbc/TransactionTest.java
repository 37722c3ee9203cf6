/*
 * Checks through two connections to one database that an uncommitted insert is seen only by its
 * own connection, that rollback drops it and commit shows it to the other, and that autocommit and
 * isolation read back as set, then which statements and setters leave warnings.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * Transactions of two connections to one database, and warnings.
 */
class TransactionTest extends StubServerTest
{
	/**
	 * Opens a new statement each time and reads the single COUNT(*) row; the table must already
	 * exist.
	 */
	static int count(Connection conn) throws Exception
	{
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM t");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void commitAndRollbackAcrossConnections() throws Exception
	{
		try (Connection a = connect("j9"); Connection b = connect("j9")) {
			// The table is created while autocommit is still on, so the rollback below cannot undo
			// it.
			a.createStatement().executeUpdate("CREATE TABLE t (k INTEGER)");
			a.setAutoCommit(false);
			assertFalse(a.getAutoCommit());
			a.createStatement().executeUpdate("INSERT INTO t VALUES (1)");
			assertEquals(1, count(a));
			// b sees no row, since a has not committed yet.
			assertEquals(0, count(b));
			a.rollback();
			assertEquals(0, count(a));
			a.createStatement().executeUpdate("INSERT INTO t VALUES (2)");
			a.commit();
			// Only the committed row 2 counts, as row 1 was rolled back.
			assertEquals(1, count(b));
			a.setAutoCommit(true);
			assertTrue(a.getAutoCommit());
			a.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			assertEquals(Connection.TRANSACTION_SERIALIZABLE, a.getTransactionIsolation());
			a.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			assertEquals(Connection.TRANSACTION_READ_COMMITTED, a.getTransactionIsolation());
		}
	}

	@Test
	void warningsFromTheServerAndTheCalendarSetters() throws Exception
	{
		try (Connection conn = connect("j10"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t (k INTEGER, d DATE)");
			stmt.executeUpdate("INSERT INTO t VALUES (1, NULL)");
			PreparedStatement delete = conn.prepareStatement("DELETE FROM t");
			delete.executeUpdate();
			// A prepared DELETE without WHERE is expected to leave the no-WHERE warning, and the
			// one with WHERE to leave none.
			assertEquals(CtreeError.JDBC_WAR_NOWHERECL, delete.getWarnings().getErrorCode());
			PreparedStatement where = conn.prepareStatement("DELETE FROM t WHERE k = 1");
			where.executeUpdate();
			assertNull(where.getWarnings());
			stmt.executeUpdate("UPDATE t SET k = 2");
			assertEquals(CtreeError.JDBC_WAR_NOWHERECL, stmt.getWarnings().getErrorCode());
			// JDBC clears a statement's warnings when it runs again, so the earlier warning is
			// gone; an UPDATE with WHERE gives none even when it matches no row.
			stmt.executeUpdate("UPDATE t SET k = 2 WHERE k = 3");
			assertNull(stmt.getWarnings());

			PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?, ?)");
			insert.setInt(1, 5);
			// A Calendar given to setDate is expected to warn at once, before the statement runs,
			// and the insert still succeeds.
			insert.setDate(2, Date.valueOf("2024-05-06"), Calendar.getInstance());
			SQLWarning warning = insert.getWarnings();
			assertEquals(CtreeError.JDBC_WAR_CALNOTSUP, warning.getErrorCode());
			insert.clearWarnings();
			assertNull(insert.getWarnings());
			assertEquals(1, insert.executeUpdate());
		}
	}
}
