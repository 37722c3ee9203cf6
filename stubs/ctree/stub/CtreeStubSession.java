// Stand-in for the database server, for tests and the example only: one client session of the
// stub server, which answers the driver's calls by doing the work on an H2 in-memory database.
package ctree.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ctree.jdbc.CtreeError;
import ctree.jdbc.CtreeTmHdl;
import ctree.jdbc.CtreeValue;
import ctree.jdbc.SQLNetwork;
import ctree.jdbc.SQLPacket;

/**
 * One client: the logon handshake, then exactly one reply to each request, the work done on the
 * session's own H2 connection. The statements are kept by the number the client gave them.
 */
class CtreeStubSession implements Runnable, CtreeError
{
	/** The 2048-bit MODP group of RFC 3526, generator 2. */
	private static final BigInteger DH_P = new BigInteger(
		"FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
		+ "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
		+ "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
		+ "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
		+ "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510"
		+ "15728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
	private static final BigInteger DH_G = BigInteger.TWO;
	private static final int PLEN = 256;
	private static final int[] ISOLATION = { Connection.TRANSACTION_READ_UNCOMMITTED,
		Connection.TRANSACTION_READ_COMMITTED, Connection.TRANSACTION_REPEATABLE_READ,
		Connection.TRANSACTION_SERIALIZABLE };
	private static final Pattern CALL = Pattern.compile("(?is)\\s*CALL\\b.*");
	private static final Pattern NO_WHERE = Pattern.compile("(?is)\\s*(UPDATE|DELETE)\\b(?!.*\\bWHERE\\b).*");
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A statement prepared by describe, with the rows of its open cursor. */
	private static class Stmt
	{
		PreparedStatement ps;
		String sql;
		String cursorId;
		int type;
		short[] hostTypes;						// of the result columns
		List<Object[]> rows;					// null when no cursor is open
		int position;							// the last row sent, from 1
		List<Integer> awaited = new ArrayList<>();	// data-at-execute parameters, last first
		StringBuilder chunks = new StringBuilder();
	}

	private final CtreeStubServer server;
	private final Socket socket;
	private final Map<Integer, Stmt> statements = new HashMap<>();
	private DataInputStream in;
	private DataOutputStream out;
	private Connection db;
	private int procedure;						// of the request being answered
	private String iface;
	private int errd2;							// CA.Sqlerrd[2] of the reply
	private String warn;						// CA.sqlwarn of the reply

	CtreeStubSession(CtreeStubServer server, Socket socket)
	{
		this.server = server;
		this.socket = socket;
	}

	public void run()
	{
		try {
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			SQLPacket req = read();
			if (procedure != 1 || !logon(req))
				return;
			while (true) {
				req = read();
				SQLPacket rep = packet();
				if (iface.equals("fcfns") && procedure == 2)
					dump(req, rep);
				else if (iface.equals("fcfns") && procedure == 3)
					deploy(req, rep);
				else if (!iface.equals("netfns"))
					return;
				else if (procedure == 12)
					release(req.unmarshalString());
				else
					call(req, rep);
				send(rep);
			}
		} catch (IOException | GeneralSecurityException | SQLException e) {
			// the client has gone, or sent what this server does not answer
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (SQLException e) {
				// nothing more to do
			}
			server.closed(socket);
		}
	}

//  ****************************************************************************
//  Packets
//  ****************************************************************************

	private static SQLPacket packet() throws IOException
	{
		return new SQLPacket(1, false, UTF_8);
	}

	/** Reads one packet: control, header (procedure and interface name kept), body. */
	private byte[] readBody() throws IOException
	{
		int length = in.readInt() - HEADER_SIZE;
		byte[] header = new byte[HEADER_SIZE];
		in.readFully(header);
		procedure = ByteBuffer.wrap(header).getInt(8);
		iface = new String(header, 12, DSN_MAXIFCNAME_LEN, US_ASCII).trim();
		byte[] body = new byte[length];
		in.readFully(body);
		return body;
	}

	private SQLPacket read() throws IOException
	{
		byte[] body = readBody();
		SQLPacket req = packet();
		req.setInput(body, body.length);
		return req;
	}

	private void send(SQLPacket rep) throws IOException
	{
		SQLNetwork.writePacket(out, SN_SERVER, procedure, iface, rep);
	}

	private void sendRaw(byte[]... parts) throws IOException
	{
		SQLPacket rep = packet();
		for (byte[] part : parts)
			rep.getOutputStream().write(part);
		send(rep);
	}

	/** The CA (code, message, six Sqlerrd, sqlwarn), then the status. */
	private void ca(SQLPacket rep, SQLException error) throws IOException
	{
		int code = error == null ? 0 : code(error);
		rep.marshalInt(code);
		rep.marshalString(error == null ? null : error.getMessage());
		for (int i = 0; i < 6; i++)
			rep.marshalInt(i == 2 && error == null ? errd2 : 0);
		rep.marshalString(error == null ? warn : null);
		rep.marshalInt(code);
	}

//  ****************************************************************************
//  netfns 1: logon
//  ****************************************************************************

	private boolean logon(SQLPacket req) throws IOException, GeneralSecurityException
	{
		String user = req.unmarshalString();
		String database = req.unmarshalString();
		String password = user == null ? null : server.users.get(user);
		byte[] block = new byte[68];
		block[0] = 2;
		boolean ok;
		if (server.exchange) {
			block[1] = 32;
			block[4] = 1;
			block[5] = 2;
			ByteBuffer.wrap(block).putInt(6, 1 + 2 * PLEN);
			sendRaw(block);
			readBody();								// the int 72
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH");
			kpg.initialize(new DHParameterSpec(DH_P, DH_G));
			KeyPair keys = kpg.generateKeyPair();
			sendRaw(new byte[] { 2 }, fixed(DH_P), fixed(((DHPublicKey) keys.getPublic()).getY()));
			byte[] body = readBody();				// client Y, then the encrypted block
			KeyAgreement agreement = KeyAgreement.getInstance("DH");
			agreement.init(keys.getPrivate());
			BigInteger clientY = new BigInteger(1, Arrays.copyOf(body, PLEN));
			agreement.doPhase(KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(clientY, DH_P, DH_G)), true);
			byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			byte[] plain = cipher.doFinal(body, PLEN, 144);
			byte[] digest = MessageDigest.getInstance("SHA-512").digest(Arrays.copyOf(plain, 80));
			int end = 0;
			while (end < 64 && plain[end] != 0)
				end++;
			byte[] secret = password == null ? null : password.getBytes();
			ok = secret != null && MessageDigest.isEqual(digest, Arrays.copyOfRange(plain, 80, 144))
				&& Arrays.equals(Arrays.copyOf(plain, end), Arrays.copyOf(secret, Math.min(64, secret.length)));
		} else {
			block[1] = 8;
			byte[] random = new byte[64];
			RANDOM.nextBytes(random);
			System.arraycopy(random, 0, block, 4, 64);	// salt at 4, random at 36
			sendRaw(block);
			byte[] body = readBody();				// digest, then the trailer
			ok = false;
			if (password != null) {
				MessageDigest md = MessageDigest.getInstance("SHA-512");
				md.update(block, 4, 32);
				md.update(password.substring(0, Math.min(63, password.length())).getBytes());
				md.update(md.digest());
				md.update(block, 36, 32);
				ok = MessageDigest.isEqual(md.digest(), Arrays.copyOf(body, 64));
			}
		}
		SQLException error = null;
		if (!ok)
			error = new SQLException("Invalid user name or password", "28000", CTREE_LPWD_ERR);
		else {
			try {
				db = DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1", "sa", "");
			} catch (SQLException e) {
				error = e;
			}
		}
		SQLPacket rep = packet();
		ca(rep, error);
		send(rep);
		return error == null;
	}

