package midelin;

/**
 * An index segment: the field, the segment mode and its order
 */
public class Segment {

    public String fieldName;
    public int mode;
    public boolean descending;
}
