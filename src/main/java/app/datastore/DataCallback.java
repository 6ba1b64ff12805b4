package app.datastore;

/**
 * Receives a CachedDataLoader's data (null when there is none or loading failed).
 */
public interface DataCallback<T> {

    void onDataLoaded(T data);
}