	/** An unsigned big-endian number in PLEN bytes, left zero-padded. */
	private static byte[] fixed(BigInteger v)
	{
		byte[] b = v.toByteArray();
		byte[] r = new byte[PLEN];
		int n = Math.min(b.length, PLEN);
		System.arraycopy(b, b.length - n, r, PLEN - n, n);
		return r;
	}

//  ****************************************************************************
//  The calls answered with a TmHdl first and a CA and status last
//  ****************************************************************************

	private void call(SQLPacket req, SQLPacket rep) throws IOException, SQLException
	{
		int zeros = switch (procedure) {			// the reply's ints in place of the results on an error
		case 3, 4, 6, 7 -> 2;
		case 15 -> 3;
		case 10, 11 -> 1;
		case 8 -> 0;
		default -> throw new IOException("no procedure " + iface + " " + procedure);
		};
		SQLPacket res = packet();
		SQLException error = null;
		errd2 = 0;
		warn = null;
		try {
			int n = req.unmarshalInt();
			applyTm(req);
			if (procedure != 8)
				req.unmarshalString();				// the session's UUid
			if (procedure == 6)
				describe(req, res, n);
			else if (procedure == 7)
				describeParam(req, res, stmt(n));
			else if (procedure == 3)
				select(req, res, stmt(n));
			else if (procedure == 15)
				fetch(req, res, stmt(n));
			else if (procedure == 4)
				getData(req, res, stmt(n));
			else if (procedure == 10)
				exec(req, res, stmt(n));
			else if (procedure == 11)
				putData(req, res, stmt(n));
			else if (n == 1)
				db.commit();
			else if (n == 2)
				db.rollback();
		} catch (SQLException e) {
			error = e;
		} catch (RuntimeException e) {
			error = new SQLException(e.toString());
		}
		tmHdl(rep);
		if (error == null)
			res.writeTo(rep.getOutputStream());
		else {
			for (int i = 0; i < zeros; i++)
				rep.marshalInt(0);
		}
		ca(rep, error);
	}

