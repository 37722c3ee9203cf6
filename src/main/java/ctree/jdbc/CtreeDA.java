/*
 * Holds a column-major grid of CtreeValue cells plus parallel per-column descriptor arrays (host
 * type, SQL type, length, precision, scale, names and flags), used for statement parameters and
 * for result columns. Setters such as setValue, setString and the stream setters fill cells. While
 * CanChangeType allows it, they retype the column from the Java object through getObjectHostType
 * and setHostTypes, which derives the JDBC type through setSqlTypes; otherwise the value is
 * converted to the column's current host type. Capacity is tracked apart from the logical nColumns
 * and nRows: AllocArrays builds the arrays, resize only grows them, and close drops them so the
 * next resize rebuilds from scratch. marshal writes the descriptors and row 0 to a SQLPacket, and
 * static helpers translate between java.sql.Types codes and JDBCType.
 */
package ctree.jdbc;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * Implements CtreeError, which supplies the TPE_DT_* host type codes, the size constants and the
 * JDBC_ERR_* codes used unqualified throughout.
 */
public final class  CtreeDA implements CtreeError
  {

  /**
   * Charset used by setString to measure a string's encoded byte length when unicodeCompatibility
   * is off; the constructor falls back to CtreeURL.defaultCharset when none is given.
   */
  private Charset     csm;
  /**
   * Storage capacity, which can exceed nColumns and nRows because resize never shrinks the arrays;
   * AllocArrays makes each at least 1 and close resets both to 0.
   */
  private short       allocatedColumns;
  private short       allocatedRows;
  /**
   * Bytes per character, multiplied into lengths for unicode CHAR and VARCHAR columns and into
   * string lengths in setString.
   */
  private int         charSize;
  /**
   * When true, string columns use the NCHAR and NVARCHAR host types and each new CtreeValue is
   * built with this flag.
   */
  private boolean     unicodeCompatibility;
  /**
   * Set by setParameterCount and setNVars and kept apart from nColumns, which resize changes.
   */
  private short       nVars;
  /**
   * Logical sizes used by checkRange, checkFieldRange, print and marshal; only indices below them
   * count as valid.
   */
  private short       nColumns;
  private short       nRows;
  /**
   * Indexed values[column][row]; setVerifiedValue reuses a cell in place, while the stream setters
   * replace it with a new object.
   */
  private CtreeValue  values[][];
  private int         precisions[];
  private short       scales[];
  /**
   * Per-column host type code, where -1 means untyped; CanChangeType treats an untyped column as
   * free to retype when describe has not run.
   */
  private short       hostTypes[];
  private int         lengths[];
  private short       flags[];
  private short       varnmSize;
  private String      varNames[];
  private String      indVarNames[];
  private int         rlengths[];
  private String      collateNames[];
  private String      charsetNames[];
  private String      baseColumnNames[];
  private String      baseTableNames[];
  private short       searchables[];
  private short       updatables[];
  private short       paramTypes[];
  private String      tableNames[];
  private short       verboseTypes[];
  private short       odbcFlags[];


  private short       dateIntCodes[];
  private short       dateIntPrecs[];

  /**
   * Per-column JDBC type, null until setType, setSqlTypes or setHostTypes assigns one.
   */
  private SQLType sqlTypes[];
  /**
   * Starts false and is only read in this class. When true, an untyped column no longer counts as
   * retypable in CanChangeType, long and large-object columns keep their type, and
   * setUnicodeStream keeps the caller's length instead of maxFieldSize.
   */
  boolean isDescribeParamCalled = false;

  /**
   * Precision, scale and storage sizes that setHostTypes writes into the descriptor arrays for the
   * fixed-size host types.
   */
  private static short PRECISION_OF_DATE      = 10;
  private static short PRECISION_OF_FLOAT     = 7; 
  private static short PRECISION_OF_DOUBLE    = 15; 
  private static short PRECISION_OF_INTEGER   = 10;
  private static short PRECISION_OF_SMALLINT  = 5;
  private static short PRECISION_OF_TIME      = 8;
  private static short PRECISION_OF_TINYINT   = 3;
  private static short PRECISION_OF_TIMESTAMP = 23; 
  private static short SCALE_OF_TIMESTAMP     = 3;

  private static short SIZE_OF_DATE           = 4;
  private static short SIZE_OF_TIME           = 6;
  private static short SIZE_OF_TIMESTAMP      = 10;
  private static short MAX_PRECISION          = 32;

  private final short item_varchar = 0x10;
  private final short item_varbinary = 0x20;
  /**
   * Bit tested in odbcFlags by getTypeName to report a NUMERIC column as money instead of numeric.
   */
  private final short item_money = 0x40;

  /**
   * Length given to BLOB and CLOB columns by setHostTypes, and to unicode streams set before
   * describe.
   */
  private int maxFieldSize;
  private int arraySize;
  /**
   * Per-column output-parameter marker, set by setOutFlag and cleared by makeNull.
   */
  private boolean outFlags[];




  /**
   * Builds every array from scratch at the current nColumns and nRows and discards any earlier
   * contents. Zero sizes are raised to 1 so that no array has length zero; for example, a 0 by 0
   * descriptor still gets one column of one row.
   */
  private void AllocArrays()
    {
    allocatedRows = nRows;
    allocatedColumns = nColumns;

    if( allocatedColumns == 0 )
      allocatedColumns = 1;

    if( allocatedRows == 0 )
      allocatedRows = 1;

    values        = new CtreeValue[allocatedColumns][allocatedRows];
    hostTypes     = new short[allocatedColumns];
    sqlTypes      = new SQLType[allocatedColumns];
    scales        = new short[allocatedColumns];
    precisions    = new int[allocatedColumns];
    lengths       = new int[allocatedColumns];
    flags         = new short[allocatedColumns];
    outFlags      = new boolean[allocatedColumns];
    varNames      = new String[allocatedColumns];
    indVarNames   = new String[allocatedColumns]; 
    rlengths      = new int[allocatedColumns];
    collateNames  = new String[allocatedColumns];
    charsetNames  = new String[allocatedColumns];
    baseColumnNames = new String[allocatedColumns];
    baseTableNames = new String[allocatedColumns];
    searchables   = new short[allocatedColumns];
    updatables    = new short[allocatedColumns];
    paramTypes    = new short[allocatedColumns];
    tableNames    = new String[allocatedColumns];
    verboseTypes  = new short[allocatedColumns];
    odbcFlags     = new short[allocatedColumns];
    dateIntCodes  = new short[allocatedColumns];
    dateIntPrecs  = new short[allocatedColumns];

    // Java already zero-fills new arrays, so the only default that differs here is hostTypes at
    // -1, which marks each column as untyped.
    for( int i = 0; i < allocatedColumns; i++ )
      {
      hostTypes[i] = -1;
      sqlTypes[i] = null;
      scales[i] = 0;
      precisions[i] = 0;
      lengths[i] = 0;
      outFlags[i] = false;
      varNames[i] = null;
      indVarNames[i] = null;
      rlengths[i] = 0;
      collateNames[i] = null;
      charsetNames[i] = null;
      baseColumnNames[i] = null;
      baseTableNames[i] = null;
      searchables[i] = 0;
      updatables[i] = 0;
      paramTypes[i] = 0;
      tableNames[i] = null;
      verboseTypes[i] = 0;
      odbcFlags[i] = 0;
      dateIntCodes[i] = 0;
      dateIntPrecs[i] = 0;
      }
    // Every cell gets an empty CtreeValue, so later setters and getters can call methods on it
    // without first checking for null.
    for( int i = 0; i < allocatedColumns; i++ ) // columns
      for( int j = 0; j < allocatedRows; j++ ) // rows
         values[i][j] = new CtreeValue( unicodeCompatibility );

    }

  /**
   * nColumns and nRows are narrowed to short, so counts above 32767 wrap. varnmSize starts at 65
   * and can be changed through setVarnmSize.
   */
  public CtreeDA( int nColumns, int nRows, int charSize,
                  boolean unicodeCompatibility, Charset csm,int maxFieldSize )
    {
    this.charSize = charSize;
    this.unicodeCompatibility = unicodeCompatibility;
    this.allocatedColumns = 0;
    this.allocatedRows = 0;
    this.nColumns = (short)nColumns;
    this.nRows = (short)nRows;
    varnmSize = 65;
    this.maxFieldSize = maxFieldSize;
    if( csm != null ) 
      this.csm = csm;
    else
      this.csm = CtreeURL.defaultCharset;

    AllocArrays();
    }

  public CtreeDA( int charSize, boolean unicodeCompatibility, Charset csm,int maxFieldSize )
    {
      // Starts with zero sizes; AllocArrays then reserves one column by one row while nColumns and
      // nRows stay 0.
      this( 0, 0, charSize, unicodeCompatibility, csm, maxFieldSize );
    }

  // counts the '?' markers that are outside quoted literals; CALL statements are left alone
  public void setParameterCount( String queryString )
    {
      int position = 0;
      short count = 0;
      // Only the exact prefixes CALL and call skip counting, so a statement starting with Call is
      // still scanned. For skipped statements nVars and nColumns keep their earlier values.
      if( queryString.startsWith("CALL") || queryString.startsWith("call") )
        {
        }
      else
        {
        while( position < queryString.length() )
          {
          switch( queryString.charAt(position) )
            {
            case '?':
               count++;
               position++;
               break;

            // A quoted identifier or literal is skipped up to its closing quote, so a ? inside it
            // is not counted; for example, WHERE a = ? AND b = '?' yields 1. A doubled quote, as
            // in 'it''s', closes and then reopens the literal, which gives the same result.
            case '"':
               do
                 position++;
               while( queryString.charAt( position ) != '"' );

               position++;
               break;

            case '\'':
               do
                 position++;
               while( queryString.charAt( position ) != '\'' );
               position++;
               break;

            default:
               position++;
            }
          }
          
        // setNColumns resizes the storage to count columns while keeping nRows; nVars then records
        // the same count.
        setNColumns( count );
        nVars    = count;
        nColumns = count;

        }
    }

  /**
   * Drops every array and cell and zeroes the sizes. Afterwards any column index fails
   * checkFieldRange because nColumns is 0, until resize sees values == null and rebuilds through
   * AllocArrays.
   */
  public void close()
    {   
     
    for( int i = 0; i < allocatedColumns; i++ ) // columns
      for( int j = 0; j < allocatedRows; j++ ) // rows
         values[i][j] = null;
      
    for( int i = 0; i < allocatedColumns; i++ ) // set null for string
      {
      varNames[i] = null;
      indVarNames[i] = null;
      collateNames[i] = null;
      charsetNames[i] = null;
      baseColumnNames[i] = null;
      baseTableNames[i] = null;
      tableNames[i] = null;       
      }
    values = null;
    hostTypes = null;
    sqlTypes = null;
    scales = null;
    precisions = null;
    lengths = null;
    flags = null;
    outFlags = null;
    varNames = null;
    indVarNames = null;
    rlengths = null;
    collateNames = null;
    charsetNames = null;
    baseColumnNames = null;
    baseTableNames = null;
    searchables = null;
    updatables = null;
    paramTypes = null;
    tableNames = null;
    verboseTypes = null;
    odbcFlags = null;
    dateIntCodes = null;
    dateIntPrecs = null;

    nRows = 0;
    nColumns = 0;
    allocatedRows = 0;
    allocatedColumns = 0;
     
    
    }

  @Override
  public void finalize()
    {
    close();
    }

  /**
   * Grows storage to at least the requested size, keeping existing cells and descriptors, then
   * sets nColumns and nRows to exactly the request. A smaller request only lowers the logical
   * sizes and keeps the larger arrays and their contents. For example, with 2 by 3 allocated,
   * resize(4, 2) copies columns 0 and 1 into 4-column arrays of 3 rows each and sets nRows to 2.
   */
  public void resize( int newColumns, int newRows )
    {
    // After close the arrays are gone, so everything is rebuilt at the new size instead of being
    // copied.
    if( values == null )
      {
      nColumns = (short)newColumns;
      nRows = (short)newRows;

      AllocArrays();
      return;
      }

    // Each descriptor array is copied up to the old capacity. allocatedColumns keeps the old count
    // until the end of this branch, and both the copy lengths and the fill loops depend on that.
    if( newColumns > allocatedColumns )
      {
      short[] savHostTypes = hostTypes;
      hostTypes = new short[newColumns];
      System.arraycopy( savHostTypes , 0, hostTypes, 0, allocatedColumns );

      SQLType[] saveSqlTypes = sqlTypes;
      sqlTypes = new SQLType[newColumns];
      System.arraycopy( saveSqlTypes , 0, sqlTypes, 0, allocatedColumns );

      short[] savScales = scales;
      scales = new short[newColumns];
      System.arraycopy( savScales , 0, scales, 0, allocatedColumns );

      int[] savPrecisions = precisions;
      precisions = new int[newColumns];
      System.arraycopy( savPrecisions , 0, precisions, 0, allocatedColumns );

      boolean[] savOutFlags = outFlags;
      outFlags = new boolean[newColumns];
      System.arraycopy( savOutFlags , 0, outFlags, 0, allocatedColumns );

      int[] savLengths = lengths;
      lengths = new int[newColumns];
      System.arraycopy( savLengths , 0, lengths, 0, allocatedColumns );

      short[] savFlags = flags;
      flags = new short[newColumns];
      System.arraycopy( savFlags , 0, flags, 0, allocatedColumns );

      String[] savVarNames = varNames;
      varNames = new String[newColumns];
      System.arraycopy( savVarNames, 0, varNames, 0, allocatedColumns );

      String[] savindVarNames = indVarNames;
      indVarNames = new String[newColumns];
      System.arraycopy( savindVarNames, 0, indVarNames, 0, allocatedColumns );

      int[] savRlengths = rlengths;
      rlengths = new int[newColumns];
      System.arraycopy( savRlengths, 0, rlengths, 0, allocatedColumns );

      String[] savColNames = collateNames;
      collateNames = new String[newColumns];
      System.arraycopy( savColNames, 0, collateNames, 0, allocatedColumns );

      String[] savCharNames = charsetNames;
      charsetNames = new String[newColumns];
      System.arraycopy( savCharNames, 0, charsetNames, 0, allocatedColumns );

      String[] savBaseColNames = baseColumnNames;
      baseColumnNames = new String[newColumns];
      System.arraycopy( savBaseColNames, 0, baseColumnNames, 0, allocatedColumns );

      String[] savBaseTabNames = baseTableNames;
      baseTableNames = new String[newColumns];
      System.arraycopy( savBaseTabNames, 0, baseTableNames, 0, allocatedColumns );

      short[] savSearchables = searchables;
      searchables = new short[newColumns];
      System.arraycopy( savSearchables, 0, searchables, 0, allocatedColumns );

      short[] savUpdatables = updatables;
      updatables = new short[newColumns];
      System.arraycopy( savUpdatables, 0, updatables, 0, allocatedColumns );

      short[] savParamTypes = paramTypes;
      paramTypes = new short[newColumns];
      System.arraycopy( savParamTypes, 0, paramTypes, 0, allocatedColumns );

      String[] savTableNames = tableNames;
      tableNames = new String[newColumns];
      System.arraycopy( savTableNames, 0, tableNames, 0, allocatedColumns );

      short[] savVerTypes = verboseTypes;
      verboseTypes = new short[newColumns];
      System.arraycopy( savVerTypes, 0, verboseTypes, 0, allocatedColumns );

      short[] savOdbcFlags = odbcFlags;
      odbcFlags = new short[newColumns];
      System.arraycopy( savOdbcFlags, 0, odbcFlags, 0, allocatedColumns );

      short[] savDateIntCods = dateIntCodes;
      dateIntCodes = new short[newColumns];
      System.arraycopy( savDateIntCods, 0, dateIntCodes, 0, allocatedColumns );

      short[] savDateIntPrecs = dateIntPrecs;
      dateIntPrecs = new short[newColumns];
      System.arraycopy( savDateIntPrecs, 0, dateIntPrecs, 0, allocatedColumns );

      // New columns get the same defaults as AllocArrays, most importantly hostTypes -1, so they
      // count as untyped.
      for( int i = allocatedColumns; i < newColumns; i++ )
        {
        hostTypes[i]        = -1;
        lengths[i]          = 0;
        scales[i]           = 0;
        precisions[i]       = 0;
        outFlags[i]         = false;
        varNames[i]         = null;
        indVarNames[i]      = null;
        rlengths[i]         = 0;
        collateNames[i]     = null;
        charsetNames[i]     = null;
        baseColumnNames[i]  = null; 
        baseTableNames[i]   = null;
        searchables[i]      = 0;
        updatables[i]       = 0;
        paramTypes[i]       = 0;
        tableNames[i]       = null;
        verboseTypes[i]     = 0;
        odbcFlags[i]        = 0;
        dateIntCodes[i]     = 0;
        dateIntPrecs[i]     = 0; 
        sqlTypes[i]         = null;
        }   

      // Rows grow as well: old columns keep their cells and get fresh ones at the new row
      // positions, and each new column is filled for all newRows.
      if( newRows > allocatedRows )
        {
        CtreeValue[][] savValues = values;
    
        values = new CtreeValue[newColumns][newRows];
  
        for( int i = 0; i < allocatedColumns; i++ ) // columns
          {
          System.arraycopy( savValues[i] , 0, values[i], 0, allocatedRows );

          for( int j = allocatedRows; j < newRows; j++ ) // rows
            values[i][j] = new CtreeValue( unicodeCompatibility );
          }

        for( int j = allocatedColumns; j < newColumns; j++ ) // columns
          for( int i = 0; i < newRows; i++ ) // rows
            values[j][i] = new CtreeValue( unicodeCompatibility );

        allocatedRows = (short)newRows;
        }
      else
        {
        // The rows already fit, so the grid is rebuilt only to add the extra columns at the
        // existing row capacity.
        CtreeValue[][] savValues = values;

        values = new CtreeValue[newColumns][allocatedRows];

        for( int i = 0; i < allocatedColumns; i++ ) // columns
          {
          System.arraycopy( savValues[i], 0, values[i], 0, allocatedRows );
          }

        for( int j = allocatedColumns; j < newColumns; j++ ) // columns
          for( int i = 0; i < allocatedRows; i++ ) // rows
            values[j][i] = new CtreeValue( unicodeCompatibility );
        }
      allocatedColumns = (short)newColumns;
      }
    else if( newRows > allocatedRows )
      {
      CtreeValue[][] savValues = values;
      values = new CtreeValue[allocatedColumns][newRows];

      for( int i = 0; i < allocatedColumns; i++ ) // columns
        {
        System.arraycopy( savValues[i] , 0, values[i], 0, allocatedRows );

        for( int j = allocatedRows; j < newRows; j++ ) // rows
          values[i][j] = new CtreeValue( unicodeCompatibility );
        }

      allocatedRows = (short)newRows;
      }

    // The logical sizes follow the request exactly even when no storage changed; both are narrowed
    // to short.
    nColumns = (short)newColumns;
    nRows = (short)newRows;
    }

  /**
   * Writes the column names, indicator names and SQL types, then each cell row by row to standard
   * output, one line per cell; a missing cell prints NULL.
   */
  public void print( String title ) throws SQLException
    {
    System.out.println( title + "\t" + nColumns + " columns " + nRows +
                     " rows" );

    for( int i = 0; i < nColumns; i++ )
      System.out.println( i + "/ " + varNames[i] + " " + indVarNames[i] 
              +  " T" + sqlTypes[i] );

    for( int i = 0; i < nRows; i++ )
      {
      for( int j = 0; j < nColumns; j++ )
        {
        if( values[j][i]  != null ) 
          {
          values[j][i].print();
          System.out.println( " " );
          }
        else
          {
          System.out.println( "NULL"  );
          }
        }
      }

    System.out.println( "--------------------------------------------" );
    }

  public short getNColumns()
    {
    return nColumns;
    }

  /**
   * Changing either count goes through resize, so it may allocate, and the other count stays as it
   * is.
   */
  public void setNColumns( short cols )
    {
    resize( cols, nRows );
    }

  public short getNRows()
    {
    return nRows;
    }

  public void setNRows( short rows )
    {
    resize( nColumns, rows );
    }

  public short getNVars()
    {
    return nVars;
    }

  public void setNVars( short vars )
    {
    nVars = vars;
    }

  /**
   * Raises JDBC_ERR_BADARG; getNonNULLValue calls it when a cell reference is missing.
   */
  void nullError()
    throws SQLException
    {
    throw new CtreeSQLException( JDBC_ERR_BADARG );
    }

  /**
   * Checks against the logical nColumns rather than allocatedColumns, so spare capacity left after
   * a shrinking resize counts as out of range.
   */
  void checkFieldRange( int col )
    throws SQLException
    {
    if( col < 0 || col >= nColumns )
      {
      throw new CtreeSQLException( JDBC_ERR_INVCOL );
      }
    
    }

  /**
   * In unicode mode, CHAR and VARCHAR switch the host type to the N variant and scale the stored
   * length by charSize; for example, length 10 with charSize 2 becomes 20, and a second call
   * scales it again. Other types only set the SQL type and leave the host type unchanged.
   */
  public void setType( int column, SQLType type ) throws SQLException
    {
    checkFieldRange( column );
    if( type == JDBCType.CHAR && unicodeCompatibility )
      {
      hostTypes[column] = TPE_DT_NCHAR;
      lengths[column] = lengths[column]*charSize;
      }
    else if( type == JDBCType.VARCHAR && unicodeCompatibility )
      {
      hostTypes[column] = TPE_DT_NVARCHAR;
      lengths[column] = lengths[column] *charSize;
      }

    sqlTypes[column] = (JDBCType)type;
    }

  /**
   * Like the other per-column setters below, checks the column against nColumns first and throws
   * JDBC_ERR_INVCOL when it is out of range, then stores the value without further checks.
   */
  public void setLength( int column, int length )
    throws SQLException
    {
    checkFieldRange( column );
    lengths[column] = length;
    }

  public void setPrecision( int column, short precision )
    throws SQLException
    {
    checkFieldRange( column );
    precisions[column] = precision;
    }

  public void setScale( int column, short scale )
    throws SQLException
    {
    checkFieldRange( column );
    scales[column] = scale;
    }

  /**
   * The int overload narrows to short, so a scale above 32767 wraps.
   */
  public void setScale( int column, int scale )
    throws SQLException
    {
    checkFieldRange( column );
    scales[column] = (short)scale;
    }

  public void setVarName( int column, String name )
    throws SQLException
    {
    checkFieldRange( column );
    varNames[column] = name;
    }

  public void setIndVarName( int column, String name )
    throws SQLException
    {
    checkFieldRange( column );
    indVarNames[column] = name;
    }

  public void setRlength( int column, int rlength)
    throws SQLException
    {
    checkFieldRange( column );
    rlengths[column] = rlength;
    }

  public void setCollateName( int column, String name )
    throws SQLException
    {
    checkFieldRange( column );
    collateNames[column] = name;
    }

  public void setCharsetName( int column, String name)
    throws SQLException
    {
    checkFieldRange( column );
    charsetNames[column] = name;
    }

  public void setBaseColumnName( int column, String name )
    throws SQLException
    {
    checkFieldRange( column );
    baseColumnNames[column] = name;
    }

  public void setBaseTableName( int column, String name )
    throws SQLException
    {
    checkFieldRange( column );
    baseTableNames[column] = name;
    }

  public void setSearchable( int column, short searchable )
    throws SQLException
    {
    checkFieldRange( column );
    searchables[column] = searchable;
    }

  public void setUpdatable( int column, short updatable )
    throws SQLException
    {
    checkFieldRange( column );
    updatables[column] = updatable;
    }

  public void setParamType( int column, short paramType )
    throws SQLException
    {
    checkFieldRange( column );
    paramTypes[column] = paramType;
    }

  public void setTableName( int column, String name )
    throws SQLException
    {
    checkFieldRange( column );
    tableNames[column] = name;
    }

  public void setVerboseType( int column, short verboseType )
    throws SQLException
    {
    checkFieldRange( column );
    verboseTypes[column] = verboseType;
    }

  public void setOdbcFlag( int column, short odbcFlag )
    throws SQLException
    {
    checkFieldRange( column );
    odbcFlags[column] = odbcFlag;
    }

  public void setFlag( int column, short flag )
    throws SQLException
    {
    checkFieldRange( column );
    flags[column] = flag;
    }

  /**
   * Only stored and returned; nothing in this class compares a name length against it.
   */
  public void setVarnmSize( short varnmSize)
    {
    this.varnmSize=varnmSize;
    }

  public short getVarnmSize()
    {
    return this.varnmSize;
    }

  public void setClength( int column, int clength )
    throws SQLException
    {
    }

  public void setDateIntCode( int column, short dateIntCode )
    throws SQLException
    {
    checkFieldRange( column );
    dateIntCodes[column] = dateIntCode;
    }

  public void setDateIntPrec( int column, short dateIntPrec )
    throws SQLException
    {
    checkFieldRange( column );
    dateIntPrecs[column] = dateIntPrec;
    }

  // maps a host type code to its SQL type
  public void setSqlTypes( int column, short sqlType ) throws SQLException
    {
    checkFieldRange( column );
    // Codes not listed leave the column's SQL type unchanged.
    switch( sqlType )
      { 
         case TPE_DT_CHAR:
         case TPE_DT_NCHAR:
            sqlTypes[column] = JDBCType.CHAR;
            break;
         // Money and numeric codes share NUMERIC; getTypeName tells them apart only through the
         // item_money bit in odbcFlags.
         case TPE_DT_NUMERIC:
         case TPE_DT_MONEY:
            sqlTypes[column] = JDBCType.NUMERIC;
            break;
         case TPE_DT_SMALLINT:         
            sqlTypes[column] = JDBCType.SMALLINT;
            break;
         case TPE_DT_INTEGER:          
            sqlTypes[column] = JDBCType.INTEGER;
            break;
         case TPE_DT_REAL:             
            sqlTypes[column] = JDBCType.REAL;
            break;
         // The choice reads lengths[column], so the length has to be stored before this call, as
         // setHostTypes does. A TPE_DT_FLOAT column with length 4 becomes FLOAT; any other length
         // gives DOUBLE.
         case TPE_DT_FLOAT:   
            if( lengths[column] == 4 )
              {
              sqlTypes[column] = JDBCType.FLOAT;
              }
            else
              sqlTypes[column] = JDBCType.DOUBLE;

            break;
         case TPE_DT_DATE:             
            sqlTypes[column] = JDBCType.DATE;
            break;
         case TPE_DT_TIME:             
            sqlTypes[column] = JDBCType.TIME;
            break;
         case TPE_DT_TIMESTAMP:        
             sqlTypes[column] = JDBCType.TIMESTAMP;
             break;
         case TPE_DT_TINYINT:          
            sqlTypes[column] = JDBCType.TINYINT;
            break;
         case TPE_DT_BINARY:           
            sqlTypes[column] = JDBCType.BINARY;
            break;
         case TPE_DT_BIT:              
            sqlTypes[column] = JDBCType.BIT;
            break;
         // The narrow and wide variants of a kind share one JDBC type, here and for CHAR and
         // VARCHAR.
         case TPE_DT_LVC:
         case TPE_DT_NLVC: 
             sqlTypes[column] = JDBCType.LONGVARCHAR;
             break;
         case TPE_DT_LVB:    
            sqlTypes[column] = JDBCType.LONGVARBINARY;
            break;
         case TPE_DT_BIGINT:           
            sqlTypes[column] = JDBCType.BIGINT;
            break;
         case TPE_DT_NVARCHAR:
         case TPE_DT_VARCHAR:          
             sqlTypes[column] = JDBCType.VARCHAR;
             break;
         case TPE_DT_BLOB: 
             sqlTypes[column] = JDBCType.BLOB;
             break;
         case TPE_DT_CLOB: 
             sqlTypes[column] = JDBCType.CLOB;
             break;
         case TPE_DT_VARBINARY:        
            sqlTypes[column] = JDBCType.VARBINARY;
            break;
         default:
            break;
     
      }
    
    }

  /**
   * Stores the code as given, without the length, precision and SQL type updates that setHostTypes
   * makes.
   */
  public void setHostType( int column, short hostType )
    throws SQLException
    {
    checkFieldRange( column );
    hostTypes[column] = hostType;
    }
  
  /**
   * Maps a Java value to the host type it is stored as; for example, a Float gives TPE_DT_REAL and
   * a Double gives TPE_DT_FLOAT. Unrecognized classes and null return -1, since instanceof is
   * false for null.
   */
  private short getObjectHostType( Object obj )
    {
    int hostType = -1;

    if( obj instanceof Integer )
      hostType = TPE_DT_INTEGER;
    else if( obj instanceof Long )
      hostType = TPE_DT_BIGINT;
    else if( obj instanceof Short )
      hostType = TPE_DT_SMALLINT;
    else if( obj instanceof Byte )
      hostType = TPE_DT_TINYINT;
    else if( obj instanceof Boolean )
      hostType = TPE_DT_BIT;
    else if( obj instanceof BigDecimal )
      hostType = TPE_DT_NUMERIC;
    else if( obj instanceof Float )
      hostType = TPE_DT_REAL;
    else if( obj instanceof Double )
      hostType = TPE_DT_FLOAT;
    else if( obj instanceof java.sql.Date )
      hostType = TPE_DT_DATE;
    else if( obj instanceof java.sql.Time )
      hostType = TPE_DT_TIME;
    else if( obj instanceof java.sql.Timestamp )
      hostType = TPE_DT_TIMESTAMP;
    else if(  obj instanceof InputStream  )
      hostType = TPE_DT_VARBINARY;
    else if( obj instanceof byte[] )
      hostType = TPE_DT_BINARY;
    else if( obj instanceof java.sql.Blob )
      hostType = TPE_DT_BLOB;
    else if( obj instanceof Clob )
      hostType = TPE_DT_CLOB;
    else if( obj instanceof String )
      {
      // Strings take the N variant in unicode mode, matching what setType does for CHAR and
      // VARCHAR.
      if( ! unicodeCompatibility )
        hostType = TPE_DT_VARCHAR;
      else
        hostType = TPE_DT_NVARCHAR;
      }

  
    return (short)hostType;
    }

  /**
   * Retypes the column from the object's class. An unrecognized object yields -1, which reaches
   * the default case of the overload and changes nothing.
   */
  protected void setHostTypes( int col, Object obj )
    {
    setHostTypes( col, getObjectHostType( obj ) );
    }

  // sets host type, length, precision and scale of a column from a host type code
  private void setHostTypes( int col, short type )
    {
    // A value of -1 marks the fields a host type leaves alone; for example, BINARY sets only the
    // host and SQL types and keeps the previous length.
    int hostType = -1;
    int length = -1;
    short precision = -1;
    short scale = -1;

    switch( type )
      {
      // CHAR writes hostTypes directly while the local hostType stays -1, so the block below skips
      // length, precision, scale and SQL type for this code.
      case TPE_DT_CHAR:
        if( ! unicodeCompatibility )
          hostTypes[col] = TPE_DT_CHAR;
        else
          hostTypes[col] = TPE_DT_NCHAR;
        break;
      case TPE_DT_NUMERIC:
        hostType = TPE_DT_NUMERIC;
        length = TPE_NUM_SZ;
        precision = MAX_PRECISION;
        break;
      case TPE_DT_SMALLINT:
        hostType = TPE_DT_SMALLINT;
        length = SHORT_SZ;
        precision = PRECISION_OF_SMALLINT;
        break;
      case TPE_DT_INTEGER:
        hostType = TPE_DT_INTEGER;
        length = INT_SZ;
        precision = PRECISION_OF_INTEGER;
        break;
      case TPE_DT_REAL:
        hostType = TPE_DT_REAL;
        length = FLOAT_SZ;
        precision = PRECISION_OF_FLOAT;
        break;
      case TPE_DT_FLOAT:
        hostType = TPE_DT_FLOAT;
        length = DOUBLE_SZ;
        precision = PRECISION_OF_DOUBLE;
        break;
      case TPE_DT_DATE:
        hostType = TPE_DT_DATE;
        length = SIZE_OF_DATE;
        precision = PRECISION_OF_DATE;
        break;
      case TPE_DT_TIME:
        hostType = TPE_DT_TIME;
        length = SIZE_OF_TIME;
        precision = PRECISION_OF_TIME;
        break;
      case TPE_DT_TIMESTAMP:
        hostType = TPE_DT_TIMESTAMP;
        length = SIZE_OF_TIMESTAMP;
        precision = PRECISION_OF_TIMESTAMP;
        scale = SCALE_OF_TIMESTAMP;
        break;
      case TPE_DT_TINYINT:
        hostType = TPE_DT_TINYINT;
        length = BYTE_SZ;
        precision = PRECISION_OF_TINYINT;
        break;
      case TPE_DT_BINARY:
        hostType = TPE_DT_BINARY;
        break;
      case TPE_DT_BIT:
        hostType = TPE_DT_BIT;
        length = BOOL_SZ;
        break;
      case TPE_DT_BIGINT:
        hostType = TPE_DT_BIGINT;
        length = LONG_SZ;
        precision = 19;
        break;
      // In unicode mode a string (code 18, or 21) becomes host type 18, so its SQL type is set to
      // VARCHAR the same way as for code 21.
      case TPE_DT_NVARCHAR:
      case TPE_DT_VARCHAR:
        if( unicodeCompatibility )
          hostType = TPE_DT_NVARCHAR;
        else
          hostType = TPE_DT_VARCHAR;
        break;
      // Large objects take maxFieldSize as their length, so setMaxFieldSize must run first to
      // affect a later call.
      case TPE_DT_BLOB:
        hostType = TPE_DT_BLOB;
        length = maxFieldSize;
        break;
      case TPE_DT_CLOB:
        hostType = TPE_DT_CLOB;
        length = maxFieldSize;
        break;
      case TPE_DT_VARBINARY:
        hostType = TPE_DT_VARBINARY;
        break;
      default:
        break;
      }

    // Only the fields a case assigned are written; for example, TIMESTAMP sets all four, while
    // TINYINT leaves the scale as it was.
    if( hostType != -1 )
      {
      this.hostTypes[col] = (short)hostType;
      
      if( length != -1 )
        lengths[col] = length;
      
      if( precision != -1 )
        precisions[col] = precision;
      
      if( scale != -1 )
        scales[col] = (short)scale;
      
      // The only exception setSqlTypes raises comes from checkFieldRange, and it is swallowed
      // here. So for a column inside capacity but at or past nColumns, the host type changes while
      // the SQL type does not.
      try
        {
        setSqlTypes( col, (short)hostType );
        }
      catch( SQLException e )
        {
        }
      
      }

    }

  /**
   * Null for a column that was never typed; getTypeName, isSigned and getColumnClassName switch on
   * this value.
   */
  public SQLType getSqlType( int col )
    throws SQLException
    {

    return sqlTypes[col];
    }

  public short getHostType( int col )
    throws SQLException
    {
    return hostTypes[col];

    }

  public int getLength( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return lengths[col];
    }

  public int getPrecision( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return precisions[col];
    }

  /**
   * The array getters return the live backing arrays, sized by allocatedColumns, so they can hold
   * entries past nColumns, and writes through them change this descriptor.
   */
  public int[] getPrecisionArray( )
  {
    return precisions;
  }

  public short getScale( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return scales[col];
    }

  public short[] getScaleArray( )
  {
	return scales;
  }

  public String getVarName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return varNames[col];
    }

  public String[] getVarNameArray( ) throws SQLException
  {
	return varNames;
  }

  public String getIndVarName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return indVarNames[col];
    }

  public String[] getIndVarNameArray( )
  {
	return indVarNames;
  }

  public int getClength( int col )
    throws SQLException
    {
    return 0;
    }

  public int getRlength( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return rlengths[col];
    }

  public int[] getRlengthArray( )
  {
	return rlengths;
  }

  public String getCollateName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return collateNames[col];
    }

  public String[] getCollateNameArray( )
  {
	return collateNames;
  }

  public String getCharsetName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return charsetNames[col];
    }

  public String[] getCharsetNameArray( ) throws SQLException
  {
	return charsetNames;
  }

  public String getBaseColumnName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return baseColumnNames[col];
    }

  public String[] getBaseColumnNameArray( )
  {
	return baseColumnNames;
  }

  public String getBaseTableName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return baseTableNames[col];
    }

  public String[] getBaseTableNameArray( )
  {
	return baseTableNames;
  }

  public short getSearchable( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return searchables[col];
    }

  public short[] getSearchableArray( )
  {
	return searchables;
  }

  public short getUpdatable( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return updatables[col];
    }

  public short[] getUpdatableArray( )
  {
	return updatables;
  }

  public short getParamType( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return paramTypes[col];
    }

  public short[] getParamTypeArray( )
  {
	return paramTypes;
  }

  public String getTableName( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return tableNames[col];
    }

  public String[] getTableNameArray( )
  {
	return tableNames;
  }

  public short getVerboseType( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return verboseTypes[col];
    }

  public short[] getVerboseTypeArray( )
  {
	return verboseTypes;
  }

  public short getOdbcFlag( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return odbcFlags[col];
    }

  public short getFlag( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return flags[col];
    }

  public short[] getFlagArray( ) throws SQLException 
  {
	return flags;
  } 

  public short[] getOdbcFlagArray( )
  {
	return odbcFlags;
  }

  public short getDateIntCode( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return dateIntCodes[col];
    }

  public short[] getDateIntCodeArray( )
  {
	return dateIntCodes;
  }

  public short getDateIntPrec( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return dateIntPrecs[col];
    }

  public short[] getDateIntPrecArray( )
  {
	return dateIntPrecs;
  }

  /**
   * Returns the lowercase SQL name of the column's JDBC type; types without a case here, such as
   * BLOB or CLOB, raise SQLException.
   */
  public String getTypeName( int col )
    throws SQLException
    {
    SQLType type = getSqlType( col );
    String typeName;

    switch( (JDBCType)type )
      {
      case TINYINT:
        typeName =  "tinyint";
        break;
      case SMALLINT:
        typeName =  "smallint";
        break;
      case INTEGER:
        typeName = "integer";
        break;
      case BIGINT:
        typeName =  "bigint";
        break;
      case REAL:
        typeName =  "real";
        break;
      case FLOAT:
        typeName =  "float";
        break;
      case DOUBLE:
        typeName =  "double";
        break;
      case NUMERIC:
        // A NUMERIC column whose odbc flag has the item_money bit set is reported as money; for
        // example, flag 0x41 contains bit 0x40.
        if( ( getOdbcFlag( col ) & item_money ) == item_money )
          typeName = "money";
        else
          typeName = "numeric";

        break;
      case DECIMAL:
        typeName = "decimal";
        break;
      case BIT:
        typeName = "bit";
        break;
      case CHAR:
        typeName = "char";
        break;
      case VARCHAR:
        typeName = "varchar";
        break;
      case LONGVARCHAR:
        typeName = "longvarchar";
        break;
      case BINARY:
        typeName = "binary";
        break;
      case VARBINARY:
        typeName = "varbinary";
        break;
      case LONGVARBINARY:
        typeName = "longvarbinary";
        break;
      case DATE:
        typeName = "date";
        break;
      case TIME:
        typeName = "time";
        break;
      case TIMESTAMP:
        typeName = "timestamp";
        break;
      default:
        throw new SQLException( "Unknown type error " + type );
      }

    return typeName;
    }

  /**
   * Returns the first column among the first nColumns whose variable name matches ignoring case;
   * for example, "ID" matches "id". Unnamed columns never match because equalsIgnoreCase returns
   * false for null, and no match throws JDBC_ERR_INVCOL.
   */
  public int getFieldIndex( String name )
    throws SQLException
    {
    int index = -1;

    for( int i = 0; i < nColumns; i++ )
      {
      if( name.equalsIgnoreCase( varNames[i] ) )
        {
        index = i;
        break;
        }
      }

    if( index == -1 )
      {
      throw new CtreeSQLException( JDBC_ERR_INVCOL );
      }

    return index;
    }

  /**
   * The column is tested first, so a call with both indices bad reports JDBC_ERR_INVCOL.
   */
  public void checkRange( int col, int row )
    throws SQLException
    {
    if( col < 0 || col >= nColumns )
      {
      throw new CtreeSQLException( JDBC_ERR_INVCOL );
      }
    else if( row < 0 || row >= nRows )
      {
      throw new CtreeSQLException( JDBC_ERR_INVROW );
      }	
    }

  /**
   * A missing cell and a cell flagged null through CtreeValue both count as SQL NULL; these are
   * the same two cases for which getIValue reports -1.
   */
  public boolean wasNull( int col, int row )
    throws SQLException
    {
    checkRange( col, row );
    if( values[col][row] == null ){ 
      return true;
        }
    else if( values[col][row].isNull() ){
      return true;
    }
    return false;
    }

  /**
   * Retypes the column from the given SQL type when CanChangeType allows it, then marks the cell
   * null. The cell keeps its CtreeValue object, so wasNull and getIValue see it as null through
   * isNull(). A null waits for no stream data, so the column's out flag is cleared; the stream
   * setters set it again after this.
   */
  public void makeNull( int col, int row, SQLType sqlType ) throws SQLException
    {
    checkRange( col, row );

    if( CanChangeType( col, row ) )
      {
      short hostType = CtreeValue.SQLToHostType( sqlType, unicodeCompatibility );
      setHostTypes( col, hostType );
      // setHostTypes already derives the SQL type for the codes it handles. This second call
      // covers codes it leaves alone, such as CHAR, whose SQL type would otherwise stay unchanged.
      setSqlTypes( col, hostType );
      }
    values[col][row].makeNull();
    outFlags[col] = false;

    }

  /**
   * Stores the string through setValue, then grows the column length to fit it, counting a
   * terminator. In unicode mode the length is (length+1)*charSize, so "abc" with charSize 2 gives
   * 8; otherwise it is the encoded byte count in csm plus 1, so "abc" in a single-byte charset
   * gives 4. Binary and varbinary columns use the unicode formula plus TPE_BINARY_HDR_SZ.
   */
  public void setString( int col, int row, String str ) throws SQLException
    {
    int length;

    if( unicodeCompatibility )
      length = ( str.length() + 1 )*charSize;
    else
      length = str.getBytes( csm ).length + 1;

    if( hostTypes[col] == TPE_DT_BINARY || hostTypes[col] == TPE_DT_VARBINARY )
      {
      length = ( str.length() + 1 )*charSize + TPE_BINARY_HDR_SZ;
      }

    
    setValue( col, row, str );
    // The length only grows, so it ends as the largest value set in any row of the column.
    if( lengths[col] < length )
      lengths[col] = length;

    }

  /**
   * Follows the same growth rule as setString: the column length becomes at least the array size
   * plus TPE_BINARY_HDR_SZ. A null array is rejected by setValue before its length is read.
   */
  public void setBytes( int col, int row, byte[] bytes ) throws SQLException
    {
    setValue( col, row, bytes );

    if( lengths[col] < (bytes.length + TPE_BINARY_HDR_SZ) )
      lengths[col] = bytes.length + TPE_BINARY_HDR_SZ;

    }

  /**
   * Replaces the cell with a stream-backed CtreeValue and leaves the column's host type, length
   * and other descriptors untouched.
   */
  public void setAsciiStream( int col, int row, InputStream is, int length, SQLType sqlType )
    throws SQLException
    {
    values[col][row] = new CtreeValue( is, length, sqlType );

    }

  /**
   * Sets the host type for LONGVARBINARY, BLOB and CLOB (other SQL types keep the current one),
   * then stores the stream. The column length ends as the caller's length only after describe, and
   * as maxFieldSize otherwise.
   */
  public void setUnicodeStream( int col, int row, InputStream is, int length, SQLType sqlType )
    throws SQLException
    {
    if( sqlType == JDBCType.LONGVARBINARY )
      hostTypes[col] = TPE_DT_LVB;
    else if( sqlType == JDBCType.BLOB )
      hostTypes[col] = TPE_DT_BLOB;
    else if( sqlType == JDBCType.CLOB )
      hostTypes[col] = TPE_DT_CLOB;

    lengths[col] = length;
    values[col][row] = new CtreeValue( is, length,sqlType );

    if( ! isDescribeParamCalled )
      {
      lengths[col] = maxFieldSize;
      }
    }

  public void setBinaryStream( int col, int row, InputStream is, int length, SQLType sqlType )
    throws SQLException
    {
    values[col][row] = new CtreeValue( is, length,sqlType );
    }

  /**
   * Each typed getter fetches the cell through getNonNULLValue and leaves the conversion to
   * CtreeValue. A cell that exists but is flagged null is passed on, so how NULL reads is decided
   * there.
   */
  public String getString( int col, int row )
    throws SQLException
    {   
    return getNonNULLValue( col, row ).getString();

    }

  public boolean getBooleanValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getBooleanValue();

    }

  public Boolean getBoolean( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getBoolean();
    }

  public byte getByteValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getByteValue();
    }

  public Byte getByte( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getByte();
    }

  public short getShortValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getShortValue();
    }

  public Short getShort( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getShort();
    }

  public int getIntegerValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getIntegerValue();
    }

  public Integer getInteger( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getInteger();
    }

  public long getLongValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getLongValue();
    }

  public Long getLong( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getLong();
    }

  public float getFloatValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getFloatValue();
    }

  public Float getFloat( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getFloat();
    }

  public double getDoubleValue( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getDoubleValue();
    }

  public Double getDouble( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getDouble();
    }

  public BigDecimal getBigDecimal( int col, int row, int scale )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getBigDecimal( scale );
    }

  public byte[] getBytes( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getBytes();
    }

  public Date getDate( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getDate();
    }

  public Time getTime( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getTime();
    }

  public Timestamp getTimestamp( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getTimestamp();
    }
   public Reader getCharacterStream( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getCharacterStream();
    }

  public InputStream getAsciiStream( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getAsciiStream();
    }

  public InputStream getUnicodeStream( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getUnicodeStream();
    }

  public InputStream getBinaryStream( int col, int row )
    throws SQLException
    {
    return getNonNULLValue( col, row ).getBinaryStream();
    }

  /**
   * Returns the raw cell without range checks; getNonNULLValue and marshal build on it.
   */
  CtreeValue getValue( int col, int row )
    throws SQLException
    {
    return values[col][row];
    }

  /**
   * Indicator byte for a cell: -1 when the cell is missing or flagged null, 0 otherwise. marshal
   * sends it, and setIValue accepts the same encoding.
   */
  byte getIValue( int col, int row )
    throws SQLException
    {
    byte i;

    if( values[col][row] == null )
      {
      i = -1;
      }
    else if( values[col][row].isNull() )
      {
      i = -1;
      }
    else
      {
      i = 0;
      }

    return i;
    }

  /**
   * Rejects only a missing cell reference, with JDBC_ERR_BADARG; a cell whose isNull() is true is
   * returned as it is.
   */
  CtreeValue getNonNULLValue( int col, int row )
    throws SQLException
    {
    CtreeValue v = getValue( col, row );

    if( v == null )
      nullError();
      
    return v;
    }

  /**
   * Reuses an existing cell through setCtreeValue and creates one only when the slot holds no
   * cell.
   */
  private void setVerifiedValue( int col, int row, Object obj )
    throws SQLException
    {

    if( values[col][row] != null )
      {      
      values[col][row].setCtreeValue( obj );
      }
    else
      {
      values[col][row] = new CtreeValue( obj, unicodeCompatibility );
      }

    }

  /**
   * A column may be retyped from the value when the descriptor has exactly one row and this is row
   * 0, or when describe has not run and the column is still untyped. For example, with nRows 3 and
   * no describe, the first setValue in a column types it, and later rows must convert to that
   * type.
   */
  boolean CanChangeType( int col, int row )
    {
    boolean canChange = (row == 0 && nRows == 1) ||
                        (! isDescribeParamCalled && hostTypes[col] == -1);
                           
      // long and large-object columns keep the type reported by describe
      if(canChange && isDescribeParamCalled && ( hostTypes[col]== TPE_DT_LVC  ||
                          hostTypes[col]== TPE_DT_LVB ||
                          hostTypes[col]== TPE_DT_BLOB  ||
                          hostTypes[col]== TPE_DT_CLOB ||
                          hostTypes[col]== TPE_DT_NLVC  ||
                          hostTypes[col]== TPE_DT_NCLOB ) )
      return false;
    
                          
    return canChange;
            
    }

  /**
   * Stores obj in the cell, converting it first when the column's type is fixed. For example, Long
   * 5 into an INTEGER column becomes "5" and then Integer 5, and a Date into a TIMESTAMP column
   * becomes a Timestamp at the same instant. When the type may change, the value is stored as
   * given and the column is retyped from it.
   */
  void setValue( int col, int row, Object obj ) throws SQLException 
    {
    short objType = -1;
    checkRange( col, row );
    
    // A null object is refused here; SQL NULL goes through makeNull or setIValue instead.
    if( obj == null ) throw new SQLException("NULL value");

    boolean canChange = CanChangeType( col, row );
    if( ! canChange ) // can not change type, convert the value to the column type
      {
      objType = getObjectHostType( obj );
      
      short hostT=hostTypes[col];
      // Matching host types, or two types that CtreeValue.isCharType accepts, need no conversion.
      if( hostT != objType && ! ( CtreeValue.isCharType( hostT ) &&
          CtreeValue.isCharType( objType ) ) )
        {
         
        boolean isDateT = false;
        Object otherObj = null;
        
        // The first step normalizes the incoming value: character and binary data pass through,
        // numerics become their toString text, and date, time and timestamp values become a
        // Calendar holding their millisecond instant.
        switch(objType)
          {
          case TPE_DT_CHAR:
          case TPE_DT_BINARY:
          case TPE_DT_LVC:
          case TPE_DT_LVB:
          case TPE_DT_NCHAR:
          case TPE_DT_NVARCHAR:
          case TPE_DT_VARCHAR:
          case TPE_DT_BLOB:
          case TPE_DT_CLOB:
          case TPE_DT_NLVC:
          case TPE_DT_NCLOB:
          case TPE_DT_VARBINARY:
              otherObj = obj;
              break;
          case TPE_DT_NUMERIC:
          case TPE_DT_SMALLINT:
          case TPE_DT_INTEGER:
          case TPE_DT_REAL:
          case TPE_DT_FLOAT:
          case TPE_DT_MONEY:
          case TPE_DT_TINYINT:
          case TPE_DT_BIT:
          case TPE_DT_BIGINT:
              otherObj = obj.toString(); 
              break;
          case TPE_DT_DATE:
              otherObj = Calendar.getInstance();
              ((Calendar)otherObj).setTime( (java.sql.Date)obj );
              isDateT = true;
              break;
   
          case TPE_DT_TIME:
              otherObj = Calendar.getInstance();
              ((Calendar)otherObj).setTimeInMillis( ((java.sql.Time)obj).getTime() );
              isDateT = true;
              break;
          case TPE_DT_TIMESTAMP:
              otherObj = Calendar.getInstance();
              ((Calendar)otherObj).setTimeInMillis( ((java.sql.Timestamp)obj).getTime() );
              isDateT = true;
              break;                                    
          default:
              break;
          }// end switch objType

        // An object without a host type (-1), or with a code not listed above, leaves otherObj
        // null and is rejected as incompatible.
        if( otherObj == null ) {
            throw new CtreeSQLException( JDBC_ERR_INTYPES );
                }
          
        // A date-like value can only go into a DATE, TIME or TIMESTAMP column, rebuilt from the
        // Calendar's millisecond value; any other column type is rejected.
        if( isDateT )
          {
          switch( hostT )
            {
            case TPE_DT_DATE:
              obj = new java.sql.Date( ((Calendar) otherObj).getTimeInMillis() );
              break;
            case TPE_DT_TIME:
              obj = new java.sql.Time( ((Calendar) otherObj).getTimeInMillis() );
              break;
            case TPE_DT_TIMESTAMP:
              obj = new java.sql.Timestamp( ((Calendar)otherObj).getTimeInMillis() );
              break;
            default:
              throw new CtreeSQLException( JDBC_ERR_INTYPES );
            }
          }
        else // other, numerics
          {
          // Numeric targets parse the text form, so text that does not parse throws
          // NumberFormatException from the wrapper constructor. For example, "12" into SMALLINT
          // gives Short 12, while 70000 into SMALLINT fails because it is out of range.
          switch( hostT )
            {
            case TPE_DT_CHAR:
            case TPE_DT_BINARY:
            case TPE_DT_LVC:
            case TPE_DT_LVB:
            case TPE_DT_NCHAR:
            case TPE_DT_NVARCHAR:
            case TPE_DT_VARCHAR:
            case TPE_DT_BLOB:
            case TPE_DT_CLOB:
            case TPE_DT_NLVC:
            case TPE_DT_NCLOB:
            case TPE_DT_VARBINARY:
                obj = otherObj;
                break;
            case TPE_DT_NUMERIC:
            case TPE_DT_MONEY:
              obj = new BigDecimal( (String) otherObj );
              break;
            case TPE_DT_SMALLINT:
              obj = new Short( (String) otherObj );
              break;
            case TPE_DT_INTEGER:
              obj = new Integer( (String) otherObj );
              break;
            case TPE_DT_REAL:
              obj = new Float( (String) otherObj );
              break;
            case TPE_DT_FLOAT:
              obj = new Double( (String) otherObj );
              break;
            case TPE_DT_TINYINT:
              obj = new Byte( (String) otherObj );
              break;
            case TPE_DT_BIT:
              obj = new Boolean( (String) otherObj );
              break;
            case TPE_DT_BIGINT:
              obj = new Long( (String) otherObj );
              break;

            default:
                throw new CtreeSQLException( JDBC_ERR_INTYPES );
            }// end switch hostT
        }
      }
    }

    // The cell is written before the column is retyped from the same object; canChange was
    // computed against the old host type.
    setVerifiedValue( col, row, obj );
    if( canChange )
      setHostTypes( col, obj );
  }

  /**
   * The inverse of getIValue: -1 flags the cell null, and any other byte marks it not null.
   */
  void setIValue( int col, int row, byte ind ) throws SQLException
    {
    checkRange( col, row );

    if( ind == -1 )
      values[col][row].makeNull();
    else
      values[col][row].makeNotNull();
    
    }

  /**
   * Returns null for a missing cell; otherwise returns whatever CtreeValue.getObject yields,
   * including for a cell flagged null.
   */
  Object getObject( int col, int row ) throws SQLException
    {
    checkRange( col, row );
    Object obj = null;
    CtreeValue value = values[col][row];

    if( value != null )
      {
      obj = value.getObject();
      }

    return obj;
    }

  public void setOutFlag( int col )
    throws SQLException
    {
    checkFieldRange( col );
    outFlags[col] = true;
    }

  public boolean isOutParam( int col )
    throws SQLException
    {
    checkFieldRange( col );
    return outFlags[col];
    }

  InputStream getInputStream( int col, int row )
    throws SQLException
    {
    checkRange( col, row );
    return values[col][row].getInputStream();
    }

  int available( int col, int row )
    throws SQLException
    {
    checkRange( col, row );

    
    return values[col][row].available();
    }

  public void setArraySize( int arraySize )
    {
    this.arraySize = arraySize;
    }

  public int getArraySize()
    {
    return arraySize;
    }


  /**
   * Affects only later setHostTypes and setUnicodeStream calls; lengths already stored keep their
   * value.
   */
  protected void setMaxFieldSize(int maxFieldSize) {
	this.maxFieldSize = maxFieldSize;
}
  
  public int getMaxFieldSize() {
		return maxFieldSize;
  }

