/*
 * Lays out a toast's content as a horizontal row of a fixed square image and then a wrapping text,
 * on a rounded background whose colour can be set later. Sizes are given in dp and turned into
 * pixels through the display density.
 */
package app.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A toast's content: a rounded coloured box with an image and a text beside it. */
public final class ToastView extends LinearLayout {
    public final ImageView imageView;
    public final TextView textView;
    public final GradientDrawable background = new GradientDrawable();

    public ToastView(Context context) {
        super(context);
        // At density 2.0 the padding is 24 px and the image 80 px square. At 1.5, Math.round gives
        // 18 and 60.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        int imageSize = Math.round(40 * context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        // The corner radius reuses the padding. Because the drawable object stays the view's
        // background, setToastBackgroundColor recolours the visible box.
        background.setCornerRadius(padding);
        setBackground(background);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(imageSize, imageSize));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setToastBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
