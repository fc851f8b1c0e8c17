/*
 * Holds the application settings as public fields with built-in defaults and moves them to and
 * from the properties file MideLin.cfg in the working directory. loadProperties reads the file
 * into the shared Properties object and then replaces each field whose key is present, parsing
 * numbers and booleans through three helpers that fall back to the field's current value.
 * saveProperties writes every field into that same object and stores it, so keys read from the
 * file that no field uses are written back unchanged. Call loadProperties before any field is
 * read, or the defaults are used.
 */
package midelin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppProperties {

    public String lookAndFeel = "System";  // The look and feel the app starts with
    public String callBackLib = "";        // ISAM callback library
    public int maxCharsInColumns = 256;    // longest text shown in a grid cell
    public boolean useMachineLocale = true;

    // ISAM connection
    public boolean isamAllowMultiple;
    public boolean isamAutoConnect;
    public boolean isamRememberPassword;
    public String isamHostNameOrAddress = "localhost";
    public int isamServerPort = 5597;
    public String isamServerName = "FAIRCOMS";
    public boolean isamUseServerPort;
    public String isamUserName = "ADMIN";
    public String isamUserPassword = "";

    // SQL connection
    public boolean sqlAllowMultiple;
    public boolean sqlAutoConnect;
    public boolean sqlRememberPassword;
    public boolean sqlAskForPlan;
    public boolean sqlAutoCommit = true;
    /**
     * Stored as the int value of the JDBC isolation constant, not its name.
     */
    public int sqlIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;

    /**
     * Shared by load and save; it keeps every key read, not just the ones mapped to fields.
     */
    Properties applicationProps = new Properties();

    public void loadProperties() {

        FileInputStream in = null;

        // A missing or unreadable file is ignored and every field keeps its default.
        try { in = new FileInputStream("./MideLin.cfg"); applicationProps.load(in); in.close(); } catch (FileNotFoundException fnf) {} catch (IOException ioe) {}

        // Skipping on an empty set is only a shortcut; each helper would return the default
        // anyway.
        if (!applicationProps.isEmpty()) {

            lookAndFeel = getString("lookAndFeel", lookAndFeel);
            callBackLib = getString("callBackLib", callBackLib);
            maxCharsInColumns = getInt("maxCharsInColumns", maxCharsInColumns);
            useMachineLocale = getBoolean("useMachineLocale", useMachineLocale);

            isamAllowMultiple = getBoolean("isamAllowMultiple", isamAllowMultiple);
            isamAutoConnect = getBoolean("isamAutoConnect", isamAutoConnect);
            isamRememberPassword = getBoolean("isamRememberPassword", isamRememberPassword);
            isamHostNameOrAddress = getString("isamHostNameOrAddress", isamHostNameOrAddress);
            isamServerPort = getInt("isamServerPort", isamServerPort);
            isamServerName = getString("isamServerName", isamServerName);
            isamUseServerPort = getBoolean("isamUseServerPort", isamUseServerPort);
            isamUserName = getString("isamUserName", isamUserName);
            isamUserPassword = getString("isamUserPassword", isamUserPassword);

            sqlAllowMultiple = getBoolean("sqlAllowMultiple", sqlAllowMultiple);
            sqlAutoConnect = getBoolean("sqlAutoConnect", sqlAutoConnect);
            sqlRememberPassword = getBoolean("sqlRememberPassword", sqlRememberPassword);
            sqlAskForPlan = getBoolean("sqlAskForPlan", sqlAskForPlan);
            sqlAutoCommit = getBoolean("sqlAutoCommit", sqlAutoCommit);
            sqlIsolationLevel = getInt("sqlIsolationLevel", sqlIsolationLevel);
        }
    }

    public void saveProperties() {

        try {

            // Opening the stream creates or empties the file before any value is set.
            FileOutputStream out = new FileOutputStream("./MideLin.cfg");

            applicationProps.setProperty("lookAndFeel", lookAndFeel);
            applicationProps.setProperty("callBackLib", callBackLib);
            applicationProps.setProperty("maxCharsInColumns", Integer.toString(maxCharsInColumns));
            applicationProps.setProperty("useMachineLocale", Boolean.toString(useMachineLocale));

            applicationProps.setProperty("isamAllowMultiple", Boolean.toString(isamAllowMultiple));
            applicationProps.setProperty("isamAutoConnect", Boolean.toString(isamAutoConnect));
            applicationProps.setProperty("isamRememberPassword", Boolean.toString(isamRememberPassword));
            applicationProps.setProperty("isamHostNameOrAddress", isamHostNameOrAddress);
            applicationProps.setProperty("isamServerPort", Integer.toString(isamServerPort));
            applicationProps.setProperty("isamServerName", isamServerName);
            applicationProps.setProperty("isamUseServerPort", Boolean.toString(isamUseServerPort));
            applicationProps.setProperty("isamUserName", isamUserName);
            // the password is kept only when the user asked for it
            applicationProps.setProperty("isamUserPassword", isamRememberPassword ? isamUserPassword : "");

            applicationProps.setProperty("sqlAllowMultiple", Boolean.toString(sqlAllowMultiple));
            applicationProps.setProperty("sqlAutoConnect", Boolean.toString(sqlAutoConnect));
            applicationProps.setProperty("sqlRememberPassword", Boolean.toString(sqlRememberPassword));
            applicationProps.setProperty("sqlAskForPlan", Boolean.toString(sqlAskForPlan));
            applicationProps.setProperty("sqlAutoCommit", Boolean.toString(sqlAutoCommit));
            applicationProps.setProperty("sqlIsolationLevel", Integer.toString(sqlIsolationLevel));

            // The second argument becomes a comment line in the file; store also writes a
            // timestamp comment.
            applicationProps.store(out, "---MideLin---");
            out.close();

        } catch (FileNotFoundException ex) {
            // Failures are only logged, under the application class's logger; the settings stay in
            // memory.
            Logger.getLogger(MideLinApp.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MideLinApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private String getString(String key, String def) {
        String s = applicationProps.getProperty(key);
        // A key that is present wins even when its value is empty.
        return s != null ? s : def;
    }

    private boolean getBoolean(String key, boolean def) {
        String s = applicationProps.getProperty(key);
        // Only the exact text "true" gives true: "TRUE" or "yes" give false, not the default.
        return s != null ? s.equals("true") : def;
    }

    private int getInt(String key, int def) {
        String s = applicationProps.getProperty(key);
        try {
            // For example "5597" gives 5597, while "55x7" or a number beyond the int range throws
            // and the default is returned.
            return s != null ? Integer.parseInt(s) : def;
        } catch (NumberFormatException ex) {
            return def;
        }
    }
}
