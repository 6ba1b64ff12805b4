/*
 * Per-video playback record: the video being played, its analytics, the resume position, and the
 * playing, started and ended flags that the player view updates.
 */
package app.video.player;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;

import app.video.VideoAnalytics;

public final class PlaybackState {

    public final BelsatroVideoData videoData;
    public final VideoAnalytics analytics = new VideoAnalytics();

    public long savedPosition;
    public boolean playing;
    public boolean started;
    public boolean ended;

    public PlaybackState(BelsatroVideoData videoData) {
        this.videoData = videoData;
    }
}
