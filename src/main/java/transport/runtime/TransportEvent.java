package transport.runtime;

/** Event transport internals (the analytics/crash event library's own code left in the first commit):  one event to send: its payload. */
public class TransportEvent {
    public final byte[] payload;

    public TransportEvent(byte[] payload) {
        this.payload = payload;
    }
}
