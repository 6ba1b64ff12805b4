package app.contest.binding;

import images.ContestImageLoader;
import app.image3.ImageRequest;
import app.util.StringUtils;

import android.widget.ImageView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

/**
 * This class assists in binding contest participant image to a view.
 */

public final class ImageBinder implements ContestBinder {

    /**
     * Set from the participant's image on every bind, false when there is none. applyStyle reads
     * whatever the latest bindData left.
     */
    public boolean imageHasAlpha = false;

    /**
     * Crop relative to the image itself
     **/
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * 0 is the automatic choice: square when the style gives no modifier and the crop is
     * CENTER_CROP.
     */
    public int modifierType = 0;

    @Override
    public void applyStyle(StyleUtilEngine se) {
        ImageView.ScaleType crop = se.getImageCrop(scaleType);
        imageView.setScaleType(crop);

        String modifier = se.getModifier(null);

        if (modifierType == 0) {
            // If no style modifier is set and the crop is CENTER_CROP, use the square modifier
            if (StringUtils.isEmpty(modifier) && ImageView.ScaleType.CENTER_CROP.equals(crop)) {
                modifier = "square_modifier";
            }
        }

        // Named modifiers map to 1 (circle) and 2 (square). Any other name falls back to
        // modifierType.
        if ("circle_modifier".equals(modifier)) {
            imageView.setImageModifiers(1);
        } else if ("square_modifier".equals(modifier)) {
            imageView.setImageModifiers(2);
        } else {
            imageView.setImageModifiers(modifierType);
        }

        int color = se.getIconTint(0);
        // Tint only images with alpha and only with a non-zero style tint. Otherwise the filter is
        // cleared so a reused view drops an earlier tint.
        if (imageHasAlpha && color != 0) {
            imageView.setColorFilter(color);
        } else {
            imageView.setColorFilter(null);
        }
    }

    @Override
    public void bindData(BelsatroContestData cd, BelsatroParticipantData pd) {
        BelsatroImageData image = pd.getImage();
        imageHasAlpha = image != null && image.hasAlpha();

        ImageRequest request = ContestImageLoader.load(pd);
        request.loadInto(imageView);

        // The tag holds the bound participant's image key.
        imageView.setTag(pd.getImageKey());
    }

    public final BelsatroModifiableImageView imageView;

    public ImageBinder(BelsatroModifiableImageView imageView) {
        this.imageView = imageView;
    }

}
