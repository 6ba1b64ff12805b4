package scheduling;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the uploader; store is the event store whose client metrics it resets after a send. */
public final class Controller {
    public final Object store;

    public Controller(Object store) {
        this.store = store;
    }
}
