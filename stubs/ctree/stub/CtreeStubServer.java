// Stand-in for the database server, for tests and the example only: it speaks the driver's wire
// protocol and does the real work on an H2 in-memory database.
package ctree.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server: listens on 127.0.0.1 and runs one CtreeStubSession thread per client.
 * Command line: [--port N] [--logon hash|exchange] [--users user:password,...].
 */
public class CtreeStubServer
{
	public static final int DEFAULT_PORT = 6597;

	final Map<String, String> users;
	final boolean exchange;
	private final ServerSocket listener;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private final Thread acceptor;

	private CtreeStubServer(int port, String logonMode, Map<String, String> users) throws IOException
	{
		if (!logonMode.equals("hash") && !logonMode.equals("exchange"))
			throw new IllegalArgumentException("logon mode must be hash or exchange: " + logonMode);
		this.exchange = logonMode.equals("exchange");
		this.users = new HashMap<>(users);
		listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptor = new Thread(this::accept, "stub-server-" + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * Starts a server on the port (0: any free loopback port) with the logon mode "hash" or
	 * "exchange" and the users' passwords by user name.
	 */
	public static CtreeStubServer start(int port, String logonMode, Map<String, String> users) throws IOException
	{
		return new CtreeStubServer(port, logonMode, users);
	}

	public int getPort()
	{
		return listener.getLocalPort();
	}

	/**
	 * Stops accepting clients and closes the connected ones.
	 */
	public void close()
	{
		try {
			listener.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : clients)
			closed(s);
	}

	private void accept()
	{
		try {
			while (true) {
				Socket s = listener.accept();
				clients.add(s);
				Thread t = new Thread(new CtreeStubSession(this, s), "stub-session-" + s.getPort());
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// the listener was closed
		}
	}

	void closed(Socket s)
	{
		clients.remove(s);
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	static Map<String, String> parseUsers(String list)
	{
		Map<String, String> users = new HashMap<>();
		for (String entry : list.split(",")) {
			int colon = entry.indexOf(':');
			if (colon < 1)
				throw new IllegalArgumentException("users must be user:password,...: " + list);
			users.put(entry.substring(0, colon), entry.substring(colon + 1));
		}
		return users;
	}

	public static void main(String[] args) throws Exception
	{
		int port = DEFAULT_PORT;
		String mode = "hash";
		Map<String, String> users = parseUsers("admin:ADMIN");
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 >= args.length)
				throw new IllegalArgumentException("missing value after " + args[i]);
			switch (args[i]) {
			case "--port":
				port = Integer.parseInt(args[i + 1]);
				break;
			case "--logon":
				mode = args[i + 1];
				break;
			case "--users":
				users = parseUsers(args[i + 1]);
				break;
			default:
				throw new IllegalArgumentException("usage: [--port N] [--logon hash|exchange] [--users user:password,...]");
			}
		}
		CtreeStubServer server = start(port, mode, users);
		System.out.println("stub server listening on 127.0.0.1:" + server.getPort() + " (logon " + mode + ")");
		server.acceptor.join();
	}
}
