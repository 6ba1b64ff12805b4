/*
 * Applies to work that requires the UNMETERED network type, and reports it as blocked when there
 * is no connection or the connection is metered.
 */
package work.controllers;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/** Work that needs an unmetered network. */
public final class NetworkUnmeteredController extends ConstraintController {
    public NetworkUnmeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isRelevant(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
    }

    @Override
    public boolean isConstrained(Object state) {
        // Either condition blocks on its own: a connected metered network is constrained, and so
        // is no connection at all.
        return !((NetworkState) state).isConnected() || ((NetworkState) state).isMetered();
    }
}
