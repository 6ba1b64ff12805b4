package player;

/** Video engine internals (the player library's own code left in the first commit): a period's window: the period's offset in it. */
public final class Window2 {
    public long offset;
}