/**
 * Writes only row 0, with each number as an int: the column count, the host types, the row count,
 * the lengths, one indicator per column, then the marshaled values of non-null cells in column
 * order. For example, 2 columns with the second one null write 2, two host types, nRows, two
 * lengths, 0 and -1, then only column 0's value.
 */
public void marshal( SQLPacket pkt )
    throws IOException, SQLException
    {
    DataOutputStream os = pkt.getOutputStream();    
    short nColumns = getNColumns();
    
    os.writeInt( nColumns );
    
    for( int i = 0; i < nColumns; i++ )
      os.writeInt( getHostType( i ) );
    
    os.writeInt( getNRows() );
    
    for( int i = 0; i < nColumns; i++ )
      os.writeInt( getLength( i ) );
    
    for( int i = 0; i < nColumns; i++ )
      os.writeInt( getIValue( i, 0 ) );
    
    for( int i = 0; i < nColumns; i++ )
      {
      if( -1 != getIValue( i, 0 ) )
        getValue( i, 0 ).marshal( pkt );
      } 
    
    }

/**
 * Numeric JDBC types count as signed; every other type, including BIT and the character and date
 * types, does not.
 */
public boolean isSigned(int pos) throws SQLException
		{
		checkFieldRange( pos );
		boolean signed;
		switch( (JDBCType)getSqlType( pos ) )
		  {
      case TINYINT:
	  case SMALLINT:
	  case INTEGER:
	  case BIGINT:
	  case REAL:
	  case FLOAT:
	  case DOUBLE:
	  case NUMERIC:
      case DECIMAL:
		  signed = true;
		  break;
	  default:
		  signed = false;
		}
		return signed;
		}
  
  /**
   * Maps the column's JDBC type to the Java class name reported for it. BIGINT is reported as
   * java.math.BigInteger, and types without a case, such as BLOB, yield null.
   */
  public String getColumnClassName(int pos) throws SQLException
		{
		String className;
		switch( (JDBCType)getSqlType( pos ) )
		  {
          case TINYINT:
             className = "java.lang.Byte";
             break;
          case SMALLINT:
             className = "java.lang.Short";
             break;
          case INTEGER:
             className = "java.lang.Integer";
             break;
          case BIGINT:
             className = "java.math.BigInteger";
             break;
          case REAL:
             className = "java.lang.Float";
             break;
          case FLOAT:
          case DOUBLE:
             className = "java.lang.Double";
             break;
          case NUMERIC:
	  case DECIMAL:
             className = "java.math.BigDecimal";
             break;
          case BIT:
             className = "java.lang.Boolean";
             break;
          case CHAR:
	  case VARCHAR:
          case LONGVARCHAR:
             className = "java.lang.String";
             break;
          case BINARY:
          case VARBINARY:
          case LONGVARBINARY:
             className = "java.lang.Byte[]";
             break;
          case DATE:
             className = "java.sql.Date";
             break;
          case TIME:
             className = "java.sql.Time";
             break;
          case TIMESTAMP:
             className = "java.sql.Timestamp";
             break;
             
         default:
             className = null;
		}
		return className;
		}
  
  /**
   * Translates a java.sql.Types code to the JDBCType constant of the same name; any code not
   * listed throws CtreeSQLException with JDBC_ERR_NOTSUP.
   */
  public static SQLType typesToJdbcTypes(int type) throws CtreeSQLException
		{
		SQLType jdbcType;
		switch( type )
		  {
		  case Types.ARRAY:
                     jdbcType = JDBCType.ARRAY;
		     break;
		  case Types.BIGINT:
	           jdbcType = JDBCType.BIGINT;
		     break;
		  case Types.BINARY:
			 jdbcType = JDBCType.BINARY;
		     break;
		  case Types.BIT:
			 jdbcType = JDBCType.BIT;
		     break;
		  case Types.BLOB:
			 jdbcType = JDBCType.BLOB;
		     break;
		  case Types.BOOLEAN:
			 jdbcType = JDBCType.BOOLEAN;
		     break;
		  case Types.CHAR:
			 jdbcType = JDBCType.CHAR;
		     break;
		  case Types.CLOB:
			 jdbcType = JDBCType.CLOB;
		     break;
		  case Types.DATALINK:
			 jdbcType = JDBCType.DATALINK;
		     break;
		  case Types.DATE:
			 jdbcType = JDBCType.DATE;
                     break;
		  case Types.DECIMAL:
			 jdbcType = JDBCType.DECIMAL;
			 break;
		  case Types.DISTINCT:
			 jdbcType = JDBCType.DISTINCT;
			 break;
		  case Types.DOUBLE:
			 jdbcType = JDBCType.DOUBLE;
			 break;
		  case Types.FLOAT:
			 jdbcType = JDBCType.FLOAT;
			 break;
		  case Types.INTEGER:
			 jdbcType = JDBCType.INTEGER;
			 break;
		  case Types.JAVA_OBJECT:
			 jdbcType = JDBCType.JAVA_OBJECT;
			 break;
		  case Types.LONGNVARCHAR:
			 jdbcType = JDBCType.LONGNVARCHAR;
			 break;
		  case Types.LONGVARBINARY:
			 jdbcType = JDBCType.LONGVARBINARY;
			 break;
		  case Types.LONGVARCHAR:
			 jdbcType = JDBCType.LONGVARCHAR;
			 break;
		  case Types.NCHAR:
			 jdbcType = JDBCType.NCHAR;
			 break;
		  case Types.NCLOB:
			 jdbcType = JDBCType.NCLOB;
			 break;
		  case Types.NULL:
			 jdbcType = JDBCType.NULL;
			 break;
		  case Types.NUMERIC:
			 jdbcType = JDBCType.NUMERIC;
			 break;
		  case Types.NVARCHAR:
			 jdbcType = JDBCType.NVARCHAR;
			 break;
		  case Types.OTHER:
			 jdbcType = JDBCType.OTHER;
			 break;
		  case Types.REAL:
			 jdbcType = JDBCType.REAL;
			 break;
		  case Types.REF:
			 jdbcType = JDBCType.REF;
			 break;
		  case Types.ROWID:
			 jdbcType = JDBCType.ROWID;
			 break;
		  case Types.SMALLINT:
			 jdbcType = JDBCType.SMALLINT;
			 break;
		  case Types.SQLXML:
			 jdbcType = JDBCType.SQLXML;
			 break;
		  case Types.STRUCT:
			 jdbcType = JDBCType.STRUCT;
			 break;
		  case Types.TIME:
			 jdbcType = JDBCType.TIME;
			 break;
		  case Types.TIMESTAMP:
			 jdbcType = JDBCType.TIMESTAMP;
			 break;
		  case Types.TINYINT:
			 jdbcType = JDBCType.TINYINT;
			 break;
		  case Types.VARBINARY:
			 jdbcType = JDBCType.VARBINARY;
			 break;
		  case Types.VARCHAR:
			 jdbcType = JDBCType.VARCHAR;
			 break;
                  default:
                         throw new CtreeSQLException( "Invalid conversion error " , JDBC_ERR_NOTSUP );
        }
    
		return jdbcType; 
		}
  
  /**
   * The reverse of typesToJdbcTypes over the same set of type names; a JDBCType constant without a
   * case throws JDBC_ERR_NOTSUP.
   */
  public static int jdbcTypesToTypes(SQLType type) throws CtreeSQLException
		{
		int typesCode;
		switch( (JDBCType)type )
		  {
		  case BIT:
		     typesCode = Types.BIT;
		     break;
		  case TINYINT:
		     typesCode = Types.TINYINT;
			 break;
		  case SMALLINT:
			 typesCode = Types.SMALLINT;
		     break;
		  case INTEGER:
			 typesCode = Types.INTEGER;
		     break;
		  case BIGINT:
			 typesCode = Types.BIGINT;
		     break;
		  case FLOAT:
			 typesCode = Types.FLOAT;
		     break;
		  case REAL:
			 typesCode = Types.REAL;
		     break;
		  case DOUBLE:
			 typesCode = Types.DOUBLE;
		     break;
		  case NUMERIC:
			 typesCode = Types.NUMERIC;
		     break;
		  case DECIMAL:
			 typesCode = Types.DECIMAL;
			 break;
		  case CHAR:
			 typesCode = Types.CHAR;
		     break;
		  case VARCHAR:
			 typesCode = Types.VARCHAR;
		     break;
		  case LONGVARCHAR:
			 typesCode = Types.LONGVARCHAR;
		     break;
		  case DATE:
			 typesCode = Types.DATE;
			 break;
		  case TIME:
			 typesCode = Types.TIME;
			 break;
		  case TIMESTAMP:
			 typesCode = Types.TIMESTAMP;
			 break;
		  case BINARY:
			 typesCode = Types.BINARY;
			 break;
		  case VARBINARY:
			 typesCode = Types.VARBINARY;
			 break;
		  case LONGVARBINARY:
			 typesCode = Types.LONGVARBINARY;
			 break;
		  case NULL:
			 typesCode = Types.NULL;
			 break;
		  case JAVA_OBJECT:
			 typesCode = Types.JAVA_OBJECT;
			 break;
		  case DISTINCT:
			 typesCode = Types.DISTINCT;
			 break;
		  case STRUCT:
			 typesCode = Types.STRUCT;
			 break;
		  case ARRAY:
			 typesCode = Types.ARRAY;
			 break;
		  case BLOB:
			 typesCode = Types.BLOB;
			 break;
		  case CLOB:
			 typesCode = Types.CLOB;
			 break;
		  case REF:
			 typesCode = Types.REF;
			 break;
		  case DATALINK:
			 typesCode = Types.DATALINK;
			 break;
		  case BOOLEAN:
			 typesCode = Types.BOOLEAN;
			 break;
          case ROWID:
			 typesCode = Types.ROWID ;
			 break;
          case NCHAR:
			 typesCode = Types.NCHAR;
			 break;
          case NVARCHAR:
			 typesCode = Types.NVARCHAR ;
			 break;
          case LONGNVARCHAR:
			 typesCode = Types.LONGNVARCHAR;
			 break;
          case NCLOB:
			 typesCode = Types.NCLOB;
			 break;
          case SQLXML:
			 typesCode = Types.SQLXML;
			 break;
          case OTHER:
			 typesCode = Types.OTHER;
			 break;
		  default:
			 throw new CtreeSQLException( "Invalid conversion error " , JDBC_ERR_NOTSUP );
			 }
			 
		return typesCode;
		}
  
  /**
   * Capacity, which can exceed getNColumns and getNRows after a shrinking resize.
   */
  public short getAllocatedColumns()
  {
	  return allocatedColumns;
  }
  
  public short getAllocatedRows()
  {
	  return allocatedRows;
  }
  }
