package K6;

/** Firebase internals (the library's own code left in the first commit): a subscriber to the rollouts that a remote config namespace holds. */
public interface c_2 {
    /** The namespace's rollouts changed. */
    void a(X7.d_2 rolloutsState);
}
