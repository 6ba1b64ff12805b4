package source;

/** Video engine internals (the player library's own code left in the first commit): identifies a period of the timeline (its uid and window sequence). */
public final class PeriodKey {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public PeriodKey(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }
}
