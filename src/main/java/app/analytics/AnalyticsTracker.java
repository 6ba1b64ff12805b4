package app.analytics;

import tracking.AnalyticsSink;

/** Sends analytics events to the sink the application sets (none: dropped). */
public final class AnalyticsTracker {
    public static AnalyticsSink sink;

    private AnalyticsTracker() {
    }

    public static void track(Object event) {
        if (sink != null) {
            sink.log(event);
        }
    }
}
