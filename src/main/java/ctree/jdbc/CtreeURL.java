/*
 * Splits a connection URL into host, port and database in the constructor and throws JDBC_ERR_URL
 * for text it cannot split. accepts checks only the prefix and does not validate the rest.
 */
package ctree.jdbc;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The parts of a connection URL of the form jdbc:ctree:[port@]host:dbname. The port defaults to
 * DH_PORT_STRING; a URL of any other form is JDBC_ERR_URL.
 */
public class CtreeURL implements CtreeError
{
	public static final Charset defaultCharset = StandardCharsets.UTF_8;
	public static final String PREFIX = CtreeCustom.DH_PROTOCOL + ":" + CtreeCustom.DH_SUB_PROTOCOL + ":";

	private final String host;
	private final int port;
	private final String database;

	public CtreeURL(String url) throws CtreeSQLException
	{
		// Assumes url starts with PREFIX, which is what accepts checks.
		String rest = url.substring(PREFIX.length());
		int at = rest.indexOf('@');
		// Without '@', at is -1, so the search for ':' starts at 0 and the port falls back to
		// DH_PORT_STRING. For example, "5597@srv:db" gives at 4 and colon 8, which yields host
		// "srv", database "db" and port 5597.
		int colon = rest.indexOf(':', at + 1);
		// Rejects an empty host (':' right after '@' or at the start) and an empty database (':'
		// as the last character).
		if (colon <= at + 1 || colon == rest.length() - 1)
			throw new CtreeSQLException(JDBC_ERR_URL);
		host = rest.substring(at + 1, colon);
		database = rest.substring(colon + 1);
		try {
			port = Integer.parseInt(at < 0 ? CtreeCustom.DH_PORT_STRING : rest.substring(0, at));
		} catch (NumberFormatException e) {
			throw new CtreeSQLException(JDBC_ERR_URL);
		}
	}

	public static boolean accepts(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public String getDatabase()
	{
		return database;
	}
}
