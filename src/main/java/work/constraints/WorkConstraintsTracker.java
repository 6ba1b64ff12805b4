/*
 * Decides whether a WorkSpec's constraints are met now by checking a list of constraint
 * controllers, each of which reads state from a tracker. One constructor builds seven controllers
 * from WorkManager trackers, four of them over the same network state tracker; the other builds
 * the list from a JSON array. areConstraintsMet is the only query, and it reads the current
 * tracker state on each call.
 */
package work.constraints;

import androidx.work.Logger;

import kotlin.collections.CollectionsKt;

import work.controllers.ConstraintController;
import work.controllers.GenericController;
import work.controllers.NetworkConnectedController;
import work.controllers.NetworkUnmeteredController;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.trackers.Trackers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import work.json.JsonConstraint;

public final class WorkConstraintsTracker {
    public final List controllers;

    public WorkConstraintsTracker(Trackers trackers) {
        // The order is fixed, and areConstraintsMet checks every controller in it.
        List controllers = CollectionsKt.listOf(new ConstraintController[]{new GenericController(trackers.getBatteryChargingTracker(), 0), new GenericController(trackers.getBatteryNotLowTracker()), new GenericController(trackers.getStorageNotLowTracker(), 4), new GenericController(trackers.getNetworkStateTracker(), 2), new GenericController(trackers.getNetworkStateTracker(), 3), new NetworkUnmeteredController(trackers.getNetworkStateTracker()), new NetworkConnectedController(trackers.getNetworkStateTracker())});
        this.controllers = controllers;
    }

    /**
     * Returns true only when no controller is both relevant to the spec and reports
     * isConstrained (its constraint unmet) for its tracker's current state. An empty controller list gives true.
     */
    public final boolean areConstraintsMet(WorkSpec workSpec) {
        Iterable iterable = this.controllers;
        ArrayList arrayList = new ArrayList();
        for (Object next : iterable) {
            ConstraintController constraintController = (ConstraintController) next;
            // isRelevant is checked first, so the tracker state is read only for controllers that
            // apply to this spec.
            if (constraintController.isRelevant(workSpec) && constraintController.isConstrained(constraintController.tracker.getState())) {
                arrayList.add(next);
            }
        }
        if (!arrayList.isEmpty()) {
            Logger logger = Logger.get();
            int defaultIndex = WorkConstraintsTrackerKt.DEFAULT_INDEX;
            // Joins the names of the blocking controllers with commas through TrackerNameMapper,
            // with no limit on their number.
            CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", TrackerNameMapper.INSTANCE);
        }
        return arrayList.isEmpty();
    }

    public WorkConstraintsTracker(JSONArray jSONArray) {
        List jobs = new ArrayList();
        if (jSONArray != null) {
            // Entries that are not JSON objects are skipped, and a null array leaves the list
            // empty.
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    jobs.add(new JsonConstraint(optJSONObject));
                }
            }
        }
        this.controllers = jobs;
    }
}
