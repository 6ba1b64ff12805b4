package o4;

/** Video engine internals (the player library's own code left in the first commit): a consumer of one value. */
public interface q_2 {
    void b(Object value);
}
