// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

public enum Position { INSIDE, CENTER, OUTSIDE, CUSTOM }
