package app.model;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The app's threads (BelsatroStudioApplication sets the one instance up): a pool of workers, the
 * main-thread handler and a scheduler. Also used as a plain object pool (available, inUse, factory)
 * by the convention timeline.
 */
public class ResourcePool {
    public static ResourcePool instance;

    public ExecutorService executor;
    public Handler mainHandler;
    public ScheduledExecutorService scheduler;

    public Object available;
    public Object inUse;
    public Object factory;

    /** Runs on the main thread. */
    public static void post(Runnable runnable) {
        instance.mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        instance.mainHandler.postDelayed(runnable, delayMs);
    }

    /** Runs now when called on the main thread, else posts. */
    public static void dispatch(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void remove(Runnable runnable) {
        instance.mainHandler.removeCallbacks(runnable);
    }

    /** Runs on a worker thread. */
    public static Future<?> submit(Runnable runnable) {
        return instance.executor.submit(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        instance.executor.execute(runnable);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delayMs) {
        return instance.scheduler.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Asks the factory for a resource; while it has none, asks again after delayMs, each time with twice the delay (up to a minute). */
    public static void retryWithDelay(callback.ResourceFactory factory, long delayMs) {
        if (factory.createViewHolder() == null && delayMs <= 60_000L) {
            postDelayed(() -> retryWithDelay(factory, 2 * delayMs), delayMs);
        }
    }
}
