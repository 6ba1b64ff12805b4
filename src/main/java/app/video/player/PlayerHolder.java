package app.video.player;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import player.Player;

/** The one player the app shares, and the release callback of the view that owns it. */
public final class PlayerHolder {
    public static Player player;
    public static Runnable onRelease;
    /** The video VideoPlayerView.openFullScreen hands to the full-screen screen (VideoFragment). */
    public static BelsatroVideoData video;

    private PlayerHolder() {
    }
}
