import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The probes' queries of one SQL Server instance. Results are shaped key -> resource -> metric ->
 * value (text), the key being the one dk chose.
 */
public class Aaaa_mq {

    /** The counters read, "object|counter" as SQL Server names them, and the probe's name for each. */
    private static final String[] COUNTERS = {
        "SQL Statistics|Batch Requests/sec", "sqlBatchRequestsPs",
        "SQL Statistics|SQL Compilations/sec", "sqlCompilationsPerSec",
        "SQL Statistics|SQL Re-Compilations/sec", "sqlRecompilationsPerSec",
        "Buffer Manager|Page lookups/sec", "sqlPageLookupsPs",
        "Buffer Manager|Page reads/sec", "sqlPageReadsPs",
        "Buffer Manager|Page writes/sec", "sqlPageWritesPs",
        "Buffer Manager|Readahead pages/sec", "sqlPageReadAheadsPs",
        "Buffer Manager|Lazy writes/sec", "sqlLazyWritesPs",
        "Access Methods|Forwarded Records/sec", "sqlFwdedRecordsPs",
        "Access Methods|Full Scans/sec", "sqlFullScansPs",
        "Access Methods|Page Splits/sec", "sqlPageSplitsPs",
        "Locks|Lock Timeouts/sec", "sqlLockTimeoutsPs",
        "Locks|Number of Deadlocks/sec", "sqlDeadlocksPs",
        "Wait Statistics|Lock waits", "sqlLockWait",
        "Wait Statistics|Log write waits", "sqlLogWriteWait",
        "Wait Statistics|Network IO waits", "sqlNetworkIOWait",
        "Wait Statistics|Page latch waits", "sqlPageLatchWait",
        "Wait Statistics|Page IO latch waits", "sqlPageIOWait",
        "Databases|Transactions/sec", "sqlDbtransactionsPs" };

    private static final Map<String, String> COUNTER_NAMES = new HashMap<>();

    static {
        for (int i = 0; i < COUNTERS.length; i += 2) {
            COUNTER_NAMES.put(COUNTERS[i], COUNTERS[i + 1]);
        }
    }

    private final String instanceName;

    private final Connection connection;

    private String key;

    public Aaaa_mq(String hostNodeName, String instanceName, Connection connection) {
        this.instanceName = instanceName;
        this.connection = connection;
    }

    /** Chooses the data set, "conf" or "perf", that keys the results. */
    public void dk(String key) {
        this.key = key;
    }

    /** The instance's configuration options with their values in use; the resource is the instance. */
    public HashMap<String, HashMap<String, HashMap<String, String>>> ua() throws SQLException {
        HashMap<String, HashMap<String, HashMap<String, String>>> result = new HashMap<>();
        try (Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT name, value_in_use FROM sys.configurations")) {
            while (rows.next()) {
                put(result, instanceName, rows.getString(1), rows.getString(2));
            }
        }
        return result;
    }

    /** The options of a resource whose configured value differs from the value in use. */
    public List<String> dl(String resource) throws SQLException {
        List<String> names = new ArrayList<>();
        if (resource.equals(instanceName)) {
            try (Statement statement = connection.createStatement();
                    ResultSet rows = statement.executeQuery(
                            "SELECT name FROM sys.configurations WHERE value <> value_in_use")) {
                while (rows.next()) {
                    names.add(rows.getString(1));
                }
            }
        }
        return names;
    }

    /**
     * The read counters, each named by the probe's name for it; the resource is the counter's
     * object, with its instance (a database, a lock or wait kind) where it has one.
     */
    public HashMap<String, HashMap<String, HashMap<String, String>>> tZ() throws SQLException {
        HashMap<String, HashMap<String, HashMap<String, String>>> result = new HashMap<>();
        try (Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT object_name, counter_name, instance_name,"
                        + " cntr_value FROM sys.dm_os_performance_counters")) {
            while (rows.next()) {
                String object = rows.getString(1).trim();
                String instance = rows.getString(3).trim();
                String name = COUNTER_NAMES.get(
                        object.substring(object.indexOf(':') + 1) + "|" + rows.getString(2).trim());
                if (name != null) {
                    put(result, instance.isEmpty() ? object : object + ":" + instance, name, rows.getString(4));
                }
            }
        }
        return result;
    }

    private void put(HashMap<String, HashMap<String, HashMap<String, String>>> result, String resource,
            String metric, String value) {
        result.computeIfAbsent(key, k -> new HashMap<>()).computeIfAbsent(resource, r -> new HashMap<>())
                .put(metric, value);
    }
}
