package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Listeners kept under an int key (5001 contest events, 7005/7006 editor results, 8001 images, …). */
public class EventBus {
    final Map<Integer, List<Object>> listeners = new HashMap<>();

    public synchronized void register(int key, Object listener) {
        List<Object> list = listeners.get(key);
        if (list == null) {
            listeners.put(key, list = new ArrayList<>());
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int key, Object listener) {
        List<Object> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** A copy of the listeners under key, so a listener may unregister while they are called. */
    public synchronized List<Object> getListeners(int key) {
        List<Object> list = listeners.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
