package r;

/** Video engine internals (the player library's own code left in the first commit): a callback without arguments. */
public interface a_2 {
    void a();
}