	/** Reads the request's TmHdl and applies it to the H2 connection. */
	private void applyTm(SQLPacket req) throws IOException, SQLException
	{
		CtreeTmHdl tm = new CtreeTmHdl();
		tm.unmarshal(req);
		if (tm.getAutoCommit() != db.getAutoCommit())
			db.setAutoCommit(tm.getAutoCommit());
		int level = ISOLATION[tm.getIsolation()];
		if (level != db.getTransactionIsolation())
			db.setTransactionIsolation(level);
	}

	/** The H2 connection's actual autocommit and isolation, as a TmHdl. */
	private void tmHdl(SQLPacket rep) throws IOException, SQLException
	{
		CtreeTmHdl tm = new CtreeTmHdl();
		tm.setAutoCommit(db.getAutoCommit());
		int level = db.getTransactionIsolation();
		for (int i = 0; i < ISOLATION.length; i++) {
			if (ISOLATION[i] == level)
				tm.setIsolation(i);
		}
		tm.marshal(rep);
	}

	private Stmt stmt(int n) throws SQLException
	{
		Stmt s = statements.get(n);
		if (s == null)
			throw new SQLException("Statement " + n + " is not prepared");
		return s;
	}

	private static List<Object[]> cursor(Stmt s) throws SQLException
	{
		if (s.rows == null)
			throw new SQLException("No cursor is open on the statement");
		return s.rows;
	}

//  ****************************************************************************
//  netfns 6, 7: describe
//  ****************************************************************************

	private void describe(SQLPacket req, SQLPacket res, int n) throws IOException, SQLException
	{
		String cursorId = req.unmarshalString();
		boolean scrollable = req.unmarshalInt() == 1;
		String sql = req.unmarshalString();
		Stmt old = statements.remove(n);
		if (old != null)
			old.ps.close();
		Stmt s = new Stmt();
		s.sql = sql;
		s.cursorId = cursorId;
		s.ps = db.prepareStatement(sql, scrollable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
			ResultSet.CONCUR_READ_ONLY);
		statements.put(n, s);
		ResultSetMetaData md = s.ps.getMetaData();
		int columns = md == null ? 0 : md.getColumnCount();
		s.type = CALL.matcher(sql).matches() ? 5 : columns > 0 ? 1 : 2;
		s.hostTypes = new short[columns];
		res.marshalInt(s.type);
		res.marshalInt(columns);
		for (int i = 1; i <= columns; i++) {
			s.hostTypes[i - 1] = hostType(md.getColumnType(i));
			column(res, s.hostTypes[i - 1], md.getPrecision(i), md.getScale(i), md.isNullable(i), 0,
				md.getColumnLabel(i), md.getTableName(i));
		}
	}

	private void describeParam(SQLPacket req, SQLPacket res, Stmt s) throws IOException, SQLException
	{
		req.unmarshalInt();							// parameter number: the driver asks for all (0)
		s.ps.clearParameters();						// H2 describes bound values; every run binds all again
		ParameterMetaData pm = s.ps.getParameterMetaData();
		res.marshalInt(s.type);
		res.marshalInt(pm.getParameterCount());
		for (int i = 1; i <= pm.getParameterCount(); i++)
			column(res, hostType(pm.getParameterType(i)), pm.getPrecision(i), pm.getScale(i), pm.isNullable(i),
				pm.getParameterMode(i), null, null);
	}

