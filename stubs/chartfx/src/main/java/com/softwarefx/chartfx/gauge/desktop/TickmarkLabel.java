// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** The numbers written along a scale at the major tick marks. */
public class TickmarkLabel {

    boolean visible = true;
    GaugeFont gaugeFont;
    Position position = Position.OUTSIDE;
    float positionCustom;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setGaugeFont(GaugeFont font) {
        this.gaugeFont = font;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setPositionCustom(float value) {
        this.positionCustom = value;
    }
}
