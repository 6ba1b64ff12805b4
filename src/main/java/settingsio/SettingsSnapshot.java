package settingsio;

/** Crashlytics internals (the library's own code left in the first commit): settings and when they expire. */
public final class SettingsSnapshot {
    public final long expiresAt;

    public SettingsSnapshot(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
