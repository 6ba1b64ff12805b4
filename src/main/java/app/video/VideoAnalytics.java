package app.video;

/** Start/end analytics state of one video: what is tracked and the pending end event. */
public final class VideoAnalytics {
    public boolean enabled = true;
    public boolean tracking;
    public String url;
    public Object embedCode;
    public Object endEvent;

    /** Forgets the tracked run, so the next start sends a fresh start event. */
    public void clear() {
        tracking = false;
        endEvent = null;
        url = null;
        embedCode = null;
    }
}
