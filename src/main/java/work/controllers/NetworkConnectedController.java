/*
 * Applies to work that requires the CONNECTED network type, and treats that work as blocked unless
 * the network is both connected and validated.
 */
package work.controllers;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/** Work that needs a connected, validated network. */
public final class NetworkConnectedController extends ConstraintController {
    public NetworkConnectedController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isRelevant(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean isConstrained(Object state) {
        // A network that is connected but not validated still counts as constrained.
        return !((NetworkState) state).isConnected() || !((NetworkState) state).isValidated();
    }
}
