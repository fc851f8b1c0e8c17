// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A vertical linear gauge: minimum at the bottom, maximum at the top. */
public class VerticalGauge extends LinearGauge {

    public VerticalGauge() {
        super(true);
        setPreferredSize(new java.awt.Dimension(80, 400));
    }

    public LinearScale getMainScale() {
        return (LinearScale) scale();
    }
}
