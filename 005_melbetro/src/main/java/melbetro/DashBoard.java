/*
 * Shows a dashboard of gauges, labelled value fields and plain labels, binds them to server
 * counters, refreshes them when update() is called, and saves or loads the layout as XML .dbd
 * files. Positions and sizes live in the layout manager's FcComponent entries, which painting,
 * saving, alignment and dragging read or edit. An outside Timer drives update(), which sets the
 * session on three ServerCounters, refreshes them and pushes bound counter values into the
 * components, rescaling gauges. DashboardMouseAdapter handles selection, drag moves and resizes,
 * pausing that timer meanwhile, and builds context menus whose items run PopupActions and
 * PropertyActions.
 */
package melbetro;

import MitaRex.Helper.Classes.FcWriter;
import MitaRex.Helper.Dialogs.FcFontChooser;
import MitaRex.ServerCounters.Category;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;
import MitaRex.ServerCounters.ServerCounters.COUNTERS_TYPE;

import static MitaRex.ServerCounters.ServerCounters.COUNTERS_TYPE.SQL_SNAPSHOT;
import static MitaRex.ServerCounters.ServerCounters.COUNTERS_TYPE.SYSTEM_CONFIG;
import static MitaRex.ServerCounters.ServerCounters.COUNTERS_TYPE.SYSTEM_SNAPSHOT;
import static melbetro.Globals.currentIsamConnection;
import static melbetro.Globals.execDir;

import melbetro.DashBoardLayoutManager.FcComponent;

import com.softwarefx.chartfx.gauge.desktop.Gauge;
import com.softwarefx.chartfx.gauge.desktop.Indicator;
import com.softwarefx.chartfx.gauge.desktop.InnerDigitalPanel;
import com.softwarefx.chartfx.gauge.desktop.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Any component placed on this panel needs mouseAdapter as both its mouse listener and its motion
 * listener, as every add path below does; without both it cannot be selected, dragged or resized,
 * and gets no context menu.
 */
public class DashBoard extends JPanel {

    /**
     * The three counter sets refreshed by update() and searched by addCounter; the family of a
     * counter picks which of them a component is bound to.
     */
    ArrayList<ServerCounters> sCounters = new ArrayList<ServerCounters>();
    /**
     * One adapter is shared by the panel and all its components, so selection, cursor type and
     * drag state are common to the whole dashboard.
     */
    private DashboardMouseAdapter mouseAdapter = new DashboardMouseAdapter();
    ServerCounters systemSnapshot = new ServerCounters(SYSTEM_SNAPSHOT);
    ServerCounters sqlSnapshot = new ServerCounters(SQL_SNAPSHOT);
    ServerCounters sysConfig = new ServerCounters(SYSTEM_CONFIG);
    /**
     * startPoint is set on each mouse press and is both the drag origin and the spot where "Add
     * Component" items place new components; endPoint is the latest drag position.
     */
    private Point startPoint, endPoint;
    DashBoardLayoutManager mngr;
    /**
     * Holds the last loaded or saved path and also seeds the file chooser's directory; it is set
     * to execDir when nothing has been opened yet.
     */
    String dashboardFilename;
    /**
     * Opened by saveDashboard and shared with saveComponents, so saveComponents must only run
     * while saveDashboard has a document open.
     */
    FcWriter writer = null;
    /**
     * Keeps the most recently parsed dashboard document after a load.
     */
    Document doc;
    /**
     * A single-shot timer: each start or restart runs updatePerformer once, 100 ms later, to redo
     * autoscale and reapply backgrounds.
     */
    public Timer updateTimer;
    /**
     * Set when a mouse press stops the refresh timer, so that a later mouse move or release knows
     * to start it again.
     */
    boolean timerStopped = false;
    boolean isResizing = false;

    /**
     * The refresh timer passed into update(); it stays null until the first update, and the mouse
     * adapter checks for null before stopping it.
     */
    Timer refreshTimer;

    /**
     * Set by loadDefaultPage; mouseMoved skips status text while it is null, and update() reads
     * connection counts from it.
     */
    MelbeTroView mainView;

    /**
     * Exposes the shared adapter so other classes can register it on components they create.
     */
    DashboardMouseAdapter getMouseAdapter() {
        return mouseAdapter;
    }

    /**
     * Commands run by PopupActions from the context menu: adding, cloning or removing components,
     * saving and loading, and sizing or aligning the selection.
     */
    private enum ACTION_TYPE {
        HOR_GAUGE, VER_GAUGE, RAD_GAUGE, TEXT_FIELD, LABEL, REMOVE, REMOVE_ALL, CLONE, SAVE_DEFAULT, SAVE_CUSTOM, LOAD_DEFAULT, LOAD_CUSTOM, MAKE_SAME_SIZE, MAKE_SAME_HEIGTH, MAKE_SAME_WIDTH, ALIGN_LEFT, ALIGN_RIGHT, ALIGN_TOP, ALIGN_BOTTOM
    }

    /**
     * Edits run by PropertyActions; LABELT_ entries act on LabelTextCombo, LABEL_ entries on
     * Label, COUNTER and COUNTERXSEC pick plain or per-second counter binding.
     */
    private enum COMP_PROPERY {
        PALETTE, PALETTE_GLOBAL, COUNTER, COUNTERXSEC, PANEL_COLOR, PANEL_AUTOSCALE, PANEL_SCALE, LABELT_BG_COLOR, LABELT_FG_COLOR, LABELT_FONT, LABELT_LOCK,
        LABELT_BORDER, TEXT_BG_COLOR, TEXT_FG_COLOR, TEXT_FONT, LABEL_BG_COLOR, LABEL_FG_COLOR, LABEL_FONT, LABEL_TEXT, LABEL_LOCK,
        LABEL_BORDER
    }

    /**
     * Registers the three counter sets, installs the custom layout manager with a placeholder
     * label, hooks the shared adapter on the panel and schedules one updatePerformer run 100 ms
     * later.
     */
    public DashBoard() {
        FcHorizontalGauge dummy = new FcHorizontalGauge();
        FcRadialGauge dummy2 = new FcRadialGauge();


        sCounters.add(systemSnapshot);
        sCounters.add(sqlSnapshot);
        sCounters.add(sysConfig);

        // The manager is given this panel and takes a Point as the constraint in add(component,
        // point) calls throughout the class.
        mngr = new DashBoardLayoutManager(this);
        setLayout(mngr);
        JLabel l = new JLabel("Loading Dashboard...");
        l.setFont(new Font("Tahoma", Font.BOLD, 24));
        add(l);
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);

