// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

/** A text on a gauge; lines are split on line breaks. */
public class Title {

    String text = "";
    private final GaugeLayout layout = new GaugeLayout();
    GaugeFont gaugeFont = new GaugeFont("Dialog", GaugeFontSize.MEDIUM, java.util.EnumSet.of(com.softwarefx.FontStyle.REGULAR));

    public void setText(String text) {
        this.text = text;
    }

    public GaugeLayout getLayout() {
        return layout;
    }

    public void setGaugeFont(GaugeFont font) {
        this.gaugeFont = font;
    }

    public GaugeFont getGaugeFont() {
        return gaugeFont;
    }
}
