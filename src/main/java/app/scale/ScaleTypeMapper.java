/*
 * Maps a crop name to an ImageView.ScaleType, returning CENTER_CROP for null and for any
 * unrecognised name.
 */
package app.scale;

import android.widget.ImageView;

/** An image style's crop name ("center_crop", "fit_center", …) as an ImageView scale type. */
public final class ScaleTypeMapper {

    private ScaleTypeMapper() {
    }

    public static ImageView.ScaleType fromCrop(String crop) {
        // The null check has to come first, because a switch on a null String throws
        // NullPointerException.
        if (crop == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        switch (crop) {
            case "center":
                return ImageView.ScaleType.CENTER;
            case "center_inside":
                return ImageView.ScaleType.CENTER_INSIDE;
            case "fit_center":
                return ImageView.ScaleType.FIT_CENTER;
            case "fit_start":
                return ImageView.ScaleType.FIT_START;
            case "fit_end":
                return ImageView.ScaleType.FIT_END;
            case "fit_xy":
                return ImageView.ScaleType.FIT_XY;
            // Names are matched exactly, so "Fit_XY" or "fitXY" falls back to CENTER_CROP.
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }
}
