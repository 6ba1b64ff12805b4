package app.player.events;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/** Video engine internals (the player library's own code left in the first commit):  stamps player events with their time and keeps them, by event flag, for the analytics listeners. */
public final class PlayerEventDispatcher {
    public final List<Object[]> events = new ArrayList<>();

    public PlayerEventTime currentEventTime() {
        return new PlayerEventTime(SystemClock.elapsedRealtime());
    }

    public void dispatch(PlayerEventTime eventTime, int eventFlag, Object event) {
        synchronized (events) {
            events.add(new Object[] {eventTime, eventFlag, event});
        }
    }
}
