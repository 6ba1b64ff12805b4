/*
 * Writes debug messages, with their throwable, under one tag, and only when Android logging for
 * that tag is enabled at debug level.
 */
package app.sync;

import android.util.Log;

/** Debug log of the realtime sync. */
public class SyncLogger {
    public final String tag;

    public SyncLogger(String tag) {
        this.tag = tag;
    }

    public void debug(Throwable e, String message, Object... args) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, args.length > 0 ? String.format(message, args) : message, e);
        }
    }
}
