/*
 * Runs the SQL Server probe code against the JDBC driver in SqlServerStandIn and judges the
 * results mostly by log messages. Each test gets a fresh temporary probe folder through system
 * properties, and saveProbe writes the probe's properties file into it. The handler collects every
 * message sent to Aaaa_bp.LOG, and logged matches those messages by the PROBE prefix. The driver
 * serves loopback hosts only and checks each login against its seeded sys.logins table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.core.probe.conf.ProbeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The collector, its probes and Aaaa_du against the SQL Server stand-in. */
public class ProbeTest {

    /**
     * This is both the base name of the saved properties file and the prefix that logged expects
     * on every checked message.
     */
    private static final String PROBE = "SQLServer_localhost_MSSQLSERVER";

    private final List<String> log = new ArrayList<>();

    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            // getMessage gives the raw message before any formatter substitutes parameters, so
            // logged compares text exactly as the code logged it.
            log.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    private File file;

    @Before
    public void setUp() throws Exception {
        File folder = Files.createTempDirectory("probes").toFile();
        System.setProperty("probe.config.folder", folder.getPath());
        System.setProperty("probe.interval", "30");
        file = new File(folder, PROBE + ".properties");
        Aaaa_bp.LOG.addHandler(handler);
    }

    @After
    public void tearDown() {
        // Aaaa_bp.LOG outlives each test instance, so without removing the handler an earlier
        // test's list would keep filling.
        Aaaa_bp.LOG.removeHandler(handler);
    }

    private void saveProbe(String password) throws Exception {
        Properties values = new Properties();
        values.setProperty("HostNodeName", "localhost");
        values.setProperty("InstanceName", "MSSQLSERVER");
        values.setProperty("Username", "sa");
        values.setProperty("Password", password);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
    }

    private boolean logged(String start) {
        // This is a prefix match, so start can be a whole message or only its opening, as with
        // "perf ".
        return log.stream().anyMatch(line -> line.startsWith(PROBE + ": " + start));
    }

    @Test
    public void collectorReportsConfigurationAndCounterRates() throws Exception {
        saveProbe(Aaaa_fq.av("StandIn#2026"));
        Aaaa_nz collector = new Aaaa_nz();
        collector.run();
        assertTrue(logged("conf MSSQLSERVER -- max server memory (MB) = 2147483647"));
        assertTrue(logged("conf MSSQLSERVER -- max server memory (MB) pending"));
        assertFalse(logged("conf MSSQLSERVER -- show advanced options pending"));
        assertFalse(logged("perf "));
        // The H2 URL opens the same database file the driver hands the collector, so the
        // collector's second run reads the raised counter.
        try (Connection connection = DriverManager.getConnection(SqlServerStandIn.h2Url("MSSQLSERVER"))) {
            connection.createStatement().executeUpdate("UPDATE sys.dm_os_performance_counters"
                    + " SET cntr_value = cntr_value + 300 WHERE counter_name = 'Batch Requests/sec'");
        }
        collector.run();
        // The expected 10.0 is the 300 added above divided by the probe.interval of 30 set in
        // setUp.
        assertTrue(logged("perf SQLServer:SQL Statistics -- sqlBatchRequestsPs = 10.0 at "));
        assertTrue(logged("perf SQLServer:Databases:_Total -- sqlDbtransactionsPs = 0.0 at "));
        assertFalse(logged("perf SQLServer:Buffer Manager -- Page life expectancy"));
    }

    @Test
    public void passwordThatCantBeDecryptedLeavesTheProbesBuilt() throws Exception {
        saveProbe("not encrypted");
        ProbeConfig config = new ProbeConfig(file);
        new Aaaa_mr(new Aaaa_gv(), config).collect();
        new Aaaa_ms(new Aaaa_gv(), config, null);
        // Exactly two identical error lines are expected from the two calls above, and no
        // configuration line at all.
        assertEquals(2, log.stream().filter(
                line -> line.equals(PROBE + ": Error in decrypting the password for sql probe :" + PROBE)).count());
        assertFalse(logged("conf "));
    }

    @Test
    public void connectionCheckGivesTheErrorText() throws Exception {
        Aaaa_du connector = new Aaaa_du();
        assertEquals("Login failed for user 'sa'.",
                connector.a("localhost", "1433", "SQL Server Authentication", "sa", "wrong"));
        // An empty host fails the driver's loopback check, which reports a network error.
        assertTrue(connector.a("", "1433", "SQL Server Authentication", "sa", "StandIn#2026").startsWith("Network error"));
        assertEquals("", connector.a("127.0.0.1\\", "", Aaaa_du.is, "CORP\\sa", "StandIn#2026"));
        connector.closeConnection();
    }
}
