package e4;

/** Event transport internals (library code left in the first commit): the uploader's parts that its backoff step reads: c the event store, g the clock. */
public final class f_2 {
    public final Object c;
    public final Object g;

    public f_2(Object c, Object g) {
        this.c = c;
        this.g = g;
    }
}
