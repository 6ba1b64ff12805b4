package extractor;

/** Video engine internals (the player library's own code left in the first commit): a stream's seek map: its duration (microseconds, or unknown) and whether it can seek. */
public interface Format {
    long getDurationUs();

    boolean isSeekable();
}
