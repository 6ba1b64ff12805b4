package tracking;

import android.content.Context;

import app.log.Logger2;

/** Where the app's analytics events go: this build has no analytics service, so they are logged. */
public final class AnalyticsSink {
    public final Context context;

    public AnalyticsSink(Context context) {
        this.context = context.getApplicationContext();
    }

    public void log(Object event) {
        Logger2.info("Analytics", "%s", event);
    }
}
