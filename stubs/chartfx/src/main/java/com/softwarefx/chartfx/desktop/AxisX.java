// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.awt.Font;

/** The X axis of a chart: labels every step points. */
public class AxisX {

    Font font = new Font("Dialog", Font.PLAIN, 9);
    boolean staggered;
    short labelAngle;
    double step = 1;
    double minorStep = 1;
    private final LabelCollection labels = new LabelCollection();
    private final AxisGrids grids = new AxisGrids();

    public void setFont(Font font) {
        this.font = font;
    }

    public void setStaggered(boolean staggered) {
        this.staggered = staggered;
    }

    public void setLabelAngle(short angle) {
        this.labelAngle = angle;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setMinorStep(double minorStep) {
        this.minorStep = minorStep;
    }

    public LabelCollection getLabels() {
        return labels;
    }

    public AxisGrids getGrids() {
        return grids;
    }
}
