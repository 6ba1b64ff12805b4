package analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import media.PlaybackTimeline;
import source.PeriodKey;

/** Video engine internals (the player library's own code left in the first commit): one session id per period of the timeline. */
public final class PlaybackSessions {
    private final Map<Object, String> sessions = new HashMap<>();

    public synchronized String getSessionId(PlaybackTimeline timeline, PeriodKey periodKey) {
        String id = sessions.get(periodKey.periodUid);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sessions.put(periodKey.periodUid, id);
        }
        return id;
    }
}
