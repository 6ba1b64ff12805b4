package breadcrumbs;

import analyticslog.EventLogger;

import android.os.Bundle;

/** Crashlytics internals (the library's own code left in the first commit): a breadcrumb or event listener through the analytics proxy; events are kept until an analytics connector takes them. */
public final class ProxyListener implements EventLogger {
    public final AnalyticsProxy proxy;
    public final java.util.List<String> events = new java.util.ArrayList<>();

    public ProxyListener(AnalyticsProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
