package app.contest2;

import java.util.List;

/** Hears that every load step of a contest Loader has finished. */
public interface TasksListener {
    void onTasksCompleted(String key, List participants);
}
