package crashlytics;

/** Crashlytics internals (the library's own code left in the first commit): a marker file (a name in the file store). */
public final class BackendFactoryRegistry {
    public final int kind;
    public final Object name;
    public final Object store;

    public BackendFactoryRegistry(int kind, String name, Object store) {
        this.kind = kind;
        this.name = name;
        this.store = store;
    }
}
