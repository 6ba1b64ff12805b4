/*
 * Connects status events and one asynchronous Realm read to an ImageCardAdapter, which registers
 * this listener on the event bus under 8001. Cancel and start remove the loading row, and
 * finishing inserts a spinner row. A picked path starts a RegisterTransactionTask whose result
 * arrives in onResult and becomes the first card. Every handler except onStarted and
 * onPathsSelected redraws the whole list through e().
 */
package app.adapter;

import app.host.ContestHostActivity;
import app.image3.StatusListener;
import app.transaction.RegisterTransactionTask;
import app.result.ResultCallback;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

public final class DataSyncListener implements StatusListener, ResultCallback {

    public final ImageCardAdapter owner;

    public DataSyncListener(ImageCardAdapter host) {
        this.owner = host;
    }

    @Override
    public void onCancelled() {
        this.owner.showLoading(false);
        owner.e();
    }

    @Override
    public void onStarted() {
        this.owner.showLoading(false);
    }

    @Override
    public void onFinished() {
        // The spinner goes at an index equal to the number of stored header views, which is
        // directly after them when all headers lead the list.
        this.owner.setLoading(owner.viewsById.size(), true, true);
        owner.e();
    }

    @Override
    public void onPathSelected(String path) {
        // activityRef must hold a ContestHostActivity or null here, or the cast throws. The read
        // only starts while that activity is still reachable.
        ContestHostActivity fragment = (ContestHostActivity) this.owner.activityRef.get();
        this.owner.showLoading(false);
        if (fragment != null) {
            BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new RegisterTransactionTask(5, this, path))
                    .runTransactionAsync();
        }
        this.owner.e();
    }

    /** The image a picked key named (RegisterTransactionTask 5): it becomes the first card. */
    @Override
    public void onResult(Object image) {
        com.belsatro.sdk.db.realm.model.image.BelsatroImageData imageData = (com.belsatro.sdk.db.realm.model.image.BelsatroImageData) image;
        // An image whose key is already in the list is not inserted, and the list is not redrawn.
        if (this.owner.insertItem(0, imageData.getImageKey(), imageData, Integer.MIN_VALUE)) {
            this.owner.e();
        }
    }

    /**
     * Multiple paths are ignored.
     */
    @Override
    public void onPathsSelected(String[] paths) {

    }
}
