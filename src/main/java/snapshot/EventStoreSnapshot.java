package snapshot;

import java.util.Map;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the client metrics: events dropped, by log source and reason. */
public class EventStoreSnapshot {
    public static final int ID = 0;
    public final Map<String, Map<Integer, Long>> droppedEvents;

    public EventStoreSnapshot(Map<String, Map<Integer, Long>> droppedEvents) {
        this.droppedEvents = droppedEvents;
    }
}
