/*
 * Holds one SQL value for the Ctree JDBC layer as a boxed Java object with two codes: a
 * java.sql.Types code (sqlType) and a numeric host code (hostType) that travels on the wire. A
 * value is built from a Java object, from text plus a JDBC type, or from a stream. The typed
 * getters convert the stored object to the requested Java type, range-check narrowing conversions,
 * and throw CtreeSQLException when a conversion is refused. marshal writes the value into an
 * SQLPacket by sqlType; unmarshal first derives sqlType from a host code and then reads the value
 * back. A null data field means SQL NULL.
 */
package ctree.jdbc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Instances are mutable: data, sqlType and hostType change through setCtreeValue, makeNull,
 * makeNotNull, setSqlType and unmarshal, so one object can carry successive values. Every typed
 * getter switches on sqlType and casts data to the class that the matching constructor or
 * unmarshal case stored.
 */
final public class CtreeValue implements CtreeError, Serializable {
    /**
     * The boxed value's class follows sqlType: Boolean for BIT, then Byte, Short, Integer and
     * Long, Float for REAL, Double for FLOAT and DOUBLE, BigDecimal, String, byte[], or java.sql
     * Date, Time and Timestamp. The text constructor instead stores NUMERIC, DATE, TIME and
     * TIMESTAMP as a String and marks it with a character host code.
     */
    private Object data;

    /* Host type code used on the wire; see getHostTypeName() for the names. */
    private short hostType;

    /* java.sql.Types code of the datum. */
    private int sqlType;

    /**
     * Only the stream constructor sets this field. Every other constructor leaves it null and
     * length at 0. getInputStream hands the stream out unread.
     */
    private InputStream in;  /* for CLOB/BLOB */ 
    private int length;      /* for CLOB/BLOB */
    /**
     * When true, text values get the national host codes 17 (NCHAR) or 18 (NVARCHAR) instead of 1
     * (CHAR).
     */
    private boolean unicodeCompatibility = false;

    /**
     * Non parameterized constructor.
     */
    public CtreeValue(boolean unicodeCompatibility) {
        // Builds a NULL value with sqlType Types.NULL; getHostTypeName names host code -1 as
        // ERROR.
        this.unicodeCompatibility = unicodeCompatibility;
        hostType = -1; /* ERROR, dummy value */
        data = null;
        sqlType = Types.NULL;
    }

    /**
     * Parameterized constructor. Takes Java object and
     * resets Ctree fields based on Java type.
     */
    public CtreeValue(Object d, boolean unicodeCompatibility) throws SQLException {
        // The flag is assigned first because setCtreeValue reads it to pick the host code for a
        // String.
        this.unicodeCompatibility = unicodeCompatibility;
        setCtreeValue(d);
    }

    /**
     * Parameterized constructor. Takes string representation and
     * creates Ctree value.
     */
    public CtreeValue(String data, int sqlType, boolean unicodeCompatibility) throws SQLException {
        this.unicodeCompatibility = unicodeCompatibility;
        // Parses the text according to the JDBC type. Numeric types go through the wrapper
        // constructors, which throw NumberFormatException on malformed text, so "12a" under
        // INTEGER escapes as an unchecked exception rather than SQLException. NUMERIC, DATE, TIME
        // and TIMESTAMP keep the text unparsed under a character host code, so marshal sends it as
        // a string.
        switch (sqlType) {
        case Types.BIT:
            // Boolean(String) never fails: only "true" in any letter case gives true, so "1" or
            // "yes" store false.
            this.data = new Boolean(data);
            this.hostType = 13;  // BIT
            break;
        case Types.TINYINT:
            this.data = new Byte(data);
            this.hostType = 11;  // TINYINT
            break;
        case Types.SMALLINT:
            this.data = new Short(data);
            this.hostType = 3;   // SMALLINT
            break;
        case Types.INTEGER:
            this.data = new Integer(data);
            this.hostType = 4;   // INTEGER
            break;
        case Types.BIGINT:
            this.data = new Long(data);
            this.hostType = 16;  // BIGINT
            break;
        // FLOAT and DOUBLE both hold a Double and use host code 6, which setSqlType maps back to
        // FLOAT.
        case Types.FLOAT: // treat FLOAT as DOUBLE
        case Types.DOUBLE:
            this.data = new Double(data);
            this.hostType = 6;   // FLOAT
            break;
        case Types.REAL:
            this.data = new Float(data);
            this.hostType = 5;   // REAL
            break;
        case Types.NUMERIC:
            this.data = data;
            if(!this.unicodeCompatibility)
                this.hostType = 1;   // CHAR
            else
                this.hostType = 17;  // NCHAR
            break;
        case Types.DATE:
            this.data = data;
            if(!this.unicodeCompatibility)
                this.hostType = 1;
            else
                this.hostType = 17;
            break;
        case Types.TIME:
            this.data = data;
            if(!this.unicodeCompatibility)
                this.hostType = 1;
            else
                this.hostType = 17;
            break;
        case Types.TIMESTAMP:
            this.data = data;
            if(!this.unicodeCompatibility)
                this.hostType = 1;
            else
                this.hostType = 17;
            break;
        // The text is taken as hex digits and turned into bytes by hexToBytes; getString turns
        // such bytes back into upper-case hex.
        case Types.BINARY:  // Binary data is assumed to be in Hex
            this.data = hexToBytes(data);
            this.hostType = 12;  // BINARY
            break;
        case Types.VARBINARY:
            this.data = hexToBytes(data);
            this.hostType = 26;
            break;
        case Types.LONGVARBINARY: 
            // treated as CHAR so that getBytes() converts the string
            this.sqlType = Types.CHAR;
            this.hostType = 15;  // LVARBINARY

            /* Store the bytes of the string */
            this.data = data;
            // getBytes returns null while data is null, so the text must already be stored. With
            // sqlType temporarily CHAR, getBytes takes its String branch and encodes the text in
            // the platform default charset, replacing the String with a byte[].
            this.data = getBytes();
            break;
        case Types.LONGVARCHAR:
            // LONGVARCHAR and CLOB keep the String as given, with fixed host codes 14 and 23 that
            // do not depend on unicodeCompatibility.
            this.hostType = 14;  // LVARCHAR
            this.data = data;
            break;
        case Types.CHAR:      
            if(!this.unicodeCompatibility)
                this.hostType = 1;   // CHAR
            else
                this.hostType = 17;  // NCHAR
            this.data = data;
            break;
        case Types.VARCHAR:
            // Without the flag, VARCHAR uses host code 1. setSqlType maps that code to CHAR, so
            // such a value reads back as CHAR after a round trip; with the flag, code 18 reads
            // back as VARCHAR.
            if(!this.unicodeCompatibility)
                this.hostType = 1;   // CHAR
            else
                this.hostType = 18;  // NVARCHAR
            this.data = data;
            break;
        case Types.BLOB:
            // treated as CHAR so that getBytes() converts the string
            this.sqlType = Types.CHAR;
            this.hostType = 22;  // BLOB

            /* Store the bytes of the string */
            this.data = data;
            // Same two-step conversion as LONGVARBINARY; the assignment after the switch then
            // restores sqlType to BLOB.
            this.data = getBytes();
            break;
        case Types.CLOB:
            this.hostType = 23;  // CLOB
            this.data = data;
            break;
        case Types.ARRAY:
        case Types.REF:
        case Types.STRUCT:
        case Types.OTHER:
        case Types.DISTINCT:
        case Types.JAVA_OBJECT:
        default:
            // reportUnknownTypeError always throws, so unsupported types never reach the sqlType
            // assignment below.
            reportUnknownTypeError(sqlType);
            break;
        }
        // Runs for every accepted type and replaces the temporary CHAR that the LONGVARBINARY and
        // BLOB cases used.
        this.sqlType = sqlType;
    }

    /**
     * Parameterized constructor to define a CLOB/BLOB.
     */
    public CtreeValue(InputStream in, int length, int sqlType) {
            // In a stream-backed value data stays null, so isNull() is true and every typed getter
            // returns null; the content is reached only through getInputStream and available. Only
            // the four long or LOB types set a host code. Any other sqlType leaves hostType at its
            // default 0, which getHostTypeName reports as Unknown.
            this.in = in;
            this.data = null;
            this.length = length;
            this.sqlType = sqlType;
            if (sqlType == Types.LONGVARBINARY)
                    this.hostType = 15;  // LVARBINARY
            else if (sqlType == Types.BLOB)
                    this.hostType = 22;  // BLOB
            else if (sqlType == Types.LONGVARCHAR)
                    this.hostType = 14;  // LVARCHAR
            else if (sqlType == Types.CLOB)
                    this.hostType = 23;  // CLOB
    }
     
