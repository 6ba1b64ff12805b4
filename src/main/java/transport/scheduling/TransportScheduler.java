package transport.scheduling;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import guard.Scheduler;
import transport.backend.TransportBackend;

/** Event transport internals (the analytics/crash event library's own code left in the first commit):  schedules events: the backends by name and the store that holds events until sent. */
public final class TransportScheduler extends d4.a_2 {
    public static final Logger LOGGER = Logger.getLogger(TransportScheduler.class.getName());
    public final Map<String, TransportBackend> backendRegistry = new HashMap<>();
    public final Scheduler scheduler;

    public TransportScheduler(Scheduler scheduler) {
        this.d = scheduler;
        this.scheduler = scheduler;
    }
}
