/*
 * Casts target to VideoPlayerView on each seek, so a target of another type throws
 * ClassCastException; kind is stored but not read, and positionMs goes to seekTo unchanged.
 */
package X;

import app.video.player.VideoPlayerView;

import videoplayer.SeekListener;

/** Kind 22: VideoPlayerView's seek bar moves the player. */
public final class MultiplexCallback implements SeekListener {
    public final Object target;
    public final int kind;

    public MultiplexCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSeek(long positionMs) {
        ((VideoPlayerView) target).seekTo(positionMs);
    }
}
