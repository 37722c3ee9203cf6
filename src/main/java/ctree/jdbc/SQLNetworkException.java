package ctree.jdbc;

import java.sql.SQLException;

/**
 * SQLException raised by the network layer. The vendor code is a DSN_* code of CtreeError, the
 * SQLSTATE is "08S01" (communication link failure) and the exception that caused it is chained.
 *
 */
public class SQLNetworkException extends SQLException implements CtreeError
{

	/**
	 * Create a network exception
	 *
	 * @param code DSN_* error code (negative), also the vendor code
	 * @param cause the exception that caused it, may be null
	 */
	public SQLNetworkException(int code, Exception cause)
	{
		// The cause's message is appended, or its toString when it has none; with no cause the
		// message is the code's text alone. Every code gets SQLSTATE 08S01, so only the vendor
		// code tells them apart.
		super(getNetworkMessage(code)
				+ (cause == null ? "" : ": " + (cause.getMessage() != null ? cause.getMessage() : cause.toString())),
				"08S01", code, cause);
	}

	/**
	 * Returns a short text for a DSN_* code, or a generic text with the number
	 */
	private static String getNetworkMessage(int code)
	{
		// A code without a text of its own still yields a message that carries its number.
		switch (code)
		{
			case DSN_NO_MEM :		return "out of memory";
			case DSN_INV_HDL :		return "invalid connection handle";
			case DSN_INV_INTERFACE :	return "invalid interface name";
			case DSN_INV_PROC :		return "invalid procedure name";
			case DSN_ALREADY_ATCHD :	return "connection handle already attached";
			case DSN_ENT_NOTFND :		return "entity knowledge table entry not found";
			case DSN_ENT_EXISTS :		return "entry already in entity knowledge table";
			case DSN_SIZE_MISMATCH :	return "argument size mismatch";
			case DSN_INV_SVRID :		return "invalid storage server id";
			case DSN_INV_REPLY :		return "invalid control reply packet";
			case DSN_XMIT_ERR :		return "error in sending socket data";
			case DSN_RECV_ERR :		return "error in receiving socket data";
			case DSN_NO_DATA :		return "ran out of data";
			case DSN_ERR_NWERR :		return "network error";
			case DSN_IN_PROCESS :		return "requests are in process";
			case DSN_DAEMON_ERR :		return "error initializing daemon data";
			case DSN_ARGCNT_ERR :		return "error in argument count";
			case DSN_IFACE_NFND :		return "interface not found";
			case DSN_INV_PROCID :		return "invalid procedure id";
			case DSN_SVR_NOTAVL :		return "server not available";
			case DSN_INV_CONFIG :		return "invalid service configuration";
			case DSN_IFACE_NSUP :		return "invalid socket operation requested";
			case DSN_SERVICE_ERR :		return "get service by name failed";
			case DSN_HOST_ERR :		return "get host by name failed";
			case DSN_ACCEPT_ERR :		return "accept fail on server";
			case DSN_CONNECT_ERR :		return "connect fail on client";
			case DSN_BIND_ERR :		return "server fail bind socket";
			case DSN_SOC_ERR :		return "socket create fails on client";
			case DSN_HDLOPT_ERR :		return "handle option error";
			case DSN_ATTACH_TYPE_ERR :	return "attach type error";
			case DSN_MARSHAL_ERR :		return "error in marshalling";
			case DSN_UNMARSHAL_ERR :	return "error in unmarshalling";
			case DSN_INTERRUPTED :		return "interrupted while connecting";
			case DSN_ERR_NOTCOMPAT :	return "client and server not compatible";
			case DSN_SOCKET_TIMEOUT :	return "socket timeout";
			default :			return "network error " + code;
		}
	}
}
