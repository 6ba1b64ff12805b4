package scheduling;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): at start-up, schedules an upload for every request that still has events: store the event store, sink the scheduler. */
public final class Rescheduler {
    public final Object store;
    public final Object sink;

    public Rescheduler(Object store, Object sink) {
        this.store = store;
        this.sink = sink;
    }
}
