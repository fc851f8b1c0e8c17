package midelin.sql;

/**
 * One user of the SQL server's user list: name and the "Yes"/"no" DBA and RESOURCE flags
 */
public class TmpUser {

    public String Name;
    public String isDBA;
    public String hasResource;
}
