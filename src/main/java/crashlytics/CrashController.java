/*
 * Holds a crash controller's context, worker and native component, plus its other collaborators
 * packed into one array; it does nothing with them itself.
 */
package crashlytics;

import android.content.Context;

import app.model.EventDropContext;
import nativecrash.NativeComponent;

/** Crashlytics internals (the library's own code left in the first commit): handles crashes and the reports of a session. */
public final class CrashController {
    public final Context context;
    public final EventDropContext worker;
    public final Object[] parts;
    public final NativeComponent nativeComponent;
    public UncaughtHandler uncaughtHandler;

    public CrashController(Context context, EventDropContext worker, Object idProvider, Object gate, Object fileStore, Object crashMarker,
            Object appData, Object metadata, Object logStore, Object reportBuilder, NativeComponent nativeComponent, Object analyticsLogger,
            Object sessionSubscriber) {
        this.context = context;
        this.worker = worker;
        this.nativeComponent = nativeComponent;
        // These ten parts go into the array in constructor order, so any code that reads parts by
        // index depends on that order; for example, parts[3] is crashMarker.
        this.parts = new Object[]{idProvider, gate, fileStore, crashMarker, appData, metadata, logStore, reportBuilder, analyticsLogger,
                sessionSubscriber};
    }
}
