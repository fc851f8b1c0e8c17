/*
 * Holds the state of one server connection and carries out every request made on it. It parses the
 * connection URL and reaches the server. It uses the SHM transport when the host is local, SSL is
 * off and the native library is available, and a TCP socket otherwise. It then logs in with
 * RemAttach. Statements live in a growable slot array whose index is written into each
 * StatementUid, and every later call finds its SQLStatement and cursor by that id. Prepare,
 * execute, describe, open, fetch, close, get/put data, batch and catalog requests all go through
 * SQLExec or the remote calls on RPCFnsHandle, sharing TransHandle and the autocommit, read-only
 * and outstanding-transaction flags. Construction must finish before any statement call, and
 * Disconnect drops the handles and the slot array.
 */
package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.sql.BatchUpdateException;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

//This class is a context for the actual connection
//	It stores the status for a connection, number of statements,
//		connection options, etc,


public final class SQLXApi extends CtreeJDBCObject
			implements CtreeError, StatementType, ConnectOptions {

//
//	Transaction enum's
//
	public static int TPE_TRANS_ABORTED = 1;

	/**
	 * Transaction handle passed with every remote call; EndXaction reads its TPE_TRANS_ABORTED bit
	 * to choose between abort and commit. It is created once a transport is up and cleared when
	 * attaching fails or the connection is closed.
	 */
	private CtreeTmHdl TransHandle;
	/**
	 * Wraps TransportHandle; this is the layer closed when attaching fails, and the one cancel()
	 * forwards to.
	 */
	private CtreeSQLNetworkImpl NetworkHandle;
	/**
	 * Either the socket or the SHM transport; besides carrying data it reports the server
	 * character size and Unicode settings that every CtreeDA built here depends on.
	 */
	private SQLTransport TransportHandle;
	/**
	 * Remote-call stub, created only after FindSvr1 succeeds; statement, transaction and procedure
	 * requests all go through it.
	 */
	private NetfnsCS RPCFnsHandle;
	/**
	 * Kept as text from the URL and parsed by GetPort on each call.
	 */
	private String PortStr;
	private String DBName;
	private String Host;
	private String Identification;
	private String Authentication;

	/**
	 * Option string built once in Int_SQLXApi and sent unchanged with RemAttach.
	 */
	private String DBOption;
	/**
	 * Owner name quoted in front of every system table and system procedure in the generated SQL,
	 * so changing it changes every catalog query.
	 */
	private String SuperUser;

	private CtreeCapabilityInfo CapInfo;

	private SQLStatement CurrentStatement;
	/**
	 * Slot array: a slot's index is the statement id stored in its StatementUid, and null marks a
	 * free slot that NewStatement may reuse.
	 */
	private SQLStatement Statements[];
	/**
	 * NStatements counts occupied slots; TotalNStatements is the array length, starting at 15 and
	 * growing by 10.
	 */
	private int NStatements;
	private int TotalNStatements;

	/**
	 * Only stored and reported through the connect-option calls.
	 */
	private boolean AutoCloseFlag;
	/**
	 * When set, non-query executions commit at once, closing the last open cursor commits, and
	 * server errors trigger a Rollback before the exception is thrown.
	 */
	private boolean AutoCommitFlag;
	/**
	 * Set after work that may leave a transaction open, cleared by EndXaction.
	 */
	private boolean XnOutstandingFlag;
	/**
	 * When set, ExecDirect and Execute refuse any statement whose type is neither 0 nor 1.
	 */
	private boolean ReadOnlyFlag;
	/**
	 * Taken from the URL; any nonzero level skips the SHM attempt and is handed to FindSvr1 on the
	 * socket path.
	 */
	private int sslLevel	= 0;

	private boolean  XAPiDebugFlag;

	/**
	 * Cleared by EndXaction; otherwise changed only through SetTransactionActive.
	 */
	private boolean TransactionActive;

//
//	For timeout
//

	public static final int DEFAULT_SOCKET_TIMEOUT	= 0;  // 0 millisec
	/**
	 * Read timeout in milliseconds handed to Socket.setSoTimeout; the four-argument constructor
	 * passes 0, which the socket API treats as no timeout.
	 */
	private int SOCKET_TIMEOUT;

	/**
	 * Connect timeout in milliseconds, used when DriverManager's login timeout is zero or
	 * negative.
	 */
	public static final int DEFAULT_LOGIN_TIMEOUT = 15000;  // 15 sec

	/**
	 * Last socket created by establishConnection; whether it is connected decides if that method
	 * returns or throws.
	 */
	private Socket clientSocket = null;

	/**
	 * Holds the failure caught inside establishConnection so its finally block can rethrow it.
	 */
	private Exception connectException = null;

	/**
	 * Filled by getIDCase from the server, or set to the fallback values when that query fails.
	 */
	public String identifier_case = null;
        public String quoted_identifier_case = null;
//
	private int time_high = 0;
	private short time_low = 0;
	/**
	 * maxArraySize is a byte budget per fetch and fetch_size a row cap; Describe divides the
	 * budget by the row length and clamps the result to 1..fetch_size.
	 */
	private int maxArraySize = 64000;
 private int fetch_size = 20;

	private CtreeObfs pobfs;
	/**
	 * Character set from the URL; its display name goes into DBOption, and it is handed to every
	 * CtreeDA built here and to NetfnsCS.
	 */
	private Charset csm = null;

	public static final String CLIINFO_KEY_APPNAME_DEFAULT = "";
	public static final String CLIINFO_KEY_USER_DEFAULT = "";
	public static final String CLIINFO_KEY_HOST_DEFAULT = "";
	public static final String CLIINFO_KEY_APPNAME = "ApplicationName";
	public static final String CLIINFO_KEY_USER = "ClientUser";
	public static final String CLIINFO_KEY_HOST = "ClientHostname";
	/**
	 * Length limit for client info values; getSqlClientInfoProperties reports the same 128 as
	 * MAX_LEN.
	 */
	public static final int MAX_CLIINFO_VALLEN = 128;

	/**
	 * Connects with a socket read timeout of 0; Int_SQLXApi holds the full sequence.
	 */
	public SQLXApi( String Url, String UserName, String Password, String propVal ) throws SQLException
	{
		Int_SQLXApi( 0, Url, UserName, Password, propVal );
	}

	/**
	 * Same as the four-argument form, but with the given socket read timeout.
	 */
	public SQLXApi( int timeout, String Url, String UserName, String Password, String propVal ) throws SQLException
	{
		Int_SQLXApi(  timeout, Url, UserName, Password, propVal );
	}

	/**
	 * Steps run in a fixed order. SetDB comes first because it fills the credentials, Host,
	 * PortStr, sslLevel and csm, which the lines below and Connect use. getIDCase can query the
	 * server only after Connect has succeeded.
	 */
	private void Int_SQLXApi( int timeout, String Url, String UserName, String Password, String propVal ) throws SQLException
	{
		SOCKET_TIMEOUT = timeout;
		SetDB( Url );

		// Credentials in the URL win; the user name and password arguments fill a field only when
		// SetDB left it null.
		if ( Identification == null )
			Identification = new String( UserName );

		if ( Authentication == null )
			Authentication = new String( Password );

		// Builds DBOption as DH_CHARSET_NAME=<charset>:CONN_OPT=<propVal>:LS=2:LS=1 followed by
		// whatever CtreeCustom.getPowner returns for the user.
		StringBuffer pOption = new StringBuffer( "DH_CHARSET_NAME=");
		pOption.append(csm.displayName());
		pOption.append(":CONN_OPT=");
		pOption.append(propVal);
		pOption.append(":LS=2:LS=1");
		pOption.append(CtreeCustom.getPowner(UserName));
		DBOption = pOption.toString();

		// All catalog SQL and getIDCase refer to system objects owned by this name.
		SuperUser	= new String( "admin" );

		NetworkHandle		= null;
		TransHandle			= null;
		TransportHandle		= null;

		CurrentStatement	= null;
		NStatements			= 0;
		// Initial capacity of the statement slot array; NewStatement grows it by 10 when every
		// slot is taken.
		TotalNStatements	= 15;

                time_high = 0;
                time_low = 0;

		Statements			= new SQLStatement[ TotalNStatements ];
		for ( int i = 0; i < TotalNStatements; i++ )
			Statements[ i ]	= null;

		/*	Autocommit as default */
		AutoCommitFlag		= true;
		// A new connection starts in autocommit with no outstanding transaction, auto close on and
		// read-only off.
		XnOutstandingFlag	= false;
		AutoCloseFlag		= true;
		ReadOnlyFlag		= false;

		//XAPI Debug Flags
		XAPiDebugFlag		= false;

		// Connect either leaves RPCFnsHandle ready or throws, so getIDCase never runs on a failed
		// connection.
		Connect();
		getIDCase();
	}

       /**
        * Runs sql_get_idcase through the normal direct-execution path and fetches its single row
        * with a two-column DA. Column 0 becomes identifier_case and column 1
        * quoted_identifier_case. Any exception, from the call, the fetch or the close, sets the
        * two fields to IC_LOWER and IC_SENSITIVE instead of failing the connection.
        */
       public void getIDCase(){
         try{
                  StatementUid uid = new StatementUid();
                  // Two columns by two rows, sized with the server character size and Unicode
                  // settings read from the transport.
                  CtreeDA da = new CtreeDA(2,2,charSize(),UnicodeCompatibility(),csm);
                  CtreeCA ca = new CtreeCA();
                  ExecDirect(uid,"call \""+SuperUser+"\".\"sql_get_idcase\"()",da,ca,CtreeStatement.EXEC,0,false);
                  Fetch(uid,da,ca);
                  identifier_case = da.getString(0,0);
                  quoted_identifier_case = da.getString(1,0);
                  // Under autocommit, CloseCursor commits here because this is the only open
                  // cursor on a fresh connection.
                  CloseCursor(uid,ca);

         } catch(Exception e){
             // fall back to the default identifier cases
             identifier_case = "IC_LOWER";
            quoted_identifier_case = "IC_SENSITIVE";
         }
       }
	/**
	 * Tries the SHM transport first, but only when its native library is available, SSL is off and
	 * Host resolves to this machine; any SHM failure falls back to a TCP socket. Both paths leave
	 * NetworkHandle, TransHandle and RPCFnsHandle set. RemAttach then uses them to log in with the
	 * user, password and DBOption. Returns 0 on success.
	 */
	public int Connect() throws SQLException {
		CtreeInt rc 	= new CtreeInt();
		CtreeCA ca		= new CtreeCA();
		boolean connSHMsuccess = false;
		if (ctSHMjni.available() && sslLevel == 0 && checkLocalConn()) {
		    	// 15000 ms timeout for the SHM connect.
		    	connSHMsuccess = connectSHM(15000);
		}
		if (!connSHMsuccess) {
                 connectSocket();
		}

		RPCFnsHandle.RemAttach( GetDBName(), Identification, Authentication, DBOption, ca, rc );

		// A failed attach closes the network and clears the handles before throwing the server's
		// error carried in ca.
		if ( rc.getValue() != 0 )
		{
			NetworkHandle.close();
			TransportHandle	= null;
			NetworkHandle	= null;
			TransHandle		= null;
			throw new CtreeSQLException( ca );
		}

		return 0;
	}

	/**
	 * Opens a socket bound to an ephemeral local port and connects it within the login timeout.
	 * For example, DriverManager.setLoginTimeout(5) gives 5000 ms, while 0 gives the 15000 ms
	 * default. The finally block decides the outcome. A connected socket is returned, and any
	 * other exception is rethrown as is. A timeout (SocketTimeoutException is an
	 * InterruptedIOException), or no exception without a connection, becomes error 26005.
	 */
	private Socket establishConnection(String host, int port) throws Exception {
      try {

        connectException = null;
        // The login timeout is in seconds; the socket API wants milliseconds.
        int timeout = DriverManager.getLoginTimeout() * 1000;
        if(timeout <= 0)
          timeout = DEFAULT_LOGIN_TIMEOUT;
        clientSocket = new Socket();
        clientSocket.bind(null);
        clientSocket.connect(new InetSocketAddress(host,port), timeout);
      } catch (Exception e) {
        connectException = e;
      } finally {
        // Returning from finally discards any caught exception once the socket is connected.
        if ((clientSocket != null) && (clientSocket.isConnected())) {
          return clientSocket;
        } else {
          if ((connectException != null) && (!(connectException instanceof InterruptedIOException))) {
            throw connectException;
          } else {
            throw new CtreeSQLException(26005);
          }
        }
      }
	}

	/**
	 * Closes the transport, then drops every reference held by the context, including the
	 * credentials and the whole statement array. If closing fails, error 26003 is thrown with the
	 * IOException message and the fields keep their values.
	 */
	public int Disconnect() throws SQLException
	{
		try {
			TransportHandle.close();
		}
		catch ( IOException e )
		{
			throw new CtreeSQLException( e.getMessage(), 26003 );	//Can't close
		}

//
// 	Free up what hangs on the context
//
		TransportHandle		= null;
		NetworkHandle		= null;
		TransHandle			= null;
		RPCFnsHandle		= null;
		Identification		= null;
		Authentication		= null;
		SuperUser			= null;

		for ( int i = 0; i < TotalNStatements; i++ )
		{
			Statements[ i ]	= null;
		}

		Statements			= null;
		return 0;
	}

	/**
	 * Always 0; this is the attach id sent with describe, select, fetch and exec requests.
	 */
	public int GetAttachId()
	{
		return 0;
	}

	public boolean GetTransactionActive()
	{
		return TransactionActive;
	}

	public String GetSuperUser()
	{
		return SuperUser;
	}

	public void SetTransactionActive( boolean Flag )
	{
		TransactionActive = Flag;
	}

	public void SetXnOutstandingFlag( boolean Flag )
	{
		XnOutstandingFlag = Flag;
	}

	public boolean GetXnOutstandingFlag()
	{
		return XnOutstandingFlag;
	}

	/**
	 * Looks the statement up directly by slot index with no bounds or null check, so callers must
	 * pass a uid from NewStatement whose slot has not been freed; the helpers below all
	 * dereference the result.
	 */
	public SQLStatement getStatement(StatementUid uid) {
		return	( Statements[ uid.GetStatementId() ] );
	}

	public boolean isDynamic(StatementUid uid) {
		return (getStatement(uid)).IsDynamic();
	}

	public boolean isOpen(StatementUid uid) {
		return (getStatement(uid)).IsOpen();
	}

	public void setCursorName(StatementUid uid, String CursorName) {
		(getStatement(uid)).GetCursor().setCursorName(CursorName);
	}

	public String getCursorName(StatementUid uid) {
		return (getStatement(uid)).GetCursor().GetCursorName();
	}

	// Returns the cursor of the statement
	public CursorT getCursor(StatementUid uid) {
		return ( getStatement(uid) ).GetCursor();
	}

	/**
	 * Options 1 to 3 are flags switched only by the values 1 and 0; any other value leaves them
	 * unchanged. Option 4 hands the value to TransHandle as a new isolation level, so it needs a
	 * live connection. Any other option raises 26039.
	 */
	public int SetConnectOption( int option, int value ) throws SQLException
	{
		switch ( option )
		{
			case 1 :	// read only
				if (value == 1 )
					ReadOnlyFlag = true;
				else
				if (value == 0 )
					ReadOnlyFlag = false;
				break;
			case 2 :	// auto close
				if (value == 1 )
					AutoCloseFlag = true;
				else
				if (value == 0 )
					AutoCloseFlag = false;
				break;
			case 3 :	// auto commit
				// Switching autocommit on while it is off first commits the transaction left open
				// under manual commit; switching it on when already on does nothing more.
				if ( value == 1 )
				{
					if ( !AutoCommitFlag )
					{
						//If Autocommit wasn't yet active, commit the outstanding
						//transaction first
						//
						CtreeCA ca	= new CtreeCA();
						int rc		= Commit( ca );

						if ( rc != 0 )
							throw new CtreeSQLException( ca );
					}

					AutoCommitFlag = true;
				}

				if ( value == 0 )
					AutoCommitFlag = false;

				break;
			case 4 :	// isolation level
				TransHandle.setIsolationLvl( new CtreeIsolationLvl( value ) );
				break;
			default :
				throw new CtreeSQLException( 26039 );
		}

		return 0;
	}

	/**
	 * Reports the same four options, as 1/0 flags or as the isolation level held by TransHandle;
	 * unknown options raise 26039.
	 */
	public int GetConnectOption( int option ) throws SQLException
	{
		switch ( option )
		{
			case 1 :	// read only
				if ( ReadOnlyFlag )
					return 1;
				else
					return 0;

			case 2 :	// auto close
				if ( AutoCloseFlag )
					return 1;
				else
					return 0;

			case 3 :	// auto commit
				if ( AutoCommitFlag )
					return 1;
				else
					return 0;

			case 4 :	// isolation level
				return	( TransHandle.getIsolationLvl().getIsolationLvl() );

			default :
				throw new CtreeSQLException( 26039 );
		}
	}

	/**
	 * Count stored on the statement by DescribeParam.
	 */
	public int NrParams ( StatementUid uid ) throws SQLException
	{
		return ( getStatement(uid).GetNParams() );
	}

	/**
	 * Count stored on the statement by Describe.
	 */
	public int NrColumns ( StatementUid uid ) throws SQLException
	{
		return ( getStatement(uid).GetNColumns() );
	}

	/**
	 * Last row count stored by ExecDirect, Execute, OpenCursor or Fetch; catalog calls reset it to
	 * 0.
	 */
	public int NrRows ( StatementUid uid ) throws SQLException
	{
		return ( getStatement(uid).GetNRows() );
	}

	public int GetStatementType (StatementUid uid) {
		return getStatement(uid).GetStatementType();
	}

	public boolean HasResultset (StatementUid uid) {
		return getStatement(uid).HasResultset();
	}

	public boolean IsUnicodeServer() {
			return TransportHandle.IsUnicodeServer();
	}

	/**
	 * Shorthand that keeps no rows on execution and passes -1 as the uuid type.
	 */
	public SQLStatement NewStatement(StatementUid uid, boolean IsScrollable, String name) throws SQLException {
		return NewStatement(uid,  IsScrollable, false, name, -1);
	}
	/**
	 * Same as above, with an explicit uuid type.
	 */
	public SQLStatement NewStatement(StatementUid uid, boolean IsScrollable, String name, int uuidType)
				   throws SQLException {
		return NewStatement(uid,  IsScrollable, false, name, uuidType);
	}


// Takes the first free statement slot, growing the statement array when all slots are used

	public SQLStatement NewStatement(StatementUid uid,
					    boolean IsScrollable,
					    boolean keepRows,
					    String name, int uuidType)
				   throws SQLException
	{
		// Reuses the lowest free slot first. The id goes into uid before SQLStatement is built
		// because the constructor receives that uid, and setUUid then stamps it with fresh counter
		// values.
		for ( int i = 0; i < TotalNStatements; i++ )
			if ( Statements[ i ] == null )
			{

				uid.SetStatementId(i);
				Statements[ i ] = new SQLStatement( IsScrollable, keepRows, name, uid );
				uid.setUUid(getTimeHigh(), getTimeLow(), uuidType);
				NStatements++;
				return Statements[ i ];
			}

//
//	Make space
//	Just make an extra 10 if not enough

		if ( NStatements == TotalNStatements ) {
			// Only reached when the scan found no null slot, so all slots are taken and
			// NStatements equals the length; the array then grows by 10. For example, with 15 live
			// statements the array becomes 25 long and the new statement gets id 15.
			TotalNStatements	+= 10;

			SQLStatement[] NewStatements = new SQLStatement[ TotalNStatements ];

			// Copies all live entries; the tail stays null for later reuse.
			for ( int i = 0; i < NStatements; i++ )
				NewStatements[ i ] = Statements[ i ];

			for ( int i = NStatements; i < TotalNStatements; i++ )
				NewStatements[ i ] = null;

			Statements = NewStatements;
		}

		// After growth, NStatements is the first index past the copied entries, so the new
		// statement lands there and the count is bumped afterwards.
		uid.SetStatementId(NStatements);
		Statements[ NStatements ] = new SQLStatement( IsScrollable, keepRows, name, uid );

		uid.setUUid(getTimeHigh(),getTimeLow(), uuidType);
		NStatements++;

		return Statements [ NStatements - 1 ];
	}

//
//	Closes an open cursor of the statement and, if requested, frees its slot
//
	public int FreeStatement( StatementUid uid, boolean state ) throws SQLException
	{
		// An id past the array end or an empty slot raises 26026.
		CtreeCA  ca			= new CtreeCA();
		int i				= uid.GetStatementId();

		if ( i >= TotalNStatements )
			throw new CtreeSQLException( 26026 );

		if ( Statements[ i ] == null )
			throw new CtreeSQLException( 26026 );

		// Closing an open cursor here commits under autocommit when it was the last open one.
		if ( Statements[i].IsOpen() )
			CloseCursor( uid, ca );

		// With state false the slot stays taken and the statement can run again; with true the
		// slot is freed for the next NewStatement.
		if ( state ) {
			Statements[ i ] = null;
			NStatements--;
		}

		return 0;
	}

	/**
	 * Ends the transaction through EndXaction, which aborts instead when the transaction was
	 * marked aborted, then resets every live statement.
	 */
	public int Commit( CtreeCA ca ) throws SQLException
	{
		EndXaction( ca );

		for (int i = 0; i < TotalNStatements; i++)
			if ( Statements[i] != null )
				(Statements[i]).Reset();

		return 0;
	}

	public int EndXaction( CtreeCA ca ) throws SQLException
	{
		//Endxaction (Commit or Rollback work) may occur, while no transaction
		//was started
		if ( TransHandle == null )
			return 0;

		// The abort bit set by MarkAbort turns the end into an abort on the server; otherwise the
		// work is committed.
		if ( ( TransHandle.TransFlags & TPE_TRANS_ABORTED ) != 0 )
			{
			// Aborted xaction must be aborted
				TmExec( ClRqTypes.SQLM_ABORT_TRANS, ca );
			}
		else
			{
				TmExec( ClRqTypes.SQLM_COMMIT_TRANS, ca );
			}

		// Both flags are cleared whichever request was sent; TmExec throws before this point if
		// the server returned an error.
		SetTransactionActive( false );
		SetXnOutstandingFlag( false );

		return 0;
	}

	/**
	 * MarkAbort sets the abort bit first so EndXaction sends an abort rather than a commit, then
	 * every live statement is reset as in Commit. Unlike EndXaction, this needs TransHandle, since
	 * MarkAbort dereferences it.
	 */
	public int Rollback( CtreeCA ca ) throws SQLException
	{
		MarkAbort( ca );       // mark the transaction aborted locally and remotely

		EndXaction( ca );

		for ( int i = 0; i < TotalNStatements; i++ )
			if ( Statements[i] != null)
				(Statements[i]).Reset();

		return 0;
	}

	// ------------------------------------------------------------
	// Mark the transaction aborted locally as well as remotely.
	// ------------------------------------------------------------
	public int MarkAbort( CtreeCA ca ) throws SQLException
	{
		// Mark transaction as aborted
		TransHandle.TransFlags |= TPE_TRANS_ABORTED;

		// The server is told as well, before EndXaction asks it to end the transaction.
		TmExec( ClRqTypes.SQLM_MARK_ABORT, ca );
		return 0;
	}

	/**
	 * Allocates a new scrollable statement for the query, runs it once with SQLM_EXECDIRECT1 and,
	 * when da is given, describes its columns. Type 0 statements, and type 1 statements with
	 * result columns, stay open as a result set for later Fetch calls. Every other statement
	 * commits at once under autocommit. The type is read from the new SQLStatement before anything
	 * is sent, so the checks below cost no round trip.
	 */
	public synchronized int ExecDirect(StatementUid uid, String query,
				CtreeDA da, CtreeCA ca, int type,
				int uuidType, boolean keepRows)
					throws SQLException
	{
		SQLStatement Statement	= NewStatement(uid, true, keepRows, query, uuidType);


		// executeUpdate rejects type 0 statements, which the error text names as SELECT.
		if (type == CtreeStatement.EXEC_UPDT) {
			if (Statement.GetStatementType() == 0) {
				throw new CtreeSQLException("SELECT not supported for executeUpdate", 26063);
			}
		}

		// In read-only mode only types 0 and 1 may run.
		if (Statement.GetStatementType() != 0 &&
			Statement.GetStatementType() != 1 && ReadOnlyFlag)
			throw new CtreeSQLException("Statement execution cancelled as connection is in readonly mode", 26063);

		SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		// The server returns its row count in Sqlerrd[2].
		Statement.SetNRows( ca.Sqlerrd[2] );

		if ( da != null )
			Describe( uid, da, ca );

		// Result-producing case: the cursor stays open and the row count is reset to 0 unless
		// keepRows. Nothing is committed here; CloseCursor commits when the last cursor closes.
		if (	Statement.GetStatementType() == 0 || 
				( Statement.GetStatementType() == 1 && Statement.GetNColumns() > 0 ) )
		{
			Statement.SetOpen();
			if (!keepRows)
			  Statement.SetNRows(0);
			Statement.DoHaveResultSet();
		}
		else if ( AutoCommitFlag )
			return Commit( ca );

		// Reached only when no commit was made, because Commit clears XnOutstandingFlag and
		// returns before this line.
		XnOutstandingFlag = true;

		return 0;
	}

	/**
	 * Sends SQLM_PREPARE on a new statement, then describes its parameters into da and its result
	 * columns into describeDa when they are given. A CtreeSQLException from DescribeParam is not
	 * fatal: da.isDescribeParamCalled records whether the parameter description is usable. Other
	 * SQLExceptions still propagate.
	 */
	public synchronized int Prepare(StatementUid uid,
					   String query,
					   boolean IsScrollable,
					   CtreeDA da,
					   CtreeDA describeDa,
					   boolean keepRows)
				   throws SQLException
	{
		CtreeCA ca = new CtreeCA();

		SQLExec(NewStatement(uid, IsScrollable, keepRows, query, -1), ClRqTypes.SQLM_PREPARE, null, null, ca);

		if ( da != null ) {
			try {
				DescribeParam(uid, da, ca);
				da.isDescribeParamCalled = true;
			} catch (CtreeSQLException e) {
				da.isDescribeParamCalled = false;
			}
		}

		if ( describeDa != null )
			Describe( uid, describeDa, ca );

		// A prepare marks the transaction as outstanding regardless of autocommit.
		XnOutstandingFlag = true;
		return 0;
	}

	/**
	 * Runs a prepared statement. Type 0 goes straight to OpenCursor, which sends SQLM_OPEN1 with
	 * the parameters. Other types send SQLM_EXECUTE with da as input. Type 1 with result columns
	 * then also opens a cursor. Types other than 0 and 1 record the server row count and commit
	 * under autocommit.
	 */
	public int Execute( StatementUid uid, CtreeDA da, CtreeCA ca ) throws SQLException {

		SQLStatement Statement	= getStatement( uid );

		if (Statement.GetStatementType() != 0 &&
			Statement.GetStatementType() != 1 && ReadOnlyFlag)
			throw new CtreeSQLException("Statement execution cancelled as connection is in readonly mode", 26063);

		if ( Statement.GetStatementType() != 0 )
		{
			CursorT c = Statement.GetCursor();
			// A cursor missing its id or statement text raises 26026; the same guard precedes
			// every cursor operation below.
			if ( c == null || c.StmtId == null || c.Stmt == null )
				throw new CtreeSQLException( 26026 );

			if ( da != null )
			{
				int rc;
				if (Statement.GetStatementType() != 5)
					rc = SQLExec( Statement, ClRqTypes.SQLM_EXECUTE, da, null, ca );
				else
					rc = SQLExec( Statement, ClRqTypes.SQLM_EXECUTE, da, null, ca );

				if ( rc != 0 )
					return rc;

				// A type 1 statement without result columns returns here, before the commit at the
				// end.
				if (Statement.GetStatementType() == 1 ) {
					if ( Statement.GetNColumns() <= 0 )
						return 0;

					OpenCursor( uid, da, ca );
					Statement.DoHaveResultSet();
				}
			}

		}
		else {
			OpenCursor( uid, da, ca );
		}

		// Only non-query types reach the row count and autocommit commit; types 0 and 1 are marked
		// as having a result set instead.
		if ( Statement.GetStatementType() != 0 && Statement.GetStatementType() != 1 )
	   {
			Statement.SetNRows( ca.Sqlerrd[2] );

			if ( AutoCommitFlag )
				return Commit( ca );
	   }

        else
            Statement.DoHaveResultSet();

		return 0;
	}


	/**
	 * Fills da with parameter descriptions and stores the count on the statement. Type 5
	 * statements skip the server and report zero parameters.
	 */
	public int DescribeParam(StatementUid uid, CtreeDA da, CtreeCA ca) throws SQLException {

		SQLStatement Statement	= getStatement( uid );

		if ( Statement.GetStatementType() == 5 )
		{
			da.setNColumns((short)0);
			Statement.SetNParams(0);
		}
		else
		{
			CursorT c = Statement.GetCursor();
			if ( c == null || c.StmtId == null || c.Stmt == null )
				throw new CtreeSQLException( 26026 );
			SQLExec( Statement, ClRqTypes.SQLM_DESCRIBE_PARAM, da, null, ca );

			// Example: a DA sized for 4 parameters on a statement with 7 comes back with -7. It is
			// resized to 7 columns, keeping its row count, and the request is sent again.
			short nb = da.getNVars();
			if ( nb < 0 )
			{
				//The buffer was too small; the negated count is the needed size
				//Extend the buffer and reexecute
				//
				da.resize( -nb, da.getNRows() );
				SQLExec( Statement, ClRqTypes.SQLM_DESCRIBE_PARAM, da, null, ca );
			}
			da.setNColumns(da.getNVars());
			Statement.SetNParams(da.getNColumns());
		}
		return 0;
	}

	/**
	 * Describes the result columns of type 0 and type 1 statements into da, then sizes its row
	 * arrays for fetching. Other statement types are left untouched and return 0.
	 */
	public int Describe( StatementUid uid, CtreeDA da, CtreeCA ca ) throws SQLException
	{
		SQLStatement Statement	= getStatement( uid );

		if ( Statement.GetStatementType() == 0 ||
		  Statement.GetStatementType() == 1)
		{
			CursorT c = Statement.GetCursor();
			if ( c == null || c.StmtId == null || c.Stmt == null )
				throw new CtreeSQLException( 26026 );

			// Output descriptions travel in the second DA argument of SQLExec.
			SQLExec( Statement, ClRqTypes.SQLM_DESCRIBE, null, da, ca );

			// A negative count means the same as in DescribeParam: resize to the needed number of
			// columns and ask again.
			int nb = da.getNVars();
			short rowsize = da.getNRows();
			if ( nb < 0 )
			{
				//The buffer was too small; the negated count is the needed size
				//Extend the buffer and reexecute
				//
				nb = -nb;
				da.resize( nb, rowsize );
				SQLExec( Statement, ClRqTypes.SQLM_DESCRIBE, null, da, ca );
			}
			da.setNColumns(da.getNVars());

			// The server function names in ca decide the sizing: a SELECT FOR UPDATE reads one row
			// per fetch.
			boolean isSelectForUpdate = false;

			//For "select for update" a single row is fetched at a time,
			//otherwise the array size is derived from the row length.

			if (ca.getCommandFunction().equals("SELECT FOR UPDATE") ||
			    ca.getDynamicFunction().equals("SELECT FOR UPDATE")) {

				isSelectForUpdate = true;
				da.resize(nb, 1);
				da.setArraySize(1);
			}

			if (!isSelectForUpdate) {

				// Sums the column lengths into one row length and fits as many rows as
				// maxArraySize allows, capped at fetch_size and never below 1. Example: columns
				// totalling 1000 bytes give 64000 / 1000 = 64 rows, capped to 20. A 5000-byte row
				// gives 12, and a row over 64000 bytes gives 0, raised to 1. A total of 0 leaves
				// the arrays as described.
				short metaData_nb = da.getNColumns();
				int rmaxmod = 0;

				for (int metaData_i = 0; metaData_i < metaData_nb; metaData_i++)
					rmaxmod += da.getLength(metaData_i);

				if (rmaxmod > 0) {

					int new_rmaxmod = maxArraySize / rmaxmod;

					if (new_rmaxmod > fetch_size)
						new_rmaxmod = fetch_size;

					else if (new_rmaxmod < 1)
						new_rmaxmod = 1;

					da.resize(metaData_nb, new_rmaxmod);
					da.setArraySize( new_rmaxmod );
				}
			}

			// NrColumns and Execute read this count.
			Statement.SetNColumns( da.getNColumns() );
		}

		return 0;
	}

	/**
	 * Opens, or reopens, the cursor of a statement. After the open, a scrollable cursor records
	 * the server row count and a forward-only one starts at 0.
	 */
	public int OpenCursor(StatementUid uid, CtreeDA da, CtreeCA ca) throws SQLException {

		SQLStatement Statement	= getStatement( uid );
		CursorT c 				= Statement.GetCursor();

		// Closing an already open cursor first can commit under autocommit when it is the only
		// open cursor.
		if ( Statement.IsOpen() )
			CloseCursor( uid, ca );

		if ( c == null || c.StmtId == null || c.Stmt == null )
			throw new CtreeSQLException( 26026 );

		// A non-dynamic cursor opened without da uses the input area kept on the cursor, Insqlda.
		if ( !c.IsDynamic && da == null )
			SQLExec( Statement, ClRqTypes.SQLM_OPEN1, c.Insqlda, null, ca );
		else
			SQLExec( Statement, ClRqTypes.SQLM_OPEN1, da, null, ca );

		Statement.SetOpen();

		if ( Statement.IsScrollable )
			Statement.SetNRows( ca.Sqlerrd[2] );
		else
			Statement.SetNRows( 0 );

		return 0;
	}

	/**
	 * Closes the cursor and, under autocommit, commits when it was the last open one; that Commit
	 * also resets every statement.
	 */
	public int CloseCursor( StatementUid uid, CtreeCA ca ) throws SQLException
	{
		SQLStatement Statement	= getStatement( uid );

		if ( !Statement.IsOpen() )
			return 0;

		CursorT c = Statement.GetCursor();

		if ( c == null || c.StmtId == null || c.Stmt == null )
			throw new CtreeSQLException( 26026 );

		// if the fetch flag returned from the server is not found and cursor is not scrollable and
		// no LONG columns exist then do not send close op to DB server
		if ( c.fetch_flag == 100 && c.long_flds_exist == false && c.IsScrollable == false)
		{
			// The server already reported end of data for this forward-only cursor without long
			// columns, so no close request is sent. Clearing fetch_flag matters because SQLExec
			// would otherwise answer every later fetch with 100 without asking the server.
			c.fetch_flag = 0;
			ca.Sqlcode = 0;
		}
		else
		{
			SQLExec( Statement, ClRqTypes.SQLM_CLOSE, null, null, ca );
		}

		// Counting happens before SetClose, so NOpen == 1 means this was the last open cursor.
		int NOpen = 0;

		for ( int i = 0; i < TotalNStatements; i++ )
			if ( Statements[i] != null )
				if ( ( Statements[i] ).IsOpen() )
					NOpen++;

		if ( AutoCommitFlag && NOpen == 1 )
			Commit( ca );

		Statement.SetClose();

		return 0;
	}

	/**
	 * Fetches the next block of rows into da. Zero described columns returns false without a
	 * request, and a negative count raises 26049. The result is true unless SQLExec reported not
	 * found (100).
	 */
	public boolean Fetch(StatementUid uid, CtreeDA da, CtreeCA ca) throws SQLException {

		SQLStatement Statement	= getStatement( uid );
		short nb				= da.getNColumns();

		if ( nb > 0 ) {

			CursorT c = Statement.GetCursor();

			if ( c == null || c.StmtId == null || c.Stmt == null )
				throw new CtreeSQLException( 26026 );

			// On the first fetch only, any LONGVARBINARY, BLOB, LONGVARCHAR or CLOB column marks
			// the cursor as having long fields. That selects SQLM_FETCH2 instead of SQLM_FETCH3
			// and stops CloseCursor from skipping the server close.
			if ( c.first_fetch ) {

				for( int i = 0; i < da.getNVars(); i++ ) {

					int ty = da.getSqlType( i );

					if ( ty == Types.LONGVARBINARY || ty == Types.BLOB ||
						 ty == Types.LONGVARCHAR || ty == Types.CLOB )
					 {
						 c.long_flds_exist = true;
					 }
				}
			}

			int rc;

			if ( c.long_flds_exist )
				rc = SQLExec( Statement, ClRqTypes.SQLM_FETCH2, da, null, ca );

			else
				rc = SQLExec( Statement, ClRqTypes.SQLM_FETCH3, da, null, ca );

			if ( c.first_fetch ) {

				// An empty result (not found with zero rows) clears the long-field mark, so
				// closing may skip the server.
				if ( ca.Sqlcode == 100 && ca.Sqlerrd[2] == 0 )
					c.long_flds_exist = false;

				c.first_fetch = false;
			}

			// Each fetch overwrites the row count with the rows the server just returned.
			Statement.SetNRows( ca.Sqlerrd[2] );
			return ( rc != 100 );
		}

		else if ( nb == 0 )
			return false;

		else
			throw new CtreeSQLException(26049);
	}

	/**
	 * Requests data into dta through RemSQLGetData for the statement's cursor. Server errors other
	 * than 0 or 100, whether in ca or in rc, raise an exception after a Rollback under autocommit;
	 * a failure of that Rollback is ignored. Returns false when rc is 100.
	 */
	public boolean getData( StatementUid uid, CtreeData dta )
		throws SQLException
	{
		CtreeCA ca	= new CtreeCA();
		CtreeSnGetData sn		= new CtreeSnGetData( 0, dta );
		SQLStatement Statement	= getStatement( uid );

		String cursorName = Statement.GetCursor().GetCursorName();

		// An unnamed cursor gets "cur" plus its cursor id, and the id is advanced afterwards.
		if (cursorName.equals(""))
		{
			cursorName = "cur" + Statement.GetCursor().getCursorID();
			Statement.GetCursor().setCursorName(cursorName);
			Statement.GetCursor().incCursorID();
		}

		// The statement's own uid replaces the argument for the request.
		uid = Statement.GetUid();
		int dynamicFlag;
		if (Statement.IsDynamic())
			dynamicFlag = 1;
		else
			dynamicFlag = 0;


		String stmt	=  Statement.GetStatement();

		CtreeInt rc = new CtreeInt();
		RPCFnsHandle.RemSQLGetData( ClRqTypes.SQLM_GETDATA,
                                            TransHandle,
                                            Statement.GetUid(),
                                            cursorName,
                                            dynamicFlag,
                                            stmt,
                                            sn,
                                            ca,
                                            rc );


		// The exception is built before Rollback reuses ca, so it carries the original server
		// error.
		if ( ca.Sqlcode != 0 && ca.Sqlcode != 100 ) {
			SQLException Ex = new CtreeSQLException( ca );
			if ( AutoCommitFlag )
				try {
					Rollback( ca );
				} catch ( SQLException e ) {}
			throw Ex;
		}
		else if ( rc.getValue() != 0 &&  rc.getValue() != 100 ) {
			SQLException Ex = new CtreeSQLException( rc.getValue() );
			if ( AutoCommitFlag )
				try {
					Rollback( ca );
				} catch ( SQLException e ) {}
			throw Ex;
		}

        return ! (rc.getValue() == 100);
	}

	/**
	 * Streams the input to the server in 8192-byte chunks with RemSQLPutData, starting at position
	 * bufferLength. It then sends a zero-length chunk at the final position and commits under
	 * autocommit. Errors roll back under autocommit and are rethrown.
	 */
	public void putData( StatementUid uid, InputStream stream,
				int SQLType, String CLength, int bufferLength )
		throws SQLException
	{
		SQLStatement Statement	= getStatement( uid );

		String cursorName = Statement.GetCursor().GetCursorName();

		if (cursorName.equals(""))
		{
			CursorT c = Statement.GetCursor();
			cursorName = "cur" + c.getCursorID();
			c.setCursorName(cursorName);
			c.incCursorID();
		}

		String stmt	=  Statement.GetStatement();

		int bufferSize = 8192;
 		byte[] buffer = new byte[ bufferSize ];

		// A negative start position raises 26088 before anything is sent.
		if ( bufferLength < 0 )
			throw new CtreeSQLException( 26088 );

		int sendPosition = bufferLength;

		CtreeData dta = new CtreeData( buffer, sendPosition,
                                               bufferSize, (short) SQLType, CLength );

		CtreeSnPutData sn	= new CtreeSnPutData( 0, dta );
		int tempLength = 0;
		int dynamicFlag;
		if (Statement.IsDynamic())
			dynamicFlag = 1;
		else
			dynamicFlag = 0;
        
		CtreeCA ca	= new CtreeCA();
		CtreeInt rc = new CtreeInt();
		// the first chunk is always sent, even when the stream is empty
		boolean firstChunk = true;
		// The first chunk is always sent, so an empty stream still sends one zero-length chunk
		// before the closing one; after that, a read of 0 or -1 ends the loop.
		while (tempLength >= 0) {
			try {
				tempLength = stream.read( buffer, 0, bufferSize );
			}
			catch ( IOException e )
			{
					throw new CtreeSQLException( e.getMessage(), 26055 );
			}

			if (tempLength <= 0 && firstChunk == false)
				break;

			// A -1 from the first read is sent as length 0.
			if (tempLength < 0) {
				tempLength = 0;
			}

			dta.setLength( tempLength );
			dta.setPosition( sendPosition );
			RPCFnsHandle.RemSQLPutData( ClRqTypes.SQLM_PUTDATA,
                                                    TransHandle,
                                                    uid,
                                                    cursorName,
                                                    dynamicFlag,
                                                    stmt,
                                                    sn,
                                                    ca,
                                                    rc );

			if ( ca.getErrorCode() != 0 )
			{
				SQLException Ex = new CtreeSQLException( ca );
				if ( AutoCommitFlag )
					try {
						Rollback( ca );
					} catch ( SQLException e ) {}
				throw Ex;
			}
			else if ( rc.getValue() != 0 )
			{
				SQLException Ex = new CtreeSQLException( rc.getValue() );
				if ( AutoCommitFlag )
					try {
						Rollback( ca );
					} catch ( SQLException e ) {}
				throw Ex;
			}
			// Positions count characters for type 17, so the byte count is halved. Example with
			// type 17 and start 0: chunks of 8192, 8192 and 100 bytes go out at positions 0, 4096
			// and 8192, and the closing empty chunk at 8242.
			if (SQLType == 17)
      			sendPosition += tempLength / 2 ; //two bytes per character
			else
      			sendPosition += tempLength;
			firstChunk = false;
        } // end of while

		// This zero-length send at the end position closes the transfer.
		dta.setLength( 0 );
		dta.setPosition( sendPosition );
		RPCFnsHandle.RemSQLPutData( ClRqTypes.SQLM_PUTDATA,
                                            TransHandle,
                                            uid,
                                            cursorName,
                                            dynamicFlag,
                                            stmt,
                                            sn,
                                            ca,
                                            rc );

		if ( ca.getErrorCode() != 0 )
		{
			SQLException Ex = new CtreeSQLException( ca );
			if ( AutoCommitFlag )
			try {
				Rollback( ca );
			} catch ( SQLException e ) {}
			throw Ex;
		}
		else if ( rc.getValue() != 0 )
		{
			SQLException Ex = new CtreeSQLException( rc.getValue() );
			if ( AutoCommitFlag )
				try {
					Rollback( ca );
				} catch (  SQLException e ) {}
			throw Ex;
		}

		// Only a fully successful transfer reaches the commit; error paths roll back instead.
		if ( AutoCommitFlag )
			Commit( ca );

		return ;
	}


//
// SQL support for DatabaseMetaData
//

	public int TableTypes (StatementUid Uid, CtreeDA da, CtreeCA ca) throws SQLException {

			// Every catalog method follows this sequence. It allocates a scrollable statement for
			// generated SQL, executes it directly and describes into da when one is given. It then
			// marks the statement open with a result set and a zero row count, so rows are read
			// through Fetch. XnOutstandingFlag is set because the open cursor is not committed
			// until it is closed.
			SQLStatement Statement	= NewStatement(Uid, true, getSqlStmtTableTypes());

			SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
			Statement.SetNRows(ca.Sqlerrd[2]);

			if (da != null)
				Describe( Uid, da, ca );

			Statement.SetOpen();
			Statement.SetNRows(0);
			Statement.DoHaveResultSet();

			XnOutstandingFlag = true;

			return 0;
	}


	/**
	 * The SQL builder runs before NewStatement, so a malformed quoted name raises 26055 without
	 * taking a statement slot.
	 */
	public int Tables( StatementUid Uid, String Cata, String SchemaP,
						String TableP, String[] TypeA,
						CtreeDA da, CtreeCA ca)
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtTables(Cata, SchemaP, TableP, TypeA));

		SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
		Statement.SetNRows(ca.Sqlerrd[2]);

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows(0);
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}


	/**
	 * Column list for getColumns; see getSqlStmtColumns for the filters and type mapping.
	 */
	public int Columns( StatementUid Uid, String Cata, String SchemaP,
					    String TableP, String ColP,
					    CtreeDA da, CtreeCA ca)
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtColumns( Cata, SchemaP, TableP, ColP ) );

		SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
		Statement.SetNRows(ca.Sqlerrd[2]);

		if (da != null)
			Describe( Uid, da, ca );


		Statement.SetOpen();
		Statement.SetNRows(0);
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}


	/**
	 * Lists every schema; getSchemas below takes a pattern.
	 */
	public int Schemas( StatementUid Uid, CtreeDA da, CtreeCA ca ) throws SQLException {

		SQLStatement Statement = NewStatement(Uid, true, getSqlStmtSchemas());

		SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
		Statement.SetNRows(ca.Sqlerrd[2]);

		if ( da != null )
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows(0);
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/**
	 * Always an empty result with a TABLE_CAT column.
	 */
	public int Catalogs( StatementUid Uid, CtreeDA da, CtreeCA ca ) throws SQLException {

		SQLStatement Statement = NewStatement(Uid, true, getSqlStmtCatalogs());

		SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
		Statement.SetNRows(ca.Sqlerrd[2]);

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows(0);
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}


	/**
	 * Type list read from sysdatatypes.
	 */
	public int TypeInfo( StatementUid Uid, CtreeDA da, CtreeCA ca ) throws SQLException {

		SQLStatement Statement = NewStatement(Uid, true, getSqlStmtTypeInfo());

		SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
		Statement.SetNRows(ca.Sqlerrd[2]);

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows(0);
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}


	/**
	 * A null or empty table name raises 26055 inside the builder, before a slot is taken.
	 */
	public int PrimaryKeys( StatementUid Uid, String C, String S, String T, CtreeDA da,
				 CtreeCA ca)
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true, getSqlStmtPrimaryKeys( C, S, T ) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	//Query the foreign key list on a table
	public int ImportedKeys( StatementUid Uid, String C, String S, String T,
					CtreeDatabaseMetaData dbmd, CtreeDA da, CtreeCA ca)
		throws SQLException	{

		// Foreign keys declared on the given table, with the primary keys they reference.
		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtImportedKeys( C, S, T, dbmd ) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/**
	 * Foreign keys in other tables that reference the given table.
	 */
	public int ExportedKeys( StatementUid Uid, String C, String S, String T,
					CtreeDatabaseMetaData dbmd, CtreeDA da, CtreeCA ca)
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtExportedKeys( C, S, T, dbmd ) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/**
	 * Always an empty result shaped like getVersionColumns.
	 */
	public int VersionColumns( StatementUid Uid, String C, String S, String T,
				    CtreeDA da, CtreeCA ca )
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtVersionColumns( C, S, T ) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if ( da != null )
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/**
	 * The scope and bestRowTransaction from dbmd decide whether the rowid row is returned.
	 */
	public int BestRowIdentifier( StatementUid Uid, String C, String S, String T,
					 int scope, boolean nullable,
					 CtreeDatabaseMetaData dbmd, CtreeDA da, CtreeCA ca)
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true,
					getSqlStmtBestRowIdentifier(
						C, S, T, scope, nullable, dbmd ));

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}



	/**
	 * Both the primary and the foreign table must be named, or the builder raises 26055.
	 */
	public int CrossReference( StatementUid Uid,
					    String PC, String PS, String PT,
					    String FC, String FS, String FT,
				   	    CtreeDatabaseMetaData dbmd, CtreeDA da, CtreeCA ca)
		throws SQLException	{

		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtCrossReference( PC, PS, PT, FC, FS, FT, dbmd ) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

/*	Index */
	public int IndexInfo( StatementUid Uid, String C, String S, String T,
				   boolean Unique, boolean Approximate,
				   CtreeDatabaseMetaData dbmd, CtreeDA da, CtreeCA ca )
 		throws SQLException	{

		// Table statistics row plus index columns; Unique limits the index rows.
		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtIndexInfo(C, S, T, Unique, Approximate, dbmd) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if ( da != null )
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}


	/*Table Privileges*/
	public int TablePrivileges( StatementUid Uid, String C, String S, String T,
				  CtreeDA da, CtreeCA ca ) throws SQLException
	{
		// Result comes from the server procedure sql_table_privileges.
		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtTablePrivileges(C,S,T) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if ( da != null )
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/*Column Privileges*/
	public int ColumnPrivileges( StatementUid Uid, String C, String S, String T, String Column,
				  CtreeDA da, CtreeCA ca ) throws SQLException
	{
		// Result comes from the server procedure sql_column_privileges.
		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtColumnPrivileges(C,S,T,Column) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if ( da != null )
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/*Procedures*/
	public int Procedures( StatementUid Uid, String C, String S, String ProcName,
				  CtreeDA da, CtreeCA ca ) throws SQLException
	{

		// Result comes from the server procedure sqlproc.
		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtProcedures(C,S,ProcName) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2] );

		if (da != null)
			Describe( Uid, da, ca );

		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/*Procedure Columns*/
	public int ProcedureColumns( StatementUid Uid, String C, String S, String ProcName, String Column,
				  CtreeDA da, CtreeCA ca ) throws SQLException
	{

		// Result comes from the server procedure sqlprocedurecols2x.
		SQLStatement Statement = NewStatement(Uid, true,
			getSqlStmtProcedureColumns( C,S,ProcName,Column ) );

		SQLExec( Statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
		Statement.SetNRows( ca.Sqlerrd[2]  );

		if ( da != null )
			Describe( Uid, da, ca );

		// Clears Sqlerrd[3] on the caller's ca after the describe, before it is returned.
		ca.Sqlerrd[3] = 0;
		Statement.SetOpen();
		Statement.SetNRows( 0 );
		Statement.DoHaveResultSet();

		XnOutstandingFlag = true;

		return 0;
	}

	/*
	 *  Executes a request for a statement on the server
	 * 	A -1 needs special care for :
	 *		Exec & Open 		:	SQLCA.sqlerrd[2];
	 *		Describe_Param() 	:   sqlda.sqlvar->sqltype
	 *		Describe() 			:	sqlda.sqlvar->sqltype
	 */

	public int SQLExec( SQLStatement Stmt, int Method, CtreeDA da1, CtreeDA da2, CtreeCA ca ) throws SQLException {

		// One request wrapper is built depending on Method: sn for exec-style calls, sn1 for
		// select and fetch, and sn2 for the two describe kinds.
		CtreeSnIoSqlda sn		= null;
		CtreeSnFst sn1			= null;
		CtreeSnDesc sn2			= null;
		int rc					= 0;

		// An unnamed cursor gets "cur" plus its cursor id, and the id is advanced afterwards.
		String CursorName = Stmt.GetCursor().GetCursorName();

		if ( CursorName.equals("") ) {
			CursorName = "cur" + Stmt.GetCursor().getCursorID();
			Stmt.GetCursor().setCursorName(CursorName);
			Stmt.GetCursor().incCursorID();
		}

		StatementUid uid = Stmt.GetUid();
		// Bit 0 of the flags word sent to the server says whether the statement is dynamic. Exec
		// and fetch add bit 1 for scrollable cursors, and fetch also ORs in the cursor's
		// operation. Example: a dynamic scrollable cursor with operation 0 sends 3.
		int dynamic;
		if (Stmt.IsDynamic())
			dynamic = 1;
		else
			dynamic = 0;
		String stmt = Stmt.GetStatement();


		CtreeInt rc1 = new CtreeInt();

		// Describe requests write column descriptions into da2; describe-param requests write into
		// da1.
		if ( Method == ClRqTypes.SQLM_DESCRIBE || 
		     Method == ClRqTypes.SQLM_DESCRIBE_90) {

			if (traceOn()) trace("@SQLXApi.SQLExec DESCRIBE");
			sn2 = new CtreeSnDesc( 0, da2 );
			RPCFnsHandle.RemSQLDescribe( Method,
                                                     TransHandle,
                                                     uid,
                                                     CursorName,
                                                     dynamic,
                                                     stmt,
                                                     GetAttachId(),
                                                     sn2,
                                                     ca,
                                                     rc1 );
		}

		else if ( Method == ClRqTypes.SQLM_DESCRIBE_PARAM ||
			 Method == ClRqTypes.SQLM_DESCRIBE_PARAM_90) {

			if (traceOn()) trace("@SQLXApi.SQLExec DESCRIBE_PARAM");
			sn2 = new CtreeSnDesc( 0, da1 );
			RPCFnsHandle.RemSQLDescribeParam( Method,
                                                          TransHandle,
                                                          uid,
                                                          dynamic,
                                                          stmt,
                                                          sn2,
                                                          ca,
                                                          rc1 );
		}

		else if ( Method == ClRqTypes.SQLM_SELECT ||
			 Method == ClRqTypes.SQLM_FETCHRID) {
		       
		      		// Select and fetch-rid send da1 as input and receive rows into da2.
		      		if (traceOn()) trace("@SQLXApi.SQLExec SELECT");
                	sn1 = new CtreeSnFst( 0, da2 );
			RPCFnsHandle.RemSQLSelect( Method,
                                                     TransHandle,
                         			     uid,
						     CursorName,
						     dynamic,
						     stmt,
						     GetAttachId(),
						     da1,
						     sn1,
						     ca,
						     rc1 );
		}
//      --- get data and put data are not executed through SQLExec ---
		else if (Method == ClRqTypes.SQLM_GETDATA){
		    // Get and put data have their own remote calls in getData and putData; routing them
		    // here raises 26065.
		    throw new CtreeSQLException(26065);
		}
		else if (Method == ClRqTypes.SQLM_PUTDATA){
		    throw new CtreeSQLException(26065);
		}
		else if (Method == ClRqTypes.SQLM_FETCH2 || Method == ClRqTypes.SQLM_FETCH3) {
			if (traceOn()) {
				if(Method == ClRqTypes.SQLM_FETCH2)
					trace("@SQLXApi.SQLExec FETCH2");
				else
					trace("@SQLXApi.SQLExec FETCH3");
			}
			// Fetched rows land in da1.
			sn1 = new CtreeSnFst( 0, da1 );

			CursorT pc = Stmt.GetCursor();

			// if the cursor is not scrollable and the server has already returned
			// not found, the server is not asked again
			if( (pc.fetch_flag == 100) && (pc.IsScrollable == false)) {
				// The caller sees not found without a round trip; fetch_flag stays 100 until
				// CloseCursor or a later exec or open resets it.
				ca.Sqlcode = 100;
				if ( traceOn() )
					trace("@SQLXApi.SQLExec short circuit, SQL_NOT_FOUND");

				// returning from here
				return pc.fetch_flag;
			}

			// Only fetches on scrollable cursors carry the scroll bit.
			if ( pc.IsScrollable )
				dynamic |= 2;	// scroll mode

			dynamic |= pc.operation;

			// The cursor position goes in, and the server's new position comes back, through the
			// same CtreeInt.
			CtreeInt Int = new CtreeInt (pc.position);

			if ( traceOn() )
				trace("@SQLXApi.SQLExec FETCH before back end call : flags = " + dynamic + ", position = " + Int.getValue());

			RPCFnsHandle.RemSQLFetch( Method,
                                                  TransHandle,
                                                  uid,
                                                  CursorName,
						  dynamic,
                                                  "",
                                                  GetAttachId(),
                                                  sn1,
                                                  ca,
                                                  rc1,
                                                  Int );

			if ( traceOn() )
				trace("@SQLXApi.SQLExec FETCH after back end call :  position = " + Int.getValue());

			// if scrollable cursor, set position for use in later calls
			if ( pc.IsScrollable )
				pc.setPosition( Int.getValue() );

			// Remembering not found lets the next forward-only fetch and CloseCursor skip the
			// server.
			if ( 100 == ca.Sqlcode )
				pc.fetch_flag = 100;

			// Fetch results leave here, before the shared error handling below. A nonzero
			// Sqlerrd[3] returns 0, and not found returns 100. Any other result builds an
			// exception from ca, rolls back under autocommit and throws.
			if ( ca.Sqlerrd[3] != 0 )
				return 0;


			if ( ca.Sqlcode == 100	)
				return 100;

			SQLException FetchEx = new CtreeSQLException( ca );

			if ( AutoCommitFlag )
				try {
					Rollback( ca );
				} catch ( SQLException e ) {}

			throw FetchEx;
		}

		else {
			if (traceOn()) trace("@SQLXApi.SQLExec default (exec)");
			int numrows = 1;
			CursorT pc = Stmt.GetCursor();
			// Exec and open requests carry the scroll bit as well.
			if ( pc.IsScrollable ) {
				dynamic |= 2;	// scroll mode
			}
                    
			sn = new CtreeSnIoSqlda( 0, da1 );

			RPCFnsHandle.RemSQLExec( Method,
                                                 TransHandle,
                                                 uid,
                                                 CursorName,
						 dynamic,
                                                 stmt,
                                                 GetAttachId(),
                                                 sn,
                                                 ca,
                                                 rc1 );
	   	

		/* For direct exec and open set the cursor fetch flag, as the
		   cursor may already be past the last row */
			if (Method == ClRqTypes.SQLM_EXECDIRECT1) {
				// After direct execution or open, not found is recorded on the cursor and cleared
				// from sqlcode, so the call succeeds. The first fetch of a forward-only cursor
				// then answers 100 without a request.
				if (ca.Sqlcode == 100) {
					pc.fetch_flag = 100;
					ca.Sqlcode = 0;
				}
				else
					pc.fetch_flag = 0;
			}
			else if (Method == ClRqTypes.SQLM_OPEN1) 
			{
				if (ca.Sqlcode == 100) 
				{
					pc.fetch_flag = 100;
					ca.Sqlcode = 0;
				}
				else
					pc.fetch_flag = 0;
			}
		}

//
//	Post processing of SQLCODE and or CA
//

		if ( ca.Sqlcode == 0 || ca.Sqlcode == 100 )
		{
			//Nothing... Just continue...
		}
		else
		{
			//SQLCA Errors anyway
			SQLException Ex = new CtreeSQLException( ca );

			// The exception is built before Rollback reuses ca, and a failing Rollback is ignored,
			// so the caller sees the original server error.
			if ( AutoCommitFlag )
				try {
					Rollback( ca );
				} catch ( SQLException e ) {}

			throw Ex;
		}

		// The remote return code is checked only once sqlcode passed, and it raises its own code.
		if ( rc1.getValue() != 0 )
		{
			SQLException Ex = new CtreeSQLException( rc1.getValue() );

			if ( AutoCommitFlag )
				try {
					Rollback( ca );
				} catch ( SQLException e ) {}

			throw Ex;
		}

		return 0;
	}

	/**
	 * Sends a transaction request; a nonzero return code raises the error carried in ca.
	 */
	public int TmExec( int SqlCall, CtreeCA ca ) throws SQLException
	{
		CtreeInt rc = new CtreeInt();
		RPCFnsHandle.RemTmExec( SqlCall, TransHandle, ca, rc );
		if ( rc.getValue() != 0 )
			throw new CtreeSQLException( ca );

		return 0;
	}

	/**
	 * Forwards to the network layer.
	 */
	public void cancel() throws SQLException {
		NetworkHandle.cancel();
	}

	public String GetDBName() {
			return DBName;
	}
	public String GetUName(){
			return Identification;
	}
	public String GetHost(){
			return Host;
	}
	/**
	 * Parses PortStr on each call; a non-numeric port throws NumberFormatException.
	 */
	public int GetPort()
	{
			return new Integer( PortStr ).intValue();
	}

                //Extracts the connection components from the url
	public void SetDB( String Url ) throws CtreeSQLException {
		// Every connection field is replaced from the parsed URL, so calling it again discards the
		// previous values.
		CtreeURL url = new CtreeURL(Url, false);
		PortStr = url.getPortStr();
		DBName = (url.getDbName());
		Host = (url.getHost());
		csm = url.getCharset();
		Identification = url.getUser();
		Authentication = url.getPassword();
		sslLevel = url.getSSL();
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeLiteral( String value )
	{
		// Example: O'Brien becomes O''Brien; null stays null.
		return value == null ? null : value.replace( "'", "''" );
	}

	/**
	 * Builds the getTables query from two selects, one over systables and one over syssynonyms,
	 * joined by UNION and ordered by type, schema and name. A null type list asks for both parts
	 * with no type filter. Otherwise each recognized type, plain or single-quoted, turns on its
	 * part and adds its codes to the tbltype list. A list with no recognized type yields a query
	 * ending in where 1 = 0, with the same columns and no rows.
	 */
	private String getSqlStmtTables ( String Cata, String SchemaP, String TableP, String TypeA[])
		throws CtreeSQLException{

			// Six tbltype codes, one per slot, with '0' marking an unused slot; TABLE fills two
			// slots and VIEW two.
			char[] TableTypes		= new char[] {'0', '0', '0', '0', '0', '0'};
			int TableFlag			= 0;
			int Synonym				= 0;
			int TypeParam			= 0;
			int JdbcParam			= 0;

// Cata not supported at all
			Cata					= validateArg(Cata);					// unused
			String Schema			= validateArg(SchemaP);
			String Table			= validateArg(TableP);


			if ( TypeA != null ) {
				for ( int i = 0; i < TypeA.length; i++ )
					if ( TypeA[ i ] != null )
					{
						// Entries are trimmed in the caller's array itself.
						TypeA[ i ] = TypeA[ i ].trim();

						if ( 	( TypeA[ i ].compareTo( "SYSTEM TABLE" ) == 0  ) ||
								( TypeA[ i ].compareTo( "'SYSTEM TABLE'" ) == 0 ) )
						{
								TableTypes[ 0 ]	= 'S';
								TableFlag		= 1;
						}
						else
							if ( 	( TypeA[ i ].compareTo( "TABLE" ) == 0 ) ||
								( TypeA[ i ].compareTo( "'TABLE'" ) == 0 ) )
							{
								TableTypes[ 1 ]	= 'A';
								TableTypes[ 2 ]	= 'T';
								TableFlag		= 1;
							}
							else
							if ( 	( TypeA[ i ].compareTo( "VIEW" ) == 0 ) ||
								( TypeA[ i ].compareTo( "'VIEW'" ) == 0 ) )
							{
								TableTypes[ 3 ]	= 'V';
								TableTypes[ 4 ]	= 'C';
								TableFlag		= 1;
							}
							else
							if ( 	( TypeA[ i ].compareTo( "SYNONYM" ) == 0 ) ||
								( TypeA[ i ].compareTo( "'SYNONYM'" ) == 0 ) )
							{
								TableTypes[ 5 ]	= 'Y';
								Synonym			= 1;
							}
							else
							if ( 	( TypeA[ i ].compareTo( "%" ) == 0 ) ||
								( TypeA[ i ].compareTo( "'%'" ) == 0 ) )
									;
							else
							if ( ( TypeA[ i ].compareTo( "" ) == 0 ) )
								JdbcParam = 1;
					}
				// An empty type string counts only when nothing else was recognized; with any
				// recognized type it is dropped.
				if ( JdbcParam == 1 && ( TableFlag == 1 || Synonym == 1 ) )
					JdbcParam = 0;

			}
			else {
						TableFlag 	= 1;
						Synonym	= 1;
			}

			String Statem	= null;
			String st1		= null;
			String st2		= null;
			String Sep		= new String( " where " );
			String ANDSEP	= " and ";

			if ( TableFlag == 1 )
			{
				st1 = new String  (
"select distinct convert ('CHAR(32)',decode(0,1,'')) \"TABLE_CAT\", \"owner\" \"TABLE_SCHEM\",  \"tbl\" \"TABLE_NAME\", rtrim(decode(\"tbltype\", 'V','VIEW', 'S','SYSTEM TABLE','C','VIEW','TABLE'),' ') \"TABLE_TYPE\",  convert ('CHAR(32)', decode(1,0,' ')) \"REMARKS\",  convert ('CHAR(32)', decode(1, 0, 1)) \"TYPE_CAT\",  convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\", convert ('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\",convert ('CHAR(32)', decode(1,0,1))  \"SELF_REFERENCING_COL_NAME\",  convert ('CHAR(32)', decode(1,0,1))  \"REF_GENERATION\" from \"" 
+ SuperUser + "\".\"systables\" ");

				// Example: table EMP%, no schema, types TABLE and VIEW append where "tbl" like
				// 'EMP%' and "tbltype" in ( 'A','T','V','C').
				if ( Table != null  && !Table.equals(""))
				{
						st1		= st1 + Sep + " \"tbl\" like '" + escapeLiteral( Table ) + "'";
						Sep		= ANDSEP;
				}

				// A non-null schema always adds a condition.
				if ( Schema != null )
				{
					st1		= st1 + Sep + " \"owner\" like '" + escapeLiteral( Schema ) + "'";
					Sep		= ANDSEP;
				}

				if ( TypeA != null && JdbcParam == 0 )
				{
					if ( TypeParam == 1 )
						st1	=	st1 + Sep + " 1 = 0 ";
					else
					{
						String ListSep	= " ";
						st1		= st1 + Sep + " \"tbltype\" in (";

						for ( int i = 0; i < TableTypes.length; i++ )
							if ( TableTypes[ i ] != '0' )
							{
								st1 = st1+ListSep+"'"+TableTypes[ i ]+"'";
								ListSep = ",";
							}

						st1 = st1 + ")";
					}
				}
			}

			if ( Synonym == 1 )
			{
				st2 = new String (
"select distinct convert ('CHAR(32)', decode(1,0,1))  \"TABLE_CAT\", \"sowner\" \"TABLE_SCHEM\",  \"sname\" \"TABLE_NAME\", 'SYNONYM' \"TABLE_TYPE\",  convert ('CHAR(32)', decode(0,1,'')) \"REMARKS\",  convert ('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\",  convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\",  convert ('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\",  convert ('CHAR(32)', decode(1,0,1)) \"SELF_REFERENCING_COL_NAME\", convert('CHAR(32)',decode(1,0,1)) \"REF_GENERATION\" from \"" 
+ SuperUser + "\".\"syssynonyms\" " );
				// The synonym part starts its own WHERE clause.
				Sep		= " where ";

				if ( Table != null )
				{
						st2		= st2 + Sep + " \"sname\" like '" + escapeLiteral( Table ) + "'";
						Sep		= ANDSEP;
				}

				if ( Schema != null )
				{
					st2		= st2 + Sep + " \"sowner\" like '" + escapeLiteral( Schema ) + "'";
					Sep		= ANDSEP;
				}
			}

			// Both parts have the same ten columns in the same order, which the UNION needs.
			if ( st1 != null && st2 != null )
				Statem = st1+" \n union \n" + st2;
			else
				if ( st1 != null )
					Statem = st1;
				else
					if ( st2 != null )
						Statem = st2;
					else
						Statem = new String( 
"select distinct convert ('CHAR(32)',decode(0,1,'')) \"TABLE_CAT\", \"owner\" \"TABLE_SCHEM\",  \"tbl\" \"TABLE_NAME\", rtrim(decode(\"tbltype\", 'V','VIEW', 'S','SYSTEM TABLE','C','VIEW','TABLE'),' ') \"TABLE_TYPE\",  convert ('CHAR(32)', decode(1,0,' ')) \"REMARKS\",  convert ('CHAR(32)', decode(1, 0, 1)) \"TYPE_CAT\",  convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\", convert ('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\",convert ('CHAR(32)', decode(1,0,1))  \"SELF_REFERENCING_COL_NAME\",  convert ('CHAR(32)', decode(1,0,1))  \"REF_GENERATION\" from \"" 
+ SuperUser + "\".\"systables\" where 1 = 0");

			// order by 4, 2, 3 sorts by TABLE_TYPE, TABLE_SCHEM, TABLE_NAME.
			Statem += " order by 4, 2, 3";

			return Statem;
	}

	/**
	 * Four constant rows over syscalctable; UNION removes duplicates, and order by 1 sorts the
	 * type names.
	 */
	private String getSqlStmtTableTypes(){

		return new String(
"select rtrim('SYSTEM TABLE') as 'TABLE_TYPE' from \""
+ SuperUser
+ "\".\"syscalctable\" union select rtrim('SYNONYM') from \""
+ SuperUser
+ "\".\"syscalctable\" union select rtrim('TABLE') from \""
+ SuperUser
+ "\".\"syscalctable\" union select rtrim('VIEW') from \""
+ SuperUser
+ "\".\"syscalctable\" order by 1");
	}


	//getSqlStmtTablePrivileges Returns a table privilege list
	private String getSqlStmtTablePrivileges ( String Cata, String SchemaP, String TableP )
		throws CtreeSQLException
	{
		// Arguments go to sql_table_privileges as value and length pairs, after an empty catalog
		// with length 0. A null or empty schema or table becomes '%' with length 1. The length is
		// taken before escaping. Example: schema abc with no table gives ('',0,'abc',3,'%',1).
		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);
		String Table			= validateArg(TableP);

		String Statem	= new String( "call \"" + SuperUser + "\".\"sql_table_privileges\"('',0,");

		if( Schema != null && !Schema.equals(""))
			Statem=Statem+"'"+escapeLiteral(Schema)+"',"+Schema.length()+",";
		else
			Statem=Statem+"'%',1,";

		if (Table != null && !Table.equals("")) {
			Statem+="'"+escapeLiteral(Table)+"',"+Table.length()+")";

		}
		else
			Statem+="'%',1)";

		return Statem;

	}


	/**
	 * Builds the getColumns query over syscolumns. DATA_TYPE maps odbcinfo's codes 9, 10, 11, -8
	 * and -9 to 91, 92, 93, 1 and 12, the java.sql.Types values for DATE, TIME, TIMESTAMP, CHAR
	 * and VARCHAR. Other codes pass through.
	 */
	private String getSqlStmtColumns ( String Cata, String SchemaP, String TableP, String ColumnP )
		throws CtreeSQLException
	{
		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);
		String Table			= validateArg(TableP);
		String Column			= validateArg(ColumnP);
		String ANDSEP	= " and ";
		String Sep		= " where ";

// CHAR_OCTET_LENGTH multiplies nchar and nvarchar widths by the server character size, e.g. width
// 10 with charSize 2 gives 20. ORDINAL_POSITION is id + 1, so ids start at 0.
String Statem	= new String( "select decode(0,1,'') 'TABLE_CAT',\"owner\" 'TABLE_SCHEM',\"tbl\" 'TABLE_NAME',\"col\" 'COLUMN_NAME',"
+ "decode(odbcinfo(\"coltype\",0,'datatype'),9,91,10,92,11,93,-8,1,-9,12,odbcinfo(\"coltype\",0,'datatype')) 'DATA_TYPE',"
+ "rtrim(decode(\"coltype\",'double','double precision','nchar','character','nvarchar','varchar',\"coltype\"),' ')'TYPE_NAME',"
+ "odbcinfo(\"coltype\", \"width\",'precision') 'COLUMN_SIZE',"
+ "decode(0,1,'') 'BUFFER_LENGTH',"
+ "odbcinfo(\"coltype\",\"scale\",'scale') 'DECIMAL_DIGITS',"
+ "odbcinfo(\"coltype\",0,'radix') 'NUM_PREC_RADIX',"
+ "convert('integer',decode(\"nullflag\",'Y',1,'N',0)) 'NULLABLE',"
+ "decode(0,1,'') 'REMARKS',"
+ "\"dflt_value\" 'COLUMN_DEF',"
+ "decode(0,1,'') 'SQL_DATA_TYPE',"
+ "decode(0,1,'') 'SQL_DATETIME_SUB',"
+ "convert('integer',decode(\"coltype\",'character',\"width\",'varchar',\"width\",'nchar',\"width\" * " + charSize() + ",'nvarchar',\"width\" * " + charSize() + ",0)) 'CHAR_OCTET_LENGTH',"
+ "\"id\"+1 'ORDINAL_POSITION',"
+ "decode(\"nullflag\",'Y','YES','N','NO') 'IS_NULLABLE',"
+ "convert('CHAR(32)', decode(1, 0, 1))  \"SCOPE_CATALOG\", "
+ "convert('CHAR(32)', decode(1, 0, 1))  \"SCOPE_SCHEMA\" ,"
+ "convert('CHAR(32)', decode(1, 0, 1))  \"SCOPE_TABLE\" ,"
+ "convert('smallint', decode(1, 0, 1))  \"SOURCE_DATA_TYPE\" "
+ "from \"" + SuperUser + "\".\"syscolumns\" ");

		// Empty table and column patterns add no condition; a schema adds one whenever it is
		// non-null.
		if ( Table != null  && !Table.equals(""))
		{
			Statem += Sep + " \"tbl\" like '" + escapeLiteral( Table ) + "'";
			Sep		= ANDSEP;
		}
		if ( Schema != null)
		{
			Statem += Sep + " \"owner\" like '" + escapeLiteral( Schema ) + "'";
			Sep		= ANDSEP;
		}

		if ( Column != null  && !Column.equals(""))
		{
			Statem += Sep + " \"col\" like '" + escapeLiteral( Column ) + "'";
			Sep		= ANDSEP;
		}

                // Sorts by owner, table and column id, each qualified with SuperUser.
                Statem=Statem+" order by \"" + SuperUser + "\".\"syscolumns\".\"owner\",\"";
                Statem=Statem+SuperUser+"\".\"syscolumns\".\"tbl\",\"";
                Statem=Statem+SuperUser+"\".\"syscolumns\".\"id\"";

		return Statem;

	}

       /**
        * Returns one rowid pseudo column per matching table, reported as a CHAR of size 18 with
        * SCOPE bestRowTransaction. Any other scope appends 1 = 0, so the result is empty. With no
        * table or schema given, that condition follows the initial where.
        */
       private String getSqlStmtBestRowIdentifier (String Cata, String SchemaP,
						   String TableP, int scope,
						   boolean nullable,
						   CtreeDatabaseMetaData dbmd )
		throws CtreeSQLException	{

		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);
		String Table			= validateArg(TableP);
		String Sep				= new String( " where " );

		String Statem	= new String(
"select convert('smallint',"
+ dbmd.bestRowTransaction
+ ") 'SCOPE',"
+ "'rowid' \"COLUMN_NAME\","
+ "convert('smallint',"
+ Types.CHAR
+ ") 'DATA_TYPE',"
+ "'character' \"TYPE_NAME\","
+ "convert('integer',18) 'COLUMN_SIZE',"
+ "convert('integer',0) 'BUFFER_LENGTH',"
+ "convert('smallint',1) 'DECIMAL_DIGITS',"
+ "convert('smallint',"
+ dbmd.bestRowPseudo
+ ") 'PSEUDO_COLUMN'"
+ "from \""
+ SuperUser
+ "\".\"systables\""
);

				if (Table != null  && !Table.equals(""))
				{
					Statem		= Statem + Sep + " \"tbl\" = '" + escapeLiteral( Table ) + "'";
					Sep			= " and ";
				}

				if ( Schema != null)
				{
					Statem = Statem + Sep + " \"owner\" = '" + escapeLiteral( Schema ) + "'";
					Sep	   = " and ";
				}

				if ((scope != dbmd.bestRowTransaction))
					Statem += Sep + " 1 = 0";

			return Statem;
	}


// Column Privilege *******************************************************************************
	private String getSqlStmtColumnPrivileges ( String Cata, String SchemaP, String TableP, String ColumnP )
		throws CtreeSQLException
	{
		// The arguments are not passed through validateArg here. A non-null schema is passed even
		// when empty, with length 0, while empty table or column names become '%'.
		String Statem	= new String( "call \"" + SuperUser + "\".\"sql_column_privileges\"('',0,");

		if ( SchemaP != null)
			Statem += "'" + escapeLiteral( SchemaP ) + "'," + SchemaP.length() + ",";
		else
			Statem += "'%',1,";

		if ( TableP != null  && !TableP.equals(""))
			Statem += "'" + escapeLiteral( TableP ) + "'," + TableP.length() + ",";
		else
			Statem += "'%',1,";

		if (ColumnP != null  && !ColumnP.equals(""))
			Statem += "'" + escapeLiteral( ColumnP ) + "'," + ColumnP.length() + ")";
		else
			Statem += "'%',1)";

		return Statem;

	}

//Constructs a query for Version Column, which always returns an empty result set
//

	private String getSqlStmtVersionColumns ( String Cata, String SchemaP, String TableP )
		throws CtreeSQLException
	{

		// Arguments are still validated, so a malformed quoted name raises 26055, but the query
		// always returns no rows.
		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);					// unused
		String Table			= validateArg(TableP);					// unused

		String	Statem = new  String( "select convert('smallint',0) 'SCOPE','' 'COLUMN_NAME',convert('smallint',0) 'DATA_TYPE', '' 'TYPE_NAME', convert('integer',0) 'COLUMN_SIZE', convert('integer',0) 'BUFFER_LENGTH', convert('smallint',0) 'DECIMAL_DIGITS', convert('smallint',0) 'PSEUDO_COLUMN' from \""
+ SuperUser + "\".\"syscalctable\" where 1 = 0");

		return Statem;
	}

	private String getSqlStmtSchemas() throws CtreeSQLException
	{
		// Distinct owners of systables with an empty catalog column, ordered by catalog, then
		// schema.
		return new String( "select distinct \"owner\" \"TABLE_SCHEM\" ,convert('CHAR(32)',decode(1,0,1)) \"TABLE_CATALOG\" from \""
+ SuperUser + "\".\"systables\" order by 2,1 ");
	}

	private String getSqlStmtCatalogs() throws CtreeSQLException
	{
		// where 1 = 0: no catalogs are reported, only the TABLE_CAT column.
		return new String( "select convert ('CHAR(32)', decode(1,0,1)) \"TABLE_CAT\" from \""
+ SuperUser + "\".\"syscalctable\" where 1 = 0");
	}

	private String getSqlStmtTypeInfo() throws CtreeSQLException
	{
		// Reads sysdatatypes. timestamp, date and time are reported as 93, 91 and 92
		// (java.sql.Types TIMESTAMP, DATE, TIME), money as 111, and other types as their datatype.
		// Scale bounds are fixed per type name, and rows sort by DATA_TYPE.
		return new String(
"select \"dhtypename\" 'TYPE_NAME',"
+ "decode(\"dhtypename\",'timestamp',93,'date',91,'time',92,'money', 111, \"datatype\") 'DATA_TYPE',"
+ "\"typeprecision\" 'PRECISION',"
+ "\"literalprefix\" 'LITERAL_PREFIX', "
+ "\"literalsuffix\" 'LITERAL_SUFFIX',"
+ "\"createparams\" 'CREATE_PARAMS',"
+ "\"nullable\" 'NULLABLE',"
+ "\"casesensitive\" 'CASE_SENSITIVE',"
+ "\"searchable\" 'SEARCHABLE',"
+ "\"unsignedattr\" 'UNSIGNED_ATTRIBUTE',"
+ "\"odbcmoney\" 'FIXED_PREC_SCALE',"
+ "\"autoincr\" 'AUTO_INCREMENT',"
+ "\"localtypename\" 'LOCAL_TYPE_NAME' ,"
+ "convert('smallint',decode(\"dhtypename\",'numeric',0,'money',2,'decimal',0,'timestamp',3)) 'MINIMUM_SCALE',"
+ "convert('smallint',decode(\"dhtypename\",'numeric',32,'money',2,'decimal',32,'timestamp',3)) 'MAXIMUM_SCALE',"
+ "decode(0,1,'') 'SQL_DATA_TYPE',"
+ "decode(0,1,'') 'SQL_DATETIME_SUB',"
+ "odbcinfo(\"dhtypename\",0,'radix') 'NUM_PREC_RADIX' from \""
+ SuperUser + "\".\"sysdatatypes\" order by 2");
	}


