package trimimpl;

import trim.TrimStrategy;

/** Crashlytics internals (the library's own code left in the first commit): keeps the first and last frames of a trace past the maximum depth. */
public final class SegmentTrimStrategy implements TrimStrategy {
    public final int maxDepth;
    public final int kind;

    public SegmentTrimStrategy(int maxDepth, int unused, int kind) {
        this.maxDepth = maxDepth;
        this.kind = kind;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] trace) {
        if (trace.length <= maxDepth) {
            return trace;
        }
        int head = maxDepth / 2;
        StackTraceElement[] trimmed = new StackTraceElement[maxDepth];
        System.arraycopy(trace, 0, trimmed, 0, head);
        System.arraycopy(trace, trace.length - (maxDepth - head), trimmed, head, maxDepth - head);
        return trimmed;
    }
}
