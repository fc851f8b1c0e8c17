/*
 * Wraps a HorizontalGauge for the dashboard: the constructor applies the default locale when one
 * is returned, hides the bar, sets ticks every 20, adds a marker at 0 and adds one title. Size is
 * kept in its own width/height fields, which the size getters and getPreferredSize report in place
 * of the component's. Selection and delays are plain state for the DashBoard.FcComp methods.
 */
package melbetro;

import MitaRex.ServerCounters.Counter;

import com.softwarefx.FontStyle;
import com.softwarefx.chartfx.gauge.desktop.GaugeFont;
import com.softwarefx.chartfx.gauge.desktop.GaugeFontSize;
import com.softwarefx.chartfx.gauge.desktop.HorizontalGauge;
import com.softwarefx.chartfx.gauge.desktop.Marker;
import com.softwarefx.chartfx.gauge.desktop.MarkerStyle;
import com.softwarefx.chartfx.gauge.desktop.Palette;
import com.softwarefx.chartfx.gauge.desktop.TickmarkStyle;
import com.softwarefx.chartfx.gauge.desktop.Title;

import java.awt.Dimension;
import java.util.EnumSet;
import java.util.Locale;

public class FcHorizontalGauge extends HorizontalGauge implements DashBoard.FcComp {

    /**
     * Default 400 by 80 size, reported by getWidth, getHeight and getPreferredSize until a setter
     * changes it.
     */
    private int width = 400;
    private int height = 80;
    public Counter counter;
    public int max;
    private boolean isSelected = false;
    private int updateDelay = 0;
    /**
     * Has accessors like updateDelay but, unlike it, is not among the overridden interface
     * methods.
     */
    private int markerDelay;
    public double maxValue = 1;
    public double oldValue;

    public FcHorizontalGauge() {
        super();

        Locale l = GetDefaultLocale.GetLocale();

        if (l != null) {
            this.setCulture(l);
        }

        // Stylize it a bit
        this.getMainScale().getBar().setVisible(false);
        this.getMainScale().getTickmarks().getMajor().setStep(20);
        this.getMainScale().getTickmarks().getMajor().setStyle(TickmarkStyle.TICKMARK_01_2);
        this.getMainScale().getTickmarks().getMedium().setSize(1.5f);

        // Start at 0
        this.setValue(0.0);

        // Add marker indicator
        Marker marker = new Marker(MarkerStyle.MARKER_06);
        // The marker starts at 0, matching the gauge's initial value.
        marker.setNumericalValue(0);
        this.getMainScale().getIndicators().add(marker);

        this.setPalette(Palette.BLACK_FOREST);

        // Name the chart
        Title title = new Title();
        title.setText("MitaRex Counter");
        title.setGaugeFont(new GaugeFont("Tahoma", GaugeFontSize.MEDIUM, EnumSet.of(FontStyle.REGULAR)));
        this.getTitles().add(title);

        this.setToolTipEnabled(false);
    }

    /**
     * Replaces the text of the title the constructor added, which is the first one.
     */
    public void setTitle(String title) {
        this.getTitles().get(0).setText(title);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (width > 0) {
            size.width = width;
        }
        size.height = height;
        return size;
    }

    @Override
    public void setPreferredSize(Dimension size) {
        this.width = size.width;
        this.height = size.height;
        super.setPreferredSize(size);

    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean b) {
        isSelected = b;
    }

    @Override
    public int getUpdateDelay() {
        return updateDelay;
    }

    @Override
    public void setUpdateDelay(int delay) {
        updateDelay = delay;
    }

    public int getMarkerDelay() {
        return markerDelay;
    }

    public void setMarkerDelay(int delay) {
        markerDelay = delay;
    }
}
