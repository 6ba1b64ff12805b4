package U7;

/** Firebase internals (the library's own code left in the first commit): the answer to a config fetch: its status a (h_2.j) and the configs b it brought. */
public final class g_2 {
    public final int a;
    public final f_2 b;

    public g_2(int a, f_2 b) {
        this.a = a;
        this.b = b;
    }
}
