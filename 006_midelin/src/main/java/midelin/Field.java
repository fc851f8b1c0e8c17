package midelin;

/**
 * A table field as read from or written to a c-tree table
 */
public class Field {

    public String name;
    public int type;
    public int length;
    public boolean nullAllowed;
    public int precision;
    public int scale;
    public int binFlag;
    public boolean isIdentity;
    public long seed;
    public long increment;
}
