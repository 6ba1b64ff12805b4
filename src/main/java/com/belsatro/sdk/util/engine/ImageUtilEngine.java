package com.belsatro.sdk.util.engine;

import android.net.Uri;
import android.widget.ImageView;

import app.core.AppContext;
import app.image3.ImageRequest;
import app.util.StringUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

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

    /** A load request for a stored image model (BelsatroImageData); null for anything else. */
    public ImageRequest getImageChooser(ImageIdentifierInterface model) {
        return model instanceof BelsatroImageData ? images.ContestImageLoader.load((BelsatroImageData) model) : null;
    }

    /**
     * A load request for an image by key: what ImageLoader fetches (a URL, a file or a content URI);
     * a bare image id is the server's image file.
     */
    public ImageRequest getImageChooserForKey(String key) {
        if (!StringUtils.isEmpty(key) && Uri.parse(key).getScheme() == null && !key.startsWith("/")) {
            key = BelsatroUtil.api().makeServerXUrl(AppContext.getString(R.string.api_image_file, key));
        }
        return new ImageRequest(key);
    }
}
