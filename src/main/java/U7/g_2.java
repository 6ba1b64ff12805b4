package U7;

/** Firebase internals (the library's own code left in the first commit): the answer to a config fetch: its status and the configs it brought. */
public final class g_2 {
    public final int status;
    public final f_2 configs;

    public g_2(int status, f_2 configs) {
        this.status = status;
        this.configs = configs;
    }
}
