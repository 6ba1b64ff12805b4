/*
 * Maps a kind number to one work constraint. isRelevant checks whether the work spec asks for it,
 * and isConstrained reads the tracker's state, a Boolean or a NetworkState depending on kind, and
 * returns true when the constraint is not met.
 */
package work.controllers;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * The constraints of one kind: 0 charging, 1 battery not low, 4 storage not low (Boolean states),
 * 2 a network that is not roaming, 3 a metered network (NetworkState).
 */
public final class GenericController extends ConstraintController {
    public final int kind;

    public GenericController(ConstraintTracker tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    public GenericController(ConstraintTracker tracker) {
        this(tracker, 1);
    }

    @Override
    public boolean isRelevant(WorkSpec workSpec) {
        switch (kind) {
            case 0:
                return workSpec.constraints.requiresCharging();
            case 1:
                return workSpec.constraints.requiresBatteryNotLow();
            case 2:
                return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
            case 3:
                return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
            // Every kind other than 0 to 3 lands here, so kind 4 and any unlisted number check
            // storage-not-low.
            default:
                return workSpec.constraints.requiresStorageNotLow();
        }
    }

    @Override
    public boolean isConstrained(Object state) {
        switch (kind) {
            case 2:
                return !((NetworkState) state).isConnected() || !((NetworkState) state).isNotRoaming();
            case 3:
                return !((NetworkState) state).isConnected() || !((NetworkState) state).isMetered();
            // Kinds 0, 1, 4 and any unlisted kind expect a Boolean state, where true (met) gives
            // false; a null state would throw when unboxed.
            default:
                return !((Boolean) state);
        }
    }
}
