package obrevia;

import java.awt.Window;
import java.util.Locale;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class ObreViaApp extends SingleFrameApplication {

    // Initialize the global variables
    static {

        // Runs when the class loads, before launch creates any window. The Mac menu properties
        // below have to be set that early.
        Globals.execDir = System.getProperty("user.dir");
        // Lowercased so the prefix test ignores case.
        Globals.os = System.getProperty("os.name").toLowerCase();

        if (Globals.os.startsWith("mac os x")) {

            System.setProperty("com.apple.mrj.application.apple.menu.about.name", "ObreVia");
            System.setProperty("apple.laf.useScreenMenuBar", "true");

        }

    }

    /**
     * Stores the command line arguments.
     */
    @Override
    protected void initialize(String args[]) {

        // startup reads Globals.args, so the arguments must be stored here first.
        Globals.args = args;
       
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
       
        // Force the English locale when -locale is given
        for (String arg : Globals.args) { if (arg.equals("-locale")) { Locale.setDefault(Locale.ENGLISH); } }

        // Load the user's properties (bounds, lookandfeel, etc) and set the L&F and show the view
        Globals.appProps.loadProperties();
        // Runs after loadProperties and before the view is built.
        Globals.setLookAndFeel(null);

        show(new ObreViaView(this));

    }

    /**
     * Windows need no additional configuration.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of ObreViaApp
     */
    public static ObreViaApp getApplication() {
        // Returns the single instance that launch created.
        return Application.getInstance(ObreViaApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(ObreViaApp.class, args);
    }
}
