import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for SQL Server, which can't be had here (not the real server, nor the jTDS driver): a
 * JDBC driver for jdbc:jtds:sqlserver: URLs, found as a service. It serves loopback hosts only,
 * checks the login against sys.logins of its seed (sqlserver-seed.sql) and hands back a connection
 * to an H2 database in SQL Server mode, one file per instance under target/sqlserver/.
 */
public class SqlServerStandIn implements Driver {

    private static final String PREFIX = "jdbc:jtds:sqlserver://";

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The H2 URL of an instance's database; another process may open it while the server runs. */
    public static String h2Url(String instance) {
        return "jdbc:h2:" + new File("target/sqlserver", instance).getAbsolutePath()
                + ";MODE=MSSQLServer;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE";
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(";");
        String host = parts[0].split("[:/]")[0];
        String instance = "MSSQLSERVER";
        for (String part : parts) {
            if (part.startsWith("instance=")) {
                instance = part.substring("instance=".length());
            }
        }
        try {
            if (host.isEmpty() || !InetAddress.getByName(host).isLoopbackAddress()) {
                throw new UnknownHostException(host);
            }
        } catch (UnknownHostException e) {
            throw new SQLException("Network error IOException: cannot connect to '" + host + "'", "08S01");
        }
        if (!instance.matches("\\w+")) {
            throw new SQLException("Unable to get information from SQL Server: " + host + ".", "08S01");
        }
        Connection connection = new org.h2.Driver().connect(h2Url(instance), new Properties());
        if (!connection.getMetaData().getTables(null, "SYS", "LOGINS", null).next()) {
            connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/sqlserver-seed.sql'");
        }
        String user = info.getProperty("user", "");
        try (PreparedStatement login = connection.prepareStatement(
                "SELECT 1 FROM sys.logins WHERE name = ? AND password = ?")) {
            login.setString(1, user);
            login.setString(2, info.getProperty("password", ""));
            if (!login.executeQuery().next()) {
                connection.close();
                throw new SQLException("Login failed for user '" + user + "'.", "28000", 18456);
            }
        }
        return connection;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
