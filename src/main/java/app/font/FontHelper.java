package app.font;

import android.graphics.Typeface;
import android.widget.TextView;

/** Applies a style's font, given by its font family name, to a text view. */
public final class FontHelper {
    private static final FontHelper INSTANCE = new FontHelper();

    public static FontHelper getInstance() {
        return INSTANCE;
    }

    /** An empty key keeps the view's font. */
    public void applyFont(TextView view, String fontKey) {
        if (fontKey == null || fontKey.isEmpty()) {
            return;
        }
        view.setTypeface(Typeface.create(fontKey, Typeface.NORMAL));
    }
}
