/*
 * Holds application-wide state as static fields and offers static helpers that report errors and
 * messages through Swing dialogs, quote strings, load icons, switch the cursor and apply a look
 * and feel. The connection lists and the current SQL and ISAM connections, the mode flags and
 * appFrame are shared by whatever code reads or writes them. Each dialog helper fetches the main
 * frame from MideLinApp, beeps, then shows a JOptionPane. The showException overload taking a
 * Throwable ends the process, while the others return to the caller. setLookAndFeel fills lfInfo
 * only when called with a null frame, so that call has to come before any call with a frame.
 */
package midelin;

import MitaRex.CtreeDb.CTException;

import midelin.sql.SqlConnection;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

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



   public static String execDir = "", os = "";
   public static AppProperties appProps = new AppProperties();
   public static SqlConnection currentSqlConnection;
   public static IsamConnection currentIsamConnection;
   /**
    * Open connections of each kind are kept in these lists, while currentSqlConnection and
    * currentIsamConnection hold single references that are set separately.
    */
   public static ArrayList<SqlConnection> sqlConnections = new ArrayList<SqlConnection>();
   public static ArrayList<IsamConnection> isamConnections = new ArrayList<IsamConnection>();

   /**
    * SQL is true and ISAM is false, so a single boolean can carry either constant.
    */
   public static final boolean SQL = true, ISAM = false;
   public static boolean sqlMultipleConnections = false, isamMultipleConnections = false;
   public static boolean sqlTreeNodeChanged, isamTreeNodeChanged;
   public static boolean isDBA, hasResource, appMode, sqlConnected, isamConnected;
   public static boolean isamShowDebugColumns, isamTableLoading;
   public static int isamOpenMode = 0;
   public static MideLinView appFrame;
   public static String[] args;
   public static boolean advancedMode = false, sqlMultiSelectMode, isamMultiSelectMode, openRaw;
   public static boolean isamExportMode;   
   public static Boolean stopFetching = false;
   /**
    * Filled only by setLookAndFeel when it is called with a null frame, and read by later calls
    * when searching by name.
    */
   public static UIManager.LookAndFeelInfo[] lfInfo;


   /**
    * Builds a report from the exception text and its stack frames, shows it with Close and Copy
    * buttons plus a Full StackTrace button in short mode, then terminates the JVM with status 1;
    * title is only passed on to the recursive calls.
    */
   public static void showException(Throwable e, String title, boolean fullStackTrace){

      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      StackTraceElement[] stkelementList = e.getStackTrace();
      String header = String.format("A %s application error occurred. "
         +"Please contact MitaRex with the following information:\n\n", mainFrame.getTitle() );

      StringBuffer buffer = new StringBuffer();
      buffer.append(header);
      buffer.append(e.toString()).append("\n");
      // Frames are capped at 15 unless the full trace is requested.
      int maxData = 15;
      if(fullStackTrace){
          maxData = stkelementList.length;
      }
      // With a 40-frame trace this prints 15 lines in short mode and all 40 in full mode; each
      // line reads file:line>> method().
      for(int i=0,k=stkelementList.length; i<k && i<maxData; i++){
         buffer.append(stkelementList[i].getFileName()).append(":").append(stkelementList[i].getLineNumber());
         buffer.append(">> ").append(stkelementList[i].getMethodName()).append("()\n");
      }

      // Index 2 exists only in short mode, so the full-trace branch below can only fire from a
      // short dialog.
      Object[] opt;
      if(fullStackTrace){
          opt = new Object[]{"Close", "Copy to Clipboard"};
      }
      else{
          opt = new Object[]{"Close", "Copy to Clipboard", "Full StackTrace"};
      }
      int choice = JOptionPane.showOptionDialog(mainFrame,
                      buffer,
                     "Program Exception",
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.ERROR_MESSAGE,
                      null, opt, opt[0]);

      // Full StackTrace reopens the dialog in full mode, and Copy puts the text on the system
      // clipboard then reopens it in the same mode; the nested call ends the process itself.
      if (choice == 2){
          showException(e, title, true);
      }
      else if (choice == 1){
          StringSelection s = new StringSelection(buffer.toString());
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
          showException(e, title, fullStackTrace);
      }
      // Reached on Close or when the dialog is dismissed (choice -1), so every path through this
      // method ends the process.
      System.exit(1);

   }

   /**
    * Shows the SQL error code, its message and the statement text, then returns normally.
    */
   public static void showExceptionWithStmt(SQLException e, String title, String stmt){

      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      JOptionPane.showMessageDialog(mainFrame,
              "Error # : " + e.getErrorCode() + "\n\nError Description : " + e.getMessage() + "\n\nStatement :\n "+stmt,
              title,
              JOptionPane.ERROR_MESSAGE);
   }

   public static void showException(SQLException e, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      JOptionPane.showMessageDialog(mainFrame,
              "Error # : " + e.getErrorCode() + "\n\nError Description : " + e.getMessage(),
              title,
              JOptionPane.ERROR_MESSAGE);

   }

   /**
    * Same dialog as the two-argument form with the extra data text appended after a blank line;
    * note that data comes before title here.
    */
   public static void showException(SQLException e, String data, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      JOptionPane.showMessageDialog(mainFrame,
              "Error # : " + e.getErrorCode() + "\n\nError Description : " + e.getMessage()+"\n\n"+data,
              title,
              JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Uses the ISAM exception's own GetErrorCode and GetErrorMsg, and for three listed codes
    * appends an explanation to the message.
    */
   public static void showException(CTException e, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();
      long errorNum = e.GetErrorCode();
      String errorMsg = e.GetErrorMsg();
      // errors raised for tables lacking the schema dictionary data
      if(errorNum == 401L ||
         errorNum == 408L ||
         errorNum == 438L) {
         errorMsg += "\n\nThis table does not have the required schema meta-data\n to allow its use with this utility";
      }
      JOptionPane.showMessageDialog(mainFrame,
              "\nError # : " + errorNum + "\nError Description : " + errorMsg ,
              title,
              JOptionPane.ERROR_MESSAGE);

   }

   /**
    * Shows only the message with no error number; a null message appears as the word null.
    */
   public static void showException(Exception e, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      JOptionPane.showMessageDialog(mainFrame, "\n\nError Description : " + e.getMessage(),   
              title,
              JOptionPane.ERROR_MESSAGE);

   }

   public static void showException(Error e, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      JOptionPane.showMessageDialog(mainFrame, "\n\nError Description : " + e.getMessage(),
              title,
              JOptionPane.ERROR_MESSAGE);

   }

   /**
    * Maps the three buttons to EXIT_CODE values by index: 0 is RETRY and 1 is ABORT, and anything
    * else gives RELOAD, including -1 when the dialog is closed without a choice.
    */
   public static EXIT_CODE showAbortRetryException(SQLException e, String stmt, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      Object[] opt = {"Retry", "Abort", "Reload"};
      int choice = JOptionPane.showOptionDialog(mainFrame,
                      "Error # : " + e.getErrorCode() + "\nError Description : " + e.getMessage()+"\n\nExtra Info :\n"+stmt,
                     title,
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.ERROR_MESSAGE,
                      null, opt, opt[0]);
      if (choice == 0){
          return EXIT_CODE.RETRY;
      }else if(choice == 1){
          return EXIT_CODE.ABORT;
      }else{
          return EXIT_CODE.RELOAD;
      }
   }

   /**
    * Same mapping as the SQL form, with no extra info line.
    */
   public static EXIT_CODE showAbortRetryException(CTException e, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();

      Object[] opt = {"Retry", "Abort", "Reload"};
      int choice = JOptionPane.showOptionDialog(mainFrame,
                      "Error # : " + e.GetErrorCode() + "\nError Description : " + e.GetErrorMsg(),
                      title,
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.ERROR_MESSAGE,
                      null, opt, opt[0]);
      if (choice == 0){
          return EXIT_CODE.RETRY;
      }else if(choice == 1){
          return EXIT_CODE.ABORT;
      }else{
          return EXIT_CODE.RELOAD;
      }
   }

   /**
    * Shows the error icon despite the generic name; use showWarningMessage or showOKMessage for
    * milder icons.
    */
   public static void showMessage(String msg, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(mainFrame, msg,
                  title,
                  JOptionPane.ERROR_MESSAGE);
   }

   public static void showWarningMessage(String msg, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(mainFrame, msg,
                  title,
                  JOptionPane.WARNING_MESSAGE);
   }

   public static void showOKMessage(String msg, String title){
      JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
      java.awt.Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(mainFrame, msg,
                  title,
                  JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * Wraps s unchanged, so ab becomes "ab" and a null s becomes "null" in quotes.
    */
   public static String doubleQuote(String s){
        return "\""+s+"\"";
   }

   public static String singleQuote(String s){
        return "'"+s+"'";
   }

   /**
    * Looks up the name under an images folder resolved relative to MideLinView's package, and
    * returns null after printing to stderr when it is not found, so callers must allow a null
    * icon.
    */
   public static ImageIcon getIcon(String fileName) {
        URL url = MideLinView.class.getResource("images/" + fileName);
        if (url != null)
            return new ImageIcon(url);
        System.err.println("Couldn't find file: " + fileName);
        return null;
   }

   /**
    * Needs appFrame to be set first.
    */
   public static void ShowWaitCursor(){
        appFrame.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   public static void ShowNormalCursor(){
        appFrame.getComponent().setCursor(Cursor.getDefaultCursor());
   }

   /**
    * Resolves a look-and-feel class name from appProps.lookAndFeel, either the platform default
    * for System or the installed entry whose display name matches exactly, then installs it and
    * refreshes the frame when one is given.
    */
   public static void setLookAndFeel(JFrame frame){

        String lookAndFeel = null;
        
        if(frame == null){
            lfInfo = UIManager.getInstalledLookAndFeels();
        }
        
        // appProps.lookAndFeel must be non-null here, and for any value other than System lfInfo
        // must already be filled.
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

        // Null means no installed name matched, so an error is shown and the current look and feel
        // stays in place.
        if (lookAndFeel == null) {
            showMessage("Invalid Look & Feel","Error");
            return;
        }
        try {
            UIManager.setLookAndFeel(lookAndFeel);
            // With a null frame only the UIManager default changes, and components created
            // afterwards pick it up.
            if(frame != null){
                SwingUtilities.updateComponentTreeUI(frame);
                frame.pack();
            }
        } catch (UnsupportedLookAndFeelException exc) {
            showMessage("Invalid Look & Feel","Invalid Look & Feel");
        } catch (ClassNotFoundException exc) {
            showMessage("Class not found : "+exc.getLocalizedMessage(),"Invalid Look & Feel");
        } catch (InstantiationException exc) {
            // Instantiation and access failures go to the Exception overload, which shows the
            // message and returns instead of exiting.
            showException(exc,"Invalid Look & Feel");
        } catch (IllegalAccessException exc) {
            showException(exc,"Invalid Look & Feel");
        }
   }

}
