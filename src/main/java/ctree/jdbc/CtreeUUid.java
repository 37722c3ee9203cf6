package ctree.jdbc;

import java.io.IOException;
import java.util.UUID;

/**
 * The session's unique id, sent with each call as its text form.
 */
public class CtreeUUid
{
	/**
	 * Made once per instance, so every call of the session sends the same id.
	 */
	private final String uuid = UUID.randomUUID().toString();

	public void marshal(SQLPacket request) throws IOException
	{
		request.marshalString(uuid);
	}
}
