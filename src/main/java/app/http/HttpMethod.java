package app.http;

/** Request method constants; the requests read defaultFlag before choosing their method. */
public final class HttpMethod {
    public static final int defaultFlag = 0;

    private HttpMethod() {
    }
}
