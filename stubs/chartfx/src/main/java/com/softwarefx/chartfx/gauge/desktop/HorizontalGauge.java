// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A horizontal linear gauge: minimum on the left, maximum on the right. */
public class HorizontalGauge extends LinearGauge {

    public HorizontalGauge() {
        super(false);
        setPreferredSize(new java.awt.Dimension(400, 80));
    }

    public LinearScale getMainScale() {
        return (LinearScale) scale();
    }
}
