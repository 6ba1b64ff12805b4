package work.controllers;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/** One kind of work constraint, read from its tracker's state. */
public abstract class ConstraintController {
    public final ConstraintTracker tracker;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /** Whether the work asks for this constraint. */
    public abstract boolean isRelevant(WorkSpec workSpec);

    /** Whether the tracker's state keeps the constraint from being met. */
    public abstract boolean isConstrained(Object state);
}
