// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.awt.Color;

/** Colour sets of a gauge: background, face, scale and text, needle, marker. */
public enum Palette {
    BLACK_FOREST(new Color(20, 28, 20), new Color(45, 60, 45), new Color(220, 235, 210), new Color(255, 140, 0), new Color(220, 40, 40)),
    OCEAN(new Color(10, 40, 80), new Color(30, 80, 140), new Color(230, 240, 255), new Color(255, 220, 60), new Color(255, 80, 80)),
    STEEL(new Color(90, 95, 100), new Color(200, 205, 210), new Color(20, 20, 30), new Color(200, 30, 30), new Color(30, 30, 200)),
    SUNSET(new Color(90, 30, 20), new Color(240, 180, 110), new Color(60, 20, 10), new Color(40, 40, 160), new Color(200, 0, 0)),
    CLASSIC(new Color(235, 235, 235), Color.white, Color.black, Color.red, Color.blue);

    final Color background, face, text, needle, marker;

    Palette(Color background, Color face, Color text, Color needle, Color marker) {
        this.background = background;
        this.face = face;
        this.text = text;
        this.needle = needle;
        this.marker = marker;
    }
}
