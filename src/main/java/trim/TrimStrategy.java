package trim;

/** Crashlytics internals (the library's own code left in the first commit): shortens a stack trace. */
public interface TrimStrategy {
    StackTraceElement[] trim(StackTraceElement[] trace);
}
