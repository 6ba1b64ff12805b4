package f4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): an event read back from the store: a its row id, b its transport context, c the event. */
public final class c_2 {
    public final long a;
    public final Z3.i_2 b;
    public final Z3.h_2 c;

    public c_2(long a, Z3.i_2 b, Z3.h_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
