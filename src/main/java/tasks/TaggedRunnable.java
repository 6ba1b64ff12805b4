package tasks;

/** Crashlytics internals (the library's own code left in the first commit): kind 14 sends the previous run's crash report. */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object core;
    public final Object settings;

    public TaggedRunnable(int kind, Object core, Object settings) {
        this.kind = kind;
        this.core = core;
        this.settings = settings;
    }

    @Override
    public void run() {
        // Reports are sent nowhere here: no Crashlytics backend.
    }
}
