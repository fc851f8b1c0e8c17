// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A part drawn inside a gauge; it is not a Swing component. */
public abstract class InnerGauge {

    Gauge owner;
    private final GaugeLayout layout = new GaugeLayout();

    public GaugeLayout getLayout() {
        return layout;
    }

    /** Asks the gauge that holds this part to paint again. */
    public void invalidateGauge() {
        if (owner != null) {
            owner.repaint();
        }
    }
}
