import com.cs.core.probe.conf.ProbeConfig;

import java.util.logging.Level;

/** Base of a configuration probe: it reports each resource's configuration values and marks the pending ones. */
public abstract class Aaaa_np {

    /** The probe's config file. */
    protected final ProbeConfig lU;

    protected Aaaa_np(Aaaa_gv context, ProbeConfig probeConfig) throws InstantiationException {
        lU = probeConfig;
    }

    protected void a(Level level, String format, Object... args) {
        Aaaa_bp.LOG.log(level, uW() + ": " + String.format(format, args));
    }

    /** The probe's name. */
    protected String uW() {
        return lU.getName();
    }

    /** Starts the report of a resource's configuration. */
    protected void dx(String resource) {
        a(Aaaa_bs.ei, "configuration of %s", resource);
    }

    /** Reports one configuration value of a resource. */
    protected void k(String resource, String metric, String value) {
        a(Aaaa_bs.ei, "conf %s -- %s = %s", resource, metric, value);
    }

    /** Marks a configuration value as pending: set, but waiting for RECONFIGURE or a restart. */
    protected void I(String resource, String metric) {
        a(Aaaa_bs.ei, "conf %s -- %s pending", resource, metric);
    }

    protected abstract void collect();
}
