package app.datastore;

/**
 * DataHelpers' factory object; it holds no state of its own.
 */
public final class DataFactory {
}
