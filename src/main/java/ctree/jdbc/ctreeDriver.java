/*
 * Lets java.sql.DriverManager find and use this driver: loading the class registers one instance,
 * and connect turns an accepted URL plus the user and password properties into a CtreeConnection.
 * A URL it does not accept gets null, so DriverManager can try other drivers. Property info and
 * the parent logger are refused with not-supported errors.
 */
package ctree.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver DriverManager finds: it registers itself when loaded and connects URLs of the form
 * jdbc:ctree:[port@]host:dbname with the properties user and password.
 */
public class ctreeDriver extends CtreeJDBCObject implements Driver
{
	static
	{
		try {
			// A failed registration is rethrown as ExceptionInInitializerError, so loading the
			// class fails instead of leaving a driver DriverManager cannot see.
			DriverManager.registerDriver(new ctreeDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		// info must not be null; a missing user or password property is passed on as null.
		return new CtreeConnection(new CtreeURL(url), info.getProperty("user"), info.getProperty("password"));
	}

	public boolean acceptsURL(String url)
	{
		return CtreeURL.accepts(url);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		throw DriverNotCapable();
	}

	public int getMajorVersion()
	{
		return CtreeCustom.DH_MAJOR_VERSION;
	}

	public int getMinorVersion()
	{
		return CtreeCustom.DH_MINOR_VERSION;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTSUP),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTSUP), JDBC_ERR_NOTSUP);
	}
}
