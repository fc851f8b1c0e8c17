package MitaRex.ServerCounters;

/**
 * Class to present counter type and counter type description.
 */
public class CounterType {

    /** Counter type ID */
    public ServerCounters.COUNTERS_TYPE ID;
    /** Counter type description */
    public String description;
    /** True if this counter have more information in PerfMon */
    public boolean inPerfMon;

    /**
     * Constructor
     * @param ID Counter type ID
     * @param description Counter type description
     * @param inPerfMon True if this counter have more information in PerfMon
     */
    public CounterType(ServerCounters.COUNTERS_TYPE ID, String description, boolean inPerfMon)
    {
        // Counter.getFamilyDescription returns the description of the first entry in
        // ServerCounters.countersTypes whose ID equals the counter's family.
        this.ID = ID;
        this.description = description;
        this.inPerfMon = inPerfMon;
    }
}
