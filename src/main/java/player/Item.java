package player;

/** Video engine internals (the player library's own code left in the first commit): a playlist entry and its timeline. */
public final class Item {
    public Position timeline;
}
