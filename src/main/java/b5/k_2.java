package b5;

/** Video engine internals (the player library's own code left in the first commit): an event sent to one listener. */
public interface k_2 {
    void invoke(Object listener);
}
