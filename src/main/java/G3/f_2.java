package G3;

/** Library internals (code left in the first commit): the answer handler that a success listener is built with. */
public interface f_2 extends h_2 {
}
