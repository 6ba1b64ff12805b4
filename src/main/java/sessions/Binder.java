package sessions;

/** Video engine internals (the player library's own code left in the first commit): a pre-acquired DRM session reference: its manager, event dispatcher and session. */
public final class Binder {
    public final Manager manager;
    public final Object dispatcher;
    public Object session;
    public boolean released;

    public Binder(Manager manager, Object dispatcher) {
        this.manager = manager;
        this.dispatcher = dispatcher;
    }
}
