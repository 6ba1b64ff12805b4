package c4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the event store's size (a) and its limit (b), in bytes. */
public final class f_2 {
    public final long a;
    public final long b;

    public f_2(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
