package h4;

/** Event transport internals (library code left in the first commit): a clock giving milliseconds. */
public interface c_2 {
    long a();
}
