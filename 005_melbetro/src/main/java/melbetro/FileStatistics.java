/*
 * Holds two enums; the TOTALS members carry codes 1000 to 1004, which value() returns narrowed to
 * short without loss.
 */
package melbetro;

public class FileStatistics {
	public static enum FUNCTION {
		NONE,
		PERCENT,
		VALUEXSEC
	}
	
	public static enum TOTALS {
		NONE(1000),
		SUM(1001),
		MIN(1002),
		MAX(1003),
		AVG(1004);
		
		public final int value;

	    private TOTALS(int val) {
	        this.value = val;
	    }

	    public short value() {
	        return (short)value;
	    }
	}
}
