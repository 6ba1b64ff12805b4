package e4;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): schedules an upload of a context's events (attempt number, and whether to ignore the backoff). */
public interface c_2 {
    void a(Z3.i_2 context, int attempt, boolean force);
}
