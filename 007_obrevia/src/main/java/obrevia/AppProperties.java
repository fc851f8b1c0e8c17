/*
 * Holds the window bounds, look and feel, refresh rate, file filter and two flags, and moves them
 * to and from the properties file ObreVia.cfg in the working directory. loadProperties reads the
 * file into applicationProps and copies each key that is present onto the public fields, so absent
 * keys keep the field defaults. saveProperties writes the fields back into the same Properties
 * object and stores it, so any loaded key that is not rewritten on save is written out unchanged.
 */
package obrevia;

import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppProperties {

    /**
     * Stays null until a bounds key is loaded or the field is set, and saveProperties writes no
     * bounds key while it is null.
     */
    public java.awt.Rectangle bounds;    //window size/position
    public String lookAndFeel = "System";  // The look and feel the app starts with
    public int autoRefreshRate = 0; //auto refresh rate
    public boolean showHiddenDirs; //show hidden directories
    public String fileFilter = "";
    public boolean openWithRes;

    Properties applicationProps = new Properties();

    public void loadProperties() {

        FileInputStream in = null;

        // A missing or unreadable file is ignored, so every field keeps its default.
        try { in = new FileInputStream("./ObreVia.cfg"); applicationProps.load(in); in.close(); } catch (FileNotFoundException fnf) {} catch (IOException ioe) {}

        if (!applicationProps.isEmpty()) {

            // window bounds
            String tmpRect = applicationProps.getProperty("bounds");
            if (tmpRect != null) {
                // Stored as x,y,width,height, so 10,20,800,600 becomes Rectangle(10, 20, 800,
                // 600). Fewer than four parts or a non-numeric part throws out of loadProperties.
                String rect[] = tmpRect.split(",");
                this.bounds = new Rectangle(Integer.parseInt(rect[0]), Integer.parseInt(rect[1]), Integer.parseInt(rect[2]), Integer.parseInt(rect[3]));
            }

            // look & feel
            String s = applicationProps.getProperty("lookAndFeel");
            if (s != null) this.lookAndFeel = s;

            // auto refresh rate
            String t = applicationProps.getProperty("autoRefreshRate");
            if (t != null) this.autoRefreshRate = Integer.parseInt(t);

            // Filter
            String f = applicationProps.getProperty("fileFilter");
            if (f != null) this.fileFilter = f;

            // show hidden directories
            String hd = applicationProps.getProperty("showHiddenDirs");
            // Only the exact string true sets the flag; any other value, including TRUE, clears
            // it.
            if (hd != null) this.showHiddenDirs = hd.equals("true");

            // openWithRes flag
            String or = applicationProps.getProperty("openWithRes");
            if (or != null) this.openWithRes = or.equals("true");
        }
    }

    public void saveProperties() {

        try {

            // Opening the stream truncates the file before any property is set, and if the open
            // throws, nothing is stored.
            FileOutputStream out = new FileOutputStream("./ObreVia.cfg");

            if (bounds != null) applicationProps.setProperty("bounds", Integer.toString(this.bounds.x) + "," +
                    Integer.toString(this.bounds.y) + "," +
                    Integer.toString(this.bounds.width) + "," +
                    Integer.toString(this.bounds.height));

            if (lookAndFeel != null) applicationProps.setProperty("lookAndFeel", this.lookAndFeel);
            if (fileFilter != null) applicationProps.setProperty("fileFilter", this.fileFilter);    // Filter
            applicationProps.setProperty("autoRefreshRate", Integer.toString(this.autoRefreshRate));    // refresh rate

            applicationProps.setProperty("showHiddenDirs", this.showHiddenDirs?"true":"false");
            applicationProps.setProperty("openWithRes", this.openWithRes?"true":"false");

            // Writes every key in applicationProps under the comment header ---ObreVia---,
            // including keys read by loadProperties that were not set above.
            applicationProps.store(out, "---ObreVia---");
            out.close();
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ObreViaApp.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ObreViaApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
