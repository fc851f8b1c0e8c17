// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.awt.Color;
import java.awt.Font;

/** A Y axis of a chart; its range is worked out from the values of its series. */
public class AxisY {

    Color textColor = Color.black;
    Font font = new Font("Dialog", Font.PLAIN, 10);
    private final LabelsFormat labelsFormat = new LabelsFormat();
    private final AxisGrids grids = new AxisGrids();
    double min = 0;
    double max = 1;

    public void setTextColor(Color color) {
        this.textColor = color;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public LabelsFormat getLabelsFormat() {
        return labelsFormat;
    }

    public AxisGrids getGrids() {
        return grids;
    }
}
