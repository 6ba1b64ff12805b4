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
    /**
     * Fragment library internals: puts a view in a special effect's final state (0 removed from its
     * parent, 1 visible, 2 gone, 3 invisible).
     */
    public static void apply(int state, android.view.View view) {
        if (state == 0) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view.setVisibility(state == 1 ? android.view.View.VISIBLE
                    : state == 2 ? android.view.View.GONE : android.view.View.INVISIBLE);
        }
    }
}
