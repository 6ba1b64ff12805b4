package guard;

/** Event transport internals (library code left in the first commit): the event store's lock could not be had in time; the upload is tried again later. */
public final class RetryException extends RuntimeException {
    public RetryException(String message, Throwable cause) {
        super(message, cause);
    }
}
