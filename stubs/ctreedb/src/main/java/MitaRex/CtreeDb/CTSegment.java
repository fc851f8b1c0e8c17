/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * an index segment, made of a field and a segment mode (0x10 = descending).
 */
package MitaRex.CtreeDb;

public class CTSegment {

    static final int DSCSEG = 0x10;
    static final int ST_NEW = 1;         // added since the table was opened
    static final int ST_VIRTUAL = 2;     // not backed by a field of the table
    static final int ST_CHANGED = 4;     // field or mode changed since the table was opened

    CTIndex index;
    CTField field;
    int mode;
    int status;

    public CTSegment() {
    }

    CTSegment(CTIndex index, CTField field, int mode) {
        this.index = index;
        this.field = field;
        this.mode = mode;
    }

    public String GetFieldName() throws CTException {
        if (field == null) {
            throw new CTException(CTException.NOTFOUND, "Segment has no field");
        }
        return field.name;
    }

    public int GetMode() throws CTException {
        return mode;
    }

    public CTField GetField() throws CTException {
        if (field == null) {
            throw new CTException(CTException.NOTFOUND, "Segment has no field");
        }
        return field;
    }

    public int GetStatus() throws CTException {
        return field == null ? status | ST_VIRTUAL : status;
    }

    public void SetField(CTField field) throws CTException {
        if (field == null || index == null || field.table != index.table) {
            throw new CTException(CTException.INVARG, "Field does not belong to the table");
        }
        this.field = field;
        status |= ST_CHANGED;
        index.table.changed(CTTable.ST_INDEX_CHANGED);
    }

    public void SetMode(int mode) throws CTException {
        this.mode = mode;
        status |= ST_CHANGED;
        if (index != null) {
            index.table.changed(CTTable.ST_INDEX_CHANGED);
        }
    }
}
