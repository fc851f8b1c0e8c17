// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import com.softwarefx.DashStyle;

import java.awt.Color;

/** A grid line of an axis. */
public class GridLine {

    boolean visible = true;
    DashStyle style = DashStyle.SOLID;
    Color color = new Color(220, 220, 220);

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStyle(DashStyle style) {
        this.style = style;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
