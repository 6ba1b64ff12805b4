package O4;

/** Video engine internals (the player library's own code left in the first commit): timed metadata entries of a stream. */
public final class c_2 {
    public final java.util.List<Object> entries;

    public c_2(java.util.List<Object> entries) {
        this.entries = entries;
    }
}
