package transport.backend;

/** Event transport internals (the analytics/crash event library's own code left in the first commit):  a backend events are sent to, registered by name. */
public interface TransportBackend {
}
