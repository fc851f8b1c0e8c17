/*
 * Converts between c-tree style values and Java types through static methods. Each public method
 * passes its argument unchanged to the private native method with the same name in lower camel
 * case, so all conversion work happens in the native library. Native methods resolve only after
 * that library is loaded, which in the shown code happens in the JCtree constructor; calling one
 * earlier throws UnsatisfiedLinkError.
 */
package Isam;

import java.util.Calendar;

public class Converters {

    //region Calendar Converters
    private static native Calendar convertDateToCalendar(int date);

    /**
     * Dates come in as int, times as Integer and date-times as double, and each is built into a
     * Calendar natively.
     */
    public static Calendar ConvertDateToCalendar(int date) {
        return convertDateToCalendar(date);
    }

    private static native Calendar convertTimeToCalendar(int time);

    /**
     * The Integer is unboxed to int for the native call, so a null argument throws
     * NullPointerException before native code runs.
     */
    public static Calendar ConvertTimeToCalendar(Integer time) {
        return convertTimeToCalendar(time);
    }

    private static native Calendar convertDateTimeToCalendar(double dateTime);

    public static Calendar ConvertDateTimeToCalendar(double dateTime) {
        return convertDateTimeToCalendar(dateTime);
    }

    //endregion

    //region String Converters

    private static native String convertNumberToString(byte[] number);

    /**
     * Numbers travel as raw byte arrays in both directions; ConvertStringToNumber produces the
     * same form.
     */
    public static String ConvertNumberToString(byte[] number) {
        return convertNumberToString(number);
    }

    private static native String convertMoneyToString(int Money);

    /**
     * A null Integer here throws NullPointerException on unboxing, as in ConvertTimeToCalendar.
     */
    public static String ConvertMoneyToString(Integer Money) {
        return convertMoneyToString(Money);
    }

    private static native String convertCurrencyToString(long Currency);

    /**
     * A null Long likewise throws NullPointerException when unboxed to long.
     */
    public static String ConvertCurrencyToString(Long Currency) {
        return convertCurrencyToString(Currency);
    }
    //endregion

    //region   C++. Class.DateTime Converters
    private static native int convertStringToDate(String dateStr);

    public static int ConvertStringToDate(String dateStr) {
        return convertStringToDate(dateStr);
    }

    private static native double convertStringToDateTime(String dateStr);

    public static double ConvertStringToDateTime(String dateStr) {
        return convertStringToDateTime(dateStr);
    }

    private static native int convertStringToTime(String dateStr);

    public static int ConvertStringToTime(String dateStr) {
        return convertStringToTime(dateStr);
    }

    private static native int convertStringToMoney(String money);

    public static int ConvertStringToMoney(String money) {
        return convertStringToMoney(money);
    }

    private static native long convertStringToCurrency(String currency);

    public static long ConvertStringToCurrency(String currencyStr) {
        return convertStringToCurrency(currencyStr);
    }

    private static native byte[] convertStringToNumber(String numberStr);

    public static byte[] ConvertStringToNumber(String number) {
        return convertStringToNumber(number);
    }
    //endregion

    //region C++.Helpers
    private static native int datePack(int year, int month, int day);

    public static int DatePack(int Y, int M, int D) {
        return datePack(Y, M, D);
    }
    //endregion
}
