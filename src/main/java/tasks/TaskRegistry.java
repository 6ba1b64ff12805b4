package tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

/** Pending FutureTasks by id (the convention view's loading state waits until all are done). */
public final class TaskRegistry {
    public final Map<String, FutureTask<?>> tasks;

    public TaskRegistry(int capacity) {
        tasks = new HashMap<>(capacity);
    }

    public FutureTask<?> find(String id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    public void register(FutureTask<?> task, String id) {
        synchronized (tasks) {
            tasks.put(id, task);
        }
    }

    public boolean isEmpty() {
        synchronized (tasks) {
            return tasks.isEmpty();
        }
    }
}
