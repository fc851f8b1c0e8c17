/*
 * Holds one monitored server counter: its fixed description (family, category, source class,
 * display format, per-second and PerfMon flags) and its latest readings. Values come in through
 * setValue, or through setGUMSValue, setGFMSValue, setGSMSValue and setSQLSValue. Those four look
 * up the public structure field named by the counter, optionally with an "[n]" array index, by
 * reflection and pass it to the private setValue, which converts it to a double. Numeric updates
 * refresh value, previousValue and valuePerSecond, and the first numeric update after construction
 * or clear() yields a zero rate for a nonzero interval. valToString renders numbers per the
 * format, reset() stores a baseline for the accumulated value, and description lookups and
 * elapsed-time scaling read static state in ServerCounters.
 */
package MitaRex.ServerCounters;

import ServerMonitor.CtreeMonitor;
import ServerMonitor.Structures;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Counter definition and its current values
 */
public class Counter {
	/**
	 * Key matched against ServerCounters.countersTypes by getFamilyDescription.
	 */
	private ServerCounters.COUNTERS_TYPE family;
	/**
	 * Key matched against ServerCounters.categories by getCategoryDescription.
	 */
	private ServerCounters.COUNTER_CATEGORY category;
	/**
	 * Fully qualified name of the class given to the constructor, such as "java.lang.Long"; the
	 * private setValue and getFormattedValue compare it by string to choose how to read and show
	 * the value.
	 */
	private String type;
	private String name;
	private String description;
	/**
	 * Selects the rendering branch in valToString and the IP byte-order handling in the private
	 * setValue.
	 */
	private ServerCounters.FORMAT format;
	private boolean isPerSecondValid;
	private boolean inPerfMon;

	/**
	 * When false, any negative per-second delta is clamped to zero.
	 */
	private boolean mayDecrease;
	/**
	 * Latest reading as a double; previousValue is the reading before it, used only for the rate.
	 */
	private Double value = 0.0;
	private Double previousValue = 0.0;
	private Double valuePerSecond = 0.0;
	/**
	 * Snapshot taken by reset(); clear() leaves it unchanged, so the accumulated value stays
	 * relative to it.
	 */
	private Double resetValue = 0.0;
	/**
	 * Not set by any constructor, so it stays null until setFunctionTotalElapsedTime is called.
	 */
	private Double functionTotalElapsedTime;

	/**
	 * Text form used for String and Character counters; it stays null until such a value is
	 * stored.
	 */
	private String stringValue;

	/**
	 * True until the first numeric update, which then copies the new value into previousValue so
	 * the first delta is zero.
	 */
	private boolean firstPass = true;
        /**
         * divisor and divisorPerSecond are only stored and read back; their getters turn 0 into 1.
         */
        private long divisor;
        private long divisorPerSecond;
        private int length;
        /**
         * arrIndex and bitMask are stored and returned as given, with -1 as the default from the
         * shorter constructors.
         */
        private int arrIndex;
	private long bitMask;
	/**
	 * Constructor
	 * @param c Counter type
	 * @param name Counter name
	 * @param description Counter description
	 * @param length Counter length
	 * @param format Counter format
	 * @param isPerSecondValid true if Per Second is valid
	 * @param inPerfMon true if counter is relevant to PerfMon
	 * @param mayDecrease true if counter may be valid to decrease value
	 */
	public Counter( ServerCounters.COUNTERS_TYPE family, ServerCounters.COUNTER_CATEGORY category, String name, String description, Class c, int length, 
					   ServerCounters.FORMAT format, boolean isPerSecondValid, boolean inPerfMon, boolean mayDecrease ) 
	{
		// Delegates with arrIndex -1, which then delegates again with bitMask -1.
		this(family,  category,  name,  description,  c,  length, format,  isPerSecondValid,  inPerfMon, mayDecrease, -1) ;
	}		

