package melbetro;

import java.util.Locale;

/**
 * The locale the gauges use: English when MelbeTro is started with -locale,
 * otherwise null (the gauges keep their own).
 */
public class GetDefaultLocale {

    public static Locale GetLocale() {
        for (String arg : Globals.args) {
            if (arg.equals("-locale")) {
                return Locale.ENGLISH;
            }
        }
        return null;
    }
}
