/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * a field of a table's record definition.
 */
package MitaRex.CtreeDb;

public class CTField {

    final CTTable table;
    String name;
    int type;
    int length;
    boolean nullFlag;       // true: NOT NULL
    int precision;
    int scale;
    int binaryFlag;
    int origin = -1;        // number of the field in the file when the table was opened, -1 for a new field

    CTField(CTTable table, String name, int type, int length) {
        this.table = table;
        this.name = name;
        this.type = type;
        this.length = length;
    }

    public String GetName() {
        return name;
    }

    public int GetType() throws CTException {
        return type;
    }

    public int GetLength() throws CTException {
        return length;
    }

    public boolean GetNullFlag() throws CTException {
        return nullFlag;
    }

    public int GetPrecision() throws CTException {
        return precision;
    }

    public int GetScale() throws CTException {
        return type == Codec.MONEY ? 2 : scale;    // MONEY holds cents
    }

    public int GetFieldBinaryFlag() throws CTException {
        return binaryFlag;
    }

    public void SetName(String name) throws CTException {
        if (name == null || name.isEmpty()) {
            throw new CTException(CTException.INVARG, "Invalid field name");
        }
        for (CTField f : table.fields) {
            if (f != this && f.name.equalsIgnoreCase(name)) {
                throw new CTException(CTException.DUPNAME, "Field name already in use: " + name);
            }
        }
        this.name = name;
        table.changed(CTTable.ST_FIELD_CHANGED);
    }

    public void SetType(int type, int length) throws CTException {
        if (!Codec.isKnownType(type)) {
            throw new CTException(CTException.INVARG, "Invalid field type: " + type);
        }
        this.type = type;
        this.length = Codec.fieldLength(type, length);
        table.changed(CTTable.ST_FIELD_CHANGED);
    }

    public void SetLength(int length) throws CTException {
        if (length <= 0) {
            throw new CTException(CTException.INVARG, "Invalid field length: " + length);
        }
        this.length = Codec.fieldLength(type, length);
        table.changed(CTTable.ST_FIELD_CHANGED);
    }

    public void SetNullFlag(boolean flag) throws CTException {
        nullFlag = flag;
        table.changed(CTTable.ST_PROPERTY);
    }

    public void SetFieldBinaryFlag(int flag) throws CTException {
        binaryFlag = flag;
        table.changed(CTTable.ST_PROPERTY);
    }

    public void SetPrecision(int precision) throws CTException {
        this.precision = precision;
        table.changed(CTTable.ST_PROPERTY);
    }

    public void SetScale(int scale) throws CTException {
        this.scale = scale;
        table.changed(CTTable.ST_PROPERTY);
    }
}
