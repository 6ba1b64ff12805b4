package p4;

/** Video engine internals (the player library's own code left in the first commit): FLAC stream metadata: e the sample rate, j the total sample count. */
public final class r_2 {
    public final int e;
    public final long j;

    public r_2(int e, long j) {
        this.e = e;
        this.j = j;
    }
}
