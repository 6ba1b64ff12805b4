package common;

import android.util.SparseArray;

/** Video engine internals (the player library's own code left in the first commit): the events of one listener iteration and when each happened. */
public final class EventBatch {
    public final b5.h_2 flags;
    public final SparseArray eventTimes;

    public EventBatch(b5.h_2 flags, SparseArray eventTimes) {
        this.flags = flags;
        this.eventTimes = eventTimes;
    }
}
