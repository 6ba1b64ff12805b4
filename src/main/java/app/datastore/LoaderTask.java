/*
 * A Runnable, posted through ResourcePool, that hands the loader's data to its consumer in mode 0
 * and signals completion in any other mode.
 */
package app.datastore;

public final class LoaderTask implements Runnable {

    public final int mode;

    public final CachedDataLoader loader;

    public LoaderTask(CachedDataLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Reads loader.data when the task runs, not when it is posted.
                loader.dataConsumer.onDataLoaded(loader.data);
                break;

            default:
                loader.completeListener.onComplete();
                break;
        }
    }
}
