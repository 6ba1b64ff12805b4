package sync;

import java.util.concurrent.Semaphore;

/** Coroutines internals (library code left in the first commit): a lock that need not be released by its owner. */
public final class Mutex {
    private final Semaphore permit = new Semaphore(1);

    public Mutex(boolean locked) {
        if (locked) {
            permit.acquireUninterruptibly();
        }
    }

    public void lock() {
        permit.acquireUninterruptibly();
    }

    public void unlock(Object owner) {
        permit.release();
    }
}