	public Counter( ServerCounters.COUNTERS_TYPE family, ServerCounters.COUNTER_CATEGORY category, String name, String description, Class c, int length, 
			   ServerCounters.FORMAT format, boolean isPerSecondValid, boolean inPerfMon, boolean mayDecrease, int arrIndex) 
	{
		this(family,  category,  name,  description,  c,  length, format,  isPerSecondValid,  inPerfMon, mayDecrease, arrIndex, -1) ;
	}		

	/**
	 * Full constructor; the shorter overloads all end here.
	 */
	public Counter( ServerCounters.COUNTERS_TYPE family, ServerCounters.COUNTER_CATEGORY category, String name, String description, Class c, int length, 
			   ServerCounters.FORMAT format, boolean isPerSecondValid, boolean inPerfMon, boolean mayDecrease, int arrIndex, long bitMask) 
	{
            this.family = family;
            this.category = category;
            this.name = name;
            this.description = description;

            // Only the class name is kept, and later code compares it as a string.
            this.type = c.getName();

            // The field keeps the length as passed, even 0, while the local copy below becomes
            // 1000 for 0, so only the divisors see the substitute.
            this.length = length;
            if ( length == 0 ) {
                length = 1000;
            }

            // Example: length 5000 gives divisor 5000 and divisorPerSecond 5; length 0 gives 1000
            // and 1; length 500 gives divisorPerSecond 0 by integer division, which
            // getDivisorPerSecond reports as 1.
            this.divisor              = length;
            this.divisorPerSecond     = length/1000;

            this.format = format;
            this.isPerSecondValid = isPerSecondValid;
            this.inPerfMon = inPerfMon;
            this.mayDecrease = mayDecrease;
	    this.arrIndex = arrIndex;
	    this.bitMask = bitMask;
	}		
	/**
	 * Constructor
	 * @param name counter name
	 */
	public Counter( String name ) 
	{
            // Minimal counter: shows as a decimal integer with divisors of 1000, while type,
            // family and category stay null and every flag stays false.
            this.name = name;
            this.description="";
            this.divisor              = 1000;
            this.divisorPerSecond     = 1000;
            this.format               = ServerCounters.FORMAT.INTDEC;
            this.format = ServerCounters.FORMAT.INTDEC;
	}
	/** 
	 * Get Counter value
	 * @return Counter value
	 */ 
	public double getValue() {
		return this.value;
	}
	/** 
	 * Get Counter value per second
	 * @return Counter value per second
	 */ 
	public double getValuePerSecond() {
		return this.valuePerSecond;
	}
	/** 
	 * Get the Counter Accumulated Value
	 * @return Counter accumulated value 
	 */
	public double getAccumulatedValue() {
		// Value gained since the last reset(); for example, 500 at reset and 750 now gives 250.
		return this.getValue() - this.resetValue;
	}	

	/** 
	 * Get the Counter Accumulated Formatted Value
	 * @return Formatted Accumulated Value
	 */
	public String getFormattedAccumulatedValue() {
	        // Same difference as getAccumulatedValue, rendered with the counter's format.
	        return valToString(this.getValue() - this.resetValue);
	}	

	/** 
	 * Get the Counter Formatted Value
	 * @return Formatted Value
	 */
	public String getFormattedValue() {
	        // String counters return the raw text stored by the private setValue instead of a
	        // formatted number.
	        if ( this.getType().equals( "java.lang.String")) {
		    return this.stringValue;
                }	
	        return valToString(this.getValue());
	}	

	/** 
	 * Get the Counter Formatted Accumulated Value Valid For Per Second
	 * @return Formatted Accumulated Value Valid For Per Second or "" string
	 */
	public String getFormattedValuePerSecond() {
	        // Counters not flagged for per-second rates give an empty string rather than a rate.
	        if ( isIsPerSecondValid() ) {
			return valToString(this.getValuePerSecond());
		} else {
			return "";
		}
	}	

