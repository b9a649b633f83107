import com.cs.core.probe.conf.ProbeConfig;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The collector, started with the web app: every probe.interval seconds (setting, 60 by default)
 * it runs a configuration and a performance probe for each SQLServer_*.properties in the probe
 * config folder, built anew when the file changes.
 */
public class Aaaa_nz implements ServletContextListener {

    private final long interval = Long.getLong("probe.interval", 60);

    private final Map<File, Probes> probes = new HashMap<>();

    private ScheduledExecutorService timer;

    private record Probes(long modified, Aaaa_mr configuration, Aaaa_ms performance) {
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(this::run, 0, interval, TimeUnit.SECONDS);
        Aaaa_bp.log("Collector started: every " + interval + " s from "
                + Aaaa_e.getProbeConfigFolder().getAbsolutePath());
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        timer.shutdownNow();
    }

    /** One interval: builds the probes of new and changed files, drops those of removed ones, collects. */
    void run() {
        File[] files = Aaaa_e.getProbeConfigFolder().listFiles(
                (folder, name) -> name.startsWith("SQLServer_") && name.endsWith(".properties"));
        List<File> found = files == null ? List.of() : Arrays.asList(files);
        probes.keySet().retainAll(found);
        for (File file : found) {
            try {
                Probes probe = probes.get(file);
                if (probe == null || probe.modified() != file.lastModified()) {
                    ProbeConfig config = new ProbeConfig(file);
                    probe = new Probes(file.lastModified(), new Aaaa_mr(new Aaaa_gv(), config),
                            new Aaaa_ms(new Aaaa_gv(), config, this));
                    probes.put(file, probe);
                }
                probe.performance().bbo = System.currentTimeMillis();
                probe.performance().bbl = interval;
                probe.configuration().collect();
                probe.performance().collect();
            } catch (Exception e) {
                Aaaa_bp.trace(e, Aaaa_bu.eu, "Failed to run the probes of %s", file);
            }
        }
    }
}
