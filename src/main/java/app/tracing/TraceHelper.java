package app.tracing;

import androidx.tracing.Trace;

/** Whether trace sections are recorded now. */
public final class TraceHelper {
    private TraceHelper() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
