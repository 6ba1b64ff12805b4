package crashlytics;

import java.util.concurrent.Callable;

/** Crashlytics internals (the library's own code left in the first commit): a core step run on the worker; kind 1 asks whether the previous run left a crash marker. */
public final class CoreCallable implements Callable<Object> {
    public final CrashCore core;
    public final int kind;

    public CoreCallable(CrashCore core, int kind) {
        this.core = core;
        this.kind = kind;
    }

    @Override
    public Object call() {
        BackendFactoryRegistry marker = core.crashMarker;
        return marker != null && new java.io.File((java.io.File) ((files.EventBuilder) marker.store).directory, (String) marker.name).exists();
    }
}
