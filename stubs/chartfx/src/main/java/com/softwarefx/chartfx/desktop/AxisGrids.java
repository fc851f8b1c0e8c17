// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

/** The grid lines of an axis. */
public class AxisGrids {

    private final GridLine major = new GridLine();

    public GridLine getMajor() {
        return major;
    }
}
