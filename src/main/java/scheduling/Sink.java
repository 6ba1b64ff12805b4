package scheduling;

import transport.Request;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): schedules an upload of a request's events (attempt number, and whether to ignore the backoff). */
public interface Sink extends transport.Listener {
    void schedule(Request request, int attemptNumber, boolean force);
}
