package ctree.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Base class for driver classes, which contains utility methods and
 * constants.
 *
 */
public class CtreeJDBCObject implements CtreeError
{
	//	 Trace utility
	protected static boolean traceOn()
	{
		// Tracing is on exactly when a log writer has been set on DriverManager.
		return DriverManager.getLogWriter() != null;
	}

	protected static void trace(String message)
	{
		// The writer is fetched a second time, so a writer cleared between the two calls could
		// cause a NullPointerException.
		if (traceOn())
			DriverManager.getLogWriter().println(message);
	}


	/**
	 * Both helpers return the same not-supported error; callers must throw it themselves.
	 */
	public SQLException DriverNotCapable()
	{
		return new CtreeSQLException(JDBC_ERR_NOTSUP);
	}

	public SQLException DataTypeNotSupported()
	{
		return new CtreeSQLException(JDBC_ERR_NOTSUP);
	}
}
