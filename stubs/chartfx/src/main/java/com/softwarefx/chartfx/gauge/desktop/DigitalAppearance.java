// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** How the digits of a digital panel look. */
public class DigitalAppearance {

    DigitalCharacterStyle style = DigitalCharacterStyle.SEVEN_SEGMENTS_01;
    float size = 1f;
    short offDigitTransparency;

    public void setStyle(DigitalCharacterStyle style) {
        this.style = style;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setOffDigitTransparency(short value) {
        this.offDigitTransparency = value;
    }
}
