package ctree.jdbc;

import java.sql.SQLException;
import java.util.StringTokenizer;

class SQLStatement implements StatementType, CtreeError
{
	private int NParams;		/* number of ?'s in the statement */
	private int NColumns = 0;	/* number of columns in the cursor */
	private int NRows = 0;		/* rows processed */
	private boolean IsDynamic;	/* if its a dynamic statement */
	protected boolean IsScrollable;	/* is this cursor scrollable */
	private boolean IsOpen;		/* whether its open or closed */
	private boolean HasResultset;	/* whether is has a resultset or not */

	private StatementUid StmtId; /* the id of the statement */
	private int StmtType;		/* select, insert, update, delete */
	private String Stmt;		/* the string representation */
	private CursorT Cur;		/* associated cursor */
	private int[] updatedRowCounts; /*array with update row cnts in case of batch statements */

	/*
	**  constructor for a non scrollable cursor
	*/
	public SQLStatement(/*IN*/boolean isdynamic, /*IN*/String statement, /*IN*/StatementUid stmtid)
	throws SQLException
	{
		NParams = 0;
		NColumns = 0;
		IsDynamic = isdynamic;
		IsScrollable = false;
		IsOpen = false;
		HasResultset = false;
		StmtId = stmtid;

		// This must run before CursorT is built, since the cursor takes the text after the comment
		// is stripped.
		SetStatement(statement);
		Cur = new CursorT(StmtId, Stmt, IsDynamic, IsScrollable);
	}

	/*
	**  constructor with an explicit scrollability
	*/
	public SQLStatement(	/*IN*/boolean isdynamic,
				/*IN*/boolean isscrollable,
				/*IN*/String  statement,
				/*IN*/StatementUid stmtid)
	throws SQLException
	{
		NParams = 0;
		NColumns = 0;
		IsDynamic = isdynamic;
		IsScrollable = isscrollable;
		IsOpen = false;
		HasResultset = false;
		StmtId = stmtid;

		SetStatement(statement);
		Cur = new CursorT(StmtId, Stmt, IsDynamic, IsScrollable);
	}

	/**
	 * Only the open and result-set flags are cleared; the counts, text and cursor are kept.
	 */
	public int Reset()
	{
		IsOpen = false;
		HasResultset = false;

		return 0;
	}

	public StatementUid GetUid()
	{
		return StmtId;
	}

	public void SetUid(StatementUid id)
	{
		StmtId = id;
	}

	public int GetStatementType()
	{
		return StmtType;
	}

	public boolean IsDynamic()
	{
		return IsDynamic;
	}

	public boolean IsOpen()
	{
		return IsOpen;
	}

	public void SetClose()
	{
		IsOpen = false;
	}

	public void SetOpen()
	{
		IsOpen = true;
	}

	public boolean HasResultset()
	{
		return HasResultset;
	}

	public void DoHaveResultSet()
	{
		HasResultset = true;
	}

	public void SetCursor(CursorT cursor)
	{
		Cur = cursor;
	}

	public CursorT GetCursor()
	{
		return Cur;
	}

	public int SetStatement(String statement)
	throws SQLException
	{
		if(statement == null || statement.equals(""))
		{
			throw new CtreeSQLException(26055);
		}
		statement = statement.trim();
		int len = statement.length();
		if(len == 0)
		{
			throw new CtreeSQLException(26055);
		}

		// Only one leading "--" line is removed, up to its newline. A comment with no newline, or
		// any other leading '-', leaves an empty statement, which throws.
		if(statement.charAt(0) == '-')
		{
			if(statement.charAt(1) == '-')
			{
				int index = statement.indexOf('\n');

				if(index > 1)
				{
					statement = statement.substring(index + 1);
				}
				else
				{
					statement = new String("");
				}
			}
			else
			{
				statement = new String("");
			}
		}

		if(statement.equals(""))
		{
			throw new SQLException("Invalid  statement");
		}

		int type = StmtType;
		// Braces are blanked so that escapes such as "{call p}" classify. callFind also blanks
		// '=', so "{? = call f}" starts with "?".
		String find = statement.toUpperCase().replace('{', ' ').replace('}', ' ').trim();
		String callFind = find.replace('=', ' ').trim();

		// Type codes: 0 query (SELECT or WITH), 1 call, 2 insert, 3 update, 4 delete, 5 DDL or
		// anything else, 6 batch. Matching is by prefix only.
		if(find.startsWith("SELECT"))
		{
			type = 0;
		}
		else if (find.startsWith("WITH"))
		{
			type = 0;
		}
		else if(callFind.startsWith("CALL") || callFind.startsWith("?"))
		{
			type = 1;
		}
		else if(find.startsWith("INSERT"))
		{
			type = 2;
		}
		else if(find.startsWith("UPDATE"))
		{
			type = 3;
		}
		else if(find.startsWith("DELETE"))
		{
			type = 4;
		}
		else if (find.startsWith("QUIT"))
		{
			/* non jdbc command: not supported */
			throw new SQLException("Invalid  statement");
		}
		else if(find.startsWith("CREATE"))
		{
			/* add linefeed for create trigger, function, create procedure statements
		    	or statements that may include comments with --.
		    	otherwise the statement would include also the comments, not desirable */
			type = 5;
			// The second token of the uppercased copy decides the type, but the newline is added
			// to the text as supplied.
			StringTokenizer strtk = new StringTokenizer(find,
										" \n\t\r");
			String token = (String) strtk.nextToken();
			if(strtk.hasMoreTokens())
			{
				token = (String) strtk.nextToken();
				if(token.equals("PROCEDURE") ||
				   token.equals("TRIGGER") ||
				   token.equals("FUNCTION"))
				{
						statement += "\n";
				}
			}
		}
		else if(find.startsWith("BATCH"))
		{
			type = 6;
		}
		else
		{
			/*
			**  all other statements are treated as DDL
			*/
			type = 5;
		}

		StmtType = type;

		/*
		**  the statement text is saved as supplied, not the
		**  uppercased copy used to find the type.
		*/
		Stmt = statement;

		return 0;
	}

	public String GetStatement()
	{
		return Stmt;
	}

	public int GetNParams()
	{
		return NParams;
	}

	public int GetNColumns()
	{
		return NColumns;
	}

	public int GetNRows()
	{
		return NRows;
	}

	public void SetNParams(int nparams)
	{
		NParams = nparams;
	}

	public void SetNColumns(int ncolumns)
	{
		NColumns = ncolumns;
	}
	public void SetNRows(int nrows)
	{
		NRows = nrows;
	}

	public void SetNrBatchRows(int[] nRows)
	{
		// The array is stored by reference, not copied.
		this.updatedRowCounts = nRows;
	}
	public int[] GetNrBatchRows()
	{
		return this.updatedRowCounts;
	}
}
