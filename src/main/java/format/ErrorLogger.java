/*
 * Turns 1-based backend status codes into names and finishes log messages built in a
 * StringBuilder.
 */
package format;

/** toString helpers of the backend response. */
public final class ErrorLogger {
    public static final String[] STATUS_NAMES = {"OK", "TRANSIENT_ERROR", "FATAL_ERROR", "INVALID_PAYLOAD"};

    public static String statusName(int status) {
        // 1 gives "OK" and 4 gives "INVALID_PAYLOAD"; any other code gives "null".
        return status >= 1 && status <= STATUS_NAMES.length ? STATUS_NAMES[status - 1] : "null";
    }

    public static String finish(StringBuilder builder, long value, String end) {
        return builder.append(value).append(end).toString();
    }
}
