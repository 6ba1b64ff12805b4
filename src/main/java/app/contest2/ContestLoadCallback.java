/*
 * One callback class serves five unrelated callback roles. Both constructors store two Object
 * values and a flag, and each interface method casts those values to the types its role needs.
 * Calling a method on an instance built for another role therefore fails with a
 * ClassCastException. In the contest role, onDataLoaded stores the contest on an Adapter and
 * decides whether vote counts must be checked. That check runs as a Realm read whose result goes
 * to FetchResultCallback.
 */
package app.contest2;

import M4.P_2;

import android.content.Context;
import android.content.Intent;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.datastore.DataCallback;
import app.support.v0_2;
import tasks.TaskCallable;

import java.util.Arrays;
import java.util.concurrent.FutureTask;

import t6.N_2;
import t6.k0_2;

// Shared callback object; which role it plays depends on the interface method that gets invoked.
public final class ContestLoadCallback implements DataCallback, OnSuccessListener, Y4.l_2, Continuation, SuccessContinuation {
    /**
     * Second stored value. Depending on the role it is cast to a FutureTask, an Intent, a U7.f_2,
     * a v0_2 or a Y4.h_2.
     */
    public final Object contestTask;
    /**
     * First stored value. Depending on the role it is cast to an Adapter, a Context, a U7.e_2, a
     * G3.f_2 or a Y4.o_2.
     */
    public final Object fragment;
    /**
     * In the contest role this enables the vote-count branch. In the U7 continuation role it
     * decides whether the result is cached. Elsewhere it is passed through to C7.i_2.a, G3.f_2.k
     * or each Y4.e_2.
     */
    public final boolean hasCheck;

    /**
     * Argument order is first value, second value, flag. The other constructor takes the flag in
     * the middle but fills the same three fields.
     */
    public ContestLoadCallback(Object object, Object object2, boolean bl) {
        this.fragment = object;
        this.contestTask = object2;
        this.hasCheck = bl;
    }

    /**
     * Builds one Y4.e_2 for each i from 0 up to group.a, each given values[i], so values must hold
     * at least group.a entries. All entries share a single Y4.d_2 made from the selector.
     */
    @Override
    public final k0_2 a(int index, P_2 group, int[] values) {
        Y4.o_2 selector = (Y4.o_2) this.fragment;
        Y4.h_2 parameters = (Y4.h_2) this.contestTask;
        Y4.d_2 d = new Y4.d_2(selector);
        X0.B_2.f(4, "initialCapacity");
        Object[] items = new Object[4];
        int i = 0;
        int size = 0;
        while (i < group.a) {
            Y4.e_2 entry = new Y4.e_2(index, group, i, parameters, values[i], this.hasCheck, d);
            int needed = size + 1;
            if (items.length < needed) {
                // The array starts with room for 4 entries. With group.a equal to 5, the fifth
                // entry finds length 4 below the needed 5 and triggers a copy to the size returned
                // by A5.g_2.l.
                items = Arrays.copyOf(items, A5.g_2.l(items.length, needed));
            } else if (0 != 0) {
                items = (Object[]) items.clone();
            }
            int next = size + 1;
            items[size] = entry;
            i++;
            size = next;
        }
        // Only the first size slots are filled, so size is passed along with the array.
        return N_2.C(size, items);
    }

    /**
     * Handles a loaded contest. It stores the contest on the Adapter, optionally starts the
     * vote-count check, and then marks the contest task done.
     */
    @Override
    public final void onDataLoaded(Object object) {
        Adapter contestFragment = (Adapter)this.fragment;
        FutureTask task = (FutureTask) this.contestTask;
        BelsatroContestData data = (BelsatroContestData) object;
        // The contest is stored before any vote handling, so the vote-count branch and any later
        // reader see the new value.
        contestFragment.contest = data;
        // With the flag set and a null contest, neither branch runs and onVotesLoaded is not
        // called here. Without the flag, votes count as loaded straight away.
        if (this.hasCheck) {
            if (data != null) {
                String voteVisibility = data.getContestConfig().getVoteVisibility();
                // The comparison ignores case, so "Never" also skips vote loading.
                if ("never".equalsIgnoreCase(voteVisibility)) {
                    contestFragment.logDebug("vote loading not needed, vote visibility: %s", voteVisibility);
                    contestFragment.onVotesLoaded();
                } else {
                    // A separate vote task is registered under "ContestVoteData".
                    // FetchResultCallback type 0 completes it after the async staleness check.
                    FutureTask voteTask = new FutureTask<>(new TaskCallable(2));
                    contestFragment.addTask(voteTask, "ContestVoteData");
                    BelsatroRealmHelper.read(new VoteCountCheckTransaction(contestFragment)).onResult(new FetchResultCallback(contestFragment, voteTask, 0)).runTransactionAsync();
                }
            }
        } else {
            contestFragment.onVotesLoaded();
        }
        // This runs on every path and always reports success. It ends only the contest task, while
        // the vote task finishes on its own later.
        contestFragment.completeTask(task, true, "Contest data load ready");
    }

    public ContestLoadCallback(Object object, boolean bl, Object object2) {
        this.fragment = object;
        this.hasCheck = bl;
        this.contestTask = object2;
    }

    /**
     * Task continuation. When q6.f_2.A() is true and the task's Integer result is 402, it returns
     * a new task from C7.i_2.a chained with continueWith; otherwise it returns the incoming task
     * unchanged.
     */
    @Override
    public final Object then(Task task) {
        Context context = (Context)this.fragment;
        Intent intent = (Intent)this.contestTask;
        // Because of short-circuit evaluation, getResult is read only when q6.f_2.A() returns
        // true. In that case the result must be an Integer.
        return q6.f_2.A() && ((Integer) task.getResult()).intValue() == 402
                ? C7.i_2.a(context, intent, this.hasCheck).continueWith(new p.a_2(14), new k4.e_2(18)) : task;
    }

    /**
     * Success continuation. The incoming value is ignored, and the result is always an already
     * completed task holding the stored container.
     */
    @Override
    public final Task then(Object object) {
        U7.e_2 cache = (U7.e_2)this.fragment;
        boolean bl = this.hasCheck;
        U7.f_2 container = (U7.f_2)this.contestTask;
        // When the flag is set, a completed task is saved in cache.c while holding the cache's
        // lock. Other code that locks the same object never sees a half-written field.
        if (bl) {
            synchronized (cache) {
                cache.c = Tasks.forResult(container);
            }
        }
        return Tasks.forResult(container);
    }

    /**
     * Unpacks the success value as a G6.N_2 and passes its a and c fields, the stored flag,
     * info.o() and a fixed true to the handler's k method.
     */
    @Override
    public final void onSuccess(Object object) {
        G3.h_2 handler = (G3.f_2)this.fragment;
        v0_2 info = (v0_2)this.contestTask;
        F6.d_2 result = (F6.d_2)object;
        String value = info.o();
        G6.N_2 data = (G6.N_2) result;
        G6.e_2 first = data.a;
        F6.N_2 second = data.c;
        handler.k(this.hasCheck, value, first, second, true);
    }
}
