// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** Something that points at a value of a scale. */
public class Indicator {

    double value;

    public void setNumericalValue(double value) {
        this.value = value;
    }

    public double getNumericalValue() {
        return value;
    }
}
