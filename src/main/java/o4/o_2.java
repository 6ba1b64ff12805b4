package o4;

/** Video engine internals (the player library's own code left in the first commit): a callback without arguments. */
public interface o_2 {
    void a();
}
