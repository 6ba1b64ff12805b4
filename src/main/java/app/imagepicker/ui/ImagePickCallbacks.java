/*
 * Receives image status events for one picker fragment and keeps its adapter's loading state in
 * step with them. initViews registers it in the app-wide listener registry under the fragment's
 * uniqueRequestId, and onDetach removes it. A single picked key goes through an asynchronous Realm
 * transaction whose result reaches a tagged callback. Several keys are looked up with
 * ImagesQueryTransaction, and the copies go to a multiplexing callback.
 */
package app.imagepicker.ui;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import java.util.Arrays;

import fragment.TaggedCallback;
import app.datastore.DataTransaction;
import app.image3.StatusListener;
import app.sdk.MultiplexCallback;

public final class ImagePickCallbacks implements StatusListener
{
    public final ImageSelectFragment fragment;

    public ImagePickCallbacks(final ImageSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStarted()
    {
        fragment.adapter.showLoading(false);
    }

    @Override
    public void onFinished()
    {
        int i = ImageSelectFragment.defaultRequestId;
        Object[] objects = new Object[0];
        fragment.logDebug("onImageUploadStarted", objects);
        final ImageAdapter adapter = fragment.adapter;
        // The pending-item count becomes setLoading's first argument, the same shape initViews
        // uses with the full item count.
        final int itemCount = adapter.pendingItems.size();
        final boolean b = true;
        adapter.setLoading(itemCount, b, b);
        fragment.adapter.notifyItemsChanged();
    }

    @Override
    public void onPathSelected(final String imageKey)
    {
        int i = ImageSelectFragment.defaultRequestId;
        Object[] objects = { imageKey };
        final ImageSelectFragment fragment = this.fragment;
        fragment.logDebug("onImagePicked: %s", objects);
        ImageAdapter adapter = fragment.adapter;
        boolean b = false;
        adapter.showLoading(b);
        // The key goes both into the transaction and into the callback. The work runs
        // asynchronously, so the adapter is not filled here.
        BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new DataTransaction(imageKey, 18 )).onResult(new TaggedCallback(6 , this, imageKey)).runTransactionAsync();
    }

    @Override
    public void onPathsSelected(final String[] path)
    {
        int i = ImageSelectFragment.defaultRequestId;
        Object[] objects = { Arrays.toString(path) };
        final ImageSelectFragment fragment = this.fragment;
        fragment.logDebug("onMultipleImagesPicked: %s", objects);
        ImageAdapter adapter = fragment.adapter;
        boolean b = false;
        adapter.showLoading(b);
        // ImagesQueryTransaction drops keys with no stored image, so the callback may get fewer
        // items than there are paths.
        BelsatroRealmHelper.read(new ImagesQueryTransaction(0, path)).onResult(new MultiplexCallback(this, 9)).runTransactionAsync();
    }

    @Override
    public void onCancelled()
    {
        Object[] objects = new Object[0];
        int i = ImageSelectFragment.defaultRequestId;
        final ImageSelectFragment fragment = this.fragment;
        fragment.logDebug("onImagePickCanceled", objects);
        ImageAdapter adapter = fragment.adapter;
        boolean b = false;
        adapter.showLoading(b);
        fragment.adapter.notifyItemsChanged();
    }
}
