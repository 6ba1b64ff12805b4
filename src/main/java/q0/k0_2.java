package q0;

/** Video engine internals (the player library's own code left in the first commit): something told once its owner is done. */
public interface k0_2 {
    void a();
}