//getSqlStmtProcedureColumns Returns a call of the procedure columns procedure
//

	private  String getSqlStmtProcedureColumns (String Cata, String SchemaP,
						    String ProcP, String ParamP)
		throws CtreeSQLException	{

		// Calls sqlprocedurecols2x with value and length pairs. A null schema becomes '%', but an
		// empty one is passed with length 0; empty procedure or parameter names become '%'.
		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);
		String Proc			= validateArg(ProcP);
		String Param			= validateArg(ParamP);


		String Statem	= new String( "call \"" + SuperUser + "\".\"sqlprocedurecols2x\"('',0,");

		if ( Schema != null)
			Statem += "'" + escapeLiteral( Schema ) + "'," + Schema.length() + ",";
		else
			Statem += "'%',1,";

		if ( Proc != null  && !Proc.equals(""))
			Statem += "'" + escapeLiteral( Proc ) + "'," + Proc.length() + ",";
		else
			Statem += "'%',1,";

		if (Param != null  && !Param.equals(""))
			Statem += "'" + escapeLiteral( Param ) + "'," + Param.length() + ")";
		else
			Statem += "'%',1)";

		return Statem;
	}


//getSqlStmtPrimaryKeys Returns the primary key query for getPrimaryKeys
//

	private String getSqlStmtPrimaryKeys (String Cata, String SchemaP,
					      String TableP) throws CtreeSQLException	{

		// The arguments are used without validateArg, and the table is mandatory. The joins tie
		// sys_keycol_usage to sys_tbl_constrs on owner, table and constraint name and keep only
		// constraint type P; KEY_SEQ is colposition + 1.
		String Schema			= SchemaP;
		String Table			= TableP;


		String Statem = new String(
"select decode(0,1,'')  'TABLE_CAT',\""
+ SuperUser
+ "\".\"sys_keycol_usage\".\"owner\" 'TABLE_SCHEM',\""
+ SuperUser
+ "\".\"sys_keycol_usage\".\"tblname\" 'TABLE_NAME',\""
+ SuperUser
+ "\".\"sys_keycol_usage\".\"colname\" 'COLUMN_NAME',"
+ "convert('smallint',\""
+ SuperUser
+ "\".\"sys_keycol_usage\".\"colposition\" + 1) 'KEY_SEQ',\""
+ SuperUser
+ "\".\"sys_keycol_usage\".\"cnstrname\" 'PK_NAME' "
+ " from \""
+ SuperUser
+ "\".\"sys_keycol_usage\",\""
+ SuperUser
+ "\".\"sys_tbl_constrs\" where ");

		if ( Schema != null)
			Statem = Statem + " \"" + SuperUser + "\".\"sys_keycol_usage\".\"owner\" = '" + escapeLiteral( Schema ) + "' and ";

		if ( Table != null  && !Table.equals(""))
			Statem = Statem + " \"" + SuperUser + "\".\"sys_keycol_usage\".\"tblname\" = '" + escapeLiteral( Table ) + "' and ";
		else
			throw new CtreeSQLException( 26055 );

		Statem = Statem
		+ "\""
		+ SuperUser
		+ "\".\"sys_keycol_usage\".\"owner\" = "
		+ "\""
		+ SuperUser
		+ "\".\"sys_tbl_constrs\".\"owner\" and "
		+ "\""
		+ SuperUser
		+ "\".\"sys_keycol_usage\".\"tblname\" = "
		+ "\""
		+ SuperUser
		+ "\".\"sys_tbl_constrs\".\"tblname\" and "
		+ "\""
		+ SuperUser
		+ "\".\"sys_keycol_usage\".\"cnstrname\" = "
		+ "\""
		+ SuperUser
		+ "\".\"sys_tbl_constrs\".\"cnstrname\" and "
		+ "\""
		+ SuperUser
		+ "\".\"sys_tbl_constrs\".\"cnstrtype\" = 'P' ";

		return Statem;

	}

	private String getSqlStmtImportedKeys( String Cata, String SchemaP,
							String TableP, CtreeDatabaseMetaData dbmd) throws CtreeSQLException	{

		// t1 holds the foreign key columns of the given table, and t2 requires their constraint to
		// be of type F. t3 names the referenced table and constraint, and t4 holds the referenced
		// key columns, paired with t1 by colposition. Update and delete rules are both
		// importedKeyRestrict from dbmd, and a missing table raises 26055.
		String Schema			= SchemaP;
		String Table			= TableP;

		String Statem = new String(

"select decode(0,1,'') 'PKTABLE_CAT', t4.\"owner\" 'PKTABLE_SCHEM', t4.\"tblname\" 'PKTABLE_NAME', t4.\"colname\" 'PKCOLUMN_NAME',"
+ "decode(0,1,'') 'FKTABLE_CAT', t1.\"owner\" 'FKTABLE_SCHEM', t1.\"tblname\" 'FKTABLE_NAME', t1.\"colname\" 'FKCOLUMN_NAME', "
+ "convert('smallint',t1.\"colposition\" + 1) 'KEY_SEQ', "
+ "convert('smallint',"
+ dbmd.importedKeyRestrict
+ ") "
+ "'UPDATE_RULE',"
+ " convert('smallint',"
+ dbmd.importedKeyRestrict
+ ") "
+ "'DELETE_RULE',"
+ "t3.\"cnstrname\" 'FK_NAME', t4.\"cnstrname\" 'PK_NAME', "
+ "convert('smallint',"
+ DatabaseMetaData.importedKeyNotDeferrable
+ ") "
+ "'DEFERRABILITY' "
+ "from \""
+ SuperUser
+ "\".\"sys_keycol_usage\" t1, \""
+ SuperUser
+ "\".\"sys_tbl_constrs\" t2, \""
+ SuperUser
+ "\".\"sys_ref_constrs\" t3, \""
+ SuperUser
+ "\".\"sys_keycol_usage\" t4 where ");

		if ( Schema != null)
			Statem += "t1.\"owner\" = '" + escapeLiteral( Schema ) + "' and ";

		if ( Table != null  && !Table.equals(""))
			Statem += "t1.\"tblname\" = '"+escapeLiteral( Table )+"' and ";
		else
			throw new CtreeSQLException( 26055 );

		Statem += " t2.\"cnstrtype\" = 'F' and "
		+ "t2.\"tblname\" = t1.\"tblname\" and "
		+ "t2.\"owner\" = t1.\"owner\" and "
		+ "t2.\"cnstrname\" = t1.\"cnstrname\" and "
		+ "t3.\"tblname\" = t1.\"tblname\" and "
		+ "t3.\"owner\" = t1.\"owner\" and "
		+ "t3.\"cnstrname\" = t1.\"cnstrname\" and "
		+ "t4.\"tblname\" = "
		+ "t3.\"reftblname\" and t4.\"cnstrname\" = "
		+ "t3.\"refcnstrname\" and"
		+ "\tt1.\"colposition\" = t4.\"colposition\" order by 1, 2, 3, 9";

		return Statem;

	}


