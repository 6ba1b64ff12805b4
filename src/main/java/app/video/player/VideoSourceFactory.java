package app.video.player;

/** Hook for VideoPlayerView.setMediaSourceFactory (unused: the view builds its own media item). */
public interface VideoSourceFactory {
}
