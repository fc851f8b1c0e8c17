// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A digital readout inside a gauge. */
public class InnerDigitalPanel extends InnerGauge {

    private final DigitalPanel digitalPanel = new DigitalPanel();

    public DigitalPanel getDigitalPanel() {
        return digitalPanel;
    }
}
