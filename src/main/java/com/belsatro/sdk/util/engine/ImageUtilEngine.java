package com.belsatro.sdk.util.engine;

import android.widget.ImageView;

import app.image3.ImageRequest;

/** BelsatroUtil.image(): image settings that need no view. */
public class ImageUtilEngine {

    /** The server's crop name ("fill", "fit", "center", …); unknown or empty gives CENTER_CROP. */
    public ImageView.ScaleType getScaleType(String crop) {
        if (crop == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        switch (crop.toLowerCase(java.util.Locale.ROOT)) {
            case "fit":
            case "fit_center":
                return ImageView.ScaleType.FIT_CENTER;
            case "fit_xy":
            case "stretch":
                return ImageView.ScaleType.FIT_XY;
            case "center":
                return ImageView.ScaleType.CENTER;
            case "center_inside":
            case "inside":
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }

    /** A load request for an image by key: what ImageLoader fetches (a URL, a file or a content URI). */
    public ImageRequest getImageChooserForKey(String key) {
        return new ImageRequest(key);
    }
}
