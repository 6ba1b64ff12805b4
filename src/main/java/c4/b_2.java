package c4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the global client metrics: a the storage metrics. */
public final class b_2 {
    public final f_2 a;

    public b_2(f_2 a) {
        this.a = a;
    }
}
