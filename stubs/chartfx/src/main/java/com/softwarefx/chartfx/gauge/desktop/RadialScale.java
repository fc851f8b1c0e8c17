// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A circular scale: it starts at an angle and sweeps over some degrees. */
public class RadialScale extends Scale {

    float startAngle = 225f;
    float sweepAngle = -270f;
    float radius = 0.85f;
    float thickness = 0.05f;

    public RadialScale() {
        super(new Needle());
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
    }

    public void setSweepAngle(float angle) {
        this.sweepAngle = angle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
}
