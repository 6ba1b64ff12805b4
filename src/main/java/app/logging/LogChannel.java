/*
 * Writes messages at one fixed priority under the "FA" tag, and only when that tag is loggable at
 * that priority.
 */
package app.logging;

import android.util.Log;

/** One level of the measurement log. */
public class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message, Object... args) {
        if (Log.isLoggable("FA", priority)) {
            StringBuilder line = new StringBuilder(message);
            for (Object arg : args) {
                // Arguments follow the message, separated by commas: log("x", 1, "a") prints "x,
                // 1, a".
                line.append(", ").append(arg);
            }
            Log.println(priority, "FA", line.toString());
        }
    }
}
