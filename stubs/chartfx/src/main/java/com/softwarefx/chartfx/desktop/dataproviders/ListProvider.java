// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop.dataproviders;

import java.util.ArrayList;
import java.util.List;

/** Data source of a chart: one array of values for each series. */
public class ListProvider {

    private final List<double[]> series = new ArrayList<double[]>();

    public ListProvider(double[] values) {
        series.add(values);
    }

    public void add(double[] values) {
        series.add(values);
    }

    public List<double[]> getSeriesList() {
        return series;
    }
}
