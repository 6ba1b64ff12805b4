package com.belsatro.sdk.util.engine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppContext;
import app.util.ColorParser;

/** BelsatroUtil.color(): colours from the server's hex strings, and shades and contrast. */
public class ColorUtilEngine {

    /** The colour of a hex string; 0 (transparent) when it is empty or unreadable. */
    public int hexToColor(String hex) {
        return hexToColor(hex, 0);
    }

    public int hexToColor(String hex, int defaultColor) {
        Integer color = ColorParser.parse(hex);
        return color == null ? defaultColor : color;
    }

    public Integer hexToColor(String hex, Integer defaultColor) {
        Integer color = ColorParser.parse(hex);
        return color == null ? defaultColor : color;
    }

    /** True when white text reads better than black on this colour. */
    public boolean isDarkColor(int color) {
        return ColorUtils.calculateLuminance(color | 0xFF000000) < 0.5;
    }

    /** Black or white, whichever reads on the colour. */
    public int getContrastColor(int color) {
        return isDarkColor(color) ? Color.WHITE : Color.BLACK;
    }

    /** The colour with its brightness multiplied by factor (0.9 = ten percent darker). */
    public int getDarkerColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * factor));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The colour moved toward white by amount (0.1 = ten percent lighter). */
    public int getLighterColor(int color, float amount) {
        return ColorUtils.blendARGB(color, (Color.WHITE & 0x00FFFFFF) | (color & 0xFF000000), amount);
    }

    public void setupSpinnerColor(ProgressBar progressBar, int color) {
        if (progressBar != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void setupSpinnerColorResource(ProgressBar progressBar, int colorRes) {
        if (progressBar != null) {
            setupSpinnerColor(progressBar, ContextCompat.getColor(progressBar.getContext(), colorRes));
        }
    }

    /** The app's primary and accent colours for the pull-to-refresh spinner. */
    public void setupSwipeColors(SwipeRefreshLayout layout) {
        if (layout != null) {
            layout.setColorSchemeColors(AppContext.getColor(com.belsatro.studio.R.color.core_primary),
                    AppContext.getColor(com.belsatro.studio.R.color.core_accent));
        }
    }
}
