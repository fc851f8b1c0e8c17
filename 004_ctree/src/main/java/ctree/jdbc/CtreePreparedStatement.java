/*
 * Binds parameter values for a statement that is prepared once on the server, then runs it either
 * once or as a batch of rows. The setters write into the descriptor area paramDA at row rowIndex
 * and mark the parameter in bound_flags. Long, BLOB and CLOB values are registered as streams
 * instead, with need_data set, and putData sends them after the connection's execute call.
 * executeQuery, executeUpdate and execute refuse to run while a batch is open, and also while a
 * parameter is unbound unless the statement type is 5. addBatch widens paramDA by a trailing
 * integer column and advances rowIndex, executeBatch sends every collected row in one call, and
 * clearBatch drops that column again.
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
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/*
 Implements the java.sql.PreparedStatement interface
 of the Ctree JDBC driver.
*/

public class CtreePreparedStatement extends CtreeStatement
implements PreparedStatement
{
	/* Descriptor area holding the statement parameters */
	CtreeDA paramDA;

	/**
	 * Communication area passed to execute, executeBatch and DescribeParam; putData reads its
	 * Sqlerrd[2] entry and getWarnings reads its warning string.
	 */
	CtreeCA m_prepstsqlca;

	/**
	 * Chain built only by the Calendar setters; getWarnings copies its error codes after the
	 * warnings from the communication area.
	 */
	SQLWarning 	warnings;
	/**
	 * One entry per paramDA column, true once that column has a value; resetBoundFlags sizes it,
	 * and it is null when paramDA has no columns.
	 */
	boolean[]	bound_flags;
	/**
	 * True for parameters whose value is a stream that putData must send after execution; each
	 * entry is kept in step with bound_flags.
	 */
	boolean[]   need_data;
	/**
	 * Row of paramDA that every setter writes to; it is 0 outside a batch and equals the number of
	 * rows added so far while a batch is open.
	 */
	int rowIndex = 0;
	/**
	 * True from the first addBatch until clearBatch, the span in which paramDA carries the extra
	 * trailing row count column.
	 */
	boolean isBatchActivated = false;
	/**
	 * Set by addBatch when a row is added with an unbound parameter; executeBatch then throws
	 * 26086 instead of sending the rows.
	 */
	boolean valueNotBound = false;
  /**
   * Number of rows paramDA is given when a batch starts, and the step it grows by each time
   * rowIndex reaches its row capacity.
   */
  private int batchIncrement = 500;

	/**
	 * Prepares sql on the server, passing paramDA and the result set's output area so the server
	 * can fill in parameter and column descriptions, and records the returned statement ID. When
	 * the server did not describe the parameters, paramDA is replaced by an empty area and the
	 * parameters are counted from the SQL text. In that case the setters must assign SQL and host
	 * types themselves, which is what their isDescribeParamCalled branches do.
	 */
	protected CtreePreparedStatement( CtreeConnection con, String sql,int resultSetScrollType,int resultSetConcurrency ) throws SQLException
	{
		super( con,resultSetScrollType,resultSetConcurrency );
		paramDA = new CtreeDA( 20, 1, charSize(), UnicodeCompatibility(), getCharset() );
  		m_prepstsqlca = new CtreeCA();


  		// The result set has to exist before prepare, because its output descriptor area is an
  		// argument to that call.
  		setResultSet( createCtreeResultSet());
  		setStatementID( CtreeGetConnection().prepare( sql,paramDA, getCurrentResultSet().getOutputDA(), super.isScrollable() ), sql );
  		// isDescribeParamCalled stays false when the server returned no parameter descriptions, so
  		// paramDA is rebuilt and sized from the statement text alone.
  		if( !paramDA.isDescribeParamCalled )
  		{
  			paramDA =  new CtreeDA( 20, 1, charSize(), UnicodeCompatibility(), getCharset() );
  		    paramDA.setParameterCount( sql );
  		}
      // The statement's field size and row limits are copied to the new result set before any
      // execution, so the first query already honours them.
      getCurrentResultSet().setMaxFieldSize(getMaxFieldSize());
      getCurrentResultSet().setMaxRows(getMaxRows());

  		// Every parameter starts unbound, which makes an execute without values fail the bound
  		// check with 26029.
  		resetBoundFlags( false );

  		if( traceOn() )
  			trace( "@CtreePreparedStatement (statementID = " + getStatementID() + ", statement = " + getStatement() + ")" );

	}
    
  
	/**
	 * Runs the prepared statement and returns its result set. A statement that produces no rows is
	 * still executed on the server before 26033 is thrown. Unlike executeUpdate and execute, this
	 * method leaves auto-commit as it is while streamed parameters are sent.
	 */
	public ResultSet executeQuery() throws SQLException
  {
		checkConnection(); // not able to execute closed connection
		if( isBatchActivated )  // batch is open
			throw new CtreeSQLException( 26084 );
  		if( traceOn() )
  			trace( "@CtreePreparedStatement.executeQuery (statementId = " + getStatementID() + ", statement = " + getStatement() + ")" );
  		if( getStatementType(getStatementID()) != 5 ) // CALL statements skip the bound check
  		{
    		if( !gotAllBoundFlags() )
    		{
				throw new CtreeSQLException( 26029 );
			}
  		} 
		// A result set from an earlier execution is recreated rather than reused, so rows from the
		// previous run are not read again.
		if(getCurrentResultSet()!=null) 
              setResultSet( recreateCtreeResultSet());
        else
            setResultSet(createCtreeResultSet());
        // Stream parameters are not part of the execute call itself; putData sends them right
        // after it, reading the communication area that execute has just filled.
        CtreeGetConnection().execute(getStatementID(),paramDA,m_prepstsqlca);
        putData();
  	    // The cursor name is attached after execution here, while execute attaches it before the
  	    // server call.
  	    getStatementID().setCursorName( cursorName );     

        if( CtreeGetConnection().hasResultSet(getStatementID()) )
    			{
      			getCurrentResultSet().setMaxFieldSize(getMaxFieldSize());
      			getCurrentResultSet().setMaxRows(getMaxRows());
      			// The result area is resized to the described columns before initResultSet reads
      			// from it.
      			getCurrentResultSet().resizeResultDA();
          getCurrentResultSet().initResultSet();
          // Only a scrollable cursor is given the total row count, which the server reports for
          // this statement ID.
          if(isScrollable()) // resultset type can be scrollable SENSITIVE or SCROLL INSENSITIVE
            getCurrentResultSet().SetNOfRows(CtreeGetConnection().getNOfRows(getStatementID()));                
      			return getCurrentResultSet();
    			}
        else
            throw new CtreeSQLException( 26033 );
	}
	/**
	 * Runs a statement that must not return rows and returns the server's row count. The stream
	 * check is made before the batch and bound checks, so it reflects need_data exactly as the
	 * setters left it.
	 */
	public int executeUpdate() throws SQLException
	{
		checkConnection(); // not able to execute closed connection
		boolean anyParamNeedsData = anyParamNeedsData();

		if( isBatchActivated ) // batch is open
			throw new CtreeSQLException( 26084 );

  		if( traceOn() )
  			trace( "@CtreePreparedStatement.executeUpdate (statementId = " + getStatementID() + ", statement = " + getStatement() + ")" );

  		if( getStatementType(getStatementID()) != 5 ) // CALL statements skip the bound check
  		{
    	    if( !gotAllBoundFlags() )
    		{
				throw new CtreeSQLException( 26029 );
			}
  		}

        // autocommit is switched off while streamed parameter data is sent
        boolean autoCommitOldValue=CtreeGetConnection().getAutoCommit();
        // Auto-commit is switched off only when it was on and at least one parameter is streamed.
        // It is restored both in the catch block and after the try, so the connection ends in its
        // previous mode whether or not execute or putData throws.
        boolean autoCommitTouched = (autoCommitOldValue && anyParamNeedsData);
        if(autoCommitTouched)
            CtreeGetConnection().setAutoCommit(false);
        try{
        	// putData runs only when execute returns true; otherwise no pending stream is sent.
        	if(CtreeGetConnection().execute(getStatementID(),paramDA,m_prepstsqlca))
			{
            	putData();
        	}
        }
        catch(SQLException e){
            // we need to reset autocommit state to its original DB value
            if(autoCommitTouched)
                CtreeGetConnection().setAutoCommit(autoCommitOldValue);
            throw e;
        }
        // we need to reset autocommit state to its original DB value
    	if(autoCommitTouched)
            CtreeGetConnection().setAutoCommit(autoCommitOldValue);

		// The check comes after execution, so a statement that returns rows has already run on the
		// server when 26031 is thrown.
		if( CtreeGetConnection().hasResultSet(getStatementID()) )
        	throw new CtreeSQLException( 26031 );
   		setResultSet(null);
	        return CtreeGetConnection().getRowCount(getStatementID());		
	}
	/**
	 * Runs any kind of statement. It returns true with a prepared result set when the server
	 * reports one; otherwise it stores the row count as the update count, clears the result set
	 * and returns false. Auto-commit handling matches executeUpdate, except that putData is called
	 * unconditionally.
	 */
	public boolean execute() throws SQLException
	{
		checkConnection(); // not able to execute closed connection
    	boolean anyParamNeedsData = anyParamNeedsData();

		if( isBatchActivated ) // batch is open
  			throw new CtreeSQLException( 26084 );
  		if( traceOn() )
  			trace( "@CtreePreparedStatement.execute (statementId = " + getStatementID() + ", statement = " + getStatement() + ")" );
  		if( getStatementType(getStatementID()) != 5 ) // CALL statements skip the bound check
  		{
      		if( !gotAllBoundFlags() )
      		{
				throw new CtreeSQLException( 26029 );
			}
	    }
		if(getCurrentResultSet()!=null)
              setResultSet( recreateCtreeResultSet());
		else
              setResultSet(createCtreeResultSet());
        // The cursor name is set before execution so that it applies to the cursor opened by this
        // run.
        getStatementID().setCursorName(cursorName);
        // autocommit is switched off while streamed parameter data is sent
        boolean autoCommitOldValue=CtreeGetConnection().getAutoCommit();
        boolean autoCommitTouched = (autoCommitOldValue && anyParamNeedsData);
        if(autoCommitTouched)
            CtreeGetConnection().setAutoCommit(false);
        try{
	        CtreeGetConnection().execute(getStatementID(),paramDA,m_prepstsqlca);
			putData();
        }
        catch(SQLException e){
            // we need to reset autocommit state to its original DB value
            if(autoCommitTouched)
                CtreeGetConnection().setAutoCommit(autoCommitOldValue);
            throw e;

        }
        // we need to reset autocommit state to its original DB value
        if(autoCommitTouched)
            CtreeGetConnection().setAutoCommit(autoCommitOldValue);

		if( CtreeGetConnection().hasResultSet(getStatementID()) )
		{
			getCurrentResultSet().setMaxFieldSize(getMaxFieldSize());
			getCurrentResultSet().setMaxRows(getMaxRows());

			getCurrentResultSet().resizeResultDA();
  	   	getCurrentResultSet().initResultSet();
        if(isScrollable())  // scrollable cursor can be either sensitive or insensitive 
          getCurrentResultSet().SetNOfRows(CtreeGetConnection().getNOfRows(getStatementID()));

			return true;
		}
		else
		{
			// The row count is stored before the result set is cleared, so getUpdateCount reports
			// this run.
			setUpdateCount( CtreeGetConnection().getRowCount(getStatementID()) );
			setResultSet(null);
			return false;
		}
	}
	/**
	 * Takes a JDBC index starting at 1 and stores a NULL of the caller's SQL type in column
	 * parameterIndex - 1 of the current row.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		paramDA.makeNull( parameterIndex - 1, rowIndex, sqlType );
		need_data[ parameterIndex - 1 ] = false; // no stream of an earlier row is sent for a NULL
		setBoundFlag( parameterIndex - 1 );
	}

	/**
	 * Takes a 0-based index and stores NULL using the column's own host type, for setters whose
	 * value is null and which carry no type. Callers set the bound flag themselves.
	 */
	private void setNULL( int parameterIndex ) throws SQLException
	{
		short hostType = paramDA.getHostType( parameterIndex );
		paramDA.makeNull( parameterIndex, rowIndex, hostType );
		need_data[ parameterIndex ] = false;
	}

	/**
	 * The primitive setters below all follow the same pattern: write into column parameterIndex -
	 * 1 at rowIndex, then mark the column bound. setBoundFlag ignores an index outside the column
	 * range without throwing.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		paramDA.setBooleanValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		paramDA.setByteValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setShort(int parameterIndex, short x) throws SQLException
	{
		paramDA.setShortValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setInt(int parameterIndex, int x) throws SQLException
	{
		paramDA.setIntegerValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setLong(int parameterIndex, long x) throws SQLException
	{
		paramDA.setLongValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	/**
	 * A null BigDecimal is stored as NULL of the column's host type rather than being passed to
	 * paramDA.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
	{
  		if( x != null )
		    paramDA.setBigDecimal( parameterIndex - 1, rowIndex, x );
  		else
  		  setNULL( parameterIndex - 1 );
  		setBoundFlag( parameterIndex - 1 );
	}

	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		paramDA.setFloatValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		paramDA.setDoubleValue( parameterIndex - 1, rowIndex, x );
		setBoundFlag( parameterIndex - 1 );
	}

	/**
	 * Binds a string. When the server did not describe the parameter, the column first gets SQL
	 * type 18 or 21 depending on UnicodeCompatibility, and host type VARCHAR. A column described
	 * as CLOB or LONGVARCHAR is rerouted to setCharacterStream, and one described as LONGVARBINARY
	 * or BLOB to setAsciiStream. The index is incremented again for those calls because they
	 * expect a JDBC index: setString(3, "abc") on a CLOB column becomes setCharacterStream(3,
	 * reader, 3).
	 */
	public void setString(int parameterIndex, String x) throws SQLException
	{
		parameterIndex--;
		if( ! paramDA.isDescribeParamCalled )
		{
			if( UnicodeCompatibility() )
				paramDA.setSqlTypes(parameterIndex, (short)18);
			else
				paramDA.setSqlTypes(parameterIndex, (short)21);
			Object x1 = new Object();
			paramDA.setHostTypes( parameterIndex, x1, Types.VARCHAR);
		}

		if(x==null)
		{
			setNULL(parameterIndex);
			// A null string binds as NULL and still sets the bound flag, so execution does not
			// reject the parameter as unbound.
			setBoundFlag(parameterIndex);
		}
		else
		{
			// The SQL type comes either from the server description or from the defaults assigned
			// just above.
			int sqlType = paramDA.getSqlType( parameterIndex );

			if (sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR || sqlType == Types.BLOB || sqlType == Types.CLOB)
			{
				if (sqlType == Types.CLOB || sqlType == Types.LONGVARCHAR)
					setCharacterStream(parameterIndex + 1, new java.io.StringReader(x), x.length());
				else
					setAsciiStream(parameterIndex + 1, new java.io.ByteArrayInputStream(x.getBytes()), x.length());
			}
			else
			{
				// Short text types are stored directly in the current row and marked bound; the
				// stream branches mark the column bound inside the called setter.
				paramDA.setString( parameterIndex, rowIndex, x );
				setBoundFlag( parameterIndex );
			}
		}
	}

	/**
	 * Binds a byte array. When the parameter is undescribed, the column defaults to SQL type 12
	 * with host type BINARY. LONGVARBINARY and LONGVARCHAR columns receive the array as a stream
	 * of x.length bytes through setBinaryStream; other columns store it directly, or NULL when x
	 * is null.
	 */
	public void setBytes(int parameterIndex, byte x[]) throws SQLException
	{
		parameterIndex--;
		if( ! paramDA.isDescribeParamCalled )
		{
			paramDA.setSqlTypes(parameterIndex, (short)12);
			Object x1 = new Object();
			paramDA.setHostTypes( parameterIndex, x1, Types.BINARY );
		}

		int sqlType = paramDA.getSqlType( parameterIndex );
		if ( sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR)
			setBinaryStream(parameterIndex + 1, new java.io.ByteArrayInputStream(x), x.length);
		else
		{
			if(x!=null)
				paramDA.setBytes( parameterIndex, rowIndex, x );
			else
				setNULL(parameterIndex);
			setBoundFlag( parameterIndex );
		}
	}

	/**
	 * The date and time setters below store a non-null value in the current row and store NULL of
	 * the column's host type for null, setting the bound flag in both cases.
	 */
	public void setDate(int parameterIndex, java.sql.Date x) throws SQLException
	{
   		 if( x != null )
			paramDA.setDate( parameterIndex - 1, rowIndex, x );
		else
  		  setNULL( parameterIndex - 1 );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		if( x != null )
		   	paramDA.setTime( parameterIndex - 1, rowIndex, x );
		else
  		  	setNULL( parameterIndex - 1 );
		setBoundFlag( parameterIndex - 1 );
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		if( x != null )
	  	    paramDA.setTimestamp( parameterIndex - 1, rowIndex, x );

		else
  		    setNULL( parameterIndex - 1 );
		setBoundFlag( parameterIndex - 1 );
	}

	/**
	 * Binds up to length bytes read from x. After the index has been made 0-based, an index below
	 * 0 throws 26049 and a negative length throws 26089. An undescribed parameter defaults to SQL
	 * type 14 with host type LONGVARCHAR. For long and LOB columns the stream is registered for
	 * putData; for other columns the bytes are read at once and stored in the current row.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		parameterIndex--;
		if( parameterIndex < 0 )
		{
		    throw new CtreeSQLException(26049);
		}
		if( length < 0 )
		{
			throw new CtreeSQLException(26089);
		}
		if( !paramDA.isDescribeParamCalled ) // parameter types not described by the server
		{
			paramDA.setSqlTypes( parameterIndex, (short) 14 );
			Object x1 = new Object();
			paramDA.setHostTypes( parameterIndex, x1, Types.LONGVARCHAR );
		}
		int sqlType = paramDA.getSqlType( parameterIndex );
		if ( sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR ||sqlType == Types.BLOB || sqlType == Types.CLOB )
		{
			if ( sqlType == Types.LONGVARCHAR || sqlType == Types.CLOB )
			{
				// setNull is called first to clear need_data and any earlier value. need_data is
				// set again below once the new stream is registered.
				setNull(parameterIndex+1,sqlType);
				if (UnicodeCompatibility())
				{
					// With UnicodeCompatibility on, the bytes reported by available() are taken in
					// a single read and decoded with the platform default charset. The text is
					// then bound through setCharacterStream, so it follows that method's Unicode
					// stream handling.
					try
					{
						byte[] inData = new byte[x.available()];
						x.read(inData);
						setCharacterStream(parameterIndex+1, new java.io.StringReader(new String(inData)),inData.length);
					}
					catch (IOException ex)
					{
						throw new CtreeSQLException(ex.getMessage(),26055);
					}
				}
				else
				{
				    paramDA.setAsciiStream( parameterIndex, rowIndex, x, length, sqlType );
				}
			}
			else
			{
				setNull(parameterIndex+1,sqlType);
				// A binary or BLOB column gets the ASCII bytes wrapped in
				// CtreeCharToHexModulatorStream before the stream is registered.
				paramDA.setBinaryStream( parameterIndex, rowIndex, new CtreeCharToHexModulatorStream(x), length, sqlType );
			}
			// The column is marked for output and need_data is set, so putData sends this stream
			// after the next execution.
			paramDA.setOutFlag( parameterIndex );
			setNeedDataFlag( parameterIndex );
		}
		else
		{
			// Short columns are filled from a single read into a buffer of length bytes.
			// Non-character types receive the whole buffer of length bytes, while CHAR and VARCHAR
			// receive only the bytes actually read, decoded with the default charset.
			try
			{
				String inData;
				int bytesread = 0;
				int totalread = 0;
				String buffer = "";
				byte b[] = new byte[length];
				DataInputStream indata = new DataInputStream(x);
				bytesread = indata.read(b);
				if (sqlType != Types.VARCHAR && sqlType != Types.CHAR)
					paramDA.setBytes( parameterIndex, rowIndex, b );
				else
				{
					if (bytesread > length)
						inData = new String(b,0,length);
					else
						inData = new String(b,0,bytesread);
					paramDA.setString( parameterIndex, rowIndex, inData );
				}
				// Closing the DataInputStream also closes the caller's stream x.
				indata.close();
			}
			catch (IOException e)
			{
				throw new CtreeSQLException(e.getMessage(),26055);
			}
		}
		setBoundFlag( parameterIndex );   // set parameters bound flag
	}

	/**
	 * Works with the JDBC index throughout and subtracts 1 at each paramDA call. An undescribed
	 * parameter defaults to SQL type 14 with host type LONGVARCHAR. Character and CLOB columns get
	 * the stream as given. Binary and BLOB columns get it wrapped in CtreeHexToCharModulatorStream
	 * with the length doubled, so length 10 is registered as 20.
	 */
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		if( ! paramDA.isDescribeParamCalled )
		{
			paramDA.setSqlTypes(parameterIndex - 1, (short) 14);
			Object x1 = new Object();
			paramDA.setHostTypes( parameterIndex - 1, x1, Types.LONGVARCHAR );
		}
		int sqlType = paramDA.getSqlType( parameterIndex - 1 );
		if ( sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR ||sqlType == Types.BLOB || sqlType == Types.CLOB )
		{
			if ( sqlType == Types.LONGVARCHAR || sqlType == Types.CLOB )
			{
				setNull(parameterIndex,sqlType);
				paramDA.setUnicodeStream( parameterIndex-1, rowIndex, x, length, sqlType );
				setBoundFlag( parameterIndex - 1 );
				setNeedDataFlag( parameterIndex - 1 );
				paramDA.setOutFlag( parameterIndex - 1 );
			}
			else
			{
				setNull(parameterIndex,sqlType);
				paramDA.setUnicodeStream( parameterIndex - 1, rowIndex, new CtreeHexToCharModulatorStream(x), length * 2, sqlType );
				setBoundFlag( parameterIndex - 1 );
				setNeedDataFlag( parameterIndex - 1 );
				paramDA.setOutFlag( parameterIndex - 1 );
			}
		}
		else
		{
			// Short columns need exactly length bytes: readFully throws EOFException on a shorter
			// stream, and that is rethrown as 26055.
			try
			{
				byte[] b = new byte[length];
				DataInputStream ins = new DataInputStream(x);
				ins.readFully(b);
                ins.close();
				paramDA.setBytes( parameterIndex - 1, rowIndex, b );
			}
			catch (IOException e)
			{
				throw new CtreeSQLException(e.getMessage(),26055);
			}
		}
		setBoundFlag( parameterIndex - 1 );
	}

    /**
     * Binds length bytes from x. After the index has been made 0-based, an index below 0 throws
     * 26049 and a negative length throws 26089. An undescribed parameter defaults to SQL type 15
     * with host type LONGVARBINARY. Binary and BLOB columns register the raw stream. Character and
     * CLOB columns register it wrapped in CtreeHexToCharModulatorStream as an ASCII stream.
     */
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
  	{
  		parameterIndex--;
  		if( parameterIndex < 0 )
  		{
  		      throw new CtreeSQLException(26049);
  		}
  		if( length < 0 )
  		{
  			throw new CtreeSQLException(26089);
  		}
  		if( !paramDA.isDescribeParamCalled ) // parameter types not described by the server
  		{
  		paramDA.setSqlTypes( parameterIndex, (short) 15 );
  		Object x1 = new Object();
  		paramDA.setHostTypes( parameterIndex, x1, Types.LONGVARBINARY );
  		}
  		int sqlType = paramDA.getSqlType( parameterIndex );
  		if ( sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR ||sqlType == Types.BLOB || sqlType == Types.CLOB )
  		{
  			if ( sqlType == Types.LONGVARBINARY || sqlType == Types.BLOB )
  			{
  			    setNull(parameterIndex+1,sqlType);
  			    paramDA.setBinaryStream( parameterIndex, rowIndex, x, length, sqlType );
  			}
  			else
  			{
				setNull(parameterIndex+1,sqlType);
				paramDA.setAsciiStream( parameterIndex, rowIndex,new CtreeHexToCharModulatorStream(x), length, sqlType );
			}
  			paramDA.setOutFlag( parameterIndex );
  			setNeedDataFlag( parameterIndex );
  		}
  		else
  		{
  			// Short columns take exactly length bytes; a shorter stream ends in EOFException and
  			// error 26055, and the caller's stream is closed on success.
  			try
  			{
  				byte[] b = new byte[length];
  				DataInputStream ins = new DataInputStream(x);
  				ins.readFully(b);
				ins.close();
  				paramDA.setBytes( parameterIndex, rowIndex, b );
  			}
  			catch (IOException e)
  			{
  				throw new CtreeSQLException(e.getMessage(),26055);
  			}
  		}
  		setBoundFlag( parameterIndex );
  	}

	/**
	 * Marks every parameter unbound and clears need_data, but leaves the stored values in paramDA.
	 * While a batch is open, the trailing row count column is marked bound again so
	 * gotAllBoundFlags can still succeed.
	 */
	public void clearParameters() throws SQLException
	{
		resetBoundFlags( false );
		if( isBatchActivated ) // the batch row count column stays bound
			setBoundFlag( paramDA.getNColumns() - 1 );
	}

	/**
	 * Records the scale on the column before converting and binding through the three-argument
	 * setObject. The bound flag is set here as well, so a null x is still counted as bound.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
	{
   		 if( x != null )
   		 {
  		 paramDA.setScale( parameterIndex - 1, scale );
		 setObject(parameterIndex, x, targetSqlType);
		 }
		else
		  setNULL( parameterIndex - 1 );
		setBoundFlag( parameterIndex - 1 );
	}


	/**
	 * Records targetSqlType on the column, converts x with CtreeValue into the matching Java type,
	 * and binds the result through setObject(int, Object), which picks a setter by runtime class.
	 * With Types.INTEGER, for example, getInteger yields an int that autoboxes to Integer, so
	 * setInt is the setter used. BLOB and CLOB targets require x to be a CtreeBlob or a CtreeClob.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
	{
		if( x != null )
		{
		    paramDA.setType( parameterIndex - 1, targetSqlType);
			switch( targetSqlType )
			{
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
					CtreeValue value1 = new CtreeValue( x, UnicodeCompatibility() );
					String tempStr = value1.getString();
					setObject( parameterIndex, tempStr );
					break;
			case java.sql.Types.BIT:
					CtreeValue value2 = new CtreeValue( x, UnicodeCompatibility() );
					boolean tempBool = value2.getBoolean();
					setObject( parameterIndex, tempBool );
					break;
			case java.sql.Types.INTEGER:
					CtreeValue value3 = new CtreeValue( x, UnicodeCompatibility() );
					int tempInt = value3.getInteger();
					setObject( parameterIndex, tempInt );
					break;
			case java.sql.Types.TINYINT:
					CtreeValue value4 = new CtreeValue( x, UnicodeCompatibility() );
					byte tempByte = value4.getByte();
					setObject( parameterIndex, tempByte );
					break;
			case java.sql.Types.SMALLINT:
					CtreeValue value5 = new CtreeValue( x, UnicodeCompatibility() );
					short tempShort = value5.getShort();
					setObject( parameterIndex, tempShort );
					break;
			case java.sql.Types.BIGINT:
					CtreeValue value6 = new CtreeValue( x, UnicodeCompatibility() );
					long tempLong = value6.getLong();
					setObject( parameterIndex, tempLong );
					break;
			case java.sql.Types.REAL:
					CtreeValue value7 = new CtreeValue( x, UnicodeCompatibility() );
					float tempFloat = value7.getFloat();
					setObject( parameterIndex, tempFloat );
					break;
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
					CtreeValue value8 = new CtreeValue( x, UnicodeCompatibility() );
					double tempDouble = value8.getDouble();
					setObject( parameterIndex, tempDouble );
					break;
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
					CtreeValue value9 = new CtreeValue( x, UnicodeCompatibility() );
					BigDecimal tempBD = value9.getBigDecimal( 127 );
					setObject( parameterIndex, tempBD );
					break;
  		  case java.sql.Types.DATE:
					CtreeValue value10 = new CtreeValue( x, UnicodeCompatibility() );
					java.sql.Date tempDate = value10.getDate();
					setObject( parameterIndex, tempDate );
					break;
			case java.sql.Types.TIME:
					CtreeValue value11 = new CtreeValue( x, UnicodeCompatibility() );
					Time tempTime = value11.getTime();
					setObject( parameterIndex, tempTime );
					break;
			case java.sql.Types.TIMESTAMP:
					CtreeValue value12 = new CtreeValue( x, UnicodeCompatibility() );
					Timestamp tempTimestamp = value12.getTimestamp();
					setObject( parameterIndex, tempTimestamp );
					break;
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
					CtreeValue value13 = new CtreeValue( x, UnicodeCompatibility() );
					byte[] tempB = value13.getBytes();
					setObject( parameterIndex, tempB );
					break;
			// Long types skip conversion, so x itself must be a class that setObject(int, Object)
			// accepts, such as an InputStream, a String or a byte array.
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.LONGVARCHAR:
					setObject( parameterIndex, x );
					break;
			case java.sql.Types.BLOB:
					setBlob(parameterIndex, (CtreeBlob)x);
					break;
			case java.sql.Types.CLOB:
					setClob(parameterIndex, (CtreeClob)x);
					break;
			// Every target type not listed above ends here with 26065 (Invalid conversion error).
			case java.sql.Types.JAVA_OBJECT:
			case java.sql.Types.OTHER:
			case java.sql.Types.ARRAY:
			case java.sql.Types.DISTINCT:
			case java.sql.Types.DATALINK:
			case java.sql.Types.REF:
			case java.sql.Types.STRUCT:
			default:
				throw new CtreeSQLException("Invalid conversion error ",26065);
			}
		}
		else
		  setNULL( parameterIndex - 1 );
		setBoundFlag( parameterIndex - 1 );
	}

	/**
	 * Dispatches on the runtime class of x. An InputStream is bound with available() as its
	 * length. A Timestamp or Time is not a java.sql.Date, so it reaches its own branch further
	 * down. Array, Ref and URL values throw 26065, and any other class not listed throws 26055, as
	 * does a plain java.util.Date.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		if( x == null )
		{
  			setNULL(parameterIndex - 1);
  			setBoundFlag( parameterIndex - 1 );
		}
		else
		{
  		if ( x instanceof java.sql.Array )
    			throw new CtreeSQLException(26065);
		else if ( x instanceof InputStream )
				try{setBinaryStream(parameterIndex, (InputStream)x,((InputStream)x).available());}catch(java.io.IOException e){throw new CtreeSQLException(e.getMessage(),26055);}
		else if ( x instanceof BigDecimal )
				setBigDecimal(parameterIndex, (BigDecimal)x);
		else if ( x instanceof Blob )
				setBlob(parameterIndex, (CtreeBlob)x);
		else if ( x instanceof Boolean )
				setBoolean(parameterIndex, ((Boolean)x).booleanValue());
		else if ( x instanceof Byte )
				setByte(parameterIndex, ((Byte)x).byteValue());
		else if ( x instanceof byte[] )
				setBytes(parameterIndex, (byte[])x);
		else if ( x instanceof Clob )
				setClob(parameterIndex, (CtreeClob)x);
		else if ( x instanceof java.sql.Date )
				setDate(parameterIndex, (java.sql.Date)x);
		else if ( x instanceof Double )
				setDouble(parameterIndex, ((Double)x).doubleValue());
		else if ( x instanceof Float )
				setFloat(parameterIndex, ((Float)x).floatValue());
		else if ( x instanceof Integer )
				setInt(parameterIndex, ((Integer)x).intValue());
		else if ( x instanceof Long )
				setLong(parameterIndex, ((Long)x).longValue());
		else if ( x instanceof java.sql.Ref )
 			throw new CtreeSQLException(26065);
		else if ( x instanceof Short )
				setShort(parameterIndex, ((Short)x).shortValue());
		else if ( x instanceof String )
				setString(parameterIndex, (String)x);
		else if ( x instanceof Time)
				setTime(parameterIndex, (Time)x);
		else if ( x instanceof Timestamp)
				setTimestamp(parameterIndex, (Timestamp)x);
		else if ( x instanceof URL)
	  			throw new CtreeSQLException(26065);
		else
					throw new CtreeSQLException(26055);
		}
	}

	/**
	 * Returns 0 for statements of type 5. Otherwise it returns the paramDA column count, which
	 * includes the row count column while a batch is open.
	 */
	public int getNparams()
	{
	   if ( getStatementType(getStatementID()) != 5 )
  		 return paramDA.getNColumns();
  	   else
         return 0;
	}
                    
	/* Functions for managing the parameter bound flags */

	private void resetBoundFlags( boolean keepValue )
	{
		short nCols = paramDA.getNColumns();		
		if( nCols != 0 )
		{
			if( keepValue && bound_flags != null )
			{
				int nColsOld = bound_flags.length;
				boolean[] tmp1 = new boolean[nCols];
				boolean[] tmp2 = new boolean[nCols];
				int n = nColsOld;
				if( nCols < nColsOld ) n = nCols;
				System.arraycopy( bound_flags, 0, tmp1, 0, n );
				System.arraycopy( need_data, 0, tmp2, 0, n );
				for( ; n < nCols; n++ )
				{
					tmp1[n] = false;
					tmp2[n] = false;	
				}
				bound_flags = tmp1;
				need_data = tmp2;
			}
			else
			{
				bound_flags = new boolean [ nCols ];
				need_data = new boolean[nCols];
				for ( int n = 0; n<nCols; n++ )
				{
					bound_flags[n] = false;
					need_data[n] = false;
				}
			}
		}
		else
		{
			bound_flags = null;			
			need_data = null;
		}
	}

	/**
	 * An index outside 0 to nCols - 1 is ignored without an error, so a wrong index binds nothing
	 * and only shows up later as a failed bound check.
	 */
	protected void setBoundFlag( int index )
	{
		short nCols = paramDA.getNColumns();
		if( index >= 0 && index < nCols )
		{ 
			bound_flags[index] = true; 
		}
	}


	protected void setNeedDataFlag( int index )
	{
		short nCols = paramDA.getNColumns();
		if( index >= 0 && index < nCols )
		{ 
			need_data[index] = true; 
		}
	}

	/**
	 * Checks only the first getNColumns entries, one flag per column rather than per row. A
	 * statement without parameters always passes.
	 */
	private boolean gotAllBoundFlags()    
	{
	    	short nCols = paramDA.getNColumns();
		if( nCols != 0 )
		{
			for ( int n = 0; n<nCols; n++ )
			    {
				if ( ! bound_flags[n] )
				    return false;
			    }
		}
		return true;
	}

	/**
	 * Returns true as soon as any column has need_data set; the null check covers a statement
	 * whose flag arrays were never allocated.
	 */
	private boolean anyParamNeedsData()
	{
	    	short nCols = paramDA.getNColumns();	
		if( nCols != 0 )
		{
			for ( int n = 0; n<nCols; n++ )
			    {
				if( need_data != null && need_data[n] )
				    return true;
			    }
		}
		return false;
	}

	/**
	 * Sends each pending stream parameter to the server, from the last column down to the first,
	 * and returns without sending anything when Sqlerrd[2] of the last execution is 0. Each
	 * stream's host type is translated into the data type code passed to connID.putData; for
	 * example, host type 15 is sent as type 12. A host type not in the switch throws 26028. Only
	 * the stream and string stored in row 0 are sent for each column.
	 */
	protected void putData() throws SQLException
	{
		CtreeConnection connID = CtreeGetConnection();
		StatementUid stmtID = getStatementID();
		if ( m_prepstsqlca.Sqlerrd[2] == 0 )
			return;
		int dataType;
		for ( int n = paramDA.getNColumns() - 1; n>=0; n-- )
		{
				if ( need_data[n] )
				{
					// map the parameter host type to the type used for sending its data
					switch ( paramDA.getHostType(n) )
					{
					case 14:
							dataType = 1;
							break;
					case 15:
							dataType = 12;
							break;
					case 22:
							dataType = 12;
							break;
					case 23:
							dataType = 1;
							break;
					case 24:
							dataType = 17;
							break;
					default:
							throw new CtreeSQLException(26028);
					}
					connID.putData( stmtID, paramDA.getInputStream( n, 0 ), dataType, paramDA.getString( n, 0 ), 0 );
				}
		}
	}

	/**
	 * Asks the connection for the type of the given statement; the execute methods use it to let
	 * type 5 skip the bound check.
	 */
	public int getStatementType(StatementUid sid) 
	{
		return CtreeGetConnection().getStatementType(sid);
	}

	/**
	 * Builds a new warning chain on each call. Positions 1, 2, 3, 4 and 6 of the communication
	 * area's warning string each add a fixed warning code when they hold 'W', so 'W' at positions
	 * 1 and 6 gives 26070 followed by 26074. The error codes from the warnings field are copied
	 * after those. setNextWarning appends to the end of the chain, so this order is kept.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		CtreeSQLWarning warning = null;
		String warn = m_prepstsqlca.getSqlwarn();
		if (warn != null)
		{
			if(warn.charAt(1) == 'W')
					if(warning == null)
						warning = new CtreeSQLWarning(26070);
					else
						warning.setNextWarning(new CtreeSQLWarning(26070));
			if(warn.charAt(2) == 'W')
					if(warning == null)
						warning = new CtreeSQLWarning(26071);
					else
						warning.setNextWarning(new CtreeSQLWarning(26071));
			if(warn.charAt(3) == 'W')
					if(warning == null)
						warning = new CtreeSQLWarning(26072);
					else
						warning.setNextWarning(new CtreeSQLWarning(26072));
			if(warn.charAt(4) == 'W')
					if(warning == null)
						warning = new CtreeSQLWarning(26073);
					else
						warning.setNextWarning(new CtreeSQLWarning(26073));
			if(warn.charAt(6) == 'W')
					if(warning == null)
						warning = new CtreeSQLWarning(26074);
					else
						warning.setNextWarning(new CtreeSQLWarning(26074));
		}
		if (warnings != null)
		{
			SQLWarning ptr = warnings;
			while (ptr != null)
			{
				if(warning == null)
					warning = new CtreeSQLWarning(ptr.getErrorCode());
				else
					warning.setNextWarning(new CtreeSQLWarning(ptr.getErrorCode()));
				ptr = ptr.getNextWarning();
			}
		}
		return warning;
	}

	/**
	 * Binds up to length characters from reader. An undescribed parameter defaults to SQL type 14
	 * with host type LONGVARCHAR. Long and LOB columns register a byte stream built from the
	 * reader for putData. Short columns read the data in a single read and store it in the current
	 * row.
	 */
	public void setCharacterStream(int parameterIndex, Reader reader,int length) throws SQLException
	{
		if (parameterIndex < 0)
		{
		    throw new CtreeSQLException(26049);
		}
		if( length < 0 )
		{
			throw new CtreeSQLException(26089);
		}

		InputStream ins = null;

		parameterIndex--;
		if( ! paramDA.isDescribeParamCalled ) // parameter types not described by the server
		{
			paramDA.setSqlTypes(parameterIndex, (short) 14);
			Object x1 = new Object();
			paramDA.setHostTypes( parameterIndex, x1, Types.LONGVARCHAR );
		}
		int sqlType = paramDA.getSqlType( parameterIndex );
		if ( sqlType == Types.LONGVARBINARY || sqlType == Types.LONGVARCHAR || sqlType == Types.BLOB || sqlType == Types.CLOB )
		{
			// Host types 24 and 25 get CtreeReaderUnicodeInputStream; every other host type gets
			// CtreeReaderInputStream.
			short hostType = paramDA.getHostType( parameterIndex );	
			if (hostType == 24 || hostType == 25)
				ins = new CtreeReaderUnicodeInputStream(reader);
			else
				ins = new CtreeReaderInputStream(reader);	
            // The setNull call clears need_data and any earlier value; binary and BLOB columns
            // then receive the characters through CtreeCharToHexModulatorStream, and character
            // columns receive the plain byte stream.
            setNull(parameterIndex+1,sqlType);
            if ( sqlType == Types.LONGVARBINARY || sqlType == Types.BLOB )
                paramDA.setBinaryStream( parameterIndex, rowIndex,new CtreeCharToHexModulatorStream(ins), length, sqlType );
            else
                paramDA.setAsciiStream( parameterIndex, rowIndex, ins, length, sqlType );
            paramDA.setOutFlag( parameterIndex );
            setNeedDataFlag( parameterIndex );
		}
		else
		{
			try
			{
				byte[] bytebuffer = new byte[length];
				// Non-character short columns are read through CtreeCharToHexModulatorStream in
				// one read and trimmed to the bytes actually produced. CHAR and VARCHAR take up to
				// length characters straight from the reader.
				if (sqlType != Types.VARCHAR && sqlType != Types.CHAR)
				{
					CtreeReaderInputStream inputStream = new CtreeReaderInputStream(reader);			
					int bytesread = new CtreeCharToHexModulatorStream(inputStream).read(bytebuffer);
					if (bytesread < length)
					{
						byte[] newbyte = new byte[bytesread];
						System.arraycopy(bytebuffer,0,newbyte,0,bytesread);
						paramDA.setBytes( parameterIndex, rowIndex, newbyte );
					}
					else
						paramDA.setBytes( parameterIndex, rowIndex, bytebuffer );						
				}
				else
				{
					char[] achar = new char[length];
					int bytesread = reader.read(achar);
					String inData;
					if (bytesread < length)
						inData = new String(achar,0,bytesread);
					else
						inData = new String(achar,0,length);
					paramDA.setString( parameterIndex, rowIndex, inData );
				}
			}
			catch (IOException e)
			{
				// The I/O message is printed to standard output before it is rethrown as 26055.
				System.out.println("EOF Exception is read()  "+e.getMessage());
				throw new CtreeSQLException(e.getMessage(),26055);
			}
		}
		setBoundFlag( parameterIndex );   // set parameters bound flag
	}

	/**
	 * The Calendar is not used. The time is bound as in setTime(int, Time), and warning 26076 is
	 * appended to warnings for getWarnings to report; every call adds another entry.
	 */
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
	{
		setTime(parameterIndex,x);
		if (warnings != null)
  			warnings.setNextWarning(new CtreeSQLWarning(26076));
		else
  			warnings = new CtreeSQLWarning(26076);
	}

	/**
	 * Array parameters are rejected with 26065; setRef and setURL below do the same.
	 */
	public void setArray(int parameterIndex, Array x) throws SQLException
	{
    	throw new CtreeSQLException(26065);
	}

	/**
	 * Same as the Calendar variant of setTime: the Calendar is not used and warning 26076 is
	 * appended.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		setDate(parameterIndex,x);
  		if (warnings != null)
  			warnings.setNextWarning(new CtreeSQLWarning(26076));
  		else
  			warnings = new CtreeSQLWarning(26076);
	}

	/**
	 * Same pattern for timestamps: the value is bound without the Calendar and warning 26076 is
	 * appended.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
	{
		setTimestamp(parameterIndex,x);
  		if (warnings != null)
  			warnings.setNextWarning(new CtreeSQLWarning(26076));
  		else
  			warnings = new CtreeSQLWarning(26076);
	}

	/**
	 * A null x throws 26091. An undescribed parameter becomes SQL type 22 with host type BLOB.
	 * Only a BLOB column is accepted; it is bound by streaming x.getBinaryStream() through
	 * setBinaryStream, and any other column type throws 26091. The length is cast to int, so a
	 * Blob of 3000000000 bytes becomes -1294967296 and fails there with 26089.
	 */
	public void setBlob(int parameterIndex, Blob x) throws SQLException
	{
    		parameterIndex--;
    		if (parameterIndex < 0)
    			throw new CtreeSQLException(26049);
    		if (x == null )
      			throw new CtreeSQLException(26091);
    		if( ! paramDA.isDescribeParamCalled )
    		{
      			paramDA.setSqlTypes(parameterIndex, (short)22);
				Object x1 = new Object();
				paramDA.setHostTypes( parameterIndex, x1, Types.BLOB );
    		}
    		if (paramDA.getSqlType( parameterIndex ) == Types.BLOB)
			{
      			InputStream ins = x.getBinaryStream();
				setBinaryStream(parameterIndex+1, ins, (int)x.length());
    		}
			else
      			throw new CtreeSQLException(26091);
	}

    /**
     * typeName is not used; the call is the same as setNull(parameterIndex, sqlType).
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException{
		setNull(parameterIndex,sqlType);
	}

    /**
     * Describes the result set that getResultSet returns, or returns null when there is none.
     */
    public ResultSetMetaData getMetaData() throws SQLException {		
		ResultSet rs = getResultSet();
		if (rs != null)
			return rs.getMetaData();
		else
			return null;
	}

    public void setRef(int parameterIndex, Ref x) throws SQLException
    {
    			throw new CtreeSQLException(26065);
    }


	/**
	 * Adds the current row to the batch. The first call widens paramDA by one column and gives it
	 * at least batchIncrement rows; for example, 2 parameters become 3 columns and 500 rows. That
	 * trailing column is an INTEGER output column that counts as bound. The flags are kept and not
	 * reset between rows, so a value bound for an earlier row also counts as bound for the
	 * following rows.
	 */
	public void addBatch() throws SQLException
	{
  		if (!isBatchActivated) // first row of a batch: add a row count column and activate the batch
  		{
    			short nCols = paramDA.getNColumns();
    		short nRows = paramDA.getNRows();   
    			if (nRows < batchIncrement)
      				nRows = (short) batchIncrement;

    			paramDA.resize((short) (nCols+1), nRows);
			// resetBoundFlags(true) is needed here: keepValue false would clear the flags of the
			// values just bound for this first row.
			resetBoundFlags( true );
    			isBatchActivated = true;
			paramDA.setOutFlag( nCols );
			paramDA.setType ( nCols, java.sql.Types.INTEGER);
			setBoundFlag( nCols );
  		}
  		if (!gotAllBoundFlags())  // not all values bound
      		valueNotBound = true;
      		// The next setter calls write one row further down. When rowIndex reaches the row
      		// capacity, the area is grown by batchIncrement, so the 500th call raises 500 rows to
      		// 1000.
      		rowIndex++;

  		if (rowIndex == paramDA.getNRows())
  			paramDA.setNRows ((short) (rowIndex + batchIncrement));  // add a chunk
	}
	/**
	 * Sends every collected row in one executeBatch call and returns the row counts reported by
	 * the connection. With no rows added, it returns an empty array without contacting the server.
	 * A batch containing an unbound row throws 26086 and is left open.
	 */
	public int[] executeBatch() throws SQLException
	{
		checkConnection(); // not able to execute closed connection
		if (rowIndex == 0)
  			return new int[0];
		if( valueNotBound )
  			throw new CtreeSQLException( 26086 );
		// The array size is set one below the row count and the row count to the number of rows
		// added, so 3 added rows give an array size of 2 and 3 rows.
		paramDA.setArraySize(rowIndex - 1);
		paramDA.setNRows ((short) rowIndex);
		CtreeGetConnection().executeBatch(getStatementID(),paramDA,m_prepstsqlca);
		// The batch is cleared before the counts are fetched; the counts are kept per statement ID
		// on the connection, so they are not affected.
		clearBatch();
		return CtreeGetConnection().getRowCounts(getStatementID());
	}
	
	/**
	 * Resets the row index and removes the trailing row count column. bound_flags keeps its extra
	 * entry, but the flag checks stop at getNColumns, so that entry is ignored.
	 */
	public void clearBatch() throws SQLException
	{
  		rowIndex = 0;
  		if (isBatchActivated)
  		{
    		paramDA.setNColumns ((short) (paramDA.getNColumns() - 1)); // release the last column
    		isBatchActivated = false;
	    	}
	}



    /**
     * A null x throws 26091. An undescribed parameter becomes SQL type 23 with host type CLOB.
     * Only a CLOB column is accepted; it is bound by streaming x.getAsciiStream() through
     * setAsciiStream with the length cast to int, and any other column type throws 26091.
     */
    public void setClob(int parameterIndex, Clob x) throws SQLException
	{
    		parameterIndex--;
    		if (parameterIndex < 0)
			throw new CtreeSQLException(26049);
	    	if (x == null)
    			throw new CtreeSQLException(26091);

    		if( ! paramDA.isDescribeParamCalled )
    		{
      			paramDA.setSqlTypes(parameterIndex, (short) 23);
				Object x1 = new Object();
				paramDA.setHostTypes( parameterIndex, x1, Types.CLOB );
    		}
    		if (paramDA.getSqlType(parameterIndex) == Types.CLOB)
			{
      			InputStream ins = x.getAsciiStream();
			setAsciiStream(parameterIndex+1, ins, (int)x.length());
			}
    		else
      			throw new CtreeSQLException(26091);
	}
	public void setURL(int parameterIndex, URL x) throws SQLException {
			throw new CtreeSQLException(26065);
	}

	/**
	 * When any parameter is still unbound, the server is asked to describe the parameters into
	 * paramDA first; once every flag is set, the metadata is built from paramDA without a server
	 * call.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException
    {
		if (!gotAllBoundFlags())
			CtreeGetConnection().connectionID.DescribeParam(getStatementID(),paramDA,m_prepstsqlca);
    		return new CtreeParameterMetaData(paramDA);
	}

	/**
	 * RowId is not supported: SQLFeatureNotSupportedException is thrown with the message and
	 * SQLState that CtreeSQLException gives for 26030. Every method from here to the end of the
	 * class does the same.
	 */
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	/**
	 * National character strings, streams and NClob values are not supported; callers must use
	 * setString and the int-length setCharacterStream instead.
	 */
	public void setNString(int parameterIndex, String value) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
}

	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	/**
	 * The long-length and no-length stream variants are not supported; only the overloads taking
	 * an int length bind streams.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	/**
	 * Character streams are supported only through setCharacterStream(int, Reader, int), which the
	 * long-length and no-length forms here do not call.
	 */
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	/**
	 * BLOBs can only be bound from a Blob object through setBlob(int, Blob); passing an
	 * InputStream is not supported.
	 */
	public void setBlob(int parameterIndex, InputStream x) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	/**
	 * CLOBs can only be bound from a Clob object through setClob(int, Clob); passing a Reader is
	 * not supported.
	 */
	public void setClob(int parameterIndex, Reader reader) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException{
	new CtreeSQLException(26030);
	throw new SQLFeatureNotSupportedException(CtreeSQLException.getErrorMessage(26030),
		        CtreeSQLException.getSQLState(26030), 26030);
	}




}
