package extractor;

/** Video engine internals (the player library's own code left in the first commit): the seek map of a stream that can't seek. */
public final class Seek implements Format {
    private final long durationUs;

    public Seek(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
