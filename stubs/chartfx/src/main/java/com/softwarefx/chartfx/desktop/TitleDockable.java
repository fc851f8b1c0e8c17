// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.awt.Font;

/** A title drawn above the chart. */
public class TitleDockable {

    String text;
    Font font = new Font("Dialog", Font.BOLD, 12);

    public TitleDockable(String text) {
        this.text = text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
