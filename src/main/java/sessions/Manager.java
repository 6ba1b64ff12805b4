package sessions;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import app.playback.Track;

/** Video engine internals (the player library's own code left in the first commit): the DRM session manager: active while prepared (activeCount), hands out sessions for a format on its looper. */
public final class Manager {
    public int activeCount;
    public Looper looper;
    public final Set references = new HashSet();

    /** A session for the format; with no DRM here, the format itself stands for its session. */
    public Object acquire(Looper looper, Object dispatcher, Track format, boolean playback) {
        return format;
    }
}
