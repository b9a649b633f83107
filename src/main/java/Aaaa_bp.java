import java.util.logging.Level;
import java.util.logging.Logger;

/** The program's log (java.util.logging, logger "probe"). */
public class Aaaa_bp {

    static final Logger LOG = Logger.getLogger("probe");

    public static void log(String message) {
        LOG.info(message);
    }

    public static void debug(String message) {
        LOG.fine(message);
    }

    /** Logs a failure with its exception under a trace category. */
    public static void trace(Throwable e, String category, String format, Object... args) {
        LOG.log(Level.WARNING, "[" + category + "] " + String.format(format, args), e);
    }
}
