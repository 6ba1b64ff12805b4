package analytics;

import common.EventBatch;
import holders.FormatHolder;
import media.MediaPlayer;

/** Video engine internals (the player library's own code left in the first commit): reports playback metrics: the formats waiting to be reported per track type and the event batches heard. */
public class MetricsObserver implements AnalyticsObserver {
    public final PlaybackSessions sessionManager = new PlaybackSessions();
    public FormatHolder pendingVideoFormat;
    public FormatHolder pendingAudioFormat;
    public FormatHolder pendingTextFormat;
    public int eventBatches;

    public void onEvents(MediaPlayer player, EventBatch events) {
        eventBatches++;
    }
}
