/*
 * Draws a live line chart of one counter: a "Total" series on the left Y axis and, only when the
 * counter is non-null and its per-second value is valid, a "Per Sec." series on a second Y axis.
 * In live mode, update() divides the counter readings by the current scales and pushes them with
 * the shifting addPoint. In history mode, callers clear the chart with clearValues() and then
 * write samples at fixed positions. The min/max arrays kept by addPoint feed the status-bar text
 * written by setSelected and update. Changing a scale rescales the stored points by the old-to-new
 * ratio, and clicks pick a series and sync the main view's controls.
 */
package melbetro;

import MitaRex.Helper.Classes.FcWriter;
import MitaRex.ServerCounters.Counter;

import com.softwarefx.DashStyle;
import com.softwarefx.chartfx.desktop.AxisFormat;
import com.softwarefx.chartfx.desktop.AxisX;
import com.softwarefx.chartfx.desktop.AxisY;
import com.softwarefx.chartfx.desktop.Chart;
import com.softwarefx.chartfx.desktop.DataValues;
import com.softwarefx.chartfx.desktop.DockArea;
import com.softwarefx.chartfx.desktop.DockBorder;
import com.softwarefx.chartfx.desktop.Gallery;
import com.softwarefx.chartfx.desktop.GridLine;
import com.softwarefx.chartfx.desktop.HitTestEvent;
import com.softwarefx.chartfx.desktop.HitTestListener;
import com.softwarefx.chartfx.desktop.LabelCollection;
import com.softwarefx.chartfx.desktop.LegendBox;
import com.softwarefx.chartfx.desktop.MarkerShape;
import com.softwarefx.chartfx.desktop.SeriesAttributes;
import com.softwarefx.chartfx.desktop.TitleDockable;
import com.softwarefx.chartfx.desktop.adornments.IBorderAdornment;
import com.softwarefx.chartfx.desktop.dataproviders.ListProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Class to represent a single chart, it holds the Counter it displays.
 */
@SuppressWarnings("serial")
public class FcChart extends Chart  {

    /**
     * Preferred size that getPreferredSize reports; the constructor sets 300 by 180.
     */
    int width;
    int height;   
    /**
     * Mirror the visibility set by hideLeft/hideRigth; update() skips the status-bar text for a
     * hidden series but still returns true.
     */
    private boolean hiddenRight = false;
    private boolean hiddenLeft = false;  
    /**
     * Divisors applied to live values. The old* fields keep the previous divisor so scaleValues
     * can convert points already plotted. The default* fields come from the counter, and the
     * getters report them as "Default".
     */
    private long leftScale = 1;
    private long rightScale = 1;
    private long oldLeftScale = 1;
    private long oldRightScale = 1;
    private long defaultLeftScale = 1;
    private long defaultRightScale = 1;
    /**
     * Number of points the data is first sized to before setWindow resizes it to the requested
     * window.
     */
    private int startingPoints = 60; // Default 60 seconds
    /**
     * Index 0 holds the total series, index 1 the per-second series; the shifting addPoint
     * rebuilds them on each call.
     */
    double min[] = { 0.0, 0.0 };
    double max[] = { 0.0, 0.0 };
    /**
     * -1 means no series is selected, 0 the left series and 1 the right; update() decides its
     * return value from this.
     */
    int selectedSerie = -1;
    boolean doRecalc = false;
    Counter counter;
    /**
     * One-element arrays that seed the ListProvider; valArray2 is added only when a per-second
     * series exists.
     */
    double valArray[] = { 0 };
    double valArray2[] = { 0 };
    /**
     * Shared by all instances and incremented in every constructor call, so the first
     * default-titled chart is "Chart # 0".
     */
    static int n = 0;
    int recalculate = 0;
    IBorderAdornment defaultBorder;
    Color defaultPageColor;
    /**
     * Configured in the constructor to show 0 to 3 fraction digits, e.g. 2.5 prints as "2.5" and
     * 3.14159 as "3.142".
     */
    final NumberFormat floatFormatter = NumberFormat.getNumberInstance();
    final DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    /**
     * X-axis label collection captured once, so both addPoint overloads write time labels through
     * it.
     */
    LabelCollection labels;
    
    public FcChart() {
        this("Chart # " + FcChart.n, null, 1);
    } 

    public FcChart(String title) {
        this(title, null, 1);
    }

