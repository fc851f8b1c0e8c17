// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

/** The legend of a chart: one entry for each visible series. */
public class LegendBox {

    DockArea dock = DockArea.BOTTOM;
    DockBorder border = DockBorder.NONE;
    int marginX, marginY;

    public void setDock(DockArea dock) {
        this.dock = dock;
    }

    public void setBorder(DockBorder border) {
        this.border = border;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }
}
