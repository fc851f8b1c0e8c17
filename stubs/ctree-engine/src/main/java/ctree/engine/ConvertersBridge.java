/*
 * Stand-in for the c-tree client library's conversions behind Isam.Converters' natives.
 * Part of stubs/ctree-engine. Encodings (the stand-in's own, matching Isam.CtreeFile's use):
 *   DATE     int32, days counted from 0001-01-01 = 1 (proleptic Gregorian)
 *   TIME     int32, seconds since midnight
 *   TIMES    double, DATE value plus the fraction of the day
 *   MONEY    int32, cents
 *   CURRENCY int64, value x 10^4
 *   NUMBER   19 bytes, ASCII decimal, NUL-padded
 */
package ctree.engine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;

public class ConvertersBridge {

    static final long DAY_ONE = 719163; // epoch day of 0001-01-01 is -719162

    public static Calendar convertDateToCalendar(Object self, int date) {
        LocalDate d = LocalDate.ofEpochDay(date - DAY_ONE);
        return calendar(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), 0);
    }

    public static Calendar convertTimeToCalendar(Object self, int time) {
        LocalDate d = LocalDate.now();
        return calendar(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), time);
    }

    public static Calendar convertDateTimeToCalendar(Object self, double dateTime) {
        long days = (long) Math.floor(dateTime);
        int secs = (int) Math.round((dateTime - days) * 86400);
        LocalDate d = LocalDate.ofEpochDay(days - DAY_ONE);
        return calendar(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), secs);
    }

    private static Calendar calendar(int y, int m, int d, int secs) {
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d, secs / 3600, secs / 60 % 60, secs % 60);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static String convertNumberToString(Object self, byte[] number) {
        String s = number == null ? "" : Bytes.cString(number, 0).trim();
        return s.isEmpty() ? "0" : s;
    }

    public static String convertMoneyToString(Object self, int money) {
        return BigDecimal.valueOf(money, 2).toPlainString();
    }

    public static String convertCurrencyToString(Object self, long currency) {
        return BigDecimal.valueOf(currency, 4).toPlainString();
    }

    public static int convertStringToDate(Object self, String s) {
        try {
            return (int) (LocalDate.parse(s.trim()).toEpochDay() + DAY_ONE);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double convertStringToDateTime(Object self, String s) {
        try {
            LocalDateTime t = LocalDateTime.parse(s.trim().replace(' ', 'T'));
            return t.toLocalDate().toEpochDay() + DAY_ONE + t.toLocalTime().toSecondOfDay() / 86400.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int convertStringToTime(Object self, String s) {
        try {
            return LocalTime.parse(s.trim()).toSecondOfDay();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int convertStringToMoney(Object self, String s) {
        try {
            return decimal(s).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long convertStringToCurrency(Object self, String s) {
        try {
            return decimal(s).movePointRight(4).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static byte[] convertStringToNumber(Object self, String s) {
        byte[] out = new byte[19];
        try {
            BigDecimal v = decimal(s);
            String t = v.toPlainString();
            while (t.length() > 19 && v.scale() > 0) {
                v = v.setScale(v.scale() - 1, RoundingMode.HALF_UP);
                t = v.toPlainString();
            }
            if (t.length() <= 19) {
                byte[] b = t.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(b, 0, out, 0, b.length);
            }
        } catch (RuntimeException e) {
            // not a number: all zero bytes
        }
        return out;
    }

    public static int datePack(Object self, int year, int month, int day) {
        try {
            return (int) (LocalDate.of(year, month, day).toEpochDay() + DAY_ONE);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        return new BigDecimal(s.trim().replace(",", ""));
    }
}
