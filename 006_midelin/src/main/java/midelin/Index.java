package midelin;

import java.util.ArrayList;

/**
 * A table index as read from or written to a c-tree table
 */
public class Index {

    public String name;
    public String fileName;
    public int type;
    public int length;
    public boolean nullDisallowed = true;
    public boolean dupDisallowed = true;
    public String condition;
    public int segmentCount;
    public boolean isInternal;
    public int emptyChar;
    public ArrayList<Segment> segments = new ArrayList<Segment>();
}
