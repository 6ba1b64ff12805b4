package app.schedule;

import android.os.Handler;

/** Something that runs its tasks on a handler's queue. */
public interface TaskScheduler {
    Handler getTaskQueue();
}
