package app.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/** The string helpers the code calls under StringUtils, StringHelper, StringUtil and StringUtils. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Empty, or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** True when the internal url names this key as its own (…/key, or the key itself). */
    public static boolean matchesKey(String key, String url) {
        if (isEmpty(key) || isEmpty(url)) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.equals(key) || path.endsWith("/" + key);
    }

    /** Keeps the view's typeface family and sets its style. */
    public static void setTypefaceStyle(TextView view, int style) {
        view.setTypeface(Typeface.create(view.getTypeface(), style), style);
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
