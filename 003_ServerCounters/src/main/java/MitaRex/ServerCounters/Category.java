package MitaRex.ServerCounters;

/**
 * <p>Class to present Category data and Category description.
 */
public class Category {

    /** Category ID */
    public ServerCounters.COUNTER_CATEGORY ID;
    /** Category Description */
    public String description;
    /** True if this category is relevant to perfmon */
    public boolean inPerfMon;

    /**
     * Constructor
     * @param ID Category ID
     * @param description Category Description
     * @param inPerfMon True if this category is relevant to perfmon
     */
    public Category(ServerCounters.COUNTER_CATEGORY ID, String description, boolean inPerfMon)
    {
        // Counter.getCategoryDescription compares this ID by identity with a counter's category
        // and returns the description of the first matching entry in ServerCounters.categories.
        this.ID = ID;
        this.description = description;
        this.inPerfMon = inPerfMon;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }
}
