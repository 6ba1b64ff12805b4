package b5;

/** Video engine internals (the player library's own code left in the first commit): told after all listeners heard an iteration's events. */
public interface l_2 {
    void e(Object listener, h_2 flags);
}
