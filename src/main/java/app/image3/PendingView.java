package app.image3;

import java.lang.ref.WeakReference;

/** A view waiting for a download, and the request it asked with. */
public final class PendingView {
    public final WeakReference viewRef;
    public final ImageRequest request;

    public PendingView(WeakReference viewRef, ImageRequest request) {
        this.viewRef = viewRef;
        this.request = request;
    }
}
