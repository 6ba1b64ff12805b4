package transport;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): where events go: the backend by name and the priority they are sent with. */
public final class Request extends Z3.i_2 {
    public final String backendName;
    public final int priority;

    public Request(String backendName, int priority) {
        super(backendName, null, i4.a_2.b(priority));
        this.backendName = backendName;
        this.priority = priority;
    }
}
