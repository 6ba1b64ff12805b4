package studio.privevex;

/** The application's navigator; the application keeps one for the app's lifetime. */
public final class RetryHandler {
}
