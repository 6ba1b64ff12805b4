package work.constraints;

import app.logging.LogHelper;

import app.text.Joiner;

import app.util.CollectionUtils;

import work.controllers.ConstraintController;
import work.controllers.GenericController;
import work.controllers.NetworkConnectedController;
import work.controllers.NetworkUnmeteredController;

import work.model.WorkSpec;

import work.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import work.json.JsonConstraint;

public final class WorkConstraintsTracker {
    public final List controllers;

    public WorkConstraintsTracker(Trackers trackers) {
        // The network tracker is shared by four controllers, and the battery and storage trackers
        // by one each.
        List controllers = CollectionUtils.listOf(new ConstraintController[]{new GenericController(trackers.batteryTracker, 0), new GenericController(trackers.batteryNotLowTracker), new GenericController(trackers.storageTracker, 4), new GenericController(trackers.networkTracker, 2), new GenericController(trackers.networkTracker, 3), new NetworkUnmeteredController(trackers.networkTracker), new NetworkConnectedController(trackers.networkTracker)});
        this.controllers = controllers;
    }

    /**
     * Returns true only when no controller is both relevant to the spec and reports
     * isConstraintMet for its tracker's current state. An empty controller list gives true.
     */
    public final boolean areConstraintsMet(WorkSpec workSpec) {
        Iterable iterable = this.controllers;
        ArrayList arrayList = new ArrayList();
        for (Object next : iterable) {
            ConstraintController constraintController = (ConstraintController) next;
            if (constraintController.isRelevant(workSpec) && constraintController.isConstraintMet(constraintController.tracker.getCurrentState())) {
                arrayList.add(next);
            }
        }
        if (!arrayList.isEmpty()) {
            LogHelper logger = LogHelper.getInstance();
            int defaultIndex = WorkConstraintsTrackerKt.DEFAULT_INDEX;
            Joiner.joinToString(arrayList, null, null, null, TrackerNameMapper.INSTANCE, 31);
        }
        return arrayList.isEmpty();
    }

    /**
     * A null array gives an empty controller list. Entries that are not JSON objects are skipped,
     * so indices in the array need not match list positions.
     */
    public WorkConstraintsTracker(JSONArray jSONArray) {
        List jobs = new ArrayList();
        if (jSONArray != null) {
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
