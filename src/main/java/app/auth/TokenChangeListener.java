package app.auth;

/** Told when the auth token changes; null when signed out. */
public interface TokenChangeListener {
    void onTokenChange(String token);
}
