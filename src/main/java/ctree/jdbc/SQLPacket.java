package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The body of one request or reply of the RPC layer. A request is written through
 * getOutputStream() and the marshal methods; a reply is read through getInputStream() and the
 * unmarshal methods. Every number is big-endian. A string is its byte length (-1 for null)
 * followed by its bytes in the connection's charset, or two bytes a character in unicode mode.
 */
public class SQLPacket
{
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream output = new DataOutputStream(buffer);
	private DataInputStream input;
	private final Charset charset;

	public SQLPacket(int charsize, boolean unicode, Charset csm) throws IOException
	{
		// Unicode mode overrides csm and always writes two bytes a character; a null csm falls
		// back to the driver-wide default charset.
		charset = unicode ? StandardCharsets.UTF_16BE : (csm != null ? csm : CtreeURL.defaultCharset);
	}

	public DataOutputStream getOutputStream()
	{
		return output;
	}

	/**
	 * The same stream is handed back until the next body is set, so consecutive reads go on
	 * where the last one stopped.
	 */
	public DataInputStream getInputStream()
	{
		return input;
	}

	public void setInput(byte[] body, int length)
	{
		input = new DataInputStream(new ByteArrayInputStream(body, 0, length));
	}

	public void reset()
	{
		// This clears only the request bytes written so far; the reply stream set through setInput
		// stays where it is.
		buffer.reset();
	}

	public int size()
	{
		return buffer.size();
	}

	public void writeTo(OutputStream out) throws IOException
	{
		buffer.writeTo(out);
	}

	public void marshalInt(int value) throws IOException
	{
		output.writeInt(value);
	}

	public void marshalString(String value) throws IOException
	{
		if (value == null) {
			// -1 marks null. An empty string writes length 0, so the two stay distinct on the
			// wire.
			output.writeInt(-1);
		} else {
			byte[] bytes = value.getBytes(charset);
			// The length counts bytes, not characters: "é" is 2 bytes in UTF-8 and 2 in unicode
			// mode, "ab" is 4 in unicode mode.
			output.writeInt(bytes.length);
			output.write(bytes);
		}
	}

	public void marshalNum(BigDecimal value) throws IOException
	{
		// toPlainString keeps the exponent out of the text, so 1E+3 goes as "1000". The value must
		// not be null.
		marshalString(value.toPlainString());
	}

	public int unmarshalInt() throws IOException
	{
		return input.readInt();
	}

	public String unmarshalString() throws IOException
	{
		int length = input.readInt();
		// Any negative length reads as null, not only -1.
		if (length < 0)
			return null;
		byte[] bytes = new byte[length];
		// readFully throws EOFException when the body ends before length bytes.
		input.readFully(bytes);
		return new String(bytes, charset);
	}

	public String unmarshalNum() throws IOException
	{
		return unmarshalString();
	}

	/**
	 * Reads the layout CtreeValue.marshal writes for binary values: the length, the bytes, then
	 * zero padding up to a multiple of 4.
	 */
	public byte[] unmarshallBinary() throws IOException
	{
		byte[] bytes = new byte[input.readInt()];
		input.readFully(bytes);
		// The padding rounds the length up to a multiple of 4: 5 bytes skip 3, 8 bytes skip 0, 0
		// bytes skip 0.
		input.skipBytes((4 - bytes.length % 4) % 4);
		return bytes;
	}
}
