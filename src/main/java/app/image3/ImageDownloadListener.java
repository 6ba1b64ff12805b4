/*
 * Completes one image download for its loader. Both the failure and success paths forward the
 * outcome to the request's own listener, then serve the views waiting on the request's key, then
 * call the loader's finishDownload. The waiting views are taken out of the loader's shared pending
 * map while holding its lock.
 */
package app.image3;

import android.view.View;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public final class ImageDownloadListener implements ImageListener {
    public final ImageLoader loader;
    public final ImageRequest request;

    public ImageDownloadListener(ImageLoader loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onError(int statusCode) {
        loader.logError("[%s]Download failed: %s", Integer.valueOf(statusCode), request.key);
        ImageLoader imageLoader = loader;
        ImageRequest imageRequest = request;
        // A failed download stores a null result before the request's listener or waiting views
        // are served.
        imageLoader.storeResult(imageRequest, null);
        ImageListener listener = imageRequest.listener;
        if (listener != null) {
            listener.onError(statusCode);
        }
        deliverToViews(imageRequest);
        loader.finishDownload();
    }

    @Override
    public final void onFileLoaded(File file) {
        ImageListener listener = request.listener;
        if (listener != null) {
            listener.onFileLoaded(file);
        }
        deliverToViews(request);
        loader.finishDownload();
    }

    public final void deliverToViews(ImageRequest request) {
        List<PendingView> views = Collections.emptyList();
        // Removing the entry under the map's lock means a second delivery for the same key finds
        // nothing and serves no view twice.
        synchronized (loader.pendingRequests) {
            if (loader.pendingRequests.containsKey(request.key)) {
                views = (List) loader.pendingRequests.remove(request.key);
            }
        }
        if (views != null) {
            for (PendingView pending : views) {
                // Only a missing reference is reported; a cleared one is still delivered
                Reference viewRef = (WeakReference) pending.viewRef;
                if (viewRef != null) {
                    // Each view receives its own pending request, not the request that finished.
                    loader.deliverImage((View) viewRef.get(), (ImageRequest) pending.request);
                } else {
                    loader.logWarning("[%s] no weak image", request.key);
                }
            }
        }
    }
}
