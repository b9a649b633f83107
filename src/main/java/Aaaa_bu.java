/** Trace categories of the program's log. */
public class Aaaa_bu {

    public static final String eu = "SQLServer";
}
