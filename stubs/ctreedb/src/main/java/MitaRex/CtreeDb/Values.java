/*
 * Stand-in for c-tree's database-layer API (c-treeDB, package MitaRex.CtreeDb):
 * conversions between field values and the Java types the record getters and setters name.
 * Stored forms: BOOL Boolean; integers, MONEY (cents), DATE (days, 0001-01-01 = 1), TIME
 * (seconds since midnight), CURRENCY (value x 10^4) Long; floats and TIMES (DATE plus the
 * fraction of the day) Double; NUMBER BigDecimal; strings and arrays byte[] (UTF-16LE for
 * the unicode types) - the encodings of the engine stand-in's converters.
 */
package MitaRex.CtreeDb;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

final class Values {

    static final long DAY_ONE = 719163;   // DATE value of 1970-01-01 minus its epoch day
    private static final DateTimeFormatter MDCY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    private Values() {
    }

    static Charset charset(int type) {
        return Codec.isUnicode(type) ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8;
    }

    /** A stored value as Boolean, BigDecimal, LocalDate, LocalTime, LocalDateTime, String or byte[]. */
    static Object logical(Object v, int type) {
        switch (type) {
            case Codec.BOOL:
                return v;
            case Codec.MONEY:
                return BigDecimal.valueOf((Long) v, 2);
            case Codec.CURRENCY:
                return BigDecimal.valueOf((Long) v, 4);
            case Codec.DATE:
                return LocalDate.ofEpochDay((Long) v - DAY_ONE);
            case Codec.TIME:
                return LocalTime.ofSecondOfDay(Math.floorMod((Long) v, 86400L));
            case Codec.TIMEMS:
                return LocalTime.ofNanoOfDay(Math.floorMod((Long) v, 86400000L) * 1000000L);
            case Codec.TIMES:
            case Codec.TIMESMS: {
                double d = (Double) v;
                long days = (long) Math.floor(d);
                long ms = Math.round((d - days) * 86400000L);
                return LocalDate.ofEpochDay(days - DAY_ONE).atStartOfDay().plusNanos(ms * 1000000L);
            }
            case Codec.NUMBER:
                return v;
            case Codec.ARRAY:
                return v;
            default:
                if (v instanceof Long) {
                    return BigDecimal.valueOf((Long) v);
                }
                if (v instanceof Double) {
                    return new BigDecimal(Double.toString((Double) v));
                }
                if (v instanceof byte[]) {
                    return new String((byte[]) v, charset(type));
                }
                return v;
        }
    }

    /** Converts a logical value to the stored form of a field type; error when it does not fit. */
    static Object store(Object x, int type, int length) throws CTException {
        try {
            switch (type) {
                case Codec.BOOL:
                    if (x instanceof Boolean) {
                        return x;
                    }
                    if (x instanceof String) {
                        String s = ((String) x).trim();
                        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || (!s.isEmpty() && !s.equals("0") && Character.isDigit(s.charAt(0)));
                    }
                    return decimal(x).signum() != 0;
                case Codec.CHAR: return range(decimal(x), -128, 127);
                case Codec.CHARU: return range(decimal(x), 0, 255);
                case Codec.INT2: return range(decimal(x), Short.MIN_VALUE, Short.MAX_VALUE);
                case Codec.INT2U: return range(decimal(x), 0, 0xFFFF);
                case Codec.INT4: return range(decimal(x), Integer.MIN_VALUE, Integer.MAX_VALUE);
                case Codec.INT4U: return range(decimal(x), 0, 0xFFFFFFFFL);
                case Codec.INT8:
                case Codec.INT8U: {
                    BigDecimal d = decimal(x).setScale(0, RoundingMode.DOWN);
                    if (type == Codec.INT8U && d.signum() < 0) {
                        throw overflow(x);
                    }
                    return d.toBigIntegerExact().longValue();
                }
                case Codec.MONEY:
                    return range(decimal(x).movePointRight(2).setScale(0, RoundingMode.HALF_UP), Integer.MIN_VALUE, Integer.MAX_VALUE);
                case Codec.CURRENCY:
                    return decimal(x).movePointRight(4).setScale(0, RoundingMode.HALF_UP).longValueExact();
                case Codec.SFLOAT:
                case Codec.DFLOAT:
                case Codec.EFLOAT:
                    return x instanceof Double ? (Double) x : decimal(x).doubleValue();
                case Codec.NUMBER:
                    return decimal(x);
                case Codec.DATE:
                    return date(x).toEpochDay() + DAY_ONE;
                case Codec.TIME:
                    return (long) time(x).toSecondOfDay();
                case Codec.TIMEMS:
                    return time(x).toNanoOfDay() / 1000000L;
                case Codec.TIMES:
                case Codec.TIMESMS: {
                    LocalDateTime t = dateTime(x);
                    return t.toLocalDate().toEpochDay() + DAY_ONE + t.toLocalTime().toNanoOfDay() / 86400e9;
                }
                case Codec.ARRAY:
                    if (x instanceof byte[]) {
                        return x;
                    }
                    return text(x).getBytes(StandardCharsets.UTF_8);
                default: {
                    byte[] b = x instanceof byte[] ? (byte[]) x : text(x).getBytes(charset(type));
                    int max = maxBytes(type, length);
                    if (b.length > max) {
                        b = java.util.Arrays.copyOf(b, max);
                    }
                    return b;
                }
            }
        } catch (ArithmeticException | IllegalArgumentException | java.time.DateTimeException e) {
            throw overflow(x);
        }
    }

