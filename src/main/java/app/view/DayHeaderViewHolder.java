package app.view;

/**
 * A view-bound action that waits for its screen: state bit 1 marks it paused; on resume with only
 * that bit set the action runs once (done). flush runs the work left pending and clears it.
 * viewRef holds the view weakly, attachListener and lifecycleObserver are what it registered on it
 * (ViewLifecycleObserver of another type than 0 is the observer).
 */
public final class DayHeaderViewHolder {
    public boolean active = true;
    public int state;
    public Runnable action;
    public boolean done;
    public Object pending;
    public Object viewRef;
    public Object attachListener;
    public Object lifecycleObserver;

    public void setState(int bit) {
        state |= bit;
    }

    public static void flush(DayHeaderViewHolder holder) {
        Object work = holder.pending;
        holder.pending = null;
        if (work instanceof Runnable) {
            ((Runnable) work).run();
        }
    }
}
