package app.lazy;

/** Supplies a value. */
public interface ValueProvider {
    Object zza();
}
