/*
 * Bundles the executors a caller needs. It holds a handler on the main looper, together with a
 * mode-0 ModeExecutor that posts to it. It also holds a SerialExecutorImpl over the given
 * ExecutorService, which backs a coroutine dispatcher too. execute sends work to that serial
 * executor, so tasks passed there run through one serial executor rather than in parallel on the
 * pool.
 */
package app.executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.concurrent.ExecutorService;

public final class TaskRunner {
    public final ModeExecutor mainExecutor;
    public final Handler mainHandler;
    public final SerialExecutor serialExecutor;
    public final CoroutineDispatcher dispatcher;

    public TaskRunner(ExecutorService executorService) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = handler;
        this.mainExecutor = new ModeExecutor(this, 0);
        this.serialExecutor = new SerialExecutorImpl(executorService);
        this.dispatcher = ExecutorsKt.from(this.serialExecutor);
    }

    public final void execute(Runnable runnable) {
        this.serialExecutor.execute(runnable);
    }
}
