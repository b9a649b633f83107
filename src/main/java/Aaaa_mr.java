/*
 * Collects SQL Server configuration data for one host and instance each time collect runs. The
 * constructor reads instance, host, user, password and account type with lU.getPerfConfigVal.
 * collect opens a connection through Aaaa_du, calls dk("conf") on an Aaaa_mq and walks the
 * three-level map returned by ua, passing resources to dx, stored values to k and names from dl to
 * I. Failures are traced rather than thrown, and the connection kept in a field is closed in a
 * finally block.
 */
import com.cs.core.probe.conf.ProbeConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

public class Aaaa_mr extends Aaaa_np {

    private String instanceName;

    private String hostNodeName;

    private String defaultText = "";

    private boolean isWindowsAccount = false;

    private boolean unusedFlag = false;

    private String userName = "";

    private String password = "";

    private String protocol = "TCP/IP";

    private String packetSize = "4096";

    private String loginTimeout = "30";

    private String port = "1433";

    private Connection connection = null;

    public Aaaa_mr(Aaaa_gv context, ProbeConfig perfConfig)
            throws InstantiationException {

        super(context, perfConfig);
        instanceName = lU.getPerfConfigVal("InstanceName", null);
        hostNodeName = lU.getPerfConfigVal("HostNodeName", null);
        userName = lU.getPerfConfigVal("Username", null);

        try {
            // Field initializers run before this body, so if Aaaa_fq.aw throws, password keeps its
            // empty string and the constructor still completes.
            password = Aaaa_fq.aw(
                    lU.getPerfConfigVal("Password", ""));
        } catch (Exception e) {
            a(Aaaa_bs.ek,
                    "Error in decrypting the password for sql probe :%s",
                    uW());
        }

        // Boolean.valueOf gives true only for "true" in any letter case; any other text, or null,
        // gives false.
        isWindowsAccount = Boolean.valueOf(lU
                .getPerfConfigVal("IsWindowsAccount", "false"));
    }

    /**
     * Connects to the SQL Server instance and reports its configuration
     * resources and metrics.
     */
    @Override
    protected void collect() {

        Aaaa_du connector = null;
        Aaaa_mq queries = null;
        try {
            if (this.isWindowsAccount) {
                connector = new Aaaa_du("", this.instanceName, this.hostNodeName, true,
                        this.userName, this.password, this.protocol, this.packetSize,
                        this.loginTimeout, this.port);
            } else {
                connector = new Aaaa_du("", this.instanceName, this.hostNodeName, this.userName,
                        this.password, this.protocol, this.packetSize, this.loginTimeout,
                        this.port);
            }
            connection = connector.getConnection();
            queries = new Aaaa_mq(hostNodeName, instanceName, connection);

            queries.dk("conf");
            HashMap<String, HashMap<String, HashMap<String, String>>> confValues = queries
                    .ua();

            // The map runs outer key, resource, metric, value, and dx runs once per resource
            // before that resource's values go to k; for example {"x": {"db1": {"size": "10"}}}
            // gives dx("db1") and then k("db1", "size", "10").
            for (String confKey : confValues.keySet()) {
                for (String resource : confValues.get(confKey).keySet()) {
                    dx(resource);
                    for (String metric : confValues.get(confKey).get(resource)
                            .keySet()) {
                        k(resource, metric, confValues
                                .get(confKey).get(resource).get(metric));
                    }
                    // After the stored values, every name from queries.dl for this resource goes to I.
                    for (String metricName : queries.dl(resource)) {
                        I(resource, metricName);

                    }
                }
            }
        } catch (SQLException e) {
            Aaaa_bp.trace(e, Aaaa_bu.eu,
                    "Exception : Failed to collect configuration data for %s_%s",
                    hostNodeName, instanceName);
        } catch (Throwable e) {
            Aaaa_bp.trace(e, Aaaa_bu.eu,
                    "Exception : Failed to collect configuration data for %s_%s",
                    hostNodeName, instanceName);
        } finally {
            try {
                // If getConnection throws, the field still holds the previous run's connection,
                // which was closed there, so the isClosed test stops a second close; on a first
                // run it is null.
                if (connection != null && !connection.isClosed()) {
                    connection.close();
                }
            } catch (SQLException e) {
                a(Aaaa_bs.ek,
                        "Failed to close connection for sql host %s having instance name %s",
                        hostNodeName, instanceName);
            }
        }

    }
}
