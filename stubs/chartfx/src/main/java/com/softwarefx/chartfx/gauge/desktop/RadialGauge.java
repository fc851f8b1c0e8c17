// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A round gauge: the scale sweeps 270 degrees clockwise from the lower left, a needle
 * shows the value, markers mark other values, and inner digital panels sit below the centre.
 * Anchor points are relative to the centre, in radii.
 */
public class RadialGauge extends Gauge {

    private ShadowEffect shadow = ShadowEffect.NONE;
    private final List<InnerGauge> innerGauges = new ArrayList<InnerGauge>() {
        @Override
        public boolean add(InnerGauge inner) {
            inner.owner = RadialGauge.this;
            return super.add(inner);
        }
    };

    public RadialGauge() {
        super(new RadialScale());
        setPreferredSize(new java.awt.Dimension(250, 250));
    }

    public RadialScale getMainScale() {
        return (RadialScale) scale();
    }

    public void setShadow(ShadowEffect shadow) {
        this.shadow = shadow;
        repaint();
    }

    public List<InnerGauge> getInnerGauges() {
        return innerGauges;
    }

    @Override
    void paintGauge(Graphics2D g, int w, int h) {
        Palette p = getPalette();
        RadialScale scale = getMainScale();
        int size = Math.min(w, h);
        double cx = w / 2.0, cy = h / 2.0, r = size / 2.0 - 3;
        float fs = fontScale(size);

        if (getParent() != null) {
            g.setColor(getParent().getBackground());
            g.fillRect(0, 0, w, h);
        }
        if (shadow == ShadowEffect.REALISTIC) {
            g.setColor(new Color(0, 0, 0, 60));
            g.fill(new Ellipse2D.Double(cx - r + 3, cy - r + 3, 2 * r, 2 * r));
        }
        g.setColor(p.background);
        g.fill(new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r));
        double rf = r * 0.92;
        g.setColor(p.face);
        g.fill(new Ellipse2D.Double(cx - rf, cy - rf, 2 * rf, 2 * rf));

        double start = Math.toRadians(scale.startAngle);
        double sweep = Math.toRadians(scale.sweepAngle);
        // The scale radius here is always 0.9 of the face and the radius and thickness set on
        // RadialScale are never read, unlike ChartFX, where setRadius and setThickness change
        // where and how wide the scale is drawn.
        double rs = rf * 0.9;

        // tick marks and their labels
        g.setColor(p.text);
        // Tick marks are plain lines whatever their TickmarkStyle in this stub, whereas ChartFX
        // draws each style in its own shape.
        drawTicks(g, scale.getTickmarks().getMinor(), scale, cx, cy, rs, start, sweep, 0.04, 1f);
        drawTicks(g, scale.getTickmarks().getMedium(), scale, cx, cy, rs, start, sweep, 0.06, 1.2f);
        Tickmark major = scale.getTickmarks().getMajor();
        drawTicks(g, major, scale, cx, cy, rs, start, sweep, 0.1, 2f);
        if (major.visible && major.getLabel().visible && major.step > 0) {
            GaugeFont gf = major.getLabel().gaugeFont;
            Font f = gf != null ? gf.toFont(fs) : new Font("Dialog", Font.PLAIN, Math.round(10 * fs));
            g.setFont(f);
            FontMetrics fm = g.getFontMetrics();
            for (double v = scale.min; v <= scale.max + major.step / 1000; v += major.step) {
                double a = start + sweep * scale.fraction(v);
                double lr = rs * 0.75;
                String s = tickText(v);
                g.drawString(s, (float) (cx + Math.cos(a) * lr - fm.stringWidth(s) / 2.0),
                        (float) (cy - Math.sin(a) * lr + fm.getAscent() / 2.0 - 1));
            }
        }

        // titles (anchors relative to the centre, in radii of the area inside the tick labels)
        drawTitles(g, w, (x, y) -> new double[] {cx + x * rf * 0.55, cy + y * rf * 0.55}, fs);

