package remoteconfigerrors;

/** Firebase Remote Config internals (the library's own code left in the first commit): a fetch refused because fetches come too often. */
public class ThrottledFetchException extends Exception {
    public final long throttleEndTimeMillis;

    public ThrottledFetchException(String message, long throttleEndTimeMillis) {
        super(message);
        this.throttleEndTimeMillis = throttleEndTimeMillis;
    }
}
