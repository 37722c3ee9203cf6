/*
 * Holds one SQL value and gives it in many JDBC types, together with two type tags: a JDBCType and
 * a server host type code. The value is set in one of three ways: from a Java object through
 * setCtreeValue, from a stream and its length through the stream constructor, or from a network
 * packet through unmarshal. The typed getters switch on sqlType, cast data to the Java class that
 * type implies, and check the range before narrowing. Conversions they refuse end in one of the
 * report helpers, which always throw. marshal writes data back into a packet in the layout
 * unmarshal reads, with the host code choosing string or binary form for NUMERIC and the date and
 * time types.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The TPE_DT_ and JDBC_ERR_ constants used unqualified throughout are inherited through the
 * CtreeError interface. Every getter relies on data being an instance of the Java class that
 * matches sqlType, such as Integer for INTEGER or byte[] for VARBINARY. setCtreeValue and
 * unmarshal are the places that keep data and the two type tags in step.
 */
public final class CtreeValue implements CtreeError, Serializable {
	/**
	 * Read only by setCtreeValue, where it picks the host code for a String: NVARCHAR when true,
	 * CHAR when false.
	 */
	private boolean unicodeCompatibility = false;
	/**
	 * The value itself, or null for SQL NULL. isNull, and every getter's early return of null,
	 * test this field alone.
	 */
	private Object data;
	private short hostType; // server type code describing the data object
	private SQLType sqlType; // JDBC type describing the data object
	private InputStream in; // source of a stream-backed value
	private int length; // used with InputStream

	/**
	 * Builds an SQL NULL with the error host code and no JDBC type. A value is set later with
	 * setCtreeValue, or read in with unmarshal(p, ht), which sets both type tags.
	 */
	public CtreeValue(boolean unicodeCompatibility) {
		this.unicodeCompatibility = unicodeCompatibility;
		hostType = TPE_DT_ERR;
		data = null;
		sqlType = null;
	}

	/**
	 * The unicode flag is stored before setCtreeValue runs because that method reads it when o is
	 * a String.
	 */
	public CtreeValue(Object o, boolean unicodeCompatibility)
			throws SQLException {
		this.unicodeCompatibility = unicodeCompatibility;
		setCtreeValue(o);
	}

	/**
	 * Maps a JDBC type to a host code for callers that only have a JDBCType. A type not listed
	 * leaves ht at -1, which the short cast keeps as -1. Two pairs share a code: DOUBLE and FLOAT
	 * both give the FLOAT code, and LONGVARBINARY and BINARY both give the BINARY code.
	 */
	public static short SQLToHostType(SQLType sqlType, boolean unicode) {
		int ht = -1;
		switch ((JDBCType) sqlType) {
		case INTEGER:
			ht = TPE_DT_INTEGER;
			break;
		case BIGINT:
			ht = TPE_DT_BIGINT;
			break;
		case SMALLINT:
			ht = TPE_DT_SMALLINT;
			break;
		case TINYINT:
			ht = TPE_DT_TINYINT;
			break;
		case BIT:
			ht = TPE_DT_BIT;
			break;
		case NUMERIC:
			ht = TPE_DT_NUMERIC;
			break;
		case REAL:
			ht = TPE_DT_REAL;
			break;
		case DOUBLE:
			ht = TPE_DT_FLOAT;
			break;
		case DATE:
			ht = TPE_DT_DATE;
			break;
		case TIME:
			ht = TPE_DT_TIME;
			break;
		case TIMESTAMP:
			ht = TPE_DT_TIMESTAMP;
			break;
		case VARCHAR:
			ht = (unicode ? TPE_DT_NVARCHAR : TPE_DT_VARCHAR); // 21= VARCHAR (unicode not used), 18= NVARCHAR
								// (unicode used)
			break;
		case LONGVARBINARY:
			ht = TPE_DT_BINARY;
			break;
		case VARBINARY:
			ht = TPE_DT_VARBINARY;
			break;
		case FLOAT:
			ht = TPE_DT_FLOAT;
			break;
		case CHAR:
			ht = (unicode ? TPE_DT_NCHAR : TPE_DT_CHAR); // 1= char (unicode not used), 17= NCHAR
								// (unicode used)
			break;
		case CLOB:
			ht = TPE_DT_CLOB;
			break;
		case LONGVARCHAR:
			ht = TPE_DT_LVC;
			break;
		case BINARY:
			ht = TPE_DT_BINARY;
			break;
		case BLOB:
			ht = TPE_DT_BLOB;
			break;
		}
		// ht is built as an int so that the -1 default fits; every listed constant is narrowed to
		// short here.
		return (short) ht;
	}

	/**
	 * Makes a stream-backed value: data stays null, so isNull is true and the typed getters return
	 * null; the bytes are reached through getInputStream and available instead.
	 */
	public CtreeValue(InputStream in, int length, SQLType sqlType) {
		this.in = in;
		data = null;
		this.length = length;
		this.sqlType = sqlType;
		// Only these four types get a host code here; any other sqlType leaves hostType at the
		// field's default.
		if (sqlType == JDBCType.LONGVARBINARY)
			hostType = TPE_DT_LVB;
		else if (sqlType == JDBCType.BLOB)
			hostType = TPE_DT_BLOB;
		else if (sqlType == JDBCType.LONGVARCHAR)
			hostType = TPE_DT_LVC;
		else if (sqlType == JDBCType.CLOB)
			hostType = TPE_DT_CLOB;
	}

	/**
	 * Picks both type tags from the runtime class of o, checked in this order, and stores o
	 * unchanged as data. null matches no instanceof test, so it ends in the exception; use
	 * makeNull for SQL NULL.
	 */
	public void setCtreeValue(Object o) throws SQLException {
		if (o instanceof Integer) {
			sqlType = JDBCType.INTEGER;
			hostType = TPE_DT_INTEGER;
		} else if (o instanceof Long) {
			sqlType = JDBCType.BIGINT;
			hostType = TPE_DT_BIGINT;
		} else if (o instanceof Short) {
			sqlType = JDBCType.SMALLINT;
			hostType = TPE_DT_SMALLINT;
		} else if (o instanceof Byte) {
			sqlType = JDBCType.TINYINT;
			hostType = TPE_DT_TINYINT;
		} else if (o instanceof Boolean) {
			sqlType = JDBCType.BIT;
			hostType = TPE_DT_BIT;
		} else if (o instanceof BigDecimal) {
			sqlType = JDBCType.NUMERIC;
			hostType = TPE_DT_NUMERIC;
		} else if (o instanceof Float) {
			sqlType = JDBCType.REAL;
			hostType = TPE_DT_REAL;
		} else if (o instanceof Double) {
			sqlType = JDBCType.DOUBLE;
			hostType = TPE_DT_FLOAT;
		} else if (o instanceof Date) {
			sqlType = JDBCType.DATE;
			hostType = TPE_DT_DATE;
		} else if (o instanceof Time) {
			sqlType = JDBCType.TIME;
			hostType = TPE_DT_TIME;
		} else if (o instanceof Timestamp) {
			sqlType = JDBCType.TIMESTAMP;
			hostType = TPE_DT_TIMESTAMP;
		} else if (o instanceof String) {
			sqlType = JDBCType.VARCHAR;
			// A String is always tagged VARCHAR on the JDBC side; only its host code depends on
			// the unicode flag.
			if (!unicodeCompatibility) {
				hostType = TPE_DT_CHAR; // CHAR (no unicode support)
			} else {
				hostType = TPE_DT_NVARCHAR; // NVARCHAR varying character (unicode)
			}
		} else if (o instanceof InputStream) {
			sqlType = JDBCType.LONGVARBINARY;
			hostType = TPE_DT_BINARY;
		} else if (o instanceof byte[]) {
			sqlType = JDBCType.VARBINARY;
			hostType = TPE_DT_VARBINARY;
		} else
			throw new CtreeSQLException(JDBC_ERR_NOTSUP);
		// Assigned only after the type tags, so an unsupported object throws before data changes.
		data = o;
	}

