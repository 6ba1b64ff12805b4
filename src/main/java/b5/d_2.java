package b5;

/** Video engine internals (the player library's own code left in the first commit): hands one value (an event's listener) to an action. */
public interface d_2 {
    void b(Object value);
}
