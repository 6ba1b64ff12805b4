package dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image3.ImageRequest;

/** A dialog that shows one image under a title (a vote button's or a vote view's image). */
public final class Dialog extends android.app.Dialog {
    public final TextView textView;
    public final ImageView imageView;

    public Dialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        layout.addView(textView);
        layout.addView(imageView);
        setContentView(layout);
    }

    /** Shows the request's image; none for a null request. */
    public void setImageChooser(ImageRequest request) {
        if (request != null) {
            request.into(imageView);
        }
    }
}
