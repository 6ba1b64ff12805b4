/*
 * Holds one preference value in memory, starting from the constructor's value.
 */
package app.measure;

/** One stored measurement preference. */
public class PrefValue<T> {
    private T value;

    public PrefValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
