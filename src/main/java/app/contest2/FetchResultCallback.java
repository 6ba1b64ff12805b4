/*
 * Shared callback for the contest Adapter's vote-count check, vote-count fetch and data loads;
 * each instance completes one FutureTask. The chain starts when the type-0 instance receives the
 * Realm staleness result in onTransactionResult. If a fetch is needed, it subscribes a
 * FetchVoteCountsRequest with a new type-3 instance, whose onConfirm finishes the same task. The
 * type field matters only in onDataLoaded.
 */
package app.contest2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.datastore.DataCallback;
import app.datastore.ErrorListener;
import emoji.compat.DispatchRunnable;
import app.model.ResourcePool;
import app.participation.FetchVoteCountsRequest;
import app.request.ConfirmCallback;

import java.util.List;
import java.util.concurrent.FutureTask;

public final class FetchResultCallback implements ErrorListener, BelsatroRealmHelper.TransactionResultListener, DataCallback, ConfirmCallback {
    /**
     * 0 is the staleness check, 3 is the fetch confirmation, 1 means onDataLoaded receives a List,
     * and any other value means it receives one participant.
     */
    public final int type;
    public final Adapter adapter;
    public final FutureTask task;
    public FetchResultCallback(Adapter adapter, FutureTask futureTask, int n) {
        this.type = n;
        this.adapter = adapter;
        this.task = futureTask;
    }

    /**
     * Both switch paths do the same thing. Each logs the error, completes the task as failed with
     * the message, and forwards the error to the adapter's errorListener when one is set.
     */
    @Override
    public void onError(int n, String string2) {
        int n2 = this.type;
        FutureTask futureTask = this.task;
        Adapter adapter = this.adapter;
        switch (n2) {
            default: {
                adapter.logError("Error[%d] msg: %s", n, string2);
                adapter.completeTask(futureTask, false, string2);
                if (adapter.errorListener != null) {
                    adapter.errorListener.onError(n, string2);
                }
                return;
            }
            case 0: 
        }
        adapter.logError("Error[%d] msg: %s", n, string2);
        adapter.completeTask(futureTask, false, string2);
        if (adapter.errorListener != null) {
            adapter.errorListener.onError(n, string2);
        }
    }

    /**
     * Hands the loaded data to a background DispatchRunnable together with the adapter and the
     * task. Mode 21 is used for a participant list (type 1) and mode 22 for a single participant
     * (other types).
     */
    @Override
    public void onDataLoaded(Object object) {
        int n = this.type;
        FutureTask futureTask = this.task;
        Adapter adapter = this.adapter;
        switch (n) {
            case 1: {
                List list = (List) object;
                ResourcePool.runInBackground(new DispatchRunnable(adapter, list, futureTask, 21));
                return;
            }
            default: {
                BelsatroParticipantData data = (BelsatroParticipantData) object;
                ResourcePool.runInBackground(new DispatchRunnable(adapter, data, futureTask, 22));
                return;
            }
        }
    }

    /**
     * Clears the loading state and marks votes loaded before completing the task. The confirm flag
     * decides whether the task counts as successful.
     */
    @Override
    public void onConfirm(boolean bl) {
        Adapter adapter = this.adapter;
        adapter.setLoading(false);
        adapter.onVotesLoaded();
        adapter.completeTask(this.task, bl, "Fetch Vote Counts ready");
    }

    @Override
    public void onTransactionResult(Object object) {
        Boolean result = (Boolean) object;
        Adapter adapter = this.adapter;
        // Boolean.TRUE.equals treats a null result the same as false, so a missing result skips
        // the fetch.
        boolean shouldFetch = Boolean.TRUE.equals(result);
        FutureTask futureTask = this.task;
        if (shouldFetch) {
            FetchVoteCountsRequest request = new FetchVoteCountsRequest(adapter.contestKey);
            // The new callback shares the same task, so the fetch's onConfirm is what completes
            // it.
            request.confirmCallback = new FetchResultCallback(adapter, futureTask, 3);
            request.subscribe();
        } else {
            // With no fetch needed, votes count as loaded at once and the task succeeds.
            adapter.onVotesLoaded();
            adapter.completeTask(futureTask, true, "Vote Counts: no fetch needed");
        }
    }
}
