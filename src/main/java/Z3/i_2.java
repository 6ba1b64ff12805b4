package Z3;

/** Event transport internals (library code left in the first commit): a transport context: a the backend name, b its extras. */
public final class i_2 {
    public final String a;
    public final byte[] b;

    public i_2(String a, byte[] b) {
        this.a = a;
        this.b = b;
    }
}
