// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** The value pointer of a linear gauge. */
public class Pointer extends Indicator {
}
