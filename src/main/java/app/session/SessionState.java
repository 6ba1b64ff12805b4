package app.session;

/** Billing library internals: the one session state (DispatchRunnable op 5 makes sure it exists). */
public final class SessionState {
    private static final SessionState INSTANCE = new SessionState();

    private SessionState() {
    }

    public static SessionState get() {
        return INSTANCE;
    }
}