	/**
	 * Renders a number by the counter's format; a null number gives "Null value", and a format
	 * with no case gives "Invalid DisplayFormat".
	 */
	public String valToString(Double num) {
		// Integer formatter for the default locale, so grouping follows that locale; for example,
		// 1234567.8 is truncated to 1234567 and shows as "1,234,567" in a US locale.
		NumberFormat df = NumberFormat.getIntegerInstance();
		if ( num != null) {
		    switch ( this.getFormat() )
		    {
		        // The int value becomes a single character, so 65 gives "A".
		        case CHAR:
		            Character c = (char)num.intValue();
		            return  c.toString();
		        case INTDEC: 
		                  return df.format(num.longValue()); 

		        case INTHEX:
		                  {
		                      // Hex of the full 64-bit long, so 255 gives "0xff" and -1 gives
		                      // sixteen f digits after the prefix.
		                      Long l = num.longValue();
		                      return "0x" + Long.toHexString( l ); 
		                  }
		        case INTHEX_NO_PREFIX:
		                  return Long.toHexString(num.longValue()); 
		                  
		        case DATE:
                {
		            // The number is taken as whole seconds after the Unix epoch and shown with a
		            // full date and medium time in the default locale and time zone; the fraction
		            // is dropped by intValue.
		            DateFormat df2 = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
					Calendar time = Calendar.getInstance();
					time.setTimeInMillis(0L);
					time.add(Calendar.SECOND,(num.intValue()));
					return df2.format(time.getTime());
                }
                // All three elapsed-time styles go through convert2hms, which chooses the layout
                // by format.
                case ELAP_TIME_DAY:
                    case ELAP_TIME_SEC:
                case ELAP_TIME_MSEC:
                         return convert2hms(num.longValue(), getFormat() );

                case IP_ADDRESS:
                        {
                        	Integer i = num.intValue();
                        	String IP = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)+ "." + ((i >> 24) & 0xFF) ;
                        	// An all-zero address is shown with a label instead of bare zeros.
                        	if ( IP.equals( "0.0.0.0") ) {
                        		IP = "Internal ( IP = 0.0.0.0 )";
							}
                        	return IP;
                        }

                case VERSION_ID:
                        {
                        	Integer i = num.intValue();
                        	// The hex literals are int constants, so these are signed int
                        	// comparisons, tested in order; the first true branch wins and values
                        	// matching none give "".
                        	if (i > 0xC0000000) {
                        		String VerId = "V";

                        		// Example: 0xC8A00005 gives m1 = 4 + 10 = 14, m2 = 10 and m3 = 5,
                        		// so "V14.10.5"; these parts are decimal, unlike the branches
                        		// below.
                        		Integer m1 = (i >>> 25) & 0x001F;
                        		m1 = m1 + 10;

                        		VerId += Integer.toString(m1);

                        		Integer m2 = (i >> 20) & 0x001F;

                        		VerId = VerId + "." + Integer.toString(m2);

                        		Integer m3 = (i & 0x000FFFFF);
                        		VerId = VerId + "." +Integer.toString(m3);

                        		return VerId;
                        	} else if ( i > 0xA9000000 ) {
                        		String VerId = "V";

                        		// Example: 0xAB300007 gives m1 = 0xAB - 0xA0 = 0xb, m2 = 3 and m3
                        		// = 7, shown in hex as "Vb.3.7".
                        		Integer m1 = (i >>> 24) & 0x00FF;
                        		m1 = m1 - 0xA0;

                        		VerId += Integer.toHexString(m1);

                        		Integer m2 = (i >> 20) & 0x000F;

                        		VerId = VerId + "." + Integer.toHexString(m2);

                        		Integer m3 = (i & 0x000FFFFF);
                        		VerId = VerId + "." +Integer.toHexString(m3);

                        		return VerId;
							} else if ( i > 0xA0000000) {
                        		String VerId = "V";

                        		Integer m1 = (i >>> 24) & 0x00FF;
                        		m1 = m1 - 0xA0;

                        		VerId += Integer.toHexString(m1);

                        		// This branch uses a 12-bit middle and low part: 0xA5012003 gives
                        		// "V5.12.3", all hex.
                        		Integer m2 = (i >>  12) & 0x0FFF;

                        		VerId = VerId + "." + Integer.toHexString(m2);

                        		Integer m3 = (i & 0x00000FFF);
                        		VerId = VerId + "." +Integer.toHexString(m3);

                        		return VerId;
                        	} else {
                        		return "";
                        	}
                        }
                case VERSION_ID2:
                	        {
                        	Integer i = num.intValue();
                         		// The low 7 bits are one number and the rest the other: 1000 gives
                         		// "Mini = 104 - Build = 7".
                         		Integer mini = (i & 0x0000007F);
                        		Integer build = (i >>  7 );
                        		String verId = "Mini = " + mini;
                        		verId += " - Build = " + build;
                        		return verId;
                        	}
                case PORT_ID:
                            // Maps the int value to a fixed name by exact match; any other value
                            // gives "Unknown Port".
                            switch( Integer.valueOf( num.intValue()) )
                            {
                                case   287449617 : return "ctPort88OPEN";
                                case   297515793 : return "ctPortAPPLEAUX";
                                case   571543842 : return "ctPortQNXRTP";
                                case   861230387 : return "ctPort386BSD";
                                case   293041937 : return "ctPortALPHA";
                                case   582728482 : return "ctPortAPPLE7";
                                case   288568081 : return "ctPortATTUNIX386";
                                case   300871185 : return "ctPortQNX";
                                case   290805009 : return "ctPortCHORUS";
                                case   867941171 : return "ctPortDGU386";
                                case   584965410 : return "ctPortLINUX";
                                case   296397329 : return "ctPortLYNXOS386";
                                case   865704243 : return "ctPortMACLNX";
                                case   864585779 : return "ctPortMACOSX";
                                case   869059635 : return "ctPortWINCE";
                                case   581610018 : return "ctPortMIPSABI";
                                case   576017698 : return "ctPortMSDOS";
                                case   583846946 : return "ctPortWIN95";
                                case   578254626 : return "ctPortMSWINDOWS";
                                case   298634257 : return "ctPortNECEWS4800";
                                case   866822707 : return "ctPortNETBSD386";
                                case   580491554 : return "ctPortNLM";
                                case   294160401 : return "ctPortHP9000";
                                case   573780770 : return "ctPortOS2_1x";
                                case   291923473 : return "ctPortOS2_2x";
                                case   295278865 : return "ctPortINTERACTIVE";
                                case   301989649 : return "ctPortRS6000";
                                case   574899234 : return "ctPortSCO386";
                                case   289686545 : return "ctPortVINES";
                                case   862348851 : return "ctPortSGI";
                                case   577136162 : return "ctPortSUN41";
                                case   857874995 : return "ctPortSOL386";
                                case   579373090 : return "ctPortSOLARIS";
                                case   860111923 : return "ctPortSolarisPowerPC";
                                case   858993459 : return "ctPortWindowsNT_PowerPC";
                                case   863467315 : return "ctPortSPARC_LINUX";
                                case   586083874 : return "ctPortSYSMAN";
                                case   299752721 : return "ctPortWNT386";
                                case   587202338 : return "ctPortWNTALPHA";
                                case   856756531 : return "ctPortWNTMIPS";
                                default                    : return "Unknown Port";
                            }
                        
                            
                // Any positive value is "Yes"; zero and negatives are "No".
                case YES_NO:
                    Integer intval = Integer.valueOf(num.intValue());
                    if ( intval > 0) {
                            return "Yes";
                    } else {
                            return "No";
                    }
                default: return "Invalid DisplayFormat";
		    }			
		} else {
			return "Null value";
		}	
	}
	/**
	 * Clear all values of Counter
	 */
	public void clear(){
		// Resets the rate state and re-arms firstPass so the next update cannot produce a spike
		// against stale data; resetValue is kept.
		this.previousValue = this.value = this.valuePerSecond = 0.0;
		this.firstPass = true;
	}
	
	/**
	 * Splits a tick count into days, hours, minutes, seconds and milliseconds, using
	 * ServerCounters.scthrtimbas as ticks per second.
	 */
	private String convert2hms( long MitaRex_job_clock , ServerCounters.FORMAT DateTimeStyle ) {
		DecimalFormatSymbols df = new DecimalFormatSymbols();	

		Calendar time = Calendar.getInstance();
		time.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.format( time.getTime());

		char sep = df.getDecimalSeparator();
		// A zero tick base is replaced by 1 in the shared static, which stops division by zero
		// here and changes the value for every later reader.
		if ( ServerCounters.scthrtimbas == 0 ) {
			ServerCounters.scthrtimbas = 1;
		}
		// Example with 1000 ticks per second: 90061500 ticks give 90061 s and 500 ms, then 1 day,
		// 1 h, 1 min and 1 s remain after the steps below.
		long secs = MitaRex_job_clock / ServerCounters.scthrtimbas;
		long msec = ((MitaRex_job_clock % ServerCounters.scthrtimbas) * 1000) / ServerCounters.scthrtimbas;
		Integer d = (int)(secs / (24*3600));

		 	secs = secs - (d*86400);
		 long h = (int)(secs / 3600);

		 	secs = secs - (h*3600);
		 long m = (int)(secs / 60);

		 	secs = secs - (m*60);
		 long s = secs;

		 	if ( DateTimeStyle == ServerCounters.FORMAT.ELAP_TIME_DAY) {
		 		// Day style, as in " 1 - 01 : 01 : 01"; char 58 is ':' and milliseconds are not
		 		// shown.
		 		return String.format("%2d - %02d %c %02d %c %02d", d, h, (char)58, m, (char)58, s );

		 	} else if ( DateTimeStyle == ServerCounters.FORMAT.ELAP_TIME_SEC) {
		 		// Hours, minutes, seconds and milliseconds, joined by the locale's decimal
		 		// separator; whole days are not included in the hours.
		 		return String.format("%02d %c %02d %c %02d %c %03d", h, (char)58, m, (char)58, s, sep, msec );

		 	} else if ( DateTimeStyle == ServerCounters.FORMAT.ELAP_TIME_MSEC) {
		 		// Seconds and milliseconds only, with larger units dropped.
		 		return String.format("%02d %c %03d",                                            s, sep, msec );

		 	} else {
		 		return "Invalid DisplayFormat";
		 	}
	}	
	
	/**
	 * Stores a direct reading and updates the rate; divide is accepted but not read.
	 */
	public void setValue( Double value, boolean reverse, long divide, int interval ) {
		// Holds the old reading so the rate below measures the change since the last update.
		this.previousValue = this.getValue ();

                // With reverse set, the value is truncated to int and passed through
                // CtreeMonitor.RevInt32 before storing.
                if (reverse) {
                    this.value = (double)CtreeMonitor.RevInt32(value.intValue());
                } else {
                    this.value = value;
                }
		
		// First update: previous is set equal to the new value so the delta is zero.
		if ( this.firstPass ) {
                    this.previousValue = this.getValue();
                    this.firstPass = false;
		}
		
		// Change per interval unit: 100 then 160 with interval 30 gives 2.0; because this is
		// double division, interval 0 gives Infinity or NaN rather than an exception.
		this.valuePerSecond = (this.getValue() - this.getPreviousValue()) / interval;
                
		// A drop such as 160 to 90 gives 0 unless the counter may decrease.
		if ( (this.getValuePerSecond() < (double)0) && !this.isMayDecrease() ) {
                    this.valuePerSecond = 0.0;
		}
                
		// Keeps previousValue at the latest reading for the next call.
		this.previousValue = this.getValue();
	}
	/**
	 * Reads this counter's field from a GUMS structure by reflection, as described for the private
	 * setValue.
	 */
	public void setGUMSValue( Structures.GUMS gums, boolean reverse, long divide, int interval  )
	{
            Class c;
            Field strctFname;
            boolean arrIndxFnd = false;
            String name;
            int indexVal = 0;

            c = Structures.GUMS.class;
                name              = this.getName();
            try {
                    
                    // A name like "hits[3]" reads element 3 of the public field "hits"; a '[' with
                    // no ']' or a non-numeric index throws from substring or parseInt, which these
                    // catch blocks do not handle.
                    int posOpen = this.getName().indexOf("[");
                    int posClose = this.getName().indexOf("]");

                    if ( posOpen >= 0 ) {
                        indexVal = Integer.parseInt( this.getName().substring( posOpen+1, posClose ) );
                        arrIndxFnd = true ;
                        name      = this.getName().substring(0,posOpen); 
                    }

                    // getField finds only public fields, including inherited ones; a missing name
                    // is logged and leaves the counter unchanged.
                    strctFname = c.getField( name );


                    try {
                            this.setValue( strctFname.get(gums) , indexVal, arrIndxFnd, reverse, divide, interval );
                            
                    } catch (IllegalAccessException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
                    }
            } catch (NoSuchFieldException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            }
	}	


	/**
	 * Same lookup as setGUMSValue, against a GFMS structure.
	 */
	public void setGFMSValue( Structures.GFMS gfms, boolean reverse, long divide, int interval  )
	{
            Class c;
            Field strctFname;
            boolean arrIndxFnd = false;
            String name;
            int indexVal = 0;

            c = Structures.GFMS.class;
                name              = this.getName();
            try {
                    
                    int posOpen = this.getName().indexOf("[");
                    int posClose = this.getName().indexOf("]");

                    if ( posOpen >= 0 ) {
                        indexVal = Integer.parseInt( this.getName().substring( posOpen+1, posClose ) );
                        arrIndxFnd = true ;
                        name      = this.getName().substring(0,posOpen); 
                    }

                    strctFname = c.getField( name );


                    try {
                            this.setValue( strctFname.get(gfms) , indexVal, arrIndxFnd, reverse, divide, interval );
                            
                    } catch (IllegalAccessException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
                    }
            } catch (NoSuchFieldException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            }
	}	


	/**
	 * Marks the current value as the zero point for the accumulated value methods.
	 */
	public void reset( )
	{
            this.resetValue = this.getValue();
	}	


	/**
	 * Same lookup as setGUMSValue, against a GSMS structure.
	 */
	public void setGSMSValue( Structures.GSMS gsms, boolean reverse, long divide, int interval  )
	{
            Class c;
            Field strctFname;
            boolean arrIndxFnd = false;
            String name;
            int indexVal = 0;

            c = Structures.GSMS.class;
                name              = this.getName();
            try {
                    
                    int posOpen = this.getName().indexOf("[");
                    int posClose = this.getName().indexOf("]");

                    if ( posOpen >= 0 ) {
                        indexVal = Integer.parseInt( this.getName().substring( posOpen+1, posClose ) );
                        arrIndxFnd = true ;
                        name      = this.getName().substring(0,posOpen); 
                    }

                    strctFname = c.getField( name );


                    try {
                            this.setValue( strctFname.get(gsms) , indexVal, arrIndxFnd, reverse, divide, interval );
                            
                    } catch (IllegalAccessException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
                    }
            } catch (NoSuchFieldException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            }
	}	

	/**
	 * Same lookup as setGUMSValue, against a SQLS structure.
	 */
	public void setSQLSValue( Structures.SQLS sQLS, boolean reverse, long divide, int interval  )
	{
            Class c;
            Field strctFname;
            boolean arrIndxFnd = false;
            String name;
            int indexVal = 0;

            c = Structures.SQLS.class;
                name              = this.getName();
            try {
                    
                    int posOpen = this.getName().indexOf("[");
                    int posClose = this.getName().indexOf("]");

                    if ( posOpen >= 0 ) {
                        indexVal = Integer.parseInt( this.getName().substring( posOpen+1, posClose ) );
                        arrIndxFnd = true ;
                        name      = this.getName().substring(0,posOpen); 
                    }

                    strctFname = c.getField( name );


                    try {
                            this.setValue( strctFname.get(sQLS) , indexVal, arrIndxFnd, reverse, divide, interval );
                            
                    } catch (IllegalAccessException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
                    }
            } catch (NoSuchFieldException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            }
	}	
        /**
         * Converts a reflected field value according to the counter's type name; a null field
         * leaves every value untouched, and a type matching no branch is ignored.
         */
        private void setValue( Object field, int indexVal, boolean arrIndxFnd , boolean reverse, long divide, int interval ) {
            Short shortVal ;
            Integer integer;
            Long longVal;
            
            byte byteVal;
            
            try {
                if (field != null ) {
                    // String counters only store text; value and the rate are not touched.
                    if ( this.getType().equals("java.lang.String") ) {
                        this.stringValue = field.toString(); 
                    } else if ( this.getType().equals("java.lang.Long")) {
                        
                            
                            // With an index the field must be a long[]; otherwise a boxed Long. A
                            // wrong shape throws ClassCastException, which is logged, while an
                            // index out of range is not caught here.
                            if ( arrIndxFnd ) {
                               long[] arr = (long[])field;  
                               longVal   = arr[indexVal];
                            } else {
                               longVal   =  (Long)field;
                            }

                            // RevInt64's result is cast to Long, so the reversed value must come
                            // back as a Long.
                            if ( reverse ) {
                                longVal = (Long) CtreeMonitor.RevInt64(longVal);
                            } 
                            this.value = (double)longVal.doubleValue();

                            if ( this.firstPass ) {
                                this.previousValue = this.getValue();
                                this.firstPass = false;
                            }

                            // Same rate rule as the public setValue: delta per interval, clamped
                            // at zero unless mayDecrease.
                            this.valuePerSecond = (( this.getValue() - this.getPreviousValue() ) / interval );
                            
                            if ( (this.getValuePerSecond() < (double)0) && !this.isMayDecrease() ) {
                                this.valuePerSecond = 0.0;
                            }

                            this.previousValue = this.getValue();
                            
                    } else if ( this.getType().equals("java.lang.Integer")) {
                           // Integers follow the same pattern as longs, using int[] for indexed
                           // fields.
                           int[] arr;
                           if ( arrIndxFnd ) {
                              arr = (int[])field;  
                              integer    = arr[indexVal];
                           } else {
                              integer    = (Integer)field;
                           }

                            if ( reverse ) {
                                integer = (Integer) CtreeMonitor.RevInt32(integer);
                            } 

                           // For IP addresses the already-processed integer may be passed through
                           // RevInt32 again: with clientByteOrder 2 only when reverse is set,
                           // otherwise only when reverse is not set.
                           if (this.getFormat() == ServerCounters.FORMAT.IP_ADDRESS) {
                        	   if (ServerCounters.clientByteOrder == 2) {
                        		   if (reverse) {
                        	              this.value = (Double)((double)CtreeMonitor.RevInt32(integer));
								   } else {
                        	               this.value = (Double)((double)integer);
                        	           }
                        	   } else {
                        		   if (reverse) {
                        	               this.value = (Double)((double)integer);
								   } else {
                        	               this.value = (Double)((double)CtreeMonitor.RevInt32(integer));
                        	           }
                        	   }
                           }
			    
			    // Non-IP integers are stored as they stand after the optional reversal above.
			    if (this.getFormat() != ServerCounters.FORMAT.IP_ADDRESS) {
			        this.value = (Double)((double)integer);
			    }

                            if ( this.firstPass ) {
				    this.previousValue = this.value;
                                this.firstPass = false;
                            }

                            this.valuePerSecond = (( this.getValue() - this.getPreviousValue() ) / interval );
                            
                            if ( (this.getValuePerSecond() < (double)0) && !this.isMayDecrease() ) {
                                this.valuePerSecond = 0.0;
                            }

                            this.previousValue = this.getValue();
                          
                    } else if ( this.getType().equals("java.lang.Short")) {
                           // Shorts use short[] for indexed fields and RevInt16 when reverse is
                           // set.
                           short[] arr;
                           if ( arrIndxFnd ) {
                              arr = (short[])field;  
                              shortVal    = arr[indexVal];
                           } else {
                              shortVal    = (Short)field;
                           }

                           if ( !reverse ) {
                              this.value = shortVal.doubleValue();
                           } else {
                              this.value = ((Short) CtreeMonitor.RevInt16(shortVal)).doubleValue();
                           }                            

                            if ( this.firstPass ) {
                                this.previousValue = this.getValue();
                                this.firstPass = false;
                            }

                            this.valuePerSecond = (( this.getValue() - this.getPreviousValue() ) / interval );

                            if ( (this.getValuePerSecond() < (double)0) && !this.isMayDecrease() ) {
                                this.valuePerSecond = 0.0;
                            }

                            this.previousValue = this.getValue();
                    } 
                    // Character counters keep text and also try to parse it as a number; value is
                    // kept on failure, and the rate and firstPass are left as they were.
                    if ( this.getType().equals("java.lang.Character") ) {
                        if ( arrIndxFnd ) {
			     // An indexed field is read as byte[], and the byte is stored as its decimal text,
			     // so 65 becomes "65" and then 65.0.
			     byte[] bytes = (byte[])field;  
                             byteVal    = bytes[indexVal];
                             this.stringValue = Byte.valueOf(byteVal).toString();
                        } else {
                             this.stringValue = field.toString();
                        }
                        try {
                            this.value = Double.parseDouble(this.stringValue);
                        } catch ( Exception ex ) {}
                    }
                }
            } catch (IllegalArgumentException ex) {
                            // Bad casts and illegal arguments are logged, leaving any fields
                            // already set by this call in place.
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ClassCastException ex) {
                            Logger.getLogger(Counter.class.getName()).log(Level.SEVERE, null, ex);
            }
                     
        }
    /**
     * @return the isPerSecondValid
     */
    public boolean isIsPerSecondValid() {
        return this.isPerSecondValid;
    }

    /**
     * @return the inPerfMon
     */
    public boolean isInPerfMon() {
        return this.inPerfMon;
    }

    /**
     * @return the functionTotalElapsedTime
     */
    public Double getFunctionTotalElapsedTime() {
        return this.functionTotalElapsedTime;
    }

    /**
     * @return the divisor
     */
    public long getDivisor() {
        // A zero divisor is reported as 1 so callers can divide by it.
        if ( divisor == 0 ) {
            return 1;
        }    
        return divisor;
    }

    /**
     * @param divisor the divisor to set
     */
    public void setDivisor(long divisor) {
        this.divisor = divisor;
    }

    /**
     * @return the family
     */
    public ServerCounters.COUNTERS_TYPE getFamily() {
        return family;
    }

    /**
     * @return the family description
     */
    public String getFamilyDescription() {
        // Linear search by enum identity; the first match wins, and null is returned when nothing
        // matches.
        for ( CounterType type : ServerCounters.countersTypes ) {
            if ( this.family == type.ID ) {
                return type.description;
            }
        }
        return null;
    }

    /**
     * @return the category
     */
    public ServerCounters.COUNTER_CATEGORY getCategory() {
        return category;
    }

    /**
     * @return the category description
     */
    public String getCategoryDescription() {
        // Same search over ServerCounters.categories; null when no category matches.
        for ( Category category : ServerCounters.categories ) {
            if ( this.category == category.ID ) {
                return category.description;
            }
        }
        return null;
    }
    
    /**
     * @return the type
     */
    public String getType() {
        return type;
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the format
     */
    public ServerCounters.FORMAT getFormat() {
        return format;
    }

    /**
     * @return the mayDecrease
     */
    public boolean isMayDecrease() {
        return mayDecrease;
    }

    /**
     * @return the previousValue
     */
    public Double getPreviousValue() {
        return previousValue;
    }

    /**
     * @return the divisorPerSecond
     */
    public long getDivisorPerSecond() {
        // A zero value, as from a length under 1000, is reported as 1.
        if ( divisorPerSecond== 0 ) {
            return 1;
        }    
        return divisorPerSecond;
    }

    /**
     * @return the length
     */
    public int getLength() {
        return length;
    }

    /**
     * @param functionTotalElapsedTime the functionTotalElapsedTime to set
     */
    public void setFunctionTotalElapsedTime(Double functionTotalElapsedTime) {
        this.functionTotalElapsedTime = functionTotalElapsedTime;
    }

    /**
     * @return the arrIndex
     */
    public int getArrIndex() {
        return arrIndex;
    }
    /**
     * @return the bitMask
     */
    public long getBitMask() {
        return bitMask;
    }
        
   }
