package firebase.sync;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log.Logger2;
import backend.LiveRecords;

/**
 * Live updates of one record (Firebase Realtime Database in the product): connected while the
 * owner is started; a change of the record calls the callback's onRefresh on the main thread, and
 * one made while it was stopped does so when it starts again (Firebase hands a reconnecting
 * listener the record as it is now). Here the database is the stand-in backend.LiveRecords, whose
 * records the backend stand-in marks changed.
 */
public class FirebaseListener implements DefaultLifecycleObserver {
    public final String path;
    public SwipeRefreshLayout.OnRefreshListener callback;
    public boolean connected;
    private Runnable change;
    private int seen = -1;

    public FirebaseListener(String path) {
        this.path = path;
    }

    public void startConnection2(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        connected = true;
        Handler main = new Handler(Looper.getMainLooper());
        LiveRecords.listen(path, change = () -> main.post(this::onChanged));
        if (seen >= 0 && seen != LiveRecords.version(path)) {
            main.post(this::onChanged);
        }
        Logger2.debug("FirebaseListener", "connect[%s]", path);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        connected = false;
        LiveRecords.unlisten(path, change);
        seen = LiveRecords.version(path);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    /** A change of the record: the callback reloads. */
    public void onChanged() {
        if (connected && callback != null) {
            callback.onRefresh();
        }
    }
}
