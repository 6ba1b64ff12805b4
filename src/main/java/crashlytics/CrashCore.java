/*
 * Bundles the crash reporter's collaborators into one object. The constructor fills the final
 * parts, while nativeComponent, crashMarker, initMarker and controller stay null until something
 * outside sets them.
 */
package crashlytics;

import android.content.Context;

import analyticslog.EventLogger;
import app.model.EventDropContext;
import files.EventBuilder;
import nativecrash.NativeComponent;
import nativecrash.NativeComponentProvider;
import remote.RemoteConfigLink;

import java.util.concurrent.ExecutorService;

/** Crashlytics internals (the library's own code left in the first commit): the crash reporter's core and its parts. */
public final class CrashCore {
    public final Object app;
    public final Context context;
    public final InstallIdProvider idProvider;
    public final NativeComponentProvider nativeProvider;
    public final CollectionGate collectionGate;
    public final Object breadcrumbListener;
    public final EventLogger analyticsLogger;
    public final EventBuilder fileStore;
    public final ExecutorService executor;
    public final SessionSubscriber sessionSubscriber;
    public final RemoteConfigLink remoteConfig;
    /**
     * Each core builds its own worker with 0. CoreCallable reads crashMarker from this object and
     * answers false while that marker is still null.
     */
    public final EventDropContext worker = new EventDropContext(0);
    public NativeComponent nativeComponent;
    public BackendFactoryRegistry crashMarker;
    public BackendFactoryRegistry initMarker;
    public CrashController controller;

    public CrashCore(appcore.AppInstance app, InstallIdProvider idProvider, NativeComponentProvider nativeProvider, CollectionGate collectionGate,
            Object breadcrumbListener, EventLogger analyticsLogger, EventBuilder fileStore, ExecutorService executor,
            SessionSubscriber sessionSubscriber, RemoteConfigLink remoteConfig) {
        this.app = app;
        // The context is read from the app instance during construction, so app must be non-null;
        // after that, app is kept only as an Object.
        this.context = app.context;
        this.idProvider = idProvider;
        this.nativeProvider = nativeProvider;
        this.collectionGate = collectionGate;
        this.breadcrumbListener = breadcrumbListener;
        this.analyticsLogger = analyticsLogger;
        this.fileStore = fileStore;
        this.executor = executor;
        this.sessionSubscriber = sessionSubscriber;
        this.remoteConfig = remoteConfig;
    }
}