	private static void column(SQLPacket res, short ht, int precision, int scale, int nullable, int mode,
		String name, String table) throws IOException
	{
		res.marshalInt(ht);
		res.marshalInt(length(ht, precision));
		res.marshalInt(precision);
		res.marshalInt(scale);
		res.marshalInt(nullable);
		res.marshalInt(mode);
		res.marshalString(name);
		res.marshalString(table);
	}

	/** The host type (CtreeError TPE_DT_*) of a java.sql.Types code. */
	private static short hostType(int sqlType)
	{
		return switch (sqlType) {
		case Types.INTEGER -> TPE_DT_INTEGER;
		case Types.BIGINT -> TPE_DT_BIGINT;
		case Types.SMALLINT -> TPE_DT_SMALLINT;
		case Types.TINYINT -> TPE_DT_TINYINT;
		case Types.DECIMAL, Types.NUMERIC -> TPE_DT_NUMERIC;
		case Types.REAL -> TPE_DT_REAL;
		case Types.FLOAT, Types.DOUBLE -> TPE_DT_FLOAT;
		case Types.CHAR -> TPE_DT_CHAR;
		case Types.CLOB -> TPE_DT_CLOB;
		case Types.LONGVARCHAR -> TPE_DT_LVC;
		case Types.BLOB -> TPE_DT_BLOB;
		case Types.LONGVARBINARY -> TPE_DT_LVB;
		case Types.BINARY -> TPE_DT_BINARY;
		case Types.VARBINARY -> TPE_DT_VARBINARY;
		case Types.DATE -> TPE_DT_DATE;
		case Types.TIME -> TPE_DT_TIME;
		case Types.TIMESTAMP -> TPE_DT_TIMESTAMP;
		case Types.BOOLEAN, Types.BIT -> TPE_DT_BIT;
		default -> TPE_DT_VARCHAR;
		};
	}

	private static int length(short ht, int precision)
	{
		return switch (ht) {
		case TPE_DT_INTEGER, TPE_DT_SMALLINT, TPE_DT_REAL, TPE_DT_DATE -> 4;
		case TPE_DT_BIGINT, TPE_DT_FLOAT -> 8;
		case TPE_DT_TINYINT, TPE_DT_BIT -> 1;
		case TPE_DT_TIME -> 6;
		case TPE_DT_TIMESTAMP -> 10;
		case TPE_DT_NUMERIC -> precision + 2;
		default -> precision;
		};
	}

	/** The Java class a value of the host type is kept and sent as. */
	private static Class<?> javaClass(short ht)
	{
		return switch (ht) {
		case TPE_DT_INTEGER -> Integer.class;
		case TPE_DT_BIGINT -> Long.class;
		case TPE_DT_SMALLINT -> Short.class;
		case TPE_DT_TINYINT -> Byte.class;
		case TPE_DT_NUMERIC -> BigDecimal.class;
		case TPE_DT_REAL -> Float.class;
		case TPE_DT_FLOAT -> Double.class;
		case TPE_DT_BINARY, TPE_DT_VARBINARY, TPE_DT_LVB, TPE_DT_BLOB -> byte[].class;
		case TPE_DT_DATE -> Date.class;
		case TPE_DT_TIME -> Time.class;
		case TPE_DT_TIMESTAMP -> Timestamp.class;
		case TPE_DT_BIT -> Boolean.class;
		default -> String.class;
		};
	}

	private static boolean isLong(short ht)
	{
		return ht == TPE_DT_LVC || ht == TPE_DT_LVB || ht == TPE_DT_BLOB || ht == TPE_DT_CLOB;
	}

	/** One value of the host type from the request, as CtreeValue decodes it. */
	private static Object value(SQLPacket req, short ht) throws IOException, SQLException
	{
		CtreeValue v = new CtreeValue(false);
		v.unmarshal(req, ht);
		return v.getObject();
	}

//  ****************************************************************************
//  netfns 3, 15, 4, 12: open a cursor, fetch, get long data, release
//  ****************************************************************************

