package notices;

import android.view.View;

/** A notice a screen shows over its content: text, icon, whether it can be dismissed, and its click. */
public final class NoticeData {
    public final String key;
    public String text;
    public boolean dismissible;
    public int iconRes;
    public View.OnClickListener clickListener;

    public NoticeData(String key) {
        this.key = key;
    }
}
