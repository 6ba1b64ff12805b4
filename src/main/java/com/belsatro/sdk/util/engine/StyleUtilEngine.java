/*
 * Resolves each style property from a base style first, then from parent styles in a set order,
 * and finally from a caller-supplied default. Parent styles sit in a map by key, and a separate
 * list fixes the order in which the keys are searched. handleParentStyles walks that list and
 * applies an extractor to each parent until one returns non-null. The extractors return null for
 * anything they treat as unset, which keeps the search going. The colors are the exception:
 * parents are searched first and the result becomes the fallback when the base style's own hex
 * value is parsed.
 */
package com.belsatro.sdk.util.engine;

import app.util.UriModifier;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtils;

import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleUtilEngine {

    private BelsatroStyle baseStyle;
    /**
     * Only keys added with a non-null style enter this list. clearParentStyles does not empty it,
     * so old keys stay and map to null, which every extractor treats as unset.
     */
    private final List<String> styleOrderList = new ArrayList<>();
    private final Map<String, BelsatroStyle> parentStyles = new HashMap<>();
    
    public StyleUtilEngine() {}

    public StyleUtilEngine(BelsatroStyle style) {
        baseStyle = style;
    }

    /**
     * Moves key to position index: with the order [a, b, c], adding c at 0 gives [c, a, b]. After
     * the removal, index must lie between 0 and the list size, or ArrayList.add throws. A null
     * style is stored in the map, but the key's existing place in the order is left as it was.
     */
    public StyleUtilEngine addParentStyle(int index, String key, @Nullable BelsatroStyle parentStyle) {
        if (parentStyle != null) {
            styleOrderList.remove(key);
            styleOrderList.add(index, key);
        }
        parentStyles.put(key, parentStyle);
        return this;
    }

    /**
     * Adds the key at the end of the search order only if it is not already there. Replacing the
     * style under an existing key keeps that key's position.
     */
    public StyleUtilEngine addParentStyle(String key, @Nullable BelsatroStyle parentStyle) {
        if (parentStyle != null && !styleOrderList.contains(key)) {
            styleOrderList.add(key);
        }
        parentStyles.put(key, parentStyle);
        return this;
    }

    public void clearParentStyles() {
        parentStyles.clear();
    }

    /**
     * A non-null base value wins even when it is empty, because only null falls through to the
     * parents.
     */
    public int getBackgroundColor(int bgColorDefault) {
        String stringHex = (baseStyle != null) ? baseStyle.getBgColor() : null;
        if (stringHex == null) {
            stringHex = handleParentStyles(StyleUtilEngine::backgroundColorOf);
        }
        return stringHex != null ? BelsatroUtil.color().hexToColor(stringHex) : bgColorDefault;
    }

    public BelsatroRectangle getCornerRadii() {
        BelsatroRectangle rectangle = (baseStyle != null) ? baseStyle.getCornerRadii() : null;
        if (rectangle == null) {
            rectangle = handleParentStyles(StyleUtilEngine::cornerRadiiOf);
        }
        return rectangle;
    }

    /**
     * An empty base key falls through to the parents as well. fontKeyOf skips parents with an
     * empty key, so the default applies only when no style has a non-empty one.
     */
    public String getFontKey(String defaultKey) {
        String fontKey = (baseStyle != null) ? baseStyle.getFontKey() : null;
        if (StringUtils.isEmpty(fontKey)) {
            fontKey = handleParentStyles(StyleUtilEngine::fontKeyOf);
        }
        return !StringUtils.isEmpty(fontKey) ? fontKey : defaultKey;
    }

    public int getIconTint(int defaultTint) {
        String iconTint = (baseStyle != null) ? baseStyle.getIconTint() : null;
        if (iconTint == null) {
            iconTint = handleParentStyles(StyleUtilEngine::iconTintOf);
        }
        return iconTint != null ? BelsatroUtil.color().hexToColor(iconTint) : defaultTint;
    }

    @NonNull
    public ImageView.ScaleType getImageCrop(@NonNull ImageView.ScaleType defaultScaleType) {
        String imageCrop = (baseStyle != null) ? baseStyle.getImageCrop() : null;
        // Both the base value and each parent's value are skipped when empty, and the first
        // non-empty one is converted by getScaleType.
        if (TextUtils.isEmpty(imageCrop)) {
            imageCrop = handleParentStyles(style ->
                    (style != null && !TextUtils.isEmpty(style.getImageCrop())) ? style.getImageCrop() : null);
        }
        if (!TextUtils.isEmpty(imageCrop)) {
            return BelsatroUtil.image().getScaleType(imageCrop);
        }
        return defaultScaleType;
    }

    public BelsatroRectangle getMargin() {
        BelsatroRectangle margin = (baseStyle != null) ? baseStyle.getMargin() : null;
        if (margin == null) {
            margin = handleParentStyles(StyleUtilEngine::marginOf);
        }
        return margin;
    }

    /**
     * An empty base modifier falls through to the parents. A parent's empty modifier, however, is
     * non-null, so the search stops there and the empty string is returned instead of the default.
     */
    public String getModifier(String defaultModifier) {
        String modifier = (baseStyle != null) ? baseStyle.getModifier() : null;
        if (StringUtils.isEmpty(modifier)) {
            modifier = handleParentStyles(StyleUtilEngine::modifierOf);
        }
        return modifier != null ? modifier : defaultModifier;
    }

    public BelsatroRectangle getPadding() {
        BelsatroRectangle padding = (baseStyle != null) ? baseStyle.getPadding() : null;
        if (padding == null) {
            padding = handleParentStyles(StyleUtilEngine::paddingOf);
        }
        return padding;
    }

    @ColorInt
    public int getPrimaryColor(@ColorInt int defaultColor) {
        Integer color = handleParentStyles(style -> primaryColorOf(defaultColor, style));
        if (color == null) {
            color = defaultColor;
        }
        return baseStyle != null ? BelsatroUtil.color().hexToColor(baseStyle.getPrimaryColor(), color) : color;
    }

    @ColorInt
    public int getSecondaryColor(@ColorInt int defaultColor) {
        Integer color = handleParentStyles(style -> secondaryColorOf(defaultColor, style));
        if (color == null) {
            color = defaultColor;
        }
        return baseStyle != null ? BelsatroUtil.color().hexToColor(baseStyle.getSecondaryColor(), color) : color;
    }

    @ColorInt
    public int getTextColor(@ColorInt int defaultColor) {
        Integer color = handleParentStyles(style -> textColorOf(defaultColor, style));
        if (color == null) {
            color = defaultColor;
        }
        return baseStyle != null ? BelsatroUtil.color().hexToColor(baseStyle.getTextColor(), color) : color;
    }

    /**
     * A base size must be greater than 1 before it is used. For example, a base size of 1 with a
     * parent size of 14 gives 14. If no parent gives a usable size, the result is defaultTextSize.
     */
    @IntRange(from = 1)
    public int getTextSize(int defaultTextSize) {
        Integer textSize = baseStyle != null ? baseStyle.getTextSize() : null;
        if (!isTextSizeOk(textSize)) {
            textSize = handleParentStyles(this::textSizeOf);
        }
        return (textSize != null && textSize > 0) ? textSize : defaultTextSize;
    }

    private boolean isTextSizeOk(@Nullable Integer textSize) {
        return textSize != null && textSize > 1;
    }

    public void setStyle(BelsatroStyle style) {
        this.baseStyle = style;
    }

    /**
     * Returns the first non-null extractor result in search order, or null when every parent gives
     * null or none is registered.
     */
    private <Result> Result handleParentStyles(UriModifier<BelsatroStyle, Result> modifier) {
        for (String key : styleOrderList) {
            Result result = modifier.modify(parentStyles.get(key));
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public static String backgroundColorOf(@Nullable BelsatroStyle style) {
        return (style != null) ? style.getBgColor() : null;
    }

    public static String fontKeyOf(@Nullable BelsatroStyle style) {
        if (style != null) {
            String fontKey = style.getFontKey();
            if (!StringUtils.isEmpty(fontKey)) {
                return fontKey;
            }
        }
        return null;
    }

    public static BelsatroRectangle marginOf(@Nullable BelsatroStyle style) {
        return (style != null) ? style.getMargin() : null;
    }

    public static String modifierOf(@Nullable BelsatroStyle style) {
        return (style != null) ? style.getModifier() : null;
    }

    public static BelsatroRectangle paddingOf(@Nullable BelsatroStyle style) {
        return (style != null) ? style.getPadding() : null;
    }

    /**
     * Returns null when the parsed color equals defaultColor, which also covers a missing or
     * unparsable value if hexToColor falls back to defaultColor. A parent whose color really is
     * the default is therefore skipped.
     */
    @ColorInt
    public static Integer primaryColorOf(@ColorInt int defaultColor, @Nullable BelsatroStyle style) {
        if (style != null) {
            int color = BelsatroUtil.color().hexToColor(style.getPrimaryColor(), defaultColor);
            if (color != defaultColor) {
                return color;
            }
        }
        return null;
    }

    @ColorInt
    public static Integer secondaryColorOf(@ColorInt int defaultColor, @Nullable BelsatroStyle style) {
        if (style != null) {
            int color = BelsatroUtil.color().hexToColor(style.getSecondaryColor(), defaultColor);
            if (color != defaultColor) {
                return color;
            }
        }
        return null;
    }

    public static String iconTintOf(@Nullable BelsatroStyle style) {
        return (style != null) ? style.getIconTint() : null;
    }

    public static BelsatroRectangle cornerRadiiOf(@Nullable BelsatroStyle style) {
        return (style != null) ? style.getCornerRadii() : null;
    }

    @ColorInt
    public static Integer textColorOf(@ColorInt int defaultColor, @Nullable BelsatroStyle style) {
        if (style != null) {
            int color = BelsatroUtil.color().hexToColor(style.getTextColor(), defaultColor);
            if (color != defaultColor) {
                return color;
            }
        }
        return null;
    }

    /**
     * This method is an instance method because it shares isTextSizeOk with getTextSize. Sizes of
     * 1 or below count as unset.
     */
    public Integer textSizeOf(@Nullable BelsatroStyle style) {
        if (style != null) {
            int textSize = style.getTextSize();
            if (isTextSizeOk(textSize)) {
                return textSize;
            }
        }
        return null;
    }
}
