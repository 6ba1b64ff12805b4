package analytics;

import android.util.SparseArray;

/** Video engine internals (the player library's own code left in the first commit): collects player events for the analytics listeners: the time of each event by its flag. */
public final class AnalyticsCollector {
    public final SparseArray<EventTime> eventTimes = new SparseArray<>();
}
