/*
 * Puts an app's icon and label, already loaded elsewhere, into its row's views. It runs as a
 * Runnable.
 */
package app.apps;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows an app's loaded icon and label in its row's views (posted to the main thread). */
public final class IconUpdate implements Runnable {
    private final ImageView icon;
    private final ResolveInfo info;
    private final Drawable drawable;
    private final TextView label;
    private final CharSequence text;

    public IconUpdate(ImageView icon, ResolveInfo info, Drawable drawable, TextView label, CharSequence text, int kind) {
        this.icon = icon;
        this.info = info;
        this.drawable = drawable;
        this.label = label;
        this.text = text;
    }

    @Override
    public void run() {
        icon.setImageDrawable(drawable);
        // The ResolveInfo rides on the icon as its tag, so code that holds only the view can read
        // back the app it shows.
        icon.setTag(info);
        label.setText(text);
    }
}