    /**
     * Set Ctree value based on host Java type.
     */
    public void setCtreeValue(Object d) throws SQLException {
            // Classifies the object by its runtime class. java.sql.Date, Time and Timestamp each
            // extend java.util.Date directly, so their order among these tests does not matter. A
            // null argument, or any unlisted class such as java.util.Date or Character, fails
            // every test and throws 26065 before any field changes, so the previous value stays
            // intact.
            if (d instanceof Integer) {
                    this.sqlType = Types.INTEGER;
                    this.hostType = 4;
            }
            else if (d instanceof Long) {
                    this.sqlType = Types.BIGINT;
                    this.hostType = 16;
            }    
            else if (d instanceof Short) {
                    this.sqlType = Types.SMALLINT;
                    this.hostType = 3;
            }    
            else if (d instanceof Byte) {
                    this.sqlType = Types.TINYINT;
                    this.hostType = 11;
            }
            else if (d instanceof Boolean) {
                    this.sqlType = Types.BIT;
                    this.hostType = 13;
            }
            else if (d instanceof BigDecimal) {
                    this.sqlType = Types.NUMERIC;
                    // BigDecimal gets host code 2 (NUMERIC), which is not a character code, so
                    // marshal sends it through marshalNum rather than as text.
                    this.hostType = 2;
            }
            else if (d instanceof Float) {
                    this.sqlType = Types.REAL;
                    this.hostType = 5;
            }
            else if (d instanceof Double) {
                    this.sqlType = Types.DOUBLE;
                    this.hostType = 6;
            }
            else if (d instanceof Date) {
                    this.sqlType = Types.DATE;
                    this.hostType = 7;
            }
            else if (d instanceof Time) {
                    this.sqlType = Types.TIME;
                    this.hostType = 9;
            }
            else if (d instanceof Timestamp) {
                    this.sqlType = Types.TIMESTAMP;
                    this.hostType = 10;
            }
            else if (d instanceof String) {
                    // Plain strings become VARCHAR, and the host code depends on
                    // unicodeCompatibility as in the text constructor.
                    this.sqlType = Types.VARCHAR;
                    if(!this.unicodeCompatibility)
                        this.hostType = 1;
                    else
                        this.hostType = 18;
            }
            else if (d instanceof InputStream) {
                    // The stream object itself goes into data and the in field is left untouched,
                    // so getInputStream does not return this stream.
                    this.sqlType = Types.LONGVARBINARY;
                    this.hostType = 15;
            }
            else if (d instanceof byte[]) {
                    this.sqlType = Types.VARBINARY;
                    this.hostType = 26;
            }
            else throw new CtreeSQLException(26065);
            // Reached only when one of the tests matched; the reference is stored as given.
            this.data = d;
    }
    
    /**
     * Tests to see if the datum is null.
     * @return true if the datum is null; false otherwise
     */
    public boolean isNull() {
	return data == null;
    }

    /**
     * Throws a plain SQLException rather than CtreeSQLException, so no Ctree error number is
     * attached.
     */
    void checkForNull() throws SQLException {
	if (isNull())
	    throw new SQLException("NULL value");
    }

    /*
     * This method populates the 'data' member with null.
     */
    public void makeNull() {
	// Only data is cleared; sqlType and hostType keep their old values, so getType still reports
	// the former type.
	data = null;
    }

    /**
     * Whitelist of the JDBC types the getters know. Any other sqlType, including Types.NULL from
     * the flag-only constructor, throws, and the message carries the host code rather than the
     * sqlType. Within this class only getLong calls it.
     */
    void checkForType() throws SQLException {
        switch (sqlType) {
	case Types.BIT:              // -7
	case Types.TINYINT:          // -6
	case Types.BIGINT:           // -5
	case Types.LONGVARBINARY:    // -4
	case Types.VARBINARY:        // -3
	case Types.BINARY:           // -2
	case Types.LONGVARCHAR:      // -1
	case Types.CHAR:             // 1
	case Types.NUMERIC:          // 2
	case Types.DECIMAL:          // 3
	case Types.INTEGER:          // 4
	case Types.SMALLINT:         // 5
	case Types.FLOAT:            // 6
	case Types.REAL:             // 7
	case Types.DOUBLE:           // 8
	case Types.VARCHAR:          // 12
	case Types.DATE:             // 91
	case Types.TIME:             // 92
	case Types.TIMESTAMP:        // 93
	case Types.BLOB:             // 2004
	case Types.CLOB:             // 2005
	    break;
        default:
            reportUnknownTypeError(hostType);
            break;
        }
    }
    
    /**
     * Applies the same whitelist as checkForType and writes no output; a listed type returns
     * normally.
     */
    void print() throws SQLException {
        switch (sqlType) {
	case Types.BIT:              // -7
	case Types.TINYINT:          // -6
	case Types.BIGINT:           // -5
	case Types.LONGVARBINARY:    // -4
	case Types.VARBINARY:        // -3
	case Types.BINARY:           // -2
	case Types.LONGVARCHAR:      // -1
	case Types.CHAR:             // 1
	case Types.NUMERIC:          // 2
	case Types.DECIMAL:          // 3
	case Types.INTEGER:          // 4
	case Types.SMALLINT:         // 5
	case Types.FLOAT:            // 6
	case Types.REAL:             // 7
	case Types.DOUBLE:           // 8
	case Types.VARCHAR:          // 12
	case Types.DATE:             // 91
	case Types.TIME:             // 92
	case Types.TIMESTAMP:        // 93
	case Types.BLOB:             // 2004
	case Types.CLOB:             // 2005
	    break;
        default:
            reportUnknownTypeError(hostType);
            break;
        }
    }

    /**
     * Returns the Ctree datum as String
     */
    public String getString() throws SQLException {
        // BINARY and VARBINARY bytes become upper-case hex, two characters per byte, so a
        // three-byte array gives six characters and an empty array gives "". Every other type uses
        // the stored object's toString(), so a Timestamp yields its JDBC escape form and a
        // BigDecimal its own string form. A NULL value returns null.
        String retVal = null;
	if (isNull()) return null;
	switch (sqlType) {
	case Types.BINARY:
	case Types.VARBINARY:
            byte[] binData = (byte[])data;
            int binDataLen = binData.length;
            String hexDigit = "0123456789ABCDEF";
            char[] resultDigit = new char[2*binDataLen];

            for ( int i = 0; i < binDataLen ; i++ ) {
                // Masking after the shift undoes sign extension. Byte 0xA5 is -91, -91>>4 is -6,
                // and 0xF & -6 is 10, giving 'A'; the low digit, 0xF & -91, is 5, so the pair is
                // "A5".
                resultDigit[2*i] = hexDigit.charAt(0xF & (binData[i]>>4));
                resultDigit[2*i+1] = hexDigit.charAt(0xF & (binData[i]));
            }
            retVal = new String(resultDigit);
	    break;
        default:
            retVal = data.toString();
            break;
        }
        return retVal;
    }

