/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * an index of a table: name, index file, key type (0 FIXED, 4 LEADING, 8 PADDING,
 * 12 LEADPAD), duplicate and null-key flags, empty char and its segments.
 */
package MitaRex.CtreeDb;

import java.util.ArrayList;

public class CTIndex {

    CTTable table;
    String name = "";
    String filePath = "";
    String fileName = "";
    int keyType;
    boolean duplicateFlag;
    boolean nullFlag;
    int emptyChar;
    String condition = "";
    ArrayList<CTSegment> segments = new ArrayList<>();

    public CTIndex() {
    }

    CTIndex(CTTable table, String name, int keyType, boolean duplicateFlag, boolean nullFlag) {
        this.table = table;
        this.name = name;
        this.keyType = keyType;
        this.duplicateFlag = duplicateFlag;
        this.nullFlag = nullFlag;
    }

    public String GetName() {
        return name;
    }

    public String GetFilename() throws CTException {
        return fileName;
    }

    public int GetKeyType() throws CTException {
        return keyType;
    }

    /** Key length: the sum of the segment lengths. */
    public int GetKeyLength() throws CTException {
        int len = 0;
        for (CTSegment s : segments) {
            if (s.field != null) {
                len += Keys.segmentLength(s.field);
            }
        }
        return len;
    }

    public boolean GetNullFlag() throws CTException {
        return nullFlag;
    }

    public boolean GetDuplicateFlag() throws CTException {
        return duplicateFlag;
    }

    public int GetSegmentCount() throws CTException {
        return segments.size();
    }

    public CTSegment GetSegment(int n) throws CTException {
        if (n < 0 || n >= segments.size()) {
            throw new CTException(CTException.NOTFOUND, "Segment " + n + " not found in index " + name);
        }
        return segments.get(n);
    }

    public void SetName(String name) throws CTException {
        if (name == null || name.isEmpty()) {
            throw new CTException(CTException.INVARG, "Invalid index name");
        }
        if (table != null) {
            for (CTIndex i : table.indexes) {
                if (i != this && i.name.equalsIgnoreCase(name)) {
                    throw new CTException(CTException.DUPNAME, "Index name already in use: " + name);
                }
            }
            table.changed(CTTable.ST_PROPERTY);
        }
        this.name = name;
    }

    public void SetFilename(String path, String name) throws CTException {
        this.filePath = path == null ? "" : path;
        this.fileName = name == null ? "" : name;
        changed();
    }

    public void SetKeyType(int keyType) throws CTException {
        if (keyType != 0 && keyType != 4 && keyType != 8 && keyType != 12) {
            throw new CTException(CTException.INVARG, "Invalid key type: " + keyType);
        }
        this.keyType = keyType;
        changed();
    }

    public void SetDuplicateFlag(boolean flag) throws CTException {
        duplicateFlag = flag;
        changed();
    }

    public void SetNullFlag(boolean flag) throws CTException {
        nullFlag = flag;
        changed();
    }

    public void SetEmptyChar(char c) throws CTException {
        emptyChar = c;
        changed();
    }

    public void DelSegment(int n) throws CTException {
        GetSegment(n);
        segments.remove(n);
        changed();
    }

    private void changed() {
        if (table != null) {
            table.changed(CTTable.ST_INDEX_CHANGED);
        }
    }
}
