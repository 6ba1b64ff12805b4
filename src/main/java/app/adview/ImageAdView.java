package app.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

/** An image ad: the image in its container, with a close button. */
public final class ImageAdView extends BelsatroLifecycleFrameLayout {
    public ViewGroup container;
    public ImageView imageView;
    public View closeButton;

    public ImageAdView(Context context) {
        super(context);
    }

    /** Places the container by gravity; "over" ads cover the content and fill the view. */
    public void applyPlacement(int gravity, boolean over) {
        AdPlacement.apply(container, gravity, over);
    }
}
