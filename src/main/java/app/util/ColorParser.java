package app.util;

import android.graphics.Color;
import android.text.TextUtils;

/** Parses colour strings for the views ("#RRGGBB", "#AARRGGBB" or a colour name). */
public final class ColorParser {
    private ColorParser() {
    }

    /** The colour, or null for an empty or unreadable string. A missing '#' is added. */
    public static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        if (!value.startsWith("#") && value.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
