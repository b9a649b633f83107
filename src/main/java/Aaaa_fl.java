/** Text helpers. */
public class Aaaa_fl {

    /**
     * True for null as well as an empty string, so callers treat both alike.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
