// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Base of the gauges: a main scale whose first indicator shows the value, titles,
 * and a palette. The subclasses draw the scale; the size drawn is the one the
 * container gives the component.
 */
public abstract class Gauge extends JComponent {

    private final Scale scale;
    private final List<Title> titles = new ArrayList<Title>();
    private Palette palette = Palette.BLACK_FOREST;
    private Locale culture = Locale.getDefault();
    private boolean toolTipEnabled = true;

    Gauge(Scale scale) {
        this.scale = scale;
        setPreferredSize(new Dimension(200, 200));
        setOpaque(true);
    }

    Scale scale() {
        return scale;
    }

    public void setCulture(Locale culture) {
        this.culture = culture;
    }

    /** Moves the value indicator (the first indicator of the main scale). */
    public void setValue(double value) {
        scale.getIndicators().get(0).setNumericalValue(value);
        repaint();
    }

    public List<Title> getTitles() {
        return titles;
    }

    public Palette getPalette() {
        return palette;
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
        repaint();
    }

    public void setToolTipEnabled(boolean enabled) {
        this.toolTipEnabled = enabled;
        if (!enabled) {
            super.setToolTipText(null);
        }
    }

    public void setToolTip(String text) {
        if (toolTipEnabled) {
            super.setToolTipText(text);
        }
    }

    public void invalidateGauge() {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Dimension d = getSize();
        paintGauge(g, d.width, d.height);
        g.dispose();
    }

    abstract void paintGauge(Graphics2D g, int w, int h);

    /** Font scale for a gauge of this size, 1 at 250 pixels. */
    static float fontScale(int size) {
        return Math.max(0.7f, Math.min(1.6f, size / 250f));
    }

    /** Writes the value of a tick label. */
    String tickText(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return Long.toString((long) v);
        }
        return String.format(culture, "%.2f", v);
    }

    /** Draws lines of text centred on (cx, cy). */
    static void drawLines(Graphics2D g, String text, Font font, Color color, double cx, double cy) {
        if (text == null || text.isEmpty()) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        FontMetrics fm = g.getFontMetrics();
        String[] lines = text.split("\r?\n");
        double y = cy - lines.length * fm.getHeight() / 2.0 + fm.getAscent();
        for (String line : lines) {
            String s = line.trim();
            g.drawString(s, (float) (cx - fm.stringWidth(s) / 2.0), (float) y);
            y += fm.getHeight();
        }
    }

    /** Draws the titles; anchored ones at the point the mapper gives, the others one below the other from the top. */
    void drawTitles(Graphics2D g, int w, AnchorMapper mapper, float fs) {
        double y = 4;
        for (Title t : titles) {
            Font f = t.gaugeFont.toFont(fs);
            if (t.getLayout().target == LayoutTarget.ANCHOR_POINT && t.getLayout().anchorPoint != null) {
                double[] p = mapper.map(t.getLayout().anchorPoint.getX(), t.getLayout().anchorPoint.getY());
                drawLines(g, t.text, f, palette.text, p[0], p[1]);
            } else {
                FontMetrics fm = g.getFontMetrics(f);
                int n = t.text.split("\r?\n").length;
                drawLines(g, t.text, f, palette.text, w / 2.0, y + n * fm.getHeight() / 2.0);
                y += n * fm.getHeight();
            }
        }
    }

    interface AnchorMapper {
        double[] map(double x, double y);
    }
}
