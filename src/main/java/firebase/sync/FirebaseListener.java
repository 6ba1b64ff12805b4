package firebase.sync;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log.Logger2;

/**
 * Live updates of one record (Firebase Realtime Database in the product): connected while the
 * owner is started; a change of the record calls the callback's onRefresh. This build has no live
 * database, so a connection receives no changes and the screens reload on their own.
 */
public class FirebaseListener implements DefaultLifecycleObserver {
    public final String path;
    public SwipeRefreshLayout.OnRefreshListener callback;
    public boolean connected;

    public FirebaseListener(String path) {
        this.path = path;
    }

    public void startConnection2(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        connected = true;
        Logger2.debug("FirebaseListener", "connect[%s]", path);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        connected = false;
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
