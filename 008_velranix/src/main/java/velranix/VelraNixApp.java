package velranix;

import MitaRex.Helper.VelraNix.VelraNixDialog;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class VelraNixApp extends SingleFrameApplication {

    private String errorcode = null;
    VelraNixDialog velraNixDlg = null;

    /**
     * Takes an optional error code or error symbol from the command line.
     */
    @Override protected void initialize(String[] args) {
        // Any other argument count leaves errorcode null and skips the startup lookup.
        if (args.length == 1) {
            errorcode = args[0];
        }
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        velraNixDlg = new VelraNixDialog(null, true);
        // The dialog's first child becomes the frame's content, so the dialog itself is not shown.
        JComponent component = (JComponent)velraNixDlg.getComponent(0);
        JTextField errorCodeField = velraNixDlg.getErrorCodeField();
        errorCodeField.addKeyListener(new KeyEventListener());
        JTextField errorSymbolField = velraNixDlg.getErrorSymbolField();
        errorSymbolField.addKeyListener(new KeyEventListener());
        VelraNixView view = new VelraNixView(this);
        view.setComponent(component);
        show(view);

        if (errorcode != null) {
            char lead = errorcode.charAt(0);
            // A leading digit marks the argument as a numeric error code; anything else is treated
            // as an error symbol, so only one field is filled.
            if ((lead >= '0') && (lead <= '9'))
                errorCodeField.setText(errorcode);
            else
                errorSymbolField.setText(errorcode);
            // Runs after show so the result appears in the visible frame.
            velraNixDlg.lookup();
        }
    }

    public class KeyEventListener implements KeyListener
    {
        public KeyEventListener() {}
        public void keyTyped(KeyEvent e) { }
        public void keyPressed(KeyEvent e)
        {
            // Enter is checked here rather than in keyTyped, because typed events carry no key
            // code.
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
                velraNixDlg.lookup();
        }
        public void keyReleased(KeyEvent e) { }
    }

    /**
     * Leaves the specified window as it is; no additional configuration is done.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of VelraNixApp
     */
    public static VelraNixApp getApplication() {
        return Application.getInstance(VelraNixApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(VelraNixApp.class, args);
    }
}
