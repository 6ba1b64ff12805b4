package c4;

/** Event transport internals (library code left in the first commit): why events were dropped; a is the stored code. */
public enum c_2 {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    public final int a;

    c_2(int a) {
        this.a = a;
    }
}
