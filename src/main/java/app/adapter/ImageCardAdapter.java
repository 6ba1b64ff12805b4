/*
 * Image-card adapter whose loading row is always the spinner type. It binds BelsatroImageData
 * cards and opens a tapped image through ImageClickListener. Each instance creates its own
 * DataSyncListener and registers it on the app event bus under 8001 at construction. It
 * unregisters only in finalize, so the registration lasts until the adapter is finalized.
 */
package app.adapter;

import app.callbacks.ImageClickListener;
import app.core.AppContext;
import app.image3.ImageRequest;
import images.ContestImageLoader;
import app.imagesize.ImageSize;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.lang.ref.WeakReference;

abstract public class ImageCardAdapter extends BaseImageAdapter {

    @Override
    public final void showLoading(boolean isLoading) {
        // Always passes isSpinner true, so appended loading rows are -41 spinner rows, which
        // getSpanSize sizes to one column.
        setLoading(items.size(), isLoading, true);
    }

    public final DataSyncListener listener;

    public ImageCardAdapter() {
        overlayVisible = false;
        m();
        listener = new DataSyncListener(this);
        // The reference is non-null but empty, so the paging step in onBindViewHolder records the
        // next key but requests nothing until a FragmentHolder reference replaces it.
        moreListenerRef = new WeakReference<>(null);
        // register for status updates
        AppContext.instance.eventBus.register(8001, listener);
    }

    public ImageCardAdapter(Activity activity) {
        super(activity);
        listener = new DataSyncListener(this);
        moreListenerRef = new WeakReference<>(null);
        // register for status updates
        AppContext.instance.eventBus.register(8001, listener);
    }


    @Override
    public final void bindImage(final BelsatroImageData image, ImageViewHolder holder) {
        if (image == null) {
            return;
        }

        // The key is stored on the holder so a recycled holder can be matched to the image it
        // currently shows.
        holder.imageKey = image.getImageKey();

        //Explicitly refresh the overlay item every time
        if (overlayVisible) {
            // Set on every bind because recycled holders keep the visibility left by their
            // previous image.
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }

        // Show or hide the title text as needed
        holder.titleView.setVisibility(TextUtils.isEmpty(image.getTitle()) ? View.GONE : View.VISIBLE);
        holder.titleView.setText(image.getTitle());

        // Loads the small-size image, using the holder's own enter animation.
        ImageRequest request = ContestImageLoader.createRequest(image, ImageSize.SMALL);
        request.enterAnimation = holder.animation;
        request.loadInto(holder.imageView);

        holder.progressView.setVisibility(View.GONE);
    }


    @Override
    public final void onImageClick(ImageViewHolder holder, final BelsatroImageData image) {
        // call standard handling
        ImageClickListener listener = new ImageClickListener();
        listener.extras.putString("intent_image_id", image.getImageKey());
        // A freshly created listener may already have a type. Only when it is null does
        // TextUtils.equals(null, null) succeed and set the type to "image".
        if (TextUtils.equals(listener.type, null)) {
            listener.type = "image";
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            // The click listener gets its own weak reference to the activity, or null once the
            // activity has been collected.
            listener.activityRef = null;
        }
        else {
            listener.activityRef = new WeakReference<Activity>(activity);
        }
        listener.onClick(holder.clickView);
    }

    @Override
    public final void finalize() throws Throwable {
        // Unregister the listener
        AppContext.instance.eventBus.unregister(8001, listener);
        super.finalize();
    }

}
