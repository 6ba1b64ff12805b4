// Stand-in for the Firebase Realtime Database's live records: the backend stand-in marks a record
// path changed ("contests/KEY" when its votes change, "feeds/KEY" when a post goes into that feed) and every
// connected listener of that path hears it (one that reconnects, the changes it missed);
// the app's own records (users/KEY, the profile UserSession pushes) are kept by path until removed.
package backend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The connected listeners by record path. */
public final class LiveRecords {

    private static final Map<String, List<Runnable>> LISTENERS = new ConcurrentHashMap<>();
    private static final Map<String, Object> RECORDS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> VERSIONS = new ConcurrentHashMap<>();

    private LiveRecords() {
    }

    public static void listen(String path, Runnable listener) {
        LISTENERS.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void unlisten(String path, Runnable listener) {
        List<Runnable> list = LISTENERS.get(path);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The record at the path changed on the server. */
    public static void changed(String path) {
        VERSIONS.merge(path, 1, Integer::sum);
        for (Runnable listener : LISTENERS.getOrDefault(path, List.of())) {
            listener.run();
        }
    }

    /** How many times the record at the path changed. */
    public static int version(String path) {
        return VERSIONS.getOrDefault(path, 0);
    }

    /** Writes the record at the path (setValue). */
    public static void set(String path, Object value) {
        RECORDS.put(path, value);
    }

    /** The record at the path, or null. */
    public static Object get(String path) {
        return RECORDS.get(path);
    }

    /** Removes the record at the path (removeValue): true when there was one. */
    public static boolean remove(String path) {
        return RECORDS.remove(path) != null;
    }

    /** The server stopped: no one stays connected, and the records go. */
    static void clear() {
        LISTENERS.clear();
        RECORDS.clear();
        VERSIONS.clear();
    }
}
