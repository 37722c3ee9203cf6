package ctree.jdbc;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * An object that can be used to get information about the types
 * and properties for each parameter marker in a PreparedStatement.
 * Information about the parameters is obtained when a prepared
 * statement is created.
 *
 */

public class CtreeParameterMetaData implements ParameterMetaData, CtreeError
{
	/**
	 * Parameter numbers from JDBC start at 1; the descriptor area is indexed from 0.
	 */
	CtreeDA paramDA;

	CtreeParameterMetaData (CtreeDA paramDA) {
		this.paramDA = paramDA;
	}

	/**
	 * Retrieves the number of parameters
	 */

		public int getParameterCount() throws SQLException
		{
			return paramDA.getNColumns();
		}

		public int isNullable(int colno) throws SQLException
		{
			int nullable;
			// The stored flag must equal one of the JDBC nullability constants; any other value is
			// reported as an internal error.
			switch (paramDA.getFlag(colno - 1))
			{
				case ParameterMetaData.parameterNoNulls :
					nullable = ParameterMetaData.parameterNoNulls;
					break;
				case ParameterMetaData.parameterNullable :
					nullable = ParameterMetaData.parameterNullable;
					break;
				case ParameterMetaData.parameterNullableUnknown :
					nullable = ParameterMetaData.parameterNullableUnknown;
					break;
				default :
					throw new CtreeSQLException(JDBC_ERR_INTERNAL);
			}
			return nullable;
		}

		/**
		 * Retrieves the Description of the Column number
		 * @param colno the first column is 1, the second is 2...
		 */
		public boolean isSigned(int colno) throws SQLException
		{
			return paramDA.isSigned(colno - 1);
		}

		/**
		 * Retrieves the Description of the Column number
		 * @param colno the first column is 1, the second is 2...
		 */
		public int getPrecision(int colno) throws SQLException
		{
			return paramDA.getPrecision(colno - 1);
		}

		/**
		 * Retrieves the Description of the Column number
		 * @param colno the first column is 1, the second is 2...
		 */
		public int getScale(int colno) throws SQLException
		{
			return paramDA.getScale(colno - 1);
		}

		/**
		 * Use the int getColumnType(colno) defined on the
		 * JDBC_1.DatabaseMetaData class Check DataBaseMetaData for more description
		 */
		public int getParameterType(int colno) throws SQLException
		{
			// The range is checked first so a bad index gives a driver error instead of an array
			// failure.
			paramDA.checkFieldRange(colno - 1);
			// Converts the server type code to its JDBC type.
			return CtreeDA.jdbcTypesToTypes(paramDA.getSqlType(colno - 1));
		}

		/**
		 * Use the String getColumnType(colno) defined on the
		 * JDBC_1.DatabaseMetaData class
		 */
		public String getParameterTypeName(int colno) throws SQLException
		{
			paramDA.checkFieldRange(colno - 1);
			return paramDA.getTypeName(colno - 1);
		}

		/**
		 * Use the String getColumnType(colno) defined on the
		 * JDBC_1.DatabaseMetaData class
		 */
		public String getParameterClassName(int colno) throws SQLException
		{
			paramDA.checkFieldRange(colno - 1);
			return paramDA.getColumnClassName(colno - 1);
		}

		public int getParameterMode(int param) throws SQLException
		{
			// The parameter type must hold one of the JDBC mode constants; anything else is an
			// internal error.
			switch (paramDA.getParamType(param - 1))
			{
				case ParameterMetaData.parameterModeIn :
					return ParameterMetaData.parameterModeIn;
				case ParameterMetaData.parameterModeOut :
					return ParameterMetaData.parameterModeOut;
				case ParameterMetaData.parameterModeInOut :
					return ParameterMetaData.parameterModeInOut;
				case ParameterMetaData.parameterModeUnknown :
					return ParameterMetaData.parameterModeUnknown;
				default :
					throw new CtreeSQLException(JDBC_ERR_INTERNAL);
			}
		}

		public boolean isWrapperFor(Class<?> iface) {
			System.out.println("To be implemented ");
			return false;
		}

		public <T> T unwrap(Class<T> iface) {
			System.out.println("To be implemented ");
			return null;
		}

} // end of class
