/*
 * Binds an article image field to its image view. The field's style decides the margin, aspect
 * ratio, crop, modifier shape, background and maximum height. The field's image is loaded into the
 * view through ContestImageLoader. Non-embedded images with image data also get a click listener
 * that carries the image key.
 */
package app.slides;

import app.callbacks.ImageClickListener;

import androidx.core.view.ViewCompat;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;

import app.image3.ImageRequest;

import app.core.ScreenUtil;

import app.field.FieldViewHolder;

import images.ContestImageLoader;

import app.scale.ScaleTypeMapper;

import app.util.StringUtils;

/**
 * Binds one image field. The holder's root view must itself be a BelsatroImageView, because the
 * constructor casts it directly.
 */
public final class ImageFieldHolder extends FieldViewHolder {

    public final BelsatroImageView imageView;

    public ImageFieldHolder(@NonNull View view) {
        super(view);
        this.imageView = (BelsatroImageView) view;
        imageView.setPassTouchTrough(false);
    }

    @NonNull
    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void bindData(@Nullable ArticleFieldData fieldData) {
        // The load request is created first, because the style may set its aspectRatio before
        // loadInto runs at the end.
        final ImageRequest request = ContestImageLoader.load(fieldData.getImage());
        BelsatroStyle style = fieldData.getStyle();
        ViewUtilEngine viewUtil = BelsatroUtil.view(imageView);
        viewUtil.applyMargin(style != null ? style.getMargin() : null);

        String crop = null;
        @DrawableRes int resBg = 0;
        String modifier = null;
        @ColorInt int backgroundColor = 0;
        double desiredScale = 0.0;
        if (style != null) {
            // Only a positive scale is used: as the request's aspect ratio and later as the view's
            // image scale. 0 means none.
            if (style.getScale() > 0) {
                desiredScale = style.getScale();
                request.aspectRatio = desiredScale;
            }
            modifier = style.getModifier();
            crop = style.getImageCrop();
            if (style.getBgColor() != null) {
                // backgroundColor stays 0 when there is no bgColor. It is used only as the tint of
                // the circle background.
                backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor());
            }
        }

        // An empty crop, or exactly "auto", becomes center_crop. The "auto" check is
        // case-sensitive.
        if (StringUtils.isEmpty(crop) || "auto".equals(crop)) {
            crop = "center_crop";
        }

        if (StringUtils.isEmpty(modifier)) {
            // With no modifier set, center_crop in any letter case implies the square modifier.
            // Other crops, for example fit_center, get no modifier.
            if ("center_crop".equalsIgnoreCase(crop)) {
                modifier = "square_modifier";
            }
        }

        // Only when the request carries Lottie JSON is the view height set from the request's
        // aspect ratio, which the style scale may have set above.
        if (!TextUtils.isEmpty(request.extras.getString("belsatro_lottie_json"))) {
            viewUtil.setupViewHeight(request.aspectRatio);
        }

        // Modifier values other than circle_modifier and square_modifier leave the view's
        // modifiers untouched.
        if ("circle_modifier".equals(modifier)) {
            imageView.setImageModifiers(1);
            resBg = R.drawable.view_circle_shape;
        } else if ("square_modifier".equals(modifier)) {
            imageView.setImageModifiers(2);
        }

        imageView.setScaleType(ScaleTypeMapper.fromCrop(crop));
        if (desiredScale > 0.0) {
            imageView.setImageScale(desiredScale);
        }

        // A circle gets the circle drawable tinted with backgroundColor, and a tint of 0 is fully
        // transparent. Every other case uses the style's radius background.
        if (resBg != 0) {
            imageView.setBackgroundResource(resBg);
            ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(backgroundColor));
        } else {
            BelsatroUtil.view(imageView).applyRadiusBackground(style);
        }
        request.loadInto(imageView);

        if (isEmbedded) {
            // Embedded images are capped at twice the screen height, so a 2,400 px screen gives
            // 4,800. Otherwise the cap is lifted with Integer.MAX_VALUE, which also clears a cap
            // left from an earlier bind.
            final int maxHeight = ScreenUtil.getScreenHeight() * 2;
            imageView.setMaxHeight(maxHeight);
        } else {
            imageView.setMaxHeight(Integer.MAX_VALUE);
        }

        // A full-view click is set on every bind for non-embedded images with image data, and
        // cleared otherwise.
        if (!isEmbedded && fieldData.getImage() != null) {
            ImageClickListener clickListener = new ImageClickListener();
            String imageKey = fieldData.getImage().getImageKey();
            // The listener receives the image key under intent_image_id, and its type becomes
            // "image" when it was null.
            clickListener.extras.putString("intent_image_id", imageKey);
            if (TextUtils.equals(clickListener.type, null)) {
                clickListener.type = "image";
            }
            imageView.setOnClickListener(clickListener);
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
    }
}
