package inject;

/** Component library internals (left in the first commit): handles the events of the sources it subscribed to. */
public interface SourceHandler {
    void handle(Object event);
}