	private void select(SQLPacket req, SQLPacket res, Stmt s) throws IOException, SQLException
	{
		String cursorId = req.unmarshalString();
		req.unmarshalInt();							// sqlOp
		req.unmarshalString();						// sql
		int maxRecs = req.unmarshalInt();
		int columns = req.unmarshalInt();			// the parameter DA
		if (columns > 0) {
			short[] ht = new short[columns];
			for (int i = 0; i < columns; i++)
				ht[i] = (short) req.unmarshalInt();
			req.unmarshalInt();						// rows
			for (int i = 0; i < columns; i++)
				req.unmarshalInt();					// lengths
			bindRow(req, s.ps, ht, columns);
		}
		List<Object[]> rows = new ArrayList<>();
		try (ResultSet rs = s.ps.executeQuery()) {
			while ((maxRecs <= 0 || rows.size() < maxRecs) && rs.next()) {
				Object[] row = new Object[s.hostTypes.length];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1, javaClass(s.hostTypes[i]));
				rows.add(row);
			}
		}
		s.rows = rows;
		s.position = 0;
		s.cursorId = cursorId;
		res.marshalInt(rows.size());
		res.marshalInt(0);
	}

	/** Reads one row's indicators and values and binds the first params columns. */
	private static void bindRow(SQLPacket req, PreparedStatement ps, short[] ht, int params)
		throws IOException, SQLException
	{
		int[] indicator = new int[ht.length];
		for (int i = 0; i < ht.length; i++)
			indicator[i] = req.unmarshalInt();
		for (int i = 0; i < ht.length; i++) {
			Object v = indicator[i] == -1 ? null : value(req, ht[i]);
			if (i < params)
				ps.setObject(i + 1, v);
		}
	}

	private void fetch(SQLPacket req, SQLPacket res, Stmt s) throws IOException, SQLException
	{
		String cursorId = req.unmarshalString();
		int option = req.unmarshalInt();
		int position = req.unmarshalInt();
		req.unmarshalString();						// sql
		int wanted = req.unmarshalInt();
		List<Object[]> rows = cursor(s);
		int total = rows.size();
		int start = option == 5 ? position : s.position + 1;
		int count = start < 1 || start > total ? 0 : Math.max(0, Math.min(wanted, total - start + 1));
		s.position = count > 0 ? start + count - 1 : start < 1 ? 0 : total;
		s.cursorId = cursorId;
		res.marshalInt(count > 0 ? start : 0);
		res.marshalInt(total);
		res.marshalInt(count);
		for (int r = start - 1; r < start - 1 + count; r++) {
			for (int c = 0; c < s.hostTypes.length; c++) {
				Object v = rows.get(r)[c];
				res.marshalInt(v == null ? -1 : 0);
				if (v != null && isLong(s.hostTypes[c]))
					res.marshalString("");
				else if (v != null)
					new CtreeValue(v, false).marshal(res);
			}
		}
	}

	private void getData(SQLPacket req, SQLPacket res, Stmt s) throws IOException, SQLException
	{
		req.unmarshalString();						// cursorId
		int column = req.unmarshalInt();
		req.unmarshalString();						// sql
		int row = req.unmarshalInt();
		req.unmarshalInt();							// type
		int offset = req.unmarshalInt();
		int maxLength = req.unmarshalInt();
		Object v = cursor(s).get(row - 1)[column];
		byte[] bytes = v == null ? null : v instanceof byte[] ? (byte[]) v : v.toString().getBytes(ISO_8859_1);
		int remaining = bytes == null ? -1 : (offset < bytes.length || offset == 0) ? bytes.length - offset : -1;
		int length = remaining < 0 ? 0 : Math.min(maxLength, remaining);
		res.marshalInt(remaining);
		res.marshalInt(length);
		if (length > 0)
			res.getOutputStream().write(bytes, offset, length);
	}

	private void release(String cursorId)
	{
		for (Stmt s : statements.values()) {
			if (Objects.equals(s.cursorId, cursorId))
				s.rows = null;
		}
	}

