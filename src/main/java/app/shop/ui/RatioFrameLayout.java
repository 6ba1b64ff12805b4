/*
 * Frame layout that is measured twice: a normal pass, then a second pass at the size the video
 * view's aspect helper gives for ratio 0.75 and the given width spec.
 */
package app.shop.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.belsatro.sdk.activity.video.BelsatroVideoView;

public final class RatioFrameLayout extends FrameLayout {
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int[] aspectSize = BelsatroVideoView.computeAspectSize(this, widthMeasureSpec, (float) 0.75f);
        int modeWidth = MeasureSpec.makeMeasureSpec(aspectSize[0], 1073741824);
        int modeHeight = MeasureSpec.makeMeasureSpec(aspectSize[1], 1073741824);
        // Both sizes are passed in EXACTLY mode, so the children are measured against the helper's
        // size and not the incoming specs.
        super.onMeasure(modeWidth, modeHeight);
    }

    public RatioFrameLayout(Context context) {
        super(context);
    }
}
