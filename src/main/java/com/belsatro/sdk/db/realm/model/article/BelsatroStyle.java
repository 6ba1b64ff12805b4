/*
 * Holds the visual style that screens, toolbars, articles, navigation items and consents share:
 * backgrounds, colors, font and text size, spacing, and size values. Every field is read-only
 * after JSON parsing. Colors, the font key, gravity, crop and modifier stay as raw strings that
 * callers interpret.
 */
package com.belsatro.sdk.db.realm.model.article;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class BelsatroStyle extends RealmObject {

    @SerializedName("bg_color")
    private String bgColor;

    @SerializedName("bg_gradient")
    private BelsatroGradient bgGradient;

    @SerializedName("bg_image")
    private BelsatroImageData bgImage;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("primary_color")
    private String primaryColor;

    @SerializedName("secondary_color")
    private String secondaryColor;

    @SerializedName("icon_tint")
    private String iconTint;

    @SerializedName("font_key")
    private String fontKey;

    /**
     * This field is boxed, so an absent text_size stays null and callers can tell it apart from
     * zero; the int fields below read 0 when absent.
     */
    @SerializedName("text_size")
    private Integer textSize;

    private String gravity;

    @SerializedName("image_crop")
    private String imageCrop;

    private String modifier;

    /**
     * These edge values each live in a BelsatroRectangle and are null when the JSON leaves them
     * out.
     */
    @SerializedName("corner_radii")
    private BelsatroRectangle cornerRadii;

    private BelsatroRectangle margin;

    private BelsatroRectangle padding;

    /**
     * This is a primitive, so a missing key leaves 0, and no caller can tell that from an explicit
     * 0.
     */
    private int elevation;

    private int height;

    private int width;

    /**
     * This also reads 0.0 when absent, so a caller that multiplies by it gets zero unless it
     * applies a default of its own.
     */
    private double scale;

    public String getBgColor() {
        return bgColor;
    }

    public BelsatroGradient getBgGradient() {
        return bgGradient;
    }

    public BelsatroImageData getBgImage() {
        return bgImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getIconTint() {
        return iconTint;
    }

    public String getFontKey() {
        return fontKey;
    }

    public Integer getTextSize() {
        return textSize;
    }

    public String getGravity() {
        return gravity;
    }

    public String getImageCrop() {
        return imageCrop;
    }

    public String getModifier() {
        return modifier;
    }

    public BelsatroRectangle getCornerRadii() {
        return cornerRadii;
    }

    public BelsatroRectangle getMargin() {
        return margin;
    }

    public BelsatroRectangle getPadding() {
        return padding;
    }

    public int getElevation() {
        return elevation;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public double getScale() {
        return scale;
    }
}
