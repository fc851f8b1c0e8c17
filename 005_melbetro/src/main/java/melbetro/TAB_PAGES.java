/*
 * Lists the application's tab pages in order, with a lookup from position to constant.
 */
package melbetro;

public enum TAB_PAGES 
{
	DASHBOARD,
	SYS_CONFIG,
	ACTIVE_CONN,
	USER_SNAP,
	SYS_SNAP,
	SQL_SNAP,
	FAVORITES,
	IO_PERF,
	FILES_LOCKS,
	FILES_STATS,
	FILES_HISTORY,
	FUNCTION_TIMING,
	SYSTEM_MONITOR,
	CHARTS,
	LOG_ANALYZER,
	SECURITY,
	NULL;
	
	public static TAB_PAGES fromInt(int enumTabPages) 
  {
    // An index outside 0 to 16 throws ArrayIndexOutOfBoundsException.
    return values()[enumTabPages];
  }
}
