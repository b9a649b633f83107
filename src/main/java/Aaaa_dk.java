import com.cs.core.probe.conf.ProbeConfig;

import org.apache.click.Context;

/** A server-side check of a probe configuration; message takes the reason when it refuses. */
public interface Aaaa_dk {

    boolean test(ProbeConfig probeConfig, StringBuilder message, Context context);
}
