// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop.adornments;

/** Border of a chart; this stand-in draws a plain line border. */
public interface IBorderAdornment {
}
