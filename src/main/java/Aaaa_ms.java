/*
 * Collects SQL Server performance counters for one host and instance each time collect runs. The
 * constructor reads instance, host, user, password and account type with lU.getPerfConfigVal, then
 * runs th, which calls dC(name).D() for a fixed list of counter names. collect opens a connection
 * through Aaaa_du, calls dk("perf") on an Aaaa_mq and walks the three-level map from tZ. Each
 * counter goes to a with Aaaa_bs.ei, and each value that parses as a double goes to a with a
 * timestamp. Failures are traced, and the connection kept in a field is closed in a finally block.
 */
import com.cs.core.probe.conf.ProbeConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

public class Aaaa_ms extends Aaaa_ns {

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

    public Aaaa_ms(Aaaa_gv context, ProbeConfig perfConfig,
            Aaaa_nz baseApp)
            throws InstantiationException {

        super(context, perfConfig, baseApp);
        this.instanceName = lU.getPerfConfigVal("InstanceName",
                null);
        this.hostNodeName = lU.getPerfConfigVal("HostNodeName",
                null);
        this.userName = lU.getPerfConfigVal("Username",
                null);
        try {
            // If Aaaa_fq.aw throws, password keeps the empty string set by its initializer, and
            // construction carries on to th.
            this.password = Aaaa_fq
                    .aw(lU
                            .getPerfConfigVal(
                                    "Password",
                                    ""));
        } catch (Exception e) {
            a(
                    Aaaa_bs.ek,
                    "Error in decrypting the password for sql probe :%s",
                    uW());
        }

        // Only "true", in any letter case, selects the Windows-account connector; a null or any
        // other text gives false.
        this.isWindowsAccount = Boolean.valueOf(lU
                .getPerfConfigVal(
                        "IsWindowsAccount",
                        "false"));

        // th runs last, after super and all settings reads, so every Aaaa_ms has passed each
        // listed counter name to dC before its first collect.
        th();
    }

    protected void collect() {

        Aaaa_du connector = null;
        Aaaa_mq queries = null;

        try {
            // The Windows-account branch uses the Aaaa_du constructor that takes an extra true
            // after the host name; otherwise both branches pass the same user, password, protocol,
            // packet size, login timeout and port.
            if (this.isWindowsAccount) {
                connector = new Aaaa_du("", this.instanceName,
                        this.hostNodeName, true, this.userName,
                        this.password, this.protocol,
                        this.packetSize, this.loginTimeout, this.port);
            } else {
                connector = new Aaaa_du("", this.instanceName,
                        this.hostNodeName, this.userName,
                        this.password, this.protocol,
                        this.packetSize, this.loginTimeout, this.port);
            }
            this.connection = connector.getConnection();

            queries = new Aaaa_mq(this.hostNodeName,
                    this.instanceName, this.connection);
            queries.dk("perf");
            // tZ's map runs outer key, object name, counter name, value text, and the value stays
            // a String until the parse below.
            HashMap<String, HashMap<String, HashMap<String, String>>> queryResult = queries
                    .tZ();

            for (String key : queryResult
                    .keySet()) {
                for (String objName : queryResult.get(key).keySet()) {
                    for (String cntrName : queryResult.get(key).get(objName).keySet()) {
                        String cntrValue = queryResult.get(key).get(objName).get(cntrName);
                        // This call runs before the parse, so counters whose value cannot be
                        // parsed still reach it. The timestamp is bbo minus bbl times 1000; for
                        // example bbo 1000000 and bbl 60 give 940000.
                        a(
                                Aaaa_bs.ei,
                                "Pef delta data at %s : %s -- %s -- %s",
                                this.bbo
                                        - (this.bbl * 1000),
                                objName.trim(), cntrName.trim(),
                                cntrValue);

                        // Names are trimmed in both the log and the call, so the two match; a
                        // value that Double.parseDouble cannot parse (text or null) skips only this
                        // counter, and the loop goes on.
                        try {
                            a(
                                    objName.trim(),
                                    cntrName.trim(),
                                    -1,
                                    this.bbo
                                            - (this.bbl * 1000),
                                    Double.parseDouble(cntrValue));
                        } catch (Exception e) {
                            // Unlike the call above, this message also carries the outer map key,
                            // so a failing counter can be traced to its group.
                            a(Aaaa_bs.ek,
                                    "Exception raised for resource %s : %s  :: %s :: %s ",
                                    key,
                                    objName.trim(),
                                    cntrName.trim(),
                                    cntrValue);
                        }
                    }
                }
            }

        } catch (SQLException e) {
            Aaaa_bp.trace(e, Aaaa_bu.eu,
                    "Exception : Failed to collect configuration data for %s_%s",
                    this.hostNodeName, this.instanceName);
        } catch (Throwable e) {
            // Any other failure, runtime exceptions and Errors included, gets the same trace as
            // the SQLException case, so it does not reach the caller.
            Aaaa_bp.trace(e, Aaaa_bu.eu,
                    "Exception : Failed to collect configuration data for %s_%s",
                    this.hostNodeName, this.instanceName);
        } finally {
            try {
                // A failed getConnection leaves the previous run's connection in the field,
                // already closed by that run, so the isClosed test skips it; on a first run the
                // field is null.
                if ((this.connection != null)
                        && (!this.connection.isClosed())) {
                    this.connection.close();
                }
            } catch (SQLException e) {
                a(
                        Aaaa_bs.ek,
                        "Failed to close connection for sql host %s having instance name %s",
                        this.hostNodeName, this.instanceName);
            }
        }
    }

    /**
     * Calls dC with each name in the array below and then D on what dC returns, in array order;
     * the constructor runs it once.
     */
    private void th() {

        // Names ending in Ps or PerSec sit alongside wait, KBps and stall names, and every one of
        // them is passed through the same dC(...).D() call.
        String[] deltaCounters = { "sqlBatchRequestsPs",
                "sqlCompilationsPerSec", "sqlPageLookupsPs", "sqlPageReadsPs",
                "sqlPageWritesPs", "sqlPageReadAheadsPs",
                "sqlRecompilationsPerSec", "sqlFwdedRecordsPs",
                "sqlFullScansPs", "sqlPageSplitsPs", "sqlLazyWritesPs",
                "sqlLockTimeoutsPs", "sqlDeadlocksPs", "sqlLockWait",
                "sqlLogWriteWait", "sqlNetworkIOWait", "sqlPageLatchWait",
                "sqlPageIOWait", "sqlDbtransactionsPs", "sqlDbReadsPs",
                "sqlDbWritesPs", "sqlDbReadKBps", "sqlDbWriteKBps",
                "sqlDbReadStalls", "sqlDbWriteStalls", "sqlFileReadsPs",
                "sqlFileWritesPs", "sqlFileReadKBps", "sqlFileWriteKBps",
                "sqlFileReadStalls", "sqlFileWriteStalls" };

        for (String counter : deltaCounters) {
            dC(counter).D();
        }
    }
}
