package ctree.jdbc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * One TCP connection to the server. Each packet on the wire is a CONTROL_SIZE length (of the
 * header and body that follow), a HEADER_SIZE header and the body. The header holds the
 * SNW_VERSION, SN_CLIENT or SN_SERVER, the procedure number, the interface name in
 * DSN_MAXIFCNAME_LEN bytes and the body length; the rest of it is zero.
 */
public class SQLNetwork implements CtreeError
{
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private int procedureNumber;
	private String interfaceName = "";
	private boolean inputCaching = true;
	private byte[] cache = new byte[0];

	public SQLNetwork(String host, int port) throws SQLNetworkException
	{
		try {
			socket = new Socket(host, port);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		} catch (UnknownHostException e) {
			throw new SQLNetworkException(DSN_HOST_ERR, e);
		} catch (IOException e) {
			throw new SQLNetworkException(DSN_CONNECT_ERR, e);
		}
	}

	public void setProcedureNumber(int procedureNumber)
	{
		this.procedureNumber = procedureNumber;
	}

	public void setInterfaceName(String interfaceName)
	{
		this.interfaceName = interfaceName;
	}

	/**
	 * With caching on, replies are read into one buffer kept for the next reply, so a reply
	 * stays readable only until the next one. With it off, each reply gets a buffer of its own
	 * that is not kept.
	 */
	public void setInputCaching(boolean inputCaching)
	{
		this.inputCaching = inputCaching;
	}

	/**
	 * Sends the request under the current interface name and procedure number, then reads the
	 * whole reply body into the reply packet before it returns.
	 */
	public void rsvp(SQLPacket request, SQLPacket reply) throws SQLNetworkException
	{
		try {
			writePacket(out, SN_CLIENT, procedureNumber, interfaceName, request);
		} catch (IOException e) {
			throw new SQLNetworkException(DSN_XMIT_ERR, e);
		}
		try {
			// The length word counts header plus body, so the body is what remains after the
			// header.
			int length = in.readInt() - HEADER_SIZE;
			// The reply header is skipped; only the length word is used.
			in.skipNBytes(HEADER_SIZE);
			// With caching the kept buffer is reused when large enough, else a larger one replaces
			// it; it never shrinks.
			byte[] body = (inputCaching && cache.length >= length) ? cache : new byte[length];
			in.readFully(body, 0, length);
			if (inputCaching)
				cache = body;
			// The length goes along because a reused buffer can be longer than this body.
			reply.setInput(body, length);
		} catch (IOException e) {
			throw new SQLNetworkException(DSN_RECV_ERR, e);
		}
	}

	public static void writePacket(DataOutputStream out, int direction, int procedure, String iface, SQLPacket body)
		throws IOException
	{
		byte[] name = new byte[DSN_MAXIFCNAME_LEN];
		byte[] ifaceBytes = iface.getBytes(StandardCharsets.US_ASCII);
		// The name is cut or zero-padded to exactly DSN_MAXIFCNAME_LEN bytes.
		System.arraycopy(ifaceBytes, 0, name, 0, Math.min(ifaceBytes.length, name.length));
		// Control word: header plus body, e.g. HEADER_SIZE + 120 for a 120-byte body.
		out.writeInt(HEADER_SIZE + body.size());
		out.writeInt(SNW_VERSION);
		out.writeInt(direction);
		out.writeInt(procedure);
		out.write(name);
		out.writeInt(body.size());
		// Version, direction, procedure and body length are four ints; with the name they fill
		// part of the header, and the rest is zeros.
		out.write(new byte[HEADER_SIZE - 4 * 4 - DSN_MAXIFCNAME_LEN]);
		body.writeTo(out);
		// Flushed so the request leaves the buffered stream before rsvp waits for the reply.
		out.flush();
	}

	public void close() throws SQLNetworkException
	{
		try {
			// Closing the socket also closes both of its streams.
			socket.close();
		} catch (IOException e) {
			throw new SQLNetworkException(DSN_XMIT_ERR, e);
		}
	}
}