//
//	Same as the imported keys, but seen from the referenced table.
//

	private String getSqlStmtExportedKeys( String Cata, String SchemaP, String TableP, CtreeDatabaseMetaData dbmd)
		throws CtreeSQLException	{

		// Starts from the referenced table. t2 rows match refowner and reftblname, t1 holds the
		// referenced key columns, and t4 the referencing columns paired by colposition. t3 keeps
		// referencing tables whose systables row has tbl_status 'Y'. The result sorts by
		// FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME and KEY_SEQ.
		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);
		String Table			= validateArg(TableP);
		String Statem			= new String(

"select distinct decode(0,1,'') 'PKTABLE_CAT', t2.\"refowner\" 'PKTABLE_SCHEM', t2.\"reftblname\" 'PKTABLE_NAME', t1.\"colname\" 'PKCOLUMN_NAME', "
+ "decode(0,1,'') 'FKTABLE_CAT', "
+ "t4.\"owner\" 'FKTABLE_SCHEM', t4.\"tblname\" 'FKTABLE_NAME', t4.\"colname\" 'FKCOLUMN_NAME', "
+ "convert('smallint',t4.\"colposition\" + 1) 'KEY_SEQ', convert('smallint',"
+ dbmd.importedKeyRestrict
+ ") "
+ "'UPDATE_RULE', "
+ "convert('smallint',"
+ dbmd.importedKeyRestrict
+ ") "
+ "'DELETE_RULE', "
+ "t2.\"cnstrname\" 'FK_NAME',"
+ "t2.\"refcnstrname\" 'PK_NAME', "
+ "convert('smallint',"
+ DatabaseMetaData.importedKeyNotDeferrable
+ ") "
+ "'DEFERRABILITY' "
+ "from \""
+ SuperUser
+ "\".\"sys_keycol_usage\" t1, \""
+ SuperUser
+ "\".\"sys_ref_constrs\" t2, \""
+ SuperUser
+ "\".\"systables\" t3, \""
+ SuperUser
+ "\".\"sys_keycol_usage\" t4 where " );

		if ( Schema != null)
			Statem += "t2.\"refowner\" = '" + escapeLiteral( Schema ) + "' and ";

		if ( Table != null  && !Table.equals(""))
			Statem += "t2.\"reftblname\" = '" + escapeLiteral( Table ) + "' and ";
		else
			throw new CtreeSQLException( 26055 );

		Statem += " t1.\"owner\" = t2.\"refowner\" and t1.\"tblname\" = t2.\"reftblname\" and t1.\"cnstrname\" = t2.\"refcnstrname\" and "
		+ "t2.\"tblname\" = t3.\"tbl\" and t3.\"tbl_status\" = 'Y' and "
		+ "t4.\"owner\" = t2.\"owner\" and t4.\"tblname\" = t2.\"tblname\" and t4.\"cnstrname\" = t2.\"cnstrname\" and "
		+ "t4.\"colposition\" = t1.\"colposition\" order by 5, 6, 7, 9";

		return Statem;

	}


	// Primary key of one table referenced by the foreign key of another table
	//
	private String getSqlStmtCrossReference ( String PC, String PS, String PT,
						  String FC, String FS, String FT,
						  CtreeDatabaseMetaData dbmd   )
		throws CtreeSQLException	{

		// Same joins as the imported keys, narrowed to the foreign table FS/FT and the primary
		// table PS/PT. Both table names are required and raise 26055 when null or empty.
		PC			= validateArg(PC);					// unused
		String PSchema			= validateArg(PS);
		String PTable			= validateArg(PT);
		FC			= validateArg(FC);					// unused
		String FSchema			= validateArg(FS);

		String FTable			= validateArg(FT);

		String Statem			= new String(
"select decode(0,1,'') 'PKTABLE_CAT', t4.\"owner\" 'PKTABLE_SCHEM', t4.\"tblname\" 'PKTABLE_NAME', t4.\"colname\" 'PKCOLUMN_NAME',"
+ "decode(0,1,'') 'FKTABLE_CAT',"
+ "t1.\"owner\" 'FKTABLE_SCHEM', t1.\"tblname\" 'FKTABLE_NAME', t1.\"colname\" 'FKCOLUMN_NAME',"
+ "convert('smallint',t1.\"colposition\" + 1) 'KEY_SEQ',"
+ "convert('smallint',"
+ dbmd.importedKeyRestrict
+ ") "
+ "'UPDATE_RULE', "
+ "convert('smallint',"
+ dbmd.importedKeyRestrict
+ ") "
+ "'DELETE_RULE', "
+ "t3.\"cnstrname\" 'FK_NAME', "
+ "t4.\"cnstrname\" 'PK_NAME', "
+ "convert('smallint',"
+ DatabaseMetaData.importedKeyNotDeferrable
+ ") "
+ " 'DEFERRABILITY' "

   + "from \""
     + SuperUser
   + "\".\"sys_keycol_usage\" t1, \""
     + SuperUser
   + "\".\"sys_tbl_constrs\" t2,"
   + "\""
     + SuperUser
   + "\".\"sys_ref_constrs\" t3, \""
     + SuperUser
   + "\".\"sys_keycol_usage\" t4 where "
  );

		if ( FSchema != null)
			Statem += "t1.\"owner\" = '" + escapeLiteral( FSchema ) + "' and ";

		if ( FTable != null  && !FTable.equals(""))
			Statem += "t1.\"tblname\" = '" + escapeLiteral( FTable ) + "' and ";
		else
			throw new CtreeSQLException( 26055 );

		Statem +=  " t2.\"cnstrtype\" = 'F' and "
		+ "t2.\"tblname\" = t1.\"tblname\" and "
		+ "t2.\"owner\" = t1.\"owner\" and "
		+ "t2.\"cnstrname\" = t1.\"cnstrname\" and "
		+ "t3.\"tblname\" = t1.\"tblname\" and "
		+ "t3.\"owner\" = t1.\"owner\" and "
		+ "t3.\"cnstrname\" = t1.\"cnstrname\" and "
		+ "t4.\"tblname\" = t3.\"reftblname\" and t4.\"cnstrname\" = t3.\"refcnstrname\" and t1.\"colposition\" = t4.\"colposition\" and ";

		if ( PSchema != null )
			Statem += "t4.\"owner\" = '" + escapeLiteral( PSchema ) + "' and ";

		if ( PTable != null  && !PTable.equals(""))
			Statem += "t4.\"tblname\" = '" + escapeLiteral( PTable ) + "' ";
		else
			throw new CtreeSQLException( 26055 );

		Statem += " order by 5, 6, 7, 9";

		return Statem;
	}


	// Index info
	// The first query returns the table statistics row
	// The second query returns the indexes-on-table info
	//

	private String getSqlStmtIndexInfo( String Cata, String Schem, String TableP,
						boolean Unique, boolean Approximate,
						CtreeDatabaseMetaData dbmd )
		throws CtreeSQLException	{

		// Two parts joined by UNION ALL: one tableIndexStatistic row per matching systables row,
		// then one row per index column from sysindexes. NON_UNIQUE is 0 for idxtype U and 1 for
		// D. TYPE is tableIndexHashed for idxmethod H and tableIndexOther otherwise.
		// ORDINAL_POSITION is idxseq + 1. Rows sort by NON_UNIQUE, TYPE, INDEX_NAME and
		// ORDINAL_POSITION.
		Cata				= validateArg(Cata);				// unused
		String Schema			= validateArg(Schem);
		String Table			= validateArg(TableP);


		String Statem	= new String(

// systables part
"select decode(0,1,'') 'TABLE_CAT', t1.\"owner\" 'TABLE_SCHEM', t1.\"tbl\" 'TABLE_NAME', convert('smallint',0) 'NON_UNIQUE', decode (0, 1, t1.\"owner\") 'INDEX_QUALIFIER', decode (0, 1, t1.\"owner\") 'INDEX_NAME', convert('smallint',"
+ dbmd.tableIndexStatistic
+ ") \"TYPE\", "
+ "convert('smallint',0) 'ORDINAL_POSITION', "
+ "decode (0, 1, t1.\"owner\") 'COLUMN_NAME', "
+ "decode (0, 1, t1.\"owner\") 'ASC_OR_DESC', "
+ "convert('integer',decode (0, 1, '')) 'CARDINALITY', "
+ "convert('integer',decode (0, 1, '')) 'PAGES', "
+ "decode (0, 1, '') 'FILTER_CONDITION' "
+ "from \""
+ SuperUser
+ "\".\"systables\" t1 where "
  );

		if ( Schema != null)
			Statem += "t1.\"owner\" = '" + escapeLiteral( Schema ) + "' and ";

		if ( Table != null  && !Table.equals(""))
			Statem += "t1.\"tbl\" = '" + escapeLiteral( Table ) + "' ";
		else
			throw new CtreeSQLException( 26055 );

		Statem += "union all select decode(0,1,'') 'TABLE_CAT', t2.\"tblowner\" 'TABLE_SCHEM', t2.\"tbl\" 'TABLE_NAME', convert('smallint',decode (t2.\"idxtype\", 'U',0 , 'D', 1)) 'NON_UNIQUE', "
		+ "t2.\"idxowner\" 'INDEX_QUALIFIER', "
		+ "t2.\"idxname\" 'INDEX_NAME', "
		+ "convert('smallint',decode(t2.\"idxmethod\",'H',"
		+ dbmd.tableIndexHashed
		+ ","
		+ dbmd.tableIndexOther
		+ " )) \"TYPE\","
		+ "convert('smallint',t2.\"idxseq\" + 1) 'ORDINAL_POSITION', "
		+ "t2.\"colname\" 'COLUMN_NAME', "
		+ "t2.\"idxorder\" 'ASC_OR_DESC', "
		+ "convert('integer',decode(0,1,'')) 'CARDINALITY', "
		+ "convert('integer',decode(0,1,'')) 'PAGES', "
		+ "decode(0,1,'') 'FILTER_CONDITION' "
		+ "from \""
		+ SuperUser
		+ "\".\"sysindexes\" t2 where "
			;

		if ( Schema != null)
			Statem += "t2.\"tblowner\" = '" + escapeLiteral( Schema ) + "' and ";

		// The table is required for the index part as well; Unique then limits only this part to
		// idxtype U.
		if ( Table != null  && !Table.equals(""))
			Statem += "t2.\"tbl\" = '" + escapeLiteral( Table ) + "' ";
		else
			throw new CtreeSQLException( 26055 );

		if ( Unique )
			Statem += " and t2.\"idxtype\" = 'U'";

		Statem += " order by 4, 7, 6, 8";

		return Statem;
	}


