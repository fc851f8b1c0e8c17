/*
 * Places each dashboard component at a rectangle this manager stores itself in an FcComponent,
 * instead of computing one from the container. moveComponent, scale and resize only edit those
 * stored rectangles; layoutContainer copies them onto the components on the next layout pass,
 * which scale triggers with revalidate. Components added with a Point constraint get a record
 * sized from their preferred size; all others go to a separate list that is stacked at the top
 * left only while no placed component exists, and hidden with zero bounds otherwise.
 */
package melbetro;

import MitaRex.ServerCounters.Counter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Free layout of the dashboard: every component added with a Point keeps its own
 * position and size (an FcComponent) that the mouse moves and resizes.
 * Components added without a Point (the "Loading Dashboard..." label) show only
 * while the dashboard is empty.
 */
public class DashBoardLayoutManager implements LayoutManager2 {

    /**
     * Smallest width and height that resizing and scaling leave; scaling a 100-pixel width by 0.1
     * gives 10, which is raised to 20.
     */
    static final int MIN_SIZE = 20;

    /**
     * The counter and xSec fields are not set by this class; the constructor only records
     * component and rectangle.
     */
    public static class FcComponent {
        public Component component;
        public int X, Y, width, height;
        public Counter counter;
        public boolean xSec;

        FcComponent(Component component, int x, int y, int width, int height) {
            this.component = component;
            this.X = x;
            this.Y = y;
            this.width = width;
            this.height = height;
        }
    }

    private final DashBoard panel;
    private final ArrayList<FcComponent> fcComponents = new ArrayList<FcComponent>();
    private final ArrayList<Component> others = new ArrayList<Component>();
    /**
     * When true, resize() rescales everything to the panel; when false, resize() does nothing.
     */
    public boolean autoSize = false;

    public DashBoardLayoutManager(DashBoard panel) {
        this.panel = panel;
    }

    public ArrayList<FcComponent> getFcComponents() {
        return fcComponents;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof Point) {
            Point p = (Point) constraints;
            // The starting size is the preferred size at the time of adding; later changes to the
            // preferred size do not alter the record.
            Dimension d = comp.getPreferredSize();
            fcComponents.add(new FcComponent(comp, p.x, p.y, d.width, d.height));
        } else {
            others.add(comp);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        others.add(comp);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        others.remove(comp);
        // Walks backwards so removing index i does not skip the element that slides into its
        // place, and removes every record of the component.
        for (int i = fcComponents.size() - 1; i >= 0; i--) {
            if (fcComponents.get(i).component == comp) {
                fcComponents.remove(i);
            }
        }
    }

    /** Removes every component from the dashboard. */
    public void clearComponents() {
        panel.removeAll();
        // The record lists are cleared as well, so no stale rectangle survives even for components
        // the panel did not report back through removeLayoutComponent.
        fcComponents.clear();
        others.clear();
    }

    /**
     * Moves or resizes a component by the distance between the two points,
     * as the cursor type says.
     */
    public void moveComponent(Component comp, int cursorType, Point start, Point end) {
        int dx = end.x - start.x;
        int dy = end.y - start.y;
        for (FcComponent fcc : fcComponents) {
            if (fcc.component != comp) {
                continue;
            }
            switch (cursorType) {
                case Cursor.MOVE_CURSOR:
                    fcc.X += dx;
                    fcc.Y += dy;
                    break;
                // This case moves the left edge: X shifts by dx and width shrinks by dx, so the
                // right edge stays put; the whole change is skipped when width would drop below
                // MIN_SIZE, e.g. width 100 and dx 90 leave it unchanged.
                case Cursor.E_RESIZE_CURSOR:
                    if (fcc.width - dx >= MIN_SIZE) {
                        fcc.X += dx;
                        fcc.width -= dx;
                    }
                    break;
                case Cursor.W_RESIZE_CURSOR:
                    // Moves the right edge; width 50 with dx -40 would give 10 and is raised to
                    // MIN_SIZE.
                    fcc.width = Math.max(MIN_SIZE, fcc.width + dx);
                    break;
                // Moves the top edge the same way the left-edge case does, keeping the bottom edge
                // fixed.
                case Cursor.N_RESIZE_CURSOR:
                    if (fcc.height - dy >= MIN_SIZE) {
                        fcc.Y += dy;
                        fcc.height -= dy;
                    }
                    break;
                case Cursor.S_RESIZE_CURSOR:
                    fcc.height = Math.max(MIN_SIZE, fcc.height + dy);
                    break;
                default:
                    break;
            }
            // After any case the component is kept from going left of or above the panel's origin.
            if (fcc.X < 0) {
                fcc.X = 0;
            }
            if (fcc.Y < 0) {
                fcc.Y = 0;
            }
        }
    }

    /** Fits the components to the panel when autoSize is on. */
    public void resize() {
        if (autoSize) {
            scale();
        }
    }

    /** Scales positions and sizes so that all components fit the panel. */
    public void scale() {
        int maxX = 0, maxY = 0;
        for (FcComponent fcc : fcComponents) {
            maxX = Math.max(maxX, fcc.X + fcc.width);
            maxY = Math.max(maxY, fcc.Y + fcc.height);
        }
        // A 4-pixel margin is kept inside the panel.
        int w = panel.getWidth() - 4, h = panel.getHeight() - 4;
        // Returns when nothing is placed or the panel has no size yet, which also keeps the
        // divisions below from dividing by zero.
        if (maxX <= 0 || maxY <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // One factor for both axes keeps proportions; content reaching 800x400 in a panel 404x404
        // gives w = h = 400 and f = min(0.5, 1.0) = 0.5. A factor above 1 enlarges the layout.
        double f = Math.min((double) w / maxX, (double) h / maxY);
        for (FcComponent fcc : fcComponents) {
            fcc.X = (int) (fcc.X * f);
            fcc.Y = (int) (fcc.Y * f);
            fcc.width = Math.max(MIN_SIZE, (int) (fcc.width * f));
            fcc.height = Math.max(MIN_SIZE, (int) (fcc.height * f));
        }
        panel.revalidate();
        panel.repaint();
    }

    @Override
    public void layoutContainer(Container parent) {
        for (FcComponent fcc : fcComponents) {
            // An FcComp is told its new width and height through its own setters before setBounds,
            // and only when they differ.
            if (fcc.component instanceof DashBoard.FcComp) {
                DashBoard.FcComp f = (DashBoard.FcComp) fcc.component;
                if (f.getWidth() != fcc.width) {
                    f.setWidth(fcc.width);
                }
                if (f.getHeight() != fcc.height) {
                    f.setHeight(fcc.height);
                }
            }
            fcc.component.setBounds(fcc.X, fcc.Y, fcc.width, fcc.height);
        }
        // Components without a Point are stacked at x = 10 from y = 10 while the dashboard is
        // empty, and shrunk to zero bounds once any placed component exists.
        int y = 10;
        for (Component c : others) {
            Dimension d = c.getPreferredSize();
            if (fcComponents.isEmpty()) {
                c.setBounds(10, y, d.width, d.height);
                y += d.height;
            } else {
                c.setBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int w = 0, h = 0;
        for (FcComponent fcc : fcComponents) {
            w = Math.max(w, fcc.X + fcc.width);
            h = Math.max(h, fcc.Y + fcc.height);
        }
        // The preferred size reaches the furthest right and bottom edges plus a 10-pixel margin.
        return new Dimension(w + 10, h + 10);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached between layouts, so there is nothing to drop.
     */
    @Override
    public void invalidateLayout(Container target) {
    }
}
