package app.lazy;

/** Makes lazy values. */
public final class LazyValues {
    public static LazyValue lazy(ValueProvider provider) {
        // An existing LazyValue is returned as is, not wrapped again.
        return provider instanceof LazyValue ? (LazyValue) provider : new LazyValue(provider);
    }
}
