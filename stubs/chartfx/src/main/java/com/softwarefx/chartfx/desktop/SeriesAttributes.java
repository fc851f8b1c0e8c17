// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.awt.Color;

/** How a series is drawn, and on which Y axis. */
public class SeriesAttributes {

    Color color = Color.blue;
    MarkerShape markerShape = MarkerShape.NONE;
    String text = "";
    AxisY axisY;
    boolean visible = true;

    SeriesAttributes(AxisY axisY) {
        this.axisY = axisY;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setMarkerShape(MarkerShape shape) {
        this.markerShape = shape;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAxisY(AxisY axisY) {
        this.axisY = axisY;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
