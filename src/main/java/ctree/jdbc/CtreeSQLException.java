package ctree.jdbc;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * SQLException raised by the driver. The error code is the vendor code; the message and the
 * SQLSTATE come from the table of driver codes (JDBC_ERR_* and JDBC_WAR_* of CtreeError).
 *
 */
public class CtreeSQLException extends SQLException implements CtreeError
{

	/**
	 * One row per driver code: the code, its SQLSTATE and its message. Codes not listed here,
	 * such as the negative codes the server sends, get "HY000" and a generic message.
	 */
	private static final Object[][] TABLE =
	{
		{ JDBC_ERR_CONNECT,		"08001", "Unable to connect" },
		{ JDBC_ERR_NOCONN,		"08003", "No connection" },
		{ JDBC_ERR_NW,			"08S01", "Fatal network error" },
		{ JDBC_ERR_URL,			"08001", "Invalid URL in connect" },
		{ JDBC_ERR_LOGIN_TIMEOUT,	"08001", "Login timeout" },
		{ JDBC_ERR_HOST,		"08001", "Invalid host name" },
		{ JDBC_ERR_DAEMON,		"08001", "Cannot contact daemon" },
		{ JDBC_ERR_SQLSVR,		"08001", "Invalid SQL port number" },
		{ JDBC_ERR_SERVICE,		"08001", "Service not available" },
		{ JDBC_ERR_INVHOST,		"08001", "Invalid host in connect request" },
		{ JDBC_ERR_NWERR,		"08S01", "Network failure" },
		{ JDBC_ERR_INVPROTO,		"08001", "Invalid protocol" },
		{ JDBC_ERR_INVHOSTNAME,		"08001", "Invalid number of parts in the connect string" },
		{ JDBC_ERR_DUPCONNAME,		"08002", "Connection name already exists in the connection table" },
		{ JDBC_ERR_NOACTIVECONN,	"08003", "No active connection" },
		{ JDBC_ERR_MULTILOCALCON,	"08004", "Exceeded number of client connections" },
		{ JDBC_ERR_INVPROTOCOL,		"08001", "Invalid protocol in connection string" },
		{ JDBC_ERR_EXCEEDEDMAXCON,	"08004", "Exceeded maximum number of client connections" },
		{ JDBC_ERR_INVDATE,		"22018", "Invalid date" },
		{ JDBC_ERR_INVDATESTR,		"22018", "Invalid string to date conversion" },
		{ JDBC_ERR_INVNUMBER,		"22018", "Invalid number" },
		{ JDBC_ERR_INVNUMSTR,		"22018", "Invalid string to number conversion" },
		{ JDBC_ERR_INVTIME,		"22018", "Invalid time" },
		{ JDBC_ERR_INVTIMESTR,		"22018", "Invalid string to time conversion" },
		{ JDBC_ERR_INVTSSTR,		"22018", "Invalid string to timestamp conversion" },
		{ JDBC_ERR_INTERNAL,		"HY000", "Internal error" },
		{ JDBC_ERR_NOMEM,		"HY001", "No memory" },
		{ JDBC_ERR_INTYPES,		"22018", "Invalid datatype conversion" },
		{ JDBC_ERR_NOINS,		"HY000", "Non-insert command performed in a batch executeUpdate" },
		{ JDBC_ERR_NOTYET,		"0A000", "Not yet implemented" },
		{ JDBC_ERR_EXECSELECT,		"HY000", "Select statement executed using an update method" },
		{ JDBC_ERR_NOTCLOSED,		"24000", "Result set not closed; clearWarnings cannot be called" },
		{ JDBC_ERR_NORESULT,		"07005", "Result set not available for a non-select statement" },
		{ JDBC_ERR_OVERFLOW,		"22003", "Value out of range" },
		{ JDBC_ERR_NODB,		"08003", "Database not connected" },
		{ JDBC_ERR_DBNOTSTARTED,	"08003", "The client is not an active client (database not started)" },
		{ JDBC_ERR_INPUTSZHI,		"22001", "Length of input string is too large" },
		{ JDBC_ERR_BADSTMT,		"HY000", "Bad statement handle" },
		{ JDBC_ERR_BADPARAM,		"22003", "Parameter value exceeds the range of its data type" },
		{ JDBC_ERR_NUMRANGE,		"22003", "Number out of range" },
		{ JDBC_ERR_DATATRUNC,		"22001", "Data truncated" },
		{ JDBC_ERR_RPC,			"08S01", "Network error, reinitiate the connection" },
		{ JDBC_ERR_NOMEMORY,		"HY001", "Insufficient memory" },
		{ JDBC_ERR_NOTCLOSE,		"24000", "Result set not closed" },
		{ JDBC_ERR_SEQ,			"HY010", "Sequencing error" },
		{ JDBC_ERR_NOTOPENED,		"24000", "Result set not opened" },
		{ JDBC_ERR_FETCHTYPE,		"HY106", "Invalid fetch type" },
		{ JDBC_ERR_INVROW,		"HY109", "Invalid row" },
		{ JDBC_ERR_INVCOL,		"07009", "Invalid column index" },
		{ JDBC_ERR_CAPABLE,		"0A000", "Capability not supported" },
		{ JDBC_ERR_TIMEOUT,		"HYT00", "Timeout expired" },
		{ JDBC_ERR_INVSTR,		"24000", "Invalid parameter or cursor state" },
		{ JDBC_ERR_INVCUR,		"24000", "Invalid cursor state" },
		{ JDBC_ERR_DUPCUR,		"3C000", "Duplicate cursor name" },
		{ JDBC_ERR_BADARG,		"22023", "Bad argument" },
		{ JDBC_ERR_RANGE,		"22023", "Bad value" },
		{ JDBC_ERR_CANCEL,		"HY008", "Query canceled" },
		{ JDBC_ERR_SCALE,		"HY094", "Invalid scale specified" },
		{ JDBC_ERR_PREC,		"HY104", "Invalid precision specified" },
		{ JDBC_ERR_PARAMNUM,		"07009", "Invalid parameter number" },
		{ JDBC_ERR_PARAMVAL,		"22023", "Invalid parameter value" },
		{ JDBC_ERR_CONREJECT,		"08004", "Connection rejected" },
		{ JDBC_ERR_GEN,			"HY000", "General error" },
		{ JDBC_ERR_DISCONN,		"08003", "Connection is closed" },
		{ JDBC_ERR_NOTSUP,		"0A000", "Not supported" },
		{ JDBC_ERR_NODRIVER,		"08001", "No suitable driver" },
		{ JDBC_ERR_LOAD,		"HY000", "Cannot load DB driver" },
		{ JDBC_ERR_NOCURSOR,		"24000", "No cursor available" },
		{ JDBC_ERR_RESDATATYPE,		"0A000", "Result set data type not supported" },
		{ JDBC_WAR_DATATRUN,		"01004", "Data truncated" },
		{ JDBC_WAR_COMPUTE,		"01000", "Compute row/column clause" },
		{ JDBC_WAR_PARAMISMAT,		"01000", "Parameter data type does not match" },
		{ JDBC_WAR_NOWHERECL,		"01000", "No WHERE clause in UPDATE or DELETE statement" },
		{ JDBC_WAR_DEADLOCK,		"01000", "Deadlock" },
		{ JDBC_WAR_MAPNOTSUP,		"01000", "Maximum rows setting not supported" },
		{ JDBC_WAR_CALNOTSUP,		"01000", "Calendar not supported; the value is used as given" },
		{ JDBC_WAR_NOPREFETCH,		"01000", "Prefetch not supported" },
		{ JDBC_WAR_TYPENOTSUP,		"01000", "Unsupported data type" },
		{ JDBC_WAR_NOTSUP,		"01000", "Not supported by the client, or cursor type not supported" },
		{ JDBC_ERR_BAD_DBNAME,		"08001", "Database name missing in connect" },
		{ JDBC_ERR_BAD_USERNAME,	"08001", "User name missing in connect" },
		{ JDBC_ERR_BAD_PASSWD,		"08001", "Password missing in connect" },
		{ JDBC_ERR_BAD_DBOPTIONS,	"08001", "Invalid options in connect" },
		{ JDBC_ERR_BATCH_ACTIVE,	"HY000", "Batch is active" },
		{ JDBC_ERR_BATCH_MAXPARAMNOTSUP, "HY000", "Maximum number of batch parameters exceeded" },
		{ JDBC_ERR_BATCH_NOTALLVARBOUND, "HY000", "Not all parameters of the batch are bound" },
		{ JDBC_ERR_THREADCREATIONDENIED, "HY000", "Thread creation denied" },
		{ JDBC_ERR_INVPOS,		"22023", "Invalid position" },
		{ JDBC_ERR_INVLEN,		"22023", "Invalid length" },
		{ JDBC_ERR_INVOFF,		"22023", "Offset is greater than the length" },
		{ JDBC_ERR_UNSUPOPERATION,	"0A000", "Unsupported operation" },
		{ JDBC_ERR_CLIINFO_INVNAME,	"22023", "Invalid client info property name" },
		{ JDBC_ERR_CLIINFO_TRUNC,	"22001", "Client info property value truncated" },
		{ JDBC_ERR_OBJNOTFOUND,		"HY000", "Object not found" },
		{ JDBC_ERR_STMT_CLOSED,		"HY000", "Statement is closed" },
		{ JDBC_ERR_INVTIMEOUT,		"22023", "Invalid timeout" },
		{ JDBC_ERR_CLIENT_SERVER_EDITION_MISMATCH, "08001", "Client driver does not support this edition of the server" },
		{ JDBC_WAR_CONCNOTSUP,		"01000", "Cursor concurrency not supported" },
		{ JDBC_WAR_HOLDNOTSUP,		"01000", "Cursor holdability not supported" },
	};