    public FcChart(String title, Counter counter, int windowTime) {
        // Captured before any styling so getDefaultBorder returns the border the chart started
        // with.
        this.defaultBorder = this.getChartBorder();
        this.setCulture(Locale.ENGLISH);
        this.setGallery(Gallery.LINES);
        this.addMouseClickListener(new MouseClickHandler());
        floatFormatter.setMinimumFractionDigits(0);
        floatFormatter.setMaximumFractionDigits(3);

        this.counter = counter;

        // Set graph size
        width = 300;
        // 300 * 3 / 5 = 180, giving a 5:3 chart.
        height = width * 3 / 5;
        FcChart.n++;

        // Start titles
        this.getTitles().add(new TitleDockable(title));
        this.setName(title);

        //Format title
        this.getTitles().get(0).setFont(new Font("Tahoma", Font.BOLD, 12));

        // Format axes
        AxisX axisX = this.getAxesX().get(0);
        axisX.setFont(new Font("Tahoma", Font.PLAIN , 9));
        axisX.setStaggered(true);
        axisX.setLabelAngle((short) 0);
        axisX.setStep(5);
        axisX.setMinorStep(1);
        
        labels = axisX.getLabels();
            // format major grid
            GridLine c = axisX.getGrids().getMajor();
            c.setVisible(false);
            
        // Set default tooltip format to show only the value (and not the serie name)
        this.setToolTipFormat("%N");
        
        // Set graph values
        ListProvider listProvider = new ListProvider(valArray);

        // The second series exists only under this same condition, and every later access to
        // series 1 or Y axis 1 in the constructor and movePoints repeats the check.
        if (counter != null && counter.isIsPerSecondValid()) {

            // Add per second counter to graph
            this.defaultRightScale = this.rightScale = counter.getDivisorPerSecond();
            listProvider.add(valArray2);
        }

        this.setDataSource(listProvider);

        SeriesAttributes series = this.getSeries().get(0);
        series.setColor( new Color(85,118,215));
        series.setMarkerShape(MarkerShape.NONE);
        
        // A divisor above 1 becomes both the current and default left scale and shows in the
        // legend, e.g. a divisor of 1000 gives "Total / 1000".
        if (counter != null && counter.getDivisor() > 1) {
            this.defaultLeftScale = this.leftScale = counter.getDivisor();
            series.setText("Total / " + this.leftScale);
        } else {
            series.setText("Total");  
        }

        // Format axis Y
        AxisY axisY = this.getAxesY().get(0);
        axisY.setTextColor(new Color(85,118,215));
        axisY.getLabelsFormat().setDecimals(2);
        axisY.getLabelsFormat().setFormat(AxisFormat.NUMBER);
        axisY.getLabelsFormat().setCustomFormat("###.##");
        axisY.setFont(new Font("Tahoma", Font.BOLD, 11));

        // format major grid
        GridLine axisGridG = axisY.getGrids().getMajor();

        axisGridG.setStyle(DashStyle.SOLID);
        axisGridG.setColor(new Color(85,118,215));

        // Set second axis if counter has per second
        if (counter != null && counter.isIsPerSecondValid()) {
            // The per-second series is bound to the secondary Y axis so both series keep their own
            // ranges.
            series = this.getSeries().get(1);
            series.setColor(new Color(255,115,102));
            series.setAxisY(this.getAxisY2());
            series.setMarkerShape(MarkerShape.NONE);

            if (this.rightScale > 1){
                series.setText("Per Sec. / " + this.rightScale);
            } else {
                series.setText("Per Sec.");
            }

            axisY = this.getAxesY().get(1);
            axisY.setTextColor(new Color(255,115,102));
            axisY.getLabelsFormat().setDecimals(2);
            axisY.getLabelsFormat().setFormat(AxisFormat.NUMBER);
            axisY.getLabelsFormat().setCustomFormat("###.##");
            axisY.setFont(new Font("Tahoma", Font.BOLD, 11));

            // format major grid
            axisGridG = axisY.getGrids().getMajor();

            axisGridG.setStyle(DashStyle.SOLID);
            axisGridG.setColor(new Color(255,115,102));
        }

        // Format legend box
        LegendBox legendBox = this.getLegendBox();
        legendBox.setDock(DockArea.BOTTOM);
        legendBox.setBorder (DockBorder.NONE);
        legendBox.setMarginX(0);
        legendBox.setMarginY(0);

        DataValues dataValues = this.getData();
        // Zero-fills the starting points so the chart draws a flat line before any data arrives.
        dataValues.setPoints(startingPoints);

        for (int i = 0; i < startingPoints; i++) {
            dataValues.set(0, i, 0.0);
            if (counter != null && counter.isIsPerSecondValid()) {
                dataValues.set(1, i, 0.0);
                axisX.getLabels().set((short)i, "");
            }
        }

        // Set Time window
        this.setWindow(windowTime);
        // Read after all styling, so setDefaultPageColor can undo the highlight colour a click
        // applies.
        this.defaultPageColor = this.getPageColor();
    }

