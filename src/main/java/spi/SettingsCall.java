package spi;

/** Crashlytics internals (the library's own code left in the first commit): the settings endpoint call. */
public final class SettingsCall {
    public final String url;
    public final Object requestFactory;

    public SettingsCall(String url, Object requestFactory) {
        this.url = url;
        this.requestFactory = requestFactory;
    }
}
