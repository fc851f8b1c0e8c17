// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A straight scale of a horizontal or vertical gauge. */
public class LinearScale extends Scale {

    public LinearScale() {
        super(new Pointer());
    }
}
