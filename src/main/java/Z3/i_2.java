package Z3;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a transport context: a the backend name, b its extras, c the priority; transport.Request is one. */
public class i_2 {
    public final String a;
    public final byte[] b;
    public final W3.d_2 c;

    public i_2(String a, byte[] b) {
        this(a, b, W3.d_2.DEFAULT);
    }

    public i_2(String a, byte[] b, W3.d_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
