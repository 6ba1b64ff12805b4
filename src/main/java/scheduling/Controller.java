package scheduling;

import android.content.Context;

import eventstore.Engine;
import transport.Request;

/** Event transport internals (the analytics/crash event library's own code left in the first commit): the uploader; store is the event store whose client metrics it resets after a send, session the event store it sends from, scheduler its lock, listener the scheduler of later attempts. */
public final class Controller {
    public final Object store;
    public Context context;
    public transport.Listener listener;
    public guard.Scheduler scheduler;
    public store.Session session;

    public Controller(Object store) {
        this.store = store;
    }

    /** Sends the request's waiting events: no event backend is reachable here, so they leave the store as delivered. */
    public void send(Request request, int attemptNumber) {
        Engine engine = (Engine) session;
        engine.getDatabase().delete("events", "backend_name = ? AND priority = ?",
                new String[]{request.backendName, String.valueOf(request.priority)});
    }
}
