package source;

import extractor.Format;

/** Video engine internals (the player library's own code left in the first commit): a progressive media period: its seek map, duration and prepared state. */
public final class Media {
    /** Gets the period's duration and seekability. */
    public interface Listener {
        void onSourceInfo(long durationUs, boolean seekable, boolean live);
    }

    public Object header;
    public Format seekMap;
    public long durationUs;
    public boolean hasLength;
    public boolean lengthUnknown;
    public int retryLimit;
    public boolean notified;
    public Listener listener;

    public void notifyPrepared() {
        notified = true;
    }
}
