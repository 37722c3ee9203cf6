/*
 * Drives prepared-statement batches against the stub server. Each added parameter row runs once
 * and yields its own update count, and an empty batch yields an empty array. executeUpdate is
 * refused while rows are queued, and a row with an unbound parameter makes the whole executeBatch
 * fail. After clearBatch, the same statement works again for single executes and new batches.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Batches of parameter rows, one update count a row.
 */
class BatchTest extends StubServerTest
{
	@Test
	void batchRowsGiveOneCountEach() throws Exception
	{
		try (Connection conn = connect("j6"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t (k INTEGER, grp SMALLINT, name VARCHAR(20))");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?, ?, ?)");
			assertEquals(0, insert.executeBatch().length);
			// grp is 1 for k 1–2, 2 for k 3–7 and 300 for the rest, so the UPDATE below touches 2
			// rows for grp 1 and 5 rows for grp 2.
			for (int k = 1; k <= 1200; k++) {
				insert.setInt(1, k);
				insert.setShort(2, (short) (k <= 2 ? 1 : k <= 7 ? 2 : 300));
				insert.setString(3, "row" + k);
				insert.addBatch();
			}
			int counts[] = insert.executeBatch();
			assertEquals(1200, counts.length);
			assertTrue(Arrays.stream(counts).allMatch(count -> count == 1));
			// The WHERE keeps a row only if its name was bound together with its own k, so rows
			// with mixed-up parameters lower the count. SUM(k) must be 1200*1201/2 = 720600, so
			// each k arrives exactly once.
			ResultSet rs = stmt.executeQuery("SELECT COUNT(*), SUM(k), MAX(name) FROM t WHERE name = 'row' || k");
			assertTrue(rs.next());
			assertEquals(1200, rs.getInt(1));
			assertEquals(1200 * 1201 / 2, rs.getLong(2));

			PreparedStatement update = conn.prepareStatement("UPDATE t SET name = 'u' WHERE grp = ?");
			for (int grp : new int[] { 1, 0, 2 }) {
				update.setInt(1, grp);
				update.addBatch();
			}
			// grp 0 matches no row, so its slot holds 0 instead of being left out of the array.
			assertArrayEquals(new int[] { 2, 0, 5 }, update.executeBatch());

			insert.setInt(1, 1);
			insert.addBatch();
			// A single execute while a row is still queued is refused with JDBC_ERR_BATCH_ACTIVE
			// until clearBatch empties the queue.
			assertEquals(CtreeError.JDBC_ERR_BATCH_ACTIVE, assertThrows(SQLException.class, insert::executeUpdate).getErrorCode());
			insert.clearBatch();
			insert.setInt(1, 5000);
			// the parameters keep the types of their first values now: 300 becomes a SMALLINT
			insert.setInt(2, 300);
			assertEquals(1, insert.executeUpdate());
			rs = stmt.executeQuery("SELECT grp FROM t WHERE k = 5000");
			assertTrue(rs.next());
			assertEquals(300, rs.getInt(1));
		}
	}

	@Test
	void unboundBatchRowIsRefused() throws Exception
	{
		try (Connection conn = connect("j6err"); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate("CREATE TABLE t (k INTEGER, name VARCHAR(20))");
			PreparedStatement insert = conn.prepareStatement("INSERT INTO t VALUES (?, ?)");
			insert.setInt(1, 1);
			insert.addBatch();
			// Parameter 2 was never set on this statement, so the row is accepted by addBatch and
			// only rejected when executeBatch runs.
			assertEquals(CtreeError.JDBC_ERR_BATCH_NOTALLVARBOUND,
					assertThrows(SQLException.class, insert::executeBatch).getErrorCode());
			insert.clearBatch();
			insert.setInt(1, 2);
			insert.setString(2, "two");
			insert.addBatch();
			assertArrayEquals(new int[] { 1 }, insert.executeBatch());
		}
	}
}
