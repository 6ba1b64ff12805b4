/*
 * Serves two unrelated jobs through one set of Object fields, which each interface method casts to
 * the types it expects. As a ConfirmCallback, it removes a confirmed pending vote from the
 * VoteService; once none remain, it starts an async contest-result transaction and fires the
 * service's one-shot read callback before reporting the result. As a Task continuation, it checks
 * that the installation ID and auth token tasks both succeeded, then calls the fetcher and either
 * returns its result directly or chains a store step and two success stages onto it.
 */
package app.contest.vote;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.callback2.ContestResultTransaction;
import app.sdk.MultiplexCallback;

import app.request.ConfirmCallback;

import app.contest2.ContestLoadCallback;

import app.result.ResultCallback;

import io.realm.Realm;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

public final class FetchContinuation implements ConfirmCallback, Continuation {
    /**
     * The type each field holds depends on the caller: onConfirm reads them as a VoteService, a
     * PendingVote, two ids and a ResultCallback, while then reads them as a fetcher, two Tasks, a
     * Date and a Map.
     */
    public final Object owner;
    public final Object pendingVote;
    public final Object contestId;
    public final Object participantId;
    public final Object callback;

    public FetchContinuation(final Object owner,
                      final Object pendingVote,
                      final Object contestId,
                      final Object participantId,
                      final Object callback
    ) {
        this.owner = owner;
        this.pendingVote = pendingVote;
        this.contestId = contestId;
        this.participantId = participantId;
        this.callback = callback;
    }

    @Override
    public void onConfirm(final boolean result) {
        VoteService voteManager  = (VoteService) this.owner;
        PendingVote pendingVote = (PendingVote) this.pendingVote;
        String contestId = (String) this.contestId;
        String participantId = (String) this.participantId;
        ResultCallback callback = (ResultCallback) this.callback;
        boolean pendingEmpty;
        // Removal and the emptiness check share one lock, so the decision below uses the map
        // exactly as this removal left it.
        synchronized (voteManager.pendingVotes) {
            voteManager.pendingVotes.remove(pendingVote.participantKey);
            pendingEmpty = voteManager.pendingVotes.isEmpty();
        }
        if (pendingEmpty) {
            VoteListener tmp = pendingVote.listener;
            BelsatroRealmHelper.transaction((Realm.Transaction) new ContestResultTransaction(
                    voteManager,
                    contestId,
                    participantId,
                    tmp,
                    2
            )
            ).runTransactionAsync();
            if (voteManager.readCallback != null) {
                voteManager.readCallback.onResult(true);
                // Clearing the field makes the read callback fire at most once per assignment.
                voteManager.readCallback = null;
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public Object then(Task task) {
        U7.h_2 fetcher = (U7.h_2) this.owner;
        Task installationIdTask = (Task) this.pendingVote;
        Task installationTokenTask = (Task) this.contestId;
        Date fetchTime = (Date) this.participantId;
        Map customSignals = (Map) this.callback;
        int[] staticValues = U7.h_2.j;
        Task result;
        // The ID task is checked before the token task, so if both failed, the error names the
        // installation ID and carries that task's cause.
        if (!installationIdTask.isSuccessful()) {
            result = Tasks.forException(new T7.c_2("Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException()));
        } else if (!installationTokenTask.isSuccessful()) {
            result = Tasks.forException(new T7.c_2("Firebase Installations failed to get installation auth token for fetch.",
                    installationTokenTask.getException()));
        } else {
            String installationId = (String) installationIdTask.getResult();
            String installationToken = ((w7.a_2) installationTokenTask.getResult()).a;
            try {
                U7.g_2 fetchResult = fetcher.a(installationId, installationToken, fetchTime, customSignals);
                // A nonzero a field returns the fetch result as an already finished task; only
                // zero goes on to the store chain.
                if (fetchResult.a != 0) {
                    result = Tasks.forResult(fetchResult);
                } else {
                    U7.e_2 store = fetcher.e;
                    U7.f_2 configs = fetchResult.b;
                    l1.d_2 storeCall = new l1.d_2(4, store, configs);
                    Executor executor = store.a;
                    result = Tasks.call(executor, storeCall).onSuccessTask(executor, new ContestLoadCallback(store, true, configs))
                            .onSuccessTask(fetcher.c, new MultiplexCallback(fetchResult, 24));
                }
            } catch (T7.d_2 e) {
                result = Tasks.forException(e);
            }
        }
        return result;
    }
}
