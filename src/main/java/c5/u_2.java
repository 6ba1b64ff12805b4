package c5;

/** Video engine internals (the player library's own code left in the first commit): times video frames to the display: k the display frame period (ns), l the time before a frame to release it. */
public final class u_2 {
    public long k;
    public long l;
}