    private static int maxBytes(int type, int length) {
        switch (type) {
            case Codec.FPSTRING: case Codec.VPSTRING: return Math.min(255, Math.max(0, length - 1));
            case Codec.F2STRING: case Codec.FUNICODE2: return Math.max(0, length - 2);
            case Codec.F4STRING: return Math.max(0, length - 4);
            case Codec.FSTRING: case Codec.FUNICODE: return length;
            default: return Integer.MAX_VALUE;
        }
    }

    static Object convert(Object stored, int from, int to, int length) {
        try {
            return store(logical(stored, from), to, length);
        } catch (CTException e) {
            return Codec.empty(to);
        }
    }

    private static CTException overflow(Object x) {
        return new CTException(CTException.INVARG, "Value out of range or not valid for the field: " + text(x));
    }

    private static long range(BigDecimal d, long min, long max) {
        BigInteger i = d.setScale(0, RoundingMode.DOWN).toBigIntegerExact();
        if (i.compareTo(BigInteger.valueOf(min)) < 0 || i.compareTo(BigInteger.valueOf(max)) > 0) {
            throw new ArithmeticException();
        }
        return i.longValue();
    }

    static BigDecimal decimal(Object x) {
        if (x instanceof BigDecimal) {
            return (BigDecimal) x;
        }
        if (x instanceof Boolean) {
            return ((Boolean) x) ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (x instanceof LocalDate) {
            return BigDecimal.valueOf(((LocalDate) x).toEpochDay() + DAY_ONE);
        }
        if (x instanceof LocalTime) {
            return BigDecimal.valueOf(((LocalTime) x).toSecondOfDay());
        }
        if (x instanceof LocalDateTime) {
            LocalDateTime t = (LocalDateTime) x;
            return BigDecimal.valueOf(t.toLocalDate().toEpochDay() + DAY_ONE + t.toLocalTime().toSecondOfDay() / 86400.0);
        }
        if (x instanceof Double) {
            return new BigDecimal(Double.toString((Double) x));
        }
        if (x instanceof Long || x instanceof Integer) {
            return BigDecimal.valueOf(((Number) x).longValue());
        }
        String s = text(x).trim().replace(",", "");
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    static String text(Object x) {
        if (x instanceof byte[]) {
            return new String((byte[]) x, StandardCharsets.UTF_8);
        }
        if (x instanceof BigDecimal) {
            return ((BigDecimal) x).toPlainString();
        }
        if (x instanceof LocalDate) {
            return MDCY.format((LocalDate) x);
        }
        if (x instanceof LocalTime) {
            return HMS.format((LocalTime) x);
        }
        if (x instanceof LocalDateTime) {
            LocalDateTime t = (LocalDateTime) x;
            return text(t.toLocalDate()) + " " + text(t.toLocalTime());
        }
        return String.valueOf(x);
    }

    static LocalDate date(Object x) {
        if (x instanceof LocalDate) {
            return (LocalDate) x;
        }
        if (x instanceof LocalDateTime) {
            return ((LocalDateTime) x).toLocalDate();
        }
        if (x instanceof Calendar) {
            Calendar c = (Calendar) x;
            return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
        if (x instanceof BigDecimal) {
            return LocalDate.ofEpochDay(((BigDecimal) x).longValue() - DAY_ONE);
        }
        String s = text(x).trim();
        if (s.contains("/")) {
            String[] p = s.split("/");
            return LocalDate.of(Integer.parseInt(p[2].trim()), Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()));
        }
        if (s.length() > 10) {
            s = s.substring(0, 10);
        }
        return LocalDate.parse(s);
    }

    static LocalTime time(Object x) {
        if (x instanceof LocalTime) {
            return (LocalTime) x;
        }
        if (x instanceof LocalDateTime) {
            return ((LocalDateTime) x).toLocalTime();
        }
        if (x instanceof Calendar) {
            Calendar c = (Calendar) x;
            return LocalTime.of(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                    c.get(Calendar.MILLISECOND) * 1000000);
        }
        if (x instanceof BigDecimal) {
            return LocalTime.ofSecondOfDay(((BigDecimal) x).longValue());
        }
        return LocalTime.parse(text(x).trim());
    }

    static LocalDateTime dateTime(Object x) {
        if (x instanceof LocalDateTime) {
            return (LocalDateTime) x;
        }
        if (x instanceof LocalDate) {
            return ((LocalDate) x).atStartOfDay();
        }
        if (x instanceof Calendar) {
            return date(x).atTime(time(x));
        }
        if (x instanceof BigDecimal) {
            double d = ((BigDecimal) x).doubleValue();
            long days = (long) Math.floor(d);
            return LocalDate.ofEpochDay(days - DAY_ONE).atStartOfDay().plusSeconds(Math.round((d - days) * 86400));
        }
        String s = text(x).trim();
        int sp = s.indexOf(' ') > 0 ? s.indexOf(' ') : s.indexOf('T');
        if (sp < 0) {
            return date(s).atStartOfDay();
        }
        return date(s.substring(0, sp)).atTime(LocalTime.parse(s.substring(sp + 1).trim()));
    }

    static Calendar calendar(Object logical) {
        LocalDateTime t;
        if (logical instanceof LocalDate) {
            t = ((LocalDate) logical).atStartOfDay();
        } else if (logical instanceof LocalTime) {
            t = LocalDate.of(1970, 1, 1).atTime((LocalTime) logical);
        } else {
            t = (LocalDateTime) logical;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
        c.set(Calendar.MILLISECOND, t.getNano() / 1000000);
        return c;
    }
}
