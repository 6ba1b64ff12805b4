package remoteconfigerrors;

/** Firebase Remote Config internals (the library's own code left in the first commit): the realtime updates server refused the stream (HTTP status, message, error code). */
public class RealtimeServerException extends Exception {
    public final int httpStatusCode;
    public final int code;

    public RealtimeServerException(int httpStatusCode, String message, int code) {
        super(message);
        this.httpStatusCode = httpStatusCode;
        this.code = code;
    }
}
