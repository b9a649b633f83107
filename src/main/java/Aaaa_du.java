import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * SQL Server connections through the jTDS driver, found by DriverManager for jdbc:jtds:sqlserver:
 * URLs.
 */
public class Aaaa_du {

    /** The Authentication value that means a Windows account. */
    public static final String is = "Windows Authentication";

    private String url;

    private String user;

    private String password;

    private Connection connection;

    /** A connector for the wizard's check, a(...). */
    public Aaaa_du() {
    }

    public Aaaa_du(String database, String instance, String host, String user, String password,
            String protocol, String packetSize, String loginTimeout, String port) {
        this(database, instance, host, false, user, password, protocol, packetSize, loginTimeout, port);
    }

    /** With a Windows account, a user given as DOMAIN\\user logs in as user in that domain. */
    public Aaaa_du(String database, String instance, String host, boolean windowsAccount, String user,
            String password, String protocol, String packetSize, String loginTimeout, String port) {
        StringBuilder url = new StringBuilder("jdbc:jtds:sqlserver://").append(host);
        if (!Aaaa_fl.isEmpty(port)) {
            url.append(':').append(port);
        }
        if (!Aaaa_fl.isEmpty(database)) {
            url.append('/').append(database);
        }
        // The default instance is reached by the port alone.
        if (!Aaaa_fl.isEmpty(instance) && !"MSSQLSERVER".equals(instance)) {
            url.append(";instance=").append(instance);
        }
        url.append(";packetSize=").append(packetSize).append(";loginTimeout=").append(loginTimeout);
        if (!"TCP/IP".equals(protocol)) {
            url.append(";namedPipe=true");
        }
        int domainEnd = user == null ? -1 : user.indexOf('\\');
        if (windowsAccount && domainEnd >= 0) {
            url.append(";domain=").append(user, 0, domainEnd);
            user = user.substring(domainEnd + 1);
        }
        this.url = url.toString();
        this.user = user;
        this.password = password;
    }

    public Connection getConnection() throws SQLException {
        return connection = DriverManager.getConnection(url, user, password);
    }

    /**
     * Connects with the wizard's details, server given as host or host\instance: "" when
     * connected, else the error text.
     */
    public String a(String server, String port, String authentication, String user, String password) {
        String[] parts = server.split("\\\\");
        String instance = parts.length < 2 ? "MSSQLSERVER" : parts[1];
        try {
            connection = new Aaaa_du("", instance, parts[0], is.equals(authentication), user, password,
                    "TCP/IP", "4096", "30", port).getConnection();
            return "";
        } catch (SQLException e) {
            return String.valueOf(e.getMessage());
        }
    }

    public void closeConnection() throws SQLException {
        if (connection != null) {
            connection.close();
        }
    }
}
