// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.text.DecimalFormat;

/** A readout that writes a value with a DecimalFormat pattern. */
public class DigitalPanel {

    double value;
    String valueFormat = "0.00";
    private final DigitalAppearance appearance = new DigitalAppearance();
    private final GaugeBorder gaugeBorder = new GaugeBorder();

    public void setValue(double value) {
        this.value = value;
    }

    public void setValueFormat(String format) {
        this.valueFormat = format;
    }

    public DigitalAppearance getAppearance() {
        return appearance;
    }

    public GaugeBorder getGaugeBorder() {
        return gaugeBorder;
    }

    String text() {
        try {
            return new DecimalFormat(valueFormat).format(value);
        } catch (IllegalArgumentException ex) {
            return Double.toString(value);
        }
    }
}
