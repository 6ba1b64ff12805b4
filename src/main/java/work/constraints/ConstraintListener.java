package work.constraints;

import androidx.work.impl.model.WorkSpec;

/** Told whether a work's constraints are met, first at once, then on each change. */
public interface ConstraintListener {
    void onConstraintsStateChanged(WorkSpec workSpec, boolean met);
}
