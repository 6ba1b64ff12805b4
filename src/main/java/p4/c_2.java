package p4;

/** Video engine internals (the player library's own code left in the first commit): converts a seek time to the stream's timestamp. */
public interface c_2 {
    long h(long timeUs);
}
