package api;

/** The app's HTTP client, one per process (the application creates it). */
public final class WebClient {
    public static WebClient instance;
}
