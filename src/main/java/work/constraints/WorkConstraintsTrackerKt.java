package work.constraints;

import app.coroutines.Dispatcher;
import app.coroutines.JobHandle;
import app.coroutines.ScopeFactory;

import app.logging.LogHelper;

import app.util.Checks;

import work.model.WorkSpec;

public abstract class WorkConstraintsTrackerKt {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        LogHelper.makeTag("WorkConstraintsTracker");
    }

    /**
     * Launches TrackConstraintsRoutine on a scope built from the dispatcher plus a fresh job. That
     * same job is returned, so the caller holds the routine's lifetime.
     */
    public static final JobHandle trackConstraints(WorkConstraintsTracker workConstraintsTracker, WorkSpec workSpec, Dispatcher dispatcher, ConstraintListener constraintListener) {
        JobHandle createJob = Checks.createJob();
        Checks.launch(ScopeFactory.createScope(Checks.combine(dispatcher, createJob)), null, new TrackConstraintsRoutine(workConstraintsTracker, workSpec, constraintListener, null), 3);
        return createJob;
    }
}
