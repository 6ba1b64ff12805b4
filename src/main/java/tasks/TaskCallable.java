package tasks;

import java.util.concurrent.Callable;

/** The work of a tracked load step (the Loader's FutureTasks): answers its kind when run. */
public final class TaskCallable implements Callable<Integer> {
    public final int kind;

    public TaskCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Integer call() {
        return kind;
    }
}
