package holders;

/** Video engine internals (the player library's own code left in the first commit): a format waiting to be reported, with its selection reason and playback session. */
public final class FormatHolder {
    public final Object format;
    public final int reason;
    public final Object sessionId;

    public FormatHolder(Object format, int reason, Object sessionId) {
        this.format = format;
        this.reason = reason;
        this.sessionId = sessionId;
    }
}
