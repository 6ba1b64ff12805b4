package w7;

/** Firebase internals (the library's own code left in the first commit): an installation's auth token (a). */
public final class a_2 {
    public final String a;

    public a_2(String a) {
        this.a = a;
    }
}
