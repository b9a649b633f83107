import java.util.logging.Level;

/** Log levels of the program's log. */
public class Aaaa_bs {

    public static final Level ek = Level.SEVERE;

    public static final Level ei = Level.INFO;
}
