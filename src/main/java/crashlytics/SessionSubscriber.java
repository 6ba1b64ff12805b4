package crashlytics;

/** Crashlytics internals (the library's own code left in the first commit): the crash reporter's subscriber to session changes. */
public final class SessionSubscriber {
    public final CollectionGate gate;
    public final Object fileStore;
    public String sessionId;

    public SessionSubscriber(CollectionGate gate, Object fileStore) {
        this.gate = gate;
        this.fileStore = fileStore;
    }
}
