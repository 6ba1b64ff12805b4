package widget;

import trim.TrimStrategy;

/** Crashlytics internals (the library's own code left in the first commit): how reports' stack traces are trimmed. */
public final class TrimConfig {
    public int maxSize;
    public TrimStrategy[] strategies;
    public TrimStrategy fallbackStrategy;
}
