package Z3;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): an encoded payload: a its encoding, b its bytes. */
public final class l_2 {
    public final W3.c_2 a;
    public final byte[] b;

    public l_2(W3.c_2 a, byte[] b) {
        if (a == null || b == null) {
            throw new NullPointerException("encoding or bytes is null");
        }
        this.a = a;
        this.b = b;
    }
}
