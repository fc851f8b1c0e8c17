/*
 * Holds a column's name, type text, selection flag and identity flag; the identity flag is true
 * whenever a TDS type is given.
 */
package midelin.sql;

class SqlTableColumn {
    public String Name;
    public String Type;
    public boolean Selected;
    public boolean IsIdentity;
    
    public SqlTableColumn(String Name, String Type, String TDSType) {
        this.Name = Name;
        this.Type = Type;
        this.Selected = true;
        this.IsIdentity = TDSType != null;
    }
}
