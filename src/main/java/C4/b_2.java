package C4;

/** Video engine internals (the player library's own code left in the first commit): the current subtitle cues. */
public final class b_2 {
    public final java.util.List<CharSequence> cues;

    public b_2(java.util.List<CharSequence> cues) {
        this.cues = cues;
    }
}
