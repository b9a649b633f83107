import com.cs.core.probe.conf.ProbeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/** Base of a performance probe: it reports counters, those marked delta as per-second rates. */
public abstract class Aaaa_ns {

    /** The probe's config file. */
    protected final ProbeConfig lU;

    /** This run's time, ms. */
    protected long bbo;

    /** The interval between runs, s. */
    protected long bbl;

    private final Map<String, Aaaa_nt> counters = new HashMap<>();

    private final Map<String, Double> previous = new HashMap<>();

    protected Aaaa_ns(Aaaa_gv context, ProbeConfig probeConfig, Aaaa_nz baseApp)
            throws InstantiationException {
        lU = probeConfig;
    }

    protected void a(Level level, String format, Object... args) {
        Aaaa_bp.LOG.log(level, uW() + ": " + String.format(format, args));
    }

    /** The probe's name. */
    protected String uW() {
        return lU.getName();
    }

    /** The counter of this name. */
    protected Aaaa_nt dC(String name) {
        return counters.computeIfAbsent(name, key -> new Aaaa_nt());
    }

    /**
     * Reports a counter's value at a time. A delta counter is reported as its change since the
     * previous run per second of the interval; its first run only remembers the value.
     */
    protected void a(String resource, String metric, int instance, long time, double value) {
        if (dC(metric).delta) {
            Double last = previous.put(resource + "|" + metric, value);
            if (last == null) {
                return;
            }
            value = (value - last) / bbl;
        }
        a(Aaaa_bs.ei, "perf %s -- %s = %s at %d", resource, metric, value, time);
    }

    protected abstract void collect();

    /** A counter; D() marks it delta. */
    public static class Aaaa_nt {

        private boolean delta;

        public void D() {
            delta = true;
        }
    }
}
