/** The context a probe runs in; the collector makes one for each probe, and this module's probes take nothing from it. */
public class Aaaa_gv {
}
