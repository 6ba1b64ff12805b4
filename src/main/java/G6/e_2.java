package G6;

/** Library internals (code left in the first commit): the first part of a two-part answer. */
public interface e_2 {
}
