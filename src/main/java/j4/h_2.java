package j4;

/** Video engine internals (the player library's own code left in the first commit): a value that can be written to and read from a Bundle. */
public interface h_2 {
}
