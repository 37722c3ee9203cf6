/*
 * Implements a JDBC prepared statement on top of a CtreeConnection. The constructor prepares the
 * SQL and keeps a parameter data area (paramDA) that holds one column per parameter. Each setter
 * writes its value into the row given by rowIndex and marks that parameter in bound_flags. For
 * long and LOB columns, a setter first stores a null, then registers a stream and marks need_data,
 * so that putData sends the stream contents after the statement runs. The execute methods require
 * every parameter to be bound, except for statement type 5. They switch autocommit off while
 * stream data is pending, and afterwards either set up the current result set or record the row
 * count. Batch mode adds one INTEGER column to paramDA and moves rowIndex forward on each
 * addBatch; executeBatch sends all added rows in one call and clearBatch removes the extra column.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class CtreePreparedStatement extends CtreeStatement implements PreparedStatement {

	/**
	 * Parameter data area shared by all setters and execute calls. The constructor replaces it
	 * when prepare does not describe the parameters. While batching it carries one extra trailing
	 * column and one row per batched parameter set.
	 */
	CtreeDA paramDA;
	/**
	 * Communication area passed to every execute, executeBatch and DescribeParam call. putData
	 * checks its Sqlerrd[2] and getWarnings reads its warning string; clearWarnings replaces it
	 * with a new one.
	 */
	CtreeCA m_prepstsqlca;
	/**
	 * Local warning chain built only by the Calendar overloads of setDate, setTime and
	 * setTimestamp. getWarnings copies it after the warnings from the communication area.
	 */
	SQLWarning warnings;
	/**
	 * One flag per paramDA column, indexed from zero. gotAllBoundFlags requires each user column
	 * to be true before a statement may execute. resetBoundFlags sizes and clears it.
	 */
	boolean bound_flags[];
	/**
	 * Runs parallel to bound_flags and marks parameters whose value is a stream that putData sends
	 * after execution. anyParamNeedsData reads it to decide whether autocommit is suspended.
	 */
	boolean need_data[];
	/**
	 * Row of paramDA that every setter writes into. It stays 0 for single executions; addBatch
	 * increments it so the next parameter set fills the next row.
	 */
	int rowIndex = 0;
	/**
	 * True from the first addBatch until clearBatch. While it is set, the last paramDA column is
	 * the batch column, which parameter counts and bound checks exclude, and the three
	 * single-statement execute methods refuse to run.
	 */
	boolean isBatchActivated = false;
	/**
	 * Set by addBatch when a row was added with some parameter unbound. It makes executeBatch fail
	 * until clearBatch resets it.
	 */
	boolean valueNotBound = false;
	/**
	 * Minimum row count given to paramDA when batching starts, and the number of rows added each
	 * time the batch fills the area.
	 */
	private int batchIncrement = 500;

	/**
	 * Order matters here: the result set is created before prepare, because prepare receives its
	 * output data area along with paramDA. The parameter flags are sized only after paramDA is
	 * final.
	 */
	protected CtreePreparedStatement(CtreeConnection connectionID, String statement, int rsType, int rsConcurrency) throws java.sql.SQLException {

		super(connectionID, rsType, rsConcurrency);

		this.paramDA = new CtreeDA(20, 1, charSize(), UnicodeCompatibility(),
				getCharset(), connectionID.getMaxFieldSize());
		m_prepstsqlca = new CtreeCA();
		setResultSet(createCtreeResultSet());
		// prepare returns the statement id, which is stored together with the SQL text; all later
		// calls on the connection identify the statement by this id.
		setStatementID(CtreeGetConnection().prepare(statement, this.paramDA, getCurrentResultSet().getOutputDA(), super.isScrollable()), statement);
		/*
		 * If we haven't got the parameter description in prepare() Get it now.
		 */
		if (!paramDA.isDescribeParamCalled) {
			// When prepare did not describe the parameters, a fresh area replaces the one passed
			// in, and setParameterCount derives its column count from the statement text.
			paramDA = new CtreeDA(20, 1, charSize(), UnicodeCompatibility(),
					getCharset(), connectionID.getMaxFieldSize()); // reset the parameter DA
			paramDA.setParameterCount(statement);
			// paramDA now has correct description.
		}
		// The row limits are copied now so a result set produced by a later execute starts with
		// this statement's limits.
		getCurrentResultSet().setMaxRows(this.getMaxRows());
		getCurrentResultSet().setLargeMaxRows(getLargeMaxRows());
		// Allocates one false bound flag and one false need-data flag per parameter, or sets both
		// arrays to null when there are no parameters.
		resetBoundFlags(false); // Initialize the bound flags
		if (traceOn())
			trace("@CtreePreparedStatement (statementID = " + getStatementID() + ", statement = " + getStatement() + ")");
	}
	/**
	 * Runs the statement without sending stream data and without touching autocommit, unlike
	 * execute and executeUpdate. It fails when the statement yields no rows.
	 */
	public ResultSet executeQuery() throws SQLException {
		checkConnection();
		if (isBatchActivated) {
			throw new CtreeSQLException(JDBC_ERR_BATCH_ACTIVE);
		}
		if (traceOn())
			trace("@CtreePreparedStatement.executeQuery (statementId = " + getStatementID() + ", statement = " + getStatement() + ")");
		// A statement of type 5 skips the bound check; getNparams also reports zero parameters for
		// it.
		if ((getStatementType(getStatementID()) != 5) && !gotAllBoundFlags())
			throw new CtreeSQLException(JDBC_ERR_NOINS);
		// The current result set is recreated, or created if there is none, before the call.
		// Afterwards it is set up only if the connection reports rows for this statement.
		if (getCurrentResultSet() != null) {
			setResultSet(recreateCtreeResultSet());
		} else {
			setResultSet(createCtreeResultSet());
		}
		CtreeGetConnection().execute(getStatementID(), paramDA, m_prepstsqlca);
		getStatementID().setCursorName(cursorName);
		// Row limits are reapplied and the output area resized before initResultSet. Scrollable
		// results also get their total row count from the connection.
		if (CtreeGetConnection().hasResultSet(getStatementID())) {
			getCurrentResultSet().setMaxRows(this.getMaxRows());
			getCurrentResultSet().setLargeMaxRows(this.getLargeMaxRows());
			getCurrentResultSet().resizeResultDA(); // resize the information DA
			getCurrentResultSet().initResultSet();
			if (this.isScrollable())
				getCurrentResultSet().SetNOfRows(CtreeGetConnection().getNOfRows(getStatementID()));
			return getCurrentResultSet();
		} else
			throw new CtreeSQLException(JDBC_ERR_NORESULT);
	}
	/**
	 * Must not be called while batching. It returns the connection's row count, and throws if the
	 * executed statement produced a result set, although by then the statement has already run.
	 */
	public int executeUpdate() throws SQLException {
		checkConnection();
		// Computed before execution: if any parameter is a pending stream, autocommit is suspended
		// around the execute and putData pair.
		boolean anyCanName = anyParamNeedsData();
		// CanName has to be set only if we have a statement with canName
		// parameters.
		if (isBatchActivated) {
			throw new CtreeSQLException(JDBC_ERR_BATCH_ACTIVE);
		}

		if (traceOn())
			trace("@CtreePreparedStatement.executeUpdate (statementId = " + getStatementID() + ", statement = " + getStatement() + ")");
		if ((getStatementType(getStatementID()) != 5) && !gotAllBoundFlags())
			throw new CtreeSQLException(JDBC_ERR_NOINS);

		// When autocommit was on and streams are pending, it is turned off for the execution and
		// turned back on both after success and before rethrowing a failure. Without pending
		// streams the connection setting is left alone.
		boolean ac = CtreeGetConnection().getAutoCommit();
		if (ac && anyCanName) {
			CtreeGetConnection().setAutoCommit(false);
		}
		try {
			// Stream data is pushed here only when execute returns true.
			if (CtreeGetConnection().execute(getStatementID(), paramDA, m_prepstsqlca))
				putData();
		} catch (SQLException e) {
			if (ac && anyCanName) {
				CtreeGetConnection().setAutoCommit(true);
			}
			throw e;
		}
		if (ac && anyCanName) {
			CtreeGetConnection().setAutoCommit(true);

		}

		// The result set reference is cleared so that getMetaData and later calls see no result
		// for an update.
		if (CtreeGetConnection().hasResultSet(getStatementID())) {
			throw new CtreeSQLException(JDBC_ERR_EXECSELECT);
		} else {
			setResultSet(null);
			return CtreeGetConnection().getRowCount(getStatementID());
		}
	}
	/**
	 * Returns true when the statement produced rows, which are then available through the current
	 * result set. Otherwise it returns false after storing the row count as the update count.
	 */
	public boolean execute() throws java.sql.SQLException {
		checkConnection();
		boolean anyCanName = anyParamNeedsData();
		// CanName has to be set only if we have a statement with canName
		// parameters.

		if (isBatchActivated) {
			throw new CtreeSQLException(JDBC_ERR_BATCH_ACTIVE);
		}
		if (traceOn())
			trace("@CtreePreparedStatement.execute (statementId = " + getStatementID() + ", statement = " + getStatement() + ")");
		if ((getStatementType(getStatementID()) != 5) && !gotAllBoundFlags())
			throw new CtreeSQLException(JDBC_ERR_NOINS);
		if (getCurrentResultSet() != null) {
			setResultSet(recreateCtreeResultSet());
		} else {
			setResultSet(createCtreeResultSet());
		}

		// The cursor name is attached to the statement before execution here, whereas executeQuery
		// attaches it after execution.
		getStatementID().setCursorName(cursorName);
		boolean ac = CtreeGetConnection().getAutoCommit();
		if (ac && anyCanName) {
			CtreeGetConnection().setAutoCommit(false);
		}
		try {
			// putData follows every successful execute; it returns immediately when Sqlerrd[2] of
			// the communication area is zero, so statements without pending data send nothing.
			CtreeGetConnection().execute(getStatementID(), paramDA, m_prepstsqlca);
			putData();
		} catch (SQLException e) {
			if (ac && anyCanName) {
				CtreeGetConnection().setAutoCommit(true);
			}
			throw e;
		}
		if (ac && anyCanName) {
			CtreeGetConnection().setAutoCommit(true);
		}

		// Same result-set setup as executeQuery: row limits, resizing of the output area,
		// initialisation, and the row count for scrollable results.
		if (CtreeGetConnection().hasResultSet(getStatementID())) {
			// Resultset found, so store it in the current result class.
			getCurrentResultSet().setMaxRows(this.getMaxRows());
			getCurrentResultSet().setLargeMaxRows(this.getLargeMaxRows());
			getCurrentResultSet().resizeResultDA(); // resize the information DA
			getCurrentResultSet().initResultSet();
			if (this.isScrollable())
				getCurrentResultSet().SetNOfRows(CtreeGetConnection().getNOfRows(getStatementID()));
			return true;
		} else {
			setUpdateCount(CtreeGetConnection().getRowCount(getStatementID()));
			setResultSet(null);
			return false;
		}
	}

	/**
	 * Converts the java.sql.Types code through CtreeDA.typesToJdbcTypes, stores a null of that
	 * type at the current row and marks the parameter bound. Indices are one-based here and
	 * zero-based inside paramDA.
	 */
	public void setNull(int parameterIndex, int nullType) throws java.sql.SQLException {
		SQLType sqlType = CtreeDA.typesToJdbcTypes(nullType);
		paramDA.makeNull(parameterIndex - 1, rowIndex, sqlType);
		setBoundFlag(parameterIndex - 1);
	}
	/**
	 * Takes a zero-based index and uses the column's current SQL type as the null type. It does
	 * not set the bound flag, so callers must do that.
	 */
	private void setNULL(int parameterIndex) throws SQLException {
		paramDA.makeNull(parameterIndex, rowIndex, paramDA.getSqlType(parameterIndex));
	}

	/**
	 * SQLType form of setNull. The same null marking is used by the stream setters to reset a long
	 * or LOB slot before attaching a stream.
	 */
	public void setNull(int paramIndex, SQLType sqlType) throws java.sql.SQLException {
		paramDA.makeNull(paramIndex -1, rowIndex, sqlType);
		setBoundFlag(paramIndex -1);
	}

	/**
	 * Each primitive setter stores a boxed value at the current row and marks the parameter bound.
	 * Conversion to the column type is left to paramDA.setValue.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Boolean(x));
		setBoundFlag(parameterIndex - 1);
	}

	public void setByte(int parameterIndex, byte x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Byte(x));
		setBoundFlag(parameterIndex - 1);
	}

	public void setShort(int parameterIndex, short x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Short(x));
		setBoundFlag(parameterIndex - 1);
	}

	public void setInt(int parameterIndex, int x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Integer(x));
		setBoundFlag(parameterIndex - 1);
	}

	public void setLong(int parameterIndex, long x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Long(x));
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * A null BigDecimal becomes a null of the column's described type, and the parameter still
	 * counts as bound. The same pattern applies to setDate, setTime and setTimestamp.
	 */
	public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws java.sql.SQLException {
		if (x != null)
			paramDA.setValue(parameterIndex - 1, rowIndex, x);
		else
			setNULL(parameterIndex - 1);
		setBoundFlag(parameterIndex - 1);
	}

	public void setFloat(int parameterIndex, float x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Float(x));
		setBoundFlag(parameterIndex - 1);
	}

	public void setDouble(int parameterIndex, double x) throws java.sql.SQLException {
		paramDA.setValue(parameterIndex - 1, rowIndex, new Double(x));
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * The index is made zero-based once. Calls back into the public stream setters therefore add 1
	 * again.
	 */
	public void setString(int parameterIndex, String x) throws java.sql.SQLException {
		parameterIndex--;
		// When paramDA allows the type of this column to change, its host type is taken from the
		// value before any routing by SQL type.
		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostTypes(parameterIndex, x); // Mark the host type for
			// the current field
		}
		// A null string binds a null of the column's type and does not mark need_data, so no
		// stream is sent for it.
		if (x == null) {
			setNULL(parameterIndex);
			setBoundFlag(parameterIndex);
		} else {
			SQLType sqlType = paramDA.getSqlType(parameterIndex);
			// Strings for long and LOB columns go through the stream setters. CLOB and LONGVARCHAR
			// get a character stream whose length is the character count; LONGVARBINARY and BLOB
			// get an ASCII stream over the string's bytes in the platform charset.
			if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.LONGVARCHAR || 
					sqlType == JDBCType.BLOB || sqlType == JDBCType.CLOB) {
				if (sqlType == JDBCType.CLOB || sqlType == JDBCType.LONGVARCHAR) {
					setCharacterStream(parameterIndex + 1, new StringReader(x), x.length());
				} else
					setAsciiStream(parameterIndex + 1, new ByteArrayInputStream(x.getBytes()), x.length());
			} else {
				paramDA.setString(parameterIndex, rowIndex, x);
				setBoundFlag(parameterIndex);
			}
		}
	}

	/**
	 * Uses the same zero-based handling and host-type update as setString.
	 */
	public void setBytes(int parameterIndex, byte x[]) throws java.sql.SQLException {
		parameterIndex--;
		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostTypes(parameterIndex, x); // Mark the host type for
			// the current field
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex);
		// For long and LOB columns the bytes are passed on as a stream. A null array falls through
		// to the plain null below.
		if (x != null && (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.LONGVARCHAR ||
				sqlType == JDBCType.BLOB || sqlType == JDBCType.CLOB)) {
			ByteArrayInputStream byte_arr = new ByteArrayInputStream(x);
			// setBinaryStream marks the parameter bound and need_data itself, which is why this
			// branch does no flag update of its own.
			setBinaryStream(parameterIndex + 1, byte_arr, x.length);
		} else {
			if (x != null)
				paramDA.setBytes(parameterIndex, rowIndex, x);
			else
				setNULL(parameterIndex);

			setBoundFlag(parameterIndex);
		}
	}

	public void setDate(int parameterIndex, java.sql.Date x) throws java.sql.SQLException {
		if (x != null)
			paramDA.setValue(parameterIndex - 1, rowIndex, x);
		else
			setNULL(parameterIndex - 1);
		setBoundFlag(parameterIndex - 1);
	}

	public void setTime(int parameterIndex, java.sql.Time x) throws java.sql.SQLException {
		if (x != null)
			paramDA.setValue(parameterIndex - 1, rowIndex, x);
		else
			setNULL(parameterIndex - 1);
		setBoundFlag(parameterIndex - 1);
	}

	public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws java.sql.SQLException {
		if (x != null)
			paramDA.setValue(parameterIndex - 1, rowIndex, x);
		else
			setNULL(parameterIndex - 1);
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Rejects index 0 and below with JDBC_ERR_INVCOL, and negative lengths with JDBC_ERR_INVLEN,
	 * before touching paramDA.
	 */
	public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
		--parameterIndex;

		if (parameterIndex < 0)
			throw new CtreeSQLException(JDBC_ERR_INVCOL);
		if (length < 0)
			throw new CtreeSQLException(JDBC_ERR_INVLEN);

		// When the column type may change, the column becomes a stream host type with SQL type
		// TPE_DT_LVC, which routes the value through the long-column branch below.
		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostTypes(parameterIndex, x); // Mark the host type for
			// the current field
			paramDA.setSqlTypes(parameterIndex, TPE_DT_LVC);
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex);
		if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.LONGVARCHAR ||
				sqlType == JDBCType.BLOB || sqlType == JDBCType.CLOB) {
			// The slot first becomes a null of its type. The stream is then attached, and
			// setOutFlag plus setNeedDataFlag make putData send it after execution. Binary kinds
			// are wrapped in CtreeCharToHexModulatorStream.
			setNull(parameterIndex + 1, sqlType);
			if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.BLOB) {
				paramDA.setBinaryStream(parameterIndex, rowIndex, new CtreeCharToHexModulatorStream(x), length, sqlType);
			} else if (UnicodeCompatibility()) {
				// With Unicode compatibility on, up to length bytes are read at once (fewer at end
				// of stream), decoded with the platform charset, and handed to setCharacterStream.
				// That method sets the flags for this parameter again.
				try {
					// The length bytes of the stream become the text handed on with its own length.
					String text = new String(x.readNBytes(length));
					setCharacterStream(parameterIndex + 1, new StringReader(text), text.length());
				} catch (java.io.IOException e) {
					throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
				}
			} else
				paramDA.setAsciiStream(parameterIndex, rowIndex, x, length, sqlType);
			paramDA.setOutFlag(parameterIndex);
			setNeedDataFlag(parameterIndex);
		} else {
			// For short columns the stream is read into a buffer of exactly length bytes with a
			// single read. CHAR and VARCHAR keep only the bytes read: for example, length 10 with
			// 4 bytes available gives a 4-character string. Other types store the whole
			// length-sized buffer.
			try {
				byte b[] = new byte[length];
				DataInputStream dis = new DataInputStream(x);
				String str = "";
				int ret = dis.read(b);
				if (sqlType == JDBCType.VARCHAR || sqlType == JDBCType.CHAR) {
					if (ret > length)
						str = new String(b, 0, length);
					else
						str = new String(b, 0, ret);
					paramDA.setString(parameterIndex, rowIndex, str);
				} else
					paramDA.setBytes(parameterIndex, rowIndex, b);
				// The stream is closed only on this path; streams attached to long columns stay
				// open because putData reads them later.
				dis.close();
			} catch (java.io.IOException e) {
				throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
			}
		}
		setBoundFlag(parameterIndex);
	}

	/**
	 * Binary long columns get the stream wrapped in CtreeHexToCharModulatorStream, with the length
	 * doubled (100 becomes 200). Character long columns take the stream unchanged. Other columns
	 * read exactly length bytes and store them as bytes.
	 */
	public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
		if (paramDA.CanChangeType(parameterIndex - 1, 0)) {
			paramDA.setHostTypes(parameterIndex - 1, x); // Mark the host type
			// for the current field
			paramDA.setSqlTypes(parameterIndex - 1, (short) 14);
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex - 1);
		if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.BLOB) {
			setNull(parameterIndex, sqlType);
			paramDA.setUnicodeStream(parameterIndex - 1, rowIndex, new CtreeHexToCharModulatorStream(x), length * 2,
					sqlType);
			setBoundFlag(parameterIndex - 1);
			setNeedDataFlag(parameterIndex - 1);
			paramDA.setOutFlag(parameterIndex - 1);
		} else if (sqlType == JDBCType.LONGVARCHAR || sqlType == JDBCType.CLOB) {
			setNull(parameterIndex, sqlType);
			paramDA.setUnicodeStream(parameterIndex - 1, rowIndex, x, length, sqlType);
			setBoundFlag(parameterIndex - 1);
			setNeedDataFlag(parameterIndex - 1);
			paramDA.setOutFlag(parameterIndex - 1);
		} else {
			// readFully throws EOFException when the stream ends before length bytes; that failure
			// is reported as JDBC_ERR_BADARG.
			byte b[] = new byte[length];
			try {
				DataInputStream dis = new DataInputStream(x);

				dis.readFully(b);
				dis.close();
			} catch (java.io.IOException e) {
				throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
			}
			paramDA.setBytes(parameterIndex - 1, rowIndex, b);
		}
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Same index and length checks as setAsciiStream. A changeable column becomes TPE_DT_LVB.
	 * setString, setBytes, setObject and setBlob all end up here for binary content.
	 */
	public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
		--parameterIndex;

		if (parameterIndex < 0)
			throw new CtreeSQLException(JDBC_ERR_INVCOL);
		if (length < 0)
			throw new CtreeSQLException(JDBC_ERR_INVLEN);

		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostTypes(parameterIndex, x); // Mark the host type for
			// the current field
			paramDA.setSqlTypes(parameterIndex, TPE_DT_LVB);
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex);
		if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.LONGVARCHAR || 
				sqlType == JDBCType.BLOB || 
				sqlType == JDBCType.CLOB) {
			setNull(parameterIndex + 1, sqlType);
			// Binary kinds take the stream as it is. LONGVARCHAR and CLOB columns get it wrapped
			// in CtreeHexToCharModulatorStream and attached as an ASCII stream.
			if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.BLOB) {
				paramDA.setBinaryStream(parameterIndex, rowIndex, x, length, sqlType);
			} else {
				paramDA.setAsciiStream(parameterIndex, rowIndex, new CtreeHexToCharModulatorStream(x), length, sqlType);
			}
			paramDA.setOutFlag(parameterIndex);
			setNeedDataFlag(parameterIndex);
		} else {
			// Short columns need exactly length bytes; a shorter stream fails through
			// EOFException, and the stream is closed after reading.
			try {
				byte b[] = new byte[length];
				DataInputStream dis = new DataInputStream(x);

				dis.readFully(b);
				dis.close();
				paramDA.setBytes(parameterIndex, rowIndex, b);
			} catch (java.io.IOException e) {
				throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
			}
		}

		setBoundFlag(parameterIndex);
	}
	/**
	 * Only the bound and need-data flags are cleared; values already in paramDA remain, but each
	 * parameter must be set again before the next execute passes the bound check.
	 */
	public void clearParameters() throws java.sql.SQLException {
		resetBoundFlags(false);
	}

	/**
	 * The scale is recorded only for non-null values, before delegating to the int-typed overload.
	 * A null binds a null of the column's current type.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws java.sql.SQLException {
		if (x != null) {
			paramDA.setScale(parameterIndex - 1, scale);
			setObject(parameterIndex, x, targetSqlType);
		} else
			setNULL(parameterIndex - 1);
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Converts the java.sql.Types code through CtreeDA.typesToJdbcTypes and delegates to the
	 * SQLType overload.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws java.sql.SQLException {
		setObject(parameterIndex, x, CtreeDA.typesToJdbcTypes(targetSqlType));
	}

	/**
	 * The target type is recorded in paramDA, then the value is converted with CtreeValue and
	 * passed again to setObject(int, Object), which dispatches on the boxed result's class. For
	 * example, a SMALLINT target sends a Short on to setShort.
	 */
	public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException{
		if (x != null) {
			paramDA.setType(parameterIndex - 1, targetSqlType);
			// The cast requires a JDBCType; any other SQLType implementation raises
			// ClassCastException here.
			switch ((JDBCType)targetSqlType) {
			case TINYINT:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getByte());
				break;
			case SMALLINT:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getShort());
				break;
			case INTEGER:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getInteger());
				break;
			case BIGINT:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getLong());
				break;
			case REAL:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getFloat());
				break;
			case FLOAT:
			case DOUBLE:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getDouble());
				break;
			case NUMERIC:
			case DECIMAL:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getBigDecimal(127));
				break;
			case BIT:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getBoolean());
				break;
			case CHAR:
			case VARCHAR:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getString());
				break;
			case BINARY:
			case VARBINARY:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getBytes());
				break;
			// CLOB and BLOB targets cast the value to the driver's own CtreeClob and CtreeBlob
			// classes. LONGVARCHAR and LONGVARBINARY pass the value on unconverted.
			case CLOB:
				setClob(parameterIndex, (CtreeClob) x);
				break;
			case LONGVARCHAR:
				setObject(parameterIndex, x);
				break;
			case BLOB:
				setBlob(parameterIndex, (CtreeBlob) x);
				break;
			case LONGVARBINARY:
				setObject(parameterIndex, x);
				break;
			case DATE:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getDate());
				break;
			case TIME:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getTime());
				break;
			case TIMESTAMP:
				setObject(parameterIndex, new CtreeValue(x, UnicodeCompatibility()).getTimestamp());
				break;
			// Types not listed, such as ARRAY, REF or OTHER, are rejected with JDBC_ERR_NOTSUP.
			default:
				throw new CtreeSQLException("Invalid conversion error ", JDBC_ERR_NOTSUP);
			}
		} else
			setNULL(parameterIndex - 1);
		setBoundFlag(parameterIndex - 1);
	}

	/**
	 * Picks a typed setter from the value's runtime class, testing the classes in the order
	 * written. Array, Ref and URL values are rejected as unsupported; unlisted classes such as
	 * Character raise JDBC_ERR_BADARG.
	 */
	public void setObject(int parameterIndex, Object x) throws java.sql.SQLException {
		if (x == null) {
			setNULL(parameterIndex - 1);
			setBoundFlag(parameterIndex - 1);
		} else if (x instanceof java.sql.Array)
			throw new CtreeSQLException(JDBC_ERR_NOTSUP);

		else if (x instanceof java.io.InputStream)
			try {
				// The stream length is taken from available(), which counts only the bytes
				// readable without blocking. For a ByteArrayInputStream that is all remaining
				// bytes.
				setBinaryStream(parameterIndex, (java.io.InputStream) x, ((java.io.InputStream) x).available());
			} catch (java.io.IOException e) {
				throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
			}

		else if (x instanceof java.math.BigDecimal)
			setBigDecimal(parameterIndex, (java.math.BigDecimal) x);

		else if (x instanceof java.sql.Blob)
			setBlob(parameterIndex, (CtreeBlob) x);

		else if (x instanceof Boolean)
			setBoolean(parameterIndex, ((Boolean) x).booleanValue());

		else if (x instanceof Byte)
			setByte(parameterIndex, ((Byte) x).byteValue());
		else if (x instanceof byte[])
			setBytes(parameterIndex, (byte[]) x);

		else if (x instanceof java.sql.Clob)
			setClob(parameterIndex, (CtreeClob) x);

		else if (x instanceof java.sql.Date)
			setDate(parameterIndex, (java.sql.Date) x);

		else if (x instanceof Double)
			setDouble(parameterIndex, ((Double) x).doubleValue());

		else if (x instanceof Float)
			setFloat(parameterIndex, ((Float) x).floatValue());

		else if (x instanceof Integer)
			setInt(parameterIndex, ((Integer) x).intValue());

		else if (x instanceof Long)
			setLong(parameterIndex, ((Long) x).longValue());

		else if (x instanceof Ref)
			throw new CtreeSQLException(JDBC_ERR_NOTSUP);

		else if (x instanceof Short)
			setShort(parameterIndex, ((Short) x).shortValue());

		else if (x instanceof String)
			setString(parameterIndex, (String) x);

		else if (x instanceof java.sql.Time)
			setTime(parameterIndex, (java.sql.Time) x);

		else if (x instanceof java.sql.Timestamp)
			setTimestamp(parameterIndex, (java.sql.Timestamp) x);

		else if (x instanceof java.net.URL)
			throw new CtreeSQLException(JDBC_ERR_NOTSUP);

		else
			throw new CtreeSQLException(JDBC_ERR_BADARG);
	}

	/**
	 * Counts user parameters only. It returns 0 for statement type 5 and leaves out the batch
	 * column while batching; for example, 3 parameters in batch mode give 4 columns but report 3.
	 */
	public int getNparams() {

		int Nparams = 0;
		if (getStatementType(getStatementID()) != 5) {
			Nparams = paramDA.getNColumns();
			if (isBatchActivated)
				Nparams--;
		}
		return Nparams;
	}

	/**
	 * With retainVal true, used by addBatch after paramDA grows, existing flags are copied into
	 * arrays of the new size and the added entries start false. For example, 3 flags with 4
	 * columns keep entries 0 to 2 and add a false entry 3.
	 */
	private void resetBoundFlags(boolean retainVal) {
		short ncols = paramDA.getNColumns();
		if (ncols != 0) {
			// If retainVal is true but no arrays exist yet, the else branch allocates fresh
			// cleared arrays. If the sizes already match, the arrays are left unchanged.
			if (retainVal && bound_flags != null) {
				int o_ncols = bound_flags.length;
				if (o_ncols != ncols) {
					// the array is not the correct size by this stage
					boolean[] tmp_bound_flags = new boolean[ncols];
					boolean[] tmp_need_data = new boolean[ncols];
					// we retain the values
					if (ncols < o_ncols) {
						o_ncols = ncols;
					}
					// copy the original flags
					System.arraycopy(bound_flags, 0, tmp_bound_flags, 0, o_ncols);
					// copy for need_data as well
					System.arraycopy(need_data, 0, tmp_need_data, 0, o_ncols);

					// initialize the flags if original array did not have them
					// ie. extend the array

					for (int i = o_ncols; i < ncols; i++) {
						tmp_bound_flags[i] = false;
						tmp_need_data[i] = false;
					}
					// assign back the new arrays
					bound_flags = tmp_bound_flags;
					need_data = tmp_need_data;
				}
			} else {
				// create the boundflags only if the bound_flags array is null or
				// the size of the array is not the desired size.
				if (bound_flags == null || bound_flags.length != ncols) {
					bound_flags = new boolean[ncols];
					need_data = new boolean[ncols];
				}
				// reinitialize
				for (int i = 0; i < ncols; i++) {
					bound_flags[i] = false;
					need_data[i] = false;
				}
			}
		} else {
			// With no parameters both arrays are null. The checks in gotAllBoundFlags and
			// anyParamNeedsData never index them in that case, because they test the column count
			// first.
			bound_flags = null;
			need_data = null;
		}
	}
	/**
	 * Indices outside 0 to column count minus 1 are ignored silently. The bound uses the full
	 * paramDA count, including the batch column, which lets addBatch mark that column.
	 */
	protected void setBoundFlag(int parameterIndex) {
		short ncols = paramDA.getNColumns();

		if (parameterIndex >= 0 && parameterIndex < ncols)
			bound_flags[parameterIndex] = true;
	}
	/**
	 * Uses the same range check as setBoundFlag. A flag set here stays set until resetBoundFlags
	 * clears it.
	 */
	protected void setNeedDataFlag(int parameterIndex) {
		short ncols = paramDA.getNColumns();
		if (parameterIndex >= 0 && parameterIndex < ncols)
			need_data[parameterIndex] = true;
	}

	/**
	 * Returns true for a statement without parameters. While batching, the last column is left
	 * out; for example, 4 columns check indices 0 to 2.
	 */
	private boolean gotAllBoundFlags() {
		int ncols = paramDA.getNColumns();
		if (ncols != 0) {
			if (isBatchActivated) {
				ncols--; // decrement the column if the batch is active
			}
			for (int i = 0; i < ncols; i++) {
				if (!bound_flags[i])
					return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when any user parameter holds a stream still to be sent. Like gotAllBoundFlags,
	 * it skips the batch column while batching.
	 */
	private boolean anyParamNeedsData() {

		int ncols = paramDA.getNColumns();
		if (ncols != 0) {
			if (isBatchActivated) {
				ncols--; // decrement the column if the batch is active
			}
			for (int i = 0; i < ncols; i++) {
				if (need_data != null && need_data[i])
					return true;
			}
		}
		return false;
	}

	/**
	 * Runs after an execute. Each stream is sent to the connection with a transfer type derived
	 * from the column's host type.
	 */
	protected void putData() throws java.sql.SQLException {

		CtreeConnection conn = CtreeGetConnection();
		StatementUid stmt = getStatementID();
		if (m_prepstsqlca.Sqlerrd[2] == 0)
			return;
		// The columns are walked from the last to the first. Only columns marked need_data by a
		// stream setter and still flagged out (not set to null since) are sent, and always from
		// row 0.
		for (int count = paramDA.getNColumns() - 1; count >= 0; count--) {
			if (need_data[count] && paramDA.isOutParam(count)) {

				// map the host type of the stream to the type sent to the server
				int type;
				// The host type picks the transfer type: TPE_DT_LVC and TPE_DT_CLOB map to
				// TPE_DT_CHAR, TPE_DT_LVB and TPE_DT_BLOB map to TPE_DT_BINARY, and TPE_DT_NLVC
				// maps to TPE_DT_NCHAR. Any other host type raises JDBC_ERR_INTYPES.
				switch (paramDA.getHostType(count)) {
				case TPE_DT_LVC:
					type = TPE_DT_CHAR;
					break;
				case TPE_DT_LVB:
					type = TPE_DT_BINARY;
					break;
				case TPE_DT_BLOB:
					type = TPE_DT_BINARY;
					break;
				case TPE_DT_CLOB:
					type = TPE_DT_CHAR;
					break;
				case TPE_DT_NLVC:
					type = TPE_DT_NCHAR;
					break;
				default:
					throw new CtreeSQLException(JDBC_ERR_INTYPES);
				}
				// Passes the stream attached by the setter and the column's string value, both
				// taken from row 0.
				conn.putData(stmt, paramDA.getInputStream(count, 0), type, paramDA.getString(count, 0), 0);
			}
		}
	}

	/**
	 * Asks the connection each time; the result is compared against 5 by the execute methods and
	 * getNparams.
	 */
	public int getStatementType(StatementUid statementID) {
		return CtreeGetConnection().getStatementType(statementID);
	}

	/**
	 * A new chain is built on each call. Characters 1, 2, 3, 4 and 6 of the communication area's
	 * warning string each add one warning when they equal 'W', in that order. For example, 'W' at
	 * positions 1 and 6 yields JDBC_WAR_DATATRUN followed by JDBC_WAR_DEADLOCK.
	 */
	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
		String warning_string = m_prepstsqlca.getSqlwarn();
		SQLWarning sqlwarn = null;
		if (warning_string != null) {
			if (warning_string.charAt(1) == 'W') {
				if (sqlwarn == null)
					sqlwarn = new CtreeSQLWarning(JDBC_WAR_DATATRUN);
				else
					sqlwarn.setNextWarning(new CtreeSQLWarning(JDBC_WAR_DATATRUN));
			}
			if (warning_string.charAt(2) == 'W') {
				if (sqlwarn == null)
					sqlwarn = new CtreeSQLWarning(JDBC_WAR_COMPUTE);
				else
					// add a new warning if the SQLWarning is already not null
					sqlwarn.setNextWarning(new CtreeSQLWarning(JDBC_WAR_COMPUTE));
			}
			if (warning_string.charAt(3) == 'W') {
				if (sqlwarn == null)
					sqlwarn = new CtreeSQLWarning(JDBC_WAR_PARAMISMAT);
				else
					// add a new warning if the SQLWarning is already not null
					sqlwarn.setNextWarning(new CtreeSQLWarning(JDBC_WAR_PARAMISMAT));
			}
			if (warning_string.charAt(4) == 'W') {
				if (sqlwarn == null)
					sqlwarn = new CtreeSQLWarning(JDBC_WAR_NOWHERECL);
				else
					// add a new warning if the SQLWarning is already not null
					sqlwarn.setNextWarning(new CtreeSQLWarning(JDBC_WAR_NOWHERECL));
			}
			if (warning_string.charAt(6) == 'W') {
				if (sqlwarn == null)
					sqlwarn = new CtreeSQLWarning(JDBC_WAR_DEADLOCK);
				else
					// add a new warning if the SQLWarning is already not null
					sqlwarn.setNextWarning(new CtreeSQLWarning(JDBC_WAR_DEADLOCK));
			}
		}
		// Local warnings are copied by error code only, so each copy is a new CtreeSQLWarning
		// built from the original's code.
		if (warnings != null) {
			SQLWarning temp_warning = warnings;
			while (temp_warning != null) {
				if (sqlwarn == null)
					sqlwarn = new CtreeSQLWarning(temp_warning.getErrorCode());
				else
					// add a new warning if the SQLWarning is already not null
					sqlwarn.setNextWarning(new CtreeSQLWarning(temp_warning.getErrorCode()));
				temp_warning = temp_warning.getNextWarning();
			}
		}
		return sqlwarn;
	}

	/**
	 * Replacing the communication area also discards the state left by the last execution,
	 * including the Sqlerrd values that putData checks.
	 */
	public void clearWarnings() throws java.sql.SQLException {
		warnings = null;
		m_prepstsqlca = new CtreeCA();
	}

	/**
	 * Checks the one-based index before decrementing it. A changeable column gets host type
	 * TPE_DT_VARBINARY and SQL type TPE_DT_LVC. setString and the Unicode path of setAsciiStream
	 * also arrive here.
	 */
	public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws java.sql.SQLException {
		if (parameterIndex < 1)
			throw new CtreeSQLException(JDBC_ERR_INVCOL);
		if (length < 0)
			throw new CtreeSQLException(JDBC_ERR_INVLEN);

		CtreeReaderInputStream inp_stream = null;
		InputStream x = null;

		--parameterIndex;

		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostType(parameterIndex, TPE_DT_VARBINARY); // Mark the host
			// type for the
			// current field
			paramDA.setSqlTypes(parameterIndex, TPE_DT_LVC);
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex);
		if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.LONGVARCHAR || 
				sqlType == JDBCType.BLOB || 
				sqlType == JDBCType.CLOB) {
			// Columns whose host type is TPE_DT_NLVC or TPE_DT_NCLOB read the Reader through
			// CtreeReaderUnicodeInputStream; all others use CtreeReaderInputStream.
			short hostType = paramDA.getHostType(parameterIndex);
			if (hostType == TPE_DT_NLVC || hostType == TPE_DT_NCLOB)
				x = new CtreeReaderUnicodeInputStream(reader);
			else
				x = new CtreeReaderInputStream(reader);
			setNull(parameterIndex + 1, sqlType);
			if (sqlType == JDBCType.LONGVARBINARY || sqlType == JDBCType.BLOB)
				paramDA.setBinaryStream(parameterIndex, rowIndex, new CtreeCharToHexModulatorStream(x), length, sqlType);
			else
				paramDA.setAsciiStream(parameterIndex, rowIndex, x, length, sqlType);
			// the stream data is sent later by putData()
			paramDA.setOutFlag(parameterIndex);
			setNeedDataFlag(parameterIndex);
		} else {
			try {
				byte b[] = new byte[length];
				char ch[] = new char[length];
				String str = "";
				int ret = 0;

				// For CHAR and VARCHAR, a single read fills at most length characters and only the
				// characters read are kept. For example, length 8 with 5 characters returned gives
				// a 5-character string.
				if (sqlType == JDBCType.VARCHAR || sqlType == JDBCType.CHAR) {
					ret = reader.read(ch); // This does not include any
											// conversion
					if (ret < length)
						str = new String(ch, 0, ret);
					else
						str = new String(ch, 0, length);

					paramDA.setString(parameterIndex, rowIndex, str);
				} else {
					// Other short columns read through CtreeReaderInputStream and
					// CtreeCharToHexModulatorStream with one read into a length-byte buffer. When
					// fewer bytes arrive, only those are copied and stored; for example, 5 of 8
					// gives a 5-byte array.
					inp_stream = new CtreeReaderInputStream(reader);
					ret = (new CtreeCharToHexModulatorStream(inp_stream)).read(b);
					if (ret < length) {
						byte temp_buffer[] = new byte[ret];
						System.arraycopy(b, 0, temp_buffer, 0, ret);
						paramDA.setBytes(parameterIndex, rowIndex, temp_buffer);
					} else
						paramDA.setBytes(parameterIndex, rowIndex, b);
				}
			} catch (java.io.IOException e) {
				System.out.println("EOF Exception is read()  " + e.getMessage());
				throw new CtreeSQLException(e.getMessage(), JDBC_ERR_BADARG);
			}
		}
		setBoundFlag(parameterIndex);
	}

	/**
	 * The calendar is not used; the value is stored as by the two-argument form and
	 * JDBC_WAR_CALNOTSUP is appended to the local warning chain that getWarnings reports.
	 */
	public void setTime(int parameterIndex, java.sql.Time time, java.util.Calendar calendar) throws java.sql.SQLException {
		setTime(parameterIndex, time);
		if (warnings != null)
			warnings.setNextWarning(new CtreeSQLWarning(JDBC_WAR_CALNOTSUP));
		else
			warnings = new CtreeSQLWarning(JDBC_WAR_CALNOTSUP);
	}

	public void setArray(int parameterIndex, java.sql.Array x) throws java.sql.SQLException {
		throw new CtreeSQLException(JDBC_ERR_NOTSUP);
	}

	public void setDate(int parameterIndex, java.sql.Date date, java.util.Calendar calendar) throws java.sql.SQLException {
		setDate(parameterIndex, date);
		if (warnings != null)
			warnings.setNextWarning(new CtreeSQLWarning(JDBC_WAR_CALNOTSUP));
		else
			warnings = new CtreeSQLWarning(JDBC_WAR_CALNOTSUP);
	}

	public void setTimestamp(int parameterIndex, Timestamp timestamp, java.util.Calendar calendar) throws java.sql.SQLException {
		setTimestamp(parameterIndex, timestamp);
		if (warnings != null)
			warnings.setNextWarning(new CtreeSQLWarning(JDBC_WAR_CALNOTSUP));
		else
			warnings = new CtreeSQLWarning(JDBC_WAR_CALNOTSUP);
	}

	/**
	 * A null Blob is rejected. After an optional type change to TPE_DT_BLOB, only BLOB columns are
	 * accepted, and the content is bound through setBinaryStream using the Blob's own stream and
	 * its length cast to int.
	 */
	public void setBlob(int parameterIndex, Blob x) throws java.sql.SQLException {
		parameterIndex--;
		if (parameterIndex < 0)
			throw new CtreeSQLException(JDBC_ERR_INVCOL);
		if (x == null)
			throw new CtreeSQLException(JDBC_ERR_UNSUPOPERATION);
		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostTypes(parameterIndex, x);
			paramDA.setSqlTypes(parameterIndex, TPE_DT_BLOB);
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex);
		if (sqlType == JDBCType.BLOB) {
			setBinaryStream(parameterIndex + 1, x.getBinaryStream(), (int) x.length());
		} else
			throw new CtreeSQLException(JDBC_ERR_UNSUPOPERATION);
	}

	/**
	 * The type name is not used; the call is handled like setNull with the type code.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName) throws java.sql.SQLException {
		setNull(parameterIndex, sqlType);
	}

	/**
	 * Metadata comes only from the result set returned by getResultSet. When there is none, null
	 * is returned rather than a description of the prepared statement.
	 */
	public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
		ResultSet res = getResultSet();
		if (res != null)
			return res.getMetaData();
		else
			return null;
	}

	public void setRef(int i, Ref x) throws java.sql.SQLException {
		throw new CtreeSQLException(JDBC_ERR_NOTSUP);
	}

	/**
	 * Adds a set of parameters to this <code>PreparedStatement</code>
	 * object's batch of commands.
	 * 
	 * @exception SQLException
	 *                if a database access error occurs
	 */
	public void addBatch() throws SQLException {
		// The first call grows paramDA by one column and to at least batchIncrement rows, keeping
		// existing bound flags. The new last column is typed INTEGER, flagged out and marked
		// bound, so it never blocks the bound check.
		if (!isBatchActivated) {
			short ncols = paramDA.getNColumns();
			short nrows = paramDA.getNRows();
			// increase the default row size as it will be needed for this
			// statement
			if (nrows < batchIncrement) {
				nrows = (short)batchIncrement;
			}
			// resize the column of the described or requested data area
			paramDA.resize((short) (ncols + 1), nrows);
			resetBoundFlags(true);
			isBatchActivated = true;
			paramDA.setOutFlag(ncols);
			paramDA.setType(ncols, JDBCType.INTEGER);
			//everything is bound now
			setBoundFlag(ncols);
		}
		// Bound flags are not cleared between rows, so a parameter set for an earlier row still
		// counts as bound for later rows.
		if (!gotAllBoundFlags()) {
			valueNotBound = true;
		}
		// realloc if we have gone beyond the row size
		rowIndex++;
		// The area grows by batchIncrement rows when the row index reaches the row count. For
		// example, with 500 rows, the 500th addBatch makes rowIndex 500 and raises the count to
		// 1000.
		if (rowIndex == paramDA.getNRows()) {
			paramDA.setNRows((short) (rowIndex + batchIncrement));
		}

	}

	/**
	 * Submits a batch of commands to the database for execution and if all
	 * commands execute successfully, returns an array of update counts.
	 * 
	 * @return an array of update counts containing one element for each command
	 *         in the batch.
	 * @exception SQLException
	 *                if a database access error occurs
	 */
	public int[] executeBatch() throws SQLException {
		// An empty batch returns an empty array without contacting the server. An incomplete row
		// fails the whole batch before anything is sent.
		checkConnection();
		if (rowIndex == 0) {
			return new int[0]; // no rows to execute
		}
		if (valueNotBound) {
			throw new CtreeSQLException(JDBC_ERR_BATCH_NOTALLVARBOUND);
		}
		// limit the data area to the rows added to the batch
		paramDA.setArraySize(rowIndex - 1);
		paramDA.setNRows((short)rowIndex);
		CtreeGetConnection().executeBatch(getStatementID(), paramDA, m_prepstsqlca);
		// The batch state is cleared before the row counts are read; the counts come from the
		// connection by statement id. If executeBatch throws, the batch state is kept.
		clearBatch();
		return CtreeGetConnection().getRowCounts(getStatementID());
	}

	/**
	 * Removes the batch column by reducing the column count by one and leaves batch mode. The flag
	 * arrays and the paramDA row count are not resized here.
	 */
	public void clearBatch() throws SQLException {
		rowIndex = 0;
		valueNotBound = false;
		if (isBatchActivated) {
			paramDA.setNColumns((short) (paramDA.getNColumns() - 1));
			isBatchActivated = false;
		}

	}

	/**
	 * Same checks as setBlob, but for CLOB columns, with the content bound through setAsciiStream
	 * over the Clob's ASCII stream.
	 */
	public void setClob(int parameterIndex, Clob x) throws java.sql.SQLException {

		parameterIndex--;
		if (parameterIndex < 0)
			throw new CtreeSQLException(JDBC_ERR_INVCOL);
		if (x == null)
			throw new CtreeSQLException(JDBC_ERR_UNSUPOPERATION);
		if (paramDA.CanChangeType(parameterIndex, 0)) {
			paramDA.setHostTypes(parameterIndex, x);
			paramDA.setSqlTypes(parameterIndex, TPE_DT_CLOB);
		}
		SQLType sqlType = paramDA.getSqlType(parameterIndex);
		if (sqlType == JDBCType.CLOB) {
			setAsciiStream(parameterIndex + 1, x.getAsciiStream(), (int) x.length());
		} else
			throw new CtreeSQLException(JDBC_ERR_UNSUPOPERATION);
	}

	public void setURL(int parameterIndex, java.net.URL x) throws java.sql.SQLException {
		throw new CtreeSQLException(JDBC_ERR_NOTSUP);
	}

	/**
	 * DescribeParam is called only when some parameter is still unbound. The metadata object is
	 * then built over paramDA.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		if (!gotAllBoundFlags()) { // If the bound_flags is not set do describeparam
			CtreeGetConnection().connectionID.DescribeParam(getStatementID(), paramDA, m_prepstsqlca);
		}
		return new CtreeParameterMetaData(paramDA);
	}

	/**
	 * This method and the remaining N-character, SQLXML, NClob, long-length and length-less stream
	 * setters, and the Reader and InputStream LOB setters, all throw
	 * SQLFeatureNotSupportedException. The message, SQL state and vendor code come from
	 * JDBC_ERR_NOTYET.
	 */
	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}
	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	/**
	 * Only the int-length forms of the stream setters are implemented; these long-length and
	 * length-less forms always throw.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);


	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);

	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);


	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);


	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);


	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(JDBC_ERR_NOTYET),
				CtreeSQLException.getSQLState(JDBC_ERR_NOTYET), JDBC_ERR_NOTYET);


	}
}