    /* 
     * Returns the chart's preferred size, using the stored width (when positive)
     * and height instead of the default ones
     */
    @Override
    public Dimension getPreferredSize() {
        // The stored width is used only when positive, while the stored height always replaces the
        // default.
        Dimension size = super.getPreferredSize();
        if (width > 0) {
            size.width = width;
        }
        size.height = height;
        return size;
    }

    /**
     * Only delegates, so the width and height fields keep driving getPreferredSize.
     */
    @Override
    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
    }

    // Set chart size
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // Return chart's title
    public String getTitle() {
        return this.getTitles().get(0).getText();
    }

    public IBorderAdornment getDefaultBorder() {
        return this.defaultBorder;
    }

    // Set a point of the given series at the given position, it doesn't shift left
    // It is used immediately after clearValues()
    public void addPoint(int series, double value, Date dateTime, int position) {
        // Writes one point without shifting. Min and max only widen against what they already
        // hold, and only series 0 with a date writes a label. The scale is recalculated only for a
        // negative position, never after an individual write.
        DataValues dataValues = this.getData();
        if (position >= 0 ) {
            dataValues.set(series, position, value);

            // Save min & max
            if (value > max[series]) max[series] = value;
            if (value < min[series]) min[series] = value;
            if (series == 0 && dateTime != null) labels.set(position, df.format(dateTime));

        } else {
            // A negative position only recalculates the scale
            dataValues.recalculateScale();
        }
    }

    // Add new values to the specified chart series and shift-left
    public void addPoint(int series, double value, Date dateTime) {
        // Shifts the series left by one point and appends the value at the end. With 60 points,
        // points 1..59 move to 0..58 and the new value lands at 59. Min and max are recomputed
        // from the moved values only.
        DataValues dataValues = this.getData();
        int lastPoint = dataValues.getPoints();
        double temp;
        int i;

        AxisX axisX = this.getAxesX().get(0);
        axisX.setLabelAngle((short) 0);

        // Move points one position left
        for (i = 0; i < lastPoint - 1; i++) {
            temp = dataValues.get(series, i + 1);

            // Save min & max
            if (i==0) {
               // On the first moved value, min is reset to that value and max to 0, so max never
               // ends below 0.
               min[series]= temp;
               max[series] = 0;
            }

           //Max
            if (temp > max[series]) {
                // 1.0E108 is not counted as a max value
                if (temp==1.0E108) temp=0;
                max[series] = temp;
            }

            //Min
            if (temp < min[series]) min[series] = temp;

            dataValues.set(series, i, temp);

            // Move labels also, only along with the first serie
            if (series==0) labels.set(i, labels.get(i+1));
        }

        // Set last value
        if (series==0 && dateTime != null) labels.set(i, df.format(dateTime));
        dataValues.set(series, i, value);
        dataValues.recalculateScale();
    }

    // Set all chart's values to 0 and remove labels
    public void clearValues() {
        // Zeroes every series and blanks the labels once (j == 0); min, max and the scales are
        // left unchanged.
        DataValues dataValues = this.getData();
        LabelCollection labels = this.getAxisX().getLabels();

        int lastPoint = dataValues.getPoints();
        int series = dataValues.getSeries();
       
        for (int j = 0; j < series; j++) {
            for (int i = 0; i < lastPoint; i++) {
                dataValues.set(j, i, 0.0);
                if (j==0) labels.set(i, "");
            }
            dataValues.recalculateScale();
        }
    }

    public void setDefaultPageColor() {
        this.setPageColor(this.defaultPageColor);
    }

    /**
     * A negative s only stores the selection. Otherwise this chart becomes the main view's
     * selected chart, and the status label takes the series colour and its last point, min and
     * max; in playback mode the current value is omitted.
     */
    public void setSelected(int s) {
        if(s > -1) {

            // Update main window
            MelbeTroView w = (MelbeTroView)MelbeTroApp.getApplication().getMainView();
            w.selectedChart = this;
            DataValues dataValues = this.getData();
            Double curr = dataValues.get(s, dataValues.getPoints()-1);

            if (s == 0) {
                w.miscLabel.setForeground( new Color(85,118,215));
            } else {
                w.miscLabel.setForeground(new Color(255,115,102));
            }
            
            if (w.chartsTree.playback) {
                w.miscLabel.setText("Min.Value = " + floatFormatter.format(min[s]) + " - Max Value = " + floatFormatter.format(max[s]));
            } else {
                w.miscLabel.setText("Current Value = " + floatFormatter.format(curr) +  " - Min.Value = " + floatFormatter.format(min[s]) + " - Max Value = " + floatFormatter.format(max[s]));
            }
        }

        selectedSerie = s;
    }

    // Updates current chart, returns TRUE if the value was assigned and FALSE if not
    boolean update(boolean writing, boolean readingHistory, FcWriter fileWriter, ChartsTree.Sample sample, Date dateTime, int position) {
        Counter counter = this.counter;
        Double value = 0.0, valuePerSecond = 0.0;

        MelbeTroView w = (MelbeTroView)MelbeTroApp.getApplication().getMainView();

        // False for a null counter, so nothing is drawn and false is returned.
        if (counter instanceof Counter) {
            Counter c = (Counter)counter;

            if (readingHistory) {
                if (sample != null ) {
                    value = Double.parseDouble(sample.value);
                    this.addPoint(0, value, dateTime, position);

                    if (c.isIsPerSecondValid()) {
                        valuePerSecond = Double.parseDouble(sample.valueXSec);
                        this.addPoint(1, valuePerSecond, dateTime, position);
                    }
                } else  {
                    this.addPoint(0, value, dateTime, position);
                }

            } else {
                // For example, a reading of 5000 with leftScale 1000 plots 5.0; the same scaled
                // value is what gets logged below.
                value = c.getValue() / leftScale;
                valuePerSecond = 0.0;
                this.addPoint(0, value, dateTime);

                // Save per second counter to graph
                if (c.isIsPerSecondValid()) {
                    valuePerSecond = c.getValuePerSecond() / rightScale;
                    this.addPoint(1, valuePerSecond, dateTime);
                }
            }

            // Write to log file if supposed to
            if (writing) {
                // A write failure is logged and the chart update still completes.
                try {
                    fileWriter.writeValue("Family", c.getFamilyDescription());
                    fileWriter.writeValue("Name", c.getName());
                    fileWriter.writeValue("Value", value.toString());
                
                    if (c.isIsPerSecondValid()) {
                        fileWriter.writeValue("ValuePerSecond", valuePerSecond.toString());
                    }

                } catch (IOException ex) {
                    Logger.getLogger(FcChart.class.getName()).log(Level.SEVERE, null, ex);
                }
            }


            // Update total value on statusbar
            if (!readingHistory && w.getSelectedPane() == TAB_PAGES.CHARTS) {
                // The status bar reflects only the charts on the visible tab, matched through the
                // counter's category description.
                int tabIndex = w.chartsTabbedPane.getSelectedIndex();

                // Only read from the current tab
                if (w.chartsTabbedPane.getTitleAt(tabIndex).equals(c.getCategoryDescription())) {
                    if (selectedSerie == 0) {
                        // Set left value when series.id == 0
                        if (!hiddenLeft) {
                            w.miscLabel.setForeground( new Color(85,118,215));
                            w.miscLabel.setText("Current Value = " + floatFormatter.format(value) +  " - Min.Value = " + floatFormatter.format(min[0]) + " - Max Value = " + floatFormatter.format(max[0]));
                        }

                        return true;

                    } else if (selectedSerie == 1) {
                        // Set right value when series.id == 1
                        if (!hiddenRight) {
                            w.miscLabel.setForeground( new Color(255,70,70));
                            w.miscLabel.setText("Current Value = " + floatFormatter.format(valuePerSecond) +  " - Min.Value = " + floatFormatter.format(min[1]) + " - Max Value = " + floatFormatter.format(max[1]));
                        }

                        return true;

                    } else if (selectedSerie == -1) {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    void setWindow(int windowTime) {
        AxisX axisX = this.getAxesX().get(0);
        // Both branches use a minor step of 1, so the window length changes only the point count.
        if (windowTime < 300) {
            axisX.setMinorStep(1);
        } else {
            axisX.setMinorStep(1);
        }

        movePoints(windowTime, this.getData().getPoints(), windowTime);
    }

    /**
     * setWindow passes windowTime as both newValue and windowTime. When growing, points are copied
     * from the end backwards so they stay right-aligned. For 60 to 120, point 59 moves to 119 and
     * point 0 to 60, then slots 0..59 are zeroed.
     */
    private void movePoints(int newValue, int currentValue, int windowTime) {
        DataValues dataValues = this.getData();
        LabelCollection labels = this.getAxisX().getLabels();

        if (windowTime > currentValue) {
            // Need to make graph bigger and shift-right putting 0.0s to all new points
            dataValues.setPoints(newValue);

            double temp;
            // Walking backwards keeps an unread point from being overwritten when old and new
            // positions overlap.
            int newPoint =  windowTime - 1;
            int currentPoint =  currentValue - 1;
            while (currentPoint >= 0) {
                temp = dataValues.get(0, currentPoint);
                // and labels also
                String label = labels.get(currentPoint);
                labels.set(currentPoint, "");
                labels.set(newPoint, label);

                dataValues.set(0, currentPoint, 0.0);
                dataValues.set(0, newPoint, temp);

                if (counter != null && counter.isIsPerSecondValid()) {
                    temp = dataValues.get(1, currentPoint);
                    dataValues.set(1, currentPoint, 0.0);
                    dataValues.set(1, newPoint, temp);
                }

                currentPoint--;
                newPoint--;
            }

            // Add 0 to new points
            currentPoint = windowTime - currentValue;
            while (currentPoint-- > 0) {
                dataValues.set(0, currentPoint, 0.0);
                if (counter != null && counter.isIsPerSecondValid()) {
                    dataValues.set(1, currentPoint, 0.0);
                }
            }

        } else {
            // newValue <= currentValue
            // Need to shift left and remove points
            double temp;
            // Shrinking keeps the newest points. For 120 to 60, points 60..119 move to 0..59
            // before setPoints truncates. When both sizes are equal, the offset is 0 and each
            // point is rewritten in place.
            int currentPoint = currentValue - windowTime;
            int newPoint =  0;
            // The bound reduces to currentValue, so the loop reads up to the last existing point.
            while (currentPoint < windowTime + (currentValue - windowTime)) {

                temp = dataValues.get(0, currentPoint);

                // Move labels
                String label = labels.get(currentPoint);
                labels.set(currentPoint, "");
                labels.set(newPoint, label);

                dataValues.set(0, currentPoint, 0.0);
                dataValues.set(0, newPoint, temp);

                if (counter != null && counter.isIsPerSecondValid()) {
                    temp = dataValues.get(1, currentPoint);
                    dataValues.set(1, currentPoint, 0.0);
                    dataValues.set(1, newPoint, temp);
                }

                currentPoint++;
                newPoint++;
            }

            // Delete left overs
            dataValues.setPoints( newValue );
        }

        dataValues.recalculateScale();
    }

    // Hide/Unhide Series 0
    public void hideLeft(boolean hide) {
        this.hiddenLeft = hide;
        // Series 0 always exists, so this works for any counter.
        this.getSeries().get(0).setVisible(!hide);
    }

    // Hide/Unhide Series 1
    public void hideRigth(boolean hide) {
        this.hiddenRight = hide;
        // Series 1 exists only when the per-second series was created in the constructor.
        this.getSeries().get(1).setVisible(!hide);
    }
    
    public boolean isHiddenRight() {
        return hiddenRight;
    }
    
    public boolean isHiddenLeft() {
        return hiddenLeft;
    }

    public String getLeftScale() {
        // The "Default" string matches the items of the main view's scale combo boxes, which the
        // click handler selects with this return value.
        if (this.leftScale ==  this.defaultLeftScale) {
            return "Default";
        } else {
            return Long.toString(this.leftScale);
        }
    }
    
    /**
     * Accepts "Default" or a decimal string; any other text makes Long.parseLong throw
     * NumberFormatException before any state except oldLeftScale changes.
     */
    public void setLeftScale(Object o) {
        oldLeftScale = leftScale;
        String s = o.toString();
        
        if (s.equals("Default")) {
            this.leftScale = this.defaultLeftScale;
        } else {
            this.leftScale = Long.parseLong(s);
        }

        SeriesAttributes series = this.getSeries().get(0);
        if (this.leftScale > 1){
            series.setText("Total / " + this.leftScale);
        } else {
            series.setText("Total");
        }

        scaleValues(0);
    }

     /**
      * Converts stored points from the old divisor to the new one, e.g. old 1 and new 1000 turn
      * 5000 into 5.0, and going back turns 5.0 into 5000.0. Setting the same scale twice gives a
      * ratio of 1, and points equal to 1.0E108 are written back unchanged.
      */
     private void scaleValues(int i) {

        DataValues data = this.getData();
        int points = data.getPoints();

        for (int j=0; j<points; j++) {

            double v = data.get(i, j); 
            if (v == 1.0E108) {
                // Leave the 1.0E108 marker unscaled
                data.set(i, j, v);
            } else {

                if (i == 0) { // Left
                    v = v * oldLeftScale / leftScale;
                } else { // Right
                    v = v * oldRightScale / rightScale;
                }

                data.set(i, j, v);
            }
        }
        
        data.recalculateScale();
    }

    public String getRightScale() {
        if (this.rightScale == this.defaultRightScale) {
            return "Default";
        } else {
            return Long.toString(this.rightScale);
        }
    }

    public void setTitle(String title) {
        this.getTitles().get(0).setText(title);
    }

    /**
     * Same as setLeftScale but for series 1, which must exist for the legend text update to
     * succeed.
     */
    public void setRightScale(Object o) {
        oldRightScale = rightScale;
        String s = o.toString();

        if (s.equals("Default")) {
            this.rightScale = defaultRightScale;
        } else {
            this.rightScale  = Long.parseLong(s);
        }

        SeriesAttributes series = this.getSeries().get(1);
        if (this.rightScale > 1){
            series.setText("Per Sec. / " + this.rightScale);
        } else {
            series.setText("Per Sec.");
        }

        scaleValues(1);
    }

    /**
     * Handles a click on the chart: every FcChart in the same panel loses its highlight and
     * selection, then this chart selects a series and the main view's hide, label and scale
     * controls are set to match.
     */
    public class MouseClickHandler implements HitTestListener {

        @Override
        public void hitTestEventHandler(HitTestEvent e) {
            Point p = e.getAbsoluteLocation();
            Dimension d = FcChart.this.getSize();
            MelbeTroView w = (MelbeTroView)MelbeTroApp.getApplication().getMainView();
            
            // Reset charts colors & and select serie within chart clicked
            for (Component cmp : ((JPanel)FcChart.this.getParent()).getComponents()) {
                if (cmp instanceof FcChart) {
                    FcChart fcchart = ((FcChart)cmp);
                    fcchart.setDefaultPageColor();
                    fcchart.selectedSerie = -1;
                }
            }

            w.chartsHideLeft.setEnabled(true);
            w.chartsLabelLeft.setEnabled(true);
            w.chartsScaleLeftCB.setEnabled(true);

            w.chartsHideRight.setEnabled(false);
            w.chartsLabelRight.setEnabled(false);
            w.chartsScaleRightCB.setEnabled(false);

            w.chartsHideLeft.setSelected(hiddenLeft);
            w.chartsHideRight.setSelected(hiddenRight);
            // selectingChart is true only while both scale combo boxes are set from this chart's
            // values.
            w.selectingChart = true;
            w.chartsScaleLeftCB.setSelectedItem(FcChart.this.getLeftScale());
            w.chartsScaleRightCB.setSelectedItem(FcChart.this.getRightScale());
            w.selectingChart = false;

            FcChart.this.getDefaultBorder();
            int s = 0;
            Counter c = FcChart.this.counter;

            // A click at or right of the horizontal middle (x >= 150 on a 300-wide chart) selects
            // the right series when the counter is null or has a valid per-second value. Any other
            // click selects the left series.
            if (p.x >= d.width/2 && (c==null || c.isIsPerSecondValid()) ){
                // Selects right serie
                s = 1;
                FcChart.this.setPageColor(new Color(255,115,102));
                w.chartsHideRight.setEnabled(true);
                w.chartsLabelRight.setEnabled(true);
                w.chartsScaleRightCB.setEnabled(true);
            } else {
                // Selects left serie
                FcChart.this.setPageColor(new Color(85,118,215));
            }

            FcChart.this.setSelected(s);
        }
    }
}