	/**
	 * TABLE keyed by code; each value holds the SQLSTATE then the message.
	 */
	private static final Map<Integer, String[]> CODES = new HashMap<>();

	/**
	 * Static initializers run in text order, so TABLE is already built when this block runs. Each
	 * code becomes a key. If two constants share a value, the later row replaces the earlier one,
	 * and both codes get its SQLSTATE and message.
	 */
	static
	{
		// The first cell of a row must box to Integer and the other two must be String. Otherwise
		// a ClassCastException is thrown here and the class fails to load.
		for (Object[] row : TABLE)
			CODES.put((Integer) row[0], new String[] { (String) row[1], (String) row[2] });
	}

	/**
	 * Create an exception whose message and SQLSTATE come from the code
	 *
	 * @param code driver error code, also the vendor code
	 */
	public CtreeSQLException(int code)
	{
		// The message and the SQLSTATE both come from the code. For an unknown code such as -42,
		// the message is "Error -42" and the SQLSTATE is "HY000".
		this(getErrorMessage(code), code);
	}

	/**
	 * Create an exception with the given message; the SQLSTATE comes from the code
	 *
	 * @param message the message
	 * @param code driver or server error code, also the vendor code
	 */
	public CtreeSQLException(String message, int code)
	{
		// The code is passed on as the vendor code, so getErrorCode returns it unchanged. This
		// includes codes not found in TABLE.
		super(message, getSQLState(code), code);
	}

	/**
	 * Returns the message for a code, or a generic text with the number for an unknown code
	 *
	 * @param code driver or server error code
	 * @return the message
	 */
	public static String getErrorMessage(int code)
	{
		// The int is boxed to match the Integer keys. A code absent from TABLE gives null.
		String[] entry = CODES.get(code);
		// Index 1 holds the message and index 0 the SQLSTATE, in the order the static block stored
		// them. For an unknown code the number is kept in the text, so it still shows in the
		// message.
		return (entry != null ? entry[1] : "Error " + code);
	}

	/**
	 * Returns the SQLSTATE for a code, "HY000" for an unknown code
	 *
	 * @param code driver or server error code
	 * @return the five character SQLSTATE
	 */
	public static String getSQLState(int code)
	{
		// The map is written only while the class loads; after that it is only read.
		String[] entry = CODES.get(code);
		// An unknown code reports the same SQLSTATE as JDBC_ERR_GEN, so callers cannot tell the
		// two apart by SQLSTATE alone; the vendor code still differs.
		return (entry != null ? entry[0] : "HY000");
	}
}
