package runnables;

/** Crashlytics internals (the library's own code left in the first commit): kind 5 opens a session on the crash controller. */
public final class SessionRunnable implements Runnable {
    public final int kind;
    public final Object controller;
    public final String sessionId;

    public SessionRunnable(int kind, Object controller, String sessionId) {
        this.kind = kind;
        this.controller = controller;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        crashlytics.SessionIdentifier.current = sessionId;
    }
}
