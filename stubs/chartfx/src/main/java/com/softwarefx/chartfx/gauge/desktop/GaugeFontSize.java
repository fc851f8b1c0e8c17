// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

public enum GaugeFontSize {
    LARGER(16), LARGE(14), MEDIUM(12), SMALL(10), SMALLER(9);

    final int points;

    GaugeFontSize(int points) {
        this.points = points;
    }
}
