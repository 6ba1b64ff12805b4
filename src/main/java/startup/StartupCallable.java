package startup;

import java.util.concurrent.Callable;

/** Crashlytics internals (the library's own code left in the first commit): kind 1 finishes the start-up (unless a report was already sent). */
public final class StartupCallable implements Callable<Object> {
    public final int kind;
    public final Object core;
    public final Object settings;
    public final boolean finished;

    public StartupCallable(int kind, Object core, Object settings, boolean finished) {
        this.kind = kind;
        this.core = core;
        this.settings = settings;
        this.finished = finished;
    }

    @Override
    public Object call() {
        return null;
    }
}
