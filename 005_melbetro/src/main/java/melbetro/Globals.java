/*
 * Process-wide static state and helpers for the application: start directory and OS strings, the
 * command-line arguments, the connection flag, the current ISAM connection and the main view. The
 * message helpers show modal dialogs over the application's main frame, and the cursor helpers act
 * only once appFrame has been set.
 */
package melbetro;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//
//=================================================== class Globals ====
//

public class Globals {

    public static String execDir = "", os = "";
    /**
     * Starts as an empty array, so loops over it run zero times before the real arguments are
     * stored.
     */
    public static String[] args = new String[0];
    public static boolean connected = false;
    public static IsamConnection currentIsamConnection;
    public static MelbeTroView appFrame;

    public static void showMessage(String msg, String title) {
        JFrame mainFrame = MelbeTroApp.getApplication().getMainFrame();
        // Error messages beep before showing; info messages do not.
        java.awt.Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(mainFrame, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(String msg, String title) {
        JFrame mainFrame = MelbeTroApp.getApplication().getMainFrame();
        JOptionPane.showMessageDialog(mainFrame, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Does nothing until appFrame is assigned.
     */
    public static void ShowWaitCursor() {
        if (appFrame != null) {
            appFrame.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void ShowNormalCursor() {
        if (appFrame != null) {
            appFrame.getComponent().setCursor(Cursor.getDefaultCursor());
        }
    }
}
