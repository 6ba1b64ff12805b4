package transport.runtime;

/** Event transport internals (the analytics/crash event library's own code left in the first commit):  one event to send: its payload (as a stored event, encoded with the default encoding). */
public class TransportEvent extends Z3.h_2 {
    public final byte[] payload;

    public TransportEvent(byte[] payload) {
        super("", null, new Z3.l_2(f4.j_2.f, payload), System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime(), new java.util.HashMap());
        this.payload = payload;
    }
}
