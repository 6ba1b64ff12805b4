/*
 * Puts another field holder's view inside a FrameLayout that fills its parent. This gives each
 * page the full-size layout params that ViewPager2 expects, while the inner view can still be
 * placed by gravity.
 */
package app.slides;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.field.FieldViewHolder;

public final class WrappedViewHolder extends FieldViewHolder {

    public final FieldViewHolder innerHolder;

    public WrappedViewHolder(@NonNull FrameLayout container, @NonNull FieldViewHolder innerHolder) {
        super(container);

        this.innerHolder = innerHolder;

        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams contentLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER is only the starting gravity, and SlidesStackAdapter overwrites it on each bind.
        contentLayoutParams.gravity = Gravity.CENTER;
        container.addView(innerHolder.itemView, contentLayoutParams);
    }

    @NonNull
    @Override
    public View getView() {
        // Returns the inner holder's view, not the wrapping container.
        return innerHolder.getView();
    }
}
