package app.video.player;

/** Hook for VideoPlayerView.setExoPlayerOverlay (unused). */
public interface VideoPlayerOverlay {
}
