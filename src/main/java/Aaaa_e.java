import java.io.File;

/** The program's settings, read from system properties. */
public class Aaaa_e {

    /** The probe config folder: setting probe.config.folder, by default "probes"; made when missing. */
    public static File getProbeConfigFolder() {
        File folder = new File(System.getProperty("probe.config.folder", "probes"));
        folder.mkdirs();
        return folder;
    }
}
