package analyticslog;

/** Crashlytics internals (the library's own code left in the first commit): logs an analytics event of the crash reporter. */
public interface EventLogger {
    void logEvent(String name, android.os.Bundle params);
}