	public boolean isNull() {
		return data == null;
	}

	/**
	 * Throws when no value is held, for callers that need a value and cannot take a null result.
	 */
	void checkForNull() throws SQLException {
		if (isNull()) {
			throw new SQLException("NULL value");
		}
	}

	/**
	 * Only data is cleared; sqlType and hostType stay, so a later unmarshal(p) reads the same host
	 * type.
	 */
	public void makeNull() {
		data = null;
	}

	/**
	 * Accepts the listed JDBC types and throws through reportUnknownTypeError for any other. The
	 * error message shows the host code, not the JDBC type.
	 */
	void checkForType() throws SQLException {
		switch ((JDBCType) sqlType) {
		case INTEGER:
		case BIGINT:
		case SMALLINT:
		case TINYINT:
		case BIT:
		case NUMERIC:
		case REAL:
		case DOUBLE:
		case DATE:
		case TIME:
		case TIMESTAMP:
		case VARCHAR:
		case LONGVARBINARY:
		case VARBINARY:
		case FLOAT:
		case CHAR:
		case CLOB:
		case LONGVARCHAR:
		case BINARY:
		case BLOB:
		case DECIMAL: {
		}
			break;
		default:
			reportUnknownTypeError(hostType);
		}
	}

	/**
	 * Has the same switch as checkForType and so the same effect: it returns for known types and
	 * throws for the rest. It produces no output.
	 */
	void print() throws SQLException {
		switch ((JDBCType) sqlType) {
		case INTEGER:
		case BIGINT:
		case SMALLINT:
		case TINYINT:
		case BIT:
		case NUMERIC:
		case REAL:
		case DOUBLE:
		case DATE:
		case TIME:
		case TIMESTAMP:
		case VARCHAR:
		case LONGVARBINARY:
		case VARBINARY:
		case FLOAT:
		case CHAR:
		case CLOB:
		case LONGVARCHAR:
		case BINARY:
		case BLOB:
		case DECIMAL: {
		}
			break;
		default:
			reportUnknownTypeError(hostType);
		}
	}

	/**
	 * Binary types become uppercase hex, two characters per byte. Every other type uses
	 * data.toString, so numbers and dates keep their Java text form.
	 */
	public String getString() throws SQLException {
		if (isNull()) {
			return null;
		}
		String str = null;
		switch ((JDBCType) sqlType) {
		case VARBINARY:
		case BINARY: {
			// A BINARY or VARBINARY value always holds a byte[] here, from setCtreeValue or from
			// unmarshallBinary.
			byte[] buf = (byte[]) data;
			int l = buf.length;
			String hexDigits = "0123456789ABCDEF";
			char[] arr = new char[l * 2];
			for (int j = 0; j < l; j++) {
				// The shift sign-extends negative bytes, so the mask keeps only the nibble. For
				// example, byte 0xAF (-81) gives high index 10 and low index 15, which is "AF".
				arr[j * 2] = hexDigits.charAt((buf[j] >> 4) & 0xF);
				arr[j * 2 + 1] = hexDigits.charAt(buf[j] & 0xF);
			}

			str = new String(arr);
		}
			break;
		default:
			// Stream-backed LOB types have null data and have already returned null at the isNull
			// check above.
			str = data.toString();
		}
		return str;

	}

