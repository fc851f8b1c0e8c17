// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.desktop;

import java.awt.Point;
import java.util.EventObject;

/** A mouse click on a chart, at a point in the chart's own coordinates. */
public class HitTestEvent extends EventObject {

    private final Point location;

    public HitTestEvent(Object source, Point location) {
        super(source);
        this.location = location;
    }

    public Point getAbsoluteLocation() {
        return new Point(location);
    }
}
