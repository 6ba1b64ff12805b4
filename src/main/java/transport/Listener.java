package transport;

/** Event transport internals (library code left in the first commit): the scheduler of later uploads, as the uploader holds it (scheduling.Sink schedules). */
public interface Listener {
}
