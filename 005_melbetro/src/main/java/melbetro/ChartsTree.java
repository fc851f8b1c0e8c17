/*
 * Builds a checkable tree of the counters of each server, grouped by server type and then by
 * category, and keeps one chart per checked counter in a tab named after the counter's category.
 * The tree's checked listener calls addChart or removeChart, and those two methods also set the
 * node's check state, so tree and tabs stay in step whichever side starts the change. update()
 * feeds every chart on each refresh and, while startLog's writer is open, writes one Sample
 * element per call with one Counter element per chart. startPlayback reads such a file back and
 * sets playback, which makes update() do nothing until stopPlayback restores the live window.
 */
package melbetro;

import MitaRex.Helper.Classes.FcDynamicTree;
import MitaRex.Helper.Classes.FcTreeNode;
import MitaRex.Helper.Classes.FcWriter;
import MitaRex.ServerCounters.Category;
import MitaRex.ServerCounters.Counter;
import MitaRex.ServerCounters.ServerCounters;

import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tree of the counters that can be charted: checking a counter adds its chart to the
 * tab of its category, unchecking removes it. The charts are fed on each refresh,
 * can be logged to an XML file and played back from it.
 */
public class ChartsTree extends FcDynamicTree {

    /** One logged value of a counter. */
    static class Sample {
        /**
         * Text of the log's Value and ValuePerSecond elements; either is null when its element is
         * missing.
         */
        String value;
        String valueXSec;
    }

    /**
     * True from startPlayback until stopPlayback; while true, update() returns at once so live
     * values do not mix with the played-back ones.
     */
    boolean playback = false;
    /**
     * Window given to each new chart, changed by setWindow and restored on every chart by
     * stopPlayback.
     */
    int windowTime = 60;
    private final JTabbedPane tabbedPane;
    private final ArrayList<ServerCounters> serverCounters;
    /**
     * Charts in the order they were added; update() feeds and logs them in this order.
     */
    final ArrayList<FcChart> charts = new ArrayList<FcChart>();
    /**
     * Only counters with isInPerfMon get a node, so a counter found by findCounter during playback
     * may have no entry here, which is why addChart and removeChart test for null.
     */
    private final HashMap<Counter, FcTreeNode> nodes = new HashMap<Counter, FcTreeNode>();
    /**
     * Non-null exactly while a log is open; isLogging and update() test this.
     */
    private FcWriter logWriter = null;

    public ChartsTree(JTabbedPane tabbedPane, ArrayList<ServerCounters> serverCounters) {
        this.tabbedPane = tabbedPane;
        this.serverCounters = serverCounters;
        setComboMode(true);
        for (ServerCounters sc : serverCounters) {
            // One node per server type, whose label comes from typeDescription.
            FcTreeNode typeNode = addObject(null, new FcTreeNode(typeDescription(sc.getType())));
            for (Category category : ServerCounters.categories) {
                // A category node is created only when its first matching counter is found, so
                // categories with no charted counter never appear.
                FcTreeNode catNode = null;
                for (Counter c : sc.counters) {
                    if (c.isInPerfMon() && c.getCategory() == category.ID) {
                        if (catNode == null) {
                            catNode = addObject(typeNode, new FcTreeNode(category.description));
                        }
                        FcTreeNode node = new FcTreeNode(c.getDescription(), c.getName());
                        node.showCheckBox = true;
                        node.tag = c;
                        addObject(catNode, node);
                        nodes.put(c, node);
                    }
                }
            }
        }
        expandNode();
        // Only counter leaves carry a Counter tag; type and category nodes have none and are
        // ignored here.
        addCheckedEventListener(new CheckedEventListener() {
            @Override
            public void eventOccurred(CheckedEvent e) {
                FcTreeNode node = (FcTreeNode) e.getSource();
                if (node.tag instanceof Counter) {
                    if (node.isChecked()) {
                        addChart((Counter) node.tag);
                    } else {
                        removeChart((Counter) node.tag);
                    }
                }
            }
        });
    }

