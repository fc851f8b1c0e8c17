// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** The border of a digital panel. */
public class GaugeBorder {

    LinearBorderStyle style = LinearBorderStyle.LINEAR_BORDER_06;

    public void setStyle(LinearBorderStyle style) {
        this.style = style;
    }
}
