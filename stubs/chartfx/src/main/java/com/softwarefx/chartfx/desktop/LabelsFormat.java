// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.text.DecimalFormat;

/** How the values of an axis are written. */
public class LabelsFormat {

    int decimals = 0;
    AxisFormat format = AxisFormat.NUMBER;
    String customFormat;

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setFormat(AxisFormat format) {
        this.format = format;
    }

    public void setCustomFormat(String customFormat) {
        this.customFormat = customFormat;
    }

    String format(double value) {
        String pattern = customFormat;
        if (pattern == null || pattern.isEmpty()) {
            pattern = "0";
            if (decimals > 0) {
                pattern += "." + "0".repeat(decimals);
            }
        }
        try {
            return new DecimalFormat(pattern).format(value);
        } catch (IllegalArgumentException ex) {
            return Double.toString(value);
        }
    }
}
