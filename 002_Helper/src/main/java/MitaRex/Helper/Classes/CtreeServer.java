/*
 * Holds the settings needed to reach a database server in one mutable object. One constructor
 * fills the ISAM side (host, port, server name, port switch, user, password) and the other fills
 * the SQL side (host, SQL port, database, user, password); each leaves the other side at its field
 * defaults. Every String setter turns null into an empty string, and the constructors go through
 * those setters, so the String getters never return null. The connected flag changes only through
 * setConnected, and the copy constructor does not carry it over.
 */
package MitaRex.Helper.Classes;

/**
 * The connection details of a c-tree server: host, ISAM server name or port,
 * SQL port, database, user and password, and the connection state.
 * IsamConnection and SqlConnection extend it.
 */
public class CtreeServer {

    /**
     * These defaults stand for whatever a constructor does not set. The ISAM constructor keeps
     * sqlServerPort and databaseName as given here, and the SQL constructor keeps serverName,
     * serverPort and useServerPort.
     */
    private String hostNameOrAddress = "localhost";
    private String serverName = "FAIRCOMS";
    private int serverPort = 5597;
    private int sqlServerPort = 6597;
    private boolean useServerPort;
    private String databaseName = "";
    private String loggedUser = "";
    private String password = "";
    /**
     * Neither value-taking constructor sets charset or sslMode; they change only through their
     * setters or the copy constructor.
     */
    private String charset = "";
    private int sslMode = 0;
    /**
     * Starts false in every constructor, the copy one included, because no constructor assigns it.
     */
    private boolean connected;

    /**
     * ISAM server
     * @param hostNameOrAddress
     * @param serverPort
     * @param serverName
     * @param useServerPort
     * @param loggedUser
     * @param password
     */
    public CtreeServer(String hostNameOrAddress, int serverPort, String serverName, boolean useServerPort,
            String loggedUser, String password) {
        // Going through the setters maps null arguments to empty strings; the ports are stored as
        // given, with no range check.
        setHostNameOrAddress(hostNameOrAddress);
        this.serverPort = serverPort;
        setServerName(serverName);
        this.useServerPort = useServerPort;
        setLoggedUser(loggedUser);
        setPassword(password);
    }

    /**
     * SQL server
     * @param hostNameOrAddress
     * @param sqlServerPort
     * @param databaseName
     * @param loggedUser
     * @param password
     */
    public CtreeServer(String hostNameOrAddress, int sqlServerPort, String databaseName, String loggedUser, String password) {
        setHostNameOrAddress(hostNameOrAddress);
        this.sqlServerPort = sqlServerPort;
        setDatabaseName(databaseName);
        setLoggedUser(loggedUser);
        setPassword(password);
    }

    /**
     * Copy
     * @param server
     */
    public CtreeServer(CtreeServer server) {
        // Copies every setting field by field except connected, so a copy of a connected server
        // reports isConnected false until setConnected is called on it.
        this.hostNameOrAddress = server.hostNameOrAddress;
        this.serverName = server.serverName;
        this.serverPort = server.serverPort;
        this.sqlServerPort = server.sqlServerPort;
        this.useServerPort = server.useServerPort;
        this.databaseName = server.databaseName;
        this.loggedUser = server.loggedUser;
        this.password = server.password;
        this.charset = server.charset;
        this.sslMode = server.sslMode;
    }

    public String getHostNameOrAddress() {
        return hostNameOrAddress;
    }

    public void setHostNameOrAddress(String hostNameOrAddress) {
        this.hostNameOrAddress = hostNameOrAddress == null ? "" : hostNameOrAddress;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName == null ? "" : serverName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getSqlServerPort() {
        return sqlServerPort;
    }

    public void setSqlServerPort(int sqlServerPort) {
        this.sqlServerPort = sqlServerPort;
    }

    public boolean isUseServerPort() {
        return useServerPort;
    }

    public void setUseServerPort(boolean useServerPort) {
        this.useServerPort = useServerPort;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName == null ? "" : databaseName;
    }

    public String getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(String loggedUser) {
        this.loggedUser = loggedUser == null ? "" : loggedUser;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset == null ? "" : charset;
    }

    public int getSslMode() {
        return sslMode;
    }

    public void setSslMode(int sslMode) {
        this.sslMode = sslMode;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
