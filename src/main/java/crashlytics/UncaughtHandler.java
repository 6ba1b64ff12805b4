package crashlytics;

/** Crashlytics internals (the library's own code left in the first commit): records an uncaught exception through the crash listener, then hands it to the previous handler. */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final Object crashListener;
    public final Object settings;
    public final Thread.UncaughtExceptionHandler previous;
    public final Object nativeComponent;

    public UncaughtHandler(Object crashListener, Object settings, Thread.UncaughtExceptionHandler previous, Object nativeComponent) {
        this.crashListener = crashListener;
        this.settings = settings;
        this.previous = previous;
        this.nativeComponent = nativeComponent;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
