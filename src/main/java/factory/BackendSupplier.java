package factory;

import inject.Provider;

/** A Provider that builds a new value on each get(). */
public interface BackendSupplier<T> extends Provider<T> {
}