//getSqlStmtProcedures Returns a call of the procedure list procedure
//

	private String getSqlStmtProcedures (String Cata, String SchemaP, String ProcP )
		throws CtreeSQLException	{

		Cata		= validateArg(Cata);					// unused
		String Schema			= validateArg(SchemaP);
		String Proc			= validateArg(ProcP);

		// Calls sqlproc with ('',0, schema pair, procedure pair). A null schema, or a null or
		// empty procedure, becomes '%' with length 1.
		String Statem	= new String( "call \"" + SuperUser + "\".\"sqlproc\"('',0,");

		if ( Schema != null)
			Statem += "'" + escapeLiteral( Schema ) + "'," + Schema.length() + ",";
		else
			Statem += "'%',1,";

		if ( Proc !=null && !Proc.equals(""))
			Statem += "'" + escapeLiteral( Proc ) + "'," + Proc.length() + ")";
		else
			Statem += "'%',1)";

		return Statem;

	}

	protected Charset getCharset() {
		return csm;
	}

	protected int getNOfRows (StatementUid uid) {
		return getStatement(uid).GetNRows();
	}

	//check the string argument for a validity; a quoted value loses its quotes

	public String validateArg (String value) throws CtreeSQLException
	{
		// Trims the value and strips one pair of surrounding double quotes, so "Emp" becomes Emp.
		// After the leading quote is dropped, the only remaining quote must be the last character;
		// "a"b" raises 26055, as does any quote inside an unquoted name. A lone quote yields an
		// empty string, and null is returned unchanged.
		if ( value != null )
		{
			value = value.trim();
			if ( value.startsWith( "\"" ) )
			{
				value = value.substring( 1 );
				if ( value.indexOf( "\"" ) != value.length() - 1 )
					throw new CtreeSQLException( 26055 );
				else
					value = value.substring( 0, Math.max( 0, value.length() - 1 ) );
			}
			else if ( value.indexOf( "\"" ) != -1 ) 
			{
					throw new CtreeSQLException( 26055 );
			}			
		}

		return value;
	}

	/**
	 * SuperTypes, SuperTables, PseudoColumns, Attributes and UDTs run the catalog sequence over
	 * SQL ending in where 1=0, so they always return no rows. Their pattern arguments do not enter
	 * the SQL.
	 */
	public int SuperTypes( StatementUid uid, String catalog, String schemaPattern,
		String functionPattern, CtreeDA da, CtreeCA ca )
			throws SQLException {

		SQLStatement statement = NewStatement( uid, true, getSqlStmtSuperTypes( catalog, schemaPattern, functionPattern ) );

		SQLExec( statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
 		statement.SetNRows(ca.Sqlerrd[2]);

		if( da != null )
			Describe( uid, da, ca );

		statement.SetOpen();
		statement.SetNRows( 0 );
		statement.DoHaveResultSet();

		XnOutstandingFlag = true;

 		return 0;
	}
	/**
	 * Empty result with the getSuperTables columns.
	 */
	public int SuperTables( StatementUid uid, String catalog, String schemaPattern,
		String procPattern, CtreeDA da, CtreeCA ca )
			throws SQLException {

		SQLStatement statement = NewStatement( uid, true, getSqlStmtSuperTables( catalog, schemaPattern, procPattern ) );

		SQLExec( statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
 		statement.SetNRows(ca.Sqlerrd[2]);

		if( da != null )
			Describe( uid, da, ca );

		statement.SetOpen();
		statement.SetNRows( 0 );
		statement.DoHaveResultSet();

		XnOutstandingFlag = true;

 		return 0;
	}
	/**
	 * Empty result with the getPseudoColumns columns.
	 */
	public int PseudoColumns( StatementUid uid, String catalog, String schemaPattern,
		String procPattern, String typePattern, CtreeDA da, CtreeCA ca )
			throws SQLException {

		SQLStatement statement = NewStatement( uid, true, getSqlStmtPseudoColumns( catalog, schemaPattern, procPattern, typePattern ) );

		SQLExec( statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
 		statement.SetNRows(ca.Sqlerrd[2]);

		if( da != null )
			Describe( uid, da, ca );

		statement.SetOpen();
		statement.SetNRows( 0 );
		statement.DoHaveResultSet();

		XnOutstandingFlag = true;

 		return 0;
	}


	/**
	 * The empty result keeps the column layout of a syscolumns query.
	 */
	public int Attributes( StatementUid uid, String catalog, String schemaPattern, String typeNamePattern,String attributeNamePattern, CtreeDA da, CtreeCA ca ) throws SQLException {

		SQLStatement statement = NewStatement( uid, true,getSqlStmtAttributes( catalog, schemaPattern, typeNamePattern , attributeNamePattern ) );

		SQLExec( statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
 		statement.SetNRows(ca.Sqlerrd[2]);

		if( da != null )
			Describe( uid, da, ca );

		statement.SetOpen();
		statement.SetNRows( 0 );
		statement.DoHaveResultSet();

		XnOutstandingFlag = true;

 		return 0;
	}


	/**
	 * Empty result with the getUDTs columns.
	 */
	public int UDTs( StatementUid uid, String catalog, String schemaPattern, String typeNamePattern,int[] types, CtreeDA da, CtreeCA ca  ) throws SQLException {

		SQLStatement statement = NewStatement( uid, true, getSqlStmtUDTs( catalog, schemaPattern, typeNamePattern , types ));
		SQLExec( statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca );
 		statement.SetNRows(ca.Sqlerrd[2]);

		if( da != null )
			Describe( uid, da, ca );

		statement.SetOpen();
		statement.SetNRows( 0 );
		statement.DoHaveResultSet();

		XnOutstandingFlag = true;

 		return 0;
	}

	/**
	 * Column shape only; no pseudo columns are reported.
	 */
	private String getSqlStmtPseudoColumns( String Cata, String SchemaP,String Table, String ColP ) throws CtreeSQLException {

		return new String(
		  "SELECT convert('CHAR(32)', decode(1,0,1)) \"TABLE_CAT\", convert('CHAR(32)', decode(1,0,1))  \"TABLE_SCHEM\", " +
               	  "convert('CHAR(32)', decode(1,0,1)) \"TABLE_NAME\", " +
		  "convert('CHAR(32)', decode(1,0,1)) \"COLUMN_NAME\", " +
		  "decode(0,1,'') 'DATA_TYPE', " +
		  "decode(0,1,'') 'COLUMN_SIZE', " +
	          "decode(0,1,'') 'DECIMAL_DIGITS', " +
		  "decode(0,1,'') 'NUM_PREC_RADIX', " +
		  "convert('CHAR(32)', decode(1,0,1)) \"COLUMN_USAGE\", " +
		  "convert('CHAR(32)', decode(1,0,1)) \"REMARKS\", " +
		  "decode(0,1,'') 'CHAR_OCTET_LENGTH', " +
		  "convert('CHAR(32)', decode(1,0,1)) \"IS_NULLABLE\" " +
		  "from \"" + SuperUser + "\"" + ".\"syscalctable\" where 1=0");
	}

	/**
	 * Column shape only, over syscalctable.
	 */
	private String getSqlStmtSuperTypes( String cata, String SchemaP, String Table ) throws CtreeSQLException {

		return new String(
		  "SELECT " + "convert('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\", " +
		  "convert('CHAR(32)', decode(1,0,1))  \"TYPE_SCHEM\", " +
		  "convert('CHAR(32)', decode(1,0,1)) \"TYPE_NAME\", " +
		  "convert('CHAR(32)', decode(1,0,'')) \"SUPERTYPE_CAT\", " +
		  "convert('CHAR(32)',decode(1,0,1)) \"SUPERTYPE_SCHEM\", " +
		  "convert('CHAR(32)', decode(1,0,' ')) \"SUPERTYPE_NAME\" from \""
		  + SuperUser + "\".\"syscalctable\" where 1=0");
	}

	private String getSqlStmtSuperTables( String C, String Schem, String Table )throws CtreeSQLException
	{
		return new String(
		" SELECT " +
		           "convert('CHAR(32)', decode(1,0,1))  \"TABLE_CAT\", convert('CHAR(32)', decode(1,0,1))  \"TABLE_SCHEM\", " +
		           "convert('CHAR(32)', decode(1,0,'')) \"TABLE_NAME\", convert('CHAR(32)', decode(1,0,''))  \"SUPERTABLE_NAME\" from \""
		           +  SuperUser + "\".\"syscalctable\" where 1=0");
	}



	private String getSqlStmtAttributes( String cata, String Schem, String Type, String Attr )throws CtreeSQLException
	{
			return new String("select convert('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\", " +
		                          "\"owner\" \"TYPE_SCHEM\"," +
		                          "\"tbl\" \"TYPE_NAME\"," +
		                          "\"col\" \"ATTR_NAME\", " +
		                          "decode(odbcinfo(\"coltype\",0,'datatype'),9,91,10,92,11,93,  " +
		                          "odbcinfo(\"coltype\",0,'datatype')) \"DATA_TYPE\", " +
		                          "rtrim(decode(\"coltype\",'double','double precision',\"coltype\"),'') \"ATTR_TYPE_NAME\", " +
		                          "odbcinfo(\"coltype\", \"width\",'precision')\"ATTR_SIZE\", " +
		                          "odbcinfo(\"coltype\",\"scale\",'scale') \"DECIMAL_DIGITS\",  " +
		                          "odbcinfo(\"coltype\",0,'radix') \"NUM_PREC_RADIX\", " +
		                          "convert('integer',decode(\"nullflag\",'Y',1,'N',0)) \"NULLABLE\", " +
		                          "convert('CHAR(32)', decode(1,0,1)) \"REMARKS\", " +
                                          "\"dflt_value\" \"ATTR_DEF\", " +
                                          "convert('integer', decode(1,0,1)) \"SQL_DATA_TYPE\", " +
		                          "convert('integer', decode(1,0,1)) \"SQL_DATETIME_SUB\"," +
		                          "convert('integer',decode(\"coltype\",'character', \"width\", 'var',\"width\",0)) \"CHAR_OCTET_LENGTH\", \"id\"+1 \"ORDINAL_POSITION\", " +
		                          "decode(\"nullflag\",'Y','YES','N','NO') \"IS_NULLABLE\", " +
		                          " convert('CHAR(32)', decode(1,0,1)) \"SCOPE_CATALOG\", " +
		                          "convert('CHAR(32)', decode(1,0,1)) \"SCOPE_SCHEMA\",  " +
		                          "convert('CHAR(32)', decode(1,0,1)) \"SCOPE_TABLE\",  " +
		                          "convert('smallint', decode(1,0,1)) \"SOURCE_DATA_TYPE\" from \""
		                          + SuperUser  + "\".\"syscolumns\" where 1 =0" );
	}

	private String getSqlStmtUDTs( String cata, String Schem, String Table, int types[] )throws CtreeSQLException
	{
		return new String(
                           " select convert ('CHAR(32)', decode(1,0,1)) \"TYPE_CAT\", " +
                           "convert ('CHAR(32)', decode(1,0,1)) \"TYPE_SCHEM\", " +
                           "convert ('CHAR(32)', decode(1,0,'')) \"TYPE_NAME\" ,  " +
                           "convert ('CHAR(32)', decode(1,0,'')) \"CLASS_NAME\",  " +
                           "convert ('CHAR(32)', decode(1,0,'')) \"DATA_TYPE\" , " +
                           "convert ('CHAR(32)', decode(1,0,'')) \"REMARKS\",  "  +
                           "convert('smallint', decode(1,0,1)) \"BASE_TYPE\" " +
                           " from \"" + SuperUser + "\".\"syscalctable\" where 1 = 0");
	}


	/**
	 * Sends all commands in one SQLM_EXECDIRECTBATCH request on a new statement. The texts go in
	 * column 0 of a DA, and per-command row counts come back in column 1. A failing SQLExec does
	 * not stop the method: its error is copied into ca so the counts can still be read. Any error
	 * other than 0 or 100 then becomes a BatchUpdateException carrying them. On success the counts
	 * are stored on the statement and autocommit commits.
	 */
	public synchronized boolean ExecDirectBatch(String query, Vector batchArrayCommand, CtreeCA ca,
					    StatementUid uid, int uuidType) throws SQLException {

		SQLStatement Statement	= NewStatement(uid, true, query, uuidType);
		CtreeDA da = constructInputCtreeDA(batchArrayCommand);
	    int[] updtCounts = null;
	    boolean success = false;

       try {
            SQLExec(Statement, ClRqTypes.SQLM_EXECDIRECTBATCH, da, null, ca);

        } catch (SQLException e) {
            ca.setErrorCode(e.getErrorCode());
            ca.setSqlstate(e.getSQLState());
            ca.setErrorMessage(e.getMessage());
        }

        // Counts stop at the first -3 entry, which is kept.
        updtCounts = extractRowCountsFromCtreeDA(da,true);

        if (ca.getErrorCode() != 0 && ca.getErrorCode() != 100)
            throw new BatchUpdateException(ca.getErrorMessage(),
                    ca.getSqlstate(),
                    ca.getErrorCode(),
                    updtCounts);

        Statement.SetNrBatchRows(updtCounts);

        if (AutoCommitFlag)
            Commit(ca);

        success = true;

	   return success;



	}

	/**
	 * Builds the batch input DA: two columns and one row per command.
	 */
	public CtreeDA constructInputCtreeDA(Vector batchArrayCommand) throws SQLException
    {

	    int batchSize = batchArrayCommand.size();
        int maxWidth = 0;
        String sqlCmd = null;
        //CtreeDA
        CtreeDA da = new CtreeDA(2,batchSize,charSize(),
                                            UnicodeCompatibility(),
                                            csm);

	    for (int i=0; i < batchSize; i++) {
            //Construct the CtreeDA
 	        sqlCmd = (String)batchArrayCommand.get(i);
            // Column 1 starts at -1 for every command, and the server fills in the real counts.
            da.setString(0,i,sqlCmd);
            da.setIntegerValue(1,i,-1);
            if (maxWidth < sqlCmd.length())
                maxWidth = sqlCmd.length();
        }

        // column 0 holds the commands, column 1 the row counts
        da.setParamType(1,(short)2);
        // Column 0 gets host type 17 for a Unicode server and 1 otherwise.
        if (TransportHandle.IsUnicodeServer()) {
            da.setHostType(0, (short)17);
        }
        else {
            da.setHostType(0, (short)1);
        }
        // Length is the longest command times the server character size plus 2, and clength is
        // three times that command length plus 2. Example: a longest command of 30 characters with
        // charSize 2 gives 62 and 92.
        da.setLength(0, maxWidth * charSize() + 2);
        da.setClength(0, maxWidth * 3 + 2);

	    return da;
	}


	/**
	 * Reads from TransportHandle, so it needs a transport; UnicodeCompatibility below has the same
	 * need.
	 */
	protected int charSize() {
		return TransportHandle.ServerCharSize();
	}

	protected boolean UnicodeCompatibility() {
		return TransportHandle.UnicodeCompatibility();
	}

	// -----------------------------------------------------------------------
	// extractRowCountsFromCtreeDA
	//
	// Reads the row counts from the last column of the DA after execution
	//
	// -----------------------------------------------------------------------

	public int[] extractRowCountsFromCtreeDA(CtreeDA da,
						 boolean extractReturnCount) throws SQLException
	{

		// Reads one int per row from the last column. With extractReturnCount, the array is cut
		// just after the first -3, e.g. [1, 1, -3, -1] becomes [1, 1, -3]. Without it, every row
		// is returned.
		int cnt = 0;
	    short rowLen = da.getNRows();
		int[] rowCnt = new int[rowLen];
		int col = da.getNColumns() - 1;
		short i;

		cnt = rowLen;
		for (i = 0; i < rowLen; ++i) {
			rowCnt[i] = da.getIntegerValue(col, i);
			if (rowCnt[i] == -3 &&
				extractReturnCount) {
				cnt = i + 1;
				break;
			}
		}

		if (extractReturnCount) {
			int[] rowCntShrt = new int[cnt];
			for (i = 0; i < cnt; ++i)
				rowCntShrt[i] = rowCnt[i];
			rowCnt = rowCntShrt;
		}
		return rowCnt;
	}


	/**
	 * Counts stored by the last batch execution on this statement.
	 */
	public int[] GetNrBatchRows(StatementUid uid) throws SQLException
	{
		return getStatement(uid).GetNrBatchRows();
	}

	/**
	 * Executes a prepared statement for every row of da in one SQLM_EXECBATCH request. Errors are
	 * handled as in ExecDirectBatch, but the full count array is returned without cutting at -3.
	 */
	public synchronized boolean ExecBatch(StatementUid uid, CtreeDA da, CtreeCA ca)
	    throws SQLException {

	    SQLStatement Statement	= getStatement(uid);
		int[] updtCounts = null;

		// The row count column (the last one) is reset before each execution

		int nbCol = da.getNColumns() - 1;
        int nbRows = da.getNRows();
        boolean success = false;

		// The count column is reset to -1 for each row and given param type 2 before sending, so
		// counts from an earlier run are not returned.
		for(int i = 0; i < nbRows; i++){
			da.setIntegerValue(nbCol,i, -1);
		}
		da.setParamType(nbCol,(short)2);

       try {
            SQLExec(Statement, ClRqTypes.SQLM_EXECBATCH, da, null, ca);
        } catch (SQLException e) {
            ca.setErrorCode(e.getErrorCode());
            ca.setSqlstate(e.getSQLState());
            ca.setErrorMessage(e.getMessage());
        }

	    updtCounts = extractRowCountsFromCtreeDA(da,false);

		if (ca.getErrorCode() != 0 && ca.getErrorCode() != 100)
			throw new
			    BatchUpdateException("Error occured during batching :" +
						ca.getErrorMessage(),
						ca.getSqlstate(),
						ca.getErrorCode(),
						updtCounts);
        Statement.SetNrBatchRows(updtCounts);

		if (AutoCommitFlag)
			Commit(ca);

		success = true;

		return success;
    }

    // UUID: Synchronized time_high and time_low field for getting
    //	     new UUID
    private synchronized int getTimeHigh(){
      // Synchronized on this object together with getTimeLow. The counter runs 1, 2, ... and
      // returns 0 instead of Integer.MAX_VALUE, so it never goes negative.
      time_high++;
      if(time_high >= Integer.MAX_VALUE)
         time_high=0;
       return time_high;

    }

    private synchronized short getTimeLow(){
       // Runs from 1 to 32766, then returns 0, because reaching Short.MAX_VALUE resets it before
       // the return.
       time_low++;
       if(time_low >= Short.MAX_VALUE)
          time_low = 0;
       return time_low;
    }

//  getClientInfoProperties
    public int getClientInfoProperties(StatementUid uid, CtreeDA da, CtreeCA ca) throws SQLException {


        // Reports three fixed properties, ApplicationName, ClientUser and ClientHostname, each
        // with MAX_LEN 128 and an empty default.
        SQLStatement statement = NewStatement(uid, true, getSqlClientInfoProperties());
        SQLExec(statement, ClRqTypes.SQLM_EXECDIRECT1, null, null, ca);
        statement.SetNRows(ca.Sqlerrd[2]);

        if (da != null)
            Describe(uid, da, ca);

        statement.SetOpen();
        statement.SetNRows(0);
        statement.DoHaveResultSet();

        XnOutstandingFlag = true;

        return 0;
    }

    private String getSqlClientInfoProperties(){

	// Unlike the other catalog SQL, syscalctable is not qualified with SuperUser here.
	return	"SELECT 'ApplicationName ' as 'NAME','128'  as 'MAX_LEN','' as 'DEFAULT_VALUE', 'Name of the application using current  connection' as 'DESCRIPTION' FROM syscalctable"+
                 " UNION SELECT 'ClientUser' as 'NAME','128'  as 'MAX_LEN','' as 'DEFAULT_VALUE', 'The name of the user using current application' as 'DESCRIPTION' FROM syscalctable"+
                 " UNION SELECT 'ClientHostname' as 'NAME','128'  as 'MAX_LEN','' as 'DEFAULT_VALUE', 'The hostname for the current connection' as 'DESCRIPTION' FROM syscalctable " +
                 "ORDER by 1";

    }

    public int getFunctions(StatementUid uid, String catalog, String schemaPattern,
                                        String functionNamePattern,
                                        CtreeDA da,CtreeCA ca)
                                         throws SQLException{

        // Rows come from sysprocedures; getSqlStmtFunctions holds the filters.
        SQLStatement statement = NewStatement(uid,true,getSqlStmtFunctions(catalog,schemaPattern,functionNamePattern));
        SQLExec(statement,ClRqTypes.SQLM_EXECDIRECT1,null,null,ca);
        statement.SetNRows(ca.Sqlerrd[2]);

        if(da != null)
            Describe(uid,da,ca);
            statement.SetOpen();
            statement.SetNRows(0);
            statement.DoHaveResultSet();

            XnOutstandingFlag = true;
            return 0;
    }

    /**
     * Lists sysprocedures rows of proc_type udf or built_in_fn, with like filters on name and
     * owner when those patterns are non-empty. Sorted by schema, name, then REMARKS.
     */
    private String getSqlStmtFunctions(String catalog, String schemaPattern,
                                      String functionNamePattern) throws SQLException
    {
        String sql = null;
        String whereClause = null;
        String schema = schemaPattern;
        String function = functionNamePattern;
        catalog		= validateArg(catalog);	   // unused
        schema		= validateArg(schema);
        function		= validateArg(function);

        sql = new String("SELECT convert ('CHAR(32)', decode(1,0,'')) \"FUNCTION_CAT\","+
                "\"owner\" 'FUNTION_SCHEM', "+
                "\"proc_name\" 'FUNCTION_NAME',"+
                "\"proc_type\" 'REMARKS', "+
                "convert('SMALLINT', 1) 'FUNCTION_TYPE',"+
                "convert ('CHAR(32)', decode(1,0,'')) \"SPECIFIC_NAME\" "+
                "from \"" + SuperUser + "\".\"sysprocedures\" ");
         whereClause = " where ( proc_type = 'udf' OR proc_type = 'built_in_fn') ";
         String Sep = " and ";

         if (function!= null && !function.equals("")){
             whereClause += Sep + " \"proc_name\" like '" + escapeLiteral( function ) + "'";
             Sep = " and ";
         }

         if (schema != null && !schema.equals("")){
             whereClause += Sep + " \"owner\" like '" + escapeLiteral( schema ) + "'";
         }

         sql = sql + whereClause+" order by 2,3,4";

         return sql;
    }

     public int getFunctionColumns(StatementUid uid, String catalog,
                                             String schemaPattern,String functionNamePattern,
                                             String paramNamePattern, CtreeDA da, CtreeCA ca
                                            )
                                throws SQLException{
      // Rows come from the join built in getSqlStmtFunctionColumns.
      SQLStatement statement = NewStatement(uid,true,
          getSqlStmtFunctionColumns(catalog,schemaPattern,functionNamePattern,
                                    paramNamePattern));
      SQLExec(statement,ClRqTypes.SQLM_EXECDIRECT1,null,null,ca);
      statement.SetNRows(ca.Sqlerrd[2]);

      if(da != null)
          Describe(uid,da,ca);
          statement.SetOpen();
          statement.SetNRows(0);
          statement.DoHaveResultSet();

          XnOutstandingFlag = true;
          return 0;

    }

    /**
     * Joins sysprocedures p to sysproccolumns c on proc_id for udf and built-in functions.
     * COLUMN_TYPE is 1 for in arguments and 4 for return values, the values of
     * DatabaseMetaData.functionColumnIn and functionReturn. DATA_TYPE is remapped as in
     * getSqlStmtColumns.
     */
    private String getSqlStmtFunctionColumns(String catalog, String schemaPattern,
                                            String functionNamePattern,
                                            String paramNamePattern)throws
                                                                    SQLException{

        String sql = null;
        String whereClause = null;
        String schema = schemaPattern;
        String function	= functionNamePattern;
        String param_name = paramNamePattern;
        String temp = null;
        String Sep = null;


        catalog		= validateArg(catalog);	   // unused
        schema		= validateArg(schema);
        function		= validateArg(function);
        param_name  = validateArg(param_name);

         sql = new String("SELECT convert ('CHAR(32)', decode(1,0,'')) \"FUNCTION_CAT\","+
                 "p.\"owner\" 'FUNTION_SCHEM',"+
                 "p.\"proc_name\" 'FUNCTION_NAME', c.\"col\" 'COLUMN_NAME', "+
                 "convert('SMALLINT', decode(c.\"argtype\", 'in', 1, 'return', 4))"+
                 " \"COLUMN_TYPE\","+
                 "convert('INTEGER', decode(odbcinfo(\"datatype\",0,'datatype'),"+
                 "9,91,10,92,11,93,-8,1,-9,12"+
                 ",odbcinfo(\"datatype\",0,'datatype'))) \"DATA_TYPE\" ,"+
                 "c.\"datatype\" 'TYPE_NAME',"+
                 "convert('integer',odbcinfo(\"datatype\","+
                 " c.\"width\",'precision')) \"PRECISION\","+
                 "convert('integer', odbcinfo(\"datatype\", c.\"width\",'length'))"+
                 " \"LENGTH\","+
                  "convert('SMALLINT', odbcinfo(\"datatype\""+
                 ", c.\"scale\",'scale')) \"SCALE\","+
                  "convert('SMALLINT', odbcinfo(\"datatype\","+
                 "0,'radix')) 'RADIX',"+
                 "convert('SMALLINT',decode(\"nullflag\",'Y',1,'N',0))"+
                 " 'NULLABLE',"+
                 "decode(0,1,'') 'REMARKS',"+
                 "convert('integer',decode(c.\"datatype\",'character', \"width\""+
                         ", 'varchar',\"width\", 'varbinary', \"width\", 'binary', "+
                         "\"width\")) \"CHAR_OCTET_LENGTH\","+
                 "c.\"id\"+1 'ORDINAL_POSITION',"+
                 "decode(\"nullflag\",'Y','YES','N','NO') 'IS_NULLABLE', "+
                  "convert ('CHAR(32)', decode(1,0,'')) \"SPECIFIC_NAME\" " +
                " from \"" + SuperUser + "\".\"sysprocedures\" p, "+
                " \"" + SuperUser + "\".\"sysproccolumns\" c ");

            // temp holds the query with its fixed WHERE clause; each non-empty pattern appends an
            // and condition.
            Sep = " and ";

            whereClause = " ( p.proc_type = 'udf' OR "+
             " p.proc_type = 'built_in_fn') and p.proc_id = c.proc_id ";
            temp = sql + " where " + whereClause;

        if (function!= null &&  !function.equals("")){
            whereClause = "p.\"proc_name\"  like '" + escapeLiteral( function ) + "'";
            temp += Sep + whereClause;
            Sep = " and ";
        }

        if ( schema != null && !schema.equals("")){
            whereClause = "p.\"owner\" like '" + escapeLiteral( schema ) + "'";
            temp += Sep+whereClause;
            Sep = " and ";
        }

        if (param_name != null && !param_name.equals("")){
            whereClause = "c.\"col\"  like '" + escapeLiteral( param_name ) + "'";
            temp += Sep+whereClause;
        }

        sql = temp+" order by 2,3,4";

        return sql;

     }

    public int getSchemas(StatementUid uid, String catalog,String schemaPattern,
                        CtreeDA da, CtreeCA ca)
                            throws SQLException{
       // Same as Schemas, plus an optional schema pattern.
       SQLStatement statement = NewStatement(uid,true,getSqlStmtSchemas(catalog,schemaPattern));
       SQLExec(statement,ClRqTypes.SQLM_EXECDIRECT1,null,null,ca);
       statement.SetNRows(ca.Sqlerrd[2]);
       if(da != null)
           Describe(uid,da,ca);
           statement.SetOpen();
           statement.SetNRows(0);
           statement.DoHaveResultSet();

           XnOutstandingFlag = true;
           return 0;

    }

     /**
      * An empty pattern adds no condition and lists every schema.
      */
     private String getSqlStmtSchemas(String catalog, String schemaPattern) throws CtreeSQLException
     {
         String schema = schemaPattern;
         String sql = null;

         catalog		= validateArg(catalog);	   // unused
         schema		= validateArg(schema);

         sql = new String("select distinct \"owner\" \"TABLE_SCHEM\" ,"+
                          "convert('CHAR(32)',decode(1,0,1)) \"TABLE_CATALOG\" from \"" + SuperUser + "\""+
                    	   ".\"systables\" ");
           String Sep = " where ";
           if (schema != null && !schema.equals("")) {
              sql   = sql + Sep + " \"owner\" like '" + escapeLiteral( schema ) + "'";
              Sep = " and ";
            }
          sql = sql + " order by 2,1 ";

         return  sql;
    }

    public int setSchema(StatementUid uid, String catalog,String schemaPattern,
                        CtreeDA da, CtreeCA ca)
                            throws SQLException{
       // Runs the SET SCHEMA text through the same direct-execution sequence as the catalog
       // queries.
       SQLStatement statement = NewStatement(uid,true,getSqlStmtSetSchema(schemaPattern));
       SQLExec(statement,ClRqTypes.SQLM_EXECDIRECT1,null,null,ca);
       statement.SetNRows(ca.Sqlerrd[2]);
       if(da != null)
           Describe(uid,da,ca);
           statement.SetOpen();
           statement.SetNRows(0);
           statement.DoHaveResultSet();

           XnOutstandingFlag = true;
           return 0;

    }

    private String getSqlStmtSetSchema(String schema) throws CtreeSQLException
    {
         String sql = null;

         sql = new String("set schema " + schema);

         return  sql;
    }

    /**
	 * Checks if a connection is local - to the same system
	 * @return 	true if the host is a local address
	 */
	private boolean checkLocalConn() {
	    // Resolves Host and treats it as local when it is the wildcard address, a loopback
	    // address, or an address bound to one of this machine's interfaces. Resolution and
	    // interface lookup errors return false, so Connect takes the socket path.
	    try {
		InetAddress addr=InetAddress.getByName(Host);
		if (addr.isAnyLocalAddress() ||
			addr.isLoopbackAddress() ||
			NetworkInterface.getByInetAddress(addr) != null) {
			return true;
		} else {
			return false;
		}
	    } catch (UnknownHostException e) {
		return false;
	    } catch (SocketException e1) {
		return false;
	    }
	}

	/**
	 * Opens a socket with Nagle off and the configured read timeout, and wraps it in transport and
	 * network layers. It then creates a transaction handle and runs FindSvr1 with the database
	 * name, owner text, user and SSL level. Only error -30102 from FindSvr1 restarts the loop with
	 * a fresh socket. Any other FindSvr1 error closes the network, clears the handles and is
	 * rethrown.
	 */
	private void connectSocket() throws SQLException{
	     Socket socket = null;
           do {
                try {
			socket = establishConnection(GetHost(), GetPort());
                    socket.setTcpNoDelay(true);
                    socket.setSoTimeout(SOCKET_TIMEOUT);

                    TransportHandle = new CtreeSQLTransportImpl(socket);
                    NetworkHandle = new CtreeSQLNetworkImpl(TransportHandle);
                } catch (UnknownHostException e) {
                    try{
                        if(NetworkHandle != null)
                            NetworkHandle.close();
                        else if(TransportHandle !=null)
                            TransportHandle.close();
                        else if(socket != null)
                            socket.close();
		    } catch (IOException lEx) {
		    }

                    NetworkHandle = null;
                    TransportHandle = null;
                    socket = null;
                    throw new CtreeSQLException( "Unknown host " + e.getMessage(),26010 );
                } catch (IOException e) {
                    try{
                        if(NetworkHandle != null)
                            NetworkHandle.close();
                        else if(TransportHandle !=null)
                            TransportHandle.close();
                        else if(socket != null)
                            socket.close();
		    } catch (IOException lEx) {
		    }

                    NetworkHandle = null;
                    TransportHandle = null;
                    socket = null;
                    throw new CtreeSQLException( e.getMessage(), 26003 );
                } catch (Exception e) {
                    try{
                        if(NetworkHandle != null)
                            NetworkHandle.close();
                        else if(TransportHandle != null)
                            TransportHandle.close();
                        else if(socket != null)
                            socket.close();
		    } catch (IOException le) {
		    }

                    NetworkHandle = null;
                    TransportHandle = null;
                    socket = null;
                    throw new CtreeSQLException( e.getMessage(), 26003 );
                }

		TransHandle	= new CtreeTmHdl();

		NetInitCS NetFns = new NetInitCS( NetworkHandle );
                try {
                    // The database name and the getPowner text are sent together, separated by a
                    // semicolon.
                    NetFns.FindSvr1(GetDBName()+";" + CtreeCustom.getPowner(GetUName()), GetUName(), sslLevel);
                } catch (SQLException e1) {
                    // on this error the connection is attempted again
                    if(e1.getErrorCode() == -30102)
		      continue;
                    NetworkHandle.close();
                    NetworkHandle	= null;
                    TransportHandle	= null;
                    TransHandle		= null;
                    throw e1;
                }

		// Built only after FindSvr1 succeeds; its character size and Unicode flag are read from
		// TransportHandle.
		RPCFnsHandle = new NetfnsCS( NetworkHandle, charSize(), UnicodeCompatibility(), csm);
                break;
            }while(true);
	}

	/**
	 * Returns false rather than throwing for every failure it catches. These are missing classes
	 * or native library, an SQLNetworkException from the connect, or a failed FindSvr1, which also
	 * closes and clears the handles. Connect then falls back to a socket. SSL level 0 is passed,
	 * since Connect only comes here with SSL off.
	 */
	private boolean connectSHM(int timeout) throws SQLException{
	    CtreeSHMSQLTransportImpl shmTrans = new CtreeSHMSQLTransportImpl();
	    try {
	    	shmTrans.connect(GetHost(), GetPort(), timeout);
	    } catch (NoClassDefFoundError e) {
	    	return false;
	    } catch (SQLNetworkException e) {
	    	return false;
	    } catch (UnsatisfiedLinkError ule) {
	    	return false;
	    }
	    TransportHandle = shmTrans;
            NetworkHandle = new CtreeSQLNetworkImpl(TransportHandle);
	    TransHandle		= new CtreeTmHdl();

	    NetInitCS NetFns = new NetInitCS( NetworkHandle );
	    try {
            	NetFns.FindSvr1(GetDBName()+";" + CtreeCustom.getPowner(GetUName()), GetUName() , 0);
            } catch (SQLException e1) {
                NetworkHandle.close();
                NetworkHandle	= null;
                TransportHandle	= null;
                TransHandle		= null;
		return false;
            }
	    RPCFnsHandle = new NetfnsCS( NetworkHandle, charSize(), UnicodeCompatibility(), csm);
	    return true;
	}
       /**
        * Sends the procedure info through RemSQLDump and returns an error code instead of
        * throwing: the caught exception's code, or else the remote return code.
        */
       public int dumpSp(CtreeSQLProcInfo spInfo) {
            CtreeInt rc = new CtreeInt();
	    try {
	    	RPCFnsHandle.RemSQLDump( TransHandle, spInfo, rc );
            } catch (SQLNetworkException e) {
                return e.getErrorCode();
            } catch (SQLException e) {
                return e.getErrorCode();
            }
	    return rc.getValue();
       } 
       
       /**
        * Same contract as dumpSp, through RemSQLDeploy.
        */
       public int deploySp(CtreeSQLProcInfo spInfo) {
           CtreeInt rc = new CtreeInt();
           try {
	    	RPCFnsHandle.RemSQLDeploy( TransHandle, spInfo, rc);
           } catch (SQLNetworkException e) {
                return e.getErrorCode();
           } catch (SQLException e) {
                return e.getErrorCode();
           }
            return rc.getValue();
       } 
}
