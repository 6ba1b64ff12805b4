package com.belsatro.sdk.util.engine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.regex.Pattern;

/** BelsatroUtil.text(): text helpers that need no view. */
public class SimpleTextUtilEngine {

    /** The number with the device's grouping, e.g. 12,345. */
    public String formatNumber(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /** The html as styled text; null or empty gives "". */
    public CharSequence fromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** part as a whole percentage of total, rounded; 0 when total is not above 0. */
    public int getPercentage(int part, int total) {
        return total <= 0 ? 0 : Math.round(part * 100f / total);
    }

    /** The view's text, trimmed; "" for none. */
    public String getText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** True when the whole text matches the regex. */
    public boolean isRegexHit(String regex, String text) {
        return text != null && Pattern.compile(regex, Pattern.DOTALL).matcher(text).matches();
    }

    public String optString(String text) {
        return text == null ? "" : text;
    }

    /** "a, b, c"; "" for none. */
    public String printList(Collection<?> items) {
        return items == null ? "" : TextUtils.join(", ", items);
    }

    public int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }

    /** Opens the keyboard for the activity's focused view (once it has one). */
    public void showKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            toggleKeyboard(focus, true);
        }
    }

    /** Focuses the view and opens the keyboard, or closes the keyboard. */
    public void toggleKeyboard(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
