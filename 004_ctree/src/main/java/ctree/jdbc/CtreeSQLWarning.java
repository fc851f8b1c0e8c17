/*
 * SQLWarning subclass whose code-based constructors take the SQLState and message from a static
 * table keyed by vendor code. The static initializer fills that table once. A code must be
 * registered before it reaches those constructors or lookups: an unregistered code gets null from
 * the table, and the following call throws NullPointerException.
 */
package ctree.jdbc;

import java.sql.SQLWarning;
import java.util.Hashtable;

class CtreeSQLWarning extends SQLWarning {
	CtreeSQLWarning(String reason,String SQLState,int vendorCode) {
		super(reason,SQLState,vendorCode);		
	}

	CtreeSQLWarning(int code) {
		super(getErrorMessage(code),getSQLState(code),code);
	}

	CtreeSQLWarning(String reason,int code) {
		super(reason,getSQLState(code),code);
	}

	CtreeSQLWarning(CtreeCA ca){
		super(ca.getErrorMessage(),ca.getSqlstate(),ca.getErrorCode());
	}
	
	private static Hashtable ErrorTable = new Hashtable();

	public static void add(int code, String sqlstate, String message)
	{
		// Adding the same code a second time replaces the earlier entry.
		ErrorTable.put(new Integer(code), new CtreeErrorObject(sqlstate, message));
	}
	
	public static String getErrorMessage(int code)
	{
		return ((CtreeErrorObject) ErrorTable.get(new Integer(code))).getErrorMessage();
	}

	public static String getSQLState(int code)
	{
		return ((CtreeErrorObject) ErrorTable.get(new Integer(code))).getSQLState();
	}	
	
	static {
		// Static initializers run in textual order, so ErrorTable already exists here. Every code
		// registered below uses SQLState 01000.
		add(26070,"01000","One or more of the returned String fields have been truncated.");
		add(26071,"01000","One or more null were ignored in the computation of an aggregate function such as SUM,AVG,MIN and MAX.");	
		add(26072,"01000","Number of items in the SELECT list does not equal the number of host variables in the INTO clause.");
		add(26073,"01000","UPDATE or DELETE statement did not had a where clause.");
		add(26074,"01000","SQL Kernal had to perform an implicit rollback due to a system failure and/or due to a deadlock situation.");
		add(26075,"01000","Mapping not supported.Map object ignored.");
		add(26076,"01000","No support for calendar object.Object ignored.");
		add(26077,"01000","Prefetching not supported");		
		add(26078,"01000","Cursor Type not supported.Old cursor returned.");
		add(26079,"01000","Feature not supported");
		add(26098,"01000","Concurrency Type not supported.");
		add(26099,"01000","Holdability setting not supported.");		
	}
}
