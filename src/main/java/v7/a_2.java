package v7;

/** Firebase component internals (the library's own code left in the first commit): told when a deferred component becomes available. */
public interface a_2 {
    void i(c_2 provider);
}
