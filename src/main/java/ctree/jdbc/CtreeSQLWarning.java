package ctree.jdbc;

import java.sql.SQLWarning;

/**
 * SQLWarning raised by the driver. The code is the vendor code; the message and the SQLSTATE
 * come from CtreeSQLException's table.
 *
 */
public class CtreeSQLWarning extends SQLWarning
{

	/**
	 * Create a warning whose message and SQLSTATE come from the code
	 *
	 * @param code driver warning code (JDBC_WAR_* of CtreeError), also the vendor code
	 */
	public CtreeSQLWarning(int code)
	{
		// One code picks the message and the SQLSTATE, and is also the vendor code.
		super(CtreeSQLException.getErrorMessage(code), CtreeSQLException.getSQLState(code), code);
	}
}
