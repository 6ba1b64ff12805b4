package app.player;

import app.playback.Player;

/** Video engine internals (the player library's own code left in the first commit):  the player's internal listener, which holds its player. */
public final class PlayerHolder {
    public final Player player;

    public PlayerHolder(Player player) {
        this.player = player;
    }
}
