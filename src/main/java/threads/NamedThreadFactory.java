/*
 * Creates threads named from the factory's name and a running count, such as "io-1" then "io-2",
 * each preparing its own Looper before running its task.
 */
package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads named "<name>-<n>"; each prepares a Looper before its first task (DispatchTask 7). */
public class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;
    /**
     * Shared by all threads of this factory; incrementAndGet keeps names distinct across
     * concurrent calls and starts at 1.
     */
    final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String threadName = name + "-" + count.incrementAndGet();
        Thread thread = new Thread(() -> {
            // Looper.prepare throws on a thread that already has one, hence the check.
            if (android.os.Looper.myLooper() == null) {
                app.log.Logger2.log("NamedThreadFactory", "[%s] Looper.prepare()", 0, false, threadName);
                android.os.Looper.prepare();
            }
            runnable.run();
        }, threadName);
        thread.setDaemon(daemon);
        return thread;
    }
}
