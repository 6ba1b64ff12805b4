package sync;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.service.web.request.convention.FetchTimeslotsRequest;

import app.convention.view.ConventionFetchTask;
import firebase.sync.RefreshListener;

/**
 * Live updates of a convention's time slots while its view's owner is started: a change fetches
 * the slots again page by page (ConventionFetchTask 1), then tells callback to reload.
 */
public final class ConventionSyncListener implements DefaultLifecycleObserver {
    public final String conventionId;
    public RefreshListener callback;
    public boolean reloadPending;
    public boolean started;

    public ConventionSyncListener(String conventionId) {
        this.conventionId = conventionId;
    }

    public String getTag() {
        return "C-ConventionSync[" + conventionId + "]";
    }

    public void attach(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public void detach(LifecycleOwner owner) {
        started = false;
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        started = true;
        notifyListener();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        started = false;
    }

    /** A change of the convention's slots: the first page is fetched again. */
    public void onChanged() {
        FetchTimeslotsRequest request = new FetchTimeslotsRequest(conventionId, null);
        request.confirmCallback = new ConventionFetchTask(this, request, System.currentTimeMillis(), 1);
        request.subscribe();
    }

    /** A reload that waited for the owner to start is handed to callback now. */
    public void notifyListener() {
        if (reloadPending && started && callback != null) {
            reloadPending = false;
            callback.onRefresh();
        }
    }
}
