package midelin;

import java.awt.Window;
import java.util.Locale;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class MideLinApp extends SingleFrameApplication {

    // Initialize the global variables
    static {

        Globals.execDir = System.getProperty("user.dir");
        Globals.os = System.getProperty("os.name").toLowerCase();

        if (Globals.os.startsWith("mac os x")) {

            System.setProperty("com.apple.mrj.application.apple.menu.about.name", "MideLin");
            System.setProperty("apple.laf.useScreenMenuBar", "true");

        }

    }

    /**
     * Stores the command line arguments: -advanced starts in advanced mode,
     * -export in ISAM export mode, -locale forces the English locale.
     */
    @Override
    protected void initialize(String args[]) {

        Globals.args = args;
        for (String arg : args) {
            if (arg.equals("-advanced")) {
                Globals.advancedMode = true;
            } else if (arg.equals("-export")) {
                Globals.isamExportMode = true;
            }
        }

    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {

        // Load the user's properties (lookandfeel, connections, etc) and set the L&F and show the view
        Globals.appProps.loadProperties();

        boolean english = !Globals.appProps.useMachineLocale;
        for (String arg : Globals.args) { if (arg.equals("-locale")) { english = true; } }
        if (english) {
            Locale.setDefault(Locale.ENGLISH);
        }

        Globals.isamMultipleConnections = Globals.appProps.isamAllowMultiple;
        Globals.sqlMultipleConnections = Globals.appProps.sqlAllowMultiple;
        Globals.setLookAndFeel(null);

        show(new MideLinView(this));

    }

    /**
     * Windows need no additional configuration.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * Log off the open ISAM sessions.
     */
    @Override
    protected void shutdown() {
        for (IsamConnection conn : Globals.isamConnections) {
            if (conn.isConnected()) {
                conn.close();
            }
        }
        super.shutdown();
    }

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of MideLinApp
     */
    public static MideLinApp getApplication() {
        return Application.getInstance(MideLinApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(MideLinApp.class, args);
    }
}
