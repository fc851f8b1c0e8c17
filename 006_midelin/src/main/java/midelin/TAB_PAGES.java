/*
 * Lists the tab page kinds; fromInt returns the constant whose ordinal equals the given index.
 */
package midelin;

public enum TAB_PAGES {

	SQL_ITEM_VIEW,
	SQL_RECORDS_VIEW,
	SQL_STATEMENTS_VIEW,
	SQL_EXEPLAN_VIEW,
	SQL_SCRIPTS_VIEW,
        SQL_IMPORT_VIEW,
	ISAM_ITEM_VIEW,
        ISAM_TBLPROP_VIEW,
	ISAM_RECORDS_VIEW,
	NULL;
	public static TAB_PAGES fromInt(int val)
	{
		   return TAB_PAGES.values()[val];
	}
}
