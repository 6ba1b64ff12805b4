package config;

/** Crashlytics internals (the library's own code left in the first commit): kind 15 is the HTTP request factory of the settings call. */
public final class DependencyProvider {
    public final int kind;

    public DependencyProvider(int kind) {
        this.kind = kind;
    }
}
