package app.measure;

/** Per-session counters; a refresh starts them over. */
public class SessionStore {
    public int engagedEvents;

    public void refresh() {
        engagedEvents = 0;
    }
}
