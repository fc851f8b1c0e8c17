package melbetro;

import java.awt.Window;
import java.util.Locale;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class MelbeTroApp extends SingleFrameApplication {

    // Initialize the global variables
    static {
        Globals.execDir = System.getProperty("user.dir");
        Globals.os = System.getProperty("os.name").toLowerCase();
    }

    /**
     * Stores the command line arguments.
     */
    @Override
    protected void initialize(String args[]) {
        Globals.args = args;
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // Force the English locale when -locale is given
        for (String arg : Globals.args) { if (arg.equals("-locale")) { Locale.setDefault(Locale.ENGLISH); } }
        MelbeTroView view = new MelbeTroView(this);
        show(view);
        view.started();
    }

    /**
     * Windows need no additional configuration.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * Closes the connection on exit.
     */
    @Override
    protected void shutdown() {
        if (Globals.appFrame != null) {
            Globals.appFrame.disconnect();
        }
        super.shutdown();
    }

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of MelbeTroApp
     */
    public static MelbeTroApp getApplication() {
        return Application.getInstance(MelbeTroApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(MelbeTroApp.class, args);
    }
}
