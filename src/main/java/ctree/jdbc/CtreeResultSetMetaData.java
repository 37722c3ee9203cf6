/*
 * Answers JDBC column-metadata queries by turning each 1-based column number into the descriptor
 * area's 0-based index and passing it to CtreeDA. Type, type name and class name lookups call
 * checkFieldRange on that index before reading. The other supported lookups read the area
 * directly. Every query from unwrap through getColumnDisplaySize throws the exception built by
 * DriverNotCapable.
 */
package ctree.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Describes the columns of a result set from its output descriptor area, as the server
 * described them. Column numbers start at 1; the area is indexed from 0.
 */
public class CtreeResultSetMetaData extends CtreeJDBCObject implements ResultSetMetaData
{
	/**
	 * The reference passed to the constructor is stored as given, so each query reads the area's
	 * contents at the time it is called.
	 */
	private final CtreeDA outputDA;

	CtreeResultSetMetaData(CtreeDA outputDA)
	{
		this.outputDA = outputDA;
	}

	public int getColumnCount() throws SQLException
	{
		return outputDA.getNColumns();
	}

	public String getColumnName(int column) throws SQLException
	{
		return outputDA.getVarName(column - 1);
	}

	public String getColumnLabel(int column) throws SQLException
	{
		// The label is the same variable name as getColumnName returns. For example, column 1
		// reads index 0 for both.
		return outputDA.getVarName(column - 1);
	}

	public int getColumnType(int column) throws SQLException
	{
		outputDA.checkFieldRange(column - 1);
		// The area's SQL type code goes through jdbcTypesToTypes, and that converted value is
		// returned.
		return CtreeDA.jdbcTypesToTypes(outputDA.getSqlType(column - 1));
	}

	public String getColumnTypeName(int column) throws SQLException
	{
		outputDA.checkFieldRange(column - 1);
		return outputDA.getTypeName(column - 1);
	}

	public String getColumnClassName(int column) throws SQLException
	{
		outputDA.checkFieldRange(column - 1);
		return outputDA.getColumnClassName(column - 1);
	}

	public int getPrecision(int column) throws SQLException
	{
		return outputDA.getPrecision(column - 1);
	}

	public int getScale(int column) throws SQLException
	{
		return outputDA.getScale(column - 1);
	}

	/**
	 * The flag the server sent: columnNoNulls, columnNullable or columnNullableUnknown.
	 */
	public int isNullable(int column) throws SQLException
	{
		// The flag is returned unmapped, so its value must already be one of the ResultSetMetaData
		// constants.
		return outputDA.getFlag(column - 1);
	}

	public boolean isSigned(int column) throws SQLException
	{
		return outputDA.isSigned(column - 1);
	}

	public String getTableName(int column) throws SQLException
	{
		return outputDA.getTableName(column - 1);
	}

	/**
	 * These queries have no data in the area and do not delegate to it.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { throw DriverNotCapable(); }
	public String getCatalogName(int column) throws SQLException { throw DriverNotCapable(); }
	public String getSchemaName(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isAutoIncrement(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isCaseSensitive(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isCurrency(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isDefinitelyWritable(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isReadOnly(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isSearchable(int column) throws SQLException { throw DriverNotCapable(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw DriverNotCapable(); }
	public boolean isWritable(int column) throws SQLException { throw DriverNotCapable(); }
	public int getColumnDisplaySize(int column) throws SQLException { throw DriverNotCapable(); }
}
