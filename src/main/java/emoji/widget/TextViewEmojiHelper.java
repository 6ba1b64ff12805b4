package emoji.widget;

import android.widget.TextView;

/** Emoji support of one TextView. */
public class TextViewEmojiHelper {
    public final TextView textView;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
    }
}
