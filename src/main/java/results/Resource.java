package results;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the state of a sign-in step: loading, a value, or a failure. */
public final class Resource {
    public static final int LOADING = 0, SUCCESS = 1, FAILURE = 2;
    public final int status;
    public final Object value;
    public final Exception exception;

    private Resource(int status, Object value, Exception exception) {
        this.status = status;
        this.value = value;
        this.exception = exception;
    }

    public static Resource success(Object value) {
        return new Resource(SUCCESS, value, null);
    }

    public static Resource failure(Exception exception) {
        return new Resource(FAILURE, null, exception);
    }

    public static Resource loading() {
        return new Resource(LOADING, null, null);
    }
}
