// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A straight gauge, horizontal or vertical: tick marks with their numbers, a pointer
 * (and a bar when the bar is visible) at the value, and markers at other values.
 * Anchor points are fractions of the gauge's width and height.
 */
abstract class LinearGauge extends Gauge {

    private final boolean vertical;

    LinearGauge(boolean vertical) {
        super(new LinearScale());
        this.vertical = vertical;
    }

    @Override
    void paintGauge(Graphics2D g, int w, int h) {
        Palette p = getPalette();
        Scale scale = scale();
        float fs = fontScale(vertical ? Math.max(w * 3, h / 2) : Math.max(h * 3, w / 2));

        if (getParent() != null) {
            g.setColor(getParent().getBackground());
            g.fillRect(0, 0, w, h);
        }
        g.setColor(p.background);
        g.fill(new RoundRectangle2D.Double(0, 0, w - 1, h - 1, 12, 12));
        g.setColor(p.face);
        g.fill(new RoundRectangle2D.Double(4, 4, w - 9, h - 9, 10, 10));

        Font labelFont = scale.getTickmarks().getMajor().getLabel().gaugeFont != null
                ? scale.getTickmarks().getMajor().getLabel().gaugeFont.toFont(fs)
                : new Font("Dialog", Font.PLAIN, Math.round(9 * fs));
        FontMetrics lfm = g.getFontMetrics(labelFont);

        // titles
        drawTitles(g, w, (x, y) -> new double[] {x * w, y * h}, fs);
        int titleHeight = 4;
        for (Title t : getTitles()) {
            if (t.getLayout().target != LayoutTarget.ANCHOR_POINT) {
                titleHeight += t.text.split("\r?\n").length * g.getFontMetrics(t.gaugeFont.toFont(fs)).getHeight();
            }
        }

        // the scale line from (x0, y0) for min to (x1, y1) for max
        double x0, y0, x1, y1;
        if (vertical) {
            x0 = x1 = w * 0.32;
            y0 = h * 0.9;
            y1 = h * 0.1;
        } else {
            x0 = w * 0.06;
            x1 = w * 0.94;
            y0 = y1 = titleHeight + (h - titleHeight - lfm.getHeight()) * 0.45;
        }
        g.setColor(p.text);
        g.setStroke(new BasicStroke(1.5f));
        g.draw(new Line2D.Double(x0, y0, x1, y1));

        if (scale.getBar().visible) {
            double f = scale.fraction(scale.getIndicators().get(0).value);
            g.setColor(p.needle);
            if (vertical) {
                g.fill(new Rectangle2D.Double(x0 - 4, y0 - (y0 - y1) * f, 4, (y0 - y1) * f));
            } else {
                g.fill(new Rectangle2D.Double(x0, y0 - 4, (x1 - x0) * f, 4));
            }
            g.setColor(p.text);
        }

        // Tick marks are plain lines whatever their TickmarkStyle in this stub, whereas ChartFX
        // draws each style in its own shape.
        drawTicks(g, scale.getTickmarks().getMinor(), scale, x0, y0, x1, y1, 3);
        drawTicks(g, scale.getTickmarks().getMedium(), scale, x0, y0, x1, y1, 5);
        Tickmark major = scale.getTickmarks().getMajor();
        drawTicks(g, major, scale, x0, y0, x1, y1, 8);
        if (major.visible && major.getLabel().visible && major.step > 0 && (scale.max - scale.min) / major.step <= 100) {
            g.setFont(labelFont);
            for (double v = scale.min; v <= scale.max + major.step / 1000; v += major.step) {
                double f = scale.fraction(v);
                String s = tickText(v);
                if (vertical) {
                    double off = major.getLabel().position == Position.CUSTOM ? 6 * major.getLabel().positionCustom : 10;
                    g.drawString(s, (float) (x0 + off), (float) (y0 + (y1 - y0) * f + lfm.getAscent() / 2.0 - 1));
                } else {
                    g.drawString(s, (float) (x0 + (x1 - x0) * f - lfm.stringWidth(s) / 2.0), (float) (y0 + 10 + lfm.getAscent()));
                }
            }
        }

        // markers below or right of the line, the pointer above or left of it
        for (int i = scale.getIndicators().size() - 1; i >= 0; i--) {
            // Markers are all the same triangle on the far side of the line; their MarkerStyle and
            // Position are ignored in this stub, unlike ChartFX, which draws the chosen style at
            // the chosen position.
            Indicator ind = scale.getIndicators().get(i);
            double f = scale.fraction(ind.value);
            double px = x0 + (x1 - x0) * f, py = y0 + (y1 - y0) * f;
            boolean pointer = i == 0;
            double s = pointer ? 7 : 5;
            double side = pointer ? -1 : 1;
            Path2D.Double tri = new Path2D.Double();
            if (vertical) {
                tri.moveTo(px + side * 1, py);
                tri.lineTo(px + side * (1 + 2 * s), py - s);
                tri.lineTo(px + side * (1 + 2 * s), py + s);
            } else {
                tri.moveTo(px, py + side * 1);
                tri.lineTo(px - s, py + side * (1 + 2 * s));
                tri.lineTo(px + s, py + side * (1 + 2 * s));
            }
            tri.closePath();
            g.setColor(pointer ? p.needle : p.marker);
            g.fill(tri);
        }
        g.setStroke(new BasicStroke(1f));
    }

    private void drawTicks(Graphics2D g, Tickmark t, Scale scale, double x0, double y0, double x1, double y1, double length) {
        if (!t.visible || t.step <= 0 || (scale.max - scale.min) / t.step > 200) {
            return;
        }
        double l = length * Math.max(0.5, t.size / 2.0);
        g.setColor(getPalette().text);
        for (double v = scale.min; v <= scale.max + t.step / 1000; v += t.step) {
            double f = scale.fraction(v);
            double x = x0 + (x1 - x0) * f, y = y0 + (y1 - y0) * f;
            if (vertical) {
                g.draw(new Line2D.Double(x, y, x + l, y));
            } else {
                g.draw(new Line2D.Double(x, y, x, y + l));
            }
        }
    }
}
