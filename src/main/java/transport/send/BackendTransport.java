package transport.send;

import transport.backend.TransportBackend;
import transport.runtime.TransportEvent;

/** Event transport internals (the analytics/crash event library's own code left in the first commit):  a backend that prepares an event for sending (the returned event is the one stored). */
public interface BackendTransport extends TransportBackend {
    TransportEvent send(TransportEvent event);
}
