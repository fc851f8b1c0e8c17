// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** One kind of tick mark of a scale (major, medium or minor). */
public class Tickmark {

    float size;
    double step;
    TickmarkStyle style = TickmarkStyle.TICKMARK_01_2;
    boolean visible = true;
    private final TickmarkLabel label = new TickmarkLabel();

    Tickmark(float size, double step) {
        this.size = size;
        this.step = step;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setStyle(TickmarkStyle style) {
        this.style = style;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public TickmarkLabel getLabel() {
        return label;
    }
}
