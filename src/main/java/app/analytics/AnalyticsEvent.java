package app.analytics;

import android.os.SystemClock;

/** Builds an analytics event (name, action, parameters, optional duration) and sends it to AnalyticsTracker. */
public final class AnalyticsEvent {
    public final AnalyticsEvent2 data;
    private long timerStart = -1;

    public AnalyticsEvent(String name) {
        data = new AnalyticsEvent2();
        data.category = name;
    }

    public AnalyticsEvent setAction(String action) {
        data.action = action;
        return this;
    }

    public AnalyticsEvent putParam(String key, String value) {
        data.extras.putString(key, value);
        return this;
    }

    public AnalyticsEvent put(String key, String value) {
        return putParam(key, value);
    }

    /** The event, when sent, carries the ms since this call as "duration". */
    public AnalyticsEvent startTimer() {
        timerStart = SystemClock.elapsedRealtime();
        return this;
    }

    public void send() {
        if (timerStart >= 0) {
            data.extras.putLong("duration", SystemClock.elapsedRealtime() - timerStart);
        }
        AnalyticsTracker.track(data);
    }
}
