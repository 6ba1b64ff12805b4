/*
 * Prefills a resource pool: run adds factory-made objects to the pool's available queue until it
 * holds at least size, then logs how many it made.
 */
package pooltasks;

import java.util.Queue;

import app.log.Logger2;
import app.model.ResourcePool;

import callback.ResourceFactory;

/** Kind 3: fills an object pool with size new resources from its factory, so later acquires reuse them. */
public final class ResourceTask implements Runnable {
    public final ResourcePool pool;
    public final int size;
    public final ResourceFactory factory;
    public final int kind;

    public ResourceTask(ResourcePool pool, int size, ResourceFactory factory, int kind) {
        this.pool = pool;
        this.size = size;
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public void run() {
        int created = 0;
        // The lock covers only the check and the add, not the factory call; with 2 available and
        // size 5, 3 are created, and a size at or below the current count creates none.
        while (true) {
            synchronized (pool) {
                if (((Queue) pool.available).size() >= size) {
                    break;
                }
            }
            Object resource = factory.createViewHolder();
            synchronized (pool) {
                ((Queue) pool.available).add(resource);
            }
            // Counts only the objects this task added.
            created++;
        }
        Logger2.verbose("C-ResourcePool", "prefilled[%s] poolSize[%s]", created, size);
    }
}
