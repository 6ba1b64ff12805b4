package app.video.player;

/** Hook for VideoPlayerView.setPlayWhenReadyListener (unused). */
public interface PlayWhenReadyListener {
}
