package app.analytics;

import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * One analytics event as it is tracked: category (its name), action(s) and parameters. Observing a
 * screen's lifecycle, it is tracked with its first action when the screen is created and with its
 * second when the screen is destroyed.
 */
public final class AnalyticsEventData implements DefaultLifecycleObserver {
    public String category;
    public String action;
    public final ArrayList<String> actions = new ArrayList<>();
    public final Bundle extras = new Bundle();

    public String getName() {
        return category;
    }

    /** The log tag of analytics events. */
    public String getTag() {
        return "AnalyticsEvent";
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        trackAction(0);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        trackAction(1);
    }

    /** Tracks the event with its action at that index of actions, if it has one. */
    private void trackAction(int index) {
        if (index < actions.size()) {
            action = actions.get(index);
            AnalyticsTracker.track(this);
        }
    }
}
