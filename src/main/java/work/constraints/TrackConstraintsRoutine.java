/*
 * A coroutine body that builds a cancellable continuation and adds one shared callback to the
 * tracker of each controller the work spec needs. It reports the first state at once and then
 * suspends. Tracker callbacks call report, which forwards only changes, and cancellation takes the
 * callback off every tracker it was added to.
 */
package work.constraints;

import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

import work.controllers.ConstraintController;

/**
 * Listens to the trackers of the controllers relevant to a work and tells the listener whether
 * its constraints are met, at once and whenever that changes, until the coroutine is cancelled.
 */
public final class TrackConstraintsRoutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final WorkConstraintsTracker tracker;
    public final WorkSpec workSpec;
    public final ConstraintListener listener;
    /**
     * The last state sent to the listener; it stays null until the first report, so the first
     * report always notifies.
     */
    public Boolean lastMet;

    public TrackConstraintsRoutine(WorkConstraintsTracker tracker, WorkSpec workSpec, ConstraintListener listener, Continuation continuation) {
        this.tracker = tracker;
        this.workSpec = workSpec;
        this.listener = listener;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        CancellableContinuationImpl<Unit> suspended = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        suspended.initCancellability();
        List<ConstraintController> watched = new ArrayList<>();
        androidx.work.impl.constraints.ConstraintListener onChange = state -> report();
        // The handler reads watched when it runs, so it covers every controller that was added
        // before cancellation.
        suspended.invokeOnCancellation(cause -> {
            for (ConstraintController controller : watched) {
                controller.tracker.removeListener(onChange);
            }
            return Unit.INSTANCE;
        });
        for (Object next : tracker.controllers) {
            ConstraintController controller = (ConstraintController) next;
            if (controller.isRelevant(workSpec)) {
                watched.add(controller);
                controller.tracker.addListener(onChange);
            }
        }
        report();
        // Nothing in this method resumes the continuation, so the coroutine stays suspended here
        // until it is cancelled.
        return suspended.getResult();
    }

    /**
     * Synchronized so that concurrent callbacks compare and set lastMet one at a time. For
     * example, true, true, false gives two listener calls: true, then false.
     */
    public synchronized void report() {
        boolean met = tracker.areConstraintsMet(workSpec);
        if (lastMet == null || lastMet != met) {
            lastMet = met;
            listener.onConstraintsStateChanged(workSpec, met);
        }
    }
}
