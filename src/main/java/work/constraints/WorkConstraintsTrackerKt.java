/*
 * Starts tracking one WorkSpec's constraints in a coroutine on a given dispatcher and returns the
 * job that owns it.
 */
package work.constraints;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class WorkConstraintsTrackerKt {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        Logger.tagWithPrefix("WorkConstraintsTracker");
    }

    public static final Job trackConstraints(WorkConstraintsTracker workConstraintsTracker, WorkSpec workSpec, CoroutineDispatcher dispatcher, ConstraintListener constraintListener) {
        // A new job with no parent, so cancelling it stops only this tracking coroutine.
        CompletableJob createJob = JobKt.Job((Job) null);
        // The routine runs in a scope built from the dispatcher and that job, so it is scheduled
        // at once on the dispatcher, and cancelling the returned job cancels it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(dispatcher.plus(createJob)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TrackConstraintsRoutine(workConstraintsTracker, workSpec, constraintListener, null));
        return createJob;
    }
}
