package Y7;

/** Firebase internals (the library's own code left in the first commit): a session event: its type, the session id and when it started. */
public final class H_2 {
    public final String eventType;
    public final String sessionId;
    public final long timestampUs;

    public H_2(String eventType, String sessionId, long timestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.timestampUs = timestampUs;
    }
}
