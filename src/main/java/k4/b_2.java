package k4;

/** Video engine internals (the player library's own code left in the first commit): the source of a playback event (its description). */
public class b_2 {
    public final String description;

    public b_2(String description) {
        this.description = description;
    }
}
