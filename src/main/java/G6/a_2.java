package G6;

/** Firebase internals (the library's own code left in the first commit): the analytics connector, once it is provided. */
public interface a_2 {
}
