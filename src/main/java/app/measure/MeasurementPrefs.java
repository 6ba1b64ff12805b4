package app.measure;

/** The stored session state: last activity, session id and referrer, and whether a new session is due. */
public class MeasurementPrefs {
    public long sessionTimeoutMs = 30 * 60 * 1000L;
    public final PrefValue<Boolean> startNewSession = new PrefValue<>(false);
    public final PrefValue<Long> lastActiveTime = new PrefValue<>(0L);
    public final PrefValue<Long> sessionId = new PrefValue<>(0L);
    public final PrefValue<String> sessionReferrer = new PrefValue<>(null);

    public boolean isSessionExpired(long timeMillis) {
        return timeMillis - lastActiveTime.get() > sessionTimeoutMs;
    }
}
