package ctree.jdbc;

import java.io.IOException;

/**
 * A stored procedure's definition for RemSQLDump (mode 0: the request names the procedure and
 * its owner, the reply carries name, owner and definition) and RemSQLDeploy (mode 1: the
 * request carries name, owner and definition).
 */
public class CtreeSQLProcInfo
{
	private String name;
	private String owner;
	private String definition;

	public CtreeSQLProcInfo(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getOwner()
	{
		return owner;
	}

	public String getDefinition()
	{
		return definition;
	}

	public void marshal(SQLPacket request, int mode) throws IOException
	{
		request.marshalString(name);
		// The owner goes through CtreeCustom.getPowner before it is sent, in both modes.
		request.marshalString(CtreeCustom.getPowner(owner));
		// Only mode 1 sends the definition; mode 0 sends just name and owner.
		if (mode == 1)
			request.marshalString(definition);
	}

	/**
	 * All three fields are read whatever the mode, replacing the name given to the constructor.
	 */
	public void unmarshal(SQLPacket reply, int mode) throws IOException
	{
		name = reply.unmarshalString();
		owner = reply.unmarshalString();
		definition = reply.unmarshalString();
	}
}
