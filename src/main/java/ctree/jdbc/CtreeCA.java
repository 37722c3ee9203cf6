package ctree.jdbc;

import java.io.IOException;

/**
 * Extended channel status of a call, as an SQLCA: the error code and message, the sqlerrd
 * counters (Sqlerrd[2] is the number of parameters whose data the server waits for) and the
 * warning flags, a string with 'W' at each position that is set.
 * On the wire: code, message, the six Sqlerrd ints, warning string.
 */
public class CtreeCA
{
	/**
	 * Six counters are read, in order. The count has to match what the server sends.
	 */
	public int Sqlerrd[] = new int[6];
	private int errorCode;
	private String errorMessage;
	private String sqlwarn;

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getSqlwarn()
	{
		return sqlwarn;
	}

	/**
	 * The fields are read in wire order; reordering these reads would misplace every field after
	 * the change.
	 */
	public void unmarshal(SQLPacket reply) throws IOException
	{
		errorCode = reply.unmarshalInt();
		errorMessage = reply.unmarshalString();
		for (int i = 0; i < Sqlerrd.length; i++)
			Sqlerrd[i] = reply.unmarshalInt();
		sqlwarn = reply.unmarshalString();
	}
}
