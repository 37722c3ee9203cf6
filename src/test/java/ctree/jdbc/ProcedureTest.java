/*
 * Defines a function alias in database db1, dumps its definition through a NetfnsCS session, and
 * deploys it through another session into db2. It then calls the function there through JDBC.
 * Dumping a name that does not exist must give a nonzero status.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * A stored procedure dumped from one database and deployed into another.
 */
class ProcedureTest extends StubServerTest
{
	static NetfnsCS attach(String database) throws Exception
	{
		// Talks to the stub server's port through NetfnsCS and SQLNetwork directly, without the
		// JDBC driver. RemAttach reports success as status 0.
		NetfnsCS netfns = new NetfnsCS(new SQLNetwork("localhost", server.getPort()), 1, false, StandardCharsets.UTF_8);
		CtreeCA ca = new CtreeCA();
		CtreeInt status = new CtreeInt();
		netfns.RemAttach("admin", database, "ADMIN", "test", ca, status);
		assertEquals(0, status.getValue());
		return netfns;
	}

	@Test
	void dumpAndDeploy() throws Exception
	{
		try (Connection db1 = connect("db1")) {
			db1.createStatement().executeUpdate("CREATE ALIAS TWICE AS $$ int twice(int x) { return x * 2; } $$");
		}
		CtreeSQLProcInfo procedure = new CtreeSQLProcInfo("TWICE");
		CtreeInt status = new CtreeInt();
		attach("db1").RemSQLDump(new CtreeTmHdl(), procedure, status);
		assertEquals(0, status.getValue());
		// The dump fills the definition, which must contain the function body text.
		assertTrue(procedure.getDefinition().contains("x * 2"), procedure.getDefinition());
		attach("db2").RemSQLDeploy(new CtreeTmHdl(), procedure, status);
		assertEquals(0, status.getValue());
		try (Connection db2 = connect("db2")) {
			ResultSet rs = db2.createStatement().executeQuery("CALL TWICE(21)");
			assertTrue(rs.next());
			assertEquals(42, rs.getInt(1));
		}
		// status is reused from the calls above, so only a nonzero value set by this dump passes.
		CtreeSQLProcInfo unknown = new CtreeSQLProcInfo("NO_SUCH_PROCEDURE");
		attach("db1").RemSQLDump(new CtreeTmHdl(), unknown, status);
		assertNotEquals(0, status.getValue());
	}
}
