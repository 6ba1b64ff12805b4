package app.analytics;

import android.os.SystemClock;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Builds an analytics event (name, action, parameters, optional duration) and sends it to AnalyticsTracker. */
public final class AnalyticsEvent {
    public final AnalyticsEventData data;
    private long timerStart = -1;
    private String startAction;
    private String endAction;

    public AnalyticsEvent(String name) {
        data = new AnalyticsEventData();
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

    /** The actions of an event sent at the start and at the end of a screen (see send(LifecycleOwner)). */
    public AnalyticsEvent setEventNames(String startAction, String endAction) {
        this.startAction = startAction;
        this.endAction = endAction;
        return this;
    }

    /** Sends the start action now and the end action, with the time between, when the owner is destroyed. */
    public void send(LifecycleOwner owner) {
        setAction(startAction).send();
        startTimer();
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                setAction(endAction).send();
            }
        });
    }

    public void send() {
        if (timerStart >= 0) {
            data.extras.putLong("duration", SystemClock.elapsedRealtime() - timerStart);
        }
        AnalyticsTracker.track(data);
    }
}
