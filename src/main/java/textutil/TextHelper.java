package textutil;

import android.graphics.Typeface;
import android.widget.TextView;

/** Small text helpers of the register form. */
public final class TextHelper {

    private TextHelper() {
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** Keeps the view's typeface family and sets the style (Typeface.BOLD, ITALIC, …). */
    public static void setTextStyle(TextView view, int style) {
        view.setTypeface(Typeface.create(view.getTypeface(), style));
    }
}
