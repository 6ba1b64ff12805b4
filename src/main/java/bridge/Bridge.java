package bridge;

import events.EventBus;

/** Hands the application's event bus to the chat bridge. */
public final class Bridge {
    public static final Holder holder = new Holder();

    public static final class Holder {
        public EventBus bus;
    }
}
