package app.video.player;

import player.Player;

/** The one player the app shares, and the release callback of the view that owns it. */
public final class PlayerHolder {
    public static Player player;
    public static Runnable onRelease;

    private PlayerHolder() {
    }
}
