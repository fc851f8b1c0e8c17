// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** The tick marks of a scale. */
public class Tickmarks {

    private final Tickmark major = new Tickmark(2f, 10);
    private final Tickmark medium = new Tickmark(1.5f, 5);
    private final Tickmark minor = new Tickmark(1f, 1);

    Tickmarks() {
        medium.getLabel().setVisible(false);
        minor.getLabel().setVisible(false);
    }

    public Tickmark getMajor() {
        return major;
    }

    public Tickmark getMedium() {
        return medium;
    }

    public Tickmark getMinor() {
        return minor;
    }
}