        // digital panels
        for (InnerGauge inner : innerGauges) {
            if (inner instanceof InnerDigitalPanel) {
                DigitalPanel dp = ((InnerDigitalPanel) inner).getDigitalPanel();
                String text = dp.text();
                Font f = new Font(Font.MONOSPACED, Font.BOLD, Math.round(14 * fs * dp.getAppearance().size));
                g.setFont(f);
                FontMetrics fm = g.getFontMetrics();
                double bw = Math.max(fm.stringWidth(text), fm.stringWidth("0000.00")) + 8;
                double bh = fm.getHeight() + 2;
                double bx = cx - bw / 2, by = cy + rf * 0.62 - bh / 2;
                g.setColor(Color.black);
                g.fill(new Rectangle2D.Double(bx, by, bw, bh));
                g.setColor(p.text);
                g.draw(new Rectangle2D.Double(bx, by, bw, bh));
                g.setColor(new Color(120, 255, 120));
                g.drawString(text, (float) (bx + bw - 4 - fm.stringWidth(text)), (float) (by + fm.getAscent() + 1));
            }
        }

        // markers, then the needle on top
        for (int i = 1; i < scale.getIndicators().size(); i++) {
            // Each marker is the same small triangle just outside the ticks; its MarkerStyle and
            // Position are ignored in this stub, unlike ChartFX, which draws the chosen style at
            // the chosen position.
            Indicator ind = scale.getIndicators().get(i);
            double a = start + sweep * scale.fraction(ind.value);
            Path2D.Double tri = new Path2D.Double();
            double tip = rs * 0.98, base = rs * 1.1, half = Math.toRadians(4);
            tri.moveTo(cx + Math.cos(a) * tip, cy - Math.sin(a) * tip);
            tri.lineTo(cx + Math.cos(a + half) * base, cy - Math.sin(a + half) * base);
            tri.lineTo(cx + Math.cos(a - half) * base, cy - Math.sin(a - half) * base);
            tri.closePath();
            g.setColor(p.marker);
            g.fill(tri);
        }
        Indicator needle = scale.getIndicators().get(0);
        double a = start + sweep * scale.fraction(needle.value);
        double len = rs * (needle instanceof Needle ? ((Needle) needle).size : 0.8f);
        double bw = Math.max(2, r * 0.04);
        Path2D.Double n = new Path2D.Double();
        n.moveTo(cx + Math.cos(a) * len, cy - Math.sin(a) * len);
        n.lineTo(cx + Math.cos(a + Math.PI / 2) * bw, cy - Math.sin(a + Math.PI / 2) * bw);
        n.lineTo(cx - Math.cos(a) * bw * 3, cy + Math.sin(a) * bw * 3);
        n.lineTo(cx + Math.cos(a - Math.PI / 2) * bw, cy - Math.sin(a - Math.PI / 2) * bw);
        n.closePath();
        g.setColor(p.needle);
        g.fill(n);
        double cap = bw * 2.2;
        g.setColor(p.background);
        g.fill(new Ellipse2D.Double(cx - cap, cy - cap, 2 * cap, 2 * cap));
    }

    private void drawTicks(Graphics2D g, Tickmark t, Scale scale, double cx, double cy, double rs,
            double start, double sweep, double length, float width) {
        if (!t.visible || t.step <= 0 || (scale.max - scale.min) / t.step > 500) {
            return;
        }
        g.setStroke(new BasicStroke(width * Math.max(0.5f, t.size / 2f)));
        double l = rs * length * Math.max(0.5, t.size / 2.0);
        for (double v = scale.min; v <= scale.max + t.step / 1000; v += t.step) {
            double a = start + sweep * scale.fraction(v);
            g.draw(new java.awt.geom.Line2D.Double(cx + Math.cos(a) * rs, cy - Math.sin(a) * rs,
                    cx + Math.cos(a) * (rs - l), cy - Math.sin(a) * (rs - l)));
        }
        g.setStroke(new BasicStroke(1f));
    }
}
