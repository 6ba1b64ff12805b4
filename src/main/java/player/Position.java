package player;

/** Video engine internals (the player library's own code left in the first commit): a timeline of periods: empty or not, and a period's place looked up by its uid. */
public abstract class Position {
    public abstract boolean isEmpty();

    /** Fills the window with the period's offset in its window. */
    public abstract Window2 lookup(Object uid, Window2 window);
}
