package o4;

/** Video engine internals (the player library's own code left in the first commit): a function from one value to another. */
public interface q_2 {
    Object apply(Object value);
}