    /**
     * Returns the Ctree datum as byte[]
     */
    public byte[] getBytes() throws SQLException {
	// Only BINARY and VARBINARY return the stored array itself, so writing into the result changes
	// this value. CHAR and VARCHAR encode the text in the platform default charset. The long and
	// LOB types are refused as unsupported and every other type as invalid, and both report
	// helpers throw.
	if (isNull()) return null;
	byte[] retVal = null;
	switch (sqlType) {
	case Types.BLOB:
	case Types.CLOB:
	case Types.LONGVARBINARY:
	case Types.LONGVARCHAR:
	    // The helper throws, so this case never falls through into the BINARY case below.
	    reportUnsupportedConvError(
				       CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.BINARY));
	case Types.BINARY:
	case Types.VARBINARY:
	    retVal = (byte[])data;
	    break;
	case Types.CHAR:
	case Types.VARCHAR:
	    retVal = ((String)data).getBytes();
	    break;
	default:
	    reportInvalidConvError(
				   CtreeValue.getSqlTypeName(sqlType),
				   CtreeValue.getSqlTypeName(Types.BINARY));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as BigDecimal.
     * A scale of -475 keeps the scale of the value itself where supported.
     */
    public BigDecimal getBigDecimal (int scale) throws SQLException {
	// The scale is applied with ROUND_DOWN, which drops extra digits toward zero: 1.239 at scale 2
	// gives 1.23, -1.239 gives -1.23, and 7 gives 7.00. The sentinel -475 means scale 0 for BIT,
	// TINYINT, SMALLINT and INTEGER, and no rescaling for the other numeric types. CHAR and
	// VARCHAR ignore the scale entirely.
	if (isNull()) return null;
	BigDecimal retVal = null;
        switch (sqlType) {
        case Types.BIT:
            // BIT maps true to 1 and false to 0 at the requested scale, so true at scale 2 gives
            // 1.00.
            if (((Boolean)data).booleanValue() == true)
                retVal = new BigDecimal(1L).setScale(scale == -475 ? 0 : scale, BigDecimal.ROUND_DOWN);
            else
                retVal = new BigDecimal(0L).setScale(scale == -475 ? 0 : scale, BigDecimal.ROUND_DOWN);
            break;
        case Types.TINYINT:
            retVal = new BigDecimal( ((Byte)data).longValue() ).
                setScale(scale == -475 ? 0 : scale, BigDecimal.ROUND_DOWN);
            break;
        case Types.SMALLINT:
            retVal = new BigDecimal( ((Short)data).longValue() ).
                setScale(scale == -475 ? 0 : scale, BigDecimal.ROUND_DOWN);
	    break;
        case Types.INTEGER:
            retVal = new BigDecimal( ((Integer)data).longValue() ).
                setScale(scale == -475 ? 0 : scale, BigDecimal.ROUND_DOWN);
            break;
        case Types.BIGINT:
            if(scale == -475)
	       retVal = new BigDecimal( ((Long)data).longValue() );
	    else
	       retVal = new BigDecimal( ((Long)data).longValue() )
		  .setScale(scale, BigDecimal.ROUND_DOWN);
	    break;
        case Types.FLOAT:
        case Types.DOUBLE:
            // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625 under the sentinel and
            // 0.10 at scale 2.
            if(scale == -475)
                retVal= new BigDecimal( ((Double)data).doubleValue() );
            else
	        retVal= new BigDecimal( ((Double)data).doubleValue() )
                    .setScale(scale, BigDecimal.ROUND_DOWN);
	    break;
	case Types.REAL:
	    if(scale == -475)
	       retVal= new BigDecimal( ((Float)data).doubleValue() );
	    else
	       retVal= new BigDecimal( ((Float)data).doubleValue() )
		  .setScale(scale, BigDecimal.ROUND_DOWN);
	    break;
	case Types.DECIMAL:
	case Types.NUMERIC:
	    // With the sentinel, the stored BigDecimal itself is returned with its own scale.
	    if(scale == -475)
		   retVal = (BigDecimal)data;
	    else
		   retVal = ((BigDecimal)data).
		      setScale(scale, BigDecimal.ROUND_DOWN);
	    break;
	case Types.VARCHAR:
	case Types.CHAR:
             // The text is parsed as a double, so the result carries the double's exact binary
             // expansion rather than the decimal digits written: "0.1" gives the same long
             // expansion as in the DOUBLE case. Malformed text throws NumberFormatException from
             // the Double constructor, and parsed infinities throw 26034.
             Double d = new Double( (String)data );
             if ( (d.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (d.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);
             retVal= new BigDecimal( d.doubleValue() );
	    break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.NUMERIC));
	default:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.NUMERIC));
	    break;
	}
	return retVal;
    }    

    /**
     * Returns the Ctree datum as a Long, converting if needed.
     */
    public Long getLong() throws SQLException {
	// This is the only getter that validates sqlType with checkForType before converting.
	// Fractions are truncated toward zero, so 12.9 gives 12 and -3.7 gives -3. Values outside the
	// long range throw 26034.
	if (isNull()) return null;
	Long retVal = null;
	checkForType();
	switch (sqlType) {
	case Types.BIT:
            if (((Boolean)data).booleanValue() == true)
                retVal = new Long(1);
            else
                retVal = new Long(0);
            break;
	case Types.TINYINT:
            retVal = new Long( ((Byte)data).longValue() );
	    break;
	case Types.SMALLINT:
	    retVal = new Long( ((Short)data).longValue() );
	    break;
	case Types.INTEGER:
	    retVal = new Long( ((Integer)data).longValue() );
	    break;
	case Types.BIGINT:
            retVal = (Long)data;
	    break;
	case Types.DECIMAL:
	case Types.NUMERIC:
            // BigDecimal.compareTo returns exactly -1, 0 or 1, so these tests reject only values
            // strictly above Long.MAX_VALUE or below Long.MIN_VALUE. longValue then drops the
            // fraction.
            if ( ( ((BigDecimal)data).compareTo( new BigDecimal(Long.MAX_VALUE)) 
		   == 1 ) || 
		 ( ((BigDecimal)data).compareTo( new BigDecimal(Long.MIN_VALUE) ) 
		   == -1 ) )
                throw new CtreeSQLException(26034);
            retVal = new Long( ((BigDecimal)data).longValue() );
	    break;
	case Types.DOUBLE:
	case Types.FLOAT:
             // The comparison runs in double arithmetic, where Long.MAX_VALUE becomes 2^63, so
             // only doubles above 2^63 are rejected.
             double d = (double)((Double)data ).doubleValue() ;
             if ( (d > Long.MAX_VALUE) || (d < Long.MIN_VALUE) )
                throw new CtreeSQLException(26034);
             
             retVal = new Long( ((Double)data).longValue() );
	     break;
	case Types.REAL:                                                   
             // Here the long bounds are converted to float for the comparison.
             float f = (float)((Float)data ).floatValue() ;
             if ( (f > Long.MAX_VALUE) || (f < Long.MIN_VALUE) )
                throw new CtreeSQLException(26034);
                
	     retVal = new Long( ((Float)data).longValue() );
	     break;
	case Types.VARCHAR:
	case Types.CHAR:
             Double y = new Double( (String)data );
             if ( (y.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (y.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);
             
             // NaN passes the infinity test, but every comparison with NaN is false, so this
             // negated range test is true and NaN text throws 26034. "1e19" is finite but above
             // Long.MAX_VALUE, so it throws too.
             if ( !((  y.doubleValue() <= Long.MAX_VALUE ) && ( y.doubleValue() >= Long.MIN_VALUE )) )
                 throw new CtreeSQLException(26034);
             
	     retVal = new Long( y.longValue() );
	     break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.BIGINT));
	default:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.BIGINT));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as an Integer, converting if needed.
     */
    public Integer getInteger() throws SQLException {
	// Unlike getLong, this getter does not call checkForType; an unlisted sqlType reaches the
	// default case and is reported as an invalid conversion. Narrowing throws 26034 outside the
	// int range, for example for a BIGINT of 3000000000.
	if (isNull()) return null;
	Integer retVal = null;
	switch (sqlType) {
	case Types.BIT:
            if (((Boolean)data).booleanValue() == true)
                retVal = new Integer(1);
            else
                retVal = new Integer(0);
            break;
	case Types.TINYINT:
	    retVal = new Integer( ((Byte)data).intValue() );
	    break;
	case Types.SMALLINT:
	    retVal = new Integer( ((Short)data).intValue() );
	    break;
	case Types.INTEGER:
	    retVal = (Integer)data;
	    break;
	case Types.BIGINT:
             long l = (long) ((Long)data );
             
             if ((  l > Integer.MAX_VALUE ) || ( l < Integer.MIN_VALUE ) )
                 throw new CtreeSQLException(26034);
             
	     retVal = new Integer( ((Long)data).intValue() );
	     break;
	case Types.DECIMAL:
	case Types.NUMERIC:
            // The range test uses the double value, and intValue then truncates: 41.9 gives 41.
            if ( (((BigDecimal)data).doubleValue() > Integer.MAX_VALUE) ||(((BigDecimal)data).doubleValue() < Integer.MIN_VALUE) )
                throw new CtreeSQLException(26034);
            retVal = new Integer( ((BigDecimal)data).intValue() );
	    break;
	case Types.FLOAT:
	case Types.DOUBLE:
             double d = (double)((Double)data ).doubleValue() ;
             // The bound check happens before truncation, so 2147483647.5 is rejected even though
             // truncating it would fit.
             if ( (d > Integer.MAX_VALUE) || (d < Integer.MIN_VALUE) )
                throw new CtreeSQLException(26034);
             // double truncation
	     retVal = new Integer( ((Double)data).intValue() ); 
	     break;
	case Types.REAL:
             float f = (float)((Float)data ).floatValue() ;
             if ( (f > Integer.MAX_VALUE) || (f < Integer.MIN_VALUE) )
                throw new CtreeSQLException(26034);
             // float truncation
	     retVal = new Integer( ((Float)data).intValue() ); 
	     break;
	case Types.VARCHAR:
	case Types.CHAR:
             Double y = new Double( (String)data );
             if ( (y.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (y.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);
             
             // The same NaN and range tests as in getLong apply here with int bounds, so
             // "2147483648" throws 26034.
             if ( !((  y.doubleValue() <= Integer.MAX_VALUE ) && ( y.doubleValue() >= Integer.MIN_VALUE )) )
                 throw new CtreeSQLException(26034);
            
             // get the int value, truncating if needed
	     retVal = new Integer( y.intValue() );
	     break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
            reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
                                       CtreeValue.getSqlTypeName(Types.INTEGER));
	default:
            reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), CtreeValue.getSqlTypeName(Types.INTEGER));
            break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as a Short, converting if needed.
     */
    public Short getShort() throws SQLException {
	// Follows the same pattern as getInteger with short bounds: an INTEGER of 40000 throws 26034,
	// while 32767 and -32768 convert.
	if (isNull()) return null;
	Short retVal = null;
	switch (sqlType) {
	case Types.BIT:
            if (((Boolean)data).booleanValue() == true)
                retVal = new Short((short)1);
            else
                retVal = new Short((short)0);
            break;
	case Types.TINYINT:
	    retVal = new Short( ((Byte)data).shortValue() );
	    break;
	case Types.SMALLINT:
	    retVal = (Short)data;
	    break;
	case Types.INTEGER:
            int j = (int) ((Integer)data ).intValue();
             if ( (j > Short.MAX_VALUE) || (j < Short.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
                
	     retVal = new Short( ((Integer)data).shortValue() );
	     break;
	case Types.BIGINT:
             long l = (long) ((Long)data ).longValue();
             if ( (l > Short.MAX_VALUE) || (l < Short.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
                
	     retVal = new Short( ((Long)data).shortValue() );
	     break;
	case Types.DECIMAL:
	case Types.NUMERIC:
            if ( (((BigDecimal)data).doubleValue() > Short.MAX_VALUE) ||(((BigDecimal)data).doubleValue() < Short.MIN_VALUE) )
                throw new CtreeSQLException(26034);
            retVal = new Short( ((BigDecimal)data).shortValue() );
	    break;
	case Types.FLOAT:
	case Types.DOUBLE: 
             double d = (double)((Double)data ).doubleValue() ;
             if ( (d > Short.MAX_VALUE) || (d < Short.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
		
             // a value can fit in the range of a short
	     retVal = new Short( ((Double)data).shortValue() ); 
	     break;
	case Types.REAL:
             float f = (float)((Float)data ).floatValue() ;
             if ( (f > Short.MAX_VALUE) || (f < Short.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
		
             // a value can fit in the range of a short
	     retVal = new Short( ((Float)data).shortValue() ); 
	     break;
	case Types.VARCHAR:
	case Types.CHAR:
            Double y = new Double( (String)data );
             if ( (y.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (y.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);
             
             if ( !((  y.doubleValue() <= Short.MAX_VALUE ) && ( y.doubleValue() >= Short.MIN_VALUE )) )
                 throw new CtreeSQLException(26034);

	     // The cast truncates toward zero, so "12.7" gives 12 and "-12.7" gives -12; the bounds
	     // test above guarantees the result fits.
	     retVal = new Short( (short)y.doubleValue() );
	     break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.SMALLINT));
	default:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.SMALLINT));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as a Byte, converting if needed.
     */
    public Byte getByte() throws SQLException {
	// Same pattern with byte bounds: 127 and -128 convert, while 128 throws 26034. BIT maps to 1
	// or 0.
	if (isNull()) return null;
	Byte retVal = null;
	switch (sqlType) {
	case Types.BIT:
            if (((Boolean)data).booleanValue() == true)
                retVal = new Byte((byte)1);
            else
                retVal = new Byte((byte)0);
            break;
	case Types.TINYINT:
	    retVal = (Byte)data;
	    break;
	case Types.SMALLINT:
	    int i = (int) ((Short)data ).shortValue();
             if ( (i > Byte.MAX_VALUE) || (i < Byte.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
                
	     retVal = new Byte( ((Short)data).byteValue() );
	    break;
	case Types.INTEGER:
             int j = (int) ((Integer)data ).intValue();
             if ( (j > Byte.MAX_VALUE) || (j < Byte.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
                
	     retVal = new Byte( ((Integer)data).byteValue() );
	     break;
	case Types.BIGINT:
             long l = (long) ((Long)data ).longValue();
             if ( (l > Byte.MAX_VALUE) || (l < Byte.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
                
	     retVal = new Byte( ((Long)data).byteValue() );
	     break;
	case Types.DECIMAL:
	case Types.NUMERIC:
            if ( (((BigDecimal)data).doubleValue() > Byte.MAX_VALUE) ||(((BigDecimal)data).doubleValue() < Byte.MIN_VALUE) )
                throw new CtreeSQLException(26034);
            retVal = new Byte( ((BigDecimal)data).byteValue() );
	    break;
	case Types.FLOAT:
	case Types.DOUBLE:
             double d = (double)((Double)data ).doubleValue() ;
             if ( (d > Byte.MAX_VALUE) || (d < Byte.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
		
             // a value can fit in the range of a byte
	     retVal = new Byte( ((Double)data).byteValue() ); 
	     break;
	case Types.REAL:
             float f = (float)((Float)data ).floatValue() ;
             if ( (f > Byte.MAX_VALUE) || (f < Byte.MIN_VALUE) )
                 throw new CtreeSQLException(26034);
		
             // a value can fit in the range of a byte
	     retVal = new Byte( ((Float)data).byteValue() ); 
	     break;
	case Types.VARCHAR:
	case Types.CHAR:
             Double y = new Double( (String)data );
             if ( (y.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (y.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);
             
             if ( !((  y.doubleValue() <= Byte.MAX_VALUE ) && ( y.doubleValue() >= Byte.MIN_VALUE )) )
                 throw new CtreeSQLException(26034);

	     // Same truncating cast as in getShort, so "-5.9" gives -5.
	     retVal = new Byte( (byte)y.doubleValue() );
	     break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.TINYINT));
	default:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.TINYINT));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as a Boolean, converting if needed.
     */
    public Boolean getBoolean() throws SQLException {
        // A number converts only when it equals 0 or 1; anything else throws 26034. The numeric
        // cases return from inside the switch, so they need no break.
        if (isNull()) return null;
        Boolean retVal = null;
        switch (sqlType) {
        case Types.BIT:
            retVal = (Boolean)data;
            break;
        case Types.TINYINT:
            byte b = (byte) ((Byte)data ).byteValue();
            
            if(b == 0)
                return new Boolean(false);
            else if(b == 1)
                return new Boolean(true);
            else 
                throw new CtreeSQLException(26034);
        case Types.SMALLINT:
            int sint = (int) ((Short)data ).shortValue();
            if(sint == 0)
                return new Boolean(false);
            else if(sint == 1)
                return new Boolean(true);
            else 
                throw new CtreeSQLException(26034);
        case Types.INTEGER:
            int j = (int) ((Integer)data ).intValue();
            if(j == 0)
                return new Boolean(false);
	    else if(j == 1)
                return new Boolean(true);
	    else 
                throw new CtreeSQLException(26034);
        case Types.BIGINT:
            long l = (long) ((Long)data ).longValue();
            if(l == 0)
                return new Boolean(false);
	    else if(l == 1)
                return new Boolean(true);
	    else 
                throw new CtreeSQLException(26034);
        case Types.DECIMAL:
        case Types.NUMERIC:
            // The test accepts anything from 0 to 1 inclusive, and intValue then truncates. So 0.5
            // and 0.99 give false, and only values equal to 1 give true.
            if ( (((BigDecimal)data).doubleValue() > 1) ||(((BigDecimal)data).doubleValue() < 0) )
                throw new CtreeSQLException(26034);
            if(((BigDecimal)data).intValue() == 0) 
	       return new Boolean(false);
	    else 
	       return new Boolean(true);
        case Types.FLOAT:
        case Types.DOUBLE:
            double d = (double)((Double)data ).doubleValue() ;
            if(d == (double) 0)
                return new Boolean(false);
	    else if(d == (double) 1)
                return new Boolean(true);
	    else 
                throw new CtreeSQLException(26034);
        case Types.REAL:
            float f = (float)((Float)data ).floatValue() ;
            if( f == (float) 0)
                return new Boolean(false);
	    else if( f == (float) 1)
                return new Boolean(true);
	    else 
                throw new CtreeSQLException(26034);
        case Types.VARCHAR:
        case Types.CHAR:
            // The text is trimmed; then "1" or "true" in any letter case gives true, and "0" or
            // "false" gives false. Other text is parsed with Integer.valueOf. Text such as "yes"
            // throws NumberFormatException. Integers that parse to 0 or 1 in another spelling,
            // such as "01" or "+1", throw 26052. Other integers, such as "2", throw 26034.
            String s = ((String)data).trim();
            if( (s.equals("1")) || s.toUpperCase().trim().equals("TRUE")) {
	       return new Boolean(true);
	    }      
	    else if( (s.equals("0")) || s.toUpperCase().trim().equals("FALSE")) {
	       return new Boolean(false);
	    }
	    if( (Integer.valueOf(s).intValue() >= 0) && 
                   (Integer.valueOf(s).intValue() < 2) ){
	       throw new CtreeSQLException(26052);
            }
	    throw new CtreeSQLException(26034);
        case Types.LONGVARCHAR:
        case Types.CLOB:
            reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
                                       CtreeValue.getSqlTypeName(Types.BIT));
        default:
            reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
                                   CtreeValue.getSqlTypeName(Types.BIT));
            break;
	}
        return retVal;
     }
    
    /**
     * Returns the Ctree datum as a Float, converting if needed.
     */
    public Float getFloat() throws SQLException {
	// Integer types widen through floatValue, which rounds large values: a BIGINT of 16777217
	// becomes 16777216.0. NUMERIC and text values are checked against plus and minus
	// Float.MAX_VALUE before narrowing and throw 26034 outside that range.
	if (isNull()) return null;
	Float retVal = null;
	switch (sqlType) {
	case Types.BIT:
            if (((Boolean)data).booleanValue() == true)
                retVal = new Float(1);
            else
                retVal = new Float(0);
            break;
	case Types.TINYINT:
	    retVal = new Float( ((Byte)data).floatValue() );
	    break;
	case Types.SMALLINT:
	    retVal = new Float( ((Short)data).floatValue() );
	    break;
	case Types.INTEGER:
	    retVal = new Float( ((Integer)data).floatValue() );
	    break;
	case Types.BIGINT:
	    retVal = new Float( ((Long)data).floatValue() );
	    break;
	case Types.DECIMAL:
	case Types.NUMERIC:
            if ( (((BigDecimal)data).doubleValue() > Float.MAX_VALUE) ||(((BigDecimal)data).doubleValue() < -Float.MAX_VALUE) )
                throw new CtreeSQLException(26034);
            retVal= new Float( ((BigDecimal)data).floatValue() );
	    break;
	case Types.FLOAT:
	case Types.DOUBLE:
	    if((((Double)data).doubleValue()>Float.MAX_VALUE) && 
	       (((Double)data).doubleValue()<1.4E-45))
	       throw new CtreeSQLException(26034);
	    retVal= new Float( ((Double)data).floatValue() );
	    break;
	case Types.REAL:
	    retVal= (Float)data;
	    break;
	case Types.VARCHAR:
	case Types.CHAR:
             Double y = new Double( (String)data );
             if ( (y.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (y.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);
             
             // The checks run on the double, so "1e39" is finite but beyond float range and
             // throws; NaN fails both comparisons and throws as well.
             if ( !((  y.doubleValue() <= Float.MAX_VALUE ) && ( y.doubleValue() >= -Float.MAX_VALUE )) )
                 throw new CtreeSQLException(26034);

	     retVal = new Float( y.floatValue() );
	     break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.REAL));
	default:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.REAL));
	    break;
	}
	return retVal;
    }
    
    /**
     * Returns the Ctree datum as a Double, converting if needed.
     */
    public Double getDouble() throws SQLException {
	// Every numeric type widens through doubleValue. BIGINT values above 2^53 may round, for
	// example 9007199254740993 becomes 9007199254740992.
	if (isNull()) return null;
	Double retVal = null;
	switch (sqlType) {
	case Types.BIT:
            if (((Boolean)data).booleanValue() == true)
                retVal = new Double(1);
            else
                retVal = new Double(0);
            break;
	case Types.TINYINT:
	    retVal = new Double( ((Byte)data).doubleValue() );
	     break;
	case Types.SMALLINT:

             retVal = new Double( ((Short)data).doubleValue() );
	     break;
	case Types.INTEGER:

	     retVal = new Double( ((Integer)data).doubleValue() );
	    break;
	case Types.BIGINT:
	    retVal = new Double( ((Long)data).doubleValue() );
	    break;
	case Types.DECIMAL:
	case Types.NUMERIC:
	    retVal= new Double( ((BigDecimal)data).doubleValue() );
	     break;
	case Types.FLOAT:
	case Types.DOUBLE:
	    retVal= (Double)data;
	    break;
	case Types.REAL:
	    retVal= new Double( ((Float)data).doubleValue() );
	     break;
	case Types.VARCHAR:
	case Types.CHAR:
             Double y = new Double( (String)data );

             if ( (y.doubleValue() == Double.POSITIVE_INFINITY) || 
                 (y.doubleValue() == Double.NEGATIVE_INFINITY) )
                 throw new CtreeSQLException(26034);

             // Any finite double lies within plus and minus Double.MAX_VALUE, so after the
             // infinity test this check rejects only NaN, whose comparisons are all false.
             if ( !( y.doubleValue() <= Double.MAX_VALUE && 
                 y.doubleValue() >= -Double.MAX_VALUE ) )
                 throw new CtreeSQLException(26034);

	     retVal = (y);
	     break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.DOUBLE));
	default:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.DOUBLE));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as a Date, converting if needed.
     */
    public Date getDate() throws SQLException {
	// Only DATE, TIMESTAMP and text convert, and every other type throws. Error messages name the
	// host type for binary, TIME and unlisted types, and the SQL type for numeric and long text
	// types.
	if (isNull()) return null;
	Date retVal = null;
	switch (sqlType) {
	case Types.BIT:
	case Types.TINYINT:
	case Types.SMALLINT:
	case Types.INTEGER:
	case Types.BIGINT:
	case Types.FLOAT:
	case Types.REAL:
	case Types.DOUBLE:
	case Types.NUMERIC:
	case Types.DECIMAL:
	    reportInvalidConvError(CtreeValue.getSqlTypeName(sqlType), 
				   CtreeValue.getSqlTypeName(Types.DATE));
	    break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getSqlTypeName(sqlType),
				       CtreeValue.getSqlTypeName(Types.DATE));
	case Types.LONGVARBINARY:
	case Types.VARBINARY:
	case Types.BINARY:
	case Types.BLOB:
	case Types.TIME:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.DATE));
	case Types.DATE:
	    retVal = (Date)data;
	    break;
	case Types.TIMESTAMP:
	    // The deprecated Date(year, month, day) constructor builds local midnight of the
	    // timestamp's calendar day, so the time of day and the nanoseconds are dropped.
	    retVal = new Date(((java.sql.Timestamp)data).getYear(),
			      ((java.sql.Timestamp)data).getMonth(),
			      ((java.sql.Timestamp)data).getDate());
	    break;
	case Types.CHAR:
	case Types.VARCHAR:
            try {
                // Date.valueOf expects yyyy-mm-dd after trimming; any other text throws 26065 with
                // a format hint.
                retVal = Date.valueOf(((String)data).trim());
                break;
            }
            catch(Exception e) {
                throw new CtreeSQLException(
                    "Improper format of the date string" +
                    "\nExpected date string format: yyyy-mm-dd.",
                    26065);
            }
	default:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.DATE));
	    break;
	}
	return retVal;
    }
    
    /**
     * Returns the Ctree datum as a Time, converting if needed.
     */
    public Time getTime() throws SQLException {
	// Only TIME, TIMESTAMP and text convert; every other type throws through a report helper.
	if (isNull()) return null;
	Time retVal = null;
	switch (sqlType) {
	case Types.BIT:
	case Types.TINYINT:
	case Types.SMALLINT:
	case Types.INTEGER:
	case Types.BIGINT:
	case Types.REAL:
	case Types.FLOAT:
	case Types.DOUBLE:
	case Types.NUMERIC:
	case Types.DECIMAL:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIME));
	case Types.BINARY:
	case Types.BLOB:
	case Types.VARBINARY:
	case Types.DATE:
	case Types.LONGVARBINARY:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIME));
	case Types.TIME:
	    retVal = (Time)data;
	    break;
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIME));
	case Types.TIMESTAMP:
	    // Builds a Time on the epoch day from the timestamp's local hours, minutes and seconds, so
	    // the date and the fractional seconds are dropped.
	    retVal = new Time(((java.sql.Timestamp)data).getHours(),
			      ((java.sql.Timestamp)data).getMinutes(),
			      ((java.sql.Timestamp)data).getSeconds());
	    break;
	case Types.CHAR:
	case Types.VARCHAR:
            try {
                // Time.valueOf expects hh:mm:ss after trimming; any other text throws 26065.
                retVal = Time.valueOf(((String)data).trim());
                break;
            }
            catch(Exception e) {
                throw new CtreeSQLException(
                    "Improper format of the Time string" +
                    "\nExpected Time string format: hh:mm:ss.",
                    26065);
            }
	default:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIME));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the Ctree datum as a Timestamp, converting if needed.
     *
     * Note: Converts a DATE in Ctree to midnight of that day.
     */
    public Timestamp getTimestamp() throws SQLException {
	// Only DATE, TIME, TIMESTAMP and text convert; the other types throw.
	if (isNull()) return null;
	Timestamp retVal = null;
	switch (sqlType) {
	case Types.BIT:
	case Types.TINYINT:
	case Types.SMALLINT:
	case Types.INTEGER:
	case Types.BIGINT:
	case Types.REAL:
	case Types.FLOAT:
	case Types.DOUBLE:
	case Types.NUMERIC:
	case Types.DECIMAL:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIMESTAMP));
	case Types.LONGVARCHAR:
	case Types.CLOB:
	    reportUnsupportedConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIMESTAMP));
	case Types.LONGVARBINARY:
	case Types.BINARY:
	case Types.VARBINARY:
	case Types.BLOB:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIMESTAMP));
	case Types.DATE:
        // A DATE becomes a Timestamp at local midnight of the same day, with zero nanoseconds.
        retVal = new Timestamp(((java.sql.Date)data).getYear(),
                               ((java.sql.Date)data).getMonth(),
                               ((java.sql.Date)data).getDate(),
                               0,
                               0,
                               0,
                               0);
	    break;
	case Types.TIME:
	    // A TIME keeps its millisecond instant, so the date part is whatever the Time carries; for
	    // times read by unmarshal that is the epoch day.
	    retVal = new Timestamp(((java.sql.Time)data).getTime());
	    break;
	case Types.CHAR:
	case Types.VARCHAR:
            try {
                // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss with an optional fraction of up to
                // nine digits; any other text throws 26065.
                retVal = Timestamp.valueOf(((String)data).trim());
                break;
            }
            catch(Exception e) {
                throw new CtreeSQLException(
                "Improper format of the Timestamp string" +
                "\nExpected Timestamp string format: yyyy-mm-dd hh:mm:ss.fffffffff.",
                26065);
            }
	case Types.TIMESTAMP:
	    retVal = (Timestamp)data;
	    break;
	default:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
				   CtreeValue.getSqlTypeName(Types.TIMESTAMP));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the input stream of this CLOB/BLOB value.
     */
    public InputStream getInputStream() {
	// Returns the stream given to the stream constructor, unread, or null for values built any
	// other way.
	return in;
    }

    /**
     * Returns the length given for the input stream of this CLOB/BLOB value.
     */
    public int available() {
	// Returns the length passed to the stream constructor, not a count of bytes left; it is 0 for
	// other values.
	return length;
    }
    
    /**
     * Returns a character stream over binary data (as hex) or String data.
     */
    public Reader getCharacterStream() throws SQLException {
	// BINARY and VARBINARY bytes pass through CtreeHexToCharModulatorStream and are decoded by
	// InputStreamReader in the platform default charset. CHAR and VARCHAR are read from the string
	// directly. All other types, LOBs included, throw as an invalid conversion to CHAR.
	if (isNull()) return null;
	Reader retVal = null;
	switch (sqlType) {
	case Types.BINARY:
	case Types.VARBINARY:
	    retVal = new InputStreamReader(new CtreeHexToCharModulatorStream(
		 new ByteArrayInputStream(getBytes())));
	    break;
	case Types.VARCHAR:
	case Types.CHAR:
	    retVal = new StringReader(getString());          
	    break;
	case Types.BLOB:
	case Types.CLOB:
	case Types.LONGVARBINARY:
	case Types.LONGVARCHAR:
	default:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
		       CtreeValue.getSqlTypeName(Types.CHAR));
	    break;
	}
	return retVal;
    }

    /**
     * Binary data is read through CtreeHexToCharModulatorStream. Text is read through
     * StringBufferInputStream, which takes only the low eight bits of each char. Other types
     * throw.
     */
    public InputStream getAsciiStream() throws SQLException {
	if (isNull()) return null;
	InputStream retVal = null;
	switch (sqlType) {
	case Types.BINARY:
	case Types.VARBINARY:
	    retVal = new CtreeHexToCharModulatorStream(
		 new ByteArrayInputStream(getBytes()));
	    break;
	case Types.VARCHAR:
	case Types.CHAR:
	    retVal = new StringBufferInputStream(getString());          
	    break;
	case Types.BLOB:
	case Types.CLOB:
	case Types.LONGVARBINARY:
	case Types.LONGVARCHAR:
	default:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
		       CtreeValue.getSqlTypeName(Types.CHAR));
	    break;
	}
	return retVal;
    }

    /**
     * Wraps the ascii stream, so it accepts the same types and propagates the same conversion
     * errors.
     */
    public InputStream getUnicodeStream() throws SQLException {
	if (isNull()) return null;
	return new CtreeUnicodeInputStream(getAsciiStream());
    }

    /**
     * Text goes through getAsciiStream. BINARY and VARBINARY are read straight from the stored
     * array, which ByteArrayInputStream uses without copying.
     */
    public InputStream getBinaryStream() throws SQLException {
	if (isNull()) return null;
	InputStream retVal = null;
	switch (sqlType) {
	case Types.CHAR:
	case Types.VARCHAR:
	    retVal = getAsciiStream();
	    break;
	case Types.BINARY:
	case Types.VARBINARY:
	    retVal = new ByteArrayInputStream(getBytes());
	    break;
	case Types.BLOB:
	case Types.CLOB:
	case Types.LONGVARBINARY:
	case Types.LONGVARCHAR:
	default:
	    reportInvalidConvError(CtreeValue.getHostTypeName(hostType), 
		       CtreeValue.getSqlTypeName(Types.BINARY));
	    break;
	}
	return retVal;
    }

    /**
     * Returns the CtreeValue datum as an Object, converting if needed.
     */
   public Object getObject() throws SQLException {
	// TINYINT and SMALLINT are widened to Integer, and FLOAT returns a new Double of the same
	// value. Every other type, NUMERIC text included, returns the stored object itself.
	Object retVal = null;
	if (isNull()) return null;
	switch (sqlType) {
        case Types.TINYINT:
            retVal = new Integer( ((Byte)data).intValue() );
            break;
        case Types.SMALLINT:
	    retVal = new Integer( ((Short)data).intValue() );
	    break;
        case Types.FLOAT:
	    retVal = new Double( ((Double)data).doubleValue() );
	    break;
	default:
	    retVal= data;
	    break;
	}
        return retVal;
    }


    /**
     * Return the SQL type of this CtreeValue.
     */
    public int getType() {
        // Returns the same field as getSqlType.
        return sqlType;
    }
    
    /**
     * Host code used on the wire: -1 for a value from the flag-only constructor, and 0 for a
     * stream of a non-LOB type.
     */
    public int getHostType() {
        return hostType;
    }

    /**
     * Return the value of this CtreeValue as long.
     */
    public long getLongValue() throws SQLException {
        // On a NULL value getLong() returns null, so unboxing throws NullPointerException; check
        // isNull() first.
        return getLong().longValue();
    }

    /**
     * Return the value of this CtreeValue as int.
     */
    public int getIntegerValue() throws SQLException {
        // Unboxes getInteger(), with the same NullPointerException on a NULL value as
        // getLongValue.
        return getInteger().intValue();
    }

    /**
     * Return the value of this CtreeValue as short.
     */
    public short getShortValue() throws SQLException {
        return getShort().shortValue();
    }

    /**
     * Return the value of this CtreeValue as byte.
     */
    public byte getByteValue() throws SQLException {
        return getByte().byteValue();
    }
    
    /**
     * Return the value of this CtreeValue as boolean.
     */
    public boolean getBooleanValue() throws SQLException {
        // Besides the NULL case, getBoolean can throw 26034 or 26052 for numbers or text other
        // than 0 and 1.
        return getBoolean().booleanValue();
    }

    /**
     * Return the value of this CtreeValue as float.
     */
    public float getFloatValue() throws SQLException {
        return getFloat().floatValue();
    }

    /**
     * Return the value of this CtreeValue as double.
     */
    public double getDoubleValue() throws SQLException {
        return getDouble().doubleValue();
    }

    /**
     * Return the Sql type of this CtreeValue.
     */
    public int getSqlType() {
            return sqlType;
    }

    /**
     * Each report helper throws CtreeSQLException with error 26065 and never returns, which is why
     * switch cases after a report call need no break.
     */
    private void reportUnsupportedTypeError(int type) throws SQLException {
	throw new CtreeSQLException(
	    "Unsupported type error " + type, 26065);
    }

    /**
     * Called with a raw type code, so the message shows the number rather than a name.
     */
    private void reportUnknownTypeError(int type) throws SQLException {
	throw new CtreeSQLException(
	    "Unknown type error " + type, 26065);
    }

    private void reportUnsupportedConvError(int source, int destination)
	throws SQLException {
	throw new CtreeSQLException(
	    "Unsupported conversion error from " + source + " to " + destination, 
	    26065);
    }

    private void reportInvalidConvError(int source, int destination)
	throws SQLException {
	throw new CtreeSQLException(
	    "Invalid conversion error from " + source + " to " + destination, 
	    26065);
    }

    /**
     * Takes names from getSqlTypeName or getHostTypeName, so getInteger on a DATE reads "Invalid
     * conversion error from DATE to INTEGER".
     */
    private void reportInvalidConvError(String source, String destination)
	throws SQLException {
	throw new CtreeSQLException(
	    "Invalid conversion error from " + source + " to " + destination, 
	    26065);
    }

    /**
     * Used for LONGVARCHAR, CLOB and the other long types, which the getters treat as unsupported
     * rather than invalid.
     */
    private void reportUnsupportedConvError(String source, String destination)
	throws SQLException {
	throw new CtreeSQLException(
	    "Unsupported conversion error from " + source + " to " + destination, 
	    26065);
    }

    /**
     * The hex text is encoded in the platform default charset, fed through
     * CtreeCharToHexModulatorStream and drained with readAllBytes. An IOException is rethrown as
     * CtreeSQLException 26055 with the same message.
     */
    private static byte[] hexToBytes(String hex) throws SQLException {
        try {
            return new CtreeCharToHexModulatorStream(new ByteArrayInputStream(hex.getBytes())).readAllBytes();
        } catch (IOException e) {
            throw new CtreeSQLException(e.getMessage(), 26055);
        }
    }

    /**
     * marshal
     */
    public void marshal(SQLPacket pkt) throws IOException, CtreeSQLException {
        // Chooses the wire layout by sqlType; DataOutputStream writes big-endian. TINYINT,
        // SMALLINT and INTEGER take four bytes each, as does REAL; FLOAT and DOUBLE take eight,
        // and text goes through marshalString. data must be non-null here, and an sqlType without
        // a case, such as Types.NULL, writes nothing.
        DataOutputStream out = pkt.getOutputStream();
        long tmpLong;
        switch (sqlType) {
        case Types.BIT:          // -7
            // BIT is framed as an int 1, then one boolean byte and three zero bytes, eight bytes
            // in all; unmarshal reads and ignores the leading int.
            out.writeInt(1);
            out.writeBoolean(((Boolean)data).booleanValue());
            out.write(new byte[]{0, 0, 0}, 0, 3);  // writeBoolean wrote one byte, so add 3 0 bytes
            break;
        case Types.TINYINT:          // -6
            out.writeInt(((Byte)data).intValue());
            break;
        case Types.BIGINT:           // -5
            // The low 32 bits go first, then the high 32, so the value 0x0000000100000002 is
            // written as int 2 then int 1.
            tmpLong = ((Long)data).longValue();
            out.writeInt((int)tmpLong);
            out.writeInt((int)((tmpLong >>> 32) & 0xFFFFFFFF));
            break;
        case Types.LONGVARCHAR:      // -1
        case Types.CHAR:             // 1
        case Types.VARCHAR:          // 12
        case Types.CLOB:             // 2005
	    pkt.marshalString((String)data);
            break;
        case Types.LONGVARBINARY:    // -4
        case Types.BLOB:             // 2004
	    // Binary long data held as a byte[] becomes text through the platform default charset; a
	    // String is sent as is.
	    pkt.marshalString(data instanceof byte[] ? new String((byte[])data) : (String)data);
            break;
        case Types.BINARY:           // -2
        case Types.VARBINARY:        // -3
	    byte[] buffer = (byte[])data;
            // Writes a length prefix, then the raw bytes, then zero padding to a four-byte
            // boundary. Five bytes give extra 1 and three padding bytes, twelve bytes with the
            // prefix; a length already divisible by four gets no padding.
            out.writeInt(buffer.length);
	    byte[] padding = new byte[4];
            for (int i = 0; i < 4; i++)
		padding[i] = 0;
	    out.write(buffer, 0, buffer.length);
	    // pad the data to a multiple of 4 bytes
	    int extra = buffer.length % 4;
	    if (extra > 0)
		out.write(padding, 0, 4 - extra);
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
	    // rely on hostType: the value may be held as a string
	    if(isCharType(hostType)) {
		pkt.marshalString((String)data);
	    }
            else
	    {
		pkt.marshalNum((BigDecimal)data);
            }            
            break;

        case Types.SMALLINT:         // 5
            out.writeInt(((Short)data).intValue());
            break;
        case Types.INTEGER:          // 4
            out.writeInt(((Integer)data).intValue());
            break;
        case Types.REAL:             // 7
            out.writeFloat(((Float)data).floatValue());
            break;
        case Types.FLOAT:            // 6
        case Types.DOUBLE:           // 8
            out.writeDouble(((Double)data).doubleValue());
            break;
        case Types.DATE:             // 91
            if (isCharType(hostType)) {  // date held as a string
                pkt.marshalString((String)data);
                break;
            }

            // The calendar uses the default time zone, so year, month and day are those of the
            // local date; Calendar months start at 0, hence the added one.
            GregorianCalendar gc = new GregorianCalendar();
            gc.clear();
            gc.setTime(new java.util.Date(((Date)data).getTime()));

            // write 2-byte year, one byte month, and one byte day
            out.writeShort(gc.get(Calendar.YEAR));
            out.writeByte(gc.get(Calendar.MONTH) + 1);
            out.writeByte(gc.get(Calendar.DATE));
            break;

        case Types.TIME:             // 92
            if (isCharType(hostType)) {   // time held as a string
                pkt.marshalString((String)data);
                break;
            }

            // Converting to Timestamp exposes the sub-second part, since getNanos()/1000000 gives
            // the milliseconds. The order is milliseconds, seconds, minutes, hours, so
            // 10:20:30.250 writes int 250, short 30, byte 20, byte 10.
            Timestamp timeVal = new Timestamp(((Time)data).getTime());
            out.writeInt(timeVal.getNanos() / 1000000);
            out.writeShort(timeVal.getSeconds());
            out.writeByte(timeVal.getMinutes());
            out.writeByte(timeVal.getHours());
            break;
        case Types.TIMESTAMP:        // 93
            if (isCharType(hostType)) {  // timestamp held as a string
                pkt.marshalString((String)data);
                break;
            }

            // Twelve bytes: a short year restored from the 1900-based getYear, a byte month
            // counted from 1, a byte day, an int of milliseconds, a short of seconds, then byte
            // minutes and byte hours. Nanoseconds below a millisecond are dropped, so 123456789
            // nanoseconds send 123.
            Timestamp ts = (Timestamp)data;
	    out.writeShort(ts.getYear() + 1900);
	    out.writeByte(ts.getMonth() + 1);
	    out.writeByte(ts.getDate());
	    out.writeInt(ts.getNanos() / 1000000);
	    out.writeShort(ts.getSeconds());
	    out.writeByte(ts.getMinutes());
	    out.writeByte(ts.getHours());

            break;
        }
    }

    /**
     * Decodes with the host code already stored, such as one set by a constructor or an earlier
     * unmarshal.
     */
    public void unmarshal(SQLPacket pkt) throws IOException {
        pkt.getInputStream();
	unmarshal(pkt, hostType);
    }

    /**
     * The host code is stored first and sqlType is derived from it, because the switch reads
     * sqlType. Host codes unknown to setSqlType, such as 19, 20 or 25, leave sqlType as it was,
     * and decoding then follows that earlier type. Each case reads the bytes that the matching
     * marshal case writes.
     */
    public void unmarshal(SQLPacket pkt, short hostT) throws IOException {
        DataInputStream in = pkt.getInputStream();
	hostType = hostT;
        setSqlType(hostType);
        long tmpLong;
        switch (sqlType) {
        case Types.BIT:          // -7
            in.readInt();
            data = new Boolean(in.readBoolean());
            in.skipBytes(3); // skip the unused nulls
            break;
        case Types.TINYINT:          // -6
            data = new Byte((byte)in.readInt());
            break;
        case Types.BIGINT:           // -5
            // readInt sign-extends, so the low word is masked before adding; a low word of
            // 0x80000000 would otherwise subtract 2^31. A high word of 1 and a low word of 2 give
            // 0x0000000100000002.
            tmpLong = (in.readInt() & 0xFFFFFFFFl) + ((long)in.readInt() << 32);
            data = new Long(tmpLong);
            break;
        case Types.LONGVARCHAR:      // -1
        case Types.CHAR:             // 1
        case Types.VARCHAR:          // 12
        case Types.CLOB:             // 2005
            data = pkt.unmarshalString();
            break;
        case Types.LONGVARBINARY:    // -4
        case Types.BLOB:             // 2004
	    // Binary long data comes back as a String, not a byte[].
	    data = pkt.unmarshalString();
            break;
        case Types.BINARY:           // -2
        case Types.VARBINARY:        // -3
	    data = pkt.unmarshallBinary();
            break;
        case Types.NUMERIC:          // 2
        case Types.DECIMAL:          // 3
            // hostType becomes 2 whatever code arrived, including 8 (MONEY), so a later marshal
            // sends this value with marshalNum.
            data = new BigDecimal(pkt.unmarshalNum());
            hostType = 2;  // NUMERIC
            break;
        case Types.SMALLINT:         // 5
            data = new Short((short)in.readInt());
            break;
        case Types.INTEGER:          // 4
            data = new Integer(in.readInt());
            break;
        case Types.REAL:             // 7
            data = new Float(in.readFloat());
            break;
        case Types.FLOAT:            // 6
        case Types.DOUBLE:           // 8
            data = new Double(in.readDouble());
            break;
        case Types.DATE:             // 91
            if (isCharType(hostType)) {  // date sent as a string
                data = java.sql.Date.valueOf(pkt.unmarshalString());
                break;
            }
            short year = in.readShort();
            byte month = in.readByte();
            byte date = in.readByte();
            // GregorianCalendar months start at 0 and the calendar uses the default time zone, so
            // the Date is local midnight of the received day.
            GregorianCalendar gc = new GregorianCalendar(year, month - 1, date);
            data = new java.sql.Date(gc.getTime().getTime());
            break;
        case Types.TIME:             // 92
            if (isCharType(hostType)) {   // time sent as a string
                data = java.sql.Time.valueOf(pkt.unmarshalString());
                break;
            }
            int ms = in.readInt();
            short sec = in.readShort();
            byte min = in.readByte();
            byte hour = in.readByte();
                        
            // convert to a TIME and then use java.sql.Time to set the 
            // dummy PC date to January 1st, 1970
            Time t = new Time((int)hour, (int)min, (int)sec);
            // The milliseconds are added to the whole-second time, so int 250 with 10:20:30
            // restores 10:20:30.250.
            data = new java.sql.Time(t.getTime() + ms);
            break;
        case Types.TIMESTAMP:        // 93
            if (isCharType(hostType)) {  // timestamp sent as a string
                data = java.sql.Timestamp.valueOf(pkt.unmarshalString());
                break;
            }
            year = in.readShort();
            month = in.readByte();
            date = in.readByte();
            int milliseconds = in.readInt();
            sec = in.readShort();
            min = in.readByte();
            hour = in.readByte();
            // The wire values are turned back into the deprecated constructor's 1900-based year
            // and 0-based month, and milliseconds into nanoseconds, so 123 gives 123000000.
            data = new java.sql.Timestamp(year - 1900, month - 1, date, hour, min, sec, 1000000 * milliseconds);
            break;
        }
    }
    
    /**
     * Sets the SQL type that corresponds to the given host type.
     */
    public void setSqlType(short hostType) {
        // Several host codes share one type: 1 and 17 give CHAR, 18 and 21 VARCHAR, 2 and 8
        // NUMERIC, 14 and 24 LONGVARCHAR. Unlisted codes leave sqlType unchanged. Code 6 maps to
        // FLOAT, so a DOUBLE reads back as FLOAT.
        switch (hostType) {
        case 1:   // CHAR
        case 17:  // NCHAR
	    sqlType = Types.CHAR;
	    break;
        case 2:   // NUMERIC
        case 8:   // MONEY
	    sqlType = Types.NUMERIC;
	    break;
        case 3:   // SMALLINT
	    sqlType = Types.SMALLINT;
	    break;
        case 4:   // INTEGER
	    sqlType = Types.INTEGER;
	    break;
	case 5:   // REAL
	    sqlType = Types.REAL;
	    break;
	case 6:   // FLOAT
	    sqlType = Types.FLOAT;
	    break;
	case 7:   // DATE
	    sqlType = Types.DATE;
	    break;
	case 9:   // TIME
	    sqlType = Types.TIME;
	    break;
	case 10:  // TIMESTAMP
	    sqlType = Types.TIMESTAMP;
	    break;
	case 11:  // TINYINT
	    sqlType = Types.TINYINT;
	    break;
	case 12:  // BINARY
	    sqlType = Types.BINARY;
	    break;
        case 13:  // BIT
	    sqlType = Types.BIT;
	    break;
	case 14:  // LVARCHAR
	case 24:  // NLVARCHAR
	    sqlType = Types.LONGVARCHAR;
	    break;
	case 15:  // LVARBINARY
	    sqlType = Types.LONGVARBINARY;
	    break;
	case 16:  // BIGINT
	    sqlType = Types.BIGINT;
	    break;
	case 18:  // NVARCHAR
	case 21:  // VARCHAR
	    sqlType = Types.VARCHAR;
	    break;
	case 22:  // BLOB
	    sqlType = Types.BLOB;
	    break;
	case 23:  // CLOB
	    sqlType = Types.CLOB;
	    break;
	case 26:
	    sqlType = Types.VARBINARY;
	    break;
	}
    }
    
    /**
     * Tests whether the host type is CHAR, NCHAR, VARCHAR or NVARCHAR.
     */
    public static boolean isCharType(short hostType) {
       // Only codes 1, 17, 18 and 21 count; 19 (NCHAR_CS), 20 (NVARCHAR_CS) and the long text
       // codes do not. marshal uses this test to decide whether NUMERIC and the date and time
       // types travel as text.
       return ((hostType == 1) ||
               (hostType == 17) ||
	       (hostType == 21) ||
	       (hostType == 18));
    }

    /**
     * Marks an existing non-null CtreeValue as NOT NULL
     * by setting a non-null dummy value into it.
     */
    public void makeNotNull() {
	// The placeholder is an empty String whatever sqlType says; afterwards isNull() is false and
	// getString() returns "" for non-binary types.
	data = "";
    }

    /**
     * getHostTypeName
     */
    private static String getHostTypeName(int type) {
        // Names the codes -1 and 1 through 25 for error messages; anything else, including 0 and
        // 26, gives "Unknown".
        String retName = "Unknown";

        switch(type) {
        case -1:
            retName = "ERROR";
            break;
        case 1:
            retName = "CHAR";
            break;
        case 2:
            retName = "NUMERIC";
            break;
        case 3:
            retName = "SMALLINT";
            break;
        case 4:
            retName = "INTEGER";
            break;
        case 5:
            retName = "REAL";
            break;
        case 6:
            retName = "FLOAT";
            break;
        case 7:
            retName = "DATE";
            break;        
        case 8:
            retName = "MONEY";
            break;
        case 9:
            retName = "TIME";
            break;        
        case 10:
            retName = "TIMESTAMP";
            break;        
        case 11:
            retName = "TINYINT";
            break;
        case 12:
            retName = "BINARY";
            break;        
        case 13:
            retName = "BIT";
            break;
        case 14:
            retName = "LVARCHAR";
            break;
        case 15:
            retName = "LVARBINARY";
            break;
        case 16:
            retName = "BIGINT";
            break;
        case 17:
            retName = "NCHAR";
            break;
        case 18:
            retName = "NVARCHAR";
            break;
        case 19:
            retName = "NCHAR_CS";
            break;
        case 20:
            retName = "NVARCHAR_CS";
            break;
        case 21:
            retName = "VARCHAR";
            break;
        case 22:
            retName = "BLOB";
            break;
        case 23:
            retName = "CLOB";
            break;
        case 24:
            retName = "NLVARCHAR";
            break;
        case 25:
            retName = "NCLOB";
            break;
        }
        return retName;
    }

    /**
     * getSqlTypeName
     */
    private static String getSqlTypeName(int type) {
        // Names JDBC type constants for error messages, using the host-style names LVARBINARY and
        // LVARCHAR for the long types; unlisted constants give "Unknown".
        String retName = "Unknown";

        switch(type) {
        case Types.LONGNVARCHAR:
            retName = "NLVARCHAR";
            break;
        case Types.NCHAR:
            retName = "NCHAR";
            break;
        case Types.NVARCHAR:
            retName = "NVARCHAR";
            break;
        case Types.ROWID:
            retName = "ROWID";
            break;
        case Types.BIT:
            retName = "BIT";
            break;
        case Types.TINYINT:
            retName = "TINYINT";
            break;
        case Types.BIGINT:
            retName = "BIGINT";
            break;
        case Types.LONGVARBINARY:
            retName = "LVARBINARY";
            break;
        case Types.VARBINARY:
            retName = "VARBINARY";
            break;
        case Types.BINARY:
            retName = "BINARY";
            break;
        case Types.LONGVARCHAR:
            retName = "LVARCHAR";
            break;
        case Types.NULL:
            retName = "NULL";
            break;
        case Types.CHAR:
            retName = "CHAR";
            break;
        case Types.NUMERIC:
            retName = "NUMERIC";
            break;
        case Types.DECIMAL:
            retName = "DECIMAL";
            break;
        case Types.INTEGER:
            retName = "INTEGER";
            break;
        case Types.SMALLINT:
            retName = "SMALLINT";
            break;
        case Types.FLOAT:
            retName = "FLOAT";
            break;
        case Types.REAL:
            retName = "REAL";
            break;
        case Types.DOUBLE:
            retName = "DOUBLE";
            break;
        case Types.VARCHAR:
            retName = "VARCHAR";
            break;
        case Types.BOOLEAN:
            retName = "BOOLEAN";
            break;
        case Types.DATALINK:
            retName = "DATALINK";
            break;
        case Types.DATE:
            retName = "DATE";
            break;
        case Types.TIME:
            retName = "TIME";
            break;
        case Types.TIMESTAMP:
            retName = "TIMESTAMP";
            break;
        case Types.OTHER:
            retName = "OTHER";
            break;
        case Types.JAVA_OBJECT:
            retName = "JAVAOBJECT";
            break;
        case Types.DISTINCT:
            retName = "DISTINCT";
            break;
        case Types.STRUCT:
            retName = "STRUCT";
            break;
        case Types.ARRAY:
            retName = "ARRAY";
            break;
        case Types.BLOB:
            retName = "BLOB";
            break;
        case Types.CLOB:
            retName = "CLOB";
            break;
        case Types.REF:
            retName = "REF";
            break;
        case Types.SQLXML:
            retName = "SQLXML";
            break;
        case Types.NCLOB:
            retName = "NCLOB";
            break;
        }
        return retName;
    }
}
