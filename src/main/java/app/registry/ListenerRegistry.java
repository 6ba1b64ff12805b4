package app.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.image3.StatusListener;

/**
 * Status listeners kept by request id (AppContext.imageListeners: image picks and their
 * uploads report to the same listeners). Listeners are held weakly; callers lock listeners.
 */
public class ListenerRegistry {
    public final Object listeners = new HashMap<Integer, WeakHashMap<StatusListener, Boolean>>();

    Map<Integer, WeakHashMap<StatusListener, Boolean>> map() {
        return (Map<Integer, WeakHashMap<StatusListener, Boolean>>) listeners;
    }

    public void register(int id, StatusListener listener) {
        synchronized (listeners) {
            WeakHashMap<StatusListener, Boolean> set = map().get(id);
            if (set == null) {
                map().put(id, set = new WeakHashMap<>());
            }
            set.put(listener, Boolean.TRUE);
        }
    }

    public void unregister(int id, StatusListener listener) {
        synchronized (listeners) {
            WeakHashMap<StatusListener, Boolean> set = map().get(id);
            if (set != null) {
                set.remove(listener);
                if (set.isEmpty()) {
                    map().remove(id);
                }
            }
        }
    }

    Set<StatusListener> of(int id) {
        WeakHashMap<StatusListener, Boolean> set = map().get(id);
        return set == null ? new java.util.HashSet<>() : new java.util.HashSet<>(set.keySet());
    }

    public void notifySelected(int id, String path) {
        synchronized (listeners) {
            for (StatusListener listener : of(id)) {
                listener.onPathSelected(path);
            }
        }
    }

    public void notifyCancelled(int id) {
        synchronized (listeners) {
            for (StatusListener listener : of(id)) {
                listener.onCancelled();
            }
        }
    }

    /** The upload under id finished as uploadId; told on the main thread (the listeners touch views). */
    public void notifyUploaded(int id, String uploadId) {
        synchronized (listeners) {
            for (StatusListener listener : of(id)) {
                app.model.ResourcePool.post(() -> {
                    listener.onPathSelected(uploadId);
                    // The listeners take onFinished as an upload's start (loading shown) and onStarted as its end.
                    listener.onStarted();
                });
            }
        }
    }
}
