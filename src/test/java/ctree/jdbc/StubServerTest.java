/*
 * Starts one stub server, with hash logon and the single user admin, on a free loopback port
 * before each test class and closes it after; connect logs on as admin.
 */
package ctree.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import ctree.stub.CtreeStubServer;

/**
 * Base of the tests: the stub server on a free loopback port, reached through DriverManager.
 */
abstract class StubServerTest
{
	static CtreeStubServer server;

	@BeforeAll
	static void startServer() throws Exception
	{
		server = CtreeStubServer.start(0, "hash", Map.of("admin", "ADMIN"));
	}

	@AfterAll
	static void stopServer()
	{
		server.close();
	}

	static String url(String database)
	{
		// With port 50123 and database j9 this gives jdbc:ctree:50123@localhost:j9.
		return "jdbc:ctree:" + server.getPort() + "@localhost:" + database;
	}

	static Connection connect(String database) throws SQLException
	{
		return DriverManager.getConnection(url(database), "admin", "ADMIN");
	}
}
