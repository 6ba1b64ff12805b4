package R6;

import java.util.Map;

import Z3.h_2;
import Z3.l_2;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the builder of a stored event (Z3.h_2): b transport name, c code, e event time, f uptime, g metadata; v sets the payload. */
public final class b_2 {
    public final int kind;
    public String b;
    public Integer c;
    public long e;
    public long f;
    public Map g;
    public l_2 payload;

    public b_2(int kind) {
        this.kind = kind;
    }

    public void v(l_2 payload) {
        this.payload = payload;
    }

    public h_2 g() {
        if (b == null || payload == null || g == null) {
            throw new IllegalStateException("Missing required properties: transportName, encodedPayload or autoMetadata");
        }
        return new h_2(b, c, payload, e, f, g);
    }
}
