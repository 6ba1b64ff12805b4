package app.image3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.util.StringUtils;

import java.util.HashMap;

import com.belsatro.sdk.R;

/**
 * Options for loading one image into a view. A request may hold one thumbnail request, which
 * points back to it through parentKey.
 */
public final class ImageRequest {
    public final Bundle extras;
    public final HashMap options;
    public final HashMap attributes;
    public final String key;
    /** The image's address: the key, which the image engine makes a URL. */
    public final String url;
    /** Show at once when the bitmap is in memory (DispatchRunnable 10). */
    public boolean immediate;
    /** A bitmap the caller already holds: shown as it is, with no load. */
    public Bitmap data;
    public BitmapCallback callback;
    public ImageListener listener;
    public Integer maxWidth;
    public Integer maxHeight;
    public String cachePath;
    public int rotation;
    public int placeholderResId;
    public boolean fadeIn;
    public boolean cacheable;
    public Animation enterAnimation;
    public Animation exitAnimation;
    public String parentKey;
    public ImageRequest thumbnail;
    public boolean thumbnailRequested;
    public int fadeDuration;
    public double aspectRatio;

    /**
     * Only key comes from the caller; every other field starts at a fixed default and is set
     * afterwards through the public fields.
     */
    public ImageRequest(String key) {
        super();
        this.extras = new Bundle();
        this.options = new HashMap();
        this.attributes = new HashMap();
        this.maxWidth = null;
        this.maxHeight = null;
        this.cachePath = null;
        this.rotation = 0;
        this.placeholderResId = R.color.image_placeholder;
        this.fadeIn = false;
        this.cacheable = true;
        this.parentKey = null;
        this.thumbnail = null;
        this.thumbnailRequested = false;
        this.fadeDuration = 200;
        this.aspectRatio = -1.0;
        this.key = key;
        this.url = key;
    }

    /**
     * Cancelling is passed on to the thumbnail request, if one is set.
     */
    public final void cancel() {
        final ImageRequest thumbnail = this.thumbnail;
        if (thumbnail != null) {
            thumbnail.cancel();
        }
    }

    public final void loadInto(final View view) {
        ImageLoader.getInstance().load(this, view, true);
    }

    /** Shows the image in the view (the callers' name for loadInto); a null request is never asked. */
    public final void into(final ImageView view) {
        loadInto(view);
    }

    /** Marks the request as styled (the style's modifiers were applied by the caller); returns it. */
    public final ImageRequest transform() {
        attributes.put("transform", Boolean.TRUE);
        return this;
    }

    /**
     * A request with a non-empty parentKey is itself a thumbnail and cannot take one. Passing null
     * clears the thumbnail. An accepted thumbnail gets this key as its parentKey and fades in.
     */
    public final void setThumbnail(final ImageRequest imageRequest) {
        if (!StringUtils.isEmpty(this.parentKey)) {
            throw new IllegalStateException("Can not set thumbnail for a thumbnail!");
        }
        // A thumbnail without a key and without a cache path is ignored
        if (imageRequest == null || !StringUtils.isEmpty(imageRequest.key) || !StringUtils.isEmpty(imageRequest.cachePath)) {
            this.thumbnail = imageRequest;
            if (imageRequest != null) {
                imageRequest.parentKey = this.key;
                imageRequest.fadeIn = true;
            }
        }
    }
}
