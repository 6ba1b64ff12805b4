package analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

/** Video engine internals (the player library's own code left in the first commit): the player's analytics: stamps each event (Batch) and hands it to every analytics listener. */
public final class Renderer {
    /** An analytics listener. */
    public interface Listener {
        void onDecoderReleased(Batch batch, String decoderName, boolean video);

        void onVideoCodecError(Batch batch, Exception error);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /** The last stamp of each event id. */
    public final SparseArray<Batch> eventTimes = new SparseArray<>();

    public Batch newBatch() {
        return new Batch(SystemClock.elapsedRealtime());
    }

    public void send(Batch batch, int eventId, b5.k_2 event) {
        eventTimes.put(eventId, batch);
        for (Listener listener : listeners) {
            event.invoke(listener);
        }
    }
}
