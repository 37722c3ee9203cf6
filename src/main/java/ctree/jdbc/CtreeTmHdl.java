package ctree.jdbc;

import java.io.IOException;

/**
 * The session's transaction handle. Every call carries the autocommit mode and the isolation
 * level (READ_UNCOMMITTED .. SERIALIZABLE of CtreeError) that the client wants; the server
 * applies them and answers with the ones in force.
 */
public class CtreeTmHdl implements CtreeError
{
	/**
	 * Client-side values until the first reply: autocommit on, READ_COMMITTED.
	 */
	private boolean autoCommit = true;
	private int isolation = READ_COMMITTED;

	public boolean getAutoCommit()
	{
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit)
	{
		this.autoCommit = autoCommit;
	}

	public int getIsolation()
	{
		return isolation;
	}

	public void setIsolation(int isolation)
	{
		this.isolation = isolation;
	}

	public void marshal(SQLPacket request) throws IOException
	{
		request.marshalInt(autoCommit ? 1 : 0);
		request.marshalInt(isolation);
	}

	public void unmarshal(SQLPacket reply) throws IOException
	{
		// The server's values replace the requested ones; any nonzero value means autocommit on.
		autoCommit = reply.unmarshalInt() != 0;
		isolation = reply.unmarshalInt();
	}
}
