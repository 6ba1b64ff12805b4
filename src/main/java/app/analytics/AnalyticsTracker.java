package app.analytics;

import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/** Where analytics events go: logged, kept (the last 100) and handed to the sink, if one is set. */
public final class AnalyticsTracker {
    public interface Sink {
        void onEvent(AnalyticsEvent2 event);
    }

    public static Object sink;
    public static final List<AnalyticsEvent2> recent = new ArrayList<>();

    private AnalyticsTracker() {
    }

    public static void track(AnalyticsEvent2 event) {
        Logger2.print("Analytics", "event[%s] action[%s] %s", 0, false, event.category, event.action, event.extras);
        synchronized (recent) {
            recent.add(event);
            if (recent.size() > 100) {
                recent.remove(0);
            }
        }
        if (sink instanceof Sink) {
            ((Sink) sink).onEvent(event);
        }
    }
}
