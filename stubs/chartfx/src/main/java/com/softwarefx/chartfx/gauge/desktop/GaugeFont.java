// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import com.softwarefx.FontStyle;

import java.awt.Font;
import java.util.EnumSet;

/** Font of a gauge text, by name and relative size. */
public class GaugeFont {

    private final String name;
    private final GaugeFontSize size;
    private final EnumSet<FontStyle> style;

    public GaugeFont(String name, GaugeFontSize size, EnumSet<FontStyle> style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public int getFixedSize() {
        return size.points;
    }

    Font toFont(float scale) {
        int s = Font.PLAIN;
        if (style.contains(FontStyle.BOLD)) {
            s |= Font.BOLD;
        }
        if (style.contains(FontStyle.ITALIC)) {
            s |= Font.ITALIC;
        }
        return new Font(name, s, Math.max(7, Math.round(size.points * scale)));
    }
}
