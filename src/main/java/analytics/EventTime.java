package analytics;

import media.PlaybackTimeline;
import source.PeriodKey;

/** Video engine internals (the player library's own code left in the first commit): when and where in the timeline an event happened (periodKey null: not tied to a period). */
public final class EventTime {
    public final long realtimeMs;
    public final PlaybackTimeline timeline;
    public final PeriodKey periodKey;

    public EventTime(long realtimeMs, PlaybackTimeline timeline, PeriodKey periodKey) {
        this.realtimeMs = realtimeMs;
        this.timeline = timeline;
        this.periodKey = periodKey;
    }
}
