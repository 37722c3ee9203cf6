/*
 * Opens and closes connections through DriverManager. The cases are the shared stub server's hash
 * logon, and a key-exchange logon on a second stub server started just for that test. Wrong
 * passwords must fail with CTREE_LPWD_ERR. A malformed URL, a URL of another subprotocol and a
 * port with nothing listening must also fail.
 */
package ctree.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import ctree.stub.CtreeStubServer;

/**
 * Connect, secure logon in both modes, the logon errors, close.
 */
class LogonTest extends StubServerTest
{
	@Test
	void hashLogonConnectsAndCloses() throws Exception
	{
		Connection conn = connect("logon");
		assertFalse(conn.isClosed());
		conn.close();
		assertTrue(conn.isClosed());
	}

	@Test
	void keyExchangeLogonConnects() throws Exception
	{
		// Port 0 lets the system pick a free port, read back through getPort. The user map holds a
		// non-ASCII password, which the logon has to carry intact.
		CtreeStubServer exchange = CtreeStubServer.start(0, "exchange", Map.of("bob", "s3crét"));
		try (Connection conn = DriverManager.getConnection("jdbc:ctree:" + exchange.getPort() + "@localhost:kx", "bob", "s3crét")) {
			assertFalse(conn.isClosed());
			SQLException e = assertThrows(SQLException.class,
					() -> DriverManager.getConnection("jdbc:ctree:" + exchange.getPort() + "@localhost:kx", "bob", "wrong"));
			assertEquals(CtreeError.CTREE_LPWD_ERR, e.getErrorCode());
		} finally {
			// Closed in finally, so the extra server stops even when an assertion fails.
			exchange.close();
		}
	}

	@Test
	void wrongPasswordIsRefused()
	{
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url("logon"), "admin", "admin"));
		assertEquals(CtreeError.CTREE_LPWD_ERR, e.getErrorCode());
		// The error must carry a readable message as well as its code.
		assertTrue(e.getMessage() != null && !e.getMessage().isEmpty());
	}

	@Test
	void badUrlsAndNoServer() throws Exception
	{
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:ctree:nonsense", "admin", "ADMIN"));
		assertEquals(CtreeError.JDBC_ERR_URL, e.getErrorCode());
		Driver driver = DriverManager.getDriver(url("logon"));
		// A URL of another subprotocol is not accepted, and connect returns null for it instead of
		// throwing.
		assertFalse(driver.acceptsURL("jdbc:other:localhost:x"));
		assertNull(driver.connect("jdbc:other:localhost:x", new Properties()));
		assertEquals(CtreeCustom.DH_MAJOR_VERSION, driver.getMajorVersion());
		int freePort;
		// Binding port 0 and closing the socket again gives a port that most likely has no
		// listener, so the last connect must end in an SQLException.
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:ctree:" + freePort + "@localhost:x", "admin", "ADMIN"));
	}
}
