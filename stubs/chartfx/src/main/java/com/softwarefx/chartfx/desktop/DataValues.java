// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.util.Arrays;

/** The values of a chart: one row of points for each series. */
public class DataValues {

    /** Marks a point that has no value; it is not drawn nor counted in the scale. */
    static final double NO_VALUE = 1.0E108;

    private final Chart chart;
    private double[][] values = new double[1][1];
    private int points = 1;

    DataValues(Chart chart) {
        this.chart = chart;
    }

    void setSeries(int count) {
        double[][] v = new double[count][points];
        for (int i = 0; i < count && i < values.length; i++) {
            v[i] = values[i];
        }
        values = v;
    }

    public void setPoints(int points) {
        for (int i = 0; i < values.length; i++) {
            values[i] = Arrays.copyOf(values[i], points);
        }
        this.points = points;
        chart.repaint();
    }

    public int getPoints() {
        return points;
    }

    public int getSeries() {
        return values.length;
    }

    public void set(int series, int point, double value) {
        if (point >= points) {
            setPoints(point + 1);
        }
        values[series][point] = value;
    }

    public double get(int series, int point) {
        return values[series][point];
    }

    /** Works out the range of each Y axis from the values of its visible series. */
    public void recalculateScale() {
        for (AxisY axis : chart.getAxesY()) {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (int s = 0; s < values.length && s < chart.getSeries().size(); s++) {
                SeriesAttributes attr = chart.getSeries().get(s);
                if (attr.axisY != axis || !attr.visible) {
                    continue;
                }
                for (int p = 0; p < points; p++) {
                    double v = values[s][p];
                    if (v == NO_VALUE) {
                        continue;
                    }
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
            if (min > max) {
                min = 0;
                max = 1;
            }
            min = Math.min(0, min);
            axis.min = min;
            axis.max = niceMax(max, min);
        }
        chart.repaint();
    }

    private static double niceMax(double max, double min) {
        if (max <= min) {
            return min + 1;
        }
        double range = max - min;
        double magnitude = Math.pow(10, Math.floor(Math.log10(range)));
        for (double f : new double[] {1, 2, 2.5, 5, 10}) {
            if (f * magnitude >= range) {
                return min + f * magnitude;
            }
        }
        return min + 10 * magnitude;
    }
}