        // setRepeats(false) makes this a one-shot; callers restart it whenever a layout or
        // background refresh is needed.
        updateTimer = new Timer(100, updatePerformer);
        updateTimer.setRepeats(false);
        updateTimer.start();



    }

    /**
     * Runs on each updateTimer fire: resizes through the manager first when autoscale is on, then
     * reapplies the panel background to the components unless a resize is flagged in progress.
     */
    ActionListener updatePerformer = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            if (mngr.autoSize) {
                mngr.resize();
            }
            if (!isResizing) {
                resetComponents();
            }
        }
    };




    /**
     * Loads default.dbd from execDir; if loadDashboard returns false, for example when the file is
     * missing and parsing throws IOException, it places a horizontal gauge at (10, 200) and a
     * radial gauge at (400, 0) instead.
     */
    public void loadDefaultPage() {
        // mainView must be set before the first update(), since the value-field branch there calls
        // methods on it.
        mainView = (MelbeTroView) MelbeTroApp.getApplication().getMainView();
        if (!loadDashboard(ACTION_TYPE.LOAD_DEFAULT)) {
            FcHorizontalGauge hor = new FcHorizontalGauge();
            hor.addMouseListener(mouseAdapter);
            hor.addMouseMotionListener(mouseAdapter);
            add(hor, new Point(10, 200));

            FcRadialGauge dummyr = new FcRadialGauge();
            dummyr.addMouseListener(mouseAdapter);
            dummyr.addMouseMotionListener(mouseAdapter);
            add(dummyr, new Point(400, 0));
        }
    }

    /**
     * Asks the layout manager to scale the components to the panel; used by the "Scale to Fit" and
     * autoscale toggle items.
     */
    public void scalePanel() {
        mngr.scale();

    }

    /**
     * Schedules one updatePerformer run 100 ms later; isResizing is already false again by the
     * time that run checks it.
     */
    public void resizePanel() {
        isResizing = true;
        updateTimer.restart();
        isResizing = false;
    }

    /**
     * Draws a red rounded outline 2 px outside each selected FcComp, using the geometry in its
     * layout entry rather than the component's own bounds.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        for (FcComponent fcc : mngr.getFcComponents()) {
            if (fcc.component instanceof FcComp) {
                if (((FcComp) fcc.component).isSelected()) {
                    g.setColor(Color.red);
                    g.drawRoundRect(fcc.X - 2, fcc.Y - 2, fcc.width + 2, fcc.height + 2, 2, 2);
                }
            }
        }

    }

    /**
     * Reapplies the current panel background, which also reapplies each gauge's palette and
     * unlocked label backgrounds.
     */
    public void resetComponents() {
        changeComponentsBackground(getBackground());

    }

    /**
     * Sets the panel colour, then for gauges sets their own current palette back on them;
     * LabelTextCombo is re-laid out to preferred sizes, and value fields and labels take the new
     * colour only when their lockBG is false.
     */
    public void changeComponentsBackground(Color c) {
        setBackground(c);
        for (FcComponent fcc : mngr.getFcComponents()) {
            if (fcc.component instanceof FcRadialGauge) {
                FcRadialGauge radial = (FcRadialGauge) fcc.component;
                Palette p = radial.getPalette();
                radial.setPalette(p);
            } else if (fcc.component instanceof FcHorizontalGauge) {
                FcHorizontalGauge horiz = (FcHorizontalGauge) fcc.component;
                Palette p = horiz.getPalette();
                horiz.setPalette(p);
            } else if (fcc.component instanceof FcVerticalGauge) {
                FcVerticalGauge vert = (FcVerticalGauge) fcc.component;
                Palette p = vert.getPalette();
                vert.setPalette(p);
            } else if (fcc.component instanceof LabelTextCombo) {
                LabelTextCombo ltc = (LabelTextCombo) fcc.component;
                ltc.resetToPreferredSizes();
                // A locked background keeps the colour chosen for this field; panel colour changes
                // pass it by.
                if (ltc.lockBG == false) {
                    ltc.setBackground(c);
                }
            }else if (fcc.component instanceof Label) {
                Label ltc = (Label) fcc.component;
                if (ltc.lockBG == false) {
                    ltc.setBackground(c);
                }
            }
        }

    }

    /**
     * Applies one palette to all radial, horizontal and vertical gauges; labels and value fields
     * are left as they are.
     */
    public void changeComponentsPalette(Palette p) {
        for (FcComponent fcc : mngr.getFcComponents()) {
            if (fcc.component instanceof FcRadialGauge) {
                ((FcRadialGauge) fcc.component).setPalette(p);
            } else if (fcc.component instanceof FcHorizontalGauge) {
                ((FcHorizontalGauge) fcc.component).setPalette(p);
            } else if (fcc.component instanceof FcVerticalGauge) {
                ((FcVerticalGauge) fcc.component).setPalette(p);
            }
        }
    }

    /**
     * Stores the timer that drives it so the mouse adapter can pause it during drags, refreshes
     * the three counter sets, then walks the layout entries and pushes each bound counter's value
     * into its component. Gauges get a scaled value, an autoscaled range and a peak marker; value
     * fields get formatted text or a connection value.
     */
    void update(Timer timer) {
        refreshTimer = timer;
        // Sessions come from the current connection on every call, so each refresh reads from the
        // connection that is current at that moment.
        systemSnapshot.setSession(currentIsamConnection.session);
        sqlSnapshot.setSession(currentIsamConnection.session);
        sysConfig.setSession(currentIsamConnection.session);

        for (ServerCounters c : sCounters) {
            c.update();
        }

        // Entries with no counter bound are skipped; the value of a bound entry is derived once
        // here and shared by whichever component branch applies.
        for (FcComponent fcc : mngr.getFcComponents()) {
            Counter counter = fcc.counter;
            if (counter != null) {
                long divisor = counter.getDivisor();
                double value = counter.getValue();

                // For per-second bindings both the value and its divisor switch to the per-second
                // pair, so the title's "Scale = x" figure and the shown value stay consistent.
                if (fcc.xSec) {
                    divisor = counter.getDivisorPerSecond();
                    value = counter.getValuePerSecond();

                }

                // Divides the raw value down to the scale shown in the gauge title, e.g. 345000
                // with divisor 1000 gives 345.
                double rawvalue = value / divisor;

                // Counts digits of the integer part plus one: 345 gives 34.5, 3.45, 0.345, so
                // nDigits is 4; any value of 1 or less leaves nDigits at 1.
                double remainder = rawvalue;
                int nDigits = 1;
                while (remainder > 1) {
                    remainder /= 10;
                    nDigits++;
                }
                // The range is a power of ten just above the value: nDigits 4 gives 1000 for 345,
                // while nDigits 1 gives 1, which is raised to 10 so the scale is never 0 to 1.
                int maxValue = (int) Math.pow(10, nDigits - 1);
                if (maxValue <= 1) {
                    maxValue = 10;
                }
                // Radial gauges also carry an inner digital readout, which the horizontal and
                // vertical branches lack.
                if (fcc.component instanceof FcRadialGauge) {


                    FcRadialGauge pnl = (FcRadialGauge) fcc.component;
                    int uDelay = pnl.getUpdateDelay();
                    // A larger range is applied at once; a smaller one only when this mismatch has
                    // been seen on more than two earlier ticks, since the count goes 0, 1, 2, 3
                    // and only resets when a rescale happens.
                    if (maxValue != pnl.max) {

                        if (uDelay > 2 || maxValue > pnl.max) {

                            pnl.setUpdateDelay(0);
                            // pnl.maxValue is reset to the current value on rescale, so the peak
                            // marker restarts from the new range.
                            pnl.max = maxValue;
                            pnl.maxValue = rawvalue;
                            pnl.getMainScale().setMax(maxValue);
                            // Ten major ticks across the range, e.g. range 1000 gives step 100,
                            // range 10 gives step 1.
                            pnl.getMainScale().getTickmarks().getMajor().setStep(maxValue / 10);



                        } else {
                            uDelay++;
                            pnl.setUpdateDelay(uDelay);
                        }
                    }
                    // Set when the marker is moved down, so the gauge is redrawn even if the value
                    // itself did not change.
                    boolean refreshMarker = false;
                    pnl.setValue(rawvalue);
                            // The peak marker is the scale's second indicator; the gauge class
                            // must provide at least two indicators or get(1) fails.
                            Indicator maxValueIndicator = pnl.getMainScale().getIndicators().get(1);
                    // A new peak moves the marker up at once and resets its delay; a lower value
                    // counts up the delay, and once that passes 2 the marker follows the current
                    // reading on each tick until a reading reaches the stored peak again.
                    if (rawvalue >= pnl.maxValue) {
                        pnl.setMarkerDelay(0);
                        pnl.maxValue = rawvalue;
                        maxValueIndicator.setNumericalValue(pnl.maxValue);
                    } else {
                        int mDelay = pnl.getMarkerDelay();
                        if (mDelay > 2) {
                            maxValueIndicator.setNumericalValue(rawvalue);
                            refreshMarker = true;
                        } else {
                            mDelay++;
                            pnl.setMarkerDelay(mDelay);
                        }
                    }
                    // The first inner gauge must be an InnerDigitalPanel, or this cast fails.
                    InnerDigitalPanel panel = (InnerDigitalPanel) pnl.getInnerGauges().get(0);
                    panel.getDigitalPanel().setValue(rawvalue);

                    // Fewer decimals as the value grows: 3.45 (nDigits 2) shows "3.45", 34.5
                    // (nDigits 3) shows "34.5", 345 (nDigits 4) shows "345".
                    if (nDigits == 1) {
                        panel.getDigitalPanel().setValueFormat("##0.00");
                    } else  if (nDigits == 2) {
                        panel.getDigitalPanel().setValueFormat("##0.00");
                    } else  if (nDigits == 3) {
                        panel.getDigitalPanel().setValueFormat("##0.0");
                    } else {
                        panel.getDigitalPanel().setValueFormat("##0");
                    }
                    // Redrawing only when the value changed or the marker moved avoids
                    // invalidating an unchanged gauge on every tick.
                    if (pnl.oldValue != rawvalue || refreshMarker) {
                        pnl.oldValue = rawvalue;
                        panel.invalidateGauge();
                    }
                } else if (fcc.component instanceof FcHorizontalGauge) {
                    FcHorizontalGauge pnl = (FcHorizontalGauge) fcc.component;

                    boolean refreshMarker = false;

                    int uDelay = pnl.getUpdateDelay();
                    if (maxValue != pnl.max) {

                        if (uDelay > 2 || maxValue > pnl.max) {

                            pnl.setUpdateDelay(0);
                            pnl.max = maxValue;
                            pnl.maxValue = rawvalue;
                            pnl.getMainScale().setMax(maxValue);
                            pnl.getMainScale().getTickmarks().getMajor().setStep(maxValue / 10);


                        } else {
                            uDelay++;
                            pnl.setUpdateDelay(uDelay);
                        }
                    }

                    pnl.setValue(rawvalue);
                    Indicator maxValueIndicator = pnl.getMainScale().getIndicators().get(1);
                    if (rawvalue >= pnl.maxValue) {
                        pnl.setMarkerDelay(0);
                        pnl.maxValue = rawvalue;
                        maxValueIndicator.setNumericalValue(pnl.maxValue);
                    } else {
                        int mDelay = pnl.getMarkerDelay();
                        if (mDelay > 2) {
                            maxValueIndicator.setNumericalValue(rawvalue);
                            refreshMarker = true;
                        } else {
                            mDelay++;
                            pnl.setMarkerDelay(mDelay);
                        }
                    }
                    if ((pnl.oldValue != rawvalue) || refreshMarker) {
                        pnl.oldValue = rawvalue;
                        pnl.invalidateGauge();
                    }
                } else if (fcc.component instanceof FcVerticalGauge) {
                    FcVerticalGauge pnl = (FcVerticalGauge) fcc.component;

                    boolean refreshMarker = false;

                    int uDelay = pnl.getUpdateDelay();
                    if (maxValue != pnl.max) {

                        if (uDelay > 2 || maxValue > pnl.max) {

                            pnl.setUpdateDelay(0);
                            pnl.max = maxValue;
                            pnl.maxValue = rawvalue;
                            pnl.getMainScale().setMax(maxValue);
                            pnl.getMainScale().getTickmarks().getMajor().setStep(maxValue / 10);

                        } else {
                            uDelay++;
                            pnl.setUpdateDelay(uDelay);
                        }
                    }

                    pnl.setValue(rawvalue);
                    Indicator maxValueIndicator = pnl.getMainScale().getIndicators().get(1);
                    if (rawvalue >= pnl.maxValue) {
                        pnl.setMarkerDelay(0);
                        pnl.maxValue = rawvalue;
                        maxValueIndicator.setNumericalValue(pnl.maxValue);
                    } else {
                        int mDelay = pnl.getMarkerDelay();
                        if (mDelay > 2) {
                            maxValueIndicator.setNumericalValue(rawvalue);
                            refreshMarker = true;
                        } else {
                            mDelay++;
                            pnl.setMarkerDelay(mDelay);
                        }
                    }
                    if ((pnl.oldValue != rawvalue) || refreshMarker) {
                        pnl.oldValue = rawvalue;
                        pnl.invalidateGauge();
                    }
                } else if (fcc.component instanceof LabelTextCombo) {
                    LabelTextCombo ltc = (LabelTextCombo) fcc.component;
                    if (fcc.xSec) {
                        ltc.setValue(counter.getFormattedValuePerSecond());
                    } else {
                        // Refreshes the main view's connection fields before any of them is read
                        // below; it runs once per plain value field on each tick.
                        mainView.updateActiveConnections();

                        // Counters named "-1" to "-5" are the pseudo-counters addCounter creates
                        // for negative SYSTEM_CONFIG names; they read the engine or connection
                        // counts instead of a server value.
                        if (counter.getName().equals("-1")) {
                            ltc.setValue(currentIsamConnection.getDbEngine());
                        } else if (counter.getName().equals("-2")) {
                            ltc.setValue(mainView.ISAMUsers);
                        } else if (counter.getName().equals("-3")) {
                            ltc.setValue(mainView.SQLUsers);
                        } else if (counter.getName().equals("-4")) {
                            ltc.setValue(mainView.TCP_Conn);
                        } else if (counter.getName().equals("-5")) {
                            ltc.setValue(mainView.SH_Conn);
                        } else {
                            ltc.setValue(counter.getFormattedValue());
                        }
                    }
                }
            }

        }
    }

    /**
     * Clears the panel and rebuilds it from a .dbd file: the default file in execDir, or one
     * picked in an open dialog for LOAD_CUSTOM. Returns true after a successful parse, false on
     * cancel or on parse, read or parser setup errors.
     */
    private boolean loadDashboard(ACTION_TYPE action) {
        File file;
        int retValue = 0;
        JFrame mainFrame = null;
        if (action == ACTION_TYPE.LOAD_CUSTOM) {
            JFileChooser fcd = new JFileChooser();
            mainFrame = MelbeTroApp.getApplication().getMainFrame();
            fcd.setFileFilter(new FileNameExtensionFilter("Dashboard files (*.dbd)", "dbd"));
            // With no earlier path the chooser opens in execDir; otherwise it opens at the last
            // used path.
            if (dashboardFilename == null) {
                dashboardFilename = execDir;
            }
            fcd.setDialogType(JFileChooser.OPEN_DIALOG);
            fcd.setCurrentDirectory(new File(dashboardFilename));
            retValue = fcd.showOpenDialog(mainFrame);

            file = fcd.getSelectedFile();
        } else {
            // The default path skips the dialog entirely.
            file = new File(execDir + System.getProperty("file.separator") + "default.dbd");
        }

        // retValue starts at 0, the value of JFileChooser.APPROVE_OPTION, so the default path
        // always proceeds; a cancelled dialog returns another value and ends with false.
        if (retValue == JFileChooser.APPROVE_OPTION) {
            // Existing components are cleared first so the file's components replace the current
            // ones instead of adding to them.
            mngr.clearComponents();

            // The name that is actually read gets ".dbd" appended when missing, e.g. a chosen
            // "layout" is read from "layout.dbd".
            dashboardFilename = file.getAbsolutePath();
            if (!dashboardFilename.endsWith(".dbd")) {
                dashboardFilename += ".dbd";
            }

            //As usual, We are going to read data from this file
            try {
                Color defaultColor = Color.black;
                //Lets take a file object, parameter passed in constructor is file path (address)
                File fXmlFile = new File(dashboardFilename);
                //An instance of factory that gives a document builder
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // With this parser feature set, any document containing a DOCTYPE declaration is
                // rejected with a SAXException, which ends the load with false.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                //An instance of builder to parse the specified xml file
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(fXmlFile);
                // Merges adjacent text nodes, so getNodeValue, which reads only the first child
                // node, gets the whole text of an element.
                doc.getDocumentElement().normalize();



                // Only the first Dashboard element is read for panel settings; missing settings
                // keep the panel's current values.
                NodeList dashboardList = doc.getElementsByTagName("Dashboard");

                {
                    Node dashboard = dashboardList.item(0);
                    if (dashboard != null) {
                        if (dashboard.getNodeType() == Node.ELEMENT_NODE) {

                            Element eElement = (Element) dashboard;
                            String value = getNodeValue(eElement, "PanelBackground");
                            if (value != null) {
                                // The colour is stored as a signed ARGB int from getRGB; e.g.
                                // opaque white is saved as "-1" and new Color(-1) reads it back as
                                // white, ignoring the alpha byte.
                                int bg = Integer.parseInt(value);
                                setBackground(new Color(bg));
                            }
                            value = getNodeValue(eElement, "AutoScale");
                            // This can only switch autoscale on; "false" or a missing value leaves
                            // the current setting as it is.
                            if (value != null && value.equals("true")) {
                                    mngr.autoSize=true;
                            }
                        }
                    }
                }




                // Every Component element anywhere in the document is processed in document order,
                // which also sets the order of the layout entries.
                NodeList componentsList = doc.getElementsByTagName("Component");

                int count = componentsList.getLength();
                for (int i = 0; i < count; i++) {
                    Node component = componentsList.item(i);

                    //Check whether current node is an element or not if its element than process it
                    if (component.getNodeType() == Node.ELEMENT_NODE) {
                        // Defaults used when geometry is missing: position (0, 0) and a 100 by 100
                        // size.
                        int x = 0, y = 0, h = 100, w = 100;
                        boolean xSec = false;
                        Element eElement = (Element) component;
                        String className = getNodeValue(eElement, "Class");
                        String palette = getNodeValue(eElement, "Palette");
                        // Values that cannot be read keep their defaults
                        try {
                            // One try covers all five reads, so the first failure leaves that
                            // field and all later ones at their defaults; e.g. a missing Y keeps
                            // y, h and w at defaults and xSec false.
                            x = Integer.parseInt(getNodeValue(eElement, "X"));
                            y = Integer.parseInt(getNodeValue(eElement, "Y"));
                            h = Integer.parseInt(getNodeValue(eElement, "Height"));
                            w = Integer.parseInt(getNodeValue(eElement, "Width"));
                            xSec = getNodeValue(eElement, "CounterXSec").contains("true");
                        } catch (Exception e) {
                        }

                        String counterFamily = getNodeValue(eElement, "CounterFamily");
                        String counterName = getNodeValue(eElement, "CounterName");
                        String counterDescription = getNodeValue(eElement, "Description");

                        // add() creates the layout entry for a new component; the loops below find
                        // that entry by identity to store xSec and to capture comp for addCounter.
                        ArrayList<FcComponent> fcComponents = mngr.getFcComponents();

                        Component comp = null;
                        // The binding mode handed to addCounter follows the saved CounterXSec
                        // flag.
                        COMP_PROPERY compProperty = COMP_PROPERY.COUNTER;
                        if (xSec) {
                            compProperty = COMP_PROPERY.COUNTERXSEC;
                        }
                        // An unrecognized Class value creates nothing, so comp stays null and no
                        // entry matches it in addCounter.
                        if (className.equals("FcHorizontalGauge")) {
                            FcHorizontalGauge hor = new FcHorizontalGauge();
                            // The palette is stored by enum name, so Palette.valueOf throws for a
                            // name the gauge library does not define.
                            hor.setPalette(Palette.valueOf(palette));
                            hor.setHeight(h);
                            hor.setWidth(w);
                            hor.addMouseListener(mouseAdapter);
                            hor.addMouseMotionListener(mouseAdapter);
                            add(hor, new Point(x, y));

                            for (FcComponent fcc : fcComponents) {
                                if (fcc.component == hor) {
                                    fcc.xSec = xSec;
                                    comp = fcc.component;
                                }
                            }
                        }
                        if (className.equals("FcVerticalGauge")) {
                            FcVerticalGauge hor = new FcVerticalGauge();
                            hor.setPalette(Palette.valueOf(palette));
                            hor.height = h;
                            hor.width = w;
                            hor.addMouseListener(mouseAdapter);
                            hor.addMouseMotionListener(mouseAdapter);
                            add(hor, new Point(x, y));

                            for (FcComponent fcc : fcComponents) {
                                if (fcc.component == hor) {
                                    fcc.xSec = xSec;
                                    comp = fcc.component;
                                }
                            }
                        } else if (className.equals("FcRadialGauge")) {
                            FcRadialGauge rad = new FcRadialGauge();
                            rad.setPalette(Palette.valueOf(palette));
                            rad.height = h;
                            rad.width = w;
                            rad.addMouseListener(mouseAdapter);
                            rad.addMouseMotionListener(mouseAdapter);
                            add(rad, new Point(x, y));
                            for (FcComponent fcc : fcComponents) {
                                if (fcc.component == rad) {
                                    fcc.xSec = xSec;
                                    comp = fcc.component;
                                }
                            }
                        } else if (className.equals("LabelTextCombo")) {
                            // Value fields get their size through setters that also re-lay out the
                            // split pane, then their saved colours, lock, border and fonts.
                            LabelTextCombo ltc = new LabelTextCombo(mouseAdapter);
                            ltc.setHeight(h);
                            ltc.setWidth(w);
                            ltc.addMouseListener(mouseAdapter);
                            ltc.addMouseMotionListener(mouseAdapter);
                            add(ltc, new Point(x, y));

                            for (FcComponent fcc : fcComponents) {
                                if (fcc.component == ltc) {
                                    fcc.xSec = xSec;
                                    comp = fcc.component;
                                }
                            }

                            String value = getNodeValue(eElement, "LabelForeground");
                            if (value != null) {
                                int bg = Integer.parseInt(value);
                                ltc.setLabelForeground(new Color(bg));
                            }
                            value = getNodeValue(eElement, "LabelBackground");
                            if (value != null) {
                                int bg = Integer.parseInt(value);
                                ltc.setBackground(new Color(bg));
                            }
                            // Value fields default to an unlocked background, so only a saved
                            // "true" changes it.
                            value = getNodeValue(eElement, "LockBackground");
                            if (value != null && value.equals("true")) {
                                ltc.lockBG = true;
                            }
                            // Borders are on by default; a saved "false" clears both the flag that
                            // is saved and the border itself.
                            value = getNodeValue(eElement, "ShowBorder");
                            if (value != null && value.equals("false")) {
                                ltc.showBorder = false;
                                ltc.showBorder(false);
                            }

                            // Labels font
                            value = getNodeValue(eElement, "LabelFont");
                            if (value != null) {
                                // Fonts are stored as "family|style|size"; the pipe is escaped
                                // because split takes a regex, e.g. "Dialog|1|12" becomes a bold
                                // 12 pt Dialog font.
                                String[] fontDef = value.split("\\|");
                                Font f = new Font(fontDef[0], Integer.parseInt(fontDef[1]), Integer.parseInt(fontDef[2]));
                                ltc.setLabelFont(f);
                            }

                            // Text color
                            value = getNodeValue(eElement, "TextForeground");
                            if (value != null) {
                                int bg = Integer.parseInt(value);
                                ltc.setTextForeground(new Color(bg));
                            }
                            value = getNodeValue(eElement, "TextBackground");
                            if (value != null) {
                                int bg = Integer.parseInt(value);
                                ltc.setTextBackground(new Color(bg));
                            }

                            // Text font
                            value = getNodeValue(eElement, "TextFont");
                            if (value != null) {
                                String[] fontDef = value.split("\\|");
                                Font f = new Font(fontDef[0], Integer.parseInt(fontDef[1]), Integer.parseInt(fontDef[2]));
                                ltc.setTextFont(f);
                            }
                        } else if (className.equals("Label")) {
                            // Plain labels get size, colours, lock, border, font and text; unlike
                            // value fields, the font is read without a null check.
                            Label l = new Label();
                            l.setHeight(h);
                            l.setWidth(w);
                            l.addMouseListener(mouseAdapter);
                            l.addMouseMotionListener(mouseAdapter);
                            add(l, new Point(x, y));

                            for (FcComponent fcc : fcComponents) {
                                if (fcc.component == l) {
                                    fcc.xSec = xSec;
                                    comp = fcc.component;
                                }
                            }

                            String value = getNodeValue(eElement, "LabelForeground");
                            if (value != null) {
                                int bg = Integer.parseInt(value);
                                l.setForeground(new Color(bg));
                            }
                            value = getNodeValue(eElement, "LabelBackground");
                            if (value != null) {
                                int bg = Integer.parseInt(value);
                                l.setBackground(new Color(bg));
                            }
                            // Labels default to a locked background, so only a saved "false"
                            // unlocks them, the reverse of value fields.
                            value = getNodeValue(eElement, "LockBackground");
                            if (value != null && value.equals("false")) {
                                l.lockBG = false;
                            }
                            value = getNodeValue(eElement, "ShowBorder");
                            if (value != null && value.equals("false")) {
                                l.showBorder = false;
                                l.showBorder(false);
                            }

                            // Labels font
                            String fontDef[] = getNodeValue(eElement, "LabelFont").split("\\|");
                            Font f = new Font(fontDef[0], Integer.parseInt(fontDef[1]), Integer.parseInt(fontDef[2]));
                            l.setFont(f);
                            String text = getNodeValue(eElement, "LabelText");
                            l.setText(text);
                        }
                        // Any family string other than SQL_SNAPSHOT or SYSTEM_CONFIG maps to
                        // SYSTEM_SNAPSHOT.
                        if (counterFamily != null && counterName != null) {
                            COUNTERS_TYPE family = SYSTEM_SNAPSHOT;
                            if (counterFamily.equals("SQL_SNAPSHOT")) {
                                family = SQL_SNAPSHOT;
                            } else if (counterFamily.equals("SYSTEM_CONFIG")) {
                                family = SYSTEM_CONFIG;
                            }
                            addCounter(comp, family, counterName, compProperty, counterDescription);

                        } else if (counterName != null) {
                            // A counter saved without a family is bound through the SYSTEM_CONFIG
                            // path, where its name must parse as an integer.
                            addCounter(comp, SYSTEM_CONFIG, counterName, compProperty, counterDescription);
                        }
                    }
                }


            } catch (SAXException ex) {
                // Parse, read and parser setup errors are logged and reported to the caller as
                // false.
                Logger.getLogger(ChartsTree.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            } catch (IOException ex) {
                Logger.getLogger(ChartsTree.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(ChartsTree.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Resolves a counter in the counter set matching the family and binds it to the layout entry
     * of comp, then sets the component's title and scale text from it. With no matching family or
     * no matching entry nothing is bound.
     */
    private void addCounter(Component comp, COUNTERS_TYPE family, String counterName, COMP_PROPERY compProperty, String counterDescription) {

        for (ServerCounters serverCounter : sCounters) {
            if (serverCounter.getType() == family) {
                // Lookup by name is the path for snapshot families; for SYSTEM_CONFIG the result
                // is replaced just below.
                Counter counter = serverCounter.getCounter(counterName);
                // Custom counters
                if (serverCounter.getType() == SYSTEM_CONFIG) {
                    // SYSTEM_CONFIG names must be numeric, or parseInt throws
                    // NumberFormatException to the caller.
                    int nCounter = Integer.parseInt(counterName);
                    if (nCounter >= 0) {
                        // A non-negative name is matched against counters' array indexes; if
                        // several share the index, the last one wins, and if none does the
                        // lookup-by-name result stays.
                        for (Counter c : serverCounter.counters) if (c.getArrIndex() == nCounter) counter = c;
                    } else {
                        // A negative name creates a standalone counter that no counter set
                        // updates; update() recognizes names "-1" to "-5" and supplies their
                        // values itself.
                        counter = new Counter(counterName);
                    }

                }
                // Binding sets fcc.counter, which update() reads on its next tick, and sets xSec
                // from the binding mode.
                for (FcComponent fcc : mngr.getFcComponents()) {
                    if (fcc.component == comp) {
                        fcc.counter = counter;
                        if (comp instanceof FcHorizontalGauge) {
                            FcHorizontalGauge horGag = (FcHorizontalGauge) comp;
                            String title = counter.getDescription();
                            long div;
                            if (compProperty == COMP_PROPERY.COUNTERXSEC) {
                                fcc.xSec = true;
                                title = title + " x Sec.";
                                div = counter.getDivisorPerSecond();
                            } else {
                                fcc.xSec = false;
                                div = counter.getDivisor();
                            }
                            // Horizontal titles combine description and scale, e.g. "Open Files
                            // -  Scale = x1000" for a divisor of 1000, where the double space
                            // comes from setFirstCharUpperCase's trailing space.
                            horGag.setTitle(setFirstCharUpperCase(title) + "  -  Scale = x" + div);
                        } else if (comp instanceof FcVerticalGauge) {
                            FcVerticalGauge verGag = (FcVerticalGauge) comp;
                            String title = counter.getDescription();
                            long div;
                            if (compProperty == COMP_PROPERY.COUNTERXSEC) {
                                fcc.xSec = true;
                                div = counter.getDivisorPerSecond();
                            } else {
                                fcc.xSec = false;
                                div = counter.getDivisor();
                            }
                            // Vertical gauges split the text: description as the title, scale in
                            // title2 over two lines.
                            verGag.setTitle(setFirstCharUpperCase(title));
                            verGag.setTitle2("Scale = \nx" + div);
                        } else if (comp instanceof FcRadialGauge) {
                            FcRadialGauge radGag = (FcRadialGauge) comp;
                            String title = counter.getDescription();
                            // Radial gauges put the scale in the title and the description in
                            // title2; xSec is only set here, never cleared.
                            long div = counter.getDivisor();

                            if (compProperty == COMP_PROPERY.COUNTERXSEC) {
                                fcc.xSec = true;
                                title = title + " x Sec.";
                                div = counter.getDivisorPerSecond();
                            }
                            radGag.setTitle("Scale = x" + div);
                            radGag.setTitle2(title);
                        } else if (comp instanceof LabelTextCombo) {
                            // A caller-given description wins over the counter's own; menu items
                            // for snapshot counters pass null, so those use the counter's
                            // description.
                            LabelTextCombo ltc = (LabelTextCombo) comp;
                            String title = "";
                            if (counterDescription != null) {
                                title = setFirstCharUpperCase(counterDescription);
                            } else {
                                title = setFirstCharUpperCase(counter.getDescription());
                            }
                            if (compProperty == COMP_PROPERY.COUNTERXSEC) {
                                fcc.xSec = true;
                                title = title + " x Sec.";
                            }
                            ltc.setTitle(title);

                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the text of the first descendant element named subItem, e.g. "120" for <X>120</X>,
     * or null when the element is absent or has no child nodes such as <X/>.
     */
    private String getNodeValue(Element item, String subItem) {

        if (item != null) {
            NodeList nlList = item.getElementsByTagName(subItem);
            if (nlList != null) {
                Element child = (Element) nlList.item(0);
                if (child != null) {
                    NodeList nlList2 = child.getChildNodes();
                    if (nlList2 != null && nlList2.getLength() > 0) {
                        return nlList2.item(0).getNodeValue();
                    }
                }
            }
        }
        return null;

    }

    /**
     * Writes the panel settings and all components to the default file in execDir, or to a file
     * picked in a save dialog for SAVE_CUSTOM, adding ".dbd" when the name lacks it.
     */
    private void saveDashboard(ACTION_TYPE action) {
        File file;
        int retValue = 0;
        JFrame mainFrame = null;
        if (action == ACTION_TYPE.SAVE_CUSTOM) {
            // Asks before overwriting an existing file: Yes approves, No cancels the whole dialog.
            JFileChooser fcd = new JFileChooser() {

                @Override
                public void approveSelection() {
                    File f = getSelectedFile();
                    if (f.exists() && getDialogType() == JFileChooser.SAVE_DIALOG) {
                        int result = JOptionPane.showConfirmDialog(this, "<html>The file already exists, <br>Do you want to replace it ?", "Existing file", JOptionPane.YES_NO_OPTION);
                        switch (result) {
                            case JOptionPane.YES_OPTION:
                                super.approveSelection();
                                return;
                            case JOptionPane.NO_OPTION:
                                super.cancelSelection();
                                return;
                            // Closing the confirmation without answering falls through to the
                            // approval after the switch.
                            default:
                                break;
                        }
                    }
                    super.approveSelection();
                }
            };

            mainFrame = MelbeTroApp.getApplication().getMainFrame();
            fcd.setFileFilter(new FileNameExtensionFilter("Dashboard files (*.dbd)", "dbd"));
            if (dashboardFilename == null) {
                dashboardFilename = execDir;
            }
            fcd.setDialogType(JFileChooser.SAVE_DIALOG);
            fcd.setCurrentDirectory(new File(dashboardFilename));
            file = fcd.getSelectedFile();
            retValue = fcd.showSaveDialog(mainFrame);
            file = fcd.getSelectedFile();
        } else {
            // The default path writes without asking, replacing any existing default.dbd.
            file = new File(execDir + System.getProperty("file.separator") + "default.dbd");
        }

        // As in loadDashboard, retValue 0 equals APPROVE_OPTION, so the default path always
        // writes.
        if (retValue == JFileChooser.APPROVE_OPTION) {
            dashboardFilename = file.getAbsolutePath();
            if (!dashboardFilename.endsWith(".dbd")) {
                dashboardFilename += ".dbd";
            }



            try {
                writer = new FcWriter(dashboardFilename, FcWriter.FORMAT.XML, false);

                writer.startDocument();

                // Element nesting must match the reader: a root element wrapping Dashboard, which
                // holds the panel values and every Component element.
                writer.writeStart("c-treeACEServerMonitor");
                writer.writeStart("Dashboard");




                // getRGB includes alpha, so an opaque colour is written as a negative number,
                // which loadDashboard parses back with Integer.parseInt.
                Integer rgb = getBackground().getRGB();
                writer.writeValue("PanelBackground", rgb.toString());
                writer.writeValue("AutoScale", mngr.autoSize?"true":"false");

                // Components are written inside the Dashboard element; the writer field must
                // already be open here.
                saveComponents();
                writer.writeEnd("Dashboard");
                writer.writeEnd("c-treeACEServerMonitor");

                writer.endDocument();
                writer.close();
            } catch (IOException ex) {
                Logger.getLogger(MelbeTroView.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Writes one Component element per layout entry, in layout order; an IOException is logged for
     * that component and the loop goes on with the next.
     */
    private void saveComponents() {

        for (FcComponent fcc : mngr.getFcComponents()) {
            try {

                // The Class values written here are the exact strings loadDashboard dispatches on.
                writer.writeStart("Component");

                if (fcc.component instanceof FcRadialGauge) {
                    writer.writeValue("Class", "FcRadialGauge");
                    FcRadialGauge rad = (FcRadialGauge) (fcc.component);
                    Palette palette = rad.getPalette();
                    writer.writeValue("Palette", palette.name());
                } else if (fcc.component instanceof FcHorizontalGauge) {
                    writer.writeValue("Class", "FcHorizontalGauge");
                    FcHorizontalGauge rad = (FcHorizontalGauge) (fcc.component);
                    Palette palette = rad.getPalette();
                    writer.writeValue("Palette", palette.name());
                } else if (fcc.component instanceof FcVerticalGauge) {
                    writer.writeValue("Class", "FcVerticalGauge");
                    FcVerticalGauge rad = (FcVerticalGauge) (fcc.component);
                    Palette palette = rad.getPalette();
                    writer.writeValue("Palette", palette.name());
                } else if (fcc.component instanceof LabelTextCombo) {
                    LabelTextCombo comp = (LabelTextCombo) fcc.component;
                    writer.writeValue("Class", "LabelTextCombo");
                    Integer rgb = comp.getLabelForeground().getRGB();
                    writer.writeValue("LabelForeground", rgb.toString());
                    rgb = comp.getBackground().getRGB();
                    writer.writeValue("LabelBackground", rgb.toString());
                    writer.writeValue("LockBackground", comp.lockBG ? "true" : "false");
                    writer.writeValue("ShowBorder", comp.showBorder ? "true" : "false");
                    Font f = comp.getLabelFont();
                    writer.writeValue("LabelFont", f.getFamily() + "|" + f.getStyle() + "|" + f.getSize());

                    rgb = comp.getTextForeground().getRGB();
                    writer.writeValue("TextForeground", rgb.toString());
                    rgb = comp.getTextBackground().getRGB();
                    writer.writeValue("TextBackground", rgb.toString());
                    f = comp.getTextFont();
                    writer.writeValue("TextFont", f.getFamily() + "|" + f.getStyle() + "|" + f.getSize());

                } else if (fcc.component instanceof Label) {
                    Label comp = (Label) fcc.component;
                    writer.writeValue("Class", "Label");
                    Integer rgb = comp.getForeground().getRGB();
                    writer.writeValue("LabelForeground", rgb.toString());
                    rgb = comp.getBackground().getRGB();
                    writer.writeValue("LabelBackground", rgb.toString());
                    writer.writeValue("LockBackground", comp.lockBG ? "true" : "false");
                    writer.writeValue("ShowBorder", comp.showBorder ? "true" : "false");
                    Font f = comp.getFont();
                    writer.writeValue("LabelFont", f.getFamily() + "|" + f.getStyle() + "|" + f.getSize());
                    String text = comp.getText();
                    if (text != null) {
                        writer.writeValue("LabelText", text);
                    }
                }
                // Geometry comes from the layout entry, not from the component, so it records
                // moves and alignment done through the manager.
                writer.writeValue("X", Integer.toString(fcc.X));
                writer.writeValue("Y", Integer.toString(fcc.Y));
                writer.writeValue("Height", Integer.toString(fcc.height));
                writer.writeValue("Width", Integer.toString(fcc.width));

                // Counter fields are written only for bound components; unbound ones reload with
                // no counter.
                if (fcc.counter != null) {
                    if (fcc.counter.getFamily() != null) {
                        writer.writeValue("CounterFamily", fcc.counter.getFamily().toString());
                    }
                    // Custom counters
                    if (fcc.counter.getFamily() == SYSTEM_CONFIG) {
                        // The array index is written so loadDashboard and addCounter can match it
                        // with getArrIndex, e.g. the Port Id item is stored as "185".
                        String name = Integer.toString(fcc.counter.getArrIndex());
                        writer.writeValue("CounterName", name);

                    } else {
                        writer.writeValue("CounterName", fcc.counter.getName());
                    }
                    // CounterXSec is only written alongside a counter; loadDashboard's read of it
                    // fails harmlessly for unbound components.
                    writer.writeValue("CounterXSec", fcc.xSec ? "true" : "false");
                }

                writer.writeEnd("Component");

            } catch (IOException ex) {
                Logger.getLogger(DashBoard.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }


    /**
     * Capitalizes each space-separated word longer than two characters except "the", "and" and
     * "not"; e.g. "number of open files" gives "Number of Open Files " with a trailing space, and
     * null gives "".
     */
    private String setFirstCharUpperCase(String s) {
        String newString = "";
        if (s != null) {

            String[] inStrings = s.split(" ");
            for (String ss : inStrings) {
                // Empty pieces from double spaces have length 0 and are kept as is, so substring
                // is never called on an empty word.
                if (ss.equals("the") || ss.equals("and") || ss.equals("not") || ss.length() <= 2) {
                } else {
                    ss = ss.substring(0, 1).toUpperCase() + ss.substring(1);
                }
                newString += ss + " ";
            }
        }
        return newString;
    }

    /**
     * Drives selection, moving and resizing of components and opens the context menus; getCursor,
     * setCursor, getComponents, repaint and getBounds here act on the enclosing dashboard panel.
     */
    class DashboardMouseAdapter extends MouseAdapter {

        /**
         * Width in pixels of the edge band where a Shift hover offers resizing.
         */
        int gap = 4;
        /**
         * Cursor type chosen by mouseMoved or mousePressed and passed to the layout manager on
         * each drag step.
         */
        int moveType = 0;
        Component currentComp = null;
        /**
         * Drags move or resize components only while this is true; it is cleared on release or
         * when the pressed component is not selected.
         */
        boolean mousePressed = false;

        @Override
        public void mousePressed(MouseEvent evt) {
            // Without Shift a press clears the whole selection first, so Shift-click adds to it.
            if ((evt.getModifiers() & InputEvent.SHIFT_MASK) != InputEvent.SHIFT_MASK) {
                resetSelected();
                repaint();
            }
            // Counter refreshes are paused for the whole interaction and resumed on release or the
            // next mouse move.
            if (refreshTimer != null && refreshTimer.isRunning()) {
                refreshTimer.stop();
                timerStopped = true;
            }
            startPoint = evt.getPoint();

            Component comp = evt.getComponent();

            // A press on a JPanel source, such as the dashboard itself, can only open the panel
            // menu; other sources can be selected, dragged or get the component menu.
            if (comp instanceof JPanel) {
                if (evt.getButton() == MouseEvent.BUTTON3) {
                    setPanelContextMenu(evt, comp);

                }
            } else {
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    mousePressed = true;
                    Cursor cursor = getCursor();

                    if (comp instanceof FcComp) {
                        FcComp fcComp = (FcComp) comp;
                        // With the plain cursor a left click toggles selection of the pressed
                        // component.
                        if (cursor.getType() == Cursor.DEFAULT_CURSOR) {
                            fcComp.setSelected(!fcComp.isSelected());

                        }
                        // A crosshair means mouseMoved found an edge, so the press starts a resize
                        // of the type it stored; otherwise a selected component starts a move.
                        if (cursor.getType() == Cursor.CROSSHAIR_CURSOR) {
                            setCursor(Cursor.getPredefinedCursor(moveType));
                        } else {
                            if (fcComp.isSelected()) {
                                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                                moveType = Cursor.MOVE_CURSOR;
                            } else {
                                mousePressed = false;
                            }

                            repaint();
                        }
                    }

                } else if (evt.getButton() == MouseEvent.BUTTON3) {
                    setPanelContextMenu(evt, comp);
                }
            }

        }

        /**
         * Only direct children of the dashboard are cleared; each FcComp keeps its own selected
         * flag.
         */
        private void resetSelected() {
            for (Component c : getComponents()) {
                if (c instanceof FcComp) {
                    ((FcComp) c).setSelected(false);
                }
            }

        }

        /**
         * Updates the status hint, picks the resize cursor when Shift is held over an edge of a
         * selected component, and resumes a refresh timer paused by a press.
         */
        @Override
        public void mouseMoved(MouseEvent evt) {
            Component comp = evt.getComponent();

            if (comp instanceof JPanel) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if (mainView != null) {
                    mainView.miscLabel.setText("Right click for Options - (Shift) Click components to select them  ");
                }
            } else {
                if (mainView != null) {
                    mainView.miscLabel.setText("Hold Shift key for components layout  ");
                }
            }

            if (comp instanceof FcComp) {
                if ((evt.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
                    if (((FcComp) comp).isSelected()) {
                        Point p = evt.getPoint();
                        // Example: on a 300 px wide component with gap 4, x below 4 or above 296
                        // marks a side edge; radial gauges offer only side edges.
                        if (p.x < gap) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                            moveType = Cursor.E_RESIZE_CURSOR;
                        } else if (p.x > ((int) comp.getWidth() - gap)) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                            moveType = Cursor.W_RESIZE_CURSOR;
                        } else if (p.y < gap && !(comp instanceof FcRadialGauge)) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                            moveType = Cursor.N_RESIZE_CURSOR;
                        } else if (p.y > ((int) comp.getHeight() - gap) && !(comp instanceof FcRadialGauge)) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                            moveType = Cursor.S_RESIZE_CURSOR;
                        } else {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                }
            }

            // The flag is cleared here, so the timer is restarted at most once per paused
            // interaction from this path.
            if (timerStopped) {
                timerStopped = false;
                refreshTimer.start();
            }

        }

        /**
         * Passes every selected component to the manager with the same start and end points, so a
         * group moves or resizes together.
         */
        @Override
        public void mouseDragged(MouseEvent evt) {
            if (mousePressed) {
                endPoint = evt.getPoint();
                for (Component c : getComponents()) {
                    if (c instanceof FcComp) {
                        if (((FcComp) c).isSelected()) {
                            mngr.moveComponent(c, moveType, startPoint, endPoint);
                        }
                    }
                }
                // For these two types the start point advances each event, so the manager gets
                // step-by-step deltas; other types keep measuring from the press point.
                if (moveType == Cursor.W_RESIZE_CURSOR || moveType == Cursor.S_RESIZE_CURSOR) {
                    startPoint = endPoint;
                }
                // Setting a one pixel wider size and then the saved bounds invalidates the panel,
                // so the layout manager places the moved components again.
                Rectangle rect = getBounds();
                setBounds(new Rectangle(rect.width + 1, rect.height));
                setBounds(rect);

            }
        }

        /**
         * Restarts a paused refresh timer but leaves timerStopped set; the next mouseMoved clears
         * it.
         */
        @Override
        public void mouseReleased(MouseEvent evt) {
            mousePressed = false;
            if (timerStopped) {
                refreshTimer.start();
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        /**
         * Builds the context menu for the pressed spot: alignment items with Shift, otherwise
         * component items, counter choices, add items and, on the panel, file and panel settings.
         */
        private void setPanelContextMenu(MouseEvent evt, Component comp) {


            JPopupMenu popmenu = new JPopupMenu();

            // Shift selects the alignment menu regardless of which component was pressed.
            if ((evt.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
                int selComps = 0;
                for (Component c : getComponents()) {
                    if (c instanceof FcComp) {
                        if (((FcComp) c).isSelected()) {
                            selComps++;
                        }
                    }
                }
                JMenuItem bothSize = new JMenuItem("Make same size");
                bothSize.addActionListener(new PopupActions(ACTION_TYPE.MAKE_SAME_SIZE, comp));
                // Sizing and aligning need a reference and at least one other component, so every
                // item is disabled with fewer than two selected.
                if (selComps < 2) {
                    bothSize.setEnabled(false);
                }
                popmenu.add(bothSize);
                JMenuItem sizeH = new JMenuItem("Make same heigth");
                sizeH.addActionListener(new PopupActions(ACTION_TYPE.MAKE_SAME_HEIGTH, comp));
                if (selComps < 2) {
                    sizeH.setEnabled(false);
                }
                popmenu.add(sizeH);
                JMenuItem sizeW = new JMenuItem("Make same width");
                sizeW.addActionListener(new PopupActions(ACTION_TYPE.MAKE_SAME_WIDTH, comp));
                if (selComps < 2) {
                    sizeW.setEnabled(false);
                }
                popmenu.add(sizeW);

                JMenuItem al = new JMenuItem("Align Left");
                al.addActionListener(new PopupActions(ACTION_TYPE.ALIGN_LEFT, comp));
                if (selComps < 2) {
                    al.setEnabled(false);
                }
                popmenu.add(al);

                JMenuItem ar = new JMenuItem("Align Right");
                ar.addActionListener(new PopupActions(ACTION_TYPE.ALIGN_RIGHT, comp));
                if (selComps < 2) {
                    ar.setEnabled(false);
                }
                popmenu.add(ar);

                JMenuItem at = new JMenuItem("Align Top");
                at.addActionListener(new PopupActions(ACTION_TYPE.ALIGN_TOP, comp));
                if (selComps < 2) {
                    at.setEnabled(false);
                }
                popmenu.add(at);

                JMenuItem ab = new JMenuItem("Align Bottom");
                ab.addActionListener(new PopupActions(ACTION_TYPE.ALIGN_BOTTOM, comp));
                if (selComps < 2) {
                    ab.setEnabled(false);
                }
                popmenu.add(ab);


            } else {
                // Remove, clone and property items appear only when a component, not a JPanel, was
                // pressed.
                if (!(comp instanceof JPanel)) {

                    JMenuItem remove = new JMenuItem("Remove Current Component");
                    remove.addActionListener(new PopupActions(ACTION_TYPE.REMOVE, comp));
                    popmenu.add(remove);

                    JMenuItem clone = new JMenuItem("Clone Current Component");
                    clone.addActionListener(new PopupActions(ACTION_TYPE.CLONE, comp));
                    popmenu.add(clone);

                    popmenu.addSeparator();

                    JMenu properties = new JMenu("Component Properties");

                    if (comp instanceof LabelTextCombo) {
                        JMenu subMenu = new JMenu("Colors and Font");
                        properties.add(subMenu);

                        JMenuItem labColor = new JMenuItem("Label Foreground");
                        labColor.addActionListener(new PropertyActions(COMP_PROPERY.LABELT_FG_COLOR, comp));
                        subMenu.add(labColor);

                        JMenuItem labBgColor = new JMenuItem("Label Background");
                        labBgColor.addActionListener(new PropertyActions(COMP_PROPERY.LABELT_BG_COLOR, comp));
                        subMenu.add(labBgColor);

                        // The check state mirrors lockBG; the action toggles the flag instead of
                        // reading the box.
                        JCheckBoxMenuItem labBgColorLock = new JCheckBoxMenuItem("Lock Label Background");
                        labBgColorLock.addActionListener(new PropertyActions(COMP_PROPERY.LABELT_LOCK, comp));
                        labBgColorLock.setSelected(((LabelTextCombo) comp).lockBG);
                        subMenu.add(labBgColorLock);

                        JMenuItem labFont = new JMenuItem("Label Font");
                        labFont.addActionListener(new PropertyActions(COMP_PROPERY.LABELT_FONT, comp));
                        subMenu.add(labFont);

                        JMenuItem textColor = new JMenuItem("Textbox Foreground");
                        textColor.addActionListener(new PropertyActions(COMP_PROPERY.TEXT_FG_COLOR, comp));
                        subMenu.add(textColor);

                        JMenuItem texbBgColor = new JMenuItem("Textbox Background");
                        texbBgColor.addActionListener(new PropertyActions(COMP_PROPERY.TEXT_BG_COLOR, comp));
                        subMenu.add(texbBgColor);

                        JMenuItem textFont = new JMenuItem("Textbox Font");
                        textFont.addActionListener(new PropertyActions(COMP_PROPERY.TEXT_FONT, comp));
                        subMenu.add(textFont);

                        // Border state mirrors showBorder and is toggled the same way.
                        JCheckBoxMenuItem labBorder = new JCheckBoxMenuItem("Show Border");
                        labBorder.addActionListener(new PropertyActions(COMP_PROPERY.LABELT_BORDER, comp));
                        labBorder.setSelected(((LabelTextCombo) comp).showBorder);
                        properties.add(labBorder);

                    }else if (comp instanceof Label) {

                        // Text and font are edited together in one font chooser dialog.
                        JMenuItem setText = new JMenuItem("Text and Font");
                        setText.addActionListener(new PropertyActions(COMP_PROPERY.LABEL_TEXT, comp));
                        properties.add(setText);


                        JMenu subMenu = new JMenu("Colors");
                        properties.add(subMenu);

                        JMenuItem labColor = new JMenuItem("Label Foreground");
                        labColor.addActionListener(new PropertyActions(COMP_PROPERY.LABEL_FG_COLOR, comp));
                        subMenu.add(labColor);

                        JMenuItem labBgColor = new JMenuItem("Label Background");
                        labBgColor.addActionListener(new PropertyActions(COMP_PROPERY.LABEL_BG_COLOR, comp));
                        subMenu.add(labBgColor);

                        JCheckBoxMenuItem labBgColorLock = new JCheckBoxMenuItem("Lock Background");
                        labBgColorLock.setSelected(((Label) comp).lockBG);
                        labBgColorLock.addActionListener(new PropertyActions(COMP_PROPERY.LABEL_LOCK, comp));
                        subMenu.add(labBgColorLock);

                        JCheckBoxMenuItem labBorder = new JCheckBoxMenuItem("Show Border");
                        labBorder.addActionListener(new PropertyActions(COMP_PROPERY.LABEL_BORDER, comp));
                        labBorder.setSelected(((Label) comp).showBorder);
                        properties.add(labBorder);

                    } else {
                        // Gauges get a palette list; each item's text is the palette name, which
                        // the action reads back as its command.
                        JMenu subMenu = new JMenu("Palette");
                        properties.add(subMenu);

                        Palette[] paletteList = Palette.values();
                        for (Palette palette : paletteList) {
                            String paletteName = palette.name();
                            JCheckBoxMenuItem pltChBox = new JCheckBoxMenuItem(paletteName);
                            pltChBox.addActionListener(new PropertyActions(COMP_PROPERY.PALETTE, comp));
                            if (comp instanceof Gauge) {
                                Palette currentPalette = ((Gauge) comp).getPalette();
                                if (currentPalette.name().equals(paletteName)) {
                                    pltChBox.setSelected(true);
                                }
                            }
                            subMenu.add(pltChBox);
                        }
                    }

                    // Plain labels have no counter menu; value fields and gauges do.
                    if (!(comp instanceof Label)) {
                    JMenu counterMenu = new JMenu("Counter");
                    properties.add(counterMenu);
                    {
                        JMenu snapshotMenu = new JMenu("Sql Snapshot");
                        {
                            counterMenu.add(snapshotMenu);


                            // A fresh counter set is built only to list available counters; the
                            // chosen one is bound later by name from the dashboard's own set,
                            // which update() refreshes.
                            ServerCounters s = new ServerCounters(SQL_SNAPSHOT);
                            // The casts through raw ArrayList let the loops use typed elements
                            // whatever the declared type of these lists is.
                            for (Category category : (ArrayList<Category>) (ArrayList) ServerCounters.categories) {
                                JMenu categoryMenu = new JMenu(category.description);
                                boolean menuAdded = false;
                                for (Counter counter : (ArrayList<Counter>) (ArrayList) s.counters) {
                                    // Only counters flagged for the performance monitor, in the
                                    // current category, are listed.
                                    if (counter.isInPerfMon()) {
                                        if (counter.getCategory() == category.ID) {
                                            String descr = setFirstCharUpperCase(counter.getDescription());
                                            JMenuItem menuItem = new JMenuItem(descr);
                                            menuItem.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SQL_SNAPSHOT, counter.getName()));
                                            categoryMenu.add(menuItem);
                                            // Counters with a valid per-second value also get an
                                            // item that binds in per-second mode.
                                            if (counter.isIsPerSecondValid()) {
                                                JMenuItem menuItemxSec = new JMenuItem(descr + " x Sec.");
                                                menuItemxSec.addActionListener(new PropertyActions(COMP_PROPERY.COUNTERXSEC, comp, SQL_SNAPSHOT, counter.getName()));
                                                categoryMenu.add(menuItemxSec);
                                            }
                                            menuAdded = true;
                                        }
                                    }
                                }
                                // Categories with no listed counters are left out of the menu.
                                if (menuAdded) {
                                    snapshotMenu.add(categoryMenu);
                                }
                            }
                        }
                    }
                    {
                        JMenu snapshotMenu = new JMenu("System Snapshot");
                        {
                            counterMenu.add(snapshotMenu);


                            ServerCounters s = new ServerCounters(SYSTEM_SNAPSHOT);
                            for (Category category : (ArrayList<Category>) (ArrayList) ServerCounters.categories) {
                                JMenu categoryMenu = new JMenu(category.description);
                                boolean menuAdded = false;
                                for (Counter counter : (ArrayList<Counter>) (ArrayList) s.counters) {
                                    if (counter.isInPerfMon()) {
                                        if (counter.getCategory() == category.ID) {
                                            String descr = setFirstCharUpperCase(counter.getDescription());

                                            JMenuItem menuItem = new JMenuItem(descr);
                                            menuItem.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_SNAPSHOT, counter.getName()));
                                            categoryMenu.add(menuItem);
                                            if (counter.isIsPerSecondValid()) {
                                                JMenuItem menuItemxSec = new JMenuItem(descr + " x Sec.");
                                                menuItemxSec.addActionListener(new PropertyActions(COMP_PROPERY.COUNTERXSEC, comp, SYSTEM_SNAPSHOT, counter.getName()));
                                                categoryMenu.add(menuItemxSec);
                                            }
                                            menuAdded = true;
                                        }
                                    }
                                }
                                if (menuAdded) {
                                    snapshotMenu.add(categoryMenu);
                                }
                            }
                        }
                    }
                    // Miscellaneous entries suit only text fields, so gauges do not get them.
                    if (comp instanceof LabelTextCombo) {
                        JMenu customCounters = new JMenu("Miscellaneous");
                        counterMenu.add(customCounters);
                        {
                            JMenuItem result = new JMenuItem("Elapsed Server Time");
                            // Snapshot entries use field names that addCounter resolves with
                            // getCounter, and pass the item text as the description.
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_SNAPSHOT, "selapsrvtim", "Elapsed Server Time"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Current Server Date/Time");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_SNAPSHOT, "snapshottm", "Current Server Date/Time"));
                            customCounters.add(result);
                        }

                        {
                            JMenuItem result = new JMenuItem("Max # of Files");
                            // SYSTEM_CONFIG entries pass a numeric string that addCounter matches
                            // against each counter's array index.
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "0", "Max # of Files"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Max # of Users");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "1", "Max # of Users"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Serial Number");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "183", "Serial Number"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Version Id");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "184", "Version Id"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Port Id");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "185", "Port Id"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Server Process Id");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "229", "Server Process Id"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("Server Name");
                            // Negative names become pseudo-counters whose values update() reads
                            // from the connection or the main view.
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "-1", "Server Name"));
                            customCounters.add(result);
                        }

                        {
                            JMenuItem result = new JMenuItem("# of ISAM Users");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "-2", "# of ISAM Users"));
                            customCounters.add(result);
                        }

                        {
                            JMenuItem result = new JMenuItem("# of SQL Users");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "-3", "# of SQL Users"));
                            customCounters.add(result);
                        }

                        {
                            JMenuItem result = new JMenuItem("# of TCP/IP Connections");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "-4", "# of TCP/IP Connections"));
                            customCounters.add(result);
                        }
                        {
                            JMenuItem result = new JMenuItem("# of Shared Memory Connections");
                            result.addActionListener(new PropertyActions(COMP_PROPERY.COUNTER, comp, SYSTEM_CONFIG, "-5", "# of Shared Memory Connections"));
                            customCounters.add(result);
                        }
                    }
                    }

                    popmenu.add(properties);

                    popmenu.addSeparator();
                }
                // The add menu is offered both on the panel and on components; new components are
                // placed at the press point.
                JMenu addComp = new JMenu("Add Component");

                JMenuItem gauge = new JMenuItem("Horizontal Gauge");
                gauge.addActionListener(new PopupActions(ACTION_TYPE.HOR_GAUGE));
                addComp.add(gauge);

                JMenuItem gauge2 = new JMenuItem("Vertical Gauge");
                gauge2.addActionListener(new PopupActions(ACTION_TYPE.VER_GAUGE));
                addComp.add(gauge2);

                JMenuItem gauge3 = new JMenuItem("Radial Gauge");
                gauge3.addActionListener(new PopupActions(ACTION_TYPE.RAD_GAUGE));
                addComp.add(gauge3);

                JMenuItem textField = new JMenuItem("Text Field with Label");
                textField.addActionListener(new PopupActions(ACTION_TYPE.TEXT_FIELD));
                addComp.add(textField);

                JMenuItem label = new JMenuItem("Label");
                label.addActionListener(new PopupActions(ACTION_TYPE.LABEL));
                addComp.add(label);


                popmenu.add(addComp);

                // Panel-wide settings, file actions and Remove All are offered only when the panel
                // itself was pressed.
                if (comp instanceof JPanel) {
                    JMenuItem removeAll = new JMenuItem("Remove All Components");
                    removeAll.addActionListener(new PopupActions(ACTION_TYPE.REMOVE_ALL, comp));
                    popmenu.add(removeAll);

                    JCheckBoxMenuItem autoScale = new JCheckBoxMenuItem(" Auto Scale");
                    if (mngr.autoSize) {
                        autoScale.setSelected(true);
                    }
                    autoScale.addActionListener(new PropertyActions(COMP_PROPERY.PANEL_AUTOSCALE, comp));

                    popmenu.add(autoScale);

                    JMenuItem scale = new JMenuItem("Scale to Fit");

                    scale.addActionListener(new PropertyActions(COMP_PROPERY.PANEL_SCALE, comp));
                    // Scale to Fit is disabled under autoscale, which already scales on each
                    // update run.
                    if (mngr.autoSize) {
                        scale.setEnabled(false);
                    }
                    popmenu.add(scale);


                    JMenuItem panelBg = new JMenuItem("Panel Background");
                    panelBg.addActionListener(new PropertyActions(COMP_PROPERY.PANEL_COLOR, comp));

                    popmenu.add(panelBg);

                    JMenu subMenu = new JMenu("Global Palette");
                    popmenu.add(subMenu);

                    Palette[] paletteList = Palette.values();
                    for (Palette palette : paletteList) {
                        String paletteName = palette.name();
                        JCheckBoxMenuItem pltChBox = new JCheckBoxMenuItem(paletteName);
                        // Global palette items carry no check state, since gauges may each use a
                        // different palette.
                        pltChBox.addActionListener(new PropertyActions(COMP_PROPERY.PALETTE_GLOBAL, comp));
                        subMenu.add(pltChBox);
                    }

                    JMenu save = new JMenu("Save Dashboard");

                    JMenuItem saveDefault = new JMenuItem("As Default");
                    saveDefault.addActionListener(new PopupActions(ACTION_TYPE.SAVE_DEFAULT));
                    save.add(saveDefault);

                    JMenuItem saveCustom = new JMenuItem("As Custom");
                    saveCustom.addActionListener(new PopupActions(ACTION_TYPE.SAVE_CUSTOM));
                    save.add(saveCustom);

                    popmenu.add(save);

                    JMenu load = new JMenu("Load Dashboard");

                    JMenuItem loadDefault = new JMenuItem("Default");
                    loadDefault.addActionListener(new PopupActions(ACTION_TYPE.LOAD_DEFAULT));
                    load.add(loadDefault);

                    JMenuItem loadCustom = new JMenuItem("Custom");
                    loadCustom.addActionListener(new PopupActions(ACTION_TYPE.LOAD_CUSTOM));
                    load.add(loadCustom);

                    popmenu.add(load);

                }
            }
            // The menu opens at the press position on the component that received the press.
            popmenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }

        /**
         * Runs one ACTION_TYPE command from the context menu; comp is the pressed component, and
         * null for commands built without one.
         */
        class PopupActions implements ActionListener {

            ACTION_TYPE type;
            Component comp = null;

            public PopupActions(ACTION_TYPE type) {
                this.type = type;
            }

            public PopupActions(ACTION_TYPE type, Component comp) {
                this.type = type;
                this.comp = comp;
            }

            public void actionPerformed(ActionEvent e) {
                switch (type) {
                    case HOR_GAUGE: {

                        FcHorizontalGauge hor = new FcHorizontalGauge();
                        hor.addMouseListener(mouseAdapter);
                        hor.addMouseMotionListener(mouseAdapter);
                        // startPoint holds the position of the press that opened this menu, so the
                        // new component appears where the user right-clicked.
                        add(hor, new Point(startPoint.x, startPoint.y));
                        break;
                    }
                    case VER_GAUGE:

                        FcVerticalGauge ver = new FcVerticalGauge();
                        ver.addMouseListener(mouseAdapter);
                        ver.addMouseMotionListener(mouseAdapter);
                        add(ver, new Point(startPoint.x, startPoint.y));
                        break;
                    case RAD_GAUGE:
                        FcRadialGauge dummyr = new FcRadialGauge();
                        dummyr.addMouseListener(mouseAdapter);
                        dummyr.addMouseMotionListener(mouseAdapter);
                        add(dummyr, new Point(startPoint.x, startPoint.y));
                        break;
                    case TEXT_FIELD: {
                        LabelTextCombo t = new LabelTextCombo(mouseAdapter);
                        t.addMouseListener(mouseAdapter);
                        t.addMouseMotionListener(mouseAdapter);
                        t.setBackground(getBackground());
                        add(t, new Point(startPoint.x, startPoint.y));
                        break;
                    }
                    case LABEL:
                        Label lab = new Label();
                        lab.addMouseListener(mouseAdapter);
                        lab.addMouseMotionListener(mouseAdapter);
                        lab.setBackground(getBackground());
                        add(lab, new Point(startPoint.x, startPoint.y));
                        break;
                    // Finds the layout entry of the pressed component and adds a copy 200 px to
                    // its right with the same palette and size; value fields and labels also copy
                    // fonts and colours and are placed 30 px lower.
                    case CLONE:
                        for (FcComponent fcc : mngr.getFcComponents()) {
                            if (fcc.component == comp) {
                                if (comp instanceof FcRadialGauge) {
                                    FcRadialGauge pnl = (FcRadialGauge) comp;
                                    Palette palette = pnl.getPalette();
                                    FcRadialGauge clone = new FcRadialGauge();
                                    clone.addMouseListener(mouseAdapter);
                                    clone.addMouseMotionListener(mouseAdapter);
                                    clone.setPalette(palette);
                                    clone.height = fcc.height;
                                    clone.width = fcc.width;
                                    add(clone, new Point(fcc.X + 200, fcc.Y));
                                } else if (comp instanceof FcHorizontalGauge) {
                                    FcHorizontalGauge hor = (FcHorizontalGauge) comp;
                                    Palette palette = hor.getPalette();
                                    FcHorizontalGauge clone = new FcHorizontalGauge();
                                    clone.addMouseListener(mouseAdapter);
                                    clone.addMouseMotionListener(mouseAdapter);
                                    clone.setPalette(palette);
                                    clone.setHeight(hor.getHeight());
                                    clone.setWidth(hor.getWidth());
                                    add(clone, new Point(fcc.X + 200, fcc.Y));
                                } else if (comp instanceof LabelTextCombo) {
                                    LabelTextCombo t = (LabelTextCombo) comp;

                                    LabelTextCombo clone = new LabelTextCombo(mouseAdapter);
                                    clone.addMouseListener(mouseAdapter);
                                    clone.addMouseMotionListener(mouseAdapter);
                                    clone.setHeight(t.getHeight());
                                    clone.setWidth(t.getWidth());
                                    clone.setLabelFont(t.getLabelFont());
                                    clone.setLabelForeground(t.getLabelForeground());
                                    clone.setTextBackground(t.getTextBackground());
                                    clone.setTextForeground(t.getTextForeground());
                                    clone.setTextFont(t.getTextFont());

                                    // The divider position is copied after add, then sizes are
                                    // reset again so the copy matches the original's split.
                                    clone.resetToPreferredSizes();
                                    clone.setBackground(getBackground());

                                    add(clone, new Point(fcc.X + 200, fcc.Y + 30));
                                    clone.setDividerLocation(t.getDividerLocation());
                                    clone.resetToPreferredSizes();
                                } else if (comp instanceof Label) {
                                    Label t = (Label) comp;

                                    Label clone = new Label();
                                    clone.addMouseListener(mouseAdapter);
                                    clone.addMouseMotionListener(mouseAdapter);
                                    clone.setHeight(t.getHeight());
                                    clone.setWidth(t.getWidth());
                                    clone.setFont(t.getFont());
                                    clone.setForeground(t.getForeground());

                                    clone.setBackground(getBackground());

                                    add(clone, new Point(fcc.X + 200, fcc.Y + 30));
                                }
                                break;
                            }
                        }
                        break;
                    case REMOVE:
                        remove(comp);
                        break;
                    case REMOVE_ALL:
                        removeAll();
                        break;
                    // Both save commands share saveDashboard, which tells them apart by type.
                    case SAVE_DEFAULT:

                    case SAVE_CUSTOM:
                        saveDashboard(type);
                        break;
                    case LOAD_DEFAULT:
                    case LOAD_CUSTOM:
                        // The timer run after loading reapplies the loaded background to the new
                        // components and autoscales if enabled.
                        loadDashboard(type);
                        updateTimer.start();
                        break;
                    // The first selected component in layout order is the reference; the others
                    // take its size or line up with its edge.
                    case MAKE_SAME_SIZE:
                    case MAKE_SAME_HEIGTH:
                    case MAKE_SAME_WIDTH:
                    case ALIGN_LEFT:
                    case ALIGN_RIGHT:
                    case ALIGN_TOP:
                    case ALIGN_BOTTOM:
                        int height = 0;
                        int width = 0;
                        int X = 0;
                        int Y = 0;
                        boolean firstFound = true;
                        for (FcComponent fcc : mngr.getFcComponents()) {
                            if (fcc.component instanceof FcComp) {
                                if (((FcComp) fcc.component).isSelected()) {
                                    if (firstFound) {
                                        firstFound = false;
                                        height = fcc.height;
                                        width = fcc.width;
                                        X = fcc.X;
                                        Y = fcc.Y;
                                    } else {
                                        // The height is copied for MAKE_SAME_SIZE and
                                        // MAKE_SAME_HEIGTH; the else-if chain below then handles
                                        // width or one alignment.
                                        if (type == ACTION_TYPE.MAKE_SAME_SIZE || type == ACTION_TYPE.MAKE_SAME_HEIGTH) {
                                            fcc.height = height;
                                        }
                                        if (type == ACTION_TYPE.MAKE_SAME_SIZE || type == ACTION_TYPE.MAKE_SAME_WIDTH) {
                                            fcc.width = width;
                                        } else if (type == ACTION_TYPE.ALIGN_LEFT) {
                                            fcc.X = X;
                                        } else if (type == ACTION_TYPE.ALIGN_RIGHT) {
                                            // Right edges line up: reference X 50 and width 200
                                            // end at 250, so a 100 px wide component gets X 150.
                                            fcc.X = X + width - fcc.width;
                                        } else if (type == ACTION_TYPE.ALIGN_TOP) {
                                            fcc.Y = Y;
                                        } else if (type == ACTION_TYPE.ALIGN_BOTTOM) {
                                            // Bottom edges line up: reference Y 10 and height 80
                                            // end at 90, so a 30 px high component gets Y 60.
                                            fcc.Y = Y + height - fcc.height;
                                        }
                                    }
                                }
                            }

                        }
                        break;

                }
                // The same bounds change as in mouseDragged makes the panel lay out the edited
                // entries again.
                Rectangle rect = getBounds();
                setBounds(new Rectangle(rect.width + 1, rect.height));
                setBounds(rect);
            }
        }
    }

    /**
     * Runs one COMP_PROPERY edit; counter items also carry the family, counter name and an
     * optional description.
     */
    class PropertyActions implements ActionListener {

        COMP_PROPERY propType;
        COUNTERS_TYPE cntType;
        String cntName;
        String cntTitle;
        Component comp = null;

        public PropertyActions(COMP_PROPERY type) {
            this.propType = type;
        }

        public PropertyActions(COMP_PROPERY type, Component comp) {
            this.propType = type;
            this.comp = comp;
        }

        private PropertyActions(COMP_PROPERY type, Component comp, COUNTERS_TYPE cntType, String cntName) {
            this.propType = type;
            this.comp = comp;
            this.cntType = cntType;
            this.cntName = cntName;
        }

        private PropertyActions(COMP_PROPERY type, Component comp, COUNTERS_TYPE cntType, String cntName, String cntTitle) {
            this.propType = type;
            this.comp = comp;
            this.cntType = cntType;
            this.cntName = cntName;
            this.cntTitle = cntTitle;
        }

        public void actionPerformed(ActionEvent e) {
            switch (propType) {
                case PALETTE:
                    // The menu item's text is the palette name, so its action command maps
                    // straight back to the enum.
                    String palette = e.getActionCommand();
                    ((Gauge) comp).setPalette(Palette.valueOf(palette));
                    break;
                case PALETTE_GLOBAL:
                    palette = e.getActionCommand();
                    changeComponentsPalette(Palette.valueOf(palette));
                    break;
                // Both modes bind through addCounter, which reads propType to decide the
                // per-second mode.
                case COUNTER:
                case COUNTERXSEC:
                    addCounter(comp, cntType, cntName, propType, cntTitle);
                    break;
                // Toggling autoscale also scales once at once, whichever way it was switched.
                case PANEL_AUTOSCALE:
                    mngr.autoSize = !mngr.autoSize;
                    scalePanel();
                    break;
                case PANEL_SCALE:
                    scalePanel();
                    break;
                case PANEL_COLOR:
                    // A cancelled chooser returns null and leaves the colours unchanged; otherwise
                    // the timer run refreshes the gauges after the change.
                    Color newColor = JColorChooser.showDialog(comp, "Panel Background", getBackground());
                    if (newColor != null) {
                        changeComponentsBackground(newColor);
                        updateTimer.start();
                    }

                    break;
                case LABELT_BG_COLOR:
                    LabelTextCombo ltc = (LabelTextCombo) comp;
                    newColor = JColorChooser.showDialog(comp, "Label Background", ltc.getBackground());
                    if (newColor != null) {
                        ltc.setBackground(newColor);
                    }
                    break;
                case LABELT_LOCK:
                    ltc = (LabelTextCombo) comp;
                    // Locking only changes the flag; the current colour stays until the next panel
                    // colour change, which then skips this field.
                    ltc.lockBG = !ltc.lockBG;
                    break;
                case LABELT_BORDER:
                    ltc = (LabelTextCombo) comp;
                    // The flag, which is saved, and the visible border are toggled together.
                    ltc.showBorder = !ltc.showBorder;
                    ltc.showBorder(ltc.showBorder);
                    break;
                case LABELT_FG_COLOR:
                    ltc = (LabelTextCombo) comp;
                    newColor = JColorChooser.showDialog(comp, "Label Foreground", ltc.getLabelForeground());
                    if (newColor != null) {
                        ltc.setLabelForeground(newColor);
                    }
                    break;

                case LABEL_FG_COLOR:
                    Label l = (Label) comp;
                    newColor = JColorChooser.showDialog(comp, "Label Foreground", l.getForeground());
                    if (newColor != null) {
                        l.setForeground(newColor);
                    }
                    break;
                case LABEL_BG_COLOR:
                    l = (Label) comp;
                    newColor = JColorChooser.showDialog(comp, "Label Background", l.getBackground());
                    if (newColor != null) {
                        l.setBackground(newColor);
                    }
                    break;
                case LABEL_LOCK:
                    l = (Label) comp;
                    l.lockBG=!l.lockBG;
                    break;
                case LABEL_BORDER:
                    l = (Label) comp;
                    l.showBorder=!l.showBorder;
                    l.showBorder(l.showBorder);
                    break;
                case TEXT_BG_COLOR:
                    ltc = (LabelTextCombo) comp;
                    newColor = JColorChooser.showDialog(comp, "Text Background", ltc.getTextBackground());
                    if (newColor != null) {
                        ltc.setTextBackground(newColor);
                    }
                    break;
                case TEXT_FG_COLOR:
                    ltc = (LabelTextCombo) comp;
                    newColor = JColorChooser.showDialog(comp, "Text Foreground", ltc.getTextForeground());
                    if (newColor != null) {
                        ltc.setTextForeground(newColor);
                    }

                    break;

                case TEXT_FONT:

                    ltc = (LabelTextCombo) comp;
                    FcFontChooser fch = new FcFontChooser();
                    fch.setSelectedFont(ltc.getTextFont());
                    int returnCode = fch.showDialog(comp);
                    // Only a return code of 0 from the font chooser applies the chosen font.
                    if (returnCode == 0) {
                        ltc.setTextFont(fch.getSelectedFont());
                    }
                    break;
                case LABELT_FONT:

                    ltc = (LabelTextCombo) comp;
                    fch = new FcFontChooser();
                    fch.setSelectedFont(ltc.getLabelFont());
                    returnCode = fch.showDialog(comp);
                    if (returnCode == 0) {
                        ltc.setLabelFont(fch.getSelectedFont());
                    }
                    break;
                case LABEL_TEXT:

                    // The chooser's sample text field serves as the label's text editor, so its
                    // text replaces the label text when accepted.
                    l = (Label) comp;
                    fch = new FcFontChooser();
                    fch.setSelectedFont(l.getFont());
                    fch.setSampleTextField(l.getText());
                    returnCode = fch.showDialog(comp, "Text and Font");
                    if (returnCode == 0) {
                        Font font = fch.getSelectedFont();
                        l.setText(fch.getSampleTextField().getText());
                        l.setFont(font);
                    }
                    break;

            }
        }
    }

    /**
     * An opaque JLabel with a titled border whose size comes from its width and height fields; it
     * implements FcComp so it can be selected, moved and resized with the gauges.
     */
    class Label extends JLabel implements FcComp {

        int width = 300;
        int height = 30;
        /**
         * Labels start locked, so panel colour changes skip them until unlocked.
         */
        boolean lockBG = true;
        boolean showBorder = true;
        private boolean isSelected = false;
        private int updateDelay = 0;

        public Label() {

            setText("Default Label");
            setPreferredSize(new Dimension(width, height));
            setOpaque(true);
            setBorder(BorderFactory.createTitledBorder(""));

        }

        public void showBorder(boolean b) {
            if (b) {
                setBorder(BorderFactory.createTitledBorder(""));
            } else {
                setBorder(null);
            }
        }

        /**
         * Width and height report the preferred size set through setWidth and setHeight, so the
         * edge test in mouseMoved uses that size rather than the laid-out bounds.
         */
        public int getWidth() {
            return (getPreferredSize().width);
        }

        public int getHeight() {
            return (getPreferredSize().height);
        }

        /**
         * Changing either dimension rebuilds the preferred size from both fields.
         */
        public void setWidth(int width) {
            this.width = width;
            setPreferredSize(new Dimension(width, height));
        }

        public void setHeight(int height) {
            this.height = height;
            setPreferredSize(new Dimension(width, height));
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public int getUpdateDelay() {
            return updateDelay;
        }

        public void setUpdateDelay(int updateDelay) {
            this.updateDelay = updateDelay;
        }
    }

    /**
     * Forwards mouse events from a value field's inner text field to its parent LabelTextCombo's
     * listeners, with the event's source switched to the combo, so the dashboard adapter treats
     * them as events on the combo.
     */
    class LabelTextComboMouseAdapter extends MouseAdapter {

        public LabelTextComboMouseAdapter() {
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            Component source = evt.getComponent();
            Container parentContainer = source.getParent();
            // Press, drag and release go to every MouseAdapter registered on the parent;
            // mouseMoved below goes only to DashboardMouseAdapter.
            MouseListener[] listeners = parentContainer.getMouseListeners();
            for (MouseListener listener : listeners) {
                if (listener instanceof MouseAdapter) {
                    MouseAdapter ma = (MouseAdapter) listener;
                    // The same event object is re-sourced and passed on, so a listener sees the
                    // combo as evt.getComponent().
                    evt.setSource(parentContainer);
                    ma.mousePressed(evt);
                }
            }

        }

        @Override
        public void mouseMoved(MouseEvent evt) {
            Component source = evt.getComponent();
            Container parentContainer = source.getParent();
            MouseListener[] listeners = parentContainer.getMouseListeners();
            for (MouseListener listener : listeners) {
                if (listener instanceof DashboardMouseAdapter) {
                    MouseAdapter ma = (MouseAdapter) listener;
                    evt.setSource(parentContainer);

                    // The parent is cast to LabelTextCombo, which is where this adapter is
                    // installed.
                    LabelTextCombo ltc = (LabelTextCombo) parentContainer;
                    if (!ltc.showBorder) {
                        // With the border hidden, x is shifted by the label's width so the edge
                        // test measures from the combo's left side rather than from the text
                        // field.
                        evt.translatePoint(ltc.getLabelWidth(), 0);
                    }
                    ma.mouseMoved(evt);
                }
            }

        }

        @Override
        public void mouseDragged(MouseEvent evt) {
            Component source = evt.getComponent();
            Container parentContainer = source.getParent();
            MouseListener[] listeners = parentContainer.getMouseListeners();
            for (MouseListener listener : listeners) {
                if (listener instanceof MouseAdapter) {
                    MouseAdapter ma = (MouseAdapter) listener;
                    evt.setSource(parentContainer);
                    ma.mouseDragged(evt);
                }
            }

        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            Component source = evt.getComponent();
            Container parentContainer = source.getParent();
            MouseListener[] listeners = parentContainer.getMouseListeners();
            for (MouseListener listener : listeners) {
                if (listener instanceof MouseAdapter) {
                    MouseAdapter ma = (MouseAdapter) listener;
                    evt.setSource(parentContainer);
                    ma.mouseReleased(evt);
                }
            }

        }
    }

    /**
     * A split pane with a label on the left and a read-only text field on the right showing a
     * counter value; it implements FcComp so it can be selected and resized like the gauges.
     */
    class LabelTextCombo extends javax.swing.JSplitPane implements FcComp {

        private javax.swing.JLabel jLabel1;
        private javax.swing.JTextField jTextField1;
        int width = 300;
        int height = 30;
        private String title = "";
        /**
         * Value fields start unlocked, so panel colour changes recolour them until locked.
         */
        boolean lockBG = false;
        boolean showBorder = true;
        private boolean isSelected = false;
        private int updateDelay = 0;

        /**
         * Only creates the child components; nothing is placed in the split pane and no listeners
         * are added.
         */
        public LabelTextCombo() {
            jLabel1 = new javax.swing.JLabel();
            jTextField1 = new javax.swing.JTextField();

        }

        /**
         * Builds the used layout: label left, borderless non-editable text field right, with
         * forwarding listeners on the field so clicks on it reach the dashboard adapter.
         */
        private LabelTextCombo(DashboardMouseAdapter mouseAdapter) {
            jLabel1 = new javax.swing.JLabel();
            jLabel1.setText("Default Label :");
            jTextField1 = new javax.swing.JTextField();


            jTextField1.setText("Default Text");
            jTextField1.setEditable(false);
            jTextField1.setBorder(null);
            MouseAdapter ma = new LabelTextComboMouseAdapter();
            jTextField1.addMouseListener(ma);
            jTextField1.addMouseMotionListener(ma);
            setBorder(BorderFactory.createTitledBorder(""));

            // The divider starts 120 px from the left and has zero width, so it is not shown.
            setDividerLocation(120);
            setDividerSize(0);
            setPreferredSize(new Dimension(width, height));
            setLeftComponent(jLabel1);
            setRightComponent(jTextField1);
        }

        public void showBorder(boolean b) {
            if (b) {
                setBorder(BorderFactory.createTitledBorder(""));
            } else {
                setBorder(null);
            }
        }

        /**
         * As in Label, width and height report the preferred size rather than the laid-out bounds.
         */
        public int getWidth() {
            return (getPreferredSize().width);
        }

        public int getHeight() {
            return (getPreferredSize().height);
        }

        public Color getLabelForeground() {
            return jLabel1.getForeground();
        }

        public Color getTextForeground() {
            return jTextField1.getForeground();
        }

        public Color getTextBackground() {
            return jTextField1.getBackground();
        }

        public Font getLabelFont() {
            return jLabel1.getFont();
        }

        /**
         * Unlike getWidth, this returns the label's actual laid-out width.
         */
        public int getLabelWidth() {
            return jLabel1.getWidth();
        }

        public Font getTextFont() {
            return jTextField1.getFont();
        }

        public void setLabelForeground(Color c) {
            jLabel1.setForeground(c);
        }

        public void setTextForeground(Color c) {
            jTextField1.setForeground(c);
        }

        public void setTextBackground(Color c) {
            jTextField1.setBackground(c);
        }

        /**
         * Font changes reset the split to preferred sizes so the new text size fits.
         */
        public void setLabelFont(Font f) {
            jLabel1.setFont(f);
            resetToPreferredSizes();
        }

        public void setTextFont(Font f) {
            jTextField1.setFont(f);
            resetToPreferredSizes();
        }

        public void setWidth(int width) {
            this.width = width;
            setPreferredSize(new Dimension(width, height));
            resetToPreferredSizes();
        }

        public void setHeight(int height) {
            this.height = height;
            setPreferredSize(new Dimension(width, height));
            resetToPreferredSizes();
        }

        public String getTitle() {
            return title;
        }

        /**
         * Label text becomes the title plus " : ", e.g. "Open Files " gives "Open Files  : ".
         */
        private void setTitle(String title) {
            this.title = title;
            jLabel1.setText(title + " : ");
            super.resetToPreferredSizes();
        }

        /**
         * Values get a leading space as padding before the field's text.
         */
        private void setValue(String value) {
            jTextField1.setText(" " + value);
            super.resetToPreferredSizes();
        }
        /**
         * Number formatting follows the default locale, e.g. 12345 shows as "12,345" where commas
         * group digits.
         */
        NumberFormat nf = NumberFormat.getInstance();

        private void setValue(Integer value) {
            jTextField1.setText(" " + nf.format(value));
            super.resetToPreferredSizes();
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public int getUpdateDelay() {
            return updateDelay;
        }

        public void setUpdateDelay(int updateDelay) {
            this.updateDelay = updateDelay;
        }
    }

    /**
     * Operations the dashboard needs from any selectable component: selection state, a size that
     * can be read and set, and a stored update delay count.
     */
    interface FcComp {

        boolean isSelected();

        void setSelected(boolean isSelected);

        int getWidth();

        int getHeight();

        void setWidth(int width);

        void setHeight(int height);

        int getUpdateDelay();

        void setUpdateDelay(int updateDelay);
    }
}
