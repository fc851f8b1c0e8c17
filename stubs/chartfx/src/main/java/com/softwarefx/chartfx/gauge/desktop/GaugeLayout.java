// Stand-in for SoftwareFX ChartFX Gauges: only what MelbeTro (005_melbetro) calls.
package com.softwarefx.chartfx.gauge.desktop;

import java.awt.geom.Point2D;

/** Where a title or an inner gauge sits on its gauge. */
public class GaugeLayout {

    LayoutTarget target = LayoutTarget.AUTO;
    Point2D anchorPoint;

    public void setTarget(LayoutTarget target) {
        this.target = target;
    }

    public void setAnchorPoint(Point2D anchorPoint) {
        this.anchorPoint = anchorPoint;
    }
}
