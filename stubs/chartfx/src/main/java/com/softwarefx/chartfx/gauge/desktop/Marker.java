// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A small mark at a value of a scale. */
public class Marker extends Indicator {

    final MarkerStyle style;
    Position position = Position.INSIDE;

    public Marker(MarkerStyle style) {
        this.style = style;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
