package app.video.player;

/** A listener of VideoPlayerView's playback events (VideoPlayerView itself is the only kind). */
public interface VideoPlayerListener {
}
