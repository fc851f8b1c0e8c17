// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import com.softwarefx.DashStyle;
import com.softwarefx.chartfx.desktop.adornments.IBorderAdornment;
import com.softwarefx.chartfx.desktop.dataproviders.ListProvider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * A line chart: up to two series, each on its own Y axis (left and right), drawn over
 * the points of the data with the X labels every step points, the titles above and
 * the legend below. A mouse click is reported to the HitTestListeners.
 */
public class Chart extends JPanel {

    private final List<TitleDockable> titles = new ArrayList<TitleDockable>();
    private final List<AxisX> axesX = new ArrayList<AxisX>();
    private final List<AxisY> axesY = new ArrayList<AxisY>();
    private final List<SeriesAttributes> series = new ArrayList<SeriesAttributes>();
    private final List<HitTestListener> listeners = new ArrayList<HitTestListener>();
    private final LegendBox legendBox = new LegendBox();
    private final DataValues data = new DataValues(this);
    private final IBorderAdornment border = new IBorderAdornment() { };
    private Color pageColor = Color.white;
    private Gallery gallery = Gallery.LINES;
    private Locale culture = Locale.getDefault();
    private String toolTipFormat = "%v";

    public Chart() {
        axesX.add(new AxisX());
        axesY.add(new AxisY());
        axesY.add(new AxisY());
        series.add(new SeriesAttributes(axesY.get(0)));
        setBackground(Color.white);
        setPreferredSize(new Dimension(300, 180));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HitTestEvent event = new HitTestEvent(Chart.this, e.getPoint());
                for (HitTestListener l : new ArrayList<HitTestListener>(listeners)) {
                    l.hitTestEventHandler(event);
                }
            }
        });
    }

    public IBorderAdornment getChartBorder() {
        return border;
    }

    /**
     * The locale is only stored here; nothing in this stub reads it. ChartFX uses the culture to
     * format the numbers it displays.
     */
    public void setCulture(Locale culture) {
        this.culture = culture;
    }

    /**
     * The gallery is only stored here, and paintComponent always draws lines. In ChartFX the
     * gallery picks the chart type, such as bars or areas.
     */
    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    public void addMouseClickListener(HitTestListener listener) {
        listeners.add(listener);
    }

    public List<TitleDockable> getTitles() {
        return titles;
    }

    public List<AxisX> getAxesX() {
        return axesX;
    }

    public List<AxisY> getAxesY() {
        return axesY;
    }

    public AxisX getAxisX() {
        return axesX.get(0);
    }

    public AxisY getAxisY2() {
        return axesY.get(1);
    }

    /**
     * The format is only stored here, and this stub shows no tool tips at all. ChartFX uses this
     * format for the tip it shows over a data point.
     */
    public void setToolTipFormat(String format) {
        this.toolTipFormat = format;
    }

    /** Takes one series for each array of the provider, with the array's values as points. */
    public void setDataSource(ListProvider provider) {
        List<double[]> arrays = provider.getSeriesList();
        while (series.size() < arrays.size()) {
            series.add(new SeriesAttributes(axesY.get(0)));
        }
        while (series.size() > arrays.size()) {
            series.remove(series.size() - 1);
        }
        data.setSeries(arrays.size());
        int points = 0;
        for (double[] a : arrays) {
            points = Math.max(points, a.length);
        }
        data.setPoints(Math.max(points, 1));
        for (int s = 0; s < arrays.size(); s++) {
            double[] a = arrays.get(s);
            for (int p = 0; p < a.length; p++) {
                data.set(s, p, a[p]);
            }
        }
        data.recalculateScale();
    }

    public List<SeriesAttributes> getSeries() {
        return series;
    }

    public LegendBox getLegendBox() {
        return legendBox;
    }

    public DataValues getData() {
        return data;
    }

    public Color getPageColor() {
        return pageColor;
    }

    public void setPageColor(Color color) {
        this.pageColor = color;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth(), h = getHeight();

        // page (the selection colour shows around the plot)
        g.setColor(pageColor);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.gray);
        g.drawRect(0, 0, w - 1, h - 1);

        // titles
        int top = 4;
        for (TitleDockable t : titles) {
            if (t.text == null) {
                continue;
            }
            g.setFont(t.font);
            FontMetrics fm = g.getFontMetrics();
            g.setColor(Color.black);
            g.drawString(t.text, (w - fm.stringWidth(t.text)) / 2, top + fm.getAscent());
            top += fm.getHeight();
        }

        // legend
        AxisX axisX = axesX.get(0);
        g.setFont(axisX.font);
        FontMetrics lfm = g.getFontMetrics();
        int legendHeight = lfm.getHeight() + 4;
        int bottom = h - legendHeight - 2;
        int lx = 8;
        for (SeriesAttributes s : series) {
            if (!s.visible) {
                continue;
            }
            g.setColor(s.color);
            g.fillRect(lx, bottom + 4 + lfm.getAscent() / 2 - 2, 12, 4);
            g.setColor(Color.black);
            g.drawString(s.text, lx + 16, bottom + 2 + lfm.getAscent());
            lx += 28 + lfm.stringWidth(s.text);
        }

        // plot area
        boolean right = usesAxis(axesY.get(1));
        int xLabelRows = axisX.staggered ? 2 : 1;
        int left = 8 + axisWidth(g, axesY.get(0));
        int rightMargin = 8 + (right ? axisWidth(g, axesY.get(1)) : 0);
        int plotX = left, plotY = top + 4;
        int plotW = Math.max(10, w - left - rightMargin);
        int plotH = Math.max(10, bottom - plotY - xLabelRows * lfm.getHeight() - 4);
        g.setColor(Color.white);
        g.fillRect(plotX, plotY, plotW, plotH);

        // Y axes with their grids
        drawAxisY(g, axesY.get(0), plotX, plotY, plotW, plotH, true);
        if (right) {
            drawAxisY(g, axesY.get(1), plotX, plotY, plotW, plotH, false);
        }

        // X labels
        int points = data.getPoints();
        double dx = points > 1 ? (double) plotW / (points - 1) : plotW;
        int step = Math.max(1, (int) axisX.step);
        g.setFont(axisX.font);
        g.setColor(Color.darkGray);
        int row = 0;
        for (int p = 0; p < points; p += step) {
            String label = axisX.getLabels().get(p);
            int x = plotX + (int) Math.round(p * dx);
            g.drawLine(x, plotY + plotH, x, plotY + plotH + 3);
            if (!label.isEmpty()) {
                int y = plotY + plotH + lfm.getAscent() + 2 + row * lfm.getHeight();
                g.drawString(label, x - lfm.stringWidth(label) / 2, y);
            }
            if (axisX.staggered) {
                row = 1 - row;
            }
        }
        if (axisX.getGrids().getMajor().visible) {
            g.setColor(axisX.getGrids().getMajor().color);
            for (int p = 0; p < points; p += step) {
                int x = plotX + (int) Math.round(p * dx);
                g.drawLine(x, plotY, x, plotY + plotH);
            }
        }

        // series
        Stroke old = g.getStroke();
        g.setStroke(new BasicStroke(1.5f));
        for (int s = 0; s < series.size() && s < data.getSeries(); s++) {
            SeriesAttributes attr = series.get(s);
            if (!attr.visible) {
                continue;
            }
            AxisY axis = attr.axisY;
            double range = axis.max - axis.min;
            if (range <= 0) {
                range = 1;
            }
            Path2D.Double path = new Path2D.Double();
            boolean started = false;
            for (int p = 0; p < points; p++) {
                double v = data.get(s, p);
                if (v == DataValues.NO_VALUE) {
                    started = false;
                    continue;
                }
                double x = plotX + p * dx;
                double y = plotY + plotH - (v - axis.min) / range * plotH;
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            g.setColor(attr.color);
            g.draw(path);
        }
        g.setStroke(old);
        g.setColor(Color.gray);
        g.drawRect(plotX, plotY, plotW, plotH);
        g.dispose();
    }

    private boolean usesAxis(AxisY axis) {
        for (SeriesAttributes s : series) {
            if (s.axisY == axis && s.visible) {
                return true;
            }
        }
        return false;
    }

    private int axisWidth(Graphics2D g, AxisY axis) {
        FontMetrics fm = g.getFontMetrics(axis.font);
        LabelsFormat f = axis.getLabelsFormat();
        int width = 0;
        for (int i = 0; i <= 5; i++) {
            width = Math.max(width, fm.stringWidth(f.format(axis.min + (axis.max - axis.min) * i / 5)));
        }
        return width + 6;
    }

    private void drawAxisY(Graphics2D g, AxisY axis, int x, int y, int w, int h, boolean left) {
        FontMetrics fm = g.getFontMetrics(axis.font);
        g.setFont(axis.font);
        int ticks = 5;
        GridLine grid = axis.getGrids().getMajor();
        for (int i = 0; i <= ticks; i++) {
            double v = axis.min + (axis.max - axis.min) * i / ticks;
            int ty = y + h - h * i / ticks;
            if (grid.visible) {
                g.setColor(new Color(grid.color.getRed(), grid.color.getGreen(), grid.color.getBlue(), 70));
                Stroke old = g.getStroke();
                if (grid.style != DashStyle.SOLID) {
                    g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {3f, 3f}, 0f));
                }
                g.drawLine(x, ty, x + w, ty);
                g.setStroke(old);
            }
            String s = axis.getLabelsFormat().format(v);
            g.setColor(axis.textColor);
            int tx = left ? x - 4 - fm.stringWidth(s) : x + w + 4;
            g.drawString(s, tx, ty + fm.getAscent() / 2 - 1);
        }
    }
}
