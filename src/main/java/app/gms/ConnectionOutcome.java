package app.gms;

/** The outcome of binding a Play services client: 0 is success, anything else an error code. */
public class ConnectionOutcome {
    public final int errorCode;

    public ConnectionOutcome(int errorCode) {
        this.errorCode = errorCode;
    }
}
