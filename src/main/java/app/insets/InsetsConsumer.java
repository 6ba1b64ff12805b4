package app.insets;

/** Takes window insets and returns what is left of them. */
public interface InsetsConsumer {
    WindowInsetsCompat apply(WindowInsetsCompat windowInsets);
}
