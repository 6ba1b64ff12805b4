package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Crashlytics internals (the library's own code left in the first commit): executors with named daemon threads. */
public final class Checks {
    private Checks() {
    }

    public static ExecutorService newExecutor(String name) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
