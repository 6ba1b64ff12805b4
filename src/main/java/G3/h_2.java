package G3;

/** Library internals (code left in the first commit): takes a finished request's answer: the flag, the request's name, both parts of the answer and whether it succeeded. */
public interface h_2 {
    void k(boolean flag, String name, G6.e_2 first, F6.N_2 second, boolean success);
}
