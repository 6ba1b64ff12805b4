package app.model;

/**
 * What an error dialog shows: a title, a message and the actions of its Retry and Back buttons.
 */
public final class EventDropContext {
    public final int type;
    public String title;
    public String message;
    public Runnable retryAction;
    public Runnable backAction;

    public EventDropContext(int type) {
        this.type = type;
    }
}
