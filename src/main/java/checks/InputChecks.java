package checks;

import android.text.TextUtils;

/** Argument checks of the sign-up call. */
public final class InputChecks {

    private InputChecks() {
    }

    /** The text, or IllegalArgumentException when it is null or empty. */
    public static String requireText(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return text;
    }
}
