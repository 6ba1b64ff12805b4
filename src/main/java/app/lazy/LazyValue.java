/*
 * Computes its provider's value at most once, even across threads, and returns the cached value
 * after that.
 */
package app.lazy;

/** Asks its provider once, on first use, and keeps the value. */
public final class LazyValue implements ValueProvider {
    /**
     * Marks "not computed yet", so a null result is cached too.
     */
    public static final Object UNSET = new Object();

    public final ValueProvider provider;
    public volatile Object value = UNSET;

    public LazyValue(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object zza() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                // The value is read again under the lock, because another thread may have finished
                // first.
                result = value;
                if (result == UNSET) {
                    result = provider.zza();
                    value = result;
                }
            }
        }
        return result;
    }
}
