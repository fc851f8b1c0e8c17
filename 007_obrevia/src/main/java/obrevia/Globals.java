/*
 * Holds the ObreVia client's shared state (settings, main view, installed look-and-feels) with
 * helpers that report errors, load icons, switch the cursor and apply a look-and-feel. Message
 * dialogs are owned by the main frame once appFrame is set and have no owner before that.
 */
package obrevia;

import Isam.Enums;
import Isam.JCtree;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

//
//=================================================== class Globals ====
//

public class Globals {

   /**
    * Both start empty, not null.
    */
   public static String execDir = "", os = "";
   public static String[] args;
   public static AppProperties appProps = new AppProperties();
   public static ObreViaView appFrame;
   public static boolean allowUpdates;
   /**
    * Filled only by setLookAndFeel(null); a later call with a frame reads it, so the first call
    * has to pass null.
    */
   public static UIManager.LookAndFeelInfo[] lfInfo;


   public static void showException(Exception e, String title){
      showException(e, "", title);
   }

   /**
    * Beeps, then builds "Error Description : " plus the message; a CtreeException gets a line with
    * its number and the errorName text put before it, and data is added after a blank line only
    * when it is non-null and non-empty.
    */
   public static void showException(Exception e, String data, String title){
      java.awt.Toolkit.getDefaultToolkit().beep();

      String msg = "Error Description : " + e.getMessage();
      if (e instanceof JCtree.CtreeException) {
          int error = ((JCtree.CtreeException) e).Error;
          msg = "c-tree Error # : " + error + errorName(error) + "\n\n" + msg;
      }
      if (data != null && data.length() > 0)
          msg += "\n\n" + data;

      JOptionPane.showMessageDialog(mainFrame(), msg, title, JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Uses the error icon for every message, with msg turned to text.
    */
   public static void showMessage(Object msg, String title){
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(mainFrame(), msg.toString(),
                  title,
                  JOptionPane.ERROR_MESSAGE);
   }

   public static ImageIcon getIcon(String fileName) {
        // Looked up under images/ relative to ObreViaView's package; a missing resource gives
        // null, not an exception.
        URL url = ObreViaView.class.getResource("images/" + fileName);
        if (url != null)
            return new ImageIcon(url);
        return null;
   }

   public static void ShowWaitCursor(){
        // Does nothing until appFrame is set.
        if (appFrame != null)
            appFrame.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   public static void ShowNormalCursor(){
        if (appFrame != null)
            appFrame.getComponent().setCursor(Cursor.getDefaultCursor());
   }

   public static void setLookAndFeel(JFrame frame){

        String lookAndFeel = null;

        // A call without a frame fills lfInfo first.
        if(frame == null){
            lfInfo = UIManager.getInstalledLookAndFeels();
        }

        // Any setting other than "System" is matched by name against the installed look-and-feels;
        // "System" takes the platform one.
        if (!appProps.lookAndFeel.equals("System")) {
            for (int i = 0; i < lfInfo.length; i++) {
                UIManager.LookAndFeelInfo info = lfInfo[i];
                if( info.getName().equals(appProps.lookAndFeel)){
                    lookAndFeel = info.getClassName();
                    break;
                }
            }
        }
        else {
            lookAndFeel = UIManager.getSystemLookAndFeelClassName();
        }

        // No match shows a message and leaves the current look-and-feel as it was.
        if (lookAndFeel == null) {
            showMessage("Invalid Look & Feel","Error");
            return;
        }
        try {
            UIManager.setLookAndFeel(lookAndFeel);
            // With a frame, its component tree is redrawn in the new look-and-feel.
            if(frame != null){
                SwingUtilities.updateComponentTreeUI(frame);
            }
        } catch (UnsupportedLookAndFeelException exc) {
            showMessage("Invalid Look & Feel","Invalid Look & Feel");
        } catch (ClassNotFoundException exc) {
            showMessage("Class not found : "+exc.getLocalizedMessage(),"Invalid Look & Feel");
        } catch (InstantiationException exc) {
            showException(exc,"Invalid Look & Feel");
        } catch (IllegalAccessException exc) {
            showException(exc,"Invalid Look & Feel");
        }
   }

   // the frame dialogs are centered on, null before the view is shown
   private static JFrame mainFrame(){
        return appFrame == null ? null : appFrame.getFrame();
   }

   // symbolic name of a c-tree error code, e.g. " (FNOP_ERR)"
   private static String errorName(int error){
        for (Enums.ERROR_CODE code : Enums.ERROR_CODE.values()) {
            if (code.value == error)
                return " (" + code + ")";
        }
        return "";
   }

}
