/*
 * Executor whose mode selects where tasks go. Mode 0 posts to a TaskRunner's main-looper handler,
 * mode 1 wraps the task in a RunnableWrapper and passes it to another Executor, and any other mode
 * posts to a TaskScheduler's task queue. The target must match the mode, because execute casts it
 * on every call.
 */
package app.executor;

import app.schedule.TaskScheduler;

import app.wrap.RunnableWrapper;

import java.util.concurrent.Executor;

public final class ModeExecutor implements Executor {
    public final int mode;
    public final Object target;

    public ModeExecutor(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((TaskRunner) target).mainHandler.post(runnable);
                return;
            case 1:
                ((Executor) target).execute(new RunnableWrapper(runnable));
                return;
            default:
                ((TaskScheduler) target).getTaskQueue().post(runnable);
                return;
        }
    }
}
