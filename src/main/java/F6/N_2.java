package F6;

/** Library internals (code left in the first commit): the second part of a two-part answer. */
public interface N_2 {
}
