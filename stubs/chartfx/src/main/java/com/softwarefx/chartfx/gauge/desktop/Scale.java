// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.util.ArrayList;
import java.util.List;

/** A scale from 0 to its maximum, with tick marks and indicators. */
public class Scale {

    double min = 0;
    double max = 100;
    private final Tickmarks tickmarks = new Tickmarks();
    private final List<Indicator> indicators = new ArrayList<Indicator>();
    private final ScaleBar bar = new ScaleBar();

    Scale(Indicator valueIndicator) {
        indicators.add(valueIndicator);
    }

    public Tickmarks getTickmarks() {
        return tickmarks;
    }

    public List<Indicator> getIndicators() {
        return indicators;
    }

    public ScaleBar getBar() {
        return bar;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /** Position of a value from 0 (min) to 1 (max), kept inside the scale. */
    double fraction(double value) {
        if (max <= min) {
            return 0;
        }
        return Math.max(0, Math.min(1, (value - min) / (max - min)));
    }
}
