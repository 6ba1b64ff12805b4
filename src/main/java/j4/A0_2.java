package j4;

/** Video engine internals (the player library's own code left in the first commit): a playback position (item index and time). */
public final class A0_2 {
    public int index;
    public long positionMs;
}
