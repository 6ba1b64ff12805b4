package app.task;

import app.datastore.CachedDataLoader;

/**
 * Hands a CachedDataLoader's data to its consumer (posted to the main thread by notifyDataReady).
 */
public final class DataReadyTask implements Runnable {

    private final CachedDataLoader loader;
    private final Object data;

    public DataReadyTask(int kind, CachedDataLoader loader, Object data) {
        this.loader = loader;
        this.data = data;
    }

    @Override
    public void run() {
        loader.dataConsumer.onDataLoaded(data);
    }
}
