package app.playback;

/** Video engine internals (the player library's own code left in the first commit):  the player's owner. */
public final class Holder implements render.Wrapper {
    public final Player player;

    public Holder(Player player) {
        this.player = player;
    }
}
