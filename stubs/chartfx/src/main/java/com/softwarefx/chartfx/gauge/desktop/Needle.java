// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** The needle of a radial gauge. */
public class Needle extends Indicator {

    NeedleStyle style = NeedleStyle.NEEDLE_02;
    float size = 0.8f;

    public void setStyle(NeedleStyle style) {
        this.style = style;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
