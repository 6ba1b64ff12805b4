package remote;

/** Crashlytics internals (the library's own code left in the first commit): the deferred Remote Config component the crash reporter subscribes to. */
public final class RemoteConfigLink {
    public final Object provider;
    public final int kind;

    public RemoteConfigLink(Object provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }
}
