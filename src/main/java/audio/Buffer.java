package audio;

/** Video engine internals (the player library's own code left in the first commit): a condition that is signalled once (an audio track released); waiters block until then. */
public final class Buffer {
    private boolean open;

    public synchronized void signal() {
        open = true;
        notifyAll();
    }

    public synchronized void block() throws InterruptedException {
        while (!open) {
            wait();
        }
    }
}
