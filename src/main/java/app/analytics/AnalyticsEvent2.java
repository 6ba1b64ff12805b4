package app.analytics;

import android.os.Bundle;

import java.util.ArrayList;

/** One analytics event as it is tracked: category (its name), action(s) and parameters. */
public final class AnalyticsEvent2 {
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
}
