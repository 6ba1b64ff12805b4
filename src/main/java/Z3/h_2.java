package Z3;

import java.util.Map;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a stored event: a transport name, b code (or null), c payload, d event time, e uptime (ms), f metadata; transport.runtime.TransportEvent is one. */
public class h_2 {
    public final String a;
    public final Integer b;
    public final l_2 c;
    public final long d;
    public final long e;
    public final Map f;

    public h_2(String a, Integer b, l_2 c, long d, long e, Map f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