	/**
	 * The report helpers always throw, so the fall-through after reportUnsupportedConvError never
	 * reaches the VARCHAR case.
	 */
	public byte[] getBytes() throws SQLException {
		if (isNull()) {
			return null;
		}
		byte[] barr = null;
		switch ((JDBCType) sqlType) {
		case BLOB:
		case LONGVARBINARY:
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.BINARY);
		case VARCHAR:
		case CHAR:
			// String.getBytes with no argument encodes in the platform default charset, so the
			// bytes for non-ASCII text depend on the JVM's setting.
			barr = ((String) data).getBytes();
			break;
		case BINARY:
		case VARBINARY:
			barr = (byte[]) data;
			break;
		default:
			reportInvalidConvError(sqlType, JDBCType.BINARY);
		}
		return barr;

	}

	/**
	 * A scale of -475 returns the value as converted, with no rescaling. Any other scale truncates
	 * toward zero with RoundingMode.DOWN, so 12.789 at scale 2 gives 12.78 and -12.789 gives
	 * -12.78.
	 */
	public BigDecimal getBigDecimal(int scale) throws SQLException {
		if (isNull()) {
			return null;
		}
		switch ((JDBCType) sqlType) {
		case NUMERIC:
		case DECIMAL:
			// data is returned as it is, with its own scale and precision.
			if (scale == -475)
				return (BigDecimal) data;
			// setScale can also add zeros: 5 at scale 3 becomes 5.000.
			return ((BigDecimal) data).setScale(scale, RoundingMode.DOWN);
		case INTEGER:
			if (scale == -475)
				return new BigDecimal((Integer) data);
			return new BigDecimal((Integer) data).setScale(scale,
					RoundingMode.DOWN);
		case BIGINT:
			if (scale == -475)
				return new BigDecimal((Long) data);
			return new BigDecimal((Long) data).setScale(scale,
					RoundingMode.DOWN);
		case SMALLINT:
			if (scale == -475)
				return new BigDecimal((Short) data);
			return new BigDecimal((Short) data).setScale(scale,
					RoundingMode.DOWN);
		case TINYINT:
			if (scale == -475)
				return new BigDecimal((Byte) data);
			return new BigDecimal((Byte) data).setScale(scale,
					RoundingMode.DOWN);
		case BIT:
			if (scale == -475)
				return new BigDecimal((Boolean) data ? 1 : 0);
			if ((Boolean) data)
				return new BigDecimal(1).setScale(scale, RoundingMode.DOWN);
			return new BigDecimal(0).setScale(scale, RoundingMode.DOWN);
		case REAL:
			// new BigDecimal(float) widens the float to double and keeps its exact binary value.
			// For 0.1f that is 0.100000001490116119384765625, which becomes 0.10 at scale 2.
			if (scale == -475)
				return new BigDecimal((Float) data);
			return new BigDecimal((Float) data).setScale(scale,
					RoundingMode.DOWN);
		case DOUBLE:
		case FLOAT:
			if (scale == -475)
				return new BigDecimal((Double) data);
			return new BigDecimal((Double) data).setScale(scale,
					RoundingMode.DOWN);
		case VARCHAR:
		case CHAR:
			// Surrounding whitespace is trimmed because the BigDecimal(String) constructor rejects
			// it. Text that is still not a number throws NumberFormatException, which is not
			// wrapped.
			BigDecimal bigd = new BigDecimal(((String) data).trim());
			if (scale == -475)
				return bigd;
			else
				return bigd.setScale(scale, RoundingMode.DOWN);
		case CLOB:
		case LONGVARCHAR:
			// Throws, so the default case below is never reached from here.
			reportUnsupportedConvError(sqlType, JDBCType.NUMERIC);
		default:
			reportInvalidConvError(sqlType, JDBCType.NUMERIC);
			return null;
		}

	}

	/**
	 * Every numeric source is range-checked against long before narrowing. A value out of range
	 * throws JDBC_ERR_OVERFLOW; it is not truncated.
	 */
	public Long getLong() throws SQLException {
		if (isNull()) {
			return null;
		}
		// Rejects a JDBC type that no case below handles before any cast is tried.
		checkForType();
		switch ((JDBCType) sqlType) {
		case INTEGER:
			return (Integer) data * 1L;
		case BIGINT:
			return (Long) data;
		case SMALLINT:
			return (((Short) data) * 1L);
		case TINYINT:
			return (((Byte) data) * 1L);
		case BIT:
			if ((Boolean) data) {
				return (long) 1;
			} else
				return (long) 0;
		case NUMERIC:
		case DECIMAL:
			// The check uses BigDecimal.compareTo, so the bounds are exact and no double rounding
			// applies. Fractions inside the range are truncated by longValue, so 7.9 gives 7.
			if (((BigDecimal) data).compareTo(new BigDecimal(Long.MAX_VALUE)) == 1
					|| ((BigDecimal) data).compareTo(new BigDecimal(
							Long.MIN_VALUE)) == -1)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else
				return ((BigDecimal) data).longValue();
		case REAL:
			float f = (Float) data;
			// Long.MAX_VALUE is widened to float here, so the bound is rounded to 2^63.
			if (f > Long.MAX_VALUE || f < Long.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Float) data).longValue();
		case DOUBLE:
		case FLOAT:
			double d = (Double) data;
			if (d > Long.MAX_VALUE || d < Long.MIN_VALUE)// 2^63 contains 19 or
															// more digits
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Double) data).longValue();
		case VARCHAR:
		case CHAR:
			// Text is parsed as a double, so "1e3" gives 1000, while "1e20" is beyond the long
			// range and throws overflow. Text that is not a number throws NumberFormatException
			// from Double.valueOf.
			Double parsed = Double.valueOf((String) data);
			if (parsed.equals(Double.POSITIVE_INFINITY)
					|| parsed.equals(Double.NEGATIVE_INFINITY))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (!(parsed <= Long.MAX_VALUE && parsed >= Long.MIN_VALUE))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return parsed.longValue();
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.BIGINT);
		default:
			reportInvalidConvError(sqlType, JDBCType.BIGINT);
			return null;
		}
	}

	/**
	 * Follows the same pattern as getLong, with int bounds. Narrower integer types widen without a
	 * check, since their values always fit.
	 */
	public Integer getInteger() throws SQLException {
		if (isNull()) {
			return null;
		}
		switch ((JDBCType) sqlType) {
		case INTEGER:
			return (Integer) data;
		case BIGINT:
			if ((((Long) data)) > Integer.MAX_VALUE
					|| (((Long) data)) < Integer.MIN_VALUE) {
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			} else
				return ((Long) data).intValue();
		case SMALLINT:
			return (((Short) data) * 1);
		case TINYINT:
			return ((Byte) data) * 1;
		case BIT:
			if ((Boolean) data) {
				return 1;
			} else
				return 0;
		case NUMERIC:
		case DECIMAL:
			// The bounds test uses the double form of the value; intValue then truncates the
			// fraction, so 42.9 gives 42.
			double asDouble = ((BigDecimal) data).doubleValue();
			if (asDouble > Integer.MAX_VALUE || asDouble < Integer.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else
				return ((BigDecimal) data).intValue();
		case REAL:
			float f = (Float) data;
			if (f > Integer.MAX_VALUE || f < Integer.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Float) data).intValue();
		case DOUBLE:
		case FLOAT:
			double dd = (Double) data;
			if (dd > Integer.MAX_VALUE || dd < Integer.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Double) data).intValue();
		case VARCHAR:
		case CHAR:
			Double parsed = Double.valueOf((String) data);
			if (parsed.equals(Double.POSITIVE_INFINITY)
					|| parsed.equals(Double.NEGATIVE_INFINITY))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (!(parsed <= Integer.MAX_VALUE && parsed >= Integer.MIN_VALUE))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return parsed.intValue();
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.INTEGER);
		default:
			reportInvalidConvError(sqlType, JDBCType.INTEGER);
			return null;
		}
	}

	/**
	 * Range-checks each wider source against short bounds before narrowing. SMALLINT, TINYINT and
	 * BIT need no check.
	 */
	public Short getShort() throws SQLException {
		if (isNull()) {
			return null;
		}
		int s;
		switch ((JDBCType) sqlType) {
		case INTEGER:
			s = (Integer) data;
			if ((s) > Short.MAX_VALUE || s < Short.MIN_VALUE) {
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			} else
				return ((Integer) data).shortValue();
		case BIGINT:
			long l = (Long) data;
			if (l > Short.MAX_VALUE || l < Short.MIN_VALUE) {
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			} else
				return ((Long) data).shortValue();
		case SMALLINT:
			return ((Short) data).shortValue();
		case TINYINT:
			return ((Byte) data).shortValue();
		case BIT:
			if ((Boolean) data) {
				return 1;
			} else
				return 0;
		case NUMERIC:
		case DECIMAL:
			// For example, NUMERIC 40000 is above 32767 and throws; 123.7 passes and shortValue
			// gives 123.
			double asDouble = ((BigDecimal) data).doubleValue();
			if (asDouble > Short.MAX_VALUE || asDouble < Short.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else
				return ((BigDecimal) data).shortValue();
		case REAL:
			float f = (Float) data;
			if (f > Short.MAX_VALUE || f < Short.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Float) data).shortValue();
		case DOUBLE:
		case FLOAT:
			double dd = (Double) data;
			if (dd > Short.MAX_VALUE || dd < Short.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Double) data).shortValue();
		case VARCHAR:
		case CHAR:
			Double parsed = Double.valueOf((String) data);
			if (parsed.equals(Double.POSITIVE_INFINITY)
					|| parsed.equals(Double.NEGATIVE_INFINITY))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (!(parsed <= Short.MAX_VALUE && parsed >= Short.MIN_VALUE))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return parsed.shortValue();
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.SMALLINT);
		default:
			reportInvalidConvError(sqlType, JDBCType.SMALLINT);
			return null;
		}
	}

	/**
	 * The same pattern against byte bounds of -128 to 127. SMALLINT also needs a check here, so
	 * 200 throws overflow.
	 */
	public Byte getByte() throws SQLException {
		if (isNull()) {
			return null;
		}
		int b;
		switch ((JDBCType) sqlType) {
		case INTEGER:
			b = (Integer) data;
			if (b > Byte.MAX_VALUE || b < Byte.MIN_VALUE) {
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			} else
				return ((Integer) data).byteValue();
		case BIGINT:
			long l = (Long) data;
			if (l > Byte.MAX_VALUE || l < Byte.MIN_VALUE) {
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			} else
				return ((Long) data).byteValue();
		case SMALLINT:
			short s = (Short) data;
			if (s > Byte.MAX_VALUE || s < Byte.MIN_VALUE) {
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			} else
				return ((Short) data).byteValue();
		case TINYINT:
			return (Byte) data;
		case BIT:
			if ((Boolean) data) {
				return 1;
			} else
				return 0;
		case NUMERIC:
		case DECIMAL:
			double asDouble = ((BigDecimal) data).doubleValue();
			if (asDouble > Byte.MAX_VALUE || asDouble < Byte.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else
				return ((BigDecimal) data).byteValue();
		case REAL:
			float f = (Float) data;
			if (f > Byte.MAX_VALUE || f < Byte.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Float) data).byteValue();
		case DOUBLE:
		case FLOAT:
			double dd = (Double) data;
			if (dd > Byte.MAX_VALUE || dd < Byte.MIN_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Double) data).byteValue();
		case VARCHAR:
		case CHAR:
			Double parsed = Double.valueOf((String) data);
			if (parsed.equals(Double.POSITIVE_INFINITY)
					|| parsed.equals(Double.NEGATIVE_INFINITY))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (!(parsed <= Byte.MAX_VALUE && parsed >= Byte.MIN_VALUE))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return parsed.byteValue();
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.TINYINT);
		default:
			reportInvalidConvError(sqlType, JDBCType.TINYINT);
			return null;
		}
	}

	/**
	 * Numbers convert only when they are exactly 0 or 1. Any other value throws JDBC_ERR_OVERFLOW;
	 * it is not treated as true.
	 */
	public Boolean getBoolean() throws SQLException {
		if (isNull()) {
			return null;
		}
		switch ((JDBCType) sqlType) {
		case INTEGER:
			// For example, INTEGER 2 throws overflow and does not give true.
			int b = (Integer) data;
			if (b == 0)
				return false;
			else if (b == 1)
				return true;
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW); // only 0 and 1 convert
													// to Boolean
		case BIGINT:
			long l = (Long) data;
			if (l == 0)
				return false;
			else if (l == 1)
				return true;
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
		case SMALLINT:
			short s = (Short) data;
			if (s == 0)
				return false;
			else if (s == 1)
				return true;
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
		case TINYINT:
			byte bb = (Byte) data;
			if (bb == 0)
				return false;
			else if (bb == 1)
				return true;
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
		case BIT:
			return (Boolean) data;
		case NUMERIC:
		case DECIMAL:
			// Any NUMERIC in the range 0 to 1 passes, and intValue truncates it, so 0.5 gives
			// false and only 1 itself gives true.
			double asDouble = ((BigDecimal) data).doubleValue();
			if (asDouble > 1 || asDouble < 0)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (((BigDecimal) data).intValue() == 0)
				return false;
			else
				return true;
		case REAL:
			float f = (Float) data;
			if (f == 0)
				return false;
			else if (f == 1)
				return true;
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
		case DOUBLE:
		case FLOAT:
			double dd = (Double) data;
			if (dd == 0)
				return false;
			else if (dd == 1)
				return true;
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
		case VARCHAR:
		case CHAR:
			// Matches "1" or "0" exactly, or TRUE or FALSE in any case, after trimming the
			// whitespace around them.
			String stri = ((String) data).trim();
			if ((stri.equals("1") || stri.toUpperCase().trim().equals("TRUE")))
				return true;
			else if (stri.equals("0")
					|| stri.toUpperCase().trim().equals("FALSE")) {
				return false;
			} else if (((Integer.valueOf(stri) >= 0) && (Integer.valueOf(stri) < 2)))
				throw new CtreeSQLException(JDBC_ERR_INVSTR);
			else
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.BIT);
		default:
			reportInvalidConvError(sqlType, JDBCType.BIT);
			return null;
		}
	}

	/**
	 * The bounds are ±Float.MAX_VALUE, because Float.MIN_VALUE is the smallest positive float, not
	 * the most negative one. Integer sources convert without a check and may lose low digits; for
	 * example, 16777217 becomes 16777216.0f.
	 */
	public Float getFloat() throws SQLException {
		if (isNull()) {
			return null;
		}
		switch ((JDBCType) sqlType) {
		case INTEGER:
			return ((Integer) data).floatValue();
		case BIGINT:
			return ((Long) data).floatValue();
		case SMALLINT:
			return ((Short) data).floatValue();
		case TINYINT:
			return ((Byte) data).floatValue();
		case BIT:
			if ((Boolean) data) {
				return 1.0F;
			} else
				return 0.0F;
		case NUMERIC:
		case DECIMAL:
			double asDouble = ((BigDecimal) data).doubleValue();
			// A NUMERIC of 1e39 is beyond Float.MAX_VALUE, which is about 3.4e38, and throws; it
			// is not turned into infinity.
			if (asDouble > Float.MAX_VALUE || asDouble < -Float.MAX_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else
				return ((BigDecimal) data).floatValue();
		case REAL:
			return (Float) data;
		case DOUBLE:
		case FLOAT:
			double dd = (Double) data;
			if (dd > Float.MAX_VALUE || dd < -Float.MAX_VALUE)
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return ((Double) data).floatValue();
		case VARCHAR:
		case CHAR:
			Double parsed = Double.valueOf((String) data);
			if (parsed.equals(Double.POSITIVE_INFINITY)
					|| parsed.equals(Double.NEGATIVE_INFINITY))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (!(parsed <= Float.MAX_VALUE && parsed >= -Float.MAX_VALUE))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return parsed.floatValue();
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.REAL);
		default:
			reportInvalidConvError(sqlType, JDBCType.REAL);
			return null;
		}
	}

	/**
	 * Every source fits in a double without an overflow check except text, where the parsed result
	 * is tested below.
	 */
	public Double getDouble() throws SQLException {
		if (isNull()) {
			return null;
		}
		switch ((JDBCType) sqlType) {
		case INTEGER:
			return ((Integer) data).doubleValue();
		case BIGINT:
			return ((Long) data).doubleValue();
		case SMALLINT:
			return ((Short) data).doubleValue();
		case TINYINT:
			return ((Byte) data).doubleValue();
		case BIT:
			if ((Boolean) data) {
				return 1.0;
			} else {
				return 0.0;
			}
		case NUMERIC:
		case DECIMAL:
			return ((BigDecimal) data).doubleValue();
		case REAL:
			return ((Float) data).doubleValue();
		case DOUBLE:
		case FLOAT:
			return (Double) data;
		case VARCHAR:
		case CHAR:
			// Double.valueOf gives infinity for text such as "1e400", which throws overflow here.
			// The range test after it cannot fail for finite values.
			Double parsed = Double.valueOf((String) data);
			if (parsed.equals(Double.POSITIVE_INFINITY)
					|| parsed.equals(Double.NEGATIVE_INFINITY))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			else if (!(parsed <= Double.MAX_VALUE && parsed >= -Double.MAX_VALUE))
				throw new CtreeSQLException(JDBC_ERR_OVERFLOW);
			return parsed;
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.DOUBLE);
		default:
			reportInvalidConvError(sqlType, JDBCType.DOUBLE);
			return null;
		}
	}

	/**
	 * The report helpers always throw, so the DATE-only cases never fall through into the string
	 * parsing below.
	 */
	public Date getDate() throws SQLException {
		if (isNull()) {
			return null;
		}
		String dateString;
		switch ((JDBCType) sqlType) {
		case DATE:
			return (Date) data;
		case TIMESTAMP:
			// Keeps the full millisecond count, time of day included, in the returned
			// java.sql.Date.
			return new Date(((Timestamp) data).getTime());
		case TIME:
		case INTEGER:
		case BIGINT:
		case SMALLINT:
		case TINYINT:
		case BIT:
		case NUMERIC:
		case REAL:
		case DOUBLE:
		case FLOAT:
		case DECIMAL:
			// Covers TIME and every numeric type; none of them converts to a date.
			reportInvalidConvError(sqlType, JDBCType.DATE);
		case VARCHAR:
		case CHAR: {
			dateString = ((String) data).trim();
			try {
				// Date.valueOf needs a year-month-day form. Any failure is wrapped in a
				// CtreeSQLException with the expected format and JDBC_ERR_NOTSUP.
				return Date.valueOf(dateString);
			} catch (Exception e) {
				throw new CtreeSQLException(
						"Improper format of the date string\n"
								+ "Expected date string format: yyyy-mm-dd.",
						JDBC_ERR_NOTSUP);
			}
		}
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(sqlType, JDBCType.DATE);
		case LONGVARBINARY:
		case VARBINARY:
		case BINARY:
		case BLOB:
			// Throws, so the return below it is never reached.
			reportInvalidConvError(hostType, JDBCType.DATE);
			return (Date) data;
		default:
			reportInvalidConvError(hostType, JDBCType.DATE);
			return null;
		}

	}

	/**
	 * Each cast of the report helpers throws, so only the TIME, TIMESTAMP and string cases return
	 * a value.
	 */
	public Time getTime() throws SQLException {
		if (isNull()) {
			return null;
		}
		String timeString = null;
		switch ((JDBCType) sqlType) {
		case INTEGER:
		case BIGINT:
		case SMALLINT:
		case TINYINT:
		case BIT:
		case NUMERIC:
		case REAL:
		case DOUBLE:
		case FLOAT:
		case DECIMAL:
			// hostType is a short, so these calls widen to int and use the helpers that print a
			// host type name.
			reportInvalidConvError(hostType, JDBCType.TIME);
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(hostType, JDBCType.TIME);
		case DATE:
		case LONGVARBINARY:
		case VARBINARY:
		case BINARY:
		case BLOB:
			reportInvalidConvError(hostType, JDBCType.TIME);
		case TIME:
			return (Time) data;
		case TIMESTAMP:
			// The Time keeps the Timestamp's whole millisecond count, date part included.
			return new Time(((Timestamp) data).getTime());
		case VARCHAR:
		case CHAR: {
			timeString = ((String) data).trim();

			try {
				return Time.valueOf(timeString);
			} catch (Exception e) {
				throw new CtreeSQLException(
						"Improper format of the Time string\n"
								+ "Expected Time string format: hh:mm:ss.",
						JDBC_ERR_NOTSUP);
			}
		}
		default:
			reportInvalidConvError(hostType, JDBCType.TIME);
			return null;
		}

	}

	/**
	 * DATE and TIME sources are turned into a Timestamp with the same millisecond count. Strings
	 * must have the form Timestamp.valueOf accepts.
	 */
	public Timestamp getTimestamp() throws SQLException {
		if (isNull()) {
			return null;
		}
		String timestampString = null;
		switch ((JDBCType) sqlType) {
		case INTEGER:
		case BIGINT:
		case SMALLINT:
		case TINYINT:
		case BIT:
		case NUMERIC:
		case REAL:
		case DOUBLE:
		case FLOAT:
		case DECIMAL:
			reportInvalidConvError(hostType, JDBCType.TIMESTAMP);
		case CLOB:
		case LONGVARCHAR:
			reportUnsupportedConvError(hostType, JDBCType.TIMESTAMP);
		case LONGVARBINARY:
		case VARBINARY:
		case BINARY:
		case BLOB:
			reportInvalidConvError(hostType, JDBCType.TIMESTAMP);
		case DATE:
			// A DATE becomes a Timestamp at the same instant as the Date's millisecond value.
			return new Timestamp(((Date) data).getTime());
		case TIME:
			return new Timestamp(((Time) data).getTime());
		case TIMESTAMP:
			return (Timestamp) data;
		case VARCHAR:
		case CHAR:
			timestampString = ((String) data).trim();
			try {
				return Timestamp.valueOf(timestampString);
			} catch (Exception e) {
				throw new CtreeSQLException(
						"Improper format of the Timestamp string\n"
								+ "Expected Timestamp string format: yyyy-mm-dd hh:mm:ss.fffffffff.",
						JDBC_ERR_NOTSUP);
			}
		default:
			return new Timestamp(((Time) data).getTime());
		}

	}

	/**
	 * Returns the stream passed to the stream constructor. It is null for values built any other
	 * way, even those holding an InputStream through setCtreeValue.
	 */
	public InputStream getInputStream() {
		return in;
	}

	/**
	 * Gives back the length passed to the stream constructor, not a count of the bytes still in
	 * the stream.
	 */
	public int available() {
		return length;
	}

	/**
	 * Char types are read from their String. Binary types pass through
	 * CtreeHexToCharModulatorStream and are decoded by an InputStreamReader in the platform
	 * default charset. Other types throw.
	 */
	public Reader getCharacterStream() throws SQLException {
		if (isNull()) {
			return null;
		}
		Reader reader = null;
		switch ((JDBCType) sqlType) {
		case VARCHAR:
		case CHAR:
			reader = new StringReader(getString());
			break;
		case VARBINARY:
		case BINARY:
			// getBytes returns the stored array itself, so the stream reads data directly.
			reader = new InputStreamReader(new CtreeHexToCharModulatorStream(
					new ByteArrayInputStream(getBytes())));
			break;
		default:
			reportInvalidConvError(hostType, JDBCType.CHAR);
		}
		return reader;
	}

	/**
	 * Char types are encoded with String.getBytes in the platform default charset. Binary types
	 * are wrapped in CtreeHexToCharModulatorStream, and other types throw.
	 */
	public InputStream getAsciiStream() throws SQLException {
		if (isNull()) {
			return null;
		}
		InputStream stream = null;
		switch ((JDBCType) sqlType) {
		case VARCHAR:
		case CHAR:
			stream = new ByteArrayInputStream(getString().getBytes());
			break;
		case VARBINARY:
		case BINARY:
			stream = new CtreeHexToCharModulatorStream(new ByteArrayInputStream(
					getBytes()));
			break;
		default:
			reportInvalidConvError(hostType, JDBCType.CHAR);
		}
		return stream;

	}

	/**
	 * Supports exactly the types getAsciiStream does, because it wraps that stream in
	 * CtreeUnicodeInputStream.
	 */
	public InputStream getUnicodeStream() throws SQLException {
		if (isNull()) {
			return null;
		}

		return new CtreeUnicodeInputStream(getAsciiStream());
	}

	/**
	 * Char types reuse getAsciiStream, so text is encoded in the default charset. Binary types
	 * give their raw bytes.
	 */
	public InputStream getBinaryStream() throws SQLException {
		if (isNull()) {
			return null;
		}
		InputStream stream = null;
		switch ((JDBCType) sqlType) {
		case VARCHAR:
		case CHAR:
			// The isNull check has already passed, so getAsciiStream returns a stream here, not
			// null.
			stream = getAsciiStream();
			break;
		case VARBINARY:
		case BINARY:
			stream = new ByteArrayInputStream(getBytes());
			break;
		default:
			reportInvalidConvError(hostType, JDBCType.BINARY);
		}
		return stream;
	}

	/**
	 * SMALLINT and TINYINT values come back widened to Integer. FLOAT returns the stored Double,
	 * and every other type returns data as it is.
	 */
	public Object getObject() throws SQLException {
		if (isNull()) {
			return null;
		}
		switch ((JDBCType) sqlType) {
		case SMALLINT:
			return ((Short) data).intValue();
		case TINYINT:
			return ((Byte) data).intValue();
		case FLOAT:
			return ((Double) data).doubleValue();
		default:
			return data;
		}
	}

	public SQLType getType() {
		return sqlType;
	}

	public int getHostType() {
		return hostType;
	}

	// preferrable to use the getter methods corresponding to the data type
	public long getLongValue() throws SQLException {
		// getLong returns null for SQL NULL, so unboxing throws NullPointerException in that case.
		// The same holds for each primitive wrapper below, so callers should test isNull first.
		return getLong();
	}

	public int getIntegerValue() throws SQLException {
		return getInteger();
	}

	public short getShortValue() throws SQLException {
		return getShort();
	}

	public byte getByteValue() throws SQLException {
		return getByte();
	}

	public boolean getBooleanValue() throws SQLException {
		return getBoolean();
	}

	public float getFloatValue() throws SQLException {
		return getFloat();
	}

	public double getDoubleValue() throws SQLException {
		return getDouble();
	}

	public SQLType getSqlType() {
		return this.sqlType;
	}

	/**
	 * Every report helper always throws, which is why the switch cases above may fall through
	 * after calling one.
	 */
	private void reportUnknownTypeError(SQLType ct) throws SQLException {
		throw new CtreeSQLException("Unknown type error " + ct, JDBC_ERR_NOTSUP);
	}

	private void reportUnknownTypeError(short t) throws SQLException {
		throw new CtreeSQLException("Unknown type error " + t, JDBC_ERR_NOTSUP);
	}

	/**
	 * The int overload names the source by host code through getHostTypeName. The SQLType overload
	 * below uses the JDBC name.
	 */
	private void reportUnsupportedConvError(int fromType, SQLType toSqlType)
			throws SQLException {
		throw new CtreeSQLException("Unsupported conversion error from "
				+ getHostTypeName(fromType) + " to "
				+ getSqlTypeName(toSqlType), JDBC_ERR_NOTSUP);
	}

	private void reportUnsupportedConvError(SQLType fromType, SQLType toSqlType)
			throws SQLException {
		throw new CtreeSQLException("Unsupported conversion error from "
				+ getSqlTypeName(fromType) + " to "
				+ getSqlTypeName(toSqlType), JDBC_ERR_NOTSUP);
	}

	/**
	 * Host codes passed as short widen to this overload, so the message shows server type names.
	 */
	private void reportInvalidConvError(int fromType, SQLType toSqlType)
			throws SQLException {
		throw new CtreeSQLException("Invalid conversion error from "
				+ getHostTypeName(fromType) + " to "
				+ getSqlTypeName(toSqlType), JDBC_ERR_NOTSUP);
	}

	private void reportInvalidConvError(SQLType fromType, SQLType toSqlType)
			throws SQLException {
		throw new CtreeSQLException("Invalid conversion error from "
				+ getSqlTypeName(fromType) + " to "
				+ getSqlTypeName(toSqlType), JDBC_ERR_NOTSUP);
	}

	/**
	 * Writes data in the layout its JDBC type calls for. DataOutputStream writes big-endian, so it
	 * matches the DataInputStream reads in unmarshal. A type with no case below writes nothing.
	 */
	public void marshal(SQLPacket p) throws IOException, CtreeSQLException {
		DataOutputStream out = p.getOutputStream();
		switch ((JDBCType) sqlType) {
		case INTEGER:
			out.writeInt((Integer) data);
			break;
		case BIGINT:
			// For a value with high word 5 and low word 7, the int 7 goes out first and then 5, in
			// 8 bytes.
			long lval = (Long) data;
			out.writeInt((int) lval); // lower bits first
			out.writeInt((int) (lval >>> 32) & 0xffffffff); // then upper bits
			break;
		case SMALLINT:
			out.writeInt(((Short) data).intValue());
			break;
		case TINYINT:
			out.writeInt(((Byte) data).intValue());
			break;
		case BIT:
			// A BIT takes 8 bytes on the wire: a length of 1, one boolean byte, and three zero
			// bytes of padding.
			out.writeInt(1);
			out.writeBoolean((Boolean) data);
			out.write(new byte[] { 0x0, 0x0, 0x0 }, 0, 3);
			break;
		case NUMERIC:
		case DECIMAL:
			// When the host code names a character type, the value goes out as text, and the cast
			// to String then depends on data holding one.
			if (isCharType(hostType))
				p.marshalString((String) data);
			else {

				p.marshalNum((BigDecimal) data);
			}
			break;
		case REAL:
			out.writeFloat((Float) data);
			break;
		case DOUBLE:
		case FLOAT:
			out.writeDouble((Double) data);
			break;
		case DATE:
			if (isCharType(hostType))
				p.marshalString((String) data);
			else {
				Calendar cal = new GregorianCalendar();
				cal.clear();
				cal.setTime(new java.util.Date(((Date) data).getTime()));
				// Fields come from the default time zone. Calendar months start at 0, so 1 is
				// added, and January goes out as 1. The layout is a short year, a byte month and a
				// byte day, 4 bytes in all.
				out.writeShort(cal.get(Calendar.YEAR));
				out.writeByte(cal.get(Calendar.MONTH) + 1);
				out.writeByte(cal.get(Calendar.DATE));
			}
			break;
		case TIME:
			if (isCharType(hostType))
				p.marshalString((String) data);
			else {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(((Time) data).getTime());
				// Time layout: an int millisecond, a short second, a byte minute, then a byte
				// hour, 8 bytes in all, in the reverse of the usual order.
				out.writeInt(cal.get(Calendar.MILLISECOND));
				out.writeShort(cal.get(Calendar.SECOND));
				out.writeByte(cal.get(Calendar.MINUTE));
				out.writeByte(cal.get(Calendar.HOUR_OF_DAY));
			}
			break;
		case TIMESTAMP:
			if (isCharType(hostType))
				p.marshalString((String) data);
			else {
				Timestamp timestamp = (Timestamp) data;
				Calendar dt = Calendar.getInstance();
				dt.setTimeInMillis(timestamp.getTime());
				// The date fields are followed by the time fields in the same order as the TIME
				// case, 12 bytes in all.
				out.writeShort(dt.get(Calendar.YEAR));
				out.writeByte(dt.get(Calendar.MONTH) + 1);
				out.writeByte(dt.get(Calendar.DATE));
				out.writeInt(dt.get(Calendar.MILLISECOND));
				out.writeShort(dt.get(Calendar.SECOND));
				out.writeByte(dt.get(Calendar.MINUTE));
				out.writeByte(dt.get(Calendar.HOUR_OF_DAY));
			}
			break;
		case VARCHAR:
		case CHAR:
		case CLOB:
		case LONGVARCHAR:
			// All character and long-character types go through the packet's string encoding.
			p.marshalString((String) data);
			break;
		case LONGVARBINARY:
		case BLOB:
			p.marshalString((String) data);
			break;
		case BINARY:
		case VARBINARY:
			byte[] buf = (byte[]) data;
			out.writeInt(buf.length);
			byte[] fil = { 0x0, 0x0, 0x0, 0x0 };
			out.write(buf, 0, buf.length);
			// pad to a multiple of 4 bytes
			int fill_size = buf.length % 4;
			// buf.length % 4 gives the remainder, so 5 data bytes make a remainder of 1 and get 3
			// zero bytes. That is 4 + 5 + 3 = 12 bytes in all.
			if (fill_size > 0)
				out.write(fil, 0, 4 - fill_size);
		}
	}

	/**
	 * Reads using the host type this value already holds, for example one set by an earlier
	 * unmarshal(p, ht).
	 */
	public void unmarshal(SQLPacket p) throws IOException {
		unmarshal(p, hostType);
	}

	/**
	 * Each type's layout mirrors marshal. Any host code that setSqlType does not list leaves
	 * sqlType as it was, and the switch then follows that old type.
	 */
	public void unmarshal(SQLPacket p, short ht) throws IOException {
		// This local in hides the field of the same name, so every read below comes from the
		// packet.
		DataInputStream in = p.getInputStream();
		hostType = ht;
		// Must run before the switch, because the switch chooses the layout from sqlType, not from
		// hostType.
		setSqlType(hostType);
		switch ((JDBCType) sqlType) {
		case INTEGER:
			data = in.readInt();
			break;
		case BIGINT:
			data = ((long) in.readInt() & 0xffffffffL); // lower bits followed
														// by upper bits
			long tmp = ((long) in.readInt() << 32);
			// The low word is masked to stop sign extension. A low int of -1 gives 4294967295, and
			// adding a high word of 0 keeps the value 4294967295.
			data = ((long) data + tmp);
			break;
		case SMALLINT:
			data = ((short) (in.readInt()));
			break;
		case TINYINT:
			data = ((byte) (in.readInt()));
			break;
		case BIT:
			in.readInt(); // length prefix, not used
			data = in.readBoolean();
			in.skipBytes(3);
			break;
		case NUMERIC:
		case DECIMAL:
			data = new BigDecimal(p.unmarshalNum());
			// The host code is set to NUMERIC even when MONEY was read, so later marshal calls and
			// error messages show NUMERIC.
			hostType = TPE_DT_NUMERIC;
			break;
		case REAL:
			data = in.readFloat();
			break;
		case DOUBLE:
		case FLOAT:
			data = in.readDouble();
			break;
		case DATE:
			if (CtreeValue.isCharType(hostType))
				data = Date.valueOf(p.unmarshalString());
			else {

				short year = in.readShort();
				byte month = in.readByte();
				byte date = in.readByte();
				Calendar c;
				// Builds midnight local time for the day read in. The month read is 1-based, so 1
				// is taken off for Calendar.
				c = new GregorianCalendar(year, month - 1, date);
				data = new Date(c.getTime().getTime());
			}
			break;
		case TIME:
			if (CtreeValue.isCharType(hostType))
				data = Time.valueOf(p.unmarshalString());
			else {
				// milliseconds are added on top of the hour/minute/second time
				int msec = in.readInt();
				int sec = in.readShort();
				int min = in.readByte();
				int hr = in.readByte();
				// The time is built from hour, minute and second, and then the milliseconds read
				// first are added on top.
				Time t = new Time(hr, min, sec);
				data = new Time(t.getTime() + msec);
			}
			break;
		case TIMESTAMP:
			if (CtreeValue.isCharType(hostType))
				data = Timestamp.valueOf(p.unmarshalString());
			else {
				short year = in.readShort();
				byte month = in.readByte();
				byte date = in.readByte();
				// The field holds milliseconds. Scaling by a million gives nanoseconds, so 250
				// becomes 250000000, which setNanos applies below.
				int nanos = in.readInt() * 1000000;
				short sec = in.readShort();
				byte min = in.readByte();
				byte hr = in.readByte();
				Calendar c = Calendar.getInstance();
				c.set(year, month - 1, date, hr, min, sec);
				data = new Timestamp(c.getTimeInMillis());
				((Timestamp) data).setNanos(nanos);
			}
			break;
		case VARCHAR:
		case CHAR:
		case CLOB:
		case LONGVARCHAR:
			data = p.unmarshalString();
			break;
		case LONGVARBINARY:
		case BLOB:
			data = p.unmarshalString();
			break;
		case BINARY:
		case VARBINARY:
			data = p.unmarshallBinary();
		}

	}

	/**
	 * Maps a host code to its JDBC type. The NCHAR and NVARCHAR codes join CHAR and VARCHAR, and
	 * the NLVC code joins LONGVARCHAR. Any code not listed leaves sqlType unchanged.
	 */
	public void setSqlType(short ht) {
		switch (ht) {
		case TPE_DT_CHAR:
		case TPE_DT_NCHAR:
			sqlType = JDBCType.CHAR;
			break;
		case TPE_DT_NVARCHAR:
		case TPE_DT_VARCHAR:
			sqlType = JDBCType.VARCHAR;
			break;
		case TPE_DT_BINARY:
			sqlType = JDBCType.BINARY;
			break;
		case TPE_DT_VARBINARY:
			sqlType = JDBCType.VARBINARY;
			break;
		case TPE_DT_TINYINT:
			sqlType = JDBCType.TINYINT;
			break;
		case TPE_DT_SMALLINT:
			sqlType = JDBCType.SMALLINT;
			break;
		case TPE_DT_INTEGER:
			sqlType = JDBCType.INTEGER;
			break;
		case TPE_DT_BIGINT:
			sqlType = JDBCType.BIGINT;
			break;
		case TPE_DT_NUMERIC:
			sqlType = JDBCType.NUMERIC;
			break;
		// MONEY has no JDBC type of its own, so it is read as NUMERIC.
		case TPE_DT_MONEY:
			sqlType = JDBCType.NUMERIC;
			break;
		case TPE_DT_REAL:
			sqlType = JDBCType.REAL;
			break;
		case TPE_DT_FLOAT:
			sqlType = JDBCType.FLOAT;
			break;
		case TPE_DT_DATE:
			sqlType = JDBCType.DATE;
			break;
		case TPE_DT_TIME:
			sqlType = JDBCType.TIME;
			break;
		case TPE_DT_TIMESTAMP:
			sqlType = JDBCType.TIMESTAMP;
			break;
		case TPE_DT_BIT:
			sqlType = JDBCType.BIT;
			break;
		case TPE_DT_LVC:
		case TPE_DT_NLVC:
			sqlType = JDBCType.LONGVARCHAR;
			break;
		case TPE_DT_LVB:
			sqlType = JDBCType.LONGVARBINARY;
			break;
		case TPE_DT_BLOB:
			sqlType = JDBCType.BLOB;
			break;
		case TPE_DT_CLOB:
			sqlType = JDBCType.CLOB;
			break;
		}
	}

	/**
	 * True for the four fixed and varying character codes, plain and national. These decide
	 * whether NUMERIC, DATE, TIME and TIMESTAMP travel as text.
	 */
	public static boolean isCharType(short ht) {
		return ((ht == TPE_DT_CHAR) || (ht == TPE_DT_NCHAR) || (ht == TPE_DT_VARCHAR) || (ht == TPE_DT_NVARCHAR));
	}

	/**
	 * Stores an empty String so that isNull reports false. The type tags are left as they were.
	 */
	public void makeNotNull() {
		data = "";

	}

	// name of a server host type code
	private static String getHostTypeName(int tc) {
		// Turns a server host code into the label used in the conversion error messages. Codes not
		// listed, including -1 from SQLToHostType, give "Unknown".
		switch (tc) {
		case TPE_DT_ERR:
			return "ERROR";
		case TPE_DT_CHAR:
			return "CHAR";
		case TPE_DT_NUMERIC:
			return "NUMERIC";
		case TPE_DT_SMALLINT:
			return "SMALLINT";
		case TPE_DT_INTEGER:
			return "INTEGER";
		case TPE_DT_REAL:
			return "REAL";
		case TPE_DT_FLOAT:
			return "FLOAT";
		case TPE_DT_DATE:
			return "DATE";
		case TPE_DT_MONEY:
			return "MONEY";
		case TPE_DT_TIME:
			return "TIME";
		case TPE_DT_TIMESTAMP:
			return "TIMESTAMP";
		case TPE_DT_TINYINT:
			return "TINYINT";
		case TPE_DT_BINARY:
			return "BINARY";
		case TPE_DT_BIT:
			return "BIT";
		case TPE_DT_LVC:
			return "LVARCHAR";
		case TPE_DT_LVB:
			return "LVARBINARY";
		case TPE_DT_BIGINT:
			return "BIGINT";
		case TPE_DT_NCHAR:
			return "NCHAR";
		case TPE_DT_NVARCHAR:
			return "NVARCHAR";
		case 19:
			return "NCHAR_CS";
		case 20:
			return "NVARCHAR_CS";
		case TPE_DT_VARCHAR:
			return "VARCHAR";
		case TPE_DT_BLOB:
			return "BLOB";
		case TPE_DT_CLOB:
			return "CLOB";
		case TPE_DT_NLVC:
			return "NLVARCHAR";
		case TPE_DT_NCLOB:
			return "NCLOB";
		default:
			return "Unknown";
		}
	}

	/**
	 * Turns a JDBC type into its label for error messages. A few labels follow the host type
	 * names, such as LVARCHAR for LONGVARCHAR and JAVAOBJECT for JAVA_OBJECT, so both kinds of
	 * message use the same wording.
	 */
	private static String getSqlTypeName(SQLType ct) {
		switch ((JDBCType) ct) {
		case ARRAY:
			return "ARRAY";
		case BIGINT:
			return "BIGINT";
		case BINARY:
			return "BINARY";
		case BIT:
			return "BIT";
		case BLOB:
			return "BLOB";
		case BOOLEAN:
			return "BOOLEAN";
		case CHAR:
			return "CHAR";
		case CLOB:
			return "CLOB";
		case DATALINK:
			return "DATALINK";
		case DATE:
			return "DATE";
		case DECIMAL:
			return "DECIMAL";
		case DISTINCT:
			return "DISTINCT";
		case DOUBLE:
			return "DOUBLE";
		case FLOAT:
			return "FLOAT";
		case INTEGER:
			return "INTEGER";
		case JAVA_OBJECT:
			return "JAVAOBJECT";
		case LONGNVARCHAR:
			return "NLVARCHAR";
		case LONGVARBINARY:
			return "LVARBINARY";
		case LONGVARCHAR:
			return "LVARCHAR";
		case NCHAR:
			return "NCHAR";
		case NCLOB:
			return "NCLOB";
		case NULL:
			return "NULL";
		case NUMERIC:
			return "NUMERIC";
		case NVARCHAR:
			return "NVARCHAR";
		case OTHER:
			return "OTHER";
		case REAL:
			return "REAL";
		case REF:
			return "REF";
		case ROWID:
			return "ROWID";
		case SMALLINT:
			return "SMALLINT";
		case SQLXML:
			return "SQLXML";
		case STRUCT:
			return "STRUCT";
		case TIME:
			return "TIME";
		case TIMESTAMP:
			return "TIMESTAMP";
		case TINYINT:
			return "TINYINT";
		case VARBINARY:
			return "VARBINARY";
		case VARCHAR:
			return "VARCHAR";
		default:
			return "Unknown";
		}
	}
}
