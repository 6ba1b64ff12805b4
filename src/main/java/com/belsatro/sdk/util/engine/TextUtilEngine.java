package com.belsatro.sdk.util.engine;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;

/** BelsatroUtil.text(TextView): chained settings for one text view. */
public class TextUtilEngine {
    public final TextView view;

    public TextUtilEngine(TextView view) {
        this.view = view;
    }

    /** Shows html as styled text. */
    public TextUtilEngine html(String html) {
        view.setText(BelsatroUtil.text().fromHtml(html));
        return this;
    }

    public TextUtilEngine formatNumber(int number) {
        view.setText(BelsatroUtil.text().formatNumber(number));
        return this;
    }

    public TextUtilEngine setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    /** The typeface of a font key ("sans-serif-medium", …); an empty key keeps the view's font. */
    public TextUtilEngine setFont(String fontKey) {
        if (!TextUtils.isEmpty(fontKey)) {
            view.setTypeface(Typeface.create(fontKey, Typeface.NORMAL));
        }
        return this;
    }

    public TextUtilEngine setTextSizeSp(int sizeSp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public TextUtilEngine setVisibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    /** Turns web addresses in the text into links. */
    public TextUtilEngine linkify() {
        Linkify.addLinks(view, Linkify.WEB_URLS);
        return this;
    }

    public TextUtilEngine makeLinksClickable() {
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public TextUtilEngine setViewWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
        return this;
    }

    /** Animates the text size from its current value to sizeDp. */
    public TextUtilEngine animateTextSizeChangeDp(float sizeDp) {
        float from = view.getTextSize();
        float to = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, view.getResources().getDisplayMetrics());
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(a -> view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) a.getAnimatedValue()));
        animator.start();
        return this;
    }

    /** Linkify's url rewrite: a link without a scheme gets "https://". */
    public static String transformUrl(Matcher matcher, String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "https://" + url;
    }
}
