// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** The band drawn along a scale. */
public class ScaleBar {

    boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