    private static String typeDescription(ServerCounters.COUNTERS_TYPE type) {
        for (MitaRex.ServerCounters.CounterType t : ServerCounters.countersTypes) {
            if (t.ID == type) {
                return t.description;
            }
        }
        // Falls back to the enum constant's name when no CounterType has this ID.
        return type.toString();
    }

    /** The panel of the tab named after the category, created when missing. */
    private JPanel categoryPanel(String category) {
        int i = tabbedPane.indexOfTab(category);
        if (i < 0) {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 6));
            panel.setPreferredSize(new java.awt.Dimension(640, 600));
            tabbedPane.addTab(category, new JScrollPane(panel));
            i = tabbedPane.indexOfTab(category);
        }
        return (JPanel) ((JScrollPane) tabbedPane.getComponentAt(i)).getViewport().getView();
    }

    /** Adds the chart of a counter (once) to its category tab and checks its node. */
    public FcChart addChart(Counter counter) {
        // Counters are compared by identity, so each Counter object gets at most one chart; if
        // setChecked below fires the listener and it calls addChart again, this loop returns the
        // existing chart instead of making a second.
        for (FcChart chart : charts) {
            if (chart.counter == counter) {
                return chart;
            }
        }
        FcChart chart = new FcChart(counter.getDescription(), counter, windowTime);
        charts.add(chart);
        JPanel panel = categoryPanel(counter.getCategoryDescription());
        panel.add(chart);
        panel.revalidate();
        panel.repaint();
        // Brings the category's tab to the front so the new chart is visible.
        tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(counter.getCategoryDescription()));
        FcTreeNode node = nodes.get(counter);
        if (node != null && !node.isChecked()) {
            setChecked(node, true);
            repaint();
        }
        return chart;
    }

    public void removeChart(Counter counter) {
        // Iterates over a copy because removing from charts inside a for-each over the same list
        // would throw ConcurrentModificationException.
        for (FcChart chart : new ArrayList<FcChart>(charts)) {
            if (chart.counter == counter) {
                charts.remove(chart);
                // The chart's parent is the category panel that categoryPanel returned when the
                // chart was added.
                JPanel panel = (JPanel) chart.getParent();
                panel.remove(chart);
                panel.revalidate();
                panel.repaint();
                // When the last chart leaves a tab, the tab itself is removed; the next addChart
                // for that category recreates it.
                if (panel.getComponentCount() == 0) {
                    tabbedPane.remove(tabbedPane.indexOfTab(counter.getCategoryDescription()));
                }
            }
        }
        FcTreeNode node = nodes.get(counter);
        // Unchecks only a checked node, so a call that came from the listener does not set the
        // same state again.
        if (node != null && node.isChecked()) {
            setChecked(node, false);
            repaint();
        }
    }

    /** Sets the time window (number of points) of every chart. */
    public void setWindow(int seconds) {
        // Also stored so charts created later and stopPlayback use the new value.
        windowTime = seconds;
        for (FcChart chart : charts) {
            chart.setWindow(seconds);
        }
    }

    /** Adds the current value of each counter to its chart, and to the log when one is open. */
    public void update() {
        if (playback) {
            return;
        }
        // One timestamp is shared by all charts of this refresh, so every Counter in the logged
        // Sample carries the same Time.
        Date now = new Date();
        try {
            if (logWriter != null) {
                // Log layout per call: a Sample element with a Time child holding milliseconds
                // since the epoch, then one Counter element per chart whose contents chart.update
                // writes; startPlayback reads Time back with Long.parseLong.
                logWriter.writeStart("Sample");
                logWriter.writeValue("Time", Long.toString(now.getTime()));
            }
            for (FcChart chart : charts) {
                if (logWriter != null) {
                    logWriter.writeStart("Counter");
                }
                chart.update(logWriter != null, false, logWriter, null, now, -1);
                if (logWriter != null) {
                    logWriter.writeEnd("Counter");
                }
            }
            if (logWriter != null) {
                logWriter.writeEnd("Sample");
            }
        } catch (IOException ex) {
            // A failed write is logged and the rest of this refresh is skipped; it is not rethrown
            // to the caller.
            Logger.getLogger(ChartsTree.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean isLogging() {
        return logWriter != null;
    }

    /** Starts writing the charts' values to an XML log file. */
    public void startLog(String fileName) throws IOException {
        logWriter = new FcWriter(fileName, FcWriter.FORMAT.XML, false);
        logWriter.startDocument();
        // Root element opened here and closed by stopLog; playback finds Sample elements anywhere
        // in the document, so the root's name is not checked when reading.
        logWriter.writeStart("MelbeTroChartsLog");
    }

    public void stopLog() throws IOException {
        // Does nothing when no log is open; the root and document are ended before the file is
        // closed.
        if (logWriter != null) {
            logWriter.writeEnd("MelbeTroChartsLog");
            logWriter.endDocument();
            logWriter.close();
            logWriter = null;
        }
    }

    /**
     * Plays a log back: a chart for each logged counter, with one point for each sample.
     * @return the number of samples read
     */
    public int startPlayback(File file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // With this parser feature set, a file that contains a DOCTYPE declaration makes parse
        // throw instead of being read.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(file);
        NodeList samples = doc.getElementsByTagName("Sample");
        // getElementsByTagName returns the Sample elements in document order, so sample i is the
        // i-th refresh that was logged.
        int count = samples.getLength();

        // Set only after parsing succeeds, so a file that fails to parse leaves live mode
        // untouched; an exception further down leaves playback on until stopPlayback.
        playback = true;
        for (FcChart chart : charts) {
            // The window becomes the sample count, at least 2, so the whole log fits in one chart;
            // for example 300 samples give a 300-point window and a single sample gives 2.
            chart.setWindow(Math.max(count, 2));
            chart.clearValues();
        }
        for (int i = 0; i < count; i++) {
            Element sample = (Element) samples.item(i);
            Date time = new Date(Long.parseLong(text(sample, "Time")));
            NodeList counters = sample.getElementsByTagName("Counter");
            for (int j = 0; j < counters.getLength(); j++) {
                Element e = (Element) counters.item(j);
                // A Counter element whose counter no longer exists in serverCounters is skipped.
                Counter counter = findCounter(text(e, "Family"), text(e, "Name"));
                if (counter == null) {
                    continue;
                }
                // May create a chart for a logged counter that was not shown; such a chart starts
                // with windowTime points, so the check below gives it the playback window and
                // clears it.
                FcChart chart = addChart(counter);
                if (chart.getData().getPoints() != Math.max(count, 2)) {
                    chart.setWindow(Math.max(count, 2));
                    chart.clearValues();
                }
                Sample s = new Sample();
                s.value = text(e, "Value");
                s.valueXSec = text(e, "ValuePerSecond");
                // The sample index i is passed along with the logged time and values.
                chart.update(false, true, null, s, time, i);
            }
        }
        for (FcChart chart : charts) {
            chart.addPoint(0, 0, null, -1);
        }
        return count;
    }

    /** Ends a playback and goes back to live values. */
    public void stopPlayback() {
        // Clears the played-back values before restoring windowTime, so live refreshes start from
        // an empty chart.
        playback = false;
        for (FcChart chart : charts) {
            chart.clearValues();
            chart.setWindow(windowTime);
        }
    }

    private Counter findCounter(String family, String name) {
        for (ServerCounters sc : serverCounters) {
            for (Counter c : sc.counters) {
                // The first match in server order wins; a null family matches on name alone, and a
                // null name matches nothing because equals(null) is false.
                if (c.getName().equals(name) && (family == null || family.equals(c.getFamilyDescription()))) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String text(Element e, String tag) {
        // Searches all descendants, not only direct children, and takes the first one's text;
        // returns null when the tag is absent.
        NodeList l = e.getElementsByTagName(tag);
        if (l.getLength() == 0) {
            return null;
        }
        return l.item(0).getTextContent();
    }
}