//  ****************************************************************************
//  netfns 10, 11: execute, data-at-execute parameters
//  ****************************************************************************

	private void exec(SQLPacket req, SQLPacket res, Stmt s) throws IOException, SQLException
	{
		req.unmarshalString();						// cursorId
		req.unmarshalInt();							// sqlOp
		req.unmarshalString();						// sql
		int params = req.unmarshalInt();
		int columns = req.unmarshalInt();
		short[] ht = new short[columns];
		for (int i = 0; i < columns; i++)
			ht[i] = (short) req.unmarshalInt();
		List<Integer> awaited = new ArrayList<>();
		for (int i = 0; i < columns; i++) {
			if (req.unmarshalInt() == 1 && i < params)
				awaited.add(0, i);
		}
		int rows = req.unmarshalInt();
		for (int i = 0; i < columns; i++)
			req.unmarshalInt();						// lengths
		int[] counts = new int[awaited.isEmpty() ? Math.max(rows, 1) : 0];
		for (int r = 0; r < Math.max(rows, 1); r++) {
			if (r < rows)
				bindRow(req, s.ps, ht, params);
			if (!awaited.isEmpty())
				break;
			counts[r] = run(s);
		}
		s.awaited = awaited;
		s.chunks.setLength(0);
		errd2 = awaited.size();
		res.marshalInt(counts.length);
		for (int count : counts)
			res.marshalInt(count);
	}

	/** Executes the statement with the parameters bound: its update count, the warning set. */
	private int run(Stmt s) throws SQLException
	{
		int count = s.ps.execute() ? 0 : s.ps.getUpdateCount();
		warn = NO_WHERE.matcher(s.sql).matches() ? "W   W   " : null;
		return count;
	}

	private void putData(SQLPacket req, SQLPacket res, Stmt s) throws IOException, SQLException
	{
		req.unmarshalString();						// cursorId
		int cmd = req.unmarshalInt();
		String buffer = req.unmarshalString();
		int type = req.unmarshalInt();
		if (s.awaited.isEmpty())
			throw new SQLException("No parameter awaits data");
		if (buffer != null)
			s.chunks.append(buffer);
		int result = -1;
		if (cmd == 1) {
			int param = s.awaited.remove(0) + 1;
			if (type == TPE_DT_BINARY)
				s.ps.setBytes(param, HexFormat.of().parseHex(s.chunks));
			else
				s.ps.setString(param, s.chunks.toString());
			s.chunks.setLength(0);
			if (s.awaited.isEmpty())
				result = run(s);
		}
		errd2 = s.awaited.size();
		res.marshalInt(result);
	}

//  ****************************************************************************
//  fcfns 2, 3: dump and deploy a stored procedure (an H2 source-code alias)
//  ****************************************************************************

	private static int code(SQLException e)
	{
		return e.getErrorCode() == 0 ? -1 : e.getErrorCode();
	}

	private void dump(SQLPacket req, SQLPacket rep) throws IOException, SQLException
	{
		int status = -1;
		int mode = 0;
		String[] found = null;
		try {
			applyTm(req);
			req.unmarshalInt();						// status
			mode = req.unmarshalInt();
			String name = req.unmarshalString();
			req.unmarshalString();					// owner: the current schema is used
			String sql = "SELECT ROUTINE_NAME, ROUTINE_SCHEMA, ROUTINE_DEFINITION FROM INFORMATION_SCHEMA.ROUTINES"
				+ " WHERE ROUTINE_SCHEMA = CURRENT_SCHEMA AND ROUTINE_DEFINITION IS NOT NULL"
				+ " AND ROUTINE_NAME IN (?1, UPPER(?1)) ORDER BY ROUTINE_NAME <> ?1";
			try (PreparedStatement ps = db.prepareStatement(sql)) {
				ps.setString(1, name);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						found = new String[] { rs.getString(1), rs.getString(2), rs.getString(3) };
						status = 0;
					}
				}
			}
		} catch (SQLException e) {
			status = code(e);
		}
		tmHdl(rep);
		rep.marshalInt(status);
		rep.marshalInt(mode);
		if (found != null) {
			for (String f : found)
				rep.marshalString(f);
		}
	}

	private void deploy(SQLPacket req, SQLPacket rep) throws IOException, SQLException
	{
		int status = 0;
		try {
			applyTm(req);
			req.unmarshalInt();						// status
			req.unmarshalInt();						// mode
			String name = req.unmarshalString();
			req.unmarshalString();					// owner: the current schema is used
			String definition = req.unmarshalString();
			if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*"))
				status = -1;
			else {
				try (Statement st = db.createStatement()) {
					st.execute("CREATE ALIAS " + name + " AS $$" + definition + "$$");
				}
			}
		} catch (SQLException e) {
			status = code(e);
		}
		tmHdl(rep);
		rep.marshalInt(status);
	}
}
