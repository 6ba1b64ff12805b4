package f4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the event store's limits: a the most bytes it may take, e the most payload bytes kept inline in one row; f the defaults (10 MB, 80 KB). */
public class b_2 {
    public static final b_2 f = new b_2(10L * 1024 * 1024, 80 * 1024);
    public final long a;
    public final int e;

    public b_2(long a, int e) {
        this.a = a;
        this.e = e;
    }
}
