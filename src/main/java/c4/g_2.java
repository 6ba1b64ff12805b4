package c4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the time window of client metrics: from a to b (ms). */
public final class g_2 {
    public final long a;
    public final long b;

    public g_2(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
