package c4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): a count of events dropped (a) for one reason (b). */
public final class d_2 {
    public final long a;
    public final c_2 b;

    public d_2(long a, c_2 b) {
        this.a = a;
        this.b = b;
    }
}
